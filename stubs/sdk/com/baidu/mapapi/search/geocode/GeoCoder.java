// Stand-in for the closed map/location SDK (not served by any registry): the app only declares
// fields of this type, so it is empty here.
package com.baidu.mapapi.search.geocode;

public class GeoCoder {
}
