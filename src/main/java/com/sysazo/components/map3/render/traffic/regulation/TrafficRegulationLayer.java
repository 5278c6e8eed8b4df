/*
 * Draws traffic regulation segments as stroked lines, grouped by road grade (ordinary or express).
 * Callers register segment maps, painters and width settings. drawContent sets a perspective
 * projection and calls drawRoadType for each grade allowed by the filter. That method collects the
 * matching group from every map, derives a width from the fractional tile zoom and passes it to
 * drawSegments. Unlike the fine layer, there is no enabled-class filter, and the painter setters
 * need non-null lists.
 */
package com.sysazo.components.map3.render.traffic.regulation;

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

public class TrafficRegulationLayer extends BaseLayer {

    private Context mContext;

    private float mNormalWidthBase;

    private float mNormalWidthScale;

    private float mExpressWidthBase;

    private float mExpressWidthScale;

    private List<INTNvGLStrokePainter> mNormalPainterList;

    private List<INTNvGLStrokePainter> mExpressPainterList;

    /**
     * The grade filter; null means both grades are drawn.
     */
    private MapScaleUtils.RoadGrade roadType;

    /**
     * Duplicates are detected by instance, because TrafficRegulationSegmentMap does not override
     * equals.
     */
    private final Set<TrafficRegulationSegmentMap> segmentMaps;

    /**
     * Scratch list filled and emptied within each drawRoadType call.
     */
    private List<TrafficRegulationSegmentGroup> drawGroups;

    public TrafficRegulationLayer(Context context, RenderDataSource dataSource) {
        super(dataSource);
        mContext = context;
        segmentMaps = new HashSet<>();
        mNormalPainterList = new ArrayList<>();
        mExpressPainterList = new ArrayList<>();
        drawGroups = new ArrayList<>();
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
        this.roadType = roadType;
    }

    public synchronized void addSegmentMap(TrafficRegulationSegmentMap segmentMap) {
        if (segmentMap == null) {
            return;
        }
        this.segmentMaps.add(segmentMap);
    }

    /**
     * The roadType parameter shadows the filter field, and only the parameter is used here.
     */
    public synchronized void drawRoadType(NvGLCamera camera, MapScaleUtils.RoadGrade roadType) {
        for (TrafficRegulationSegmentMap segmentMap : this.segmentMaps) {
            TrafficRegulationSegmentGroup group = segmentMap.getGroup(roadType);
            if (group != null) {
                this.drawGroups.add(group);
            }
        }

        float tileZoom = camera.getTileZoomLevel();
        int integerTileZoom = (int) tileZoom;
        // For zoom 12.3, the integer part is 12 and the fraction about 0.3.
        float fractionTileZoom = tileZoom - integerTileZoom;

        List<INTNvGLStrokePainter> painterList;
        float widthBase;
        float widthScale;
        // ORDINARY, and any other non-express grade, uses the normal painters and widths.
        if (roadType == MapScaleUtils.RoadGrade.EXPRESS) {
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
        // With base 3, scale 1 and zoom 12.3, the width is about 3.3.
        drawSegments(camera, this.drawGroups, painterList, baseWidth);
        // Cleared after drawing, so the express pass does not redraw ordinary groups.
        this.drawGroups.clear();
    }

    public synchronized void setOrdinaryPainters(List<INTNvGLStrokePainter> ordinaryPainters) {
        mNormalPainterList.clear();
        // A null list throws NullPointerException from addAll after the old painters have been
        // cleared; an empty list turns off ordinary drawing.
        mNormalPainterList.addAll(ordinaryPainters);
    }

    @Override
    public void prepare(GL11 gl) {
    }

    @Override
    public void release() {
    }

    public synchronized void removeSegmentMap(TrafficRegulationSegmentMap segmentMap) {
        if (segmentMap == null) {
            return;
        }
        this.segmentMaps.remove(segmentMap);
    }

    public synchronized void setExpressPainters(List<INTNvGLStrokePainter> expressPainters) {
        mExpressPainterList.clear();
        // Same as setOrdinaryPainters, but for the express painters.
        mExpressPainterList.addAll(expressPainters);
    }

    @Override
    protected synchronized void drawContent(GL11 gl, RenderDataSource renderDataSource) {
        NvGLCamera camera = renderDataSource.getRenderer();
        camera.setProjectionPerspective();

        // A null filter draws ordinary roads first and express roads second, so express lines end
        // up on top.
        if (this.roadType == null || this.roadType == MapScaleUtils.RoadGrade.ORDINARY) {
            drawRoadType(camera, MapScaleUtils.RoadGrade.ORDINARY);
        }

        if (this.roadType == null || this.roadType == MapScaleUtils.RoadGrade.EXPRESS) {
            drawRoadType(camera, MapScaleUtils.RoadGrade.EXPRESS);
        }
    }

    @Override
    protected boolean hitTestContent(TouchState touchState) {
        return false;
    }

    private boolean drawSegments(NvGLCamera camera, List<TrafficRegulationSegmentGroup> segmentGroupList,
            List<INTNvGLStrokePainter> painterList, float width) {
        if (painterList == null
                || painterList.isEmpty()
                || segmentGroupList.isEmpty()) {
            return false;
        }

        // Each painter strokes all groups before the next painter starts, so later painters layer
        // over every group.
        for (INTNvGLStrokePainter painter : painterList) {
            for (TrafficRegulationSegmentGroup group : segmentGroupList) {
                if (group != null) {
                    group.render(camera, painter, width);
                }
            }
        }
        return true;
    }
}
