/*
 * Checks the actionentry form before calling updateComplaint, with required fields depending on
 * the chosen action type. If a check fails, it shows a toast and sends nothing.
 */
package com.zalroren.Cac_Complaints;

import android.view.View;
import android.widget.Toast;

class SubmitValidationListener implements View.OnClickListener {
    final actionentry owner;

    SubmitValidationListener(actionentry owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // A Challan action needs a challan number, an amount, a name and an uploaded file that
        // exists on disk. An Others action needs only its description. Every other type goes
        // straight to updateComplaint.
        if (owner.actionSpinner.getSelectedItem().toString().contains("Challan")) {
            if (owner.challanNumberInput.getText().toString().equals("") ||
                    owner.amountInput.getText().toString().equals("") ||
                    owner.uploadedFile == null ||
                    !owner.uploadedFile.exists() ||
                    owner.nameInput.getText().toString().equals("")) {
                Toast.makeText(owner.getApplicationContext(), "Please add Challan Details along with an image", Toast.LENGTH_LONG).show();
                return;
            }
        } else if (owner.actionSpinner.getSelectedItem().toString().contains("Others") && owner.specifyInput.getText().toString().equals("")) {
            Toast.makeText(owner.getApplicationContext(), "Please enter description", Toast.LENGTH_LONG).show();
            return;
        }
        owner.updateComplaint();
    }
}
