// Stand-in for the missing part of the media-player library: a plain caption decoder taking each sample's bytes as one caption's text.
package com.google.android.a.h.a;

import com.google.android.a.h.d_2;
import com.google.android.a.h.h;

import java.nio.charset.StandardCharsets;

public final class c extends d {
    private String text;
    private boolean changed;

    @Override
    protected void a(h inputBuffer) {
        String next = new String(inputBuffer.b, StandardCharsets.UTF_8);
        changed = !next.equals(text);
        text = next;
    }

    @Override
    protected boolean e() {
        return changed;
    }

    @Override
    protected d_2 f() {
        return new d_2(text);
    }
}
