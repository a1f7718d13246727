/*
 * Shows complaints near the location saved in shared preferences and lets the user narrow them by
 * status, category and area. onCreateView wires the host activity's static status tabs and filter
 * button on Nearby_complaints to this fragment. It also starts loadNearbyComplaints, which posts
 * the saved coordinates to the API and hands the reply to ComplaintsCallback. Tab clicks reach
 * three toggle methods, which filter complaintAdapter by one status and save it under
 * PrefKeys.filterType; each toggle that switches its status on clears the other two flags. The
 * filter popup is built by initFilterPopup and served by FilterApplyListener and
 * FilterResetListener, which read and write this fragment's fields directly.
 */
package com.zalroren.nearbycomplaints;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import com.zalroren.R;
import com.zalroren.prefs.AppUtils;
import com.zalroren.prefs.PrefKeys;
import com.zalroren.api.ApiClientFactory;

import java.util.ArrayList;
import java.util.List;

public class NearbyComplaintsFragment extends Fragment implements View.OnClickListener
{
    public ArrayList<ComplaintResponse.Complaint> complaints;
    TextView applyButton;
    Spinner categorySpinner;
    List categoryItems;
    Spinner areaSpinner;
    List areaItems;
    View rootView;
    ComplaintAdapter complaintAdapter;
    RecyclerView actionsList;
    /**
     * These lists back the category and area spinners and are handed to their adapters in
     * initFilterPopup.
     */
    ArrayList<String> categoryNames;
    ArrayList<String> areaNames;
    ArrayList<String> statusNames;
    ArrayList<String> pendingIds;
    ArrayList<String> resolvedIds;
    ArrayList<String> investigationIds;
    ArrayList<String> openIds;
    ArrayList<String> actionIds;
    ArrayList<String> closedIds;
    /**
     * These hold the current category and area filters; an empty string means no filter, which is
     * how "All" is held here.
     */
    String selectedCategory;
    String selectedArea;
    TextView resetButton;
    /**
     * This is set in onAttach; loading, the toggles and the popup listeners use it for
     * preferences, network checks and toasts.
     */
    Context context;
    /**
     * The toggles read these flags to decide between switching their status on and switching it
     * off.
     */
    boolean openSelected;
    boolean resolvedSelected;
    boolean investigationSelected;
    /**
     * These are read as text from the "MyPrefs" preferences, and an unsaved value is sent as an
     * empty string.
     */
    String latitude;
    String longitude;

    public NearbyComplaintsFragment() {
        super();
        this.complaints = new ArrayList<ComplaintResponse.Complaint>();
        this.categoryNames = new ArrayList<String>();
        this.areaNames = new ArrayList<String>();
        this.statusNames = new ArrayList<String>();
        this.pendingIds = new ArrayList<String>();
        this.resolvedIds = new ArrayList<String>();
        this.investigationIds = new ArrayList<String>();
        this.openIds = new ArrayList<String>();
        this.actionIds = new ArrayList<String>();
        this.closedIds = new ArrayList<String>();
        this.selectedCategory = "";
        this.selectedArea = "";
        this.openSelected = false;
        this.resolvedSelected = false;
        this.investigationSelected = false;
        this.categoryItems = new ArrayList();
        this.areaItems = new ArrayList();
    }

    /**
     * Opens a centred, focusable popup showing rootView and binds Apply and Reset to listeners
     * holding this new PopupWindow, so their dismiss closes the popup just shown. The method
     * relies on initFilterPopup having set rootView, applyButton and resetButton; before that
     * applyButton is null and the call throws.
     */
    private void showFilterPopup(final Activity activity) {
        final PopupWindow popupWindow = new PopupWindow(activity);
        popupWindow.setContentView(this.rootView);
        // The width fills the screen and the height follows the content; the 1x1 size is then
        // overridden.
        popupWindow.setWindowLayoutMode(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(1);
        popupWindow.setWidth(1);
        popupWindow.setFocusable(true);
        // setElevation exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            popupWindow.setElevation(10.0f);
        }
        // A background drawable is set so that the focusable popup can be dismissed by a touch
        // outside it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(this.rootView, Gravity.CENTER, 10, 10);
        this.applyButton.setOnClickListener(new FilterApplyListener(this, activity, popupWindow));
        this.resetButton.setOnClickListener(new FilterResetListener(this, popupWindow));
    }

