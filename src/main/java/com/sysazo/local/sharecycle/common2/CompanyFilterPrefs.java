package com.sysazo.local.sharecycle.common2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import c.a.h;
import c.c.b.i;
import c.h.e_2;

import java.util.ArrayList;
import java.util.List;

public final class CompanyFilterPrefs {

    private CompanyFilterPrefs() {

    }

    // Returns the companies whose tag is not in the stored, dot-separated filter
    public static final List<SharecycleCompany> getCompanyFilter(final Context context) {
        i.b(context, "context");
        String companyFilterStr = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("company_filter", "");
        if (companyFilterStr != null) {
            List<String> filter = h.a(new e_2("\\.").a(companyFilterStr, 0));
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
        i.b(context, "context");
        i.b(companyFilterList, "companyFilterList");
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        List<String> tags = new ArrayList<>(companyFilterList.size());
        for (SharecycleCompany company : companyFilterList) {
            tags.add(company.getTag());
        }
        editor.putString("company_filter", TextUtils.join(".", tags));
        editor.apply();
    }

}
