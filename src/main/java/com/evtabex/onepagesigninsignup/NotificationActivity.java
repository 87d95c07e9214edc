/*
 * Shows the signed-in user's notifications in a list and surrounds them with ads. onCreate starts
 * two interstitials, creates a third from another ad network through showInterstitialAd, adds
 * three banners through loadBannerAds and then calls loadNotifications. That method posts the
 * transformed username with login headers. On a success status it builds three parallel lists,
 * which NotificationAdapter renders; any failure shows a toast.
 */
package com.evtabex.onepagesigninsignup;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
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

public class NotificationActivity extends android.support.v7.app.AppCompatActivity {
    ListView listView;
    /**
     * Parallel lists: index i describes one notification. They are rebuilt on every successful
     * load, and a blank username is stored as "Admin".
     */
    public ArrayList<String> usernames;
    public ArrayList<String> reasons;
    public ArrayList<String> dates;

    private static final String TAG = NotificationActivity.class.getSimpleName();
    private ProgressDialog progressDialog;
    private SessionManager session;
    private AesEncryptor encoder;
    /**
     * Replaced by a new instance on every showInterstitialAd call. The listener's load callback
     * always acts on whatever instance this field holds at that moment.
     */
    private com.facebook.ads.InterstitialAd facebookInterstitialAd;
    private InterstitialAd firstInterstitialAd;
    private InterstitialAd secondInterstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        progressDialog = new ProgressDialog(getApplicationContext());
        progressDialog.setCancelable(false);
        encoder = new AesEncryptor();

        session = new SessionManager(getApplicationContext().getApplicationContext());
        listView = (ListView) findViewById(R.id.list);

        firstInterstitialAd = new InterstitialAd(NotificationActivity.this);
        firstInterstitialAd.setAdUnitId( session.getString("I1"));
        AdRequest adRequest = new AdRequest.Builder().build();
        firstInterstitialAd.loadAd(adRequest);

        secondInterstitialAd = new InterstitialAd(NotificationActivity.this);
        secondInterstitialAd.setAdUnitId(session.getString("I2"));
        AdRequest adRequest2 = new AdRequest.Builder().build();
        secondInterstitialAd.loadAd(adRequest2);

