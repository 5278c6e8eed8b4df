/*
 * Loads palette main data for the map from a memory cache, a local database, an offline archive
 * and network requests. Callers queue parameters with addMainRequestQueue between onPreUpdate,
 * which clears the queue, and onPostUpdate, which trims the cache and, if anything is queued, runs
 * fetchMainData on a single background thread. Each queued parameter is served from the database
 * where possible and requested over the network otherwise. Responses update the database, the
 * request helper's cache and the latest-serial map, and errors or a non-requestable state fall
 * back to the offline archive. Each change is reported to the status listener so callers can read
 * results through getMainCacheData.
 */
package com.sysazo.components.map3.options.access.loader.hybrid.palette;

import android.content.Context;

import com.android.volley.VolleyError;
import com.sysazo.components.common.internal.network.request.NetworkRequest;
import com.sysazo.components.common.provider.RequestHeaderProvider;
import com.sysazo.components.common.provider.QueryProvider;
import com.sysazo.components.map3.options.access.loader.INTLoaderEvent;
import com.sysazo.components.map3.options.access.loader.INTPaletteLoader;
import com.sysazo.components.map3.options.access.loader.common.NTOnChangeLoaderStatusListener;
import com.sysazo.components.map3.options.access.loader.common.helper.NTLoaderCheckDatabaseHelper;
import com.sysazo.components.map3.options.access.loader.common.helper.NTLoaderRequestHelper;
import com.sysazo.components.map3.options.access.loader.common.value.palette.NTPaletteKey;
import com.sysazo.components.map3.options.access.loader.common.value.palette.NTPaletteMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.palette.request.NTPaletteMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.palette.request.NTPaletteMainRequestResult;
import com.sysazo.components.map3.options.access.loader.offline.palette.archive.NTOfflineArchivePaletteLoader;
import com.sysazo.components.map3.options.access.loader.online.NTAbstractOnlineLoader;
import com.sysazo.components.map3.options.access.loader.online.common.NTByteRequest;
import com.sysazo.components.map3.options.access.loader.online.palette.database.NTPaletteProvider;
import com.sysazo.components.map3.options.access.loader.online.palette.internal.NTPaletteUriBuilder;
import com.sysazo.components.map3.request.MapRequest;
import com.sysazo.components.map3.request.Priority;
import com.sysazo.components.map3.request.RequestQueue;
import com.sysazo.components.map3.support.ZipUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * ハイブリッドモデルのパレットローダー.
 */
public class NTHybridPaletteLoader extends NTAbstractOnlineLoader implements INTLoaderEvent, INTPaletteLoader {

	/** メインリクエストの最大キューサイズ. */
	private final int MAX_MAIN_REQUEST_SIZE = 20;

	/** メインデータの優先度. */
	private static final Priority MAIN_PRIORITY = Priority.FORCE;

	/** オフラインローダー. */
	private NTOfflineArchivePaletteLoader mOfflineLoader;

	/** メインリクエストヘルパー. */
	private NTLoaderRequestHelper<NTPaletteMainRequestParam, NTPaletteMainInfo> mMainRequestHelper;

	/** メインデータのデータベースヘルパー. */
	private NTLoaderCheckDatabaseHelper<NTPaletteMainRequestParam> mMainCheckDBHelper;

	/** パレット用のデータベースプロバイダ. */
	private NTPaletteProvider mDatabaseProvider;

	/** メインデータリクエストを処理するスレッド. */
	private final ExecutorService mMainExecutor;

	/** メインデータリクエストの処理中フラグ. */
	private boolean mIsMainBusy;

	/**
	 * 最新のメインデータのシリアルを管理するマップ.
	 */
	private Map<NTPaletteKey, String> mLatestMainSerialMap;

	/** メインリクエストのURL生成クラス. */
	private final NTPaletteUriBuilder mMainUriBuilder;

	/** ローダーイベントリスナー. */
	private NTOnChangeLoaderStatusListener mLoaderListener;

