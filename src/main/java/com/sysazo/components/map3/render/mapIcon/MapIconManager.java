/*
 * Keeps map spot icons in step with the visible map tiles (meshes). updateVisibleIcons walks the
 * current tile names, builds SpotLabel objects from cached spot data and drops labels for tiles
 * that have left the view; it then calls requestMeshes for tiles whose data is absent or
 * incomplete. requestMeshes offers those tiles to the loader in batches and marks them pending.
 * The loader answers through onSuccess, onFailure or onCancel; onSuccess fills the per-tile cache
 * and runs updateVisibleIcons again with the last stored tile names. Each cache entry maps a tile
 * name to a map from tag-group key to spot list, and spotKeysByMesh records the group keys each
 * tile was drawn with. A ReentrantLock guards the cache and the update pass, and each list or map
 * also has its own monitor, taken after the lock and, where nested, with pendingRequests before
 * tagGroups.
 */
package com.sysazo.components.map3.render.mapIcon;

import android.content.Context;

import com.sysazo.components.map3.MapControllerWrapper;
import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.geo.FloatRange;
import com.sysazo.components.map3.options.access.loader.INTMapIconLoader;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.icon.SpotLabel;
import com.sysazo.components.map3.render.mapIcon.data.NTGasPrice;
import com.sysazo.components.map3.render.mapIcon.data.NTMileage;
import com.sysazo.components.map3.render.mapIcon.data.NTSpeedCamera;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Serves as the loader's request listener and as the click listener of each label it creates; a
 * click is passed to spotListener only when one is set.
 */
public class MapIconManager extends MapIconLayer implements INTMapIconLoader.NTMapIconRequestListener, SpotLabel.OnSpotClickListener {

    /** スポットを要求する際の最大リクエスト数 */
    private static final int MAX_REQUEST_MESHES = 10;

    /**
     * Holds the tile names and tile zoom level last passed in with a data source; requestMeshes
     * reads the zoom level under this object's monitor, and onSuccess reuses the names to redraw.
     */
    private static class ViewState {
        String[] names;
        float zoomLevel;
    }

    /**
     * May be null; the update, request, pause and destroy entry points then return without doing
     * anything.
     */
    protected final INTMapIconLoader loader;

    private MapControllerWrapper.MapSpotListener spotListener;

    /** タグ文字列とアイコンの対応 */
    private Map<String, Integer> iconIndexes;

    /** タググループ */
    private Map<String, TagGroup> tagGroups;

    /** リクエスト中のメッシュ */
    private List<String> pendingRequests;

    /** 表示中のメッシュとタグの対応 */
    private Map<String, List<String>> spotKeysByMesh;

    /** 表示中のアイコン */
    private List<SpotLabel> activeIcons;

    /** 未ロードのタイル名 */
    private List<String> missingMeshes;

    /** スポットデータのキャッシュ */
    private LruMap<String, LinkedHashMap<String, NTMapSpotList>> spotCache;

    /** マイレージ情報を持つスポットのアイコン */
    private int currentMileage;

    /** ガソリンスタンドの燃料判定 */
    private MapScaleUtils.FuelType fuelType;

    /** オービスの描画 */
    private boolean showSpeedCameras;

    /** アイコンのアクティブ状態 */
    private boolean highlighted;

    /** 更新中判定 */
    private boolean updating;

    /** 排他制御 */
    private Lock lock;

    /** キャッシュクリア判定 */
    private boolean cacheInvalid;

    /** リセット判定 */
    private boolean pendingReset;

    /** 表示中のタイル名とズームレベル */
    private ViewState viewState;

    /** 空のデータ */
    private static final NTMapSpotList emptySpots = new NTMapSpotList();

    /**
     * When false, updateVisibleIcons still records each tile's group keys but creates no labels,
     * so those tiles stay blank until their key set changes or they leave and re-enter the view.
     */
    private boolean visible = true;

