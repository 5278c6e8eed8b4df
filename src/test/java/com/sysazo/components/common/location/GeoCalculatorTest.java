package com.sysazo.components.common.location;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GeoCalculatorTest {

    @Test
    public void distanceFromTokyoStationToOsakaStation() {
        // haversine on a sphere of the WGS84 equatorial radius, worked out by hand: 403,509.0 m
        int distance = GeoCalculator.geodesicDistanceDeg(139.767125, 35.681236, 135.495951, 34.702485);
        // The int arguments widen to the double overload, and the 2 m delta absorbs rounding to
        // whole metres.
        assertEquals(403509, distance, 2);
    }

    @Test
    public void samePointIsZero() {
        // Identical points must give exactly zero, with no tolerance.
        assertEquals(0, GeoCalculator.geodesicDistanceDeg(139.767125, 35.681236, 139.767125, 35.681236));
    }
}
