// Stand-in for the StartApp ad SDK (not the real SDK): no network, nothing is paid or unlocked.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

/**
 * Interstitial: showing it reports it displayed, then hidden, as if the user closed it at once.
 */
public class StartAppAd extends Ad {

    public StartAppAd(Context context) {
    }

    public boolean showAd(AdDisplayListener listener) {
        events.add("show");
        listener.adDisplayed(this);
        listener.adHidden(this);
        return true;
    }

    public void onResume() {
        events.add("resume");
    }

    public void onPause() {
        events.add("pause");
    }

    public void onBackPressed() {
        events.add("back");
    }
}
