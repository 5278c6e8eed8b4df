/*
 * Java handle on a native route-search logger: the static block loads the Positioning2 library and
 * runs ndkInit once per class load, the constructor creates the native object, and each public
 * method forwards to its native counterpart.
 */
package com.sysazo.components.positioning2.log;

/**
 * 経路検索ロガークラスです。
 */
public class NTNvRouteLogger {
    static {
        System.loadLibrary("Positioning2");
        ndkInit();
    }

    private long mPointer;

    /**
     * コンストラクタです。
     */
    public NTNvRouteLogger() {
        ndkCreate();
    }

    private static native void ndkInit();

    private native void ndkCreate();

    private native void ndkDestroy();

    private native void ndkSetOutputPath(String chPath);

    private native void ndkWriteSearchResult(long routePointer);

    /**
     * ロガーを破棄します。
     */
    public void destroy() {
        // Call this last, since it disposes of the native logger the other methods use.
        ndkDestroy();
    }

    /**
     * ログの出力先ディレクトリを設定します。
     *
     * @param pathName 出力先ディレクトリ
     */
    public void setOutputPath(String pathName) {
        ndkSetOutputPath(pathName);
    }

    /**
     * 経路検索結果のログを出力します。
     *
     * @param routePointer 経路検索結果ポインタ
     */
    public void writeSearchResult(long routePointer) {
        ndkWriteSearchResult(routePointer);
    }
}
