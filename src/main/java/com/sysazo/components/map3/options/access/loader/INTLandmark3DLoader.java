/*
 * Contract for fetching 3D landmark files by version. A caller sets a listener and posts a
 * version, then receives the downloaded files as name and byte buffer pairs, or a same-version
 * notice. Lifecycle calls pause and end network work.
 */
package com.sysazo.components.map3.options.access.loader;

import java.util.List;

/**
 * 3Dランドマークのダウンロードを行う。
 *
 */
public interface INTLandmark3DLoader {

    /**
     * Immutable pair of file name and contents. The array is kept as passed and returned as is, so
     * changes by either side are seen by both.
     */
    public static class NTLandmark3DBuffer {

        private final String mFileName;
        private final byte[] mBuffer;

        public NTLandmark3DBuffer(final String fileName, final byte[] buffer) {
            mFileName = fileName;
            mBuffer = buffer;
        }

        public byte[] getBuffer() {
            return mBuffer;
        }

        public String getFileName() {
            return mFileName;
        }

    }

    public interface NTLandmark3DRequestListener {

        /**
         * リクエストが成功したことを通知する。
         *
         * @param list 3Dランドマーク情報リスト
         */
        void onSuccess(final List<NTLandmark3DBuffer> list);

        /**
         * 既に同じversionのファイルをダウンロードもしくはダウンロード中の場合を通知する。
         */
        void onSameVersion();

    }

    /**
     * リスナーを設定する。
     *
     * @param listener リクエストリスナー
     */
    void setLandmark3DRequestListener(NTLandmark3DRequestListener listener);

    /**
     * 3Dランドマークのリクエストを行う。
     *
     * @param version ランドマークのversion名
     */
    void postLandmark3D(String version);

    /**
     * キャッシュディレクトリを取得する。
     *
     * @return キャッシュディレクトリパス
     */
    String getCacheDirectory();

    /**
     * onPauseから呼び出して、ネットワークアクセスなどを中断させる。
     */
    void onPause();

    /**
     * onDestroyから呼び出して、ネットワークアクセスなど全てを終了させる。
     */
    void onDestroy();

}
