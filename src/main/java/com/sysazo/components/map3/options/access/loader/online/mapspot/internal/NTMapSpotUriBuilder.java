/*
 * Builds map spot request URLs on one Uri.Builder parsed from the base URL. Callers clear the
 * query, add mesh, tag, product and coordinate-unit parameters, and then call makeUrl. makeUrl
 * adds the datum parameter and renders the string. The builder keeps its query between calls, so
 * clearQuery must come before each new URL.
 */
package com.sysazo.components.map3.options.access.loader.online.mapspot.internal;

import android.net.Uri;
import android.text.TextUtils;

import com.sysazo.components.map3.common.MapScaleUtils;

import java.util.List;

/**
 * マップスポットのURI生成クラス.
 */
public class NTMapSpotUriBuilder {

    /**
     * メッシュキー.
     */
    private static final String URL_PARAM_MESH = "mesh";

    /**
     * 測地系パラメータ.
     */
    private static final String URL_PARAM_DATUM = "datum";

    /**
     * 測地系パラメータ値.
     */
    private static final String URL_PARAM_DATUM_VALUE = "tokyo";

    /**
     * 座標単位パラメータ.
     */
    private static final String URL_PARAM_COORD_UNIT = "coord-unit";

    /**
     * タグパラメータ.
     */
    private static final String URL_PARAM_TAG = "tag";

    /**
     * プロダクトパラメータ.
     */
    private static final String URL_PARAM_PRODUCT = "product";

    /**
     * Shared by every call; the query builds up here until clearQuery.
     */
    private final Uri.Builder mBuilder;

    /**
     * コンストラクタ.
     */
    public NTMapSpotUriBuilder(String apiUrl) {
        mBuilder = Uri.parse(apiUrl).buildUpon();
    }

    /**
     * 座標単位を指定する.
     *
     * @param coordUnit 座標単位
     */
    public void appendQueryCoordUnit(MapScaleUtils.UnitType coordUnit) {
        // A null unit adds no parameter; otherwise its label becomes the value.
        if (coordUnit == null) {
            return;
        }
        String coordUnitValue = coordUnit.getLabel();
        mBuilder.appendQueryParameter(URL_PARAM_COORD_UNIT, coordUnitValue);
    }

    /**
     * メッシュリストを指定する.
     *
     * @param meshList メッシュリスト
     */
    public void appendQueryMeshList(List<String> meshList) {
        if (meshList != null && !meshList.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (String str : meshList) {
                builder.append(str);
                builder.append(".");
            }
            // Drops the trailing dot, so ["a", "b"] becomes "a.b". A null or empty list adds
            // nothing.
            builder.deleteCharAt(builder.length() - 1);
            mBuilder.appendQueryParameter(URL_PARAM_MESH, builder.toString());
        }
    }

    /**
     * プロダクトを指定する.
     *
     * @param product プロダクト
     */
    public void appendQueryProduct(String product) {
        // Null or empty product strings are skipped.
        if (TextUtils.isEmpty(product)) {
            return;
        }
        mBuilder.appendQueryParameter(URL_PARAM_PRODUCT, product);
    }

    /**
     * タグリストを指定する.
     *
     * @param tagList タグリスト
     */
    public void appendQueryTagList(List<String> tagList) {
        // Uses the same dot-joined format as meshes; a null or empty list adds nothing.
        if (tagList != null && !tagList.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (String str : tagList) {
                builder.append(str);
                builder.append(".");
            }
            builder.deleteCharAt(builder.length() - 1);
            mBuilder.appendQueryParameter(URL_PARAM_TAG, builder.toString());
        }
    }

    /**
     * クエリをクリアする.
     */
    public void clearQuery() {
        mBuilder.clearQuery();
    }

    /**
     * URLの生成する.
     *
     * @return URL
     */
    public String makeUrl() {
        // Appended on each call, so a second makeUrl without clearQuery repeats the datum
        // parameter.
        mBuilder.appendQueryParameter(URL_PARAM_DATUM, URL_PARAM_DATUM_VALUE);
        return mBuilder.build().toString();
    }

}
