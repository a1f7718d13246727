/*
 * Shows or hides the actionentry screen's extra inputs to match the action type picked in its
 * spinner.
 */
package com.zalroren.Cac_Complaints;

import android.view.View;
import android.widget.AdapterView;

class ActionTypeSelectListener implements AdapterView.OnItemSelectedListener {
    final actionentry owner;

    ActionTypeSelectListener(actionentry owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Any choice other than the "Add Action" prompt sets initialized; nothing here resets it,
        // so once true it stays true.
        if (!parent.getSelectedItem().toString().equalsIgnoreCase("Add Action")) {
            owner.initialized = true;
        }
        // Matching is by substring, and Challan is tested first: a "Challan" item shows the
        // challan section, an "Others" item shows the specify input and returns early, and any
        // other item hides both.
        if (parent.getSelectedItem().toString().contains("Challan")) {
            owner.challanSection.setVisibility(View.VISIBLE);
        } else {
            if (parent.getSelectedItem().toString().contains("Others")) {
                owner.challanSection.setVisibility(View.GONE);
                owner.specifyInput.setVisibility(View.VISIBLE);
                return;
            }
            owner.challanSection.setVisibility(View.GONE);
        }
        owner.specifyInput.setVisibility(View.GONE);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
