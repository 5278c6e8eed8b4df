/*
 * Builds an NTOnlineMapAccess the way the app does, with only the map spot endpoint set and aimed
 * at a local HTTP server, then takes its map spot loader. frame repeats one render-side cycle:
 * onPreUpdate, queue the param only on a cache miss, then onPostUpdate. The tests cover parsing
 * and the outgoing request, a failure followed by back-off, and a repeated request answered from
 * cache with no second HTTP call. waitFor idles the main looper, where results arrive.
 */
package com.sysazo.components.map3.options.access.loader.online.mapspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.common.provider.QueryProvider;
import com.sysazo.components.common.provider.RequestHeaderProvider;
import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.options.access.NTMapAccess;
import com.sysazo.components.map3.options.access.NTOnAccessRequestListener;
import com.sysazo.components.map3.options.access.NTOnlineMapAccess;
import com.sysazo.components.map3.options.access.loader.common.value.mapspot.NTMapSpotKey;
import com.sysazo.components.map3.options.access.loader.common.value.mapspot.parse.NTMapSpotParseData;
import com.sysazo.components.map3.options.access.loader.common.value.mapspot.request.NTMapSpotMainRequestParam;
import com.sysazo.components.map3.render.ndk.NTNvMesh;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * マップスポットローダー (map/spot/list) を、MapAccessFactory と同じ組み立ての NTOnlineMapAccess から
 * テスト内のローカル HTTP サーバーに向けて動かす。
 */
@RunWith(RobolectricTestRunner.class)
public class NTOnlineMapSpotLoaderTest {

    /**
     * BODY holds one item with this mesh and one with a different mesh, and only the first is
     * expected to be kept.
     */
    private static final String MESH = "53394611";
    private static final String BODY = "{\"items\":["
            + "{\"spot_id\":\"00001\",\"name\":\"東京駅前ポート\",\"mesh\":\"" + MESH + "\","
            + "\"tags\":[\"docomo\"],\"disp_coord\":{\"lat\":35.681236,\"lon\":139.767125}},"
            + "{\"spot_id\":\"00002\",\"name\":\"他メッシュのポート\",\"mesh\":\"53394612\","
            + "\"disp_coord\":{\"lat\":35.69,\"lon\":139.78}}]}";

    private HttpServer server;
    /**
     * Counts every request the server receives, to prove that cache hits and back-off send
     * nothing.
     */
    private final AtomicInteger requestCount = new AtomicInteger();
    private final AtomicReference<String> requestPath = new AtomicReference<>();
    private final AtomicReference<String> requestQuery = new AtomicReference<>();
    private final AtomicReference<String> requestHeader = new AtomicReference<>();
    /**
     * Outcome from the access listener: null until it fires, then true or false.
     */
    private final AtomicReference<Boolean> result = new AtomicReference<>();
    private final AtomicReference<NTOnAccessRequestListener.NTMapRequestType> resultType = new AtomicReference<>();

