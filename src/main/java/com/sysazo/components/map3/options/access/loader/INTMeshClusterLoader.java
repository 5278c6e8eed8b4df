package com.sysazo.components.map3.options.access.loader;

import com.sysazo.components.map3.options.access.loader.common.value.meshcluster.NTMeshClusterKey;
import com.sysazo.components.map3.options.access.loader.common.value.meshcluster.request.NTMeshClusterMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.meshcluster.request.NTMeshClusterMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.meshcluster.request.NTMeshClusterMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.meshcluster.request.NTMeshClusterMetaRequestResult;

/**
 * Mesh ClusterMeta ローダー
 *
 */
public interface INTMeshClusterLoader {

    /**
     * Cluster取得処理のリクエストキューに要求を登録します。
     *
     * @param requestParam リクエストに必須のパラメータ
     * @return 登録に成功した場合にtrue, すでに要求が登録済もしくは登録に失敗した場合にfalseを返す
     */
    boolean addMetaRequestQueue(final NTMeshClusterMetaRequestParam requestParam);

    /**
     * Cluster取得処理のキャッシュデータを取得します。
     *
     * @param requestParam キャッシュ取得に必要なリクエストパラメータ
     * @return 取得に成功したCluster取得結果、キャッシュデータが存在しない場合にnullを返す
     */
    NTMeshClusterMetaRequestResult getMetaCacheData(final NTMeshClusterMetaRequestParam requestParam);

    /**
     * Mesh取得処理のリクエストキューに要求を登録します。
     *
     * @param requestParam リクエストに必須のパラメータ
     * @return 登録に成功した場合にtrue, すでに要求が登録済もしくは登録に失敗した場合にfalseを返す
     */
    boolean addMainRequestQueue(final NTMeshClusterMainRequestParam requestParam);

    /**
     * Mesh取得処理のキャッシュデータを取得します。
     *
     * @param requestParam キャッシュ取得に必要なリクエストパラメータ
     * @return 取得に成功したMesh取得結果、キャッシュデータが存在しない場合にnullを返す
     */
    NTMeshClusterMainRequestResult getMainCacheData(final NTMeshClusterMainRequestParam requestParam);

    /**
     * 最新状態のMetaデータがキャッシュされているかを判定します。
     *
     * @param key key
     * @param version バージョンキー
     * @return 利用可能な場合にtrue, 利用が不可の場合にfalseを返す
     */
    boolean isLatestMeta(final NTMeshClusterKey key, final String version);

    /**
     * 全てのキャッシュデータをクリアします。
     */
    void clearCache();
}
