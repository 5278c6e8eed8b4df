/*
 * Ranks map requests by an integer level, from MIN at -100 up to FORCE at Integer.MAX_VALUE, which
 * RequestQueue always keeps at the front.
 */
package com.sysazo.components.map3.request;

public enum Priority {

    FORCE(Integer.MAX_VALUE),
    MAX(100),
    HIGH(10),
    NORMAL(0),
    LOW(-10),
    MIN(-100);

    public final int value;

    private Priority(int value) {
        this.value = value;
    }

    public int compareLevel(Priority right) {
        // Compares instead of subtracting, because FORCE minus MIN would overflow int.
        if (this.value == right.value) {
            return 0;
        } else if (this.value > right.value) {
            return 1;
        }
        return -1;
    }

}
