// Stand-in for the Facebook Audience Network SDK (ads are not rebuilt here): a(ad) loaded,
// b(ad) clicked, c(ad) impression, d(ad) displayed, e(ad) dismissed, onError no ad.
package com.facebook.ads;

public interface InterstitialAdListener {
    void a(Ad ad);

    void b(Ad ad);

    void c(Ad ad);

    void d(Ad ad);

    void e(Ad ad);

    void onError(Ad ad, AdError error);
}
