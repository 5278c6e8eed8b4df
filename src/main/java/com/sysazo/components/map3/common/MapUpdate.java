/*
 * Lists the kinds of map update, each carrying a fixed int code from 0 (NONE) to 3 (REFRESH).
 */
package com.sysazo.components.map3.common;

public class MapUpdate {

    public enum UpdateType {

        NONE(0),
        INVALIDATE(1),
        UPDATE(2),
        REFRESH(3);

        public final int value;

        UpdateType(int value) {
            this.value = value;
        }
    }
}
