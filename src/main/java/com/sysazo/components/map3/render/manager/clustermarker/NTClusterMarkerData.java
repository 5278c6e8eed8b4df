/*
 * Records one clustering result, storing a zoom level and a cluster distance alongside it. It
 * keeps a snapshot of all elements and a map from each leader marker to the set of elements it
 * stands for, in insertion order. A leader gets this object as its event listener when added and
 * loses it when removed. A leader click therefore reports that leader's members and the bounding
 * box of their locations to the click listener. Elements in no cluster form the remainder, found
 * by subtracting every cluster's members from the snapshot.
 */
package com.sysazo.components.map3.render.manager.clustermarker;

import com.sysazo.components.common.location.CenterSizeRect;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.e.modellayer.Marker;
import com.sysazo.components.map3.support.GeoUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NTClusterMarkerData implements Marker.MarkerEventListener {

    private final int mZoomLevel;
    private final int mClusterDistance;
    private final Map<Marker, Set<NTClusterElement>> mClusterMap;
    private final List<NTClusterElement> mAllElements;
    private final NTClusterMarkerCondition.NTOnClusterMarkerClickListener mClickListener;

    public NTClusterMarkerData(int zoomLevel, int clusterDistance, Collection<NTClusterElement> eltList, NTClusterMarkerCondition.NTOnClusterMarkerClickListener listener) {
        super();
        mZoomLevel = zoomLevel;
        mClusterDistance = clusterDistance;
        // Insertion order decides which cluster getOwnCluster finds first when an element sits in
        // more than one set.
        mClusterMap = new LinkedHashMap<Marker, Set<NTClusterElement>>();
        // Copied, so later changes to the given collection do not alter the remainder.
        mAllElements = new ArrayList<NTClusterElement>(eltList);
        mClickListener = listener;
    }


    public void addCluster(Marker leader, Set<NTClusterElement> eltSet) {
        // The given set is stored as is, so adding or removing members through this object changes
        // the caller's set too. Adding the same leader again replaces its set.
        mClusterMap.put(leader, eltSet);
        leader.setEventListener(this);
    }

    public void addElementToExistCluster(Marker leader, NTClusterElement element) {
        // An unknown leader is ignored rather than given a new cluster.
        if (mClusterMap.get(leader) == null) {
            return;
        }
        mClusterMap.get(leader).add(element);
    }

    public int getClusterDistance() {
        return mClusterDistance;
    }

    public Set<NTClusterElement> getClusteredElementSet(Marker leaderIcon) {
        return mClusterMap.get(leaderIcon);
    }

    public Set<Marker> getLeaderMarkerSet() {
        // This is the map's live key view, so it reflects later addCluster and removeCluster
        // calls.
        return mClusterMap.keySet();
    }

    public Map.Entry<Marker, Set<NTClusterElement>> getOwnCluster(NTClusterElement marker) {
        for (Map.Entry<Marker, Set<NTClusterElement>> entry : mClusterMap.entrySet()) {
            if (entry.getValue().contains(marker)) {
                return entry;
            }
        }
        return null;
    }

    public Set<Marker> getRemainElementMarkerSet() {
        Set<Marker> markerSet = new HashSet<Marker>();
        for (NTClusterElement element : getRemainElementSet()) {
            markerSet.add(element.getMarker());
        }
        return markerSet;
    }

    /**
     * Example: with elements A, B, C and D and one cluster holding A and B, the result is C and D.
     * A new set is built on every call.
     */
    public Set<NTClusterElement> getRemainElementSet() {
        Set<NTClusterElement> eltSet = new HashSet<NTClusterElement>(mAllElements);
        for (Set<NTClusterElement> clusteredSet : mClusterMap.values()) {
            eltSet.removeAll(clusteredSet);
        }
        return eltSet;
    }

    public int getZoomLevel() {
        return mZoomLevel;
    }

    public boolean isClustered(NTClusterElement element) {
        for (Set<NTClusterElement> elementSet : mClusterMap.values()) {
            if (elementSet.contains(element)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onMarkerClick(Marker marker) {
        if (mClickListener == null) {
            return;
        }
        Set<NTClusterElement> elementSet = mClusterMap.get(marker);
        // A leader with no members, or a marker not registered as a leader, reports null for both
        // the list and the rectangle.
        if (elementSet == null || elementSet.isEmpty()) {
            mClickListener.onClusterMarkerClick(null, null);
        } else {
            List<NTGeoLocation> geoList = new ArrayList<NTGeoLocation>();
            for (NTClusterElement element : elementSet) {
                geoList.add(element.getLocation());
            }
            // GeoUtils computes the box over every member location, and the member list passed on
            // is a copy.
            CenterSizeRect sizeRect = GeoUtils.getBoundingBox(geoList);
            mClickListener.onClusterMarkerClick(new ArrayList<NTClusterElement>(elementSet), sizeRect);
        }
    }

    @Override
    public void onMarkerDrag(Marker marker, float x, float y) {
        // Do nothing.
    }

    @Override
    public void onMarkerDragCancel(Marker marker) {
        // Do nothing.
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        // Do nothing.
    }

    @Override
    public void onMarkerDragStart(Marker marker) {
        // Do nothing.
    }

    public void removeCluster(Marker leader) {
        // Detaching the listener stops the removed leader from reporting clicks here.
        leader.setEventListener(null);
        mClusterMap.remove(leader);
    }

    public void removeElementFromExistCluster(Marker leader, NTClusterElement element) {
        if (mClusterMap.get(leader) == null) {
            return;
        }
        mClusterMap.get(leader).remove(element);
    }
}
