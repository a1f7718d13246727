/*
 * Lists the complaints of one category, taken from the launching intent, and lets the user narrow
 * the list by status or date filter. Each onResume posts the stored user, constituency and date
 * range to the server through ComplaintsCallback. The Open and Closed tiles toggle a text filter
 * on the adapter. The filter icon opens a popup whose radio groups, date fields and Apply or Reset
 * buttons are handled by separate listener classes. Many views and date-picker values live in
 * static fields, so those listener classes can reach them, and every instance shares and
 * overwrites them.
 */
package com.zalroren.Cac_Complaints;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalroren.R;
import com.zalroren.api.ApiClientFactory;
import com.zalroren.prefs.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Complaints_cat extends androidx.appcompat.app.AppCompatActivity implements View.OnClickListener {
    /**
     * Static count labels, set in onCreate; onClick reads their text to skip filtering when a
     * count shows "0".
     */
    public static TextView openCountView;
    public static TextView closedCountView;
    static TextView fromDateView;
    static TextView toDateView;
    static RadioGroup categoryGroup;
    static RadioGroup dayGroup;
    /**
     * The picker and its day, month and year fields are static and recomputed from today on every
     * showDatePicker call.
     */
    private static DatePickerDialog datePickerDialog;
    static Calendar calendar;
    static int selectedDay;
    static int selectedMonth;
    static int selectedYear;
    public static PopupWindow filterPopup;
    static Spinner seasonSpinner;
    TextView titleView;
    ImageView filterButton;
    SharedPreferences prefs;
    LinearLayout openLayout;
    LinearLayout closedLayout;
    Context context;
    private RecyclerView complaintsList;
    ComplaintsAdapter complaintAdapter;
    Button applyButton;
    String selectedStatus;
    List<ComplaintRecord> complaintItems;
    private boolean openSelected;
    private boolean closedSelected;
    List<String> statusList;
    long selectedTime;
    String category;
    Long fromDate;
    Long toDate;
    /**
     * Created once in the constructor and attached again each time the filter popup is built, so
     * each new popup reuses the same listener objects.
     */
    RadioGroup.OnCheckedChangeListener presetDateListener;
    RadioGroup.OnCheckedChangeListener rangeTypeListener;

    /**
     * Starts with no status chosen, neither tile selected, an empty category and a zero date
     * range; onCreate and loadComplaints overwrite category and the dates.
     */
    public Complaints_cat() {
        selectedStatus = "";
        complaintItems = new ArrayList<>();
        openSelected = false;
        closedSelected = false;
        statusList = new ArrayList<>();
        Long zero = 0L;
        selectedTime = 0L;
        category = "";
        fromDate = zero;
        toDate = zero;
        presetDateListener = new PresetDateListener(this);
        rangeTypeListener = new RangeTypeListener(this);
    }

    /**
     * Needs onCreate to have set context first. It shows a progress dialog and builds the request
     * from the "MyPrefs" store.
     */
    private void loadComplaints(){
        AppUtils.showProgress(context,"Getting Violations details....");
        String username = context.getSharedPreferences("MyPrefs", context.MODE_PRIVATE)
                .getString("username", "");
        String userType = context.getSharedPreferences("MyPrefs", context.MODE_PRIVATE)
                .getString("user_type", "");
        // The stored range replaces the fields each time, defaulting to 0 when none was saved, so
        // fields set elsewhere are overwritten here before sending.
        fromDate = context.getSharedPreferences("MyPrefs", context.MODE_PRIVATE)
                .getLong("from_date", 0);

        toDate =  context.getSharedPreferences("MyPrefs", context.MODE_PRIVATE)
                .getLong("to_date", 0);
        String constituency = "";
        // A "user" account, in any letter case, sends its own "constituency", defaulting to empty.
        // Every other type sends the chosen "constituencysel", defaulting to "All".
        if (userType.equalsIgnoreCase("user")){
            constituency =  context.getSharedPreferences("MyPrefs", context.MODE_PRIVATE)
                    .getString("constituency", "");
        }else {
            constituency =  context.getSharedPreferences("MyPrefs", context.MODE_PRIVATE)
                    .getString("constituencysel", "All");
        }
        com.google.gson.JsonObject staffInfo = new com.google.gson.JsonObject();
        staffInfo.addProperty("staff_user_name",username);
        staffInfo.addProperty("user_type",userType);
        staffInfo.addProperty("constituency",constituency);
        staffInfo.addProperty("from_date",fromDate);
        staffInfo.addProperty("to_date",toDate);
        // category is whatever the intent supplied in onCreate, and the server receives it as
        // given.
        staffInfo.addProperty("category",category);

        // The call runs asynchronously. ComplaintsCallback gets this activity to deal with the
        // reply, so nothing after this line can rely on the data having arrived.
        ApiClientFactory.createApiService(getApplicationContext())
                .getOfficialComplaints(staffInfo)
                .enqueue(new ComplaintsCallback(this));
    }

    /**
     * Opens a picker on today's date and passes the chosen date, with the target field, to
     * DateSelectedListener, so one method serves both the from and to fields.
     */
    void showDatePicker(final TextView dateView) {
        calendar = Calendar.getInstance();
        selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
        selectedMonth = calendar.get(Calendar.MONTH);
        selectedYear = calendar.get(Calendar.YEAR);
        datePickerDialog = new DatePickerDialog(context, new DateSelectedListener(this, dateView), selectedYear, selectedMonth, selectedDay);
        // Capping at the current time means no future date can be picked.
        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        datePickerDialog.show();
    }

    /**
     * Builds a new adapter over complaintItems and attaches it. Until it runs, complaintAdapter is
     * null, and the tile filter calls in onClick throw and show the no-data toast.
     */
    final void setupList() {
        Log.e("Test", "1");
        complaintAdapter = new ComplaintsAdapter(context,complaintItems);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        complaintsList.setLayoutManager(layoutManager);
        complaintsList.setAdapter(complaintAdapter);
    }

    /**
     * Inflates the filter layout and shows it as a focusable popup in the middle of the screen,
     * then wires the radio groups, the date fields and the Reset and Apply buttons. The popup is
     * stored in the static filterPopup field, so the listener classes can reach it.
     */
    public void showFilterPopup(final Activity context) {

        final LinearLayout pic = (LinearLayout) context.findViewById(R.id.filterpop);
        LayoutInflater menuInflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View layout = menuInflater.inflate(R.layout.filterpop, pic);
        filterPopup= new PopupWindow(layout, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);

        // The wrap-content layout mode is what the window manager uses for the popup's size, so
        // the 1×1 values set next do not decide how large it appears.
        filterPopup.setWindowLayoutMode(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        filterPopup.setHeight(1);
        filterPopup.setWidth(1);
        filterPopup.setFocusable(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            filterPopup.setElevation(10.0f);

        }
        filterPopup.setBackgroundDrawable(new BitmapDrawable());

        filterPopup.showAtLocation(layout, Gravity.CENTER, 10, 10);
        fromDateView = (TextView) layout.findViewById(R.id.from);
        toDateView = (TextView) layout.findViewById(R.id.to);
        seasonSpinner = (Spinner) layout.findViewById(R.id.season);
        applyButton= (Button) layout.findViewById(R.id.Apply);

        // Each new popup starts with the date fields and season spinner disabled; nothing in this
        // method enables them.
        fromDateView.setEnabled(false);
        toDateView.setEnabled(false);
        seasonSpinner.setEnabled(false);
        categoryGroup = (RadioGroup) layout
                .findViewById(R.id.categoryrb);
        dayGroup = layout.findViewById(R.id.daycat);
        Button clearfilter = (Button) layout.findViewById(R.id.reset);
        clearfilter.setOnClickListener(new ClearFilterListener(this, context));
        // dayGroup takes the preset-date listener and categoryGroup the range-type listener; these
        // are the listeners the constructor created.
        dayGroup.setOnCheckedChangeListener(presetDateListener);
        categoryGroup.setOnCheckedChangeListener(rangeTypeListener);
        fromDateView.setOnClickListener(new FromDatePickerListener(this));
        toDateView.setOnClickListener(new ToDatePickerListener(this));
        applyButton.setOnClickListener(new ApplyFilterListener(this, context));
    }

    /**
     * Open and Closed act as a mutually exclusive toggle. Tapping one selects it, filters the
     * adapter by that status string, stores it in selectedStatus and clears the other flag.
     * Tapping it again clears the flag, filters with "" and resets selectedStatus. Every exception
     * is caught, so a failed tap only logs.
     */
    @Override
    public void onClick(View v) {
        try {
            Toast toast;
            switch (v.getId()) {
                case R.id.openbt:
                    // The count label's text is compared to "0", so a zero count shows the no-data
                    // toast and leaves every flag and filter unchanged.
                    if (openCountView.getText().toString().equals("0")) {
                        toast = Toast.makeText(context,
                                getString(R.string.no_data),
                                Toast.LENGTH_SHORT);
                        toast.show();
                        return;
                    }


                    // Foreground highlighting needs API 23 or later. On older devices the branch
                    // below changes the same flags and filters without any visual highlight.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!openSelected) {
                            // Set Open Selected Background to dark and Closed Selected Background to transaparent
                            openLayout.setForeground(getResources().getDrawable(R.drawable.shapesorthighlight));
                            closedLayout.setForeground(getResources().getDrawable(R.drawable.shapetransp));
                            openSelected = true;
                            closedSelected = false;
                            try {
                                // The filter key is the localized open string. For example, with
                                // nothing selected, a tap on Open filters by that string and
                                // returns; a second tap filters by "" and falls through to the
                                // reset below.
                                complaintAdapter.filterByText(getString(R.string.open)); // call filter of adapter
                            } catch (Exception e) {
                                Toast.makeText(context, getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                            selectedStatus = getString(R.string.open);
                            return;
                        } else {
                            // Set Open Selected Background to transaparent
                            openLayout.setForeground(getResources().getDrawable(R.drawable.shapetransp));
                            openSelected = false;
                            try {
                                complaintAdapter.filterByText(""); // call filter of adapter
                            } catch (Exception e) {
                                Toast.makeText(context, getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                        }
                    }else {
                        if (!openSelected) {
                            openSelected = true;
                            closedSelected = false;
                            try {
                                complaintAdapter.filterByText(getString(R.string.open)); // call filter of adapter
                            } catch (Exception e) {
                                Toast.makeText(context, getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                            selectedStatus = getString(R.string.open);
                            return;
                        } else {
                            openSelected = false;
                            try {
                                complaintAdapter.filterByText(""); // call filter of adapter
                            } catch (Exception e) {
                                Toast.makeText(context, getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                        }
                    }
                    // Reached only on the deselect path, because each select path returns early.
                    selectedStatus = "";
                    break;
                case R.id.closedbt:
                    if (closedCountView.getText().toString().equals("0")) {
                        toast = Toast.makeText(context,
                                getString(R.string.no_data),
                                Toast.LENGTH_SHORT);
                        toast.show();
                        return;
                    }

                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!closedSelected) {
                            //Set Closed Selected Background to dark and Open Selected Background to transaparent
                            openLayout.setForeground(getResources().getDrawable(R.drawable.shapetransp));
                            closedLayout.setForeground(getResources().getDrawable(R.drawable.shapesorthighlight));
                            closedSelected = true;
                            openSelected = false;
                            try {
                                // Closed filters by the completed string, not a string named
                                // closed, so the adapter's match depends on that resource's text.
                                complaintAdapter.filterByText(getString(R.string.completed)); // call filter of adapter
                            } catch (Exception e) {
                                Toast.makeText(context, getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                            selectedStatus = getString(R.string.completed);
                            return;
                        } else {
                            // Set Closed Selected Background to transaparent
                            closedLayout.setForeground(getResources().getDrawable(R.drawable.shapetransp));
                            closedSelected = false;
                            try {
                                complaintAdapter.filterByText(""); // call filter of adapter
                            } catch (Exception e) {
                                Toast.makeText(context, getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }

                        }
                    } else {
                        if (!closedSelected) {
                            closedSelected = true;
                            openSelected = false;
                            try {
                                complaintAdapter.filterByText(getString(R.string.completed)); // call filter of adapter
                            } catch (Exception e) {
                                Toast.makeText(context, getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                            selectedStatus = getString(R.string.completed);
                            return;
                        } else {
                            closedSelected = false;
                            try {
                                complaintAdapter.filterByText(""); // call filter of adapter
                            } catch (Exception e) {
                                Toast.makeText(context, getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                        }
                    }
                    selectedStatus = "";
                    break;
                // The last case needs no break; the popup is rebuilt on every tap of the filter
                // icon.
                case R.id.filter:
                    showFilterPopup(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_complaints_cat);
        // context must be set before anything uses it, including the prefs read just below and
        // later in loadComplaints.
        context = this;
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new BackButtonListener(this));
        prefs = context.getSharedPreferences("MyPrefs",
                context.MODE_PRIVATE);
        try {
            // If the extra is absent, category becomes null, and that null goes on to the title
            // and the request.
            category = getIntent().getStringExtra("complaintcat");

        } catch (Exception e) {
            e.printStackTrace();
        }
        openLayout = (LinearLayout) findViewById(R.id.openbt);
        closedLayout = (LinearLayout) findViewById(R.id.closedbt);
        titleView = (TextView) findViewById(R.id.tittle);
        filterButton = (ImageView) findViewById(R.id.filter);
        openLayout.setOnClickListener(this);
        closedLayout.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        openCountView = (TextView) findViewById(R.id.opencomplaints);
        closedCountView = (TextView) findViewById(R.id.closedcomplaints);
        complaintsList = (RecyclerView) findViewById(R.id.actionslist);
        titleView.setText(category);

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            loadComplaints();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
