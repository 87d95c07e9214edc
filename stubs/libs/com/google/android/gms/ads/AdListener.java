// Stand-in for the AdMob SDK (ads are not rebuilt here): a() the ad opened, b() it loaded, c() it closed.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void a() {
    }

    public void b() {
    }

    public void c() {
    }
}
