/*
 * A concrete map-parts layout that stores the parts container through the base class and treats
 * refresh and scroll-status changes as no-ops.
 */
package com.sysazo.map.ui.mapparts.layout.map.parts;

import android.content.Context;
import android.util.AttributeSet;

import com.sysazo.map.ui.mapparts.MapPartsContainer;

public final class MapPartsDefaultLayout extends MapPartsLayout {

	public MapPartsDefaultLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setMapParts(MapPartsContainer container) {
		// Only stores the container in mapParts.
		super.setMapParts(container);
	}

    @Override
    public void refresh() {
        // Nothing do.
    }

	@Override
	public void setScrollStatus(boolean isScroll) {
		// Nothing do.
	}

}
