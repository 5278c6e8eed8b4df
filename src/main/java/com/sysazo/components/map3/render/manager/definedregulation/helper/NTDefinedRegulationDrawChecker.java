/*
 * Decides whether one regulation entry is drawn for the map's detail date. The entry's
 * TimePeriodFilter must contain the date's day of the week and its period must include the draw
 * date.
 */
package com.sysazo.components.map3.render.manager.definedregulation.helper;

import com.sysazo.components.map3.geo.TimePeriodFilter;
import com.sysazo.components.map3.render.manager.calender.type.NTMapDetailDate;
import com.sysazo.components.map3.render.manager.definedregulation.NTDefinedRegulationData;

/**
 * 描画判定を行うクラス
 */
public class NTDefinedRegulationDrawChecker {

    private NTMapDetailDate mDetailDate;

    /**
     * Constructor.
     *
     * @param date データ詳細判定用日付
     */
    NTDefinedRegulationDrawChecker(NTMapDetailDate date) {
        mDetailDate = date;
    }

    /**
     * 描画を行うかどうかを判定.
     *
     * @return 描画を行う場合はtrue
     */
    public boolean isDrawItem(NTDefinedRegulationData item) {
        // 曜日で判定.
        final TimePeriodFilter dateSpan = item.getDateSpan();
        // Both tests must pass, and the weekday test runs first, so a mismatched weekday returns
        // false without checking the period.
        if (!dateSpan.containsItem(mDetailDate.getDayOfWeek())) {
            return false;
        }

        // 日付で判定.
        if (!dateSpan.isInPeriod(mDetailDate.getDrawDate())) {
            return false;
        }

        return true;
    }
}
