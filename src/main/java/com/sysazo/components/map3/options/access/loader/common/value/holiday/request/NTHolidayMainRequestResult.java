/*
 * Pairs a holiday request parameter, passed to the base result constructor, with the
 * NTHolidayMainInfo produced for it.
 */
package com.sysazo.components.map3.options.access.loader.common.value.holiday.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.holiday.NTHolidayMainInfo;

public class NTHolidayMainRequestResult extends NTBaseRequestResult<NTHolidayMainRequestParam> {

    /**
     * Can be null: the constructor stores whatever it gets, and NTHolidayMainInfo.create yields
     * null on empty or unparsable input.
     */
    private NTHolidayMainInfo mMainInfo;

    public NTHolidayMainRequestResult(NTHolidayMainRequestParam requestParam, NTHolidayMainInfo mainInfo) {
        super(requestParam);
        mMainInfo = mainInfo;
    }

    /**
     * 休日情報の取得
     *
     * @return Holiday情報
     */
    public NTHolidayMainInfo getMainInfo() {
        return mMainInfo;
    }

}
