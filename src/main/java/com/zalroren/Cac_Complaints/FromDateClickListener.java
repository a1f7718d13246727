/*
 * Opens a date picker preset to the day held in the screen's shared calendar and hands the picked
 * date to the listener it was built with.
 */
package com.zalroren.Cac_Complaints;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

class FromDateClickListener implements View.OnClickListener {
    private final ScoreCard scoreCard;
    private final DatePickerDialog.OnDateSetListener dateListener;

    FromDateClickListener(ScoreCard scoreCard, DatePickerDialog.OnDateSetListener dateListener) {
        this.scoreCard = scoreCard;
        this.dateListener = dateListener;
    }

    @Override
    public void onClick(View v) {
        // Calendar.MONTH is zero-based, as DatePickerDialog expects, so the month passes through
        // unchanged.
        new DatePickerDialog(scoreCard, dateListener, scoreCard.calendar.get(Calendar.YEAR),
                scoreCard.calendar.get(Calendar.MONTH), scoreCard.calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
