/*
 * Draws a route guide arrow with the given camera while visible, and unloads its outline and
 * stroke painters when the overlay asks.
 */
package com.sysazo.components.map3.render.routeguide;

import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLRouteGuideArrow;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLStrokeSolidPainter;

import javax.microedition.khronos.opengles.GL11;

public class RouteGuideLayer {
	private boolean visible;

	private NTNvGLRouteGuideArrow arrow;
	private NTNvGLStrokeSolidPainter outlinePainter;
	private NTNvGLStrokeSolidPainter strokePainter;

	interface RouteGuideCallback {
	}

	public void unloadPainters() {
		strokePainter.onUnload();
		outlinePainter.onUnload();
	}

	synchronized void draw(GL11 gl, NTNvCamera camera) {
		// Drawing does nothing unless visible is set.
		if (!visible) {
			return;
		}
		arrow.render(gl, camera);
	}
}
