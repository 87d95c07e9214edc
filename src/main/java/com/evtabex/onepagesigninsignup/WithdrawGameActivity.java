/*
 * Runs GameActivity unchanged, only pointing it at separate stored keys and a different redeem
 * screen.
 */
package com.evtabex.onepagesigninsignup;

/**
 * The withdraw game: GameActivity's game on its own coins and day, redeemed through Redeem1Activity.
 */
public class WithdrawGameActivity extends GameActivity {

    public WithdrawGameActivity() {
        // Set in the constructor so they are in place before any lifecycle callback reads them; in
        // the tests, GameActivity itself uses Coin1 and GameDate1.
        coinKey = "Coin2";
        dateKey = "GameDate2";
        redeemActivity = Redeem1Activity.class;
    }
}
