/*
 * Holds the serializable conditions of one route search: an origin spot group, a destination spot
 * group and an ordered list of via spot groups. It also keeps options for time specification,
 * guidance, via ordering, rerouting and a request id. The origin and destination groups are final
 * objects that are never replaced; setters copy into them with copyFrom, while via groups are list
 * entries that are inserted, removed or cleared. setSectionInfo copies another section's spots and
 * options, and setSectionInfoForResult copies only names and flags from a result section onto the
 * existing spots, matching vias from the end of the result's list. getRegion derives a bounding
 * rectangle from all spot coordinates, and subclasses supply the transport type and the deprecated
 * priority.
 */
package com.sysazo.components.routesearch.search;

import com.sysazo.components.common.location.CenterSizeRect;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.routesearch.route.NTRouteSpotLocation;
import com.sysazo.components.routesearch.route.RouteSpotGroup;

import java.io.Serializable;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * ルート探索条件を定義するクラス.
 */
public abstract class NTRouteSection implements Serializable {

    /**
     * 時刻指定種類.
     */
    public enum SpecifyTimeType {
        /**
         * 出発時刻指定.
         */
        DEPATURE(0),
        /**
         * 到着時刻指定.
         */
        ARRIVAL(1),
        /**
         * 未指定.
         */
        UNUSED(2);

        private final int code;

        SpecifyTimeType(int code) {
            this.code = code;
        }
    }

    private static final String TAG = "NTRouteSection";
    /**
     * Final, so its identity never changes; getOriginSpot hands out this same object, and changes
     * a caller makes through it change this section.
     */
    private final RouteSpotGroup mOriginSpot;
    private final RouteSpotGroup mDestinationSpot;
    /**
     * Ordered via groups; positions in this list are the indexes used by addViaSpot(int, …) and
     * removeViaSpot.
     */
    private final List<RouteSpotGroup> mViaSpotList;
    private boolean mWithGuidance;
    /**
     * Starts as UNUSED in the constructor, so a fresh section has no time specification.
     */
    private SpecifyTimeType mSpecifyType;
    private Date mSpecifyDate;
    private String mOriginalRouteId;
    private boolean mIsViaOptimalOrder;
    private boolean mRerouteSection;
    private String mRouteIdForReroute;
    /**
     * Defaults to -1 and can only be changed through the package-private setRequestId.
     */
    private long mRequestId;
    /**
     * Transient, so a deserialized section always has a null tag.
     */
    private transient Object mTag;

    public NTRouteSection() {
        mOriginSpot = new RouteSpotGroup();
        mDestinationSpot = new RouteSpotGroup();
        mViaSpotList = new LinkedList<>();
        mSpecifyType = SpecifyTimeType.UNUSED;
        mRequestId = -1L;
    }

    /**
     * Starts from the defaults and then lets setSectionInfo copy spots and options; the reroute
     * flag, reroute route id, request id and tag keep their defaults.
     */
    public NTRouteSection(NTRouteSection copy) {
        this();
        setSectionInfo(copy);
    }

    /**
     * Copies only the non-spot options read by setSectionInfo and setSectionInfoForResult; the
     * Date reference is shared with the source, not cloned.
     */
    private void copyExcludeSpotInfo(NTRouteSection copy) {
        mSpecifyType = copy.mSpecifyType;
        mSpecifyDate = copy.mSpecifyDate;
        mWithGuidance = copy.mWithGuidance;
        mOriginalRouteId = copy.mOriginalRouteId;
        mIsViaOptimalOrder = copy.mIsViaOptimalOrder;
    }


    /**
     * 目的地を追加する.
     *
     * @param spot 目的地のスポット
     */
    public void addDestinationSpot(NTRouteSpotLocation spot) {
        mDestinationSpot.addSpot(spot);
    }

    /**
     * 出発地を追加する.
     *
     * @param spot 出発地のスポット
     */
    public void addOriginSpot(NTRouteSpotLocation spot) {
        mOriginSpot.addSpot(spot);
    }

    /**
     * 経由地を任意の指定位置に追加する.
     *
     * @param location 経由地情報
     * @param index    任意の経由地リストの位置
     * @see #addViaSpot(NTGeoLocation)
     */
    public void addViaSpot(int index, NTGeoLocation location) throws IndexOutOfBoundsException {
        // Wraps the location in a new one-spot group before inserting it.
        addViaSpot(index, new RouteSpotGroup(new NTRouteSpotLocation(location)));
    }

