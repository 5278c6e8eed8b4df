/*
 * Builds request URLs for an elevation API by wrapping one Android Uri.Builder made from a base
 * URL. Callers append cell-type, mesh and version parameters and then call makeURL. Because the
 * builder is kept between calls and each append adds another key, clearQuery must run between
 * requests or parameters pile up.
 */
package com.sysazo.components.map3.options.access.loader.online.elevation.internal;

import android.net.Uri;

import java.util.List;

/**
 * 標高情報取得APIのUriを作成する拡張函数群
 */
public class NTElevationUriBuilder {

    /**
     * クエリ:セルの種類指定
     */
    private static final String URL_PARAM_CELL_TYPE = "cell-type";

    /**
     * クエリ:メッシュコード
     */
    private static final String URL_PARAM_MESH = "mesh";

    /**
     * クエリ:バージョン
     */
    private static final String URL_PARAM_VERSION = "version";

    private final Uri.Builder mBuilder;

    public NTElevationUriBuilder(String url) {
        // Any query already in the given URL is kept, but a later clearQuery removes it along with
        // everything appended afterwards.
        mBuilder = Uri.parse(url).buildUpon();
    }

    /**
     * セルの種類を指定します
     *
     * @param cellType セルの種類
     */
    public void appendQueryCellType(String cellType) {
        mBuilder.appendQueryParameter(URL_PARAM_CELL_TYPE, cellType);
    }

    /**
     * メッシュコードをリスト指定します
     *
     * @param meshList メッシュコードのリスト
     */
    public void appendQueryMeshList(List<String> meshList) {
        // A null or empty list adds no mesh parameter at all, rather than an empty one.
        if (meshList == null || meshList.isEmpty()) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (String mesh : meshList) {
            builder.append(mesh).append('.');
        }
        // Removes the trailing separator, so ["533946", "533947"] becomes "533946.533947." and
        // then "533946.533947".
        builder.deleteCharAt(builder.length() - 1);
        mBuilder.appendQueryParameter(URL_PARAM_MESH, builder.toString());
    }

    /**
     * バージョンを指定します
     *
     * @param version バージョン
     */
    public void appendQueryVersion(String version) {
        mBuilder.appendQueryParameter(URL_PARAM_VERSION, version);
    }

    /**
     * クエリを全消去します
     */
    public void clearQuery() {
        mBuilder.clearQuery();
    }

    /**
     * URL文字列を作成します
     *
     * @return 構成したURL文字列
     */
    public String makeURL() {
        // build does not reset the builder, so calling this twice without changes gives the same
        // URL.
        return mBuilder.build().toString();
    }
}
