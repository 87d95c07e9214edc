// Stand-in for the missing part of the media-player library: a subtitle input buffer, ordered by time with end of stream last.
package com.google.android.a.h;

public final class h implements Comparable<h> {
    /** The sample's bytes. */
    public byte[] b;
    /** The sample's time. */
    public long c;
    /** Flag 4 marks end of stream, flag 0x80000000 decode only. */
    private int flags;

    public void a() {
        flags = 0;
        b = null;
        c = 0;
    }

    public void b(int flag) {
        flags |= flag;
    }

    public boolean c() {
        return (flags & 4) != 0;
    }

    public boolean d_() {
        return (flags & 0x80000000) != 0;
    }

    @Override
    public int compareTo(h other) {
        if (c() != other.c()) {
            return c() ? 1 : -1;
        }
        return Long.compare(c, other.c);
    }
}
