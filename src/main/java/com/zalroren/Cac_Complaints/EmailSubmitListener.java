package com.zalroren.Cac_Complaints;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

/**
 * Submit button of the email popup. It stores the entered text in the screen's emails field
 * and sends it with the given report URL.
 */
class EmailSubmitListener implements View.OnClickListener {
    private final ScoreCard scoreCard;
    private final android.widget.EditText emailField;
    private final String reportUrl;
    private final PopupWindow popupWindow;

    EmailSubmitListener(ScoreCard scoreCard, EditText emailField, String reportUrl, PopupWindow popupWindow) {
        this.scoreCard = scoreCard;
        this.emailField = emailField;
        this.reportUrl = reportUrl;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        // The entered address is kept on the screen even when it is empty, which overwrites any
        // earlier value.
        scoreCard.emails = emailField.getText().toString();
        // Only emptiness is checked here; the format of the address is not validated.
        if (!scoreCard.emails.equalsIgnoreCase("")) {
            scoreCard.sendEmail(scoreCard.emails, reportUrl, popupWindow);
        } else {
            Toast.makeText(scoreCard.getApplicationContext(), "Please Enter valid emails", Toast.LENGTH_SHORT).show();
        }
    }
}
