/*
 * Immutable record for one share-cycle entry: platform id, name and URL, brand name and URL, a
 * port id, a sales link, and lists of Image and TextItem values. The main constructor requires
 * only portId to be non-null, so every other field may be null. The defaults constructor fills
 * omitted arguments from a bit mask and then delegates to the main one, and the no-argument
 * constructor calls it with every bit set. equals, hashCode and toString cover all nine fields in
 * the same order, and the list fields are compared with their own equals.
 */
package com.sysazo.local.sharecycle.domain.data.spot;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.sysazo.local.sharecycle.domain.data.Image;
import com.sysazo.local.sharecycle.domain.data.TextItem;

import java.io.Serializable;
import java.util.List;

public final class ShareCycleInfo implements Serializable {
    private final String brandName;
    private final String brandUrl;
    private final List<Image> images;
    private final String platformId;
    private final String platformName;
    private final String platformUrl;
    private final String portId;
    private final String sharecycleSalesLink;
    private final List<TextItem> texts;

    public ShareCycleInfo() {
        // Mask 511 is binary 111111111, which sets all nine bits. The string fields therefore
        // become "" while images, texts and sharecycleSalesLink become null. The marker argument
        // is null because it serves only to select this overload.
        this(null, null, null, null, null, null, null, null, null, 511, null);
    }

    public ShareCycleInfo(String platformId, String platformName, String platformUrl, List<Image> images, String brandUrl, String portId, String brandName, List<TextItem> texts, String sharecycleSalesLink) {
        // Throws on a null portId before any field is assigned. The other eight arguments are
        // stored as given, and the list references are kept as passed.
        Intrinsics.checkNotNullParameter(portId, "portId");
        this.platformId = platformId;
        this.platformName = platformName;
        this.platformUrl = platformUrl;
        this.images = images;
        this.brandUrl = brandUrl;
        this.portId = portId;
        this.brandName = brandName;
        this.texts = texts;
        this.sharecycleSalesLink = sharecycleSalesLink;
    }

    // Each set bit of defaultsMask replaces the matching argument with its default value.
    public ShareCycleInfo(String platformId, String platformName, String platformUrl, List images, String brandUrl, String portId, String brandName, List texts, String sharecycleSalesLink, int defaultsMask, DefaultConstructorMarker marker) {
        // Bit 32 maps portId to "", so a null portId is accepted here only when that bit is set;
        // otherwise the main constructor's null check throws. The string fields default to "", but
        // sharecycleSalesLink and the two lists default to null.
        this((defaultsMask & 1) != 0 ? "" : platformId, (defaultsMask & 2) != 0 ? "" : platformName, (defaultsMask & 4) != 0 ? "" : platformUrl, (defaultsMask & 8) != 0 ? null : images, (defaultsMask & 16) != 0 ? "" : brandUrl, (defaultsMask & 32) != 0 ? "" : portId, (defaultsMask & 64) != 0 ? "" : brandName, (defaultsMask & 128) != 0 ? null : texts, (defaultsMask & 256) != 0 ? null : sharecycleSalesLink);
    }

    public final String getBrandName() {
        return this.brandName;
    }

    public final String getBrandUrl() {
        return this.brandUrl;
    }

    public final List<Image> getImages() {
        return this.images;
    }

    public final String getPlatformId() {
        return this.platformId;
    }

    public final String getPlatformName() {
        return this.platformName;
    }

    public final String getPlatformUrl() {
        return this.platformUrl;
    }

    public final String getPortId() {
        return this.portId;
    }

    public final String getSharecycleSalesLink() {
        return this.sharecycleSalesLink;
    }

    public final List<TextItem> getTexts() {
        return this.texts;
    }

    @Override
    public int hashCode() {
        String platformId = this.platformId;
        int salesLinkHash = 0;
        // Uses the same 31-multiplier fold as the other spot types over all nine fields in
        // constructor order. Each list field contributes its own hashCode, which for standard
        // lists depends on every element, and a null field contributes 0.
        int result = (platformId != null ? platformId.hashCode() : 0) * 31;
        String platformName = this.platformName;
        result = (result + (platformName != null ? platformName.hashCode() : 0)) * 31;
        String platformUrl = this.platformUrl;
        result = (result + (platformUrl != null ? platformUrl.hashCode() : 0)) * 31;
        List<Image> images = this.images;
        result = (result + (images != null ? images.hashCode() : 0)) * 31;
        String brandUrl = this.brandUrl;
        result = (result + (brandUrl != null ? brandUrl.hashCode() : 0)) * 31;
        String portId = this.portId;
        result = (result + (portId != null ? portId.hashCode() : 0)) * 31;
        String brandName = this.brandName;
        result = (result + (brandName != null ? brandName.hashCode() : 0)) * 31;
        List<TextItem> texts = this.texts;
        result = (result + (texts != null ? texts.hashCode() : 0)) * 31;
        String sharecycleSalesLink = this.sharecycleSalesLink;
        if (sharecycleSalesLink != null) {
            salesLinkHash = sharecycleSalesLink.hashCode();
        }
        // The int arithmetic wraps silently on overflow, which is expected for hash values and
        // does not affect consistency with equals.
        return result + salesLinkHash;
    }

    @Override
    public String toString() {
        return "ShareCycleInfo(platformId=" + this.platformId + ", platformName=" + this.platformName + ", platformUrl=" + this.platformUrl + ", images=" + this.images + ", brandUrl=" + this.brandUrl + ", portId=" + this.portId + ", brandName=" + this.brandName + ", texts=" + this.texts + ", sharecycleSalesLink=" + this.sharecycleSalesLink + ")";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ShareCycleInfo)) {
            return false;
        }
        ShareCycleInfo shareCycleInfo = (ShareCycleInfo) obj;
        // Fields are compared in constructor order, and the chain stops at the first mismatch.
        // Lists compare through their equals, so for standard lists the order of images or texts
        // matters.
        return Intrinsics.areEqual(this.platformId, shareCycleInfo.platformId) && Intrinsics.areEqual(this.platformName, shareCycleInfo.platformName) && Intrinsics.areEqual(this.platformUrl, shareCycleInfo.platformUrl) && Intrinsics.areEqual(this.images, shareCycleInfo.images) && Intrinsics.areEqual(this.brandUrl, shareCycleInfo.brandUrl) && Intrinsics.areEqual(this.portId, shareCycleInfo.portId) && Intrinsics.areEqual(this.brandName, shareCycleInfo.brandName) && Intrinsics.areEqual(this.texts, shareCycleInfo.texts) && Intrinsics.areEqual(this.sharecycleSalesLink, shareCycleInfo.sharecycleSalesLink);
    }
}