    /**
     * 経由地のスポットを任意の指定位置に追加する.
     *
     * @param spot  経由地情報
     * @param index 任意の経由地リストの位置
     * @see #addViaSpot(NTRouteSpotLocation)
     */
    public void addViaSpot(int index, NTRouteSpotLocation spot) throws IndexOutOfBoundsException {
        addViaSpot(index, new RouteSpotGroup(spot));
    }

    /**
     * 経由地のスポットリストを任意の指定位置に追加する.
     *
     * @param spotSet 経由地のスポットリスト
     * @param index   任意の経由地リストの位置
     * @see #addViaSpot(RouteSpotGroup)
     */
    public void addViaSpot(int index, RouteSpotGroup spotSet) throws IndexOutOfBoundsException {
        // List.add(index, …) accepts 0 through size inclusive, and index size appends; any other
        // index throws IndexOutOfBoundsException.
        mViaSpotList.add(index, spotSet);
    }

    /**
     * 経由地を追加する.
     *
     * @param location 経由地情報
     * @see #addViaSpot(NTRouteSpotLocation)
     */
    public void addViaSpot(NTGeoLocation location) {
        addViaSpot(new RouteSpotGroup(new NTRouteSpotLocation(location)));
    }

    /**
     * 経由地のスポットを追加する.
     *
     * @param spot 経由地のスポット
     * @see #addViaSpot(RouteSpotGroup)
     */
    public void addViaSpot(NTRouteSpotLocation spot) {
        addViaSpot(new RouteSpotGroup(spot));
    }

    /**
     * 経由地のスポットリストを追加する.
     *
     * @param spotSet 経由地のスポットリスト
     * @see #removeViaSpot
     */
    public void addViaSpot(RouteSpotGroup spotSet) {
        // Appends the group to the end of the list, after every existing via.
        mViaSpotList.add(spotSet);
    }

    /**
     * 経由地を全て削除する.
     */
    public void clearViaSpot() {
        mViaSpotList.clear();
    }

    /**
     * 目的地のスポットを取得する.
     *
     * @return 目的地のスポットリスト
     */
    public RouteSpotGroup getDestinationSpot() {
        return mDestinationSpot;
    }

    /**
     * 出発地のスポットを取得する.
     *
     * @return 出発地のスポットリスト
     */
    public RouteSpotGroup getOriginSpot() {
        return mOriginSpot;
    }

    public String getOriginalRouteId() {
        return mOriginalRouteId;
    }

    /**
     * 優先度を取得する.
     *
     * @return 優先度.
     */
    @Deprecated
    public abstract int getPriority();

    /**
     * この経路探索における経由地点など、含まれる場所を囲む矩形の領域を取得する。
     *
     * @return 領域の情報
     */
    public CenterSizeRect getRegion() {
        // Bounds start inverted, with max at Integer.MIN_VALUE and min at Integer.MAX_VALUE, so
        // the first valid spot sets both the min and the max of each axis.
        CenterSizeRect rect = new CenterSizeRect();
        int maxLng = Integer.MIN_VALUE;
        int minLng = Integer.MAX_VALUE;
        int maxLat = Integer.MIN_VALUE;
        int minLat = Integer.MAX_VALUE;

        // オリジン
        for (NTRouteSpotLocation spot : mOriginSpot.getSpots()) {
            int lng = spot.getLongitudeMillSec();
            int lat = spot.getLatitudeMillSec();

            // エラーチェック
            if (lng == -1 && lat == -1) {
                continue;
            }

            if (lng < minLng) {
                minLng = lng;
            }
            if (maxLng < lng) {
                maxLng = lng;
            }
            if (lat < minLat) {
                minLat = lat;
            }
            if (maxLat < lat) {
                maxLat = lat;
            }
        }

        // デスティネーション
        for (NTRouteSpotLocation spot : mDestinationSpot.getSpots()) {
            int lng = spot.getLongitudeMillSec();
            int lat = spot.getLatitudeMillSec();

            // エラーチェック
            if (lng == -1 && lat == -1) {
                continue;
            }

            if (lng < minLng) {
                minLng = lng;
            }
            if (maxLng < lng) {
                maxLng = lng;
            }
            if (lat < minLat) {
                minLat = lat;
            }
            if (maxLat < lat) {
                maxLat = lat;
            }
        }

        // 経由地
        for (int i = mViaSpotList.size() - 1; i >= 0; i--) {
            for (NTRouteSpotLocation spot : mViaSpotList.get(i).getSpots()) {
                int lng = spot.getLongitudeMillSec();
                int lat = spot.getLatitudeMillSec();

                // エラーチェック
                if (lng == -1 && lat == -1) {
                    continue;
                }

                if (lng < minLng) {
                    minLng = lng;
                }
                if (maxLng < lng) {
                    maxLng = lng;
                }
                if (lat < minLat) {
                    minLat = lat;
                }
                if (maxLat < lat) {
                    maxLat = lat;
                }
            }
        }

        // Size is set latitude first: for example, spots at (lat 100, lng 200) and (lat 300, lng
        // 260) give a size of 200 by 60.
        rect.size.set(maxLat - minLat, maxLng - minLng);
        // Same example: the center is (200, 230); int division truncates toward zero, so an odd
        // sum loses half a unit.
        rect.center.set((maxLat + minLat) / 2, (minLng + maxLng) / 2);

        return rect;
    }

