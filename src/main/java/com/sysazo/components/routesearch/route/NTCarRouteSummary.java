/*
 * Car-mode route summary holding the toll total, per-road toll breakdowns with optional ETC class
 * prices, fuel cost and byway shortcut sections; its serialized fields carry Gson key names. The
 * constructor marks the transport as car, and getIdentifier folds priority, depth and jam
 * avoidance into a CarSearchIdentifier, so setDepth and setJamAvoidance must run before it for the
 * identifier to reflect them. Both list getters return null rather than an empty list, so callers
 * must null-check.
 */
package com.sysazo.components.routesearch.route;

import android.annotation.SuppressLint;

import com.google.gson.annotations.SerializedName;
import com.sysazo.components.routesearch.search.TransportType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("ParcelCreator")
public class NTCarRouteSummary extends NTRouteSummary {
    private static final String TAG = NTCarRouteSummary.class.getSimpleName();

    /**
     * No method in this class assigns or adds to this list; getBywayDiffPathSectionList exposes it
     * read-only.
     */
    @SerializedName(value = "Byways")
    private List<BywayDiffPathSection> mBywayDiffPathSectionList;

    @SerializedName(value = "Depth")
    private int mDepth;
    @SerializedName(value = "JamAvoidance")
    private int mJamAvoidance;
    /**
     * Declared final, so the methods here never swap it for another list; they only add to it or
     * clear it.
     */
    @SerializedName(value = "TollsDetail")
    private final List<ChargeDetail> mChargeDetailList = new ArrayList<>();
    /**
     * Starts at -1, which getGasoline returns until setGasoline stores another value; mCharge
     * below starts the same way for getCharge.
     */
    @SerializedName(value = "Fuel")
    private double mGasoline = -1;
    @SerializedName(value = "Tolls")
    private int mCharge = -1;

    public NTCarRouteSummary(CreateFrom mapType) {
        super(mapType);
        mTransport = TransportType.CAR.getCode();
    }

    /**
     * リストに料金情報を追加します。
     *
     * @param name 道路名
     * @param charge 料金
     * @see ChargeDetail
     * @hide
     */
    public void addChargeDetail(String name, int charge) {
        // ChargeDetail is an inner class, so each entry created here is tied to this summary;
        // entries keep insertion order and duplicates stay as separate entries.
        mChargeDetailList.add(new ChargeDetail(name, charge));
    }

    /**
     * 料金情報リストをクリアします
     */
    public void clearChargeDetailList() {
        // After clearing, getChargeDetailList returns null until another entry is added.
        mChargeDetailList.clear();
    }

    /**
     * 裏道探索の近道の区間を取得します.
     * 
     * @return 近道区間のリスト、区間がない場合は null
     */
    public List<BywayDiffPathSection> getBywayDiffPathSectionList() {
        // A missing list and an empty list both yield null, so callers never receive an empty
        // list.
        if (mBywayDiffPathSectionList == null || mBywayDiffPathSectionList.isEmpty()) {
            return null;
        } else {
            // The unmodifiable view rejects writes with UnsupportedOperationException but still
            // reflects the backing list.
            return Collections.unmodifiableList(mBywayDiffPathSectionList);
        }
    }

    /**
     * トールの合計料金を取得します.
     *
     * @return トールの合計料金
     */
    public int getCharge() {
        return mCharge;
    }

    /**
     * 高速代金情報を取得します
     *
     * @return 取得した料金情報リスト、空の場合は null
     * @see ChargeDetail
     */
    public List<ChargeDetail> getChargeDetailList() {
        // Returns the stored list itself, not a copy or view, so changes made by the caller alter
        // this summary's breakdown.
        if (mChargeDetailList == null || mChargeDetailList.size() == 0)
            return null;
        return mChargeDetailList;
    }

    /**
     * ガソリン代金情報を取得します.
     * 
     * @return ガソリン代金
     */
    public double getGasoline() {
        return mGasoline;
    }

    /**
     * {@link NTCarRouteSummary.CarSearchIdentifier}を返します
     */
    @Override
    public CarSearchIdentifier getIdentifier() {
        // Each call builds a new identifier from the current field values; later setter calls do
        // not change identifiers already returned.
        return new CarSearchIdentifier(mPriority, mDepth, mJamAvoidance);
    }

