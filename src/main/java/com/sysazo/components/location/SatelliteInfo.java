/*
 * Holds one satellite's data, copied either from an index into a GnssStatus (API 24+) or from a
 * legacy GpsSatellite, so both APIs yield the same shape.
 */
package com.sysazo.components.location;

import android.annotation.TargetApi;
import android.location.GnssStatus;
import android.location.GpsSatellite;

public class SatelliteInfo {

    private int prn;
    private boolean usedInFix;
    private float azimuth;
    private float elevation;
    private float snr;

    private int constellationType;
    private boolean hasAlmanac;
    private boolean hasEphemeris;

    @TargetApi(24)
    public SatelliteInfo(GnssStatus satellite, int satId) {
        // Below API 24 the object keeps its defaults: zeros and false.
        if (!LocationPermissions.isNougatOrLater()) {
            return;
        }

        this.prn = satellite.getSvid(satId);
        this.usedInFix = satellite.usedInFix(satId);
        this.azimuth = satellite.getAzimuthDegrees(satId);
        this.elevation = satellite.getElevationDegrees(satId);
        // On this path snr holds carrier-to-noise density in dB-Hz.
        this.snr = satellite.getCn0DbHz(satId);

        this.constellationType = satellite.getConstellationType(satId);
        this.hasAlmanac = satellite.hasAlmanacData(satId);
        this.hasEphemeris = satellite.hasEphemerisData(satId);
    }

    public SatelliteInfo(GpsSatellite satellite) {
        this.prn = satellite.getPrn();
        this.usedInFix = satellite.usedInFix();
        this.azimuth = satellite.getAzimuth();
        this.elevation = satellite.getElevation();
        this.snr = satellite.getSnr();

        // The legacy API has no constellation type, so 0 is stored.
        this.constellationType = 0;
        this.hasAlmanac = satellite.hasAlmanac();
        this.hasEphemeris = satellite.hasEphemeris();
    }

}
