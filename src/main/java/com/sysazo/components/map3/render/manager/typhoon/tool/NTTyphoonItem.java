/*
 * Collects typhoon overlays in one list so they can be released together; getTyphoonList returns
 * that live list, not a copy.
 */
package com.sysazo.components.map3.render.manager.typhoon.tool;

import com.sysazo.components.map3.render.layer.typhoon.TyphoonOverlay;

import java.util.LinkedList;
import java.util.List;

public class NTTyphoonItem {

    private List<TyphoonOverlay> mTyphoonList = new LinkedList<>();

    public void addTyphoon(TyphoonOverlay overlay) {
        mTyphoonList.add(overlay);
    }

    public void addTyphoonList(List<TyphoonOverlay> overlayList) {
        mTyphoonList.addAll(overlayList);
    }

    public List<TyphoonOverlay> getTyphoonList() {
        return mTyphoonList;
    }

    /**
     * Destroys each overlay in insertion order, then clears the list so a second destroy call
     * finds nothing to release.
     */
    public void destroy() {
        for (TyphoonOverlay overlay : mTyphoonList) {
            overlay.destroy();
        }
        mTyphoonList.clear();
    }

}
