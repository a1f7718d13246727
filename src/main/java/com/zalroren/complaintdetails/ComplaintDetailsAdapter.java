/*
 * Binds each assignment step of a complaint to one history row. The step's server time is turned
 * from a UTC stamp into the device's local time, and its comment text is shown. A side bar is
 * coloured by matching the step's status against the open and completed string resources. The row
 * count is the size of the list passed in.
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
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Lists the complaint's assignment steps as comments, in the history row layout: formatted time,
 * comment text and a colour by status.
 */
public class ComplaintDetailsAdapter extends RecyclerView.Adapter<ComplaintDetailsAdapter.CommentViewHolder> {
    private final Context context;
    private final List<ComplaintResponse.ComplaintAssignment> comments;
    private final String userId;

    public ComplaintDetailsAdapter(Context context, List<ComplaintResponse.ComplaintAssignment> comments, String userId) {
        this.context = context;
        this.comments = comments;
        this.userId = userId;
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.complaintdetadaptor, parent, false);
        return new CommentViewHolder(view);
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {
        private TextView dateText;
        private TextView commentText;
        private View statusColorView;
        private LinearLayout container;

        CommentViewHolder(View itemView) {
            super(itemView);
            dateText = this.itemView.findViewById(R.id.date);
            commentText = this.itemView.findViewById(R.id.statusdet);
            statusColorView = this.itemView.findViewById(R.id.statuscol);
            container = this.itemView.findViewById(R.id.llmain);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final CommentViewHolder holder, int position) {
        // One format object does both jobs: it parses with the UTC "yyyy-MM-dd HH:mm:ss" pattern,
        // then is switched to "dd-MMM-yyyy hh:mm aa" and the default zone for output, so
        // applyPattern and setTimeZone must come after the parse.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // "2021-03-15T10:05:00Z" is read as UTC "2021-03-15 10:05:00" and shown in the
            // device's time zone.
            String finalDate = this.comments.get(position).getTime().replace("T", " ").replace("Z", "");
            Date date = null;
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                // If parsing fails, date stays null, format then throws, and the empty outer catch
                // skips both setText calls, so the row keeps whatever text its view already held.
                date = sdf.parse(finalDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            sdf.applyPattern("dd-MMM-yyyy hh:mm aa");
            sdf.setTimeZone(TimeZone.getDefault());
            holder.dateText.setText(sdf.format(date));
            holder.commentText.setText(this.comments.get(position).getComment());
        } catch (Exception c) {
        }
        // Colouring sits outside the try, so it runs even when the date cannot be shown; both
        // matches ignore case, and a null or unknown status falls to grey.
        String status = comments.get(position).getStatus();
        if (context.getString(R.string.open).equalsIgnoreCase(status)) {
            holder.statusColorView.setBackgroundColor(context.getResources().getColor(R.color.open));
        } else if (context.getString(R.string.completed).equalsIgnoreCase(status)) {
            holder.statusColorView.setBackgroundColor(context.getResources().getColor(R.color.resolved));
        } else {
            holder.statusColorView.setBackgroundColor(context.getResources().getColor(R.color.grey));
        }
    }

    @Override
    public int getItemCount() {
        return this.comments.size();
    }
}
