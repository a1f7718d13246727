/*
 * Dialog button handler that closes the dialog whose button was pressed, whatever button index
 * arrives in which.
 */
package com.zalroren.Reportissue;

import android.content.DialogInterface;

// Dismisses the dialog when clicked.
class DismissDialogListener implements DialogInterface.OnClickListener {
    final report_issue report;

    DismissDialogListener(report_issue report) {
        this.report = report;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
