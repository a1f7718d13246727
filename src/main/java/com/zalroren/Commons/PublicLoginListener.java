/*
 * Handles the button of the "OK1" alert. It stores publicClicked "1", closes the shared alert,
 * then chooses the next screen from the stored source value. If neither branch matches, the alert
 * is closed but the current screen stays open.
 */
package com.zalroren.Commons;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zalroren.map.StationsActivity;
import com.zalroren.prefs.PrefKeys;
import com.zalroren.trackcomplaints.TrackComplaints;

final class PublicLoginListener implements View.OnClickListener {
    private final Activity activity;

    PublicLoginListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        com.zalroren.prefs.AppUtils.saveString(activity, PrefKeys.publicClicked, "1");
        AppUtils.alertDialog.dismiss();
        Intent intent;
        // A missing source reads as "public" and opens StationsActivity. A stored "track" fails
        // this test, matches the next one and opens TrackComplaints. Any other stored value
        // matches neither.
        if (com.zalroren.prefs.AppUtils.getString(activity, PrefKeys.source, "public").equalsIgnoreCase("public")) {
            activity.finish();
            intent = new Intent(activity, StationsActivity.class);
            activity.startActivity(intent);
        } else if (com.zalroren.prefs.AppUtils.getString(activity, PrefKeys.source, "track").equalsIgnoreCase("track")) {
            activity.finish();
            intent = new Intent(activity, TrackComplaints.class);
            activity.startActivity(intent);
        }
    }
}
