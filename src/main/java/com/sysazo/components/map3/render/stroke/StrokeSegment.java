/*
 * Wraps a native multi-segment line: addLocations appends location lists to it, and render draws
 * it with the painter it is given. Indoor floors and null painters are skipped. render and destroy
 * lock on the segment, so it is not destroyed in the middle of a draw.
 */
package com.sysazo.components.map3.render.stroke;

import android.content.Context;

import com.sysazo.components.common.location.NTFloorData;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvMultiSegment;

import java.util.List;

import javax.microedition.khronos.opengles.GL11;

public class StrokeSegment {

    private Context context;
    private NTNvMultiSegment multiSegment;

    public StrokeSegment(Context context) {
        this.context = context;
        multiSegment = new NTNvMultiSegment();
    }

    public synchronized void destroy() {
        multiSegment.destroy();
    }

    /**
     * Each call hands the whole list to the native segment.
     */
    public void addLocations(List<NTGeoLocation> locations) {
        multiSegment.addLocationList(locations);
    }

    public synchronized void render(GL11 gl, NTNvCamera camera, NTFloorData floor, INTNvGLStrokePainter painter) {
        // Indoor floors draw nothing, matching how RouteOverlay treats them.
        if (floor.isIndoor()) {
            return;
        }

        if (painter == null) {
            return;
        }
        multiSegment.render(camera, painter);
    }
}
