/*
 * Immutable pair of a clustering condition and the cluster data computed for it, returned by the
 * background clustering step; the manager keeps the data under that condition only while the
 * condition is still registered.
 */
package com.sysazo.components.map3.render.manager.clustermarker.tool;

import com.sysazo.components.map3.render.manager.clustermarker.NTClusterMarkerCondition;
import com.sysazo.components.map3.render.manager.clustermarker.NTClusterMarkerData;

public class NTMarkerClusteringResult {

    private final NTClusterMarkerCondition mCondition;
    private final NTClusterMarkerData mClusterData;

    public NTMarkerClusteringResult(NTClusterMarkerCondition condition,
                                    NTClusterMarkerData clusterData) {
        mCondition = condition;
        mClusterData = clusterData;
    }

    public NTClusterMarkerData getClusterData() {
        return mClusterData;
    }

    public NTClusterMarkerCondition getCondition() {
        return mCondition;
    }
}
