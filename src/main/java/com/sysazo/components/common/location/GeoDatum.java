/*
 * Maps two geodetic datums to the integer codes 0 and 1.
 */
package com.sysazo.components.common.location;

public enum GeoDatum {

    WGS84(0),
    TOKYO(1);

    private final int code;

    GeoDatum(final int code) {
        this.code = code;
    }

    /**
     * Any code other than 0 or 1 returns null, so callers must check the result.
     */
    public static GeoDatum fromCode(final int code) {
        GeoDatum datum = null;

        switch (code) {
            case 0:
                datum = WGS84;
                break;
            case 1:
                datum = TOKYO;
                break;
        }

        return datum;
    }
}
