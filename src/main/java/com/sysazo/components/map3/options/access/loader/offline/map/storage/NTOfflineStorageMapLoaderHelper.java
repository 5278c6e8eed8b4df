/*
 * Loads offline map mesh data from a directory tree under the storage path. map/vformat holds
 * header.json for meta info, map/vformat/ams feeds the default mesh loader, and
 * map/vformat/ams_town feeds the town loader. For each request, loadMainInfoMap tries the town
 * loader for TOWN priority, then the default loader, then minimal sea or land bytes. Params that
 * still produce no NTMapMainInfo go into a bounded unavailable list that isUnavailableMainParam
 * checks.
 */
package com.sysazo.components.map3.options.access.loader.offline.map.storage;

import android.content.Context;

import com.sysazo.components.map3.options.access.loader.common.value.map.NTMapMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.map.NTMapMetaInfo;
import com.sysazo.components.map3.options.access.loader.common.value.map.request.NTMapMainRequestParam;
import com.sysazo.components.map3.options.access.loader.offline.map.INTOfflineMapLoaderHelper;
import com.sysazo.components.map3.render.ndk.NTNvMesh;
import com.sysazo.components.map3.render.ndk.loader.NTNvAmsStdMeshLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * NTOfflineMapLoaderのヘルパークラス
 * ストレージからリソースを読み込む。
 */
public class NTOfflineStorageMapLoaderHelper implements INTOfflineMapLoaderHelper {

    private static final String MAP_ROOT_DIRECTORY = "map/vformat";
    private static final String MAP_TOWN_DIRECTORY = "map/vformat/ams_town";
    private static final String MAP_DEFAULT_DIRECTORY = "map/vformat/ams";

    private static final String HEADER_ENTRY = "header.json";
    private static final String HEADER_CHARSET = "UTF-8";

    /**
     * Cap on the unavailable list; once it is exceeded, the oldest entries are dropped first.
     */
    private static final int MAX_UNAVAILABLE_PARAM_SIZE = 1000;
    private static final int CITY_SCALE = 4;

    private final Context mContext;
    private final String mMapRootPath;
    private final NTNvAmsStdMeshLoader mAmsDefaultMeshLoader;
    /**
     * Consulted only while isValid returns true; otherwise requests fall through to the default
     * loader.
     */
    private final NTNvAmsStdMeshLoader mAmsTownMeshLoader;
    /**
     * Params that failed to produce main info; they are appended without checks, so duplicates are
     * possible.
     */
    private final List<NTMapMainRequestParam> mUnavailableMainParamList;

    public NTOfflineStorageMapLoaderHelper(Context context, String storagePath) {
        mContext = context;
        mMapRootPath = new File(storagePath, MAP_ROOT_DIRECTORY).getPath();
        mAmsDefaultMeshLoader = new NTNvAmsStdMeshLoader(new File(storagePath, MAP_DEFAULT_DIRECTORY).getPath(), true);
        mAmsTownMeshLoader = new NTNvAmsStdMeshLoader(new File(storagePath, MAP_TOWN_DIRECTORY).getPath(), false);
        mUnavailableMainParamList = new ArrayList<>();
    }

    @Override
    public void destroy() {
        mAmsDefaultMeshLoader.destroy();
        mAmsTownMeshLoader.destroy();
    }

    @Override
    public boolean isUnavailableMainParam(NTMapMainRequestParam param) {
        // Unlike the archive helper, no scale rule applies here: only params recorded after a
        // failed build are reported.
        return mUnavailableMainParamList.contains(param);
    }

    @Override
    public Map<NTMapMainRequestParam, NTMapMainInfo> loadMainInfoMap(List<NTMapMainRequestParam> paramList) {
        Map<NTMapMainRequestParam, NTMapMainInfo> mainInfoMap = new HashMap<>();
        for (NTMapMainRequestParam param : paramList) {
            byte[] mainInfoBytes = null;
            // Only TOWN priority tries the town data; every other priority goes straight to the
            // default loader.
            switch (param.getDrawPriority()) {
            // 優先表示タウン
            case TOWN:
                if (mAmsTownMeshLoader.isValid()) {
                    mainInfoBytes = mAmsTownMeshLoader.load(param.getMeshName());
                }
                break;
            default:
                break;
            }

            // デフォルト
            if (mainInfoBytes == null) {
                mainInfoBytes = mAmsDefaultMeshLoader.load(param.getMeshName());
            }

            // 未対応メッシュは、海/陸データとして扱う為に必要な最低限の情報だけを読み込んで構築
            if (mainInfoBytes == null) {
                mainInfoBytes = load2Byte(param.getMeshName());
            }

            // NTMapMainInfoの作成
            NTMapMainInfo mainInfo = NTMapMainInfo.create(mainInfoBytes);
            // A null here drops the param from the result and records it, so
            // isUnavailableMainParam returns true for it until it ages out of the list.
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
        File headerFile = new File(mMapRootPath, HEADER_ENTRY);
        if (headerFile.exists()) {
            NTMapMetaInfo metaInfo = null;
            try {
                FileInputStream fis = new FileInputStream(headerFile);
                // Sizes the buffer by available() and reads once, treating that as the whole
                // header file, then decodes it as UTF-8 for NTMapMetaInfo.create.
                byte[] buffer = new byte[fis.available()];
                fis.read(buffer);
                fis.close();
                metaInfo = NTMapMetaInfo.create(new String(buffer, HEADER_CHARSET));
            } catch (IOException e) {
                // do nothing.
            }
            // metaInfo stays null if reading threw an IOException.
            return metaInfo;
        }
        return null;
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
        // The first 10 characters of meshName form the upper mesh, so shorter names throw. Only
        // the default loader is checked: FIELD if it holds the upper mesh, WATER if not.
        byte[] mainInfoBytes = mAmsDefaultMeshLoader.load(upperMesh);
        return (mainInfoBytes == null) ? NTNvMesh.WATER :  NTNvMesh.FIELD;
    }

    private void reductionUnavailableParamList() {
        while (mUnavailableMainParamList.size() > MAX_UNAVAILABLE_PARAM_SIZE) {
            // Removes index 0, the oldest entry; with 1001 entries, one removal brings the size
            // back to 1000.
            mUnavailableMainParamList.remove(0);
        }
    }

    private synchronized boolean addUnavailableMainParam(NTMapMainRequestParam param) {
        boolean result = mUnavailableMainParamList.add(param);
        reductionUnavailableParamList();
        return result;
    }

}
