// Stand-in for the missing part of the media-player library: a media format.
package com.google.android.a;

public final class j_2 {
    /** The sample MIME type. */
    public final String f;
    /** The subsample offset. */
    public final long w;

    public j_2(String sampleMimeType, long subsampleOffsetUs) {
        this.f = sampleMimeType;
        this.w = subsampleOffsetUs;
    }
}
