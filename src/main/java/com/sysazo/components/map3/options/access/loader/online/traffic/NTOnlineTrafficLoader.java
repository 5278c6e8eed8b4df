/*
 * Requests traffic data for a list of mesh codes: postTraffic hands the work to a single
 * background thread, which builds the query URL, wraps it in an NTTrafficRequest and queues it.
 * When the request finishes, its parsed entries are routed by type to the registered
 * NTTrafficRequestListener, and success, error and cancel each end in onEndMapRequest with a
 * matching result. One NTTrafficUriBuilder is shared by all calls, so each URL build starts by
 * clearing the previous query. mIsBussy lets only one build run at a time and is reset once the
 * request is queued.
 */
package com.sysazo.components.map3.options.access.loader.online.traffic;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.sysazo.components.common.internal.network.request.NetworkRequest.ErrorListener;
import com.sysazo.components.common.internal.network.request.NetworkRequest.SuccessListener;
import com.sysazo.components.common.provider.QueryProvider;
import com.sysazo.components.common.provider.RequestHeaderProvider;
import com.sysazo.components.map3.options.access.loader.INTTrafficLoader;
import com.sysazo.components.map3.options.access.loader.online.NTAbstractOnlineLoader;
import com.sysazo.components.map3.options.access.loader.online.traffic.internal.NTTrafficUriBuilder;
import com.sysazo.components.map3.options.access.loader.online.traffic.value.NTTrafficResponse;
import com.sysazo.components.map3.options.access.loader.online.traffic.value.NTTrafficResponse.NTTrafficFromatType;
import com.sysazo.components.map3.request.MapRequest.CancelListener;
import com.sysazo.components.map3.request.Priority;
import com.sysazo.components.map3.request.RequestQueue;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 渋滞情報取得に関するクラスです.<br>
 * @Deprecated
 */
@Deprecated
public class NTOnlineTrafficLoader extends NTAbstractOnlineLoader implements INTTrafficLoader {

    private static final String URL_PARAM_SOURCE_ = "source";
    private static final String URL_PARAM_TRAFFIC_TIME_ = "traffic-time";
    private static final String URL_PARAM_MESH = "mesh";
    private static final String URL_PARAM_VICS = "vics";
    private static final String URL_PARAM_PROBE = "probe";

    private static final int MAX_MESH_PER_REQUEST = 50;

    private final NTTrafficUriBuilder mTrafficUriBuilder;

    /**
     * Runs URL building and queuing off the caller's thread, one task at a time.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Set when postTraffic accepts work and cleared by the background task or by onDestroy.
     */
    private boolean mIsBussy;

    /**
     * 渋滞車両情報リクエスト時の各種リスナです.
     */
    private NTTrafficRequestListener mTrafficRequestListener;


    /**
     * コンストラクタ.
     * @param context コンテキスト
     * @param baseUrl ベースURL
     * @param requestQueue リクエストキュー
     * @param headerProvider ヘッダーに追加する情報
     * @param userQuery ユーザ情報を付加するクエリパラメータ
     */
    public NTOnlineTrafficLoader(Context context,
                                 String baseUrl,
                                 RequestQueue requestQueue,
                                 RequestHeaderProvider headerProvider,
                                 QueryProvider userQuery) {
        super(context, requestQueue, headerProvider, userQuery);
        mTrafficUriBuilder = new NTTrafficUriBuilder(baseUrl, userQuery);
        mIsBussy = false;
    }

    /**
     * 渋滞情報を要求します.
     * @param meshList メッシュリスト
     * @param flgVics VICS情報を要求する場合true
     * @param flgProbe プローブ情報を要求する場合true
     * @param trafficTime 混雑表示する時刻
     */
    public void checkTraffic(List<String> meshList, boolean flgVics, boolean flgProbe, String trafficTime) {
        // リクエストURLを作成
        String url = makeURL(meshList, flgVics, flgProbe, trafficTime);
        downloadTraffic(meshList, url);
    }

    /**
     * Example: flgVics and flgProbe true, trafficTime "1200" and meshes ["533945", "533946"] give
     * source=vics.probe, traffic-time=1200 and mesh=533945.533946, followed by the user query
     * entries added in makeURL. With both flags false, no source parameter is sent.
     */
    private String makeURL(List<String> meshList, boolean flgVics, boolean flgProbe, String trafficTime) {
        // Clearing first is required because the builder is shared; otherwise parameters from the
        // previous request would stay in the URL.
        mTrafficUriBuilder.clearQuery();
        String source = null;
        if (flgVics) {
            source = URL_PARAM_VICS;
        }
        if (flgProbe) {
            if (source == null) {
                source = URL_PARAM_PROBE;
            } else {
                // Both sources are joined with a dot, with vics always first.
                source += "." + URL_PARAM_PROBE;
            }
        }
        if (!TextUtils.isEmpty(source)) {
            mTrafficUriBuilder.appendQueryParameter(URL_PARAM_SOURCE_, source);
        }

        if (!TextUtils.isEmpty(trafficTime)) {
            mTrafficUriBuilder.appendQueryParameter(URL_PARAM_TRAFFIC_TIME_, trafficTime);
        }

        String mesh = createMeshParameter(meshList);
        if (!TextUtils.isEmpty(mesh)) {
            mTrafficUriBuilder.appendQueryParameter(URL_PARAM_MESH, mesh);
        }

        return mTrafficUriBuilder.makeURL();
    }

