/*
 * An interface with no members, passed to each map mode state.
 */
package com.sysazo.map.control2;

public interface MapControl {
}
