/*
 * Shows one complaint and lets the user comment on it. onCreate reads the complaint id, summary
 * and source from the launching intent, and the user id and name from the "MyPrefs" preferences.
 * It then wires the views and requests the details. ComplaintFetchCallback fills the category,
 * dates, deadline and comment list into this activity's package-private fields and views when the
 * answer arrives. Submitting posts the comment through addComment, and CommentUpdateCallback
 * handles that answer. Both requests are asynchronous, so any field the callbacks read must be set
 * before the calls are made.
 */
package com.zalroren.complaintdetails;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import com.zalroren.Commons.AppUtils;
import com.zalroren.R;
import com.zalroren.View_images.View_images;
import com.zalroren.api.ApiClientFactory;
import com.zalroren.prefs.PrefKeys;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import retrofit2.Call;

public class ComplaintDetails extends AppCompatActivity implements View.OnClickListener {
    /**
     * These are set from the intent in onCreate. ActionEntryClickListener reads them again when it
     * starts the action-entry screen.
     */
    String complaintId, summary, source;
    String userId;
    EditText commentEditText;
    TextView complaintIdText, summaryText, loggedOnText, erText, categoryText;
    RecyclerView detailsList;
    Button submitButton, actionEntryButton;
    CheckBox openCheckBox;
    ImageView backButton;
    LinearLayout viewImagesLayout;
    ComplaintDetailsAdapter detailsAdapter;
    String complaintStatus, userName;
    /**
     * Becomes "True" when a comment is submitted with the checkbox ticked, and nothing here sets
     * it back.
     */
    public String resolvedFlag = "False";

    /**
     * Shared with the list adapter. ComplaintFetchCallback clears and refills this same list
     * before building the adapter over it.
     */
    ArrayList<ComplaintResponse.ComplaintAssignment> comments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint_details);
        Intent intent = getIntent();
        viewImagesLayout = findViewById(R.id.viewimages);
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
        viewImagesLayout.setOnClickListener(this);
        complaintId = intent.getStringExtra("complaintid");
        summary = intent.getStringExtra("summary");
        source = intent.getStringExtra("source");

        SharedPreferences prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // "user_ide" is the key that PrefKeys.userId names. If no login has stored it, the string
        // "false" is what gets sent as user_id.
        userId = prefs.getString("user_ide", "false");
        userName = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("user_name", "false");

        complaintIdText = findViewById(R.id.complaintsid);
        summaryText = findViewById(R.id.summary);
        loggedOnText = findViewById(R.id.loggedon);
        erText = findViewById(R.id.er);
        categoryText = findViewById(R.id.category);
        openCheckBox = findViewById(R.id.open_complaint);
        actionEntryButton = findViewById(R.id.actionentry);
        // Official logins see the action-entry button. Any other login type hides it, including a
        // missing one, which defaults to "public".
        String loginType = com.zalroren.prefs.AppUtils.getString(getApplicationContext(), PrefKeys.loginType, "public");
        if (loginType.equals("official")) {
            actionEntryButton.setVisibility(View.VISIBLE);
        } else {
            actionEntryButton.setVisibility(View.GONE);
        }
        actionEntryButton.setOnClickListener(new ActionEntryClickListener(this));
        detailsList = findViewById(R.id.detailslist);
        complaintIdText.setText(complaintId);
        summaryText.setText(summary);
        // The "source" extra must be present, because equalsIgnoreCase is called on it. Complaints
        // opened from the nearby list get no comment box.
        if (source.equalsIgnoreCase("nearby")) {
            LinearLayout commentLayout = findViewById(R.id.comment);
            commentLayout.setVisibility(View.GONE);
        }
        submitButton = findViewById(R.id.submit);
        submitButton.setOnClickListener(this);
        commentEditText = findViewById(R.id.commentet);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Drawable img = getResources().getDrawable(R.drawable.shape);
            commentEditText.setBackground(img);
        }
        try {
            // Called last, so every view the callback touches has already been found.
            fetchComplaintDetails();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.viewimages:
                startActivity(new Intent(getApplicationContext(), View_images.class).putExtra("complaintid", complaintId));
                break;
            case R.id.submit:
                // A comment made only of spaces is refused, but the text is sent untrimmed.
                if (!commentEditText.getText().toString().trim().equals("")) {
                    String enable = "False";
                    // Ticking the box marks the comment as a status change. The box is visible
                    // only when the fetched status is Resolved or Action Taken.
                    if (openCheckBox.isChecked()) {
                        enable = "True";
                        resolvedFlag = "True";
                    } else {
                        enable = "False";
                    }
                    addComment(enable);
                } else {
                    Toast.makeText(this, "Please enter a valid comment", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    /**
     * Builds the comment request as JSON with complaint_id, comment, user_id, name and
     * status_change ("True" or "False") and sends it asynchronously. Without a network it only
     * shows a toast and opens no dialog.
     */
    private void addComment(final String enable) {
        try {
            if (com.zalroren.prefs.AppUtils.isNetworkAvailable(getApplicationContext())) {
                AppUtils.showProgressDialog(ComplaintDetails.this, "Adding Comment...");
                JsonObject json = new JsonObject();
                json.addProperty("complaint_id", complaintId);
                json.addProperty("comment", commentEditText.getText().toString());
                json.addProperty("user_id", userId);
                json.addProperty("name", userName);
                json.addProperty("status_change", enable);
                // enqueue returns at once. The reply arrives on the main thread in
                // CommentUpdateCallback, which closes the dialog opened above.
                Call<JsonObject> call = ApiClientFactory.createApiServiceWithCertificate(ComplaintDetails.this).addComplaintComment(json);
                call.enqueue(new CommentUpdateCallback(this));

            } else {
                Toast.makeText(getApplicationContext(), "Network not available", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Requests the complaint by complaint id and user id. ComplaintFetchCallback closes the
     * progress dialog opened here in each of its outcomes.
     */
    private void fetchComplaintDetails() {
        try {
            if (com.zalroren.prefs.AppUtils.isNetworkAvailable(getApplicationContext())) {
                AppUtils.showProgressDialog(ComplaintDetails.this, "Please Wait...");
                JsonObject json = new JsonObject();
                json.addProperty("complaint_id", complaintId);
                json.addProperty("user_id", userId);
                Log.e("req", String.valueOf(json));

                // A new formatter is made for each request, because the callback changes its
                // pattern and time zone while converting the timestamp.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                Call<ComplaintResponse> call = ApiClientFactory.createApiServiceWithCertificate(ComplaintDetails.this).getComplaintDetails(json);
                call.enqueue(new ComplaintFetchCallback(this,format));
            } else {
                Toast.makeText(getApplicationContext(), "Network not available", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
        }
    }
}
