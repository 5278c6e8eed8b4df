/*
 * Base summary for one route result, with its fields mapped to JSON keys through Gson's
 * SerializedName. Subclasses set the transport in their constructor and supply getIdentifier,
 * whose equality decides which routes count as the same. The SameRoute list holds such identifiers
 * and is exposed either as plain priorities or as a copied identifier list. The creation source is
 * stored as an int and turned into CreateFrom on each read, and the numeric fields start at EMPTY
 * (-1) until set.
 */
package com.sysazo.components.routesearch.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * ルートサマリークラス.
 */
public abstract class NTRouteSummary implements Parcelable {
    private static final String TAG = NTRouteSummary.class.getSimpleName();

    /**
     * JSONのキー名. {@link #mTransport}で使用.
     */
    static final String PROPATY_TRANSPORT = "Transport";

    /**
     * 無効な値を表す.
     */
    public static final int EMPTY = -1;

    /**
     * ルートの要約情報を生成する方法を表す.
     */
    public static enum CreateFrom {

        /**
         * 不明.
         */
        UNKNOWN(-1),

        /**
         * オフライン.
         */
        OFFLINE(1),

        /**
         * オンライン.
         */
        ONLINE(2);

        private int mValue;

        CreateFrom(int value) {
            mValue = value;
        }

