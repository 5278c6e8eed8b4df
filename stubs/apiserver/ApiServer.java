// Stand-in for the share-cycle API server, which can't be had: serves the calls the app and its map SDK make under the MOCHA base path, computed from ports.json.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves, under {@link #BASE_PATH} (the path of ApiEnvironment.MOCHA, http://staging.api.example/v1/00002035/):
 * <ul>
 * <li>{@code initial/check}: force update when header x-up-devcap-releaseversion is below minimumAppVersion;</li>
 * <li>{@code spot/list?word=&coord=lat,lon}: ports whose name, ruby or address contains the word, nearest first;</li>
 * <li>{@code spot/portdetail?code=prov_id-spot_id}: the one port;</li>
 * <li>{@code autocomplete?type=&word=&coord=}: ports whose name or ruby starts with the word, nearest first;</li>
 * <li>{@code route?start=&goal=&startTime=&...}: minutes from the great-circle distance and the speed of the mode;</li>
 * <li>{@code map/spot/list?mesh=&tag=&coord-unit=&datum=}: the map SDK's pins, ports of the requested meshes and tags.</li>
 * </ul>
 * Unknown port codes and malformed requests answer HTTP 200 with the envelope ErrorInterceptor reads
 * ({@code {"responseStatus":{"code":..,"message":..,"viewType":"toast"}}}).
 *
 * <p>Datum: the app works in the Tokyo datum (DeviceHeaderProvider sends x-up-datum: tokyo, the map SDK asks
 * datum=tokyo, MapDefaults.DEFAULT_LOCATION is Tokyo station in the Tokyo datum). ports.json holds WGS84, so the
 * JSON API reads and answers Tokyo-datum degrees, converted with the usual linear approximation (good to a few
 * metres around Tokyo, not a full Helmert transform). map/spot/list answers in the datum it is asked (tokyo or wgs84).
 */
public final class ApiServer {

    /** Path part of ApiEnvironment.MOCHA's base URL. */
    public static final String BASE_PATH = "/v1/00002035/";
    /** Marks this server's answers, so that {@link #startShared()} can tell it from another program on port 80. */
    static final String STAND_IN_HEADER = "X-Stand-In";

    private static final double EARTH_RADIUS_M = 6371008.8;
    /** Walk speeds (metres per minute) by the keys of settings/WalkSpeed; 80 m/min is the common "standard". */
    private static final Map<String, Double> WALK_SPEEDS = new HashMap<>();
    /** Bicycle speed for bicycleSpeed=standard, the only value RouteSearchUseCase sends (15 km/h). */
    private static final Map<String, Double> BICYCLE_SPEEDS = new HashMap<>();
    private static final DateTimeFormatter RFC3339 = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final ZoneId TOKYO = ZoneId.of("Asia/Tokyo");
    private static final Gson GSON = new Gson();

    static {
        WALK_SPEEDS.put("moreSlow", 60.0);
        WALK_SPEEDS.put("slow", 70.0);
        WALK_SPEEDS.put("standard", 80.0);
        WALK_SPEEDS.put("fast", 90.0);
        WALK_SPEEDS.put("moreFast", 100.0);
        BICYCLE_SPEEDS.put("standard", 250.0);
    }

    private static ApiServer shared;
    private static boolean sharedExternal;

    private final HttpServer server;
    private final ExecutorService executor;
    private final Data data;

    private ApiServer(HttpServer server, ExecutorService executor, Data data) {
        this.server = server;
        this.executor = executor;
        this.data = data;
    }

