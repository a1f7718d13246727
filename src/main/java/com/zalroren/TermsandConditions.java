/*
 * Shows the terms screen. The back button and the back text both finish it, returning to the
 * previous screen. The home button brings StationsActivity to the front with CLEAR_TOP and
 * SINGLE_TOP. Together these close the activities above an existing instance in the task and reuse
 * that instance rather than creating a new one.
 */
package com.zalroren;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalroren.map.StationsActivity;

public class TermsandConditions extends AppCompatActivity implements View.OnClickListener{

    ImageButton backButton;
    TextView aqiBackView;
    ImageButton homeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_termsand_conditions);
        backButton = (ImageButton)findViewById(R.id.backbtn);
        aqiBackView = (TextView) findViewById(R.id.aqiback);
        backButton.setOnClickListener(this);
        aqiBackView.setOnClickListener(this);
        homeButton = (ImageButton)findViewById(R.id.home_button);
        homeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Separate checks compare the clicked view by identity. Each field holds a different view,
        // so at most one branch acts per click.
        if (view==backButton){
            finish();
        }
        if (view==aqiBackView){
            finish();
        }
        if (view==homeButton){
            Intent intent=new Intent(this,StationsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }
}
