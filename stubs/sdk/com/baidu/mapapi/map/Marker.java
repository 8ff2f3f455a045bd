// Stand-in for the closed map/location SDK (not served by any registry): a marker on the map,
// shown as an ImageView child of the MapView.
package com.baidu.mapapi.map;

import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    final LatLng position;
    final int zIndex;
    final ImageView view;

    Marker(LatLng position, int zIndex, ImageView view) {
        this.position = position;
        this.zIndex = zIndex;
        this.view = view;
    }

    public int getZIndex() {
        return zIndex;
    }

    public LatLng getPosition() {
        return position;
    }
}
