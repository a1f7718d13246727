package com.zalroren.Cac_Complaints;

import android.view.View;
import android.widget.Toast;

/**
 * Handles the report action on the score card screen and behaves exactly like ReportClickListener:
 * it opens the selected report or asks the user to choose one.
 */
class ReportActionListener implements View.OnClickListener {
    private final ScoreCard scoreCard;

    ReportActionListener(ScoreCard scoreCard) {
        this.scoreCard = scoreCard;
    }

    @Override
    public void onClick(View v) {
        // An empty reportUrl means nothing is selected. reportUrl must be non-null when this runs.
        if(!scoreCard.reportUrl.equalsIgnoreCase("")) {
            scoreCard.showEmailPopup(scoreCard.reportUrl);
        } else {
            Toast.makeText(scoreCard.getApplicationContext(), "Please select the report first", Toast.LENGTH_SHORT).show();
        }
    }
}
