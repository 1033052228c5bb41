/*
 * Lets the signed-in user choose lab tests from a grouped checklist, submit them, and upload a
 * gallery photo as a sample image. onCreate first requires READ_EXTERNAL_STORAGE on API 23 and
 * above. It then builds the groups with prepareListData and shows them in an ExpandableListView,
 * where each child tap toggles a "group : test" string in listchecked. The submit button posts
 * that list to sampletest.php and opens the gallery, while the upload button only opens the
 * gallery. onActivityResult decodes the picked image, shows it and passes it to uploadBitmap,
 * which sends it as a multipart POST with the username read from the "myloginapp" preferences.
 */
package com.lorlatix.health.tnjfufisheries;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SampletestActivity extends AppCompatActivity {


    /**
     * Holds the username as read from preferences (name) and trimmed (uname), plus the submitted
     * checklist string. submitSampleTest and uploadBitmap refresh these before each request, and
     * getParams reads them when Volley sends.
     */
    private String sampletest, name, uname;



    /**
     * POST field names read by sampletest.php for the user and the joined checklist.
     */
    public static final String KEY_USERNAME = "username";
    public static final String KEY_SAMPLETEST = "sampletest";


    private static final String SAMPLE_TEST_URL = "http://www.fisheries-server.example/Fisheries-App/sampletest.php";


    /**
     * listDataHeader gives the group order, and listDataChild maps each header string to its test
     * names; the child click handler indexes both by position, so they must stay aligned with what
     * the adapter shows.
     */
    ExpandableListView expListView;
    ExpListViewAdapterWithCheckbox listAdapter;
    HashMap<String, List<String>> listDataChild;


    ArrayList<String> listDataHeader;

    /**
     * Selected tests as "GROUP : test" strings in tap order, such as "SHRIMP : WSSV"; each new
     * instance of the activity starts with an empty list.
     */
    ArrayList<String> listchecked = new ArrayList<String>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sample_analysis);

        //header webview process
        WebView webViewHeader = findViewById(R.id.webviewsample);
        webViewHeader.getSettings().setJavaScriptEnabled(true);
        webViewHeader.loadUrl("file:///android_asset/header.html");


        /* For image section  */


        imageView  = findViewById(R.id.imageView);

        // Without read access on API 23 and above, the app's system settings page opens so the
        // user can grant it, and this activity closes; the return skips all the list and button
        // setup below.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            if(ContextCompat.checkSelfPermission(SampletestActivity.this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {

                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + getPackageName()));
                // finish only marks the activity to close, so the startActivity call after it
                // still launches the settings screen.
                finish();
                startActivity(intent);

                return;
            }
        }


        /* For image section  */


        Button buttonHome = findViewById(R.id.buttonindex);
        Button buttonMenu = findViewById(R.id.buttonmenu);


        //home button on clicklistener
        buttonHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SampletestActivity.this, MenuActivity.class));
            }
        });

        //Menu Button on click listener
        buttonMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SampletestActivity.this, MainActivity.class));
            }
        });

        // get the listview


        expListView = findViewById(R.id.lvExp);


        // preparing list data
        prepareListData();




        // The adapter receives the same list and map objects that the click handler reads, so both
        // see the same positions.
        listAdapter = new ExpListViewAdapterWithCheckbox(this, listDataHeader, listDataChild);
        // setting list adapter
        expListView.setAdapter(listAdapter);



        // Listview Group click listener
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {


            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Returning false lets the list expand or collapse the group itself.
                return false;
            }
        });

        // Listview Group expanded listener
        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
            }
        });

        // Listview Group collasped listener
        expListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {

            }
        });


        // Listview on child click listener
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {


                // The checkbox is made visible when checked and hidden again when unchecked, so
                // only selected tests show a tick.
                CheckBox cb = v.findViewById(R.id.lstcheckBox);
                cb.setVisibility(View.VISIBLE);
                cb.setChecked(!cb.isChecked());

                if (cb.isChecked()) {
                    listchecked.add(listDataHeader.get(groupPosition) + " : " + listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition));

                } else {
                    cb.setVisibility(View.INVISIBLE);
                    listchecked.remove(listDataHeader.get(groupPosition) + " : " + listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition));

                }
                return false;
            }
        });


        //button to submit the checked tests, then pick an image

        Button btnsu = findViewById(R.id.button);
        btnsu.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {

                // The submit request is only queued here, and the gallery opens at once without
                // waiting for the server; on success the reply handler restarts this activity.
                submitSampleTest();

                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request code 100 is shared with the upload button, so both picks end in the same
                // onActivityResult branch.
                startActivityForResult(i, 100);


            }
        });


        //below is the button to check pick the image from gallery for sample testing

        findViewById(R.id.buttonUploadImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, 100);
            }
        });


    }




