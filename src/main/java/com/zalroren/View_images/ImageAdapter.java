/*
 * Binds image items to grid cells, loading each picture from its URL through AppUtils. The adapter
 * holds the same list View_images passes in; ImageLoadCallback refills that list and calls
 * notifyDataSetChanged. Each bound cell gets an ImageClickListener, which reads the adapter's
 * context and list to open the full-size view.
 */
package com.zalroren.View_images;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zalroren.R;
import com.zalroren.prefs.AppUtils;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {


    final Context context;
    /**
     * The same list object View_images fills in its callback; the constructor stores the reference
     * without copying it.
     */
    final List<ImageListResponse.ImageItem> images;

    public ImageAdapter(Context context, List<ImageListResponse.ImageItem> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View myView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.imagesadapt, parent, false);
        return new ImageViewHolder(myView);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        AppUtils.loadImageUrl(context, images.get(position).getUrl(), holder.image);

        // The listener captures the bound position, so a click looks up whatever item is at that
        // index when tapped.
        holder.layout.setOnClickListener(new ImageClickListener(this, position));

    }

    class ImageViewHolder extends RecyclerView.ViewHolder {


        private RelativeLayout layout;
        private ImageView image;

        ImageViewHolder(View itemView) {
            super(itemView);
            bindViews();
        }

        void bindViews() {

            // Both ids must exist in imagesadapt with these view types, or the casts fail when a
            // cell is created.
            image = (ImageView) itemView.findViewById(R.id.images);
            layout = (RelativeLayout) itemView.findViewById(R.id.llmain);


        }
    }
}
