/*
 * Drives one screen that holds a sign-in panel and a sign-up panel side by side, and widens one to
 * 85% while shrinking the other to 15% when the user taps the collapsed panel's invoker. onCreate
 * first sends a settings request and jumps to HomeActivity if the session is already logged in,
 * then binds views, fills the country spinner from a bundled JSON asset and wires the click
 * handlers. Each form's button checks its fields in a fixed order and calls login or signup only
 * when every check passes. Both calls POST through Volley to AppConfig URLs with the same header
 * pair. A success response writes the user into SessionManager and replaces this activity with
 * HomeActivity.
 */
package com.evtabex.onepagesigninsignup;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import selfbanking.online.R;

/**
 * The activity itself is the click listener only for the two panel containers; every button and
 * invoker gets its own anonymous listener in onCreate.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String LOG_TAG = MainActivity.class.getSimpleName();
    private SessionManager session;
    LinearLayout signupContainer;
    private TextView signupInvoker;
    private TextView signinInvoker;
    private Button signupButton;
    private Button loginButton;
    private LinearLayout signupLayout;
    private LinearLayout signinLayout;
    /**
     * True while the sign-in panel is the wide one. The invoker listeners set it, and it is read
     * only to decide whether the sign-up button plays its rotate animation.
     */
    private boolean loginMode=true;
    private EditText usernameInput;
    private EditText loginPasswordInput;
    private EditText emailInput;
    private EditText passwordInput;
    private EditText nameInput;
    private EditText confirmPasswordInput;
    private EditText mobileInput;
    private ProgressDialog progressDialog;
    /**
     * Encrypts the login username and the signup mobile number before they are hex-encoded into
     * the POST body; every other field is sent as typed.
     */
    private AesEncryptor cipher;
    private DatabaseHelper localStore;
    private EditText refCodeInput;
    Spinner countrySpinner;
    /**
     * Maps each country name in the spinner to its CountryId from the asset, and a repeated name
     * keeps the id of its last entry. Signup posts the selected name itself, not an id from this
     * map.
     */
    final HashMap<String,String> countryIds=new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        progressDialog=new ProgressDialog(this);
        progressDialog.setCancelable(false);
        session=new SessionManager(getApplicationContext());
        localStore=new DatabaseHelper(getApplicationContext());
        cipher=new AesEncryptor();
        // Called before the logged-in check, so the settings request goes out on every launch,
        // whether or not this screen stays open.
        loadProfileSettings();
        // finish() does not end onCreate, so when the user is already logged in the view setup
        // below still runs before the activity is torn down.
        if(session.isLoggedIn()){
            Intent menu = new Intent(MainActivity.this,HomeActivity.class);
            startActivity(menu);
            finish();
        }
        signinLayout=(LinearLayout)findViewById(R.id.llSignin);
        signinLayout.setOnClickListener(this);
        signupContainer=(LinearLayout)findViewById(R.id.llSignup);
        signupContainer.setOnClickListener(this);
        signupInvoker=(TextView) findViewById(R.id.tvSignupInvoker);
        signinInvoker=(TextView) findViewById(R.id.tvSigninInvoker);
        signupButton=(Button) findViewById(R.id.Signup);
        loginButton=(Button)findViewById(R.id.Login);
        signupLayout=(LinearLayout)findViewById(R.id.llSignup);
        signinLayout=(LinearLayout)findViewById(R.id.llSignin);
        usernameInput=(EditText)findViewById(R.id.Username);
        loginPasswordInput=(EditText)findViewById(R.id.LPassword);
        passwordInput=(EditText)findViewById(R.id.Password);
        mobileInput=(EditText)findViewById(R.id.Mobile);
        emailInput=(EditText)findViewById(R.id.Email);
        nameInput=(EditText)findViewById(R.id.Name);
        refCodeInput=(EditText)findViewById(R.id.Refcode);
        confirmPasswordInput=(EditText)findViewById(R.id.ConfirmPassword);
        countrySpinner=(Spinner) findViewById(R.id.Country);
        // Must come after countrySpinner is bound, because loadCountries sets its adapter.
        loadCountries();
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure, which gets both an inline
                // error and a toast. For example, a 9-character id fails here and the password is
                // never checked. The code only counts characters, so any 10 characters pass this
                // check.
                if(usernameInput.getText().toString().length()!=10){
                    usernameInput.setError("Enter 10 Digit User Id!");
                    Toast.makeText(getApplicationContext(), "Enter 10 Digit User Id!", Toast.LENGTH_LONG).show();
                }
                else  if (loginPasswordInput.getText().toString().length() < 6) {
                    loginPasswordInput.setError("Enter Minimum 6 Digit Password");
                    Toast.makeText(getApplicationContext(), "Enter Minimum 6 Digit Password", Toast.LENGTH_LONG).show();
                }
                else {
                    login(usernameInput.getText().toString(),loginPasswordInput.getText().toString());
                }
            }
        });
        signupInvoker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the flag and the panel widths change here; no field values are cleared when
                // switching forms.
                loginMode=false;
                showSignupForm();
            }
        });

        signinInvoker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginMode=true;
                showSigninForm();
            }
        });
        // Sets the initial 85/15 split in code, so the screen always starts in sign-in mode, which
        // matches loginMode's initial true.
        showSigninForm();
        signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rotation plays here only while the sign-up panel is collapsed, because
                // showSignupForm already plays it when the panel expands.
                Animation rotAnim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.rotate_right_to_left);
                if(loginMode) {
                    signupButton.startAnimation(rotAnim);
                }
                // Order of checks: sponsor id exactly 10 characters, name at least 5, mobile
                // exactly 10, email pattern, password at least 6, then confirmation equal. Only
                // the first failure is reported.
                if(refCodeInput.getText().toString().length()!=10)
                {
                    refCodeInput.setError("Enter Valid 10 Digit Sponsor Id!");
                    Toast.makeText(getApplicationContext(), "Enter Valid 10 Digit Sponsor Id!", Toast.LENGTH_LONG).show();
                }
                else  if (nameInput.getText().toString().length()<5)
                {
                    nameInput.setError("Enter Name!");
                    Toast.makeText(getApplicationContext(), "Enter Name!", Toast.LENGTH_LONG).show();
                }
                else  if (mobileInput.getText().toString().length() != 10) {
                    mobileInput.setError("Enter 10 Digit Mobile!");
                    Toast.makeText(getApplicationContext(), "Enter 10 Digit Mobile!", Toast.LENGTH_LONG).show();
                }
                else  if (emailInput.getText().toString().length()<0 || !emailInput.getText().toString().matches("[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+")) {
                    emailInput.setError("Enter Valid Email!");
                    Toast.makeText(getApplicationContext(), "Enter Valid Email!", Toast.LENGTH_LONG).show();
                }
                else  if (passwordInput.getText().toString().length() < 6) {
                    passwordInput.setError("Enter Minimum 6 Digit Password!");
                    Toast.makeText(getApplicationContext(), "Enter Minimum 6 Digit Password!", Toast.LENGTH_LONG).show();
                }
                else  if (!confirmPasswordInput.getText().toString().equals(passwordInput.getText().toString())) {
                    confirmPasswordInput.setError("Password Not Matched!");
                    Toast.makeText(getApplicationContext(), "Password Not Matched!", Toast.LENGTH_LONG).show();
                }
                else {
                    // Reads getSelectedItem() from the spinner, so the spinner must hold at least
                    // one country when this runs.
                    signup(mobileInput.getText().toString(), emailInput.getText().toString(), nameInput.getText().toString(), passwordInput.getText().toString(),countrySpinner.getSelectedItem().toString(),refCodeInput.getText().toString());
                }
            }
        });
        findViewById(R.id.ForgotPassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(),ForgotPasswordActivity.class));
            }
        });
    }
    public void loadCountries(){
        List<String> lables = new ArrayList<String>();
        try {
            // Expects an object whose "arrays" member is a list of objects with CountryName and
            // CountryId. Any exception is swallowed, so a missing or malformed asset leaves the
            // spinner with only the entries added before the failure.
            JSONObject obj = new JSONObject(loadCountryJson());
            JSONArray array= obj.getJSONArray("arrays");
            for (int i=0;i<array.length();i++){
                JSONObject territory=array.getJSONObject(i);
                lables.add(territory.getString("CountryName"));
                countryIds.put(territory.getString("CountryName"),territory.getString("CountryId"));
            }
        } catch (Exception e) {
        }
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, lables);
        // The adapter wraps the same list, so the spinner shows names in asset order.
        countrySpinner.setAdapter(dataAdapter);
    }
    /**
     * Reads the whole asset in a single read sized by available() and decodes it as UTF-8. Returns
     * null if the asset cannot be opened or read.
     */
    public String loadCountryJson() {
        String json = null;
        try {
            InputStream is = getAssets().open("countrymaster.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }
    // Builds a 10-digit id: "98" followed by 8 random digits
    public String randomMobileNumber(){
        // Each of the 8 positions is drawn on its own from the ten digit characters, which gives
        // 10^8 possible values. The result is always 10 characters, the length the login check
        // requires. For example, draws 4,0,7,1,1,3,9,5 give "9840711395".
        char[] chars = "1234567890".toCharArray();
        StringBuilder sb = new StringBuilder();
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < 8; i++) {
            char c = chars[random.nextInt(chars.length)];
            sb.append(c);
        }
        return "98"+sb.toString();
    }
    private void showSignupForm(){
        // Moves to a 15/85 split. Changing widthPercent in place shows nothing until requestLayout
        // asks for a new measure pass, so each edit is followed by that call.
        PercentRelativeLayout.LayoutParams param=(PercentRelativeLayout.LayoutParams) signinLayout.getLayoutParams();
        param.getPercentLayoutInfo().widthPercent=0.15f;
        signinLayout.requestLayout();
        PercentRelativeLayout.LayoutParams params=(PercentRelativeLayout.LayoutParams) signupLayout.getLayoutParams();
        params.getPercentLayoutInfo().widthPercent=0.85f;
        signupLayout.requestLayout();
        // Swaps the invokers so only the collapsed sign-in panel shows its link back.
        signupInvoker.setVisibility(View.GONE);
        signinInvoker.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.translate_right_to_left);
        signupLayout.startAnimation(anim);
        Animation rotAnim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.rotate_right_to_left);
        signupButton.startAnimation(rotAnim);
    }
    private void showSigninForm(){
        // Mirror of showSignupForm: sign-in goes back to 85%, sign-up to 15%, and the invoker
        // visibility is swapped back.
        PercentRelativeLayout.LayoutParams param=(PercentRelativeLayout.LayoutParams) signinLayout.getLayoutParams();
        param.getPercentLayoutInfo().widthPercent=0.85f;
        signinLayout.requestLayout();
        PercentRelativeLayout.LayoutParams params=(PercentRelativeLayout.LayoutParams) signupLayout.getLayoutParams();
        params.getPercentLayoutInfo().widthPercent=0.15f;
        signupLayout.requestLayout();
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.translate_left_to_right);
        signinLayout.startAnimation(anim);
        signupInvoker.setVisibility(View.VISIBLE);
        signinInvoker.setVisibility(View.GONE);
        Animation rotAnim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.rotate_left_to_right);
        loginButton.startAnimation(rotAnim);
    }
    private void login(final String username, final String password){
        progressDialog.setMessage("Login in ...");
        // The dialog shown is a separate cancelable, indeterminate one kept in a local, and both
        // listeners dismiss it. The progressDialog field only gets a message.
        final ProgressDialog dialog=ProgressDialog.show(this,"Login","Please wait...",true,true);
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.loginUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(LOG_TAG, "Login Response: " + response.toString());
                dialog.dismiss();
                try {
                    // The body must be JSON with "status" and "message". If either key is missing,
                    // a JSONException is raised and handled by the catch below, not by either
                    // branch.
                    JSONObject jObj = new JSONObject(response);
                    String status=jObj.getString("status");
                    String message=jObj.getString("message");
                    // Only this exact status string counts as success; any other value is treated
                    // as failure and shows the server's message.
                    if(status.equals("succcess")){
                        // Profile values come from the first element of the "data" array and are
                        // copied into the session before HomeActivity starts, so it can read them.
                        JSONObject profile=jObj.getJSONArray("data").getJSONObject(0);
                        session.setLoggedIn(true);
                        session.saveMobile(profile.getString("mobile"));
                        session.saveUsername(profile.getString("username"));
                        session.putString("User_Name",profile.getString("name"));
                        // Launch HomeActivity
                        Intent menuActivity = new Intent(getApplicationContext(), HomeActivity.class);
                        startActivity(menuActivity);
                        finish();
                    }
                    else {
                        Toast.makeText(getApplicationContext(),message,Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // JSON error
                    Toast.makeText(getApplicationContext(), "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(LOG_TAG, "Signup Error: " + error.getMessage());
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), "Network error!", Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Every request from this screen carries the same Login/Password header pair from
                // AppConfig, sent alongside the form parameters.
                headers.put("Login",AppConfig.loginName);
                headers.put("Password",AppConfig.loginPassword);
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to login url
                Map<String, String> params = new HashMap<String, String>();
                // The username is encrypted and then hex-encoded, while the password goes as
                // typed. Volley form-encodes this map into the POST body.
                params.put("Username", AesEncryptor.toHex(cipher.encrypt(username)));
                params.put("Password", password);
                return params;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "req_login");
    }

    private void signup(final String mobile, final String email, final String name, final String password,final String country,final String refCode){
        // The user id is generated here, not entered. It is posted as Username and, on success,
        // stored in the session, so the account id is this random value, not the mobile number.
        final String username=randomMobileNumber();
        progressDialog.setMessage("Signup in ...");
        // As in login, a local cancelable dialog is shown and both listeners dismiss it.
        final ProgressDialog dialog=ProgressDialog.show(this,"Sign Up Processing","Please wait...",true,true);

        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.registrationUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(LOG_TAG, "Signup Response: " + response.toString());
                dialog.dismiss();
                try {
                    JSONObject jObj = new JSONObject(response);
                    String status=jObj.getString("status");
                    String message=jObj.getString("message");
                    // On success the session is filled from this method's own arguments and the
                    // generated id, not from the response body.
                    if(status.equals("succcess")){
                        session.setLoggedIn(true);
                        session.saveMobile(mobile);
                        session.saveUsername(username);
                        session.putString("User_Name",name);
                        // Launch HomeActivity
                        Intent menuActivity = new Intent(getApplicationContext(), HomeActivity.class);
                        startActivity(menuActivity);
                        finish();
                    }
                    else {
                        Toast.makeText(getApplicationContext(),message,Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // JSON error
                    Toast.makeText(getApplicationContext(),response.toString(),Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(LOG_TAG, "Signup Error: " + error.getMessage());
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), "Network error!", Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Login",AppConfig.loginName);
                headers.put("Password",AppConfig.loginPassword);
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to registration url
                Map<String, String> params = new HashMap<String, String>();
                params.put("Username", username);
                // Only the mobile number is encrypted here. The generated username and the other
                // fields are posted in plain form.
                params.put("Mobile", AesEncryptor.toHex(cipher.encrypt(mobile)));
                params.put("Email", email);
                params.put("Name", name);
                params.put("Password", password);
                params.put("Country",country);
                params.put("Refcode",refCode);
                return params;
            }
        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "req_login");
    }

    /**
     * Fetches a flat JSON object and copies 26 fixed string keys into the session under the same
     * names. Keys are copied in order, so a missing key stops the copy there: earlier keys are
     * stored and later ones are not. Errors are only logged and the user sees nothing.
     */
    private void loadProfileSettings(){
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.admobAdsUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    // "status" and "message" are read before any key is stored, so if either is
                    // absent nothing is written to the session.
                    String status=jObj.getString("status");
                    String message=jObj.getString("message");
                    session.putString("Login1",jObj.getString("Login1"));
                    session.putString("Login2",jObj.getString("Login2"));
                    session.putString("Login3",jObj.getString("Login3"));
                    session.putString("Reg1",jObj.getString("Reg1"));
                    session.putString("Reg2",jObj.getString("Reg2"));
                    session.putString("Reg3",jObj.getString("Reg3"));
                    session.putString("Game1_1",jObj.getString("Game1_1"));
                    session.putString("Game1_2",jObj.getString("Game1_2"));
                    session.putString("Game1_3",jObj.getString("Game1_3"));
                    session.putString("Game1_4",jObj.getString("Game1_4"));
                    session.putString("Game1_5",jObj.getString("Game1_5"));
                    session.putString("Game1_6",jObj.getString("Game1_6"));
                    session.putString("Game1_7",jObj.getString("Game1_7"));
                    session.putString("Game1_8",jObj.getString("Game1_8"));
                    session.putString("Game1_9",jObj.getString("Game1_9"));
                    session.putString("Game1_10",jObj.getString("Game1_10"));
                    session.putString("I1",jObj.getString("I1"));
                    session.putString("I2",jObj.getString("I2"));
                    session.putString("I3",jObj.getString("I3"));
                    session.putString("I4",jObj.getString("I4"));
                    session.putString("I5",jObj.getString("I5"));
                    session.putString("I6",jObj.getString("I6"));
                    session.putString("I7",jObj.getString("I7"));
                    session.putString("I8",jObj.getString("I8"));
                    session.putString("I9",jObj.getString("I9"));
                    session.putString("I10",jObj.getString("I10"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure leaves whatever values the session already holds from earlier
                // launches.
                Log.e(LOG_TAG, "Signup Error: " + error.getMessage());
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Login",AppConfig.loginName);
                headers.put("Password",AppConfig.loginPassword);
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                // No parameters are posted
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "Profile");
    }

    @Override
    public void onClick(View view) {
        // Only the two panel containers are registered with this listener, and tapping either one
        // hides the soft keyboard. getCurrentFocus can return null when no view holds focus, so
        // the hide call is guarded.
        if (view.getId() == R.id.llSignin || view.getId() == R.id.llSignup) {
            // hide keyboard when either panel is tapped
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            View focused = getCurrentFocus();
            if (focused != null) {
                imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
            }
        }
    }
}
