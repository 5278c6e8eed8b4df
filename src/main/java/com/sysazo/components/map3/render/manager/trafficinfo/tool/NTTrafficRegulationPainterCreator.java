/*
 * Builds a NTTrafficRegulationPainterHolder for one zoom level, day/night mode and fit mode. The
 * public createPainterHolder picks the color parameters for the mode and reads the size row for
 * the zoom and for the next zoom from the default or fit table. It then scales every width and
 * offset by the screen density into a NTTrafficRegulationLineSizeParam. That size object and the
 * colors flow through the private builders, which make one stroke-painter list for ordinary roads
 * and one for express roads. The builders wrap both lists in a group and holder, then store the
 * offsets and their per-zoom variations on the holder.
 */
package com.sysazo.components.map3.render.manager.trafficinfo.tool;

import android.content.Context;

import com.sysazo.components.map3.location.stroke.StrokePainter;
import com.sysazo.components.map3.location.stroke.SolidStroke;
import com.sysazo.components.map3.location.stroke.StrokePainters;
import com.sysazo.components.map3.render.manager.trafficinfo.NTTrafficRegulationLineColor;
import com.sysazo.components.map3.render.manager.trafficinfo.NTTrafficRegulationLineColorParam;
import com.sysazo.components.map3.render.manager.trafficinfo.tool.NTTrafficRegulationZoomSpecLineStyle.NTTrafficRegulationLineDefaultSize;
import com.sysazo.components.map3.render.manager.trafficinfo.tool.NTTrafficRegulationZoomSpecLineStyle.NTTrafficRegulationLineFitSize;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;
import com.sysazo.components.map3.common.MapScaleUtils.DayNightMode;
import com.sysazo.components.map3.common.MapScaleUtils.FitMode;

import java.util.ArrayList;
import java.util.List;

public class NTTrafficRegulationPainterCreator {
    /**
     * Shared by every instance and built once when the class loads; the three-argument
     * createPainterHolder uses it.
     */
    private static final NTTrafficRegulationLineColor DEFAULT_LINE_COLOR = NTTrafficRegulationLineColor.createDefaultLineColor();
    /**
     * Android display density in pixels per dp, read once at construction. Every table width and
     * offset is multiplied by it: with density 2.0, a table width of 4.0 becomes 8.0.
     */
    private final float mDensity;

