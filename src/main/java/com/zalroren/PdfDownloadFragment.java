/*
 * Fragment that shows the current report PDF in a WebView. When the network is up, it shows a
 * loading dialog and asks the API for the report URL. PdfUrlCallback then calls loadPdf, which
 * opens the file through the Google Docs embedded viewer and installs a PdfWebViewClient that
 * strips the toolbar and closes the dialog. The loadingDialog, context and webView fields are read
 * directly by those helper classes.
 */
package com.zalroren;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import com.zalroren.api.ApiClientFactory;
import com.zalroren.prefs.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PdfDownloadFragment extends androidx.fragment.app.Fragment implements View.OnClickListener {


    ProgressDialog loadingDialog;
    Context context;
    View rootView;
    String date;
    WebView webView;
    /**
     * JavaScript URL that removes the first element whose role is toolbar from the viewer page;
     * PdfWebViewClient runs it after the page loads.
     */
    String hideToolbarScript ="javascript:(function() {document.querySelector('[role=\"toolbar\"]').remove();})()";

    public PdfDownloadFragment() {
    }
    /**
     * Each call installs a fresh PdfWebViewClient whose page-started flag begins false.
     */
    final void loadPdf(String url){

        webView.invalidate();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.loadUrl("https://docs.google.com/gview?embedded=true&url="+url);
        webView.setWebViewClient(new PdfWebViewClient(PdfDownloadFragment.this,url));
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.activity_pdf_download,container,false);


        Calendar calendar = Calendar.getInstance();

        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat sdfTime = new SimpleDateFormat("HHmm");

        calendar.add(Calendar.HOUR, 0);

        String currentTime = sdfTime.format(calendar.getTime());
        Log.e("time", currentTime);
        // HHmm gives a four-digit clock value, so 09:07 becomes "0907" and parses to 907, which
        // compares with 1605 as a time of day.
        int intCurrentTime = Integer.parseInt(currentTime);
        // Before 16:05 the report date is the previous day
        if(intCurrentTime >= 1605){
            calendar.add(Calendar.DATE, 0);

        }else{
            calendar.add(Calendar.DATE, -1);
        }
        date = sdfDate.format(calendar.getTime());



        webView = (WebView) rootView.findViewById(R.id.webView);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        if(AppUtils.isNetworkAvailable(context)){

            // Not dismissed in this class; PdfUrlCallback or PdfWebViewClient closes it.
            loadingDialog=ProgressDialog.show(context,"","Loading...");
            String baseUrl = "https://server.example/app/";

            ApiClientFactory.createApiServiceForUrl(getContext(), baseUrl).getReportUrl()
                    .enqueue(new PdfUrlCallback(PdfDownloadFragment.this));

        }else {
            Toast.makeText(context,"Network not available",Toast.LENGTH_SHORT).show();
        }

            return rootView;
    }

    @Override
    public void onClick(View v) {
        int clickedId = v.getId();


    }

}
