// Stand-in for the Facebook Audience Network SDK (ads are not rebuilt here): an interstitial that
// never fills; loading reports that through onError on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Loads an ad: none is served. */
    public void a() {
        // Always reports no fill, unlike the real SDK, which requests an ad first.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(InterstitialAd.this, new AdError("No fill"));
                }
            }
        });
    }

    /** Shows the loaded ad: there is none. */
    public void b() {
    }
}
