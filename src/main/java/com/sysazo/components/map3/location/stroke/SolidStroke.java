/*
 * Stroke style whose solid flag chooses between a solid painter and a non-gradient color painter;
 * both receive the opaque color, the width and the current dashed flag.
 */
package com.sysazo.components.map3.location.stroke;

import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLStrokeColorPainter;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLStrokeSolidPainter;

public class SolidStroke extends StrokePainter {

	private final boolean solid;

	private final int color;

	private boolean dashed;

	public SolidStroke(float width, int color) {
		// Defaults solid to true, so strokes made with two arguments use NTNvGLStrokeSolidPainter.
		this(width, color, true);
	}

	public SolidStroke(float width, int color, boolean solid) {
		super(width);
		this.color = color | 0xff000000;
		this.solid = solid;
		this.dashed = false;
	}

	@Override
	INTNvGLStrokePainter createPainter() {
		if (solid) {
			return new NTNvGLStrokeSolidPainter(color, width, isDashed());
		} else {
			return new NTNvGLStrokeColorPainter(color, width, this.dashed, false);
		}
	}

	public void setDashed(boolean dashed){
		this.dashed = dashed;
	}

	public boolean isDashed() {
		return dashed;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof SolidStroke)) {
			return false;
		}
		SolidStroke stroke = (SolidStroke)obj;
		return (width == stroke.width &&
				color == stroke.color &&
				solid == stroke.solid &&
				dashed == stroke.dashed);
	}

	@Override
	public int hashCode() {
		// dashed takes part in equals and in this hash, so calling setDashed on a stroke already
		// used as a hash key changes its hash.
		return (int)width ^ color ^ (solid ? 1 : 0) ^ (dashed ? 1 : 0);
	}
}
