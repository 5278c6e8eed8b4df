/*
 * Declares an AMS loader whose protected constructor allocates an empty buffer and never sets a
 * native handle.
 */
package com.sysazo.components.common.internal.access;

/**
 * AMSローダクラス
 */
public class NTNvAmsLoader extends NTNvLoader {

    private native long create(long accessorHandle, String amsDir, int resType);

    protected NTNvAmsLoader() {
        super(0);
    }
}
