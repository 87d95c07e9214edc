/*
 * Shows the signed-in user's profile and three banner ads. onCreate creates the helpers, adds the
 * banners, finds the eight TextViews and only then calls loadProfile. loadProfile sends a Volley
 * POST with login headers and the transformed username. On a success status, the first row of the
 * data array fills every TextView. Any other status, a JSON problem or a network error ends in a
 * toast. An interstitial started in onCreate is tried whenever a menu item is selected.
 */
package com.evtabex.onepagesigninsignup;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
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

public class ProfileActivity extends android.support.v7.app.AppCompatActivity {

    /**
     * These views are written only by loadProfile. The first five get a label prefix; the three
     * reference fields show the raw value.
     */
    private TextView emailView;
    private TextView mobileView;
    private TextView countryView;
    private TextView nameView;
    private TextView usernameView;
    private TextView referenceMobileView;
    private TextView referenceNameView;
    private TextView refCodeView;
    private InterstitialAd interstitialAd;
    private static final String TAG = ProfileActivity.class.getSimpleName();
    private ProgressDialog progressDialog;
    private SessionManager session;
    private DatabaseHelper storage;
    private AesEncryptor encoder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        session = new SessionManager(getApplicationContext());
        storage = new DatabaseHelper(getApplicationContext());
        encoder = new AesEncryptor();

        // Runs after setContentView so that findViewById can find the banner containers.
        loadBannerAds();

        mobileView = (TextView)findViewById(R.id.Mobile);
        emailView = (TextView) findViewById(R.id.Email);
        nameView = (TextView) findViewById(R.id.Name);
        countryView = (TextView) findViewById(R.id.Country);
        usernameView = (TextView) findViewById(R.id.Username);
        refCodeView = (TextView)findViewById(R.id.Refcode);
        referenceNameView = (TextView)findViewById(R.id.RName);
        referenceMobileView = (TextView) findViewById(R.id.RMobile);
        // Called after every TextView is found, because the response callback writes to all eight,
        // and a null view would throw when the reply arrives.
        loadProfile();

        // Unit id from the session key I2. This ad is used only in onOptionsItemSelected.
        interstitialAd = new InterstitialAd(ProfileActivity.this);
        interstitialAd.setAdUnitId(session.getString("I2"));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Runs for every menu item, before Up is handled.
        if (interstitialAd.a()) {
            interstitialAd.b();
        }
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Same banner setup as in the notification screen: add to the container, set the size and the
     * unit id, then load.
     */
    private void addBannerAd(LinearLayout linearLayout ,String addUnitId) {
        AdView adView = new AdView(ProfileActivity.this);
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        adView.setAdUnitId(addUnitId);
        AdRequest bannerRequest = new AdRequest.Builder().build();
        linearLayout.addView(adView, lParams);
        adView.setAdSize(AdSize.a);
        adView.loadAd(bannerRequest);
    }
    /**
     * Containers banner0 to banner2 take unit ids from the session keys Login1 to Login3.
     */
    public void loadBannerAds() {

        LinearLayout linearLayoutBanner0 = (LinearLayout) findViewById(R.id.banner0);
        addBannerAd( linearLayoutBanner0 , session.getString("Login1"));

        LinearLayout linearLayoutBanner1 = (LinearLayout) findViewById(R.id.banner1);
        addBannerAd( linearLayoutBanner1 , session.getString("Login2"));

        LinearLayout linearLayoutBanner2 = (LinearLayout) findViewById(R.id.banner2);
        addBannerAd( linearLayoutBanner2 , session.getString("Login3"));
    }
    /**
     * No progress dialog is shown, so the views keep their layout defaults until the reply
     * arrives.
     */
    private void loadProfile() {
        String tag_string_req = "Profile";

        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.getProfileByUsernameUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonRootObject = new JSONObject(response);

                    String status = jsonRootObject.getString("status");
                    String message = jsonRootObject.getString("message");

                    // An exact match with this literal. Any other value shows the server message
                    // and leaves the views unchanged.
                    if (status.equals("succcess")) {
                        JSONArray profile = jsonRootObject.getJSONArray("data");

                        // Only the first row is used and any extra rows are ignored. An empty
                        // array makes getJSONObject(0) throw, which leads to the Json error toast.
                        JSONObject profileRow = profile.getJSONObject(0);
                        emailView.setText("Email : "+  profileRow.getString("email"));
                        // For example, mobile "12345" is shown as "Mobile : 12345".
                        mobileView.setText("Mobile : " + profileRow.getString("mobile"));
                        nameView.setText("Name : " + profileRow.getString("name"));
                        usernameView.setText("User Id : " + profileRow.getString("username"));
                        countryView.setText("Country : " + profileRow.getString("country"));
                        // The keys RMobile, RName and refcode are case-sensitive. A missing key
                        // throws at that point, leaving the fields set before it already filled.
                        referenceMobileView.setText(profileRow.getString("RMobile"));
                        referenceNameView.setText(profileRow.getString("RName"));
                        refCodeView.setText(profileRow.getString("refcode"));
                    }else{
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    }

                }catch (JSONException e){
                    // A reply that is not JSON or lacks a key ends here. Some views may already be
                    // updated.
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // No dialog to dismiss on this path; only a log line and a toast.
                Log.e(TAG, "Signup Error: " + error.getMessage());
                Toast.makeText(getApplicationContext(), "Network error!", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders()  {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Login", AppConfig.loginName);
                headers.put("Password", AppConfig.loginPassword);
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Username", AesEncryptor.toHex(encoder.encrypt(session.getUsername())));

                return params;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);

    }
}
