/*
 * Snapshot of visible satellites built from either a GnssStatus or a GpsStatus, turning each
 * satellite into a SatelliteInfo; the status field for the other API stays null.
 */
package com.sysazo.components.location;

import android.annotation.TargetApi;
import android.location.GnssStatus;
import android.location.GpsSatellite;
import android.location.GpsStatus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SatelliteStatus {

    private final GnssStatus gnssStatus;
    private final GpsStatus gpsStatus;

    private final List<SatelliteInfo> satellites;

    @TargetApi(24)
    SatelliteStatus(GnssStatus status) {
        this.gpsStatus = null;
        this.gnssStatus = status;
        // Below API 24 the list stays empty even though a status was given.
        if (LocationPermissions.isNougatOrLater()) {
            int count = status.getSatelliteCount();
            this.satellites = new ArrayList<>(count);
            // One entry per index from 0 to count minus one, in the order GnssStatus reports them.
            for (int i = 0; i < count; i++) {
                this.satellites.add(new SatelliteInfo(status, i));
            }
        } else {
            this.satellites = new ArrayList<>();
        }
    }

    public SatelliteStatus(GpsStatus status) {
        this.gpsStatus = status;
        this.gnssStatus = null;

        this.satellites = new ArrayList<>();
        // On API 24+ a legacy status leaves the list empty.
        if (!LocationPermissions.isNougatOrLater()) {
            Iterator<GpsSatellite> giter = status.getSatellites().iterator();
            while (giter.hasNext()) {
                SatelliteInfo satellite = new SatelliteInfo(giter.next());
                this.satellites.add(satellite);
            }
        }
    }

    public List<SatelliteInfo> getSatellites() {
        // Returns the stored list itself, so a caller's changes alter this snapshot.
        return satellites;
    }

}
