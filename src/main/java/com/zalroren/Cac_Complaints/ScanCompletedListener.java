/*
 * Receives the media scanner's completion callback for the actionentry screen; the handler ignores
 * both the path and the URI.
 */
package com.zalroren.Cac_Complaints;

import android.media.MediaScannerConnection;
import android.net.Uri;

class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    final actionentry owner;

    ScanCompletedListener(actionentry owner) {
        this.owner = owner;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
