/*
 * Thin JNI wrapper around a native dead-reckoning engine. The static block loads three libraries
 * in order and then runs ndkInit once per class load. The constructor calls ndkCreate. Each public
 * method forwards its arguments to the matching native method, converting TransportMode to and
 * from its int code. ndkDestroy runs only when destroy is called, because no method of this class
 * calls it on its own.
 */
package com.sysazo.components.positioning2.location;

import java.util.List;

class NTNvDeadReckoning {

    private static final String TAG = NTNvDeadReckoning.class.getSimpleName();

    //ネイティブライブラリの読み込み
    static {
        System.loadLibrary("TIAccess");
        System.loadLibrary("RS6");
        System.loadLibrary("Positioning2");
        // ndkInit runs only after all three loadLibrary calls. A native method invoked before the
        // library that holds it is loaded throws UnsatisfiedLinkError.
        ndkInit();
    }

    /** ネイティブ側インスタンスのアドレス */
    private long mPointer;

    public NTNvDeadReckoning() {
        ndkCreate();
    }

    public void destroy() {
        ndkDestroy();
    }

    public void setLearnPath(String path) {
        ndkSetLearnPath(path);
    }

    public void enable3DMatching() {
        ndkEnable3DMatching();
    }

    public void disable3DMatching() {
        ndkDisable3DMatching();
    }

    public void enableInitialDirection() {
        ndkEnableInitialDirection();
    }

    public void disableInitialDirection() {
        ndkDisableInitialDirection();
    }

    public void setTransportType(TransportMode transportMode) {
        // Passing null throws NullPointerException when transportMode.code is read, before any
        // native call.
        ndkSetTransportType(transportMode.code);
    }

    public TransportMode getTransportType() {
        int transportType = ndkGetTransportType();
        // The native int code is mapped back to a TransportMode through fromCode.
        return TransportMode.fromCode(transportType);
    }

    public NTDeadReckoningResult createDeadReckoningResult(NTLocationData locationData,
                                                           List<NTFeedbackData> feedbackDataList,
                                                           NTSensorData sensorData) {
        NTDeadReckoningResult result = ndkCreateDeadReckoningResult(
                locationData, feedbackDataList, sensorData);

        return result;
    }


    //ネイティブ関数
    private static native void ndkInit();

    private native void ndkCreate();

    private native void ndkDestroy();

    private native void ndkSetLearnPath(String path);

    private native void ndkEnable3DMatching();

    private native void ndkDisable3DMatching();

    private native void ndkEnableInitialDirection();

    private native void ndkDisableInitialDirection();
    
    private native void ndkSetTransportType(int transportType);

    private native int ndkGetTransportType();

    private native NTDeadReckoningResult ndkCreateDeadReckoningResult(
            NTLocationData locationData, List<NTFeedbackData> feedbackDataList, NTSensorData sensorData);

}
