/*
 * Transport modes coded as single-bit flags, with ALL covering the low eight bits.
 */
package com.sysazo.components.routesearch.search;

/**
 * 移動手段.
 */
public enum TransportType {

    /** クルマ. */
    CAR(0x01),

    /** 徒歩. */
    WALK(0x02),

    /** 自転車. */
    BICYCLE(0x04),

    /** 公共交通機関. */
    PUBLIC_TRANSPORT(0x80),

    /** 全て. */
    ALL(0xFF);

    private final int code;

    private TransportType(int code) {
        this.code = code;
    }

    public static TransportType fromCode(int code) {
        for (TransportType type : values()) {
            if (code == type.getCode()) {
                return type;
            }
        }
        // Only exact codes match, so a combined mask such as 0x03 or an unknown code falls back to
        // CAR.
        return CAR;
    }

    public int getCode() {
        return code;
    }
}
