/*
 * Compares a stored millisecond timestamp with the current time by calendar day, in the device's
 * default time zone.
 */
package com.evtabex.onepagesigninsignup;

import java.util.Calendar;

/**
 * Tells whether a saved time (milliseconds, as text) falls on today.
 */
public class DateHelper {

    // Non-zero while the saved time is still today, 0 once that day is over.
    public int checkDate(String savedMillis) {
        Calendar saved = Calendar.getInstance();
        saved.setTimeInMillis(Long.parseLong(savedMillis));
        Calendar now = Calendar.getInstance();
        // Year and day of year must both match: Dec 31 against Jan 1 gives 0, and so does the same
        // day of year in a later year.
        return saved.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && saved.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR) ? 1 : 0;
    }
}
