/*
 * Converts stroke styles into GL painters by calling each one's createPainter. toPainter can
 * return null, while toPainters skips null results, so its list may be shorter than the input.
 */
package com.sysazo.components.map3.location.stroke;

import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;

import java.util.ArrayList;
import java.util.List;

public class StrokePainters {

	public static INTNvGLStrokePainter toPainter(StrokePainter stroke) {
		return stroke.createPainter();
	}
	
	public static List<INTNvGLStrokePainter> toPainters(List<StrokePainter> strokes) {
		final List<INTNvGLStrokePainter> out = new ArrayList<INTNvGLStrokePainter>();
		for (StrokePainter stroke : strokes) {
			final INTNvGLStrokePainter painter = stroke.createPainter();
			if (painter != null) {
				out.add(painter);
			}
		}
		return out;
	}
}
