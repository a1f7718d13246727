/*
 * Retrofit callback for an official login started from MyAccount. A success status caches the
 * whole profile as a JSON file and copies its fields into the account's shared preferences and
 * AppUtils keys. It then swaps the login and cancel buttons, opens TrackComplaints and finishes
 * MyAccount. A failed status only shows a toast, and the progress dialog is dismissed on the
 * success, failure and error paths.
 */
package com.zalroren;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.JsonObject;

import com.zalroren.api.UserProfile;
import com.zalroren.prefs.AppDataStore;
import com.zalroren.prefs.AppUtils;
import com.zalroren.prefs.PrefKeys;
import com.zalroren.trackcomplaints.TrackComplaints;

class LoginCallback
        implements retrofit2.Callback<UserProfile> {
    final MyAccount account;

    LoginCallback(MyAccount account) {
        this.account = account;
    }

    @Override
    public void onResponse(retrofit2.Call<UserProfile> call, retrofit2.Response<UserProfile> response) {
        try {
            // A null body or null status throws here and lands in the catch below, which shows a
            // generic error toast.
            String status = response.body().getStatus();
            if (status.equalsIgnoreCase("success")) {
                // Serialises the response object back into a JSON tree with default Gson settings
                // so saveJsonToFile can store it.
                JsonObject json = new com.google.gson.GsonBuilder().create().toJsonTree(response.body()).getAsJsonObject();
                AppUtils.saveJsonToFile(this.account.getApplicationContext(), json, AppDataStore.cacLoginDataFile);

                SharedPreferences.Editor editor = this.account.prefs.edit();

                // Both username and user_ide come from the text in MyAccount's static name field,
                // not from the response; the email is blanked and mobile_number gets a fixed
                // marker.
                editor.putString("useremail", "");
                editor.putString("username", MyAccount.cacNameField.getText().toString());
                editor.putString("user_ide", MyAccount.cacNameField.getText().toString());
                editor.putString("mobile_number", "cac_user");
                editor.putString("division", response.body().getDivision());
                editor.putString("emailid", response.body().getEmailId());
                editor.putString("name", response.body().getName());
                editor.putString("phone", response.body().getPhone());
                editor.putString("constituency", response.body().getConstituency());
                editor.putString("constituency_number", response.body().getConstituencyNumber());
                editor.putString("user_type", response.body().getUserType());
                // apply writes to disk asynchronously, but reads from the same preferences object
                // already see the new values.
                editor.apply();

                Log.e("userid_public", "2:" + MyAccount.cacNameField.getText().toString());
                AppUtils.saveString(this.account.getApplicationContext(), PrefKeys.loginType, PrefKeys.officialType);
                AppUtils.saveString(this.account.getApplicationContext(), PrefKeys.USER_ID, response.body().getUserId());

                MyAccount.cacCancelButton.setVisibility(View.VISIBLE);
                MyAccount.cacLoginButton.setVisibility(View.GONE);

                Toast.makeText(this.account.getApplicationContext(), "Logged in Successfully", Toast.LENGTH_LONG).show();

                // The next screen starts before finish, so MyAccount leaves the back stack as
                // TrackComplaints opens.
                this.account.startActivity(new Intent(this.account, TrackComplaints.class));
                AppUtils.dismissProgress();
                this.account.finish();


            } else if (status.equalsIgnoreCase("failed")) {
                Toast.makeText(this.account.getApplicationContext(), "Login failed", Toast.LENGTH_LONG).show();
            }

            // Reached for every status, including success, where the dialog was already dismissed
            // above; a status other than success or failed shows no message.
            AppUtils.dismissProgress();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this.account.getApplicationContext(), "Error Please try again", Toast.LENGTH_LONG).show();

            AppUtils.dismissProgress();
        }
    }

    @Override
    public void onFailure(retrofit2.Call<UserProfile> call, Throwable t) {
        AppUtils.dismissProgress();
        Toast.makeText(this.account.getApplicationContext(), "Could not connect.", Toast.LENGTH_LONG).show();
    }
}
