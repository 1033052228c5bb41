/*
 * Entry screen that shows an asset page and checks the "loggedin" flag in the "myloginapp"
 * preferences. When the flag is true it opens MenuActivity at once; otherwise the user stays here
 * and the button leads to EnrollActivity.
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

public class MainActivity extends AppCompatActivity {

    private boolean loggedIn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        WebView webViewIndex = (WebView)findViewById(R.id.webviewabout);
        WebSettings settings = webViewIndex.getSettings();
        settings.setJavaScriptEnabled(true);
        webViewIndex.loadUrl("file:///android_asset/defaultindex.html");

        //Fetching the boolean value from sharedpreferences
        SharedPreferences sharedPreferences = getSharedPreferences("myloginapp", Context.MODE_PRIVATE);
        // The default of false means a user with no saved flag stays on this screen with its
        // enroll button.
        loggedIn = sharedPreferences.getBoolean("loggedin", false);

        //If we will get true
        if(loggedIn){
            //We will start the Menu Activity
            Intent intent = new Intent(MainActivity.this, MenuActivity.class);
            // This activity is not finished here, and the rest of onCreate still runs, wiring its
            // button.
            startActivity(intent);
        }

        Button buttonHomeMain = (Button)findViewById(R.id.buttonhome);

        buttonHomeMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(MainActivity.this, EnrollActivity.class));
            }
        });

    }
}
