/*
 * Builds and owns the stroke painters that draw one road regulation line style. createPainter
 * turns a style into a list of solid painters. onUnload forwards to each painter's onUnload and
 * keeps the list. dispose releases each painter with the given GL and drops the list, so
 * getPainterList returns null before createPainter and after dispose.
 */
package com.sysazo.components.map3.render.manager.roadregulation.tool;

import android.content.Context;

import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLStrokeSolidPainter;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

public class NTRoadRegulationPainterHolder {
    protected Context mContext;
    private List<INTNvGLStrokePainter> mPainterList;

    public NTRoadRegulationPainterHolder(Context context) {
        this.mContext = context;
    }

    /**
     * An outline painter is added only when outLineWidth is positive. It goes into the list before
     * the inner painter and is widened by the outline on both sides: inLineWidth 4 and
     * outLineWidth 1 give an outer width of 2*1+4 = 6, which leaves a 1-wide band on each side of
     * the inner line. With outLineWidth 0 the list holds the inner painter alone.
     */
    private List<INTNvGLStrokePainter> createPainterList(int inColor, int outColor, float inLineWidth, float outLineWidth) {
        List<INTNvGLStrokePainter> pentList = new ArrayList();
        if (outLineWidth > 0.0f) {
            pentList.add(new NTNvGLStrokeSolidPainter(outColor, (2.0f * outLineWidth) + inLineWidth, false));
        }
        pentList.add(new NTNvGLStrokeSolidPainter(inColor, inLineWidth, false));
        return pentList;
    }

    /**
     * Null and empty lists are skipped, so dispose does nothing before createPainter or when it is
     * called a second time.
     */
    private void destroyPainter(GL11 gl, List<INTNvGLStrokePainter> list) {
        if (list != null && !list.isEmpty()) {
            for (INTNvGLStrokePainter painter : list) {
                painter.destroy(gl);
            }
        }
    }

    private void unloadPainter(List<INTNvGLStrokePainter> list) {
        if (list != null && !list.isEmpty()) {
            for (INTNvGLStrokePainter painter : list) {
                painter.onUnload();
            }
        }
    }

    public void createPainter(NTRoadRegulationLineStyle style) {
        this.mPainterList = createPainterList(style.getInColor(), style.getOutColor(), style.getInLineWidth(), style.getOutLineWidth());
    }

    public void dispose(GL11 gl) {
        destroyPainter(gl, this.mPainterList);
        this.mPainterList = null;
    }

    public List<INTNvGLStrokePainter> getPainterList() {
        return this.mPainterList;
    }

    public void onUnload() {
        unloadPainter(this.mPainterList);
    }
}
