// Stand-in for the missing part of the media-player library: a metadata decoder failure.
package com.google.android.a.f;

public final class c_2 extends Exception {
    public c_2(String message) {
        super(message);
    }
}
