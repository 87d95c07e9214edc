/*
 * Fetches a list of users for the session's username and level from the server and shows them in a
 * colored list whose rows open the phone dialer, with AdMob and Facebook interstitials and an
 * AdMob banner around it. onCreate prepares the session and encryptor and starts the POST request,
 * then sets up two AdMob interstitials, a Facebook interstitial and a banner whose unit IDs come
 * from session strings. The response listener parses the JSON "data" array into seven parallel
 * string lists and hands them to UserListAdapter, which reads the same index from every list to
 * build one row.
 */
package com.evtabex.onepagesigninsignup;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import selfbanking.online.R;

public class LevelItemActivity extends AppCompatActivity {

    /**
     * The seven public lists are parallel: all are rebuilt together on a successful response, and
     * entry i of each describes the same user, so they must stay equal in length; they are null
     * until the first success.
     */
    public ArrayList<String> names;
    public ArrayList<String> activeStatuses;
    public ArrayList<String> mobiles;
    public ArrayList<String> usernames;
    public ArrayList<String> lastOnlineTexts;
    public ArrayList<String> registeredTexts;
    public ArrayList<String> walletTexts;
    private static final String LOG_TAG = LevelItemActivity.class.getSimpleName();
    private ProgressDialog progressDialog;
    private SessionManager session;
    private AesEncryptor aesEncryptor;
    private ListView listView;
    /**
     * interstitialAdFirst is checked on menu selections and on row taps, while interstitialAdNext
     * is checked only when the user-list response arrives.
     */
    private InterstitialAd interstitialAdFirst, interstitialAdNext;
    //facebook
    private com.facebook.ads.InterstitialAd interstitialAd;

