/*
 * Drives the profile, change-password, activation and payout screens against the backend, checking
 * what each screen shows or toasts and what the backend holds afterwards. Each test signs in
 * through AppTest, builds the screen, types into fields, clicks, and waits for the asynchronous
 * answer before it asserts.
 */
package com.evtabex.onepagesigninsignup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import selfbanking.online.R;

public class AccountScreensTest extends AppTest {

    /**
     * A second account that tests add under TOP, whose seeded data supplies the sponsor fields and
     * the starting wallet.
     */
    static final String MEMBER = "9811111111";

    @Test
    public void profileShowsTheUserAndTheSponsor() {
        // The arguments line up with the asserted labels: user id, mobile, email, name, password,
        // country and sponsor id.
        backend.add(MEMBER, "9111111111", "member@example.com", "Member One", "member1", "Nepal", TOP);
        signIn(MEMBER);
        ProfileActivity profile = Robolectric.setupActivity(ProfileActivity.class);
        // Profile data arrives asynchronously, so the test waits until the email field is filled
        // before it reads any field.
        waitFor(() -> text(profile, R.id.Email).length() > 0);
        assertEquals("Email : member@example.com", text(profile, R.id.Email));
        assertEquals("Mobile : 9111111111", text(profile, R.id.Mobile));
        assertEquals("Name : Member One", text(profile, R.id.Name));
        assertEquals("User Id : " + MEMBER, text(profile, R.id.Username));
        assertEquals("Country : Nepal", text(profile, R.id.Country));
        // The sponsor's name and mobile come from TOP's seeded account, not from anything added
        // here.
        assertEquals(TOP, text(profile, R.id.Refcode));
        assertEquals("Top Leader", text(profile, R.id.RName));
        assertEquals("9876543210", text(profile, R.id.RMobile));
    }

    @Test
    public void changePasswordChecksFieldsThenTheOldPassword() {
        signIn(TOP);
        ChangePasswordActivity activity = Robolectric.setupActivity(ChangePasswordActivity.class);
        // "short" has five characters, so the six-character check on the new password fails first,
        // before the confirm field is looked at.
        type(activity, R.id.OldPassword, "admin123");
        type(activity, R.id.NewPassword, "short");
        activity.findViewById(R.id.Update).performClick();
        assertEquals("Enter 6 Digit New Password!", error(activity, R.id.NewPassword));
        type(activity, R.id.NewPassword, "newpass1");
        type(activity, R.id.ConfirmPassword, "newpass2");
        activity.findViewById(R.id.Update).performClick();
        assertEquals("Confirm Password Not Match!", error(activity, R.id.ConfirmPassword));
        // The local checks must end the click without opening any dialog.
        assertNull(ShadowDialog.getLatestDialog());

        type(activity, R.id.ConfirmPassword, "newpass1");
        type(activity, R.id.OldPassword, "wrongold");
        // With the fields valid, the request reaches the backend, whose message for a wrong old
        // password appears as a toast.
        assertEquals("Wrong old password", toastAfterClick(activity, R.id.Update));
        type(activity, R.id.OldPassword, "admin123");
        assertEquals("Password changed for User Id " + TOP, toastAfterClick(activity, R.id.Update));

        // Signing out and then in again with newpass1 shows that the backend stored the new
        // password.
        session.setLoggedIn(false);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        type(main, R.id.Username, TOP);
        type(main, R.id.LPassword, "newpass1");
        main.findViewById(R.id.Login).performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void activationTakesTheFeeFromTheWallet() {
        backend.add(MEMBER, "9111111111", "member@example.com", "Member One", "member1", "India", TOP);
        backend.add("9822222222", "9222222222", "two@example.com", "Member Two", "member2", "India", MEMBER);
        signIn(TOP);
        ActivateAccountActivity activity = Robolectric.setupActivity(ActivateAccountActivity.class);
        // Eight digits fail the ten-digit user id check before anything is sent.
        type(activity, R.id.Username, "98111111");
        activity.findViewById(R.id.Update).performClick();
        assertEquals("Enter 10 Digit User Id!", error(activity, R.id.Username));
        type(activity, R.id.Username, MEMBER);
        assertEquals("User Id " + MEMBER + " activated for Rs 100", toastAfterClick(activity, R.id.Update));
        assertEquals(1, backend.accounts.get(MEMBER).status);
        // The fee of 100 leaves TOP's starting wallet of 1000 at 900.
        assertEquals("900", backend.accounts.get(TOP).wallet.toPlainString());

        // MEMBER's wallet starts at 0, so activating the second account is refused and its status
        // stays 0.
        signIn(MEMBER);
        ActivateAccountActivity poor = Robolectric.setupActivity(ActivateAccountActivity.class);
        type(poor, R.id.Username, "9822222222");
        assertEquals("Wallet balance Rs 0 is less than the activation fee Rs 100", toastAfterClick(poor, R.id.Update));
        assertEquals(0, backend.accounts.get("9822222222").status);
    }

    @Test
    public void payoutDetailsLoadAndUpdate() {
        signIn(TOP);
        // Set straight on the backend account, so the screen has to load them from the server.
        backend.accounts.get(TOP).holder_name = "Top Leader";
        backend.accounts.get(TOP).rocket = "01711111111";
        AccountActivity activity = Robolectric.setupActivity(AccountActivity.class);
        waitFor(() -> text(activity, R.id.HolderName).equals("Top Leader"));
        assertEquals("01711111111", text(activity, R.id.Rocket));
        type(activity, R.id.BankName, "State Bank");
        type(activity, R.id.Ifsc, "SBIN0000001");
        assertEquals("Payout details saved for User Id " + TOP, toastAfterClick(activity, R.id.Update));

        // A fresh screen that shows the saved bank name and IFSC proves the update reached the
        // backend; the holder name survives the update.
        AccountActivity again = Robolectric.setupActivity(AccountActivity.class);
        waitFor(() -> text(again, R.id.BankName).equals("State Bank"));
        assertEquals("SBIN0000001", text(again, R.id.Ifsc));
        assertEquals("Top Leader", text(again, R.id.HolderName));
    }

    /**
     * The view must be a TextView, or the cast throws.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String error(Activity activity, int id) {
        // getError is null when no error is set, so this throws instead of returning.
        return ((TextView) activity.findViewById(id)).getError().toString();
    }
}
