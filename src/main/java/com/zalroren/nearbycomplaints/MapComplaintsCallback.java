/*
 * Receives the nearby-complaints reply for NearbyMapFragment and rebuilds the map from it. It
 * refills the fragment's category and area choice lists and replaces its complaint list. It then
 * adds one marker per complaint, keyed in markerComplaintIds to the complaint id. Finally it
 * writes the open, in-progress and closed counts into the static views of Nearby_complaints, shows
 * either the filter button or a toast, and has the fragment build its filter view. The progress
 * dialog is dismissed on the success, exception and failure paths.
 */
package com.zalroren.nearbycomplaints;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zalroren.Commons.AppUtils;

import retrofit2.Response;

import java.util.ArrayList;

class MapComplaintsCallback implements retrofit2.Callback<ComplaintResponse>
{
    final NearbyMapFragment mapFragment;

    MapComplaintsCallback(final NearbyMapFragment mapFragment) {
        super();
        this.mapFragment = mapFragment;
    }

    @Override
    public void onResponse(final retrofit2.Call<ComplaintResponse> call, final Response<ComplaintResponse> response) {
        try {
            // Both lists restart with "All" first, then gain each distinct non-null, non-empty
            // value in reply order; categories Road, null, Road and Water give All, Road, Water.
            this.mapFragment.categoryItems.clear();
            this.mapFragment.areaItems.clear();
            this.mapFragment.categoryItems.add("All");
            this.mapFragment.areaItems.add("All");
            // A new answer replaces the earlier one: its complaint markers go, the user's own
            // marker stays.
            for (Marker earlier : this.mapFragment.markerComplaintIds.keySet()) {
                earlier.remove();
            }
            this.mapFragment.markerComplaintIds.clear();
            for (int i = 0; i < response.body().getComplaints().size(); ++i) {
                if (!this.mapFragment.categoryItems.contains(response.body().getComplaints().get(i).getCategory()) && response.body().getComplaints().get(i).getCategory() != null && !response.body().getComplaints().get(i).getCategory().isEmpty()) {
                    this.mapFragment.categoryItems.add(response.body().getComplaints().get(i).getCategory());
                }
                if (!this.mapFragment.areaItems.contains(response.body().getComplaints().get(i).getAreaType()) && response.body().getComplaints().get(i).getAreaType() != null && !response.body().getComplaints().get(i).getAreaType().isEmpty()) {
                    this.mapFragment.areaItems.add(response.body().getComplaints().get(i).getAreaType());
                }
            }
            if (this.mapFragment.areaItems.size() != 0) {
                for (int j = 0; j < this.mapFragment.areaItems.size(); ++j) {
                    if (this.mapFragment.areaItems.get(j).equals("")) {
                        this.mapFragment.areaItems.remove(j);
                    }
                }
            }
            // The complaint list is replaced rather than appended to, so it holds only this
            // reply's complaints.
            this.mapFragment.complaints.clear();
            this.mapFragment.complaints.addAll(response.body().getComplaints());
            final ArrayList list = new ArrayList();
            int openCount = 0;
            int inProgressCount = 0;
            int closedCount = 0;
            // Each complaint's status picks its counter and marker, compared ignoring case.
            // "Action Taken" counts as closed with hue 110, "Open" counts as open with the default
            // marker, and any other status counts as in progress with hue 37. For statuses Open,
            // Action Taken and Pending, each counter ends at 1.
            for (int k = 0; k < response.body().getComplaints().size(); ++k) {
                final Double lati = Double.valueOf(response.body().getComplaints().get(k).getLatitude());
                final Double longi = Double.valueOf(response.body().getComplaints().get(k).getLongitude());
                Marker marker;
                if (response.body().getComplaints().get(k).getStatus().equalsIgnoreCase("Action Taken")) {
                    ++closedCount;
                    final MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(new LatLng(lati.doubleValue(), longi.doubleValue()));
                    markerOptions.icon(BitmapDescriptorFactory.defaultMarker(110.0f));
                    marker = this.mapFragment.googleMap.addMarker(markerOptions);
                    // The map lets each marker be traced back to its complaint id, and it lets the
                    // next reply remove these markers.
                    this.mapFragment.markerComplaintIds.put(marker, response.body().getComplaints().get(k).getComplaintId());
                }
                else if (response.body().getComplaints().get(k).getStatus().equalsIgnoreCase("Open")) {
                    ++openCount;
                    final MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(new LatLng(lati.doubleValue(), longi.doubleValue()));
                    marker = this.mapFragment.googleMap.addMarker(markerOptions);
                    this.mapFragment.markerComplaintIds.put(marker, response.body().getComplaints().get(k).getComplaintId());
                }
                else {
                    ++inProgressCount;
                    final MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(new LatLng(lati.doubleValue(), longi.doubleValue()));
                    markerOptions.icon(BitmapDescriptorFactory.defaultMarker(37.0f));
                    marker = this.mapFragment.googleMap.addMarker(markerOptions);
                    this.mapFragment.markerComplaintIds.put(marker, response.body().getComplaints().get(k).getComplaintId());
                }
                list.add(marker);
            }
            // The view updates have their own try, so an exception here, such as an unset count
            // view, is printed and the dialog below is still dismissed.
            try {
                Nearby_complaints.openCountView.setText(String.valueOf(openCount));
                Nearby_complaints.inProgressCountView.setText(String.valueOf(inProgressCount));
                Nearby_complaints.closedCountView.setText(String.valueOf(closedCount));
                list.size();
                Log.e("compid", String.valueOf(this.mapFragment.markerComplaintIds.values()));
                // Every complaint raises exactly one counter, so all three are zero only when the
                // reply holds no complaints.
                if (closedCount == 0 && openCount == 0 && inProgressCount == 0) {
                    Toast.makeText(this.mapFragment.context, "No complaints found near to your location", Toast.LENGTH_SHORT).show();
                }
                else {
                    Nearby_complaints.filterButton.setVisibility(View.VISIBLE);
                }
                // This runs after the lists are rebuilt, so the filter view sees this reply's
                // categories and areas.
                this.mapFragment.inflateFilterView(this.mapFragment.getActivity());
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            AppUtils.dismissProgressDialog();
        }
        catch (Exception ex2) {
            ex2.printStackTrace();
            AppUtils.dismissProgressDialog();
        }
    }

    @Override
    public void onFailure(final retrofit2.Call<ComplaintResponse> call, final Throwable t) {
        try {
            Log.e("failuer", String.valueOf(t.getCause()));
            Toast.makeText(this.mapFragment.context, "Error please try again", Toast.LENGTH_LONG).show();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        // This sits outside the try, so the dialog closes even if showing the toast throws.
        AppUtils.dismissProgressDialog();
    }
}
