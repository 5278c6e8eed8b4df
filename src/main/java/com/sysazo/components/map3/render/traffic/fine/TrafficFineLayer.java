/*
 * Draws fine-grained traffic segments as stroked lines, grouped by detailed road class. Callers
 * register segment maps, painter lists, width settings and the enabled road classes. On each frame
 * drawContent switches the camera to perspective and calls drawDetailRoadType once per road class
 * allowed by the current road grade filter. That method gathers the matching group from every
 * registered map into a scratch list, derives a line width from the fractional tile zoom, and
 * passes everything to drawSegments. Segment maps, painters and the grade filter are changed and
 * read under the layer's lock, but setWidths and setEnabledDetailRoadTypes write without it.
 */
package com.sysazo.components.map3.render.traffic.fine;

import android.content.Context;

import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.render.NvGLCamera;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.util.TouchState;
import com.sysazo.components.map3.render.layer.BaseLayer;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.microedition.khronos.opengles.GL11;

public class TrafficFineLayer extends BaseLayer {

    private Context mContext;

    private float mNormalWidthBase;

    private float mNormalWidthScale;

    private float mExpressWidthBase;

    private float mExpressWidthScale;

    private List<INTNvGLStrokePainter> mNormalPainterList;

    private List<INTNvGLStrokePainter> mExpressPainterList;

    private MapScaleUtils.RoadGrade mTrafficRoadType;

    /**
     * TrafficFineSegmentMap does not override equals, so this set detects a duplicate only when
     * the same instance is added twice.
     */
    private final Set<TrafficFineSegmentMap> mSegmentMapSet;

    /**
     * Starts empty, so no road class is drawn until setEnabledDetailRoadTypes is called.
     */
    private List<MapScaleUtils.RoadClass> mEnabledDetailRoadTypes;

    /**
     * Reused as scratch space on every draw call and emptied after drawing, so groups never carry
     * over from one road class or frame to the next.
     */
    private List<TrafficFineSegmentGroup> mDrawSegmentGroupList;

    public TrafficFineLayer(Context context, RenderDataSource dataSource) {
        super(dataSource);
        mContext = context;
        mNormalPainterList = new ArrayList<>();
        mExpressPainterList = new ArrayList<>();
        mEnabledDetailRoadTypes = new ArrayList<>();
        mSegmentMapSet = new HashSet<>();
        mDrawSegmentGroupList = new ArrayList<>();
    }

    @Override
    public void initialize() {
    }

    public void setWidths(float normalBase, float normalScale, float expressBase, float expressScale) {
        mNormalWidthBase = normalBase;
        mNormalWidthScale = normalScale;
        mExpressWidthBase = expressBase;
        mExpressWidthScale = expressScale;
    }

    public synchronized void setRoadType(MapScaleUtils.RoadGrade roadType) {
        mTrafficRoadType = roadType;
    }

    public synchronized void addSegmentMap(TrafficFineSegmentMap segmentMap) {
        if (segmentMap == null) {
            return;
        }
        mSegmentMapSet.add(segmentMap);
    }

    public void setEnabledDetailRoadTypes(List<MapScaleUtils.RoadClass> enabledDetailRoadTypes) {
        // Copies the argument, so later changes to the caller's list do not change the filter; a
        // null argument throws NullPointerException from the ArrayList constructor.
        mEnabledDetailRoadTypes = new ArrayList<>(enabledDetailRoadTypes);
    }

