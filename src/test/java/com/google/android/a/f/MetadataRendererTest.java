package com.google.android.a.f;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.google.android.a.e_2;
import com.google.android.a.j_2;
import com.google.android.a.k_2;
import com.google.android.a.l_2;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MetadataRendererTest {
    static final int END = 4, DECODE_ONLY = Integer.MIN_VALUE;
    static final j_2 ID3 = new j_2("application/id3", 0);
    final List<String> got = new ArrayList<>();
    final LinkedList<Object[]> samples = new LinkedList<>();

    /** The player's stream: the format first, then the samples. */
    final l_2 stream = new l_2() {
        boolean formatRead;

        @Override
        public int a(k_2 holder, e buffer, boolean formatRequired) {
            if (!formatRead) {
                formatRead = true;
                holder.a = ID3;
                return -5;
            }
            Object[] s = samples.poll();
            if (s == null) return -3;
            buffer.c = (Long) s[0];
            buffer.b((Integer) s[1]);
            buffer.b = ByteBuffer.allocate(64).put(((String) s[2]).getBytes(UTF_8));
            return -4;
        }
    };

    void sample(long timeUs, int flags, String text) {
        samples.add(new Object[] {timeUs, flags, text});
    }

    f attach(Looper outputLooper, d factory) {
        f renderer = new f(m -> got.add(new String(m.a[0], UTF_8)), outputLooper, factory);
        renderer.a(new j_2[] {ID3}, stream);
        return renderer;
    }

    @Test
    public void playsSamplesAtRisingPositions() throws e_2 {
        sample(0, 0, "a");
        sample(10, 0, "b");
        sample(20, 0, "c");
        f renderer = attach(null, d.a);
        for (long position = 0; position <= 40; position += 10) renderer.a(position, 0);
        assertEquals(List.of("a", "b", "c"), got);
    }

    @Test
    public void holdsFiveResultsAndEmitsThemInOrderAtTheirTime() throws e_2 {
        for (long t = 10; t <= 70; t += 10) sample(t, 0, "" + t);
        f renderer = attach(null, d.a);
        for (int n = 0; n < 7; n++) renderer.a(0, 0); // the format, five samples, then full
        assertEquals(2, samples.size());
        assertTrue(got.isEmpty());
        renderer.a(10, 0); // full: nothing read, 10 leaves
        renderer.a(10, 0); // reads 60; 20 is not due
        assertEquals(List.of("10"), got);
        assertEquals(1, samples.size());
        for (int n = 0; n < 6; n++) renderer.a(100, 0); // one result per call
        assertEquals(List.of("10", "20", "30", "40", "50", "60", "70"), got);
    }

    @Test
    public void skipsDecodeOnlyEndsAtEndOfStreamAndResetDropsTheQueue() throws e_2 {
        sample(0, DECODE_ONLY, "x");
        sample(0, 0, "a");
        sample(50, 0, "b");
        sample(0, END, "");
        sample(60, 0, "c");
        f renderer = attach(null, d.a);
        for (int n = 0; n < 6; n++) renderer.a(0, 0);
        assertEquals(List.of("a"), got);
        assertTrue(renderer.u());
        assertEquals(1, samples.size()); // nothing read after end of stream
        renderer.b(60); // drops b and reads again
        assertFalse(renderer.u());
        renderer.a(100, 0);
        assertEquals(List.of("a", "c"), got);
    }

    @Test
    public void deliversOnTheOutputLooperNotDirectly() throws e_2 {
        sample(0, 0, "a");
        f renderer = attach(Looper.getMainLooper(), d.a);
        renderer.a(0, 0);
        renderer.a(0, 0);
        assertTrue(got.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("a"), got);
    }

    @Test
    public void decoderFailureSurfacesWithTheRendererIndex() {
        c_2 failure = new c_2("bad sample");
        sample(0, 0, "a");
        f renderer = attach(null, new d() {
            @Override
            public boolean a(j_2 format) {
                return true;
            }

            @Override
            public b_2 b(j_2 format) {
                return buffer -> {
                    throw failure;
                };
            }
        });
        renderer.c(2);
        e_2 thrown = assertThrows(e_2.class, () -> {
            renderer.a(0, 0);
            renderer.a(0, 0);
        });
        assertEquals(2, thrown.a);
        assertSame(failure, thrown.getCause());
    }
}
