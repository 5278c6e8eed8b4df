/*
 * Loads offline map annotations from local storage: its only addition to the parent class is
 * passing in a helper that reads annotation data stored under rootDir.
 */
package com.sysazo.components.map3.options.access.loader.offline.annotation.storage;

import android.content.Context;

import com.sysazo.components.map3.options.access.loader.offline.annotation.NTAbstractOfflineMapAnnotationLoader;

public class NTOfflineStorageMapAnnotationLoader extends NTAbstractOfflineMapAnnotationLoader {

    /**
     * コンストラクタ.
     */
    public NTOfflineStorageMapAnnotationLoader(Context context, String rootDir) {
        super(new NTOfflineStorageMapAnnotationLoaderHelper(context, rootDir));
    }

}
