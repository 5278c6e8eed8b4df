/*
 * Per-zoom lookup tables for drawing congestion lines. Two tables give sizes, one for fit mode and
 * one for default mode, and a third gives display parameters. Each enum constant ties one zoom
 * level from 8 to 21 to its row of values, plus a NONE row keyed at -1. Each static finder scans
 * its enum in declaration order and returns the constant whose zoomLevel matches. It returns NONE
 * when no row matches, so callers get zero sizes or a null list instead of a null constant. The
 * tables are independent: nothing here reads one table to fill another.
 */
package com.sysazo.components.map3.render.manager.trafficinfo.tool;

import com.sysazo.components.map3.common.MapScaleUtils.RoadClass;

import java.util.Arrays;
import java.util.List;

import static com.sysazo.components.map3.common.MapScaleUtils.RoadClass.EXPRESS;
import static com.sysazo.components.map3.common.MapScaleUtils.RoadClass.MAJOR_LOCAL;
import static com.sysazo.components.map3.common.MapScaleUtils.RoadClass.MINOR;
import static com.sysazo.components.map3.common.MapScaleUtils.RoadClass.NATIONAL;
import static com.sysazo.components.map3.common.MapScaleUtils.RoadClass.PREFECTURE;

/**
 * Serves only as a namespace for the three nested enums and has no state or methods of its own.
 */
public class NTTrafficCongestionZoomSpecLineStyle {

    /**
     * Fit-mode size table with nine columns per row, in the same order as the header above and the
     * constructor parameters. At zooms 8 to 11 the ordinary-road widths and offsets are all 0.0,
     * so only the express columns carry nonzero values there.
     */
    public enum NTTrafficCongestionLineFitSize {
        //              zoom,       一般道 内側幅               一般道 外側幅               高速 内側幅                 高速 外側幅                 一般道 オフセット幅 高速 オフセット幅  　破線サイズ　　　破線間隔サイズ
        NONE(           -1,         0.0f,                   0.0f,                       0.0f,                       0.0f,                       0.0f,               0.0f,               0.0f,           0.0f),
        ZOOM8(          8,          0.0f,                   0.0f,                       3.0f,                       5.0f,                       0.0f,               0.0f,               8.0f,           2.0f),
        ZOOM9(          9,          0.0f,                   0.0f,                       3.0f,                       5.0f,                       0.0f,               1.5f,               8.0f,           2.0f),
        ZOOM10(         10,         0.0f,                   0.0f,                       3.5f,                       5.0f,                       0.0f,               2.2f,               8.0f,           2.0f),
        ZOOM11(         11,         0.0f,                   0.0f,                       3.5f,                       5.0f,                       0.0f,               2.0f,               8.0f,           2.0f),
        ZOOM12(         12,         2.0f,                   4.0f,                       4.0f,                       6.0f,                       1.4f,               2.3f,               8.0f,           2.0f),
        ZOOM13(         13,         2.5f,                   4.0f,                       4.0f,                       6.0f,                       1.4f,               2.3f,               8.0f,           2.0f),
        ZOOM14(         14,         2.5f,                   3.8f,                       4.0f,                       6.0f,                       1.6f,               2.0f,               8.0f,           2.0f),
        ZOOM15(         15,         2.5f,                   4.5f,                       4.5f,                       7.0f,                       1.6f,               1.5f,               10.0f,          2.0f),
        ZOOM16(         16,         2.8f,                   5.5f,                       5.5f,                       7.0f,                       2.6f,               4.0f,               12.0f,          2.0f),
        ZOOM17(         17,         3.2f,                   5.5f,                       5.5f,                       7.0f,                       6.0f,               4.5f,               12.0f,          2.0f),
        ZOOM18(         18,         4.0f,                   5.5f,                       5.5f,                       7.0f,                       9.0f,               6.5f,               18.0f,          2.0f),
        ZOOM19(         19,         4.0f,                   5.5f,                       6.0f,                       7.5f,                       20.0f,              6.5f,               18.0f,          2.0f),
        ZOOM20(         20,         4.0f,                   5.5f,                       6.0f,                       7.5f,                       40.0f,              6.5f,               18.0f,          2.0f),
        ZOOM21(         21,         4.0f,                   5.5f,                       6.0f,                       7.5f,                       70.0f,              6.5f,               18.0f,          2.0f);

        /**
         * Key matched by findSizeSpec. Keys must stay unique, because the scan returns the first
         * match in declaration order.
         */
        public final int zoomLevel;
        public final float ordinaryInWidth;
        public final float ordinaryOutWidth;
        public final float expressInWidth;
        public final float expressOutWidth;
        /**
         * Grows steeply from zoom 17 upward (6.0, 9.0, 20.0, 40.0, 70.0), while expressOffset
         * levels off at 6.5 from zoom 18.
         */
        public final float ordinaryOffset;
        public final float expressOffset;
        /**
         * Dash length grows with zoom (8.0 up to 18.0), while dashInterval stays at 2.0 in every
         * row except NONE.
         */
        public final float dashLength;
        public final float dashInterval;

