// Stand-in for the closed map/location SDK (not served by any registry): base of the
// descriptions given to BaiduMap.addOverlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
