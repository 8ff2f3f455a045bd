// Stand-in for the closed map/location SDK (not served by any registry): makes marker images.
// Safe in field initialisers, as nothing is decoded here.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId);
    }
}
