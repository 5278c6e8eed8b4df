/*
 * Road category values for a car route: EMPTY and NONE.
 */
package com.sysazo.components.routesearch.route;

/**
 * 車ルートの道路種別です。
 */
public enum NTCarRoadCategory {
    EMPTY,
    NONE
}
