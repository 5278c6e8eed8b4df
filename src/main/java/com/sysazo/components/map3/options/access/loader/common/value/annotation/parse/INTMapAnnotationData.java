/*
 * Common read interface over the three parsed annotation kinds, note, mark and decoration, so
 * callers can read position, priority, type and display flags without knowing which kind they
 * hold.
 */
package com.sysazo.components.map3.options.access.loader.common.value.annotation.parse;

public interface INTMapAnnotationData {

    // 表示種別(アイコン).
    static final String NOTE_TYPE_ICON = "icon";

    // 表示種別(テキスト).
    static final String NOTE_TYPE_TEXT = "text";

    public int getAngle();

    public String getAppearance();

    public int getHeight();

    public int getLat();

    public int getLon();

    public String getNodeId();

    public long getNtjCode();

    public int getPriority();

    public String getType();

    public boolean isHorizon();

    public boolean isTown();
}
