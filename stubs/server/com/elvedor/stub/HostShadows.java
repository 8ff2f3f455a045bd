/*
 * Where Robolectric, the Android host here, behaves otherwise than a device running this app,
 * these shadows take the place of its own so that the app's code runs as on a device.
 */
package com.elvedor.stub;

import android.content.ContentResolver;
import android.content.IContentProvider;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class HostShadows {

    /** Robolectric's TabHost shadow fakes tabs without a TabWidget: the real TabHost runs. */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    /** The same for the tabs' specs. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /**
     * Robolectric refuses GpsStatus listeners from Android 12 on, whatever the app targets; a
     * device lets an app that targets SDK 19, as this one does, add them, and its GPS tells each
     * of them of the first fix after it was added, and that it stopped when it is removed.
     */
    @Implements(LocationManager.class)
    public static class GpsStatusLocationManager extends ShadowLocationManager {
        // Each listener, and whether it has heard its first fix.
        private final Map<GpsStatus.Listener, Boolean> mGpsStatusListeners =
                new LinkedHashMap<GpsStatus.Listener, Boolean>();

        @Implementation
        protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
            mGpsStatusListeners.put(listener, false);
            return true;
        }

        @Implementation
        protected void removeGpsStatusListener(GpsStatus.Listener listener) {
            if (mGpsStatusListeners.remove(listener) != null) {
                listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_STOPPED);
            }
        }

        @Override
        public void simulateLocation(String provider, Location... locations) {
            super.simulateLocation(provider, locations);
            if (LocationManager.GPS_PROVIDER.equals(provider)) {
                for (GpsStatus.Listener listener : new ArrayList<GpsStatus.Listener>(mGpsStatusListeners.keySet())) {
                    if (!mGpsStatusListeners.put(listener, true)) {
                        listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_FIRST_FIX);
                    }
                }
            }
        }
    }

    /**
     * The host's own media provider does not answer the scan that Android asks for before it hands
     * a file:// camera output on; the stand-in MediaProvider takes its place, as on a device.
     */
    @Implements(ContentResolver.class)
    public static class MediaContentResolver extends ShadowContentResolver {
        @Implementation
        @Override
        protected IContentProvider acquireUnstableProvider(String authority) {
            if (MediaStore.AUTHORITY.equals(authority) && !(getProvider(Uri.parse("content://" + authority)) instanceof MediaProvider)) {
                Robolectric.setupContentProvider(MediaProvider.class, authority);
            }
            return super.acquireUnstableProvider(authority);
        }
    }
}
