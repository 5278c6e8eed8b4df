/*
 * Immutable carrier for one traffic response: a format kind, the mesh it belongs to and the raw
 * bytes, all set once in the constructor and returned by plain getters. The byte array is stored
 * and returned as given, not copied, so a change made through any holder is seen by all.
 */
package com.sysazo.components.map3.options.access.loader.online.traffic.value;

/**
 * 道路情報リクエストのレスポンス.
 */
@Deprecated
public class NTTrafficResponse {

    /** フォーマット種別 */
    public enum NTTrafficFromatType {
        /** 道路交通情報 */
        TRAFFIC,
        /** VICS情報 */
        VICS,
        /** プローブ情報 */
        PROBE,
        /** ヘッダ */
        HEADER,
    }

    private final NTTrafficFromatType mVFormatType;
    private final String mMeshName;
    private final byte[] mBuffer;

    public NTTrafficResponse(final NTTrafficFromatType type, final String meshName, final byte[] buffer) {
        mVFormatType = type;
        mMeshName = meshName;
        mBuffer = buffer;
    }

    public byte[] getBuffer() {
        return mBuffer;
    }

    public String getMeshName() {
        return mMeshName;
    }

    public NTTrafficFromatType getType() {
        return mVFormatType;
    }
}
