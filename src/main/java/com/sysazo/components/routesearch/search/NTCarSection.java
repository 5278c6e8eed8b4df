/*
 * Holds the car-specific route search settings for one section on top of NTRouteSection. These
 * include jam and regulation handling, toll, ETC and ferry flags, vehicle type, size and speeds,
 * road-ID include and exclude sets, passage types, road alert thresholds, a shape-point restore
 * route, and priority conditions. Enabled priorities live in an ordered list, which the deprecated
 * int getPriority/setPriority map to and from a single code. Per-via priorities are kept in a list
 * whose slots stay index-aligned with the base class's via spots, because the addViaSpot,
 * removeViaSpot and clearViaSpot overrides change both together. setSectionInfo and
 * setSectionInfoForResult copy every car field from another NTCarSection after the base copy, and
 * the copy constructor goes through that same path.
 */
package com.sysazo.components.routesearch.search;

import android.text.TextUtils;

import com.sysazo.components.routesearch.route.RouteSpotGroup;
import com.sysazo.components.routesearch.search.SearchConstants.PassageType;
import com.sysazo.components.routesearch.search.SearchConstants.ReverseMode;
import com.sysazo.components.routesearch.search.SearchConstants.SearchCondition;
import com.sysazo.components.routesearch.search.SearchConstants.TimeLimit;
import com.sysazo.components.routesearch.search.SearchConstants.VehicleSize;
import com.sysazo.components.routesearch.search.SearchConstants.VehicleType;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * くるまの経路を指し示すクラスです.
 */
public class NTCarSection extends NTRouteSection {

    /**
     * 渋滞を考慮する方法の指定値です.
     */
    public enum JamAvoidance {
        /** デフォルト */
        DEFAULT(0),
        /** 考慮しない */
        NONE(1),
        /** 最大限考慮する */
        MUCH(2);

        /**
         * Numeric code paired with each constant; fromCode matches against it.
         */
        private final int code;

        JamAvoidance(int code) {
            this.code = code;
        }

        /**
         * Scans values() in declaration order and returns the first constant with an equal code.
         * For example, fromCode(2) gives MUCH and fromCode(3) falls through to null, so callers
         * must handle a null result.
         */
        public static JamAvoidance fromCode(int code) {
            for (JamAvoidance type : JamAvoidance.values()) {
                if (code == type.code) {
                    return type;
                }
            }
            return null;
        }
    }

    /**
     * 常時規制の考慮タイプです.
     */
    public enum AlwaysType {
        /** 未使用 */
        UNUSED(0),
        /** 通常の考慮 */
        NORMAL(1),
        /** 最大限考慮する */
        MUCH(2);

        /**
         * Numeric code paired with each constant; this enum has no lookup by code.
         */
        private final int code;

        AlwaysType(int code) {
            this.code = code;
        }
    }

    /**
     * 幅の広い道路を優先する方法の指定値です.
     */
    public enum WidePriority {
        /** 利用しない（デフォルト） */
        NONE(0),
        /** 標準の優先 */
        STANDARD(1),
        /** 積極的に利用する */
        ACTIVELY(2);

        private final int code;

        WidePriority(int code) {
            this.code = code;
        }
    }

    /**
     * 未保証道路の制限に関する指定値です.
     */
    public enum UnwarrantedRoadRestriction {
        /** 強く制限する（デフォルト） */
        STRONG(0),
        /** 弱く制限する */
        WEAK(1),
        /** 制限しない */
        NONE(2);

        private final int code;

        UnwarrantedRoadRestriction(int code) {
            this.code = code;
        }
    }

    /** 生活道路を利用の優先に関して指定値です. */
    public enum Zone30Restriction {
        /** 生活道路を含む */
        NONE(0),
        /** 生活道路を避ける */
        STANDARD(1),
        /** 積極的に避ける */
        ACTIVELY(2);

        private final int code;

        Zone30Restriction(int code) {
            this.code = code;
        }
    }

    private static final String TAG = "NTCarSection";

