// Stand-in for the closed map/location SDK (not served by any registry): start and end point of
// a route to open.
package com.baidu.mapapi.navi;

import com.baidu.mapapi.model.LatLng;

public class NaviPara {
    public LatLng startPoint;
    public LatLng endPoint;
}
