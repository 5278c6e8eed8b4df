/*
 * Means of travel, each with an integer code, plus a lookup from a code back to a mode.
 */
package com.sysazo.components.positioning2.location;

/**
 * 移動手段を定義します。
 */
public enum TransportMode {

    /**
     * 不明です。
     */
    UNKNOWN(0),

    /**
     * 車です。
     */
    CAR(1),

    /**
     * 徒歩です。
     */
    WALK(2),

    /**
     * 自転車です。
     */
    BICYCLE(3);

    public final int code;

    TransportMode(int code) {
        this.code = code;
    }

    /**
     * 移動手段のキーから{@link TransportMode}を取得します。
     *
     * @param code 移動手段のキー
     * @return {@link TransportMode}
     */
    public static TransportMode fromCode(int code) {
        // Any code not listed, such as -1 or 4, maps to UNKNOWN rather than null.
        for (TransportMode transportMode : values()) {
            if (transportMode.code == code) {
                return transportMode;
            }
        }
        return UNKNOWN;
    }
}
