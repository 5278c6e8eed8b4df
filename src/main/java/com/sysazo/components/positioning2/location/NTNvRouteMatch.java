/*
 * Wraps a native route-matching engine. The static block loads one library and calls ndkInit, and
 * the constructor calls ndkCreate. setRoute passes a route pointer and a format version string to
 * native code, and the nonzero mRoutePointer it stores is the only Java-side sign that a route
 * exists. Until then, and after deleteRoute, createRouteMatchResult returns null without calling
 * native code.
 */
package com.sysazo.components.positioning2.location;

import com.sysazo.components.positioning2.mformat.NTMFormatVersion;

/**
 * NVライブラリのルートマッチとのやり取りを行うクラス
 */
class NTNvRouteMatch {

    private static final String TAG = NTNvRouteMatch.class.getSimpleName();

    static {
        System.loadLibrary("Positioning2");
        ndkInit();
    }

    /** C++のポインタの格納 */
    private long mPointer;
    /** ルートのポインタを格納 */
    private long mRoutePointer;

    /**
     * コンストラクタ
     */
    public NTNvRouteMatch() {
        ndkCreate();
    }

    /**
     * ルートが設定されている場合にルートマッチ処理を実行する
     *
     * @param sensorResult 測位結果
     * @return ルートマッチ処理の結果(ルート未設定時はnull)
     */
    public NTRouteMatchResult createRouteMatchResult(NTPositioningResult sensorResult) {
        // With no route set, this returns null so native matching never runs without a route.
        if (mRoutePointer == 0) {
            return null;
        }
        NTMFormatVersion mFormatVersion = sensorResult.getMFVersion();
        // When the result carries no format version, null is passed through to native code as the
        // version string.
        String versionStr = null;
        if (mFormatVersion != null) {
            versionStr = mFormatVersion.getVersionStr();
        }
        return ndkCreateRouteMatchResult(sensorResult, versionStr);
    }

    /**
     * ルートの削除
     */
    public void deleteRoute() {
        ndkDeleteRoute();
        // The cache is cleared only after the native delete returns. If the native call throws,
        // hasRoute stays true.
        mRoutePointer = 0;
    }

    /**
     * ルートマッチ処理の解放
     */
    public void destroy() {
        ndkDestroy();
    }

    /**
     * ルートが存在しているかどうかを判定する
     *
     * @return ルートが存在している場合には true を返す
     */
    public boolean hasRoute() {
        return mRoutePointer != 0;
    }

    /**
     * ルートの設定
     *
     * @param route ルートのポインタ
     */
    public void setRoute(long route, String mFormatVersionStr) {
        // Native code is called first, then the pointer is cached. Passing 0 as the route makes
        // hasRoute return false afterwards.
        ndkSetRoute(route, mFormatVersionStr);
        mRoutePointer = route;
    }

    /**
     * ルートマッチ処理の確保
     */
    private native void ndkCreate();

    /**
     * ルートから情報の生成
     *
     * @param result 測位結果
     * @return ルートから計算した情報
     */
    private native NTRouteMatchResult ndkCreateRouteMatchResult(NTPositioningResult result, String mFormatVersionStr);

    /**
     * ルートの削除
     */
    private native void ndkDeleteRoute();

    /**
     * ルートマッチ処理の解放
     */
    private native void ndkDestroy();

    /**
     * ルートマッチとのやり取りでjni側でグローバルに必要な変数を宣言
     */
    private static native void ndkInit();

    /**
     * ルートの設定
     *
     * @param route ルートのポインタ
     */
    private native void ndkSetRoute(long route, String mFormatVersionStr);

}
