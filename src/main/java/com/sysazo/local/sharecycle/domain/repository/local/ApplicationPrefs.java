/*
 * Keeps two app settings in a preferences store named application_prefs through one shared Kotpref
 * model: whether the regulation was agreed (default false) and the last free-word history text
 * (default empty). Each getter and setter hands its delegate the matching entry from
 * $$delegatedProperties, and the delegate reads or writes the stored key.
 */
package com.sysazo.local.sharecycle.domain.repository.local;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import com.chibatching.kotpref.KotprefModel;

public final class ApplicationPrefs extends KotprefModel {

    private static String prefsName = "application_prefs";

    /**
     * This must be created before the delegate fields below, since each one is built by calling a
     * method on this instance during static setup; declared later, it would still be null at that
     * point.
     */
    public static final ApplicationPrefs instance = new ApplicationPrefs();

    private static final kotlin.properties.ReadWriteProperty agreedRegulationPref = instance.booleanPref(false, "regulation", instance.getCommitAllPropertiesByDefault());

    private static final kotlin.properties.ReadWriteProperty historyFreeWordPref = instance.stringPref("", "history_free_word", instance.getCommitAllPropertiesByDefault());

    static final KProperty[] $$delegatedProperties = new KProperty[]{
        Reflection.mutableProperty1(new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(ApplicationPrefs.class), "agreedRegulation", "getAgreedRegulation()Z")),
        Reflection.mutableProperty1(new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(ApplicationPrefs.class), "historyFreeWord", "getHistoryFreeWord()Ljava/lang/String;"))};

    private ApplicationPrefs() {}

    @Override
    public String getKotprefName() {
        return prefsName;
    }

    public final boolean getAgreedRegulation() {
        return (boolean) agreedRegulationPref.getValue(this, $$delegatedProperties[0]);
    }

    public final void setAgreedRegulation(boolean z) {
        agreedRegulationPref.setValue(this, $$delegatedProperties[0], z);
    }

    public final String getHistoryFreeWord() {
        return (String) historyFreeWordPref.getValue(this, $$delegatedProperties[1]);
    }

    public final void setHistoryFreeWord(String str) {
        // Throws on null before anything is written, so null is never stored.
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        historyFreeWordPref.setValue(this, $$delegatedProperties[1], str);
    }
}
