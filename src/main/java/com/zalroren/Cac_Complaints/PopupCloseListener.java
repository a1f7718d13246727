/*
 * Dismisses the PopupWindow passed to its constructor whenever the view it is attached to is
 * clicked.
 */
package com.zalroren.Cac_Complaints;

import android.view.View;
import android.widget.PopupWindow;

class PopupCloseListener implements View.OnClickListener
{
    final ScoreCard scoreCard;
    final PopupWindow popup;

    PopupCloseListener(ScoreCard scoreCard, PopupWindow popup)
    {
        this.scoreCard = scoreCard;
        this.popup = popup;
    }

    @Override
    public void onClick(View view)
    {
        popup.dismiss();
    }
}
