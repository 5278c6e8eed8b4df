/*
 * Identifies one request for annotation metadata by annotation key and serial, plus a local-mode
 * flag. The four constructors all funnel into the three-argument one, which replaces a null or
 * empty serial with DEFAULT_SERIAL. Equality and hash code use only the serial and key, so local
 * mode does not distinguish requests.
 */
package com.sysazo.components.map3.options.access.loader.common.value.annotation.request;

import android.text.TextUtils;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.NTMapAnnotationKey;

/**
 * アノテーションのメタデータの通信リクエストパラメータ.<br>
 */
public class NTMapAnnotationMetaRequestParam extends NTBaseRequestParams {

    /** シリアル値 */
    private String mSerial;

    // アノテーション取得条件.
    private NTMapAnnotationKey mKey;

    /** ローカルかどうか */
    private Boolean mIsLocalMode;

    /** デフォルトのシリアル値 */
    public static final String DEFAULT_SERIAL = "";

    /**
     * コンストラクタ.
     * @param annotationKey アノテーション取得条件
     */
    public NTMapAnnotationMetaRequestParam(NTMapAnnotationKey annotationKey) {
        // Delegates through the two-argument constructor with the default serial and local mode
        // off.
        this(annotationKey, DEFAULT_SERIAL);
    }

    /**
     * コンストラクタ.
     * @param annotationKey アノテーション取得条件
     * @param serial シリアル値
     */
    public NTMapAnnotationMetaRequestParam(NTMapAnnotationKey annotationKey, String serial) {
        this(annotationKey, serial, false);
    }

    /**
     * コンストラクタ.
     * @param annotationKey アノテーション取得条件
     * @param serial シリアル値
     * @param isLocalMode ローカルモード
     */
    public NTMapAnnotationMetaRequestParam(NTMapAnnotationKey annotationKey, String serial, boolean isLocalMode) {
        // Normalising here keeps mSerial non-null, which equals and hashCode rely on when they
        // call methods on it; params built with a null serial and with an empty one end up equal.
        if (TextUtils.isEmpty(serial)) {
            serial = DEFAULT_SERIAL;
        }
        mSerial = serial;
        mKey = annotationKey;
        mIsLocalMode = isLocalMode;
    }

    /**
     * コンストラクタ.
     * @param annotationKey アノテーション取得条件
     * @param isLocalMode ローカルモード
     */
    public NTMapAnnotationMetaRequestParam(NTMapAnnotationKey annotationKey, boolean isLocalMode) {
        this(annotationKey, DEFAULT_SERIAL, isLocalMode);
    }

    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (object instanceof NTMapAnnotationMetaRequestParam) {
            return equals((NTMapAnnotationMetaRequestParam) object);
        }
        return false;
    }

    private boolean equals(NTMapAnnotationMetaRequestParam request) {
        if (request == null) {
            return false;
        }
        if (mSerial.equals(request.getSerial()) && mKey.equals(request.getKey())) {
            return true;
        }
        return false;
    }

    public NTMapAnnotationKey getKey() {
        return mKey;
    }

    public String getSerial() {
        return mSerial;
    }

    @Override
    public int hashCode() {
        // Example: two params with the same key whose serials were passed as null and as an empty
        // string hash alike, since the constructor gave both the same serial.
        return mSerial.hashCode() ^ mKey.hashCode();
    }

    public boolean isLocalMode() {
        return mIsLocalMode;
    }

}
