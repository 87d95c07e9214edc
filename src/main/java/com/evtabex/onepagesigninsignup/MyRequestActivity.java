/*
 * Shows the signed-in user's payment requests in a list and lets the user post a new request made
 * of an amount and a payment method. onCreate finds the views, starts loading two interstitial
 * ads, wires the Update button and then calls loadPaymentRequests. The button checks the amount
 * and calls submitPaymentRequest. Both network methods send a Volley POST with the same login
 * headers and a transformed username. Each blocks the screen with a non-cancelable dialog until
 * the reply, then reads a JSON object with "status" and "message". A successful load fills four
 * parallel lists that RequestAdapter turns into rows, and a successful submit restarts this
 * activity so the list is fetched again.
 */
package com.evtabex.onepagesigninsignup;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import selfbanking.online.R;

public class MyRequestActivity extends android.support.v7.app.AppCompatActivity {
    ListView listView;
    public Spinner paymentMethod;
    public EditText amountField;
    /**
     * Parallel lists: index i in statuses, messages, dates and amounts describes the same request.
     * All four are replaced with new objects on each successful load and passed by reference to
     * RequestAdapter.
     */
    public ArrayList<String> statuses;
    public ArrayList<String> messages;
    public ArrayList<String> dates;
    public ArrayList<String> amounts;

    private static final String TAG = MyRequestActivity.class.getSimpleName();
    private ProgressDialog progressDialog;
    private SessionManager session;
    /**
     * Used only to transform the session username before it is sent as the Username form field.
     */
    private AesEncryptor encoder;

