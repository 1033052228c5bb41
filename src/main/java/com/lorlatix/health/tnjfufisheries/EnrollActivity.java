/*
 * Collects a farmer's enrolment details from eight text fields and posts them as form parameters
 * to the enrol address through the app-wide Volley queue. onCreate binds the fields and the
 * button, and each press of the button runs enroll. enroll copies the trimmed text into the string
 * fields before it builds the request, so the later response callback stores exactly what was
 * sent. Only a reply whose trimmed body equals the success text saves the details and a logged-in
 * flag to shared preferences and opens the menu. Any other reply body is shown as a toast, and a
 * Volley error shows a fixed connection message.
 */
package com.lorlatix.health.tnjfufisheries;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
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

public class EnrollActivity extends AppCompatActivity {

    /**
     * Every enrolment is a POST to this one address, and the reply body is read as plain text and
     * compared with the success message.
     */
    private static final String ENROLL_URL = "https://www.fisheries-server.example/Fisheries-App/enroll.php";

    private EditText editTextName;
    private EditText editTextFarmName;
    private EditText editTextEmail;
    private EditText editTextPhone;
    private EditText editTextMobile;
    private EditText editTextPlace;
    private EditText editTextDistrict;
    private EditText editTextAddress;

    /**
     * Snapshot of the input taken by enroll; getParams and the response listener read these
     * fields, not the views, so text edited while a request is in flight is neither sent nor saved
     * unless enroll runs again.
     */
    private String name, farmname, email, phone, mobile, place, district, address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enroll);

        editTextName = (EditText) findViewById(R.id.editTextName);
        editTextFarmName = (EditText) findViewById(R.id.editTextFName);
        editTextEmail = (EditText) findViewById(R.id.editTextEmail);
        editTextPhone = (EditText) findViewById(R.id.editTextPhone);
        editTextMobile = (EditText) findViewById(R.id.editTextMobile);
        editTextPlace = (EditText) findViewById(R.id.editTextPlace);
        editTextDistrict = (EditText) findViewById(R.id.editTextDistrict);
        editTextAddress = (EditText) findViewById(R.id.editTextAddress);

        Button buttonEnroll = (Button) findViewById(R.id.buttonEnroll);
        buttonEnroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enroll();
            }
        });
    }

    private void enroll() {

        // trim removes leading and trailing spaces only, so "  Pond 3 " is sent and saved as "Pond
        // 3", and a field of only spaces becomes an empty string.
        name = editTextName.getText().toString().trim();
        farmname = editTextFarmName.getText().toString().trim();
        email = editTextEmail.getText().toString().trim();
        phone = editTextPhone.getText().toString().trim();
        mobile = editTextMobile.getText().toString().trim();
        place = editTextPlace.getText().toString().trim();
        district = editTextDistrict.getText().toString().trim();
        address = editTextAddress.getText().toString().trim();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, ENROLL_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // The match is exact after trimming the body, so "Enrolled successfully\n"
                        // counts, but "enrolled successfully" or any added text falls to the toast
                        // branch.
                        if (response.trim().equals("Enrolled successfully")) {

                            SharedPreferences sharedPreferences = getSharedPreferences(Config.SHARED_PREF_NAME, Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString(Config.EMAIL_SHARED_PREF, name);
                            editor.putString(Config.FARMNAME_SHARED_PREF, farmname);
                            editor.putString(Config.SHARED_PREF_EMAIL, email);
                            editor.putString(Config.PHONE_SHARED_PREF, phone);
                            editor.putString(Config.MOBILE_SHARED_PREF, mobile);
                            editor.putString(Config.PLACE_SHARED_PREF, place);
                            editor.putString(Config.DIST_SHARED_PREF, district);
                            editor.putString(Config.ADDRESS_SHARED_PREF, address);
                            // This is the flag that NavigationTest shows the main screen checking;
                            // once it is true, the main screen goes straight to the menu.
                            editor.putBoolean(Config.LOGGEDIN_SHARED_PREF, true);
                            // commit writes synchronously, so the profile and the flag are on disk
                            // before the menu starts.
                            editor.commit();

                            // There is no finish call, so the enrol screen stays on the back stack
                            // under the menu.
                            startActivity(new Intent(EnrollActivity.this, MenuActivity.class));
                        } else {
                            Toast.makeText(EnrollActivity.this, response, Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Volley reports HTTP error statuses and timeouts here as well as lost
                        // connections, and every case gets this same message.
                        Toast.makeText(EnrollActivity.this, "Slow or no internet connection. Please check your internet settings", Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put(MyprofileeditActivity.KEY_USERNAME, name);
                params.put(MyprofileeditActivity.KEY_FarmNAME, farmname);
                params.put(MyprofileeditActivity.KEY_ProfPlace, place);
                params.put(MyprofileeditActivity.KEY_ProfDistrict, district);
                params.put(MyprofileeditActivity.KEY_ProfAddress, address);
                params.put(MyprofileeditActivity.KEY_ProfEmail, email);
                params.put(MyprofileeditActivity.KEY_ProfPhone, phone);
                params.put(MyprofileeditActivity.KEY_ProfMobile, mobile);
                return params;
            }
        };

        // The queue is created on first use from the application context and is shared with every
        // other request in the app.
        RequestQueue requestQueue = ServerImageParseAdapter.getInstance(this).getRequestQueue();
        requestQueue.add(stringRequest);
    }
}
