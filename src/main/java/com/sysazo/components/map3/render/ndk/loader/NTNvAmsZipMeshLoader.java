/*
 * Mesh loader that reads from the "map/vformat/ams" directory inside a zip archive given by path.
 * It passes the opened accessor to the base loader and closes the accessor after the native loader
 * is destroyed.
 */
package com.sysazo.components.map3.render.ndk.loader;

import com.sysazo.components.common.fileaccessor.NTPlainZipAccessor;
import com.sysazo.components.common.internal.util.NTLogger;

import java.io.IOException;

public class NTNvAmsZipMeshLoader extends NTNvAmsMeshLoader {

    private final NTPlainZipAccessor mAccessor;
    private final String DIRECTORY = "map/vformat/ams";

    public NTNvAmsZipMeshLoader(String apk) {
        super();
        try {
            mAccessor = new NTPlainZipAccessor(apk, DIRECTORY);
        } catch (IOException ex) {
            NTLogger.errorException(getClass().getName().toString(), ex);
            throw new RuntimeException(ex);
        }
        init(mAccessor);
    }

    @Override
    public void destroy() {
        super.destroy();
        mAccessor.close();
    }
}
