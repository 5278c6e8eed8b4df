/*
 * Result holder for a palette network request: passes the originating request parameters to
 * NTBaseRequestResult and keeps the NTPaletteMainInfo obtained for them, storing it as given, null
 * included.
 */
package com.sysazo.components.map3.options.access.loader.common.value.palette.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.palette.NTPaletteMainInfo;

/**
 * パレットネットワークの結果格納クラス.
 */
public class NTPaletteMainRequestResult extends NTBaseRequestResult<NTPaletteMainRequestParam> {

    private NTPaletteMainInfo mMainInfo;

    public NTPaletteMainRequestResult(NTPaletteMainRequestParam requestParam, NTPaletteMainInfo info) {
        super(requestParam);
        mMainInfo = info;
    }

    public NTPaletteMainInfo getMainInfo() {
        return mMainInfo;
    }

}
