/*
 * Immutable serializable pair of a link id and a link name; the constructor is private, so
 * instances come only from the of factory, which stores both values as given, null included.
 */
package com.sysazo.components.routesearch.search;

import java.io.Serializable;

/**
 * 路線リファレンス.
 */
public class RouteLinkRef implements Serializable {

    /** ルートリンクリファレンスID. */
    private final String linkId;

    /** ルートリンクリファレンス名. */
    private final String linkName;

    private RouteLinkRef(String linkId, String linkName) {
        this.linkId = linkId;
        this.linkName = linkName;
    }

    /**
     * インスタンスを作成する.
     * */
    public static RouteLinkRef of(String id, String name) {
        return new RouteLinkRef(id, name);
    }

    /**
     * リンクリファレンスIDを取得する.
     */
    public String getLinkId() {
        return linkId;
    }

    /**
     * リンクリファレンス名を取得する.
     */
    public String getLinkName() {
        return linkName;
    }
}
