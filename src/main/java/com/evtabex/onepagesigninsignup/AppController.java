package com.evtabex.onepagesigninsignup;

import android.app.Application;
import android.text.TextUtils;

import com.a.a.a.j;
import com.a.a.k;
import com.a.a.l;

/**
 * Application holding one shared request queue for all screens.
 */
public class AppController extends Application {

    public static final String TAG = AppController.class
            .getSimpleName();

    private l requestQueue;
    private static AppController instance;
    public boolean enabled = false;
    public int counter = 1989;
    @Override
    public void onCreate() {
        super.onCreate();
        // Set only here, so getInstance returns null until the application's onCreate has run.
        instance = this;
    }

    public static synchronized AppController getInstance() {
        return instance;
    }

    public l getRequestQueue() {
        // The queue is created lazily on first use.
        if (requestQueue == null) {
            requestQueue = j.a(getApplicationContext());
        }

        return requestQueue;
    }

    public <T> void addToRequestQueue(k<T> req, String tag) {
        // A null or empty tag falls back to this class's simple name.
        req.a(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().a(req);
    }

}
