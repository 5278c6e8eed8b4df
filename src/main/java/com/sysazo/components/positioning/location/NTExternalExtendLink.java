package com.sysazo.components.positioning.location;

/**
 * 外部リンク延長情報クラスです。
 */
public class NTExternalExtendLink {
}
