/*
 * Loads holiday data once for the calendar and hands it to the marker layer. init takes the
 * calendar handler from the GL context, and it must run before updateCamera, since each camera
 * update calls fetchHolidayIfNeeded. That method asks the loader's cache for holidays from eleven
 * months back to eleven months ahead. On a miss it queues a request and tries the cache again on
 * the next camera update. On a hit it stores the main info, which stops every later fetch.
 */
package com.sysazo.components.map3.render.manager.calender;

import com.sysazo.components.map3.options.access.loader.INTHolidayLoader;
import com.sysazo.components.map3.options.access.loader.common.value.holiday.NTHolidayMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.holiday.parse.NTHolidayParseData;
import com.sysazo.components.map3.options.access.loader.common.value.holiday.request.NTHolidayMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.holiday.request.NTHolidayMainRequestResult;
import com.sysazo.components.map3.render.MapRenderManager;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.handler.CalendarHandler;
import com.sysazo.components.map3.render.manager.NTAbstractGLManager;
import com.sysazo.components.map3.render.manager.calender.type.NTHolidayData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

public class NTCalenderManager extends NTAbstractGLManager {

    /**
     * Month offsets from today that bound the requested holiday range.
     */
    private static final int DATE_MONTH_AGO = -11;
    private static final int DATE_MONTH_LATER = 11;

    private final INTHolidayLoader mHolidayLoader;
    private NTHolidayMainInfo mHolidayMainInfo;
    private List<NTHolidayData> mHolidayList;

    private CalendarHandler mCalenderHandler;

    public NTCalenderManager(MapRenderManager renderer, INTHolidayLoader holidayLoader) {
        super(renderer);
        mHolidayLoader = holidayLoader;
        mHolidayList = new ArrayList<NTHolidayData>();
        mHolidayMainInfo = null;
    }

    private void fetchHolidayIfNeeded() {
        if (mHolidayMainInfo != null) {
            return;
        }
        final NTHolidayMainRequestParam requestParam = new NTHolidayMainRequestParam(getDiffMonthDate(DATE_MONTH_AGO), getDiffMonthDate(DATE_MONTH_LATER));
        final NTHolidayMainRequestResult result = mHolidayLoader.getMainCacheData(requestParam);
        // On a cache miss nothing is stored, so the next camera update retries.
        if (result != null) {
            mHolidayList.clear();
            mHolidayMainInfo = result.getMainInfo();
            for (NTHolidayParseData holidayParseData : mHolidayMainInfo.getHolidayList()) {
                Date date = holidayParseData.getDate();
                // Entries without a date are skipped rather than added.
                if (date != null) {
                    NTHolidayData.Builder builder = NTHolidayData.builder(date, holidayParseData.getHolidayName());
                    mHolidayList.add(builder.build());
                }
            }

            // When no dated holidays were found the handler is not updated, yet the map is still
            // invalidated.
            if (!mHolidayList.isEmpty()) {
                mCalenderHandler.setHolidayList(mHolidayList);
            }
            invalidate();
        } else {
            mHolidayLoader.addMainRequestQueue(requestParam);
        }
    }

    /**
     * Returns today at midnight shifted by addMonth months. Clearing before setting year, month
     * and day drops the time of day, so both ends of the range fall on day boundaries.
     */
    private Date getDiffMonthDate(int addMonth) {
        final Calendar nowDate = Calendar.getInstance();
        final Calendar date = Calendar.getInstance();
        date.clear();
        date.set(nowDate.get(Calendar.YEAR), nowDate.get(Calendar.MONTH), nowDate.get(Calendar.DAY_OF_MONTH));
        // Calendar.add clamps the day to the target month's length, so on March 31 adding -11
        // months gives April 30 of the previous year.
        date.add(Calendar.MONTH, addMonth);
        return date.getTime();
    }

    @Override
    public void init() {
        mCalenderHandler = mMapGLContext.getMarkerLayer();
    }

    @Override
    public synchronized void updateCamera(GL11 gl, RenderDataSource renderData) {
        fetchHolidayIfNeeded();
    }

    @Override
    public synchronized void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onUnload() {
        super.onUnload();
    }

}
