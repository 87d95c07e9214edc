/*
 * Shows the stored "Coin2" balance, loads an interstitial and three banners, and lets the user
 * redeem that balance by posting it to the wallet amount endpoint. Each banner listener either
 * records the current time and starts a six-second countdown, or asks CooldownTimer whether the
 * recorded time has expired and only then calls requestLogin. requestLogin reads the username and
 * "Coin2" from SessionManager and posts them with the AppConfig credentials as headers. On the
 * success status it zeroes "Coin2" and goes back to HomeActivity. The saved ad time in
 * SessionManager is the state that links the two banner callbacks, so a redeem attempt is judged
 * against whatever time was last saved.
 */
package com.evtabex.onepagesigninsignup;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import selfbanking.online.R;

public class Redeem1Activity extends android.support.v7.app.AppCompatActivity {
	private static final String logTag = Redeem1Activity.class
			.getSimpleName();
	private ProgressDialog progressDialog;
	private DatabaseHelper dbHelper;
	/**
	 * Holds every value this screen reads or writes: the coin balance, the banner unit id, the
	 * saved ad time and the username.
	 */
	private SessionManager prefs;
	private AesEncryptor encoder;
	private com.facebook.ads.InterstitialAd interstitialAd;
	/**
	 * One instance serves the whole activity and judges the saved ad time whenever c() runs.
	 */
	private CooldownTimer adTimer;
	private TextView coinView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_redeem);

		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);

		prefs = new SessionManager(getApplicationContext());
		dbHelper = new DatabaseHelper(getApplicationContext());
		encoder = new AesEncryptor();

		adTimer = new CooldownTimer();

		coinView = (TextView) findViewById(R.id.coin);
		// The balance is read only once here and not refreshed, because a successful redeem
		// finishes the activity.
		coinView.setText(prefs.getString("Coin2"));


		// Both ad loads start from onCreate, so they run again each time the screen is recreated.
		loadInterstitialAd();
		loadBanners();

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
		}




	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Builds a new interstitial on each call and replaces the field, so the listener's call
	 * through interstitialAd in a() acts on the newest instance.
	 */
	public void loadInterstitialAd() {

		// Instantiate the interstitial ad
		interstitialAd = new com.facebook.ads.InterstitialAd(this,
				"YOUR_FB_PLACEMENT_ID");

		// Set the listener
		interstitialAd.setAdListener(new InterstitialAdListener() {

			@Override
			public void d(Ad ad) {
				Log.e(logTag, "Interstitial ad displayed.");

			}

			@Override
			public void e(Ad ad) {
				Log.e(logTag, "Interstitial ad dismissed.");

			}

			@Override
			public void onError(Ad ad, AdError error) {
				Log.e(logTag, "Interstitial ad failed to load: " + error.b());

			}

			@Override
			public void a(Ad ad) {
				Log.d(logTag, "Interstitial ad is loaded and ready to be displayed!");

				// This goes through the field rather than the ad argument, so it targets whatever
				// instance the field holds when the callback runs.
				interstitialAd.b();
			}

			@Override
			public void b(Ad ad) {
				Log.d(logTag, "Interstitial ad clicked!");

			}

			@Override
			public void c(Ad ad) {
				Log.d(logTag, "Interstitial ad impression logged!");


			}


		});

		// Initiate a request to load an Ad
		interstitialAd.a();

	}

	/**
	 * Adds one banner to layout and attaches a listener: a() records the time and c() decides
	 * whether to redeem. The listener is set after loadAd has been called.
	 */
	public void loadBannerAd(final LinearLayout layout, String adUnitId) {
		AdView adView = new AdView(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		adView.setAdUnitId(adUnitId);

		AdRequest adRequest = new AdRequest.Builder().build();
		layout.addView(adView, params);
		adView.setAdSize(AdSize.e);

		adView.loadAd(adRequest);
		adView.setAdListener(new AdListener() {
			@Override
			public void a() {

				// Date.getTime gives milliseconds, stored as a decimal string; this is the value
				// prefs.getAdsDate later hands to adTimer.
				Date date = Calendar.getInstance().getTime();
				prefs.saveAdsDate(Long.toString(date.getTime()));
				// Every call starts a new countdown, so calls from the three banners can run side
				// by side.
				startCountdown();

			}

			@Override
			public void c() {

				// Redeem only once the saved ad time has expired
				if (adTimer.isExpired(prefs.getAdsDate())) {


					requestLogin();
				} else {

					// Nothing is posted in this branch; c() has to run again after the saved time
					// expires.
					Toast.makeText(getApplicationContext(),
							"Sorry, Ads Watching Time 15 Seconds", Toast.LENGTH_LONG).show();

				}
			}

			@Override
			public void b() {
			}
		});


	}
	/**
	 * All three slots use the same "Game1_2" unit id, and each has its own listener, so any of
	 * them can save the ad time or trigger a redeem.
	 */
	public void loadBanners() {
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.banner0);
		loadBannerAd(adLayout, prefs.getString("Game1_2"));
		adLayout = (LinearLayout) findViewById(R.id.banner1);
		loadBannerAd(adLayout, prefs.getString("Game1_2"));
		adLayout = (LinearLayout) findViewById(R.id.banner2);
		loadBannerAd(adLayout, prefs.getString("Game1_2"));
	}
	private void startCountdown() {
		new CountDownTimer(6000, 1000) {

			public void onTick(long millisUntilFinished) {
				// Integer division drops the remainder, e.g. 4999 ms left shows "4".
				String seconds = String.valueOf((millisUntilFinished / 1000));
				Toast.makeText(getApplicationContext(),
						seconds, Toast.LENGTH_LONG).show();
			}

			public void onFinish() {
				Toast.makeText(getApplicationContext(),
						"Press Back Button", Toast.LENGTH_LONG).show();
			}
		}.start();
	}
	/**
	 * Posts the current "Coin2" value as is; there is no local check on the balance, so a "0"
	 * balance is posted too.
	 */
	private void requestLogin() {

		progressDialog.setMessage("Login in ...");
		// Both listeners dismiss this dialog, not the progressDialog field. It is cancelable, so
		// the user can close it while the request is still pending.
		final  ProgressDialog dialog = ProgressDialog.show(this, "", "Please wait...", true, true);
		StringRequest strReq = new StringRequest(
				Request.Method.POST, AppConfig.setWalletGameAmountUrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d(logTag, "Login Response: " + response.toString());

						// The dialog is dismissed before parsing, so a JSON failure below still
						// leaves it closed.
						dialog.dismiss();

						try {
							// getString throws JSONException when "status" or "message" is
							// missing, which sends control to the catch instead of to either
							// branch.
							JSONObject jObj = new JSONObject(response);
							String status = jObj.getString("status");
							String message = jObj.getString("message");
							// Only this exact literal counts as success; any other status shows
							// the server message and leaves the balance untouched.
							if (status.equals("succcess")) {

								// The local balance is zeroed only after the server reports
								// success, so a failed call keeps "Coin2" for another try.
								prefs.putString("Coin2", "0");
								Toast.makeText(getApplicationContext(),
										message, Toast.LENGTH_LONG).show();
								// finish() does not return early, so startActivity still runs and
								// HomeActivity replaces this screen.
								finish();
								startActivity(new Intent(
										getApplicationContext(),
										HomeActivity.class));

							} else {
								// Error in login. Get the error message
								Toast.makeText(getApplicationContext(),
										message, Toast.LENGTH_LONG).show();

							}

						} catch (JSONException e) {
							// JSON error
							e.printStackTrace();
							Toast.makeText(
									getApplicationContext(),
									"Json error: " + e.getMessage(),
									Toast.LENGTH_LONG).show();
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e(logTag, "Signup Error: " + error.getMessage());
				dialog.dismiss();
				Toast.makeText(getApplicationContext(), "Network error!", Toast.LENGTH_LONG).show();

			}
		}) {

			// Volley calls getHeaders and getParams when the request is sent, so the credentials
			// and "Coin2" are read at send time, not when the object is built.
			@Override
			public Map<String, String> getHeaders() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("Login", AppConfig.loginName);
				params.put("Password", AppConfig.loginPassword);

				return params;
			}

			@Override
			protected Map<String, String> getParams() {
				// Posting parameters
				Map<String, String> param = new HashMap<String, String>();
				// The username passes through encoder.encrypt and then AesEncryptor.toHex before
				// it is posted.
				param.put("Username", AesEncryptor.toHex(encoder.encrypt(prefs.getUsername())));
				param.put("Coin", prefs.getString("Coin2"));

				return param;
			}
		};

		// The request runs asynchronously; the listeners above run later, once it completes.
		AppController.getInstance().addToRequestQueue(strReq, "req_login");

	}
}
