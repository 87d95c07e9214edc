// Stand-in for the missing part of the media-player library: a metadata decoder.
package com.google.android.a.f;

public interface b_2 {
    a_2 a(e buffer) throws c_2;
}
