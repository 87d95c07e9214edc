/*
 * Lets the user send an amount to another user id. A button validates the two text fields, and
 * sendMoney posts the encrypted own username, the target id as "Refcode" and the amount to the
 * payment endpoint, then toasts the server's message. onCreate loads two interstitials from the
 * SessionManager keys "I1" and "I2", builds a separate interstitial through loadFbInterstitialAd,
 * and fills three banners from the keys "Login1" to "Login3". On every button press and every menu
 * selection, the first interstitial's a() is checked and, if true, b() is called before validation
 * or navigation. Unlike the redeem screens, nothing here reads or writes a coin balance or a saved
 * ad time.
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

public class SendMoneyActivity extends android.support.v7.app.AppCompatActivity {
	private static final String logTag = SendMoneyActivity.class
			.getSimpleName();
	private ProgressDialog progressDialog;
	private SessionManager prefs;
	private DatabaseHelper dbHelper;
	private AesEncryptor encoder;
	private InterstitialAd interstitialAd;
	private InterstitialAd secondInterstitialAd;
	private com.facebook.ads.InterstitialAd fbInterstitialAd;
	/**
	 * Read fresh on each button press, so edits after a failed check are picked up.
	 */
	private EditText usernameField;
	private EditText amountField;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_money);

		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);

		prefs = new SessionManager(getApplicationContext());
		dbHelper = new DatabaseHelper(getApplicationContext());
		encoder = new AesEncryptor();

		// The unit id comes from SessionManager, so an unset key reaches setAdUnitId with whatever
		// getString returns.
		interstitialAd = new InterstitialAd(SendMoneyActivity.this);
		interstitialAd.setAdUnitId(prefs.getString("I1"));
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);


		secondInterstitialAd = new InterstitialAd(SendMoneyActivity.this);
		secondInterstitialAd.setAdUnitId(prefs.getString("I2"));
		AdRequest secondAdRequest = new AdRequest.Builder().build();
		secondInterstitialAd.loadAd(secondAdRequest);

		loadFbInterstitialAd();
		loadBanners();

		usernameField = (EditText) findViewById(R.id.Username);
		amountField = (EditText) findViewById(R.id.Amount);

		Button update = (Button) findViewById(R.id.Update);
		update.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Counts characters, not digits: any 10-character text passes this check.
				if (usernameField.getText().toString().length() != 10) {

					if (interstitialAd.a()) {
						interstitialAd.b();
					}
					usernameField.setError("Enter 10 Digit User Id");

				}
				// The two checks run independently, so both errors can show at once. Only a
				// 10-character id with a non-empty amount reaches sendMoney. For example, a
				// 9-character id with amount "50" sets the id error, and the else-if then fails,
				// so nothing is sent.
				if (amountField.getText().toString().length() < 1) {

					if (interstitialAd.a()) {
						interstitialAd.b();
					}
					amountField.setError("Enter Amount");
				} else if (usernameField.getText().toString().length() == 10) {
					if (interstitialAd.a()) {
						interstitialAd.b();
					}
					// The amount is not parsed here; any non-empty text is posted as typed.
					sendMoney(usernameField.getText().toString(), amountField
							.getText().toString());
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
		// Runs for every menu item, before the home check, so a fresh interstitial is requested
		// even when the activity is about to finish.
		loadFbInterstitialAd();
		if (interstitialAd.a()) {
			interstitialAd.b();
		}

		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Banners here get no listener, so they never trigger a request.
	 */
	private void loadBannerAd(LinearLayout layout, String adUnitId) {
		AdView adView = new AdView(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		adView.setAdUnitId(adUnitId);

		AdRequest adRequest = new AdRequest.Builder().build();

		layout.addView(adView, params);
		adView.setAdSize(AdSize.e);

		adView.loadAd(adRequest);
	}

	/**
	 * Each slot has its own unit id key, unlike the redeem screens, where one key fills all three
	 * slots.
	 */
	public void loadBanners() {
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.banner0);
		loadBannerAd(adLayout, prefs.getString("Login1"));
		adLayout = (LinearLayout) findViewById(R.id.banner1);
		loadBannerAd(adLayout, prefs.getString("Login2"));
		adLayout = (LinearLayout) findViewById(R.id.banner2);
		loadBannerAd(adLayout, prefs.getString("Login3"));
	}

	/**
	 * Replaces fbInterstitialAd on every call, including each menu selection, so the a() callback
	 * acts on the newest instance.
	 */
	public void loadFbInterstitialAd() {

		// Instantiate the interstitial ad
		fbInterstitialAd = new com.facebook.ads.InterstitialAd(this, "YOUR_FB_PLACEMENT_ID");

		// Set the listener
		fbInterstitialAd.setAdListener(new InterstitialAdListener() {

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
				Log.d(logTag,
						"Interstitial ad is loaded and ready to be displayed!");

				fbInterstitialAd.b();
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
		fbInterstitialAd.a();

	}

	/**
	 * Both arguments are final so the getParams override below can capture them.
	 */
	private void sendMoney(final String refCode, final String amount) {

		progressDialog.setMessage("Signup in ...");
		// Not cancelable, so only the response or error listener can close it; the user stays
		// blocked until the request completes.
		final ProgressDialog dialog = ProgressDialog.show(SendMoneyActivity.this, "", "Please wait...", false, false);

		StringRequest strReq = new StringRequest(

				Request.Method.POST, AppConfig.sendPaymentUrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d(logTag,
								"Signup Response: " + response.toString());

						dialog.dismiss();

						try {
							JSONObject jObj = new JSONObject(response);
							String status = jObj.getString("status");

							// Only this exact literal selects the first branch, but both branches
							// toast the "message" field, so the user sees the same kind of result
							// either way.
							if (status.equals("succcess")) {


								String message = jObj.getString("message");
								Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
							} else {
								// A missing "message" key throws JSONException here and falls to
								// the catch.
								String errorMsg = jObj.getString("message");
								Toast.makeText(getApplicationContext(),
										errorMsg, Toast.LENGTH_LONG).show();





							}

						} catch (JSONException e) {
							// JSON error
							Toast.makeText(getApplicationContext(), "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();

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

			// Volley calls these overrides at send time; the credentials come from AppConfig, not
			// from the user.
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
				// Identifies the sender by the encrypted, hex-encoded session username; the target
				// goes as plain "Refcode".
				param.put("Username", AesEncryptor.toHex(encoder
						.encrypt(prefs.getUsername())));
				param.put("Refcode", refCode);
				param.put("Amount", amount);

				return param;
			}
		};

		// Queued asynchronously under the same "req_login" tag that the redeem screens use.
		AppController.getInstance().addToRequestQueue(strReq, "req_login");

	}

}