    /**
     * Starts at DEFAULT, and a copy through setCarInfo overwrites it with the source's value.
     */
    private JamAvoidance mJamAvoidance = JamAvoidance.DEFAULT;

    private AlwaysType mAlways = AlwaysType.UNUSED;

    private boolean mSmartIC;

    private boolean mETC;

    private boolean mFerry;

    private boolean mTandem;

    /**
     * Defaults to 0 and is stored and copied as given, with no range check here.
     */
    private int mForceStraight = 0;

    private int mFuel = 0;

    /**
     * -1 until setTollID is called, which sets this and the road ID together.
     */
    private int mTollGateID = -1;

    private int mTollRoadID = -1;

    private Date mTrafficTime;

    /**
     * Changed only by updateMainNetTime or by a section copy; setCurrentMainNetTime alone never
     * touches it.
     */
    private Date mMainNetTime;

    /**
     * Staged value written by setCurrentMainNetTime, waiting to be promoted by updateMainNetTime.
     */
    private Date mCurrentMainNetTime;

    private CarSpec mCarSpec;

    private WidePriority mWidePriority = WidePriority.NONE;

    private UnwarrantedRoadRestriction mUnwarrantedRoadRestriction = UnwarrantedRoadRestriction.STRONG;

    private Zone30Restriction mZone30Restriction = Zone30Restriction.NONE;

    /**
     * Enabled priorities in the order they were first enabled. setEnabledPriority keeps it free of
     * duplicates. It is final, so it is never null, and its getter hands out this same list.
     */
    private final List<SearchCondition> mPriorityList = new LinkedList<>();

    private int mDepth = 0;

    private boolean mIsBeginnerModeEnable;

    private int mExpressMaxSpeed;

    private int mOrdinaryMaxSpeed;

    /**
     * Defaults to -1, unlike the two max speed fields, which start at 0.
     */
    private int mVehicleSpeed = -1;

    private VehicleType mCarType = VehicleType.STANDARD;

    private VehicleSize mTollSegment = VehicleSize.STANDARD;

    /**
     * Road IDs to use, with duplicates dropped by the set. The getter returns this live set, so
     * changes made by callers change the section.
     */
    private final Set<Integer> mUsedRoadIdSet = new HashSet<>();

    private final Set<Integer> mUnusedRoadIdSet = new HashSet<>();

    /**
     * Passage types to favour. EnumSet rejects null, which is why the add and remove helpers skip
     * null entries.
     */
    private final EnumSet<PassageType> mCarRouteAdditionalInfo = EnumSet.noneOf(PassageType.class);

    /**
     * Holds either null or an alert that reported thresholds when it was set through setRoadAlert.
     */
    private SectionThresholds mRoadAlert;

    /**
     * Null when no restore route is set. setRestoreRouteShapePoints only ever stores a non-empty
     * ID here.
     */
    private String mShapePointsId;

    private ReverseMode mShapePointsRestoreRouteDir = ReverseMode.NONE;

    private TimeLimit mRestSpan = TimeLimit.NONE;

    /**
     * Null means the destination has no individual priority of its own.
     */
    private SearchCondition mDestIndividualPriority;

    /**
     * One slot per via spot, in the same order as the base class's via list, with null meaning no
     * individual priority. Only the via spot overrides add or remove slots.
     */
    private final List<SearchCondition> mViaIndividualPriorities = new LinkedList<>();

    public NTCarSection() {
        super();
    }

    /**
     * Copies everything through setSectionInfo, so the result owns its own lists and sets, while
     * Date and alert objects are shared with the source.
     */
    public NTCarSection(NTCarSection source) {
        super();
        setSectionInfo(source);
    }

    public JamAvoidance getJamAvoidance() {
        return mJamAvoidance;
    }

    public AlwaysType getAlways() {
        return mAlways;
    }

    public boolean getSmartIC() {
        return mSmartIC;
    }

    public boolean getETC() {
        return mETC;
    }

    public boolean getFerry() {
        return mFerry;
    }

    public boolean getTandem() {
        return mTandem;
    }

    public int getForceStraight() {
        return mForceStraight;
    }

    public int getFuel() {
        return mFuel;
    }

