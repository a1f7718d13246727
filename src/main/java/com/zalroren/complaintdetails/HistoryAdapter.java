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

/**
 * Lists history entries with formatted dates and a colour by status; binding and count use
 * entries, not the copied lists.
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {
    private final Context context;
    private final List<ComplaintHistory.HistoryEntry> entries;
    private ArrayList<ComplaintHistory.HistoryEntry> visibleEntries;
    private ArrayList<ComplaintHistory.HistoryEntry> filteredEntries;
    private String statusFilter;

    public HistoryAdapter(Context context, List<ComplaintHistory.HistoryEntry> entries, String statusFilter) {
        this.context = context;
        this.entries = entries;
        visibleEntries = new ArrayList<>();
        filteredEntries = new ArrayList<>();
        visibleEntries.addAll(entries);
        this.statusFilter = statusFilter;
    }

    @NonNull
    @Override
    public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.complaintdetadaptor, parent, false);
        return new HistoryViewHolder(view);
    }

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
        // Created per bind because applyPattern below changes the format.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            String chkDate = this.entries.get(position).getTime();
            // Turns e.g. "2021-03-15T10:05:00Z" into "2021-03-15 10:05:00" for parsing; the time
            // is then read as local, not UTC.
            String eDate = chkDate.replace("T", " ");
            String finalDate = eDate.replace("Z", "");
            Date date = null;
            try {
                date = sdf.parse(finalDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Display form, e.g. "15-Mar-2021 10:05 AM"; if parsing failed, date is null, format
            // throws and the text is left unset.
            sdf.applyPattern("dd-MMM-yyyy hh:mm aa");
            holder.dateText.setText(sdf.format(date));
            String desc = this.entries.get(position).getActionTaken();
            holder.statusText.setText(desc);
        } catch (Exception c) {
        }
        // A null status throws here, outside the try; statuses matching neither string keep the
        // recycled row's previous colour.
        if (entries.get(position).getStatus().equalsIgnoreCase(context.getString(R.string.open))) {
            holder.statusColorView.setBackgroundColor(context.getResources().getColor(R.color.open));
        } else if (entries.get(position).getStatus().equalsIgnoreCase(context.getString(R.string.completed))) {
            holder.statusColorView.setBackgroundColor(context.getResources().getColor(R.color.resolved));
        }
    }

    @Override
    public int getItemCount() {
        return this.entries.size();
    }
}
