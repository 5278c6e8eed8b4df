/*
 * Lists the four map modes, from initialization through tracking to navigation.
 */
package com.sysazo.map.control2;

public enum MapMode {

	INIT_MAP,

	TRAKING_MAP,

	NAVIGATION,

	PAUSE_NAVIGATION
}
