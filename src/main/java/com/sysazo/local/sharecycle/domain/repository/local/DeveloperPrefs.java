package com.sysazo.local.sharecycle.domain.repository.local;

import c.c.b.m;
import c.c.b.q;
import c.f.g;

import com.b.a.b_2;

public final class DeveloperPrefs extends b_2 {

    private static String prefsName = "developer_prefs";

    public static final DeveloperPrefs instance = new DeveloperPrefs();

    static final g[] $$delegatedProperties = new g[]{
            (g) q.a(new m(q.a(DeveloperPrefs.class), "serverName", "getServerName()Ljava/lang/String;"))};

    private static final c.d.a_2 serverNamePref = a(instance, null, "key_server_name", false, 5, null);

    private DeveloperPrefs() {}

    @Override
    public String d() {
        return prefsName;
    }
}
