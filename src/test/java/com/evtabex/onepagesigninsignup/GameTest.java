/*
 * Plays both coin games end to end: spin, coins saved, game reopened, redeem screen, ad watched,
 * wallet credited. playToTwoHundred holds the shared sequence for GameActivity and
 * WithdrawGameActivity, and openAd taps the first banner and returns the ad dialog; the other
 * tests pin down the day lock and the 15-second ad rule.
 */
package com.evtabex.onepagesigninsignup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import selfbanking.online.R;

public class GameTest extends AppTest {

    static final String MEMBER = "9800000002";

    @Test
    public void gameSpinsToTwoHundredAndRedeemsAfterFifteenSeconds() {
        signIn(TOP);
        int total = playToTwoHundred(GameActivity.class, "Coin1", RedeemActivity.class);
        // TOP's wallet starts at 1000, so redeeming adds exactly the coin total; a total of 203
        // gives 1203.
        assertEquals(new BigDecimal(1000 + total), backend.accounts.get(TOP).wallet);
    }

    @Test
    public void withdrawGameRedeemsAndTheSponsorSeesTodaysEarning() {
        backend.add(MEMBER, "9123456780", "m@example.com", "Member", "pw1234", "India", TOP);
        signIn(MEMBER);
        int total = playToTwoHundred(WithdrawGameActivity.class, "Coin2", Redeem1Activity.class);
        // A new member's wallet starts at 0, so it holds exactly the total, and the backend
        // records today as the day of the withdraw game.
        assertEquals(new BigDecimal(total), backend.accounts.get(MEMBER).wallet);
        assertEquals(LocalDate.now(), backend.accounts.get(MEMBER).walletGameDay);

        signIn(TOP);
        session.putString("Level", "1");
        // Back as the sponsor, the level list must show the member on its first row.
        LevelItemActivity level = Robolectric.setupActivity(LevelItemActivity.class);
        ListView list = WalletScreensTest.list(level);
        assertEquals("UID : " + MEMBER, WalletScreensTest.row(list, 0, R.id.UID));
        assertEquals("Today Earning : 4", WalletScreensTest.row(list, 0, R.id.WalletGame));
    }

    // Rules the games rest on: the stored day holds Play only while it is today; an ad closed early pays nothing.

    @Test
    public void storedDayDisablesPlayOnlyWhileItIsToday() {
        signIn(TOP);
        // A coin count above 200 with today's date must lock Play and turn the coin label into a
        // redeem button.
        session.putString("Coin1", "203");
        session.putString("GameDate1", Long.toString(System.currentTimeMillis()));
        GameActivity today = Robolectric.setupActivity(GameActivity.class);
        assertEquals("Now Play Next Day", text(today.findViewById(R.id.play_game)));
        assertFalse(today.findViewById(R.id.play_game).isEnabled());
        assertEquals("Redeem Now", text(today.findViewById(R.id.play)));

        // Forty-eight hours back is always an earlier calendar day, so DateHelper gives 0 and Play
        // is enabled again.
        session.putString("GameDate1", Long.toString(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L));
        GameActivity later = Robolectric.setupActivity(GameActivity.class);
        assertEquals("Play Now", text(later.findViewById(R.id.play_game)));
        assertTrue(later.findViewById(R.id.play_game).isEnabled());
    }

    @Test
    public void adClosedBeforeFifteenSecondsSendsNothing() {
        signIn(TOP);
        session.putString("Coin1", "150");
        RedeemActivity redeem = Robolectric.setupActivity(RedeemActivity.class);
        Dialog ad = openAd(redeem);
        ShadowToast.reset();
        // Closed at once, well inside 15 seconds of the time openAd saw stored.
        ad.dismiss();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Sorry, Ads Watching Time 15 Seconds", ShadowToast.getTextOfLatestToast());
        // The latest dialog is still the ad, so no other dialog opened after it.
        assertSame(ad, ShadowDialog.getLatestDialog());
        // Coins, wallet and navigation all stay as they were.
        assertEquals("150", session.getString("Coin1"));
        assertEquals(new BigDecimal(1000), backend.accounts.get(TOP).wallet);
        assertNull(shadowOf(redeem).getNextStartedActivity());
    }

    /** Spins once from 199 to reach 200, then redeems on the game's redeem screen after 15 s; gives the total. */
    private int playToTwoHundred(Class<? extends GameActivity> game, String coinKey, Class<? extends Activity> redeemScreen) {
        // 199 is one below 200, so one spin of any positive digit reaches it.
        session.putString(coinKey, "199");
        // Only created; Play must start disabled, and the screen enables it later on its own,
        // hence the wait below.
        GameActivity screen = Robolectric.buildActivity(game).create().get();
        Button play = screen.findViewById(R.id.play_game);
        assertFalse(play.isEnabled());
        assertEquals("199", text(screen.findViewById(R.id.play)));
        waitFor(play::isEnabled);
        assertEquals("Play Now", text(play));

        play.performClick();
        Set<String> digits = new HashSet<>();
        // Records each digit shown; the wait ends once a poll sees a digit already recorded while
        // the screen is finishing, that is, once the spin has stopped.
        waitFor(() -> !digits.add(text(screen.findViewById(R.id.coin))) && screen.isFinishing());
        Intent reopen = nextStarted(screen);
        // The total is 199 plus the final digit: a final 4 gives 203, which must also be the
        // stored coin count.
        int total = 199 + Integer.parseInt(text(screen.findViewById(R.id.coin)));
        // At least three different digits show that the coin changed visibly during the spin.
        assertTrue(digits.size() > 2);
        assertEquals(game.getName(), reopen.getComponent().getClassName());
        assertEquals(String.valueOf(total), session.getString(coinKey));

        // Reopened with the intent the game started itself, as the app would be.
        GameActivity again = Robolectric.buildActivity(game, reopen).setup().get();
        // The game saved today's date, so the same-day lock now holds.
        waitFor(() -> text(again.findViewById(R.id.play_game)).equals("Now Play Next Day"));
        assertFalse(again.findViewById(R.id.play_game).isEnabled());
        assertEquals("Redeem Now", text(again.findViewById(R.id.play)));
        again.findViewById(R.id.play).performClick();
        Intent toRedeem = nextStarted(again);
        assertEquals(redeemScreen.getName(), toRedeem.getComponent().getClassName());

        Activity redeem = Robolectric.buildActivity(redeemScreen, toRedeem).setup().get();
        assertEquals(String.valueOf(total), text(redeem.findViewById(R.id.coin)));
        Dialog ad = openAd(redeem);
        // Backdating the saved ad time by 16 s lets the 15-second check pass, so closing counts as
        // a full watch without any waiting.
        session.saveAdsDate(Long.toString(System.currentTimeMillis() - 16000));
        ad.dismiss();
        assertEquals(HomeActivity.class.getName(), nextStarted(redeem).getComponent().getClassName());
        // Redeeming empties the coin store and sends the user home.
        assertEquals("0", session.getString(coinKey));
        return total;
    }

    /** Taps the redeem screen's first banner: the ad opens, the time is saved and the countdown toasts. */
    private Dialog openAd(Activity redeem) {
        ShadowToast.reset();
        long before = System.currentTimeMillis();
        ((ViewGroup) redeem.findViewById(R.id.banner0)).getChildAt(0).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast is a single digit from 1 to 6.
        assertTrue(ShadowToast.getTextOfLatestToast().matches("[1-6]"));
        // The ad time is saved at the tap, no earlier than the moment before the click.
        assertTrue(Long.parseLong(session.getAdsDate()) >= before);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(android.view.View view) {
        return ((TextView) view).getText().toString();
    }
}
