/*
 * Holds a platform's id, name and url, with equality and hashing based on all three fields. The
 * Kotshi summary adapter builds it through the three-argument constructor once id and name are
 * known to be present.
 */
package com.sysazo.local.sharecycle.domain.data.company;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CompanySummary {
    private String platformId;
    private String platformName;
    private String url;

    public CompanySummary() {
        // Mask 7 sets bits 1, 2 and 4, so the masked constructor replaces all three arguments and
        // the nulls passed here are never used.
        this(null, null, null, 7, null);
    }

    /**
     * The Kotlin intrinsic throws if id or name is null, while url alone may be null.
     */
    public CompanySummary(String platformId, String platformName, String url) {
        Intrinsics.checkParameterIsNotNull(platformId, "platformId");
        Intrinsics.checkParameterIsNotNull(platformName, "platformName");
        this.platformId = platformId;
        this.platformName = platformName;
        this.url = url;
    }

    // Each bit of the mask replaces the matching argument with an empty string
    public CompanySummary(String platformId, String platformName, String url, int mask, DefaultConstructorMarker marker) {
        // A clear bit keeps the caller's argument, which still goes through the primary
        // constructor's null checks, so mask 4 with a null id throws.
        this((mask & 1) != 0 ? "" : platformId, (mask & 2) != 0 ? "" : platformName, (mask & 4) != 0 ? "" : url);
    }

    public final String getPlatformId() {
        return this.platformId;
    }

    public final String getPlatformName() {
        return this.platformName;
    }

    public final String getUrl() {
        return this.url;
    }

    public String toString() {
        return "CompanySummary(platformId=" + this.platformId + ", platformName=" + this.platformName + ", url=" + this.url + ")";
    }

    public int hashCode() {
        // The result is (id*31 + name)*31 + url, with a null field counting as 0. For example,
        // field hashes 1, 2 and 3 give (31+2)*31+3 = 1026.
        String platformId = this.platformId;
        int hashCode = (platformId != null ? platformId.hashCode() : 0) * 31;
        String platformName = this.platformName;
        int hashCode2 = (hashCode + (platformName != null ? platformName.hashCode() : 0)) * 31;
        String url = this.url;
        return hashCode2 + (url != null ? url.hashCode() : 0);
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof CompanySummary) {
                CompanySummary companySummary = (CompanySummary) other;
                // areEqual compares null-safely, so summaries that both have a null url but equal
                // id and name are equal, matching hashCode.
                if (Intrinsics.areEqual(this.platformId, companySummary.platformId) && Intrinsics.areEqual(this.platformName, companySummary.platformName) && Intrinsics.areEqual(this.url, companySummary.url)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
