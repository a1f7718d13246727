/*
 * Inflates the complaints layout and exposes its open and closed counter views through static
 * fields, which are reassigned on every onCreateView.
 */
package com.zalroren.Cac_Complaints;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalroren.R;

public class ComplaintFragment extends androidx.fragment.app.Fragment implements View.OnClickListener {
    /**
     * Static, so all instances share one pair of views and they always point at the layout
     * inflated most recently; both stay null until the first onCreateView.
     */
    public static TextView openCountView;
    public static TextView closedCountView;

    /**
     * The open and closed counters of the complaints layout are the two TextViews the adapter
     * writes to.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_complaints_cat, container, false);
        openCountView = view.findViewById(R.id.opencomplaints);
        closedCountView = view.findViewById(R.id.closedcomplaints);
        return view;
    }

    @Override
    public void onClick(View view) {

    }
}
