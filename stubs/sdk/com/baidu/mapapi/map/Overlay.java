// Stand-in for the closed map/location SDK (not served by any registry): what BaiduMap.addOverlay
// returns for something placed on the map.
package com.baidu.mapapi.map;

public class Overlay {
    Overlay() {
    }
}
