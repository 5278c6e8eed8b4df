/*
 * Keeps a replaceable list of holidays and, for any date, builds an NTMapDetailDate carrying
 * whether that date is one of them. setHolidayList and getDetailDate both lock the handler, and
 * the private check runs only inside getDetailDate, so a lookup never sees a list halfway through
 * replacement.
 */
package com.sysazo.components.map3.render.handler;

import com.sysazo.components.map3.render.MapRenderManager;
import com.sysazo.components.map3.render.manager.NTAbstractGLManager;
import com.sysazo.components.map3.render.manager.calender.type.NTHolidayData;
import com.sysazo.components.map3.render.manager.calender.type.NTMapDetailDate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 祝日情報を保持し、日付の詳細(曜日・祝日)を提供するハンドラ.
 */
public class CalendarHandler extends NTAbstractGLManager {

    private final List<NTHolidayData> mHolidayList = new ArrayList<>();

    public CalendarHandler(MapRenderManager mapGLContext) {
        super(mapGLContext);
    }

    @Override
    public void init() {
    }

    /**
     * 祝日リストを設定する.
     *
     * @param holidayList 祝日リスト
     */
    public synchronized void setHolidayList(List<NTHolidayData> holidayList) {
        // Clearing before copying replaces the previous holidays instead of merging with them; an
        // empty list leaves no holidays, and a null list throws from addAll after the old entries
        // are already gone.
        mHolidayList.clear();
        mHolidayList.addAll(holidayList);
    }

    /**
     * 指定日の詳細を取得する.
     *
     * @param date 日付
     * @return 日付の詳細
     */
    public synchronized NTMapDetailDate getDetailDate(Date date) {
        return new NTMapDetailDate(date, isHoliday(date));
    }

    /**
     * Matches on year and day of year in the default time zone, so the time of day is ignored:
     * 09:00 and 23:59 on the same calendar day both match a holiday stored with any time on that
     * day. The scan is linear, and one Calendar is reused for every holiday.
     */
    private boolean isHoliday(Date date) {
        final Calendar target = Calendar.getInstance();
        target.setTime(date);
        final Calendar holiday = Calendar.getInstance();
        for (NTHolidayData data : mHolidayList) {
            holiday.setTime(data.getDate());
            if (holiday.get(Calendar.YEAR) == target.get(Calendar.YEAR)
                    && holiday.get(Calendar.DAY_OF_YEAR) == target.get(Calendar.DAY_OF_YEAR)) {
                return true;
            }
        }
        return false;
    }
}
