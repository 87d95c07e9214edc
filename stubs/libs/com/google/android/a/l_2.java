// Stand-in for the missing part of the media-player library: the sample stream the player attaches to a renderer.
package com.google.android.a;

import com.google.android.a.f.e;

public interface l_2 {
    /** Reads a sample into buffer (-4), a format into holder (-5), or nothing (-3). */
    int a(k_2 holder, e buffer, boolean formatRequired);
}