    /**
     * トールの合計料金を設定します.
     * 
     * @hide
     */
    public void setCharge(int charge) {
        // Replaces the -1 starting value returned by getCharge; the per-road entries in the
        // breakdown are not summed or checked against it.
        mCharge = charge;
    }

    /**
     * 高速の有料 / 無料を指定するデプスを設定します.
     * 
     * @hide
     */
    public void setDepth(int depth) {
        // Depth is one of the three inputs to getIdentifier, so a different depth yields an
        // identifier not equal to one built before.
        mDepth = depth;
    }

    /**
     * ガソリン合計料金を設定します.
     * 
     * @hide
     */
    public void setGasoline(double fuel) {
        mGasoline = fuel;
    }

    /**
     * 渋滞回避の有り/無しを設定します.
     * 
     * @hide
     */
    public void setJamAvoidance(int jamAvoidance) {
        // Like depth, this value feeds getIdentifier and its equality.
        mJamAvoidance = jamAvoidance;
    }

    /**
     * 比較元の区間(Base)と裏道の区間(Byway)の組を表すクラスです.
     * 
     * @hide
     */
    public static class BywayDiffPathSection {
        @SerializedName(value = "Base")
        private PathSection mBaseSection;
        @SerializedName(value = "Byway")
        private PathSection mBywaySection;

        /**
         * {@link #mBaseSection}を取得します
         *
         * @return 裏道から見て下道の情報を含むPathSection
         * @see #mBaseSection mBaseSection
         */
        public PathSection getBaseSection() {
            return mBaseSection;
        }

        /**
         * {@link #mBywaySection}を取得します
         *
         * @return 裏道から見て裏道の情報を含むPathSection
         * @see #mBywaySection mBywaySection
         */
        public PathSection getBywaySection() {
            return mBywaySection;
        }
    }

    /**
     * PathSectionクラスです アクセス方法はpublicです
     * 
     * @hide
     */
    public static class PathSection {
        /**
         * NTCarRouteに含まれているLink列のSublinkのインデックス
         * 
         * @hide
         */
        @SerializedName(value = "BeginLink")
        private int mBeginLinkIndex;

        /**
         * NTCarRouteに含まれているLink列のSublinkのインデックス
         * 
         * @hide
         */
        @SerializedName(value = "EndLink")
        private int mEndLinkIndex;

        /**
         * NTCarRouteのサブルート番号
         * 
         * @hide
         */
        @SerializedName(value = "SubRouteIndex")
        private int mSubRouteIndex;

        /**
         * 区間の所要時間
         * 
         * @hide
         */
        @SerializedName(value = "TransitTime")
        private int mTransitTime;

        /**
         * {@link #mBeginLinkIndex}を取得します
         * 
         * @return NTCarRouteに含まれているLink列のSublinkのインデックス
         * @see #mBeginLinkIndex mBeginLinkIndex
         */
        public int getBeginLinkIndex() {
            return mBeginLinkIndex;
        }

        /**
         * {@link #mEndLinkIndex}を取得します
         * 
         * @return NTCarRouteに含まれているLink列のSublinkのインデックス
         * @see #mEndLinkIndex mEndLinkIndex
         */
        public int getEndLinkIndex() {
            return mEndLinkIndex;
        }

        /**
         * {@link #mSubRouteIndex}を取得します
         * 
         * @return NTCarRouteのサブルート番号
         * @see #mSubRouteIndex mSubRouteIndex
         */
        public int getSubRouteIndex() {
            return mSubRouteIndex;
        }

        /**
         * {@link #mTransitTime}を取得します
         * 
         * @return 区間の所要時間
         * @see #mTransitTime mTransitTime
         */
        public int getTransitTime() {
            return mTransitTime;
        }
    }

    /**
     * 料金詳細情報を表すクラスです.
     */
    public class ChargeDetail {
        @SerializedName(value = "Road")
        private String mName = "";

        /**
         * @see ChargeDetail#getCharge
         */
        @SerializedName(value = "Sum")
        private int mCharge = 0;

        @SerializedName(value = "EtcDetail")
        private List<EtcDetail> mEtcDetails = null;

        /**
         * Leaves the initial values in place: charge 0 and a null ETC list until addEtcDetail or
         * setEtcDetails supplies one.
         */
        ChargeDetail() {
        }

        private ChargeDetail(String name, int charge) {
            mName = name;
            mCharge = charge;
        }

