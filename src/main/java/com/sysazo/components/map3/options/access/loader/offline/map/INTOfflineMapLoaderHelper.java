/*
 * Storage backend used by the offline map loader: meta info is loaded once, batches of main params
 * are loaded into a map, params that failed are reported as unavailable, and destroy is called on
 * teardown.
 */
package com.sysazo.components.map3.options.access.loader.offline.map;

import com.sysazo.components.map3.options.access.loader.common.value.map.NTMapMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.map.NTMapMetaInfo;
import com.sysazo.components.map3.options.access.loader.common.value.map.request.NTMapMainRequestParam;

import java.util.List;
import java.util.Map;

public interface INTOfflineMapLoaderHelper {

    void destroy();

    boolean isUnavailableMainParam(NTMapMainRequestParam param);

    Map<NTMapMainRequestParam, NTMapMainInfo> loadMainInfoMap(List<NTMapMainRequestParam> paramList);

    NTMapMetaInfo loadMetaInfo();

}