    /**
     * The request query is built from this key: the two tags joined by a dot, the product value,
     * and degree as the unit.
     */
    private final NTMapSpotKey key =
            new NTMapSpotKey(Arrays.asList("docomo", "hellocycling"), "sharecycle", MapScaleUtils.UnitType.DEGREE);
    /**
     * Param for MESH, with the scale NTNvMesh derives from the mesh code. The same instance is
     * used both for queueing and for cache lookups.
     */
    private final NTMapSpotMainRequestParam param = new NTMapSpotMainRequestParam(MESH, key, NTNvMesh.getScale(MESH));

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** map/spot/list を status/body で返すサーバーを立て、アプリと同様にアクセスを組み立ててローダーを得る。 */
    private NTOnlineMapSpotLoader loaderAgainst(final int status, final String body) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers any path with the given status and body, after recording the path, the raw query
        // and X-Test-Header.
        server.createContext("/", exchange -> {
            requestCount.incrementAndGet();
            requestPath.set(exchange.getRequestURI().getPath());
            requestQuery.set(exchange.getRequestURI().getRawQuery());
            requestHeader.set(exchange.getRequestHeaders().getFirst("X-Test-Header"));
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();

        // as MapAccessFactory.createMapAccess builds it from the MapHost's uri, options and preferences
        final Uri base = Uri.parse("http://127.0.0.1:" + server.getAddress().getPort() + "/v1/00002035/");
        final Context context = RuntimeEnvironment.getApplication();
        // Marker values: the header must reach the server, while the query must not appear in spot
        // list requests.
        QueryProvider options = () -> Collections.singletonMap("option", "query-value");
        RequestHeaderProvider preferences = () -> Collections.singletonMap("X-Test-Header", "header-value");
        NTOnlineMapAccess.Builder builder = NTOnlineMapAccess.builder(context, options, preferences);
        builder.cacheDirectory(context.getFilesDir().toString());
        builder.cacheSize(40 * 1024 * 1024);
        // Each access request reports its result here, together with its request type.
        builder.accessRequestListener(new NTOnAccessRequestListener() {
            @Override
            public void onAccessFailure(NTMapRequestType requestType) {
                resultType.set(requestType);
                result.set(false);
            }

            @Override
            public void onAccessSuccess(NTMapRequestType requestType) {
                resultType.set(requestType);
                result.set(true);
            }
        });
        builder.mapSpot(base.buildUpon().appendEncodedPath("map/spot/list").toString());
        NTMapAccess access = builder.build();
        // The access hands back its map spot loader, cast to the online loader type.
        return (NTOnlineMapSpotLoader) access.createMapSpotLoader();
    }

    /** 描画側 (NTMapSpotLetteringHelper / MapLoaderManager) と同じ1フレーム: キャッシュになければキューに積んで取得。 */
    private void frame(NTOnlineMapSpotLoader loader) {
        loader.onPreUpdate();
        // The param is queued only on a cache miss, so once the answer is cached a frame sends
        // nothing.
        if (loader.getMainCacheData(param) == null) {
            loader.addMainRequestQueue(param);
        }
        loader.onPostUpdate();
    }

    private void waitFor(long millis, boolean untilResult) throws Exception {
        long deadline = System.currentTimeMillis() + millis;
        // With untilResult true the loop stops as soon as a result arrives. With false it waits
        // the full time, giving any request that should not happen the chance to show up.
        while ((!untilResult || result.get() == null) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void spotsOfRequestedMeshAreParsedAndRequestCarriesQueriesAndHeaders() throws Exception {
        NTOnlineMapSpotLoader loader = loaderAgainst(200, BODY);
        frame(loader);
        waitFor(10000, true);
        // The loader is destroyed before the asserts, yet its cache is still read afterwards.
        loader.onDestroy();

        assertEquals(Boolean.TRUE, result.get());
        assertEquals(NTOnAccessRequestListener.NTMapRequestType.MAP_SPOT, resultType.get());
        List<NTMapSpotParseData> spots = loader.getMainCacheData(param).getMainInfo().getMapSpotList();
        // Two items arrive, but only the one for MESH is expected.
        assertEquals(1, spots.size());
        NTMapSpotParseData spot = spots.get(0);
        assertEquals("00001", spot.getSpotId());
        assertEquals("東京駅前ポート", spot.getName());
        NTGeoLocation location = spot.getDispCoordinate().toGeoLocation();
        // With degree units, disp_coord is read as decimal degrees and must match within 1e-6.
        assertEquals(35.681236, location.getLatitude(), 1e-6);
        assertEquals(139.767125, location.getLongitude(), 1e-6);

        assertEquals("/v1/00002035/map/spot/list", requestPath.get());
        Uri query = Uri.parse("http://x/?" + requestQuery.get());
        // The query carries the key: the mesh as given, the tags joined by a dot, the product,
        // degree units and the tokyo datum.
        assertEquals(MESH, query.getQueryParameter("mesh"));
        assertEquals("docomo.hellocycling", query.getQueryParameter("tag"));
        assertEquals("sharecycle", query.getQueryParameter("product"));
        assertEquals("degree", query.getQueryParameter("coord-unit"));
        assertEquals("tokyo", query.getQueryParameter("datum"));
        // the map spot loader is built without the access's QueryProvider: its queries come from NTMapSpotKey
        assertNull(query.getQueryParameter("option"));
        assertEquals("header-value", requestHeader.get());
    }

    @Test
    public void httpErrorReportsFailureAndCachesNothing() throws Exception {
        NTOnlineMapSpotLoader loader = loaderAgainst(500, "{}");
        frame(loader);
        waitFor(10000, true);

        assertEquals(Boolean.FALSE, result.get());
        assertEquals(NTOnAccessRequestListener.NTMapRequestType.MAP_SPOT, resultType.get());
        assertNull(loader.getMainCacheData(param));
        // after a failure the loader backs off: the next frame sends no request
        assertFalse(loader.checkRequestable());
        frame(loader);
        waitFor(300, false);
        loader.onDestroy();
        // One request in total, from the first frame only.
        assertEquals(1, requestCount.get());
    }

    @Test
    public void secondRequestForSameKeyIsServedFromCache() throws Exception {
        NTOnlineMapSpotLoader loader = loaderAgainst(200, BODY);
        frame(loader);
        waitFor(10000, true);
        // Exactly one request for the first frame.
        assertEquals(1, requestCount.get());

        // the same mesh and key again, queued as a new request
        loader.onPreUpdate();
        // Queued without the cache check that frame does, so only the loader's own cache can
        // prevent a second HTTP call.
        loader.addMainRequestQueue(param);
        loader.onPostUpdate();
        waitFor(300, false);
        loader.onDestroy();

        // Still one request, and the cached answer still holds the first spot.
        assertEquals(1, requestCount.get());
        assertNotNull(loader.getMainCacheData(param));
        assertEquals("00001", loader.getMainCacheData(param).getMainInfo().getMapSpotList().get(0).getSpotId());
    }
}
