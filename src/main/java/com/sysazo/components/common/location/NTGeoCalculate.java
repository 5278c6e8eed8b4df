package com.sysazo.components.common.location;

/**
 * 位置情報の2地点間の計算を行うクラスです.<br>
 */
public class NTGeoCalculate {

    static {
        System.loadLibrary("Location");
    }

    /**
     * 緯度を取得.<br><br>
     *
     * @return 緯度<br>
     */
    public static native int getLatitudeSize(int distance);

    /**
     * 経度を取得.<br><br>
     *
     * @return 経度<br>
     */
    public static native int getLongitudeSize(int latitude, int longitude);

    /**
     * 緯度をメートルに変換.<br><br>
     *
     * @return メートル<br>
     */
    public static native float getLatitudeDistance(int value);

    /**
     * 経度をメートルに変換.<br><br>
     *
     * @return メートル<br>
     */
    public static native float getLongitudeDistance(int latitude, int value);

    /**
     * WGS84よりTokyoのデータを算出.<br><br>
     *
     * @param wgs WGS84の位置<br>
     */
    public static native void convertWGS84toTOKYO(NTGeoLocation wgs, NTGeoLocation tokyo);

    /**
     * TokyoよりWGS84を算出.<br><br>
     *
     * @param tokyo Tokyoの位置<br>
     */
    public static native void convertTOKYOtoWGS84(NTGeoLocation tokyo, NTGeoLocation wgs);

    /**
     * 2地点間の計算結果.<br>
     * 距離、方角を取得.<br><br>
     *
     * @param source 開始地点<br>
     * @param target 終了地点<br>
     * @return NTGeoCalculateResult<br>
     */
    public static native NTGeoCalculateResult calculateBetweenTwoLocations(
            NTGeoLocation source, NTGeoLocation target
    );

    /**
     * 2地点間の方角.<br><br>
     *
     * @param source 開始地点<br>
     * @param target 終了地点<br>
     * @return 方角<br>
     */
    public static native double getDirection(NTGeoLocation source, NTGeoLocation target);

    /**
     * 2地点間の距離.<br><br>
     *
     * @param source 開始地点<br>
     * @param target 終了地点<br>
     * @return 距離<br>
     */
    public static native double getDistance(NTGeoLocation source, NTGeoLocation target);

    /**
     * 位置情報の複数点からなる多角形のエリアを計算.<br><br>
     *
     * @param locations 位置情報の配列<br>
     * @return エリアの大きさ<br>
     */
    public static native double getPolygonArea(NTGeoLocation[] locations);

    /**
     * 2地点間の計算結果を保管する内部クラス.<br><br>
     */
    public static class NTGeoCalculateResult {

        /**
         * 距離.
         */
        private double mDistance;

        /**
         * 方角.
         */
        private double mDirection;

        /**
         * コンストラクタ.
         *
         * @param distance  距離<br>
         * @param direction 方角<br>
         */
        protected NTGeoCalculateResult(double distance, double direction) {
            mDistance = distance;
            mDirection = direction;
        }

        /**
         * 方角を取得.<br><br>
         *
         * @return 方角<br>
         */
        public double getDirection() {
            return mDirection;
        }

        /**
         * 距離を取得.<br><br>
         *
         * @return 距離<br>
         */
        public double getDistance() {
            return mDistance;
        }

    }

}
