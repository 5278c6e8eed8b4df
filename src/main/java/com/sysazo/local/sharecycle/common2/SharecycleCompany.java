/*
 * Lists the share-cycle companies, each with a display name, a code string, a tag, an icon
 * drawable ID and a detail string ID taken from ResourceIds. The single Companion instance maps a
 * code back to a constant and builds lists of the constants in declaration order.
 * CompanyFilterPrefs stores these tags and matches against them.
 */
package com.sysazo.local.sharecycle.common2;

import android.text.TextUtils;

import java.util.List;

public enum SharecycleCompany {

    DOCOMO_BIKESHARE("ドコモ・バイクシェア", "000135", "sharecycle-docomo", ResourceIds.DrawableIds.icon_docomo, ResourceIds.StringIds.port_detail_reserve_docomo),

    HELLO_CYCLING("HELLO CYCLING", "000136", "sharecycle-hello", ResourceIds.DrawableIds.icon_hello, ResourceIds.StringIds.port_detail_use_bicycle),

    PIPPA("PiPPA", "000137", "sharecycle-pippa", ResourceIds.DrawableIds.icon_pippa, ResourceIds.StringIds.port_detial_use_pippa),

    COGICOGI("COGICOGI", "000145", "sharecycle-cogicogi", ResourceIds.DrawableIds.icon_cogicogi, ResourceIds.StringIds.port_detail_use_cogicogi),

    OTHERS("その他レンタサイクル", "000138", "sharecycle-other", ResourceIds.DrawableIds.icon_defalut, ResourceIds.StringIds.port_detail_show_detail_bicycle);

    /**
     * This private field is separate from Enum.name(). getName() returns the display text such as
     * "PiPPA", while name() still returns the constant name "PIPPA".
     */
    private final String name;

    private final String code;

    private final String tag;

    private final int iconRes;

    private final int detailRes;

    SharecycleCompany(String name, String code, String tag, int iconRes, int detailRes) {
        this.name = name;
        this.code = code;
        this.tag = tag;
        this.iconRes = iconRes;
        this.detailRes = detailRes;
    }

    public int getDetailRes() {
        return detailRes;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getTag() {
        return tag;
    }

    public int getIconRes() {
        return iconRes;
    }

    public static final class Companion {

        private Companion() {

        }

        // Unknown codes fall back to OTHERS
        public final SharecycleCompany fromCode(String code) {
            // TextUtils.equals treats two nulls as equal, but every code here is non-null, so a
            // null code also falls through to OTHERS.
            for (SharecycleCompany company : SharecycleCompany.values()) {
                if (TextUtils.equals(code, company.getCode())) {
                    return company;
                }
            }
            return OTHERS;
        }

        public final List<SharecycleCompany> getSelectableCompanies() {
            // A new mutable list is built on each call, so removing OTHERS never changes values()
            // or a list returned earlier. The four remaining constants keep declaration order.
            List<SharecycleCompany> companies = kotlin.collections.ArraysKt.toMutableList(SharecycleCompany.values());
            companies.remove(OTHERS);
            return companies;
        }

        public final List<SharecycleCompany> getAllCompanies() {
            return kotlin.collections.ArraysKt.toList(SharecycleCompany.values());
        }

    }

    public static final Companion companion = new Companion();

}
