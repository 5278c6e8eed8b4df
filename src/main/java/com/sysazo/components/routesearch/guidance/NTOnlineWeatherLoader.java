/*
 * Builds one weather request URL for points along a route, sends it through a request queue, and
 * turns the JSON reply into an NTRouteWeatherInformation for the registered listener. A URL and a
 * header provider must be set before load, or load does nothing. Each enqueued request is recorded
 * in mReqestingIds under its creation time. The success and error callbacks act only while that id
 * is still recorded, so anything cancel or an earlier callback has removed is ignored. Parsing
 * matches each requested point to a reply entry by coordinates, and each required time to the
 * first forecast or rainfall slot that is not earlier.
 */
package com.sysazo.components.routesearch.guidance;

import android.content.Context;
import android.net.Uri;

import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.sysazo.components.common.provider.RequestHeaderProvider;
import com.sysazo.components.common.internal.network.request.NetworkRequest;
import com.sysazo.components.common.internal.util.NTLogger;
import com.sysazo.components.common.internal.util.ServerConfig;
import com.sysazo.components.common.internal.util.UrlBuilder;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.routesearch.guidance.NTRouteWeatherInformation.NTAlertInformation;
import com.sysazo.components.routesearch.guidance.NTRouteWeatherInformation.NTDailyWeatherInformation;
import com.sysazo.components.routesearch.guidance.NTRouteWeatherInformation.NTDestinationWeatherInformation;
import com.sysazo.components.routesearch.guidance.NTRouteWeatherInformation.NTRouteAlertInformation;
import com.sysazo.components.routesearch.guidance.NTRouteWeatherInformation.NTRouteAreaAlertInformation;
import com.sysazo.components.routesearch.guidance.NTRouteWeatherInformation.NTRouteRainInformation;
import com.sysazo.components.routesearch.guidance.NTRouteWeatherInformation.NTWayBackWeatherInformation;
import com.sysazo.components.routesearch.guidance.NTRouteWeatherInformation.NTWeeklyWeatherInformation;
import com.sysazo.components.routesearch.guidance.NTWeatherRequestParam.NTAlertRequestParam;
import com.sysazo.components.routesearch.guidance.NTWeatherRequestParam.NTDailyWeatherRequestParam;
import com.sysazo.components.routesearch.guidance.NTWeatherRequestParam.NTRainRequestParam;
import com.sysazo.components.routesearch.guidance.NTWeatherRequestParam.NTWeeklyWeatherRequestParam;
import com.sysazo.components.routesearch.search.BaseRouteSearchRequest;
import com.sysazo.components.routesearch.search.ParsedResponse;
import com.sysazo.components.routesearch.search.RouteRequestQueue;
import com.sysazo.components.routesearch.search.StringRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * オンライン経路天気情報の検索クラス
 *
 */
public final class NTOnlineWeatherLoader {

    /**
     * Tag passed to NTLogger for the parse, file and unit warnings below.
     */
    private static final String TAG = NTOnlineWeatherLoader.class.getSimpleName();

    /** コールバックリスナー */
    public interface NTWeatherInformationListener {

        /**
         * 経路上の天気情報を受け取る
         *
         * @param weatherInfo 経路上の天気情報
         */
        void onRouteWeatherInformationReceived(NTRouteWeatherInformation weatherInfo);

    }

    /** タイムアウト設定(ms) */
    private static final int TIMEOUT_DEFAULT = 20000;

    /** ONを示す値 */
    private static final String VALUE_ON = "ON";

    /** OFFを示す値 */
    private static final String VALUE_OFF = "OFF";

    /** 注意報・警報 */
    private static final String PREFIX_ALERT = "alert";

    /** 降雨 */
    private static final String PREFIX_RAINFALL = "rainfall";

    /** 日時天気 */
    private static final String PREFIX_WEATHER_DAILY = "weather-daily";

    /** 週間天気 */
    private static final String PREFIX_WEATHER_WEEKLY = "weather-weekly";

    /** カンマ */
    private static final String ENCODED_COMMA = Uri.encode(",");

    /** リクエストキュー */
    private final RouteRequestQueue<ParsedResponse<String>> mRequestQueue;

    /** リクエスト発行したIDリスト（key=requestId, value=url） */
    private final ConcurrentSkipListMap<Long, String> mReqestingIds = new ConcurrentSkipListMap<>();

