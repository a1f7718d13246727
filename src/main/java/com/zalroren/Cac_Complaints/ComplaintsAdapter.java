/*
 * Displays complaint records in a RecyclerView and filters them in place by logged date range and
 * by status. The list passed to the constructor is the one displayed, and each filter clears and
 * refills it, starting from allItems, a copy taken at construction. A date filter keeps its
 * matches in filteredItems, which filterByText then narrows by status; filterByDateRangeAndText
 * chains the two. The date filters and refreshCounts also write open and completed totals to
 * ComplaintFragment's count views.
 */
package com.zalroren.Cac_Complaints;

import android.content.Context;
import android.content.res.ColorStateList;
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
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ComplaintsAdapter extends RecyclerView.Adapter<ComplaintsAdapter.ComplaintViewHolder>
{
    /**
     * This is the displayed list. The constructor keeps the caller's reference, so clearing and
     * refilling it here changes that same list.
     */
    final List<ComplaintRecord> items;
    /**
     * Working set for the filters. Each date filter resets it to allItems, and filterByText
     * replaces it with filteredItems when that list is non-empty.
     */
    private ArrayList<ComplaintRecord> baseItems;
    /**
     * When non-empty, it is used instead of baseItems as the source for every filter.
     */
    private ArrayList<ComplaintRecord> categoryItems;
    /**
     * Snapshot of the constructor's items that the date filters and refreshCounts restore from;
     * items cannot serve this role because it is cleared.
     */
    private ArrayList<ComplaintRecord> allItems;
    /**
     * Records that matched the last date filter; it is cleared at the start of each date filter.
     */
    private ArrayList<ComplaintRecord> filteredItems = new ArrayList<>();
    final Context context;
    /**
     * The action date of the row being bound; reset on each bind, so a row whose action date is
     * null shows none.
     */
    String lastDate=" ";

    public ComplaintsAdapter(Context context, List<ComplaintRecord> items)
    {
        this.context = context;
        this.items = items;
        this.baseItems = new ArrayList<ComplaintRecord>();
        this.categoryItems = new ArrayList<ComplaintRecord>();
        this.allItems = new ArrayList<ComplaintRecord>();
        // Copies are needed because items is cleared before every refill, which would otherwise
        // lose the data.
        baseItems.addAll(items);
        allItems.addAll(items);
    }

    @Override
    public ComplaintViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sameercomplaintsadaptor, parent, false);
        return new ComplaintViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ComplaintViewHolder holder, final int position)
    {
        holder.actionText.setText(items.get(position).getActionTaken());
        holder.complaintText.setText(items.get(position).getDescription());
        holder.constituencyText.setText(items.get(position).getConstituency());
        holder.categoryText.setText(items.get(position).getCategory());
        lastDate=" ";
        try
        {
            if(items.get(position).getActionTakenOn()!=null)
            {
                // Converts ISO text for display: the T separator becomes a space and Z is dropped,
                // so "…T10:15:00Z" shows as "… 10:15:00".
                lastDate= items.get(position).getActionTakenOn().replace("T"," ");
                lastDate=lastDate.replace("Z","");
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        holder.takenOnText.setText(lastDate);
        holder.campaignIdText.setText(items.get(position).getComplaintId());
        // Status is matched to the open or completed string resource; any other status gets the
        // layout's grey tint back.
        if (items.get(position).getStatus().equalsIgnoreCase(context.getString(R.string.open)))
        {
            holder.statusButton.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.open)));
        } else if (items.get(position).getStatus().equalsIgnoreCase(context.getString(R.string.completed))) {
            holder.statusButton.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.resolved)));

        } else {
            holder.statusButton.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.grey)));
        }
        // A new listener is created on each bind so it carries this row's current position.
        holder.cardLayout.setOnClickListener(new ComplaintClickListener(this,position));
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    /**
     * Shows the records whose loggedOn falls within start to end in epoch milliseconds, both
     * inclusive, and recounts the open and completed records among them.
     */
    public void filterByDateRange(long start, long end)
    {

        baseItems.clear();
        baseItems.addAll(allItems);
        int openCount=0;
        int closedCount=0;
         filteredItems.clear();
        ArrayList<ComplaintRecord> localCopy = new ArrayList<>();
        if (categoryItems.size() == 0)
        {
            localCopy.addAll(baseItems);
        } else {
            localCopy.addAll(categoryItems);
        }
        items.clear();
        // Both bounds 0 means no date filter: the whole source is shown, filteredItems stays empty
        // and both counts are written as 0.
        if (start == 0 && end == 0)
        {
            if (categoryItems.size() == 0)
            {
                items.addAll(baseItems);
            }
            else
                items.addAll(categoryItems);
        } else {
            for (ComplaintRecord record : localCopy)
            {
                String dateString = record.getLoggedOn();
                // Each loggedOn must contain "T", or date[1] throws out of this method.
                // "…T10:15:00.123Z" becomes "… 10:15:00.123Z", and parse reads only the leading
                // yyyy-MM-dd HH:mm:ss part and ignores the rest.
                String[] date = dateString.split("T");
                dateString = date[0] + " " + date[1];
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                // An unparseable date leaves d at 0, which is below any positive start, so that
                // record is dropped.
                long d = 0;
                try
                {
                    d = sdf.parse(dateString).getTime();
                } catch (ParseException e)
                {
                    e.printStackTrace();
                }
                if (d >= start && d <= end)
                {
                    items.add(record);
                    filteredItems.add(record);

                    // Statuses other than open and completed are still shown but are counted in
                    // neither total.
                    if (record.getStatus().equalsIgnoreCase(context.getString(R.string.open)))
                        openCount=openCount+1;
                    else if (record.getStatus().equalsIgnoreCase(context.getString(R.string.completed)))
                        closedCount=closedCount+1;
                }
            }
        }
        notifyDataSetChanged();
        // With no matches, the count views keep their previous values and a toast is shown
        // instead.
        if(items.size()!=0)
        {
            try
            {
                ComplaintFragment.openCountView.setText(String.valueOf(openCount));
                ComplaintFragment.closedCountView.setText(String.valueOf(closedCount));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
            Toast.makeText(context, "No data available for selected filter", Toast.LENGTH_LONG).show();




    }

    /**
     * Narrows the list to records whose status equals text, ignoring case. This is an exact match,
     * so "open" keeps "Open" but not "Reopened". Empty text shows the whole source.
     */
    public void filterByText(String text)
    {
        try
        {


            text = text.toLowerCase(Locale.getDefault());
            Log.e("chartext",text);

            try
            {
                // After a date filter has matched something, the status filter runs on those
                // matches instead of on the whole set; otherwise baseItems keeps its last
                // contents.
                if (filteredItems.size() != 0)
                {
                    baseItems.clear();
                    baseItems.addAll(filteredItems);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            ArrayList<ComplaintRecord> localCopy = new ArrayList<>();
            if (categoryItems.size() == 0)
            {
                localCopy.addAll(baseItems);
            } else {
                localCopy.addAll(categoryItems);
            }
            items.clear();
            if (text.length() == 0)
            {
                if (categoryItems.size() == 0)
                {
                    items.addAll(baseItems);
                }
                else
                {
                    items.addAll(categoryItems);
                }
            }
            else
            {
                for (ComplaintRecord record : localCopy)
                {
                    if(record.getStatus().toLowerCase().equalsIgnoreCase(text))
                        items.add(record);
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
     * Applies the date filter and then, if any record matched, runs filterByText on the matches.
     * The counts are written before the status step, so they cover the whole date range rather
     * than only the chosen status.
     */
    public void filterByDateRangeAndText(long start, long end, String text)
    {
        text = text.toLowerCase(Locale.getDefault());
        int openCount=0;
        int closedCount=0;
        baseItems.clear();
        baseItems.addAll(allItems);
        filteredItems.clear();
        ArrayList<ComplaintRecord> localCopy = new ArrayList<>();
        if (categoryItems.size() == 0)
        {
            localCopy.addAll(baseItems);
        } else {
            localCopy.addAll(categoryItems);
        }
        items.clear();
        if (start == 0 && end == 0)
        {
            if (categoryItems.size() == 0)
            {
                items.addAll(baseItems);
            }
            else
                items.addAll(categoryItems);
        } else {
            for (ComplaintRecord record : localCopy)
            {
                String dateString = record.getLoggedOn();
                String[] date = dateString.split("T");
                dateString = date[0] + " " + date[1];
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                long d = 0;
                try
                {
                    d = sdf.parse(dateString).getTime();
                } catch (ParseException e)
                {
                    e.printStackTrace();
                }
                if (d >= start && d <= end)
                {
                    items.add(record);
                    filteredItems.add(record);
                    if (record.getStatus().equalsIgnoreCase(context.getString(R.string.open)))
                        openCount=openCount+1;
                    else if (record.getStatus().equalsIgnoreCase(context.getString(R.string.completed)))
                        closedCount=closedCount+1;
                }
            }
        }
        notifyDataSetChanged();
        if(items.size()!=0)
        {

            try
            {
                ComplaintFragment.openCountView.setText(String.valueOf(openCount));
                ComplaintFragment.closedCountView.setText(String.valueOf(closedCount));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            filterByText(text);
        }
        else
            Toast.makeText(context, "No data available for selected filter", Toast.LENGTH_LONG).show();
    }

    /**
     * Looks up the row's views once, when the holder is created, so binding only sets their
     * contents.
     */
    class ComplaintViewHolder extends RecyclerView.ViewHolder
    {
        private TextView actionText;
        private TextView complaintText;
        private TextView takenOnText;
        private TextView constituencyText;
        private TextView categoryText;
        private FloatingActionButton statusButton;
        private LinearLayout cardLayout;
        private TextView campaignIdText;

        ComplaintViewHolder(View itemView)
        {
            super(itemView);
            findViews();
        }

        void findViews()
        {
            actionText = (TextView) itemView.findViewById(R.id.action);
            complaintText = (TextView) itemView.findViewById(R.id.complaint);
            takenOnText = (TextView) itemView.findViewById(R.id.takenon);
            constituencyText = (TextView) itemView.findViewById(R.id.consti);
            categoryText = (TextView) itemView.findViewById(R.id.cat);
            statusButton = (FloatingActionButton) itemView.findViewById(R.id.status);
            cardLayout = (LinearLayout) itemView.findViewById(R.id.llmain);
            campaignIdText = itemView.findViewById(R.id.campaignid);
        }

    }

    /**
     * Restores every record from allItems and recounts the open and completed records over the
     * full set. baseItems and filteredItems are left as they were, so a later filterByText still
     * starts from the last date filter's matches.
     */
    public void refreshCounts()
    {
        items.clear();
        try
        {
            items.addAll(allItems);

            int openCount=0;
            int closedCount=0;
            Iterator<ComplaintRecord> iterator=items.iterator();
            while (iterator.hasNext())
            {
                ComplaintRecord complaintRecord=iterator.next();
                if (complaintRecord.getStatus().equalsIgnoreCase(context.getString(R.string.open)))
                    openCount=openCount+1;
                else if (complaintRecord.getStatus().equalsIgnoreCase(context.getString(R.string.completed)))
                    closedCount=closedCount+1;
            }

            // The count views are written only when there is at least one record; a write error is
            // logged and the list is still refreshed.
            if(items.size()!=0)
            {
                try
                {
                    ComplaintFragment.openCountView.setText(String.valueOf(openCount));
                    ComplaintFragment.closedCountView.setText(String.valueOf(closedCount));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }




            notifyDataSetChanged();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }
}
