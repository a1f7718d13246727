/*
 * Receives the report URL for PdfDownloadFragment. It expects a JSON body with a string "url"
 * field and passes it to loadPdf, leaving the loading dialog open for the web client to close. A
 * missing body or field, or a network failure, closes the dialog and shows a toast.
 */
package com.zalroren;

import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonObject;

class PdfUrlCallback
        implements retrofit2.Callback<JsonObject> {
    final PdfDownloadFragment fragment;

    PdfUrlCallback(PdfDownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(retrofit2.Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
        try {
            String url = response.body().get("url").getAsString();
            this.fragment.loadPdf(url);
        } catch (Exception e) {
            this.fragment.loadingDialog.dismiss();
            Toast.makeText(this.fragment.context, "Something went wrong", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
        try {
            this.fragment.loadingDialog.dismiss();
            Toast.makeText(this.fragment.context, "Something went wrong", Toast.LENGTH_SHORT).show();
            // Logs only the throwable's cause, which prints as "null" when none was set.
            Log.e("failuer", String.valueOf(t.getCause()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
