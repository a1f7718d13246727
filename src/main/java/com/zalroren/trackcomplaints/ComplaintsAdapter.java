/*
 * Shows complaint records in a RecyclerView and filters them in place. The adapter keeps the list
 * it is given rather than a copy: filterComplaints and filterByStatus clear that same list and
 * refill it from a snapshot, which is filteredComplaints when it holds items and allComplaints
 * otherwise. As a result the caller's list changes with every filter. onBindViewHolder turns the
 * two timestamps into day-month-year text and tints the status button by status group.
 * originalComplaints is a second snapshot, used only to restore rows when an ID search finds
 * nothing.
 */
package com.zalroren.trackcomplaints;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalroren.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ComplaintsAdapter extends RecyclerView.Adapter<ComplaintsAdapter.ComplaintViewHolder> {

    final Context context;
    /**
     * The list every binding reads; it is the same object the caller passed in, and both filters
     * clear and refill it.
     */
    final List<ComplaintList.ComplaintItem> complaints;
    /**
     * Copy taken at construction; read only when an ID search matches nothing, to put the rows
     * back.
     */
    private final List<ComplaintList.ComplaintItem> originalComplaints;
    /**
     * Copy taken at construction, which both filters search while filteredComplaints is empty, so
     * filtering never loses items from the full set.
     */
    private ArrayList<ComplaintList.ComplaintItem> allComplaints;
    /**
     * Starts empty; while it stays empty both filters fall back to allComplaints.
     */
    private ArrayList<ComplaintList.ComplaintItem> filteredComplaints;

    public ComplaintsAdapter(Context context, List<ComplaintList.ComplaintItem> complaints) {
        this.context = context;
        this.complaints = complaints;
        // The copies are made before any filter runs, because the filters clear complaints and
        // would otherwise leave nothing to restore from.
        originalComplaints = new ArrayList<ComplaintList.ComplaintItem>(complaints);
        allComplaints = new ArrayList<ComplaintList.ComplaintItem>();
        filteredComplaints = new ArrayList<ComplaintList.ComplaintItem>();

        allComplaints.addAll(complaints);
        Log.e("test1", String.valueOf(complaints));
    }

    /**
     * Caches the row's views once per holder so each bind skips the findViewById lookups.
     */
    class ComplaintViewHolder extends RecyclerView.ViewHolder {
        private TextView complaintText, assignedTo, complaintIdText, categoryText, loggedOnDate, expectedDate, remarksText;
        private FloatingActionButton statusButton;
        private LinearLayout itemLayout;

        ComplaintViewHolder(View view) {
            super(view);
            initViews();
        }

        void initViews() {
            complaintText = (TextView) itemView.findViewById(R.id.complaint);
            assignedTo = (TextView) itemView.findViewById(R.id.assigned);
            complaintIdText = (TextView) itemView.findViewById(R.id.complaintid);
            categoryText = (TextView) itemView.findViewById(R.id.categorytype);
            loggedOnDate = (TextView) itemView.findViewById(R.id.loggedon);
            expectedDate = (TextView) itemView.findViewById(R.id.expected);
            remarksText = (TextView) itemView.findViewById(R.id.remarks);
            statusButton = (FloatingActionButton) itemView.findViewById(R.id.status);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.llmain);
        }
    }

    @Override
    public ComplaintViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself; passing
        // the parent still lets the row's layout params resolve against it.
        View viewHolder = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.complaintsadaptor, viewGroup, false);
        return new ComplaintViewHolder(viewHolder);
    }

    @Override
    public void onBindViewHolder(ComplaintViewHolder holder, int position) {
        Log.e("position", String.valueOf(position));

        // Built without a Locale, so parsing and the month abbreviation below use the device's
        // default locale.
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // Turns a stamp shaped like yyyy-MM-ddTHH:mm:ssZ into yyyy-MM-dd HH:mm:ss so the pattern
        // above can parse it; with the Z dropped the time is read in the default time zone, and
        // formatting in that same zone keeps the calendar day as written.
        String loggedondate = complaints.get(position).getLoggedOn().replace("T", " ").replace("Z", "");
        String expecteddate = complaints.get(position).getSlaDeadline().replace("T", " ").replace("Z", "");

        Date loggedon = null, expected = null;
        // If the first parse fails the second is skipped and both dates stay null; a date left
        // null is shown as the text it was read from.
        try {
            loggedon = sdf.parse(loggedondate);
            expected = sdf.parse(expecteddate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The same formatter is reused for output, so a parsed value prints as two-digit day,
        // abbreviated month and four-digit year.
        sdf.applyPattern("dd-MMM-yyyy");

        holder.loggedOnDate.setText(loggedon != null ? sdf.format(loggedon) : loggedondate);
        holder.expectedDate.setText(expected != null ? sdf.format(expected) : expecteddate);
        holder.complaintText.setText(complaints.get(position).getDescription());
        holder.assignedTo.setText(complaints.get(position).getAssignedToAgency());
        holder.remarksText.setText(complaints.get(position).getComment());
        holder.complaintIdText.setText(complaints.get(position).getComplaintId());
        holder.categoryText.setText(complaints.get(position).getCategory());

        // A case-insensitive status match picks the tint, using the same three groups that the
        // status filter and the count views use; any other status sets no tint, so a recycled row
        // keeps the tint from its last binding.
        if (complaints.get(position).getStatus().equalsIgnoreCase("open")) {
            holder.statusButton.setBackgroundTintList(androidx.core.content.ContextCompat.getColorStateList(context, R.color.open));
        } else if (complaints.get(position).getStatus().equalsIgnoreCase("Resolved")) {
            holder.statusButton.setBackgroundTintList(androidx.core.content.ContextCompat.getColorStateList(context, R.color.resolved));
        } else if (complaints.get(position).getStatus().equalsIgnoreCase("Under Investigation") ||
                complaints.get(position).getStatus().equalsIgnoreCase("Pending")) {
            holder.statusButton.setBackgroundTintList(androidx.core.content.ContextCompat.getColorStateList(context, R.color.underinvest));
        }

        // A new listener is attached on every bind and carries the position at bind time, so it
        // reflects the list as it was when this row was last bound.
        holder.itemLayout.setOnClickListener(new ComplaintClickListener(this, position));
    }

    /**
     * Searches complaint IDs for the text, ignoring case, and puts the matches into complaints
     * before refreshing the list. First the three TrackComplaints status layouts get the
     * shapetransp foreground, since the result no longer belongs to one status group. For example,
     * "AB" becomes "ab" and keeps an item whose lowercased ID contains "ab". An empty query
     * restores the whole source; no match restores originalComplaints and shows a toast.
     */
    public void filterComplaints(String charText) {
        try {
            TrackComplaints.openLayout.setForeground(context.getResources().getDrawable(R.drawable.shapetransp));
            TrackComplaints.closedLayout.setForeground(context.getResources().getDrawable(R.drawable.shapetransp));
            TrackComplaints.inProgressLayout.setForeground(context.getResources().getDrawable(R.drawable.shapetransp));

            charText = charText.toLowerCase(Locale.getDefault());
            Log.d("charText_filter", charText);
            Log.d("arraylist_filter", allComplaints.toString());
            for (int i = 0; i < allComplaints.size(); i++) {
                Log.i("Member name::: ", allComplaints.get(i).getComplaintId());
            }
            final ArrayList<ComplaintList.ComplaintItem> temp_data = new ArrayList<>();
            // The source is filteredComplaints when it holds items, otherwise allComplaints.
            temp_data.addAll(filteredComplaints.size() == 0 ? allComplaints : filteredComplaints);

            complaints.clear();

            if (charText.length() == 0) {
                complaints.addAll(filteredComplaints.size() == 0 ? allComplaints : filteredComplaints);
            } else {
                for (ComplaintList.ComplaintItem item : temp_data) {
                    // The ID is lowercased with the default locale so it compares with the already
                    // lowercased query.
                    if (item.getComplaintId().toLowerCase().contains(charText)) {
                        complaints.add(item);
                    }
                    Log.e("arlRequests:::", String.valueOf(complaints));
                }
            }

            // With no match the list is refilled from originalComplaints, the complaints first
            // given.
            if (complaints.size() != 0) {
                notifyDataSetChanged();
            } else {
                complaints.addAll(originalComplaints);
                notifyDataSetChanged();
                Toast.makeText(context, "Complaint not found", Toast.LENGTH_LONG).show();
                // View.setForeground is available from API 23 (M), which this check requires.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    TrackComplaints.openLayout.setForeground(context.getResources().getDrawable(R.drawable.shapetransp));
                    TrackComplaints.closedLayout.setForeground(context.getResources().getDrawable(R.drawable.shapetransp));
                    TrackComplaints.inProgressLayout.setForeground(context.getResources().getDrawable(R.drawable.shapetransp));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps items whose status contains the lowercased query, then refreshes the list; unlike the
     * ID search, no match leaves the list empty and shows no message. A query of "Pending" or
     * "Under Investigation" selects the combined group, so "Pending" keeps items with either
     * status. Any other query is a substring test, so "open" would also keep a status such as
     * "Reopened".
     */
    public void filterByStatus(String charText) {
        try {
            charText = charText.toLowerCase(Locale.getDefault());
            Log.d("charText_filterstatus", charText);
            Log.d("arraylist_filterstatus", allComplaints.toString());

            final ArrayList<ComplaintList.ComplaintItem> temp_data = new ArrayList<>();
            temp_data.addAll(filteredComplaints.size() == 0 ? allComplaints : filteredComplaints);

            complaints.clear();

            if (charText.length() == 0) {
                complaints.addAll(filteredComplaints.size() == 0 ? allComplaints : filteredComplaints);
            } else {
                Log.e("temp_data:::", String.valueOf(filteredComplaints));
                for (ComplaintList.ComplaintItem item : temp_data) {
                    Log.e("temp_getComplaintId:::", item.getComplaintId());
                    Log.e("Chsds", item.getStatus());
                    // "Pending" and "Under Investigation" share one group
                    if (charText.equalsIgnoreCase("Pending") || charText.equalsIgnoreCase("Under Investigation")) {
                        if (item.getStatus().toLowerCase().contains("under investigation") ||
                                item.getStatus().toLowerCase().contains("Pending".toLowerCase(Locale.getDefault()))) {
                            complaints.add(item);
                        }
                    } else {
                        if (item.getStatus().toLowerCase().contains(charText)) {
                            complaints.add(item);
                        }
                    }
                }
            }
            // Runs whether or not anything matched, so an empty result clears the visible rows.
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list, so it shrinks and grows with each filter.
        return complaints.size();
    }
}
