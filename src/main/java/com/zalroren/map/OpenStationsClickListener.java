/*
 * Click handler that sends StationsActivity1 back to StationsActivity. With CLEAR_TOP and
 * SINGLE_TOP, an existing instance on the back stack is reused and the activities above it are
 * closed.
 */
package com.zalroren.map;

import android.content.Intent;
import android.view.View;

class OpenStationsClickListener implements View.OnClickListener {
    final StationsActivity1 hostActivity;
    OpenStationsClickListener(StationsActivity1 activity){
        hostActivity=activity;
    }

    @Override
    public void onClick(View v) {
        Intent myIntent = new Intent(hostActivity, StationsActivity.class);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        hostActivity.startActivity(myIntent);
    }
}
