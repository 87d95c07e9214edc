// Stand-in for the missing part of the media-player library: the playback exception.
package com.google.android.a;

public final class e_2 extends Exception {
    /** Index of the renderer that failed. */
    public final int a;

    private e_2(Exception cause, int rendererIndex) {
        super(cause);
        this.a = rendererIndex;
    }

    public static e_2 a(Exception cause, int rendererIndex) {
        return new e_2(cause, rendererIndex);
    }
}
