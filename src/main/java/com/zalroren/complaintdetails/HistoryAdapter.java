/*
 * Lists complaint history entries, one row each. A row shows the entry's time converted from UTC
 * to local time, its action text, and a colour bar for its status. Rows are built from the list
 * given to the constructor, which is held by reference, so changes to it show only after the
 * adapter is notified. The context supplies the status strings and colours used to pick the bar
 * colour.
 */
package com.zalroren.complaintdetails;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalroren.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {
    private final Context context;
    /**
     * Held by reference; the item count and every bound row come from this list.
     */
    private final List<ComplaintHistory.HistoryEntry> entries;
    private ArrayList<ComplaintHistory.HistoryEntry> visibleEntries;
    private ArrayList<ComplaintHistory.HistoryEntry> filteredEntries;
    private String userName;

    public HistoryAdapter(Context context, List<ComplaintHistory.HistoryEntry> entries, String userName) {
        this.context = context;
        this.entries = entries;
        visibleEntries = new ArrayList<>();
        filteredEntries = new ArrayList<>();
        // Copied once here, so later changes to entries do not reach this list.
        visibleEntries.addAll(entries);
        this.userName = userName;
    }

    @NonNull
    @Override
    public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.complaintdetadaptor, parent, false);
        return new HistoryViewHolder(view);
    }

    /**
     * Looks up the four child views once per inflated row, so binding does not search the view
     * tree again.
     */
    class HistoryViewHolder extends RecyclerView.ViewHolder {
        private TextView dateText;
        private TextView statusText;
        private View statusColorView;
        private LinearLayout container;

        HistoryViewHolder(View itemView) {
            super(itemView);
            bindViews();
        }

        void bindViews() {
            dateText = this.itemView.findViewById(R.id.date);
            statusText = this.itemView.findViewById(R.id.statusdet);
            statusColorView = this.itemView.findViewById(R.id.statuscol);
            container = this.itemView.findViewById(R.id.llmain);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final HistoryViewHolder holder, int position) {
        // A new formatter is made for each bind, since its pattern and zone are changed below and
        // SimpleDateFormat keeps that state.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            String chkDate = this.entries.get(position).getTime();
            // Turns e.g. "2021-03-15T10:05:00Z" into "2021-03-15 10:05:00" for parsing; the time
            // is read as UTC and shown in the device's time zone.
            String eDate = chkDate.replace("T", " ");
            String finalDate = eDate.replace("Z", "");
            Date date = null;
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                date = sdf.parse(finalDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            sdf.applyPattern("dd-MMM-yyyy hh:mm aa");
            sdf.setTimeZone(TimeZone.getDefault());
            // If the time is null or unparseable, date stays null and format throws. The empty
            // catch then leaves both texts as the row last had them.
            holder.dateText.setText(sdf.format(date));
            holder.statusText.setText(this.entries.get(position).getActionTaken());
        } catch (Exception c) {
        }
        // A null status or one matching neither string gets the layout's grey back.
        if (context.getString(R.string.open).equalsIgnoreCase(entries.get(position).getStatus())) {
            holder.statusColorView.setBackgroundColor(context.getResources().getColor(R.color.open));
        } else if (context.getString(R.string.completed).equalsIgnoreCase(entries.get(position).getStatus())) {
            holder.statusColorView.setBackgroundColor(context.getResources().getColor(R.color.resolved));
        } else {
            holder.statusColorView.setBackgroundColor(context.getResources().getColor(R.color.grey));
        }
    }

    @Override
    public int getItemCount() {
        return this.entries.size();
    }
}
