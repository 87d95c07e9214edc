// Stand-in for the missing part of the media-player library: decoded metadata.
package com.google.android.a.f;

public final class a_2 {
    /** The decoded entries. */
    public final byte[][] a;

    public a_2(byte[]... entries) {
        this.a = entries;
    }
}