    public MapIconManager(Context context, MapIconLayer.Host host, INTMapIconLoader loader) {
        super(context, host);
        showSpeedCameras = false;
        // createIcon passes this value as is to setIconResourceId for spots whose mileage info is
        // 1.
        currentMileage = Integer.MIN_VALUE;
        highlighted = false;
        updating = false;
        lock = new ReentrantLock();
        viewState = new ViewState();
        cacheInvalid = false;
        pendingReset = false;

        this.loader = loader;
        iconIndexes = new LinkedHashMap<>();
        tagGroups = new LinkedHashMap<>();
        pendingRequests = new LinkedList<>();
        spotKeysByMesh = new LinkedHashMap<>();
        activeIcons = new LinkedList<>();
        missingMeshes = new LinkedList<>();
        // Starts with room for 64 tiles; ensureCacheCapacity only grows it.
        spotCache = new LruMap<>(64);
        // emptySpots is static and shared by all instances; its null item list is what lets
        // updateVisibleIcons skip placeholder entries without drawing anything.
        emptySpots.setItems(null);

        fuelType = MapScaleUtils.FuelType.REGULAR;

        // Registering this instance routes the loader's success, failure and cancel results back
        // to this manager.
        if (loader != null) {
            loader.setMapIconRequestListener(this);
        }
    }

    /**
     * Builds one label for a spot of tile mesh under group key: the price text follows fuelType,
     * the zoom range comes from that key's TagGroup, and the icon resource is looked up from the
     * spot's tags joined with underscores.
     */
    private SpotLabel createIcon(String mesh, String key, NTMapSpot spot, boolean highlight) {
        String text = null;
        boolean hasValue = false;
        NTGasPrice price = spot.getGasPrice();
        // Price text is set only when the station has a price for the selected fuel; with NONE the
        // text stays null.
        if (price != null) {
            hasValue = hasFuelPrice(price);
            if (hasValue) {
                switch (fuelType) {
                    case NONE:
                        break;
                    case REGULAR:
                        text = String.valueOf(price.getRegularPrice());
                        break;
                    case PREMIUM:
                        text = String.valueOf(price.getPremiumPrice());
                        break;
                    case DIESEL:
                        text = String.valueOf(price.getDieselPrice());
                        break;
                }
            }
        }
        SpotLabel icon = new SpotLabel(context, mesh, key, text, spot);
        synchronized (tagGroups) {
            TagGroup group = tagGroups.get(key);
            if (group != null) {
                icon.setZoomRange(group.filter);
            }
        }
        icon.setActive(highlight);
        // Builds the lookup key: tags [a, b] give "a_b"; with realTimeInfo "x" the key becomes
        // "a_b_x", and tmp keeps "a_b" as a fallback.
        StringBuilder buf = new StringBuilder();
        for (String tag : spot.getTags()) {
            if (buf.length() > 0) {
                buf.append('_');
            }
            buf.append(tag);
        }
        StringBuilder tmp = null;
        if (spot.getRealTimeInfo() != null && spot.getRealTimeInfo().length() > 0) {
            tmp = buf;
            buf = new StringBuilder(tmp.toString());
            buf.append("_");
            buf.append(spot.getRealTimeInfo());
        }
        synchronized (iconIndexes) {
            Integer index = iconIndexes.get(buf.toString());
            // A gas station with no price for the selected fuel never uses the full key. It falls
            // back to the tags-only key, but only when real-time info was appended; otherwise the
            // label keeps its default resource.
            if (price != null && !hasValue) {
                index = null;
            }
            if (index == null && tmp != null) {
                index = iconIndexes.get(tmp.toString());
            }
            if (index != null) {
                icon.setResourceId(index);
            }
        }

        NTMileage mileage = spot.getMileage();
        if (mileage != null) {
            // Only mileage info 1 changes the icon, to currentMileage; other values leave it
            // untouched.
            switch (mileage.getInfo()) {
                case 1:
                    icon.setIconResourceId(currentMileage);
                    break;
            }
        }

        // With speed cameras shown, a camera spot gets a child marker built from the spot's
        // location and the camera angle.
        if (showSpeedCameras) {
            NTSpeedCamera camera = spot.getSpeedCamera();
            if (camera != null) {
                icon.addChild(new DirectionalMapIcon(spot.getLocation(), camera.getAngle()));
            }
        }
        icon.moveTo(spot.getLocation());
        icon.setAnchor(MapScaleUtils.Alignment.CENTER);
        return icon;
    }

