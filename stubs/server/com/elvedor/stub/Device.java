/*
 * The device for the start and the tests: a GPS fix through Android's LocationManager, and the
 * city and district that the Geocoder gives for it (Robolectric has no geocoding service).
 */
package com.elvedor.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class Device {

    private static String city;
    private static String district;

    /** Gives the device a GPS fix at this place, which the Geocoder names city and district. */
    public static void locate(double lat, double lng, String city, String district) {
        Device.city = city;
        Device.district = district;
        Application app = RuntimeEnvironment.getApplication();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    @Implementation
    protected List<Address> getFromLocation(double lat, double lng, int maxResults) {
        Address address = new Address(Locale.CHINA);
        address.setLatitude(lat);
        address.setLongitude(lng);
        address.setLocality(city);
        address.setSubLocality(district);
        return Collections.singletonList(address);
    }
}
