// Stand-in for the closed map/location SDK (not served by any registry): a change of the map's
// centre and/or zoom.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
    final LatLng center; // null keeps the centre
    final float zoom; // NaN keeps the zoom

    MapStatusUpdate(LatLng center, float zoom) {
        this.center = center;
        this.zoom = zoom;
    }
}
