/*
 * Handles the reply to a ScoreCard share request. It dismisses the progress dialog and the share
 * popup, then shows the server's message when "status" is "success" and a fixed failure text
 * otherwise. A missing body or field, or a failed call, shows a sharing error toast instead.
 */
package com.zalroren.Cac_Complaints;

import android.widget.PopupWindow;
import android.widget.Toast;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ShareResultCallback implements Callback<JsonObject>
{
    final ScoreCard scoreCard;
    final PopupWindow popup;

    ShareResultCallback(ScoreCard scoreCard, PopupWindow popup)
    {
        this.scoreCard = scoreCard;
        this.popup = popup;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
    {
        try
        {
            scoreCard.progressDialog.dismiss();
            popup.dismiss();
            JsonObject responseObject = response.body();
            // This default text is shown for any status other than success, which is compared
            // ignoring case; the "message" field is read only on success.
            String message = "Sending emails failed";
            if (responseObject.get("status").getAsString().equalsIgnoreCase("success"))
            {
                message = responseObject.get("message").getAsString();
            }
            Toast.makeText(scoreCard.getApplicationContext(), message, Toast.LENGTH_SHORT).show();

        } catch (Exception e)
        {
            scoreCard.progressDialog.dismiss();
            Toast.makeText(scoreCard.getApplicationContext(), "Something went wrong while sharing the score card", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t)
    {
        try
        {
            // Only the progress dialog is closed on a failed call; the popup stays open.
            scoreCard.progressDialog.dismiss();
            Toast.makeText(scoreCard.getApplicationContext(), "Something went wrong while sharing the score card", Toast.LENGTH_SHORT).show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }
}
