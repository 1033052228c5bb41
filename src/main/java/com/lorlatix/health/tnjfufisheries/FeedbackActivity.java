/*
 * Lets a signed-in user send a feedback message to the server. Pressing submit runs userFeedback,
 * which reads the typed text and the user's name, phone and email from the "myloginapp"
 * preferences, then posts all four as form fields through the shared Volley queue. The reply text
 * decides the outcome: an exact success message stores the feedback locally and opens
 * FeedbackActivity again, anything else shows a failure toast, and a request error shows a
 * connectivity hint. Header and footer pages come from app assets, and two buttons open
 * MenuActivity and MainActivity.
 */
package com.lorlatix.health.tnjfufisheries;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends AppCompatActivity {

    private static final String FEEDBACK_URL = "https://www.fish-app-host.example/Fisheries-App/feedback.php";
    /**
     * Form field names sent in the POST body; KEY_FEEDBACK is also the key under which a submitted
     * message is saved locally.
     */
    public static final String KEY_USERNAME = "username";
    public static final String KEY_FEEDBACK = "feedback";
    public static final String KEY_PHONE = "phone";
    public static final String KEY_EMAIL = "email";
    /**
     * Fields rather than locals because getParams reads them later, when Volley builds the request
     * body.
     */
    private String uname,uphone,uemail;
    private EditText editTextFeedback;
    private String feedback,name,phone,email;
    private Button buttonSubmit;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);

        WebView webViewDis = (WebView)findViewById(R.id.webviewdisease);
        WebSettings settings = webViewDis.getSettings();
        settings.setJavaScriptEnabled(true);
        webViewDis.loadUrl("file:///android_asset/header.html");

        WebView webViewf = (WebView)findViewById(R.id.webviewfooter);
        WebSettings settingsf = webViewf.getSettings();
        settingsf.setJavaScriptEnabled(true);
        webViewf.loadUrl("file:///android_asset/footer.html");
        Button buttonIndex = (Button)findViewById(R.id.buttonindex);
        Button buttonMenu = (Button)findViewById(R.id.buttonmenu);
        buttonIndex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FeedbackActivity.this, MenuActivity.class));
            }
        });
        buttonMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FeedbackActivity.this, MainActivity.class));
            }
        });


        editTextFeedback = (EditText) findViewById(R.id.editTextFeedback);

        buttonSubmit = (Button) findViewById(R.id.buttonSubmit);

        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                userFeedback();
            }
        });
    }

    private void userFeedback() {


        // Trimmed, so a message of only spaces is sent as an empty string; nothing here blocks an
        // empty submission.
        feedback = editTextFeedback.getText().toString().trim();

        SharedPreferences pName = getSharedPreferences("myloginapp",Context.MODE_PRIVATE);
        // A missing key yields the single-space default, which the trim below turns into an empty
        // string before it is sent.
        name = pName.getString("username", " ");
        uname = name.toString().trim();

        SharedPreferences pPhone = getSharedPreferences("myloginapp",Context.MODE_PRIVATE);
        phone = pPhone.getString("phone", " ");
        uphone = phone.toString().trim();

        SharedPreferences pEmail = getSharedPreferences("myloginapp",Context.MODE_PRIVATE);
        email = pEmail.getString("email", " ");
        uemail = email.toString().trim();



        StringRequest stringRequest = new StringRequest(Request.Method.POST, FEEDBACK_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {


                        // Shown before the check, so the user sees the server's own text whatever
                        // it says; on success it appears a second time.
                        Toast.makeText(FeedbackActivity.this, response, Toast.LENGTH_LONG).show();
                        // Success hinges on this exact text after trimming surrounding whitespace;
                        // any other wording or case takes the failure branch.
                        if (response.trim().equals("Feedback Submitted successfully")) {

                            //initializing shared prefences
                            SharedPreferences sharedPreferences = FeedbackActivity.this.getSharedPreferences("myfeedback", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString(KEY_FEEDBACK, feedback);
                            // commit writes synchronously, so the message is saved before the next
                            // activity starts.
                            editor.commit();
                            Toast.makeText(FeedbackActivity.this, response, Toast.LENGTH_LONG).show();
                            // Opens FeedbackActivity again to present an empty form instead of
                            // clearing the field in place.
                            startActivity(new Intent(FeedbackActivity.this, FeedbackActivity.class));

                        } else {
                            Toast.makeText(FeedbackActivity.this, "Feedback Not submitted", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Every Volley error, including a server error status or a timeout, lands
                        // here, so this connectivity message covers those too.
                        Toast.makeText(FeedbackActivity.this, "Slow or no internet connection. Please check your internet settings", Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put(KEY_USERNAME,uname);
                params.put(KEY_FEEDBACK, feedback);
                params.put(KEY_PHONE,uphone);
                params.put(KEY_EMAIL,uemail);
                return params;
            }

        };

        // Uses the app-wide queue from ServerImageParseAdapter instead of creating a queue per
        // submission.
        RequestQueue requestQueue = ServerImageParseAdapter.getInstance(this).getRequestQueue();
        requestQueue.add(stringRequest);
    }
    private void openProfile() {
        Intent intent = new Intent(this, FeedbackActivity.class);
        intent.putExtra(KEY_USERNAME, uname);
        intent.putExtra(KEY_FEEDBACK, feedback);
        intent.putExtra(KEY_PHONE, uphone);
        intent.putExtra(KEY_EMAIL, uemail);

        startActivity(intent);
    }
}
