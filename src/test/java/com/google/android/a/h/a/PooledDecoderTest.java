package com.google.android.a.h.a;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import com.google.android.a.h.e_2;
import com.google.android.a.h.h;
import com.google.android.a.h.i;
import org.junit.Test;

public class PooledDecoderTest {
    static final int END = 4, DECODE_ONLY = Integer.MIN_VALUE;
    final c decoder = new c();

    void queue(long timeUs, int flags, String text) {
        h in = decoder.h();
        in.c = timeUs;
        in.b(flags);
        in.b = text.getBytes(UTF_8);
        decoder.b(in);
    }

    @Test
    public void decodesAQueuedSampleOnceThePositionReachesIt() {
        e_2 player = decoder;
        h in = (h) player.a();
        in.c = 10;
        in.b = "hello".getBytes(UTF_8);
        player.a(in);
        player.a(10L);
        i out = (i) player.b();
        assertEquals(10, out.c);
        assertEquals("hello", out.d.a);
        out.g();
    }

    @Test
    public void poolsTenInputsAndTwoOutputsDecodingInTimeOrder() {
        for (long t = 100; t >= 10; t -= 10) queue(t, 0, "t" + t);
        assertNull(decoder.h()); // all ten inputs queued
        assertNull(decoder.g()); // nothing due at 0
        decoder.a(35L);
        i first = decoder.g(), second = decoder.g();
        assertEquals(10, first.c);
        assertEquals(20, second.c);
        assertNull(decoder.g()); // both outputs held: 30 waits
        first.g();
        assertEquals(30, decoder.g().c);
        second.g();
        assertNull(decoder.g()); // an output is free, but 40 is not due
        assertNotNull(decoder.h()); // decoded inputs are back in the pool
    }

    @Test
    public void dropsDecodeOnlyInputsAndEndsWithAnOutputFlagged4() {
        for (int n = 0; n < 11; n++) queue(n, DECODE_ONLY, "x" + n); // each goes straight back
        queue(5, 0, "a");
        queue(0, END, ""); // end of stream comes last whatever its time
        decoder.a(5L);
        i out = decoder.g();
        assertEquals("a", out.d.a);
        out.g();
        i end = decoder.g();
        assertTrue(end.c());
        assertNull(end.d);
    }

    @Test
    public void flushReturnsQueuedAndHeldInputsToThePool() {
        for (long t = 1; t <= 9; t++) queue(t, 0, "t" + t);
        decoder.h(); // the tenth, held
        assertThrows(IllegalStateException.class, decoder::h); // one input out at a time
        decoder.c();
        for (long t = 1; t <= 10; t++) queue(t, 0, "t" + t);
        assertNull(decoder.h());
    }
}
