// Stand-in for the closed map/location SDK (not served by any registry): this stand-in map keeps
// device coordinates as they are, so convert() hands back the coordinate given.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class CoordinateConverter {
    public enum CoordType {
        GPS
    }

    private LatLng mCoord;

    public CoordinateConverter from(CoordType from) {
        return this;
    }

    public CoordinateConverter coord(LatLng coord) {
        mCoord = coord;
        return this;
    }

    public LatLng convert() {
        return mCoord;
    }
}
