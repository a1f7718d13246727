package com.zalroren;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.zalroren.map.StationsActivity;

/**
 * Shows PdfDownloadFragment in the hosting activity's fragment container, as its PDF tab does.
 */
class NavigateClickListener implements View.OnClickListener {
    final AqiFragment fragment;

    NavigateClickListener(AqiFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        StationsActivity.replaceFragment(new PdfDownloadFragment(), false, (FragmentActivity) fragment.context, R.id.flContainer);
    }
}
