/*
 * Shows a list of frequently asked questions, each question expanding to its answer, between a
 * header and a footer page loaded from app assets. onCreate first builds the list from a JSON
 * string held in shared preferences, then asks Volley for a fresh copy from the server. The reply
 * is written to preferences and listStoredFaq runs again. listStoredFaq is the only place the list
 * is built, and each call rebuilds the title list, detail map and adapter from scratch. Two
 * buttons open MenuActivity and MainActivity.
 */
package com.lorlatix.health.tnjfufisheries;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaqActivity extends AppCompatActivity {
    /**
     * Plain HTTP endpoint whose reply is stored as-is and later parsed as an object holding a
     * "resultdata" array.
     */
    private static final String JSON_URL = "http://www.fish-app-host.example/Fisheries-App/faq.php";
    private String tname;
    private String response;

    ExpandableListAdapterFaq expandableListAdapter;
    ExpandableListView expandableListView;
    List<String> expandableListTitle;
    HashMap<String, List<String>> expandableListDetail;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faq);

        WebView webViewFaq = (WebView)findViewById(R.id.webviewsample);
        WebSettings settings = webViewFaq.getSettings();
        settings.setJavaScriptEnabled(true);
        webViewFaq.loadUrl("file:///android_asset/header.html");

        WebView webViewf = (WebView)findViewById(R.id.webviewfooter);
        WebSettings settingsf = webViewf.getSettings();
        settingsf.setJavaScriptEnabled(true);
        webViewf.loadUrl("file:///android_asset/footer.html");

        Button buttonIndex = (Button)findViewById(R.id.buttonindex);
        Button buttonMenu = (Button)findViewById(R.id.buttonmenu);

        buttonIndex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FaqActivity.this, MenuActivity.class));
            }
        });

        buttonMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FaqActivity.this, MainActivity.class));
            }
        });


        // Runs before the request so a copy saved on an earlier visit appears at once; with
        // nothing saved yet the parse fails and the list stays empty until a reply arrives.
        listStoredFaq();

        // fetch the FAQ, keep it where listStoredFaq reads it, and list it again
        ServerImageParseAdapter.getInstance(this).getRequestQueue().add(new StringRequest(JSON_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String reply) {
                // commit writes synchronously on the main thread, so the write finishes before
                // listStoredFaq runs on the next line.
                getSharedPreferences(Config.SHARED_FAQ_PREF_NAME, Context.MODE_PRIVATE).edit()
                        .putString(Config.TNAME_SHARED_PREF, reply).commit();
                listStoredFaq();
            }
        }, null));
    }

    private void listStoredFaq() {

        SharedPreferences tname1 = getSharedPreferences("faqactivity", Context.MODE_PRIVATE);
        // The single-space default is not valid JSON, so when nothing is stored the JSONObject
        // constructor throws and the catch below skips the rebuild.
        tname = tname1.getString("faq", " ");

        try {
            JSONObject jsonRootObject = new JSONObject(tname);
            JSONArray jsonArray = jsonRootObject.getJSONArray("resultdata");
            System.out.println("String ArrayListgfgfffffffffffffffff : "+jsonArray);

            expandableListTitle = new ArrayList<String>();
            expandableListDetail = new HashMap<String, List<String>>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String id = jsonObject.getString("id");
                // Html.fromHtml turns markup in the question into styled text and String.valueOf
                // flattens it to plain text, so tags do not show in group titles; the answer is
                // kept raw.
                String question = String.valueOf(Html.fromHtml(jsonObject.getString("question")));
                String answer = jsonObject.getString("answer");
                System.out.println("taggggggggggggggggggg: "+answer);

                List<String> pln = new ArrayList<String>();


                expandableListTitle.add(question);
                pln.add(answer);
                // get(i) is the question just added, since the title list grows by one per entry.
                // Questions are map keys, so when two entries share the same text the later answer
                // replaces the earlier and both groups show it.
                expandableListDetail.put(expandableListTitle.get(i),pln);


            }

            expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
            expandableListAdapter = new ExpandableListAdapterFaq(this, expandableListTitle, expandableListDetail);
            expandableListView.setAdapter(expandableListAdapter);
            expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

                @Override
                public void onGroupExpand(int groupPosition) {
                }
                });

            expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

                @Override
                public void onGroupCollapse(int groupPosition) {
                }
                });

            expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                @Override
                public boolean onChildClick(ExpandableListView parent, View v,
                                            int groupPosition, int childPosition, long id) {
                    // Returning false leaves the click unhandled, so the list view's default
                    // handling applies.
                    return false;
                }
                });

        } catch (JSONException e) {
            // A missing field or malformed entry stops the rebuild before the adapter is replaced,
            // so the list view keeps whatever adapter it had.
            e.printStackTrace();
        }
    }


}
