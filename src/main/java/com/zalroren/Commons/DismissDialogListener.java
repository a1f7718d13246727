/*
 * Closes whatever dialog AppUtils.alertDialog currently holds.
 */
package com.zalroren.Commons;

import android.view.View;

final class DismissDialogListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        AppUtils.alertDialog.dismiss();
    }
}
