/*
 * Pools ten input buffers and two output buffers and matches them: a caller takes a free input
 * with h(), hands it back with b(h), and later pulls results with g(). Queued inputs wait in a
 * TreeSet, and g() handles, in set order, those whose c is at or before the position set by
 * a(long), passing each through the subclass's a(h), e() and f() to fill a free output. Used
 * buffers return to their pools through c(h) and a(i), and c() returns every input the class holds
 * outside its pool.
 */
package com.google.android.a.h.a;

import com.google.android.a.h.d_2;
import com.google.android.a.h.e_2;
import com.google.android.a.h.h;
import com.google.android.a.h.i;

import java.util.LinkedList;
import java.util.TreeSet;

abstract class d implements e_2 {
    private final LinkedList<h> a_4;
    private final LinkedList<i> b;
    private final TreeSet<h> c_3;
    /**
     * The input handed out by h() and not yet given back; at most one at a time.
     */
    private h d;
    /**
     * Position set by a(long) and reset to 0 by c(); inputs with c above it stay queued.
     */
    private long e;

    public d() {
        this.a_4 = new LinkedList<>();

        for(int i = 0; i < 10; ++i) {
            this.a_4.add(new h());
        }

        this.b = new LinkedList<>();

        for(int j = 0; j < 2; ++j) {
            // Each output is built with a reference back to this instance.
            this.b.add(new e(this));
        }

        this.c_3 = new TreeSet<>();
    }

    @Override
    public Object a() {
        return this.h();
    }

    @Override
    public void a(Object inputBuffer) {
        this.b((h) inputBuffer);
    }

    @Override
    public Object b() {
        return this.g();
    }

    @Override
    public void a(long positionUs) {
        this.e = positionUs;
    }

    public h h() {
        com.google.android.a.k.a.b(this.d == null);
        // Returns null when all ten inputs are out.
        if(this.a_4.isEmpty()) {
            return null;
        } else {
            this.d = this.a_4.pollFirst();
            return this.d;
        }
    }

    public void b(h inputBuffer) {
        com.google.android.a.k.a.a(inputBuffer != null);
        // Only the buffer last returned by h() may be handed back.
        com.google.android.a.k.a.a(inputBuffer == this.d);
        // When d_() is true the input is recycled at once and never queued.
        if(inputBuffer.d_()) {
            this.c(inputBuffer);
        } else {
            this.c_3.add(inputBuffer);
        }

        this.d = null;
    }

    public i g() {
        // With no free output nothing is processed and queued inputs stay where they are.
        if(this.b.isEmpty()) {
            return null;
        } else {
            // Stops at the first input in set order whose c is later than e; it waits for a later
            // call.
            while(!this.c_3.isEmpty() && this.c_3.first().c <= this.e) {
                h inputBuffer = this.c_3.pollFirst();
                i outputBuffer;
                // When c() is true, an output is flagged with b(4) and returned without passing
                // the input to the subclass.
                if(inputBuffer.c()) {
                    outputBuffer = this.b.pollFirst();
                    outputBuffer.b(4);
                    this.c(inputBuffer);
                    return outputBuffer;
                }

                this.a(inputBuffer);
                boolean hasOutput = this.e();
                if(hasOutput) {
                    d_2 subtitle = this.f();
                    // An output is filled only when e() reported a result and d_() is false;
                    // otherwise the input is recycled and the loop moves on.
                    if(!inputBuffer.d_()) {
                        outputBuffer = this.b.pollFirst();
                        outputBuffer.a(inputBuffer.c, subtitle, Long.MAX_VALUE);
                        this.c(inputBuffer);
                        return outputBuffer;
                    }
                }

                this.c(inputBuffer);
            }

            return null;
        }
    }

    private void c(h inputBuffer) {
        inputBuffer.a();
        this.a_4.add(inputBuffer);
    }

    protected void a(i outputBuffer) {
        outputBuffer.a();
        this.b.add(outputBuffer);
    }

    @Override
    public void c() {
        // Puts every queued input and any handed-out input back in the pool; outputs already
        // returned to callers are not touched.
        this.e = 0L;

        while(!this.c_3.isEmpty()) {
            this.c(this.c_3.pollFirst());
        }

        if(this.d != null) {
            this.c(this.d);
            this.d = null;
        }

    }

    /**
     * Does nothing.
     */
    @Override
    public void d() {
    }

    protected abstract boolean e();

    protected abstract void a(h inputBuffer);

    protected abstract d_2 f();
}
