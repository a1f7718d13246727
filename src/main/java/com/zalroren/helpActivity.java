/*
 * Shows the help screen. The home button brings StationsActivity to the front with CLEAR_TOP and
 * SINGLE_TOP, closing the screens above it. Tapping the logo finishes this activity and returns to
 * the previous screen.
 */
package com.zalroren;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalroren.map.StationsActivity;

public class helpActivity extends AppCompatActivity implements View.OnClickListener  {

    ImageButton homeButton;
    ImageView logoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        homeButton = (ImageButton)findViewById(R.id.home_button);
        logoView = (ImageView) findViewById(R.id.logoButton);
        homeButton.setOnClickListener(this);
        logoView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view==homeButton){
            Intent intent=new Intent(this,StationsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }else if(view==logoView){
            finish();
        }
    }
}
