/*
 * Shows the about screen. The home button brings StationsActivity back to the front with CLEAR_TOP
 * and SINGLE_TOP, closing the screens above it in the task. The terms button opens
 * TermsandConditions on top of this screen, so finishing it returns here.
 */
package com.zalroren;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.zalroren.map.StationsActivity;

public class aboutPage extends AppCompatActivity implements View.OnClickListener {

    ImageButton homeButton;
    Button termsButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_page);

        homeButton = (ImageButton)findViewById(R.id.home_button);
        homeButton.setOnClickListener(this);
        termsButton = (Button)findViewById(R.id.termsButton);
        termsButton.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        if (view==homeButton){
            Intent intent=new Intent(this,StationsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }

        if (view==termsButton){
            // No flags are added, so TermsandConditions stacks on this activity and its back
            // controls return here.
            Intent i = new Intent(aboutPage.this, TermsandConditions.class);
            startActivity(i);
        }
    }
}
