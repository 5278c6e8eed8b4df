/*
 * Offline annotation loader whose data comes from one archive file; it connects the shared logic
 * of NTAbstractOfflineMapAnnotationLoader to an archive-reading helper built from the context and
 * archive path.
 */
package com.sysazo.components.map3.options.access.loader.offline.annotation.archive;

import android.content.Context;

import com.sysazo.components.map3.options.access.loader.offline.annotation.NTAbstractOfflineMapAnnotationLoader;

/**
 * Archiveタイプのオフラインアノテーションの一覧ローダー.
 */
public class NTOfflineArchiveMapAnnotationLoader extends NTAbstractOfflineMapAnnotationLoader {

    /**
     * コンストラクタ.
     *
     * @param context アプリケーションのコンテキスト.
     * @param archivePath アーカイブのファイルパス.
     */
    public NTOfflineArchiveMapAnnotationLoader(Context context, String archivePath) {
        super(new NTOfflineArchiveMapAnnotationLoaderHelper(context, archivePath));
    }
}
