package com.zalroren.Cac_Complaints;

import android.view.View;
import android.widget.TextView;

/**
 * The static TextViews are shared by every instance, and clicks are ignored.
 */
public class ComplaintFragment extends androidx.fragment.app.i implements View.OnClickListener {
    public static TextView titleView;
    public static TextView valueView;

    @Override
    public void onClick(View view) {

    }
}
