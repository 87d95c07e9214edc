/*
 * Checks that the forgot-password screen sends the typed mobile and toasts the backend's reply,
 * for a registered and an unregistered number.
 */
package com.evtabex.onepagesigninsignup;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

import selfbanking.online.R;

public class ForgotPasswordActivityTest extends AppTest {

    @Test
    public void mobileGetsTheServersAnswer() {
        ForgotPasswordActivity activity = Robolectric.setupActivity(ForgotPasswordActivity.class);
        type(activity, R.id.Mobile, "9876543210");
        // 9876543210 is TOP's mobile in the seeded backend, so the reply names TOP.
        assertEquals("Mobile 9876543210 belongs to User Id " + TOP, toastAfterClick(activity, R.id.Update));
        type(activity, R.id.Mobile, "9000000000");
        assertEquals("Mobile 9000000000 is not registered", toastAfterClick(activity, R.id.Update));
    }
}
