/*
 * Key naming a mesh-cluster data set by data id and query parameters, with value equality over
 * both. The constructor replaces a null or empty id with DEFAULT_ID and copies the query map, so
 * later changes to the caller's map do not alter the key.
 */
package com.sysazo.components.map3.options.access.loader.common.value.meshcluster;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class NTMeshClusterKey {
    private String mDataId;
    private Map<String, String> mQueryParams;

    public static NTMeshClusterKey createDefaultKey() {
        return new NTMeshClusterKey(DEFAULT_ID, null);
    }

    public NTMeshClusterKey(String id, Map<String, String> queryParams) {
        mDataId = TextUtils.isEmpty(id) ? DEFAULT_ID : new String(id);
        mQueryParams = (queryParams != null) ? new HashMap<>(queryParams) : new HashMap<>();
    }

    private boolean equals(NTMeshClusterKey key) {
        return mDataId.equals(key.getDataId())
                && mQueryParams.equals(key.getQueryParam());
    }

    @Override
    public boolean equals(Object object) {
        if (object == null) return false;

        if (object instanceof NTMeshClusterKey) {
            return equals((NTMeshClusterKey)object);
        }

        return false;
    }

    @Override
    public int hashCode() {
        return mDataId.hashCode() ^ mQueryParams.hashCode();
    }

    public boolean hasDataId() {
        return !TextUtils.isEmpty(mDataId);
    }

    public String getDataId() {
        return mDataId;
    }

    /**
     * Returns the key's own map, not a copy; changing it changes equals and hashCode, so it must
     * not be changed while the key sits in a hash-based collection.
     */
    public Map<String, String> getQueryParam() {
        return mQueryParams;
    }

    private static final String DEFAULT_ID = "";
}
