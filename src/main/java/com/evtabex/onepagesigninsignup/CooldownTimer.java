/*
 * Decides whether at least 15 seconds have passed since a time stored as decimal milliseconds
 * text.
 */
package com.evtabex.onepagesigninsignup;

import java.util.Calendar;

/**
 * The 15 seconds an ad must be watched, counted from a saved time (milliseconds, as text).
 */
public class CooldownTimer {

    private static final long WATCH_MILLIS = 15000;

    public boolean isExpired(String savedMillis) {
        // A time saved 16000 ms ago gives true and one saved 14000 ms ago gives false; text that
        // is not a number throws NumberFormatException.
        return Calendar.getInstance().getTimeInMillis() - Long.parseLong(savedMillis) >= WATCH_MILLIS;
    }
}
