package com.evtabex.onepagesigninsignup;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import selfbanking.online.R;

public class HomeActivity extends AppCompatActivity {

    private static final String TAG = HomeActivity.class.getSimpleName();

    private AesEncryptor encoder;
    private SessionManager prefs;
    private DatabaseHelper dbHelper;
    Animation slideFromBottom;
    private ProgressDialog progressDialog;

    ImageView backgroundImage,cloverImage;
    LinearLayout splashText, homeText, menuLayout;

    private InterstitialAd interstitialAd;
    private AppCompatButton confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        slideFromBottom = AnimationUtils.loadAnimation(this, R.anim.frombottom);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        prefs = new SessionManager(getApplicationContext());
        dbHelper = new DatabaseHelper(getApplicationContext());
        encoder = new AesEncryptor();

        loadConfig();

        backgroundImage = (ImageView)findViewById(R.id.bgapp);
        cloverImage = (ImageView)findViewById(R.id.clover);
        splashText = (LinearLayout)findViewById(R.id.textsplash);
        homeText = (LinearLayout)findViewById(R.id.texthome);
        menuLayout = (LinearLayout)findViewById(R.id.menus);
        backgroundImage.animate().translationY(-1900).setDuration(800).setStartDelay(300);
        cloverImage.animate().alpha(0).setDuration(800).setStartDelay(600);
        splashText.animate().translationY(140).alpha(0).setDuration(800).setStartDelay(300);
        homeText.startAnimation(slideFromBottom);
        menuLayout.startAnimation(slideFromBottom);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(prefs.getString("I2"));
        final AdRequest interstitialAdRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(interstitialAdRequest);

