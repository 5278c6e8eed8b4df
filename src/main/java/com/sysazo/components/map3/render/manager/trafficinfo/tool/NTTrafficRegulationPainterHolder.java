/*
 * Owns the stroke painters and offsets used to draw one zoom's regulation lines. A nested group
 * holds two painter lists, one for ordinary roads and one for express roads. getPainterList picks
 * a list by RoadGrade, and the four getters expose offsets that setOffset stores. unload calls
 * onUnload on every painter but keeps the lists. dispose destroys each painter with the GL context
 * and then clears the lists.
 */
package com.sysazo.components.map3.render.manager.trafficinfo.tool;

import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;
import com.sysazo.components.map3.common.MapScaleUtils.RoadGrade;

import java.util.List;

import javax.microedition.khronos.opengles.GL11;

public class NTTrafficRegulationPainterHolder {

    /**
     * Pairs the ordinary-road and express-road painter lists built by the creator.
     */
    static class NTTrafficRegulationPainterGroup {
        private List<INTNvGLStrokePainter> mOrdinaryPainter;
        private List<INTNvGLStrokePainter> mExpressPainter;

        /* package */NTTrafficRegulationPainterGroup(List<INTNvGLStrokePainter> ordinary, List<INTNvGLStrokePainter> express) {
            mOrdinaryPainter = ordinary;
            mExpressPainter = express;
        }

        /**
         * Destroys each painter and then clears the list, so a second destroy finds an empty list
         * and returns early without destroying any painter twice.
         */
        private void destroyPainterList(GL11 gl, List<INTNvGLStrokePainter> painterList) {
            if (painterList == null || painterList.isEmpty()) {
                return;
            }
            for (INTNvGLStrokePainter painter : painterList) {
                painter.destroy(gl);
            }
            painterList.clear();
        }

        /**
         * Unlike destroyPainterList, this keeps the list contents after calling onUnload.
         */
        private void unloadPainter(List<INTNvGLStrokePainter> painterList) {
            if (painterList == null || painterList.isEmpty()) {
                return;
            }

            for (INTNvGLStrokePainter painter : painterList) {
                painter.onUnload();
            }
        }

        /* package */ void destroy(GL11 gl) {
            destroyPainterList(gl, mOrdinaryPainter);
            destroyPainterList(gl, mExpressPainter);
        }

        /* package */ List<INTNvGLStrokePainter> getPainter(RoadGrade type) {
            // Any grade other than ORDINARY, null included, gets the express list.
            return type == RoadGrade.ORDINARY ? mOrdinaryPainter : mExpressPainter;
        }

        /* package */ void unload() {
            unloadPainter(mOrdinaryPainter);
            unloadPainter(mExpressPainter);
        }
    }

    /**
     * Null when the no-argument constructor is used. dispose and unload check for null, but
     * getPainterList does not.
     */
    private NTTrafficRegulationPainterGroup mPainterGroup;
    /**
     * The four offset fields hold density-scaled pixel values, with each variation being the next
     * zoom's offset minus this zoom's offset.
     */
    private float mOrdinaryOffset;
    private float mOrdinaryVariation;
    private float mExpressOffset;
    private float mExpressVariation;

    public NTTrafficRegulationPainterHolder() {
    }

    /* package */ NTTrafficRegulationPainterHolder(NTTrafficRegulationPainterGroup painterGroup) {
        mPainterGroup = painterGroup;
    }

    /* package */ static NTTrafficRegulationPainterHolder createPainterHolder(NTTrafficRegulationPainterGroup painterGroup) {
        return new NTTrafficRegulationPainterHolder(painterGroup);
    }

    /**
     * ペインターのデータを破棄し、すべての情報を失う.<br>
     *
     * @param gl OpenGL API
     */
    public void dispose(GL11 gl) {
        if (mPainterGroup != null) {
            mPainterGroup.destroy(gl);
        }
    }

    public float getExpressOffset() {
        return mExpressOffset;
    }

    public float getExpressVariation() {
        return mExpressVariation;
    }

    public float getOrdinaryOffset() {
        return mOrdinaryOffset;
    }

    public float getOrdinaryVariation() {
        return mOrdinaryVariation;
    }

    /**
     * 線種のペインターリストを取得する.<br>
     *
     * @return 線種リスト
     */
    public List<INTNvGLStrokePainter> getPainterList(RoadGrade RoadGrade) {
        // No null check here, so a holder made with the no-argument constructor throws
        // NullPointerException on this call.
        return mPainterGroup.getPainter(RoadGrade);
    }

    /**
     * Only stores the four values; the holder itself never applies them.
     */
    public void setOffset(float ordinaryOffset, float ordinaryVariation, float expressOffset, float expressVariation) {
        mOrdinaryOffset = ordinaryOffset;
        mOrdinaryVariation = ordinaryVariation;
        mExpressOffset = expressOffset;
        mExpressVariation = expressVariation;
    }

    /**
     * 各ペインターをアンロードする.<br>
     */
    public void unload() {
        if (mPainterGroup != null) {
            mPainterGroup.unload();
        }
    }

}
