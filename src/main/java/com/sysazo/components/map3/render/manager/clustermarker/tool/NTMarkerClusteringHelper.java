/*
 * Groups map cluster elements into clusters whose members lie within a pixel distance at the
 * current zoom level, and wraps each grouping in an NTClusterMarkerData with one Marker per
 * cluster. createClusterMarkerDataFromTask either builds clusters from scratch or updates the
 * clusters of a previous result. Both paths sort elements by priority, group them greedily around
 * root elements, merge leaders that sit close together, and then set icons by cluster size.
 * Pending tasks wait in a FIFO queue that is only touched inside synchronized methods. The zoom
 * level is shared state set through updateZoomLevel and read by every distance calculation.
 */
package com.sysazo.components.map3.render.manager.clustermarker.tool;

import android.content.Context;

import com.sysazo.components.common.location.GeoCalculator;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.e.modellayer.Marker;
import com.sysazo.components.map3.render.manager.clustermarker.NTClusterElement;
import com.sysazo.components.map3.render.manager.clustermarker.NTClusterMarkerCondition;
import com.sysazo.components.map3.render.manager.clustermarker.NTClusterMarkerData;
import com.sysazo.components.map3.render.manager.clustermarker.type.INTClusterMarkerImage;
import com.sysazo.components.map3.render.manager.clustermarker.type.NTClusterMarkerImageData;
import com.sysazo.components.map3.support.GeoUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NTMarkerClusteringHelper {

    /**
     * Sorts by getClusterPriority in descending order, so higher-priority elements are tried as
     * roots first; priorities 1, 5, 3 sort to 5, 3, 1.
     */
    private static final Comparator<NTClusterElement> ELEMENT_COMPARATOR = new Comparator<NTClusterElement>() {
        @Override
        public int compare(NTClusterElement lhs, NTClusterElement rhs) {
            return rhs.getClusterPriority() - lhs.getClusterPriority();
        }
    };

    private final Context mContext;
    private int mTileSize;
    /**
     * Stays -1 until updateZoomLevel is called, and calcPixelDistance scales every distance with
     * it.
     */
    private int mZoomLevel;
    /**
     * Guarded by this helper's monitor, because every method that reads or changes it is
     * synchronized.
     */
    private final LinkedList<NTMarkerClusteringTask> mTaskQueue;

    public NTMarkerClusteringHelper(Context context) {
        mContext = context;
        mTileSize = GeoUtils.getTileSizePx(context);
        mZoomLevel = -1;
        mTaskQueue = new LinkedList<>();
    }

    /**
     * Converts the geodesic distance in meters to screen pixels; for example, 500 m at 10 m per
     * pixel gives 50. A null or empty location yields Integer.MAX_VALUE, so the pair fails any
     * distance check unless clusterDistance is itself Integer.MAX_VALUE.
     */
    private int calcPixelDistance(NTGeoLocation a, NTGeoLocation b) {
        if (a == null || b == null || !a.existValue() || !b.existValue()) {
            return Integer.MAX_VALUE;
        }
        // The scale is taken at location a, so the first argument sets the meters-per-pixel value
        // used for the pair.
        float metersPerPixel = GeoUtils.getMetersPerPixel(a, mZoomLevel, mTileSize);
        return (int) (GeoCalculator.geodesicDistanceBetween(a, b) / metersPerPixel);
    }

    /**
     * Returns null while the queue still holds a task whose condition is the same instance
     * (compared by reference), so a result is not produced for a condition that has work pending.
     */
    private synchronized NTMarkerClusteringResult createClusteringResult(NTClusterMarkerCondition condition,
                                                            NTClusterMarkerData clusterData) {
        for (NTMarkerClusteringTask task : mTaskQueue) {
            if (task.getClusterMarkerCondition() == condition) {
                return null;
            }
        }
        return new NTMarkerClusteringResult(condition, clusterData);
    }

    /**
     * Builds clusters from all of the condition's elements with no previous result to start from.
     */
    private NTMarkerClusteringResult createNewClusterData(NTClusterMarkerCondition condition) {
        List<NTClusterElement> allElement = condition.getAllClusterElement();
        int clusterDistance = condition.getClusterDistance();
        NTClusterMarkerData clusterData = new NTClusterMarkerData(mZoomLevel, clusterDistance, allElement,
                condition.getOnClusterMarkerClickListener());
        // With clustering off or fewer than two elements, no cluster can form, so the data is
        // returned holding only the elements.
        if (!condition.isClusterEnable() || allElement.size() < 2) {
            return createClusteringResult(condition, clusterData);
        }
        try {
            // Sorts the list returned by the condition in place. If sorting throws, the condition
            // is re-queued with no previous data, so the retry takes this full-build path again.
            Collections.sort(allElement, ELEMENT_COMPARATOR);
        } catch (Exception e) {
            addClusteringTask(new NTMarkerClusteringTask(condition, null));
            return null;
        }
        int allElementSize = allElement.size();
        // A greedy pass: each visible root collects every later visible element within
        // clusterDistance. For example, in [A, B, C, D] with only C near A, the cluster {A, C}
        // forms, the list becomes [B, D], and index 0 is checked again with B.
        for (int i = 0; i < allElementSize; i++) {
            Set<NTClusterElement> subClusterSet = new HashSet<>();
            NTClusterElement rootElement = allElement.get(i);
            if (!rootElement.isVisible()) {
                continue;
            }
            int rootElementDistance;
            for (int j = i + 1; j < allElementSize; j++) {
                NTClusterElement leaderElement = allElement.get(j);
                if (!leaderElement.isVisible()) {
                    continue;
                }
                rootElementDistance = calcPixelDistance(rootElement.getLocation(), leaderElement.getLocation());
                // A distance equal to clusterDistance still joins the cluster; only strictly
                // greater distances are skipped.
                if (rootElementDistance > clusterDistance) {
                    continue;
                }
                subClusterSet.add(leaderElement);
            }
            if (!subClusterSet.isEmpty()) {
                subClusterSet.add(rootElement);
                Marker rootElementMarker = new Marker(mContext);
                rootElementMarker.setLocation(rootElement.getLocation());
                clusterData.addCluster(rootElementMarker, subClusterSet);
                // Keeps the loop bound in step with the list, since removeAll drops the root and
                // all of its members.
                allElementSize -= subClusterSet.size();
                allElement.removeAll(subClusterSet);
                // Check the same index again, because the root element at it has been removed.
                i--;
            }
        }

        // Leader union
        List<Marker> leaderMarkerList = new ArrayList<>(clusterData.getLeaderMarkerSet());
        // Works on a snapshot of the leaders, because removeCluster changes the live leader set
        // during the loop.
        int leaderListSize = leaderMarkerList.size();
        int leaderIdx0;
        Marker leaderMAt0;
        for (int i = 0; i < leaderListSize; i++) {
            leaderIdx0 = i;
            leaderMAt0 = leaderMarkerList.get(leaderIdx0);
            // A null element set means this leader was already removed earlier in this pass.
            if (leaderMAt0 == null || clusterData.getClusteredElementSet(leaderMAt0) == null) {
                continue;
            }
            // Clusters with fewer than two members are dropped rather than shown as clusters.
            if (clusterData.getClusteredElementSet(leaderMAt0).size() < 2) {
                clusterData.removeCluster(leaderMAt0);
                continue;
            }
            int leaderIdx1;
            Marker leaderMAt1;
            int leaderMarkerDistance;
            for (int j = leaderIdx0 + 1; j < leaderListSize; j++) {
                leaderIdx1 = j;
                leaderMAt1 = leaderMarkerList.get(leaderIdx1);
                if (leaderMAt1 == null || clusterData.getClusteredElementSet(leaderMAt1) == null) {
                    continue;
                }
                // Only leaders with at least two members are merged, and only if their marker lies
                // within clusterDistance of leaderMAt0's marker. A later leader with fewer than
                // two members skips the distance check and is removed.
                if (clusterData.getClusteredElementSet(leaderMAt1).size() >= 2) {
                    leaderMarkerDistance = calcPixelDistance(leaderMAt0.getGeoLocation(), leaderMAt1.getGeoLocation());
                    if (leaderMarkerDistance > clusterDistance) {
                        continue;
                    }
                    // Grows leaderMAt0's set in place, so the merged cluster keeps leaderMAt0's
                    // location; leaderMAt1 is then removed on the next step.
                    clusterData.getClusteredElementSet(leaderMAt0).addAll(clusterData.getClusteredElementSet(leaderMAt1));
                }
                clusterData.removeCluster(leaderMAt1);
            }
        }

        INTClusterMarkerImage markerAsset = condition.getClusterMarkerImageAsset();
        if (markerAsset != null) {
            for (Marker leaderMarker : clusterData.getLeaderMarkerSet()) {
                Set<NTClusterElement> clusteredElementSet = clusterData.getClusteredElementSet(leaderMarker);
                // The asset picks the bitmap and gravity from the member count alone.
                NTClusterMarkerImageData data = markerAsset.getMarkerImageData(clusteredElementSet.size());
                leaderMarker.setIcon(data.getMarkerBitmap());
                leaderMarker.setGravity(data.getGravity());
            }
        }
        return createClusteringResult(condition, clusterData);
    }

    /**
     * Duplicates are detected with contains, so a task equal to one already queued is not added
     * and false is returned.
     */
    public synchronized boolean addClusteringTask(NTMarkerClusteringTask task) {
        if (mTaskQueue.contains(task)) {
            return false;
        }
        mTaskQueue.add(task);
        return true;
    }

    /**
     * With previous cluster data, the existing clusters are kept and adjusted instead of rebuilt;
     * without it, the full build in createNewClusterData runs.
     */
    public NTMarkerClusteringResult createClusterMarkerDataFromTask(NTMarkerClusteringTask task) {
        if (task == null) {
            return null;
        }
        NTClusterMarkerData clusterData = task.getPreviousClusterData();
        NTClusterMarkerCondition condition = task.getClusterMarkerCondition();
        if (clusterData == null) {
            return createNewClusterData(condition);
        }

        int clusterDistance = condition.getClusterDistance();
        NTClusterMarkerData newClusterData = new NTClusterMarkerData(mZoomLevel, clusterDistance,
                condition.getAllClusterElement(), condition.getOnClusterMarkerClickListener());
        // The same early exit as the full build: clustering off or fewer than two elements gives
        // data with no clusters.
        if (!condition.isClusterEnable() || condition.getAllClusterElement().size() < 2) {
            return createClusteringResult(condition, newClusterData);
        }
        for (Marker leaderMarker : clusterData.getLeaderMarkerSet()) {
            // Reuses the old leader Marker objects but copies each member set into a new HashSet,
            // so changes here leave the previous data's sets untouched.
            newClusterData.addCluster(leaderMarker, new HashSet<>(clusterData.getClusteredElementSet(leaderMarker)));
        }
        // Re-check all elements against the existing clusters
        if (!newClusterData.getLeaderMarkerSet().isEmpty()) {
            List<NTClusterElement> allElement = condition.getAllClusterElement();
            try {
                // On a sort failure the same task is re-queued; addClusteringTask ignores it if an
                // equal task is already queued.
                Collections.sort(allElement, ELEMENT_COMPARATOR);
            } catch (Exception e) {
                addClusteringTask(task);
                return null;
            }
            int allElementSize = allElement.size();
            for (int i = 0; i < allElementSize; i++) {
                NTClusterElement rootElement = allElement.get(i);
                // An element already in a cluster stays only while it is visible and within
                // clusterDistance of that cluster's leader marker; otherwise it leaves. A cluster
                // left with fewer than two members is dropped.
                Map.Entry<Marker, Set<NTClusterElement>> ownerEntry = newClusterData.getOwnCluster(rootElement);
                if (ownerEntry != null) {
                    Marker rootMarker = ownerEntry.getKey();
                    int rootDistance = calcPixelDistance(rootMarker.getGeoLocation(), rootElement.getLocation());
                    if (!rootElement.isVisible() || rootDistance > clusterDistance) {
                        newClusterData.removeElementFromExistCluster(rootMarker, rootElement);
                        Set<NTClusterElement> clusteredSet = ownerEntry.getValue();
                        if (clusteredSet.size() < 2) {
                            newClusterData.removeCluster(rootMarker);
                        }
                    }
                } else {
                    if (!rootElement.isVisible()) {
                        continue;
                    }
                    int rootElementDistance;
                    // An unclustered visible element joins the first leader, in the set's
                    // iteration order, whose marker is within clusterDistance.
                    for (Marker leaderMarker : newClusterData.getLeaderMarkerSet()) {
                        rootElementDistance = calcPixelDistance(leaderMarker.getGeoLocation(), rootElement.getLocation());
                        if (rootElementDistance > clusterDistance) {
                            continue;
                        }
                        newClusterData.addElementToExistCluster(leaderMarker, rootElement);
                        break;
                    }
                }
            }
        }

        // Elements which were not added to an existing cluster.
        List<NTClusterElement> remainList = new ArrayList<>(newClusterData.getRemainElementSet());
        try {
            // Elements still outside any cluster go through the same priority sort and greedy
            // grouping as the full build, forming new clusters around new root markers.
            Collections.sort(remainList, ELEMENT_COMPARATOR);
        } catch (Exception e) {
            addClusteringTask(task);
            return null;
        }
        int remainListSize = remainList.size();
        for (int i = 0; i < remainListSize; i++) {
            Set<NTClusterElement> subClusterSet = new HashSet<>();
            NTClusterElement rootElement = remainList.get(i);
            if (!rootElement.isVisible()) {
                continue;
            }
            int rootElementDistance;
            for (int j = i + 1; j < remainListSize; j++) {
                NTClusterElement leaderElement = remainList.get(j);
                if (!leaderElement.isVisible()) {
                    continue;
                }
                rootElementDistance = calcPixelDistance(rootElement.getLocation(), leaderElement.getLocation());
                if (rootElementDistance > clusterDistance) {
                    continue;
                }
                subClusterSet.add(leaderElement);
            }
            if (!subClusterSet.isEmpty()) {
                subClusterSet.add(rootElement);
                Marker rootElementMarker = new Marker(mContext);
                rootElementMarker.setLocation(rootElement.getLocation());
                newClusterData.addCluster(rootElementMarker, subClusterSet);
                remainListSize -= subClusterSet.size();
                remainList.removeAll(subClusterSet);
                // Check the same index again, because the root element at it has been removed.
                i--;
            }
        }

        // Leader union
        List<Marker> leaderMarkerList = new ArrayList<>(newClusterData.getLeaderMarkerSet());
        // Merges nearby leaders with the same rules as the full build, now covering both kept and
        // newly created clusters.
        int listSize = leaderMarkerList.size();
        int leaderIdx0;
        Marker leaderMAt0;
        for (int i = 0; i < listSize; i++) {
            leaderIdx0 = i;
            leaderMAt0 = leaderMarkerList.get(leaderIdx0);
            if (leaderMAt0 == null || newClusterData.getClusteredElementSet(leaderMAt0) == null) {
                continue;
            }
            if (newClusterData.getClusteredElementSet(leaderMAt0).size() < 2) {
                newClusterData.removeCluster(leaderMAt0);
                continue;
            }
            int leaderIdx1;
            Marker leaderMAt1;
            int leaderMarkerDistance;
            for (int j = leaderIdx0 + 1; j < listSize; j++) {
                leaderIdx1 = j;
                leaderMAt1 = leaderMarkerList.get(leaderIdx1);
                if (leaderMAt1 == null || newClusterData.getClusteredElementSet(leaderMAt1) == null) {
                    continue;
                }
                if (newClusterData.getClusteredElementSet(leaderMAt1).size() >= 2) {
                    leaderMarkerDistance = calcPixelDistance(leaderMAt0.getGeoLocation(), leaderMAt1.getGeoLocation());
                    if (leaderMarkerDistance > clusterDistance) {
                        continue;
                    }
                    newClusterData.getClusteredElementSet(leaderMAt0).addAll(newClusterData.getClusteredElementSet(leaderMAt1));
                }
                newClusterData.removeCluster(leaderMAt1);
            }
        }

        INTClusterMarkerImage markerAsset = condition.getClusterMarkerImageAsset();
        if (markerAsset != null) {
            for (Marker leaderMarker : newClusterData.getLeaderMarkerSet()) {
                Set<NTClusterElement> clusteredElementSet = newClusterData.getClusteredElementSet(leaderMarker);
                int elementSize = clusteredElementSet.size();
                Set<NTClusterElement> oldClusteredElementSet = clusterData.getClusteredElementSet(leaderMarker);
                // Icons are regenerated only for leaders that are new (no old set) or whose member
                // count changed. A reused marker of unchanged size keeps the icon it already has.
                if (oldClusteredElementSet == null || oldClusteredElementSet.size() != elementSize) {
                    NTClusterMarkerImageData data = markerAsset.getMarkerImageData(elementSize);
                    leaderMarker.setIcon(data.getMarkerBitmap());
                    leaderMarker.setGravity(data.getGravity());
                }
            }
        }
        return createClusteringResult(condition, newClusterData);
    }

    /**
     * Removes and returns the oldest task, or null when the queue is empty.
     */
    public synchronized NTMarkerClusteringTask pollTask() {
        return mTaskQueue.poll();
    }

    public synchronized void removeClusteringTaskByCondition(NTClusterMarkerCondition condition) {
        for (Iterator<NTMarkerClusteringTask> iterator = mTaskQueue.iterator(); iterator.hasNext(); ) {
            NTMarkerClusteringTask task = iterator.next();
            // Conditions are matched by reference, and only the first matching task is removed.
            if (task.getClusterMarkerCondition() == condition) {
                iterator.remove();
                break;
            }
        }
    }

    /**
     * Returns true only when the level changes; the new level affects every later pixel distance.
     */
    public synchronized boolean updateZoomLevel(int zoomLevel) {
        if (mZoomLevel == zoomLevel) {
            return false;
        }
        mZoomLevel = zoomLevel;
        return true;
    }
}
