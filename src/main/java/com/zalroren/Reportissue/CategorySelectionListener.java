/*
 * Keeps report_issue.selectedCategory in step with the category spinner, and shows the free-text
 * field otherCategoryEditText only while "Others" is chosen.
 */
package com.zalroren.Reportissue;

import android.view.View;
import android.widget.AdapterView;

class CategorySelectionListener implements AdapterView.OnItemSelectedListener {
    final report_issue activity;

    CategorySelectionListener(report_issue activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            activity.selectedCategory = (String) parent.getItemAtPosition(position);
            // "Select" is the placeholder that LookupCallback adds first; it maps to "" and hides
            // the free-text field.
            if (activity.selectedCategory.equals("Select")) {
                activity.selectedCategory = "";
                activity.otherCategoryEditText.setVisibility(View.GONE);
            } else {
                // Unlike agencies, the label itself is stored: "Others" stays "Others" while its
                // text field is shown, and every other label hides the field.
                if (activity.selectedCategory.equals("Others")) {
                    activity.otherCategoryEditText.setVisibility(View.VISIBLE);
                } else {
                    activity.otherCategoryEditText.setVisibility(View.GONE);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
