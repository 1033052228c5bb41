/*
 * Shows the signed-in user's stored profile in editable fields and sends edits to the server.
 * onCreate reads each value from the "myloginapp" SharedPreferences into the layout. The update
 * button calls profileEdit, which copies the current field text into the prof* fields and queues a
 * Volley POST whose getParams reads those same fields. When the server replies with the exact
 * success text, the prof* values are written back to preferences, and openProfile hands them to
 * MyprofileActivity as extras. The home and menu buttons start MenuActivity and MainActivity.
 */
package com.lorlatix.health.tnjfufisheries;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class MyprofileeditActivity extends AppCompatActivity {


    /**
     * Form field names expected by profiledit.php; the district goes out as "district" even though
     * the preferences store it under "dist".
     */
    public static final String KEY_USERNAME = "username";
    public static final String KEY_FarmNAME = "farmname";
    public static final String KEY_ProfPlace = "place";
    public static final String KEY_ProfDistrict = "district";
    public static final String KEY_ProfAddress = "address";
    public static final String KEY_ProfEmail = "email";
    public static final String KEY_ProfPhone = "phone";
    public static final String KEY_ProfMobile = "mobile";




    private static final String Profile_URL = "https://www.fisheries-server.example/Fisheries-App/profiledit.php";






    /**
     * Raw and trimmed copies of each stored profile value, filled only in onCreate to seed the
     * views.
     */
    private String name;
    private String frname;
    private String place;
    private String district;
    private String address;
    private String email;
    private String phone;
    private String mobile;
    private String fname;
    private String farmname;
    private String fplace;
    private String fdistrict;
    private String faddress;
    private String femail;
    private String fphone;
    private String fmobile;


    /**
     * Same view as textName; profileEdit reads the username from this view rather than from an
     * EditText.
     */
    TextView infoid;
    /**
     * Each EditText is looked up by the same id as the TextView filled in onCreate, so it returns
     * the text shown there, including any edits the user made.
     */
    private EditText editTextFarmName;
    private EditText editTextPlace;
    private EditText editTextDistrict;
    private EditText editTextAddress;
    private EditText editTextEmail;
    private EditText editTextPhone;
    private EditText editTextMobile;

    /**
     * Snapshot of the fields taken at each update click; getParams, the success handler and
     * openProfile all read these, so they must be set before the request is queued.
     */
    String profname;
    String profarmname;
    String profplace;
    String profdistrict;
    String profaddress;
    String profemail;
    String profphone;
    String profmobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myprofileedit);

        //header webview process
        WebView webViewHeader = findViewById(R.id.webviewprofile);
        webViewHeader.getSettings().setJavaScriptEnabled(true);
        webViewHeader.loadUrl("file:///android_asset/header.html");

        Button buttonHome = findViewById(R.id.buttonindex);
        Button buttonMenu = findViewById(R.id.buttonmenu);
        Button buttonUpdate = findViewById(R.id.buttonupdate);


        //home button on clicklistener
        buttonHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyprofileeditActivity.this, MenuActivity.class));
            }
        });

        //Menu Button on click listener
        buttonMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyprofileeditActivity.this, MainActivity.class));
            }
        });

        WebView webViewFooter = findViewById(R.id.webviewfooter);
        webViewFooter.loadUrl("file:///android_asset/footer.html");


        // A missing key defaults to a single space, which trim turns into an empty string, so a
        // field with no stored value shows blank.
        SharedPreferences sp = getSharedPreferences("myloginapp", Context.MODE_PRIVATE);

        name=sp.getString("username", " " );
        name=name.toString().trim();
        fname=name;
        TextView nametext=findViewById(R.id.textName);
        nametext.setText(fname);

        infoid =findViewById(R.id.textName);

        frname=sp.getString("farmname", " " );
        frname=frname.toString().trim();
        farmname=frname;
        final TextView farmnametext=findViewById(R.id.textFName);
        farmnametext.setText(farmname);

        editTextFarmName =findViewById(R.id.textFName);

        place=sp.getString("place", " " );
        place=place.toString().trim();
        fplace=place;
        final TextView placetext=findViewById(R.id.textPlace);
        placetext.setText(fplace);
        editTextPlace =findViewById(R.id.textPlace);


        // District is stored under "dist", not "district"; the success handler writes it back
        // under the same "dist" key.
        district=sp.getString("dist", " " );
        district=district.toString().trim();
        fdistrict=district;
        final TextView disttext=findViewById(R.id.textDistrict);
        disttext.setText(fdistrict);
        editTextDistrict =findViewById(R.id.textDistrict);

        address=sp.getString("address", " " );
        address=address.toString().trim();
        faddress=address;
        final TextView addresstext=findViewById(R.id.textAddress);
        addresstext.setText(faddress);
        editTextAddress =findViewById(R.id.textAddress);

        email=sp.getString("email", " " );
        email=email.toString().trim();
        femail=email;
        final TextView emailtext=findViewById(R.id.textEmail);
        emailtext.setText(femail);
        editTextEmail =findViewById(R.id.textEmail);

        phone=sp.getString("phone", " " );
        phone=phone.toString().trim();
        fphone=phone;
        final TextView phonetext=findViewById(R.id.textPhone);
        phonetext.setText(fphone);
        editTextPhone =findViewById(R.id.textPhone);

        mobile=sp.getString("mobile", " " );
        mobile=mobile.toString().trim();
        fmobile=mobile;
        final TextView mobiletext=findViewById(R.id.textMobile);
        mobiletext.setText(fmobile);
        editTextMobile =findViewById(R.id.textMobile);


        buttonUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                profileEdit();
            }
        });


    }


    //make changes in user profile informations...
    private void profileEdit() {

        //code start for prof update


        profname = infoid.getText().toString();
        profarmname = editTextFarmName.getText().toString();
        profplace = editTextPlace.getText().toString();
        profdistrict = editTextDistrict.getText().toString();
        profaddress = editTextAddress.getText().toString();
        profemail = editTextEmail.getText().toString();
        profphone = editTextPhone.getText().toString();
        profmobile = editTextMobile.getText().toString();



        // The request runs asynchronously; both listeners run later on the main thread, after
        // profileEdit has already returned.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Profile_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Toast.makeText(MyprofileeditActivity.this, response, Toast.LENGTH_LONG).show();


                        // Only this exact reply, with surrounding whitespace ignored, counts as
                        // success; any other text leaves the stored profile unchanged.
                        if (response.trim().equals("Profile updated successfully")) {
                            //store the updated profile locally
                            SharedPreferences sp = getSharedPreferences("myloginapp", Context.MODE_PRIVATE);
                            SharedPreferences.Editor ed = sp.edit();
                            ed.putString("username",profname);
                            ed.putString("farmname",profarmname);
                            ed.putString("place",profplace);
                            ed.putString("dist",profdistrict);
                            ed.putString("address",profaddress);
                            ed.putString("email",profemail);
                            ed.putString("phone",profphone);
                            ed.putString("mobile",profmobile);



                            // commit writes synchronously, so the new values are stored before
                            // openProfile starts the next screen.
                            ed.commit();

                            openProfile();
                        } else {

                            Toast.makeText(MyprofileeditActivity.this, response, Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Every VolleyError, whether a timeout, no network or an HTTP error
                        // status, gets this same connectivity message.
                        Toast.makeText(MyprofileeditActivity.this, "Slow or no internet connection. Please check your internet settings", Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                //1 param key |2 prof received data
                Map<String, String> params = new HashMap<String, String>();
                params.put(KEY_USERNAME, profname);
                params.put(KEY_FarmNAME, profarmname);
                params.put(KEY_ProfPlace, profplace);
                params.put(KEY_ProfDistrict, profdistrict);
                params.put(KEY_ProfAddress, profaddress);
                params.put(KEY_ProfEmail, profemail);
                params.put(KEY_ProfPhone, profphone);
                params.put(KEY_ProfMobile, profmobile);

                return params;

            }
        };

        //to send our data to php scripts by this line

        RequestQueue requestQueue = ServerImageParseAdapter.getInstance(this).getRequestQueue();
        requestQueue.add(stringRequest);


    }

    /**
     * The extras use "district", matching the POST field rather than the "dist" preference key.
     */
    private void openProfile() {

        Intent intent = new Intent(this, MyprofileActivity.class);
        intent.putExtra("username", profname);
        intent.putExtra("farmname", profarmname);
        intent.putExtra("place", profplace);
        intent.putExtra("district", profdistrict);
        intent.putExtra("address", profaddress);
        intent.putExtra("email", profemail);
        intent.putExtra("phone", profphone);
        intent.putExtra("mobile", profmobile);

        startActivity(intent);


    }

}
