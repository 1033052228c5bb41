/*
 * Shows the signed-in user's stored profile: name, farm name, email, phone, mobile, place,
 * district and address. Each value is read from the "myloginapp" preferences, trimmed and written
 * into its own TextView. Every value except the name gets a colon and two spaces in front. Values
 * are read only in onCreate, so changes saved while this instance stays alive appear only once the
 * activity is created again. Buttons open MenuActivity, MainActivity and the edit screen
 * MyprofileeditActivity.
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
import android.widget.TextView;

public class MyprofileActivity extends AppCompatActivity {
    /**
     * Most values are held twice, as read and as displayed; only the displayed form reaches the
     * views.
     */
    private String fname,name,farmname,frname,femail,email,phone,fphone,mobile,fmobile,place,fplace,district,fdistrict,address,faddress;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myprofile);

        WebView webViewProfile = (WebView)findViewById(R.id.webviewprofile);
        WebSettings settings = webViewProfile.getSettings();
        settings.setJavaScriptEnabled(true);
        webViewProfile.loadUrl("file:///android_asset/header.html");
        Button buttonIndex = (Button)findViewById(R.id.buttonindex);
        Button buttonMenu = (Button)findViewById(R.id.buttonmenu);
        Button buttonEdit = (Button)findViewById(R.id.buttonedit);
        buttonIndex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyprofileActivity.this, MenuActivity.class));
            }
        });
        buttonMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyprofileActivity.this, MainActivity.class));
            }
        });

        buttonEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyprofileActivity.this, MyprofileeditActivity.class));
            }
        });


        WebView webViewf = (WebView)findViewById(R.id.webviewfooter);
        // Unlike the header, the footer view loads without JavaScript turned on.
        webViewf.loadUrl("file:///android_asset/footer.html");


        SharedPreferences pName = getSharedPreferences("myloginapp",Context.MODE_PRIVATE);
        // A missing key gives the single-space default, which trims to an empty string, so an
        // absent name leaves this view blank.
        name = pName.getString("username", " ");
        name = name.toString().trim();
        fname = name;
        TextView tvname = (TextView)findViewById(R.id.textName);
        tvname.setText(fname);

        SharedPreferences pFname = getSharedPreferences("myloginapp",Context.MODE_PRIVATE);
        frname = pFname.getString("farmname", " ");
        frname = frname.toString().trim();
        // The prefix is added after trimming, so an absent farm name shows as the colon and two
        // spaces alone.
        farmname = ":  "+frname;
        TextView tvfname = (TextView)findViewById(R.id.textFName);
        tvfname.setText(farmname);

        SharedPreferences pEmail = getSharedPreferences("myloginapp",Context.MODE_PRIVATE);
        email = pEmail.getString("email", " ");
        email = email.toString().trim();
        femail = ":  "+email;
        TextView tvmyemail = (TextView)findViewById(R.id.textEmail);
        tvmyemail.setText(femail);



        SharedPreferences pPhone = getSharedPreferences("myloginapp",Context.MODE_PRIVATE);
        phone = pPhone.getString("phone", " ");
        phone = phone.toString().trim();
        fphone = ":  "+phone;
        TextView tvphone = (TextView)findViewById(R.id.textPhone);
        tvphone.setText(fphone);

        SharedPreferences pMobile = getSharedPreferences("myloginapp",Context.MODE_PRIVATE);
        mobile = pMobile.getString("mobile", " ");
        mobile = mobile.toString().trim();
        fmobile = ":  "+mobile;
        TextView tvmobile = (TextView)findViewById(R.id.textMobile);
        tvmobile.setText(fmobile);


        SharedPreferences pPlace = getSharedPreferences("myloginapp",Context.MODE_PRIVATE);
        place = pPlace.getString("place", " ");
        place = place.toString().trim();
        fplace = ":  "+place;
        TextView tvplace = (TextView)findViewById(R.id.textPlace);
        tvplace.setText(fplace);


        SharedPreferences pDist = getSharedPreferences("myloginapp",Context.MODE_PRIVATE);
        // Stored under "dist", not "district", so whatever saves this value must use that key.
        district = pDist.getString("dist", " ");
        district = district.toString().trim();
        fdistrict = ":  "+district;
        TextView tvdist = (TextView)findViewById(R.id.textDistrict);
        tvdist.setText(fdistrict);

        SharedPreferences pAddress = getSharedPreferences("myloginapp",Context.MODE_PRIVATE);
        address = pAddress.getString("address", " ");
        address = address.toString().trim();
        faddress = ":  "+address;
        TextView tvaddress = (TextView)findViewById(R.id.textAddress);
        tvaddress.setText(faddress);


    }
}
