/*
 * Tracks the gaps between successive timestamps and turns the last three kept gaps into a padded
 * estimate of the next one; reset clears all history.
 */
package com.sysazo.components.positioning2.location;

import java.util.LinkedList;

class IntervalEstimator {

    private final LinkedList<Integer> intervals = new LinkedList<>();

    private long lastTimestamp;

    public IntervalEstimator() {
        reset();
    }

    public void reset() {
        lastTimestamp = -1L;
        intervals.clear();
    }

    public void recordTimestamp(long timestamp) {
        if (lastTimestamp < 0) {
            lastTimestamp = timestamp;
            return;
        }

        final int interval = (int) (timestamp - lastTimestamp);
        // Gaps under 950 are dropped, yet the timestamp still advances.
        if (interval < 950) {
            lastTimestamp = timestamp;
            return;
        }

        if (intervals.size() >= 3) {
            intervals.remove();
        }
        intervals.offer(interval);

        lastTimestamp = timestamp;
    }

    public int estimateInterval() {
        if (intervals.size() < 3) {
            return 5000;
        } else {
            int sum = 0;
            for (int i : intervals) {
                sum += i;
            }

            // Integer mean times 1.2, capped at 5000: gaps 1000, 1000 and 1100 give 1033, then
            // 1239.
            int ret = (int) ((sum / intervals.size()) * 1.2);

            return ret > 5000 ? 5000 : ret;
        }
    }

}
