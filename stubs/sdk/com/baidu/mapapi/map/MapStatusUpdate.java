// Stand-in for the closed map/location SDK (not served by any registry): a change of the map's
// centre and/or zoom, or bounds for the map to fit.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdate {
    final LatLng center; // null keeps the centre
    final float zoom; // NaN keeps the zoom
    final LatLngBounds bounds; // null, or what the view is to fit

    MapStatusUpdate(LatLng center, float zoom, LatLngBounds bounds) {
        this.center = center;
        this.zoom = zoom;
        this.bounds = bounds;
    }
}
