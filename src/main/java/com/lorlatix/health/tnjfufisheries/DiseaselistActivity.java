/*
 * Lists diseases fetched as a JSON array from a remote PHP address and opens a detail screen for
 * the tapped row. onCreate loads header and footer pages, wires two navigation buttons and sets up
 * a RecyclerView with a vertical LinearLayoutManager. It then calls JSON_DATA_WEB_CALL, which
 * queues a Volley request. The success callback hands the array to JSON_PARSE_DATA_AFTER_WEBCALL,
 * which fills dataAdapters and five parallel text lists in the same index order, then attaches the
 * RecyclerViewAdapter and a touch listener. A tap passes the row's name, image URL and five texts
 * to DiseaseitemActivity as extras.
 */
package com.lorlatix.health.tnjfufisheries;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiseaselistActivity extends AppCompatActivity {


    /**
     * This holds the same text as the "itemname" extra key written in the click handler and read
     * by DiseaseitemActivity.
     */
    public static final String KEY_ITEMNAME = "itemname";

    RecyclerView recyclerView;

    RecyclerView.LayoutManager recyclerViewlayoutManager;

    RecyclerView.Adapter recyclerViewadapter;

    List<GetDataAdapter> dataAdapters;


    RequestQueue requestQueue;

    String GET_JSON_DATA_HTTP_URL = "http://www.appserver.example/Fisheries-App/diseaselist.php";
    /**
     * These are the field names expected in each object of the response array; a row missing any
     * of them stops being read at that key.
     */
    String JSON_IMAGE_TITLE_NAME = "disease_name";
    String JSON_IMAGE_URL = "disease_image";

    String JSON_INTRO = "disease_intro";
    String JSON_SYMP = "disease_symptoms";
    String JSON_DIA = "disease_diagnosis";
    String JSON_TRAN = "modeof_transmission";
    String JSON_PREV = "disease_prevention";


    /**
     * These hold scratch values for the row being parsed and are copied into the lists below after
     * each row.
     */
    public String dintro;
    public String dsymp;
    public String ddiag;
    public String dtran;
    public String dprev;


    /**
     * These five lists run parallel to dataAdapters: index i in each holds the intro, symptoms,
     * diagnosis, transmission and prevention text of row i.
     */
    ArrayList<String> aList = new ArrayList<String>();
    ArrayList<String> aListsym = new ArrayList<String>();
    ArrayList<String> aListdia = new ArrayList<String>();
    ArrayList<String> aListtrans = new ArrayList<String>();
    ArrayList<String> aListpre = new ArrayList<String>();


    JsonArrayRequest jsonArrayRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.disease_list);


        //WebviewLinks
        WebView webView=(WebView)findViewById(R.id.webviewdisease);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("file:///android_asset/header.html");

        WebView footerView = (WebView) findViewById(R.id.webviewfooter);
        footerView.getSettings().setJavaScriptEnabled(true);
        footerView.loadUrl("file:///android_asset/footer.html");



        Button b1 = (Button) findViewById(R.id.buttonindex);
        Button b2 = (Button) findViewById(R.id.buttonmenu);



        b1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent a= new Intent(DiseaselistActivity.this, MenuActivity.class);
                startActivity(a);
            }
        });


        b2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent a= new Intent(DiseaselistActivity.this, MainActivity.class);
                startActivity(a);
            }
        });




        dataAdapters = new ArrayList<>();

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview1);

        recyclerView.setHasFixedSize(true);

        recyclerViewlayoutManager = new LinearLayoutManager(DiseaselistActivity.this);

        recyclerView.setLayoutManager(recyclerViewlayoutManager);

        JSON_DATA_WEB_CALL();

    }

    public void JSON_DATA_WEB_CALL(){

        jsonArrayRequest = new JsonArrayRequest(GET_JSON_DATA_HTTP_URL,

                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray array) {

                        JSON_PARSE_DATA_AFTER_WEBCALL(array);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Toast.makeText(DiseaselistActivity.this, "Slow or no internet connection. Please check your internet settings", Toast.LENGTH_LONG).show();
                    }
                });

        requestQueue = ServerImageParseAdapter.getInstance(DiseaselistActivity.this).getRequestQueue();

        // The request runs asynchronously, so the RecyclerView has no adapter until it completes,
        // and on failure only a long toast is shown.
        requestQueue.add(jsonArrayRequest);
    }


    public void JSON_PARSE_DATA_AFTER_WEBCALL(JSONArray array){

        for(int i = 0; i<array.length(); i++) {

            GetDataAdapter dataAdapter = new GetDataAdapter();

            JSONObject json = null;
            // If a key is missing, getString throws and the rest of this row is not read. The row
            // is still added with whatever was set, and any texts not reached keep the previous
            // row's values (null for the first row). For example, if row 1 lacks disease_symptoms,
            // it keeps its own intro but gets row 0's symptoms, diagnosis, transmission and
            // prevention.
            try {
                json = array.getJSONObject(i);

                dataAdapter.setImageTitleName(json.getString(JSON_IMAGE_TITLE_NAME));

                dataAdapter.setImageServerUrl(json.getString(JSON_IMAGE_URL));

                dintro =  json.getString(JSON_INTRO);
                dsymp =  json.getString(JSON_SYMP);
                ddiag =  json.getString(JSON_DIA);
                dtran =  json.getString(JSON_TRAN);
                dprev =  json.getString(JSON_PREV);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Adding to dataAdapters and to all five lists on every pass, even after an exception,
            // keeps their indexes aligned.
            dataAdapters.add(dataAdapter);

            aList.add(dintro);
            aListsym.add(dsymp);
            aListdia.add(ddiag);
            aListtrans.add(dtran);
            aListpre.add(dprev);
        }

        recyclerViewadapter = new RecyclerViewAdapter(dataAdapters, this);

        recyclerView.setAdapter(recyclerViewadapter);

        // for monitoring clicks
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {

                // The position reported by RecyclerTouchListener is used as the index into
                // dataAdapters and the five parallel lists.
                GetDataAdapter getDataAdapter = dataAdapters.get(position);

                String ImaName = getDataAdapter.getImageTitleName();

                String ImageServerUrl = getDataAdapter.getImageServerUrl();

                Intent intent = new Intent(DiseaselistActivity.this, DiseaseitemActivity.class);

                // These keys must match the getStringExtra calls in DiseaseitemActivity. With
                // three rows, a tap on position 2 sends the third element of every list.
                intent.putExtra("itemname", ImaName);

                intent.putExtra("IMAGE_URL", ImageServerUrl);

                //Intent in Intro text to the second activity
                intent.putExtra("D_INTRO", aList.get(position));
                intent.putExtra("D_SYM", aListsym.get(position));
                intent.putExtra("D_DIA", aListdia.get(position));
                intent.putExtra("D_TRANS", aListtrans.get(position));
                intent.putExtra("D_PREV", aListpre.get(position));





                startActivity(intent);

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

    }
}
