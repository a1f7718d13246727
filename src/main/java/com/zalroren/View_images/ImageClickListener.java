/*
 * Opens fullimage for the tapped grid cell. It sends that image's URL and a caption built from the
 * cell's position.
 */
package com.zalroren.View_images;

import android.content.Intent;
import android.view.View;

class ImageClickListener implements View.OnClickListener {

    final ImageAdapter adapter;
    final int position;

    ImageClickListener(ImageAdapter adapter, int position) {
        this.adapter=adapter;
        this.position=position;
    }

    @Override
    public void onClick(View v) {

        Intent gotofullimg = new Intent(adapter.context, fullimage.class);

        gotofullimg.putExtra("imageurl", adapter.images.get(position).getUrl());
        // The caption number is one-based: position 0 gives the label followed by 1, and position
        // 4 gives the label followed by 5.
        gotofullimg.putExtra("imagename", "Telangana Image" + (1 + position));


        // The adapter's context is the application context from View_images, not an activity, so
        // starting an activity from it needs this flag.
        gotofullimg.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        adapter.context.startActivity(gotofullimg);
    }
}
