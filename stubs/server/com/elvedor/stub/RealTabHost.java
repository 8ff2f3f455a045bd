/*
 * Robolectric's own TabHost and TabSpec shadows fake tabs without a TabWidget; these empty shadows
 * take their place so that the real TabHost runs, as on a device.
 */
package com.elvedor.stub;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