    public NTTrafficRegulationPainterCreator(Context context) {
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    private NTTrafficRegulationPainterHolder.NTTrafficRegulationPainterGroup createPainterGroup(
            NTTrafficRegulationLineColorParam colorParam, NTTrafficRegulationLineSizeParam regulationLineSize) {
        // Both lists use the same base and background colors, so ordinary and express strokes
        // differ only in width.
        List<INTNvGLStrokePainter> ordinary = createRegulationColorStyle(
                regulationLineSize.ordinaryInWidth, regulationLineSize.ordinaryOutWidth,
                colorParam.baseColor, colorParam.backgroundColor);
        List<INTNvGLStrokePainter> express = createRegulationColorStyle(
                regulationLineSize.expressInWidth, regulationLineSize.expressOutWidth,
                colorParam.baseColor, colorParam.backgroundColor);
        return new NTTrafficRegulationPainterHolder.NTTrafficRegulationPainterGroup(ordinary, express);
    }

    private NTTrafficRegulationPainterHolder createPainterHolder(
            NTTrafficRegulationLineColorParam colorParam, NTTrafficRegulationLineSizeParam regulationLineSize) {
        NTTrafficRegulationPainterHolder.NTTrafficRegulationPainterGroup group = createPainterGroup(colorParam, regulationLineSize);
        // The factory only wraps the group; the offsets are stored afterwards via setOffset.
        NTTrafficRegulationPainterHolder holder = NTTrafficRegulationPainterHolder.createPainterHolder(group);
        holder.setOffset(
                regulationLineSize.ordinaryOffset,
                regulationLineSize.ordinaryVariation,
                regulationLineSize.expressOffset,
                regulationLineSize.expressVariation);
        return holder;
    }

    private List<INTNvGLStrokePainter> createRegulationColorStyle(
            float inWidth,
            float outWidth,
            int baseColor,
            int backgroundColor) {
        // The outer background stroke is added before the inner base stroke, so the background
        // painter comes first in the returned list.
        List<StrokePainter> painterList = new ArrayList<>();
        // The test is >= 0, so a zero width still adds a stroke; only a negative width leaves a
        // stroke out.
        if (outWidth >= 0) {
            // 背景色で外側を縁取る
            StrokePainter outsideP = new SolidStroke(outWidth, backgroundColor);
            painterList.add(outsideP);
        }
        if (inWidth >= 0) {
            // 基本色で内側を塗る
            StrokePainter insideP = new SolidStroke(inWidth, baseColor);
            painterList.add(insideP);
        }
        // Converts the StrokePainter list into the INTNvGLStrokePainter list that the holder
        // stores.
        return StrokePainters.toPainters(painterList);
    }

    public NTTrafficRegulationPainterHolder createPainterHolder(int zoomLevel, DayNightMode dayNightMode, FitMode fitMode) {
        // Same as the four-argument form, using the shared DEFAULT_LINE_COLOR.
        return createPainterHolder(zoomLevel, dayNightMode, fitMode, DEFAULT_LINE_COLOR);
    }

    public NTTrafficRegulationPainterHolder createPainterHolder(
            int zoomLevel, DayNightMode dayNightMode, FitMode fitMode, NTTrafficRegulationLineColor regulationLineColor) {
        // The color set is chosen by day/night mode before any sizes are computed;
        // regulationLineColor must be non-null here.
        NTTrafficRegulationLineColorParam colorParam = regulationLineColor.getLineColorParam(dayNightMode);
        NTTrafficRegulationLineSizeParam regulationLineSize = new NTTrafficRegulationLineSizeParam();
        // Only FitMode.DEFAULT selects the default table; any other value, null included, takes
        // the fit branch.
        if (fitMode == FitMode.DEFAULT) {
            NTTrafficRegulationLineDefaultSize sizeSpec = NTTrafficRegulationLineDefaultSize.findSizeSpec(zoomLevel);
            // 次ズームとのオフセット差分に使用する
            NTTrafficRegulationLineDefaultSize nextSizeSpec = NTTrafficRegulationLineDefaultSize.findSizeSpec(zoomLevel + 1);
            // At the last zoom in the table, zoom+1 has no row, so the current row is reused and
            // both variations come out as 0.
            if (nextSizeSpec == NTTrafficRegulationLineDefaultSize.NONE) nextSizeSpec = sizeSpec;
            regulationLineSize.ordinaryInWidth = (sizeSpec.ordinaryInWidth) * mDensity;
            regulationLineSize.ordinaryOutWidth = (sizeSpec.ordinaryOutWidth) * mDensity;
            regulationLineSize.expressInWidth = (sizeSpec.expressInWidth) * mDensity;
            regulationLineSize.expressOutWidth = (sizeSpec.expressOutWidth) * mDensity;
            regulationLineSize.ordinaryOffset = sizeSpec.ordinaryOffset * mDensity;
            regulationLineSize.ordinaryVariation = (nextSizeSpec.ordinaryOffset - sizeSpec.ordinaryOffset) * mDensity;
            regulationLineSize.expressOffset = sizeSpec.expressOffset * mDensity;
            regulationLineSize.expressVariation = (nextSizeSpec.expressOffset - sizeSpec.expressOffset) * mDensity;
        } else {
            // Same steps as the default branch, reading the fit table instead.
            NTTrafficRegulationLineFitSize sizeSpec = NTTrafficRegulationLineFitSize.findSizeSpec(zoomLevel);
            // 次ズームとのオフセット差分に使用する
            NTTrafficRegulationLineFitSize nextSizeSpec = NTTrafficRegulationLineFitSize.findSizeSpec(zoomLevel + 1);
            // Same fallback as above, giving zero variation at the table's top zoom.
            if (nextSizeSpec == NTTrafficRegulationLineFitSize.NONE) nextSizeSpec = sizeSpec;
            regulationLineSize.ordinaryInWidth = (sizeSpec.ordinaryInWidth) * mDensity;
            regulationLineSize.ordinaryOutWidth = (sizeSpec.ordinaryOutWidth) * mDensity;
            regulationLineSize.expressInWidth = (sizeSpec.expressInWidth) * mDensity;
            regulationLineSize.expressOutWidth = (sizeSpec.expressOutWidth) * mDensity;
            regulationLineSize.ordinaryOffset = sizeSpec.ordinaryOffset * mDensity;
            regulationLineSize.ordinaryVariation = (nextSizeSpec.ordinaryOffset - sizeSpec.ordinaryOffset) * mDensity;
            regulationLineSize.expressOffset = sizeSpec.expressOffset * mDensity;
            regulationLineSize.expressVariation = (nextSizeSpec.expressOffset - sizeSpec.expressOffset) * mDensity;
        }

        // Hands the color parameters and scaled sizes to the private builder, which creates the
        // painters and sets the offsets.
        return createPainterHolder(colorParam, regulationLineSize);
    }

}
