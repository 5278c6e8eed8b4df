/*
 * Notification channel definitions, each with an id string, a string resource for its title and an
 * importance level from NotificationManager.
 */
package com.sysazo.local.sharecycle.util;

import android.app.NotificationManager;

import com.sysazo.local.sharecycle.R;

public enum NotificationChannel2 {
    NEWS("news", R.string.notification_ch_news, NotificationManager.IMPORTANCE_DEFAULT);

    private final String name;
    private final int titleRes;
    private final int importance;

    /**
     * The description argument is stored as titleRes and read back through getTitleRes.
     */
    NotificationChannel2(final String name, final int description, final int importance) {
        this.name = name;
        this.titleRes = description;
        this.importance = importance;
    }

    public final String getName() {
        return name;
    }

    public final int getTitleRes() {
        return titleRes;
    }

    public final int getImportance() {
        return importance;
    }
}
