/*
 * Contract the offline palette loader uses to filter, load and release palette main info.
 */
package com.sysazo.components.map3.options.access.loader.offline.palette;

import com.sysazo.components.map3.options.access.loader.common.value.palette.NTPaletteKey;
import com.sysazo.components.map3.options.access.loader.common.value.palette.NTPaletteMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.palette.request.NTPaletteMainRequestParam;

/**
 * Helper for taking offline-data from Palette.
 *
 */
public interface INTOfflinePaletteLoaderHelper {

    boolean isUnavailableMainParam(NTPaletteMainRequestParam param);
    /**
     * Returns the palette main info for one key and request; despite the name, it returns a single
     * info rather than a map.
     */
    NTPaletteMainInfo loadMainInfoMap(NTPaletteKey mapKey, NTPaletteMainRequestParam request);
    void destroy();

}
