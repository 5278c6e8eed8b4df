/*
 * Maps a grouped-marker count to a display scale through one shared instance, so larger groups are
 * drawn bigger, from 0.6 up to 1.0.
 */
package com.sysazo.map.controller;

import com.sysazo.components.map3.render.manager.common.type.marker.INTGroupingMarkerCountScaleSetting;

final class GroupingScaleSetting implements INTGroupingMarkerCountScaleSetting {
    public static final GroupingScaleSetting instance = new GroupingScaleSetting();

    GroupingScaleSetting() {
    }

    /**
     * Each band includes its lower bound: 999 gives 0.9 and 1000 gives 1.0, while counts below 10,
     * including zero and negatives, give 0.6.
     */
    public final float getScale(int i) {
        float scale;
        if (i >= 1000) {
            scale = 1.0f;
        } else if (1000 > i && 500 <= i) {
            scale = 0.9f;
        } else if (500 > i && 100 <= i) {
            scale = 0.8f;
        } else if (100 > i && 10 <= i) {
            scale = 0.7f;
        } else {
            scale = 0.6f;
        }
        return scale;
    }
}
