/*
 * Resolves the UUID string through UuidManager, passing the caller's context together with one
 * fixed identifier on every call.
 */
package com.sysazo.local.sharecycle.domain.repository;

import android.content.Context;

import com.sysazo.uuid.UuidManager;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * UUIDを扱うリポジトリ
 */
public final class UuidRepository {

    public static final Companion Companion = new Companion(null);

    /**
     * Passed unchanged to UuidManager on every lookup.
     */
    private static final String UUID_IDENTIFIER = "DCNS";

    /***** Public Method *****/

    /**
     * UUID文字列を取得
     */
    public final String getUuid(Context context) {
        return UuidManager.resolveUuid(context, UUID_IDENTIFIER);
    }

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
