package com.zalroren;

import android.view.View;

import com.zalroren.prefs.AppUtils;
import com.zalroren.prefs.PrefKeys;

/**
 * Opens the official login form on My Account and hides the public one. The choice is saved under
 * publicClicked, which MyAccount reads when it is created.
 */
class OfficialLoginClickListener implements View.OnClickListener {
    final MyAccount account;

    OfficialLoginClickListener(MyAccount account) {
        this.account = account;
    }

    @Override
    public void onClick(View v) {
        // "0" marks the official form; this saved value, not the visibility set below, decides the
        // form shown when MyAccount is created again.
        AppUtils.saveString(account.getApplicationContext(), PrefKeys.publicClicked, "0");
        account.publicLoginLayout.setVisibility(View.GONE);
        account.officialLoginLayout.setVisibility(View.VISIBLE);
    }
}
