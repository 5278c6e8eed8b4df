/*
 * Chooses the API environment from the server name stored by the developer menu, falling back to
 * PRO.
 */
package com.sysazo.local.sharecycle.di;

import com.sysazo.local.sharecycle.domain.network.environment.ApiEnvironment;
import com.sysazo.local.sharecycle.domain.repository.local.DeveloperPrefs;

/**
 * 接続先のプラン種別を提供します。
 */
public final class PlanTypeModule {

    public ApiEnvironment providePlanType() {

        // 開発者メニューで選択された接続先（未選択の場合は PRO）
        String serverName = DeveloperPrefs.instance.getServerName();
        // valueOf needs the exact constant name; any other non-empty value throws
        // IllegalArgumentException.
        return serverName.isEmpty() ? ApiEnvironment.PRO : ApiEnvironment.valueOf(serverName);
    }
}
