/*
 * Abstract RelativeLayout base for map-parts layouts: it holds the parts container, an orientation
 * and a layout type set by callers, and leaves refresh and scroll-status handling to each
 * subclass.
 */
package com.sysazo.map.ui.mapparts.layout.map.parts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.sysazo.map.controller.MapPartsController;
import com.sysazo.map.ui.mapparts.MapPartsContainer;

public abstract class MapPartsLayout extends RelativeLayout {

	/**
	 * Holds the container most recently given to setMapParts.
	 */
	protected MapPartsContainer mapParts;

	protected boolean scrolling = false;

	/**
	 * A plain stored value: getOrientation returns whatever setOrientation last stored, or 0
	 * before any call.
	 */
	protected int orientation;
	protected MapPartsController.MapLayout mapPartsType;

	public MapPartsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMapParts(MapPartsContainer container) {
		mapParts = container;
	}

	public abstract void setScrollStatus(boolean isScroll);

	public MapPartsController.MapLayout getMapPartsType() {
		return mapPartsType;
	}

	public int getOrientation() {
		return orientation;
	}

	public void setMapPartsType(MapPartsController.MapLayout mapPartsType) {
		this.mapPartsType = mapPartsType;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

    public abstract void refresh();
}
