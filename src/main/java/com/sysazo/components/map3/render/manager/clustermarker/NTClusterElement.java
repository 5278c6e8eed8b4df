/*
 * Wraps one map marker placed at a location as an element that can be clustered. The marker is set
 * up as fixed: it is not draggable or selectable, and it neither tilts nor rotates with the map.
 * Marker clicks go to the element click listener together with this element rather than the
 * marker; the cluster condition sets that listener while the element is registered with it. Drag
 * events are ignored. Visibility and a cluster priority, which starts at 0, are kept on the
 * element.
 */
package com.sysazo.components.map3.render.manager.clustermarker;

import android.content.Context;
import android.graphics.Bitmap;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.render.e.modellayer.Marker;

public class NTClusterElement implements Marker.MarkerEventListener {

    private Context mContext;
    private Marker mMarker;
    private int mClusterPriority;
    private boolean mIsVisible;

    private NTOnClusterElementClickListener mListener;

    public NTClusterElement(Context context, NTGeoLocation location) {
        mContext = context;
        mClusterPriority = 0;
        mIsVisible = true;
        initializeMarker(location);
    }

    private void initializeMarker(NTGeoLocation location) {
        mMarker = new Marker(mContext);
        mMarker.setLocation(location);
        mMarker.setDraggable(false);
        mMarker.setSelectable(false);
        mMarker.setTiltEnabled(false);
        mMarker.setRotateEnabled(false);
        // Registering this element makes its onMarkerClick the path by which clicks reach the
        // listener.
        mMarker.setEventListener(this);
    }

    public int getClusterPriority() {
        return mClusterPriority;
    }

    public NTGeoLocation getLocation() {
        return mMarker.getGeoLocation();
    }

    public Marker getMarker() {
        return mMarker;
    }

    public boolean isVisible() {
        return mIsVisible;
    }

    @Override
    public void onMarkerClick(Marker marker) {
        // With no listener the click is dropped; the condition clears the listener when the
        // element is removed from it.
        if (mListener == null) {
            return;
        }
        mListener.onClickCluster(this);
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

    public void setClusterPriority(int priority) {
        mClusterPriority = priority;
    }

    public void setMarkerBitmap(Bitmap bitmap) {
        mMarker.setIcon(bitmap);
    }

    /**
     * マーカーの表示位置の基準の設定.
     *
     * @param alignment 基準位置
     */
    public void setMarkerGravity(MapScaleUtils.Alignment alignment) {
        mMarker.setGravity(alignment);
    }

    public void setMarkerIconId(int iconId) {
        mMarker.setIconId(iconId);
    }

    void setOnClusterElementClickListener(NTOnClusterElementClickListener listener) {
        mListener = listener;
    }

    public void setVisible(boolean visible) {
        // The cached flag skips the marker call when nothing changes. It starts true, and the
        // marker is not touched at construction.
        if (mIsVisible == visible) {
            return;
        }

        mIsVisible = visible;
        mMarker.setVisible(mIsVisible);
    }

    interface NTOnClusterElementClickListener {
        void onClickCluster(NTClusterElement clusterElement);
    }
}
