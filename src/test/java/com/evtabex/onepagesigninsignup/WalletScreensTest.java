package com.evtabex.onepagesigninsignup;

import static com.evtabex.onepagesigninsignup.AccountScreensTest.MEMBER;
import static com.evtabex.onepagesigninsignup.AccountScreensTest.error;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import selfbanking.online.R;

public class WalletScreensTest extends AppTest {

    static final String SECOND = "9822222222";

    @Test
    public void sendMoneyMovesTheAmountOrShowsTheRefusal() {
        backend.add(MEMBER, "9111111111", "member@example.com", "Member One", "member1", "India", TOP);
        signIn(TOP);
        SendMoneyActivity activity = Robolectric.setupActivity(SendMoneyActivity.class);
        type(activity, R.id.Username, "981111");
        type(activity, R.id.Amount, "250");
        activity.findViewById(R.id.Update).performClick();
        assertEquals("Enter 10 Digit User Id", error(activity, R.id.Username));
        type(activity, R.id.Username, MEMBER);
        type(activity, R.id.Amount, "");
        activity.findViewById(R.id.Update).performClick();
        assertEquals("Enter Amount", error(activity, R.id.Amount));
        assertNull(ShadowDialog.getLatestDialog());

        type(activity, R.id.Amount, "1001");
        assertEquals("Insufficient balance: wallet holds Rs 1000", toastAfterClick(activity, R.id.Update));
        type(activity, R.id.Username, "9899999999");
        type(activity, R.id.Amount, "250");
        assertEquals("Invalid User Id 9899999999", toastAfterClick(activity, R.id.Update));
        type(activity, R.id.Username, MEMBER);
        assertEquals("Rs 250 sent to " + MEMBER, toastAfterClick(activity, R.id.Update));

        signIn(MEMBER);
        SendMoneyActivity receiver = Robolectric.setupActivity(SendMoneyActivity.class);
        type(receiver, R.id.Username, TOP);
        type(receiver, R.id.Amount, "200");
        assertEquals("Rs 200 sent to " + TOP, toastAfterClick(receiver, R.id.Update));
        assertEquals("50", backend.accounts.get(MEMBER).wallet.toPlainString());
    }

    @Test
    public void notificationsListBothPartiesOfTransferAndActivation() {
        backend.add(MEMBER, "9111111111", "member@example.com", "Member One", "member1", "India", TOP);
        signIn(TOP);
        SendMoneyActivity send = Robolectric.setupActivity(SendMoneyActivity.class);
        type(send, R.id.Username, MEMBER);
        type(send, R.id.Amount, "250");
        toastAfterClick(send, R.id.Update);
        ActivateAccountActivity activate = Robolectric.setupActivity(ActivateAccountActivity.class);
        type(activate, R.id.Username, MEMBER);
        toastAfterClick(activate, R.id.Update);

        ListView list = list(Robolectric.setupActivity(NotificationActivity.class));
        assertEquals("Activated User Id " + MEMBER + " for Rs 100", row(list, 0, R.id.Message));
        assertEquals("Sent Rs 250 to " + MEMBER, row(list, 1, R.id.Message));
        assertEquals(backend.accounts.get(TOP).notifications.get(1).get("create_date"), row(list, 1, R.id.Date));
        signIn(MEMBER);
        list = list(Robolectric.setupActivity(NotificationActivity.class));
        assertEquals("Account activated by User Id " + TOP, row(list, 0, R.id.Message));
        assertEquals("Received Rs 250 from " + TOP, row(list, 1, R.id.Message));
    }

    @Test
    public void notificationsFailureClosesTheWaitAndSaysSo() {
        signIn(TOP);
        backend.down = true;
        Robolectric.setupActivity(NotificationActivity.class);
        Dialog wait = ShadowDialog.getLatestDialog();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Network error!", ShadowToast.getTextOfLatestToast());
        assertFalse(wait.isShowing());
    }

    @Test
    public void levelsListEachStepOfTheTreeAndRowsOpenTheDialer() {
        backend.add(MEMBER, "9111111111", "member@example.com", "Member One", "member1", "India", TOP).status = 1;
        backend.add(SECOND, "9222222222", "two@example.com", "Member Two", "member2", "India", MEMBER);
        signIn(TOP);
        LevelActivity levels = Robolectric.setupActivity(LevelActivity.class);
        levels.findViewById(R.id.Level1).performClick();
        assertEquals(LevelItemActivity.class.getName(), shadowOf(levels).getNextStartedActivity().getComponent().getClassName());
        LevelItemActivity level1 = Robolectric.setupActivity(LevelItemActivity.class);
        ListView list = list(level1);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Name : Member One", ((TextView) row.findViewById(R.id.Name)).getText().toString());
        assertEquals("Mobile : 9111111111", ((TextView) row.findViewById(R.id.Mobile)).getText().toString());
        assertEquals("UID : " + MEMBER, ((TextView) row.findViewById(R.id.UID)).getText().toString());
        assertEquals("Account : Activated", ((TextView) row.findViewById(R.id.Active)).getText().toString());
        assertEquals("Last Online : ", ((TextView) row.findViewById(R.id.LastCall)).getText().toString());
        assertEquals("Registered : " + backend.accounts.get(MEMBER).createDate, ((TextView) row.findViewById(R.id.SignupDate)).getText().toString());
        assertEquals("Today Earning : 0", ((TextView) row.findViewById(R.id.WalletGame)).getText().toString());
        assertEquals(level1.getColor(android.R.color.holo_green_light), ((ColorDrawable) row.getBackground()).getColor());
        row.performClick();
        Intent dial = shadowOf(level1).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9111111111", dial.getDataString());

        levels.findViewById(R.id.Level2).performClick();
        list = list(Robolectric.setupActivity(LevelItemActivity.class));
        row = list.getAdapter().getView(0, null, list);
        assertEquals("UID : " + SECOND, ((TextView) row.findViewById(R.id.UID)).getText().toString());
        assertEquals("Account : Pending", ((TextView) row.findViewById(R.id.Active)).getText().toString());
        assertEquals(level1.getColor(android.R.color.holo_red_light), ((ColorDrawable) row.getBackground()).getColor());
    }

    @Test
    public void paymentRequestIsListedAsPending() {
        signIn(TOP);
        MyRequestActivity activity = Robolectric.setupActivity(MyRequestActivity.class);
        list(activity);
        Dialog loading = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.Update).performClick();
        assertEquals("Enter Amount!", error(activity, R.id.Amount));
        assertSame(loading, ShadowDialog.getLatestDialog());

        type(activity, R.id.Amount, "1500");
        assertEquals("Insufficient balance: wallet holds Rs 1000", toastAfterClick(activity, R.id.Update));
        type(activity, R.id.Amount, "300");
        ((Spinner) activity.findViewById(R.id.PaymentMethod)).setSelection(1);
        assertEquals("Withdraw request of Rs 300 by Paytm recorded", toastAfterClick(activity, R.id.Update));
        assertEquals(MyRequestActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        ListView list = list(Robolectric.setupActivity(MyRequestActivity.class));
        assertEquals("Status : Pending", row(list, 0, R.id.Name));
        assertEquals("Amount : 300", row(list, 0, R.id.Amount));
        assertEquals("Withdraw Rs 300 by Paytm", row(list, 0, R.id.Message));
    }

    /** The screen's list, once the server's answer filled it. */
    static ListView list(Activity activity) {
        ListView list = activity.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    static String row(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }
}
