/*
 * Status callback whose methods ignore every update; its package-private constructor lets only
 * code in this package create it.
 */
package com.sysazo.location;

import com.sysazo.components.common.location.NTGeoLocation;

public final class NoOpStatusCallback implements LocationSource.StatusCallback {

    NoOpStatusCallback() {
    }

    @Override
    public void onLocationUpdate(NTGeoLocation location, float accuracy, int direction) {
    }

    @Override
    public void onAvailabilityChanged(boolean available) {
    }

}