        NTTrafficCongestionLineFitSize(
                int zoom,
                float ordinaryInWidth,
                float ordinaryOutWidth,
                float expressInWidth,
                float expressOutWidth,
                float ordinaryOffset,
                float expressOffset,
                float dashLength,
                float dashInterval) {
            this.zoomLevel = zoom;
            this.ordinaryInWidth = ordinaryInWidth;
            this.ordinaryOutWidth = ordinaryOutWidth;
            this.expressInWidth = expressInWidth;
            this.expressOutWidth = expressOutWidth;
            this.ordinaryOffset = ordinaryOffset;
            this.expressOffset = expressOffset;
            this.dashLength = dashLength;
            this.dashInterval = dashInterval;
        }

        /* package */ static NTTrafficCongestionLineFitSize findSizeSpec(int zoom) {
            // values() returns a fresh array on each call, and the loop checks at most the 15
            // constants in declaration order. For example, zoom 15 returns ZOOM15 after ten
            // comparisons, while zoom 7 or 22 runs through every row and falls through.
            for (NTTrafficCongestionLineFitSize size : values()) {
                if (zoom == size.zoomLevel) {
                    return size;
                }
            }
            // Out-of-range zooms get the all-zero NONE row rather than null, so field reads on the
            // result never throw.
            return NONE;
        }
    }

    /**
     * Default-mode size table with the same columns as the fit table. Its offsets are mostly
     * larger at the middle zooms: at zoom 10, expressOffset is 3.5 here against 2.2 in the fit
     * table, and at zoom 14, ordinaryOffset is 3.0 against 1.6.
     */
    public enum NTTrafficCongestionLineDefaultSize {
        //              zoom,       一般道 内側幅               一般道 外側幅               高速 内側幅                 高速 外側幅                 一般道 オフセット幅 高速 オフセット幅  破線サイズ　　　 破線間隔サイズ
        NONE(           -1,         0.0f,                   0.0f,                       0.0f,                       0.0f,                       0.0f,               0.0f,               0.0f,           0.0f),
        ZOOM8(          8,          0.0f,                   0.0f,                       3.0f,                       5.0f,                       0.0f,               0.0f,               8.0f,           2.0f),
        ZOOM9(          9,          0.0f,                   0.0f,                       3.0f,                       5.0f,                       0.0f,               2.5f,               8.0f,           2.0f),
        ZOOM10(         10,         0.0f,                   0.0f,                       3.5f,                       5.0f,                       0.0f,               3.5f,               8.0f,           2.0f),
        ZOOM11(         11,         0.0f,                   0.0f,                       3.5f,                       5.0f,                       0.0f,               4.0f,               8.0f,           2.0f),
        ZOOM12(         12,         2.0f,                   4.0f,                       4.0f,                       6.0f,                       2.0f,               4.5f,               8.0f,           2.0f),
        ZOOM13(         13,         2.5f,                   4.0f,                       4.0f,                       6.0f,                       2.0f,               5.0f,               8.0f,           2.0f),
        ZOOM14(         14,         2.5f,                   3.8f,                       4.0f,                       6.0f,                       3.0f,               6.0f,               8.0f,           2.0f),
        ZOOM15(         15,         2.8f,                   4.8f,                       5.0f,                       7.0f,                       4.5f,               6.5f,               10.0f,          2.0f),
        ZOOM16(         16,         3.2f,                   5.5f,                       5.5f,                       7.0f,                       4.5f,               6.5f,               12.0f,          2.0f),
        ZOOM17(         17,         4.0f,                   5.5f,                       5.5f,                       7.0f,                       6.0f,               6.5f,               12.0f,          2.0f),
        ZOOM18(         18,         4.0f,                   5.5f,                       6.0f,                       7.5f,                       9.0f,               6.5f,               18.0f,          2.0f),
        ZOOM19(         19,         4.0f,                   5.5f,                       6.0f,                       7.5f,                       20.0f,              6.5f,               18.0f,          2.0f),
        ZOOM20(         20,         4.0f,                   5.5f,                       6.0f,                       7.5f,                       40.0f,              6.5f,               18.0f,          2.0f),
        ZOOM21(         21,         4.0f,                   5.5f,                       6.0f,                       7.5f,                       70.0f,              6.5f,               18.0f,          2.0f);

        /**
         * Lookup key for findSizeSpec. The first constant in declaration order wins if two rows
         * share a key.
         */
        public final int zoomLevel;
        public final float ordinaryInWidth;
        public final float ordinaryOutWidth;
        public final float expressInWidth;
        public final float expressOutWidth;
        /**
         * Rises from 2.0 at zoom 12 to 70.0 at zoom 21, with the same values as the fit table from
         * zoom 17 upward.
         */
        public final float ordinaryOffset;
        public final float expressOffset;
        public final float dashLength;
        public final float dashInterval;

