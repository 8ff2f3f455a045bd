// Stand-in for the closed map/location SDK (not served by any registry): settings read by
// LocationClient (update interval and whether to look up an address).
package com.baidu.location;

public class LocationClientOption {
    int scanSpan;
    boolean needAddress;

    // The client always uses GPS, and keeps its coordinates as they are.
    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
