/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.sysazo.components.positioning.mformat;

public class EmptyMFormat {
}
