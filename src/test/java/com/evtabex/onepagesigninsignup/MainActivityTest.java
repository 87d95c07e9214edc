/*
 * Covers the launcher screen: its two sliding panels, the country list, the settings fetch, the
 * local field checks, and sign-in and sign-up against the backend, ending with the session state
 * each path leaves.
 */
package com.evtabex.onepagesigninsignup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import selfbanking.online.R;

public class MainActivityTest extends AppTest {

    @Test
    public void launchShowsSignInWithCountriesAndStoresSettings() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The sign-in panel starts open, so only the sign-up invoker is visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvSignupInvoker).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tvSigninInvoker).getVisibility());
        Spinner country = activity.findViewById(R.id.Country);
        // The spinner holds 18 countries, with India preselected at position 0.
        assertEquals(18, country.getCount());
        assertEquals("India", country.getItemAtPosition(0));
        // Settings are fetched at launch even when no one is signed in.
        waitFor(() -> session.getString("Game1_1") != "");
        assertEquals("game-banner-1", session.getString("Game1_1"));
        assertEquals("interstitial-2", session.getString("I2"));
        // When signed out, the screen stays open instead of moving on.
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void signedInUserGoesStraightHome() {
        signIn(TOP);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // A stored LoggedIn flag skips the form: Home starts and this screen finishes.
        assertEquals(HomeActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void invokersSwitchPanelWidths() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.tvSignupInvoker).performClick();
        // Opening sign-up shrinks sign-in to 15% and widens sign-up to 85%; a delta of 0 demands
        // exact floats.
        assertEquals(0.15f, widthPercent(activity, R.id.llSignin), 0f);
        assertEquals(0.85f, widthPercent(activity, R.id.llSignup), 0f);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvSigninInvoker).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tvSignupInvoker).getVisibility());
        // The reverse click restores the original split.
        activity.findViewById(R.id.tvSigninInvoker).performClick();
        assertEquals(0.85f, widthPercent(activity, R.id.llSignin), 0f);
        assertEquals(0.15f, widthPercent(activity, R.id.llSignup), 0f);
    }

    @Test
    public void signInOpensHomeOrShowsTheServersMessage() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Nine digits fail the ten-digit check before any request.
        type(activity, R.id.Username, "980000000");
        type(activity, R.id.LPassword, "admin123");
        activity.findViewById(R.id.Login).performClick();
        assertEquals("Enter 10 Digit User Id!", ((EditText) activity.findViewById(R.id.Username)).getError().toString());
        assertNull(ShadowDialog.getLatestDialog());

        type(activity, R.id.Username, TOP);
        type(activity, R.id.LPassword, "wrong-password");
        // The backend's message appears as a toast, and no session is saved.
        assertEquals("Wrong password", toastAfterClick(activity, R.id.Login));
        assertTrue(!session.isLoggedIn());

        type(activity, R.id.LPassword, "admin123");
        activity.findViewById(R.id.Login).performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(session.isLoggedIn());
        // A successful sign-in stores username, mobile and name under the same keys AppTest.signIn
        // writes.
        assertEquals(TOP, session.getUsername());
        assertEquals("9876543210", session.getMobile());
        assertEquals("Top Leader", session.getString("User_Name"));
    }

    @Test
    public void signUpOpensHomeAndTheNewIdCanSignIn() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.tvSignupInvoker).performClick();
        type(activity, R.id.Refcode, TOP);
        type(activity, R.id.Name, "Asha Rani");
        type(activity, R.id.Mobile, "9123456780");
        type(activity, R.id.Email, "asha@example.com");
        type(activity, R.id.Password, "secret1");
        // secret1 and secret2 differ, so the confirm check fails locally and no dialog opens.
        type(activity, R.id.ConfirmPassword, "secret2");
        activity.findViewById(R.id.Signup).performClick();
        assertEquals("Password Not Matched!", ((EditText) activity.findViewById(R.id.ConfirmPassword)).getError().toString());
        assertNull(ShadowDialog.getLatestDialog());

        type(activity, R.id.ConfirmPassword, "secret1");
        activity.findViewById(R.id.Signup).performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // The backend assigns the new user id, which is read back from the session.
        String id = session.getUsername();
        // The backend recorded TOP as sponsor, along with the typed mobile.
        assertEquals(TOP, backend.accounts.get(id).refcode);
        assertEquals("9123456780", backend.accounts.get(id).mobile);

        // Signing out and back in with the new id and secret1 proves the account works.
        session.setLoggedIn(false);
        MainActivity again = Robolectric.setupActivity(MainActivity.class);
        type(again, R.id.Username, id);
        type(again, R.id.LPassword, "secret1");
        again.findViewById(R.id.Login).performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    private static float widthPercent(MainActivity activity, int id) {
        // Reads the width percent the percent layout applies to the panel.
        return ((PercentRelativeLayout.LayoutParams) activity.findViewById(id).getLayoutParams())
                .getPercentLayoutInfo().widthPercent;
    }
}
