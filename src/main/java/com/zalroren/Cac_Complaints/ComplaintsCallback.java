/*
 * Handles the server's complaint-list reply for Complaints_cat. When a body arrives, it replaces
 * activity.complaintItems with the complaints in reversed order. It keeps all of them when
 * activity.category is "Total", and otherwise only those whose category matches, ignoring case.
 * Open and completed complaints among those kept are counted into Complaints_cat's static count
 * views, then activity.setupList runs and the adapter is notified. A failed call shows a retry
 * toast.
 */
package com.zalroren.Cac_Complaints;

import android.util.Log;
import android.widget.Toast;

import com.zalroren.R;
import com.zalroren.prefs.AppUtils;

import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ComplaintsCallback implements Callback<ComplaintListResponse>
{
    final Complaints_cat activity;

    ComplaintsCallback(Complaints_cat activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ComplaintListResponse> call, Response<ComplaintListResponse> response)
    {
        // Dismissed first, so the progress indicator also closes on the early returns below.
        AppUtils.dismissProgress();
        try
        {

            if (response != null)
            {
                try
                {
                    // A null body returns with no message and leaves the current list unchanged.
                    if (response.body() == null)
                        return;
                    // A body whose text form is empty is treated as having no results.
                    if(response.body().toString().isEmpty())
                    {
                        Toast.makeText(activity.context, "No complaints found", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (response.body() != null)
                    {
                        if (response.body() != null)
                        {
                            Log.e("Test", "1");
                            // complaintItems is cleared so the refill below does not append to an
                            // earlier load; statusList is only cleared here.
                            activity.complaintItems.clear();
                            activity.statusList.clear();
                            // Reverses the response's own list in place, and the loops below read
                            // it in that reversed order.
                            Collections.reverse(response.body().getComplaints());
                            Log.e("Test", "2");

                            int openCount = 0;
                            int closedCount = 0;
                            // The comparison ignores case, so "total" or "TOTAL" also keeps every
                            // complaint.
                            if (activity.category.equalsIgnoreCase("Total"))
                            {
                                for (int i = 0; i < response.body().getComplaints().size(); i++)
                                {
                                    activity.complaintItems.add(response.body().getComplaints().get(i));

                                    if (response.body().getComplaints().get(i).getStatus().equalsIgnoreCase(activity.getString(R.string.open)))
                                        openCount = openCount + 1;
                                    else if (response.body().getComplaints().get(i).getStatus().equalsIgnoreCase(activity.getString(R.string.completed)))
                                        closedCount = closedCount + 1;
                                }
                            }
                            else
                            {
                                for (int i = 0; i < response.body().getComplaints().size(); i++)
                                {
                                    // Example: with category "Water", a complaint of category
                                    // "water" is kept and counted. Every other complaint is
                                    // skipped and counted in neither total.
                                    if (activity.category.equalsIgnoreCase(response.body().getComplaints().get(i).getCategory()))
                                    {
                                        activity.complaintItems.add(response.body().getComplaints().get(i));
                                        Log.e("Test", "3");

                                        if (response.body().getComplaints().get(i).getStatus().equalsIgnoreCase(activity.getString(R.string.open)))
                                            openCount = openCount + 1;
                                        else if (response.body().getComplaints().get(i).getStatus().equalsIgnoreCase(activity.getString(R.string.completed)))
                                            closedCount = closedCount + 1;
                                    }
                                }
                            }
                            Log.e("Test", "4");
                            // The counts are written before setupList runs and before the adapter
                            // is notified.
                            Complaints_cat.openCountView.setText(String.valueOf(openCount));
                            Complaints_cat.closedCountView.setText(String.valueOf(closedCount));
                            activity.setupList();
                            Log.e("Test", "5");

                            activity.complaintAdapter.notifyDataSetChanged();
                            Log.e("Test", "6");

                        }
                        else
                        {
                            try
                            {
                                Toast.makeText(activity.context, "No complaints found", Toast.LENGTH_LONG).show();
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<ComplaintListResponse> call, Throwable t)
    {
        try
        {
            // The toast comes before the dismiss, so an exception from the toast is logged and the
            // dismiss is skipped.
            Toast.makeText(activity.context,"Error Please try again",Toast.LENGTH_LONG).show();
            AppUtils.dismissProgress();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
