/*
 * Palette loader that reads offline palette data from an archive file. All loading is handed to an
 * archive-backed helper, built from the given context and archive path.
 */
package com.sysazo.components.map3.options.access.loader.offline.palette.archive;

import android.content.Context;

import com.sysazo.components.map3.options.access.loader.offline.palette.NTAbstractOfflinePaletteLoader;

/**
 * パレットローダクラス.<br>
 * オフライン用のアーカイブファイルからパレットデータを読み込みます.<br>
 */
public class NTOfflineArchivePaletteLoader extends NTAbstractOfflinePaletteLoader {

    /**
     * コンストラクタ.
     *
     * @param context アプリケーションコンテキスト
     * @param archivePath アーカイブのパス
     */
    public NTOfflineArchivePaletteLoader(Context context, String archivePath) {
        // The helper gets the archive path unchanged and reopens the archive on every load.
        super(new NTOfflineArchivePaletteLoaderHelper(context, archivePath));
    }
}
