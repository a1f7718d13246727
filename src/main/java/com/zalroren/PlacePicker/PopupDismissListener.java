/*
 * Closes the shared confirmation popup held in PlacePickerActivity.popupWindow and leaves the
 * picker open, so another point can be chosen.
 */
package com.zalroren.PlacePicker;

import android.view.View;

final class PopupDismissListener implements View.OnClickListener {
    PopupDismissListener()
    {
    }

    @Override
    public void onClick(View v) {
        PlacePickerActivity.popupWindow.dismiss();
    }
}
