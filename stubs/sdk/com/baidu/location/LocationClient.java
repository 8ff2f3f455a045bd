// Stand-in for the closed map/location SDK (not served by any registry): hands on to Android's
// LocationManager for GPS fixes and to Geocoder for the city and district.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context mContext;
    private final LocationManager mManager;
    private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
    private LocationClientOption mOption = new LocationClientOption();

    private final LocationListener mGpsListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }
    };

    public LocationClient(Context context) {
        mContext = context;
        mManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void start() {
        mManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, mOption.scanSpan, 0,
                mGpsListener, Looper.getMainLooper());
    }

    public void stop() {
        mManager.removeUpdates(mGpsListener);
    }

    private void deliver(Location location) {
        String city = null;
        String district = null;
        if (mOption.needAddress) {
            try {
                List<Address> found = new Geocoder(mContext).getFromLocation(
                        location.getLatitude(), location.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    city = found.get(0).getLocality();
                    district = found.get(0).getSubLocality();
                }
            } catch (IOException e) {
                // No address: city and district stay null.
            }
        }
        BDLocation fix = new BDLocation(location.getLatitude(), location.getLongitude(),
                location.getAccuracy(), city, district);
        // A copy, so a listener may stop the client or change the list from inside its callback.
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
            listener.onReceiveLocation(fix);
        }
    }
}
