/*
 * Subclasses the library UuidProvider. Its static initializer runs when the class is first
 * initialized and sets UuidManager to the NotIntegration mode.
 */
package com.sysazo.local.sharecycle.domain.repository.local;

import com.sysazo.uuid.UuidIntegrationMode;
import com.sysazo.uuid.UuidManager;

public final class UuidProvider extends com.sysazo.uuid.UuidProvider {

    public static final Companion companion = new Companion();

    public static final class Companion {

        private Companion() {
        }

    }

    static {
        UuidManager.setIntegration(UuidIntegrationMode.NotIntegration);
    }

}
