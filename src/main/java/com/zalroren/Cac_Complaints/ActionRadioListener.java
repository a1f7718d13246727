/*
 * Keeps the owning actionentry screen's reportMode flag in step with a radio group: true while any
 * button is checked, false once the selection is cleared.
 */
package com.zalroren.Cac_Complaints;

import android.widget.RadioGroup;

class ActionRadioListener implements RadioGroup.OnCheckedChangeListener {
    final actionentry owner;

    ActionRadioListener(actionentry owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checked) {
        owner.reportMode = group.getCheckedRadioButtonId() != -1;
    }
}
