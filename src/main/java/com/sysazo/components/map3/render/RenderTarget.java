/*
 * Declares an empty interface with no members, used only as a type.
 */
package com.sysazo.components.map3.render;

public interface RenderTarget {
}
