// Stand-in for the StartApp ad SDK (not the real SDK): impressions and clicks are only recorded.
package com.startapp.android.publish.ads.nativead;

import android.content.Context;
import android.graphics.Bitmap;

import com.startapp.android.publish.adsCommon.Ad;

/**
 * One native ad: a title and a plain image.
 */
public class NativeAdDetails {
    private final String title;
    private final Bitmap imageBitmap;

    NativeAdDetails(String title, Bitmap imageBitmap) {
        this.title = title;
        this.imageBitmap = imageBitmap;
    }

    public String getTitle() {
        return title;
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    public void sendImpression(Context context) {
        Ad.events.add("impression " + title);
    }

    public void sendClick(Context context) {
        Ad.events.add("click " + title);
    }
}
