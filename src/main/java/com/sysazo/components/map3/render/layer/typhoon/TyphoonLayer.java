/*
 * A map layer that keeps typhoon overlays in a synchronized list and draws only those whose
 * forecast period matches the selected one, three days by default. Drawing takes two passes: the
 * main graphics of every matching typhoon first, then their overlays, so labels lie above all
 * typhoon shapes. Adding and clearing take the list lock; hit testing reports no hit.
 */
package com.sysazo.components.map3.render.layer.typhoon;

import android.content.Context;

import com.sysazo.components.map3.common.MapScaleUtils.ForecastRange;
import com.sysazo.components.map3.render.NvGLCamera;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.layer.BaseLayer;
import com.sysazo.components.map3.render.util.TouchState;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

public class TyphoonLayer extends BaseLayer {

    private Context context;
    private ForecastRange period;
    private List<TyphoonOverlay> typhoons;

    public TyphoonLayer(Context context, RenderDataSource dataSource) {
        super(dataSource);
        this.context = context;
        // A synchronized list makes single calls atomic, but iterating over it needs the list's
        // own monitor, as drawContent does.
        typhoons = Collections.synchronizedList(new LinkedList<>());
        period = ForecastRange.THREE_DAYS;
    }

    @Override
    public void initialize() {
        for (TyphoonOverlay current : typhoons) {
            current.release();
        }
    }

    /**
     * Changes only the filter used by drawContent, so the new period shows on the next draw.
     */
    public void setPeriod(ForecastRange period) {
        this.period = period;
    }

    public void addTyphoon(TyphoonOverlay overlay) {
        if (overlay == null) return;

        synchronized (typhoons) {
            typhoons.add(overlay);
        }
    }

    public void addTyphoons(List<TyphoonOverlay> list) {
        if (list == null) return;

        for (TyphoonOverlay current : list) {
            addTyphoon(current);
        }
    }

    /**
     * Hands the gl context to each overlay through initGl().
     */
    @Override
    public void prepare(GL11 gl) {
        for (TyphoonOverlay current : typhoons) {
            current.initGl(gl);
        }
    }

    @Override
    public void release() {
        for (TyphoonOverlay current : typhoons) {
            current.destroy();
        }
    }

    @Override
    protected void drawContent(GL11 gl, RenderDataSource dataSource) {
        NvGLCamera renderer = dataSource.getRenderer();

        // Holding the lock over both passes keeps the list unchanged between them, so the typhoons
        // and their overlays always match.
        synchronized (typhoons) {
            for (TyphoonOverlay current : typhoons) {
                if (!current.getPeriod().equals(period)) continue;

                current.renderTyphoon(gl, renderer);
            }

            for (TyphoonOverlay current : typhoons) {
                if (!current.getPeriod().equals(period)) continue;

                current.renderOverlays(gl, renderer);
            }
        }
    }

    @Override
    protected boolean hitTestContent(TouchState state) {
        return false;
    }

    /**
     * Only empties the list; release() destroys only the overlays still in it.
     */
    public void clearTyphoons() {
        synchronized (typhoons) {
            typhoons.clear();
        }
    }
}
