/*
 * Builds the stroke painters for traffic-congestion lines at one zoom level, day/night mode and
 * fit mode. The public createPainterHolder gets colours for ordinary and express roads and display
 * flags for the zoom. It takes a default or fit size spec and scales every width, offset and dash
 * length by the screen density. It then builds two painter groups, one with solid inner strokes
 * and one with gradient inner strokes that use the dash intervals. The solid group becomes the
 * VICS group and the gradient group the probe group of the returned holder, which also receives
 * the offsets and the road-class list.
 */
package com.sysazo.components.map3.render.manager.trafficinfo.tool;

import android.content.Context;

import com.sysazo.components.map3.common.MapScaleUtils.DayNightMode;
import com.sysazo.components.map3.common.MapScaleUtils.FitMode;
import com.sysazo.components.map3.location.stroke.GradientStroke;
import com.sysazo.components.map3.location.stroke.SolidStroke;
import com.sysazo.components.map3.location.stroke.StrokePainter;
import com.sysazo.components.map3.location.stroke.StrokePainters;
import com.sysazo.components.map3.render.manager.trafficinfo.NTTrafficCongestionLineColor;
import com.sysazo.components.map3.render.manager.trafficinfo.NTTrafficCongestionLineColorParam;
import com.sysazo.components.map3.render.manager.trafficinfo.tool.NTTrafficCongestionPainterHolder.NTTrafficCongestionPainterGroup;
import com.sysazo.components.map3.render.manager.trafficinfo.tool.NTTrafficCongestionZoomSpecLineStyle.NTTrafficCongestionLineDefaultSize;
import com.sysazo.components.map3.render.manager.trafficinfo.tool.NTTrafficCongestionZoomSpecLineStyle.NTTrafficCongestionLineDispParam;
import com.sysazo.components.map3.render.manager.trafficinfo.tool.NTTrafficCongestionZoomSpecLineStyle.NTTrafficCongestionLineFitSize;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;

import java.util.ArrayList;
import java.util.List;

public class NTTrafficCongestionPainterCreator {

    /**
     * Colour set used by the three-argument createPainterHolder; it is built once and shared by
     * every instance of this class.
     */
    private static final NTTrafficCongestionLineColor DEFAULT_LINE_COLOR =
            NTTrafficCongestionLineColor.createDefaultLineColor();

    /**
     * Display density factor from the context's display metrics; every size-spec value is
     * multiplied by it, so a spec width of 4 on a density-2 screen becomes 8.
     */
    private final float mDensity;

