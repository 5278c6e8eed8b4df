/*
 * Holds the language that selects which annotation data to fetch, falling back to "ja" when none
 * is given. Equality and hash code depend on the language string alone, so two keys built from the
 * same language are interchangeable as map keys or inside request params.
 */
package com.sysazo.components.map3.options.access.loader.common.value.annotation;

import android.text.TextUtils;

/**
 * アノテーションマップ取得条件を表すクラス.<br>
 */
public class NTMapAnnotationKey {

    /**
     * デフォルトの言語(日本語).
     */
    private static final String DEFAULT_LANG = "ja";

    // 言語.
    private String mLang;

    /**
     * コンストラクタ.
     * @param lang 言語
     */
    public NTMapAnnotationKey(String lang) {
        // Null and empty strings both count as missing, so new NTMapAnnotationKey(null) and new
        // NTMapAnnotationKey("") both equal createDefaultKey().
        if (TextUtils.isEmpty(lang)) {
            mLang = DEFAULT_LANG;
        } else {
            mLang = lang;
        }
    }

    /**
     * デフォルトの設定を持つインスタンスを生成する.
     * @return デフォルトの設定を持つ{@link NTMapAnnotationKey}
     */
    public static NTMapAnnotationKey createDefaultKey() {
        return new NTMapAnnotationKey(DEFAULT_LANG);
    }

    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (object instanceof NTMapAnnotationKey) {
            return equals((NTMapAnnotationKey) object);
        }
        return false;
    }

    private boolean equals(NTMapAnnotationKey request) {
        return mLang.equals(request.getLang());
    }

    public String getLang() {
        return mLang;
    }

    @Override
    public int hashCode() {
        return mLang.hashCode();
    }
}
