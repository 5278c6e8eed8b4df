/*
 * Builds a URL string by appending name=value parameters to an optional base URL. Each addParam
 * call appends "?" or "&", depending on whether a "?" already appears in the base URL or in the
 * accumulated query. toString then joins the base and the query, dropping one leading separator
 * when the base already ends in one. Without a base URL, toString returns null.
 */
package com.sysazo.components.common.internal.util;

import android.text.TextUtils;

import java.util.List;

/**
 * URL組み立て補助ヘルパクラス
 */
public class UrlBuilder {

    private String baseUrl = null;
    private String query = "";

    /**
     * コンストラクタ
     */
    public UrlBuilder() {

    }

    /**
     * コンストラクタ
     * 
     * @param baseUrl URL
     */
    public UrlBuilder(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public enum Separator {

        EQUAL("="), PERIOD("."), COLON(":"), SEMI_COLON(";"), COMMA(","), UNDERSCORE("_"), AT("@");

        private final String value;

        private Separator(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }

    /**
     * リストの要素を区切り文字で連結する
     * 
     * @param values 連結する文字列
     * @param separator 区切り文字
     * @return 連結した文字列
     */
    public static String join(List<String> values, Separator separator) {
        String result = "";
        for (String value : values) {
            result += value + separator.getValue();
        }
        if (result.isEmpty()) {
            return result;
        }

        // Strips the trailing separator; for example, ["a","b"] with COMMA builds "a,b," and
        // returns "a,b". An empty list returns "".
        return result.substring(0, result.length() - separator.getValue().length());
    }

    public void addParam(String name, int value) {
        this.query += (null == baseUrl || baseUrl.indexOf("?") == -1) && query.indexOf("?") == -1 ? "?" : "&";
        this.query += name + Separator.EQUAL.getValue() + Integer.toString(value);
    }

    public void addParam(String name, String value) {
        this.query += (null == baseUrl || baseUrl.indexOf("?") == -1) && query.indexOf("?") == -1 ? "?" : "&";
        this.query += name + Separator.EQUAL.getValue() + value;
    }

    @Override
    public String toString() {
        if (null == baseUrl) {
            return null;
        }

        String separateQuery = null;
        if (!TextUtils.isEmpty(query)) {
            if ((baseUrl.endsWith("?") || baseUrl.endsWith("&")) && (query.startsWith("?") || query.startsWith("&"))) {
                separateQuery = query.substring(1);
            }

            if (null == separateQuery) {
                separateQuery = query;
            }
        }
        return baseUrl + (null == separateQuery ? "" : separateQuery);
    }
}
