/*
 * Declares the storage operations an offline annotation loader delegates to: reading meta info for
 * an annotation key, reading main info for a batch of mesh requests under that meta info, telling
 * whether a request cannot be loaded, and releasing resources.
 */
package com.sysazo.components.map3.options.access.loader.offline.annotation;

import com.sysazo.components.map3.options.access.loader.common.value.annotation.NTMapAnnotationKey;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.NTMapAnnotationMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.NTMapAnnotationMetaInfo;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.request.NTMapAnnotationMainRequestParam;

import java.util.List;
import java.util.Map;

public interface INTOfflineMapAnnotationLoaderHelper {

    void destroy();

    boolean isUnavailableMainParam(NTMapAnnotationMainRequestParam paramKey);

    Map<NTMapAnnotationMainRequestParam, NTMapAnnotationMainInfo> loadMainInfoMap(NTMapAnnotationKey key, NTMapAnnotationMetaInfo metaInfo, List<NTMapAnnotationMainRequestParam> requestedParamList);

    NTMapAnnotationMetaInfo loadMetaInfo(NTMapAnnotationKey key);

}
