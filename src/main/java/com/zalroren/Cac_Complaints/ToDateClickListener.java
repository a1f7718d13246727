/*
 * Opens a date picker set to the day in the shared calendar and sends the chosen date to the
 * supplied listener.
 */
package com.zalroren.Cac_Complaints;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

class ToDateClickListener implements View.OnClickListener {
    private final ScoreCard scoreCard;
    private final DatePickerDialog.OnDateSetListener dateListener;

    ToDateClickListener(ScoreCard scoreCard, DatePickerDialog.OnDateSetListener dateListener) {
        this.scoreCard = scoreCard;
        this.dateListener = dateListener;
    }

    @Override
    public void onClick(View v) {
        // Zero-based Calendar.MONTH matches DatePickerDialog's month argument.
        new DatePickerDialog(scoreCard, dateListener, scoreCard.calendar.get(Calendar.YEAR),
                scoreCard.calendar.get(Calendar.MONTH), scoreCard.calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
