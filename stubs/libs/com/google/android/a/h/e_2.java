// Stand-in for the missing part of the media-player library: the subtitle decoder the player drives.
package com.google.android.a.h;

public interface e_2 {
    /** Dequeues an input buffer, or null if none is free. */
    Object a();

    /** Queues an input buffer back, filled. */
    void a(Object inputBuffer);

    /** Dequeues an output buffer, or null if none is ready. */
    Object b();

    /** Sets the playback position. */
    void a(long positionUs);

    /** Flushes. */
    void c();

    /** Releases. */
    void d();
}