        /**
         * Does a linear scan; a value with no constant, e.g. 0, maps to UNKNOWN, as does -1
         * itself.
         */
        public static CreateFrom getName(int value) {
            for (CreateFrom name : CreateFrom.values()) {
                if (value == name.mValue) {
                    return name;
                }
            }
            return UNKNOWN;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * ルート探索で同じルートとみなすルート識別子クラス
     */
    public static abstract class RouteSearchIdentifier {
        /**
         * Uses the same JSON key, Priority, as the summary's own priority field.
         */
        @SerializedName(value = "Priority")
        protected int mPriority;

        /**
         * Package-private, so identifiers can only be created from within this package.
         */
        RouteSearchIdentifier(int priority) {
            mPriority = priority;
        }

        /**
         * Declared abstract so that each subclass must define its own equals and hashCode.
         */
        @Override
        public abstract boolean equals(Object o);

        public int getPriority() {
            return mPriority;
        }

        @Override
        public abstract int hashCode();

        void setPriority(int priority) {
            mPriority = priority;
        }
    }

    /**
     * コンストラクタ.
     */
    public NTRouteSummary() {
        // The field initializers have already set EMPTY; mCreatorType stays 0, which
        // getCreaterType reports as UNKNOWN because no constant has the value 0.
        mPriority = EMPTY;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 経路の要約情報を生成する方法を取得する.
     *
     * @return 経路の要約情報を生成する方法
     */
    public CreateFrom getCreaterType() {
        // Converts the stored int on each call, e.g. 2 gives ONLINE.
        return CreateFrom.getName(mCreatorType);
    }

    /**
     * ルートの距離を取得する.
     *
     * @return ルートの距離
     */
    public int getDistance() {
        return mDistance;
    }

    /**
     * ガイド情報を取得する.
     *
     * @return ガイド情報
     */
    public NTGuideSummary getGuideSummary() {
        return mGuideSummary;
    }

    /**
     * ルート識別クラスを取得する.
     *
     * @return ルート識別クラス
     */
    public abstract RouteSearchIdentifier getIdentifier();

    /**
     * ルートのプライオリティを取得する.
     *
     * @return ルートのプライオリティ
     */
    @Deprecated
    public int getPriority() {
        return mPriority;
    }

    /**
     * ルートIDを取得する.
     *
     * @return ルートID
     */
    public String getRouteId() {
        return this.mRouteID;
    }

    /**
     * 同じルートとみなせるプライオリティのリストを取得する.
     *
     * @return プライオリティのリスト
     */
    @Deprecated
    public List<Integer> getSamePriority() {
        // Builds a new list of the identifiers' priorities in stored order; a null SameRoute list
        // gives an empty list.
        List<Integer> samePriority = new ArrayList<>();

        if (mSameRouteList != null) {
            for (RouteSearchIdentifier priority : mSameRouteList) {
                samePriority.add(priority.getPriority());
            }
        }
        return samePriority;
    }

    /**
     * 同じルートとみなせるルート識別子のリストを取得する.
     *
     * @return ルート識別子のリスト
     */
    public List<RouteSearchIdentifier> getSameRouteSearchIdentifierList() {
        // Makes a shallow copy: adding or removing entries leaves the summary's list unchanged,
        // but the identifier objects themselves are shared.
        List<RouteSearchIdentifier> sameRouteList = new ArrayList<RouteSearchIdentifier>();
        if (mSameRouteList != null) {
            sameRouteList.addAll(mSameRouteList);
        }
        return sameRouteList;
    }

    /**
     * ルートの時間(秒)を取得する.
     *
     * @return ルートの時間(秒)
     */
    public int getTime() {
        return mTime;
    }

    /**
     * 交通手段を取得する.
     *
     * @return 交通手段
     */
    public int getTransport() {
        return mTransport;
    }

    /**
     * 経路の要約情報を生成する方法を設定する.
     *
     * @param value 経路の要約情報を生成する方法
     */
    public void setCreaterType(CreateFrom value) {
        // value must not be null, since getValue is called on it directly.
        mCreatorType = value.getValue();
    }

    /**
     * ルートの距離を設定する.
     *
     * @param distance ルートの距離
     */
    public void setDistance(int distance) {
        mDistance = distance;
    }

    /**
     * {@link NTPublicTransRouteSummary}, {@link NTWalkRouteSummary}のコンストラクタで使用する.
     *
     * @param from 情報の生成元
     */
    protected NTRouteSummary(CreateFrom from) {
        // Sets only the creation source; the priority, time, distance and transport keep their
        // EMPTY initializers until a subclass or setter changes them.
        mCreatorType = from.getValue();
    }

    /**
     * ルートのプライオリティを設定する.
     *
     * @param priority ルートのプライオリティ
     */
    public void setPriority(int priority) {
        // Identifiers returned earlier by getIdentifier keep the old priority.
        mPriority = priority;
    }

    /**
     * ルートIDを設定する.
     *
     * @param routeId ルートID
     */
    void setRouteId(String routeId) {
        this.mRouteID = routeId;
    }

    /**
     * ルートの時間(秒)を設定する.
     *
     * @param time ルートの時間(秒)
     */
    public void setTime(int time) {
        mTime = time;
    }

    /**
     * 経路の交通手段を設定する.
     *
     * @param value 交通手段
     */
    public void setTransport(int value) {
        mTransport = value;
    }

    @Override
    public void writeToParcel(Parcel dest, int arg1) {
    }

    /**
     * ガイド情報.
     */
    @SerializedName(value = "Guide")
    private NTGuideSummary mGuideSummary;

    /**
     * 交通機関の種別.
     */
    @SerializedName(value = PROPATY_TRANSPORT)
    protected int mTransport = EMPTY;

    /**
     * プライオリティ.
     */
    @SerializedName(value = "Priority")
    protected int mPriority = EMPTY;

    /**
     * 時間(秒).
     */
    @SerializedName(value = "Time")
    private int mTime = EMPTY;

    /**
     * 距離.
     */
    @SerializedName(value = "Distance")
    private int mDistance = EMPTY;

    /**
     * ルート情報の生成方法.
     */
    @SerializedName(value = "CreateFrom")
    private int mCreatorType;

    /**
     * 同じルートとみなせるプライオリティのリスト.
     */
    @SerializedName(value = "SameRoute")
    private List<RouteSearchIdentifier> mSameRouteList = new ArrayList<RouteSearchIdentifier>();

    /**
     * ルートID.
     */
    @SerializedName(value = "RouteId")
    private String mRouteID = "";

}
