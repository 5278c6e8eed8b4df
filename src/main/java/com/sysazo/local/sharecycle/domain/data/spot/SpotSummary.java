/*
 * Summary data of one spot as listed: code, node, name, reading, address, coordinate, category,
 * opening hours, tags, phone numbers, favorite registration time, share-cycle info and provider.
 * The main constructor rejects null for code, name, ruby, addressName and coord and stores all
 * fifteen values unchanged; no shown method alters them later. A second constructor takes a bit
 * mask that replaces chosen arguments with defaults before calling the main one, and the
 * no-argument constructor sets every bit, giving an instance that passes those null checks.
 * Equality, hash and text form cover all fifteen fields in declaration order.
 */
package com.sysazo.local.sharecycle.domain.data.spot;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.sysazo.local.sharecycle.domain.data.Coordinate;

import java.io.Serializable;
import java.util.List;

/**
 * スポットのサマリーデータ
 */
public final class SpotSummary implements Serializable {

    /** コード */
    private final String code;

    /** ノード */
    private final String node;

    /** 名称 */
    private final String name;

    /** よみ */
    private final String ruby;

    /** アドレス名(住所) */
    private final String addressName;

    /** 緯度経度 */
    private final Coordinate coord;

    /** カテゴリ */
    private final Category category;

    /** 営業時間 */
    private final OpeningHours openingHours;

    /** タグリスト */
    private final List<SpotTag> spotTags;

    /** 電話番号 */
    private final String phone;

    /** 電話番号表示用 */
    private final String displayPhone;

    /** お気に入り登録日時 */
    private final String favoriteRegisterTime;

    /** シェアサイクル情報 */
    private final ShareCycleInfo shareCycleInfo;

    /** スポットのシェアサイクル情報のサマリーデータ */
    private final SpotShareCycle spotShareCycle;

    /** プロバイダー */
    private final Provider provider;


    /**
     * Tags are kept as the list reference passed in, so later changes by the caller show through
     * getSpotTags, equals and hashCode.
     */
    public SpotSummary(String code, String node, String name, String ruby, String addressName,
                       Coordinate coord, Category category, OpeningHours openingHours,
                       List<SpotTag> spotTags, String phone, String displayPhone, String favoriteRegisterTime,
                       ShareCycleInfo shareCycleInfo, SpotShareCycle spotShareCycle, Provider provider) {
        // The five checks run before any assignment, so a failing argument leaves no partly filled
        // instance; node, phone, displayPhone and the remaining object fields may still be null.
        Intrinsics.checkParameterIsNotNull(code, "code");
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(ruby, "ruby");
        Intrinsics.checkParameterIsNotNull(addressName, "addressName");
        Intrinsics.checkParameterIsNotNull(coord, "coord");
        this.code = code;
        this.node = node;
        this.name = name;
        this.ruby = ruby;
        this.addressName = addressName;
        this.coord = coord;
        this.category = category;
        this.openingHours = openingHours;
        this.spotTags = spotTags;
        this.phone = phone;
        this.displayPhone = displayPhone;
        this.favoriteRegisterTime = favoriteRegisterTime;
        this.shareCycleInfo = shareCycleInfo;
        this.spotShareCycle = spotShareCycle;
        this.provider = provider;
    }

    public String getCode() {
        return code;
    }

    public String getNode() {
        return node;
    }

    public String getName() {
        return name;
    }

    public String getRuby() {
        return ruby;
    }

    public String getAddressName() {
        return addressName;
    }

    public Coordinate getCoord() {
        return coord;
    }

    public Category getCategory() {
        return category;
    }

    public OpeningHours getOpeningHours() {
        return openingHours;
    }

    public List<SpotTag> getSpotTags() {
        return spotTags;
    }

    public String getPhone() {
        return phone;
    }

    public String getDisplayPhone() {
        return displayPhone;
    }

    public String getFavoriteRegisterTime() {
        return favoriteRegisterTime;
    }

    public ShareCycleInfo getShareCycleInfo() {
        return shareCycleInfo;
    }

    public SpotShareCycle getSpotShareCycle() {
        return spotShareCycle;
    }

    public Provider getProvider() {
        return provider;
    }

