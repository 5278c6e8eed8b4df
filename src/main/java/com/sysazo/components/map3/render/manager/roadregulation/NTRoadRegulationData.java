/*
 * Plain value holder for one road regulation entry: its location, restriction type, validity
 * dates, days of the week, time range, name, priority and vehicle limits. The setters are
 * package-private, so only classes in this package fill it, while the public getters expose it to
 * readers such as the icon lookup. Nothing is validated: lists and pairs are stored as given,
 * object fields stay null until set, and the priority is 0 until set. The restriction type and the
 * presence of a time range are the two fields that decide which icon image is shown.
 */
package com.sysazo.components.map3.render.manager.roadregulation;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.common.MapScaleUtils.RestrictionType;
import com.sysazo.components.map3.geo.StringPair;
import com.sysazo.components.map3.geo.TextPair;

import java.util.List;

/**
 * 道路規制のデータを保持するクラス。
 */
public class NTRoadRegulationData {

    /**
     * 位置。
     */
    private NTGeoLocation mLocation;

    /**
     * 規制タイプ。
     */
    private RestrictionType mRegulationType;

    /**
     * 有効期間。
     */
    private StringPair mDateRange;

    /**
     * 有効曜日一覧。
     */
    private List<String> mDayOfWeekList;

    /**
     * 有効時間帯。
     */
    private TextPair mTimeRange;

    /**
     * 規制名称。
     */
    private String mRegulationName;

    /**
     * 優先度。
     */
    private int mPriority;

    /**
     * 車種。
     */
    private String mCarType;

    /**
     * 最大積載量。
     */
    private String mMaxLoad;

    /**
     * 最大幅。
     */
    private String mWidth;

    /**
     * 最大高。
     */
    private String mHeight;

    /**
     * 最大重量。
     */
    private String mWeight;

    /**
     * 最大長さ。
     */
    private String mLength;


    /**
     * The vehicle limit fields are kept as raw strings; nothing here parses them or checks their
     * units.
     */
    public String getCarType() {
        return mCarType;
    }

    public StringPair getDateRange() {
        return mDateRange;
    }

    public List<String> getDayOfWeekList() {
        // Returns the stored list itself, so a caller that changes it also changes this object.
        return mDayOfWeekList;
    }

    public String getHeight() {
        return mHeight;
    }

    public String getLength() {
        return mLength;
    }

    /**
     * @return 位置。
     */
    public NTGeoLocation getLocation() {
        return mLocation;
    }

    public String getMaxLoad() {
        return mMaxLoad;
    }

    /**
     * Returns 0 when setPriority was never called.
     */
    public int getPriority() {
        return mPriority;
    }

    public String getRegulationName() {
        return mRegulationName;
    }

    /**
     * @return 規制タイプ。
     */
    public RestrictionType getRegulationType() {
        // Key that NTRoadRegulationIconGroup uses to find the icon entry for this data.
        return mRegulationType;
    }

    /**
     * NTRoadRegulationDetailIcon.isTarget checks only whether this value is null, and that check
     * picks between detail icons; the date range plays no part in it.
     */
    public TextPair getTimeRange() {
        return mTimeRange;
    }

    public String getWeight() {
        return mWeight;
    }

    public String getWidth() {
        return mWidth;
    }

    void setCarType(String carType) {
        this.mCarType = carType;
    }

    void setDateRange(StringPair dateRange) {
        this.mDateRange = dateRange;
    }

    void setDayOfWeekList(List<String> dayOfWeekList) {
        // Keeps the reference it is given, so later changes to the list show up here.
        this.mDayOfWeekList = dayOfWeekList;
    }

    void setHeight(String height) {
        this.mHeight = height;
    }

    void setLength(String length) {
        this.mLength = length;
    }

    void setLocation(NTGeoLocation location) {
        this.mLocation = location;
    }

    void setMaxLoad(String maxLoad) {
        this.mMaxLoad = maxLoad;
    }

    void setPriority(int priority) {
        this.mPriority = priority;
    }

    void setRegulationName(String regulationName) {
        this.mRegulationName = regulationName;
    }

    /**
     * Sets the value that getRegulationType returns, even though the method names differ.
     */
    void setRoadRegulationType(RestrictionType regulationType) {
        this.mRegulationType = regulationType;
    }

    void setTimeRange(TextPair timeRange) {
        this.mTimeRange = timeRange;
    }

    void setWeight(String weight) {
        this.mWeight = weight;
    }

    void setWidth(String width) {
        this.mWidth = width;
    }

}