	/**
	 * コンストラクタ.
	 * @param context コンテキスト
	 * @param baseUrl ベースURL
	 * @param dataDir 抽出先のベースディレクトリ
	 * @param requestQueue リクエストキュー
	 * @param headerProvider ヘッダープロバイダ
	 * @param queryProvider クエリプロバイダ
	 */
	public NTHybridPaletteLoader(Context context, String baseUrl, String dataDir, RequestQueue requestQueue, RequestHeaderProvider headerProvider, QueryProvider queryProvider) {
		super(context, requestQueue, headerProvider, queryProvider);
		// The offline archive under dataDir serves as the fallback when a request fails or the
		// network cannot be used.
		mOfflineLoader = new NTOfflineArchivePaletteLoader(context, dataDir);

		mMainRequestHelper = new NTLoaderRequestHelper<>();
		// Caps the helper's queue of waiting main parameters at MAX_MAIN_REQUEST_SIZE, 20.
		mMainRequestHelper.setMaxQueueSize(MAX_MAIN_REQUEST_SIZE);

		mMainCheckDBHelper = new NTLoaderCheckDatabaseHelper<>();

		mDatabaseProvider = new NTPaletteProvider(context);

		// A single thread keeps fetchMainData runs serial and off the caller's thread.
		mMainExecutor = Executors.newSingleThreadExecutor();
		mIsMainBusy = false;

		// Maps each key to the serial last confirmed by a network response; isLatestSerial reads
		// it.
		mLatestMainSerialMap = new HashMap<>();

		// A single builder is reused for every URL, so makeMainRequestUrl must clear it first.
		mMainUriBuilder = new NTPaletteUriBuilder(baseUrl, queryProvider);
	}

	/**
	 * メインリクエストの作成.
	 * @param param メインリクエストパラメータ
	 * @return メインリクエストの作成
	 */
	private NTByteRequest createMainRequest(final NTPaletteMainRequestParam param) {
		// Every listener captures the final param, so each callback finishes exactly the request
		// it was built for.
		NetworkRequest.SuccessListener<byte[]> successListener = new NetworkRequest.SuccessListener<byte[]>() {

			@Override
			public void onSuccess(byte[] data) {
				NTAbstractOnlineLoader.NTRequestResult result = onSuccessMainRequest(param, data);
				onMainRequestFinished(param, result);
			}
		};

		NetworkRequest.ErrorListener errorListener = new NetworkRequest.ErrorListener() {

			@Override
			public void onError(VolleyError error) {
				// The offline archive is tried before the finish notice, so the cache may already
				// hold usable data when listeners are told.
				loadOfflineMainData(Arrays.asList(param));
				NTAbstractOnlineLoader.NTRequestResult result = onRequestError(error);
				onMainRequestFinished(param, result);
			}
		};

		MapRequest.CancelListener cancelListener = new MapRequest.CancelListener() {

			@Override
			public void onCancel() {
				NTAbstractOnlineLoader.NTRequestResult result = onRequestCancel();
				onMainRequestFinished(param, result);
			}
		};

		String url = makeMainRequestUrl(param);
		NTByteRequest request = new NTByteRequest(url, mWebHeaderListener, successListener, errorListener, cancelListener);
		// FORCE priority is applied to every main request this loader sends.
		request.setMapRequestPriority(MAIN_PRIORITY);
		return request;
	}

	/**
	 * メインリクエストのリストを作成.
	 * @param params メインリクエストパラメータのリスト
	 * @return メインリクエストのリスト
	 */
	private List<NTByteRequest> createMainRequestList(List<NTPaletteMainRequestParam> params) {
		List<NTByteRequest> requests = new ArrayList<>();
		for (NTPaletteMainRequestParam param : params) {
			requests.add(createMainRequest(param));
		}
		return requests;
	}

	/**
	 * データの取得を行う.
	 */
	private void fetchMainData() {
		// Asks the helper which queued parameters still need loading; nothing is done when none
		// remain.
		List<NTPaletteMainRequestParam> queue = mMainRequestHelper.createRequireRequestList();
		if (queue.isEmpty()) {
			return;
		}

		// Example: of three params, one with an empty serial found in the database is cached at
		// once, and the other two are returned to be sent.
		List<NTPaletteMainRequestParam> requestQueue = loadMainRequest(queue);
		if (requestQueue.isEmpty()) {
			return;
		}
		postMainRequest(requestQueue);
	}

	/**
	 * データの取得を非同期で行う.
	 */
	private void fetchMainDataAsync() {
		// Skips the call while a fetch is pending or after onDestroy has shut the executor down,
		// so at most one fetch is queued at a time.
		if (mIsMainBusy || mMainExecutor.isShutdown()) {
			return;
		}
		mIsMainBusy = true;
		mMainExecutor.execute(new Runnable() {

			@Override
			public void run() {
				fetchMainData();
				// Cleared only after fetchMainData returns, including its early returns on an
				// empty list.
				mIsMainBusy = false;
			}
		});
	}

