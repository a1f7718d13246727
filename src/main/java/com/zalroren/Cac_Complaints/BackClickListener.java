/*
 * Sends a click on the bound view to the owning actionentry screen's onBackPressed, the same
 * handling the back key gets.
 */
package com.zalroren.Cac_Complaints;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final actionentry owner;

    BackClickListener(actionentry owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.onBackPressed();
    }
}