    /**
     * Joins mesh codes with dots; an empty list gives an empty string, so the mesh parameter is
     * left out. The list must not be null, since isEmpty is called on it.
     */
    private static final String createMeshParameter(List<String> meshes) {
        if (meshes.isEmpty()) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (String mesh : meshes) {
            sb.append(mesh);
            sb.append('.');
        }
        // Drops the trailing dot added after the last mesh, so "a.b." becomes "a.b"; the empty
        // check above guarantees there is one to remove.
        sb.deleteCharAt(sb.length() - 1);
        String mesh = sb.toString();
        return mesh;
    }

    /**
     * 渋滞リクエストを発行します.
     * @param meshList メッシュリスト
     * @param url リクエストURL
     */
    private void downloadTraffic(List<String> meshList, String url) {
        NTTrafficRequest request = createTrafficRequest(meshList, url);
        addRequest(request);
    }

    /**
     * 渋滞リクエストを生成します.
     * @param tmpMeshList メッシュリスト
     * @param url リクエストURL
     * @return 渋滞リクエスト
     */
    private NTTrafficRequest createTrafficRequest(List<String> tmpMeshList, String url) {
        final List<String> meshList = tmpMeshList;

        NTTrafficRequest request = new NTTrafficRequest(url, mWebHeaderListener, new SuccessListener<List<NTTrafficResponse>>() {
            @Override
            public void onSuccess(List<NTTrafficResponse> response) {
                if (mTrafficRequestListener != null) {
                    String headerTime = "";
                    for (NTTrafficResponse value : response) {
                        // Entries without a mesh name are skipped. A HEADER entry carries the
                        // traffic time in its mesh-name field and has no buffer, so it is handled
                        // before the buffer check.
                        if (value.getMeshName() == null || value.getMeshName().length() <= 0) {
                            continue;
                        }
                        if (value.getType() == NTTrafficFromatType.HEADER) {
                            headerTime = value.getMeshName();
                            continue;
                        }

                        // Data entries with a missing or empty buffer are not passed on.
                        if (value.getBuffer() == null || value.getBuffer().length <= 0) {
                            continue;
                        }

                        // TRAFFIC entries go to putTraffic, while VICS and PROBE entries share
                        // putTrafficJum with their type as the second argument; other types are
                        // ignored.
                        if (value.getType() == NTTrafficFromatType.TRAFFIC) {
                            mTrafficRequestListener.putTraffic(value.getMeshName(), value.getBuffer());
                        } else if (value.getType() == NTTrafficFromatType.VICS) {
                            mTrafficRequestListener.putTrafficJum(value.getMeshName(), NTTrafficFromatType.VICS, value.getBuffer());
                        } else if (value.getType() == NTTrafficFromatType.PROBE) {
                            mTrafficRequestListener.putTrafficJum(value.getMeshName(), NTTrafficFromatType.PROBE, value.getBuffer());
                        }
                    }
                    // Reports the originally requested mesh list, not only the meshes present in
                    // the response, together with the last header time seen, which is empty if
                    // there was none.
                    mTrafficRequestListener.onSuccess(meshList, headerTime);
                    NTOnlineTrafficLoader.this.endTrafficRequest(meshList, NTRequestResult.SUCCESS);
                }
            }
        }, new ErrorListener() {
            @Override
            public void onError(VolleyError exception) {
                if (mTrafficRequestListener != null) {
                    mTrafficRequestListener.onFailure(meshList);
                }
                // Volley error classes are mapped to result codes so the base loader can tell a
                // missing connection or a timeout from other failures.
                if (exception instanceof NoConnectionError) {
                    NTOnlineTrafficLoader.this.endTrafficRequest(meshList, NTRequestResult.NO_CONNECTION);
                } else if (exception instanceof TimeoutError) {
                    NTOnlineTrafficLoader.this.endTrafficRequest(meshList, NTRequestResult.TIMEOUT);
                } else {
                    NTOnlineTrafficLoader.this.endTrafficRequest(meshList, NTRequestResult.FAILURE);
                }
            }
        }, new CancelListener() {
            @Override
            public void onCancel() {
                if (mTrafficRequestListener != null) {
                    mTrafficRequestListener.onCancel(meshList);
                }
                // The cancel and error paths end the request whether or not a listener is set.
                endTrafficRequest(meshList, NTRequestResult.CANCEL);
            }
        });
        request.setMapRequestPriority(Priority.NORMAL);
        return request;
    }

    /**
     * Every result takes the default branch and is forwarded unchanged to onEndMapRequest.
     */
    private void endTrafficRequest(List<String> meshList, NTRequestResult result) {
        switch (result) {
            default:
                onEndMapRequest(result);
                break;
        }
    }

    @Override
    public void onPause() {
        // Pausing only cancels requests through the base loader; mIsBussy is left as it is.
        cancelRequest();
    }

    @Override
    public void onDestroy() {
        destroyRequest();
        mIsBussy = false;
    }

    /**
     * @see INTTrafficLoader#setTrafficRequestListener(INTTrafficLoader.NTTrafficRequestListener)
     */
    @Override
    public void setTrafficRequestListener(NTTrafficRequestListener traffcRequestListener) {
        mTrafficRequestListener = traffcRequestListener;
    }

    /**
     * @see INTTrafficLoader#postTraffic(List, boolean, boolean, String)
     */
    @Override
    public boolean postTraffic(final List<String> meshList, final boolean flgVics, final boolean flgProbe, final String trafficTime) {
        // Returns false without building anything when the base loader refuses new requests or a
        // previous build is still running. A true result only means the work was scheduled, not
        // that it succeeded.
        if (!checkRequestable()) {
            return false;
        }

        if (mIsBussy) {
            return false;
        }
        mIsBussy = true;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor thread; mIsBussy is released right after the request is
                // queued, so a new postTraffic can start while the earlier response is still
                // pending.
                checkTraffic(meshList, flgVics, flgProbe, trafficTime);
                mIsBussy = false;
            }
        });
        return true;
    }
}
