// Stand-in for the missing part of the media-player library: the renderer base the player drives.
package com.google.android.a;

import com.google.android.a.f.e;

public abstract class a_2 {
    private int index;
    private l_2 stream;

    public a_2(int trackType) {
        // The track type is not needed by anything here.
    }

    /** Host: sets this renderer's index in the player. */
    public final void c(int index) {
        this.index = index;
    }

    /** Host: attaches the formats and the stream that samples are read from. */
    public final void a(j_2[] formats, l_2 stream) {
        this.stream = stream;
        a(formats);
    }

    /** Host: moves playback to positionUs. */
    public final void b(long positionUs) {
        a(positionUs, false);
    }

    /** Host: disables the renderer and detaches its stream. */
    public final void s() {
        p();
        stream = null;
    }

    public final int r() {
        return index;
    }

    /** Reads from the attached stream: -4 a sample, -5 a format, -3 nothing. */
    protected final int a(k_2 holder, e buffer, boolean formatRequired) {
        return stream.a(holder, buffer, formatRequired);
    }

    public abstract int a(j_2 format);

    protected abstract void a(j_2[] formats);

    protected abstract void a(long positionUs, boolean joining);

    public abstract void a(long positionUs, long elapsedRealtimeUs) throws e_2;

    protected abstract void p();

    public abstract boolean u();

    public abstract boolean t();
}
