package com.zalroren;

import android.util.Log;
import android.widget.Toast;

import c.e.c.z;

class PdfUrlCallback
        implements h.d_2<z> {
    final PdfDownloadFragment fragment;

    PdfUrlCallback(PdfDownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(h.b_2<z> call, h.u<z> response) {
        try {
            String url = response.a().a("url").f();
            this.fragment.loadPdf(url);
        } catch (Exception e) {
            this.fragment.loadingDialog.dismiss();
            Toast.makeText(this.fragment.context, "Something went wrong", 0).show();
            e.printStackTrace();
        }
    }

    @Override
    public void a(h.b_2<z> call, Throwable t) {
        try {
            this.fragment.loadingDialog.dismiss();
            Toast.makeText(this.fragment.context, "Something went wrong", 0).show();
            Log.e("failuer", String.valueOf(t.getCause()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
