/*
 * Holds a list of map spots decoded from JSON.
 */
package com.sysazo.components.map3.render.mapIcon;

import java.util.List;

/**
 * NTMapSpotのリスト。
 * JSONをデコードするためのもの
 */
public class NTMapSpotList {
    /**
     * The JSON key whose array is decoded into items.
     */
    public static final String JSON_KEY = "items";

    private List<NTMapSpot> items;

    public List<NTMapSpot> getItems() {
        return items;
    }

    public void setItems(List<NTMapSpot> items) {
        this.items = items;
    }

}
