/*
 * Screen for asking for a password reset by mobile number. Tapping Update checks the field's
 * length. When the check passes, the number is posted AES-encrypted and hex-encoded to
 * AppConfig.forgotPasswordUrl through the app-wide Volley queue. onCreate builds interstitials
 * from SessionManager keys I1 and I2, a Facebook interstitial and three banners before wiring the
 * button. The server's JSON message, a parse error or a network failure is shown in a Toast once
 * the blocking dialog closes.
 */
package com.evtabex.onepagesigninsignup;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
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

public class ForgotPasswordActivity extends AppCompatActivity {
    /**
     * Only configured in onCreate. The dialog shown while a request runs is created separately in
     * sendMobileNumber.
     */
    private ProgressDialog progressDialog;
    private EditText mobileField;
    private static final String TAG = ForgotPasswordActivity.class.getSimpleName();
    /**
     * Created once in onCreate and used by getParams to encrypt the mobile number for every
     * request.
     */
    private AesEncryptor encoder;
    private DatabaseHelper dbHelper;
    private SessionManager prefs;
    /**
     * Both interstitials are created and loaded in onCreate from the unit ids stored under I1 and
     * I2.
     */
    private InterstitialAd errorAd, secondAd;
    /**
     * Replaced on every loadFacebookAd call. The listener's a callback reads this field when it
     * fires, not the instance it was created with.
     */
    private com.facebook.ads.InterstitialAd facebookAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        // Progress dialog
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        // SharedPreferences class
        prefs = new SessionManager(getApplicationContext());

        // DbHelper class
        dbHelper = new DatabaseHelper(getApplicationContext());

        // Encoder class
        encoder = new AesEncryptor();

        // Loading Ads
        //First Error ad
        errorAd = new InterstitialAd(this);
        // The unit id comes from SessionManager, so prefs must already exist at this point.
        errorAd.setAdUnitId(prefs.getString("I1"));
        AdRequest errorAdRequest = new AdRequest.Builder().build();
        errorAd.loadAd(errorAdRequest);

        //Second ad
        secondAd = new InterstitialAd(this);
        secondAd.setAdUnitId(prefs.getString("I2"));
        AdRequest secondAdRequest = new AdRequest.Builder().build();
        secondAd.loadAd(secondAdRequest);

        //Facebook Ad
        loadFacebookAd();

        //Load Banner
        loadBanners();

        // Update Button
        mobileField = (EditText) findViewById(R.id.Mobile);
        final Button updateButton = (Button) findViewById(R.id.Update);
        updateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Any entry of at least 6 characters passes. For example, "9876543" (7 characters)
                // is sent, while "98765" is rejected and the field is marked.
                if (mobileField.getText().toString().length() < 6) {

                    //First Error Ad Show
                    if (errorAd.a()) {
                        errorAd.b();
                    }

                    mobileField.setError("Enter 10 Digit Mobile No!");
                } else {
                    //First Error Ad Show
                    if (errorAd.a()) {
                        errorAd.b();
                    }

                    // Send the mobile number
                    sendMobileNumber(mobileField.getText().toString());
                }
            }
        });

        // Toolbar
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    // Back Button
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every toolbar item starts a new Facebook load and runs the errorAd step before the item
        // id is checked.
        loadFacebookAd();
        if (errorAd.a()) {
            errorAd.b();
        }

        int id = item.getItemId();

        // Only the Up item finishes the screen. All items are still passed to the superclass.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    // Load banner function
    private void addBannerAd(LinearLayout layout, String unitId) {
        // A new AdView per call. It is added to the given container, then sized and loaded.
        AdView mAdView = new AdView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mAdView.setAdUnitId(unitId);
        AdRequest adRequest = new AdRequest.Builder().build();
        layout.addView(mAdView, params);
        mAdView.setAdSize(AdSize.e);
        mAdView.loadAd(adRequest);
    }

    // Load Banners next function
    public void loadBanners() {
        // The three containers get the unit ids stored under Login1, Login2 and Login3, one banner
        // each.
        LinearLayout bannerLayout0 = (LinearLayout) findViewById(R.id.banner0);
        addBannerAd(bannerLayout0, prefs.getString("Login1"));
        LinearLayout bannerLayout1 = (LinearLayout) findViewById(R.id.banner1);
        addBannerAd(bannerLayout1, prefs.getString("Login2"));
        LinearLayout bannerLayout2 = (LinearLayout) findViewById(R.id.banner2);
        addBannerAd(bannerLayout2, prefs.getString("Login3"));
    }

    // Load Facebook Ad
    public void loadFacebookAd() {
        // Each call builds a new ad and listener. Only the newest instance is kept in facebookAd.
        facebookAd = new com.facebook.ads.InterstitialAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");
        facebookAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void d(Ad ad) {
                // Interstitial displayed callback
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void e(Ad ad) {
                // Interstitial dismissed callback
                Log.e(TAG, "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Interstitial ad failed to load
                Log.e(TAG, "Interstitial ad failed to load: " + adError.b());
            }

            @Override
            public void a(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
                // Show the ad
                facebookAd.b();
            }

            @Override
            public void b(Ad ad) {
                // Interstitial ad clicked callback
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void c(Ad ad) {
                // Interstitial ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        });

        // Called after the listener is set, on the instance just assigned to facebookAd.
        facebookAd.a();
    }

    // Send Mobile Number - Send properties to API to get process done
    private void sendMobileNumber(final String mobileNumber) {
        progressDialog.setMessage("Signup in ...");
        // Empty title. The final false makes the dialog non-cancelable, so it stays up until a
        // response or error listener dismisses it.
        final ProgressDialog dialog = ProgressDialog.show(ForgotPasswordActivity.this, "",
                "Please wait...", false, false);

        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.forgotPasswordUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "Signup Response: " + response.toString());
                dialog.dismiss();

                try {
                    // Expects a JSON object with string keys status and message. A non-JSON body
                    // or a missing key throws JSONException, and the catch shows its text instead.
                    JSONObject jObj = new JSONObject(response);
                    String status = jObj.getString("status");
                    String message = jObj.getString("message");

                    // Both branches toast the server's message text, so the status value never
                    // changes what the user sees.
                    if (status.equals("succcess")) {

                        Toast.makeText(getApplicationContext(),
                                message, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getApplicationContext(),
                                message, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();

                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Runs for network failures and non-2xx replies. The dismiss here is what unblocks
                // the screen when no usable body comes back.
                Log.e(TAG, "Signup Error: " + error.getMessage());
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), "Network error!", Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {

                // These headers are sent on every call, with values taken from AppConfig.
                Map<String, String> params = new HashMap<String, String>();
                params.put("Login", AppConfig.loginName);
                params.put("Password", AppConfig.loginPassword);
                return params;
            }

            @Override
            protected Map<String, String> getParams() {
                // Posting params
                Map<String, String> params = new HashMap<String, String>();
                // The only form field is the mobile number, encrypted with the shared AesEncryptor
                // and hex-encoded. No username or session value is included.
                params.put("Mobile", AesEncryptor.toHex(encoder.encrypt(mobileNumber)));

                return params;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "req_login");
    }
}
