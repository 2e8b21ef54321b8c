// Stand-in for the StartApp ad SDK (not the real SDK): no network, nothing is paid or unlocked.
package com.startapp.android.publish.ads.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;

/**
 * Loads native ads a moment later on the main thread: the asked number of ads, each a title and a
 * solid-colour image of the asked size, when the SDK has an app id and the device a connection;
 * otherwise the listener hears of the failure.
 */
public class StartAppNativeAd extends Ad {
    private final Context context;
    private ArrayList<NativeAdDetails> nativeAds = new ArrayList<>();

    public StartAppNativeAd(Context context) {
        this.context = context;
    }

    public boolean loadAd(final NativeAdPreferences preferences, final AdEventListener listener) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo network = cm.getActiveNetworkInfo();
                if (StartAppSDK.appId.isEmpty() || network == null || !network.isConnected()) {
                    listener.onFailedToReceiveAd(StartAppNativeAd.this);
                    return;
                }
                ArrayList<NativeAdDetails> ads = new ArrayList<>();
                for (int i = 1; i <= preferences.adsNumber; i++) {
                    int size = preferences.imageSize.size;
                    Bitmap image = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                    image.eraseColor(Color.rgb(255, 140, 0));
                    ads.add(new NativeAdDetails("Free App " + i, image));
                }
                nativeAds = ads;
                listener.onReceiveAd(StartAppNativeAd.this);
            }
        }, 100);
        return true;
    }

    public ArrayList<NativeAdDetails> getNativeAds() {
        return nativeAds;
    }
}