        findViewById(R.id.Profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), ProfileActivity.class));
            }
        });

        findViewById(R.id.Wallet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), SendMoneyActivity.class));
            }
        });

        findViewById(R.id.ChangePassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), ChangePasswordActivity.class));
            }
        });

        findViewById(R.id.ActivateAccount).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), ActivateAccountActivity.class));
            }
        });

        findViewById(R.id.Notification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), NotificationActivity.class));
            }
        });

        findViewById(R.id.Level).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), LevelActivity.class));
            }
        });

        findViewById(R.id.Game).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), GameActivity.class));
            }
        });

        findViewById(R.id.WithdrawGame).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), WithdrawGameActivity.class));
            }
        });

        findViewById(R.id.Withdraw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), AccountActivity.class));
            }
        });

        findViewById(R.id.Transection).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), MyRequestActivity.class));
            }
        });

        findViewById(R.id.Share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp();
            }
        });

        findViewById(R.id.Website).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app.example"));
                startActivity(i);
            }
        });

        TextView myTextView = (TextView)findViewById(R.id.TimeMessage);
        Shader textShader=new LinearGradient(0, 0, 0, 100,
                new int[]{Color.RED,Color.GREEN},
                new float[]{0, 1}, Shader.TileMode.CLAMP);
        myTextView.getPaint().setShader(textShader);

        int time = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (time >= 0 && time < 12){
            myTextView.setText("Good Morning!!!");
        }else if (time >= 12 && time < 16){
            myTextView.setText("Good Afternoon!!!");
        }else if (time >= 16 && time < 21){
            myTextView.setText("Good Evening!!!");
        }else if (time >= 21 && time < 24){
            myTextView.setText("Good Night!!!");
        }

        ((TextView)findViewById(R.id.Plan)).setText(prefs.getString("Plan"));
        ((TextView)findViewById(R.id.Payment)).setText(prefs.getString("Payment"));

        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (interstitialAd.a()) {
            interstitialAd.b();
        }

        if(item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadConfig(){
        // method 1 = POST
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.admobAdsUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            String Status = jsonObject.getString("status");
                            String StatusMessage = jsonObject.getString("message");

                            String CURRENT_VERSION = jsonObject.getString("VERSION_NAME");

                            prefs.putString("Plan", jsonObject.getString("Plan"));
                            prefs.putString("Payment", jsonObject.getString("Payment"));
                            ((TextView)findViewById(R.id.Plan)).setText(prefs.getString("Plan"));
                            ((TextView)findViewById(R.id.Payment)).setText(prefs.getString("Payment"));

                            if(!"1.1.5".equals(CURRENT_VERSION) && !isFinishing()){
                                showUpdateDialog();
                            }

                            prefs.putString("Login1", jsonObject.getString("Login1"));
                            prefs.putString("Login2", jsonObject.getString("Login2"));
                            prefs.putString("Login3", jsonObject.getString("Login3"));

                            prefs.putString("Reg1", jsonObject.getString("Reg1"));
                            prefs.putString("Reg2", jsonObject.getString("Reg2"));
                            prefs.putString("Reg3", jsonObject.getString("Reg3"));

                            prefs.putString("Game1_1", jsonObject.getString("Game1_1"));
                            prefs.putString("Game1_2", jsonObject.getString("Game1_2"));
                            prefs.putString("Game1_3", jsonObject.getString("Game1_3"));
                            prefs.putString("Game1_4", jsonObject.getString("Game1_4"));
                            prefs.putString("Game1_5", jsonObject.getString("Game1_5"));
                            prefs.putString("Game1_6", jsonObject.getString("Game1_6"));
                            prefs.putString("Game1_7", jsonObject.getString("Game1_7"));
                            prefs.putString("Game1_8", jsonObject.getString("Game1_8"));
                            prefs.putString("Game1_9", jsonObject.getString("Game1_9"));
                            prefs.putString("Game1_10", jsonObject.getString("Game1_10"));

                            prefs.putString("I1", jsonObject.getString("I1"));
                            prefs.putString("I2", jsonObject.getString("I2"));
                            prefs.putString("I3", jsonObject.getString("I3"));
                            prefs.putString("I4", jsonObject.getString("I4"));
                            prefs.putString("I5", jsonObject.getString("I5"));
                            prefs.putString("I6", jsonObject.getString("I6"));
                            prefs.putString("I7", jsonObject.getString("I7"));
                            prefs.putString("I8", jsonObject.getString("I8"));
                            prefs.putString("I9", jsonObject.getString("I9"));
                            prefs.putString("I10", jsonObject.getString("I10"));


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Signup Error: " + error.getMessage());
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
                return params;
            }

        };

        AppController.getInstance().addToRequestQueue(stringRequest, "Profile");

    }

    private void shareApp(){
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "\uD83C\uDF0E\uD83C\uDF0E\uD83C\uDF0E\uD83C\uDF0D\uD83C\uDF0D\uD83C\uDF0F\uD83C\uDF0F\uD83C\uDF0F\uD83C\uDF10\uD83C\uDF10\uD83C\uDF10\n" +
                "       ALL WORLD ACME FUND\n"+
                "\uD83D\uDC68\u200D\uD83D\uDC69\u200D\uD83D\uDC67\u200D\uD83D\uDC66NO DIRECTOR & NO OWNER - ALL PEOPLE SELF DIRECTOR & SELF OWNER\uD83D\uDC68\u200D\uD83D\uDC69\u200D\uD83D\uDC66\u200D\uD83D\uDC66\n\n"+
                "YES DEAR FRIENDS, THIS IS FIRST & LAST APPLICATION OF THIS WORLD WHO HAVE NO ANY DIRECTOR & OWNER. THIS APPLICATION DEPENDS ON ME HOW TO USE & HOW MUCH EARN FROM THIS.\n\n"+
                "\uD83C\uDDF3\uD83C\uDDEA\uD83C\uDDE6\uD83C\uDDEE\uD83C\uDDE7\uD83C\uDDF2\uD83C\uDDE7\uD83C\uDDEF\uD83C\uDDE7\uD83C\uDDE9\uD83C\uDDE7\uD83C\uDDE7\uD83C\uDDE7\uD83C\uDDFE\uD83C\uDDE7\uD83C\uDDEA\uD83C\uDDE7\uD83C\uDDEF\uD83C\uDDE7\uD83C\uDDF6\uD83C\uDDE8\uD83C\uDDF4\uD83C\uDDEA\uD83C\uDDF7\uD83C\uDDEC\uD83C\uDDEB\uD83C\uDDEB\uD83C\uDDEF\uD83C\uDDEA\uD83C\uDDF9\uD83C\uDDEF\uD83C\uDDF2\uD83C\uDDEE\uD83C\uDDF9\uD83C\uDDEE\uD83C\uDDF1\uD83C\uDDEE\uD83C\uDDEA\n"+
                "YES DEAR FRIENDS, THIS APPLICATION LAUNCH IN ALL WORLD\n\n"+
                "SOME IMPORTANT POINTS FOR USE ACME FUND COMPANY\n\n"+
                "1 - YOU MUST BE JOIN BEFORE YOUR FRIENDS\n"+
                "2 - ACTIVATE YOUR ACCOUNT AS SOON AS POSSIBLE\n"+
                "3 - YOU COMPLETE YOUR TASK FOR SELF EARNINGS\n"+
                "4 - YOU BUY FROM FRIENDS & LEADER COMPANY WALLET AMOUNT\n"+
                "5 - NOW YOU ACTIVATE FRIENDS ID FROM YOUR BALANCE AFTER COLLECT MONEY FROM YOUR FRIENDS\n\n"+
                "\uD83D\uDC47\uD83D\uDC47 App Link \uD83D\uDC47\uD83D\uDC47\n"+"http://app.example"+"/download.php\n\n"+
                "\uD83D\uDCE1\uD83D\uDCE1Support Number\uD83D\uDCE1\uD83D\uDCE1\n"+
                "Plan Support :- 5550100001\n"+
                "Payment Support :- 5550100002\n"+
                "Telegram Group - t.me/example_group\n\n"+
                "\uD83D\uDCB8\uD83D\uDCB8INCOME TYPES\uD83D\uDCB8\uD83D\uDCB8\n\n"+
                "1.SELF INCOME FOR ACTIVATION  50 $/₹/৳/... /DAY\n"+
                "2.REFER INCOME FOR ACTIVATION 80 $/₹/৳/...\n"+
                "3.SELF INCOME FOR WITHDRAW  4 $/₹/৳/... /DAY\n"+
                "4.TEAM INCOME FOR WITHDRAW  4 $/₹/৳/...\n\n"+
                "\uD83D\uDE80YOU MUST BE PAY 100 $/₹/৳/... FOR YOUR ID ACTIVATION\n\n"+
                "\uD83D\uDC47\uD83D\uDC47\uD83D\uDE80REFERRAL  LEVEL INCOME\uD83D\uDE80\uD83D\uDC47\uD83D\uDC47\n\n"+
                "\uD83D\uDD2ELEVEL    AMOUNT\n"+
                "\uD83D\uDD2E01            40 $/₹/৳/...\n"+
                "\uD83D\uDD2E02            20 $/₹/৳/...\n"+
                "\uD83D\uDD2E03            10 $/₹/৳/...\n"+
                "\uD83D\uDD2E04            04 $/₹/৳/...\n"+
                "\uD83D\uDD2E05            03 $/₹/৳/...\n"+
                "\uD83D\uDD2E06            02 $/₹/৳/...\n"+
                "\uD83D\uDD2E07            01 $/₹/৳/...\n\n"+
                "\uD83D\uDC47\uD83D\uDC47\uD83D\uDE80TEAM  LEVEL INCOME\uD83D\uDE80\uD83D\uDC47\uD83D\uDC47\n\n"+
                "\uD83D\uDD2ELEVEL    AMOUNT\n"+
                "\uD83D\uDD2E01            1.00 $/₹/৳/...\n"+
                "\uD83D\uDD2E02            0.75 $/₹/৳/...\n"+
                "\uD83D\uDD2E03            0.65 $/₹/৳/...\n"+
                "\uD83D\uDD2E04            0.40 $/₹/৳/...\n"+
                "\uD83D\uDD2E05            0.40 $/₹/৳/...\n"+
                "\uD83D\uDD2E06            0.40 $/₹/৳/...\n"+
                "\uD83D\uDD2E07            0.40 $/₹/৳/...\n\n"+
                "\uD83C\uDFC5TOP 4 ACHIEVERS\uD83C\uDFC5\n\n"+
                "1. Silver - 500 Activation ( 1000 Cashback In Company Wallet )\n\n"+
                "2. Gold - 1000 Activation ( 2000 Cashback In Company Wallet )\n\n"+
                "3. Platinum - 2000 Activation ( 4000 Cashback In Company Wallet )\n\n"+
                "4. Diamond Position - 5000 Activation ( 10000 Cashback In Company Wallet )\n\n\n"+
                "\uD83C\uDFC5TOP 4 ROYALTY\uD83C\uDFC5\n\n"+
                "1. 5000 Activation ( 1500/MONTH FOR 3 YEARS )\n\n"+
                "2. 10000 Activation ( 4000/MONTH FOR 3 YEARS )\n\n"+
                "3. 20000 Activation ( 10000/MONTH FOR 3 YEARS )\n\n"+
                "4. 50000 Activation ( 30000/MONTH FOR 3 YEARS )\n\n"+
                "\uD83D\uDD2ePayment Method\uD83D\uDD2E \n\n"+
                "FOR ID ACTIVATION DEPENDS TO YOU\n"+
                "FOR WITHDRAW :-\n"+
                "1.Bank\n"+
                "2.Paytm\n"+
                "3.BKash\n\n"+
                "\uD83D\uDC47\uD83D\uDC47 App Link \uD83D\uDC47\uD83D\uDC47\n"+"http://app.example"+"/download.php\n\n"+
                "Refer ID:- "+prefs.getUsername()+"\n"+
                "WhatsApp :- "+prefs.getMobile()+"\n"+
                "Top Leader :- "+prefs.getString("User_Name"));
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    private void showUpdateDialog(){
        View view = LayoutInflater.from(this).inflate(R.layout.new_version, null);
        confirmButton = (AppCompatButton) view.findViewById(R.id.buttonConfirm);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.show();
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(i);
            }
        });
    }

}
