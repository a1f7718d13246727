/*
 * Opens the confirmation popup for its picker activity when the submit button is tapped; every tap
 * builds a new popup through showConfirmPopup.
 */
package com.zalroren.PlacePicker;

import android.view.View;

class PopupOpenListener implements View.OnClickListener {
    final PlacePickerActivity activity;

    PopupOpenListener(PlacePickerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PlacePickerActivity.showConfirmPopup(activity);

    }
}
