/*
 * Click handler for the proceed button in the SSL error popup. It closes the popup and then calls
 * cancel on the SslErrorHandler, which makes the WebView abandon the load.
 */
package com.zalroren;

import android.view.View;
import android.webkit.SslErrorHandler;
import android.widget.PopupWindow;

class SslProceedListener
        implements View.OnClickListener {
    final PdfWebViewClient outerClient;
    final PopupWindow popup;
    final SslErrorHandler handler;

    SslProceedListener(PdfWebViewClient client, PopupWindow popup, SslErrorHandler handler) {
        this.outerClient = client;
        this.popup = popup;
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        this.popup.dismiss();
        this.handler.cancel();
    }
}
