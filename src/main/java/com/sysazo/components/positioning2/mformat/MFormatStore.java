package com.sysazo.components.positioning2.mformat;

import com.sysazo.components.common.internal.access.NTNvLoader;
import com.sysazo.components.positioning2.location.PositioningMode;

/**
 * 地図生成データのストレージへのアクセスを提供するクラスです。
 */
public interface MFormatStore {
    /**
     * 地図生成データの状態を取得します。
     *
     * @param mfKey キー
     * @return 状態
     */
    public PositioningMode getStatus(String mfKey);

    /**
     * 地図生成データストレージの使用領域を変更します。
     *
     * @param maxSizeByte 使用領域サイズ
     * @return 結果
     */
    public NTNvSQLite3MFormatCache.StorageResult resizeStorage(int maxSizeByte);

    /**
     * 地図生成データが存在するパスを取得します。
     *
     * @return パス
     */
    public String getPath();

    /**
     * バージョン情報をストレージに適用します。
     *
     * @param version 適用対象のバージョン情報
     */
    public void applyVersion(NTMFormatVersion version);

    /**
     * 周辺メッシュを登録します。
     *
     * @param resources 対象リソース
     * @param secondRelatedResources 周辺リソース
     * @param thirdRelatedResources 周辺リソース
     */
    public void setAroundMeshes(long[] resources, long[] secondRelatedResources,
            long[] thirdRelatedResources);

    /**
     * 接続されているローダーを取得します。
     *
     * @return {@link NTNvLoader}
     */
    public NTNvLoader getLoader();

    /**
     * 地図生成データが保持するバージョンを取得します。
     *
     * @return {@link NTMFormatVersion}
     */
    public NTMFormatVersion getVersion();

    /**
     * ストレージを閉じます。
     */
    public void close();

    /**
     * ストレージをフラッシュします。
     */
    void flush();

    /**
     * 地図生成データ自体が利用可能な状態であるかどうかを返します。
     *
     * @return true：利用可能
     */
    public boolean isAvailable();
}