    /**
     * Null-safe comparison of all fifteen fields, stopping at the first difference; Coordinate,
     * Category, OpeningHours, ShareCycleInfo, SpotShareCycle and Provider each decide their own
     * equality here.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SpotSummary)) return false;

        SpotSummary that = (SpotSummary) other;
        if (!Intrinsics.areEqual(this.code, that.code)) return false;
        if (!Intrinsics.areEqual(this.node, that.node)) return false;
        if (!Intrinsics.areEqual(this.name, that.name)) return false;
        if (!Intrinsics.areEqual(this.ruby, that.ruby)) return false;
        if (!Intrinsics.areEqual(this.addressName, that.addressName)) return false;
        if (!Intrinsics.areEqual(this.coord, that.coord)) return false;
        if (!Intrinsics.areEqual(this.category, that.category)) return false;
        if (!Intrinsics.areEqual(this.openingHours, that.openingHours)) return false;
        if (!Intrinsics.areEqual(this.spotTags, that.spotTags)) return false;
        if (!Intrinsics.areEqual(this.phone, that.phone)) return false;
        if (!Intrinsics.areEqual(this.displayPhone, that.displayPhone)) return false;
        if (!Intrinsics.areEqual(this.favoriteRegisterTime, that.favoriteRegisterTime)) return false;
        if (!Intrinsics.areEqual(this.shareCycleInfo, that.shareCycleInfo)) return false;
        if (!Intrinsics.areEqual(this.spotShareCycle, that.spotShareCycle)) return false;
        if (!Intrinsics.areEqual(this.provider, that.provider)) return false;

        return true;
    }

    /**
     * Folds the fields as 31 * result + next in the same order equals checks them, with 0 for
     * null, so equal summaries get equal hashes; if only code differs, the hashes differ by 31^14
     * times the code hash difference, wrapped to 32 bits.
     */
    @Override
    public int hashCode() {
        int result = code != null ? code.hashCode() : 0;
        result = 31 * result + (node != null ? node.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (ruby != null ? ruby.hashCode() : 0);
        result = 31 * result + (addressName != null ? addressName.hashCode() : 0);
        result = 31 * result + (coord != null ? coord.hashCode() : 0);
        result = 31 * result + (category != null ? category.hashCode() : 0);
        result = 31 * result + (openingHours != null ? openingHours.hashCode() : 0);
        result = 31 * result + (spotTags != null ? spotTags.hashCode() : 0);
        result = 31 * result + (phone != null ? phone.hashCode() : 0);
        result = 31 * result + (displayPhone != null ? displayPhone.hashCode() : 0);
        result = 31 * result + (favoriteRegisterTime != null ? favoriteRegisterTime.hashCode() : 0);
        result = 31 * result + (shareCycleInfo != null ? shareCycleInfo.hashCode() : 0);
        result = 31 * result + (spotShareCycle != null ? spotShareCycle.hashCode() : 0);
        result = 31 * result + (provider != null ? provider.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SpotSummary(code=" + code + ", node=" + node + ", name=" + name + ", ruby=" + ruby + ", addressName=" + addressName + ", coord=" + coord + ", category=" + category + ", openingHours=" + openingHours + ", spotTags=" + spotTags + ", phone=" + phone + ", displayPhone=" + displayPhone + ", favoriteRegisterTime=" + favoriteRegisterTime + ", shareCycleInfo=" + shareCycleInfo + ", spotShareCycle=" + spotShareCycle + ", provider=" + provider + ')';
    }

    /** 既定値付きコンストラクタ: mask の立っているビットの引数は既定値に置き換える */
    public SpotSummary(String code, String node, String name, String ruby, String addressName, Coordinate coord, Category category, OpeningHours openingHours, List spotTags, String phone, String displayPhone, String favoriteRegisterTime, ShareCycleInfo shareCycleInfo, SpotShareCycle spotShareCycle, Provider provider, int mask, DefaultConstructorMarker marker) {
        // Each mask bit, from 1 up to 16384, stands for one argument in order: set bits turn code,
        // node, name, ruby, addressName, phone and favoriteRegisterTime into empty strings, coord
        // into a (0.0, 0.0) coordinate, and every other argument, displayPhone included, into
        // null. With mask 1024 only displayPhone is dropped; with mask 32 a null coord becomes
        // (0.0, 0.0) and so passes the coord check. The marker argument is never read.
        this((mask & 1) != 0 ? "" : code, (mask & 2) != 0 ? "" : node, (mask & 4) != 0 ? "" : name, (mask & 8) != 0 ? "" : ruby, (mask & 16) != 0 ? "" : addressName, (mask & 32) != 0 ? new Coordinate(0.0d, 0.0d) : coord, (mask & 64) != 0 ? (Category) null : category, (mask & 128) != 0 ? (OpeningHours) null : openingHours, (mask & 256) != 0 ? (List) null : spotTags, (mask & 512) != 0 ? "" : phone, (mask & 1024) != 0 ? (String) null : displayPhone, (mask & 2048) != 0 ? "" : favoriteRegisterTime, (mask & 4096) != 0 ? (ShareCycleInfo) null : shareCycleInfo, (mask & 8192) != 0 ? (SpotShareCycle) null : spotShareCycle, (mask & 16384) != 0 ? (Provider) null : provider);
    }

    public SpotSummary() {
        // 32767 is 2^15 - 1, so all fifteen bits are set and every null passed here is replaced;
        // the four checked strings become empty and coord becomes (0.0, 0.0), so the main
        // constructor's checks pass.
        this(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 32767, null);
    }

}
