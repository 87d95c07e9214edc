/*
 * Checks the home screen's menu, share and website actions, its time-of-day greeting, and how it
 * handles the settings fetched from the backend, including the update dialog when the server's
 * version name differs.
 */
package com.evtabex.onepagesigninsignup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import selfbanking.online.R;

public class HomeActivityTest extends AppTest {

    @Test
    public void menuOpensEveryScreenAndSharesTheUser() {
        signIn(TOP);
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // items and screens are index-aligned: clicking items[i] must start screens[i].
        int[] items = {R.id.Profile, R.id.Wallet, R.id.ChangePassword, R.id.ActivateAccount, R.id.Notification,
                R.id.Level, R.id.Game, R.id.WithdrawGame, R.id.Withdraw, R.id.Transection};
        Class<?>[] screens = {ProfileActivity.class, SendMoneyActivity.class, ChangePasswordActivity.class,
                ActivateAccountActivity.class, NotificationActivity.class, LevelActivity.class, GameActivity.class,
                WithdrawGameActivity.class, AccountActivity.class, MyRequestActivity.class};
        for (int i = 0; i < items.length; i++) {
            home.findViewById(items[i]).performClick();
            // getNextStartedActivity removes the intent, so each step of the loop sees only its
            // own click.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        home.findViewById(R.id.Share).performClick();
        String text = shadowOf(home).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        // The shared text ends with lines built from the signed-in account's id, mobile and name.
        assertTrue(text.endsWith("Refer ID:- " + TOP + "\nWhatsApp :- 9876543210\nTop Leader :- Top Leader"));
        home.findViewById(R.id.Website).performClick();
        // The website item opens a fixed address, not the test server set in AppTest.
        assertEquals("http://app.example", shadowOf(home).getNextStartedActivity().getDataString());

        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // 11:59 gives morning, 12:00 to 15:59 afternoon, 16:00 to 20:59 evening, and 21:00 onward
        // night.
        String greeting = hour < 12 ? "Good Morning!!!" : hour < 16 ? "Good Afternoon!!!"
                : hour < 21 ? "Good Evening!!!" : "Good Night!!!";
        assertEquals(greeting, ((TextView) home.findViewById(R.id.TimeMessage)).getText().toString());
    }

    @Test
    public void settingsFillPlanAndPaymentWithoutDialogForThisVersion() {
        signIn(TOP);
        Robolectric.setupActivity(HomeActivity.class);
        // Plan is stored once the settings response has been handled.
        waitFor(() -> session.getString("Plan") != "");
        assertEquals("interstitial-2", session.getString("I2"));
        // With the backend's default version name, no update dialog opens.
        assertNull(ShadowDialog.getLatestDialog());
        HomeActivity again = Robolectric.setupActivity(HomeActivity.class);
        // Read immediately after setup, so the value must come from what the first Home stored.
        assertEquals(backend.settings.getProperty("Plan"), ((TextView) again.findViewById(R.id.Plan)).getText().toString());
        assertEquals(backend.settings.getProperty("Payment"), ((TextView) again.findViewById(R.id.Payment)).getText().toString());
    }

    @Test
    public void anotherVersionOpensTheStorePage() {
        signIn(TOP);
        // A version name other than the app's own makes Home show the update dialog.
        backend.settings.setProperty("VERSION_NAME", "1.2.0");
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // The dialog's confirm button opens the app's store page.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonConfirm).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=selfbanking.online",
                shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void anotherVersionShowsNoDialogOnceHomeIsClosed() {
        signIn(TOP);
        backend.settings.setProperty("VERSION_NAME", "1.2.0");
        synchronized (backend) { // the backend answers once Home is closed
            // Home has finished before the backend can answer, so the late reply must not show a
            // dialog on a closed screen.
            Robolectric.setupActivity(HomeActivity.class).finish();
        }
        // The settings are still stored even though no dialog appears.
        waitFor(() -> session.getString("Plan") != "");
        assertNull(ShadowDialog.getLatestDialog());
    }
}
