/*
 * Wraps a native map-matching engine. The static block loads three native libraries and then calls
 * ndkInit once per class load, and the constructor calls ndkCreate with the data path and a
 * pointer. After that, callers set or delete a route, turn dead-reckoning output into map-match
 * results, and query mesh codes around a point, along a route or needed off route. The route
 * pointer is cached in Java so that getRoute answers without a native call. destroy releases the
 * native side.
 */
package com.sysazo.components.positioning2.location;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.positioning2.mformat.NTMFormatVersion;

/**
 * NVライブラリのマップマッチとのやり取りを行うクラス
 */
class NTNvMapMatch {

    private static final String TAG = NTNvMapMatch.class.getSimpleName();

    static {
        // The libraries load in this order, and ndkInit runs only if all three loads succeed. If
        // any load throws UnsatisfiedLinkError, class initialization fails and the class cannot be
        // used.
        System.loadLibrary("TIAccess");
        System.loadLibrary("RS6");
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
    public NTNvMapMatch(String dataPath, long pointer) {
        // Java keeps no copy of dataPath or pointer. According to the ndkCreate javadoc, dataPath
        // must end with '/'.
        ndkCreate(dataPath, pointer);
    }

    /**
     * マップマッチ処理の実行
     *
     * @param deadReckoningResult dead-reckoning処理の計算結果
     * @param condition           マップマッチ処理のパラメータ
     * @return マップマッチ処理の結果
     */
    public NTMapMatchResult createMapMatchResult(NTDeadReckoningResult deadReckoningResult, NTMapMatchCondition condition) {
        // This is a direct pass-through. Unlike NTNvRouteMatch.createRouteMatchResult, nothing on
        // the Java side checks whether a route has been set.
        return ndkCreateMapMatchResult(deadReckoningResult, condition);
    }

    /**
     * ルートの削除
     */
    public void deleteRoute() {
        // The cached pointer is cleared before the native delete, so getRoute returns 0 even if
        // ndkDeleteRoute throws.
        mRoutePointer = 0;
        // ルートの削除
        ndkDeleteRoute();
    }

    /**
     * マップマッチ処理の解放
     */
    public void destroy() {
        // mRoutePointer is left as it is, so getRoute still returns the last route after destroy.
        ndkDestroy();
    }

    /**
     * マップマッチ処理周辺のメッシュコード取得
     *
     * @param location マップマッチ結果の周辺の種類
     * @return マップマッチ処理周辺の種類
     */
    public long[] getAroundMeshIds(NTGeoLocation location) {
        // Native code fills a fixed 4-slot buffer from the latitude and longitude in milliseconds
        // of arc (degrees*3600000). On success the whole array is returned; if native returns
        // false, the result is null. A null location throws NullPointerException.
        long[] meshCodes = new long[4];
        if (ndkGetAroundMeshIds(location.getLatitudeMillSec(), location.getLongitudeMillSec(), meshCodes)) {
            return meshCodes;
        }
        return null;
    }

    /**
     * MFormatのバージョン情報を取得する
     *
     * @return バージョン情報
     */
    public NTMFormatVersion getMFormatVersion() {
        // Both a null string from native code and a string that fails isValidVersion lead to null,
        // so callers only see a valid version or null.
        String version = ndkGetMFormatVersion();
        if (version == null) {
            return null;
        }

        NTMFormatVersion formatVersion = new NTMFormatVersion(version);
        if (!formatVersion.isValidVersion()) {
            return null;
        }
        return formatVersion;
    }

    /**
     * オンルートに必要なメッシュコードを取得する
     *
     * @return オンルートに必要なメッシュコード
     */
    public long[] getOnRouteMeshIds() {
        // The buffer holds 10 slots. On success all 10 are returned, however many native code
        // actually filled.
        long[] meshCodes = new long[10];
        if (ndkGetOnRouteMeshIds(meshCodes)) {
            return meshCodes;
        }
        return null;
    }

    /**
     * オフルートに必要なメッシュコードを取得する
     *
     * @return オフルートに必要なメッシュコード
     */
    public long[] getRequiredMeshIds(NTGeoLocation location) {
        // This mirrors getAroundMeshIds with a 4-slot buffer, but asks for the meshes needed off
        // route. It returns null when native code reports failure.
        long[] meshCodes = new long[4];
        if (ndkGetRequiredMeshIds(location.getLatitudeMillSec(), location.getLongitudeMillSec(), meshCodes)) {
            return meshCodes;
        }
        return null;
    }

    /**
     * ルートポインタの取得
     */
    public long getRoute() {
        return mRoutePointer;
    }

    /**
     * ルートのポインタを設定する
     *
     * @param route ルートのポインタ
     */
    public void setRoute(long route) {
        // The Java field is set before the native call, which is the opposite order to
        // NTNvRouteMatch.setRoute. If ndkSetRoute throws, getRoute already returns the new value.
        mRoutePointer = route;
        ndkSetRoute(route);
    }

    /**
     * マップマッチ処理の確保
     *
     * @param dataPath マップマッチに必要なファイルが存在するパス情報(最後は/で終わる)
     * @param pointer  ポインタ
     */
    private native void ndkCreate(String dataPath, long pointer);

    /**
     * ルートから情報の生成
     *
     * @param position  dead-reckoning処理の計算結果
     * @param condition マップマッチ処理のパラメータ
     * @return ルートから計算した情報
     */
    private native NTMapMatchResult ndkCreateMapMatchResult(NTDeadReckoningResult position, NTMapMatchCondition condition);

    /**
     * ルートの削除
     */
    private native void ndkDeleteRoute();

    /**
     * マップマッチ処理の解放
     */
    private native void ndkDestroy();

    /**
     * 周辺のメッシュコードを取得する
     */
    private native boolean ndkGetAroundMeshIds(int locationLat, int locationLon, long[] meshCodes);

    /**
     * Formatのバージョン情報を取得
     *
     * @return バージョン情報
     */
    private native String ndkGetMFormatVersion();

    /**
     * オンルートに必要なメッシュコードを取得する
     *
     * @return オンルートに必要なメッシュコード
     */
    private native boolean ndkGetOnRouteMeshIds(long[] meshCodes);

    /**
     * オフルートに必要なメッシュコードを取得する
     *
     * @return オフルートに必要なメッシュコード
     */
    private native boolean ndkGetRequiredMeshIds(int locationLat, int locationLon, long[] meshCodes);

    /**
     * マップマッチとのやり取りでjni側でグローバルに必要な変数を宣言
     */
    private static native void ndkInit();

    /**
     * ルートの設定
     *
     * @param route ルートのポインタ
     */
    private native void ndkSetRoute(long route);

}
