/*
 * Reads offline map data from one archive file: the context and archive path go to the archive
 * helper, which the offline loader base then drives.
 */
package com.sysazo.components.map3.options.access.loader.offline.map.archive;

import android.content.Context;

import com.sysazo.components.map3.options.access.loader.offline.map.NTAbstractOfflineMapLoader;

/**
 * オフライン用アーカイブデータからマップデータを取得するAccess Loader。
 */
public class NTOfflineArchiveMapLoader extends NTAbstractOfflineMapLoader {

    public NTOfflineArchiveMapLoader(Context context, String archivePath) {
        super(new NTOfflineArchiveMapLoaderHelper(context, archivePath));
    }

}
