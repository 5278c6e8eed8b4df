/*
 * Read-only model of guidance data attached to a route, with Gson key names on its fields: a list
 * of street segments with distance, time, highway flag and names, plus reroute details giving the
 * change reason, differences from the old route and voice phrases. Voice.getPhraseDataList turns
 * the parsed phrases into NTTtsPhraseData records tagged with the Tokyo datum. Most getters return
 * the stored value as is, so fields absent from the data come back as null or zero.
 */
package com.sysazo.components.routesearch.route;

import com.google.gson.annotations.SerializedName;
import com.sysazo.components.common.location.GeoDatum;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.routesearch.guidance.NTTtsPhraseData;

import java.util.ArrayList;
import java.util.List;

/**
 * ルートの案内情報をまとめたクラス.
 */
public class NTGuideSummary {

    @SerializedName(value = "Reroute")
    private RerouteInfo mReroute;
    @SerializedName(value = "Streets")
    private List<StreetInfo> mStreetInfoList;

    /**
     * The package-private no-argument constructor stops outside code from building instances; Gson
     * can still invoke it when parsing.
     */
    NTGuideSummary() {}

    /**
     * @see NTGuideSummary.RerouteInfo
     */
    public RerouteInfo getReroute() {
        return mReroute;
    }

    /**
     * @see NTGuideSummary.StreetInfo
     */
    public List<StreetInfo> getStreetInfoList() {
        // Returns the stored list itself, not a copy, so changes by a caller affect this summary.
        return mStreetInfoList;
    }

    /**
     * The list keeps whatever order the data gives; mSequence is stored alongside and nothing here
     * sorts by it.
     */
    public static class StreetInfo {
        @SerializedName(value = "Sequence")
        private int mSequence;

        @SerializedName(value = "Distance")
        private int mDistance;

        @SerializedName(value = "Time")
        private int mTime;

        @SerializedName(value = "Highway")
        private boolean mIsHighway;

        /**
         * Holds both an official name and a nickname; either may be null when the data leaves it
         * out.
         */
        @SerializedName(value = "Name")
        private StreetName mName;

        /**
         * 走行ストリート区間のsequenceNoを取得します.
         *
         * @return sequence
         */
        public int getSequence() {
            return mSequence;
        }

        /**
         * 走行ストリート区間の走行距離が取得できます.
         *
         * @return 走行距離
         */
        public int getDistance() {
            return mDistance;
        }

        /**
         * 走行ストリート区間の所要時間が取得できます.
         *
         * @return 所要時間
         */
        public int getTime() {
            return mTime;
        }

        /**
         * 走行ストリート区間が高速道路のものか否かが取得できます.<br>
         *
         * @return 道路の種別 true - 高速道路<br>
         * false - 高速道路以外
         */
        public boolean isHighway() {
            return mIsHighway;
        }

        /**
         * 走行ストリート区間の名称が取得できます.
         *
         * @return 名称
         */
        public StreetName getName() {
            return mName;
        }

        public static class StreetName {
            @SerializedName(value = "Official")
            private String mOfficial;

            @SerializedName(value = "Nickname")
            private String mNickname;

            /**
             * 走行ストリート区間の愛称が取得できます.<br>
             *
             * @return 愛称
             */
            public String getNickname() {
                return mNickname;
            }

            /**
             * 走行ストリート区間の正式名称が取得できます.<br>
             *
             * @return 正式名称
             */
            public String getOfficial() {
                return mOfficial;
            }
        }

    }

    /**
     * 出発後再探索関連のクラス.
     */
    public static class RerouteInfo {
        /**
         * Nothing here requires the three reroute parts to be present, so each getter below may
         * return null.
         */
        @SerializedName(value = "ChangeReason")
        private ChangeReason mChangeReason;

        @SerializedName(value = "Diff")
        private Difference mDifference;

        @SerializedName(value = "Voice")
        private Voice mVoice;

        RerouteInfo() {}

        /**
         * @see NTGuideSummary.RerouteInfo.ChangeReason
         */
        public ChangeReason getChangeReason() {
            return mChangeReason;
        }

        /**
         * @see NTGuideSummary.RerouteInfo.Difference
         */
        public Difference getDifference() {
            return mDifference;
        }

        /**
         * @see NTGuideSummary.RerouteInfo.Voice
         */
        public Voice getVoice() {
            return mVoice;
        }

