// Stand-in for the missing part of the media-player library: chooses and creates metadata decoders.
package com.google.android.a.f;

import com.google.android.a.j_2;

public interface d {
    boolean a(j_2 format);

    b_2 b(j_2 format);

    /** Accepts application/id3 only; its decoder makes one entry of each sample's bytes. */
    d a = new d() {
        @Override
        public boolean a(j_2 format) {
            return "application/id3".equals(format.f);
        }

        @Override
        public b_2 b(j_2 format) {
            com.google.android.a.k.a.a(a(format));
            return new b_2() {
                @Override
                public a_2 a(e buffer) {
                    byte[] data = new byte[buffer.b.remaining()];
                    buffer.b.get(data);
                    return new a_2(data);
                }
            };
        }
    };
}
