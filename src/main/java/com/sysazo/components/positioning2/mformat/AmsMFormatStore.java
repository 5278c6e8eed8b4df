/*
 * Serves map-generation data read through an NTNvAmsExtLoader as an MFormatStore. Only lookup,
 * version and close do real work: a key the loader reports as existing maps to OFFLINE mode and
 * anything else to NONE, and the version string is read once in the constructor. Resizing always
 * reports SUCCESS, the store always reports itself available, and the around-mesh, apply-version
 * and flush calls do nothing.
 */
package com.sysazo.components.positioning2.mformat;

import com.sysazo.components.common.fileaccessor.NTFileAccessor;
import com.sysazo.components.common.internal.access.NTNvAmsExtLoader;
import com.sysazo.components.common.internal.access.NTNvLoader;
import com.sysazo.components.positioning2.location.PositioningMode;

/**
 * AMS上に存在する地図生成データへのインターフェースです。
 */
public class AmsMFormatStore implements MFormatStore {

    private final NTNvAmsExtLoader loader;

    private final String path;

    private final NTMFormatVersion version = new NTMFormatVersion();

    public AmsMFormatStore(NTFileAccessor fileAccessor) {
        path = "dummy";
        loader = new NTNvAmsExtLoader(fileAccessor, 1, 0);
        // The version is read into a fixed 26-byte buffer and decoded with the platform default
        // charset; unused trailing bytes stay zero and end up inside the string as NUL characters.
        final byte[] buffer = new byte[26];
        loader.readVersion(buffer);
        version.setVersion(new String(buffer));
    }

    @Override
    public PositioningMode getStatus(String mfKey) {
        return hasEntry(mfKey) ? PositioningMode.OFFLINE : PositioningMode.NONE;
    }

    @Override
    public NTNvSQLite3MFormatCache.StorageResult resizeStorage(int maxSizeByte) {
        return NTNvSQLite3MFormatCache.StorageResult.SUCCESS;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public void applyVersion(NTMFormatVersion version) {
        // Do nothing.
    }

    @Override
    public void setAroundMeshes(long[] resources, long[] secondRelatedResources,
            long[] thirdRelatedResources) {
        // Do nothing.
    }

    @Override
    public NTNvLoader getLoader() {
        return loader;
    }

    public boolean hasEntry(String mfKey) {
        return loader.exists2(mfKey);
    }

    @Override
    public NTMFormatVersion getVersion() {
        return version;
    }

    @Override
    public void close() {
        loader.release();
    }

    @Override
    public void flush() {
        // Do nothing.
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
