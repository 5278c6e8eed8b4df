/*
 * Fetches map icon data for a set of meshes from an online service and passes the parsed results
 * to a registered NTMapIconRequestListener. postMapIcon picks the tag categories whose zoom filter
 * admits the current zoom level. It then builds the query URL on a single background thread and
 * enqueues a low-priority request through the base loader. The success, error and cancel callbacks
 * notify the listener where they apply and report an NTRequestResult to onEndMapRequest. A busy
 * flag allows only one pending build job at a time, and later posts are refused until it clears.
 */
package com.sysazo.components.map3.options.access.loader.online.mapicon;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sysazo.components.common.internal.network.request.NetworkRequest;
import com.sysazo.components.common.provider.QueryProvider;
import com.sysazo.components.common.provider.RequestHeaderProvider;
import com.sysazo.components.map3.request.MapRequest;
import com.sysazo.components.map3.request.Priority;
import com.sysazo.components.map3.request.RequestQueue;
import com.sysazo.components.map3.options.access.loader.INTMapIconLoader;
import com.sysazo.components.map3.options.access.loader.online.NTAbstractOnlineLoader;
import com.sysazo.components.map3.options.access.loader.online.mapicon.internal.NTMapIconUriBuilder;
import com.sysazo.components.map3.options.access.loader.online.mapicon.value.NTMapIconContentsError;
import com.sysazo.components.map3.render.mapIcon.NTMapSpotList;
import com.sysazo.components.map3.render.mapIcon.MapIconManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NTOnlineMapIconLoader extends NTAbstractOnlineLoader implements INTMapIconLoader {

    private final NTMapIconUriBuilder mMapIconUriBuilder;

    /**
     * These fixed values for coordinate unit and datum are sent with every request; the tag key
     * carries the category list.
     */
    private final static String URL_PARAM_COORD_UNIT_KEY = "coord-unit";
    private final static String URL_PARAM_COORD_UNIT_VALUE = "millisec";
    private final static String URL_PARAM_DATUM_KEY = "datum";
    private final static String URL_PARAM_DATUM_VALUE = "tokyo";
    private final static String URL_PARAM_TAG_KEY = "tag";

    private static final int MAX_MESH_PER_REQUEST = 50;

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    private NTMapIconRequestListener mMapIconRequestListener;
    /**
     * True from a successful postMapIcon until its background job has built and enqueued the
     * request, or until onDestroy runs.
     */
    private boolean mIsBussy;


    public NTOnlineMapIconLoader(final Context context,
                                 final String baseUrl,
                                 final RequestQueue requestQueue,
                                 final RequestHeaderProvider provider,
                                 final QueryProvider userQuery) {
        super(context, requestQueue, provider);

        mMapIconUriBuilder = new NTMapIconUriBuilder(baseUrl, userQuery);
        mIsBussy = false;
    }

    /**
     * Takes keys in the map's iteration order and also adds each one to requestedCategory, which
     * is later passed back to the listener. A group with a null filter is always included. For
     * example, key A with no filter and key B whose filter does not contain 12.0 yield "A." and
     * [A] at zoom 12; the trailing '.' is kept. Returns null when no category qualifies.
     */
    private final String createCategoryParameter(final Map<String, MapIconManager.TagGroup> map, final float zoomLevel, final List<String> requestedCategory) {
        final StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, MapIconManager.TagGroup> category : map.entrySet()) {
            final String key = category.getKey();
            MapIconManager.TagGroup tagGroup = category.getValue();
            if (tagGroup.filter != null && !tagGroup.filter.contains(zoomLevel)) {
                continue;
            }

            requestedCategory.add(key);
            sb.append(key).append('.');
        }
        if (sb.length() > 0) {
            return sb.toString();
        } else {
            return null;
        }
    }

    /**
     * Builds the URL and enqueues the request on the calling thread; postMapIcon calls it from the
     * executor.
     */
    public void checkMapIcon(final List<String> meshList,
                             final List<String> requestedCategory,
                             final String emCategoryKey) {
        final String url = makeURL(meshList, emCategoryKey);
        downloadMapIcon(url, meshList, requestedCategory);
    }

    private void downloadMapIcon(final String url,
                                 final List<String> meshList,
                                 final List<String> requestedCategory) {
        NTMapIconRequest request = createMapIconRequest(url, meshList, requestedCategory);
        addRequest(request);
    }

    private String makeURL(final List<String> meshList, final String emCategoryKey) {
        // Clears the shared builder first so parameters from the previous request do not carry
        // over.
        mMapIconUriBuilder.clearQuery();
        mMapIconUriBuilder.appendQueryMeshList(meshList);
        mMapIconUriBuilder.appendQueryParameter(URL_PARAM_TAG_KEY, emCategoryKey);
        mMapIconUriBuilder.appendQueryParameter(URL_PARAM_DATUM_KEY, URL_PARAM_DATUM_VALUE);
        mMapIconUriBuilder.appendQueryParameter(URL_PARAM_COORD_UNIT_KEY, URL_PARAM_COORD_UNIT_VALUE);
        return mMapIconUriBuilder.makeURL();
    }

    private NTMapIconRequest createMapIconRequest(final String url, final List<String> meshList, final List<String> requestedCategory) {

        NetworkRequest.SuccessListener<String> successListener = new NetworkRequest.SuccessListener<String>() {
            @Override
            public void onSuccess(String response) {
                // A null or empty body stops here without calling the listener or onEndMapRequest.
                if (response == null || response.length() <= 0) {
                    return;
                }

                // Parses leniently with lower-case-with-underscores naming, so snake_case JSON
                // keys bind to camelCase Java fields.
                final Gson gson = new GsonBuilder().setLenient().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
                final NTMapSpotList spotList;
                try {
                    spotList = gson.fromJson(response, NTMapSpotList.class);
                    // A body without items counts as a failure only when it also parses to a
                    // non-empty error code and contains no "items" text. Otherwise the spot list
                    // is still passed to onSuccess.
                    if (spotList.getItems() == null) {
                        //error.jsonの場合 & contentsありだがデータがない場合
                        if (!TextUtils.isEmpty(gson.fromJson(response, NTMapIconContentsError.class).code) && !response.contains("items")) {
                            mMapIconRequestListener.onFailure(meshList);
                            endMapIconRequest(meshList, NTRequestResult.FAILURE);
                            return;
                        }
                    }
                } catch (Exception e) {
                    // A parse exception ends the request as FAILURE without notifying the
                    // listener.
                    endMapIconRequest(meshList, NTRequestResult.FAILURE);
                    return;
                }

                mMapIconRequestListener.onSuccess(meshList, spotList, requestedCategory);
                endMapIconRequest(meshList, NTRequestResult.SUCCESS);
            }
        };

        NetworkRequest.ErrorListener errorListener = new NetworkRequest.ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                if (mMapIconRequestListener != null) {
                    mMapIconRequestListener.onFailure(meshList);
                }
                // Volley's error type chooses the result: NO_CONNECTION, TIMEOUT, or FAILURE for
                // any other error. The listener's onFailure is called in every case.
                if (error instanceof NoConnectionError) {
                    endMapIconRequest(meshList, NTRequestResult.NO_CONNECTION);
                } else if (error instanceof TimeoutError) {
                    endMapIconRequest(meshList, NTRequestResult.TIMEOUT);
                } else {
                    endMapIconRequest(meshList, NTRequestResult.FAILURE);
                }
            }
        };

        MapRequest.CancelListener cancelListener = new MapRequest.CancelListener() {
            @Override
            public void onCancel() {
                if (mMapIconRequestListener != null) {
                    mMapIconRequestListener.onCancel(meshList);
                }
                endMapIconRequest(meshList, NTRequestResult.CANCEL);
            }
        };

        NTMapIconRequest request = new NTMapIconRequest(url,
                mWebHeaderListener, successListener, errorListener, cancelListener);
        request.setMapRequestPriority(Priority.MIN);
        return request;
    }

    private void endMapIconRequest(final List<String> meshList, final NTRequestResult result) {
        onEndMapRequest(result);
    }

    @Override
    public void setMapIconRequestListener(NTMapIconRequestListener listener) {
        mMapIconRequestListener = listener;
    }

    @Override
    public boolean postMapIcon(final List<String> drawMeshList,
                               final Map<String, MapIconManager.TagGroup> update,
                               float zoomLevel) {
        // Returns false when the base loader's checkRequestable fails, when a previous job is
        // still pending, or when no category passes the zoom filter. A true result only means the
        // job was handed to the executor, not that the download succeeded.
        if (!checkRequestable()) return false;

        if (mIsBussy) {
            return false;
        } else {
            final List<String> requestedCategoryKeys = new ArrayList<>();
            final String tags = createCategoryParameter(update, zoomLevel, requestedCategoryKeys);
            if (tags == null) return false;
            // The flag is set before execute, so a second call that arrives before the job runs is
            // rejected.
            mIsBussy = true;
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    checkMapIcon(drawMeshList, requestedCategoryKeys, tags);
                    // The flag is cleared as soon as checkMapIcon returns.
                    mIsBussy = false;
                }
            });
            return true;
        }
    }

    @Override
    public void onPause() {
        // Cancels outstanding requests through the base loader and leaves the busy flag unchanged.
        cancelRequest();
    }

    @Override
    public void onDestroy() {
        destroyRequest();
        // Resets the busy flag in case a build job was still pending.
        mIsBussy = false;
    }
}
