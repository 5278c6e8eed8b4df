/*
 * Keeps traffic icons on the map in step with the visible mesh tiles, and caches traffic data for
 * each mesh code. updateIcons removes icons for tiles that have scrolled away, draws icons for
 * cached tiles not yet drawn, and calls requestTraffic for tiles that have no cache entry. The
 * loader calls back into putTraffic and putTrafficJum to fill entryCache and the two mesh loaders,
 * then onSuccess marks the batch done and redraws. pendingRemoval, loadedKeys, inFlightKeys and
 * entryCache are shared across these calls and guarded by the reentrant lock plus per-list
 * monitors. refresh sets resetRequired so the next request wipes every cache and triggers a
 * redraw, and the optional timer repeats refresh.
 */
package com.sysazo.components.map3.render.mapIcon;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.MapControllerWrapper;
import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.geo.FloatRange;
import com.sysazo.components.map3.options.access.loader.INTTrafficLoader;
import com.sysazo.components.map3.options.access.loader.online.traffic.value.NTTrafficResponse;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.icon.MapIconObject;
import com.sysazo.components.map3.render.ndk.INTNvMeshLoader;
import com.sysazo.components.map3.render.ndk.NTNvMesh;
import com.sysazo.components.map3.render.ndk.loader.NTNvHeapMeshLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * VICS・プローブ情報用のマップアイコンレイヤクラス
 */
