/*
 * Shows one image at full size with its caption, both taken from the intent extras that
 * ImageClickListener sets. The image view gets a pinch-to-zoom touch handler before AppUtils loads
 * the URL into it.
 */
package com.zalroren.View_images;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalroren.R;
import com.zalroren.prefs.AppUtils;

public class fullimage extends AppCompatActivity {
    ImageView imageView;
    String imageUrl="";
    String imageName="";
    TextView nameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullimage);


        Intent intent = getIntent();
        // Both extras replace the empty-string defaults and are null if the activity is started
        // without them.
        imageUrl = intent.getStringExtra("imageurl");
        imageName = intent.getStringExtra("imagename");



        imageView = (ImageView) findViewById(R.id.image);
        nameView = (TextView) findViewById(R.id.name);



        // touch gestures on the full-size image
        imageView.setOnTouchListener(new com.bogdwellers.pinchtozoom.ImageMatrixTouchHandler(getApplicationContext()));

        // The caption is the one-based label that ImageClickListener builds from the tapped cell's
        // position.
        nameView.setText(imageName);
        AppUtils.loadImageUrl(getApplicationContext(), imageUrl, imageView);

    }
}
