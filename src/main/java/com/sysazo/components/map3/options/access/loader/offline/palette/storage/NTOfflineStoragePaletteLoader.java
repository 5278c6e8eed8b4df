/*
 * Palette loader that reads offline palette data from files in storage under the given map data
 * path. All loading is handed to a storage-backed helper.
 */
package com.sysazo.components.map3.options.access.loader.offline.palette.storage;

import android.content.Context;

import com.sysazo.components.map3.options.access.loader.offline.palette.NTAbstractOfflinePaletteLoader;

/**
 * パレットローダクラス.<br>
 * オフライン用のストレージからパレットデータを読み込みます.
 */
public class NTOfflineStoragePaletteLoader extends NTAbstractOfflinePaletteLoader {

    /**
     * @param context     アプリケーションコンテキスト
     * @param mapDataPath マップデータのパス
     */
    public NTOfflineStoragePaletteLoader(Context context, String mapDataPath) {
        super(new NTOfflineStoragePaletteLoaderHelper(context, mapDataPath));
    }
}
