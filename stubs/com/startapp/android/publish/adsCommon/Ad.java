// Stand-in for the StartApp ad SDK (not the real SDK): no network, nothing is paid or unlocked.
package com.startapp.android.publish.adsCommon;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the stand-in's ads. Every call the app makes on the SDK is recorded in {@link #events}.
 */
public class Ad {
    public static final List<String> events = new ArrayList<>();
}