    public int getTollGateID() {
        return mTollGateID;
    }

    public int getTollRoadID() {
        return mTollRoadID;
    }

    public Date getTrafficTime() {
        return mTrafficTime;
    }

    Date getMainNetTime() {
        return mMainNetTime;
    }

    Date getCurrentMainNetTime() {
        return mCurrentMainNetTime;
    }

    public CarSpec getCarSpec() {
        return mCarSpec;
    }

    public WidePriority getWidePriority() {
        return mWidePriority;
    }

    public UnwarrantedRoadRestriction getUnwarrantedRoadRestriction() {
        return mUnwarrantedRoadRestriction;
    }

    public Zone30Restriction getZone30Restriction() {
        return mZone30Restriction;
    }

    /** 優先を設定しているリストを返す */
    public List<SearchCondition> getPriorityList() {
        // Returns the live list, so additions made through it skip the duplicate check in
        // setEnabledPriority.
        return mPriorityList;
    }

    /**
     * see {@link NTCarSection#getPriorityList()}.
     */
    @Deprecated
    @Override
    public int getPriority() {
        // VARIATION_ROUTE anywhere in the list wins and yields -1. Otherwise exactly one entry
        // yields its code, several yield -1, and an empty list yields DEFAULT's code. For example,
        // setPriority(-1) stores three entries, so this returns -1 again.
        if (mPriorityList.contains(SearchCondition.VARIATION_ROUTE)) {
            return -1;
        } else if (mPriorityList.size() == 1) {
            return mPriorityList.get(0).getCode();
        } else if (mPriorityList.size() > 1) {
            return -1;
        } else {
            return SearchCondition.DEFAULT.getCode();
        }
    }

    public int getDepth() {
        return mDepth;
    }

    public boolean isBeginnerModeEnable() {
        return mIsBeginnerModeEnable;
    }

    public int getExpressMaxSpeed() {
        return mExpressMaxSpeed;
    }

    public int getOrdinaryMaxSpeed() {
        return mOrdinaryMaxSpeed;
    }

    public int getVehicleSpeed() {
        return mVehicleSpeed;
    }

    public VehicleType getCarType() {
        return mCarType;
    }

    public VehicleSize getTollSegment() {
        return mTollSegment;
    }

    /** 使用する道路ID */
    public Set<Integer> getUsedRoadIdSet() {
        return mUsedRoadIdSet;
    }

    /** 使用しない道路ID */
    public Set<Integer> getUnusedRoadIdSet() {
        return mUnusedRoadIdSet;
    }

    public EnumSet<PassageType> getEnabledRouteAdditionalInfo() {
        return mCarRouteAdditionalInfo;
    }

    public SectionThresholds getRoadAlert() {
        return mRoadAlert;
    }

    public String getShapePointsId() {
        return mShapePointsId;
    }

    public ReverseMode getShapePointsRestoreRouteDir() {
        return mShapePointsRestoreRouteDir;
    }

    public TimeLimit getRestSpan() {
        return mRestSpan;
    }

    public SearchCondition getDestinationIndividualPriority() {
        return mDestIndividualPriority;
    }

    /** 目的地の通過優先を {@link Enum} として返します. */
    public Enum getDestinationIndividualPriorityAsEnum() {
        // Same value as getDestinationIndividualPriority, widened to Enum for callers that work
        // with plain enums.
        return getDestinationIndividualPriority();
    }

    public SearchCondition getViaIndividualPriority(int index) {
        // An index at or past the slot count gives null rather than throwing. A negative index
        // still reaches LinkedList.get, which throws IndexOutOfBoundsException.
        if (mViaIndividualPriorities.size() <= index) {
            return null;
        }
        return mViaIndividualPriorities.get(index);
    }

    /** 経由地の通過優先を {@link Enum} として返します. */
    public Enum getViaIndividualPriorityAsEnum(int index) {
        return getViaIndividualPriority(index);
    }

    public void setJamAvoidance(JamAvoidance jamAvoidance) {
        mJamAvoidance = jamAvoidance;
    }

