package com.zalroren;

import android.view.View;

import com.zalroren.prefs.AppUtils;
import com.zalroren.prefs.PrefKeys;

/**
 * Opens the public login form on My Account and hides the official one. The choice is saved under
 * publicClicked, which MyAccount reads when it is created.
 */
class PublicLoginClickListener implements View.OnClickListener {
    final MyAccount account;

    PublicLoginClickListener(MyAccount account) {
        this.account = account;
    }

    @Override
    public void onClick(View v) {
        // "1" marks the public form; this saved value, not the visibility set below, decides the
        // form shown when MyAccount is created again.
        AppUtils.saveString(account.getApplicationContext(), PrefKeys.publicClicked, "1");
        account.publicLoginLayout.setVisibility(View.VISIBLE);
        account.officialLoginLayout.setVisibility(View.GONE);
    }
}
