/*
 * Languages for guidance, each holding a fixed integer code that stays private.
 */
package com.sysazo.components.routesearch.guidance;

/**
 * 言語指定
 */
public enum Language {

    /** 日本語 */
    JA_JP(0x00),

    /** 英語 */
    EN_UK(0x0101);

    private final int code;

    Language(int code) {
        this.code = code;
    }
}