    /** リクエストパラメーター */
    private RequestHeaderProvider mRequestConfig;

    /** リクエストURI */
    private String mUrl = null;

    /** コールバック */
    private NTWeatherInformationListener mListener;

    /** 時刻指定フォーマット */
    private final SimpleDateFormat mStartTimeSdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.JAPAN);

    /** ログ出力の有無 */
    private boolean mOutputLog = true;

    /**
     * レスポンスを格納したクラス
     */
    private class WeatherRoot {
        /**
         * Filled by Gson from the "results" key; parse treats a null value here as a failed parse.
         */
        WeatherRequestResult results;
    }

    /**
     * レスポンスを格納したクラス
     */
    private class WeatherRequestResult {
        /**
         * Gson maps these fields by their exact names, so each must match a reply key; a category
         * missing from the reply stays null, and each get*Information method checks for that
         * before use.
         */
        WeatherAlert weather_alert;
        WeatherForecast weather_daily;
        WeatherForecast weather_weekly;
        WeatherRainfall weather_rainfall;
    }

    /**
     * 注意報・警報のレスポンス
     */
    private class WeatherAlert {
        /**
         * One entry per alert area; getRouteAlertInformation gives up when there are more entries
         * than requested alert points.
         */
        List<Alert> items;

        private class Alert {
            Date time;
            int address_code;
            String address_name;
            List<Issue> emergency_warning;
            List<Issue> warning;
            List<Issue> advisory;

            /**
             * Only code and name are read; they are copied into an NTAlertInformation in the order
             * emergency warnings, warnings, advisories.
             */
            private class Issue {
                int code;
                String name;
            }
        }
    }

    /**
     * 日時・週間天気のレスポンス
     */
    private class WeatherForecast {
        /**
         * unit.coord is compared with "degree", because the coordinate matching below multiplies
         * these values by 3600000 as if they were degrees.
         */
        Unit unit;
        List<Weather> items;

        private class Unit {
            String coord;
        }

        private class Weather {
            Coord coord;
            List<Forecast> forecasts;

            /**
             * Numbers missing from the reply stay 0. Daily results use temperature, weekly results
             * use highest_temperature and lowest_temperature, and both use code, name,
             * precipitation and wind speed.
             */
            private class Forecast {
                Date date;
                int code;
                String name;
                int temperature;
                int highest_temperature;
                int lowest_temperature;
                int precipitation_amount;
                int precipitation_percentage;
                int wind_speed;
            }

            private class Coord {
                double lat;
                double lon;
            }
        }
    }

    /**
     * 降雨スケジュールのレスポンス
     */
    private class WeatherRainfall {
        List<Rainfall> items;

        private class Rainfall {
            Coord coord;
            List<Precipitation> precipitations;

            private class Coord {
                double lon;
                double lat;
            }

            private class Precipitation {
                Date time;
                /**
                 * Expected in the form "lv" plus one digit; toRainLevel turns it into an int and
                 * falls back to 0.
                 */
                String intensity;
            }
        }
    }

    /**
     * コンストラクタ
     *
     * */
    public NTOnlineWeatherLoader(Context context) {
        // The queue carries every request this loader sends and is released in onDestroy.
        mRequestQueue = new RouteRequestQueue<>(context);
    }

    /**
     * 経路天気検索に必要なパラメーターを設定する
     * @param config リクエスト設定
     */
    public void setWebRequestConfig(RequestHeaderProvider config) {
        mRequestConfig = config;
    }

    /**
     * リクエストURLを設定する
     *
     * @param url 経路天気検索用リクエストURL
     */
    public void setRequestURL(String url) {
        mUrl = url;
    }

    /**
     * 開発用デバッグログの出力を切り替える
     *
     * @param outputLog 出力する場合はtrue
     */
    public void setDebugLogEnable(boolean outputLog) {
        mOutputLog = outputLog;
    }

    /**
     * 経路天気情報群のコールバックを設定
     *
     * @param listener コールバックリスナー
     */
    public void setOnlineWeatherListener(NTWeatherInformationListener listener) {
        mListener = listener;
    }

    /**
     * 検索処理をリクエストキューから削除する。
     */
    public void cancel() {
        // The id returned by the queue is removed from the tracked map, so a later callback
        // carrying that id fails isRequestWating and is dropped; -1 means there is nothing to
        // drop.
        long id = mRequestQueue.takeNextRequestId();
        if (id != -1L && mReqestingIds.containsKey(id)) {
            mReqestingIds.remove(id);
        }
    }

    /**
     *  リクエストキューを解放する。
     */
    public void onDestroy() {
        mRequestQueue.release();
    }

    /**
     * 経路天気情報を検索する。検索結果はコールバックリスナー
     * {@link NTWeatherInformationListener#onRouteWeatherInformationReceived(NTRouteWeatherInformation)}
     * により取得可能。
     *
     * @param weatherParam 天気情報検索パラメータ
     */
    public void load(NTWeatherRequestParam weatherParam) {
        // Both setRequestURL and setWebRequestConfig must have been called first, or the search is
        // skipped and no callback follows.
        if (mUrl == null || mRequestConfig == null) {
            return;
        }

        // キューを破棄してからリクエストを投げる
        cancel();

        // 天気のURIを作成
        String uri = createUri(weatherParam, mUrl);

        // The wrapper reads mRequestConfig each time headers are asked for, so it sees the config
        // held at that moment, not at load time.
        RequestHeaderProvider headerProvider = createWebHeader();
        NetworkRequest.SuccessListener<ParsedResponse<String>> successListener = createSuccessListener(uri, weatherParam);
        // The error listener exists before the request has an id; the id is given to it only after
        // a successful enqueue.
        BaseRouteSearchRequest errorListener = createErrorListener();

        // リクエストの作成
        StringRequest request = new StringRequest(uri, headerProvider, successListener, errorListener);

        // リクエストのタイムアウト設定
        request.setTimeout(TIMEOUT_DEFAULT);

        // リクエストの追加
        if (mRequestQueue.enqueue(request)) {
            // The request's creation time serves as its id. When enqueue returns false nothing is
            // recorded, so any callback for that request is ignored.
            long requestId = request.getCreatedAt();
            mReqestingIds.put(requestId, uri);
            errorListener.setRequestId(requestId);
        }
    }

    /**
     * リクエストURLを作成する
     *
     * @param weatherRequestParam リクエストパラメーター
     * @param url ベースURL
     * @return 天気情報リクエストURL
     */
    private String createUri(NTWeatherRequestParam weatherRequestParam, String url) {
        // Every category always adds its ON/OFF flag. For example, a param with only daily weather
        // gives weather-daily=ON with its coords, start time and term hour, plus
        // weather-weekly=OFF, alert=OFF and rainfall=OFF.
        UrlBuilder uriBuilder = new UrlBuilder(url);
        // add daily
        addDailyWeatherParameters(uriBuilder, weatherRequestParam.mDailyWeather);
        // add weekly
        addWeeklyWeatherParameters(uriBuilder, weatherRequestParam.mWeeklyWeather);
        // add alert
        addAlertParameters(uriBuilder, weatherRequestParam.mAlert);
        // add rain
        addRainfallParameters(uriBuilder, weatherRequestParam.mRain);
        return uriBuilder.toString();
    }

    /**
     * ヘッダー設定
     *
     * @return リクエストヘッダーの提供元
     */
    private RequestHeaderProvider createWebHeader() {
        // Delegates header lookup to the configured provider on each call.
        return new RequestHeaderProvider() {
            @Override
            public Map<String, String> getHeaders() {
                return mRequestConfig.getHeaders();
            }
        };
    }

    /**
     * 検索成功時のリスナー生成
     *
     * @param uri リクエストURL
     * @param weatherParam 検索パラメータ
     * @return 成功時のリスナー
     */
    private NetworkRequest.SuccessListener<ParsedResponse<String>> createSuccessListener(final String uri, final NTWeatherRequestParam weatherParam) {
        return new NetworkRequest.SuccessListener<ParsedResponse<String>>() {
            @Override
            public void onSuccess(ParsedResponse<String> response) {
                // The response timestamp is used as the key; a reply whose id was cancelled or
                // already handled stops here.
                long id = response.getTimestamp();
                if (!isRequestWating(id)) {
                    return;
                }
                mReqestingIds.remove(id);
                // The debug log is written before parsing, so the raw body is kept even if parsing
                // then fails.
                outputDevelopLog(uri, response.getValue());

                // パースを行う
                NTRouteWeatherInformation weatherInfo = parse(weatherParam, response.getValue());
                // A reply that can't be parsed produces no callback at all, so the listener gets
                // no failure notice.
                if (weatherInfo == null) {
                    return;
                }

                if (mListener != null) {
                    mListener.onRouteWeatherInformationReceived(weatherInfo);
                }
            }
        };
    }

    /**
     * 検索失敗時のリスナー生成
     *
     * @return 失敗時のリスナー
     */
    private BaseRouteSearchRequest createErrorListener() {
        return new BaseRouteSearchRequest() {
            @Override
            public void onError(VolleyError e) {
                // Reads the id set after enqueue in load; it is looked up before the check, so the
                // URL is still available for the log.
                long id = getRequestId();
                String uri = mReqestingIds.get(id);
                if (!isRequestWating(id)) {
                    return;
                }
                mReqestingIds.remove(id);

                // Only parse errors leave a log file, with "error" as the body; other errors just
                // end the request.
                if (e instanceof ParseError) {
                    outputDevelopLog(uri, null);
                }
            }
        };
    }

    /**
     * リクエスト待ちかどうかを確認し、待ちであればIDを削除する
     *
     * @param requestId リクエストID
     * @return リクエスト待ちであればtrue
     */
    private boolean isRequestWating(long requestId) {
        // Check and removal together make each id usable once, so a second callback with the same
        // id returns false.
        if (mReqestingIds.containsKey(requestId)) {
            mReqestingIds.remove(requestId);
            return true;
        }
        return false;
    }

    /**
     * デバッグログを出力する
     *
     * @param uri リクエストURL
     * @param outputData 出力データ
     */
    private void outputDevelopLog(String uri, String outputData) {
        // ログ出力が無効の場合
        if (!mOutputLog) {
            return;
        }
        // A null log directory turns logging off even when mOutputLog is true.
        String logDir = ServerConfig.getLogDirectory();
        if (logDir == null) {
            return;
        }
        // The name is stamped to the millisecond, e.g. weather_ followed by 17 digits and .log, so
        // each reply normally gets its own file.
        String logName = logDir + "/weather_" + new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.JAPAN).format(new Date()) + ".log";
        File logFile = new File(logName);
        try {
            // FileOutputStream truncates an existing file; the file holds the URL, CRLF, then the
            // body or "error".
            final OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(logFile));
            writer.write(uri);
            writer.write("\r\n");
            if (outputData != null) {
                writer.write(outputData);
            } else {
                writer.write("error");
            }
            writer.close();
        } catch (IOException e) {
            NTLogger.errorException(TAG, e);
        }

    }

    /**
     * 日時天気のリクエストパラメータ追加
     *
     * @param urlBuilder URLビルダー
     * @param params 日時天気リクエストパラメータ
     */
    private void addDailyWeatherParameters(UrlBuilder urlBuilder, NTDailyWeatherRequestParam params) {
        // With daily params this adds the flag, the -coords list, a minute-precision -start-time
        // and -term-hour.
        if (params == null) {
            urlBuilder.addParam(PREFIX_WEATHER_DAILY, VALUE_OFF);
            return;
        }
        urlBuilder.addParam(PREFIX_WEATHER_DAILY, VALUE_ON);
        addQueryCoords(urlBuilder, PREFIX_WEATHER_DAILY, params.mPoints);
        // mStartTimeSdf gives minutes but no seconds or offset, e.g. 14:05 becomes the date, 'T'
        // and "14:05".
        urlBuilder.addParam(PREFIX_WEATHER_DAILY + "-start-time", mStartTimeSdf.format(params.mStartTime));
        urlBuilder.addParam(PREFIX_WEATHER_DAILY + "-term-hour", params.mTermHour);
    }

    /**
     * 週間天気のリクエストパラメータ追加
     *
     * @param urlBuilder URLビルダー
     * @param params 週間天気リクエストパラメータ
     */
    private static void addWeeklyWeatherParameters(UrlBuilder urlBuilder, NTWeeklyWeatherRequestParam params) {
        if (params == null) {
            urlBuilder.addParam(PREFIX_WEATHER_WEEKLY, VALUE_OFF);
            return;
        }
        urlBuilder.addParam(PREFIX_WEATHER_WEEKLY, VALUE_ON);
        // Weekly weather takes one point, so it uses the singular -coord key, not the -coords list
        // the other categories use.
        addQueryCoord(urlBuilder, PREFIX_WEATHER_WEEKLY, params.mPoint);
    }

    /**
     * 経由注意報・警報のリクエストパラメータ追加
     *
     * @param urlBuilder URLビルダー
     * @param params 注意報・警報リクエストパラメータ
     */
    private static void addAlertParameters(UrlBuilder urlBuilder, NTAlertRequestParam params) {
        if (params == null) {
            urlBuilder.addParam(PREFIX_ALERT, VALUE_OFF);
            return;
        }
        urlBuilder.addParam(PREFIX_ALERT, VALUE_ON);
        // Alerts send only the point list; no start time or term is added.
        addQueryCoords(urlBuilder, PREFIX_ALERT, params.mPoints);
    }

    /**
     * 降雨スケジュールのリクエストパラメータ追加
     *
     * @param urlBuilder URLビルダー
     * @param params 降雨スケジュールリクエストパラメータ
     */
    private void addRainfallParameters(UrlBuilder urlBuilder, NTRainRequestParam params) {
        if (params == null) {
            urlBuilder.addParam(PREFIX_RAINFALL, VALUE_OFF);
            return;
        }
        urlBuilder.addParam(PREFIX_RAINFALL, VALUE_ON);
        addQueryCoords(urlBuilder, PREFIX_RAINFALL, params.mPoints);
        // Rainfall has the same start-time format as daily weather, but its period key is -term,
        // filled from mTermMin.
        urlBuilder.addParam(PREFIX_RAINFALL + "-start-time", mStartTimeSdf.format(params.mStartTime));
        urlBuilder.addParam(PREFIX_RAINFALL + "-term", params.mTermMin);
    }

    /**
     * 緯度経度のリクエストパラメータ追加
     *
     * @param urlBuilder URLビルダー
     * @param name リクエストカテゴリ名
     * @param point 緯度経度パラメータ
     */
    private static void addQueryCoord(UrlBuilder urlBuilder, String name, NTGeoLocation point) {
        // Values are whole milliseconds of arc; e.g. latitude 127800000 and longitude 502200000
        // give "127800000%2C502200000", since Uri.encode turns the comma into %2C.
        StringBuilder b = new StringBuilder();
        b.append(Integer.toString(point.getLatitudeMillSec()));
        b.append(ENCODED_COMMA);
        b.append(Integer.toString(point.getLongitudeMillSec()));
        urlBuilder.addParam(name + "-coord", b.toString());
    }

    /**
     * 複数の緯度経度のリクエストパラメータ追加
     *
     * @param urlBuilder URLビルダー
     * @param name リクエストカテゴリ名
     * @param points 緯度経度パラメータ群
     */
    private static void addQueryCoords(UrlBuilder urlBuilder, String name, NTGeoLocation[] points) {
        // Builds a nested list; for two points it gives "[[lat1%2Clon1]%2C[lat2%2Clon2]]", and an
        // empty array gives "[]". The first flag puts a separator only between entries.
        StringBuffer b = new StringBuffer(512);
        b.append('[');
        {
            boolean first = true;
            for (NTGeoLocation point : points) {
                if (!first) {
                    b.append(ENCODED_COMMA);
                }
                b.append('[');
                b.append(Integer.toString(point.getLatitudeMillSec()));
                b.append(ENCODED_COMMA);
                b.append(Integer.toString(point.getLongitudeMillSec()));
                b.append(']');
                first = false;
            }
        }
        b.append(']');
        // The array is iterated without a null check, so every enabled category needs its points
        // set.
        urlBuilder.addParam(name + "-coords", new String(b));
    }

    /**
     * レスポンスを解析する
     *
     * @param param 天気情報検索パラメータ
     * @param responseString レスポンス文字列
     * @return 経路天気情報（解析失敗時はnull）
     */
    private static NTRouteWeatherInformation parse(NTWeatherRequestParam param, String responseString) {
        WeatherRequestResult result = null;
        try {
            // ＪＳＯＮパース
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss+09:00").create();
            WeatherRoot root = gson.fromJson(responseString, WeatherRoot.class);
            // Gson returns null for an empty body, which is then handled like a missing results
            // object.
            if (root != null) {
                result = root.results;
            }
        } catch (JsonParseException e) {
            NTLogger.errorException(TAG, e);
        }

        // A JSON error or an absent results object both end here, and the caller then skips the
        // listener.
        if (result == null) {
            return null;
        }

        // Each of the four parts is built on its own and may be null when its inputs are missing,
        // while the others are still filled.
        NTRouteWeatherInformation weatherInfo = new NTRouteWeatherInformation();
        // RouteRain
        weatherInfo.mRouteRain = getRouteRainInformation(param, result);
        // RouteAlert
        weatherInfo.mRouteAlert = getRouteAlertInformation(param, result);
        // DestinationWeather
        weatherInfo.mDestinationWeather = getDestinationWeatherInformation(param, result);
        // WaybackWeather
        weatherInfo.mWaybackWeather = getWayBackWeatherInformation(param, result);

        return weatherInfo;
    }

    /**
     * Needs both daily weather with a current index and rainfall with route indexes; if either is
     * missing, the whole route-rain part is null.
     */
    private static NTRouteRainInformation getRouteRainInformation(NTWeatherRequestParam param, WeatherRequestResult result) {
        if (param.mDailyWeather == null || param.mDailyWeather.mCurrentIndex == null || result.weather_daily == null || result.weather_daily.items == null
                || param.mRain == null || param.mRain.mRouteIndexes == null || result.weather_rainfall == null || result.weather_rainfall.items == null) {
            return null;
        }
        NTRouteRainInformation info = new NTRouteRainInformation();
        // rain
        int currentPoint = param.mDailyWeather.mCurrentIndex.mPointIndex;
        // mPointIndex picks the requested point and mRequiredTime the forecast time for the
        // current position.
        info.mDailyInfo = getDailyWeatherInformation(result.weather_daily, param.mDailyWeather.mPoints[currentPoint], param.mDailyWeather.mCurrentIndex.mRequiredTime);
        // One level per route index, in the same order; a point with no matching rainfall entry
        // gets 0.
        info.mRainLevels = new int[param.mRain.mRouteIndexes.length];
        for (int i = 0; i < param.mRain.mRouteIndexes.length; i++) {
            int index = param.mRain.mRouteIndexes[i].mPointIndex;
            info.mRainLevels[i] = getRainLevel(result.weather_rainfall, param.mRain.mPoints[index], param.mRain.mRouteIndexes[i].mRequiredTime);
        }
        return info;
    }

    private static NTRouteAlertInformation getRouteAlertInformation(NTWeatherRequestParam param, WeatherRequestResult result) {
        if (param.mAlert == null || result.weather_alert == null || result.weather_alert.items == null) {
            return null;
        }
        // A reply listing more areas than the request sent points is rejected as a whole.
        if (result.weather_alert.items.size() > param.mAlert.mPoints.length) {
            return null;
        }
        List<NTRouteAreaAlertInformation> alertInfoList = new ArrayList<>();
        for (WeatherAlert.Alert alert : result.weather_alert.items) {
            NTRouteAreaAlertInformation alertInfo = new NTRouteAreaAlertInformation();
            alertInfo.mAreaCode = alert.address_code;
            alertInfo.mAreaName = alert.address_name;
            alertInfo.mTime = alert.time;
            // Fixes the order of each area's alerts: emergency warnings first, then warnings, then
            // advisories; a null list is skipped.
            List<List<WeatherAlert.Alert.Issue>> list = new ArrayList<>(3);
            list.add(alert.emergency_warning);
            list.add(alert.warning);
            list.add(alert.advisory);
            List<NTAlertInformation> alertInformationList = new ArrayList<>();
            for (List<WeatherAlert.Alert.Issue> issues : list) {
                if (issues == null) {
                    continue;
                }
                for (WeatherAlert.Alert.Issue issue : issues) {
                    NTAlertInformation info = new NTAlertInformation();
                    info.mAlertCode = issue.code;
                    info.mAlertName = issue.name;
                    alertInformationList.add(info);
                }
            }
            alertInfo.mAlerts = alertInformationList.toArray(new NTAlertInformation[alertInformationList.size()]);
            alertInfoList.add(alertInfo);
        }
        // An empty items list leaves no areas and gives null instead of an empty array.
        if (alertInfoList.isEmpty()) {
            return null;
        }
        NTRouteAlertInformation info = new NTRouteAlertInformation();
        info.mAlertAreas = alertInfoList.toArray(new NTRouteAreaAlertInformation[alertInfoList.size()]);
        return info;
    }

    /**
     * Needs weekly weather plus daily weather with destination indexes; rainfall is optional.
     */
    private static NTDestinationWeatherInformation getDestinationWeatherInformation(NTWeatherRequestParam param, WeatherRequestResult result) {
        if (param.mWeeklyWeather == null || result.weather_weekly == null || result.weather_weekly.items == null
                || param.mDailyWeather == null || param.mDailyWeather.mDestinationIndexes == null
                || result.weather_daily == null || result.weather_daily.items == null) {
            return null;
        }
        NTDestinationWeatherInformation info = new NTDestinationWeatherInformation();
        // weekly
        info.mWeeklyInfo = getWeeklyWeatherInformation(result.weather_weekly);
        // daily
        info.mDailyInfos = new NTDailyWeatherInformation[param.mDailyWeather.mDestinationIndexes.length];
        for (int i = 0; i < param.mDailyWeather.mDestinationIndexes.length; i++) {
            int index = param.mDailyWeather.mDestinationIndexes[i].mPointIndex;
            info.mDailyInfos[i] = getDailyWeatherInformation(result.weather_daily,
                    param.mDailyWeather.mPoints[index], param.mDailyWeather.mDestinationIndexes[i].mRequiredTime);
        }
        // rain
        if (param.mRain != null && param.mRain.mDestinationIndex != null && result.weather_rainfall != null && result.weather_rainfall.items != null) {
            int index = param.mRain.mDestinationIndex.mPointIndex;
            info.mRainLevel = getRainLevel(result.weather_rainfall, param.mRain.mPoints[index], param.mRain.mDestinationIndex.mRequiredTime);
        }
        return info;
    }

    private static NTWayBackWeatherInformation getWayBackWeatherInformation(NTWeatherRequestParam param, WeatherRequestResult result) {
        if (param.mDailyWeather == null || param.mDailyWeather.mWaybackIndexes == null || result.weather_daily == null || result.weather_daily.items == null) {
            return null;
        }

        NTWayBackWeatherInformation info = new NTWayBackWeatherInformation();
        // mTimeNum is copied straight from the request; mDailyInfos has one entry per wayback
        // index, and any entry may be null.
        info.mTimeNum = param.mDailyWeather.mWaybackTimeNum;
        info.mDailyInfos = new NTDailyWeatherInformation[param.mDailyWeather.mWaybackIndexes.length];
        for (int i = 0; i < param.mDailyWeather.mWaybackIndexes.length; i++) {
            int index = param.mDailyWeather.mWaybackIndexes[i].mPointIndex;
            info.mDailyInfos[i] = getDailyWeatherInformation(result.weather_daily,
                    param.mDailyWeather.mPoints[index], param.mDailyWeather.mWaybackIndexes[i].mRequiredTime);
        }
        return info;
    }

    /**
     * Returns 0 when no entry matches the point, the entry has no precipitation list, or the list
     * is empty.
     */
    private static int getRainLevel(WeatherRainfall rain, NTGeoLocation coord, Date date) {
        WeatherRainfall.Rainfall rainObj = getRainfallObject(coord, rain.items);
        if (rainObj == null || rainObj.precipitations == null) {
            return 0;
        }
        WeatherRainfall.Rainfall.Precipitation precipitation = null;
        // Picks the first slot whose time is not before date, or else the last slot. For slots
        // 10:00, 10:05 and 10:10, a date of 10:03 picks 10:05 and 10:20 picks 10:10; slots with a
        // null time can't stop the loop.
        for (WeatherRainfall.Rainfall.Precipitation p : rainObj.precipitations) {
            precipitation = p;
            if (precipitation.time != null) {
                if (date.compareTo(precipitation.time) <= 0) {
                    break;
                }
            }
        }
        if (precipitation == null) {
            return 0;
        }
        // 雨の強さを求める
        return toRainLevel(precipitation.intensity);
    }

    /**
     * Returns null when no entry matches the point or it has no forecasts; otherwise it uses the
     * same rule as getRainLevel: first forecast not before date, else the last one.
     */
    private static NTDailyWeatherInformation getDailyWeatherInformation(WeatherForecast weather, NTGeoLocation coord, Date date) {
        WeatherForecast.Weather weatherObj = getWeatherObject(coord, weather.items);
        if (weatherObj == null || weatherObj.forecasts == null) {
            return null;
        }

        // Only logs a warning; matching still runs, and results are wrong if the units are not
        // degrees.
        if (!"degree".equals(weather.unit.coord)) {
            NTLogger.warn(TAG, "[getDailyWeatherInformation] Weather request must be \"coord-unit=degree\".");
        }

        WeatherForecast.Weather.Forecast forecast = null;
        for (WeatherForecast.Weather.Forecast f : weatherObj.forecasts) {
            forecast = f;
            if (forecast.date != null) {
                if (date.compareTo(forecast.date) <= 0) {
                    break;
                }
            }
        }

        if (forecast == null) {
            return null;
        }
        NTDailyWeatherInformation info = new NTDailyWeatherInformation();
        info.mWeatherCode = forecast.code;
        info.mWeatherName = forecast.name;
        info.mPrecipitationAmount = forecast.precipitation_amount;
        info.mPrecipitationPercentage = forecast.precipitation_percentage;
        info.mWindSpeed = forecast.wind_speed;
        info.mTemperature = forecast.temperature;
        return info;
    }

    private static NTWeeklyWeatherInformation getWeeklyWeatherInformation(WeatherForecast weather) {
        if (weather.items.isEmpty()) {
            return null;
        }

        // The same unit check as for daily weather; it also only logs.
        if (!"degree".equals(weather.unit.coord)) {
            NTLogger.warn(TAG, "[getWeeklyWeatherInformation] Weather request must be \"coord-unit=degree\".");
        }

        // Takes the first forecast of the first entry; no date matching is done.
        List<WeatherForecast.Weather.Forecast> forecastList = weather.items.get(0).forecasts;
        if (forecastList == null || forecastList.isEmpty()) {
            return null;
        }
        WeatherForecast.Weather.Forecast forecast = forecastList.get(0);
        NTWeeklyWeatherInformation info = new NTWeeklyWeatherInformation();
        info.mWeatherCode = forecast.code;
        info.mWeatherName = forecast.name;
        info.mPrecipitationAmount = forecast.precipitation_amount;
        info.mPrecipitationPercentage = forecast.precipitation_percentage;
        info.mWindSpeed = forecast.wind_speed;
        info.mHighestTemperature = forecast.highest_temperature;
        info.mLowestTemperature = forecast.lowest_temperature;
        return info;
    }

    /**
     * Degrees times 3600000 give milliseconds of arc, and the tolerance is under 1000 on each
     * axis, so under one arc-second. For example 35.5 becomes 127800000, which matches a point at
     * 127800500 (difference 500). The first matching entry wins.
     */
    private static WeatherForecast.Weather getWeatherObject(NTGeoLocation coord, List<WeatherForecast.Weather> list) {
        for (WeatherForecast.Weather obj : list) {
            if (obj.coord == null) {
                continue;
            }
            if (Math.abs((int) (obj.coord.lat * 3600000) - coord.getLatitudeMillSec()) < 1000
                    && Math.abs((int) (obj.coord.lon * 3600000) - coord.getLongitudeMillSec()) < 1000) {
                return obj;
            }
        }
        return null;
    }

    /**
     * Same coordinate matching as getWeatherObject, over rainfall entries.
     */
    private static WeatherRainfall.Rainfall getRainfallObject(NTGeoLocation coord, List<WeatherRainfall.Rainfall> list) {
        for (WeatherRainfall.Rainfall obj : list) {
            if (obj.coord == null) {
                continue;
            }
            if (Math.abs((int) (obj.coord.lat * 3600000) - coord.getLatitudeMillSec()) < 1000
                    && Math.abs((int) (obj.coord.lon * 3600000) - coord.getLongitudeMillSec()) < 1000) {
                return obj;
            }
        }
        return null;
    }

    /**
     * Only a three-character "lv" string ending in a digit counts: "lv3" gives 3, while "lv10",
     * "LV3" and null give 0.
     */
    private static int toRainLevel(String intensity) {
        int level = 0;
        if (intensity != null && intensity.length() == 3 && intensity.startsWith("lv")) {
            char c = intensity.charAt(2);
            if ('0' <= c && c <= '9') {
                level = c - '0';
            }
        }
        return level;
    }

}
