/*
 * Binds native routines from the ntrgbconvert library: a table setup from preview size, working
 * size and a quality value, and a conversion of a YUV byte frame into RGB ints.
 */
package com.sysazo.components.common.internal.camera;

final class NTPreviewHandler {

    static {
        // Runs once when the class initializes; if the library cannot be loaded, the link error
        // propagates and class initialization fails.
        try {
            System.loadLibrary("ntrgbconvert");
        } catch(UnsatisfiedLinkError error) {
            throw error;
        }
    }

    private static final native void convertYUV2RGB(
            byte[] yuv_image,
            int[] rgb
    );

    private static final native void initTable(
            int previewWidth,
            int previewHeight,
            int workingWidth,
            int workingHeight,
            int imageQuality
    );

}
