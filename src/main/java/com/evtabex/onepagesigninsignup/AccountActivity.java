/*
 * Shows a form of account-holder and bank fields plus five more payment fields, fills it from the
 * server on start and posts the edited values back when Update is tapped. onCreate builds the
 * shared helpers and ad views, binds the nine EditText fields, wires the button and only then
 * calls fetchProfile, whose response writes into those fields. Both server calls go through the
 * AppController request queue as form-encoded POSTs with the same two AppConfig headers and the
 * SessionManager username, encrypted and passed through AesEncryptor.toHex. Two interstitials, a
 * Facebook interstitial and three banners are loaded alongside.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import selfbanking.online.R;

public class AccountActivity extends android.support.v7.app.AppCompatActivity{
    private static final String TAG = AccountActivity.class.getSimpleName();
    private ProgressDialog progressDialog;
    private InterstitialAd interstitialAdOne;
    private InterstitialAd interstitialAdTwo;
    private com.facebook.ads.InterstitialAd facebookInterstitial;
    /**
     * Supplies the ad unit IDs by key and the username sent with every request.
     */
    private SessionManager prefs;
    private DatabaseHelper localStore;
    /**
     * Encrypts the username before it is hex-encoded into the request body.
     */
    private AesEncryptor crypto;
    /**
     * The nine inputs: fetchProfile's response writes into them and the Update click reads them.
     */
    private EditText holderNameField,accountNoField,ifscField,bankNameField,paytmField,phonePayField,googlePayField,bkashField,rocketField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        prefs = new SessionManager(getApplicationContext());
        localStore = new DatabaseHelper(getApplicationContext());
        crypto = new AesEncryptor();


        // Ad unit IDs are read from SessionManager under keys I1 and I2 at run time, and each ad
        // gets its own fresh AdRequest.
        interstitialAdOne = new InterstitialAd(this);
        interstitialAdOne.setAdUnitId(prefs.getString("I1"));
        AdRequest adOne = new AdRequest.Builder().build();
        interstitialAdOne.loadAd(adOne);

        interstitialAdTwo = new InterstitialAd(this);
        interstitialAdTwo.setAdUnitId(prefs.getString("I2"));
        AdRequest adTwo = new AdRequest.Builder().build();
        interstitialAdTwo.loadAd(adTwo);

        // Created and loaded here, and again on every menu item tap.
        loadFacebookInterstitial();

        loadBanners();
        // These must be bound before fetchProfile runs, because its response listener calls
        // setText on them.
        holderNameField = (EditText) findViewById(R.id.HolderName);
        accountNoField = (EditText) findViewById(R.id.AccountNo);
        ifscField = (EditText) findViewById(R.id.Ifsc);
        bankNameField = (EditText) findViewById(R.id.BankName);
        paytmField = (EditText) findViewById(R.id.Paytm);
        phonePayField = (EditText) findViewById(R.id.PhonePay);
        googlePayField = (EditText) findViewById(R.id.GooglePay);
        bkashField = (EditText) findViewById(R.id.Bkash);
        rocketField = (EditText) findViewById(R.id.Rocket);

        Button updateButton = (Button) findViewById(R.id.Update);
        updateButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
              // Values are read at tap time, so whatever the user typed or fetchProfile filled in
              // is sent, and empty fields go as empty strings.
              updateAccount(holderNameField.getText().toString(),accountNoField.getText().toString(),
                        ifscField.getText().toString(),bankNameField.getText().toString(),
                        paytmField.getText().toString(),phonePayField.getText().toString(),
                        googlePayField.getText().toString(),bkashField.getText().toString(),rocketField.getText().toString());
            }
        });
        // Only queues the request; the form stays empty until the response is delivered.
        fetchProfile();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu tap, including Up, builds and loads a new Facebook interstitial that replaces
        // the previous one in the field.
        loadFacebookInterstitial();
        if (interstitialAdTwo.a())
            interstitialAdTwo.b();
        int id = item.getItemId();
        // Up finishes the activity; super is still called for every item and its result returned.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Builds one banner AdView, adds it to the given layout at full width and content height, then
     * sets its size and loads it; each call adds a new view, so two calls on one layout give two
     * banners.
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
     * Pairs slots banner0, banner1 and banner2 with the unit IDs stored under Login1, Login2 and
     * Login3.
     */
    public void loadBanners() {
        loadBannerAd((LinearLayout)findViewById(R.id.banner0),prefs.getString("Login1"));
        loadBannerAd((LinearLayout)findViewById(R.id.banner1),prefs.getString("Login2"));
        loadBannerAd((LinearLayout)findViewById(R.id.banner2),prefs.getString("Login3"));
    }

    public void loadFacebookInterstitial() {
        // A new instance replaces the field on each call, and the listener callbacks read the
        // field, so they act on whichever instance it holds when they run.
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
                // Calls b() on the field rather than on the ad passed in, so if
                // loadFacebookInterstitial has run again meanwhile this targets the newer
                // instance.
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
     * Loads the user's stored account details into the form.
     */
    private void fetchProfile() {

        // The reply must be a JSON object with status, message and a data array whose first
        // element holds the nine values under the keys read below.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.getProfileByUsernameUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseObj = new JSONObject(response);

                    // Parsing json object response
                    // response will be a json object
                    String status = responseObj.getString("status");
                    // getString throws JSONException when status or message is missing, which
                    // lands in the catch and shows a Json error toast instead.
                    String message = responseObj.getString("message");
                    // Only an exact match with this literal counts as success; any other status
                    // shows the server's message and leaves the form untouched.
                    if (status.equals("succcess")) {
                        JSONArray dataArray = responseObj.getJSONArray("data");
                        // An empty data array makes getJSONObject(0) throw into the catch; any
                        // elements after the first are ignored.
                        JSONObject data = dataArray.getJSONObject(0);
                        // Fields are set one by one, so a missing key throws part way through:
                        // with no ifsc key, holder name and account number are filled and the
                        // other seven keep their old text.
                        holderNameField.setText(data.getString("holder_name"));
                        accountNoField.setText(data.getString("account_no"));
                        ifscField.setText(data.getString("ifsc"));
                        bankNameField.setText(data.getString("bank_name"));
                        paytmField.setText(data.getString("paytm"));
                        phonePayField.setText(data.getString("phone_pay"));
                        googlePayField.setText(data.getString("google_pay"));
                        bkashField.setText(data.getString("bkash"));
                        rocketField.setText(data.getString("rocket"));


                    } else {

                        Toast.makeText(getApplicationContext(),
                                message, Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),
                            "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors leave the form empty and say so; Update is disabled so the empty
                // form can't overwrite the stored details.
                Log.e(TAG, "Signup Error: " + error.getMessage());
                Toast.makeText(getApplicationContext(), "Network error!", Toast.LENGTH_LONG).show();
                findViewById(R.id.Update).setEnabled(false);

            }
        }) {


            // Volley sends this map as HTTP headers; both values come from AppConfig.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Login", AppConfig.loginName);
                params.put("Password", AppConfig.loginPassword);
                return params;
            }

            // Volley form-encodes this map as the POST body, so the server receives only the hex
            // string of the encrypted username.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Username", AesEncryptor.toHex(crypto.encrypt(prefs.getUsername())));
                return params;
            }

        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq,
                "Profile");
    }
    /**
     * Sends the edited account details to the server.
     */
    private void updateAccount(final String holderName,final String accountNo,final String ifsc,final String bankName,final String paytm,final String phonePay,final String googlePay,final String bkash,final String rocket) {
        progressDialog.setMessage("Signup in ...");
        // A separate non-cancelable dialog that both the success and the error listener dismiss,
        // so the screen is blocked until the server replies or Volley reports an error.
        final ProgressDialog dialog = ProgressDialog.show(AccountActivity.this, "Update New Password",
                "Please wait...", false, false);

        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.updateAccountUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "Signup Response: " + response.toString());
                // Dismissed before parsing, so a malformed reply still closes the dialog.
                dialog.dismiss();

                try {
                    JSONObject responseObj = new JSONObject(response);

                    // Parsing json object response
                    // response will be a json object
                    String status = responseObj.getString("status");
                    String message = responseObj.getString("message");
                    // Both branches toast the server's message, so success and failure look alike;
                    // a missing status or message key gives the Json error toast instead.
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
                // The dialog is closed on network failure too, so it can't stay up.
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), "Network error!", Toast.LENGTH_LONG).show();

            }
        }) {


            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Login", AppConfig.loginName);
                params.put("Password", AppConfig.loginPassword);
                return params;
            }

            @Override
            protected Map<String, String> getParams() {
                // Sends the encrypted username plus the nine values exactly as they were read at
                // tap time, empty strings included, each under its own key.
                Map<String, String> params = new HashMap<String, String>();
                params.put("Username", AesEncryptor.toHex(crypto.encrypt(prefs.getUsername())));
                params.put("HolderName",holderName);
                params.put("AccountNo",accountNo);
                params.put("Ifsc",ifsc);
                params.put("BankName",bankName);
                params.put("Paytm",paytm);
                params.put("PhonePay",phonePay);
                params.put("GooglePay",googlePay);
                params.put("Bkash",bkash);
                params.put("Rocket",rocket);
                return params;
            }

        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq,
                "req_login");
    }
}