    long getRequestId() {
        return mRequestId;
    }

    public String getRouteIdForReroute() {
        return mRouteIdForReroute;
    }

    /**
     * 時刻指定時にセットされた時刻を取得する.
     * <p>
     * 出発時刻・到着時刻のどちらを指定したかは、{@link #getSpecifyTimeType() getSpecifyTimeType}で取得する。
     * </p>
     *
     * @return 指定時刻
     */
    public Date getSpecifyTimeDate() {
        return mSpecifyDate;
    }

    /**
     * 設定されている時刻指定の種別を取得する.
     *
     * @return 時刻指定種別
     */
    public SpecifyTimeType getSpecifyTimeType() {
        return mSpecifyType;
    }

    /**
     * 任意の追加情報を取得する.
     *
     * @return 設定されたtag
     * @see #setTag(Object)
     */
    public Object getTag() {
        return mTag;
    }

    /**
     * この経路のトランスポートタイプを取得する。
     *
     * @return トランスポートタイプ
     */
    public abstract TransportType getTransportType();

    /**
     * 現在指定されている経由地数を取得する.
     *
     * @return 経由地数
     */
    public int getViaSpotCount() {
        return mViaSpotList.size();
    }

    /**
     * 指定された経由地スポットのリストを返す.
     *
     * @return 経由地スポットの変更不能なリスト
     */
    public List<RouteSpotGroup> getViaSpotList() {
        // Collections.unmodifiableList returns a read-only view that reflects later adds and
        // removes; the group objects inside it are still the live, mutable ones.
        return Collections.unmodifiableList(mViaSpotList);
    }

    /**
     * 経路誘導情報を含むかどうかを取得する.
     *
     * @return 経路誘導情報の有無
     */
    public boolean getWithGuidance() {
        return mWithGuidance;
    }

    /**
     * リルートセクションであるかどうかを取得する.
     *
     * @return リルートセクションである場合はtrue
     * @see #setRerouteSection(boolean)
     */
    public boolean isRerouteSection() {
        return mRerouteSection;
    }

    /**
     * 経由地の探索順序が最適順序であるかどうかを取得する.
     * <p>
     * 経由地の探索順序が指定順序の場合falseとして返す。<br>
     * 最適順序の場合trueとして返す。
     * </p>
     *
     * @return 経由地の探索順序が最適順序の場合はtrue、指定順序の場合はfalse
     * @see #setViaOptimalOrder(boolean)
     */
    public boolean isViaOptimalOrder() {
        return mIsViaOptimalOrder;
    }

    /**
     * 経由地を削除する.
     *
     * @param index 経由地スポットリストの番号
     * @return 削除できた時はtrue、それ以外はfalse
     * @see #addViaSpot(RouteSpotGroup)
     */
    public boolean removeViaSpot(int index) {
        // An index at or past the end returns false; a negative index is not caught here, so
        // LinkedList.remove throws IndexOutOfBoundsException.
        if (mViaSpotList.size() <= index) {
            return false;
        }
        // remove returns the removed element, so this is false only when a null group had been
        // stored at that index.
        if (mViaSpotList.remove(index) != null) {
            return true;
        }
        return false;
    }