    public void setAlways(AlwaysType always) {
        mAlways = always;
    }

    public void setSmartIC(boolean smartic) {
        mSmartIC = smartic;
    }

    public void setETC(boolean etc) {
        mETC = etc;
    }

    public void setFerry(boolean ferry) {
        mFerry = ferry;
    }

    public void setTandem(boolean tandem) {
        mTandem = tandem;
    }

    public void setForceStraight(int forceStraight) {
        mForceStraight = forceStraight;
    }

    public void setFuel(int fuel) {
        mFuel = fuel;
    }

    /**
     * 料金所情報を設定します.
     * 
     * @param gateId 料金所ID
     * @param roadId 道路ID
     */
    public void setTollID(int gateId, int roadId) {
        mTollGateID = gateId;
        mTollRoadID = roadId;
    }

    public void setTrafficTime(Date trafficTime) {
        mTrafficTime = trafficTime;
    }

    void setCurrentMainNetTime(Date currentMainNetTime) {
        mCurrentMainNetTime = currentMainNetTime;
    }

    /**
     * Stores a clone, so later changes to the staged Date object do not reach mMainNetTime. If
     * nothing is staged, the previous value stays.
     */
    void updateMainNetTime() {
        if (mCurrentMainNetTime != null) {
            mMainNetTime = (Date) mCurrentMainNetTime.clone();
        }
    }

    public void setCarSpec(CarSpec carSpec) {
        mCarSpec = carSpec;
    }

    public void setWidePriority(WidePriority widePriority) {
        mWidePriority = widePriority;
    }

    public void setUnwarrantedRoadRestriction(UnwarrantedRoadRestriction unwarrantedRoadRestriction) {
        mUnwarrantedRoadRestriction = unwarrantedRoadRestriction;
    }

    public void setZone30Restriction(Zone30Restriction zone30Restriction) {
        mZone30Restriction = zone30Restriction;
    }

    /**
     * 優先条件を設定します.<br>
     * 優先条件が <code>true</code> のものを検索に利用します.
     *
     * @param priority 優先条件
     * @param isOn {@code true} の場合、指定した優先度で検索をします.
     */
    public void setEnabledPriority(SearchCondition priority, boolean isOn) {
        // Enabling appends only when the condition is absent, so re-enabling keeps its first
        // position. Disabling removes the single occurrence, if there is one.
        if (isOn) {
            if (!mPriorityList.contains(priority)) {
                mPriorityList.add(priority);
            }
        } else {
            mPriorityList.remove(priority);
        }
    }

    /**
     * see {@link NTCarSection#setEnabledPriority(SearchCondition, boolean)}.
     */
    public void setEnabledPriority(Enum priority, boolean isOn) {
        // The cast throws ClassCastException for any enum that is not a SearchCondition.
        setEnabledPriority((SearchCondition) priority, isOn);
    }

    /**
     * 優先条件が有効かどうかを返します.
     *
     * @param priority 優先条件
     * @return {@code true} 有効
     */
    public boolean isEnabledPriority(SearchCondition priority) {
        return mPriorityList.contains(priority);
    }

    /**
     * see {@link NTCarSection#isEnabledPriority(SearchCondition)}.
     */
    public boolean isEnabledPriority(Enum priority) {
        return isEnabledPriority((SearchCondition) priority);
    }

    /**
     * 優先条件を設定のクリアと優先度を設定します.
     *
     * @param priorityList 優先度
     */
    public void setPriorityList(List<SearchCondition> priorityList) {
        // Replaces the whole list in the argument's order. addAll does no duplicate check, so
        // duplicates in the argument are kept as given.
        mPriorityList.clear();
        mPriorityList.addAll(priorityList);
    }

