/*
 * Handles the create-account dialog's positive button. It stores userType "track" and
 * publicClicked "1", replaces the current screen with MyAccount, then closes the shared alert.
 */
package com.zalroren.Commons;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zalroren.MyAccount;
import com.zalroren.prefs.PrefKeys;

final class MyAccountPublicListener implements View.OnClickListener {
    private final Activity activity;

    MyAccountPublicListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // finish only marks the activity for closing, so the saves, the start and the dismiss
        // below still run.
        activity.finish();
        com.zalroren.prefs.AppUtils.saveString(activity, PrefKeys.userType, "track");
        com.zalroren.prefs.AppUtils.saveString(activity, PrefKeys.publicClicked, "1");
        Intent intent = new Intent(activity, MyAccount.class);
        activity.startActivity(intent);
        AppUtils.alertDialog.dismiss();
    }
}
