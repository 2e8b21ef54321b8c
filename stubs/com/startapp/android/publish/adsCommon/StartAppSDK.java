// Stand-in for the StartApp ad SDK (not the real SDK): no network, nothing is paid or unlocked.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

/**
 * Remembers the app id the SDK was initialised with.
 */
public class StartAppSDK {
    public static String appId = "";

    public static void init(Context context, String appId, boolean returnAds) {
        StartAppSDK.appId = appId;
    }
}