        public static class Voice {
            /**
             * Has no public getter and is exposed only through getPhraseDataList.
             */
            @SerializedName(value = "Phrase")
            private List<Phrase> mPhraseList;

            Voice() {}

            public static class Phrase {

                @SerializedName(value = "Text")
                private String mText;

                @SerializedName(value = "Location")
                private Location mLocation;

                Phrase() {}

                /**
                 * リルート音声ガイドのテキストデータを取得します.
                 *
                 * @return 音声合成するための文字列
                 */
                public String getText() {
                    // The same text is passed unchanged into NTTtsPhraseData by getPhraseDataList.
                    return mText;
                }

                /**
                 * @see NTGuideSummary.RerouteInfo.Voice.Phrase.Location
                 */
                public NTGeoLocation getLocation() {
                    // A new NTGeoLocation is built on each call from the stored integer latitude
                    // and longitude, so callers may modify it freely; a phrase without Location
                    // gives null.
                    if (mLocation != null)
                        return new NTGeoLocation(mLocation.getLatitude(), mLocation.getLongitude());
                    return null;
                }

                /**
                 * Keeps coordinates as integers exactly as parsed; getLocation passes them
                 * unchanged to the NTGeoLocation constructor as latitude then longitude.
                 */
                public static class Location {

                    @SerializedName(value = "Latitude")
                    private int mLatitude;

                    @SerializedName(value = "Longitude")
                    private int mLongitude;

                    Location() {}
                    /**
                     * 音声ガイドの緯度を取得します.
                     *
                     * @return 緯度
                     */
                    public int getLatitude() {
                        return mLatitude;
                    }

                    /**
                     * 音声ガイドの経度を取得します.
                     *
                     * @return 経度
                     */
                    public int getLongitude() {
                        return mLongitude;
                    }
                }
            }

            /**
             * Builds one NTTtsPhraseData per parsed phrase in the same order, so the result size
             * equals the phrase count.
             */
            public List<NTTtsPhraseData> getPhraseDataList() {
                List<NTTtsPhraseData> list = new ArrayList<>(mPhraseList.size());
                for(Phrase phrase : mPhraseList) {
                    // A phrase without a location gets latitude and longitude 0 instead of being
                    // dropped; getLocation is called twice per value, building a fresh object each
                    // time.
                    int latitude = phrase.getLocation() != null ? phrase.getLocation().getLatitudeMillSec() : 0;
                    int longitude = phrase.getLocation() != null ? phrase.getLocation().getLongitudeMillSec() : 0;
                    // The datum is fixed to Tokyo for every phrase; no conversion is applied to
                    // the stored coordinates here.
                    NTTtsPhraseData data = new NTTtsPhraseData(phrase.getText(), latitude, longitude, GeoDatum.TOKYO);
                    list.add(data);
                }
                return list;
            }
        }

        /**
         * RerouteInfo.ChangeReasonは新ルートに変更された理由を示しています.
         */
        public static class ChangeReason {

            /**
             * Reason and factor are kept as raw strings; no values are checked or mapped here.
             */
            @SerializedName(value = "Reason")
            private String mReason;

            @SerializedName(value = "Factor")
            private String mFactor;

            ChangeReason() {}

            /**
             * ルート変更の要因を取得します.
             *
             * @return Factor
             */
            public String getFactor() {
                return mFactor;
            }

            /**
             * ルート変更の理由を取得します.
             *
             * @return Reason
             */
            public String getReason() {
                return mReason;
            }
        }

        /**
         * RerouteInfo.Differenceには旧ルートと比較した再探索ルートの差分情報があります.
         */
        public static class Difference {

            /**
             * Difference values are stored exactly as parsed, with no unit conversion; getTime,
             * getDistance and getTolls return them unchanged.
             */
            @SerializedName(value = "Time")
            private int mTime;

            @SerializedName(value = "Distance")
            private int mDistance;

            @SerializedName(value = "Tolls")
            private int mTolls;

            Difference() {}

            /**
             * 旧ルートと新ルートの所要時間の差分を取得します.
             *
             * @return 所要時間の差分
             */
            public int getTime() {
                return mTime;
            }

            /**
             * 旧ルートと新ルートの距離の差分を取得します.
             *
             * @return 距離の差分
             */
            public int getDistance() {
                return mDistance;
            }

            /**
             * 旧ルートと新ルートの料金の差分を取得します.
             *
             * @return 料金の差分
             */
            public int getTolls() {
                return mTolls;
            }
        }
    }

}
