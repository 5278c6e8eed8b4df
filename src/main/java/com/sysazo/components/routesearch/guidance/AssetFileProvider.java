package com.sysazo.components.routesearch.guidance;

import android.content.res.AssetFileDescriptor;

/**
 * assetファイルを開くためのインターフェースクラス<br>
 */
public interface AssetFileProvider {

    /**
     * AssetFileDescriptorを開くメソッド<br>
     *
     * @param getType：ファイルのid
     * @return ファイルの参照<br>
     */
    AssetFileDescriptor openAsset(int getType);
}
