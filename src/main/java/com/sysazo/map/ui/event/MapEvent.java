/*
 * Events the map UI passes to the dialog controller; only the GPS-disabled case exists.
 */
package com.sysazo.map.ui.event;

public enum MapEvent {
    /**
     * ＧＰＳが無効なとき
     */
    GPS_INVALIDITY
}
