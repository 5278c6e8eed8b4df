/*
 * Created only within this package; the constructor stores neither its context nor its index.
 */
package com.sysazo.components.routesearch.route;

/**
 * ルートの高速道路IC情報を保持するクラス.
 */
public class NTNvHighwayEntrance {

    NTNvHighwayEntrance(long context, int index) {
    }
}
