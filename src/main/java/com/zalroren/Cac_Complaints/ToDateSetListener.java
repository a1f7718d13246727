/*
 * Stores a picked end date in the shared calendar, passes toText to formatDate, then reloads the
 * scores.
 */
package com.zalroren.Cac_Complaints;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class ToDateSetListener implements DatePickerDialog.OnDateSetListener {
    private final ScoreCard scoreCard;

    ToDateSetListener(ScoreCard scoreCard) {
        this.scoreCard = scoreCard;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        scoreCard.calendar.set(Calendar.YEAR, year);
        scoreCard.calendar.set(Calendar.MONTH, monthOfYear);
        scoreCard.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        scoreCard.formatDate(scoreCard.toText);
        // Only picking an end date triggers loadScores, and it runs after the calendar and field
        // update.
        scoreCard.loadScores();
    }
}