	/**
	 * リクエスト前のデータマネージャ周辺での処理.
	 * @param params リクエストのリスト
	 * @return リクエスト可能なデータリスト
	 */
	private List<NTPaletteMainRequestParam> loadMainRequest(List<NTPaletteMainRequestParam> params) {
		List<NTPaletteMainRequestParam> requestParams = new ArrayList<>();

		for (NTPaletteMainRequestParam param : params) {
			NTPaletteMainInfo mainData = null;
			// Only params without a serial look in the database; params with a serial always go to
			// the network with that serial in the query.
			if (param.getSerial().equals("")) {
				// The checked set makes each param read the database only once; later passes send
				// it to the network.
				if (!mMainCheckDBHelper.isCheckedData(param)) {
					mainData = NTPaletteMainInfo.create(mDatabaseProvider.findMainData(param.getKey()));
				}
			}

			// A database hit is cached and announced, and no network request is made for it.
			if (mainData != null) {
				mMainRequestHelper.addCache(param, mainData);
				onUpdate();
				continue;
			}

			// Marked as checked here; the mark is cleared again only after a successful response
			// in onSuccessMainRequest.
			mMainCheckDBHelper.addCheckedDatabase(param);
			requestParams.add(param);
		}
		return requestParams;
	}

	/**
	 * オフラインデータの読み込み.
	 * @param params メインリクエストパラメータ
	 */
	private void loadOfflineMainData(List<NTPaletteMainRequestParam> params) {
		// The offline loader picks which params it can serve and keys them by palette key.
		Map<NTPaletteKey, NTPaletteMainRequestParam> map = mOfflineLoader.createRequestableMainParamMap(params);
		for (Map.Entry<NTPaletteKey, NTPaletteMainRequestParam> data : map.entrySet()) {
			NTPaletteKey key = data.getKey();
			NTPaletteMainRequestParam param = data.getValue();
			// Params that carry a serial are skipped, so the archive only fills entries that have
			// no known serial.
			if (!param.getSerial().equals("")) {
				continue;
			}

			NTPaletteMainInfo mainData = mOfflineLoader.loadStorage(key, param);
			if (mainData != null) {
				mMainRequestHelper.addCache(param, mainData);
				onUpdate();
			}
		}
	}

	/**
	 * メインリクエストURLの作成.
	 * @param param メインリクエストパラメータ
	 * @return URL
	 */
	private String makeMainRequestUrl(NTPaletteMainRequestParam param) {
		// The shared builder still holds the previous request's query, so it is reset first.
		mMainUriBuilder.clearQuery();
		{
			mMainUriBuilder.appendQuerySerialParam(param.getSerial());
			mMainUriBuilder.appendQueryDensityParam(param.getKey().getDensity());
			mMainUriBuilder.appendQueryNameParam(param.getKey().getName());
			mMainUriBuilder.appendQueryLanguageParam(param.getKey().getLang());
		}
		return mMainUriBuilder.makeURL();
	}

	/**
	 * メインリクエスト終了処理.
	 * @param param メインリクエストパラメータ
	 * @param result リクエスト結果
	 */
	private void onMainRequestFinished(NTPaletteMainRequestParam param, NTAbstractOnlineLoader.NTRequestResult result) {
		// Leaves the requesting list first, then ends the map request, then notifies, whether the
		// request succeeded, failed or was cancelled.
		mMainRequestHelper.removeRequestingList(param);
		onEndMapRequest(result);
		onUpdate();
	}

