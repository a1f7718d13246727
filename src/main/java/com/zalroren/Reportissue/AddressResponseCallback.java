package com.zalroren.Reportissue;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// Reads address components from the response into the report and logs them.
class AddressResponseCallback implements Callback<GeocodeResponse> {
    final report_issue report;

    AddressResponseCallback(report_issue report) {
        this.report = report;
    }

    @Override
    public void onResponse(Call<GeocodeResponse> call, Response<GeocodeResponse> response) {
        try {
            report.cityName = response.body().getResults().get(0).getAddressComponents()
                    .get(4).getLongName();
            report.paddress = response.body().getResults().get(0).getAddressComponents()
                    .get(5).getLongName();
            report.pname = response.body().getResults().get(0).getAddressComponents()
                    .get(6).getLongName();
            report.pincode = response.body().getResults().get(0).getAddressComponents()
                    .get(8).getLongName();
            report.landmark = response.body().getResults().get(0).getAddressComponents()
                    .get(1).getLongName();
            report.city = response.body().getResults().get(0).getAddressComponents()
                    .get(3).getLongName();

        } catch (Exception e) {
            e.printStackTrace();
            // A reply without a body or with fewer components leaves no address, rather than a
            // mix of this one and an earlier location's.
            report.cityName = report.paddress = report.pname = report.pincode = report.landmark = report.city = "";
        }

        // Logs the address the report now holds.
        android.util.Log.e("addr", "landmark " + report.landmark + "\ncity " + report.cityName + "\ntown " + report.paddress
                + "\nstate " + report.pname + "\npin " + report.pincode);
    }

    @Override
    public void onFailure(Call<GeocodeResponse> call, Throwable t) {
        android.util.Log.e("failuer", String.valueOf(t.getCause()));
        report.cityName = report.paddress = report.pname = report.pincode = report.landmark = report.city = "";
    }
}
