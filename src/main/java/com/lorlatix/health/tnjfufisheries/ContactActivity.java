/*
 * Shows a contact page loaded from the app assets in a WebView, with two buttons that lead to
 * MainActivity or MenuActivity. Nothing is fetched from the network; the page and the buttons are
 * set up once in onCreate.
 */
package com.lorlatix.health.tnjfufisheries;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

public class ContactActivity extends AppCompatActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.contact);






        WebView webView=(WebView)findViewById(R.id.webviewcontact);
        // JavaScript is switched on before loading so that scripts in contactus.html can run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("file:///android_asset/contactus.html");



        Button b1 = (Button) findViewById(R.id.buttonindex);
        Button b2 = (Button) findViewById(R.id.buttonmenu);



        // On this screen buttonindex leads to MainActivity and buttonmenu leads to MenuActivity.
        b1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent a= new Intent(ContactActivity.this, MainActivity.class);
                startActivity(a);
            }
        });


        b2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent a= new Intent(ContactActivity.this, MenuActivity.class);
                startActivity(a);
            }
        });
    }
}
