/*
 * Handles page loads in the screen's web view. When a load finishes, it runs a script that hides
 * the first element carrying a fixed set of class names, then closes the progress dialog. HTTP and
 * SSL errors also close the dialog and show a short toast. Tapped links load in the same web view.
 */
package com.zalroren.Cac_Complaints;

import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class ScoreCardWebViewClient extends WebViewClient {
    private final ScoreCard scoreCard;

    ScoreCardWebViewClient(ScoreCard scoreCard) {
        this.scoreCard = scoreCard;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Log.e("scorecard---", " onPageFinished");
        // getElementsByClassName with space-separated names matches only elements that carry all
        // of them. If none exists, [0] is undefined and the script fails inside the page.
        scoreCard.webView.loadUrl("javascript:(function() { " +
                "document.getElementsByClassName('ndfHFb-c4YZDc-GSQQnc-LgbsSe ndfHFb-c4YZDc-to915-LgbsSe VIpgJd-TzA9Ye-eEGnhe ndfHFb-c4YZDc-LgbsSe')[0].style.display='none'; })()");
        scoreCard.progressDialog.dismiss();
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        Log.e("scorecard---", " onReceivedHttpError");
        scoreCard.progressDialog.dismiss();
        Toast.makeText(scoreCard.getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        Log.e("scorecard---", " onReceivedSslError");
        scoreCard.progressDialog.dismiss();
        Toast.makeText(scoreCard.getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true marks the URL as handled here, so navigation stays in this view.
        view.loadUrl(url);
        return true;
    }
}
