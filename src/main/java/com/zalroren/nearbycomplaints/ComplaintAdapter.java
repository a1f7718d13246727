/*
 * Shows nearby complaints in a RecyclerView and narrows them by a status term, a category term and
 * an area term. The constructor copies the incoming list into allComplaints. Each filter call
 * clears the shared complaints list and refills it from that copy, so getItemCount, binding and
 * the click listener all read the filtered result. applyFilters stores the category and area
 * terms, which later filterByStatus calls combine with the status term. It also writes per-status
 * counts into the static views of Nearby_complaints, and both filters end with
 * notifyDataSetChanged so the list redraws.
 */
package com.zalroren.nearbycomplaints;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalroren.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ComplaintAdapter extends RecyclerView.Adapter<ComplaintAdapter.ViewHolder>
{
    /**
     * Used to resolve tint colours and drawables, and read by ComplaintClickListener to build the
     * details Intent.
     */
    final Context context;
    /**
     * Held by reference, not copied: the filters clear and refill this list in place, so whoever
     * passed it in sees the same filtered contents.
     */
    final List<ComplaintResponse.Complaint> complaints;
    /**
     * allComplaints is the unfiltered snapshot taken at construction and is the source each filter
     * rebuilds from; filteredComplaints replaces it as the source only when it has entries.
     */
    private ArrayList<ComplaintResponse.Complaint> allComplaints, filteredComplaints;
    /**
     * Lower-cased terms stored by applyFilters; an empty term puts no limit on matches, since
     * every string contains the empty string.
     */
    String categoryFilter = "", areaFilter = "";

    public ComplaintAdapter(Context context, List<ComplaintResponse.Complaint> complaints)
    {
        this.context = context;
        this.complaints = complaints;
        this.allComplaints = new ArrayList<>();
        this.filteredComplaints = new ArrayList<>();
        // Copying here keeps the full set available after a filter has cleared complaints.
        allComplaints.addAll(complaints);

        Log.e("test1", String.valueOf(complaints));
    }

    @Override
    public int getItemCount()
    {
        // Counts the filtered list, so the row count follows the last filter applied.
        return complaints.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.apinearbyadaptor, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position)
    {
        // Parse pattern for the normalised server timestamps, interpreted in the default time
        // zone.
        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // Replacing T with a space and dropping Z turns an ISO-style date-T-time-Z value into the
        // yyyy-MM-dd HH:mm:ss shape the pattern above reads.
        String accepted = complaints.get(position).getLoggedOn().replace("T", " ").replace("Z", "");
        String deadline = complaints.get(position).getSlaDeadline().replace("T", " ").replace("Z", "");

        // If parsing fails these stay null, and a date left null is shown as the text it was read from.
        Date acceptedDate = null, deadlineDate = null;

        try {
            // Both parses share one try, so if the first throws, the second is never attempted and
            // both labels show their raw text.
            acceptedDate = dt.parse(accepted);
            deadlineDate = dt.parse(deadline);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Display pattern: day, short month name, year, and 12-hour time with an AM/PM marker, in
        // the default locale.
        dt = new SimpleDateFormat("dd-MMM-yyyy hh:mm aa");

        viewHolder.loggedOnText.setText(acceptedDate != null ? dt.format(acceptedDate) : accepted);
        viewHolder.expectedText.setText(deadlineDate != null ? dt.format(deadlineDate) : deadline);

        viewHolder.complaintText.setText(complaints.get(position).getDescription());
        viewHolder.assignedText.setText(complaints.get(position).getAssignedToAgency());
        viewHolder.remarksText.setText(complaints.get(position).getComment());
        viewHolder.complaintIdText.setText(complaints.get(position).getComplaintId());
        viewHolder.categoryText.setText(complaints.get(position).getCategory());


        // Status picks the tint: open in any letter case gets the open colour, Action Taken or
        // Resolved gets the resolved colour, and any other value gets the under-investigation
        // colour.
        if(complaints.get(position).getStatus().equalsIgnoreCase("open"))
        {

            viewHolder.statusButton.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.open));


        }
        else if(complaints.get(position).getStatus().equalsIgnoreCase("Action Taken") || complaints.get(position).getStatus().equalsIgnoreCase("Resolved"))
        {

            viewHolder.statusButton.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.resolved));

        }
        else
        {
            viewHolder.statusButton.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.underinvest));


        }

        // The listener keeps the bind-time position and reads complaints when tapped, so it opens
        // whatever item sits at that index at click time.
        viewHolder.mainLayout.setOnClickListener(new ComplaintClickListener(this, position));

    }

    /**
     * Holds one row's views, looked up once per inflated row so later binds only set text and
     * tint.
     */
    class ViewHolder extends RecyclerView.ViewHolder
    {
        private TextView loggedOnText, expectedText, complaintText, assignedText, remarksText, complaintIdText, categoryText;
        private FloatingActionButton statusButton;
        private LinearLayout mainLayout;

        ViewHolder(View view)
        {
            super(view);
            bindViews();
        }

        void bindViews()
        {
            complaintText = itemView.findViewById(R.id.complaint);

            assignedText = itemView.findViewById(R.id.assigned);
            complaintIdText = itemView.findViewById(R.id.complaintid);
            categoryText = itemView.findViewById(R.id.categorytype);

            loggedOnText = itemView.findViewById(R.id.loggedon);

            expectedText = itemView.findViewById(R.id.expected);

            remarksText = itemView.findViewById(R.id.remarks);

            statusButton = itemView.findViewById(R.id.status);

            mainLayout = itemView.findViewById(R.id.llmain);
        }

    }

    /**
     * Matches a status term against each complaint's status after folding synonyms, then applies
     * any stored category and area terms. An empty term keeps only the category and area test, or
     * every item when those are empty too. Any exception, such as a null status, is printed and
     * leaves complaints partly rebuilt with no redraw.
     */
    public void filterByStatus(String charText)
    {
        try
        {
            charText = charText.toLowerCase(Locale.getDefault());

            Log.d("charText", charText);
            Log.d("arraylist", allComplaints.toString());

            ArrayList<ComplaintResponse.Complaint> ref = new ArrayList<>();

            ref.addAll(filteredComplaints.size() == 0 ? allComplaints : filteredComplaints);

            complaints.clear();
            if (charText.length() == 0)
            {
                if(!categoryFilter.equals("") || !areaFilter.equals(""))
                {
                    for (ComplaintResponse.Complaint wp : ref)
                    {
                        if(wp.getCategory().toLowerCase().contains(categoryFilter) && wp.getAreaType().toLowerCase().contains(areaFilter))
                            complaints.add(wp);

                    }
                }
                else
                {
                    for (ComplaintResponse.Complaint wp : ref)
                    {

                        complaints.add(wp);

                    }
                }
            }
            else {
                if(categoryFilter.equals("") && areaFilter.equals(""))
                {
                    for (ComplaintResponse.Complaint wp : ref)
                    {

                        // The status is folded onto the tab names: action taken and resolved
                        // become resolved, under investigation and pending become under
                        // investigation, and others keep their text. Because contains is used, the
                        // term resolved matches an Action Taken complaint and the partial term inv
                        // matches Pending.
                        String status = wp.getStatus().toLowerCase();

                        if (status.equalsIgnoreCase("action taken") || status.equalsIgnoreCase("resolved"))
                            status = "resolved";
                        else if(status.equalsIgnoreCase("under investigation") || status.equalsIgnoreCase("pending"))
                            status = "under investigation";

                        if (status.contains(charText)) {
                            complaints.add(wp);
                        }
                    }
                }
                else
                {
                    for (ComplaintResponse.Complaint wp : ref)
                    {

                        String status = wp.getStatus().toLowerCase();

                        if (status.equalsIgnoreCase("action taken") || status.equalsIgnoreCase("resolved"))
                            status = "resolved";
                        else if(status.equalsIgnoreCase("under investigation") || status.equalsIgnoreCase("pending"))
                            status = "under investigation";

                        // Same status test as above, but each item must also contain the stored
                        // category and area terms.
                        if (status.contains(charText) && wp.getCategory().toLowerCase().contains(categoryFilter) && wp.getAreaType().toLowerCase().contains(areaFilter))
                        {
                            complaints.add(wp);
                        }
                    }
                }

            }
            notifyDataSetChanged();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Stores the lower-cased terms, counts matches per status bucket and rebuilds complaints from
     * the source. Matching is by substring, so the area term road keeps an area type of Main Road.
     * Open, Action Taken and Resolved are compared with exact case; Under Investigation and
     * Pending ignore case. A status matching none of these is still listed but is not counted.
     */
    public void applyFilters(String category, String area)
    {
        try
        {
            category = category.toLowerCase(Locale.getDefault());
            area = area.toLowerCase(Locale.getDefault());

            // Kept for later filterByStatus calls, which combine these terms with their status
            // term.
            categoryFilter = category;
            areaFilter = area;

            Log.e("category", category);
            Log.e("area", area);
            Log.d("arraylist", allComplaints.toString());

            int open = 0, inprogress = 0, resolved = 0;
            // When either term is empty, the three status tabs get a transparent foreground;
            // View.setForeground needs API 23, hence the version check.
            if(category.equals("") || area.equals(""))
            {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Nearby_complaints.openTab.setForeground(context.getResources().getDrawable(R.drawable.shapetransp));
                    Nearby_complaints.closedTab.setForeground(context.getResources().getDrawable(R.drawable.shapetransp));
                    Nearby_complaints.inProgressTab.setForeground(context.getResources().getDrawable(R.drawable.shapetransp));
                }
            }

            ArrayList<ComplaintResponse.Complaint> ref = new ArrayList<>();

            ref.addAll(filteredComplaints.size() == 0 ? allComplaints : filteredComplaints);

            complaints.clear();
            // With both terms empty, every item is kept and counted.
            if (category.length() == 0 && area.length() == 0)
            {

                for (ComplaintResponse.Complaint wp : ref)
                {
                    if(wp.getStatus().equals("Action Taken") || wp.getStatus().equals("Resolved"))
                        resolved++;
                    else if(wp.getStatus().equals("Open"))
                        open++;
                    else if(wp.getStatus().equalsIgnoreCase("Under Investigation") || wp.getStatus().equalsIgnoreCase("Pending"))
                        inprogress++;
                    complaints.add(wp);

                }

            }
            else
            {
                // Counts come from this first pass over the matches; the second pass below refills
                // the list from the stored fields, which hold the same values.
                for (ComplaintResponse.Complaint wp : ref)
                {
                    if(wp.getCategory().toLowerCase().contains(category) && wp.getAreaType().toLowerCase().contains(area))
                    {
                        if(wp.getStatus().equals("Action Taken") || wp.getStatus().equals("Resolved"))
                            resolved++;
                        else if(wp.getStatus().equals("Open"))
                            open++;
                        else if(wp.getStatus().equalsIgnoreCase("Under Investigation") || wp.getStatus().equalsIgnoreCase("Pending"))
                            inprogress++;

                    }
                }

                Log.e("categ:::", categoryFilter);
                Log.e("area:::", areaFilter);

                for (ComplaintResponse.Complaint wp : ref)
                {
                    if(wp.getCategory().toLowerCase().contains(categoryFilter) && wp.getAreaType().toLowerCase().contains(areaFilter))
                    {
                        complaints.add(wp);

                    }
                }
            }

            // When all three buckets are zero, a toast reports that nothing was found; otherwise
            // the filter button is shown. Items with an uncounted status do not prevent the toast.
            if(open == 0 && inprogress == 0 && resolved == 0)
            {
                Toast.makeText(context, "No complaints found near to your location", Toast.LENGTH_SHORT).show();
            }
            else
            {
                Nearby_complaints.filterButton.setVisibility(View.VISIBLE);
            }

            // The count updates have their own try, so a failure there, such as a static view not
            // yet assigned, still lets the list redraw.
            try {
                Nearby_complaints.openCountView.setText(String.valueOf(open));
                Nearby_complaints.inProgressCountView.setText(String.valueOf(inprogress));
                Nearby_complaints.closedCountView.setText(String.valueOf(resolved));

            } catch (Exception e) { e.printStackTrace(); }

            notifyDataSetChanged();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


    }
}
