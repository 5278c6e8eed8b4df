/*
 * Runs a one-second tick on a Handler and sends a broadcast Intent for each interval that the tick
 * count reaches, plus one when the calendar date or the hour of day changes. start resets the tick
 * counter and the reference date and hour, removes pending callbacks and posts the first run at
 * once; each run then reposts itself 1000 ms later until stop removes it. The counter and the last
 * date and hour are shared between scheduleTimer and the posted Runnable.
 */
package com.sysazo.components.map3.timer;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateFormat;

import java.util.Calendar;

/**
 * 更新タイマー.
 */
public class MapUpdateTimer {

    /**
     * Each action is this prefix plus an interval name; receivers have to match these exact
     * strings.
     */
    private static final String UPDATE_TIMER_INTERVAL_PREFIX = "com.sysazo.components.map3.internal.ACTION_UPDATE_TIMER_INTERVAL_";

    private static final String BROADCAST_ACTION_UPDATE_TIMER_INTERVAL_DATE = UPDATE_TIMER_INTERVAL_PREFIX + "DATE";
    private static final String BROADCAST_ACTION_UPDATE_TIMER_INTERVAL_HOUR = UPDATE_TIMER_INTERVAL_PREFIX + "HOUR";
    private static final String BROADCAST_ACTION_UPDATE_TIMER_INTERVAL_10_MIN = UPDATE_TIMER_INTERVAL_PREFIX + "10_MIN";
    private static final String BROADCAST_ACTION_UPDATE_TIMER_INTERVAL_5_MIN = UPDATE_TIMER_INTERVAL_PREFIX + "5_MIN";
    private static final String BROADCAST_ACTION_UPDATE_TIMER_INTERVAL_3_MIN = UPDATE_TIMER_INTERVAL_PREFIX + "3_MIN";
    private static final String BROADCAST_ACTION_UPDATE_TIMER_INTERVAL_1_MIN = UPDATE_TIMER_INTERVAL_PREFIX + "1_MIN";
    private static final String BROADCAST_ACTION_UPDATE_TIMER_INTERVAL_30_SEC = UPDATE_TIMER_INTERVAL_PREFIX + "30_SEC";
    private static final String BROADCAST_ACTION_UPDATE_TIMER_INTERVAL_10_SEC = UPDATE_TIMER_INTERVAL_PREFIX + "10_SEC";

    private Context mContext;
    private Handler mHandler;

    /**
     * Counts runs since the last start, not wall-clock seconds, so the interval broadcasts can
     * drift from real time.
     */
    private long mTickCount;
    private int mLastHour;
    private String mLastDate;

    public MapUpdateTimer(Context context) {
        mContext = context;
        // The no-argument Handler binds to the Looper of the constructing thread, so every tick
        // runs on that thread.
        mHandler = new Handler();
    }

    /**
     * 指定アクションをブロードキャストする.
     *
     * @param action Action.
     */
    private void broadcastAction(String action) {
        Intent intent = new Intent(action);
        mContext.sendBroadcast(intent);
    }

    /**
     * タイマーを開始する.
     */
    private void scheduleTimer() {
        // Cancelling first keeps a restart from leaving two Runnables that would each tick once a
        // second.
        cancelTimer();
        mTickCount = 0L;
        mLastDate = currentDate();
        mLastHour = currentHour();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // At tick 0 all six interval actions fire together; at tick 30 only 10_SEC and
                // 30_SEC fire, at tick 60 those plus 1_MIN, and at tick 600 all six again.
                if (mTickCount % 10 == 0) {
                    broadcastAction(BROADCAST_ACTION_UPDATE_TIMER_INTERVAL_10_SEC);
                }
                if (mTickCount % 30 == 0) {
                    broadcastAction(BROADCAST_ACTION_UPDATE_TIMER_INTERVAL_30_SEC);
                }
                if (mTickCount % 60 == 0) {
                    broadcastAction(BROADCAST_ACTION_UPDATE_TIMER_INTERVAL_1_MIN);
                }
                if (mTickCount % 180 == 0) {
                    broadcastAction(BROADCAST_ACTION_UPDATE_TIMER_INTERVAL_3_MIN);
                }
                if (mTickCount % 300 == 0) {
                    broadcastAction(BROADCAST_ACTION_UPDATE_TIMER_INTERVAL_5_MIN);
                }
                if (mTickCount % 600 == 0) {
                    broadcastAction(BROADCAST_ACTION_UPDATE_TIMER_INTERVAL_10_MIN);
                }
                // Date and hour are compared with values captured at start, so the first run sends
                // neither unless a boundary passed in between; at midnight both DATE and HOUR fire
                // in the same tick.
                if (!TextUtils.equals(mLastDate, currentDate())) {
                    broadcastAction(BROADCAST_ACTION_UPDATE_TIMER_INTERVAL_DATE);
                    mLastDate = currentDate();
                }
                if (mLastHour != currentHour()) {
                    broadcastAction(BROADCAST_ACTION_UPDATE_TIMER_INTERVAL_HOUR);
                    mLastHour = currentHour();
                }
                mTickCount++;
                // Reposting itself keeps the loop running; only cancelTimer stops it.
                mHandler.postDelayed(this, 1000);
            }
        }, 0);
    }

    /**
     * 現在日付を文字列で取得する.
     *
     * @return 現在日付の文字列.
     */
    private String currentDate() {
        // Yields an eight-digit year-month-day string, compared as text rather than as a number.
        final CharSequence currentDate = DateFormat.format("yyyyMMdd", Calendar.getInstance());
        return currentDate.toString();
    }

    /**
     * 現在時刻(時)を取得する.
     *
     * @return 現在時刻(時).
     */
    private int currentHour() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * タイマーをキャンセルする.
     */
    private void cancelTimer() {
        // A null token removes every callback and message posted to this Handler.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * タイマーを開始する.
     * 既にタイマーが動いていたら一旦停止し再度開始する.
     */
    public void start() {
        scheduleTimer();
    }

    /**
     * タイマーを停止する.
     */
    public void stop() {
        cancelTimer();
    }

}
