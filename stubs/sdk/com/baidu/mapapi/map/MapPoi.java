// Stand-in for the closed map/location SDK (not served by any registry): only a parameter type
// here; this map has no points of interest.
package com.baidu.mapapi.map;

public class MapPoi {
}
