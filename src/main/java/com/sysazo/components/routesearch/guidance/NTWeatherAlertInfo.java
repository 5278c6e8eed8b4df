package com.sysazo.components.routesearch.guidance;

import java.util.ArrayList;
import java.util.Date;

/**
 * 天気警報の情報を格納するクラス.<br>
 */
public class NTWeatherAlertInfo {

    /**
     * 天気警報の情報を格納するクラスです.<br>
     */
    public static class NTWeatherAlert {

        /**
         * 天気警報コード種別
         */
        public int mAlertCode;

        /**
         * 天気警報名称
         */
        public String mAlertName;
    }

    /**
     * アドレスコードごとの天気警報情報を格納するクラスです.<br>
     */
    public static class NTWeatherAreaAlertInfo {

        /**
         * アドレスコード
         */
        public int mAddressCode;

        /**
         * アドレス名
         */
        public String mAddressName;

        /**
         * 天気警報日時
         */
        public Date mAlertTime;

        /**
         * 天気警報のリスト
         */
        public ArrayList<NTWeatherAlert> mAlerts;
    }

    /**
     * 各エリアの天気警報結果を扱う構造体です.<br>
     */
    public ArrayList<NTWeatherAreaAlertInfo> mAlertAreas;
}
