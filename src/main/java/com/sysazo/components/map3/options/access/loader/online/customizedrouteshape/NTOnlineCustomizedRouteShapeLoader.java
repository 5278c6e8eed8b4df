/*
 * Loads customized route shape meta information and per-route shape bodies, first from a local
 * database and then over the network, and keeps the results in two request-helper caches. Each
 * update cycle runs in order: onPreUpdate clears both request queues, callers re-add params
 * through addMetaRequestQueue and addMainRequestQueue, and onPostUpdate trims the caches and
 * schedules fetches, each kind on its own single-thread executor. A fetch takes the params its
 * helper still needs, tries the database, and posts network requests only for params the database
 * could not supply. Body requests go out only after a meta request has succeeded over the network.
 * A meta with a new serial deletes the stored bodies and clears the body cache. The status
 * listener is notified on every cache fill and at the end of every request.
 */
package com.sysazo.components.map3.options.access.loader.online.customizedrouteshape;

import android.content.Context;

import com.android.volley.VolleyError;
import com.sysazo.components.common.provider.RequestHeaderProvider;
import com.sysazo.components.common.internal.network.request.NetworkRequest;
import com.sysazo.components.map3.request.MapRequest;
import com.sysazo.components.map3.request.Priority;
import com.sysazo.components.map3.request.RequestQueue;
import com.sysazo.components.map3.options.access.loader.INTCustomizedRouteShapeLoader;
import com.sysazo.components.map3.options.access.loader.INTLoaderEvent;
import com.sysazo.components.map3.options.access.loader.common.NTOnChangeLoaderStatusListener;
import com.sysazo.components.map3.options.access.loader.common.helper.NTLoaderCheckDatabaseHelper;
import com.sysazo.components.map3.options.access.loader.common.helper.NTLoaderRequestHelper;
import com.sysazo.components.map3.options.access.loader.common.value.customizedrouteshape.NTCustomizedRouteShapeMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.customizedrouteshape.NTCustomizedRouteShapeMetaInfo;
import com.sysazo.components.map3.options.access.loader.common.value.customizedrouteshape.request.NTCustomizedRouteShapeMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.customizedrouteshape.request.NTCustomizedRouteShapeMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.customizedrouteshape.request.NTCustomizedRouteShapeMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.customizedrouteshape.request.NTCustomizedRouteShapeMetaRequestResult;
import com.sysazo.components.map3.options.access.loader.online.NTAbstractOnlineLoader;
import com.sysazo.components.map3.options.access.loader.online.common.NTStringRequest;
import com.sysazo.components.map3.options.access.loader.online.customizedrouteshape.database.NTCustomizedRouteShapeProvider;
import com.sysazo.components.map3.options.access.loader.online.customizedrouteshape.internal.NTCustomizedRouteShapeUriBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NTOnlineCustomizedRouteShapeLoader extends NTAbstractOnlineLoader
		implements INTCustomizedRouteShapeLoader, INTLoaderEvent {

	// ルート形状メインリクエストの上限数
	private final int MAX_MAIN_REQUEST_SIZE = 20;

	/**
	 * Sent as the coordinate unit query value on every body request URL built by
	 * makeMainRequestUrl.
	 */
	private static final String URL_PARAM_COORD_UNIT_VALUE = "millisec";

	// メタ情報リクエストの優先度
	private static final Priority META_PRIORITY = Priority.FORCE;
	// メイン情報リクエストの優先度
	private static final Priority MAIN_PRIORITY = Priority.LOW;

	/**
	 * Both builders are reused across requests and keep query state between calls, so each URL
	 * method clears the query before building.
	 */
	private final NTCustomizedRouteShapeUriBuilder mMetaUriBuilder;
	private final NTCustomizedRouteShapeUriBuilder mMainUriBuilder;

	// ルート形状リクエストヘルパー
	private NTLoaderRequestHelper<NTCustomizedRouteShapeMetaRequestParam, NTCustomizedRouteShapeMetaInfo> mMetaRequestHelper = new NTLoaderRequestHelper<>();
	/**
	 * The body helper is capped at MAX_MAIN_REQUEST_SIZE in the constructor, while the meta helper
	 * keeps its default queue size.
	 */
	private NTLoaderRequestHelper<NTCustomizedRouteShapeMainRequestParam, NTCustomizedRouteShapeMainInfo> mMainRequestHelper = new NTLoaderRequestHelper<>();

	// Databaseリクエストヘルパー
	private NTLoaderCheckDatabaseHelper<NTCustomizedRouteShapeMetaRequestParam> mMetaCheckDBHelper;
	/**
	 * These hold params whose database lookup has already failed, so later fetches skip the
	 * database for them and go straight to the network. A successful network response removes the
	 * mark.
	 */
	private NTLoaderCheckDatabaseHelper<NTCustomizedRouteShapeMainRequestParam> mMainCheckDBHelper;

	// DB Provider
	private NTCustomizedRouteShapeProvider mDatabaseProvider;

	// メタ取得用スレッド
	private final ExecutorService mMetaExecutor;
	/**
	 * True from the moment a meta fetch is scheduled until its run finishes, so that
	 * fetchMetaDataAsync never queues a second fetch. It is written on the calling thread and
	 * cleared on the executor thread.
	 */
	private boolean mIsMetaBusy;

	// ルート形状本体情報取得スレッド
	private final ExecutorService mMainExecutor;
	/**
	 * Plays the same role for body fetches as mIsMetaBusy does for meta fetches.
	 */
	private boolean mIsMainBusy;

	// リスナー
	private NTOnChangeLoaderStatusListener mLoaderListener;

	// 最新のメタ情報のシリアル
	private String mLatestMetaSerial;

	// 現状最新のルート形状メタ情報
	private NTCustomizedRouteShapeMetaInfo mCurrentMetaInfo;

	/**
	 * コンストラクタ
	 *
	 * @param context              コンテキスト
	 * @param metaUrl              メタ取得のURL
	 * @param mainUrl              ルート形状本体情報取得のURL
	 * @param requestQueue         リクエストキュー
	 * @param requestHeaderProvider リクエストヘッダープロバイダー
	 */
	public NTOnlineCustomizedRouteShapeLoader(Context context, String metaUrl, String mainUrl,
	 RequestQueue requestQueue, RequestHeaderProvider requestHeaderProvider) {
		super(context, requestQueue, requestHeaderProvider);

		// At most 20 body params are queued per cycle.
		mMainRequestHelper.setMaxQueueSize(MAX_MAIN_REQUEST_SIZE);

		mMetaCheckDBHelper = new NTLoaderCheckDatabaseHelper<>();
		mMainCheckDBHelper = new NTLoaderCheckDatabaseHelper<>();
		mDatabaseProvider = new NTCustomizedRouteShapeProvider(context);

		// With a single thread per kind, fetches of one kind run one at a time, while a meta fetch
		// and a body fetch can run at the same time.
		mMetaExecutor = Executors.newSingleThreadExecutor();
		mIsMetaBusy = false;
		mMainExecutor = Executors.newSingleThreadExecutor();
		mIsMainBusy = false;

		mMetaUriBuilder = new NTCustomizedRouteShapeUriBuilder(metaUrl);
		mMainUriBuilder = new NTCustomizedRouteShapeUriBuilder(mainUrl);
	}

	@Override
	public boolean addMainRequestQueue(NTCustomizedRouteShapeMainRequestParam param) {
		// Returns the helper's own answer as to whether the param was queued.
		return mMainRequestHelper.addRequestQueue(param);
	}

	@Override
	public boolean addMetaRequestQueue(NTCustomizedRouteShapeMetaRequestParam param) {
		return mMetaRequestHelper.addRequestQueue(param);
	}

	/**
	 * ルート形状本体情報リクエストを作成します
	 *
	 * @param param メインリクエストパラメータ
	 * @return リクエスト
	 */
	private NTStringRequest createMainRequest(final NTCustomizedRouteShapeMainRequestParam param) {
		// Each callback captures param so that the finish handler removes exactly this param from
		// the requesting list.
		NetworkRequest.SuccessListener<String> successListener = new NetworkRequest.SuccessListener<String>() {
			@Override
			public void onSuccess(String result) {
				// The result is parsed and cached before onMainRequestFinished runs, so the
				// listener notified there already sees the new cache entry.
				NTRequestResult mapRequestResult = onSuccessMainRequest(param, result);
				onMainRequestFinished(param, mapRequestResult);
			}
		};

		NetworkRequest.ErrorListener errorListener = new NetworkRequest.ErrorListener() {
			@Override
			public void onError(VolleyError error) {
				// Errors and cancellations also pass through onMainRequestFinished, so a param
				// never stays in the requesting list after its request ends.
				NTRequestResult mapRequestResult = NTOnlineCustomizedRouteShapeLoader.this.onRequestError(error);
				onMainRequestFinished(param, mapRequestResult);
			}
		};

		MapRequest.CancelListener cancelListener = new MapRequest.CancelListener() {
			@Override
			public void onCancel() {
				NTRequestResult mapRequestResult = onRequestCancel();
				onMainRequestFinished(param, mapRequestResult);
			}
		};

		String url = makeMainRequestUrl(param);
		NTStringRequest request = new NTStringRequest(url, mWebHeaderListener, successListener, errorListener, cancelListener);
		// Body requests use LOW priority, and meta requests use FORCE.
		request.setMapRequestPriority(MAIN_PRIORITY);
		return request;
	}

	/**
	 * ルート形状本体リクエストリストを作成します
	 *
	 * @param paramList リクエストパラメータリスト
	 * @return リクエストリスト
	 */
	private List<NTStringRequest> createMainRequestList(List<NTCustomizedRouteShapeMainRequestParam> paramList) {
		List<NTStringRequest> requestList = new ArrayList<>();
		for (NTCustomizedRouteShapeMainRequestParam param : paramList) {
			requestList.add(createMainRequest(param));
		}
		return requestList;
	}

	/**
	 * ルート形状メタ情報リクエストリストを作成します
	 *
	 * @param paramList リクエストパラメータリスト
	 * @return リクエストリスト
	 */
	private List<NTStringRequest> createMetaRequestList(List<NTCustomizedRouteShapeMetaRequestParam> paramList) {
		final ArrayList<NTStringRequest> requestList = new ArrayList<>();

		// One request is created per param, but every one of them uses the same meta URL with no
		// param-specific query. The param only links the callbacks to its entry.
		for (final NTCustomizedRouteShapeMetaRequestParam param : paramList) {
			NetworkRequest.SuccessListener<String> successListener = new NetworkRequest.SuccessListener<String>() {
				@Override
				public void onSuccess(String result) {
					NTRequestResult mapRequestResult = onSuccessMetaRequest(param, result);
					onMetaRequestFinished(param, mapRequestResult);
				}
			};

			NetworkRequest.ErrorListener errorListener = new NetworkRequest.ErrorListener() {
				@Override
				public void onError(VolleyError error) {
					NTRequestResult mapRequestResult = NTOnlineCustomizedRouteShapeLoader.this.onRequestError(error);
					onMetaRequestFinished(param, mapRequestResult);
				}
			};

			MapRequest.CancelListener cancelListener = new MapRequest.CancelListener() {
				@Override
				public void onCancel() {
					NTRequestResult mapRequestResult = NTOnlineCustomizedRouteShapeLoader.this.onRequestCancel();
					onMetaRequestFinished(param, mapRequestResult);
				}
			};

			String url = makeMetaUrl();
			NTStringRequest request = new NTStringRequest(url, mWebHeaderListener, successListener, errorListener, cancelListener);
			request.setMapRequestPriority(META_PRIORITY);
			requestList.add(request);
		}

		return requestList;
	}

	/**
	 * リクエスト可能な形のメインパラメータリストを生成します<br>
	 * 最新のMetaがあるときのみリストを返却します
	 *
	 * @param paramList メインリクエストパラメータリスト
	 * @return リクエスト可能なパラメータリスト
	 */
	private List<NTCustomizedRouteShapeMainRequestParam> createRequestableMainParamList(
	 List<NTCustomizedRouteShapeMainRequestParam> paramList) {
		// mLatestMetaSerial is set only by a successful network meta response. A meta read from
		// the database sets mCurrentMetaInfo but not the serial, so no body request is posted
		// until a network meta arrives. The empty list makes postMainRequest post nothing and mark
		// nothing as requesting.
		if (mCurrentMetaInfo == null || mLatestMetaSerial == null) {
			return new ArrayList<>();
		}

		// Returns the caller's list instance unchanged.
		return paramList;
	}

	/**
	 * ルート形状本体情報を取得します
	 */
	private void fetchMainData() {
		// Only the params the helper reports as still needed are taken. An empty list means there
		// is nothing to do this cycle.
		List<NTCustomizedRouteShapeMainRequestParam> paramList = mMainRequestHelper.createRequireRequestList();
		if (paramList.isEmpty()) {
			return;
		}

		// The database pass fills the cache where it can and returns only the params that still
		// need the network.
		List<NTCustomizedRouteShapeMainRequestParam> requireParamList = loadMainRequest(paramList);
		if (requireParamList.isEmpty()) {
			return;
		}

		postMainRequest(requireParamList);
	}

	/**
	 * ルート形状本体情報を非同期で取得します
	 */
	private void fetchMainDataAsync() {
		// Skips the fetch if one is already pending, or after onDestroy has shut the executor
		// down, since a shut-down executor from Executors rejects new tasks.
		if (mIsMainBusy || mMainExecutor.isShutdown()) {
			return;
		}
		// The flag is set before execute, so repeated onPostUpdate calls made while the task waits
		// do not queue duplicates.
		mIsMainBusy = true;
		mMainExecutor.execute(new Runnable() {
			@Override
			public void run() {
				fetchMainData();
				mIsMainBusy = false;
			}
		});
	}

	/**
	 * ルート形状メタ情報を取得します
	 */
	private void fetchMetaData() {
		List<NTCustomizedRouteShapeMetaRequestParam> paramList = mMetaRequestHelper.createRequireRequestList();
		if (paramList.isEmpty()) {
			return;
		}

		// Database hits are cached here, and the rest are returned for the network.
		List<NTCustomizedRouteShapeMetaRequestParam> requireParamList = loadMetaRequest(paramList);
		if (requireParamList.isEmpty()) {
			return;
		}

		postMetaRequest(requireParamList);
	}

	/**
	 * ルート形状メタ情報を非同期で取得します
	 */
	private void fetchMetaDataAsync() {
		// Uses the same guard as fetchMainDataAsync, applied to the meta executor and flag.
		if (mIsMetaBusy || mMetaExecutor.isShutdown()) {
			return;
		}
		mIsMetaBusy = true;
		mMetaExecutor.execute(new Runnable() {
			@Override
			public void run() {
				fetchMetaData();
				mIsMetaBusy = false;
			}
		});
	}

	/**
	 * ルート形状本体情報リクエストをDBから読みだして必要なリクエストを作成
	 *
	 * @param paramList ルート形状本体リクエストリスト
	 * @return ネットワークリクエストすべきリスト
	 */
	private List<NTCustomizedRouteShapeMainRequestParam> loadMainRequest(List<NTCustomizedRouteShapeMainRequestParam> paramList) {
		List<NTCustomizedRouteShapeMainRequestParam> requireParamList = new ArrayList<>();
		for (NTCustomizedRouteShapeMainRequestParam param : paramList) {
			// The value stays null for any param already marked as checked, so such params skip
			// the database and go straight to the network list.
			NTCustomizedRouteShapeMainInfo mainInfo = null;

			// DBから最新のデータ取得
			if (!mMainCheckDBHelper.isCheckedData(param)) {
				// Looks up the stored raw body by route id. A null result from create sends the
				// param to the failure branch.
				String json = mDatabaseProvider.findMainData(param.getRouteId());
				mainInfo = NTCustomizedRouteShapeMainInfo.create(json);
			}

			if (mainInfo != null) {
				// 成功
				mMainRequestHelper.addCache(param, mainInfo);
				// The listener is notified once for each body served from the database.
				onUpdate();
			} else {
				// 失敗
				mMainCheckDBHelper.addCheckedDatabase(param);
				// The param is marked as checked first, so the next fetch for the same param does
				// not query the database again.
				requireParamList.add(param);
			}
		}
		return requireParamList;
	}

	/**
	 * ルート形状メタ情報リクエストをDBから読みだして必要なリクエストを作成
	 *
	 * @param paramList ルート形状メタ情報リクエストリスト
	 * @return ネットワークリクエストすべきリスト
	 */
	private List<NTCustomizedRouteShapeMetaRequestParam> loadMetaRequest(List<NTCustomizedRouteShapeMetaRequestParam> paramList) {
		List<NTCustomizedRouteShapeMetaRequestParam> requireParamList = new ArrayList<>();
		for (NTCustomizedRouteShapeMetaRequestParam param : paramList) {
			// The value stays null for any param with a non-empty serial, so such params are
			// always sent to the network.
			NTCustomizedRouteShapeMetaInfo metaInfo = null;

			// シリアル指定が無い場合は、最新のメタとの照合はせず、DBに存在すれば取得する
			if (param.getSerial().equals("")) {
				if (!mMetaCheckDBHelper.isCheckedData(param)) {
					// 呼び出しDB
					String json = mDatabaseProvider.findMetaData();
					// The single stored meta row is parsed. If nothing usable is found, the param
					// falls through to the network list.
					metaInfo = NTCustomizedRouteShapeMetaInfo.create(json);
				}
			}

			if (metaInfo != null) {
				//成功
				mMetaRequestHelper.addCache(param, metaInfo);
				// A meta read from the database becomes the current meta but leaves
				// mLatestMetaSerial unchanged, so isLatestMeta stays false.
				mCurrentMetaInfo = metaInfo;
				onUpdate();
			} else {
				//失敗
				mMetaCheckDBHelper.addCheckedDatabase(param);
				requireParamList.add(param);
			}
		}
		return requireParamList;
	}

	/**
	 * ルート形状本体リクエストURLを生成します
	 *
	 * @param param メインリクエストパラメータ
	 * @return URL
	 */
	private String makeMainRequestUrl(NTCustomizedRouteShapeMainRequestParam param) {
		// The query is cleared so the previous request's route id is not carried into this URL.
		mMainUriBuilder.clearQuery();
		mMainUriBuilder.addRouteId(param.getRouteId());
		mMainUriBuilder.addCoordUnit(URL_PARAM_COORD_UNIT_VALUE);
		return mMainUriBuilder.makeURL();
	}

	/**
	 * ルート形状メタ情報リクエストURLを生成します
	 *
	 * @return URL
	 */
	private String makeMetaUrl() {
		// The meta URL carries no query, so clearing leaves only the base URL.
		mMetaUriBuilder.clearQuery();
		return mMetaUriBuilder.makeURL();
	}

	/**
	 * ルート形状本体取得リクエスト終了・キャンセル時の通知
	 *
	 * @param param メインリクエストパラメータ
	 * @param result リクエスト結果
	 */
	private void onMainRequestFinished(NTCustomizedRouteShapeMainRequestParam param, NTRequestResult result) {
		// The order is: remove from the requesting list, report the end of the request to the base
		// class, then notify, so the listener sees the final state.
		mMainRequestHelper.removeRequestingList(param);

		onEndMapRequest(result);
		onUpdate();
	}

	/**
	 * ルート形状メタ情報リクエスト終了・キャンセル時の通知
	 *
	 * @param param  メタリクエストパラメータ
	 * @param result リクエスト結果
	 */
	private void onMetaRequestFinished(NTCustomizedRouteShapeMetaRequestParam param,
	 NTRequestResult result) {
		// The same order as in onMainRequestFinished applies to meta requests.
		mMetaRequestHelper.removeRequestingList(param);

		onEndMapRequest(result);
		onUpdate();
	}

	/**
	 * ルート形状本体リクエストのリクエスト成功通知
	 *
	 * @param param メインリクエストパラメータ
	 * @param s     リクエスト結果
	 * @return リクエスト結果
	 */
	private NTRequestResult onSuccessMainRequest(NTCustomizedRouteShapeMainRequestParam param, String s) {
		// Only a body that parses is treated as success. Failure leaves the checked mark in place,
		// so the next fetch goes to the network rather than the database.
		NTCustomizedRouteShapeMainInfo mainInfo = NTCustomizedRouteShapeMainInfo.create(s);
		boolean isSuccessAll = mainInfo != null;

		if (isSuccessAll) {
			mMainRequestHelper.addCache(param, mainInfo);
			// The raw response text is stored under the route id, so a later database read parses
			// the same text. The checked mark is then removed.
			mDatabaseProvider.insertMainData(param.getRouteId(), s);

			//チェック済みデータから削除
			mMainCheckDBHelper.removeCheckedDatabase(param);
			return NTRequestResult.SUCCESS;
		} else {
			return NTRequestResult.FAILURE;
		}
	}

	/**
	 * ルート形状メタ情報リクエストのリクエスト成功通知
	 *
	 * @param param  メタリクエストパラメータ
	 * @param s      リクエスト結果
	 * @return リクエスト結果
	 */
	private NTRequestResult onSuccessMetaRequest(NTCustomizedRouteShapeMetaRequestParam param, String s) {
		NTCustomizedRouteShapeMetaInfo metaInfo = NTCustomizedRouteShapeMetaInfo.create(s);
		// The meta must both parse and pass isValid to be accepted.
		boolean isSuccess = (metaInfo != null && metaInfo.isValid());

		if (isSuccess) {
			//DBに保存
			NTCustomizedRouteShapeMetaInfo localInfo
			 = NTCustomizedRouteShapeMetaInfo.create(mDatabaseProvider.findMetaData());
			// The stored meta counts as updated when none exists or its serial differs. For
			// example, if the stored serial is A and the server sends B, the meta is rewritten,
			// all stored bodies are deleted and the body cache is cleared. If the server sends A
			// again, everything is kept.
			boolean isUpdated = (localInfo == null || !metaInfo.getSerial().equals(localInfo.getSerial()));
			if (isUpdated) {
				mDatabaseProvider.insertMetaData(metaInfo.getSerial(), metaInfo.getMetaJson());
				//DBの本体データを削除
				mDatabaseProvider.deleteMainDataDatabase();
				mMainRequestHelper.clearCache();
			}
			mMetaRequestHelper.addCache(param, metaInfo);
			// Setting the latest serial is what allows createRequestableMainParamList to pass body
			// params to the network.
			mLatestMetaSerial = metaInfo.getSerial();
			mCurrentMetaInfo = metaInfo;

			//チェック済みデータから削除
			mMetaCheckDBHelper.removeCheckedDatabase(param);
			return NTRequestResult.SUCCESS;
		} else {
			return NTRequestResult.FAILURE;
		}
	}

	/**
	 * オンライン通信を終了します
	 */
	@Override
	public void onDestroy() {
		// Requests are destroyed before the executors shut down. Shutdown lets an already-queued
		// fetch finish, and the async guards refuse any new fetch even though the busy flags are
		// reset.
		destroyRequest();
		mMetaExecutor.shutdown();
		mMainExecutor.shutdown();
		mDatabaseProvider.destroy();
		mIsMetaBusy = false;
		mIsMainBusy = false;
	}

	/**
	 * オンライン通信を停止します
	 */
	@Override
	public void onPause() {
		// Only network requests are cancelled. Their cancel listeners run the finish handlers,
		// which clear the requesting entries.
		cancelRequest();
	}

	/**
	 * リクエストを実行します
	 */
	@Override
	public void onPostUpdate() {
		// Caches are trimmed before scheduling. The body fetch does not wait for the meta fetch,
		// so the meta-serial check in createRequestableMainParamList decides whether bodies are
		// posted.
		mMetaRequestHelper.reductionCache();
		mMainRequestHelper.reductionCache();
		if (0 != mMetaRequestHelper.getRequestQueueCount()) {
			fetchMetaDataAsync();
		}
		if (0 == mMainRequestHelper.getRequestQueueCount()) {
			return;
		}
		fetchMainDataAsync();
	}

	/**
	 * ルート形状本体情報のキャッシュを取得します
	 *
	 * @param param リクエストパラメータ
	 * @return キャッシュ結果、無ければnull
	 */
	@Override
	public NTCustomizedRouteShapeMainRequestResult getMainCacheData(NTCustomizedRouteShapeMainRequestParam param) {
		// Reads only the in-memory cache and never touches the database or the network.
		NTCustomizedRouteShapeMainInfo info = mMainRequestHelper.getCacheData(param);
		if (info == null) {
			return null;
		}
		return new NTCustomizedRouteShapeMainRequestResult(param, info);
	}

	/**
	 * ルート形状メタ情報のキャッシュを取得します
	 *
	 * @param param リクエストパラメータ
	 * @return キャッシュ結果、無ければnull
	 */
	@Override
	public NTCustomizedRouteShapeMetaRequestResult getMetaCacheData(NTCustomizedRouteShapeMetaRequestParam param) {
		NTCustomizedRouteShapeMetaInfo info = mMetaRequestHelper.getCacheData(param);
		if (info == null) {
			return null;
		}
		return new NTCustomizedRouteShapeMetaRequestResult(param, info);
	}

	/**
	 * リクエスト更新前に呼ばれます
	 */
	@Override
	public void onPreUpdate() {
		// Queues are cleared every cycle, so params must be added again each update to stay
		// requested.
		mMetaRequestHelper.clearRequestQueue();
		mMainRequestHelper.clearRequestQueue();
	}

	/**
	 * リスナーを設定します
	 *
	 * @param listener リスナー
	 */
	@Override
	public void setOnChangeLoaderStatusListener(NTOnChangeLoaderStatusListener listener) {
		mLoaderListener = listener;
	}

	/**
	 * 更新されたことを通知します
	 */
	private void onUpdate() {
		// A local copy is taken so the listener checked for null is the same one that gets called.
		NTOnChangeLoaderStatusListener listener = mLoaderListener;
		if (listener != null) {
			listener.onChangeStatus();
		}
	}

	/**
	 * ルート形状本体のリクエストを実行
	 *
	 * @param paramList リクエストリスト
	 */
	private void postMainRequest(List<NTCustomizedRouteShapeMainRequestParam> paramList) {
		// If the base class refuses requests, the params have already been marked as checked in
		// the database pass but not as requesting, so the next fetch retries them over the
		// network.
		if (!checkRequestable()) {
			return;
		}

		List<NTCustomizedRouteShapeMainRequestParam> requestableParamList
		 = createRequestableMainParamList(paramList);
		List<NTStringRequest> requestList = createMainRequestList(requestableParamList);
		// Params are marked as requesting before the requests are added, so that a request
		// finishing quickly finds its entry in removeRequestingList.
		mMainRequestHelper.addAllRequestingList(requestableParamList);
		for (NTStringRequest request : requestList) {
			addRequest(request);
		}
	}

	/**
	 * ルート形状メタ情報のリクエストを実行
	 *
	 * @param paramList リクエストリスト
	 */
	private void postMetaRequest(List<NTCustomizedRouteShapeMetaRequestParam> paramList) {
		if (!checkRequestable()) {
			return;
		}

		List<NTStringRequest> requestList = createMetaRequestList(paramList);
		mMetaRequestHelper.addAllRequestingList(paramList);
		for (NTStringRequest request : requestList) {
			addRequest(request);
		}
	}

	/**
	 * DBに保存されたメタ情報と本体情報を削除します
	 */
	@Override
	public void clearCache() {
		// Only database rows are deleted. The in-memory caches, the current meta and
		// mLatestMetaSerial stay as they are.
		mDatabaseProvider.deleteAllMetaData();
		mDatabaseProvider.deleteAllMainData();
	}

	/**
	 * 指定のシリアルが最新のメタ情報のものかを返す
	 *
	 * @param statusCheckId メタ情報のシリアル
	 * @return 最新であるとtrue
	 */
	@Override
	public boolean isLatestMeta(String statusCheckId) {
		String latestMetaSerial = mLatestMetaSerial;
		// Returns false until a network meta has succeeded, and also returns false for a null
		// serial.
		return latestMetaSerial != null && latestMetaSerial.equals(statusCheckId);
	}
}
