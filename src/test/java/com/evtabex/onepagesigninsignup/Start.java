/*
 * Prints the first screen as text: it waits until the launch settings are stored, then walks the
 * view tree down from the window's decor view.
 */
package com.evtabex.onepagesigninsignup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * README's start command: the backend stand-in on 127.0.0.1, then the launcher activity,
 * MainActivity, under Robolectric; prints what its first screen shows. Not part of `mvn test`.
 */
public class Start extends AppTest {

    @Test
    public void start() {
        System.out.println("backend stand-in on 127.0.0.1:" + backend.port());
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // I1 appears once the settings response has been stored, so the printout includes whatever
        // that fetch changed on screen.
        waitFor(() -> session.getString("I1") != "");
        System.out.println("settings fetched: I1=" + session.getString("I1"));
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden view is skipped together with all its children.
        if (!view.isShown()) {
            return;
        }
        // EditText is a subclass of TextView, so it is tested first; it prints its hint in square
        // brackets.
        if (view instanceof EditText) {
            System.out.println("[" + ((EditText) view).getHint() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // A TextView with empty text, such as an unlabeled button, prints nothing.
            System.out.println(((TextView) view).getText());
        } else if (view instanceof Spinner) {
            // A spinner prints its selected item in angle brackets.
            System.out.println("<" + ((Spinner) view).getSelectedItem() + ">");
        } else if (view instanceof ViewGroup) {
            // Any other container recurses into its children in order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
