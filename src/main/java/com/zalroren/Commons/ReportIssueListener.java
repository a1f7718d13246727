/*
 * Handles the create-account dialog's negative button. It replaces the current screen with
 * report_issue and closes the shared alert.
 */
package com.zalroren.Commons;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zalroren.Reportissue.report_issue;

final class ReportIssueListener implements View.OnClickListener {
    private final Activity activity;

    ReportIssueListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        Intent intent = new Intent(activity, report_issue.class);
        activity.startActivity(intent);
        AppUtils.alertDialog.dismiss();
    }
}
