/*
 * Writes a picked date into the screen's shared calendar, then passes fromText to formatDate.
 */
package com.zalroren.Cac_Complaints;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class FromDateSetListener implements DatePickerDialog.OnDateSetListener {
    private final ScoreCard scoreCard;

    FromDateSetListener(ScoreCard scoreCard) {
        this.scoreCard = scoreCard;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // The to-date listener writes the same calendar object, so each picker opens on whichever
        // date was chosen last.
        scoreCard.calendar.set(Calendar.YEAR, year);
        scoreCard.calendar.set(Calendar.MONTH, monthOfYear);
        scoreCard.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        scoreCard.formatDate(scoreCard.fromText);
    }
}
