/*
 * Contract for a location source that is started on a given looper, then stopped, queried and
 * released.
 */
package com.sysazo.components.positioning2.location;

import android.location.Location;
import android.os.Looper;

public interface LocationProvider {

    boolean isStarted();

    void start(TransportMode type, Looper looper, LocationListener2 listener);

    Location getLastLocation();

    void stop();

    void release();
}