    /**
     * Sends the saved coordinates as a JSON body such as {"latitude":"1.5","longitude":"2.5"} and
     * leaves the reply to ComplaintsCallback. Without a network, only a toast is shown and no
     * request is made.
     */
    private void loadNearbyComplaints() {
        try {
            if (AppUtils.isNetworkAvailable(this.context)) {
                // The dialog opens before the request is built, and the catch below closes it only
                // when building or enqueueing throws.
                com.zalroren.Commons.AppUtils.showProgressDialog(this.context, "Please Wait....");
                this.latitude = this.context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("lati", "");
                this.longitude = this.context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("longi", "");
                final JsonObject requestBody = new JsonObject();
                requestBody.addProperty("latitude", this.latitude);
                requestBody.addProperty("longitude", this.longitude);
                // enqueue returns at once, and the reply arrives later on the callback.
                ApiClientFactory.createApiServiceWithCertificate(this.context).fetchNearbyComplaints(requestBody).enqueue(new ComplaintsCallback(this));
            }
            else {
                Toast.makeText(this.context, "Network not available", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception ex) {
            com.zalroren.Commons.AppUtils.dismissProgressDialog();
            Toast.makeText(this.context, "Could not Connect.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the filter popup's views and restores the saved filters. It has to run before
     * showFilterPopup, which reads the views set here.
     */
    public void initFilterPopup(final Activity activity) {
        final LinearLayout linearLayout = (LinearLayout)activity.findViewById(R.id.popup);
        // With a non-null parent, inflate attaches the layout to it and returns that parent.
        // rootView is therefore the R.id.popup container when the activity has one, and the
        // inflated layout otherwise; either way it no longer holds the list layout.
        this.rootView = ((LayoutInflater)activity.getSystemService("layout_inflater")).inflate(R.layout.filternearby, linearLayout);
        this.categorySpinner = (Spinner)this.rootView.findViewById(R.id.category);
        this.areaSpinner = (Spinner)this.rootView.findViewById(R.id.area);
        this.applyButton = (TextView)this.rootView.findViewById(R.id.apply);
        this.resetButton = (TextView)this.rootView.findViewById(R.id.reset);
        this.categorySpinner.setPrompt("Please select a Category");
        this.areaSpinner.setPrompt("Please select an Area");
        // The adapters wrap categoryNames and areaNames directly, so later changes to those lists
        // appear after notifyDataSetChanged.
        final ArrayAdapter adapter = new ArrayAdapter<>(activity, android.R.layout.simple_dropdown_item_1line, this.categoryNames);
        this.categorySpinner.setAdapter(adapter);
        final ArrayAdapter adapter2 = new ArrayAdapter<>(activity, android.R.layout.simple_dropdown_item_1line, this.areaNames);
        this.areaSpinner.setAdapter(adapter2);
        // Saved choices default to "All"; for example, a saved category Road with area All ends as
        // applyFilters("Road", "").
        this.selectedCategory = AppUtils.getString(activity, PrefKeys.category, "All");
        this.selectedArea = AppUtils.getString(activity, PrefKeys.area, "All");
        if (this.selectedCategory.equals("All")) {
            this.selectedCategory = "";
        }
        if (this.selectedArea.equals("All")) {
            this.selectedArea = "";
        }
        try {
            // complaintAdapter must already exist, because a null adapter is only caught and
            // printed here.
            this.complaintAdapter.applyFilters(this.selectedCategory, this.selectedArea);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // Each toggle flips its flag, so the saved status is switched on here only while its flag
        // is off, as on a new fragment. An empty saved value calls no toggle.
        final String s = AppUtils.getString(activity, PrefKeys.filterType, "");
        if (s.equalsIgnoreCase("Open")) {
            this.toggleOpenFilter();
        }
        else if (s.equalsIgnoreCase("Under Investigation")) {
            this.toggleInvestigationFilter();
        }
        else if (s.equalsIgnoreCase("Resolved")) {
            this.toggleResolvedFilter();
        }
    }

    /**
     * Switches the Resolved filter, shown on the closed tab, on or off. From off, it highlights
     * the closed tab, clears the other two tabs and flags, filters by "Resolved" and saves
     * "Resolved". From on, it removes the highlight, filters by "" and saves an empty filterType.
     */
    public void toggleResolvedFilter()
    {
        // Tab foregrounds are set only from API 23, where View gained setForeground; below that,
        // the same flags, filtering and saving happen without highlights.
        if (Build.VERSION.SDK_INT >= 23)
        {
            if (!this.resolvedSelected)
            {
                Nearby_complaints.openTab.setForeground(this.getResources().getDrawable(R.drawable.shapetransp));
                Nearby_complaints.closedTab.setForeground(this.getResources().getDrawable(R.drawable.shapesorthighlight));
                Nearby_complaints.inProgressTab.setForeground(this.getResources().getDrawable(R.drawable.shapetransp));
                this.resolvedSelected = true;
                this.openSelected = false;
                this.investigationSelected = false;

                // An adapter exception, such as complaintAdapter still being null, is swallowed,
                // so the flag and saved filterType change even if the list was not filtered.
                try
                {
                    complaintAdapter.filterByStatus("Resolved");
                }
                catch (Exception e)
                {
                }

                AppUtils.saveString(context, PrefKeys.filterType, "Resolved");
                Nearby_complaints.closedCountView.getText().toString().equals("0");
                Log.d("single press", "test");
            }
            else
            {
                Nearby_complaints.closedTab.setForeground(getResources().getDrawable(R.drawable.shapetransp));
                resolvedSelected = false;

                try
                {
                    complaintAdapter.filterByStatus("");
                }
                catch (Exception e)
                {
                }

                AppUtils.saveString(context, PrefKeys.filterType, "");
                Log.d("test", "test");
            }
        }
        else
        {
            if (!resolvedSelected)
            {
                resolvedSelected=true;
                openSelected=false;
                investigationSelected=false;

                try
                {
                    complaintAdapter.filterByStatus("Resolved");
                }
                catch (Exception e)
                {
                }

                AppUtils.saveString(context, PrefKeys.filterType, "Resolved");
                Nearby_complaints.closedCountView.getText().toString().equals("0");
                Log.d("single press", "test");

            }
            else
            {
                resolvedSelected=false;

                try
                {
                    complaintAdapter.filterByStatus("");
                }
                catch (Exception e)
                {
                }

                AppUtils.saveString(context, PrefKeys.filterType, "");
                Log.d("test", "test");
            }

        }
    }

    /**
     * Follows the same on/off pattern for "Under Investigation" on the in-progress tab; two
     * presses return to no status filter and an empty saved filterType.
     */
    public void toggleInvestigationFilter() {
        if (Build.VERSION.SDK_INT >= 23)
        {
            if (!this.investigationSelected)
            {
                Nearby_complaints.openTab.setForeground(getResources().getDrawable(R.drawable.shapetransp));
                Nearby_complaints.closedTab.setForeground(getResources().getDrawable(R.drawable.shapetransp));
                Nearby_complaints.inProgressTab.setForeground(getResources().getDrawable(R.drawable.shapesorthighlight));
                this.investigationSelected = true;
                this.openSelected = false;
                this.resolvedSelected = false;
                try
                {
                    complaintAdapter.filterByStatus("Under Investigation");
                }
                catch (Exception e)
                {
                }

                AppUtils.saveString(context, PrefKeys.filterType, "Under Investigation");
                Nearby_complaints.inProgressCountView.getText().toString().equals("0");
                Log.d("single press", "test");
            }
            else
            {
                Nearby_complaints.inProgressTab.setForeground(getResources().getDrawable(R.drawable.shapetransp));
                investigationSelected = false;

                try
                {
                    complaintAdapter.filterByStatus("");
                }
                catch (Exception e)
                {
                }

                AppUtils.saveString(context, PrefKeys.filterType, "");
                Log.d("test", "test");
            }
        }
        else
        {
            if (!this.investigationSelected)
            {
                this.investigationSelected = true;
                this.openSelected = false;
                this.resolvedSelected = false;

                try
                {
                    complaintAdapter.filterByStatus("Under Investigation");
                }
                catch (Exception e)
                {
                }

                AppUtils.saveString(context, PrefKeys.filterType, "Under Investigation");
                Nearby_complaints.inProgressCountView.getText().toString().equals("0");
                Log.d("single press", "test");
            }
            else
            {
                investigationSelected = false;

                try
                {
                    complaintAdapter.filterByStatus("");
                }
                catch (Exception e)
                {
                }

                AppUtils.saveString(context, PrefKeys.filterType, "");
                Log.d("test", "test");
            }
        }
    }

    /**
     * Follows the same on/off pattern for "Open" on the open tab. With openSelected false, a press
     * filters by "Open", clears the other two flags and saves "Open"; a second press filters by ""
     * and saves "".
     */
    public void toggleOpenFilter() {
        if (Build.VERSION.SDK_INT >= 23) {

            if (!this.openSelected) {
                Nearby_complaints.openTab.setForeground(this.getResources().getDrawable(R.drawable.shapesorthighlight));
                Nearby_complaints.closedTab.setForeground(this.getResources().getDrawable(R.drawable.shapetransp));
                Nearby_complaints.inProgressTab.setForeground(this.getResources().getDrawable(R.drawable.shapetransp));
                this.openSelected = true;
                this.investigationSelected = false;
                this.resolvedSelected = false;

                try {
                    this.complaintAdapter.filterByStatus("Open");
                }
                catch (Exception ex) {
                }
                AppUtils.saveString(context, PrefKeys.filterType, "Open");
                Nearby_complaints.openCountView.getText().toString().equals("0");
                Log.e("single_press_open", "test");
            } else {

                Nearby_complaints.openTab.setForeground(this.getResources().getDrawable(R.drawable.shapetransp));
                this.openSelected = false;

                try {
                    this.complaintAdapter.filterByStatus("");
                }
                catch (Exception ex2) {
                }

                AppUtils.saveString(context, PrefKeys.filterType, "");
                Log.e("test_open", "test");
            }
        }
        else {
            if (!this.openSelected) {
                this.openSelected = true;
                this.investigationSelected = false;
                this.resolvedSelected = false;
                try {
                    this.complaintAdapter.filterByStatus("Open");
                }
                catch (Exception ex3) {
                }

                AppUtils.saveString(context, PrefKeys.filterType, "Open");
                Nearby_complaints.openCountView.getText().toString().equals("0");
                Log.e("single_press_open1", "test");
            }
            else {
                this.openSelected = false;
                try {
                    this.complaintAdapter.filterByStatus("");
                }
                catch (Exception ex4) {
                }

                AppUtils.saveString(context, PrefKeys.filterType, "");
                Log.e("test_open_1", "test");
            }
        }
    }

    /**
     * Attach comes before onCreateView in the fragment lifecycle, so context is set before loading
     * starts.
     */
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Routes the three status tabs to their toggles and the filter button to the popup; other view
     * ids are ignored.
     */
    @Override
    public void onClick(final View view) {
        switch (view.getId()){
            case R.id.open:{
                this.toggleOpenFilter();
                break;
            }
            case R.id.closed:{
                this.toggleResolvedFilter();
                break;
            }
            case R.id.inprogress:{
                this.toggleInvestigationFilter();
                break;
            }
            case R.id.filter:{
                this.showFilterPopup(this.getActivity());
                break;
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps its lists, selections and status flags across activity
        // recreation, while the view itself is rebuilt.
        this.setRetainInstance(true);
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.fragment_nearbylist, viewGroup, false);
        // The tabs are wired and the list is loaded on every view creation, also when the retained
        // fragment's view is recreated from a saved state, as the new activity's tabs and list are
        // new views.
        {

            // These static views are used outside any try, so they must be assigned before this
            // view is created, or this method throws.
            Nearby_complaints.closedTab.setEnabled(true);
            Nearby_complaints.openTab.setEnabled(true);
            Nearby_complaints.inProgressTab.setEnabled(true);
            Nearby_complaints.openTab.setOnClickListener(this);
            Nearby_complaints.inProgressTab.setOnClickListener(this);
            Nearby_complaints.closedTab.setOnClickListener(this);
            Nearby_complaints.filterButton.setOnClickListener(this);
            this.actionsList = (RecyclerView)this.rootView.findViewById(R.id.actionslist_nearby);
            // loadNearbyComplaints catches its own exceptions already; this catch covers anything
            // thrown outside its try.
            try {
                this.loadNearbyComplaints();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return this.rootView;
    }
}
