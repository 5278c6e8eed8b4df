/*
 * Value object for one clustering job: the condition to cluster and the data previously produced
 * for it, or null when none exists. equals and hashCode compare both parts. Two tasks for the same
 * condition with equal previous data therefore count as one entry in a hash-based collection,
 * while a different previous result makes a distinct task.
 */
package com.sysazo.components.map3.render.manager.clustermarker.tool;

import com.sysazo.components.map3.render.manager.clustermarker.NTClusterMarkerCondition;
import com.sysazo.components.map3.render.manager.clustermarker.NTClusterMarkerData;

public class NTMarkerClusteringTask {

    private final NTClusterMarkerCondition mCondition;
    private final NTClusterMarkerData mPreviousClusterData;

    public NTMarkerClusteringTask(NTClusterMarkerCondition condition,
                                  NTClusterMarkerData previousClusterData) {
        mCondition = condition;
        mPreviousClusterData = previousClusterData;
    }

    /**
     * Null previous data matches only null. mCondition must be non-null, because it is
     * dereferenced directly.
     */
    private boolean equals(NTMarkerClusteringTask other) {
        return this.mCondition.equals(other.getClusterMarkerCondition())
                && (this.mPreviousClusterData == null
                        ? other.getPreviousClusterData() == null
                        : this.mPreviousClusterData.equals(other.getPreviousClusterData()));
    }

    @Override
    public boolean equals(Object obj) {
        // The instanceof test alone already rejects null.
        if (obj == null || !(obj instanceof NTMarkerClusteringTask)) {
            return false;
        }
        return equals((NTMarkerClusteringTask) obj);
    }

    public NTClusterMarkerCondition getClusterMarkerCondition() {
        return mCondition;
    }

    public NTClusterMarkerData getPreviousClusterData() {
        return mPreviousClusterData;
    }

    @Override
    public int hashCode() {
        // Null previous data adds 0, matching the null case in equals, so equal tasks always get
        // equal hashes.
        return mCondition.hashCode() ^ (mPreviousClusterData == null ? 0 : mPreviousClusterData.hashCode());
    }
}
