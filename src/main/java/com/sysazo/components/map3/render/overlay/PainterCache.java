/*
 * Keeps one stroke painter per integer density, built lazily by the subclass's createPainter and
 * reused on later lookups. onUnload forwards to each cached painter, while destroyAll destroys
 * them with the GL context and empties the cache so the next getPainter builds fresh ones.
 */
package com.sysazo.components.map3.render.overlay;

import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL11;

public abstract class PainterCache {

    private HashMap<Integer, INTNvGLStrokePainter> painters;

    public PainterCache() {
        painters = new HashMap<Integer, INTNvGLStrokePainter>();
    }

    protected abstract INTNvGLStrokePainter createPainter(int density);

    /**
     * A null from createPainter is not stored, so the next getPainter for that density tries to
     * create one again.
     */
    private INTNvGLStrokePainter cachePainter(int density) {
        INTNvGLStrokePainter cachePainter = createPainter(density);
        if (cachePainter == null) {
            return null;
        }
        painters.put(density, cachePainter);
        return cachePainter;
    }

    public INTNvGLStrokePainter getPainter(int density) {
        if (painters.get(density) != null) {
            return painters.get(density);
        }
        return cachePainter(density);
    }

    public void onUnload() {
        for (Map.Entry<Integer, INTNvGLStrokePainter> entry : painters.entrySet()) {
            entry.getValue().onUnload();
        }
    }

    public void destroyAll(GL11 gl) {
        for (Map.Entry<Integer, INTNvGLStrokePainter> entry : painters.entrySet()) {
            entry.getValue().destroy(gl);
        }
        // Clearing after destroying keeps getPainter from handing out destroyed painters.
        painters.clear();
    }
}
