/*
 * Holds a pair of strings, each set once through the constructor.
 */
package com.sysazo.components.map3.geo;

public class StringPair {

    private String first;
    private String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

}
