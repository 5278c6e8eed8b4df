/*
 * Holds two fixed durations, one hour and nine hours, and exposes them only through getters on the
 * single Companion instance.
 */
package com.sysazo.local.sharecycle.presentation.portdetail;

import java.util.concurrent.TimeUnit;

public final class PortDetailTimes {

    public static final Companion Companion = new Companion();

    // Durations in minutes.
    private static final long shortDuration = TimeUnit.HOURS.toMinutes(1);

    /**
     * Nine hours times 60 gives 540 minutes; the short duration works out to 60.
     */
    private static final long longDuration = TimeUnit.HOURS.toMinutes(9);

    public static final class Companion {

        /**
         * The private constructor leaves the static Companion field as the only instance.
         */
        private Companion() {
        }

        public final long getShortDuration() {
            return shortDuration;
        }

        public final long getLongDuration() {
            return longDuration;
        }
    }

}