	/**
	 * メインデータを取得した際の処理.
	 * @param param メインリクエストパラメータ
	 * @param data bytesデータ
	 * @return リクエスト結果(成功/失敗)
	 */
	private NTAbstractOnlineLoader.NTRequestResult onSuccessMainRequest(NTPaletteMainRequestParam param, byte[] data) {
		// The response is treated as a zip; a negative entry count means it could not be read, and
		// the request counts as a failure.
		long status = ZipUtils.countEntries(data);
		if (status < 0) {
			return NTAbstractOnlineLoader.NTRequestResult.FAILURE;
		}

		// Example: 3 entries mean full main data is parsed and stored, while 0 or 1 entry means no
		// new data was sent and the database copy is reused.
		boolean isMainData = status > 1;
		NTPaletteMainInfo mainData;
		if (isMainData) {
			mainData = NTPaletteMainInfo.create(data);
			if (mainData == null) {
				return NTAbstractOnlineLoader.NTRequestResult.FAILURE;
			}

			// The raw bytes are stored rather than the parsed object, so later database reads go
			// through NTPaletteMainInfo.create again.
			mDatabaseProvider.insertMainData(param.getKey(), data);
			mMainRequestHelper.addCache(param, mainData);
			mLatestMainSerialMap.put(param.getKey(), mainData.getSerial());
		} else {
			// If the database has no copy, nothing is cached, but the request still ends as
			// SUCCESS.
			data = mDatabaseProvider.findMainData(param.getKey());
			if (data != null) {
				mainData = NTPaletteMainInfo.create(data);
				mMainRequestHelper.addCache(param, mainData);
			}
			// No newer serial came back, so the serial this param was sent with is recorded as the
			// latest.
			mLatestMainSerialMap.put(param.getKey(), param.getSerial());
		}

		// Clearing the mark lets a later param with an empty serial read the database again, which
		// now holds fresh data.
		mMainCheckDBHelper.removeCheckedDatabase(param);
		return NTAbstractOnlineLoader.NTRequestResult.SUCCESS;
	}

	/**
	 * 状態変化を通知.
	 */
	private void onUpdate() {
		// Copied to a local first, so the null check and the call use the same listener even if it
		// is replaced in between.
		NTOnChangeLoaderStatusListener listener = mLoaderListener;
		if (listener != null) {
			listener.onChangeStatus();
		}
	}

	/**
	 * リクエストのポスト.
	 * @param params メインリクエストパラメータのリスト
	 */
	private void postMainRequest(List<NTPaletteMainRequestParam> params) {
		// When requests are not allowed, the offline archive is tried and nothing is sent.
		if (!checkRequestable()) {
			loadOfflineMainData(params);
			return;
		}

		List<NTByteRequest> requests = createMainRequestList(params);
		// Params are registered as requesting before any request is queued, so the removal in
		// onMainRequestFinished cannot run before its matching add.
		mMainRequestHelper.addAllRequestingList(params);

		for (NTByteRequest request : requests) {
			addRequest(request);
		}
	}

	@Override
	public void setOnChangeLoaderStatusListener(NTOnChangeLoaderStatusListener listener) {
		mLoaderListener = listener;
	}

	@Override
	public boolean addMainRequestQueue(NTPaletteMainRequestParam param) {
		// Only queues the param; it is fetched at the next onPostUpdate, provided onPreUpdate has
		// not cleared the queue first.
		return mMainRequestHelper.addRequestQueue(param);
	}

	@Override
	public NTPaletteMainRequestResult getMainCacheData(NTPaletteMainRequestParam param) {
		NTPaletteMainInfo mainData = mMainRequestHelper.getCacheData(param);
		// Returns null until some path has cached data for this param; callers learn of new data
		// through the status listener.
		if (mainData == null) {
			return null;
		}
		return new NTPaletteMainRequestResult(param, mainData);
	}

	@Override
	public boolean isLatestSerial(NTPaletteKey key, String serial) {
		// False for a key no response has recorded yet, and also when the recorded serial differs.
		return mLatestMainSerialMap.containsKey(key) && mLatestMainSerialMap.get(key).equals(serial);
	}

	@Override
	public void clearCache() {
		// Only the offline archive and the database are cleared; the helper's memory cache and the
		// serial map keep their contents.
		mOfflineLoader.clearCache();
		mDatabaseProvider.deleteAllMainData();
	}

	/**************************************************************
	 * Loader event
	 **************************************************************/
	@Override
	public void onDestroy() {
		mOfflineLoader.onDestroy();
		destroyRequest();
		// After shutdown, fetchMainDataAsync returns at once, so no new fetch starts.
		mMainExecutor.shutdown();
		mDatabaseProvider.destroy();
		mIsMainBusy = false;
	}

	@Override
	public void onPause() {
		mOfflineLoader.onPause();
		cancelRequest();
	}

	@Override
	public void onPostUpdate() {
		// The cache is trimmed on every cycle, even when nothing is queued.
		mMainRequestHelper.reductionCache();

		// An empty queue means no background work is started.
		if (mMainRequestHelper.getRequestQueueCount() == 0) {
			return;
		}
		fetchMainDataAsync();
	}

	@Override
	public void onPreUpdate() {
		mOfflineLoader.onPreUpdate();
		// The queue is emptied at the start of each cycle, so params must be queued again after
		// onPreUpdate to be fetched at onPostUpdate.
		mMainRequestHelper.clearRequestQueue();
	}
}
