/*
 * Runs positioning on a looper thread: each sensor sample from onSensorData goes through dead
 * reckoning, then optional map matching, and the combined NTPositioningResult is posted to the
 * callback on a separate callback handler. Control requests arrive as Messages, and handleMessage
 * runs them on the same looper, so the shared fields mapMatch, mFormatCache, condition,
 * currentRoute and lastResult are all changed on that one thread. A map source must be set up
 * (message 0x0b) before map matching or mesh caching can run; until then matchMap returns null and
 * results rely on dead reckoning alone. Message 1 releases native resources and quits the looper.
 */
package com.sysazo.components.positioning2.location;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.positioning2.log.NTNvRouteLogger;
import com.sysazo.components.positioning2.mformat.AmsMFormatStore;
import com.sysazo.components.positioning2.mformat.MFormatStore;
import com.sysazo.components.positioning2.mformat.NTMFormatVersion;
import com.sysazo.components.positioning2.mformat.NTNvSQLite3MFormatCache;
import com.sysazo.components.positioning2.mformat.OnlineMFormatLoader;
import com.sysazo.components.positioning2.mformat.SwitchingMFormatLoader;
import com.sysazo.components.positioning2.mformat.SwitchingMFormatLoader.SwitchingListener;
import com.sysazo.components.positioning2.thread.ThreadUtils;
import com.sysazo.components.location.LocationSource.ProviderType;
import com.sysazo.components.location.SatelliteInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class PositioningHandler extends Handler implements LocationListener2, SwitchingListener {

    /**
     * Converts the cache's storage result into the manager's load result for loadMFormat; it has
     * three entries, and a StorageResult not listed makes get return null, which is then passed to
     * the callback as is.
     */
    private static Map<NTNvSQLite3MFormatCache.StorageResult, PositioningManager.LoadResult> RESULT_MAP = new HashMap<NTNvSQLite3MFormatCache.StorageResult, PositioningManager.LoadResult>() {{
        put(NTNvSQLite3MFormatCache.StorageResult.SUCCESS, PositioningManager.LoadResult.SUCCESS);
        put(NTNvSQLite3MFormatCache.StorageResult.FILE_ERROR, PositioningManager.LoadResult.FILE_ERROR);
        put(NTNvSQLite3MFormatCache.StorageResult.OTHER_ERROR, PositioningManager.LoadResult.ERROR);
    }};

    private final PositioningManager.PositioningSettings settings;
    /**
     * Result of the previous sample, kept so the next onSensorData can feed its map-match
     * positions back into dead reckoning.
     */
    private NTPositioningResult lastResult;

    private NTNvRouteLogger routeLogger = null;

    /**
     * Route currently given to the map matcher; the handler acquires it when set and releases it
     * when it is replaced or deleted, and onSwitched reapplies it to a newly created matcher.
     */
    private RouteReference currentRoute;

    public PositioningHandler(Looper looper) {
        super(looper);
        settings = new PositioningManager.PositioningSettings(this);
    }

    private NTDeadReckoningResult createDeadReckoning(final NTLocationData locData, List<NTFeedbackData> feedback, NTSensorData sensor) {
        return deadReckoning.createDeadReckoningResult(locData, feedback, sensor);
    }

    /**
     * A null Location yields data that holds only the timestamp, so the satellite list is ignored
     * in that case.
     */
    private static NTLocationData createLocationData(long systemTime, Location loc, List<SatelliteInfo> satelliteInfoList) {
        NTLocationData.Builder builder = new NTLocationData.Builder(systemTime);
        if (loc != null) {
            builder.setLocation(loc).setSatellites(satelliteInfoList);
        }
        return builder.build();
    }

    /**
     * Returns null when 3D is disabled in settings or no matcher exists yet, for example a
     * ParamSource before onMeshLoaded; callers then use the dead-reckoning location.
     */
    private NTMapMatchResult matchMap(NTDeadReckoningResult drResult, NTMapMatchCondition condition) {
        if (settings.is3DEnabled() && mapMatch != null) {
            return mapMatch.createMapMatchResult(drResult, condition);
        } else {
            return null;
        }
    }

    /**
     * Reports the cache status of only the first mesh from getAroundMeshIds; NONE when the cache,
     * matcher or location is missing or the mesh list is null or empty.
     */
    private PositioningMode getMeshState(NTGeoLocation location) {
        if (mFormatCache == null || mapMatch == null || location == null) {
            return PositioningMode.NONE;
        }

        final long[] aroundMeshIdList = mapMatch.getAroundMeshIds(location);
        if (aroundMeshIdList == null || aroundMeshIdList.length == 0) {
            return PositioningMode.NONE;
        }

        return mFormatCache.getStatus(String.valueOf(aroundMeshIdList[0]));
    }

    /**
     * Resizes the cache storage with the given type and reports the mapped result; the callback
     * may be null, in which case the result is dropped.
     */
    private void loadMFormat(int type, PositioningManager.LoadCallback callback) {
        final NTNvSQLite3MFormatCache.StorageResult storageResult = mFormatCache.resizeStorage(type);
        if (callback != null) {
            callback.onLoaded(RESULT_MAP.get(storageResult));
        }
    }

    /**
     * Only a FAILURE road-change result produces an error; the callback reference is read inside
     * the posted Runnable, so a callback cleared in between receives nothing.
     */
    private void notifyRoadChange(NTPositioningResult result) {
        String message = null;

        if (result != null) {
            final NTMapMatchResult matchResult = result.getMapMatchResult();
            if (matchResult != null && matchResult.getChangeRoadResult() == NTMapMatchResult.RoadChangeResult.FAILURE) {
                message = "The request was failed because MapMatch can not change.";
            }
        }
        if (message != null) {
            final String errorMessage = message;
            callbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(PositioningManager.RoadChangeError.CHANGE_ROAD_NOT_FOUND, errorMessage);
                    }
                }
            });
        }
    }

    /**
     * A road change is never applied here: it is stored in condition, which the next onSensorData
     * passes to map matching and then clears. While a condition is pending, further requests are
     * rejected with CHANGE_ROAD_PROCESSING, and with no matcher they get CHANGE_ROAD_DISABLE.
     */
    private void requestRoadChange(NTPositioningRoadType priority) {
        if (condition != null) {
            callbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(PositioningManager.RoadChangeError.CHANGE_ROAD_PROCESSING, "The request was rejected because the road change is in process.");
                    }
                }
            });
        } else if (mapMatch == null) {
            callbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(PositioningManager.RoadChangeError.CHANGE_ROAD_DISABLE, "The request was rejected because disable MapMatching.");
                    }
                }
            });
        } else {
            condition = new NTMapMatchCondition();
            condition.setPriorityRoadType(priority);
        }
    }

    //------------------------------------- Map Management -------------------------------------//

    /**
     * MapDataSourceに保持するマップデータに切り替えます.
     *
     * @param source マップデータの抽象化クラス
     */
    private void setupMapSource(MapDataSource source) {
        // Composite is tested first; any other source type leaves both mapMatch and mFormatCache
        // null, since the caller has already released them.
        if (source instanceof MapDataSource.CompositeSource) {
            setupCompositeSource((MapDataSource.CompositeSource) source);
        } else if (source instanceof MapDataSource.ParamSource) {
            setupParamSource((MapDataSource.ParamSource) source);
        } else if (source instanceof MapDataSource.FileAccessorSource) {
            setupFileSource((MapDataSource.FileAccessorSource) source);
        }
    }

    /**
     * The matcher is built from the new store's path and loader handle, so the store must exist
     * before the matcher is created.
     */
    private void setupFileSource(MapDataSource.FileAccessorSource source) {
        mFormatCache = new AmsMFormatStore(source.getAccessor());
        mapMatch = new NTNvMapMatch(mFormatCache.getPath(), mFormatCache.getLoader().getHandle());
        mFormatCache.flush();
    }

    /**
     * パラメータで指定するマップデータに切り替えます.
     *
     * @param source マップデータの抽象化クラス
     */
    private void setupParamSource(MapDataSource.ParamSource source) {
        // Only the store is set here; mapMatch stays null until onMeshLoaded creates it, and only
        // when 3D matching is enabled.
        final OnlineMFormatLoader loader = new OnlineMFormatLoader(source.getPath(), source.getType(), source.getCacheType());
        loader.setListener(this);
        mFormatCache = loader;
        mFormatCache.flush();
    }

    private void setupCompositeSource(MapDataSource.CompositeSource source) {
        final SwitchingMFormatLoader it = new SwitchingMFormatLoader(
                source.getParamSource().getPath(),
                source.getParamSource().getType(),
                source.getParamSource().getCacheType(),
                source.getFileSource().getAccessor()
        );
        // The listener is this handler, so loader switches reach onSwitched and onMeshLoaded.
        it.setListener(this);
        mFormatCache = it;
        mFormatCache.flush();
        mapMatch = new NTNvMapMatch(mFormatCache.getPath(), mFormatCache.getLoader().getHandle());
    }

    /**
     * Destroys the matcher before closing its store and nulls both fields, so calling this twice
     * is harmless and later code sees the no-map state.
     */
    private void releaseMapMatch() {
        if (mapMatch != null) {
            mapMatch.destroy();
            mapMatch = null;
        }
        if (mFormatCache != null) {
            mFormatCache.close();
            mFormatCache = null;
        }
    }

    private NTNvMapMatch mapMatch;
    private MFormatStore mFormatCache;



    //------------------------------------- Position Updater -------------------------------------//

    private Handler callbackHandler = ThreadUtils.createHandler();

    private NTNvDeadReckoning deadReckoning = new NTNvDeadReckoning();

    private void requestLearn(String path) {
        deadReckoning.setLearnPath(path);
    }

    /**
     * When the store is available and a matcher and location exist, it gives the store three
     * lists: the meshes around the location, the meshes to pre-cache, and the meshes on the route.
     * An unavailable store is flushed instead.
     */
    private void updateMeshes(NTGeoLocation location) {
        if (mFormatCache == null) {
            return;
        }
        if (mFormatCache.isAvailable()) {
            if (mapMatch != null && location != null) {
                // Get mesh lists
                final long[] aroundMeshIds = mapMatch.getAroundMeshIds(location);
                final long[] preCacheMeshIds = mapMatch.getRequiredMeshIds(location);
                final long[] aroundOnRouteMeshIds = mapMatch.getOnRouteMeshIds();

                // Set arrays
                mFormatCache.setAroundMeshes(aroundMeshIds, preCacheMeshIds, aroundOnRouteMeshIds);
            }
        } else {
            mFormatCache.flush();
        }
    }

    /**
     * Pending road-change request; it stays non-null for at most one sample, because onSensorData
     * resets it after use.
     */
    private NTMapMatchCondition condition = null;



    private void setTransportType(TransportMode type) {
        deadReckoning.setTransportType(type);
    }

    /**
     * Prefers the matcher's version and falls back to the store's; null when neither exists or
     * both return null.
     */
    private NTMFormatVersion getMFormatVersion() {
        if (mapMatch != null) {
            final NTMFormatVersion version = mapMatch.getMFormatVersion();
            if (version != null) {
                return version;
            }
        }
        return mFormatCache != null ? mFormatCache.getVersion() : null;
    }

    /**
     * Releases dead reckoning and the map resources on the looper thread before quitting, so no
     * queued message runs against destroyed objects afterward.
     */
    private void quitHandler() {
        deadReckoning.destroy();

        releaseMapMatch();

        getLooper().quit();
    }

    private void enable3DMatching() {
        deadReckoning.enable3DMatching();
    }

    private void disable3DMatching() {
        deadReckoning.disable3DMatching();
    }


    private void enableInitialDirection() {
        deadReckoning.enableInitialDirection();
    }

    private void disableInitialDirection() {
        deadReckoning.disableInitialDirection();
    }

    //------------------------------------ Callback ------------------------------------//

    public PositioningManager.PositioningSettings getSettings() {
        return settings;
    }

    @Override
    public void onSensorData(long timestamp, Location loc, List<SatelliteInfo> satelliteInfoList, NTSensorData sensor) {
        // Builds feedback from the previous result: one entry per link in every position set, each
        // tagged with that result's DR feedback type. forceSelect is true only when its road
        // change succeeded; for example, 2 sets with 3 and 1 links give 4 entries.
        final NTLocationData locData = createLocationData(timestamp, loc, satelliteInfoList);
        List<NTFeedbackData> feedbackList = new ArrayList<>();

        if (lastResult != null && lastResult.getMapMatchResult() != null) {
            final NTMapMatchResult mapMatchResult = lastResult.getMapMatchResult();
            final RoadSectionType feedbackType = mapMatchResult.getDRFeedbackType();
            final boolean isForceSelect = NTMapMatchResult.RoadChangeResult.SUCCESS == mapMatchResult.getChangeRoadResult();

            for (int index = 0, setCount = mapMatchResult.getRoadLinkPositionSetCount(); index < setCount; index++) {
                final NTRoadLinkPositionResultSet linkSet = mapMatchResult.getRoadLinkPositionResultSet(index);

                for (int branch = 0, linkCount = linkSet.getRoadLinkCount(); branch < linkCount; branch++) {
                    final NTRoadLinkPositionData pos = linkSet.getRoadLinkPositionData(branch);
                    NTFeedbackData.Builder builder = new NTFeedbackData.Builder();
                    builder.setAltitude(pos.getAltitude())
                            .setLatitude(pos.getLatitudeMs())
                            .setLongitude(pos.getLongitudeMs())
                            .setDirection(pos.getDirection())
                            .setDistFromStartNode(pos.getDistFromStartNode())
                            .setDistToEndNode(pos.getDistToEndNode())
                            .setDistFromRoadLinkStartNode(pos.getDistFromRoadLinkStartNode())
                            .setDistToRoadLinkEndNode(pos.getDistToRoadLinkEndNode())
                            .setSituationType(feedbackType)
                            .setForceSelect(isForceSelect);
                    feedbackList.add(builder.build());
                }
            }
        }

        // The location comes from the map match when it has one, otherwise from dead reckoning,
        // otherwise null; for example, with 3D disabled, matchMap returns null and the
        // dead-reckoning location is used.
        final NTDeadReckoningResult drResult = createDeadReckoning(locData, feedbackList, sensor);
        final NTMapMatchResult mapMatchResult = matchMap(drResult, condition);
        final NTGeoLocation location = mapMatchResult != null && mapMatchResult.getLocation() != null
                ? mapMatchResult.getLocation() : drResult != null
                ? drResult.getLocation() : null;

        // The cache state and format version are read now, before updateMeshes, so they describe
        // the meshes as they were before this sample's update.
        final NTPositioningResult result = new NTPositioningResult.Builder()
                .setOrgLocationData(locData)
                .setOrgSensorData(sensor)
                .setDeadReckoningResult(drResult)
                .setMapMatchResult(mapMatchResult)
                .setCacheState(getMeshState(location))
                .setMFVersion(getMFormatVersion())
                .build();

        // The result is delivered on callbackHandler, not on this looper, so the callback must not
        // assume it runs on the positioning thread.
        callbackHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });

        if (settings.is3DEnabled()) {
            updateMeshes(result.getLocation());
        }

        // The order matters: lastResult is stored for the next sample's feedback, then road-change
        // failure is reported, and only then is condition cleared, so a request is tried on
        // exactly one sample.
        lastResult = result;
        notifyRoadChange(result);

        condition = null;
    }

    @Override
    public void onStatusChanged(final ProviderType status, final boolean enable) {
        callbackHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onStatusChanged(status, enable);
                }
            }
        });
    }

    private PositioningManager.PositioningCallback callback;

    public void setCallback(PositioningManager.PositioningCallback callback) {
        this.callback = callback;
    }

    public void requestTransportType(TransportMode type) {
        // Queues message 0x47, which handleMessage routes to setTransportType on the looper
        // thread.
        sendMessage(obtainMessage(0x47, type));
    }

    /**
     * Creates the matcher only when none exists and 3D is enabled, so a later mesh load does not
     * replace an existing matcher.
     */
    @Override
    public void onMeshLoaded(String path, long mshId) {
        if (mapMatch == null && settings.is3DEnabled()) {
            mapMatch = new NTNvMapMatch(path, mshId);
        }
    }

    @Override
    public void onReloadRequired() {
    }

    public void requestInitialDirection() {
        // Sends 0x3d, which handleMessage maps to enableInitialDirection.
        sendMessage(obtainMessage(0x3d));
    }

    /**
     * Replaces any existing matcher with one for the switched path and handle, then reapplies the
     * current route, since the new matcher has no route.
     */
    @Override
    public void onSwitched(String path, long mshId) {
        if (mapMatch != null) {
            mapMatch.destroy();
        }

        mapMatch = new NTNvMapMatch(path, mshId);
        if (currentRoute != null) {
            mapMatch.setRoute(currentRoute.getRouteTime());
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                quitHandler();
                return;
            case 0x15:
                loadMFormat(msg.arg1, (PositioningManager.LoadCallback) msg.obj);
                return;
            case 0x1f:
                if (msg.obj instanceof NTPositioningRoadType) {
                    requestRoadChange((NTPositioningRoadType) msg.obj);
                }
                return;
            // Any previous map source is released first; if obj is not a MapDataSource, the
            // handler is left with no map source.
            case 0x0b:
                releaseMapMatch();

                if (msg.obj instanceof MapDataSource) {
                    setupMapSource((MapDataSource) msg.obj);
                    return;
                }
                break;
            case 0x0c:
                releaseMapMatch();
                return;

            // Only runs when a matcher exists. The new route is acquired after the old one is
            // released, and when the route's label version is newer than the current format
            // version, the matcher is rebuilt from the store and the store takes that version
            // before the route is set.
            case 0x29:
                if (mapMatch != null) {
                    if (currentRoute != null) {
                        currentRoute.release();
                    }

                    currentRoute = (RouteReference) msg.obj;
                    currentRoute.acquire();

                    NTMFormatVersion version = new NTMFormatVersion(currentRoute.getLabel());
                    if (getMFormatVersion().isOlderThan(version)) {
                        if (mapMatch != null) {
                            mapMatch.destroy();
                        }
                        mapMatch = new NTNvMapMatch(mFormatCache.getPath(), mFormatCache.getLoader().getHandle());

                        mFormatCache.applyVersion(version);
                        mFormatCache.flush();
                    }

                    mapMatch.setRoute(currentRoute.getRouteTime());

                    // Logs the search result only when a logger is present and the route time is
                    // non-zero.
                    long routeId = currentRoute.getTime();
                    if (routeLogger != null && routeId != 0L) {
                        routeLogger.writeSearchResult(routeId);
                    }
                }
                return;
            // Deletes the route in the matcher and releases the handler's reference; this does
            // nothing when no matcher exists.
            case 0x2a:
                if (mapMatch != null) {
                    mapMatch.deleteRoute();

                    if (currentRoute != null) {
                        currentRoute.release();
                        currentRoute = null;
                    }
                }
                return;
            case 0x33:
                enable3DMatching();
                return;
            case 0x34:
                disable3DMatching();
                return;
            case 0x3d:
                enableInitialDirection();
                return;
            case 0x3e:
                disableInitialDirection();
                return;
            case 0x47:
                setTransportType((TransportMode) msg.obj);
                return;
            case 0x48:
                requestLearn((String) msg.obj);
                return;
            // Any other what value goes to the default Handler behavior.
            default:
                super.handleMessage(msg);
        }
    }

    public void requestDestroy() {
        sendMessage(obtainMessage(1));
    }

    @Override
    public void onReset() {
        callbackHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(PositioningManager.RoadChangeError.GPS_ERROR, "Failed request update");
                }
            }
        });
    }
}