    /**
     * タグを与えて一致するタググループを取得する.
     *
     * @param tags タグ
     * @return タググループのキー
     */
    private final List<String> findMatchingGroups(final List<String> tags) {
        // A key is added once per matching tag, so the returned list can hold the same key more
        // than once.
        ArrayList<String> keys = new ArrayList<>();
        synchronized (tagGroups) {
            for (Map.Entry<String, TagGroup> entry : tagGroups.entrySet()) {
                String key = entry.getKey();
                TagGroup group = entry.getValue();
                for (String tag : tags) {
                    String[] arr = tag.split("_");
                    // A group matches a tag it lists as is or, for an underscored tag, its first
                    // or second part: "gas_open" matches a group listing "gas" or "open".
                    if (group.tags.contains(tag) || arr.length >= 2 && (group.tags.contains(arr[0]) || group.tags.contains(arr[1]))) {
                        keys.add(key);
                    }
                }
            }
        }
        return keys;
    }

    /**
     * スポット種別で抽出.
     *
     * @param items キャッシュオブジェクト
     * @param tags   ・スポットの種別タグリスト
     * @return ・指定したスポット種別に該当するスポット
     */
    private Map<String, NTMapSpotList> filterSpotsByTags(final HashMap<String, NTMapSpotList> items, final List<String> tags) {
        // Uses the same tag rule as findMatchingGroups but maps each matching group key to its
        // current list in items, which is null while items has no entry for it; the map form
        // removes duplicate keys.
        Map<String, NTMapSpotList> spots = new HashMap<>();
        synchronized (tagGroups) {
            for (Map.Entry<String, TagGroup> entry : tagGroups.entrySet()) {
                String key = entry.getKey();
                TagGroup group = entry.getValue();
                for (String tag : tags) {
                    if (group.tags.contains(tag)
                            || tag.split("_").length >= 2 && (group.tags.contains(tag.split("_")[0]) || group.tags.contains(tag.split("_")[1]))) {
                        spots.put(key, items.get(key));
                    }
                }
            }
            return spots;
        }
    }

    /**
     * Sizes the cache at twice the visible tile count, with a floor of 64, and never shrinks it:
     * 40 tiles need 80, while 10 tiles give 20 and so 64.
     */
    private void ensureCacheCapacity(int min) {
        lock.lock();
        min *= 2;
        if (min < 64) {
            min = 64;
        }
        if (spotCache == null) {
            spotCache = new LruMap<>(min);
        } else if (spotCache.getMaxSize() < min) {
            spotCache.resize(min);
        }
        lock.unlock();
    }

