/*
 * Key that distinguishes regulation file requests by their request date. The epoch date replaces
 * null, so the field is never null. getRequestDate maps that default back to null, so callers see
 * null both for a default key and for a key built from null.
 */
package com.sysazo.components.map3.options.access.loader.common.value.trafficregulation;

import java.util.Date;

/**
 * 規制ファイル取得時に一意なデータを持つキー.
 */
public class NTTrafficRegulationKey {

    /**
     * デフォルトの日付.
     */
    private static final Date DEFAULT_REQUEST_DATE = new Date(0);

    /**
     * リクエスト時間.
     */
    private Date mRequestDate;

    /**
     * コンストラクタ.
     *
     * @param date 日付
     */
    public NTTrafficRegulationKey(Date date) {
        // Example: new NTTrafficRegulationKey(null), createDefaultKey() and new
        // NTTrafficRegulationKey(new Date(0)) all hold equal dates, so they equal each other and
        // share a hash.
        mRequestDate = (date != null) ? date : DEFAULT_REQUEST_DATE;
    }

    /**
     * デフォルトキーを生成.
     */
    public static NTTrafficRegulationKey createDefaultKey() {
        return new NTTrafficRegulationKey(DEFAULT_REQUEST_DATE);
    }

    /**
     * 値が等しいか比較.
     */
    private boolean equals(NTTrafficRegulationKey other) {
        return mRequestDate.equals(other.mRequestDate);
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof NTTrafficRegulationKey) {
            return equals((NTTrafficRegulationKey) o);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return mRequestDate.hashCode();
    }

    /**
     * 日付を取得.
     */
    public Date getRequestDate() {
        // This is a value comparison, not an identity check, so any date equal to the epoch also
        // reads back as null.
        if (mRequestDate.equals(DEFAULT_REQUEST_DATE)) {
            return null;
        }
        return mRequestDate;
    }

}