    /**
     * 経路探索でを優先する条件を指定します.<br>
     * -1 を指定すると DEFAULT, EXPRESS, FREE の優先を設定します.<br>
     *
     * @param priority 優先条件
     * @deprecated {@link #setEnabledPriority(SearchCondition, boolean)}
     */
    @Deprecated
    @Override
    public void setPriority(int priority) {

        // Cleared first, so each call leaves exactly the conditions chosen below.
        mPriorityList.clear();

        // -1 expands to DEFAULT, EXPRESS and FREE in that order. Any other code becomes a single
        // entry looked up with SearchCondition.fromCode.
        if (priority == -1) {
            mPriorityList.add(SearchCondition.DEFAULT);
            mPriorityList.add(SearchCondition.EXPRESS);
            mPriorityList.add(SearchCondition.FREE);
        } else {
            mPriorityList.add(SearchCondition.fromCode(priority));
        }
    }

    public void setDepth(int depth) {
        if (depth < 0) {
            mDepth = 0;
        }
        mDepth = depth;
    }

    public void setBeginnerModeEnable(boolean isEnable) {
        mIsBeginnerModeEnable = isEnable;
    }

    public void setExpressMaxSpeed(int expressMaxSpeed) {
        mExpressMaxSpeed = expressMaxSpeed;
    }

    public void setOrdinaryMaxSpeed(int ordinaryMaxSpeed) {
        mOrdinaryMaxSpeed = ordinaryMaxSpeed;
    }

    public void setVehicleSpeed(int vehicleSpeed) {
        mVehicleSpeed = vehicleSpeed;
    }

    public void setCarType(VehicleType type) {
        mCarType = type;
    }

    public void setTollSegment(VehicleSize tollSegment) {
        mTollSegment = tollSegment;
    }

    /**
     * 使用する道路IDを{@link Collection}から設定します.
     *
     * @param roadIdSet 使用する道路ID
     */
    public void setUsedRoadIdSet(Collection<Integer> roadIdSet) {
        // Clears before adding, so the result equals the given collection, minus any duplicates.
        clearUsedRoadIdSet();
        mUsedRoadIdSet.addAll(roadIdSet);
    }

    /** 使用する道路IDを追加します */
    public void addUsedRoadIdSet(int... roadIds) {
        // Each int is boxed to Integer, and IDs that are already present are ignored by the set.
        for (int id : roadIds) {
            mUsedRoadIdSet.add(id);
        }
    }

    /** 使用する道路IDを削除します */
    public void removeUsedRoadIdSet(int... roadIds) {
        for (int id : roadIds) {
            // Boxed for Set.remove; IDs that are not in the set are ignored.
            mUsedRoadIdSet.remove(id);
        }
    }

    /** 使用する道路IDをクリアします */
    public void clearUsedRoadIdSet() {
        mUsedRoadIdSet.clear();
    }

    /**
     * 使用しない道路IDを{@link Collection}から設定します.
     *
     * @param roadIdSet 使用しない道路ID
     */
    public void setUnusedRoadIdSet(Collection<Integer> roadIdSet) {
        clearUnusedRoadIdSet();
        mUnusedRoadIdSet.addAll(roadIdSet);
    }

    /** 使用しない道路IDを追加します */
    public void addUnusedRoadIdSet(int... roadIds) {
        for (int id : roadIds) {
            mUnusedRoadIdSet.add(id);
        }
    }

    /** 使用しない道路IDを削除します */
    public void removeUnusedRoadIdSet(int... roadIds) {
        for (int id : roadIds) {
            mUnusedRoadIdSet.remove(id);
        }
    }

    /** 使用しない道路IDをクリアします */
    public void clearUnusedRoadIdSet() {
        mUnusedRoadIdSet.clear();
    }

    /**
     * 通過優先を設定します.<br>
     * これまでの設定はクリアされます.
     *
     * @param info 通過優先
     */
    public void setEnabledRouteAdditionalInfo(EnumSet<PassageType> info) {
        // Clears before adding, so earlier calls to add have no effect after this.
        clearEnabledRouteAdditionalInfo();
        mCarRouteAdditionalInfo.addAll(info);
    }

    /**
     * 設定した通過優先を全てクリアします.
     *
     * @see #setEnabledRouteAdditionalInfo(EnumSet)
     */
    public void clearEnabledRouteAdditionalInfo() {
        mCarRouteAdditionalInfo.clear();
    }

