// Stand-in for the missing part of the media-player library: an output buffer owned by a d.
package com.google.android.a.h.a;

import com.google.android.a.h.i;

final class e extends i {
    private final d owner;

    e(d owner) {
        this.owner = owner;
    }

    @Override
    public void g() {
        owner.a(this);
    }
}
