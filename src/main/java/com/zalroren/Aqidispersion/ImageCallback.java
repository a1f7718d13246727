/*
 * Handles the dispersion image response. It dismisses the progress dialog, decodes the body into a
 * bitmap and stores it in both Aqidispersion.dispersionBitmap and SharedState.bitmap. It then
 * re-encodes the bitmap as PNG bytes and shows them in the activity's dispersionView through
 * Glide. Any exception in these steps is printed and swallowed, so the view keeps its previous
 * content; examples are a null body from an unsuccessful response, or an undecodable image that
 * leaves the bitmap null.
 */
package com.zalroren.Aqidispersion;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.bumptech.glide.Glide;

import com.zalroren.Commons.AppUtils;
import com.zalroren.Commons.SharedState;

import okhttp3.ResponseBody;

import retrofit2.Callback;
import retrofit2.Response;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

class ImageCallback implements Callback<ResponseBody> {
  final Aqidispersion activity;

  ImageCallback(Aqidispersion activity) {
    this.activity = activity;
  }

  @Override
  public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
    try {
      AppUtils.dismissProgressDialog();
      ResponseBody body = response.body();
      InputStream inputStream = body.byteStream();
      Aqidispersion.dispersionBitmap = BitmapFactory.decodeStream(inputStream);
      SharedState.bitmap = Aqidispersion.dispersionBitmap;
      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      SharedState.bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
      byte[] byteArray = stream.toByteArray();
      com.bumptech.glide.DrawableTypeRequest request = Glide.with(activity).load(byteArray);
      request.crossFade(500);
      request.centerCrop();
      // Both caches are skipped, so every response is drawn from its own bytes.
      request.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);
      request.skipMemoryCache(true);
      request.into(activity.dispersionView);

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
    try {
      AppUtils.dismissProgressDialog();
      Log.e("failuer", String.valueOf(t.getCause()));

    } catch (Exception e) {
      e.printStackTrace();
    }

  }
}
