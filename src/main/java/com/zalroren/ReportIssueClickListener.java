/*
 * Opens the report_issue screen when the attached view is clicked. The fragment's context builds
 * the intent and the fragment starts it.
 */
package com.zalroren;

import android.content.Intent;
import android.view.View;

import com.zalroren.Reportissue.report_issue;

class ReportIssueClickListener implements View.OnClickListener {
    final AqiFragment fragment;

    ReportIssueClickListener(AqiFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.context, report_issue.class);
        fragment.startActivity(intent);
    }
}
