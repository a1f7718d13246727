/*
 * WebViewClient for the PDF viewer page. onPageStarted records that loading began. onPageFinished
 * then either injects the toolbar-removing script and closes the fragment's loading dialog, or, if
 * no start was seen, loads the viewer again. HTTP errors just close the dialog. SSL errors close
 * it and show a popup whose buttons are wired to SslProceedListener and SslCancelListener with the
 * pending handler.
 */
package com.zalroren;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.http.SslError;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

class PdfWebViewClient
        extends WebViewClient
{
    final PdfDownloadFragment fragment;
    final String url;
    /**
     * Starts false for each instance, and because loadPdf creates a new client every time, each
     * retry also begins with it false.
     */
    boolean pageLoading = false;

    PdfWebViewClient(PdfDownloadFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Strip the viewer toolbar once a page has started loading, otherwise retry the viewer
        if (this.pageLoading) {
            // Loading a javascript: URL runs the script inside the current page instead of
            // navigating away.
            this.fragment.webView.loadUrl(this.fragment.hideToolbarScript);
            this.fragment.loadingDialog.dismiss();
        } else {
            // Retry loop: loadPdf reloads the viewer and installs a new client, and this repeats
            // until a page start is seen.
            this.fragment.loadPdf(this.url);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        this.pageLoading = true;
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        this.fragment.loadingDialog.dismiss();
    }

    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
        this.fragment.loadingDialog.dismiss();


        Object systemService = this.fragment.context.getSystemService("window");
        LinearLayout viewGroup = (LinearLayout) this.fragment.getActivity().findViewById(R.id.popupuser);
        LayoutInflater inflater = (LayoutInflater) this.fragment.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates the popup layout and attaches it to the activity's popupuser layout when one is
        // found.
        View container = inflater.inflate(R.layout.ssl_pop , viewGroup);

        final PopupWindow popup = new PopupWindow( this.fragment.context);
        popup.setContentView(container);
        popup.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(1);
        popup.setWidth(1);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.showAtLocation(container, Gravity.CENTER_VERTICAL, 10, 10);

        Button proceed = (Button) container.findViewById(R.id.view);
        Button cancel = (Button) container.findViewById(R.id.close);

        proceed.setOnClickListener(new SslProceedListener(PdfWebViewClient.this, popup, handler));

        cancel.setOnClickListener(new SslCancelListener(PdfWebViewClient.this, popup, handler));

    }
}
