/*
 * Handles the reply to the image request from View_images and dismisses the progress dialog in
 * both outcomes. On a "success" status it replaces the activity's shared image list with the
 * received items and tells the activity's adapter to redraw; any other status shows a "no image"
 * toast.
 */
package com.zalroren.View_images;

import android.widget.Toast;

import com.zalroren.prefs.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ImageLoadCallback implements Callback<ImageListResponse> {

    final View_images activity;

    ImageLoadCallback(View_images activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ImageListResponse> call, Response<ImageListResponse> response) {

        AppUtils.dismissProgress();
        try {
            // The status match ignores case. A null body, status or list throws here or in addAll
            // and is caught below, which shows a retry message.
            if(response.body().getStatus().equalsIgnoreCase("success")) {
                // Clearing before addAll replaces the images instead of appending, so a repeated
                // load does not duplicate them.
                activity.images.clear();
                activity.images.addAll(response.body().getImages());
                activity.adapter.notifyDataSetChanged();
            }
            else
            {
                Toast.makeText(activity.getApplicationContext(),"No image found",Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity.getApplicationContext(),"Error Please try again",Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onFailure(Call<ImageListResponse> call, Throwable t) {

        // Reached when the call cannot complete, such as on a network error, instead of
        // onResponse.
        Toast.makeText(activity.getApplicationContext(),"Please Check your connection",Toast.LENGTH_LONG).show();
        AppUtils.dismissProgress();
    }

}
