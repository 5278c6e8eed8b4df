/*
 * Loads offline map mesh data from one archive for the offline map loader. loadMainInfoMap reads
 * each requested mesh from the archive, and when a mesh is missing it substitutes minimal sea or
 * land bytes. Params that still yield no NTMapMainInfo go into a bounded unavailable list.
 * isUnavailableMainParam checks that list, but it also reports every scale-4 mesh as unavailable
 * without looking at the list. loadMetaInfo builds serial meta info from the archive's version
 * lookup.
 */
package com.sysazo.components.map3.options.access.loader.offline.map.archive;

import android.content.Context;
import android.text.TextUtils;

import com.sysazo.components.map3.options.access.loader.common.value.map.NTMapMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.map.NTMapMetaInfo;
import com.sysazo.components.map3.options.access.loader.common.value.map.request.NTMapMainRequestParam;
import com.sysazo.components.map3.options.access.loader.offline.map.INTOfflineMapLoaderHelper;
import com.sysazo.components.map3.render.ndk.NTNvMesh;
import com.sysazo.components.map3.render.ndk.loader.NTNvAmsZipMeshLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * NTOfflineMapLoaderのヘルパークラス.
 * アーカイブからリソースを読み込む。
 */
public class NTOfflineArchiveMapLoaderHelper implements INTOfflineMapLoaderHelper {

    private static final String VFORMAT_VERSION_MESH = "188139";

    /**
     * Cap on the unavailable list; once it is exceeded, the oldest entries are dropped first.
     */
    private static final int MAX_UNAVAILABLE_PARAM_SIZE = 1000;
    private static final int CITY_SCALE = 4;

    private final NTNvAmsZipMeshLoader mAmsMeshLoader;
    /**
     * Params whose main info could not be built; being an ArrayList it can hold duplicates, and it
     * is appended to only under the helper's lock.
     */
    private final List<NTMapMainRequestParam> mUnavailableMainParamList;

    private Context mContext;

    NTOfflineArchiveMapLoaderHelper(Context context, String archivePath) {
        mContext = context;
        mAmsMeshLoader = new NTNvAmsZipMeshLoader(archivePath);
        mUnavailableMainParamList = new ArrayList<>();
    }
    
    @Override
    public synchronized void destroy() {
        mAmsMeshLoader.destroy();
    }

    @Override
    public boolean isUnavailableMainParam(NTMapMainRequestParam param) {
        // Scale-4 (CITY_SCALE) meshes are reported unavailable without consulting the list.
        if (isScale4Mesh(param.getMeshName())) {
            return true;
        }
        return mUnavailableMainParamList.contains(param);
    }

    @Override
    public Map<NTMapMainRequestParam, NTMapMainInfo> loadMainInfoMap(List<NTMapMainRequestParam> paramList) {
        Map<NTMapMainRequestParam, NTMapMainInfo> mainInfoMap = new HashMap<>();
        for (NTMapMainRequestParam param : paramList) {
            // A null from the archive means the mesh is absent, and load2Byte then supplies
            // fallback bytes instead.
            byte[] mainInfoBytes = mAmsMeshLoader.load(param.getMeshName());
            if (mainInfoBytes == null) {
                mainInfoBytes = load2Byte(param.getMeshName());
            }

            NTMapMainInfo mainInfo = NTMapMainInfo.create(mainInfoBytes);
            // Failed params are left out of the returned map and remembered, so a result smaller
            // than paramList is normal.
            if (mainInfo == null) {
                addUnavailableMainParam(param);
            } else {
                mainInfoMap.put(param, mainInfo);
            }
        }

        return mainInfoMap;
    }

    @Override
    public NTMapMetaInfo loadMetaInfo() {
        NTMapMetaInfo metaInfo = null;
        try {
            metaInfo = NTMapMetaInfo.createSerial(mAmsMeshLoader.getVformatVersion(VFORMAT_VERSION_MESH));
        } catch (Exception e) {
            // 読み込めなかった場合はnullを返す
        }
        return metaInfo;
    }

    private boolean isScale4Mesh(String meshName) {
        return !TextUtils.isEmpty(meshName) && (NTNvMesh.getScale(meshName) == CITY_SCALE);
    }

    /**
     * 未対応メッシュは、海/陸データとして扱う為に必要な最低限の情報だけを読み込んで構築
     */
    private byte[] load2Byte(String meshName) {
        // 都市メッシュ以外は海として扱う
        if (CITY_SCALE != NTNvMesh.getScale(meshName)) {
            return NTNvMesh.WATER;
        }

        // 上位メッシュの有無で海陸を判定する
        String upperMesh = meshName.substring(0, 10);
        // The first 10 characters of meshName form the upper mesh, so meshName must be at least 10
        // characters long. If the archive holds that upper mesh the tile becomes FIELD, otherwise
        // WATER.
        byte[] mainInfoBytes = mAmsMeshLoader.load(upperMesh);
        return (mainInfoBytes == null) ? NTNvMesh.WATER :  NTNvMesh.FIELD;
    }

    private void reductionUnavailableParamList() {
        while (mUnavailableMainParamList.size() > MAX_UNAVAILABLE_PARAM_SIZE) {
            // Removes index 0, the oldest entry; for example, adding the 1001st param drops the
            // first one and leaves 1000.
            mUnavailableMainParamList.remove(0);
        }
    }

    /**
     * Synchronized on the helper, the same lock destroy uses; ArrayList.add always returns true.
     */
    private synchronized boolean addUnavailableMainParam(NTMapMainRequestParam param) {
        boolean add = mUnavailableMainParamList.add(param);
        reductionUnavailableParamList();
        return add;
    }
}
