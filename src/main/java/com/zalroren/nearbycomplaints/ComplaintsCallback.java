/*
 * Handles the Retrofit reply for nearby complaints. It hides the progress dialog, rebuilds the
 * fragment's category and area choice lists, and replaces the fragment's complaint list with the
 * results. It then installs a new adapter and layout manager on the list view and calls
 * initFilterPopup last, once the name lists are complete. Any failure while processing the reply,
 * and any network failure, shows a Could not Connect toast.
 */
package com.zalroren.nearbycomplaints;

import android.util.Log;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zalroren.Commons.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ComplaintsCallback implements Callback<ComplaintResponse>
{
    final NearbyComplaintsFragment fragment;

    ComplaintsCallback(NearbyComplaintsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<ComplaintResponse> call, Response<ComplaintResponse> response)
    {

        AppUtils.dismissProgressDialog();

        try
        {
            // Both lists restart with All as the first entry, then gain each distinct, non-null,
            // non-empty category or area in reply order.
            fragment.categoryNames.clear();
            fragment.areaNames.clear();
            fragment.categoryNames.add("All");
            fragment.areaNames.add("All");

            // A null body or null complaints list throws here. The catch reports it, and the list
            // stays empty.
            for(int i = 0 ; i < response.body().getComplaints().size(); i++)
            {

                // contains runs on the raw value first; ArrayList.contains accepts null, and the
                // null and empty checks that follow keep such values out.
                if(!fragment.categoryNames.contains(response.body().getComplaints().get(i).getCategory())
                        && response.body().getComplaints().get(i).getCategory() != null
                        && !response.body().getComplaints().get(i).getCategory().isEmpty())
                {
                    fragment.categoryNames.add(response.body().getComplaints().get(i).getCategory());
                }
                if(!fragment.areaNames.contains(response.body().getComplaints().get(i).getAreaType())
                        && response.body().getComplaints().get(i).getAreaType() != null
                        && !response.body().getComplaints().get(i).getAreaType().isEmpty())
                {
                    fragment.areaNames.add(response.body().getComplaints().get(i).getAreaType());
                }

            }

            if(fragment.areaNames.size() != 0)
            {
                for(int i = 0; i < fragment.areaNames.size(); i++)
                {
                    if(fragment.areaNames.get(i).equals(""))
                    {
                        fragment.areaNames.remove(i);
                    }

                }
            }

            // The results replace the fragment's list, which a filter may have narrowed. The new
            // adapter then shares and mutates this same list.
            fragment.complaints.clear();
            fragment.complaints.addAll(response.body().getComplaints());
            Log.e("arealist:::::", String.valueOf(fragment.areaNames));
            // The adapter snapshots fragment.complaints when constructed, so it has to be created
            // after the list is refilled.
            fragment.complaintAdapter = new ComplaintAdapter(fragment.context, fragment.complaints);
            fragment.actionsList.setAdapter(fragment.complaintAdapter);
            fragment.actionsList.setLayoutManager(new LinearLayoutManager(fragment.getContext()));
            // Runs after the adapter exists and both name lists are filled.
            fragment.initFilterPopup(fragment.getActivity());
        }
        catch(Exception e)
        {
            e.printStackTrace();
            Toast.makeText(fragment.context, "Could not Connect.", Toast.LENGTH_LONG).show();
        }



    }

    @Override
    public void onFailure(Call<ComplaintResponse> call, Throwable t)
    {
        // The dialog is dismissed on this path too, so it never stays up after a failed call.
        AppUtils.dismissProgressDialog();

        try
        {
            // t.getCause() can be null, which String.valueOf logs as the text null.
            Log.e("failuer", String.valueOf(t.getCause()));
            Toast.makeText(fragment.context, "Could not Connect.", Toast.LENGTH_LONG).show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
