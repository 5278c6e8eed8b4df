/*
 * Configures a native route segment for one regulation record with a Manhattan reduction of three
 * times the display density (6 at density 2.0), plus the same tolerance and reduction zoom that
 * LocationSegment uses.
 */
package com.sysazo.components.map3.render.e.stroke;

import android.content.Context;

import com.sysazo.components.map3.render.manager.definedregulation.NTDefinedRegulationData;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvLocationSegment;

public class RegulationSegment extends NTNvLocationSegment {

    private final NTDefinedRegulationData regulationData;

    public RegulationSegment(Context context, NTDefinedRegulationData regulationData) {
        setManhattanReduction(context.getResources().getDisplayMetrics().density * 3);
        setTolerance(1800);
        setReductZoomLevel(13f);

        this.regulationData = regulationData;
    }
}
