/*
 * Turns a protobuf line-string geometry into an ordered list of locations.
 */
package com.sysazo.components.map3.options.access.loader.common.value.common.type;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.options.access.loader.common.value.common.protobuf.Geobuf.Data.Geometry;

import java.util.ArrayList;
import java.util.List;

public class NTGeoBufLineGeometry extends NTGeoBufGeometry {
    private List<NTGeoLocation> mLocationList = new ArrayList<>();

    private NTGeoBufLineGeometry() {
    }

    /**
     * Coordinates are a flat list read two at a time, and the first of each pair is passed to
     * NTGeoLocation as its second argument. For [10, 20, 30, 40] the list holds (20, 10) then (40,
     * 30); an odd count throws on the last read.
     */
    static NTGeoBufLineGeometry parseLineGeometry(Geometry geometry) throws IndexOutOfBoundsException {
        NTGeoBufLineGeometry lineGeometry = new NTGeoBufLineGeometry();
        for (int i = 0; i < geometry.getCoordsCount(); i += 2) {
            long lon = geometry.getCoords(i);
            long lat = geometry.getCoords(i + 1);
            lineGeometry.mLocationList.add(new NTGeoLocation((int) lat, (int) lon));
        }
        return lineGeometry;
    }

    public List<NTGeoLocation> getLocationList() {
        return mLocationList;
    }
}
