/*
 * Builds a native loader for external AMS data. The constructor picks a directory from the given
 * type and passes it, with the accessor's handle, to the native create call. The result is stored
 * in the inherited handle that the base class uses for every later query.
 */
package com.sysazo.components.common.internal.access;

import com.sysazo.components.common.fileaccessor.NTFileAccessor;

/**
 * 外部AMSローダクラス
 */
public class NTNvAmsExtLoader extends NTNvLoader {

    protected native long create(long accessorHandle, String amsDir, long extType);

    /**
     * コンストラクタ
     *
     * @param accessor 使用するアクセッサ
     * @param extType 外部AMSタイプ
     * @param bufferSize 読み込みバッファのサイズ
     */
    public NTNvAmsExtLoader(NTFileAccessor accessor, int extType, int bufferSize) {
        super(bufferSize);

        // ネイティブライブラリを呼び出す
        final String NVDATA_AMS_EXT_VECTOR_DIR = "vformat/ams";
        final String NVDATA_AMS_EXT_MATRIX_DIR = "mformat/ams";
        final String NVDATA_AMS_EXT_GEF_DIR = "gef/ams";
        // Types 0, 1 and 2 each select their own directory, and the type itself is also passed
        // through to the native side.
        switch (extType) {
            case 0:
                nativeHandle = create(accessor.getAccessorHandle(), NVDATA_AMS_EXT_VECTOR_DIR, extType);
                break;
            case 1:
                nativeHandle = create(accessor.getAccessorHandle(), NVDATA_AMS_EXT_MATRIX_DIR, extType);
                break;
            case 2:
                nativeHandle = create(accessor.getAccessorHandle(), NVDATA_AMS_EXT_GEF_DIR, extType);
                break;
            default:
                // Any other type leaves the handle at zero, so exists2 and readVersion in the base
                // class then return false.
                nativeHandle = 0L;
                break;
        }
    }
}
