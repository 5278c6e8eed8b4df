/*
 * Holds the clustering settings and the registered elements: distance, on/off switch, image asset
 * and click listener. Adding or removing elements, changing the distance or toggling clustering
 * notifies the change listener through update, while setting the image asset or the click listener
 * does not. Adding an element makes this condition its click listener and removing it clears that.
 * As a result, a click on a single element reaches the click listener as a one-item list with no
 * bounding rectangle.
 */
package com.sysazo.components.map3.render.manager.clustermarker;

import com.sysazo.components.common.location.CenterSizeRect;
import com.sysazo.components.map3.render.manager.clustermarker.type.INTClusterMarkerImage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NTClusterMarkerCondition implements NTClusterElement.NTOnClusterElementClickListener {

    /**
     * Distance used from the start and whenever a negative distance is set.
     */
    private static final int DEFAULT_CLUSTER_DISTANCE = 100;

    private final List<NTClusterElement> mClusterElementList;
    private int mClusterDistance;
    private boolean mIsClusterEnable;
    private INTClusterMarkerImage mImageAsset;

    /**
     * Notified on every change to settings or elements; only package code sets it.
     */
    private NTOnClusterMarkerConditionChangeListener mChangeListener;
    private NTOnClusterMarkerClickListener mClickListener;

    public NTClusterMarkerCondition() {
        mClusterElementList = new ArrayList<NTClusterElement>();
        mClusterDistance = DEFAULT_CLUSTER_DISTANCE;
        mIsClusterEnable = true;
        mImageAsset = null;
    }

    private void update() {
        if (mChangeListener != null) {
            mChangeListener.onChangeStatus();
        }
    }

    public synchronized void addClusterElement(NTClusterElement element) {
        mClusterElementList.add(element);
        element.setOnClusterElementClickListener(this);
        update();
    }

    public List<NTClusterElement> getAllClusterElement() {
        // Returns a copy, so callers can iterate while elements are added or removed.
        return new ArrayList<NTClusterElement>(mClusterElementList);
    }

    public int getClusterDistance() {
        return mClusterDistance;
    }

    public INTClusterMarkerImage getClusterMarkerImageAsset() {
        return mImageAsset;
    }

    public NTOnClusterMarkerClickListener getOnClusterMarkerClickListener() {
        return mClickListener;
    }

    public boolean isClusterEnable() {
        return mIsClusterEnable;
    }

    @Override
    public void onClickCluster(NTClusterElement clusterElement) {
        if (mClickListener == null) {
            return;
        }
        List<NTClusterElement> clusteredElementList = Arrays.asList(clusterElement);
        // A single element passes no rectangle. A cluster leader click in NTClusterMarkerData
        // passes the members' bounding box instead.
        mClickListener.onClusterMarkerClick(clusteredElementList, null);
    }

    public synchronized void removeAllClusterElement() {
        for (NTClusterElement element : mClusterElementList) {
            element.setOnClusterElementClickListener(null);
        }
        mClusterElementList.clear();
        update();
    }

    public synchronized void removeClusterElement(NTClusterElement element) {
        mClusterElementList.remove(element);
        element.setOnClusterElementClickListener(null);
        update();
    }

    public void setClusterDistance(int distance) {
        // Only negatives fall back, so -5 becomes 100 and 0 stays 0.
        if (distance < 0) {
            distance = DEFAULT_CLUSTER_DISTANCE;
        }
        mClusterDistance = distance;
        update();
    }

    public void setClusterEnable(boolean isClusterEnable) {
        mIsClusterEnable = isClusterEnable;
        update();
    }

    public void setClusterMarkerImageAsset(INTClusterMarkerImage assets) {
        mImageAsset = assets;
    }

    public void setOnClusterMarkerClickListener(NTOnClusterMarkerClickListener listener) {
        mClickListener = listener;
    }

    void setOnClusterMarkerConditionChangeListener(NTOnClusterMarkerConditionChangeListener listener) {
        mChangeListener = listener;
    }

    interface NTOnClusterMarkerConditionChangeListener {
        void onChangeStatus();
    }

    public interface NTOnClusterMarkerClickListener {
        public void onClusterMarkerClick(List<NTClusterElement> clusteredElementList, CenterSizeRect sizeRect);
    }

}
