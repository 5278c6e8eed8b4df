/*
 * Stroke style that builds an opaque color painter, using a color array when one is given; dashed
 * may still change after construction.
 */
package com.sysazo.components.map3.location.stroke;

import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLStrokeColorPainter;

import java.util.Arrays;

public class GradientStroke extends StrokePainter {
	
	private final float[] colors;
	
	private final int color;
	
	private boolean dashed;
	
	public GradientStroke(float width, int color, float[] colors) {		
		super(width);
		// Forces the top byte to 0xff, so 0x00336699 becomes 0xff336699 and the stored color is
		// fully opaque.
		this.color = color | 0xff000000;
		this.colors = colors;
		this.dashed = false;
	}
	
	@Override
	INTNvGLStrokePainter createPainter() {
		// A null array or one with fewer than two entries falls back to the single-color painter.
		if (colors != null && colors.length > 1) {
			return new NTNvGLStrokeColorPainter(color, width, dashed, colors);
		} else {
			return new NTNvGLStrokeColorPainter(color, width, dashed, false);
		}
	}	
	
	public void setDashed(boolean dashed) {
		this.dashed = dashed;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof GradientStroke)) {
			return false;
		}
		GradientStroke stroke = (GradientStroke)obj;
		return (	width == stroke.width 
				&& color == stroke.color 
				&& Arrays.equals(colors, stroke.colors)
				&& dashed == stroke.dashed);
	}

	@Override
	public int hashCode() {
		return (int)width ^ color ^ Arrays.hashCode(colors) ^ Boolean.valueOf(dashed).hashCode(); 
	}
}
