// Stand-in for the StartApp ad SDK (not the real SDK).
package com.startapp.android.publish.ads.nativead;

/**
 * What a native ad load asks for.
 */
public class NativeAdPreferences {
    public enum NativeAdBitmapSize {
        SIZE340X340(340);

        final int size;

        NativeAdBitmapSize(int size) {
            this.size = size;
        }
    }

    int adsNumber = 1;
    NativeAdBitmapSize imageSize = NativeAdBitmapSize.SIZE340X340;

    public NativeAdPreferences setAdsNumber(int adsNumber) {
        this.adsNumber = adsNumber;
        return this;
    }

    public NativeAdPreferences setAutoBitmapDownload(boolean autoBitmapDownload) {
        return this;
    }

    public NativeAdPreferences setImageSize(NativeAdBitmapSize imageSize) {
        this.imageSize = imageSize;
        return this;
    }
}
