/*
 * Hands a click on the bound view to the owning actionentry screen's pickImage method.
 */
package com.zalroren.Cac_Complaints;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
    final actionentry owner;

    SubmitClickListener(actionentry owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.pickImage();
    }
}