//below is code for showing and uploading the image picked from the gallery

    ImageView imageView;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a missing result Intent or any other request code does nothing.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            Uri uri = data.getData();
            try {

                // The whole image is decoded at full size; a URI that cannot be read raises
                // IOException, which is caught below.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);

                imageView.setImageBitmap(bitmap);
                uploadBitmap(bitmap);


            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(SampletestActivity.this, "Image could not be read", Toast.LENGTH_LONG).show();

            }

        }
    }


    /**
     * Encodes the bitmap as PNG into an in-memory buffer; the returned bytes become the "pic" file
     * part in uploadBitmap.
     */
    public byte[] getFileDataFromDrawable(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, outputStream);
        return outputStream.toByteArray();
    }

    /**
     * The username is read again from preferences on every upload, so it follows whatever was last
     * stored under "username"; a missing key gives an empty string after trim.
     */
    private void uploadBitmap(final Bitmap bitmap) {
        SharedPreferences sp = getSharedPreferences("myloginapp", Context.MODE_PRIVATE);
        name = sp.getString("username", " ");
        uname = name.toString().trim();

        // our custom volley request
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST,
                "http://www.fisheries-server.example/Fisheries-App/api.php?apicall=uploadpic",
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        try {
                            // The reply body is parsed as JSON and its "message" text is shown; a
                            // reply that is not JSON, or has no "message", lands in the catch and
                            // shows the failure toast.
                            JSONObject obj = new JSONObject(new String(response.data));
                            Toast.makeText(getApplicationContext(), obj.getString("message"), Toast.LENGTH_SHORT).show();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Image Not uploaded", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }) {

            // parameters sent with the image
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("username", uname);
                params.put("tags", "imagetag");

                return params;
            }

            /*
             *pass files using below method
             * */
            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                // The current time in milliseconds names the file, such as 1234567890.png, so
                // uploads made at different milliseconds get different names.
                long imagename = System.currentTimeMillis();
                params.put("pic", new DataPart(imagename + ".png", getFileDataFromDrawable(bitmap)));

                return params;
            }
        };

        //adding the request to volley
        ServerImageParseAdapter.getInstance(this).getRequestQueue().add(volleyMultipartRequest);
    }



    //submit the checked sample tests

    private void submitSampleTest() {

        // The username is refreshed here for the same reason as in uploadBitmap, and getParams
        // reads uname when the request is sent.
        SharedPreferences sp = getSharedPreferences("myloginapp", Context.MODE_PRIVATE);
        name = sp.getString("username", " ");
        uname = name.toString().trim();

        // ArrayList.toString wraps the entries in brackets and joins them with ", ", giving for
        // example [SHRIMP : WSSV, SEED : EHP]; an empty selection sends [].
        sampletest = listchecked.toString();


        StringRequest stringRequest = new StringRequest(Request.Method.POST, SAMPLE_TEST_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Only this exact reply, after trimming, counts as success; any other text
                        // shows the generic failure toast.
                        if (response.trim().equals("Sample Test Submitted successfully")) {

                            // On success the same bracketed string is saved under "testdata" in
                            // the separate "mysample" preferences, and it is committed before the
                            // activity restarts.
                            SharedPreferences sp = getSharedPreferences("mysample", MODE_PRIVATE);
                            SharedPreferences.Editor ed = sp.edit();
                            ed.putString("testdata",listchecked.toString());
                            ed.commit();


                            Toast.makeText(SampletestActivity.this,response,Toast.LENGTH_LONG).show();
                            // Finishing and restarting creates a fresh instance, so the checklist
                            // and listchecked start empty again.
                            finish();
                            startActivity(new Intent(SampletestActivity.this,SampletestActivity.class));

                        } else {
                            Toast.makeText(SampletestActivity.this, "Sample Test Not submitted", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(SampletestActivity.this, error.toString(), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put(KEY_USERNAME, uname);
                params.put(KEY_SAMPLETEST, sampletest);
                return params;

            }
        };

        RequestQueue requestQueue = ServerImageParseAdapter.getInstance(this).getRequestQueue();
        requestQueue.add(stringRequest);


    }

    /**
     * Passes the latest uname and sampletest values to FeedbackActivity. sampletest stays null
     * until submitSampleTest has run, and uname until either request method has run.
     */
    private void openProfile() {

        Intent intent = new Intent(this, FeedbackActivity.class);
        intent.putExtra("username", uname);
        intent.putExtra("sampletest", sampletest);

        startActivity(intent);


    }


    /*
     * Preparing the list data for items*/
    private void prepareListData() {
        // Both containers are created anew, so calling this again replaces the data instead of
        // adding to it.
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();

        // Adding header data
        listDataHeader.add("SOIL/WATER QUALITY");
        listDataHeader.add("SHRIMP");
        listDataHeader.add("SEED");
        listDataHeader.add("FISH");
        listDataHeader.add("Others");



        // Adding child data

        List<String> soil_quality = new ArrayList<String>();
        soil_quality.add("Water Quality Parameters");
        soil_quality.add("Total Vibrio Count (TVC)");
        soil_quality.add("Soil pH");
        soil_quality.add("Soil EHP");
        soil_quality.add("Soil Redox Potential");
        soil_quality.add("Others");



        List<String> shrimp = new ArrayList<String>();
        shrimp.add("WSSV");
        shrimp.add("EHP");
        shrimp.add("IHHNV");
        shrimp.add("EMS");
        shrimp.add("Others");


        List<String> seed = new ArrayList<String>();
        seed.add("General analysis and stress test");
        seed.add("WSSV");
        seed.add("EHP");
        seed.add("Other diseases");
        seed.add("Fish Seed quality");




        List<String> fish = new ArrayList<String>();
        fish.add("Disease Diagnosis");

        //for other type data

        List<String> others = new ArrayList<String>();
        others.add("Request for a farm visi)");


        // Each header string keys its own child list, and children are found through
        // listDataHeader.get(groupPosition), so indices 0 to 4 must match the header order above.
        listDataChild.put(listDataHeader.get(0), soil_quality); // Header, Child data
        listDataChild.put(listDataHeader.get(1), shrimp);
        listDataChild.put(listDataHeader.get(2), seed);
        listDataChild.put(listDataHeader.get(3), fish);
        listDataChild.put(listDataHeader.get(4), others);



    }


}
