package com.sysazo.components.positioning2.location;

/**
 * 測位種別クラスです.
 */
public enum PositioningMode {

    /** 未設定、なし. */
    NONE("0"),

    /** オンライン. */
    ONLINE("1"),

    /** オフライン. */
    OFFLINE("2");

    /** コード値. */
    public String code;

    /**
     * コンストラクタ.
     *
     * @param code 測位種別コード
     */
    PositioningMode(String code) {
        this.code = code;
    }
}