    public synchronized void drawDetailRoadType(NvGLCamera camera, MapScaleUtils.RoadClass detailRoadType) {
        // A disabled road class is skipped before any groups are collected, so the scratch list
        // stays empty.
        if (!mEnabledDetailRoadTypes.contains(detailRoadType)) {
            return;
        }

        // Groups are collected in HashSet iteration order, which is unspecified, so the draw order
        // across segment maps can vary.
        for (TrafficFineSegmentMap segmentMap : mSegmentMapSet) {
            TrafficFineSegmentGroup group = segmentMap.getGroup(detailRoadType);
            if (group != null) {
                mDrawSegmentGroupList.add(group);
            }
        }

        float tileZoom = camera.getTileZoomLevel();
        // The cast truncates, so a zoom of 14.75 gives integer 14 and fraction 0.75.
        int integerTileZoom = (int) tileZoom;
        float fractionTileZoom = tileZoom - integerTileZoom;

        List<INTNvGLStrokePainter> painterList;
        float widthBase;
        float widthScale;
        // Only EXPRESS uses the express painters and widths; MINOR, PREFECTURE, MAJOR_LOCAL and
        // NATIONAL all share the normal ones.
        if (detailRoadType == MapScaleUtils.RoadClass.EXPRESS) {
            painterList = mExpressPainterList;
            widthBase = mExpressWidthBase;
            widthScale = mExpressWidthScale;
        } else {
            painterList = mNormalPainterList;
            widthBase = mNormalWidthBase;
            widthScale = mNormalWidthScale;
        }

        // width grows with the fractional part of the tile zoom level
        float baseWidth = widthBase + (fractionTileZoom * widthScale);
        // With base 4, scale 2 and zoom 14.75, the width is 4 + 0.75 × 2 = 5.5. It drops back to
        // the base at each whole zoom level.
        drawSegments(camera, mDrawSegmentGroupList, painterList, baseWidth);
        // Must follow drawSegments; without it the next road class would redraw these groups with
        // its own painters.
        mDrawSegmentGroupList.clear();
    }

    /**
     * A null or empty list leaves the normal painters empty, which turns off drawing for every
     * non-express class.
     */
    public synchronized void setOrdinaryPainters(List<INTNvGLStrokePainter> painterList) {
        mNormalPainterList.clear();
        if (painterList == null || painterList.isEmpty()) {
            return;
        }
        mNormalPainterList.addAll(painterList);
    }

    @Override
    public void prepare(GL11 gl) {
    }

    @Override
    public void release() {
    }

    public synchronized void removeSegmentMap(TrafficFineSegmentMap segmentMap) {
        if (segmentMap == null) {
            return;
        }
        mSegmentMapSet.remove(segmentMap);
    }

    /**
     * Same rules as setOrdinaryPainters: null or empty leaves express roads undrawn.
     */
    public synchronized void setExpressPainters(List<INTNvGLStrokePainter> expressPainters) {
        mExpressPainterList.clear();
        if (expressPainters == null || expressPainters.isEmpty()) {
            return;
        }
        mExpressPainterList.addAll(expressPainters);
    }

    @Override
    protected synchronized void drawContent(GL11 gl, RenderDataSource renderDataSource) {
        NvGLCamera camera = renderDataSource.getRenderer();
        // Set before any road class is drawn, so every group renders with the perspective
        // projection.
        camera.setProjectionPerspective();

        // A null grade filter draws both the ordinary and the express classes.
        if (mTrafficRoadType == null || mTrafficRoadType == MapScaleUtils.RoadGrade.ORDINARY) {
            drawDetailRoadType(camera, MapScaleUtils.RoadClass.MINOR);
            drawDetailRoadType(camera, MapScaleUtils.RoadClass.PREFECTURE);
            drawDetailRoadType(camera, MapScaleUtils.RoadClass.MAJOR_LOCAL);
            drawDetailRoadType(camera, MapScaleUtils.RoadClass.NATIONAL);
        }

        if (mTrafficRoadType == null || mTrafficRoadType == MapScaleUtils.RoadGrade.EXPRESS) {
            drawDetailRoadType(camera, MapScaleUtils.RoadClass.EXPRESS);
        }
    }

    @Override
    protected boolean hitTestContent(TouchState touchState) {
        return false;
    }

    /**
     * Returns false without drawing when there are no painters or no groups; drawDetailRoadType
     * ignores the result.
     */
    private boolean drawSegments(NvGLCamera camera, List<TrafficFineSegmentGroup> segmentGroupList,
            List<INTNvGLStrokePainter> painterList, float width) {
        if (painterList == null
                || painterList.isEmpty()
                || segmentGroupList.isEmpty()) {
            return false;
        }

        // The painter loop is outside, so each painter strokes every group before the next painter
        // starts. A later painter, such as a fill after an outline, therefore lies over all
        // groups.
        for (INTNvGLStrokePainter painter : painterList) {
            for (TrafficFineSegmentGroup group : segmentGroupList) {
                if (group != null) {
                    group.render(camera, painter, width);
                }
            }
        }
        return true;
    }
}