public class TrafficIconLayer extends MapIconLayer implements
        INTTrafficLoader.NTTrafficRequestListener,
        MapIconObject.Listener {

    /**
     * The tile cache never drops below 64 entries, even for a small viewport.
     */
    private static final int BACK_CACHE_MIN_SIZE = 64;
    private static final int MESH_CALHE_MIN_SIZE = 32;
    /**
     * Largest number of mesh codes sent to the loader in one postTraffic call.
     */
    private static final int REQUEST_ICON_SIZE = 50;

    protected final INTTrafficLoader trafficLoader;
    protected final Callback callback;
    /**
     * One shared entry that onSuccess stores for requested meshes that got no data, so they count
     * as cached and are not requested again.
     */
    private final MapIconData emptyEntry = new MapIconData();

    /**
     * Maps an icon id to a drawable resource id; while it is null, createIcon makes no icons at
     * all.
     */
    private SparseIntArray iconCounts = null;
    private MapScaleUtils.LegacyTrafficSource trafficType = MapScaleUtils.LegacyTrafficSource.NONE;
    private boolean vicsEnabled = false;
    private boolean probeEnabled = false;
    private String requestTime = null; // 任意
    private String updateTime = null;  // yyyyMMddHHmmss
    private MapControllerWrapper.DeprecatedStringListener updateListener;

    private List<MapIconObject> icons;      // プロット済みアイコンオブジェクト
    private List<String> pendingRemoval;    // 表示領域外のメッシュリスト
    private List<String> loadedKeys;        // プロット済みのメッシュリスト
    private List<String> inFlightKeys;      // リクエスト中のメッシュリスト
    private List<String> missingKeys;       // リクエスト対象のメッシュリスト

    /**
     * Created lazily by ensureCacheCapacity, so updateIcons and requestTraffic call that first
     * before touching it.
     */
    private LruMap<String, MapIconData> entryCache;
    private Lock lock = new ReentrantLock();
    private NTNvHeapMeshLoader vicsMeshLoader;
    private NTNvHeapMeshLoader probeMeshLoader;

    private boolean iconVisible = false;  // 不可視デフォルト
    /**
     * resetRequired is handled by requestTraffic, which then sets clearRequired so that the next
     * updateIcons removes the icons already drawn.
     */
    private boolean resetRequired = false;
    private boolean clearRequired = false;
    private boolean createIcons = true; // アイコン生成制御用
    private FloatRange scaleFilter;
    private Timer refreshTimer = null;
    private int refreshIntervalSec = 300;
    private boolean timerPaused = false;
    private String[] currentTiles;
    private MapControllerWrapper.MapIconListener iconListener;

    public TrafficIconLayer(Context context, Host host, Callback callback, INTTrafficLoader loader) {
        super(context, host);

        this.trafficLoader = loader;
        this.callback = callback;

        // エントリーキャッシュは初回の容量確保時に生成する
        this.icons = Collections.synchronizedList(new LinkedList<MapIconObject>());
        this.pendingRemoval = new LinkedList<>();
        this.loadedKeys = new LinkedList<>();
        this.inFlightKeys = new LinkedList<>();
        this.missingKeys = new ArrayList<>();

        this.vicsMeshLoader = new NTNvHeapMeshLoader(MESH_CALHE_MIN_SIZE);
        this.probeMeshLoader = new NTNvHeapMeshLoader(MESH_CALHE_MIN_SIZE);

        // The layer registers itself as the loader's listener, so onSuccess, onFailure, onCancel
        // and the put methods are called back on this object.
        if (loader != null) {
            loader.setTrafficRequestListener(this);
        }
    }

    /**
     * トラフィック用アイコンオブジェクトの生成
     *
     * @param key  メッシュコード
     * @param icon 生成情報
     * @param vis  生成後の表示/非表示設定
     * @return MapIconObject
     */
    private MapIconObject createIcon(String key, MapIcon icon, boolean vis) {
        // SparseIntArray.get returns 0 for an unknown id, so an icon type with no positive
        // resource mapping is skipped and null is returned.
        if (iconCounts == null) {
            return null;
        }

        // アイコン種別に応じた値を取得
        int num;
        synchronized (iconCounts) {
            num = iconCounts.get(icon.getId());
            if (num <= 0) {
                return null;
            }
        }

        // アイコン生成
        MapIconObject obj = new MapIconObject(this.context, key, icon);
        obj.setEnabled(vis);
        if (num != 0) {
            obj.setResourceId(num);
        }

        // 位置/アンカー/フィルタの設定
        obj.updateLocation(new NTGeoLocation(icon.getLocation().getLatitudeMillSec(), icon.getLocation().getLongitudeMillSec()));
        obj.setAnchor(MapScaleUtils.Alignment.CENTER);
        if (scaleFilter != null) {
            obj.setZoomRange(scaleFilter);
        }

        return obj;
    }

    /**
     * キャッシュ容量を設定
     *
     * @param capacity 最小容量
     */
    private void ensureCacheCapacity(int capacity) {
        lock.lock();
        // The capacity is twice the tile count, with 64 as the floor. For example, 20 tiles gives
        // 40, which is raised to 64, and 40 tiles gives 80.
        final int amount = (capacity * 2 >= BACK_CACHE_MIN_SIZE) ? (capacity * 2) : BACK_CACHE_MIN_SIZE;

        // On first creation only the LRU map is sized. Later calls only grow the map and the two
        // mesh loaders and never shrink them.
        if (entryCache == null) {
            entryCache = new LruMap<>(amount);

        } else {
            if (entryCache.getMaxSize() < amount) {
                entryCache.resize(amount);
            }
            if (vicsMeshLoader.getCapacity() < amount) {
                vicsMeshLoader.jumpUpCapacity(amount);
            }
            if (probeMeshLoader.getCapacity() < amount) {
                probeMeshLoader.jumpUpCapacity(amount);
            }
        }
        lock.unlock();
    }

    /**
     * 指定メッシュのアイコン群を削除
     *
     * @param key メッシュコード
     */
    private void removeIcons(String key) {
        lock.lock();
        List<MapIconObject> temps = new ArrayList<>();
        synchronized (this.icons) {
            for (MapIconObject obj : this.icons) {
                // Icons are matched by name against the mesh code, because createIcon passes the
                // mesh key as the name. Matches are collected first and removed afterwards so the
                // list is not changed while it is being iterated.
                if (obj.getIconName().compareTo(key) == 0) {
                    this.icon.getRenderer().removeLabel(obj);
                    temps.add(obj);
                }
            }
            for (MapIconObject obj : temps) {
                this.icons.remove(obj);
            }
            // Dropping the key from loadedKeys lets updateIcons redraw that mesh if it comes back
            // into view.
            this.loadedKeys.remove(key);
        }
        lock.unlock();
    }

    private boolean isScaleVisible(float scale) {
        if (scaleFilter == null) {
            return true;
        }

        // With no filter, every scale passes.
        return scaleFilter.contains(scale);
    }

    /**
     * 先頭メッシュのスケールを返す（空なら0）
     */
    private int getMeshScale2(String[] keys) {
        if (keys == null || keys.length == 0) {
            return 0;
        }

        // The scale is read from the first key only, on the assumption that all keys in one call
        // share a scale.
        return NTNvMesh.getScale(keys[0]);
    }

    /**
     * コンストラクター内で生成している vics/probe 用のメッシュローダーを返す。
     */
    public INTNvMeshLoader getMeshLoader(MapScaleUtils.LegacyInfoSource type) {
        if (type == MapScaleUtils.LegacyInfoSource.VICS) return vicsMeshLoader;
        if (type == MapScaleUtils.LegacyInfoSource.PROBE) return probeMeshLoader;

        // その他はVICS用を返す
        return vicsMeshLoader;
    }

    /**
     * アプリのレジュームで実行するリフレッシュ処理
     */
    public void resume() {
        // timerPaused is true only after pause has stopped a running timer, so resume restarts
        // refreshing only when a timer was running.
        if (this.timerPaused) {
            refresh();
            startRefreshTimer(this.refreshIntervalSec);
        }
    }

    //--------------------------------------------------------------------------

    /**
     * タイル更新に合わせて呼び出す
     */
    public void updateIcons(RenderDataSource info, String[] currentTiles) {
        if (trafficLoader == null) {
            return;
        }

        // The tiles are stored before the enabled check so that refresh and onSuccess can still
        // use the latest viewport after traffic is switched on.
        this.currentTiles = currentTiles;
        if (!vicsEnabled && !probeEnabled) {
            return;
        }

        // キャッシュ確保
        ensureCacheCapacity(currentTiles.length);

        // ロックされていたら処理しない
        boolean result = lock.tryLock();
        if (!result) {
            return;
        }

        // リセット後に既存アイコンを消す
        if (clearRequired) {
            // removeIcons and clearIcons lock again inside this held section, which works because
            // the lock is reentrant.
            clearIcons();
            clearRequired = false;
        }

        // --------------------------
        // 削除対象
        // ->表示範囲外＆ロード済みの
        // ---------------------------
        // 範囲リスト作成
        List<String> renderers = Arrays.asList(currentTiles);

        // 削除対象作成
        synchronized (pendingRemoval) {
            // loadedKeys is copied into pendingRemoval because removeIcons changes loadedKeys
            // while this loop is running.
            pendingRemoval.clear();
            synchronized (loadedKeys) {
                pendingRemoval.addAll(loadedKeys);
            }
            // 現在の表示タイル一覧に存在しないアイコン群を削除
            for (String key : pendingRemoval) {
                if (!renderers.contains(key)) {
                    removeIcons(key);
                }
            }
        }

        // ---------------------------
        // プロット対象
        // ->キャッシュ済みのメッシュで未プロットの
        // ---------------------------
        // リクエスト対象を初期化
        synchronized (missingKeys) {
            missingKeys.clear();
        }

        // リクエスト対象をチェック
        for (String key : currentTiles) {
            if (key == null) {
                continue;
            }

            synchronized (entryCache) {
                MapIconData cache = entryCache.get(key);
                if (cache != null) { // エントリー済み
                    // A shared empty entry or a failed parse can leave the spots null; such meshes
                    // count as cached but draw nothing.
                    if (cache.getSpots() != null) {
                        // アイコン未生成であればアイコン生成＆追加
                        synchronized (loadedKeys) {
                            // A mesh is drawn once per load. It is marked loaded even when
                            // createIcons is false or every icon is skipped, so it is not retried
                            // until it is removed or a reset clears loadedKeys.
                            if (!loadedKeys.contains(key)) {
                                for (MapIcon icon : cache.getSpots()) {
                                    if (!createIcons) {
                                        continue;       // アイコン生成なし
                                    }

                                    MapIconObject obj = createIcon(key, icon, iconVisible);
                                    if (obj == null) {
                                        continue;
                                    }

                                    obj.setListener(this);
                                    this.icon.getRenderer().addLabel(obj);

                                    synchronized (loadedKeys) {
                                        icons.add(obj);     // 生きてるリストに追加
                                    }
                                }

                                loadedKeys.add(key);
                            }
                        }
                    }

                    // toタイムなどの参照用に処理-cache側で参照するためここでは処理なし
                    cache.isEmpty();
                    cache.getImageData();
                    cache.getIconData();
                } else {
                    // キャッシュになければ新規取得リストに追加
                    synchronized (missingKeys) {
                        missingKeys.add(key);
                    }
                }
            }
        }

        // The lock is released before the network request because requestTraffic takes it again.
        lock.unlock();

        // 新規取得リストに存在したら取得しに行く
        if (missingKeys.size() > 0) {
            // All current tiles are passed, not just missingKeys, because requestTraffic filters
            // out cached and in-flight keys itself.
            requestTraffic(this.currentTiles);
        }
    }

    /**
     * トラフィック用アイコンオブジェクト更新通知
     *
     * @param icon アイコンオブジェクト
     */
    @Override
    public void onIconChanged(MapIconObject icon) {
        if (iconListener != null) {
            iconListener.onMapIcon(icon.getMapIcon());
        }
    }

    //--------------------------------------------------------------------------

    /**
     * リクエスト要求
     */
    public void requestTraffic(String[] currentTiles) {
        if (!vicsEnabled && !probeEnabled) {
            return;
        }

        // メッシュスケールのエラーチェック
        int scale = getMeshScale2(currentTiles);
        // A negative mesh scale marks tiles that cannot be requested. An empty array gives 0 and
        // passes, but then produces no targets.
        if (scale < 0) {
            return;
        }

        // キャッシュ確保
        ensureCacheCapacity(currentTiles.length);

        lock.lock();


        // A reset wipes both the icon data and the mesh heaps, notifies the callback, and forgets
        // loaded and in-flight keys, so every visible tile is requested again.
        if (resetRequired) {
            entryCache.clear();
            vicsMeshLoader.clear();
            probeMeshLoader.clear();
            this.callback.onUpdate();
            this.callback.onFinish();

            loadedKeys.clear();
            inFlightKeys.clear();

            resetRequired = false;
            clearRequired = true;
        }

        // リクエスト済み＆未済みから取得対象を生成
        List<String> targets = new LinkedList<>();
        synchronized (inFlightKeys) {
            for (String key : currentTiles) {
                // A tile is requested only when it is neither cached nor already waiting for a
                // reply, which prevents duplicate requests for the same mesh.
                if (!entryCache.containsKey(key) && !inFlightKeys.contains(key)) {
                    targets.add(key);
                }
            }
        }

        lock.unlock();

        // リクエスト処理（段階的に）
        while (targets.size() > 0) {
            List<String> nextRequests = new ArrayList<>();
            for (int i = 0; i < REQUEST_ICON_SIZE; i++) {
                if (!targets.isEmpty()) {
                    nextRequests.add(targets.remove(0));
                }
            }

            boolean isQuery = trafficLoader.postTraffic(nextRequests, vicsEnabled, probeEnabled, this.requestTime);
            // Keys are marked in flight only when the loader accepts the post, so a rejected batch
            // is retried on the next requestTraffic.
            if (isQuery) {
                synchronized (inFlightKeys) {
                    inFlightKeys.addAll(nextRequests);
                }
            }
        }
    }

    public boolean isLoadable(MapScaleUtils.LegacyInfoSource type, RenderDataSource info) {
        // Types other than VICS or PROBE skip the enabled check and depend only on the scale
        // checks below.
        if (type == MapScaleUtils.LegacyInfoSource.VICS) {
            if (!vicsEnabled) return false;
        } else if (type == MapScaleUtils.LegacyInfoSource.PROBE) {
            if (!probeEnabled) return false;
        }
        if (info.getRenderer().getMeshScale() < 0) return false;
        // The zoom filter is checked against the renderer's tile zoom level.
        if (!isScaleVisible(info.getRenderer().getTileZoomLevel())) return false;

        return true;
    }

    public void pause() {
        // アプリバックグラウンド時にリクエストを止める
        if (trafficLoader != null) {
            trafficLoader.onPause();
        }

        if (refreshTimer != null) {
            // The timer is stopped before timerPaused is set, because stopRefreshTimer resets that
            // flag to false.
            stopRefreshTimer();
            this.timerPaused = true;
        }
    }

    /**
     * リソース解放
     */
    public void destroy() {
        // ローダー側にも終了を通知
        if (trafficLoader != null) {
            trafficLoader.onDestroy();
        }

        // リフレッシュタイマー停止
        stopRefreshTimer();

        // 全アイコン& メッシュメモリ解放
        clearIcons();
        // The mesh loaders are destroyed after clearIcons. The entry cache and key lists are left
        // as they are.
        this.vicsMeshLoader.destroy();
        this.probeMeshLoader.destroy();
    }

    /**
     * リフレッシュ要求
     */
    public void refresh() {
        // The flag is set even when no tiles are known yet, so the first later requestTraffic
        // still performs the reset.
        resetRequired = true;
        if (currentTiles != null) {
            requestTraffic(currentTiles);
        }
    }

    //--------------------------------------------------------------------------

    /**
     * リクエストタイマー起動
     *
     * @param sec リフレッシュ間隔(sec)
     */
    private void startRefreshTimer(int sec) {
        // Intervals under 60 seconds are raised to 60 and logged.
        if (sec < 60) {
            Log.e(getClass().getSimpleName(), "vics/proveの取得更新intervalに60未満の数値が設定されました。vics/proveの取得更新intervalを60秒に変更します。");
            sec = 60;
        }

        this.refreshIntervalSec = sec;
        if (this.refreshIntervalSec > 0) {
            // A daemon timer, so it does not keep the process alive. Delay and period are both the
            // interval in milliseconds, for example 300 s gives 300000 ms. refresh runs on the
            // timer thread.
            this.refreshTimer = new Timer(true);
            refreshTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    refresh();
                }
            }, this.refreshIntervalSec * 1000, this.refreshIntervalSec * 1000);
        }
    }

    /**
     * リクエストタイマー停止
     */
    private void stopRefreshTimer() {
        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
            this.refreshTimer = null;
            // Resetting timerPaused here means a later resume does nothing until pause is called
            // again with a timer running.
            this.timerPaused = false;
        }
    }

    /**
     * アイコンリソースの開放
     */
    private void clearIcons() {
        lock.lock();
        synchronized (icons) {
            for (MapIconObject obj : icons) {
                this.icon.getRenderer().removeLabel(obj);
            }
            // Only the drawn labels are removed; loadedKeys is left alone, so callers that need a
            // redraw clear it themselves, as the reset in requestTraffic does.
            icons.clear();
        }
        lock.unlock();
    }

    /**
     * リクエストキャンセル時に呼び出される
     */
    @Override
    public void onCancel(List<String> requested) {
        lock.lock();
        synchronized (inFlightKeys) {
            for (String key : requested) {
                // Removing the keys from inFlightKeys lets a later requestTraffic ask for these
                // meshes again.
                inFlightKeys.remove(key);
            }
        }
        lock.unlock();
    }

    /**
     * リクエスト失敗時に呼び出される
     */
    @Override
    public void onFailure(List<String> requested) {
        // リクエスト済みキーから除外
        lock.lock();
        synchronized (inFlightKeys) {
            for (String key : requested) {
                // As with a cancel, failed keys become requestable again. No cache entry is
                // written, so they stay missing.
                inFlightKeys.remove(key);
            }
        }
        lock.unlock();
    }

    @Override
    public void onSuccess(List<String> requested, String time) {
        // When the server gives no time, the current local time is used in the yyyyMMddHHmmss form
        // that updateTime holds.
        if (TextUtils.isEmpty(time)) {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN);
            time = format.format(Calendar.getInstance().getTime());
        }

        this.updateTime = time;

        // リクエスト済みキーから除外
        lock.lock();
        synchronized (inFlightKeys) {
            for (String key : requested) {
                if (!entryCache.containsKey(key)) {
                    // Meshes that putTraffic and putTrafficJum never filled get the shared empty
                    // entry, so requestTraffic sees them as cached and does not re-request them.
                    entryCache.put(key, emptyEntry);
                }
                inFlightKeys.remove(key);
            }
        }
        lock.unlock();

        // Icons are redrawn right away from the newly cached entries. The info argument is unused
        // by updateIcons, so null is passed.
        updateIcons(null, currentTiles);
        this.callback.onStart();

        if (this.updateListener != null) {
            this.updateListener.onString(this.updateTime);
        }
    }

    @Override
    public void putTraffic(String meshCode, byte[] bytes) {
        synchronized (entryCache) {
            // An existing entry is updated in place, so icon data and mesh bytes from separate
            // callbacks for the same mesh end up in one entry.
            MapIconData entry = entryCache.get(meshCode);
            if (entry == null) {
                entry = new MapIconData();
            }

            // 標準フォーマットの解析処理
            List<MapIcon> icons = null;
            // Null or empty bytes store null spots, which updateIcons treats as nothing to draw.
            if (bytes != null && bytes.length > 0) {
                icons = new ArrayList<>();

                try {
                    String jsonText = new String(bytes);
                    JSONObject json = new JSONObject(jsonText);
                    JSONArray jsonIcons = json.getJSONArray("icon");
                    // Each element needs integer lat and lon, an id string and an event text, and
                    // the raw JSON of the element is kept on the icon.
                    for (int i = 0; i < jsonIcons.length(); i++) {
                        JSONObject jsonObj = jsonIcons.getJSONObject(i);

                        int lat = jsonObj.getInt("lat");
                        int lng = jsonObj.getInt("lon");
                        String iid = jsonObj.getString("id");
                        String text = jsonObj.getString("event");

                        NTGeoLocation location = new NTGeoLocation(lat, lng);
                        // The id is parsed as hexadecimal, so "1A" becomes 26, and that value is
                        // the key for iconCounts in createIcon.
                        int id = Integer.parseInt(iid, 16);
                        MapIcon icon = new MapIcon(id, location, text, jsonObj.toString());
                        icons.add(icon);
                    }
                } catch (JSONException e) {
                    // JSON例外は無視
                }
            }
            entry.setSpots(icons, this.requestTime);

            entryCache.put(meshCode, entry);
        }
    }

    @Override
    public void putTrafficJum(String meshCode, NTTrafficResponse.NTTrafficFromatType format, byte[] bytes) {
        synchronized (entryCache) {
            MapIconData entry = entryCache.get(meshCode);
            if (entry == null) {
                entry = new MapIconData();
            }

            // メッシュデータを更新
            if (format == NTTrafficResponse.NTTrafficFromatType.VICS) {
                entry.setImageData(bytes, this.requestTime);
                this.vicsMeshLoader.push(meshCode, bytes);

            } else if (format == NTTrafficResponse.NTTrafficFromatType.PROBE) {
                entry.setIconData(bytes, this.requestTime);
                this.probeMeshLoader.push(meshCode, bytes);
            }
            entryCache.put(meshCode, entry);
        }
    }
}