    public NTTrafficCongestionPainterCreator(final Context context) {
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Builds the painters for one congestion level as an outer SolidStroke in outColor, added
     * first, and then an inner stroke in inColor. Each layer is added only when its width is zero
     * or more, so a negative width drops that layer. When isWiden is true the inner layer is a
     * GradientStroke given dashIntervals; otherwise it is a SolidStroke. Both layers are marked
     * dashed when isArrow is set.
     */
    private List<INTNvGLStrokePainter> createCongestionPainter(final float inWidth, final float outWidth,
            final int inColor, final int outColor, final boolean isArrow, final float[] dashIntervals, final boolean isWiden) {
        final List<StrokePainter> painterRoot = new ArrayList<>();
        if (isWiden) {
            if (0 <= outWidth) {
                final SolidStroke painterOut = new SolidStroke(outWidth, outColor, false);
                painterOut.setDashed(isArrow);
                painterRoot.add(painterOut);
            }
            if (0 <= inWidth) {
                final GradientStroke painterIn = new GradientStroke(inWidth, inColor, dashIntervals);
                painterIn.setDashed(isArrow);
                painterRoot.add(painterIn);
            }
        } else {
            if (0 <= outWidth) {
                final SolidStroke painterOut = new SolidStroke(outWidth, outColor, false);
                painterOut.setDashed(isArrow);
                painterRoot.add(painterOut);
            }
            if (0 <= inWidth) {
                final SolidStroke painterIn = new SolidStroke(inWidth, inColor, false);
                painterIn.setDashed(isArrow);
                painterRoot.add(painterIn);
            }
        }

        return StrokePainters.toPainters(painterRoot);
    }

    /**
     * Uses the same layering as createCongestionPainter but for the fine level. setDashed is never
     * called here, so the arrow flag has no effect. In the non-widen branch the solid strokes pass
     * true as the third SolidStroke argument, where the congestion painter passes false.
     */
    private List<INTNvGLStrokePainter> createFinePainter(final float inWidth, final float outWidth, final int inColor,
            final int outColor, final float[] dashIntervals, final boolean isWiden) {
        final List<StrokePainter> painterRoot = new ArrayList<>();
        if (isWiden) {
            if (0 <= outWidth) {
                final SolidStroke painterOut = new SolidStroke(outWidth, outColor, false);
                painterRoot.add(painterOut);
            }
            if (0 <= inWidth) {
                final GradientStroke painterIn = new GradientStroke(inWidth, inColor, dashIntervals);
                painterRoot.add(painterIn);
            }
        } else {
            if (0 <= outWidth) {
                final SolidStroke painterOut = new SolidStroke(outWidth, outColor, true);
                painterRoot.add(painterOut);
            }
            if (0 <= inWidth) {
                final SolidStroke painterIn = new SolidStroke(inWidth, inColor, true);
                painterRoot.add(painterIn);
            }
        }

        return StrokePainters.toPainters(painterRoot);
    }

    /**
     * Builds one group of painter lists. Ordinary roads use the ordinary widths and normalParam
     * colours, and express roads use the express widths and wiedeParam colours. Every outer stroke
     * takes normalParam.backgroundColor. isRepeat is passed through as isWiden, so it alone
     * decides between solid and gradient inner strokes.
     */
    private NTTrafficCongestionPainterGroup createPainterGroup(final NTTrafficCongestionLineColorParam normalParam,
            final NTTrafficCongestionLineColorParam wiedeParam, final NTTrafficCongestionLineSizeParam sizeParam,
            final NTTrafficCongestionLineDispParam dispParam, boolean isRepeat) {
        final List<INTNvGLStrokePainter> normalSuperCongestion = createCongestionPainter(
                sizeParam.ordinaryInWidth, sizeParam.ordinaryOutWidth,
                normalParam.superCongestionColor, normalParam.backgroundColor, dispParam.isArrow,
                sizeParam.dashIntervals, isRepeat);

        final List<INTNvGLStrokePainter> widenSuperCongestion = createCongestionPainter(
                sizeParam.expressInWidth, sizeParam.expressOutWidth,
                wiedeParam.superCongestionColor, normalParam.backgroundColor, dispParam.isArrow,
                sizeParam.dashIntervals, isRepeat);

        final List<INTNvGLStrokePainter> normalCongestion = createCongestionPainter(
                sizeParam.ordinaryInWidth, sizeParam.ordinaryOutWidth,
                normalParam.congestionColor, normalParam.backgroundColor, dispParam.isArrow,
                sizeParam.dashIntervals, isRepeat);

        final List<INTNvGLStrokePainter> widenCongestion = createCongestionPainter(
                sizeParam.expressInWidth, sizeParam.expressOutWidth,
                wiedeParam.congestionColor, normalParam.backgroundColor, dispParam.isArrow,
                sizeParam.dashIntervals, isRepeat);

        final List<INTNvGLStrokePainter> normalJam = createCongestionPainter(
                sizeParam.ordinaryInWidth, sizeParam.ordinaryOutWidth,
                normalParam.jamColor, normalParam.backgroundColor, dispParam.isArrow,
                sizeParam.dashIntervals, isRepeat);

        final List<INTNvGLStrokePainter> widenJam = createCongestionPainter(
                sizeParam.expressInWidth, sizeParam.expressOutWidth,
                wiedeParam.jamColor, normalParam.backgroundColor, dispParam.isArrow,
                sizeParam.dashIntervals, isRepeat);

        // The fine lists stay null unless the zoom's display spec enables them, and the holder
        // then returns null for the FINE level.
        List<INTNvGLStrokePainter> normalFine = null;
        List<INTNvGLStrokePainter> widenFine = null;

        if (dispParam.isShowFine) {
            normalFine = createFinePainter(
                    sizeParam.ordinaryInWidth, sizeParam.ordinaryOutWidth,
                    normalParam.fineColor, normalParam.backgroundColor,
                    sizeParam.dashIntervals, isRepeat);

            widenFine = createFinePainter(
                    sizeParam.expressInWidth, sizeParam.expressOutWidth,
                    wiedeParam.fineColor, normalParam.backgroundColor,
                    sizeParam.dashIntervals, isRepeat);
        }
        final NTTrafficCongestionPainterGroup result = new NTTrafficCongestionPainterGroup();
        result.setOrdinaryPainter(normalSuperCongestion, normalCongestion, normalJam, normalFine);
        result.setExpressPainter(widenSuperCongestion, widenCongestion, widenJam, widenFine);
        return result;
    }

    /**
     * Builds the solid group (isRepeat false) and the gradient group (isRepeat true) from the same
     * colours and sizes. They are passed as the VICS and probe groups respectively, and the
     * road-class list and the four offsets are copied onto the holder.
     */
    private NTTrafficCongestionPainterHolder createPainterHolder(final NTTrafficCongestionLineColorParam normalColor,
            final NTTrafficCongestionLineColorParam widenColor, final NTTrafficCongestionLineDispParam dispParam,
            final NTTrafficCongestionLineSizeParam sizeParam) {
        final NTTrafficCongestionPainterGroup solidGroup = createPainterGroup(
                normalColor, widenColor, sizeParam, dispParam, false);
        final NTTrafficCongestionPainterGroup repeatGroup = createPainterGroup(
                normalColor, widenColor, sizeParam, dispParam, true);
        final NTTrafficCongestionPainterHolder result = NTTrafficCongestionPainterHolder
                .createPainterHolder(solidGroup, repeatGroup);
        result.setShowDetailRoadTypeList(dispParam.detailRoadTypeList);
        result.setOffset(sizeParam.ordinaryOffset, sizeParam.ordinaryVariation, sizeParam.expressOffset,
                sizeParam.expressVariation);
        return result;
    }

    /**
     * Delegates with the shared default colour set.
     */
    public NTTrafficCongestionPainterHolder createPainterHolder(final int zoomLevel, final DayNightMode mode,
            final FitMode fit) {
        return createPainterHolder(zoomLevel, mode, fit, DEFAULT_LINE_COLOR);
    }

    /**
     * Resolves the colours for the mode and the display flags for the zoom. It fills a size param
     * from the default table when fit is DEFAULT and from the fit table for any other mode, then
     * delegates to the private builder.
     */
    public NTTrafficCongestionPainterHolder createPainterHolder(final int zoomLevel, final DayNightMode mode,
            final FitMode fit, final NTTrafficCongestionLineColor lineColor) {
        final NTTrafficCongestionLineColorParam normalColor = lineColor.getOrdinaryLineColorParam(mode);
        final NTTrafficCongestionLineColorParam widenColor = lineColor.getExpressLineColorParam(mode);
        final NTTrafficCongestionLineDispParam dispParam = NTTrafficCongestionLineDispParam.findParamSpec(zoomLevel);
        final NTTrafficCongestionLineSizeParam sizeParam = new NTTrafficCongestionLineSizeParam();

        float[] dashIntervals = null;
        if (fit == FitMode.DEFAULT) {
            final NTTrafficCongestionLineDefaultSize defaultLineSize =
                    NTTrafficCongestionLineDefaultSize.findSizeSpec(zoomLevel);
            final NTTrafficCongestionLineDefaultSize defaultLineNextSize =
                    NTTrafficCongestionLineDefaultSize.findSizeSpec(zoomLevel + 1);
            // When zoomLevel + 1 has no spec (NONE), the current spec is reused, so both
            // variations come out as zero instead of being computed from NONE.
            final NTTrafficCongestionLineDefaultSize fixDefaultLineNextSize =
                    defaultLineNextSize == NTTrafficCongestionLineDefaultSize.NONE ? defaultLineSize
                            : defaultLineNextSize;

            sizeParam.ordinaryInWidth = defaultLineSize.ordinaryInWidth * mDensity;
            sizeParam.ordinaryOutWidth = defaultLineSize.ordinaryOutWidth * mDensity;
            sizeParam.expressInWidth = defaultLineSize.expressInWidth * mDensity;
            sizeParam.expressOutWidth = defaultLineSize.expressOutWidth * mDensity;
            sizeParam.ordinaryOffset = defaultLineSize.ordinaryOffset * mDensity;
            // Variation is the change in offset from this zoom to the next, in pixels. For
            // example, spec offsets 3 and 5 with density 2 give an offset of 6 and a variation of
            // 4.
            sizeParam.ordinaryVariation = (fixDefaultLineNextSize.ordinaryOffset - defaultLineSize.ordinaryOffset)
                    * mDensity;
            sizeParam.expressOffset = defaultLineSize.expressOffset * mDensity;
            sizeParam.expressVariation = (fixDefaultLineNextSize.expressOffset - defaultLineSize.expressOffset)
                    * mDensity;
            // Two-element array holding the dash length and then the gap, both scaled by density;
            // only the gradient inner strokes receive it.
            dashIntervals = new float[] {defaultLineSize.dashLength * mDensity,
                defaultLineSize.dashInterval * mDensity};
        } else {
            final NTTrafficCongestionLineFitSize fitLineSize =
                    NTTrafficCongestionLineFitSize.findSizeSpec(zoomLevel);
            final NTTrafficCongestionLineFitSize fitLineNextSize =
                    NTTrafficCongestionLineFitSize.findSizeSpec(zoomLevel + 1);
            // Same fallback as in the default branch: a missing next-zoom spec gives zero
            // variation.
            final NTTrafficCongestionLineFitSize fixFitLineNextSize =
                    fitLineNextSize == NTTrafficCongestionLineFitSize.NONE ? fitLineSize : fitLineNextSize;

            sizeParam.ordinaryInWidth = fitLineSize.ordinaryInWidth * mDensity;
            sizeParam.ordinaryOutWidth = fitLineSize.ordinaryOutWidth * mDensity;
            sizeParam.expressInWidth = fitLineSize.expressInWidth * mDensity;
            sizeParam.expressOutWidth = fitLineSize.expressOutWidth * mDensity;
            sizeParam.ordinaryOffset = fitLineSize.ordinaryOffset * mDensity;
            sizeParam.ordinaryVariation = (fixFitLineNextSize.ordinaryOffset - fitLineSize.ordinaryOffset) * mDensity;
            sizeParam.expressOffset = fitLineSize.expressOffset * mDensity;
            sizeParam.expressVariation = (fixFitLineNextSize.expressOffset - fitLineSize.expressOffset) * mDensity;
            dashIntervals = new float[] {fitLineSize.dashLength * mDensity,
                fitLineSize.dashInterval * mDensity};
        }
        sizeParam.dashIntervals = dashIntervals;

        return createPainterHolder(normalColor, widenColor, dispParam, sizeParam);
    }
}
