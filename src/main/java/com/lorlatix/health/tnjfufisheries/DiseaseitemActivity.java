/*
 * Shows the details of one disease for the screen started by DiseaselistActivity. onCreate loads
 * header and footer pages from the app assets and wires the two navigation buttons. It then reads
 * seven string extras from the starting intent: the name goes into a TextView, five HTML sections
 * are rendered by separate WebViews, and the image URL is fetched through a Volley ImageLoader
 * into a NetworkImageView. The extra keys must match the ones DiseaselistActivity puts on its
 * intent, or the matching view receives null.
 */
package com.lorlatix.health.tnjfufisheries;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

public class DiseaseitemActivity extends AppCompatActivity {
    Context context;

    TextView textName;
    WebView textIntro;
    WebView textSymp;
    WebView textDiagno;
    WebView textTrans;
    WebView textPrevent;


    public NetworkImageView networkImageView;

    ImageLoader imageLoader;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.diseaselist_items);

        // Only the header WebView has JavaScript switched on; the footer loads without it.
        WebView webView=(WebView)findViewById(R.id.webviewprofile);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("file:///android_asset/header.html");




        Button b1 = (Button) findViewById(R.id.buttonindex);
        Button b2 = (Button) findViewById(R.id.buttonmenu);



        b1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent a= new Intent(DiseaseitemActivity.this, MenuActivity.class);
                startActivity(a);
            }
        });


        b2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent a= new Intent(DiseaseitemActivity.this, MainActivity.class);
                startActivity(a);
            }
        });



        //*******FOOTER VIEW
        WebView footerView = (WebView) findViewById(R.id.webviewfooter);
        // The footer is loaded from the app assets, the same as the header.
        footerView.loadUrl("file:///android_asset/footer.html");


        textName = (TextView) findViewById(R.id.textName);               //Title
        textIntro = (WebView) findViewById(R.id.textIntro);
        textSymp = (WebView) findViewById(R.id.textSymp);
        textDiagno = (WebView) findViewById(R.id.textDiagno);
        textTrans = (WebView) findViewById(R.id.textTrans);
        textPrevent = (WebView) findViewById(R.id.textPrevent);


        networkImageView = (NetworkImageView) findViewById(R.id.VollyNetworkImageView2);        //Volley image

        // Creating imageLoader object.
        context = this;
        // context is set just before this line because it is the argument passed to
        // ServerImageParseAdapter.getInstance.
        imageLoader = ServerImageParseAdapter.getInstance(context).getImageLoader();


        //Read the extras passed by DiseaselistActivity
        String TextHolder = getIntent().getStringExtra("itemname");
        // The image URL is the disease_image value from the list response, and NetworkImageView
        // fetches it through imageLoader at the end of onCreate.
        String ImgHolderUrl = getIntent().getStringExtra("IMAGE_URL");
        String intro = getIntent().getStringExtra("D_INTRO");
        String symp = getIntent().getStringExtra("D_SYM");
        String dia = getIntent().getStringExtra("D_DIA");
        String tran = getIntent().getStringExtra("D_TRANS");
        String pre = getIntent().getStringExtra("D_PREV");

        //Set the text to the texview
        textName.setText(TextHolder);
        // Each section is HTML text, so it is passed with a text/html MIME type and utf-8 encoding
        // rather than set as plain text.
        textIntro.loadData(intro,"text/html","utf-8");
        textSymp.loadData(symp,"text/html","utf-8");
        textDiagno.loadData(dia,"text/html","utf-8");
        textTrans.loadData(tran,"text/html","utf-8");
        textPrevent.loadData(pre,"text/html","utf-8");

        //Set imageUrl to network image view
        networkImageView.setImageUrl( ImgHolderUrl, imageLoader);       //Volley

    }
}
