/*
 * Gson target for snow-cover JSON. It maps an observed-time string and an observations array, and
 * each observation carries a cover amount and an integer coordinate array that getLocation turns
 * into an NTGeoLocation.
 */
package com.sysazo.components.map3.options.access.loader.common.value.snowcover.parse;

import com.google.gson.annotations.SerializedName;
import com.sysazo.components.common.location.NTGeoLocation;

import java.util.List;

/**
 * 積雪情報上位データ構造。
 */
public class NTSnowCoverParseData {

    /** 観測日時。 */
    @SerializedName(value = "observed-time")
    private String mObservedTime;

    /** 観測所情報。 */
    @SerializedName(value = "observations")
    private List<Observation> mObservationList;

    public List<Observation> getObservationList() {
        return mObservationList;
    }

    public String getObservedTime() {
        return mObservedTime;
    }

    public class Observation {

        /** 積雪量。 */
        @SerializedName(value = "cover")
        private Integer mCover;

        /** 座標。 */
        @SerializedName(value = "coord")
        private List<Integer> mLocation;

        public Integer getCover() {
            return mCover;
        }

        /**
         * Index 1 is passed as the first NTGeoLocation argument and index 0 as the second. The
         * coord array needs at least two non-null elements; otherwise get or intValue throws, and
         * a missing coord leaves mLocation null.
         */
        public NTGeoLocation getLocation() {
            // 座標配列の2番目の要素を先に渡す
            return new NTGeoLocation(mLocation.get(1).intValue(), mLocation.get(0).intValue());
        }

    }

}
