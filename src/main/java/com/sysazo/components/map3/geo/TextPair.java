/*
 * Holds two strings set in the constructor, with no accessors or other behavior.
 */
package com.sysazo.components.map3.geo;

public class TextPair {

    private String first;
    private String second;

    public TextPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

}
