/*
 * Persists a company filter in the default shared preferences under the key "company_filter", as
 * one string of company tags joined by dots, and reads it back as a list of SharecycleCompany
 * values. A read returns the complement of what was saved. For example, saving [PIPPA] stores
 * "sharecycle-pippa", and a later read returns DOCOMO_BIKESHARE, HELLO_CYCLING, COGICOGI and
 * OTHERS.
 */
package com.sysazo.local.sharecycle.common2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

import java.util.ArrayList;
import java.util.List;

public final class CompanyFilterPrefs {

    private CompanyFilterPrefs() {

    }

    // Returns the companies whose tag is not in the stored, dot-separated filter
    public static final List<SharecycleCompany> getCompanyFilter(final Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        String companyFilterStr = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("company_filter", "");
        if (companyFilterStr != null) {
            // Limit 0 puts no cap on the number of parts. An unset preference gives "", which
            // splits into one empty part; that part matches no tag, so all five companies come
            // back.
            List<String> filter = CollectionsKt.toList(new Regex("\\.").split(companyFilterStr, 0));
            if (filter != null) {
                List<SharecycleCompany> companyList = new ArrayList<>();
                SharecycleCompany[] companies = SharecycleCompany.values();
                for (SharecycleCompany company : companies) {
                    if (!filter.contains(company.getTag())) {
                        companyList.add(company);
                    }
                }
                return companyList;
            }
        }
        return new ArrayList<>();
    }

    public static final void saveCompanyFilter(final Context context, final List<SharecycleCompany> companyFilterList) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(companyFilterList, "companyFilterList");
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        List<String> tags = new ArrayList<>(companyFilterList.size());
        for (SharecycleCompany company : companyFilterList) {
            tags.add(company.getTag());
        }
        // None of the five tags contains a dot, so joining with "." and splitting on "\\." gives
        // the same tags back, and an empty list stores "". apply() updates the in-memory
        // preferences at once and writes to disk in the background.
        editor.putString("company_filter", TextUtils.join(".", tags));
        editor.apply();
    }

}
