/*
 * Identifies a mesh-cluster meta request by cluster key and serial, with value equality over both.
 * A serial may be omitted: the one-argument constructor and any null or empty serial fall back to
 * DEFAULT_SERIAL.
 */
package com.sysazo.components.map3.options.access.loader.common.value.meshcluster.request;

import android.text.TextUtils;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;
import com.sysazo.components.map3.options.access.loader.common.value.meshcluster.NTMeshClusterKey;

public class NTMeshClusterMetaRequestParam extends NTBaseRequestParams {
    private NTMeshClusterKey mKey;
    private String mSerial;

    public NTMeshClusterMetaRequestParam(NTMeshClusterKey key) {
        this(key, DEFAULT_SERIAL);
    }

    public NTMeshClusterMetaRequestParam(NTMeshClusterKey key, String serial) {
        // Normalizing here keeps mSerial non-null, which equals and hashCode rely on when they
        // call methods on it; the key gets no such check and must be non-null.
        mSerial = TextUtils.isEmpty(serial) ? DEFAULT_SERIAL : serial;
        mKey = key;
    }

    private boolean equals(NTMeshClusterMetaRequestParam metaRequestParam) {
        return mSerial.equals(metaRequestParam.getSerial())
                && mKey.equals(metaRequestParam.getKey());
    }

    @Override
    public boolean equals(Object object) {
        if (object == null) return false;

        if (object instanceof NTMeshClusterMetaRequestParam) {
            return equals((NTMeshClusterMetaRequestParam)object);
        }

        return false;
    }

    @Override
    public int hashCode() {
        return mSerial.hashCode() ^ mKey.hashCode();
    }

    public NTMeshClusterKey getKey() {
        return mKey;
    }

    public String getSerial() {
        return mSerial;
    }

    public static final String DEFAULT_SERIAL = "";
}
