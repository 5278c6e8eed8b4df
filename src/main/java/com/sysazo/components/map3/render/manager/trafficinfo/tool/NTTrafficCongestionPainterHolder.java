/*
 * Holds the prebuilt congestion-line painters and drawing offsets for one zoom setting and hands
 * them out by data source, road grade and congestion level. It keeps two groups, chosen by
 * InfoSource VICS or PROBE. Each group holds eight painter lists, one for each pairing of ordinary
 * or express road with the four congestion levels. The offsets and the road-class list are stored
 * values returned unchanged by the getters. unload only notifies each painter, while dispose
 * destroys the painters with the GL context and empties the lists.
 */
package com.sysazo.components.map3.render.manager.trafficinfo.tool;

import com.sysazo.components.map3.common.MapScaleUtils.CongestionLevel;
import com.sysazo.components.map3.common.MapScaleUtils.InfoSource;
import com.sysazo.components.map3.common.MapScaleUtils.RoadClass;
import com.sysazo.components.map3.common.MapScaleUtils.RoadGrade;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;

import java.util.Iterator;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

public class NTTrafficCongestionPainterHolder {

    /**
     * Road classes from the display spec, stored and returned unchanged.
     */
    private List<RoadClass> mShowDetailRoadTypeList;

    private NTTrafficCongestionPainterGroup mVicsPainterGroup;
    private NTTrafficCongestionPainterGroup mProbePainterGroup;

    private float mOrdinaryOffset;
    private float mOrdinaryVariation;
    private float mExpressOffset;
    private float mExpressVariation;

    /**
     * Eight painter lists for one data source; the fine lists may be null when the display spec
     * hides that level.
     */
    static class NTTrafficCongestionPainterGroup {
        private List<INTNvGLStrokePainter> mSuperCongestionOrdinaryPainter;
        private List<INTNvGLStrokePainter> mCongestionOrdinaryPainter;
        private List<INTNvGLStrokePainter> mJamOrdinaryPainter;
        private List<INTNvGLStrokePainter> mFineOrdinaryPainter;
        private List<INTNvGLStrokePainter> mSuperCongestionExpressPainter;
        private List<INTNvGLStrokePainter> mCongestionExpressPainter;
        private List<INTNvGLStrokePainter> mJamExpressPainter;
        private List<INTNvGLStrokePainter> mFineExpressPainter;

        void setOrdinaryPainter(final List<INTNvGLStrokePainter> superCongestion,
                final List<INTNvGLStrokePainter> congestion,
                final List<INTNvGLStrokePainter> jam, final List<INTNvGLStrokePainter> fine) {
            mSuperCongestionOrdinaryPainter = superCongestion;
            mCongestionOrdinaryPainter = congestion;
            mJamOrdinaryPainter = jam;
            mFineOrdinaryPainter = fine;
        }

        void setExpressPainter(final List<INTNvGLStrokePainter> superCongestion,
                final List<INTNvGLStrokePainter> congestion,
                final List<INTNvGLStrokePainter> jam, final List<INTNvGLStrokePainter> fine) {
            mSuperCongestionExpressPainter = superCongestion;
            mCongestionExpressPainter = congestion;
            mJamExpressPainter = jam;
            mFineExpressPainter = fine;
        }

        /**
         * Destroys every painter in all eight lists and clears each list; null or empty lists are
         * skipped.
         */
        void destroy(final GL11 gl) {
            destoryPainterList(gl, mSuperCongestionOrdinaryPainter);
            destoryPainterList(gl, mCongestionOrdinaryPainter);
            destoryPainterList(gl, mJamOrdinaryPainter);
            destoryPainterList(gl, mFineOrdinaryPainter);
            destoryPainterList(gl, mSuperCongestionExpressPainter);
            destoryPainterList(gl, mCongestionExpressPainter);
            destoryPainterList(gl, mJamExpressPainter);
            destoryPainterList(gl, mFineExpressPainter);
        }

        /**
         * Calls onUnload on each painter and, unlike destroy, leaves the lists and their painters
         * in place.
         */
        void unload() {
            unloadPainter(mSuperCongestionOrdinaryPainter);
            unloadPainter(mCongestionOrdinaryPainter);
            unloadPainter(mJamOrdinaryPainter);
            unloadPainter(mFineOrdinaryPainter);
            unloadPainter(mSuperCongestionExpressPainter);
            unloadPainter(mCongestionExpressPainter);
            unloadPainter(mJamExpressPainter);
            unloadPainter(mFineExpressPainter);
        }

        private void destoryPainterList(final GL11 gl, final List<INTNvGLStrokePainter> painterList) {
            if (painterList == null || painterList.isEmpty()) {
                return;
            }

            final Iterator<INTNvGLStrokePainter> painterIte = painterList.iterator();
            while (painterIte.hasNext()) {
                final INTNvGLStrokePainter painter = painterIte.next();
                painter.destroy(gl);
            }
            // After clearing, getPainter returns an empty list for this slot rather than null.
            painterList.clear();
        }