        NTTrafficCongestionLineDefaultSize(
                int zoom,
                float ordinaryInWidth,
                float ordinaryOutWidth,
                float expressInWidth,
                float expressOutWidth,
                float ordinaryOffset,
                float expressOffset,
                float dashLength,
                float dashInterval) {
            this.zoomLevel = zoom;
            this.ordinaryInWidth = ordinaryInWidth;
            this.ordinaryOutWidth = ordinaryOutWidth;
            this.expressInWidth = expressInWidth;
            this.expressOutWidth = expressOutWidth;
            this.ordinaryOffset = ordinaryOffset;
            this.expressOffset = expressOffset;
            this.dashLength = dashLength;
            this.dashInterval = dashInterval;
        }

        /* package */ static NTTrafficCongestionLineDefaultSize findSizeSpec(int zoom) {
            // Same linear scan as the fit table's finder. For example, zoom 12 returns ZOOM12, and
            // any zoom outside 8 to 21 other than -1 reaches the NONE return below.
            for (NTTrafficCongestionLineDefaultSize size : values()) {
                if (zoom == size.zoomLevel) {
                    return size;
                }
            }
            // Returning NONE keeps the result non-null for any int input.
            return NONE;
        }
    }

    /**
     * Display-parameter table mapping each zoom to the road classes drawn in detail, an arrow flag
     * and isShowFine. The detail lists grow with zoom: EXPRESS alone at 8 to 11, then NATIONAL and
     * MAJOR_LOCAL added at 12, PREFECTURE at 13, and MINOR from 14 up.
     */
    public enum NTTrafficCongestionLineDispParam {
        //               ズーム      詳細表示する道路種別  矢印表示     isShowFine

        NONE(           -1,         null,               false,      false),
        /**
         * Arrays.asList gives a fixed-size list backed by its array, so add or remove on
         * detailRoadTypeList throws UnsupportedOperationException, while set is allowed.
         */
        ZOOM8(          8,          Arrays.asList(EXPRESS),                                         false, false),
        ZOOM9(          9,          Arrays.asList(EXPRESS),                                         false, false),
        ZOOM10(         10,         Arrays.asList(EXPRESS),                                         false, true),
        ZOOM11(         11,         Arrays.asList(EXPRESS),                                         false, true),
        ZOOM12(         12,         Arrays.asList(EXPRESS, NATIONAL, MAJOR_LOCAL),                  false, true),
        ZOOM13(         13,         Arrays.asList(EXPRESS, NATIONAL, MAJOR_LOCAL, PREFECTURE),      false, true),
        ZOOM14(         14,         Arrays.asList(EXPRESS, NATIONAL, MAJOR_LOCAL, PREFECTURE, MINOR),      true, true),
        ZOOM15(         15,         Arrays.asList(EXPRESS, NATIONAL, MAJOR_LOCAL, PREFECTURE, MINOR),      true, true),
        ZOOM16(         16,         Arrays.asList(EXPRESS, NATIONAL, MAJOR_LOCAL, PREFECTURE, MINOR),      true, true),
        ZOOM17(         17,         Arrays.asList(EXPRESS, NATIONAL, MAJOR_LOCAL, PREFECTURE, MINOR),      true, true),
        ZOOM18(         18,         Arrays.asList(EXPRESS, NATIONAL, MAJOR_LOCAL, PREFECTURE, MINOR),      true, true),
        ZOOM19(         19,         Arrays.asList(EXPRESS, NATIONAL, MAJOR_LOCAL, PREFECTURE, MINOR),      true, true),
        ZOOM20(         20,         Arrays.asList(EXPRESS, NATIONAL, MAJOR_LOCAL, PREFECTURE, MINOR),      true, true),
        ZOOM21(         21,         Arrays.asList(EXPRESS, NATIONAL, MAJOR_LOCAL, PREFECTURE, MINOR),      true, true);

        /**
         * Key matched by findParamSpec, unique per row.
         */
        public final int zoomLevel;
        /**
         * Not final, unlike the other fields. Since each enum constant is a single shared
         * instance, reassigning this field changes the value seen by every user of that constant.
         */
        public List<RoadClass> detailRoadTypeList;
        /**
         * Becomes true from zoom 14 upward, the same zoom where MINOR joins the detail list.
         */
        public final boolean isArrow;
        /**
         * False at zooms 8 and 9 and true from zoom 10 upward.
         */
        public final boolean isShowFine;

        NTTrafficCongestionLineDispParam(
                int zoom,
                List<RoadClass> detailRoadTypeList,
                boolean isArrow,
                boolean isShowFine) {
            this.detailRoadTypeList = detailRoadTypeList;
            this.zoomLevel = zoom;
            this.isArrow = isArrow;
            this.isShowFine = isShowFine;
        }

        /* package */ static NTTrafficCongestionLineDispParam findParamSpec(int zoom) {
            // Linear scan in declaration order. For example, zoom 13 returns ZOOM13, whose list
            // has four road classes, and an unmatched zoom falls to NONE with its null list.
            for (NTTrafficCongestionLineDispParam size : values()) {
                if (zoom == size.zoomLevel) {
                    return size;
                }
            }
            return NONE;
        }
    }
}
