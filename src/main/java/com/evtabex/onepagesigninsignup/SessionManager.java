/*
 * Wraps one private SharedPreferences file with typed getters and setters for sign-in state, user
 * fields and server settings; every setter writes through its own editor and apply.
 */
package com.evtabex.onepagesigninsignup;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user and the settings the server sends, kept in the app's shared preferences.
 */
public class SessionManager {

    private final SharedPreferences prefs;

    public SessionManager(Context context) {
        // Every instance opened under this name shares the same stored values, which is how the
        // screens and the tests see one session.
        prefs = context.getSharedPreferences("selfbanking", Context.MODE_PRIVATE);
    }

    public boolean isLoggedIn() {
        return prefs.getBoolean("LoggedIn", false);
    }

    public void setLoggedIn(boolean loggedIn) {
        // apply updates the in-memory values at once and writes to disk later, so a read right
        // after a write already sees the new value.
        prefs.edit().putBoolean("LoggedIn", loggedIn).apply();
    }

    public void saveMobile(String mobile) {
        putString("Mobile", mobile);
    }

    public String getMobile() {
        return getString("Mobile");
    }

    public void saveUsername(String username) {
        putString("Username", username);
    }

    public String getUsername() {
        return getString("Username");
    }

    public void saveAdsDate(String millis) {
        putString("AdsDate", millis);
    }

    public String getAdsDate() {
        return getString("AdsDate");
    }

    /**
     * Also used directly for keys that have no helper, such as User_Name, Coin1 and Plan in the
     * tests.
     */
    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    // A missing key gives the literal "", which callers compare with != "".
    public String getString(String key) {
        return prefs.getString(key, "");
    }
}
