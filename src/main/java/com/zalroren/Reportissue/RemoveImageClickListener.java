/*
 * Click handler for an image preview's remove control, working directly on report_issue's images
 * list, counters, static containers and handler. The view tag carries the image's index in that
 * list. After removal it clears and rebuilds every preview, then takes the location from the
 * device or from the first remaining image.
 */
package com.zalroren.Reportissue;

import android.location.Location;
import android.util.Log;
import android.view.View;

// Removes the tapped image, rebuilds the previews and updates the location
// from the first remaining image.
class RemoveImageClickListener implements View.OnClickListener {
    final report_issue report;

    RemoveImageClickListener(report_issue report) {
        this.report = report;
    }

    @Override
    public void onClick(View v) {
        // The tag holds the index as text, so a tag of "2" removes images.get(2); a non-numeric
        // tag throws NumberFormatException before anything changes.
        String tag = v.getTag().toString();
        Log.e("tag", tag);
        Log.e("imgurl", String.valueOf(report.images.get(Integer.valueOf(tag))));
        int pos = Integer.valueOf(tag);
        // pos is an int, so remove(int) deletes by position rather than by object.
        report.images.remove(pos);
        report_issue.imageContainer.removeAllViews();
        report.imageCount = 0;
        report.imageLoaded = false;

        if (report.images.size() <= 0) {
            report.locationState = 1;
            report.fetchCurrentLocation();
            report_issue.imageFrame.setVisibility(View.GONE);
            report.previewLayout.setVisibility(View.GONE);
        } else {
            report.previewLayout.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < report.images.size(); i++) {
            report.addImagePreview(report.images.get(i).getPath());
        }
        // With no images left, get(0) throws and the catch swallows it; fetchCurrentLocation has
        // already run in that case above.
        try {
            Location loc = report.readLocation(report.images.get(0).getPath());
            // Both coordinates exactly 0.0 are taken as no position in the image, so the device
            // location is fetched instead.
            if (loc.getLatitude() == 0.0 && loc.getLongitude() == 0.0) {
                report.fetchCurrentLocation();
            } else {
                report.setLocation(loc.getLatitude(), loc.getLongitude());
                report.handler.postDelayed(new LocationRetryTask(this), 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
