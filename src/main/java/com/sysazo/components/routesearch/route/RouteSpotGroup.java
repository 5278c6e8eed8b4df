/*
 * Groups route spot locations under shared display data: from, to and via names, short, ruby and
 * icon names, a link strength, and enabled and hidden flags. Every constructor starts from the
 * defaults set in the no-argument constructor. The copy constructor goes through copyFrom, which
 * resets this group and then copies each field from the source, building new spot objects via
 * setSpots. getSpots returns the live internal list, so adding to or clearing it through that
 * reference changes the group.
 */
package com.sysazo.components.routesearch.route;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * スポットグループクラス.<br>
 * 複数スポットをグループ化するクラス.<br>
 */
public class RouteSpotGroup implements Serializable {
    private static final String TAG = "e";
    /**
     * Created once in the constructor and never replaced; setSpots, clearSpots and addSpot all
     * change this same list.
     */
    private final List<NTRouteSpotLocation> spotLocations;

    public static enum LinkStrength {
        NONE(0),
        STRONG(1),
        WEAK(2);

        private final int code;

        private LinkStrength(int code) {
            this.code = code;
        }
    }

    private LinkStrength linkStrength;
    private String rubyName;
    private String shortName;
    private boolean enabled;
    private String fromName;
    private String toName;
    private String viaName;
    private String iconName;
    private boolean hidden;

    /** コンストラクタ. */
    public RouteSpotGroup() {
        spotLocations = new LinkedList<NTRouteSpotLocation>();
        fromName = null;
        toName = null;
        viaName = null;
        linkStrength = LinkStrength.NONE;
        enabled = true;
        shortName = null;
        rubyName = null;
        iconName = null;
        hidden = false;
    }

    /**
     * コンストラクタ.<br>
     *
     * @param spotLocation スポット情報
     */
    public RouteSpotGroup(NTRouteSpotLocation spotLocation) {
        this();
        // A null spot yields an empty group with default values rather than an error.
        if (spotLocation == null) {
            return;
        }
        spotLocations.add(spotLocation);
    }

    /**
     * コンストラクタ.<br>
     * 指定のスポットグループをコピーする.<br>
     *
     * @param spotGroup スポットグループ
     */
    public RouteSpotGroup(RouteSpotGroup spotGroup) {
        this();
        copyFrom(spotGroup);
    }

    public void setSpots(List<NTRouteSpotLocation> spotLocations) {
        // The list is emptied before the null check, so setSpots(null) leaves the group with no
        // spots.
        this.spotLocations.clear();
        if (spotLocations == null) {
            return;
        }
        for (NTRouteSpotLocation location : spotLocations) {
            // Each element is wrapped in a new NTRouteSpotLocation instead of storing the caller's
            // instance, unlike addSpot.
            this.spotLocations.add(new NTRouteSpotLocation(location));
        }
    }

    public void setFromName(String name) {
        // Null is ignored, so this setter and the to and via name setters cannot clear a name;
        // reset is what returns them to null.
        if (name != null) {
            fromName = name;
        }
    }

    /**
     * スポットグループに含まれるスポット情報の一覧取得.<br>
     *
     * @return スポット情報一覧
     */
    public List<NTRouteSpotLocation> getSpots() {
        return spotLocations;
    }

    /**
     * 先頭のスポット情報を取得.<br>
     *
     * @return 先頭のスポット情報
     */
    public NTRouteSpotLocation getFirstSpot() {
        // Returns null for an empty group instead of letting get(0) throw.
        if(spotLocations.isEmpty()) {
            return null;
        }
        return spotLocations.get(0);
    }

    public void setToName(String name) {
        if (name != null) {
            toName = name;
        }
    }

    /**
     * Restores the constructor defaults except rubyName and hidden, which it leaves as they are.
     */
    void reset() {
        clearSpots();
        fromName = null;
        toName = null;
        viaName = null;
        linkStrength = LinkStrength.NONE;
        enabled = true;
        shortName = null;
        iconName = null;
    }

    public void setViaName(String name) {
        if (name != null) {
            viaName = name;
        }
    }

    /**
     * スポット情報の追加.<br>
     *
     * @param spotLocation スポット情報
     */
    public void addSpot(NTRouteSpotLocation spotLocation) {
        if (spotLocation == null) {
            return;
        }
        // Stores the given object itself, so later changes the caller makes to it show up in this
        // group.
        spotLocations.add(spotLocation);
    }

    /** スポット情報のクリア. */
    public void clearSpots() {
        spotLocations.clear();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getFromName() {
        return fromName;
    }

    public void setRubyName(String name) {
        rubyName = name;
    }

    public String getToName() {
        return toName;
    }

    public void setIconName(String name) {
        iconName = name;
    }

    /**
     * 経由名の取得.
     * @return 経由名
     */
    public String getViaName() {
        return viaName;
    }

    /**
     * スポット間の接続強度の設定.<br>
     *
     * @param linkStrength スポット間の接続強度
     */
    public void setLinkStrength(LinkStrength linkStrength) {
        this.linkStrength = linkStrength;
    }

    /**
     * スポット間の接続強度の取得.<br>
     *
     * @return スポット間の接続強度
     */
    public LinkStrength getLinkStrength() {
        return linkStrength;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getShortName() {
        return shortName;
    }

    /**
     * ふりがなの取得.
     * @return ふりがな
     */
    public String getRubyName() {
        return rubyName;
    }

    /**
     * アイコンの取得.
     * @return アイコン名
     */
    public String getIconName() {
        return iconName;
    }

    /**
     * 非表示フラグを取得.<br>
     *
     * @return 非表示か
     */
    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * スポットグループのコピー.
     * @param spotGroup コピー元のスポットグループ
     */
    public void copyFrom(RouteSpotGroup spotGroup) {
        if (spotGroup == null) {
            // A null source leaves this group unchanged.
            return;
        }
        // Resetting first matters because the name setters skip null: if this group's fromName is
        // A and the source's is null, reset makes it null and setFromName(null) keeps it null,
        // whereas without reset A would survive.
        reset();
        setSpots(spotGroup.spotLocations);
        setFromName(spotGroup.fromName);
        setToName(spotGroup.toName);
        setViaName(spotGroup.viaName);
        setLinkStrength(spotGroup.linkStrength);
        setEnabled(spotGroup.enabled);
        setShortName(spotGroup.shortName);
        // rubyName and hidden, which reset does not touch, are overwritten here from the source,
        // so every field ends up matching it.
        setRubyName(spotGroup.rubyName);
        setIconName(spotGroup.iconName);
        setHidden(spotGroup.hidden);
    }
}