    /**
     * loadLevelUsers runs before listView is looked up, which works because Volley delivers the
     * response on the main thread, so it cannot arrive before onCreate has returned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_item);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        // The session must exist before loadLevelUsers and the ad setup, since both read stored
        // strings from it.
        session = new SessionManager(getApplicationContext());
        aesEncryptor = new AesEncryptor();
        loadLevelUsers();
        listView = (ListView) findViewById(R.id.list);
        //admob interstitial init.
        interstitialAdFirst = new InterstitialAd(this);
        // Unit IDs come from session keys "I1" and "I2"; each ad gets its own request and starts
        // loading at once, so it may be ready by the time it is checked.
        interstitialAdFirst.setAdUnitId(session.getString("I1"));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAdFirst.loadAd(adRequest);
        interstitialAdNext = new InterstitialAd(this);
        interstitialAdNext.setAdUnitId(session.getString("I2"));
        AdRequest nextAdRequest = new AdRequest.Builder().build();
        interstitialAdNext.loadAd(nextAdRequest);
        //facebook interstitial init.
        loadFacebookInterstitial();
        //admob banner init.
        loadBannerAd();

        // getSupportActionBar returns null when the theme has no action bar, so the up arrow is
        // enabled only when one exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }
    /**
     * Every menu selection, not only home, creates and loads a fresh Facebook interstitial and
     * calls b() on the first AdMob interstitial when its a() returns true; only the home item
     * finishes the activity, and the superclass result is returned either way.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //show interstitial ad next
        loadFacebookInterstitial();
        if(interstitialAdFirst.a()){
            interstitialAdFirst.b();
        }
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each call replaces interstitialAd with a new instance, and the listener is attached before
     * a() is called on it.
     */
    public void loadFacebookInterstitial(){
        interstitialAd = new com.facebook.ads.InterstitialAd(this, "YOUR_PLACEMENT_ID");
        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void d(Ad ad) {
                Log.e(LOG_TAG, "Interstitial ad displayed.");
            }
            @Override
            public void e(Ad ad) {
                Log.e(LOG_TAG, "Interstitial ad dismissed.");
            }
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(LOG_TAG, "Interstitial ad failed to load: " + adError.b()); }
            @Override
            public void a(Ad ad) {
                Log.d(LOG_TAG, "Interstitial ad is loaded and ready to be displayed!");
                // Show the ad
                interstitialAd.b();
            }
            @Override
            public void b(Ad ad) {
                // Ad clicked callback
                Log.d(LOG_TAG, "Interstitial ad clicked!");
            }
            @Override
            public void c(Ad ad) {
                // Ad impression logged callback
                Log.d(LOG_TAG, "Interstitial ad impression logged!");
            }
        });
        interstitialAd.a();
    }

    /**
     * The banner view is added full width with wrap-content height, then given size AdSize.a and
     * the unit ad_unit; the Mobile Ads SDK needs both unit and size set before loadAd is called.
     */
    private void addBannerAd(LinearLayout layout,String ad_unit){
        AdView mAdView = new AdView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        mAdView.setAdUnitId(ad_unit);
        AdRequest adRequest = new AdRequest.Builder().build();
        layout.addView(mAdView, layoutParams);
        mAdView.setAdSize(AdSize.a);
        mAdView.loadAd(adRequest);
    }

    /**
     * The single banner goes into the banner0 container and uses the unit stored under session key
     * "Login1".
     */
    public void loadBannerAd(){
        LinearLayout layout0 = (LinearLayout) findViewById(R.id.banner0);
        addBannerAd(layout0,session.getString("Login1"));
    }

    private void loadLevelUsers() {
        //Set message
        progressDialog.setMessage("Level_item in ...");
        // The indeterminate, cancelable dialog is dismissed as the first step of both the success
        // and error listeners, so it closes even if parsing fails afterwards.
        final ProgressDialog dialog = ProgressDialog.show(LevelItemActivity.this, "Get Network Users", "Please wait...", true, true);
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_LEVEL_ITEM, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                //response listener
                dialog.dismiss();
                try {
                    // getString and getJSONArray throw JSONException on a missing key, which lands
                    // in the catch below; "status" and "message" are required even on success.
                    JSONObject jObj = new JSONObject(response);
                    String status = jObj.getString("status");
                    String message = jObj.getString("message");
                    //show interstitial ad
                    if(interstitialAdNext.a()){
                        interstitialAdNext.b();
                    }
                    // Only the exact status text "succcess" counts as success; any other value
                    // shows the server's message as a toast and leaves the current list unchanged.
                    if (status.equals("succcess")) {
                        JSONArray jArray = jObj.getJSONArray("data");
                        //data
                        names = new ArrayList<String>();
                        activeStatuses = new ArrayList<String>();
                        mobiles = new ArrayList<String>();
                        usernames = new ArrayList<String>();
                        lastOnlineTexts = new ArrayList<String>();
                        registeredTexts = new ArrayList<String>();
                        walletTexts = new ArrayList<String>();
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jObjData = jArray.getJSONObject(i);
                            //from json to data mapping
                            String accountStatus = "Pending";
                            if(jObjData.getString("account_status").equals("1")){
                                accountStatus = "Activated";
                            }
                            names.add(jObjData.getString("name"));
                            usernames.add(jObjData.getString("username"));
                            mobiles.add(jObjData.getString("mobile"));
                            // wallet_game "1" yields "Today Earning : 4"; any other value yields
                            // "Today Earning : 0".
                            walletTexts.add(jObjData.getString("wallet_game").equals("1") ? "Today Earning : 4" :
                                    "Today Earning : 0");
                            activeStatuses.add(accountStatus);
                            // last_login and create_date are shown exactly as received, only
                            // prefixed with a label.
                            lastOnlineTexts.add("Last Online : "+jObjData.getString("last_login"));
                            registeredTexts.add("Registered : "+jObjData.getString("create_date"));
                        }
                        // usernames is passed in the adapter's uids position, so the row labelled
                        // "UID" shows the username.
                        UserListAdapter customAdapter= new UserListAdapter(getApplicationContext().getApplicationContext(), names, mobiles, usernames, activeStatuses, lastOnlineTexts,registeredTexts,walletTexts);
                        listView.setAdapter(customAdapter);
                    } else {
                        Toast.makeText(getApplicationContext(),
                                message, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            // A network failure logs the Volley message, closes the dialog and shows a generic
            // toast; the list keeps whatever adapter it already had.
            @Override
            public void onErrorResponse(VolleyError error) {
                //error listener
                Log.e(LOG_TAG, "Signup Error: " + error.getMessage());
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("Username", AesEncryptor.toHex(aesEncryptor.encrypt(session.getUsername())));
                params.put("Level", session.getString("Level"));
                return params;
            }

        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "req_Level_item");
    }

    /**
     * Holds references to the activity's lists, not copies, and as an inner class reaches the
     * activity's interstitialAdFirst and startActivity from its click listener.
     */
    public class UserListAdapter extends BaseAdapter {
        /**
         * parent is always null, so new rows are inflated without being attached to, or sized by,
         * the ListView at inflation time.
         */
        final ViewGroup parent = null;
        ArrayList<String> names;
        ArrayList<String> mobiles;
        ArrayList<String> uids;
        ArrayList<String> activeStatuses;
        ArrayList<String> lastOnlineTexts;
        ArrayList<String> registeredTexts;
        ArrayList<String> walletTexts;
        Context context;

        UserListAdapter(Context context, ArrayList<String> names, ArrayList<String> mobiles, ArrayList<String> uids,ArrayList<String> activeStatuses,ArrayList<String> lastOnlineTexts,ArrayList<String> registeredTexts,ArrayList<String> walletTexts) {
            this.names = names;
            this.mobiles = mobiles;
            this.uids = uids;
            this.activeStatuses = activeStatuses;
            this.lastOnlineTexts = lastOnlineTexts;
            this.registeredTexts = registeredTexts;
            this.walletTexts = walletTexts;
            this.context = context;
        }
        @Override
        public int getCount() {
            // The row count comes from names alone, so every other list must have at least as many
            // entries or getView fails on a missing index.
            return names.size();
        }

        @Override
        public Object getItem(int i) {
            return names.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as its ID.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled view is reused as is; its texts, background and click listener are all
            // reset below, so nothing from an earlier row remains.
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.listview_level_item, parent);
            }
            TextView name = (TextView) view.findViewById(R.id.Name);
            TextView mobile = (TextView) view.findViewById(R.id.Mobile);
            TextView uid = (TextView) view.findViewById(R.id.UID);
            TextView active = (TextView) view.findViewById(R.id.Active);
            TextView lastOnline = (TextView) view.findViewById(R.id.LastCall);
            TextView registered = (TextView) view.findViewById(R.id.SignupDate);
            TextView wallet = (TextView) view.findViewById(R.id.WalletGame);

            name.setText("Name : "+names.get(i));
            mobile.setText("Mobile : "+mobiles.get(i));
            // uids holds usernames here.
            uid.setText("UID : "+uids.get(i));
            active.setText("Account : "+activeStatuses.get(i));
            lastOnline.setText(lastOnlineTexts.get(i));
            registered.setText(registeredTexts.get(i));
            wallet.setText(walletTexts.get(i));
            //active color
            if(activeStatuses.get(i).equals("Activated")){
                view.setBackgroundResource(android.R.color.holo_green_light);
            }else{
                view.setBackgroundResource(android.R.color.holo_red_light);
            }

            if (view == null) {
                view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.listview_level_item, viewGroup, false);
            }
            //set item action
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //show interstitial ad
                    if(interstitialAdFirst.a()){
                        interstitialAdFirst.b();
                    }
                    // The number is read back from the row's Mobile text rather than the list, so
                    // the label is stripped first: "Mobile : 12345" becomes "tel:12345".
                    TextView mobile = (TextView) view.findViewById(R.id.Mobile);
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // the label shown before the number is not part of it
                    intent.setData(Uri.parse("tel:" + mobile.getText().toString().replace("Mobile : ", "")));
                    // ACTION_DIAL opens the dialer with the number filled in; it does not place
                    // the call itself.
                    startActivity(intent);
                }
            });
            return view;
        }
    }
}
