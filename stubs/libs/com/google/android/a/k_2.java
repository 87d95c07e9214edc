// Stand-in for the missing part of the media-player library: holds the format last read from a stream.
package com.google.android.a;

public final class k_2 {
    public j_2 a;
}
