/*
 * Immutable value object carrying the detail data of one spot: address, phone text, detail,
 * category, provider, affiliates, two URLs and two tag lists. All ten values are set once through
 * the constructor and read back only through getters, and no shown method changes them afterwards.
 * The constructor rejects a null addressName or pointOutUrl, while every other field may be null.
 * Equality, hash and text form are built from all ten fields in declaration order, so two spots
 * with equal contents behave alike as map keys. SpotDetailResponse carries one of these as its
 * item.
 */
package com.sysazo.local.sharecycle.domain.data.spot;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.List;

/**
 * スポット詳細情報データ
 */
public final class Spot implements Serializable {

    /** アドレス名(住所) */
    private final String addressName;

    /** 電話番号表示用 */
    private final String displayPhone;

    /** スポット詳細情報 */
    private final SpotDetail detail;

    /** カテゴリ情報 */
    private final Category category;

    /** プロバイダー */
    private final Provider provider;

    /** アフィリエイト情報 */
    private final List<Affiliate> affiliates;

    /** ホテル予約URL */
    private final String hotelReservationUrl;

    /** 指摘用URL */
    private final String pointOutUrl;

    /** タグリスト */
    private List<SpotTag> spotTags;

    /** スポットタグ候補 */
    private List<SpotTag> spotTagCandidates;

    /**
     * The lists are stored as the references passed in, so any later change the caller makes to
     * those lists shows up in the getters, equals and hashCode of this spot.
     */
    public Spot(String addressName, String displayPhone, SpotDetail detail, Category category,
                Provider provider, List<Affiliate> affiliates, String hotelReservationUrl, String pointOutUrl,
                List<SpotTag> spotTags, List<SpotTag> spotTagCandidates) {
        // Both checks throw before any field is assigned, so a spot is never built with a null
        // address or point-out URL; the other eight arguments are stored even when null.
        Intrinsics.checkParameterIsNotNull(addressName, "addressName");
        Intrinsics.checkParameterIsNotNull(pointOutUrl, "pointOutUrl");
        this.addressName = addressName;
        this.displayPhone = displayPhone;
        this.detail = detail;
        this.category = category;
        this.provider = provider;
        this.affiliates = affiliates;
        this.hotelReservationUrl = hotelReservationUrl;
        this.pointOutUrl = pointOutUrl;
        this.spotTags = spotTags;
        this.spotTagCandidates = spotTagCandidates;
    }

    public String getAddressName() {
        return addressName;
    }

    public String getDisplayPhone() {
        return displayPhone;
    }

    public SpotDetail getDetail() {
        return detail;
    }

    public Category getCategory() {
        return category;
    }

    public Provider getProvider() {
        return provider;
    }

    public List<Affiliate> getAffiliates() {
        return affiliates;
    }

    public String getHotelReservationUrl() {
        return hotelReservationUrl;
    }

    public String getPointOutUrl() {
        return pointOutUrl;
    }

    public List<SpotTag> getSpotTags() {
        return spotTags;
    }

    public List<SpotTag> getSpotTagCandidates() {
        return spotTagCandidates;
    }

    /**
     * Compares the ten fields in turn with null-safe equality, where two nulls count as equal, and
     * returns false at the first mismatch; only another Spot can be equal.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Spot)) return false;

        Spot spot = (Spot) other;
        if (!Intrinsics.areEqual(this.addressName, spot.addressName)) return false;
        if (!Intrinsics.areEqual(this.displayPhone, spot.displayPhone)) return false;
        if (!Intrinsics.areEqual(this.detail, spot.detail)) return false;
        if (!Intrinsics.areEqual(this.category, spot.category)) return false;
        if (!Intrinsics.areEqual(this.provider, spot.provider)) return false;
        if (!Intrinsics.areEqual(this.affiliates, spot.affiliates)) return false;
        if (!Intrinsics.areEqual(this.hotelReservationUrl, spot.hotelReservationUrl)) return false;
        if (!Intrinsics.areEqual(this.pointOutUrl, spot.pointOutUrl)) return false;
        if (!Intrinsics.areEqual(this.spotTags, spot.spotTags)) return false;
        if (!Intrinsics.areEqual(this.spotTagCandidates, spot.spotTagCandidates)) return false;

        return true;
    }

    /**
     * Folds the ten field hashes as 31 * result + next, using 0 for null, over the same fields
     * equals compares, so equal spots hash alike; overflow simply wraps.
     */
    @Override
    public int hashCode() {
        int result = addressName != null ? addressName.hashCode() : 0;
        result = 31 * result + (displayPhone != null ? displayPhone.hashCode() : 0);
        result = 31 * result + (detail != null ? detail.hashCode() : 0);
        result = 31 * result + (category != null ? category.hashCode() : 0);
        result = 31 * result + (provider != null ? provider.hashCode() : 0);
        result = 31 * result + (affiliates != null ? affiliates.hashCode() : 0);
        result = 31 * result + (hotelReservationUrl != null ? hotelReservationUrl.hashCode() : 0);
        result = 31 * result + (pointOutUrl != null ? pointOutUrl.hashCode() : 0);
        result = 31 * result + (spotTags != null ? spotTags.hashCode() : 0);
        result = 31 * result + (spotTagCandidates != null ? spotTagCandidates.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Spot(addressName=" + addressName + ", displayPhone=" + displayPhone + ", detail=" + detail + ", category=" + category + ", provider=" + provider + ", affiliates=" + affiliates + ", hotelReservationUrl=" + hotelReservationUrl + ", pointOutUrl=" + pointOutUrl + ", spotTags=" + spotTags + ", spotTagCandidates=" + spotTagCandidates + ')';
    }

}