        /**
         * Stores the given ETC list by reference, so later addEtcDetail calls append to the
         * caller's list.
         */
        ChargeDetail(String name, String index, int charge, List<EtcDetail> etcDetaildata) {
            mName = name;
            mCharge = charge;
            mEtcDetails = etcDetaildata;
        }

        /**
         * EtcDetailListにデータを追加します
         * 
         * @hide
         */
        public void addEtcDetail(String tollType, int sum) {
            // The ETC list is created lazily on the first add, so getEtcDetails returns null until
            // then.
            if (mEtcDetails == null) {
                mEtcDetails = new ArrayList<EtcDetail>();
            }
            mEtcDetails.add(new EtcDetail(tollType, sum));
        }

        /**
         * 高速代金を取得します
         *
         * @return 料金代金
         */
        public int getCharge() {
            return mCharge;
        }

        /**
         * ETCcarの等級別料金情報を取得します.<br>
         *
         * @return ETCcarの等級別料金情報<br>
         * null - ETCcarの等級が存在しない場合、null
         */
        public List<EtcDetail> getEtcDetails() {
            return mEtcDetails;
        }

        /**
         * ETCcarの等級別料金情報リストを設定します.<br>
         *
         * @param etcDetails リストにセットするデータ
         */
        public void setEtcDetails(List<EtcDetail> etcDetails) {
            // Stores the reference as given; passing null makes the next addEtcDetail start a new
            // list, and passing a list makes later adds append to it.
            mEtcDetails = etcDetails;
        }

        /**
         * 道路名を取得します<br>
         *
         * @return 道路名
         */
        public String getName() {
            return mName;
        }

    }

    /**
     * ETCcarの等級別料金情報を表すクラスです.
     * 
     * @hide
     */
    public static class EtcDetail {
        @SerializedName(value = "TollType")
        private String mTollType = "";

        @SerializedName(value = "Sum")
        private int mCharge = 0;

        EtcDetail() {
        }

        /**
         * Used by ChargeDetail.addEtcDetail to record one class name and its sum.
         */
        EtcDetail(String tollType, int sum) {
            mTollType = tollType;
            mCharge = sum;
        }

        /**
         * {@link #mCharge}を取得します
         * 
         * @return 高速（トール）の料金合計
         * @see #mCharge mCharge
         */
        public int getCharge() {
            return mCharge;
        }

        /**
         * {@link #mTollType}を取得します
         * 
         * @return ETCcarの等級名称
         * @see #mTollType mTollType
         */
        public String getTollType() {
            return mTollType;
        }
    }

    /**
     * 区間のNTCarRouteSummaryを一意に識別するための情報をまとめたCarSearchIdentifierクラスです
     * 
     * @see NTCarRouteSummary#getIdentifier
     */
    public final static class CarSearchIdentifier extends RouteSearchIdentifier {
        /**
         * The Gson names give the identifier the same keys the summary uses for these values.
         */
        @SerializedName(value = "Depth")
        final private int mDepth;

        @SerializedName(value = "JamAvoidance")
        final private int mJamAvoidance;

        CarSearchIdentifier(int priority, int depth, int jamAvoidance) {
            super(priority);
            mDepth = depth;
            mJamAvoidance = jamAvoidance;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof CarSearchIdentifier)) return false;
            CarSearchIdentifier other = (CarSearchIdentifier) o;
            // All three fields must match; the instanceof check means a BicycleSearchIdentifier
            // with the same priority is never equal.
            if (mPriority != other.mPriority) return false;
            if (mDepth != other.mDepth) return false;
            if (mJamAvoidance != other.mJamAvoidance) return false;
            return true;
        }

        /**
         * {@link #mDepth}を取得します
         */
        public int getDepth() {
            return mDepth;
        }

        /**
         * {@link #mJamAvoidance}を取得します
         */
        public int getJamAvoidance() {
            return mJamAvoidance;
        }

        @Override
        public int hashCode() {
            // Hashes the same three fields equals compares; priority 1, depth 2, jam avoidance 0
            // gives ((17 * 31 + 1) * 31 + 2) * 31 + 0 = 507470, and large values simply wrap in
            // int arithmetic.
            int hash = 17;
            hash = hash * 31 + mPriority;
            hash = hash * 31 + mDepth;
            hash = hash * 31 + mJamAvoidance;
            return hash;
        }
    }

}
