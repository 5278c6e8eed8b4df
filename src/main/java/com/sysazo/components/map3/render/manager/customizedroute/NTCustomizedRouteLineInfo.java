package com.sysazo.components.map3.render.manager.customizedroute;

import com.sysazo.components.map3.location.stroke.StrokePainter;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class NTCustomizedRouteLineInfo {

    private List<StrokePainter> mStrokeStyleList;

    public NTCustomizedRouteLineInfo(StrokePainter strokePainter) {
        // Wraps the single painter in a one-element list.
        this(Arrays.asList(strokePainter));
    }

    public NTCustomizedRouteLineInfo(List<StrokePainter> styleList) {
        // Copying means later edits to the caller's list do not change this style.
        mStrokeStyleList = new LinkedList<>(styleList);
    }

    /**
     * Returns the internal list, so edits through it change this style.
     */
    public List<StrokePainter> getStrokeStyleList() {
        return mStrokeStyleList;
    }
}