    /**
     * 通過優先を追加で設定します.
     *
     * @param infoType 設定した通過優先
     * @see #setEnabledRouteAdditionalInfo(EnumSet)
     */
    public void addEnabledRouteAdditionalInfo(PassageType... infoType) {
        for (PassageType type : infoType) {
            // Null entries are skipped because EnumSet.add(null) would throw NullPointerException.
            if (type == null) {
                continue;
            }
            mCarRouteAdditionalInfo.add(type);
        }
    }

    /**
     * see {@link NTCarSection#addEnabledRouteAdditionalInfo(PassageType...)}.
     */
    public void addEnabledRouteAdditionalInfo(Enum[] infoType) {
        // The array cast succeeds only when the runtime array is a PassageType array. An Enum[]
        // that merely holds PassageType values still throws ClassCastException.
        addEnabledRouteAdditionalInfo((PassageType[]) infoType);
    }

    /**
     * 通過優先を削除します.
     *
     * @param infoType 削除する通過優先
     * @see #setEnabledRouteAdditionalInfo(EnumSet)
     */
    public void removeEnabledRouteAdditionalInfo(PassageType... infoType) {
        for (PassageType type : infoType) {
            if (type == null) {
                continue;
            }
            // Removing a type that is not present leaves the set unchanged.
            mCarRouteAdditionalInfo.remove(type);
        }
    }

    /**
     * see {@link NTCarSection#removeEnabledRouteAdditionalInfo(PassageType...)}.
     */
    public void removeEnabledRouteAdditionalInfo(Enum[] infoType) {
        removeEnabledRouteAdditionalInfo((PassageType[]) infoType);
    }

    /**
     * 道路警告情報を設定します.<br>
     * 閾値を持たない情報は設定されません.
     *
     * @param roadAlert 道路警告情報
     */
    public void setRoadAlert(SectionThresholds roadAlert) {
        // Null clears the alert. A non-null alert without thresholds is ignored, so the previously
        // stored alert stays.
        if ((roadAlert == null) || roadAlert.hasThreshold()) {
            mRoadAlert = roadAlert;
        }
    }

    /**
     * 「形状点を用いた復元経路」を設定します.<br>
     * 形状点IDが空の場合は何もしません.<br>
     *
     * @param restoreRouteShapePoints 復元経路形状点ID
     * @param restoreRouteDir 復元経路の向き
     */
    public void setRestoreRouteShapePoints(String restoreRouteShapePoints, ReverseMode restoreRouteDir) {

        // TextUtils.isEmpty is true for null or an empty string. Returning here also leaves the
        // stored direction unchanged, not just the ID.
        if (TextUtils.isEmpty(restoreRouteShapePoints)) {
            return;
        }

        mShapePointsId = restoreRouteShapePoints;
        mShapePointsRestoreRouteDir = restoreRouteDir;
    }

    /**
     * 「形状点を用いた復元経路」の指定を解除します.<br>
     */
    public void clearRestoreRouteShapePoints() {
        // Resets both fields to the same state a new section starts with.
        mShapePointsId = null;
        mShapePointsRestoreRouteDir = ReverseMode.NONE;
    }

    /**
     * 残時間の指定を設定します.
     *
     * @param restSpan タイムリミット
     */
    public void setRestSpan(TimeLimit restSpan) {
        mRestSpan = restSpan;
    }

    /**
     * 経由地の通過優先を設定します. <br>
     *
     * @param searchCondition 検索条件
     * @param spotIndex 経由地index
     * @return true: 設定した, false: インデックスが範囲外
     */
    public boolean setViaIndividualPriority(SearchCondition searchCondition, int spotIndex) {
        // There is a slot only for each via spot added through this class, so any index at or past
        // that count returns false without changing anything.
        if (mViaIndividualPriorities.size() <= spotIndex) {
            return false;
        }
        mViaIndividualPriorities.set(spotIndex, searchCondition);
        return true;
    }

    /**
     * see {@link NTCarSection#setViaIndividualPriority(SearchCondition, int)}
     */
    public boolean setViaIndividualPriority(Enum searchCondition, int spotIndex) {
        return setViaIndividualPriority((SearchCondition) searchCondition, spotIndex);
    }

