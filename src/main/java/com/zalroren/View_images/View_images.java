/*
 * Activity that shows the images for one complaint in a three-column grid. onCreate reads the
 * complaint id from the launching intent and attaches an ImageAdapter over the activity's image
 * list. It then calls loadImages, which posts the id; ImageLoadCallback fills that same list and
 * refreshes the adapter. The back icon finishes the activity.
 */
package com.zalroren.View_images;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import com.zalroren.R;
import com.zalroren.api.ApiClientFactory;
import com.zalroren.prefs.AppUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class View_images extends AppCompatActivity implements  View.OnClickListener {

    RecyclerView recyclerView;
    /**
     * Shared with the adapter and with ImageLoadCallback, which clears and refills it. It must
     * stay the same object so the adapter sees the new items.
     */
    List<ImageListResponse.ImageItem> images =new ArrayList<>();
    ImageAdapter adapter;
    /**
     * Overwritten in onCreate by the "complaintid" extra, which is null if the launcher did not
     * set it.
     */
    String complaintId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_images);


        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(this);
        Intent intent = getIntent();


        complaintId = intent.getStringExtra("complaintid");

        recyclerView = (RecyclerView) findViewById(R.id.list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        // The application context is passed here, which is why ImageClickListener adds
        // FLAG_ACTIVITY_NEW_TASK when it starts fullimage.
        adapter = new ImageAdapter(getApplicationContext(), images);
        recyclerView.setAdapter(adapter);

        // Called after the adapter is attached, so the callback's notifyDataSetChanged reaches a
        // RecyclerView that is already showing it.
        loadImages();

    }

    private void loadImages()
    {

        try
        {
            // When offline, no request is sent and the grid stays empty.
            if (AppUtils.isNetworkAvailable(getApplicationContext())) {

                JsonObject jsonObject = new JsonObject();

                // The request body holds only the complaint id, under the key "complaint_id".
                jsonObject.addProperty("complaint_id", complaintId);

                // ImageLoadCallback dismisses this dialog on both success and failure, so it must
                // be shown before the call is enqueued.
                AppUtils.showProgress(View_images.this, "Getting Image details please wait....");
                Call<ImageListResponse> call = ApiClientFactory.createApiServiceWithCertificate(getApplicationContext()).getImageDetails(jsonObject);
                call.enqueue(new ImageLoadCallback(View_images.this));

            }
            else
            {
                Toast.makeText(getApplicationContext(),"Network not available",Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e)
        {

        }

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }




    @Override
    public void onClick(View v) {

        if(v.getId()==R.id.back)
        {
            finish();
        }

    }
}
