/*
 * Wraps one NTMeshClusterData as a location segment and keeps its own list of path points, which
 * either location setter refreshes. findNearestPoint uses that list to project a tap onto the path
 * for MeshClusterRenderer.handleTap.
 */
package com.sysazo.components.map3.render.meshcluster;

import com.sysazo.components.common.location.GeoCalculator;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.manager.meshcluster.NTMeshClusterData;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvLocationSegment;

import java.util.ArrayList;
import java.util.List;

/**
 * メッシュクラスターのデータに相当する1セグメント
 */
public class MeshClusterSegment extends NTNvLocationSegment {

    private List<NTGeoLocation> mLocations;
    private NTMeshClusterData mData;

    /**
     * {@link NTMeshClusterData} を渡して初期化する.
     *
     * @param clusterData    データ.
     */
    public MeshClusterSegment(NTMeshClusterData clusterData) {
        mData = clusterData;

        setTolerance(1800);
        setReductZoomLevel(13.0F);
    }

    /**
     * {@link MeshClusterRenderer#handleTap} で使用する. タップ座標に最も近い座標を算出する.
     *
     * @param hitLocation タップ座標.
     * @return タップ座標に対しての最寄り座標.
     */
    public NTGeoLocation findNearestPoint(NTGeoLocation hitLocation) {
        // mLocations is assigned only by the two setters, so one of them must run before this
        // method is called.
        return GeoCalculator.nearestPointOnPath(hitLocation, mLocations);
    }

    /**
     * このクラスに保持している {@link NTMeshClusterData} を返す.
     *
     * @return {@link NTMeshClusterData}
     */
    public NTMeshClusterData getData() {
        return mData;
    }

    @Override
    public void setLocationIntegerList(List<List<Integer>> locationIntegerList) {
        super.setLocationIntegerList(locationIntegerList);
        mLocations = new ArrayList<>();
        for (List<Integer> loc : locationIntegerList) {
            // Each inner list [a, b] becomes NTGeoLocation(b, a). Element 1 fills the first
            // constructor argument and element 0 the second, which is the (latitude, longitude)
            // order that createHitRect uses in this package.
            NTGeoLocation location = new NTGeoLocation(loc.get(1).intValue(), loc.get(0).intValue());
            mLocations.add(location);
        }
    }

    @Override
    public void setLocationList(List<NTGeoLocation> locations) {
        super.setLocationList(locations);
        // Stores the caller's list by reference rather than as a copy, so later changes to that
        // list reach nearest-point searches.
        mLocations = locations;
    }
}
