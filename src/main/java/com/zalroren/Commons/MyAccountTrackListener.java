/*
 * Handles the default button of showAlertDialog. It stores publicClicked "1" and source "track",
 * then replaces the current screen with MyAccount and closes the shared alert.
 */
package com.zalroren.Commons;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zalroren.MyAccount;
import com.zalroren.prefs.PrefKeys;

final class MyAccountTrackListener implements View.OnClickListener {
    private final Activity activity;

    MyAccountTrackListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        com.zalroren.prefs.AppUtils.saveString(activity, PrefKeys.publicClicked, "1");
        // A source of "track" makes PublicLoginListener send the user to TrackComplaints.
        com.zalroren.prefs.AppUtils.saveString(activity, PrefKeys.source, "track");
        activity.finish();
        Intent intent = new Intent(activity, MyAccount.class);
        activity.startActivity(intent);
        AppUtils.alertDialog.dismiss();
    }
}