    /**
     * ガソリン単価の有無判定.
     *
     * @param price ガソリン単価
     * @return 単価が存在する場合はtrue、しない場合はfalse
     */
    private boolean hasFuelPrice(NTGasPrice price) {
        if (price == null) {
            return false;
        }
        switch (fuelType) {
            case NONE:
                break;
            case REGULAR:
                if (price.hasRegularPrice()) {
                    return true;
                }
                break;
            case PREMIUM:
                if (price.hasPremiumPrice()) {
                    return true;
                }
                break;
            case DIESEL:
                if (price.hasDieselPrice()) {
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * A tile is ready only when it is cached and each tag group missing from its map is outside
     * its zoom range at the current zoom; a cached null value counts as ready only when no group
     * is in range.
     */
    private boolean isMeshReady(String name) {
        if (spotCache.containsKey(name)) {
            HashMap<String, NTMapSpotList> cache = spotCache.get(name);

            if (cache != null) {
                synchronized (tagGroups) {
                    // すべてのスポット種別のデータを保持していることを確認する
                    for (Map.Entry<String, TagGroup> entry : tagGroups.entrySet()) {
                        String tag = entry.getKey();
                        TagGroup group = entry.getValue();
                        if (!cache.containsKey(tag)) {
                            // キャッシュされておらず、表示可能なズーム範囲であれば準備未完了とする
                            if (isInZoomRange(group.filter, icon.getZoomLevel())) {
                                return false;
                            }
                        }
                    }
                }
            } else {
                if (hasReadyGroup()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Labels whose getSpotId equals name are collected first and removed afterwards, so
     * activeIcons is not changed while it is being iterated.
     */
    private void removeIconsForMesh(String name) {
        synchronized (activeIcons) {
            List<SpotLabel> items = new ArrayList<>();
            for (SpotLabel label : activeIcons) {
                if (label.getSpotId().compareTo(name) == 0) {
                    icon.getRenderer().removeLabel(label);
                    items.add(label);
                }
            }
            for (SpotLabel item : items) {
                activeIcons.remove(item);
            }
        }
    }

    /**
     * True when at least one tag group's zoom range includes the current zoom level.
     */
    private boolean hasReadyGroup() {
        synchronized (tagGroups) {
            for (Map.Entry<String, TagGroup> entry : tagGroups.entrySet()) {
                if (isInZoomRange(entry.getValue().filter, icon.getZoomLevel())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Removes every label from the renderer as well as from activeIcons, so the two stay in step.
     */
    private void clearIcons() {
        lock.lock();
        synchronized (activeIcons) {
            for (SpotLabel label : activeIcons) {
                icon.getRenderer().removeLabel(label);
            }
            activeIcons.clear();
        }
        lock.unlock();
    }

    /**
     * Drops cached data, drawn key sets, pending marks and all labels; used when no tag groups are
     * configured, since nothing can then be requested or shown.
     */
    private void reset() {
        lock.lock();
        spotCache.clear();
        lock.unlock();

        synchronized (spotKeysByMesh) {
            spotKeysByMesh.clear();
        }
        synchronized (pendingRequests) {
            pendingRequests.clear();
        }
        clearIcons();
    }

    public void prepare() {
    }

    /**
     * Redraws icons for the given tiles; dataSource is null when this is called from onSuccess,
     * which keeps the stored tile names and zoom level.
     */
    public void updateVisibleIcons(RenderDataSource dataSource, String[] names) {
        if (loader == null) {
            return;
        }
        if (dataSource != null) {
            synchronized (viewState) {
                viewState.names = names;
                viewState.zoomLevel = dataSource.getRenderer().getTileZoomLevel();
            }
        }
        if (tagGroups == null || tagGroups.isEmpty()) {
            reset();
            return;
        }
        // Capacity is adjusted before the pass so that the whole view fits in the cache.
        ensureCacheCapacity(names.length);
        // If a pass is already running, or a request or response holds the lock, the call returns
        // without redrawing; a later call, such as the one at the end of onSuccess, redraws the
        // tiles.
        if (updating) {
            return;
        }
        if (!lock.tryLock()) {
            return;
        }
        // pendingReset is set by requestMeshes after a cache invalidation, and all old labels are
        // removed before redrawing.
        if (pendingReset) {
            clearIcons();
            pendingReset = false;
        }
        boolean missing = false;
        updating = true;
        // Kept so that tiles outside the current names can be removed after the loop.
        List<String> requests = Arrays.asList(names);
        synchronized (missingMeshes) {
            missingMeshes.clear();
        }
        for (String name : names) {
            if (name == null) {
                continue;
            }
            HashMap<String, NTMapSpotList> spots = spotCache.get(name);
            // Uncached tiles are only noted for a request and get no labels in this pass.
            if (spots == null) {
                synchronized (missingMeshes) {
                    missingMeshes.add(name);
                }
                continue;
            }
            synchronized (pendingRequests) {
                // 未取得かつリクエスト中でないメッシュがあれば走査を打ち切り、再リクエストする
                if (!isMeshReady(name) && !pendingRequests.contains(name)) {
                    // The break leaves the remaining tiles undrawn in this pass, but the cleanup
                    // below still runs and requestMeshes is then called.
                    missing = true;
                    break;
                }
            }
            // A cached tile with no group entries keeps whatever labels it already has.
            if (spots.isEmpty()) {
                continue;
            }
            List<String> keys;
            synchronized (spotKeysByMesh) {
                keys = spotKeysByMesh.get(name);
            }
            // Example: drawn keys [A, B] against cached keys {A, C} have equal size but B is
            // missing, so the tile's labels are removed and rebuilt; an identical key set skips
            // the tile.
            boolean diff = false;
            if (keys != null) {
                if (keys.size() != spots.size()) {
                    diff = true;
                } else {
                    for (String key : keys) {
                        if (!spots.containsKey(key)) {
                            diff = true;
                            break;
                        }
                    }
                }
                if (!diff) {
                    continue;
                }
                removeIconsForMesh(name);
                synchronized (spotKeysByMesh) {
                    spotKeysByMesh.remove(name);
                }
            }
            keys = new ArrayList<>();
            for (Map.Entry<String, NTMapSpotList> entry : spots.entrySet()) {
                String key = entry.getKey();
                keys.add(key);
                NTMapSpotList spotData = spots.get(key);
                List<NTMapSpot> list = spotData.getItems();
                // Placeholder entries such as emptySpots have a null item list and add no labels.
                if (list == null) {
                    continue;
                }
                for (NTMapSpot spot : list) {
                    if (visible) {
                        SpotLabel label = createIcon(name, key, spot, highlighted);
                        label.setListener(MapIconManager.this);
                        synchronized (activeIcons) {
                            activeIcons.add(label);
                            icon.getRenderer().addLabel(label);
                        }
                    }
                }
            }
            synchronized (spotKeysByMesh) {
                spotKeysByMesh.put(name, keys);
            }
        }
        // Tiles drawn before but absent from the current names lose their labels and their key
        // record.
        List<String> keys = new ArrayList<>();
        synchronized (spotKeysByMesh) {
            for (String key : spotKeysByMesh.keySet()) {
                if (!requests.contains(key)) {
                    removeIconsForMesh(key);
                    keys.add(key);
                }
            }
            for (String key : keys) {
                spotKeysByMesh.remove(key);
            }
        }
        // The lock is released before requestMeshes, which takes it again.
        lock.unlock();
        updating = false;
        if (missingMeshes.size() > 0 || missing) {
            requestMeshes(viewState.names);
        }
    }

    @Override
    public void onSpotClick(SpotLabel icon) {
        if (spotListener != null) {
            spotListener.onMapSpot(icon.getSpot());
        }
    }

    /**
     * Offers the loader each non-null named tile that is neither ready nor already pending, in
     * batches of MAX_REQUEST_MESHES, together with the current tag groups and zoom level.
     */
    public void requestMeshes(String[] names) {
        if (loader == null) {
            return;
        }
        if (names == null) {
            return;
        }
        if (tagGroups == null || tagGroups.isEmpty()) {
            reset();
            return;
        }
        ensureCacheCapacity(names.length);
        lock.lock();
        // After an invalidation, all cached data and pending marks are dropped, and pendingReset
        // tells the next updateVisibleIcons pass to clear the old labels.
        if (cacheInvalid) {
            spotCache.clear();
            synchronized (spotKeysByMesh) {
                spotKeysByMesh.clear();
            }
            synchronized (pendingRequests) {
                pendingRequests.clear();
            }
            cacheInvalid = false;
            pendingReset = true;
        }
        List<String> filtered = new LinkedList<>();
        synchronized (pendingRequests) {
            for (String name : names) {
                if (name == null || isMeshReady(name) || pendingRequests.contains(name)) {
                    continue;
                }
                filtered.add(name);
            }
        }
        lock.unlock();

        // Runs after the lock is released; filtered is drained from its head, so 23 tiles go out
        // as 10, 10 and 3.
        while (filtered.size() > 0) {
            List<String> items = new ArrayList<>();
            for (int i = 0; i < MAX_REQUEST_MESHES && !filtered.isEmpty(); i++) {
                items.add(filtered.remove(0));
            }

            boolean posted = false;
            synchronized (tagGroups) {
                synchronized (viewState) {
                    posted = loader.postMapIcon(items, tagGroups, viewState.zoomLevel);
                }
            }

            // Only accepted batches are marked pending; a rejected batch stays unrequested and is
            // offered again on a later call.
            if (posted) {
                synchronized (pendingRequests) {
                    pendingRequests.addAll(items);
                }
            }
        }
    }

    public void pause() {
        if (loader != null) {
            loader.onPause();
        }
    }

    public void destroy() {
        if (loader != null) {
            loader.onDestroy();
        }
    }

    /**
     * Clearing the pending mark lets a later requestMeshes call ask for these tiles again.
     */
    @Override
    public void onCancel(List<String> items) {
        synchronized (pendingRequests) {
            for (String item : items) {
                pendingRequests.remove(item);
            }
        }
    }

    @Override
    public void onFailure(List<String> items) {
        synchronized (pendingRequests) {
            for (String item : items) {
                pendingRequests.remove(item);
            }
        }
    }

    /**
     * Stores one map per requested tile from group key to that tile's spots, then clears their
     * pending marks and redraws with the stored tile names.
     */
    @Override
    public void onSuccess(List<String> items, NTMapSpotList response, List<String> tags) {
        lock.lock();

        for (String name : items) {
            LinkedHashMap<String, NTMapSpotList> mesh;
            // An empty or missing response still gives the tile an entry for each listed tag, each
            // pointing at emptySpots.
            if (response == null || response.getItems() == null || response.getItems().size() <= 0) {
                mesh = new LinkedHashMap<>();
                for (String tag : tags) {
                    if (!mesh.containsKey(tag)) {
                        mesh.put(tag, emptySpots);
                    }
                }
            } else {
                // An existing map for the tile is cleared and refilled in place.
                if (spotCache.containsKey(name)) {
                    mesh = spotCache.get(name);
                    mesh.clear();
                } else {
                    mesh = new LinkedHashMap<>();
                }
                for (NTMapSpot spot : response.getItems()) {
                    // Only spots whose mesh equals this tile name are kept, since one response
                    // covers a whole batch of tiles.
                    if (name.compareTo(spot.getMesh()) == 0) {
                        Map<String, NTMapSpotList> filtered = filterSpotsByTags(mesh, spot.getTags());
                        for (Map.Entry<String, NTMapSpotList> entry : filtered.entrySet()) {
                            NTMapSpotList spots = entry.getValue();
                            // A group that already has a list for this tile gets the spot
                            // appended; otherwise a new list is created and stored under that key.
                            if (spots != null) {
                                spots.getItems().add(spot);
                            } else {
                                List<NTMapSpot> spotList = new ArrayList<>();
                                spotList.add(spot);
                                NTMapSpotList spotData = new NTMapSpotList();
                                spotData.setItems(spotList);
                                List<String> keys = findMatchingGroups(spot.getTags());
                                for (String key : keys) {
                                    if (key != null && key.equals(entry.getKey())) {
                                        mesh.put(key, spotData);
                                    }
                                }
                            }
                        }
                    }
                }
                // Tags with no spot still get emptySpots, which carries no items and so draws
                // nothing.
                for (String tag : tags) {
                    if (!mesh.containsKey(tag)) {
                        mesh.put(tag, emptySpots);
                    }
                }
            }
            spotCache.put(name, mesh);
        }
        synchronized (pendingRequests) {
            for (String item : items) {
                pendingRequests.remove(item);
            }
        }
        lock.unlock();
        // Passing null as the data source leaves viewState unchanged.
        updateVisibleIcons(null, viewState.names);
    }

    /**
     * One configured group of spot tags with the zoom range in which its spots are shown; the key
     * it is stored under in tagGroups also names its entry in each cached tile.
     */
    public static class TagGroup {
        public List<String> tags;
        public FloatRange filter;
    }
}
