/*
 * Resolves a per-install identifier once per process and caches it in memory. Lookup reads the
 * content-provider store first and falls back to a value kept in default shared preferences. It
 * generates a new identifier only when neither holds one, or when the saved device name and
 * Android ID no longer match the current device. Each store write also records the current device
 * info that later calls compare against.
 */
package com.sysazo.uuid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class UuidManager {

    /**
     * Once set, later calls return this value without touching storage, so neither a new prefix
     * nor a later integration change affects the result within the process.
     */
    private static String cachedUuid = null;
    private static String cachedDeviceInfo = null;

    /**
     * Read by UuidStore when it builds the content authority; changed through setIntegration.
     */
    static UuidIntegrationMode integration = UuidIntegrationMode.Sysazo;

    private static final String PREFERENCE_UUID = "preference_uuid";
    private static final String PREFERENCE_DEVICE_NAME = "preference_device_name";
    private static final String PREFERENCE_ANDROID_ID = "preference_android_id";

    /**
     * UUIDを取得。
     * @param uuidPrefix  uuidの先頭に付与する文字列。UUID生成時のみに使用される。
     * @return UUID
     */
    public synchronized static String resolveUuid(Context context, String uuidPrefix) {
        if (!TextUtils.isEmpty(cachedUuid)) {
            return cachedUuid;
        }

        // Null means the store has no row or holds only an empty uuid.
        String uuid = UuidStore.getUuid(context);
        if (uuid == null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            uuid = pref.getString(PREFERENCE_UUID, "");
            if (TextUtils.isEmpty(uuid)) {
                uuid = generateUuid(uuidPrefix);
            }
            UuidStore.setUuid(context, uuid);
            saveDeviceInfo(context);
        } else if (isDeviceUnchanged(context)) {
            if (!hasDeviceInfo(context)) {
                saveDeviceInfo(context);
            }
        } else {
            // 端末変更
            uuid = generateUuid(uuidPrefix);
            UuidStore.setUuid(context, uuid);
            saveDeviceInfo(context);
        }
        cachedUuid = uuid; // メモリキャッシュとして保存
        return uuid;
    }

    /**
     * ユニークなUUIDを作成する
     * uuid = {prefix}{タイムスタンプ(10桁切り捨て)}{uuid(ハイフンなし)}
     */
    private static String generateUuid(String prefix) {
        // String.valueOf turns a null prefix into the text null. The timestamp keeps only its last
        // ten digits without zero padding, e.g. 12345678901234 % 10000000000 gives 5678901234.
        // Hyphen removal covers the whole string, so hyphens in the prefix are dropped too.
        return new StringBuilder(String.valueOf(prefix))
                .append(System.currentTimeMillis() % 10000000000L)
                .append(UUID.randomUUID().toString())
                .toString()
                .replace("-", "");
    }

    /**
     * UUIDロジックを指定する
     */
    public static void setIntegration(UuidIntegrationMode value) {
        integration = value;
    }

    /**
     * 端末変更されたかどうかを保存されたデバイス固有情報から判定する
     * @return 端末変更されていなければtrue
     */
    public static synchronized boolean isDeviceUnchanged(Context context) {
        if (!hasDeviceInfo(context)) {
            return true;
        }
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String lastDeviceName = pref.getString(PREFERENCE_DEVICE_NAME, "");
        String lastAndroidId = pref.getString(PREFERENCE_ANDROID_ID, "");

        String deviceName = android.os.Build.DEVICE;
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // TextUtils.equals tolerates a null Android ID from Settings.Secure.
        if (TextUtils.equals(lastDeviceName, deviceName) && TextUtils.equals(lastAndroidId, androidId)) {
            return true;
        }
        return false;
    }

    /**
     * 端末固有情報を保存する
     */
    private static synchronized void saveDeviceInfo(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();

        String deviceName = android.os.Build.DEVICE;
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        editor.putString(PREFERENCE_DEVICE_NAME, deviceName);
        editor.putString(PREFERENCE_ANDROID_ID, androidId);
        // commit writes synchronously, so the saved info is in place before resolveUuid returns.
        editor.commit();
    }

    /**
     * 端末固有情報が存在するか
     * @return 存在すればtrue
     */
    private static synchronized boolean hasDeviceInfo(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String lastDeviceName = pref.getString(PREFERENCE_DEVICE_NAME, "");
        String lastAndroidId = pref.getString(PREFERENCE_ANDROID_ID, "");

        // Both values must be non-empty; if either is missing, isDeviceUnchanged treats the device
        // as unchanged.
        return !TextUtils.isEmpty(lastDeviceName) && !TextUtils.isEmpty(lastAndroidId);
    }
}
