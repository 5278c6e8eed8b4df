/*
 * Value key pairing a vehicle parameter with a request date, with equality and hashing built from
 * both so that equal keys hash alike. A null date is stored as the epoch Date(0), so equals and
 * hashCode can call into the date without a null check, and getRequestDate turns that marker back
 * into null.
 */
package com.sysazo.components.map3.options.access.loader.common.value.roadregulation;

import com.sysazo.components.map3.render.manager.roadregulation.NTRoadRegulationVehicleParam;

import java.util.Date;

public class NTRoadRegulationKey {

    /**
     * Marker for an absent date; every key built with a null date holds this same instance.
     */
    private static final Date DEFAULT_DATE = new Date(0);

    private final NTRoadRegulationVehicleParam mVehicleParam;

    private final Date mRequestDate;

    public NTRoadRegulationKey(final NTRoadRegulationVehicleParam param, final Date requestDate) {
        this.mVehicleParam = param;
        if (requestDate == null) {
            mRequestDate = DEFAULT_DATE;
        } else {
            mRequestDate = requestDate;
        }
    }

    private boolean equals(final NTRoadRegulationKey key) {
        return mVehicleParam.equals(key.mVehicleParam)
            && mRequestDate.equals(key.mRequestDate);
    }

    @Override
    public boolean equals(final Object o) {
        if (o == null) {
            return false;
        }

        if (o instanceof NTRoadRegulationKey) {
            return equals((NTRoadRegulationKey) o);
        }
        return false;
    }

    /**
     * 交通規制取得時間を取得します
     * @return 時間
     */
    public Date getRequestDate() {
        // A date equal to the epoch, whether given or defaulted, is reported as null.
        if (mRequestDate.equals(DEFAULT_DATE)) {
            return null;
        }
        return mRequestDate;
    }

    /**
     * 車両パラメーターを取得します。
     * @return 車両パラメーター
     */
    public NTRoadRegulationVehicleParam getVehicleParam() {
        return mVehicleParam;
    }

    @Override
    public int hashCode() {
        return mVehicleParam.hashCode() ^ mRequestDate.hashCode();
    }
}
