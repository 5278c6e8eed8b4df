/*
 * Holds one set of map icon data: a list of spots, raw image bytes and raw icon bytes, each null
 * until set.
 */
package com.sysazo.components.map3.render.mapIcon;

import java.util.List;

/**
 * マップアイコンとして利用されるデータ.
 */
public class MapIconData {

    private List<MapIcon> spots = null;

    /**
     * Every setter overwrites this, so it keeps the key passed with whichever value was set last.
     */
    private String key;

    private byte[] imageData = null;
    private byte[] iconData = null;

    public List<MapIcon> getSpots() {
        return spots;
    }

    public void setSpots(List<MapIcon> spots, String key) {
        this.spots = spots;
        this.key = key;
    }

    public void setImageData(byte[] imageData, String key) {
        this.imageData = imageData;
        this.key = key;
    }

    public void setIconData(byte[] iconData, String key) {
        this.iconData = iconData;
        this.key = key;
    }

    public byte[] getImageData() {
        return imageData;
    }

    public byte[] getIconData() {
        return iconData;
    }

    /**
     * True only while none of the three values has been set to a non-null value.
     */
    public boolean isEmpty() {
        return spots == null && imageData ==null && iconData == null;
    }
}
