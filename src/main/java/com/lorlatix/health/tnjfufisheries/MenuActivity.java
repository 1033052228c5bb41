/*
 * Shows the main menu and maps each of its seven buttons to one screen, which starts when that
 * button is clicked. The intents carry no extras, and the menu is not finished, so Back from any
 * of these screens returns here. NavigationTest clicks every button and checks which activity each
 * one starts.
 */
package com.lorlatix.health.tnjfufisheries;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class MenuActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the lookups, or findViewById returns null and the first
        // setOnClickListener throws.
        setContentView(R.layout.menu);

        // Each id must exist in the menu layout; a missing one makes that button null and stops
        // onCreate at its setOnClickListener call.
        Button buttonDisease = (Button) findViewById(R.id.buttondisease);
        Button buttonBettermgt = (Button) findViewById(R.id.buttonbettermgt);
        Button buttonFaq = (Button) findViewById(R.id.buttonfaq);
        Button buttonSample = (Button) findViewById(R.id.buttonsample);
        Button buttonFeedback = (Button) findViewById(R.id.buttonfeedback);
        Button buttonProfile = (Button) findViewById(R.id.buttonprofile);
        Button buttonContact = (Button) findViewById(R.id.buttoncontact);

        buttonDisease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An explicit intent names the target class directly, so the target needs only its
                // manifest entry and no intent filter.
                startActivity(new Intent(MenuActivity.this, DiseaselistActivity.class));
            }
        });

        buttonBettermgt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MenuActivity.this, BettermgtActivity.class));
            }
        });

        buttonFaq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MenuActivity.this, FaqActivity.class));
            }
        });

        buttonSample.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MenuActivity.this, SampletestActivity.class));
            }
        });

        buttonFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MenuActivity.this, FeedbackActivity.class));
            }
        });

        buttonProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MenuActivity.this, MyprofileActivity.class));
            }
        });

        buttonContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MenuActivity.this, ContactActivity.class));
            }
        });
    }
}
