package com.zalroren.Aqidispersion;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import c.c.a.i_2;

import com.zalroren.Commons.AppUtils;
import com.zalroren.Commons.SharedState;

import f.U;

import h.d_2;
import h.u;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Receives the dispersion image body, decodes it and displays it in the activity's dispersionView.
 */
class ImageCallback implements d_2<U> {
  final Aqidispersion activity;

  ImageCallback(Aqidispersion activity) {
    this.activity = activity;
  }

  @Override
  public void a(h.b_2<U> call, u<U> response) {
    try {
      AppUtils.dismissProgressDialog();
      U body = response.a();
      InputStream inputStream = body.o();
      // decodeStream returns null for undecodable data, making compress below throw; the catch
      // then leaves the view empty.
      Aqidispersion.dispersionBitmap = BitmapFactory.decodeStream(inputStream);
      SharedState.bitmap = Aqidispersion.dispersionBitmap;
      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      // The bitmap is re-encoded as PNG so the image loader can take it as a byte array; quality
      // 100 has no effect for lossless PNG.
      SharedState.bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
      byte[] byteArray = stream.toByteArray();
      c.c.a.d_2 request = i_2.a(activity).a(byteArray);
      request.a(500);
      request.c();
      request.a_8(c.c.a.d.b.b_2.NONE);
      request.a_12(true);
      request.a(activity.dispersionView);

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void a(h.b_2<U> call, Throwable t) {
    try {
      AppUtils.dismissProgressDialog();
      // Only the cause is logged; it may be null when the failure has no underlying cause.
      Log.e("failuer", String.valueOf(t.getCause()));

    } catch (Exception e) {
      e.printStackTrace();
    }

  }
}
