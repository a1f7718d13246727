/*
 * Handles the reply that carries a report address for ScoreCard. The "url" field is stored in
 * scoreCard.reportUrl and shown in scoreCard.webView through the Google Docs viewer. On any error
 * or failed call, reportUrl becomes an empty string, the progress dialog is dismissed and a toast
 * is shown.
 */
package com.zalroren.Cac_Complaints;

import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonObject;

import java.net.URLEncoder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ReportUrlCallback implements Callback<JsonObject>
{
    final ScoreCard scoreCard;

    ReportUrlCallback(ScoreCard scoreCard)
    {
        this.scoreCard = scoreCard;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
    {
        try
        {
            JsonObject jsonObject = response.body();
            // A missing body or "url" field throws; the catch clears reportUrl and dismisses
            // the progress dialog.
            scoreCard.reportUrl = jsonObject.get("url").getAsString();
            // The address is encoded after "url=", so its own query stays part of it.
            scoreCard.webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + URLEncoder.encode(scoreCard.reportUrl, "UTF-8"));
        }
        catch (Exception e)
        {
            scoreCard.progressDialog.dismiss();
            // Both failure paths reset reportUrl, so it never keeps an earlier report's address
            // after an error.
            scoreCard.reportUrl = "";
            Toast.makeText(scoreCard.getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t)
    {
        try
        {
            scoreCard.progressDialog.dismiss();
            scoreCard.reportUrl = "";
            Toast.makeText(scoreCard.getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
            // Only the throwable's cause is logged, and that cause can be null.
            Log.e("failuer", String.valueOf(t.getCause()));
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }
}