    /**
     * Both ad unit ids are read from the session under keys I1 and I2. The first ad is tried on an
     * empty-amount click, on any menu selection and after a load reply is parsed; the second only
     * on a click with a non-empty amount.
     */
    private InterstitialAd firstInterstitialAd;
    private InterstitialAd secondInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_request);

        progressDialog = new ProgressDialog(getApplicationContext());
        progressDialog.setCancelable(false);
        encoder = new AesEncryptor();

        session = new SessionManager(getApplicationContext().getApplicationContext());

        listView = (ListView) findViewById(R.id.list);
        firstInterstitialAd = new InterstitialAd(MyRequestActivity.this);
        // setAdUnitId takes whatever string the session holds for I1. loadAd starts fetching here
        // in onCreate, before any click can ask for the ad.
        firstInterstitialAd.setAdUnitId( session.getString("I1"));
        AdRequest adRequest = new AdRequest.Builder().build();
        firstInterstitialAd.loadAd(adRequest);

        secondInterstitialAd = new InterstitialAd(MyRequestActivity.this);
        secondInterstitialAd.setAdUnitId(session.getString("I2"));
        AdRequest adRequest2 = new AdRequest.Builder().build();
        secondInterstitialAd.loadAd(adRequest2);

        amountField = (EditText)findViewById(R.id.Amount);
        paymentMethod = (Spinner)findViewById(R.id.PaymentMethod);

        Button btnMyRequest = (Button)findViewById(R.id.Update);
        btnMyRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty field is the only check. Any other text, such as a single space (length
                // 1), is sent exactly as typed.
                if(amountField.getText().toString().length() == 0)
                {
                    if (firstInterstitialAd.a()) {
                        firstInterstitialAd.b();
                    }
                    // No request is sent on this path; the error icon and text stay on the field
                    // until the user edits it.
                    amountField.setError("Enter Amount!");
                }else {
                    if (secondInterstitialAd.a()) {
                        secondInterstitialAd.b();
                    }
                    // getSelectedItem returns null when the spinner has no entries, so the layout
                    // must give it items or toString would throw here.
                    submitPaymentRequest(amountField.getText().toString(),paymentMethod.getSelectedItem().toString());
                }
            }
        });

        // getSupportActionBar is null when the theme has no action bar, so the guard keeps
        // onCreate from throwing. The Up arrow enabled here is handled in onOptionsItemSelected.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        // Called after every view and ad field is set, because the response callback writes to
        // listView and uses firstInterstitialAd.
        loadPaymentRequests();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Runs for every menu item, before the item itself is handled.
        if (firstInterstitialAd.a()) {
            firstInterstitialAd.b();
        }
        int id = item.getItemId();
        // android.R.id.home is the Up arrow enabled in onCreate; finishing closes this screen. The
        // call still falls through to super, so other items get their default handling.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * amount and paymentMethod are final because getParams reads them later, when Volley builds
     * the request body, not when this method returns.
     */
    private void submitPaymentRequest( final String amount , final String paymentMethod) {

        String tag_string_req = "req_login";

        progressDialog.setMessage("Signup in ...");
        // show(context, title, message, indeterminate false, cancelable false): the user cannot
        // close this dialog. Both listeners must therefore call dismiss, or the screen stays
        // blocked.
        final ProgressDialog dialog = ProgressDialog.show(this, "Please Wait", "Please wait...", false, false);

        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.paymentRequestUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "Signup Response: " + response.toString());
                // Dismissed before parsing, so a JSONException in the lines below still leaves the
                // screen usable.
                dialog.dismiss();
                try {
                    JSONObject jObj = new JSONObject(response);
                    // getString throws JSONException when the key is missing; the catch below
                    // turns that into a toast.
                    String status = jObj.getString("status");
                    String message = jObj.getString("message");
                    // An exact, case-sensitive comparison with this literal. Any other status
                    // value shows the server message and keeps the screen as it is.
                    if (status.equals("succcess"))
                    {
                        Toast.makeText(getApplicationContext(),
                                message, Toast.LENGTH_LONG).show();
                        // finish followed by startActivity recreates this screen. onCreate then
                        // runs loadPaymentRequests again so the new request appears, and the
                        // amount field starts empty.
                        finish();
                        startActivity(new Intent(getApplicationContext(), MyRequestActivity.class));

                    }else{
                        Toast.makeText(getApplicationContext(),
                                message, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // Covers a reply that is not JSON or lacks status or message. The activity
                    // stays open and nothing is retried.
                    Toast.makeText(getApplicationContext(), "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();

                }

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley calls this instead of onResponse on a connection failure or an error HTTP
                // status, so the dialog must be dismissed here too.
                dialog.dismiss();
                Log.e(TAG, "Signup Error: " + error.getMessage());
                Toast.makeText(getApplicationContext(), "Network error!", Toast.LENGTH_LONG).show();
            }
        }) {
            // Credentials from AppConfig go out as the HTTP headers Login and Password. The same
            // block appears in loadPaymentRequests.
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
                params.put("Amount", amount);
                params.put("Username", AesEncryptor.toHex(encoder.encrypt(session.getUsername())));
                params.put("PaymentMethod", paymentMethod);

                return params;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * Fetches the user's requests and binds them to listView. The only form field is the
     * transformed username, and the headers match those of submitPaymentRequest.
     */
    private void loadPaymentRequests() {
        String tag_string_req = "req_paymentrequest";

        progressDialog.setMessage("Payment Request in ...");
        // Same blocking, non-cancelable dialog as in the submit path; both listeners dismiss it.
        final ProgressDialog dialog = ProgressDialog.show(this, "Please Wait...", "Please wait...", false, false);

        StringRequest paymentReqest = new StringRequest(Request.Method.POST,
                AppConfig.getPaymentUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                dialog.dismiss();

                try {
                    JSONObject jObj = new JSONObject(response);

                    String status = jObj.getString("status");
                    String message = jObj.getString("message");
                    // Reached only after status and message parse, whether the status is a success
                    // or not. A missing key throws first and skips this.
                    if (firstInterstitialAd.a()) {
                        firstInterstitialAd.b();
                    }

                    if (status.equals("succcess")) {
                        JSONArray array = jObj.getJSONArray("data");
                        // New lists on every load, so a reload never appends to the old rows.
                        statuses = new ArrayList<String>();
                        messages = new ArrayList<String>();
                        dates = new ArrayList<String>();
                        amounts = new ArrayList<String>();

                        for(int i = 0; i < array.length(); i++) {
                            JSONObject row = array.getJSONObject(i);
                            // Status codes map as "0" to Pending, "1" to Accept and "2" to
                            // Rejected. org.json's getString returns a numeric value as text, so a
                            // JSON number 1 also matches "1".
                            if (row.getString("status").toString().equals("0")) {
                                statuses.add("Pending");
                            } else if (row.getString("status").toString().equals("1")) {
                                statuses.add("Accept");
                            } else if(row.getString("status").toString().equals("2")){
                                statuses.add("Rejected");
                            }
                            messages.add(row.getString("message"));
                            dates.add(row.getString("create_date"));
                            amounts.add((row.getString("amount").equals("")) ? "" : row.getString("amount"));
                        }

                        // The adapter receives the same list objects held in the activity fields,
                        // not copies.
                        RequestAdapter adapter = new RequestAdapter(getApplicationContext().getApplicationContext(), statuses, messages, dates, amounts);
                        listView.setAdapter(adapter);
                    }else
                    {
                        Toast.makeText(getApplicationContext(),
                                message, Toast.LENGTH_LONG).show();
                    }

                }catch (JSONException e){
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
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
        AppController.getInstance().addToRequestQueue(paymentReqest, tag_string_req);

    }

    /**
     * Adapts the four parallel lists to ListView rows. Position i reads index i from every list.
     */
    public class RequestAdapter extends BaseAdapter
    {
        Context context;
        ArrayList<String> statuses;
        ArrayList<String> messages;
        ArrayList<String> dates;
        ArrayList<String> amounts;
        /**
         * Always null. It is used as the inflate root, so each row is inflated without being
         * attached and keeps no parent layout params.
         */
        final ViewGroup parent = null;

        /**
         * Stores references only, so later changes to the lists show up on the next redraw.
         */
        RequestAdapter(Context context, ArrayList<String> statuses, ArrayList<String> messages,ArrayList<String> dates,ArrayList<String> amounts)
        {
            this.statuses = statuses;
            this.messages = messages;
            this.dates = dates;
            this.amounts = amounts;
            this.context = context;
        }

        @Override
        public int getCount() {
            // The row count comes from statuses alone, so messages, dates and amounts need at
            // least as many entries, or get(position) throws.
            return statuses.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns only the status label for the row, not the whole request.
            return statuses.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are stable only until the lists are replaced.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // ListView passes a recycled row in view when one exists, so inflating happens only
            // for new rows. Every text is rewritten below, so a recycled row never shows stale
            // data.
            if(view==null) {
                LayoutInflater inflater=(LayoutInflater)
                        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.listview_myrequest, this.parent);
            }
            TextView Name=(TextView)view.findViewById(R.id.Name);
            TextView Message=(TextView)view.findViewById(R.id.Message);
            TextView Date=(TextView)view.findViewById(R.id.Date);
            TextView Amount=(TextView)view.findViewById(R.id.Amount);
            // For example, the label "Accept" and the amount "250" show as "Status : Accept" and
            // "Amount : 250".
            Name.setText("Status : "+  statuses.get(position) );
            Message.setText(messages.get(position));
            Date.setText(dates.get(position));
            Amount.setText("Amount : "+  amounts.get(position)  );
            return view;
        }

    }
}
