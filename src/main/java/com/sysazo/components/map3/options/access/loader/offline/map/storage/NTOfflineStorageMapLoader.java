/*
 * Reads offline map data from a storage directory: the context and storage path go to the storage
 * helper, which the offline loader base then drives.
 */
package com.sysazo.components.map3.options.access.loader.offline.map.storage;

import android.content.Context;

import com.sysazo.components.map3.options.access.loader.offline.map.NTAbstractOfflineMapLoader;

/**
 * オフライン用ストレージにあるマップデータにアクセスするAccess Loader。
 */
public class NTOfflineStorageMapLoader extends NTAbstractOfflineMapLoader {

    public NTOfflineStorageMapLoader(Context context, String storagePath) {
        super(new NTOfflineStorageMapLoaderHelper(context, storagePath));
    }

}
