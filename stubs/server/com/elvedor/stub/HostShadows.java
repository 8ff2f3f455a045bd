/*
 * Where Robolectric, the Android host here, behaves otherwise than a device running this app,
 * these shadows take the place of its own so that the app's code runs as on a device.
 */
package com.elvedor.stub;

import android.location.GpsStatus;
import android.location.LocationManager;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowViewGroup;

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
     * device lets an app that targets SDK 19, as this one does, add them.
     */
    @Implements(LocationManager.class)
    public static class GpsStatusLocationManager extends ShadowLocationManager {
        @Implementation
        protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
            return true;
        }
    }
}
