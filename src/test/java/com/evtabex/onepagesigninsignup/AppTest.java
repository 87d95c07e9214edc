/*
 * Base class for the app tests: starts one backend for the whole JVM, points AppConfig at it,
 * resets the backend and the session before each test, and offers helpers to sign in, type, click
 * and wait. Tests run on the main thread while network answers arrive on other threads and reach
 * the screens through the main looper, which waitFor drives.
 */
package com.evtabex.onepagesigninsignup;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import selfbanking.backend.Backend;

/**
 * Runs the app under Robolectric against the backend stand-in, started once on 127.0.0.1 before
 * AppConfig is first read, and reset before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * The seeded account the tests sign in as.
     */
    static final String TOP = "9800000001";
    /**
     * Backend.start receives port 0, and backend.port() gives the port the backend actually
     * listens on.
     */
    static final Backend backend = Backend.start(0);

    static {
        // Runs after backend is assigned, because static initializers run in text order, and
        // before AppConfig is first loaded.
        System.setProperty("selfbanking.server", "http://127.0.0.1:" + backend.port());
    }

    SessionManager session;

    @Before
    public void resetBackend() {
        backend.reset();
        // A new SessionManager on the current test application, which Robolectric builds afresh
        // for each test.
        session = new SessionManager(RuntimeEnvironment.getApplication());
    }

    void signIn(String username) {
        // Writes the same keys a real sign-in stores (LoggedIn, Username, Mobile, User_Name), so
        // screens start signed in; the user id must already exist in the backend or this throws.
        session.setLoggedIn(true);
        session.saveUsername(username);
        session.saveMobile(backend.accounts.get(username).mobile);
        session.putString("User_Name", backend.accounts.get(username).name);
    }

    /** Runs the main looper until the condition holds, while Volley's threads talk to the backend. */
    static void waitFor(BooleanSupplier condition) {
        // After twenty seconds, fail throws an AssertionError that ends the test.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Idling runs the messages posted to the main looper, where responses and UI updates
            // land.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Clicks the view and returns the next toast's text. */
    static String toastAfterClick(Activity activity, int id) {
        // Clearing first stops a toast from an earlier click from being returned.
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    static Intent nextStarted(Activity activity) {
        // Peeks until something has started, then takes that intent off the queue so the next call
        // sees the next one.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