        private void unloadPainter(final List<INTNvGLStrokePainter> painterList) {
            if (painterList == null || painterList.isEmpty()) {
                return;
            }

            final Iterator<INTNvGLStrokePainter> painterIte = painterList.iterator();
            while (painterIte.hasNext()) {
                final INTNvGLStrokePainter painter = painterIte.next();
                painter.onUnload();
            }
        }

        /**
         * Any grade other than ORDINARY, including null, is served from the express lists. A level
         * outside the four checked returns null, and so does a FINE slot that was never filled.
         */
        List<INTNvGLStrokePainter> getPainter(final RoadGrade grade, final CongestionLevel level) {
            if (grade == RoadGrade.ORDINARY) {
                if (level == CongestionLevel.SUPER_CONGESTION) {
                    return mSuperCongestionOrdinaryPainter;
                } else if (level == CongestionLevel.CONGESTION) {
                    return mCongestionOrdinaryPainter;
                } else if (level == CongestionLevel.JAM) {
                    return mJamOrdinaryPainter;
                } else if (level == CongestionLevel.FINE) {
                    return mFineOrdinaryPainter;
                }
            } else {
                if (level == CongestionLevel.SUPER_CONGESTION) {
                    return mSuperCongestionExpressPainter;
                } else if (level == CongestionLevel.CONGESTION) {
                    return mCongestionExpressPainter;
                } else if (level == CongestionLevel.JAM) {
                    return mJamExpressPainter;
                } else if (level == CongestionLevel.FINE) {
                    return mFineExpressPainter;
                }
            }
            return null;
        }
    }

    /**
     * Package-level factory used by the creator; the first group becomes the VICS group and the
     * second the probe group.
     */
    static NTTrafficCongestionPainterHolder createPainterHolder(final NTTrafficCongestionPainterGroup vicsGroup,
            final NTTrafficCongestionPainterGroup probeGroup) {
        return new NTTrafficCongestionPainterHolder(vicsGroup, probeGroup);
    }

    /**
     * Leaves both groups and the road-class list null and all offsets at zero.
     */
    public NTTrafficCongestionPainterHolder() {
    }

    NTTrafficCongestionPainterHolder(final NTTrafficCongestionPainterGroup vicsGroup,
            final NTTrafficCongestionPainterGroup probeGroup) {
        mVicsPainterGroup = vicsGroup;
        mProbePainterGroup = probeGroup;
    }

    public void setShowDetailRoadTypeList(List<RoadClass> detailRoadTypeList) {
        mShowDetailRoadTypeList = detailRoadTypeList;
    }

    /**
     * Stores the pixel offsets for ordinary and express lines and how much each changes towards
     * the next zoom level; the holder itself does not use them.
     */
    public void setOffset(final float ordinaryOffset, final float ordinaryVariation, final float expressOffset,
            final float expressVariation) {
        mOrdinaryOffset = ordinaryOffset;
        mOrdinaryVariation = ordinaryVariation;
        mExpressOffset = expressOffset;
        mExpressVariation = expressVariation;
    }

    /**
     * Picks the group for the source, returning null for any source other than VICS or PROBE, then
     * hands the grade and level lookup to that group.
     */
    public List<INTNvGLStrokePainter> getPainterList(final InfoSource source, final RoadGrade type,
            final CongestionLevel level) {
        NTTrafficCongestionPainterGroup painterGroup;
        if (source == InfoSource.VICS) {
            painterGroup = mVicsPainterGroup;
        } else if (source == InfoSource.PROBE) {
            painterGroup = mProbePainterGroup;
        } else {
            return null;
        }
        return painterGroup.getPainter(type, level);
    }

    public List<RoadClass> getDetailRoadTypeList() {
        return mShowDetailRoadTypeList;
    }

    public float getOrdinaryOffset() {
        return mOrdinaryOffset;
    }

    public float getOrdinaryVariation() {
        return mOrdinaryVariation;
    }

    public float getExpressOffset() {
        return mExpressOffset;
    }

    public float getExpressVariation() {
        return mExpressVariation;
    }

    /**
     * The null checks let this run on a holder built with the no-argument constructor.
     */
    public void unload() {
        if (mVicsPainterGroup != null) {
            mVicsPainterGroup.unload();
        }
        if (mProbePainterGroup != null) {
            mProbePainterGroup.unload();
        }
    }

    /**
     * Destroys the painters in both groups with the given GL context; later lookups get empty
     * lists for slots that held painters.
     */
    public void dispose(final GL11 gl) {
        if (mVicsPainterGroup != null) {
            mVicsPainterGroup.destroy(gl);
        }
        if (mProbePainterGroup != null) {
            mProbePainterGroup.destroy(gl);
        }
    }
}
