// Stand-in for the missing part of the media-player library: the metadata decoder's input buffer.
package com.google.android.a.f;

import java.nio.ByteBuffer;

public final class e {
    /** The sample's bytes; the stream writes them, h() flips them for reading. */
    public ByteBuffer b;
    /** The sample's time. */
    public long c;
    /** The subsample offset. */
    public long d;
    /** Flag 4 marks end of stream, flag 0x80000000 decode only. */
    private int flags;

    public void a() {
        flags = 0;
        if (b != null) {
            b.clear();
        }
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

    public void h() {
        b.flip();
    }
}