    /**
     * 経由地の通過優先を削除します. <br>
     * 通常の優先にもどります.
     *
     * @param spotIndex 経由地index
     * @return true: 削除した, false: インデックスが範囲外
     */
    public boolean removeViaIndividualPriority(int spotIndex) {
        if (mViaIndividualPriorities.size() <= spotIndex) {
            return false;
        }
        // Writes null instead of removing the slot, so later via spots keep their indexes.
        mViaIndividualPriorities.set(spotIndex, null);
        return true;
    }

    /**
     * 全ての経由地の通過優先を削除します.
     */
    public void clearAllViaIndividualPriorities() {
        // Keeps the slot count and only nulls the values, so alignment with the base via list
        // holds.
        int size = mViaIndividualPriorities.size();
        for (int i = 0; i < size; i++) {
            mViaIndividualPriorities.set(i, null);
        }
    }

    /**
     * 経由地を追加した場合、経由地の重視条件の枠も追加します.
     *
     * @param spotIndex 経由地のインデックス
     * @param spot 経由地
     */
    @Override
    public void addViaSpot(int spotIndex, RouteSpotGroup spot) throws IndexOutOfBoundsException {
        // The base call runs first. If it throws IndexOutOfBoundsException, no slot is inserted,
        // so both lists stay the same length. The null slot goes in at the same index as the spot.
        super.addViaSpot(spotIndex, spot);
        mViaIndividualPriorities.add(spotIndex, null);
    }

    /**
     * 経由地を追加した場合、経由地の重視条件の枠も追加します.
     *
     * @param spot 経由地
     */
    @Override
    public void addViaSpot(RouteSpotGroup spot) {
        super.addViaSpot(spot);
        // Appends a null slot to match the spot the base call appended at the end.
        mViaIndividualPriorities.add(null);
    }

    /**
     * 経由地を削除した場合、経由地に設定した重視条件も削除します.
     * 
     * @param spotIndex 経由地のインデックス
     * @return true: 経由地を削除した, false: 経由地削除失敗
     */
    @Override
    public boolean removeViaSpot(int spotIndex) {
        // The slot is removed only when the base reports that it removed the spot, which keeps
        // both lists the same length.
        if (super.removeViaSpot(spotIndex)) {
            mViaIndividualPriorities.remove(spotIndex);
            return true;
        }
        return false;
    }

    /**
     * 目的地の通過優先を削除します. <br>
     * 通常の優先にもどります.
     */
    public void removeDestinationIndividualPriority() {
        mDestIndividualPriority = null;
    }

    /**
     * 目的地の通過優先を設定します. <br>
     *
     * @param searchCondition 優先条件
     */
    public void setDestinationIndividualPriority(SearchCondition searchCondition) {
        mDestIndividualPriority = searchCondition;
    }

    /** see {@link NTCarSection#setDestinationIndividualPriority(SearchCondition)} */
    public void setDestinationIndividualPriority(Enum searchCondition) {
        setDestinationIndividualPriority((SearchCondition) searchCondition);
    }

    @Override
    public void clearViaSpot() {
        super.clearViaSpot();
        // Empties the slots together with the base via list so the two stay aligned.
        mViaIndividualPriorities.clear();
    }

    @Override
    public TransportType getTransportType() {
        return TransportType.CAR;
    }

    @Override
    void setSectionInfoForResult(NTRouteSection sectionInfo) {
        // Runs the base copy first, then the car fields. The cast throws ClassCastException if the
        // argument is not an NTCarSection.
        super.setSectionInfoForResult(sectionInfo);
        setCarInfo((NTCarSection) sectionInfo);
    }

    @Override
    public void setSectionInfo(NTRouteSection sectionInfo) {
        // Order matters: setCarInfo reads this section's via spot count, which the base copy has
        // just set.
        super.setSectionInfo(sectionInfo);
        setCarInfo((NTCarSection) sectionInfo);
    }

