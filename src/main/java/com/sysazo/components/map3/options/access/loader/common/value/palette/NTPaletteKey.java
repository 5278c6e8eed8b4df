/*
 * Identifies a palette by display density, language and name, with value equality over all three.
 * Null or empty language and name fall back to DEFAULT_LANG and DEFAULT_NAME, and createDefaultKey
 * builds the key from all three defaults.
 */
package com.sysazo.components.map3.options.access.loader.common.value.palette;

import android.text.TextUtils;

public class NTPaletteKey {
    /**
     * Held as a boxed Float so hashCode can call Float.hashCode on it; equals compares the unboxed
     * float values with ==.
     */
    private Float mDensity;
    private String mLang;
    private String mName;

    public static NTPaletteKey createDefaultKey() {
        return new NTPaletteKey(DEFAULT_DENSITY, DEFAULT_LANG, DEFAULT_NAME);
    }

    public NTPaletteKey(float density, String lang, String name) {
        mDensity = density;
        // The fallbacks keep both strings non-null, which equals and hashCode need.
        mLang = TextUtils.isEmpty(lang) ? DEFAULT_LANG : lang;
        mName = TextUtils.isEmpty(name) ? DEFAULT_NAME : name;
    }

    private boolean equals(NTPaletteKey key) {
        return (mDensity == key.getDensity())
                && mLang.equals(key.getLang())
                && mName.equals(key.getName());
    }

    @Override
    public boolean equals(Object object) {
        if (object == null) return false;

        if (object instanceof NTPaletteKey) {
            return equals((NTPaletteKey)object);
        }

        return false;
    }

    @Override
    public int hashCode() {
        return mDensity.hashCode() ^ mLang.hashCode() ^ mName.hashCode();
    }

    public float getDensity() {
        return mDensity;
    }

    public String getLang() {
        return mLang;
    }

    public String getName() {
        return mName;
    }

    public static final float DEFAULT_DENSITY = 1.0f;

    public static final String DEFAULT_LANG = "ja";

    public static final String DEFAULT_NAME = "";
}
