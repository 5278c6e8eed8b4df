/*
 * Fetches a map mesh package and gathers its named entries through the base request's parse hooks,
 * then wraps them in a response via getSuccessResponse. Each entry given to onParseEntry is sorted
 * by name: exactly header.json is decoded as UTF-8 into the header string, names ending in .mesh
 * are added in arrival order to the mesh list, and any other name is ignored. The list and header
 * live on the request itself, so the response object refers to the very list the request filled. A
 * fixed retry policy is set when the request is built.
 */
package com.sysazo.components.map3.options.access.loader.online.common;

import com.sysazo.components.common.provider.RequestHeaderProvider;
import com.sysazo.components.common.internal.network.request.NetworkRequest;
import com.sysazo.components.map3.common.MapScaleUtils.NamedData;
import com.sysazo.components.map3.request.DefaultMapRequest;
import com.sysazo.components.map3.request.MapRequest;

import java.util.LinkedList;
import java.util.List;

/**
 * マップメッシュを取得するためのリクエスト
 */
public class NTMapMeshRequest extends DefaultMapRequest<NTMapMeshRequest.NTMapMeshResponse> {

    /**
     * レスポンス結果
     */
    public static class NTMapMeshResponse {

        /**
         * ヘッダー情報
         */
        private final String mHeaderJson;

        /**
         * メッシュ一覧
         */
        private final List<NamedData> mMeshList;

        /**
         * Keeps the references as given; when built by getSuccessResponse the list is the
         * request's own mutable list.
         */
        public NTMapMeshResponse(final String headerJson, final List<NamedData> meshList) {
            mHeaderJson = headerJson;
            mMeshList = meshList;
        }

        /**
         * ヘッダー情報の取得
         *
         * @return {@link #mHeaderJson}
         */
        public String getHeaderJson() {
            return mHeaderJson;
        }

        /**
         * メッシュ一覧の取得
         *
         * @return {@link #mMeshList}
         */
        public List<NamedData> getMeshList() {
            return mMeshList;
        }
    }

    private static final String HEADER_ENTRY = "header.json";
    private static final String HEADER_CHARSET = "UTF-8";
    private static final String MESH_SUFFIX = ".mesh";

    /**
     * Passed to DefaultRetryPolicy as the number of retries after the first attempt.
     */
    private static final int VFORMAT_MAX_RETRIES = 2;

    /**
     * メッシュ一覧
     */
    private final List<NamedData> mMeshList = new LinkedList<>();

    /**
     * ヘッダー情報文字列
     */
    private String mHeaderJson;

    public NTMapMeshRequest(final String url, final RequestHeaderProvider headerProvider,
                            final NetworkRequest.SuccessListener<NTMapMeshResponse> listener,
                            final NetworkRequest.ErrorListener errorListener,
                            final MapRequest.CancelListener cancelListener) {
        super(url, headerProvider, listener, errorListener, cancelListener);
        // Volley's DefaultRetryPolicy takes an initial timeout in ms, a retry count and a backoff
        // multiplier; it adds timeout times multiplier on each retry, so with 1 the timeouts run
        // 2500, 5000 and 10000 ms over three attempts.
        setRetryPolicy(new com.android.volley.DefaultRetryPolicy(2500, VFORMAT_MAX_RETRIES, 1));
    }

    @Override
    protected NTMapMeshResponse getSuccessResponse() {
        // If no header.json entry was parsed, the header in the response is null.
        return new NTMapMeshResponse(mHeaderJson, mMeshList);
    }

    @Override
    protected void onParseStart() {
        // 特に処理なし
    }

    @Override
    protected boolean onParseEntry(final String name, final byte[] data) {
        // compareTo equal to 0 is exact, case-sensitive equality, so a name such as
        // dir/header.json does not match.
        if (name.compareTo(HEADER_ENTRY) == 0) {
            try {
                // A decoding exception makes this entry return false instead of true.
                mHeaderJson = new String(data, HEADER_CHARSET);
            } catch (Exception e) {
                return false;
            }
        } else if (name.endsWith(MESH_SUFFIX)) {
            // replace strips every occurrence of .mesh, not only the suffix: 12345.mesh gives
            // 12345, but a.mesh.b.mesh gives a.b.
            mMeshList.add(new NamedData(name.replace(MESH_SUFFIX, ""), data));
        }
        // Entries matching neither rule also return true.
        return true;
    }
}