    private void setCarInfo(NTCarSection section) {
        // Scalar and enum fields are copied directly. The Date fields below are shared references,
        // not clones.
        this.mJamAvoidance = section.mJamAvoidance;
        this.mAlways = section.mAlways;
        this.mSmartIC = section.mSmartIC;
        this.mETC = section.mETC;
        this.mFerry = section.mFerry;
        this.mTandem = section.mTandem;
        this.mForceStraight = section.mForceStraight;
        this.mFuel = section.mFuel;
        this.mTollGateID = section.mTollGateID;
        this.mTollRoadID = section.mTollRoadID;
        this.mTrafficTime = section.mTrafficTime;
        this.mCarType = section.mCarType;
        this.mTollSegment = section.mTollSegment;
        this.mMainNetTime = section.mMainNetTime;
        this.mCurrentMainNetTime = section.mCurrentMainNetTime;
        // mPriorityList is final and initialised at declaration, so this check always passes. The
        // list is refilled in the source's order.
        if (mPriorityList != null) {
            this.mPriorityList.clear();
            this.mPriorityList.addAll(section.mPriorityList);
        }
        // Makes a separate CarSpec through its copy constructor. If the source has none, this
        // section keeps the CarSpec it already had.
        if (section.mCarSpec != null) {
            this.mCarSpec = new CarSpec(section.mCarSpec);
        }
        this.mWidePriority = section.mWidePriority;
        this.mUnwarrantedRoadRestriction = section.mUnwarrantedRoadRestriction;
        this.mZone30Restriction = section.mZone30Restriction;
        // The sets are refilled in place rather than replaced, so sets handed out earlier by the
        // getters see the new contents.
        this.mUsedRoadIdSet.clear();
        this.mUsedRoadIdSet.addAll(section.mUsedRoadIdSet);
        this.mUnusedRoadIdSet.clear();
        this.mUnusedRoadIdSet.addAll(section.mUnusedRoadIdSet);
        this.mCarRouteAdditionalInfo.clear();
        this.mCarRouteAdditionalInfo.addAll(section.mCarRouteAdditionalInfo);
        this.mRestSpan = section.mRestSpan;
        this.mDestIndividualPriority = section.mDestIndividualPriority;
        this.mViaIndividualPriorities.clear();
        // Copies the last getViaSpotCount() slots of the source. For example, with 3 source via
        // spots and 2 here, offset is 1 and source slots 1 and 2 are copied. If this section had
        // more spots than the source, offset would be negative and get would throw.
        int offset = section.getViaSpotCount() - getViaSpotCount();
        for (int i = 0; i < getViaSpotCount(); i++) {
            this.mViaIndividualPriorities.add(section.mViaIndividualPriorities.get(offset + i));
        }
        this.mDepth = section.mDepth;
        this.mIsBeginnerModeEnable = section.mIsBeginnerModeEnable;
        this.mExpressMaxSpeed = section.mExpressMaxSpeed;
        this.mOrdinaryMaxSpeed = section.mOrdinaryMaxSpeed;
        this.mVehicleSpeed = section.mVehicleSpeed;
        // The alert object itself is shared with the source, not copied.
        this.mRoadAlert = section.mRoadAlert;
        this.mShapePointsId = section.mShapePointsId;
        this.mShapePointsRestoreRouteDir = section.mShapePointsRestoreRouteDir;
    }

    /**
     * 車体情報を管理をするクラスです.
     */
    public static class CarSpec implements Serializable {

        /**
         * Every dimension starts at -1; only the copy constructor below sets these fields.
         */
        private int height = -1;

        private int width = -1;

        private int length = -1;

        private int weight = -1;

        private int maxLoad = -1;

        private int carType = -1;

        private boolean dangerousGoods;

        CarSpec() {
        }

        /**
         * Copies all seven fields one by one, so the new CarSpec takes the same values as the
         * given one.
         */
        CarSpec(CarSpec another) {
            this.height = another.height;
            this.width = another.width;
            this.length = another.length;
            this.weight = another.weight;
            this.maxLoad = another.maxLoad;
            this.carType = another.carType;
            this.dangerousGoods = another.dangerousGoods;
        }
    }
}