    /**
     * 目的地を設定する.
     *
     * @param location 目的地
     */
    public void setDestinationSpot(NTGeoLocation location) {
        setDestinationSpot(new RouteSpotGroup(new NTRouteSpotLocation(location)));
    }

    /**
     * 目的地のスポットを設定する。
     *
     * @param spot 目的地のスポット
     * @see #setDestinationSpot(RouteSpotGroup)
     */
    public void setDestinationSpot(NTRouteSpotLocation spot) {
        setDestinationSpot(new RouteSpotGroup(spot));
    }

    /**
     * 目的地のスポットリストを設定する。
     *
     * @param spotSet 目的地のスポットリスト
     * @see #addDestinationSpot
     */
    public void setDestinationSpot(RouteSpotGroup spotSet) {
        // Copies into the existing final group instead of replacing it, so objects already
        // returned by getDestinationSpot see the new contents.
        mDestinationSpot.copyFrom(spotSet);
    }

    /**
     * 出発地を設定する.
     *
     * @param location 出発地
     */
    public void setOriginSpot(NTGeoLocation location) {
        setOriginSpot(new RouteSpotGroup(new NTRouteSpotLocation(location)));
    }

    /**
     * 出発地のスポットを設定する。
     *
     * @param spot 出発地のスポット
     */
    public void setOriginSpot(NTRouteSpotLocation spot) {
        setOriginSpot(new RouteSpotGroup(spot));
    }

    /**
     * 出発地のスポットリストを設定する。
     *
     * @param spotSet 出発地のスポットリスト
     * @see #addOriginSpot
     */
    public void setOriginSpot(RouteSpotGroup spotSet) {
        // Same copy-in-place rule as for the destination: the origin group object returned by
        // getOriginSpot stays the same.
        mOriginSpot.copyFrom(spotSet);
    }

    /**
     * 区間の元となったルートIDの設定.
     *
     * @param routeId 元になったルートID
     */
    public void setOriginalRouteId(String routeId) {
        mOriginalRouteId = routeId;
    }

    /**
     * 優先度を設定する.
     *
     * @param priority 優先度
     */
    @Deprecated
    public abstract void setPriority(int priority);

    /**
     * リクエストIDを設定する.
     * <p>
     * {@link #getRequestId()} にて設定したIDで判別可能。
     *
     * @param requestId リクエストID
     */
    void setRequestId(long requestId) {
        mRequestId = requestId;
    }

    /**
     * 区間がリルートセクションであるかを設定する
     *
     * @param isRerouteSection リルートの場合true、そうでなければfalse。
     */
    public void setRerouteSection(boolean isRerouteSection) {
        mRerouteSection = isRerouteSection;
    }

    public void setRouteIdForReroute(String routeId) {
        mRouteIdForReroute = routeId;
    }

    /**
     * 他のNTRouteSectionの内容で上書きする.
     *
     * @param section 上書きするデータ
     * @see #setSectionInfoForResult(NTRouteSection)
     */
    public void setSectionInfo(NTRouteSection section) {
        // Origin and destination are copied into the existing groups with copyFrom rather than by
        // taking references.
        mOriginSpot.copyFrom(section.mOriginSpot);
        mDestinationSpot.copyFrom(section.mDestinationSpot);
        // The list is cleared first, and each via is rebuilt with the RouteSpotGroup copy
        // constructor, so the two sections never hold the same via group objects.
        mViaSpotList.clear();
        for (RouteSpotGroup via : section.mViaSpotList) {
            mViaSpotList.add(new RouteSpotGroup(via));
        }
        // Copies the remaining options; the reroute flag, reroute route id, request id and tag of
        // this section are left unchanged.
        copyExcludeSpotInfo(section);
    }

