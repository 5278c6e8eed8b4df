package com.sysazo.components.routesearch.search;

class NTNvCarRoadAlert {

    private long mHandle = 0;

    private NTNvCarRoadAlert() {
        mHandle = ndkNvCarRoadAlertCreate();
    }

    void release() {
        if (0 != mHandle) {
            ndkNvCarRoadAlertDestroy(mHandle);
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

    /**
     * 高さ警告値を設定します.
     *
     * @param heightWarning 高さ警告値
     * @return true: 成功
     */
    private native boolean ndkNvCarRoadAlertSetHeightWarning(long handle, int heightWarning);

    /**
     * 高さ注意警告値を設定します.
     *
     * @param heightCaution 高さ注意警告値
     * @return true: 成功
     */
    private native boolean ndkNvCarRoadAlertSetHeightCaution(long handle, int heightCaution);

    /**
     * 幅警告値を設定します.
     *
     * @param widthWarning 幅警告値
     * @return true: 成功
     */
    private native boolean ndkNvCarRoadAlertSetWidthWarning(long handle, int widthWarning);

    /**
     * 幅注意警告値を設定します.
     *
     * @param widthCaution 幅注意警告値
     * @return true: 成功
     */
    private native boolean ndkNvCarRoadAlertSetWidthCaution(long handle, int widthCaution);

    /**
     * 角度警告値を設定します.
     *
     * @param turnAngleWarning 角度警告値
     * @return true: 成功
     */
    private native boolean ndkNvCarRoadAlertSetTurnAngleWarning(long handle, int turnAngleWarning);

    /**
     * 角度注意警告値を設定します.
     *
     * @param turnAngleCaution 角度注意警告値
     * @return true: 成功
     */
    private native boolean ndkNvCarRoadAlertSetTurnAngleCaution(long handle, int turnAngleCaution);

    // ================================================================================
    // JNI
    // ================================================================================

    private native long ndkNvCarRoadAlertCreate();

    private native boolean ndkNvCarRoadAlertDestroy(long handle);
}