        // Called here and again on every menu selection, so each call builds and starts a new ad
        // object.
        showInterstitialAd();
        loadBannerAds();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        loadNotifications();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A menu selection tries two interstitials: it makes a new one from the other network,
        // then checks the first ad loaded in onCreate.
        showInterstitialAd();
        if (firstInterstitialAd.a()) {
            firstInterstitialAd.b();
        }
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each call builds a new ad with this activity and the placement id literal, and sets the
     * listener below. The final call is made on the ad only after the listener is attached.
     */
    public void showInterstitialAd() {
        facebookInterstitialAd = new com.facebook.ads.InterstitialAd(this, "YOUR_PLACEMENT_ID");

        // Set listener for the Interstitial Ad
        facebookInterstitialAd.setAdListener(new InterstitialAdListener() {
            // This callback and the b, c and e callbacks only log; none of them touches the screen
            // or the lists.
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
                // Show the ad
                facebookInterstitialAd.b();
            }

            @Override
            public void b(Ad ad) {
                // Interstitial ad clicked
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void c(Ad ad) {
                // Interstitial ad impression
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        });

        facebookInterstitialAd.a();
    }

    /**
     * Adds the banner to the container at full width and wrap-content height. The size and the
     * unit id are both set before loadAd, as the banner needs.
     */
    private void addBannerAd(LinearLayout linearLayout ,String addUnitId) {
        AdView adView = new AdView(NotificationActivity.this);
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        adView.setAdUnitId(addUnitId);
        AdRequest bannerRequest = new AdRequest.Builder().build();
        linearLayout.addView(adView, lParams);
        adView.setAdSize(AdSize.a);
        adView.loadAd(bannerRequest);
    }
    /**
     * Each container banner0 to banner2 gets the unit id stored in the session under Login1 to
     * Login3. If the layout lacks one of these ids, findViewById returns null and addView throws.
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
     * Fetches notifications for the transformed username and binds them to listView.
     */
    private void loadNotifications() {
        String tag_string_req = "req_Level";

        progressDialog.setMessage("Level in ...");
        // indeterminate true and cancelable true: the user can close this dialog with Back. The
        // request keeps running, and its listeners still call dismiss.
        final ProgressDialog dialog = ProgressDialog.show(this, "Get Notification", "Please wait...", true, true);


        StringRequest notificationRequest = new StringRequest(Request.Method.POST,
                AppConfig.getNotificationUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                dialog.dismiss();

                try {
                    JSONObject jObj = new JSONObject(response);

                    String status = jObj.getString("status");
                    String message = jObj.getString("message");
                    // Tried after every parsed reply, whether the status is a success or not.
                    if (firstInterstitialAd.a()) {
                        firstInterstitialAd.b();
                    }

                    if (status.equals("succcess")) {
                        JSONArray array = jObj.getJSONArray("data");
                        usernames = new ArrayList<String>();
                        reasons = new ArrayList<String>();
                        dates = new ArrayList<String>();

                        for(int i = 0; i < array.length(); i++) {
                            JSONObject row = array.getJSONObject(i);
                            // A username that is an empty string becomes "Admin". A missing
                            // username key throws instead and ends the whole load in the catch.
                            usernames.add((row.getString("username").isEmpty()? "Admin" : row.getString("username")));
                            reasons.add(row.getString("reason"));
                            dates.add(row.getString("create_date"));
                        }

                        // The reasons list becomes the adapter's messages, and the argument order
                        // must match the constructor.
                        NotificationAdapter adapter = new NotificationAdapter(getApplicationContext().getApplicationContext(), usernames, reasons, dates);
                        listView.setAdapter(adapter);
                    }else
                    {
                        Toast.makeText(getApplicationContext(),message, Toast.LENGTH_LONG).show();
                    }

                }catch (JSONException e){
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley calls this instead of onResponse on a connection failure or an error HTTP
                // status.
                Log.e(TAG, "Signup Error: " + error.getMessage());
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), "Network error!", Toast.LENGTH_LONG).show();
            }
        }) {
            // Same Login and Password headers from AppConfig as in the other screens' requests.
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
        AppController.getInstance().addToRequestQueue(notificationRequest, tag_string_req);
    }

    /**
     * Renders the notification lists as rows. Position i reads index i from each list.
     */
    public class NotificationAdapter extends BaseAdapter
    {
        Context context;
        ArrayList<String> usernames;
        /**
         * Holds the reasons list passed in by loadNotifications.
         */
        ArrayList<String> messages;
        ArrayList<String> dates;
        /**
         * Always null; it is used as the inflate root, so rows are inflated without being
         * attached.
         */
        final ViewGroup parent = null;

        /**
         * Keeps references to the caller's lists rather than copies.
         */
        NotificationAdapter(Context context, ArrayList<String> userames, ArrayList<String> messages, ArrayList<String> dates)
        {
            this.usernames = userames;
            this.messages = messages;
            this.dates = dates;
            this.context = context;
        }

        @Override
        public int getCount() {
            // usernames sets the row count, so messages and dates need at least as many entries.
            return usernames.size();
        }

        @Override
        public Object getItem(int position) {
            return usernames.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A recycled row is reused when ListView offers one; both texts are rewritten every
            // time.
            if(view==null) {
                LayoutInflater inflater=(LayoutInflater)
                        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.listview_notification, this.parent);
            }
            TextView Message=(TextView)view.findViewById(R.id.Message);
            TextView Date = (TextView) view.findViewById(R.id.Date);
            // Only the reason and the date are written to the row. usernames supplies the count
            // and the getItem value.
            Message.setText( messages.get(position));
            Date.setText(dates.get(position));
            return view;
        }

    }
}
