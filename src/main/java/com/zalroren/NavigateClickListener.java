package com.zalroren;

import android.content.Intent;
import android.view.View;

/**
 * Starts PdfDownloadFragment through an Intent. This needs it to be a declared Activity.
 */
class NavigateClickListener implements View.OnClickListener {
    final AqiFragment fragment;

    NavigateClickListener(AqiFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.context, PdfDownloadFragment.class);
        fragment.startActivity(intent);
    }
}