    /** Starts a stand-in on 127.0.0.1:{@code port} ({@code 0}: an ephemeral port, see {@link #port()}). */
    public static ApiServer start(int port) throws IOException {
        Data data = Data.load();
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "apiserver");
            t.setDaemon(true);
            return t;
        });
        ApiServer api = new ApiServer(http, executor, data);
        http.createContext("/", api::handle);
        http.setExecutor(executor);
        // The dispatcher thread takes the daemon flag of the thread that starts it: a daemon, so that a stand-in
        // left running never keeps a test JVM alive.
        Thread starter = new Thread(http::start, "apiserver-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("interrupted while starting", e);
        }
        return api;
    }

    /**
     * Starts the stand-in once per JVM on port 80, where the app's MOCHA URL (http://staging.api.example/) lands when
     * that host resolves to 127.0.0.1. If port 80 already answers as this stand-in (e.g. the start command runs),
     * that one is used. Calling it again does nothing.
     */
    public static synchronized void startShared() throws IOException {
        if (shared != null || sharedExternal) {
            return;
        }
        try {
            shared = start(80);
        } catch (BindException e) {
            if (!answersOnPort80()) {
                throw new IOException("port 80 is taken by something other than the API stand-in", e);
            }
            sharedExternal = true;
        }
    }

    private static boolean answersOnPort80() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:80" + BASE_PATH + "initial/check").openConnection();
            c.setConnectTimeout(2000);
            c.setReadTimeout(2000);
            c.setRequestProperty("x-up-devcap-releaseversion", "0");
            c.getResponseCode();
            String header = c.getHeaderField(STAND_IN_HEADER);
            c.disconnect();
            return header != null;
        } catch (IOException e) {
            return false;
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Base URL of this instance, e.g. http://127.0.0.1:18080/v1/00002035/. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + BASE_PATH;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** {@code java apiserver.ApiServer [port]}: serves until killed; the port defaults to 80. */
    public static void main(String[] args) throws IOException, InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        ApiServer api = start(port);
        System.out.println("API stand-in listening on " + api.baseUrl());
        Thread.currentThread().join(); // the server's threads are daemons
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            if (!"GET".equals(exchange.getRequestMethod()) || !path.startsWith(BASE_PATH)) {
                send(exchange, 404, "{}");
                return;
            }
            Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
            JsonObject answer;
            try {
                switch (path.substring(BASE_PATH.length())) {
                    case "initial/check":
                        answer = initialCheck(exchange.getRequestHeaders().getFirst("x-up-devcap-releaseversion"));
                        break;
                    case "spot/list":
                        answer = spotList(q);
                        break;
                    case "spot/portdetail":
                        answer = portDetail(q);
                        break;
                    case "autocomplete":
                        answer = autocomplete(q);
                        break;
                    case "route":
                        answer = route(q);
                        break;
                    case "map/spot/list":
                        answer = mapSpotList(q);
                        break;
                    default:
                        send(exchange, 404, "{}");
                        return;
                }
            } catch (ApiError e) {
                answer = e.envelope();
            }
            send(exchange, 200, GSON.toJson(answer));
        } catch (RuntimeException e) {
            send(exchange, 500, GSON.toJson(new ApiError(500, "サーバーエラーが発生しました").envelope()));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.getResponseHeaders().set(STAND_IN_HEADER, "apiserver");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    // ---------------------------------------------------------------- endpoints

    /** InitialCheck {"item":{"needsForceUpdate":bool}}. */
    private JsonObject initialCheck(String appVersion) {
        if (appVersion == null || appVersion.isEmpty()) {
            throw new ApiError(400, "アプリのバージョンが指定されていません");
        }
        JsonObject item = new JsonObject();
        item.addProperty("needsForceUpdate", compareVersions(appVersion, data.minimumAppVersion) < 0);
        return itemOf(item);
    }

    /** SpotListResponse: the ports matching the word, nearest to coord first. */
    private JsonObject spotList(Map<String, String> q) {
        String word = required(q, "word");
        double[] from = coord(required(q, "coord"));
        String needle = word.toLowerCase(Locale.ROOT);
        List<Port> hits = new ArrayList<>();
        for (Port p : data.ports) {
            if (p.name.toLowerCase(Locale.ROOT).contains(needle) || p.ruby.contains(needle)
                    || p.address.toLowerCase(Locale.ROOT).contains(needle)) {
                hits.add(p);
            }
        }
        hits.sort(byDistanceFrom(from));
        JsonArray list = new JsonArray();
        for (Port p : hits) {
            list.add(spotSummary(p));
        }
        return listOf(list);
    }

    /** SpotListResponse with the one port of code = prov_id-spot_id. */
    private JsonObject portDetail(Map<String, String> q) {
        Port port = data.byCode.get(required(q, "code"));
        if (port == null) {
            throw new ApiError(404, "指定されたポートは見つかりませんでした");
        }
        JsonArray list = new JsonArray();
        list.add(spotSummary(port));
        return listOf(list);
    }

    /** AutocompleteResponse: ports as "spot" candidates whose name or ruby starts with the word, nearest first. */
    private JsonObject autocomplete(Map<String, String> q) {
        String word = required(q, "word").toLowerCase(Locale.ROOT);
        double[] from = coord(required(q, "coord"));
        String type = q.get("type");
        JsonArray list = new JsonArray();
        if (type != null && !type.isEmpty() && !Arrays.asList(type.split("\\.")).contains("spot")) {
            return listOf(list); // the data holds only spots (ports)
        }
        List<Port> hits = new ArrayList<>();
        for (Port p : data.ports) {
            if (p.name.toLowerCase(Locale.ROOT).startsWith(word) || p.ruby.startsWith(word)) {
                hits.add(p);
            }
        }
        hits.sort(byDistanceFrom(from));
        for (Port p : hits) {
            JsonObject c = new JsonObject();
            c.addProperty("type", "spot");
            c.addProperty("code", p.code);
            c.addProperty("name", p.name);
            c.addProperty("addressCode", p.addressCode);
            c.addProperty("addressName", p.address);
            c.addProperty("distance", Math.round(distanceM(from[0], from[1], p.lat, p.lon)));
            c.add("coord", latLon(p.lat, p.lon));
            c.addProperty("categoryCode", data.category.get("code").getAsString());
            c.addProperty("categoryName", data.category.get("name").getAsString());
            list.add(c);
        }
        return listOf(list);
    }

    /**
     * RouteResponse. start/goal are PointInputParameter JSON ({"lat","lon","spot","node","name"}). The mode comes
     * from RouteSearchUseCase's query map: bicycle=only (+bicycleSpeed) rides, anything else walks at walkSpeed
     * (TOTAL sends only walkSpeed; there is no transit network here, so TOTAL is a walk). car=only is refused.
     */
    private JsonObject route(Map<String, String> q) {
        JsonObject start = point(required(q, "start"), "start");
        JsonObject goal = point(required(q, "goal"), "goal");
        LocalDateTime startTime;
        try {
            startTime = LocalDateTime.parse(required(q, "startTime"), RFC3339);
        } catch (DateTimeParseException e) {
            throw new ApiError(400, "出発時刻の形式が正しくありません");
        }
        if ("only".equals(q.get("car"))) {
            throw new ApiError(400, "自動車の経路には対応していません");
        }
        boolean bicycle = "only".equals(q.get("bicycle"));
        String speedKey = q.getOrDefault(bicycle ? "bicycleSpeed" : "walkSpeed", "standard");
        Double speed = (bicycle ? BICYCLE_SPEEDS : WALK_SPEEDS).get(speedKey);
        if (speed == null) {
            throw new ApiError(400, "速度の指定が正しくありません");
        }
        double distance = distanceM(start.get("lat").getAsDouble(), start.get("lon").getAsDouble(),
                goal.get("lat").getAsDouble(), goal.get("lon").getAsDouble());
        int minutes = (int) Math.max(1, Math.ceil(distance / speed));
        String from = RFC3339.format(startTime);
        String to = RFC3339.format(startTime.plusMinutes(minutes));

        JsonObject summary = new JsonObject();
        summary.addProperty("time", minutes);
        summary.addProperty("transitCount", 0);
        summary.addProperty("toTime", to);

        JsonArray sections = new JsonArray();
        sections.add(routePoint(start, "出発地", null, from));
        JsonObject move = new JsonObject();
        move.addProperty("type", "move");
        move.addProperty("time", minutes);
        move.addProperty("distance", Math.round(distance));
        move.addProperty("move", bicycle ? "cycle" : "walk");
        sections.add(move);
        sections.add(routePoint(goal, "到着地", to, null));

        JsonObject item = new JsonObject();
        item.add("summary", summary);
        item.add("sections", sections);
        return itemOf(item);
    }

    /**
     * The map SDK's NTMapSpotParseGroup {"items":[...]}: for each requested mesh, the ports of a requested company
     * tag inside it, each item carrying that mesh name (the SDK files items by it).
     */
    private JsonObject mapSpotList(Map<String, String> q) {
        List<String> meshes = Arrays.asList(required(q, "mesh").split("\\."));
        Set<String> tags = new HashSet<>(Arrays.asList(q.getOrDefault("tag", "").split("\\.")));
        String unit = q.getOrDefault("coord-unit", "degree");
        String datum = q.getOrDefault("datum", "tokyo");
        if (!unit.equals("degree") && !unit.equals("millisec")) {
            throw new ApiError(400, "coord-unit の指定が正しくありません");
        }
        if (!datum.equals("tokyo") && !datum.equals("wgs84")) {
            throw new ApiError(400, "datum の指定が正しくありません");
        }
        JsonArray items = new JsonArray();
        for (String mesh : meshes) {
            for (Port p : data.ports) {
                if (!tags.contains(p.company.tag)) {
                    continue;
                }
                double lat = datum.equals("tokyo") ? p.lat : p.wgsLat;
                double lon = datum.equals("tokyo") ? p.lon : p.wgsLon;
                if (!mesh.equals(meshCode(lat, lon, mesh.length()))) {
                    continue;
                }
                JsonObject coord = new JsonObject();
                if (unit.equals("millisec")) {
                    coord.addProperty("lat", Math.round(lat * 3600000));
                    coord.addProperty("lon", Math.round(lon * 3600000));
                } else {
                    coord.addProperty("lat", round7(lat));
                    coord.addProperty("lon", round7(lon));
                }
                JsonArray searchCoord = new JsonArray();
                searchCoord.add(coord);
                JsonArray spotTags = new JsonArray();
                spotTags.add(p.company.tag);
                JsonObject item = new JsonObject();
                item.addProperty("spot_id", p.spotId);
                item.addProperty("prov_id", p.company.platformId);
                item.addProperty("name", p.name);
                item.add("tags", spotTags);
                item.add("disp_coord", coord);
                item.add("search_coord", searchCoord);
                item.addProperty("address", p.address);
                item.addProperty("postal_code", p.postalCode);
                item.addProperty("phone", p.phone);
                item.addProperty("real_time_info", String.valueOf(p.bikes));
                item.addProperty("mesh", mesh);
                items.add(item);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("items", items);
        return answer;
    }

    // ---------------------------------------------------------------- JSON pieces

    /** SpotSummary with shareCycleInfo, spotShareCycle and provider (required fields of the Kotshi adapters set). */
    private JsonObject spotSummary(Port p) {
        Company c = p.company;
        JsonObject s = new JsonObject();
        s.addProperty("code", p.code);
        s.addProperty("name", p.name);
        s.addProperty("ruby", p.ruby);
        s.addProperty("addressName", p.address);
        s.add("coord", latLon(p.lat, p.lon));
        s.add("category", data.category);
        s.addProperty("phone", p.phone);

        JsonObject info = new JsonObject();
        info.addProperty("platformId", c.platformId);
        info.addProperty("platformName", c.platformName);
        info.addProperty("platformUrl", c.platformUrl);
        info.addProperty("brandUrl", c.brandUrl);
        info.addProperty("portId", p.portId);
        info.addProperty("brandName", c.brandName);
        if (p.hours != null) {
            JsonObject text = new JsonObject();
            text.addProperty("label", "利用可能時間");
            text.addProperty("value", p.hours);
            JsonArray texts = new JsonArray();
            texts.add(text);
            info.add("texts", texts);
        }
        if (p.image != null) {
            JsonObject image = new JsonObject();
            image.addProperty("path", p.image);
            JsonArray images = new JsonArray();
            images.add(image);
            info.add("images", images);
        }
        if (c.salesLink != null) {
            info.addProperty("sharecycleSalesLink", c.salesLink);
        }
        s.add("shareCycleInfo", info);

        JsonObject counts = new JsonObject();
        counts.addProperty("available", p.bikes > 0);
        counts.addProperty("available_unit", p.bikes);
        counts.addProperty("returnable", p.docks - p.bikes > 0);
        counts.addProperty("returnable_unit", Math.max(0, p.docks - p.bikes));
        counts.addProperty("update_time", RFC3339.format(LocalDateTime.now(TOKYO)));
        s.add("spotShareCycle", counts);

        JsonObject provider = new JsonObject();
        provider.addProperty("id", c.platformId);
        provider.addProperty("name", c.platformName);
        s.add("provider", provider);
        return s;
    }

    private static JsonObject routePoint(JsonObject p, String defaultName, String fromTime, String toTime) {
        JsonObject point = new JsonObject();
        point.addProperty("type", "point");
        JsonElement name = p.get("name");
        point.addProperty("name", name != null && !name.isJsonNull() ? name.getAsString() : defaultName);
        point.addProperty("through", false);
        if (fromTime != null) {
            point.addProperty("fromTime", fromTime);
        }
        if (toTime != null) {
            point.addProperty("toTime", toTime);
        }
        point.add("coord", latLon(p.get("lat").getAsDouble(), p.get("lon").getAsDouble()));
        return point;
    }

    private static JsonObject latLon(double lat, double lon) {
        JsonObject o = new JsonObject();
        o.addProperty("lat", round7(lat));
        o.addProperty("lon", round7(lon));
        return o;
    }

    private static JsonObject itemOf(JsonObject item) {
        JsonObject o = new JsonObject();
        o.add("item", item);
        return o;
    }

    private static JsonObject listOf(JsonArray list) {
        JsonObject item = new JsonObject();
        item.add("list", list);
        return itemOf(item);
    }

    // ---------------------------------------------------------------- parameters

    private static String required(Map<String, String> q, String name) {
        String v = q.get(name);
        if (v == null || v.trim().isEmpty()) {
            throw new ApiError(400, name + " が指定されていません");
        }
        return v.trim();
    }

    /** "lat,lon" in degrees, as SpotRepository.formatLocation writes it. */
    private static double[] coord(String value) {
        String[] parts = value.split(",");
        try {
            if (parts.length == 2) {
                double lat = Double.parseDouble(parts[0].trim());
                double lon = Double.parseDouble(parts[1].trim());
                if (Math.abs(lat) <= 90 && Math.abs(lon) <= 180) {
                    return new double[]{lat, lon};
                }
            }
        } catch (NumberFormatException ignored) {
            // fall through
        }
        throw new ApiError(400, "coord の形式が正しくありません");
    }

    private static JsonObject point(String json, String name) {
        try {
            JsonObject o = JsonParser.parseString(json).getAsJsonObject();
            o.get("lat").getAsDouble();
            o.get("lon").getAsDouble();
            return o;
        } catch (RuntimeException e) {
            throw new ApiError(400, name + " の形式が正しくありません");
        }
    }

    // ---------------------------------------------------------------- geometry

    private static Comparator<Port> byDistanceFrom(double[] from) {
        return Comparator.comparingDouble(p -> distanceM(from[0], from[1], p.lat, p.lon));
    }

    /** Great-circle distance in metres (haversine on the mean Earth radius). */
    static double distanceM(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /**
     * JIS X 0410 grid-square code of the point, cut to {@code length} digits: 4 (1st mesh), 6 (2nd), 8 (3rd, ~1 km),
     * 9, 10, 11 (1/2, 1/4, 1/8 of a 3rd mesh); null for other lengths. The map SDK takes its mesh names from native
     * code that is not in the tree; the Java side shows they are digit strings nested by prefix, cut to 6, 8 and 10
     * characters per level (render/util/TileKeys) with city meshes longer than 10 (offline loaders' substring(0, 10)),
     * which is the JIS grid-square scheme. The SDK asks in the Tokyo datum, so the code is taken in that datum.
     */
    public static String meshCode(double lat, double lon, int length) {
        if (length != 4 && length != 6 && length != 8 && length != 9 && length != 10 && length != 11) {
            return null;
        }
        double y = lat * 1.5;
        double x = lon - 100;
        int p = (int) Math.floor(y);
        int u = (int) Math.floor(x);
        StringBuilder code = new StringBuilder(String.format(Locale.ROOT, "%02d%02d", p, u));
        y = (y - p) * 8;
        x = (x - u) * 8;
        int q = (int) Math.floor(y);
        int v = (int) Math.floor(x);
        code.append(q).append(v);
        y = (y - q) * 10;
        x = (x - v) * 10;
        int r = (int) Math.floor(y);
        int w = (int) Math.floor(x);
        code.append(r).append(w);
        y -= r;
        x -= w;
        for (int i = 0; i < 3; i++) {
            int north = y >= 0.5 ? 1 : 0;
            int east = x >= 0.5 ? 1 : 0;
            code.append(1 + 2 * north + east);
            y = (y - 0.5 * north) * 2;
            x = (x - 0.5 * east) * 2;
        }
        return code.substring(0, length);
    }

    /** WGS84 to Tokyo datum, the common linear approximation for Japan (error of a few metres). */
    static double[] wgs84ToTokyo(double lat, double lon) {
        double tLat = lat + 0.00010696 * lat - 0.000017467 * lon - 0.0046020;
        double tLon = lon + 0.000046047 * lat + 0.000083049 * lon - 0.010041;
        return new double[]{tLat, tLon};
    }

    private static double round7(double d) {
        return Math.round(d * 1e7) / 1e7;
    }

    /** Compares dotted numeric versions ("1.2.0" vs "1.10"); non-numeric parts count as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? number(x[i]) : 0, i < y.length ? number(y[i]) : 0);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.replaceAll("[^0-9].*$", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- data

    /** The responseStatus envelope of an error (domain/data/response/ResponseStatus). */
    private static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        private final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }

        JsonObject envelope() {
            JsonObject status = new JsonObject();
            status.addProperty("code", code);
            status.addProperty("message", getMessage());
            status.addProperty("viewType", "toast");
            JsonObject o = new JsonObject();
            o.add("responseStatus", status);
            return o;
        }
    }

    private static final class Company {
        String platformId;
        String platformName;
        String tag;
        String platformUrl;
        String brandName;
        String brandUrl;
        String salesLink;
    }

    private static final class Port {
        String platformId;
        String spotId;
        String portId;
        String name;
        String ruby;
        String address;
        String addressCode;
        String postalCode;
        String phone;
        /** Tokyo datum after loading; wgsLat/wgsLon keep the file's values. */
        double lat;
        double lon;
        int bikes;
        int docks;
        String hours;
        String image;
        transient double wgsLat;
        transient double wgsLon;
        transient String code;
        transient Company company;
    }

    private static final class Data {
        String datum;
        String minimumAppVersion;
        JsonObject category;
        List<Company> companies;
        List<Port> ports;
        transient Map<String, Port> byCode;

        static Data load() throws IOException {
            InputStream in = ApiServer.class.getResourceAsStream("/apiserver/ports.json");
            if (in == null) {
                in = new FileInputStream("stubs/apiserver/ports.json"); // running from the project directory
            }
            Data d;
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                d = GSON.fromJson(reader, Data.class);
            }
            if (!"wgs84".equals(d.datum)) {
                throw new IOException("ports.json: expected datum wgs84, found " + d.datum);
            }
            Map<String, Company> companies = new HashMap<>();
            for (Company c : d.companies) {
                companies.put(c.platformId, c);
            }
            d.byCode = new LinkedHashMap<>();
            for (Port p : d.ports) {
                p.company = companies.get(p.platformId);
                if (p.company == null) {
                    throw new IOException("ports.json: unknown platformId " + p.platformId);
                }
                p.code = p.platformId + "-" + p.spotId;
                p.ruby = p.ruby == null ? "" : p.ruby;
                p.wgsLat = p.lat;
                p.wgsLon = p.lon;
                double[] tokyo = wgs84ToTokyo(p.lat, p.lon);
                p.lat = tokyo[0];
                p.lon = tokyo[1];
                d.byCode.put(p.code, p);
            }
            return d;
        }
    }
}
