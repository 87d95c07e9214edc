package com.evtabex.onepagesigninsignup;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import selfbanking.online.R;

public class LevelActivity extends AppCompatActivity {

    private static final String TAG = LevelActivity.class.getSimpleName();

    private AesEncryptor encoder;
    private SessionManager prefs;
    private ProgressDialog progressDialog;

    private InterstitialAd firstInterstitialAd, secondInterstitialAd;
    private com.facebook.ads.InterstitialAd facebookInterstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        prefs = new SessionManager(getApplicationContext());
        encoder = new AesEncryptor();

        firstInterstitialAd = new InterstitialAd(this);
        firstInterstitialAd.setAdUnitId(prefs.getString("I1"));
        final AdRequest interstitialAdRequest = new AdRequest.Builder().build();
        firstInterstitialAd.loadAd(interstitialAdRequest);
        secondInterstitialAd = new InterstitialAd(this);
        secondInterstitialAd.setAdUnitId(prefs.getString("I2"));
        final AdRequest secondAdRequest = new AdRequest.Builder().build();
        secondInterstitialAd.loadAd(secondAdRequest);

        loadFacebookInterstitial();
        loadBanners();

        findViewById(R.id.Level1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.putString("Level", "1");
                startActivity(new Intent(getApplicationContext(), LevelItemActivity.class));
            }
        });

        findViewById(R.id.Level2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.putString("Level", "2");
                startActivity(new Intent(getApplicationContext(), LevelItemActivity.class));
            }
        });

        findViewById(R.id.Level3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.putString("Level", "3");
                startActivity(new Intent(getApplicationContext(), LevelItemActivity.class));
            }
        });

        findViewById(R.id.Level4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.putString("Level", "4");
                startActivity(new Intent(getApplicationContext(), LevelItemActivity.class));
            }
        });

        findViewById(R.id.Level5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.putString("Level", "5");
                startActivity(new Intent(getApplicationContext(), LevelItemActivity.class));
            }
        });

        findViewById(R.id.Level6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.putString("Level", "6");
                startActivity(new Intent(getApplicationContext(), LevelItemActivity.class));
            }
        });

        findViewById(R.id.Level7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.putString("Level", "7");
                startActivity(new Intent(getApplicationContext(), LevelItemActivity.class));
            }
        });

        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        loadFacebookInterstitial();
        if (firstInterstitialAd.a()) {
            firstInterstitialAd.b();
        }
        if(item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void loadFacebookInterstitial() {
        facebookInterstitial = new com.facebook.ads.InterstitialAd(this, "YOUR_PLACEMENT_ID");

        facebookInterstitial.setAdListener(new InterstitialAdListener() {

            @Override
            public void d(Ad ad) {
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void e(Ad ad) {
                Log.e(TAG, "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "Interstitial ad failed to load: " + adError.b());
            }

            @Override
            public void a(Ad ad) {
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
                facebookInterstitial.b();
            }

            @Override
            public void b(Ad ad) {
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void c(Ad ad) {
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        });
        facebookInterstitial.a();
    }

    private void loadBanner(LinearLayout bannerLayout, String bannerId){
        AdView adView = new AdView(this);
        LinearLayout.LayoutParams bannerAdLayout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        adView.setAdUnitId(bannerId);
        final AdRequest bannerAdRequest = new AdRequest.Builder().build();
        bannerLayout.addView(adView, bannerAdLayout);
        adView.setAdSize(AdSize.a);
        adView.loadAd(bannerAdRequest);
    }

    public void loadBanners(){
        LinearLayout layout0 = (LinearLayout)findViewById(R.id.banner0);
        loadBanner(layout0, prefs.getString("Login1"));
        LinearLayout layout1 = (LinearLayout)findViewById(R.id.banner1);
        loadBanner(layout1, prefs.getString("Login2"));
        LinearLayout layout2 = (LinearLayout)findViewById(R.id.banner2);
        loadBanner(layout2, prefs.getString("Login3"));
    }


}
