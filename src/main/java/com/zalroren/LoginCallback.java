package com.zalroren;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import c.e.c.z;

import com.zalroren.api.UserProfile;
import com.zalroren.prefs.AppDataStore;
import com.zalroren.prefs.AppUtils;
import com.zalroren.prefs.PrefKeys;
import com.zalroren.trackcomplaints.TrackComplaints;

class LoginCallback
        implements h.d_2<UserProfile> {
    final MyAccount account;

    LoginCallback(MyAccount account) {
        this.account = account;
    }

    @Override
    public void a(h.b_2<UserProfile> call, h.u<UserProfile> response) {
        try {
            String status = response.a().getStatus();
            if (status.equalsIgnoreCase("success")) {
                z json = new c.e.c.r().a().a(response.a()).d();
                AppUtils.saveJson(this.account.getApplicationContext(), json, AppDataStore.USER_PROFILE);

                SharedPreferences.Editor editor = this.account.prefs.edit();

                editor.putString("useremail", "");
                editor.putString("username", MyAccount.cacNameField.getText().toString());
                editor.putString("user_ide", MyAccount.cacNameField.getText().toString());
                editor.putString("mobile_number", "cac_user");
                editor.putString("userpass", MyAccount.cacPasswordField.getText().toString());
                editor.putString("division", response.a().getDivision());
                editor.putString("emailid", response.a().getEmailId());
                editor.putString("name", response.a().getName());
                editor.putString("phone", response.a().getPhone());
                editor.putString("constituency", response.a().getConstituency());
                editor.putString("constituency_number", response.a().getConstituencyNumber());
                editor.putString("user_type", response.a().getUserType());
                editor.apply();

                Log.e("userid_public", "2:" + MyAccount.cacNameField.getText().toString());
                AppUtils.saveString(this.account.getApplicationContext(), PrefKeys.LOGIN_TYPE, PrefKeys.LOGIN_TYPE_CAC);
                AppUtils.saveString(this.account.getApplicationContext(), PrefKeys.USER_ID, response.a().getUserId());

                MyAccount.cacCancelButton.setVisibility(View.VISIBLE);
                MyAccount.cacLoginButton.setVisibility(View.GONE);

                Toast.makeText(this.account.getApplicationContext(), "Logged in Successfully", Toast.LENGTH_LONG).show();

                this.account.startActivity(new Intent(this.account, TrackComplaints.class));
                AppUtils.dismissProgress();
                this.account.finish();


            } else if (status.equalsIgnoreCase("failed")) {
                Toast.makeText(this.account.getApplicationContext(), "Login failed", Toast.LENGTH_LONG).show();
            }

            AppUtils.dismissProgress();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this.account.getApplicationContext(), "Error Please try again", Toast.LENGTH_LONG).show();

            AppUtils.dismissProgress();
        }
    }

    @Override
    public void a(h.b_2<UserProfile> call, Throwable t) {
        AppUtils.dismissProgress();
        Toast.makeText(this.account.getApplicationContext(), "Could not connect.", Toast.LENGTH_LONG).show();
    }
}
