/*
 * Handles the server's reply to an account submission from the MyAccount screen. onResponse reads
 * the reply's message and takes the user ID from where that message puts it. It then stores the
 * submitted profile, marks the app as logged in, and either shows a notice or moves on to the next
 * screen. onFailure only reports the connection error, and both methods close the progress dialog.
 */
package com.zalroren;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.JsonObject;

import com.zalroren.map.StationsActivity;
import com.zalroren.prefs.AppUtils;
import com.zalroren.prefs.PrefKeys;
import com.zalroren.trackcomplaints.TrackComplaints;

class AccountLoginCallback implements retrofit2.Callback<JsonObject> {
    final MyAccount context;

    AccountLoginCallback(MyAccount context) {
        this.context = context;
    }

    @Override
    public void onResponse(retrofit2.Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
        // The dialog is closed before parsing, so it goes away whatever the reply holds; the catch
        // block closes it again on the error path.
        com.zalroren.Commons.AppUtils.dismissProgressDialog();
        String result, userId = "";
        try {

            Log.e("resp", String.valueOf(response));
            // A reply with no body, as on an HTTP error status, or with no message field throws
            // here and lands in the catch, which shows the generic error toast.
            result = response.body().get("message").getAsString();

            // The message decides where the ID lives: a new user's ID is at the top level, an
            // existing user's is inside user_details. Matching ignores case; any other message
            // leaves userId empty, the block below is skipped and nothing is saved.
            if (result.equalsIgnoreCase("user added successfully")) {
                userId = response.body().get("user_id").getAsString();
            } else if (result.equalsIgnoreCase("user already exist")) {
                userId = response.body().get("user_details").getAsJsonObject().get("user_id").getAsString();
            }

            Log.e("user", "\n" + userId);

            if (result.equalsIgnoreCase("user already exist") || (result.equalsIgnoreCase("user added successfully"))) {

                // The profile values come from MyAccount's own fields, not from the reply, so what
                // is stored is what the user submitted.
                SharedPreferences.Editor editor = context.prefs.edit();
                editor.putString("user_ide", userId);
                editor.putString("user_name", context.userName);
                editor.putString("mobile_number", context.mobileNumber);
                editor.putString("email_id", context.email);
                editor.apply();

                Log.e("userid_public", "1:" + userId);
                AppUtils.saveString(context.getApplicationContext(), PrefKeys.loginType, PrefKeys.loggedIn);

                // An existing profile keeps the user on this screen with an alert; only a newly
                // added user is sent onward.
                if (result.equalsIgnoreCase("user already exist")) {
                    com.zalroren.Commons.AppUtils.showAlertDialog(
                            context,
                            "Found matching profile with submitted details. If you want to change the details, you can goto Public Login and update the details.",
                            "OK1"
                    )
                    ;
                } else if (result.equalsIgnoreCase("user added successfully")) {
                    Toast.makeText(context, "" + result, Toast.LENGTH_SHORT).show();

                    // The second test's default never decides anything: when the source key is
                    // missing, the first test already matches its own default. So the track branch
                    // runs only for a stored value equal to track, ignoring case, and any other
                    // stored value navigates nowhere.
                    if (AppUtils.getString(context, PrefKeys.source, "public").equalsIgnoreCase("public")) {
                        context.finish();
                        context.startActivity(new Intent(context.context, StationsActivity.class));
                    } else if (AppUtils.getString(context, PrefKeys.source, "track").equalsIgnoreCase("track")) {

                        context.finish();
                        context.startActivity(new Intent(context.context, TrackComplaints.class));
                    }
                }

                // Runs for both accepted messages through static references on MyAccount, so those
                // views must be set before a reply arrives.
                MyAccount.cancelButton.setVisibility(View.VISIBLE);
                MyAccount.saveButton.setVisibility(View.GONE);
            }
        } // try block end

        catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(context.getApplicationContext(), "Error Please try again", Toast.LENGTH_LONG).show();
            com.zalroren.Commons.AppUtils.dismissProgressDialog();
        }
    }

    @Override
    public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
        try {
            // Only the cause is logged, which is null when the throwable was created without one.
            Log.e("failuer", String.valueOf(t.getCause()));
            Toast.makeText(context.getApplicationContext(), "Error could not connect", Toast.LENGTH_LONG).show();
            com.zalroren.Commons.AppUtils.dismissProgressDialog();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
