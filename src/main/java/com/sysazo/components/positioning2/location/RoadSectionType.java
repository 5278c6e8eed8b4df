/*
 * Link kinds, each with a distinct single-bit value, plus a lookup from a raw value back to a
 * kind.
 */
package com.sysazo.components.positioning2.location;

/**
 * リンクのタイプを定義します。
 */
public enum RoadSectionType {

    /**
     * リンク分析が不要の状態です。
     */
    NONE(0x0),

    /**
     * 通常のリンクです。
     */
    NORMAL(0x1),

    /**
     * 交差点に存在しています。
     */
    INTERSECTION(0x2),

    /**
     * SAPAに存在しています。
     */
    SAPA(0x4),

    /**
     * トンネルに存在しています。
     */
    TUNNEL(0x8),

    /**
     * 交差点で進行方向が鋭角に入っています。
     */
    NARROW_ANGLE(0x10);

    public final int value;

    RoadSectionType(int value) {
        this.value = value;
    }

    /**
     * 値から{@link RoadSectionType}を取得します。
     *
     * @param value リンクタイプの値
     * @return {@link RoadSectionType}
     */
    public static RoadSectionType fromValue(int value) {
        // Only whole values match, so a combined value such as 0x3, or any unlisted value, falls
        // back to NONE.
        for (RoadSectionType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return NONE;
    }

}
