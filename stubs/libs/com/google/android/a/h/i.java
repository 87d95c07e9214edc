// Stand-in for the missing part of the media-player library: a subtitle output buffer; the player hands it back with g().
package com.google.android.a.h;

public abstract class i {
    /** The time. */
    public long c;
    /** The subtitle, or null. */
    public d_2 d;
    /** The subsample offset. */
    public long e;
    /** Flag 4 marks end of stream. */
    private int flags;

    public void a(long timeUs, d_2 subtitle, long subsampleOffsetUs) {
        this.c = timeUs;
        this.d = subtitle;
        this.e = subsampleOffsetUs;
    }

    public void b(int flag) {
        flags |= flag;
    }

    public boolean c() {
        return (flags & 4) != 0;
    }

    public void a() {
        flags = 0;
        c = 0;
        d = null;
        e = 0;
    }

    /** Releases this buffer back to its decoder. */
    public abstract void g();
}
