package com.sysazo.components.routesearch.search;

class NTNvCarAttribute {

    private long mHandle = 0;

    public NTNvCarAttribute() {
        mHandle = ndkNvCarAttributeCreate();
    }

    public void release() {
        if (0 != mHandle) {
            ndkNvCarAttributeDestroy(mHandle);
        }
        mHandle = 0;
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            super.finalize();
        } finally {
            release();
        }
    }

    /** 車高を設定します.
     * @param height 車高
     * @return {@code true} 成功 */
     private native boolean ndkNvCarAttributeSetHeight(long handle, int height);

    /** 車高を取得します.
     * @return 車高 */
    private native int ndkNvCarAttributeGetHeight(long handle);

    /** 車幅を設定します.
     * @param width 車幅
     * @return {@code true} 成功 */
    private native boolean ndkNvCarAttributeSetWidth(long handle, int width);

    /** 車幅を取得します.
     * @return 車幅 */
    private native int ndkNvCarAttributeGetWidth(long handle);

    /** 車長を設定します.
     * @param length 車長
     * @return {@code true} 成功 */
    private native boolean ndkNvCarAttributeSetLength(long handle, int length);

    /** 車長を取得します.
     * @return 車長 */
    private native int ndkNvCarAttributeGetLength(long handle);

    /** 車重を設定します.
     * @param weight 車重
     * @return {@code true} 成功 */
    private native boolean ndkNvCarAttributeSetWeight(long handle, int weight);

    /** 車重を取得します.
     * @return 車重 */
    private native int ndkNvCarAttributeGetWeight(long handle);

    /** 最大積載量を設定します.
     * @param maxLoad 最大積載量
     * @return {@code true} 成功 */
    private native boolean ndkNvCarAttributeSetMaxLoad(long handle, int maxLoad);

    /** 最大積載量を取得します.
     * @return 最大積載量 */
    private native int ndkNvCarAttributeGetMaxLoad(long handle);

    /** 車種を設定します.
     * @param carType 車種
     * @return {@code true} 成功 */
    private native boolean ndkNvCarAttributeSetCarType(long handle, int carType);

    /** 車種を取得します.
     * @return 車種 */
    private native int ndkNvCarAttributeGetCarType(long handle);

    /** 危険物を設定します.
     * @param hasDangerousGoods {@code true} 危険物あり
     * @return {@code true} 成功 */
    private native boolean ndkNvCarAttributeSetDangerousGoods(long handle, boolean hasDangerousGoods);

    /** 危険物を取得します.
     * @return {@code true} 設定されている */
    private native boolean ndkNvCarAttributeHasDangerousGoods(long handle);

    /** 車両情報が設定されているかを取得します.
     * @return {@code true} 設定されている */
    private native boolean ndkNvCarAttributeIsEnabled(long handle);

    // ================================================================================
    // JNI
    // ================================================================================

    private native long ndkNvCarAttributeCreate();

    private native boolean ndkNvCarAttributeDestroy(long handle);
}
