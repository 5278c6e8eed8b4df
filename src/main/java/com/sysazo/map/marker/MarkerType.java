/*
 * Gives each marker kind a fixed priority, from 40 for my location down to 10.
 */
package com.sysazo.map.marker;

public enum MarkerType {

    MY_LOCATION(40),
    SPOT_PIN(35),
    SPOT_POINT(34),
    DESTINATION(34),
    DEPARTURE(34),
    VIA(34),
    SIGNAL(33),
    ORBIS(33),
    MY_HOME(20),
    MY_SPOT(10),

    MAP_SPOT(10);

    /**
     * Several kinds share a value, such as 34 or 10.
     */
    public final int priority;

    MarkerType(int priority) {
        this.priority = priority;
    }

}
