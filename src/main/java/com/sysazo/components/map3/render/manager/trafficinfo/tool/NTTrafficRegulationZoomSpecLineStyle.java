/*
 * Holds two fixed tables of line widths and offsets for traffic regulation lines, with one row per
 * integer zoom level from 8 to 21 and separate columns for ordinary roads and expressways. Code in
 * the same package passes an int zoom to findSizeSpec on either enum and reads the public final
 * fields of the row it gets back. Any zoom without a row yields NONE, whose sizes are all zero.
 * The Default and Fit tables are identical at zoom 8 and 19 to 21, but Fit has a smaller
 * expressway offset from zoom 9 to 17 and narrower widths at some levels from 15 to 18.
 */
package com.sysazo.components.map3.render.manager.trafficinfo.tool;

/**
 * 各ズームごとのライン設定
 */
public class NTTrafficRegulationZoomSpecLineStyle {

    /**
     * Default-size table: each constant binds one zoom level to six sizes in constructor order:
     * ordinary in and out width, express in and out width, ordinary offset, express offset.
     */
    public enum NTTrafficRegulationLineDefaultSize {
        /**
         * Fallback row with zoomLevel -1, returned by findSizeSpec for any zoom outside 8 to 21,
         * so callers always get zeros rather than null.
         */
        NONE(-1, 0f, 0f, 0f, 0f, 0f, 0f),
        /**
         * Ordinary widths and offsets stay zero from zoom 8 to 11, so only expressway values are
         * non-zero until zoom 12.
         */
        ZOOM8(8, 0f, 0f, 3f, 5f, 0f, 0f),
        ZOOM9(9, 0f, 0f, 3f, 5f, 0f, 2.5f),
        ZOOM10(10, 0f, 0f, 3.5f, 5f, 0f, 3.5f),
        ZOOM11(11, 0f, 0f, 3.5f, 5f, 0f, 4f),
        ZOOM12(12, 2f, 4f, 4f, 6f, 2.0f, 4.5f),
        ZOOM13(13, 2.5f, 4f, 4f, 6f, 2.0f, 5f),
        ZOOM14(14, 2.5f, 3.8f, 4f, 6f, 3f, 6f),
        ZOOM15(15, 2.8f, 4.8f, 5f, 7f, 4.5f, 6.5f),
        ZOOM16(16, 3.2f, 5.5f, 5.5f, 7f, 4.5f, 6.5f),
        ZOOM17(17, 4f, 5.5f, 5.5f, 7f, 6f, 6.5f),
        ZOOM18(18, 4f, 5.5f, 6f, 7.5f, 9.0f, 6.5f),
        ZOOM19(19, 4f, 5.5f, 6f, 7.5f, 20.0f, 6.5f),
        ZOOM20(20, 4f, 5.5f, 6f, 7.5f, 40.0f, 6.5f),
        ZOOM21(21, 4f, 5.5f, 6f, 7.5f, 70.0f, 6.5f);

        public final int zoomLevel;
        public final float ordinaryInWidth;
        public final float ordinaryOutWidth;
        public final float expressInWidth;
        public final float expressOutWidth;
        public final float ordinaryOffset;
        public final float expressOffset;

        NTTrafficRegulationLineDefaultSize(final int zoomLevel,
                                           final float ordinaryInWidth, final float ordinaryOutWidth,
                                           final float expressInWidth, final float expressOutWidth,
                                           final float ordinaryOffset, final float expressOffset) {
            this.zoomLevel = zoomLevel;
            this.ordinaryInWidth = ordinaryInWidth;
            this.ordinaryOutWidth = ordinaryOutWidth;
            this.expressInWidth = expressInWidth;
            this.expressOutWidth = expressOutWidth;
            this.ordinaryOffset = ordinaryOffset;
            this.expressOffset = expressOffset;
        }

        /**
         * Linear scan over values() in declaration order that returns the first row whose
         * zoomLevel equals the argument exactly. For example, 15 gives ZOOM15 with ordinaryOffset
         * 4.5, while 7 or 22 falls through to NONE.
         */
        static NTTrafficRegulationLineDefaultSize findSizeSpec(final int zoomLevel) {
            for (NTTrafficRegulationLineDefaultSize sizeSpec : NTTrafficRegulationLineDefaultSize.values()) {
                if (zoomLevel == sizeSpec.zoomLevel) {
                    return sizeSpec;
                }
            }
            return NONE;
        }
    }

    /**
     * Fit-size table with the same columns and levels; at zoom 15 it gives ordinaryOffset 1.6 and
     * expressOffset 1.5 instead of 4.5 and 6.5.
     */
    public enum NTTrafficRegulationLineFitSize {
        NONE(-1, 0f, 0f, 0f, 0f, 0f, 0f),
        ZOOM8(8, 0f, 0f, 3f, 5f, 0f, 0f),
        ZOOM9(9, 0f, 0f, 3f, 5f, 0f, 1.5f),
        ZOOM10(10, 0f, 0f, 3.5f, 5f, 0f, 2.2f),
        ZOOM11(11, 0f, 0f, 3.5f, 5f, 0f, 2.0f),
        ZOOM12(12, 2f, 4f, 4f, 6f, 1.4f, 2.3f),
        ZOOM13(13, 2.5f, 4f, 4f, 6f, 1.4f, 2.3f),
        ZOOM14(14, 2.5f, 3.8f, 4f, 6f, 1.6f, 2.0f),
        ZOOM15(15, 2.5f, 4.5f, 4.5f, 7f, 1.6f, 1.5f),
        ZOOM16(16, 2.8f, 5.5f, 5.5f, 7f, 2.6f, 4.0f),
        ZOOM17(17, 3.2f, 5.5f, 5.5f, 7f, 6.0f, 4.5f),
        ZOOM18(18, 4f, 5.5f, 5.5f, 7f, 9.0f, 6.5f),
        ZOOM19(19, 4f, 5.5f, 6f, 7.5f, 20.0f, 6.5f),
        ZOOM20(20, 4f, 5.5f, 6f, 7.5f, 40.0f, 6.5f),
        ZOOM21(21, 4f, 5.5f, 6f, 7.5f, 70.0f, 6.5f);

        public final int zoomLevel;
        public final float ordinaryInWidth;
        public final float ordinaryOutWidth;
        public final float expressInWidth;
        public final float expressOutWidth;
        public final float ordinaryOffset;
        public final float expressOffset;

        NTTrafficRegulationLineFitSize(final int zoomLevel,
                                       final float ordinaryInWidth, final float ordinaryOutWidth,
                                       final float expressInWidth, final float expressOutWidth,
                                       final float ordinaryOffset, final float expressOffset) {
            this.zoomLevel = zoomLevel;
            this.ordinaryInWidth = ordinaryInWidth;
            this.ordinaryOutWidth = ordinaryOutWidth;
            this.expressInWidth = expressInWidth;
            this.expressOutWidth = expressOutWidth;
            this.ordinaryOffset = ordinaryOffset;
            this.expressOffset = expressOffset;
        }

        /**
         * Same exact-match scan as the default table's lookup, over this enum's own rows, with
         * NONE as the fallback.
         */
        static NTTrafficRegulationLineFitSize findSizeSpec(final int zoomLevel) {
            for (NTTrafficRegulationLineFitSize sizeSpec : NTTrafficRegulationLineFitSize.values()) {
                if (zoomLevel == sizeSpec.zoomLevel) {
                    return sizeSpec;
                }
            }
            return NONE;
        }
    }
}
