/*
 * Collects a 10-character code and posts it with the stored username to the account activation
 * URL, then shows the server's reply as a toast. onCreate sets up SessionManager, the AES helper
 * and the ads, binds the single input and wires Update, whose click checks the length before
 * calling activateAccount. The request uses the same AppController queue, AppConfig headers and
 * encrypted, hex-encoded username as AccountActivity, and a blocking dialog covers the wait.
 */
package com.evtabex.onepagesigninsignup;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import selfbanking.online.R;

public class ActivateAccountActivity extends android.support.v7.app.AppCompatActivity{
    private static final String TAG = ActivateAccountActivity.class.getSimpleName();
    private ProgressDialog progressDialog;
    private InterstitialAd interstitialAdOne;
    private InterstitialAd interstitialAdTwo;
    private com.facebook.ads.InterstitialAd facebookInterstitial;
    /**
     * Supplies the ad unit IDs by key and the username sent as the Username parameter.
     */
    private SessionManager prefs;
    private DatabaseHelper localStore;
    private AesEncryptor crypto;
    /**
     * Its text is sent as Refcode, not as Username; the Username parameter comes from
     * SessionManager.
     */
    private EditText usernameField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_activate);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        prefs = new SessionManager(getApplicationContext());
        localStore = new DatabaseHelper(getApplicationContext());
        crypto = new AesEncryptor();


        // Ad unit IDs come from SessionManager keys I1 and I2, each ad with its own AdRequest.
        interstitialAdOne = new InterstitialAd(this);
        interstitialAdOne.setAdUnitId(prefs.getString("I1"));
        AdRequest adOne = new AdRequest.Builder().build();
        interstitialAdOne.loadAd(adOne);

        interstitialAdTwo = new InterstitialAd(this);
        interstitialAdTwo.setAdUnitId(prefs.getString("I2"));
        AdRequest adTwo = new AdRequest.Builder().build();
        interstitialAdTwo.loadAd(adTwo);

        // Created and loaded now, and again on every menu item tap.
        loadFacebookInterstitial();

        loadBanners();
        usernameField = (EditText) findViewById(R.id.Username);

        Button updateButton = (Button) findViewById(R.id.Update);
        updateButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Length is checked on the raw text with no trimming, so any exactly 10 characters
                // pass, even ten spaces, while 9 or 11 show the error and send nothing.
                if (usernameField.getText().toString().length()!=10){

                    // The same interstitialAdOne calls run on both paths, before the error is set
                    // or the request is queued.
                    if (interstitialAdOne.a())
                        interstitialAdOne.b();

                    usernameField.setError("Enter 10 Digit User Id!");

                }else {
                    if (interstitialAdOne.a())
                        interstitialAdOne.b();
                    // The checked field text goes to activateAccount, which sends it as Refcode.
                    activateAccount(usernameField.getText().toString());
                }
            }
        });
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each menu tap replaces the Facebook interstitial with a newly loaded one; Up then
        // finishes, and super's result is returned for every item.
        loadFacebookInterstitial();
        if (interstitialAdOne.a())
            interstitialAdOne.b();
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Adds one new full-width banner AdView to the layout and loads it, so each call adds another
     * view.
     */
    private void loadBannerAd(LinearLayout bannerLayout,String adId) {
        AdView ad = new AdView(this);

        // Create the LayoutParams for the AdView
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ad.setAdUnitId(adId);

        AdRequest adRequest = new AdRequest.Builder().build();

        // Add the AdView to the view hierarchy.
        bannerLayout.addView(ad, params);

        ad.setAdSize(AdSize.e);
        ad.loadAd(adRequest);
    }

    /**
     * Pairs slots banner0 to banner2 with the unit IDs stored under Login1 to Login3.
     */
    public void loadBanners() {
        loadBannerAd((LinearLayout)findViewById(R.id.banner0),prefs.getString("Login1"));
        loadBannerAd((LinearLayout)findViewById(R.id.banner1),prefs.getString("Login2"));
        loadBannerAd((LinearLayout)findViewById(R.id.banner2),prefs.getString("Login3"));
    }

    public void loadFacebookInterstitial() {
        // Replaces the field on each call; the callbacks read the field, so they act on whichever
        // instance it holds when they run.
        facebookInterstitial = new com.facebook.ads.InterstitialAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");

        // Set listeners for the Interstitial Ad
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

                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
                // Calls b() on the field, which may be a newer instance than the ad passed in.
                facebookInterstitial.b();
            }

            @Override
            public void b(Ad ad) {
                // Ad clicked callback
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void c(Ad ad) {
                // Ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        });


        facebookInterstitial.a();
    }

    /**
     * Sends the referral code to activate the user's account.
     */
    private void activateAccount(final String refCode) {
        progressDialog.setMessage("Signup in ...");
        // Non-cancelable dialog that both response listeners dismiss, blocking the screen until a
        // reply or an error arrives.
        final ProgressDialog dialog = ProgressDialog.show(ActivateAccountActivity.this, "",
                "Please wait...", false, false);

        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.accountActivateUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "Signup Response: " + response.toString());
                // Dismissed before parsing so a malformed reply still closes it.
                dialog.dismiss();

                try {
                    JSONObject responseObj = new JSONObject(response);

                    // Parsing json object response
                    // response will be a json object
                    String status = responseObj.getString("status");
                    // A missing status or message key throws JSONException and shows the Json
                    // error toast.
                    String message = responseObj.getString("message");
                    // Both outcomes toast the server's message, so the user sees only the text it
                    // sends.
                    if (status.equals("succcess")) {
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    } else {

                        Toast.makeText(getApplicationContext(),
                                message, Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    // JSON error
                    Toast.makeText(getApplicationContext(), "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Signup Error: " + error.getMessage());
                // Closed on network failure as well.
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), "Network error!", Toast.LENGTH_LONG).show();

            }
        }) {


            // Volley sends these as HTTP headers, both taken from AppConfig.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Login", AppConfig.loginName);
                params.put("Password", AppConfig.loginPassword);
                return params;
            }

            // Form-encoded POST body: the stored username, encrypted and hex-encoded, plus the
            // typed code under Refcode.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Username", AesEncryptor.toHex(crypto.encrypt(prefs.getUsername())));
                params.put("Refcode",refCode);
                return params;
            }

        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq,
                "req_login");
    }
}
