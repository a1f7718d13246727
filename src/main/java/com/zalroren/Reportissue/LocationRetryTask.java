package com.zalroren.Reportissue;

// Posted with a delay after a new location is applied; calls back into report_issue with "change".
class LocationRetryTask implements Runnable {
    final RemoveImageClickListener report;

    LocationRetryTask(RemoveImageClickListener report) {
        this.report = report;
    }

    @Override
    public void run() {
        // Runs about one second after the coordinates from the first image are applied, so the
        // "change" pass sees the new location.
        report.report.checkapies("change");
    }
}
