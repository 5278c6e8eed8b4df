package com.sysazo.components.common.fileaccessor;

/**
 * ファイルアクセッサの基底クラス<br>
 * 指定したディレクトリ配下のファイルを{@link NTFileReader}で読み込む.
 */
public abstract class NTFileAccessor {

    /**
     * ファイルを開く
     *
     * @param name ディレクトリからの相対パス
     * @return ファイルリーダ(ファイルが無い場合, または開けない場合はnull)
     */
    public abstract NTFileReader openReader(String name);

    /**
     * ファイルを開く<br>
     * {@link #openReader(String)}と同じ.
     *
     * @param name ディレクトリからの相対パス
     * @return ファイルリーダ(ファイルが無い場合, または開けない場合はnull)
     */
    public NTFileReader getReader(String name) {
        return openReader(name);
    }

    /**
     * アクセッサを閉じる
     */
    public abstract void close();

    /**
     * ネイティブ側のアクセッサのハンドルを取得する<br>
     * このアクセッサはJava側で読み込むため, ネイティブ側のアクセッサは持たない.
     *
     * @return 常に0
     */
    public long getAccessorHandle() {
        return 0L;
    }

    /**
     * ネイティブ側のアクセッサの参照を取得する<br>
     * {@link #getAccessorHandle()}と同じ.
     *
     * @return 常に0
     */
    public long getNative() {
        return getAccessorHandle();
    }
}
