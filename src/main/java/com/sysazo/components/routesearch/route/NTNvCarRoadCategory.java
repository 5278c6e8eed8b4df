/*
 * Loads six native libraries in the listed order when the class is initialized, before its one
 * native method can run.
 */
package com.sysazo.components.routesearch.route;

public class NTNvCarRoadCategory {
    static {
        System.loadLibrary("RS6");
        System.loadLibrary("TIAccess");
        System.loadLibrary("sqlite3");
        System.loadLibrary("GuidanceEngine");
        System.loadLibrary("NvSearcher");
        System.loadLibrary("NvGuidanceEngine");
    }

    private static native int ndkGetCarRoadCategory(int type, int evaluate, boolean toDetail);

}
