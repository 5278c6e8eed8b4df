/*
 * Mesh loader that opens a file by path through a stdio accessor and passes it to the base
 * loader's init. destroy releases the native loader first and then closes the accessor.
 */
package com.sysazo.components.map3.render.ndk.loader;

import com.sysazo.components.common.fileaccessor.NTStdioAccessor;
import com.sysazo.components.common.internal.util.NTLogger;

import java.io.IOException;

/**
 * ファイルパスを指定して開くメッシュローダ.
 */
public class NTNvAmsStdMeshLoader extends NTNvAmsMeshLoader {

    private final NTStdioAccessor mAccessor;

    public NTNvAmsStdMeshLoader(String path, boolean isThrowException) {
        super();
        NTStdioAccessor accessor = null;
        try {
            accessor = new NTStdioAccessor(path);
        } catch (IOException ex) {
            NTLogger.errorException(getClass().getName().toString(), ex);
            if (isThrowException) {
                throw new RuntimeException(ex);
            }
        }
        mAccessor = accessor;

        if (mAccessor != null) {
            init(mAccessor);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mAccessor != null) {
            mAccessor.close();
        }
    }
}
