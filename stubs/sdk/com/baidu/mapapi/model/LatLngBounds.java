// Stand-in for the closed map/location SDK (not served by any registry): the smallest box around
// the points given to its Builder; the map only uses its centre.
package com.baidu.mapapi.model;

public class LatLngBounds {
    private final LatLng mNortheast;
    private final LatLng mSouthwest;

    private LatLngBounds(LatLng northeast, LatLng southwest) {
        mNortheast = northeast;
        mSouthwest = southwest;
    }

    public LatLng getCenter() {
        return new LatLng((mNortheast.latitude + mSouthwest.latitude) / 2,
                (mNortheast.longitude + mSouthwest.longitude) / 2);
    }

    public static class Builder {
        private boolean mEmpty = true;
        private double mNorth, mSouth, mEast, mWest;

        public Builder include(LatLng point) {
            if (mEmpty) {
                mNorth = mSouth = point.latitude;
                mEast = mWest = point.longitude;
                mEmpty = false;
            } else {
                mNorth = Math.max(mNorth, point.latitude);
                mSouth = Math.min(mSouth, point.latitude);
                mEast = Math.max(mEast, point.longitude);
                mWest = Math.min(mWest, point.longitude);
            }
            return this;
        }

        public LatLngBounds build() {
            return new LatLngBounds(new LatLng(mNorth, mEast), new LatLng(mSouth, mWest));
        }
    }
}
