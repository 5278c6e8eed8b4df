/*
 * Declares a location provider that can be started with a callback for continuous position,
 * accuracy, direction and availability updates, and can be stopped or refreshed. It can also be
 * asked once for the last measured position through a separate callback that can report no
 * location.
 */
package com.sysazo.location;

import com.sysazo.components.common.location.NTGeoLocation;

/**
 * 位置情報取得機能へのアクセスを提供
 */
public interface LocationSource {

    interface StatusCallback {
        void onLocationUpdate(NTGeoLocation location, float accuracy, int direction);

        void onAvailabilityChanged(boolean available);
    }

    interface LocationCallback {
        void onLocation(NTGeoLocation location, float accuracy);

        void onUnavailable();
    }

    void refresh();

    /**
     * 前回測位された位置情報を取得する
     */
    void requestLastLocation(LocationCallback callback);

    void start(final StatusCallback callback);

    void stop();

}