    /**
     * 結果クラスの内容でセットされた結果専用の情報を上書きする
     */
    void setSectionInfoForResult(NTRouteSection section) {
        // 出発地
        RouteSpotGroup originFromResult = section.getOriginSpot();
        // The origin takes from, to and via names, link strength and icon name only; unlike the
        // destination and the vias, it gets no short name or ruby name.
        mOriginSpot.setFromName(originFromResult.getFromName());
        mOriginSpot.setToName(originFromResult.getToName());
        mOriginSpot.setViaName(originFromResult.getViaName());
        mOriginSpot.setLinkStrength(originFromResult.getLinkStrength());
        mOriginSpot.setIconName(originFromResult.getIconName());

        // 目的地
        RouteSpotGroup destinationFromResult = section.getDestinationSpot();
        mDestinationSpot.setFromName(destinationFromResult.getFromName());
        mDestinationSpot.setToName(destinationFromResult.getToName());
        mDestinationSpot.setViaName(destinationFromResult.getViaName());
        mDestinationSpot.setLinkStrength(destinationFromResult.getLinkStrength());
        mDestinationSpot.setShortName(destinationFromResult.getShortName());
        mDestinationSpot.setIconName(destinationFromResult.getIconName());
        mDestinationSpot.setRubyName(destinationFromResult.getRubyName());

        // 経由地
        List<RouteSpotGroup> viaListFromResult = section.getViaSpotList();
        // 結果側の経由地が多い場合は、その差分だけ後ろにずらして対応付ける
        int offsetOfVia = viaListFromResult.size() - mViaSpotList.size();
        for (int i = 0; i < mViaSpotList.size(); i++) {
            RouteSpotGroup via = mViaSpotList.get(i);
            RouteSpotGroup viaFromResult = viaListFromResult.get(offsetOfVia + i);
            via.setFromName(viaFromResult.getFromName());
            via.setToName(viaFromResult.getToName());
            via.setViaName(viaFromResult.getViaName());
            via.setLinkStrength(viaFromResult.getLinkStrength());
            via.setShortName(viaFromResult.getShortName());
            via.setIconName(viaFromResult.getIconName());
            via.setRubyName(viaFromResult.getRubyName());
            // The enabled and hidden flags are copied only for vias, not for origin or
            // destination.
            via.setEnabled(viaFromResult.isEnabled());
            via.setHidden(viaFromResult.isHidden());
        }

        // その他の項目(経由とか以外)
        copyExcludeSpotInfo(section);
        // Forced to false after copyExcludeSpotInfo, so the via optimal order value copied from
        // the result never survives.
        mIsViaOptimalOrder = false;
    }

    /**
     * 時刻指定を設定する.
     * <p>
     * 出発地を出発する時刻または目的地に到着すべき時刻を指定する。
     * </p>
     *
     * @param type 時刻種別
     * @param date 指定時刻
     */
    public void setSpecifyTime(SpecifyTimeType type, Date date) {
        // Sets type and date together; setSpecifyTimeDate and setSpecifyTimeType each change only
        // one of them.
        mSpecifyType = type;
        mSpecifyDate = date;
    }

    /**
     * 時刻指定を設定する.
     * <p>
     * 時刻種類は、現在のステータスを使用する。
     * </p>
     *
     * @param date 指定時刻
     * @see #setSpecifyTimeType(SpecifyTimeType)
     */
    public void setSpecifyTimeDate(Date date) {
        // Only the date changes; the stored type, UNUSED by default, stays as it was.
        mSpecifyDate = date;
    }

    /**
     * 時刻指定の種別を設定する.
     *
     * @param type 種別
     * @see #setSpecifyTime(SpecifyTimeType, java.util.Date)
     */
    public void setSpecifyTimeType(SpecifyTimeType type) {
        mSpecifyType = type;
    }

    /**
     * 任意の追加情報を設定する.
     *
     * @param tag 追加するtag情報
     */
    public void setTag(Object tag) {
        mTag = tag;
    }

    /**
     * 経由地の探索順序が最適順序であるかどうかを設定する.
     * <p>
     * 経由地の探索順序を指定順序とする場合falseで設定する。
     * </p>
     * <p>
     * 経由地の探索順序を最適順序とする場合trueで設定する。
     * </p>
     *
     * @param isViaOptimalOrder 経由地の探索順序が指定順序の場合はfalse、最適順序の場合はtrue
     */
    public void setViaOptimalOrder(boolean isViaOptimalOrder) {
        mIsViaOptimalOrder = isViaOptimalOrder;
    }

    /**
     * 経路誘導情報を含むかどうかを設定する.
     *
     * @param withGuidance 経路誘導情報を含むかどうか
     */
    public void setWithGuidance(boolean withGuidance) {
        mWithGuidance = withGuidance;
    }
}
