/*
 * Holds at most one pending spot-lettering task and turns it into lettering objects on request.
 * addRendererTask fills the single slot only when it is empty; createMapSpotLetteringTask then
 * renders every view-sourced label of each styled spot into a bitmap per route mode, packages the
 * results with the request id and the task's mesh, and empties the slot so the next task can be
 * added. A single Canvas and a reused FrameLayout are shared by all bitmap renders.
 */
package com.sysazo.components.map3.render.manager.mapspot.tool;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringLabelStyle;
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringStyleInfo;
import com.sysazo.components.map3.render.manager.mapspot.data.NTMapSpotData;
import com.sysazo.components.map3.render.manager.mapspot.type.NTMapSpotLetteringObject;
import com.sysazo.components.map3.render.manager.mapspot.type.NTMapSpotLetteringObjectsData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * MapSpotのレンダリングを行う。
 */
public class NTMapSpotLetteringRenderer {

    private FrameLayout mFrameLayout;
    private Canvas mCanvas;

    private NTMapSpotLetteringRendererTask mRendererTask = null;

    public NTMapSpotLetteringRenderer() {
        mCanvas = new Canvas();
    }

    /**
     * Measures the view inside the reused FrameLayout and draws it into a new ARGB_8888 bitmap of
     * the measured size; returns null for a null view or when either measured dimension is zero.
     */
    private Bitmap createViewBitmap(final View view) {
        if (view == null) {
            return null;
        }

        // The container is rebuilt whenever the view belongs to a different Context than the one
        // it was created with.
        if (mFrameLayout == null || mFrameLayout.getContext() != view.getContext()) {
            mFrameLayout = new FrameLayout(view.getContext());
        }

        mFrameLayout.addView(view);
        mFrameLayout.measure(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        Bitmap result = null;
        if (mFrameLayout.getMeasuredWidth() > 0 && mFrameLayout.getMeasuredHeight() > 0) {
            result = Bitmap.createBitmap(mFrameLayout.getMeasuredWidth(), mFrameLayout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            mCanvas.setBitmap(result);
            mFrameLayout.layout(0, 0, mFrameLayout.getMeasuredWidth(), mFrameLayout.getMeasuredHeight());
            mFrameLayout.draw(mCanvas);
        }
        // Removing the view leaves the container empty for the next call and frees the view to be
        // attached to another parent.
        mFrameLayout.removeView(view);

        return result;
    }

    /**
     * Returns false and keeps the existing task while one is pending; only
     * createMapSpotLetteringTask frees the slot.
     */
    public synchronized boolean addRendererTask(final NTMapSpotLetteringRendererTask rendererTask) {
        if (mRendererTask != null) {
            return false;
        }

        mRendererTask = rendererTask;
        return true;
    }

    /**
     * Returns null when no task is pending. The style map is keyed by spot objects built when the
     * task was constructed, while getMapSpotList rebuilds them on every call, so a lookup hit
     * depends on NTMapSpotData equality; spots without a style are skipped.
     */
    public synchronized NTMapSpotLetteringObjectsData createMapSpotLetteringTask(final long requestId) {
        if (mRendererTask == null) {
            return null;
        }

        List<NTMapSpotLetteringObject> mapSpotLetteringObjectList = new ArrayList<>(mRendererTask.getMapSpotList().size());
        for (NTMapSpotData mapSpot : mRendererTask.getMapSpotList()) {
            NTMapSpotLetteringStyleInfo styleInfo = mRendererTask.getStyleInfoMap().get(mapSpot);
            if (styleInfo == null) {
                continue;
            }

            Map<MapScaleUtils.RouteMode, Bitmap> viewBitmapMap = new HashMap<>();
            for (MapScaleUtils.RouteMode mode : MapScaleUtils.RouteMode.values()) {
                NTMapSpotLetteringLabelStyle labelStyle = styleInfo.getLabelStyle(mode);
                if (labelStyle == null || labelStyle.getLabelSource() != NTMapSpotLetteringLabelStyle.LabelSource.VIEW) {
                    continue;
                }

                Bitmap bitmap = createViewBitmap(labelStyle.getIconView());
                // A null bitmap is stored too when the view is null or measured to zero size, so a
                // present key does not guarantee a bitmap.
                viewBitmapMap.put(mode, bitmap);
            }

            NTMapSpotLetteringObject mapSpotLetteringObject = new NTMapSpotLetteringObject(mapSpot, styleInfo, viewBitmapMap);
            mapSpotLetteringObjectList.add(mapSpotLetteringObject);
        }
        NTMapSpotLetteringObjectsData mapSpotLetteringData = new NTMapSpotLetteringObjectsData(requestId, mRendererTask.getMesh(), mapSpotLetteringObjectList);
        // Clearing the slot is what lets addRendererTask accept the next task.
        mRendererTask = null;
        return mapSpotLetteringData;
    }

    public boolean hasRendererTask() {
        return (mRendererTask != null);
    }

    /**
     * True only when a task is pending and its mesh equals the given one; TextUtils.equals also
     * treats two nulls as equal.
     */
    public synchronized boolean isWaitingRendererTask(final String mesh) {
        return mRendererTask != null && TextUtils.equals(mRendererTask.getMesh(), mesh);
    }

}
