/*
 * Shows each complaint category from a summary reply as a RecyclerView row with its name and
 * count. The adapter keeps the caller's context and list. Each bound row gets a
 * ComplaintClickListener, which reads both back through the adapter to open the category screen
 * for that row's name.
 */
package com.zalroren.Summary;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalroren.R;

import java.util.List;

public class ComplaintAdapter extends RecyclerView.Adapter<ComplaintAdapter.ComplaintViewHolder> {


    /**
     * Package-visible so ComplaintClickListener can start an activity with it. It is the context
     * passed in, not the row view's context.
     */
    final Context context;
    /**
     * Kept as the given object, not copied, so item count, binding and click lookups all index the
     * caller's list as it currently stands.
     */
    final List<SummaryResponse.ComplaintItem> items;

    public ComplaintAdapter(Context context, List<SummaryResponse.ComplaintItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ComplaintViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View myView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dailyreportcustom, parent, false);
        return new ComplaintViewHolder(myView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ComplaintViewHolder holder, int position) {

        Log.e("position_here:::", String.valueOf(position));
        holder.catName.setText(items.get(position).getName());
        // getValue returns a String, so setText shows it as text instead of treating it as a
        // string resource id.
        holder.catCount.setText(items.get(position).getValue());

        // The listener captures the position at bind time. If the list changes without a rebind, a
        // click reads whatever item then sits at that index.
        holder.mainLayout.setOnClickListener(new ComplaintClickListener(this,position));

    }

    class ComplaintViewHolder extends RecyclerView.ViewHolder {


        private TextView catName;
        private TextView catCount;
        private LinearLayout mainLayout;


        ComplaintViewHolder(View itemView) {
            super(itemView);
            bindViews();
        }

        void bindViews() {

            catName = itemView.findViewById(R.id.catname);
            catCount=itemView.findViewById(R.id.catcount);
            mainLayout=itemView.findViewById(R.id.llmain);



        }
    }
}
