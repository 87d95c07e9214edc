// Stand-in for the missing part of the media-player library: a decoded subtitle (one caption's text).
package com.google.android.a.h;

public final class d_2 {
    public final String a;

    public d_2(String text) {
        this.a = text;
    }
}
