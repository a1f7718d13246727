package com.zalroren.Cac_Complaints;

import android.view.View;
import android.widget.Toast;

/**
 * Handles the report button on the score card screen. A report opens only after a title has been
 * chosen; otherwise the user is told to pick one.
 */
class ReportClickListener implements View.OnClickListener {
    private final ScoreCard scoreCard;

    ReportClickListener(ScoreCard scoreCard) {
        this.scoreCard = scoreCard;
    }

    @Override
    public void onClick(View v) {
        // An empty reportUrl means no report is selected yet. A null reportUrl would throw here, so
        // reportUrl must never be null.
        if(!scoreCard.reportUrl.equalsIgnoreCase("")) {
            scoreCard.showEmailPopup(scoreCard.reportUrl);
        } else {
            Toast.makeText(scoreCard.getApplicationContext(), "Please select the report first", Toast.LENGTH_SHORT).show();
        }
    }
}
