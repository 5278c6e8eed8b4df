/*
 * Exposes one read-only developer setting, the server name, kept under key_server_name in a
 * preferences store named developer_prefs and empty by default.
 */
package com.sysazo.local.sharecycle.domain.repository.local;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import com.chibatching.kotpref.KotprefModel;

public final class DeveloperPrefs extends KotprefModel {

    /**
     * This is public and not final, and getKotprefName reads it on each call, so the store name it
     * reports follows any later assignment.
     */
    public static String prefsName = "developer_prefs";

    public static final DeveloperPrefs instance = new DeveloperPrefs();

    static final KProperty[] $$delegatedProperties = new KProperty[]{
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(DeveloperPrefs.class), "serverName", "getServerName()Ljava/lang/String;"))};

    private static final kotlin.properties.ReadWriteProperty serverNamePref = instance.stringPref("", "key_server_name", instance.getCommitAllPropertiesByDefault());

    private DeveloperPrefs() {}

    @Override
    public String getKotprefName() {
        return prefsName;
    }

    /**
     * Index 0 is the serverName entry, the only one in $$delegatedProperties.
     */
    public final String getServerName() {
        return (String) serverNamePref.getValue(this, $$delegatedProperties[0]);
    }
}
