// Stand-in for the closed map/location SDK (not served by any registry): keeps the application
// context so marker images can be decoded later.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context sContext;

    private SDKInitializer() {
    }

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    /** The context given to initialize, or null before it has run. */
    public static Context getContext() {
        return sContext;
    }
}
