/*
 * Coin game screen. Each play spins a random number for about five seconds, adds its first digit
 * to a coin total stored in SessionManager under coinKey, and then relaunches the screen so the
 * new total shows. Once the total reaches 200, the current time is stored under dateKey.
 * DateHelper.checkDate on that value then decides whether the play button stays locked and whether
 * the redeem button reads Redeem Now. The play button starts disabled and is only enabled from the
 * banner listener's b callback. coinKey, dateKey and redeemActivity let a subclass reuse the flow
 * with its own storage keys and screen.
 */
package com.evtabex.onepagesigninsignup;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import selfbanking.online.R;

public class GameActivity extends AppCompatActivity {

    private ProgressDialog progressDialog;
    private InterstitialAd interstitialAd;
    private static final String TAG = GameActivity.class.getSimpleName();
    private AesEncryptor encoder;
    private DatabaseHelper dbHelper;
    private SessionManager prefs;
    private DateHelper dateHelper;
    private Button playGameButton, redeemButton, coinButton;
    /**
     * The latest spun number as text. It is written on the UI thread during the spin, and the spin
     * thread reads it afterwards to update the total.
     */
    private String coinValue = "";
    // The coins, the day they reached 200 and the redeem screen; WithdrawGameActivity sets its own.
    protected String coinKey = "Coin1";
    protected String dateKey = "GameDate1";
    protected Class<?> redeemActivity = RedeemActivity.class;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);

        // Progress dialog
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        // SharedPreferences class
        prefs = new SessionManager(getApplicationContext());

        // DbHelper class
        dbHelper = new DatabaseHelper(getApplicationContext());

        // Encoder class
        encoder = new AesEncryptor();

        dateHelper = new DateHelper();

        playGameButton = (Button) findViewById(R.id.play_game);
        coinButton = (Button) findViewById(R.id.coin);

        loadBanners();

        // Uses the unit id stored under I2 and is only touched again from the toolbar handler.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(prefs.getString("I2"));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        redeemButton = (Button) findViewById(R.id.play);
        // When a total is stored, the button shows it. Otherwise the button keeps its layout text.
        if (prefs.getString(coinKey) != "") {
            redeemButton.setText(prefs.getString(coinKey));
        }

        if(prefs.getString(dateKey)!="") {
            // Redeem Now replaces the total only when three things hold: a date is stored,
            // checkDate returns non-zero for it, and the total is not exactly "0".
            if (dateHelper.checkDate(prefs.getString(dateKey))!=0 && !(prefs.getString(coinKey).equals("0"))) {
                redeemButton.setText("Redeem Now");
            }
        }

        findViewById(R.id.play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap opens redeemActivity regardless of the coin total or the stored date.
                startActivity(new Intent(getApplicationContext(), redeemActivity));
            }
        });

        findViewById(R.id.play_game).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled at once, so a second tap cannot start another spin thread before the
                // screen relaunches.
                playGameButton.setEnabled(false);
                startCoinSpin();
            }
        });

        // Enabled once a banner has loaded
        findViewById(R.id.play_game).setEnabled(false);

        // Toolbar
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    // Back Button
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Runs on every toolbar item, before the Up check.
        if (interstitialAd.a()) {
            interstitialAd.b();
        }

        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    public void startCoinSpin() {
        // The sleeps run on a background thread so they do not block the UI. View updates are
        // posted back with runOnUiThread.
        Thread coinThread = new Thread() {

            @Override
            public void run() {
                try {

                    // 50 updates, 100 ms apart, give about 5 seconds of spinning. Each update
                    // picks a new number and shows only its first character.
                    for (int i = 0; i < 50; i++) {
                        Thread.sleep(100);
                        GameActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                coinValue = pickRandomNumber();
                                coinButton.setText(coinValue.substring(0, 1));
                            }
                        });
                    }

                    // The one-second pause gives the last posted update time to run before
                    // coinValue is read below.
                    Thread.sleep(1000);

                    int enterdCoin;
                    // With no stored total, the count starts at 0.
                    if (prefs.getString(coinKey) != "") {
                        enterdCoin = Integer.parseInt(prefs.getString(coinKey));
                    } else {
                        enterdCoin = 0;
                    }
                    // Only the first digit counts, so each play adds 1 to 9. For example, a spin
                    // of 73 adds 7 and a spin of 5 adds 5. A stored total of 195 plus a spin of 73
                    // gives 202, which passes the 200 check below.
                    int coinNew = enterdCoin + Integer.decode(coinValue.substring(0, 1));
                    prefs.putString(coinKey, String.valueOf(coinNew));

                    // Every play that leaves the total at 200 or more stores the current time
                    // again, so the saved date moves to the latest such play.
                    if (coinNew >= 200) {
                        Date date = Calendar.getInstance().getTime();
                        prefs.putString(dateKey, Long.toString(date.getTime()));
                    }
                    // The screen finishes and starts a new one of GameActivity.this.getClass(), so
                    // a subclass relaunches itself. The new onCreate then reads the updated total
                    // and date.
                    finish();
                    startActivity(new Intent(getApplicationContext(), GameActivity.this.getClass()));
                } catch (InterruptedException e) {

                }

            }
        };

        coinThread.start();
    }

    public String pickRandomNumber() {
        /* initializing Random object */
        Random random = new Random();

        /* generating a random number from 1 to 99 */
        int randomNumbers = random.nextInt(99) + 1;

        return String.valueOf(randomNumbers);
    }

    // Load banner function
    public void addBannerAd(LinearLayout layout, String unitId) {
        final AdView mAdView = new AdView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mAdView.setAdUnitId(unitId);
        AdRequest adRequest = new AdRequest.Builder().build();
        layout.addView(mAdView, params);
        mAdView.setAdSize(AdSize.e);
        mAdView.loadAd(adRequest);
        // All three banners get this listener, so the play button state is set again each time any
        // of them calls b.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void b() {

                if(prefs.getString(dateKey)!="") {

                    // With a stored date, a non-zero checkDate result locks play. A zero result
                    // unlocks it. With no date stored yet, play is always unlocked.
                    if (dateHelper.checkDate(prefs.getString(dateKey)) != 0) {
                        playGameButton.setText("Now Play Next Day");
                        playGameButton.setEnabled(false);
                    } else {
                        playGameButton.setText("Play Now");
                        playGameButton.setEnabled(true);
                    }

                }else{
                    playGameButton.setText("Play Now");
                    playGameButton.setEnabled(true);
                }
            }
        });
    }

    // Load Banners next function
    public void loadBanners() {
        // Each container gets the unit id stored under Login1, Login2 or Login3. Each banner's
        // listener can unlock the play button.
        LinearLayout bannerLayout0 = (LinearLayout) findViewById(R.id.banner0);
        addBannerAd(bannerLayout0, prefs.getString("Login1"));
        LinearLayout bannerLayout1 = (LinearLayout) findViewById(R.id.banner1);
        addBannerAd(bannerLayout1, prefs.getString("Login2"));
        LinearLayout bannerLayout2 = (LinearLayout) findViewById(R.id.banner2);
        addBannerAd(bannerLayout2, prefs.getString("Login3"));
    }
}
