/*
 * Drives NTOnlineHolidayLoader through a RequestQueue on the SUB thread type against a local HTTP
 * server started per test. It checks both outcomes: a 200 body parsed into the cache with the
 * provider's header sent, and a 500 reported as failure with nothing cached. serve starts the
 * server and returns its URL. load queues one request, calls onPostUpdate and polls until the
 * result listener fires.
 */
package com.sysazo.components.map3.options.access.loader.online.holiday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.sysazo.components.common.provider.RequestHeaderProvider;
import com.sysazo.components.map3.options.access.loader.common.value.holiday.request.NTHolidayMainRequestParam;
import com.sysazo.components.map3.options.access.loader.online.NTOnMapRequestResultListener;
import com.sysazo.components.map3.request.RequestQueue;
import com.sysazo.components.map3.request.RequestThreadType;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 祝日ローダーからリクエストスタック (RequestQueue → NetworkRequestQueue → Volley) を通して
 * ローカル HTTP サーバーに問い合わせる。
 */
@RunWith(RobolectricTestRunner.class)
public class NTOnlineHolidayLoaderTest {

    /**
     * Created by serve in each test and stopped in tearDown; it stays null if a test never calls
     * serve.
     */
    private HttpServer server;
    /**
     * The X-Test value the server saw. The server thread writes it and the test thread reads it,
     * hence the atomic reference.
     */
    private final AtomicReference<String> receivedHeader = new AtomicReference<>();

    private String serve(final int status, final String body) throws Exception {
        // Port 0 lets the system pick a free port, and the returned URL carries the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every request to /holiday gets the same status and body, after its X-Test header is
        // recorded.
        server.createContext("/holiday", exchange -> {
            receivedHeader.set(exchange.getRequestHeaders().getFirst("X-Test"));
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/holiday";
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** 1件のリクエストを流し、成功なら true、失敗なら false を返す。 */
    private Boolean load(NTOnlineHolidayLoader loader, NTHolidayMainRequestParam param) throws Exception {
        // Null means no callback yet; the listener sets it to true or false.
        final AtomicReference<Boolean> result = new AtomicReference<>();
        loader.setOnMapRequestResultListener(new NTOnMapRequestResultListener() {
            @Override
            public void onRequestSuccess() {
                result.set(true);
            }

            @Override
            public void onRequestFailure() {
                result.set(false);
            }
        });
        // The param is queued before onPostUpdate, and the test relies on that call to send the
        // queued request.
        loader.addMainRequestQueue(param);
        loader.onPostUpdate();
        long deadline = System.currentTimeMillis() + 10000;
        // Runs the main looper, where the result arrives, every 10 ms for up to 10 s. On timeout
        // the result stays null, and the caller's assertEquals fails against null.
        while (result.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The loader is destroyed before returning, yet callers still read its cache afterwards.
        loader.onDestroy();
        return result.get();
    }

    private NTOnlineHolidayLoader newLoader(String url) {
        Context context = RuntimeEnvironment.getApplication();
        RequestHeaderProvider headers = new RequestHeaderProvider() {
            @Override
            public Map<String, String> getHeaders() {
                // The one header the server records, which shows that provider headers reach the
                // request.
                return Collections.singletonMap("X-Test", "holiday");
            }
        };
        // Each loader gets its own RequestQueue on the SUB thread type.
        return new NTOnlineHolidayLoader(context, url, new RequestQueue(context, RequestThreadType.SUB), headers);
    }

    @Test
    public void okBodyReachesSuccessListener() throws Exception {
        String url = serve(200, "{\"items\":[{\"date\":\"2027-01-01\",\"national_holiday\":\"元日\"}]}");
        NTOnlineHolidayLoader loader = newLoader(url);
        // A span from the epoch to 86,400,000 ms, which is 24 hours later.
        NTHolidayMainRequestParam param = new NTHolidayMainRequestParam(new Date(0L), new Date(86400000L));

        assertEquals(Boolean.TRUE, load(loader, param));
        // The name from the body's first item must be cached under the same param.
        assertEquals("元日", loader.getMainCacheData(param).getMainInfo().getHolidayList().get(0).getHolidayName());
        assertEquals("holiday", receivedHeader.get());
    }

    @Test
    public void httpErrorReachesErrorListener() throws Exception {
        String url = serve(500, "{}");
        NTOnlineHolidayLoader loader = newLoader(url);
        NTHolidayMainRequestParam param = new NTHolidayMainRequestParam(new Date(0L), new Date(86400000L));

        assertEquals(Boolean.FALSE, load(loader, param));
        // A failed request leaves no cache entry for the param.
        assertNull(loader.getMainCacheData(param));
    }
}
