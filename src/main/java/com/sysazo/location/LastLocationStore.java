/*
 * Persists the latest positioning fix as JSON in the default shared preferences and reads it back.
 * saveLocation wraps an NTLocationData's location and timestamp in an AppLocationData, and
 * loadLocation parses the stored string back into one. Both go through the single Companion
 * instance and the one key from getPrefKey.
 */
package com.sysazo.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sysazo.components.positioning2.location.NTLocationData;

/**
 * 最終位置情報の保存マネージャー
 */
public final class LastLocationStore {

    private static String prefKey = "pref.key.last.gps.data";

    public static String getPrefKey() {
        return prefKey;
    }

    public static final Companion companion = new Companion();

    public static final class Companion {

        private Companion() {
        }

        public final void saveLocation(final Context context, NTLocationData locationData) {
            SharedPreferences store = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = store.edit();
            // A fix without a location is dropped before anything is written, so the previously
            // stored entry stays in place and the editor obtained above is never applied.
            if (locationData.getLocation() == null) {
                return;
            }

            AppLocationData appLocationData = new AppLocationData(locationData.getLocation(), locationData.getTimeStamp());
            String locationJson = new Gson().toJson(appLocationData);
            editor.putString(getPrefKey(), locationJson);
            editor.apply();
        }

        /**
         * 最終保存位置情報を取得する。
         * @return 存在しない場合は[null]
         */
        public final AppLocationData loadLocation(final Context context) {
            SharedPreferences store = PreferenceManager.getDefaultSharedPreferences(context);
            final String prefValue = store.getString(getPrefKey(), "");
            // A key that was never written falls back to the empty default, so both a missing
            // entry and an empty string return null without reaching Gson.
            if (TextUtils.isEmpty(prefValue)) return null;

            return new Gson().fromJson(prefValue, AppLocationData.class);
        }

        public final String getPrefKey() {
            return LastLocationStore.getPrefKey();
        }

    }


}
