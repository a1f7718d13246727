package com.zalroren.Reportissue;

// Posted with a delay after a new location is applied; calls back into report_issue with "change".
class LocationRetryTask implements Runnable {
    final RemoveImageClickListener clickListener;

    LocationRetryTask(RemoveImageClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        // Runs about one second after the coordinates from the first image are applied, so the
        // "change" pass sees the new location.
        clickListener.report.checkapies("change");
    }
}
