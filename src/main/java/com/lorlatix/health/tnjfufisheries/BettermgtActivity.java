/*
 * Shows a screen with a header page from the app assets in a WebView, two buttons that open
 * MenuActivity and MainActivity, and a ListView filled from a remote PHP address. onCreate binds
 * the views, assigns lv, then calls requestData, which queues a Volley string request. On success
 * GamesJSONParser turns the body into Games objects and a GamesAdapter shows them; on failure a
 * long toast appears. lv is assigned before the request is queued, so the callback finds it set.
 */
package com.lorlatix.health.tnjfufisheries;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.List;

public class BettermgtActivity extends AppCompatActivity {

    List<Games> gamesList;
    String uri = "http://www.appserver.example/Fisheries-App/bettermgt.php";
    ListView lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bettermgt);



        WebView webView=(WebView)findViewById(R.id.webviewbettermgt);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("file:///android_asset/header.html");


        Button b1 = (Button) findViewById(R.id.buttonindex);
        Button b2 = (Button) findViewById(R.id.buttonmenu);






        // The buttonindex button starts MenuActivity, and the buttonmenu button below starts
        // MainActivity.
        b1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent a= new Intent(BettermgtActivity.this, MenuActivity.class);
                startActivity(a);
            }
        });


        b2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent a= new Intent(BettermgtActivity.this, MainActivity.class);
                startActivity(a);
            }
        });




        lv = (ListView) findViewById(R.id.listView);

        requestData(uri);
        // This prints the URL right after the request is queued, before any response has arrived.
        System.out.println("taggggggggggggggggggg: "+uri);
    }

    /**
     * The parameter shadows the uri field, and onCreate passes that field in.
     */
    public void requestData(String uri) {
        StringRequest request = new StringRequest(uri,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Volley hands the response over on the main thread, so the list can be updated
                // here. Each response builds a new adapter that replaces the previous one.
                gamesList = GamesJSONParser.parseData(response);
                GamesAdapter adapter = new GamesAdapter(BettermgtActivity.this ,gamesList );
                lv.setAdapter(adapter);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error){
                Toast.makeText(BettermgtActivity.this, "Slow or no internet connection. Please check your internet settings", Toast.LENGTH_LONG).show();
            }
        });
        RequestQueue requestQueue = ServerImageParseAdapter.getInstance(this).getRequestQueue();
        requestQueue.add(request);
    }

}
