package com.sysazo.local.sharecycle.domain.repository.local;

import c.c.b.i;
import c.c.b.m;
import c.c.b.q;
import c.f.g;

import com.b.a.b_2;

public final class ApplicationPrefs extends b_2 {

    private static String prefsName = "application_prefs";

    public static final ApplicationPrefs instance = new ApplicationPrefs();

    private static final c.d.a_2 agreedRegulationPref = a(instance, false, "regulation", false, 5, null);

    private static final c.d.a_2 historyFreeWordPref = a(instance, "", "history_free_word", false, 4, null);

    static final g[] $$delegatedProperties = new g[]{
        (g) q.a(new m(q.a(ApplicationPrefs.class), "agreedRegulation", "getAgreedRegulation()Z")),
        (g) q.a(new m(q.a(ApplicationPrefs.class), "historyFreeWord", "getHistoryFreeWord()Ljava/lang/String;"))};

    private ApplicationPrefs() {}

    @Override
    public String d() {
        return prefsName;
    }

    public final boolean getAgreedRegulation() {
        return (boolean) agreedRegulationPref.a(this, $$delegatedProperties[0]);
    }

    public final void setAgreedRegulation(boolean z) {
        agreedRegulationPref.a(this, $$delegatedProperties[0], z);
    }

    public final String getHistoryFreeWord() {
        return (String) historyFreeWordPref.a(this, $$delegatedProperties[1]);
    }

    public final void setHistoryFreeWord(String str) {
        i.b(str, "<set-?>");
        historyFreeWordPref.a(this, $$delegatedProperties[1], str);
    }
}
