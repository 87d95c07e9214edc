/*
 * Reads input through the inherited a(k_2, e, boolean) call, turns each buffer into an object with
 * j, and keeps up to five of these in a ring in arrival order, each with its time from e.c. Each
 * a(long, long) call reads at most one new buffer and releases at most one queued object whose
 * time is at or before positionUs, either posting it to a Handler on the output looper or, with no
 * looper, calling the listener directly. Position resets and p() empty the ring.
 */
package com.google.android.a.f;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.android.a.e_2;
import com.google.android.a.j_2;
import com.google.android.a.k_2;

import java.util.Arrays;

public final class f extends com.google.android.a.a_2 implements Handler.Callback {
    /**
     * h is the ring's head slot, i the number of queued objects, and k becomes true once e.c()
     * reports true, after which nothing more is read.
     */
    private int h;
    private b_2 j;
    private final e e;
    private final a b;
    private final Handler c;
    private final d a_5;
    private final k_2 d_4;
    /**
     * f and g are parallel: slot n holds an object and its time.
     */
    private final a_2[] f;
    private final long[] g;
    private int i;
    private boolean k;

    public f(a listener, Looper outputLooper) {
        this(listener, outputLooper, d.a);
    }

    public f(a listener, Looper outputLooper, d decoderFactory) {
        super(4);
        this.b = com.google.android.a.k.a.a(listener);
        // With no looper, c stays null and objects go to the listener on the calling thread.
        this.c = outputLooper == null?null:new Handler(outputLooper, this);
        this.a_5 = com.google.android.a.k.a.a(decoderFactory);
        this.d_4 = new k_2();
        this.e = new e();
        this.f = new a_2[5];
        this.g = new long[5];
    }

    @Override
    public int a(j_2 format) {
        return this.a_5.a(format)?3:0;
    }

    @Override
    protected void a(j_2[] formats) {
        // Only the first format is used to build j.
        this.j = this.a_5.b(formats[0]);
    }

    @Override
    protected void a(long positionUs, boolean joining) {
        this.v();
        this.k = false;
    }

    @Override
    public void a(long positionUs, long elapsedRealtimeUs) throws e_2 {
        // Reading stops once k is set or the ring is full; a full ring waits until its head is
        // released.
        if(!this.k && this.i < 5) {
            this.e.a();
            int result = this.a(this.d_4, this.e, false);
            if(result == -4) {
                if(this.e.c()) {
                    this.k = true;
                } else if(!this.e.d_()) {
                    this.e.d = this.d_4.a.w;
                    this.e.h();

                    try {
                        // Next free slot is head plus count modulo 5, e.g. h=3 and i=4 gives slot
                        // 2.
                        int index = (this.h + this.i) % 5;
                        this.f[index] = this.j.a(this.e);
                        this.g[index] = this.e.c;
                        ++this.i;
                    } catch (c_2 exception) {
                        // A c_2 thrown by j is rethrown wrapped through e_2.a.
                        throw e_2.a(exception, this.r());
                    }
                }
            }
        }

        // Only the head is checked, so at most one object leaves per call even if several are due.
        if(this.i > 0 && this.g[this.h] <= positionUs) {
            this.a(this.f[this.h]);
            // Cleared so the array does not hold the released object.
            this.f[this.h] = null;
            this.h = (this.h + 1) % 5;
            --this.i;
        }

    }

    @Override
    protected void p() {
        this.v();
        // j is dropped here and rebuilt by a(j_2[]).
        this.j = null;
    }

    @Override
    public boolean u() {
        return this.k;
    }

    @Override
    public boolean t() {
        return true;
    }

    private void a(a_2 metadata) {
        if(this.c != null) {
            this.c.obtainMessage(0, metadata).sendToTarget();
        } else {
            this.b(metadata);
        }

    }

    /**
     * Resets head and count and empties the slots; times left in g are read only for occupied
     * slots.
     */
    private void v() {
        Arrays.fill(this.f, null);
        this.h = 0;
        this.i = 0;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch(msg.what) {
            case 0:
                this.b((a_2)msg.obj);
                return true;
            default:
                // Only what 0 is posted by this class; any other value throws.
                throw new IllegalStateException();
        }
    }

    private void b(a_2 metadata) {
        this.b.a(metadata);
    }

    public interface a {
        void a(a_2 metadata);
    }
}
