/*
 * Application subclass that keeps a process-wide instance and one lazily created Volley
 * RequestQueue, through which the activities send their requests.
 */
package com.evtabex.onepagesigninsignup;

import android.app.Application;
import android.text.TextUtils;

import com.android.volley.toolbox.Volley;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

public class AppController extends Application {

    public static final String TAG = AppController.class
            .getSimpleName();

    private RequestQueue requestQueue;
    private static AppController instance;
    public boolean enabled = false;
    public int counter = 1989;
    @Override
    public void onCreate() {
        super.onCreate();
        // Set only here, so getInstance returns null if called before Application.onCreate.
        instance = this;
    }

    public static synchronized AppController getInstance() {
        return instance;
    }

    public RequestQueue getRequestQueue() {
        // Created on first use and reused afterwards.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to TAG.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

}
