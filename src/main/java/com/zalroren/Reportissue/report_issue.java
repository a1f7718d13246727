/*
 * Runs the complaint form as one activity whose fields are shared with separate listener and
 * callback classes: onCreate finds the views, builds each spinner over a list those classes fill,
 * then starts the lookup request and the device location read. The location is held in latitude
 * and longitude, with (0,0) meaning none, and locationState records its source so that a device
 * fix arriving late does not replace a point taken from a photo or the map picker. setLocation
 * shows each new point and checkapies sends it to AddressResponseCallback, which fills the address
 * fields. Submitting is two requests in order: submitReport validates and registers the reporter,
 * and UserRegisterCallback's reply leads on to submitIssue.
 */
package com.zalroren.Reportissue;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.zalroren.Commons.AppUtils;
import com.zalroren.Commons.SharedState;
import com.zalroren.PlacePicker.PlacePickerActivity;
import com.zalroren.R;
import com.zalroren.api.ApiClientFactory;
import com.zalroren.map.StationsActivity;
import com.zalroren.prefs.PrefKeys;

import org.json.JSONArray;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;


/**
 * The public complaint form: the reporter, the place and category of the pollution, a description,
 * photos, and the location, taken from the first photo's EXIF position, from the device or from a
 * point picked on the map. Submitting registers the reporter and then lodges the complaint.
 */
public class report_issue extends AppCompatActivity implements View.OnClickListener {

    /**
     * Log tag used by checkapies.
     */
    static final String TAG = "report_issue";

    /**
     * Static so RemoveImageClickListener reaches them through the class; they point at the views
     * of the latest form created.
     */
    static LinearLayout imageContainer;
    /**
     * Shown once the first photo is added.
     */
    static View imageFrame;
    /**
     * Shown together with imageFrame when a photo is added.
     */
    View previewLayout;

    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Starts as the static list; onCreate replaces it with AppUtils.getMenuOptions before the
     * drawer adapter is built.
     */
    private String[] menuItems = AppUtils.menuItems;

    Button submitButton;
    EditText nameField, mobileField, emailField, descriptionField, otherCategoryEditText, zoneEditText;
    Spinner wardSpinner;
    TextView locationText;

    /**
     * Each list is the backing list of the adapter built over it in setUpSpinner, so filling a
     * list and notifying its adapter updates the spinner; the ward and zone lists get a "Select"
     * placeholder at index 0 before that.
     */
    ArrayList<String> categoryList = new ArrayList<>(), stateList = new ArrayList<>(),
            districtList = new ArrayList<>(), wardList = new ArrayList<>(), zoneList = new ArrayList<>();
    ArrayAdapter<String> categoryAdapter, stateAdapter, districtAdapter, wardAdapter, zoneAdapter;
    /**
     * Zones with their wards, as {ZONE_NAME, WARDS[]}; LookupCallback fills it and the zone list.
     */
    JSONArray zoneArray = new JSONArray();
    /**
     * Same order as the agency spinner entries, placeholder included.
     */
    ArrayList<String> agencyCodes = new ArrayList<>();

    /**
     * Spinner choices; the listeners store "" for a placeholder entry.
     */
    String selectedAgency = "", selectedCategory = "", selectedDistrict = "", selectedZone = "",
            selectedOption = "", state = "", constituency = "";
    /**
     * Address of the location, filled by AddressResponseCallback.
     */
    String cityName = "", paddress = "", pname = "", pincode = "", landmark = "", city = "";

    /**
     * Photo files in the order they were added; encodeImages sends them in this order.
     */
    ArrayList<File> images = new ArrayList<>();
    /**
     * Counts previews added and supplies the next remove-button tag; nothing in this class lowers
     * it.
     */
    int imageCount = 0;
    /**
     * Set true by the first addImagePreview, after which addImage no longer reads a photo's
     * position.
     */
    boolean imageLoaded = false;
    /**
     * Where the location came from: 1 the device, 2 the first photo, 3 the map picker.
     */
    int locationState = 1;
    /**
     * Both 0.0 is read as no location by checkapies, submitReport and the camera branch of
     * onActivityResult.
     */
    double latitude, longitude;
    /**
     * The device's last known location, applied by prepareCheck.
     */
    Location checkInput;
    /**
     * Set by submitReport to the Base64 photos of the latest submit.
     */
    JsonArray issueData;
    String responseMessage = "";
    /**
     * Bound to the main looper, so the check runnables posted here run on the UI thread and may
     * touch views.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Built and connected once, by the first checkLocationSettings, and reused by later calls.
     */
    GoogleApiClient apiClient;
    /**
     * The camera's target file, set by takePhoto and read back when request code 2 returns.
     */
    File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_issue);

        // Loaded before the drawer adapter so the drawer shows these options, not the static
        // default.
        menuItems = AppUtils.getMenuOptions(getApplicationContext());
        drawerLayout = findViewById(R.id.drawer_layout_report);
        drawerList = findViewById(R.id.left_drawer_report);
        drawerList.setAdapter(new AppUtils.MenuAdapter(this, menuItems));
        drawerList.setOnItemClickListener(new DrawerItemClickListener());
        // The toggle is registered as the drawer listener and synced here and again in
        // onPostCreate, after any restored state.
        drawerToggle = new ReportDrawerToggle(this, this, drawerLayout, null,
                R.string.drawer_open, R.string.drawer_close);
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();
        findViewById(R.id.logoButton).setOnClickListener(this);

        nameField = findViewById(R.id.report_name);
        mobileField = findViewById(R.id.report_mobile);
        emailField = findViewById(R.id.report_email);
        descriptionField = findViewById(R.id.description);
        otherCategoryEditText = findViewById(R.id.other_category);
        zoneEditText = findViewById(R.id.zone_text);
        locationText = findViewById(R.id.location_text);
        submitButton = findViewById(R.id.submit_report);
        imageFrame = findViewById(R.id.image_frame);
        previewLayout = findViewById(R.id.preview_layout);
        // Assigned to the static field, so a form created later takes its place for
        // RemoveImageClickListener.
        imageContainer = findViewById(R.id.image_container);

        // A registered user's details are filled in; "false" marks a missing value.
        nameField.setText(savedDetail("user_name"));
        mobileField.setText(savedDetail("mobile_number"));
        emailField.setText(savedDetail("email_id"));

        // The returned adapters are kept so the lookup callback can notify them after it fills the
        // lists.
        categoryAdapter = setUpSpinner(R.id.category_spinner, categoryList, new CategorySelectionListener(this));
        stateAdapter = setUpSpinner(R.id.state_spinner, stateList, new StateSpinnerListener(this));
        districtAdapter = setUpSpinner(R.id.district_spinner, districtList, new DistrictSelectionListener(this));
        // Placeholder added before the adapter is built, so the ward spinner opens on "Select".
        wardList.add("Select");
        wardAdapter = setUpSpinner(R.id.ward_spinner, wardList, new SelectItemListener(this));
        wardSpinner = findViewById(R.id.ward_spinner);
        // The state is fixed to the default state, so its spinner takes no touches.
        findViewById(R.id.state_spinner).setOnTouchListener(new NoTouchListener(this));

        zoneList.add("Select");
        zoneAdapter = setUpSpinner(R.id.zone_spinner, zoneList, new ZoneSelectionListener(this));
        ArrayList<String> agencies = new ArrayList<>();
        // Placeholder label and its empty code are added together, keeping agencyCodes
        // index-aligned with the agency entries.
        agencies.add("Please select an Agency");
        agencyCodes.add("");
        setUpSpinner(R.id.agency_spinner, agencies, new AgencySelectionListener(this));
        // This list only ever holds the placeholder here; ConstituencySpinnerListener handles its
        // selection.
        ArrayList<String> constituencies = new ArrayList<>();
        constituencies.add("Select a Constituency");
        setUpSpinner(R.id.constituency_spinner, constituencies, new ConstituencySpinnerListener(this));

        findViewById(R.id.pick_location).setOnClickListener(this);
        findViewById(R.id.camera_button).setOnClickListener(this);
        findViewById(R.id.gallery_button).setOnClickListener(this);
        submitButton.setOnClickListener(new SubmitClickListener(this));

        // Both calls return at once; the lookup answer and the device fix arrive later through
        // callbacks and posted runnables.
        loadLookup();
        fetchCurrentLocation();
    }

    /**
     * A missing key falls back to "false", so both a missing key and a stored "false" give an
     * empty field.
     */
    private String savedDetail(String key) {
        String value = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString(key, "false");
        return value.equals("false") ? "" : value;
    }

    /**
     * Builds a one-line dropdown adapter over the given list, binds it and its listener to the
     * spinner with that id, and returns the adapter.
     */
    private ArrayAdapter<String> setUpSpinner(int id, ArrayList<String> items,
                                              AdapterView.OnItemSelectedListener listener) {
        Spinner spinner = findViewById(id);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_dropdown_item_1line, items);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(listener);
        return adapter;
    }

    /**
     * Asks for the category, state, district and zone lists; LookupCallback fills the spinners and
     * closes the progress dialog.
     */
    private void loadLookup() {
        // Without a network only a toast is shown, and the spinners keep just their placeholders.
        if (com.zalroren.prefs.AppUtils.isNetworkAvailable(this)) {
            com.zalroren.prefs.AppUtils.showProgress(this, "Please Wait...");
            JsonObject body = new JsonObject();
            // The request names only the default state, which is why the state spinner is locked.
            body.addProperty("state", SharedState.defaultState);
            ApiClientFactory.createApiServiceWithCertificate(this).getLookupData(body)
                    .enqueue(new LookupCallback(this));
        } else {
            Toast.makeText(this, "Network not available", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reads the device location: with the network provider on, its last known fix is applied by
     * FirstCheckRunnable; otherwise the location settings are checked.
     */
    void fetchCurrentLocation() {
        // Reset to 1 on every call, so prepareCheck applies the next device fix even after a photo
        // or map point.
        locationState = 1;
        // Only when both fine and coarse are refused is permission asked for; a grant comes back
        // to onRequestPermissionsResult with code 1, which calls this method again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only the network provider is consulted; its last known fix may be null, which
        // prepareCheck ignores.
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            checkInput = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            handler.post(new FirstCheckRunnable(this));
        } else {
            checkLocationSettings();
        }
    }

    /**
     * Offers the system dialog to turn location on; its answer comes to onActivityResult as 10.
     */
    private void checkLocationSettings() {
        if (apiClient == null) {
            apiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).build();
            apiClient.connect();
        }
        // Balanced accuracy, asking for updates every 30 s and at most every 15 s; the request
        // only serves the settings check.
        LocationRequest locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                .setInterval(30 * 1000).setFastestInterval(15 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        // Asks that the enable-location dialog be shown whenever location is off.
        builder.setAlwaysShow(true);
        LocationServices.SettingsApi.checkLocationSettings(apiClient, builder.build())
                .setResultCallback(new LocationSettingsCallback(this));
    }

    /**
     * Applies the device fix, unless the location has since come from a photo or the map.
     */
    void prepareCheck(Location location) {
        // Example: a photo sets locationState to 2 before the device fix arrives, so the fix is
        // skipped and the photo's point stays.
        if (location != null && locationState == 1) {
            setLocation(location.getLatitude(), location.getLongitude());
        }
    }

    /**
     * Looks up the address of the current location; "check" follows a device fix, "change" a new
     * location from a photo or the map.
     */
    void checkapies(String mode) {
        Log.e(TAG, "checkapies " + mode);
        // (0,0) counts as no location, so no address is asked for.
        if (latitude == 0.0 && longitude == 0.0) {
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("latitude", latitude);
        body.addProperty("longitude", longitude);
        ApiClientFactory.createApiServiceWithCertificate(this).getAddress(body).enqueue(new AddressResponseCallback(this));
    }

    void setLocation(double lat, double lng) {
        latitude = lat;
        longitude = lng;
        // Locale.US keeps a dot as decimal separator on every device; 12.9716, 77.5946 shows as
        // "12.971600, 77.594600".
        locationText.setText(String.format(Locale.US, "%.6f, %.6f", lat, lng));
    }

    /**
     * The EXIF GPS position of an image; (0,0) when it has none.
     */
    Location readLocation(String path) {
        // A new Location starts at (0,0), so a photo without GPS tags or an unreadable file yields
        // (0,0).
        Location location = new Location("exif");
        try {
            float[] latLong = new float[2];
            // getLatLong returns false when the GPS tags are absent, leaving the location at
            // (0,0).
            if (new ExifInterface(path).getLatLong(latLong)) {
                location.setLatitude(latLong[0]);
                location.setLongitude(latLong[1]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return location;
    }

    /**
     * Writes the point into the image's EXIF as degree-minute-second values with N/S and E/W
     * references; saveAttributes rewrites the file, and errors are only logged.
     */
    private void writeLocation(String path, double lat, double lng) {
        try {
            ExifInterface exif = new ExifInterface(path);
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, GeoCoordinateFormatter.toDms(lat));
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, GeoCoordinateFormatter.latitudeRef(lat));
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, GeoCoordinateFormatter.toDms(lng));
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, GeoCoordinateFormatter.longitudeRef(lng));
            exif.saveAttributes();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a photo; the first one with a position sets the location.
     */
    private void addImage(File file) {
        // Appended before the preview, so while nothing has been removed the file's index equals
        // the tag addImagePreview gives it.
        images.add(file);
        imageFrame.setVisibility(View.VISIBLE);
        previewLayout.setVisibility(View.VISIBLE);
        // Only the first photo added is read, since imageLoaded turns true after its preview
        // whether or not it had a position.
        if (!imageLoaded) {
            Location loc = readLocation(file.getPath());
            if (loc.getLatitude() != 0.0 || loc.getLongitude() != 0.0) {
                locationState = 2;
                setLocation(loc.getLatitude(), loc.getLongitude());
                // ChangeCheckRunnable runs one second later on the main thread.
                handler.postDelayed(new ChangeCheckRunnable(this), 1000);
            }
        }
        addImagePreview(file.getPath());
    }

    /**
     * Adds a thumbnail whose remove button is tagged with the image's index in images.
     */
    void addImagePreview(String path) {
        View preview = getLayoutInflater().inflate(R.layout.report_issue_image, imageContainer, false);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at one eighth of each side, e.g. 4000x3000 becomes 500x375, a sixty-fourth of
        // the pixels, which is enough for a thumbnail.
        options.inSampleSize = 8;
        ((ImageView) preview.findViewById(R.id.preview_image)).setImageBitmap(BitmapFactory.decodeFile(path, options));
        View remove = preview.findViewById(R.id.remove_image);
        // The tag is a String, the image's position in images at the time it was added.
        remove.setTag(String.valueOf(imageCount));
        remove.setOnClickListener(new RemoveImageClickListener(this));
        imageContainer.addView(preview);
        imageCount++;
        imageLoaded = true;
    }

    private File createImageFile() {
        // A millisecond-stamped name in the app's own external pictures folder, which needs no
        // storage permission.
        return new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    private void takePhoto() {
        try {
            photoFile = createImageFile();
            // The authority must match the FileProvider declared for this package, or
            // getUriForFile throws and the catch below shows a toast.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", photoFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // Lets the camera app write the photo into this app's file.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // Code 2 is handled in onActivityResult, which reads photoFile back.
            startActivityForResult(intent, 2);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Camera not available", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Copies a picked image into the app's pictures folder, so its EXIF can be read from a path.
     */
    private File copyImage(Uri uri) throws IOException {
        File file = createImageFile();
        InputStream in = getContentResolver().openInputStream(uri);
        OutputStream out = new FileOutputStream(file);
        byte[] buffer = new byte[8192];
        int count;
        // read returns -1 at the end of the stream, which ends the loop.
        while ((count = in.read(buffer)) > 0) {
            out.write(buffer, 0, count);
        }
        in.close();
        out.close();
        return file;
    }

    /**
     * The photos as {data: Base64, file_name}.
     */
    private JsonArray encodeImages() {
        JsonArray files = new JsonArray();
        for (File image : images) {
            try {
                // The whole file is read into memory; Base64 NO_WRAP gives one line, 4 characters
                // per 3 bytes, so a 3 MB photo becomes about 4 MB of text.
                byte[] buffer = new byte[(int) image.length()];
                DataInputStream in = new DataInputStream(new FileInputStream(image));
                in.readFully(buffer);
                in.close();
                JsonObject file = new JsonObject();
                file.addProperty("data", Base64.encodeToString(buffer, Base64.NO_WRAP));
                file.addProperty("file_name", image.getName());
                files.add(file);
            } catch (IOException e) {
                // A photo that cannot be read is left out and the others are still sent.
                e.printStackTrace();
            }
        }
        return files;
    }

    /**
     * Checks the form, then registers the reporter; UserRegisterCallback adds the user id to the
     * complaint and calls submitIssue.
     */
    void submitReport() {
        String name = nameField.getText().toString().trim();
        String mobile = mobileField.getText().toString().trim();
        String email = emailField.getText().toString().trim();
        String description = descriptionField.getText().toString().trim();
        // "Others" takes the typed category; e.g. "Others" with an empty field fails "Please
        // specify the Category".
        String category = selectedCategory.equals("Others")
                ? otherCategoryEditText.getText().toString().trim() : selectedCategory;
        String message = null;
        // Only the first failing check is shown: empty name and mobile report just the name. The
        // email is not checked and may be empty.
        if (name.isEmpty()) {
            message = "Please enter your name";
        } else if (mobile.isEmpty()) {
            message = "Please enter your mobile number";
        } else if (state.isEmpty()) {
            message = "Please select a State";
        } else if (selectedDistrict.isEmpty()) {
            message = "Please select a District";
        } else if (selectedCategory.isEmpty()) {
            message = "Please select a Category";
        } else if (category.isEmpty()) {
            message = "Please specify the Category";
        } else if (description.isEmpty()) {
            message = "Please describe the issue";
        }
        if (message != null) {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            return;
        }
        // Reached only once the fields pass; (0,0) sends the user to the map picker instead of the
        // server.
        if (latitude == 0.0 && longitude == 0.0) {
            new AlertDialog.Builder(this).setMessage("Location not available. Please pick the location on the map.")
                    .setPositiveButton("OK", new DismissDialogListener(this)).show();
            return;
        }
        if (!com.zalroren.prefs.AppUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, "Network not available", Toast.LENGTH_LONG).show();
            return;
        }

        // Photos are encoded before any request, on the UI thread.
        issueData = encodeImages();
        JsonObject params = new JsonObject();
        params.addProperty("name", name);
        params.addProperty("phone", mobile);
        params.addProperty("email", email);
        params.addProperty("category", category);
        params.addProperty("description", description);
        params.addProperty("state", state);
        params.addProperty("district", selectedDistrict);
        params.addProperty("constituency", constituency);
        // Zone, ward and agency are "" when their placeholder is selected, and are sent that way.
        params.addProperty("zone", selectedZone);
        params.addProperty("ward", selectedOption);
        params.addProperty("agency", selectedAgency);
        params.addProperty("latitude", latitude);
        params.addProperty("longitude", longitude);
        params.addProperty("landmark", landmark);
        params.addProperty("area", city);
        params.addProperty("city", cityName);
        params.addProperty("town", paddress);
        params.addProperty("pincode", pincode);

        JsonObject user = new JsonObject();
        user.addProperty("email", email);
        user.addProperty("user_name", name);
        user.addProperty("phone", mobile);
        // ANDROID_ID identifies the device to the registration service.
        user.addProperty("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        user.addProperty("os", "Android");
        ProgressDialog dialog = ProgressDialog.show(this, "", "Please Wait...");
        // params and the dialog go to UserRegisterCallback, which goes on to submitIssue.
        ApiClientFactory.createApiServiceWithCertificate(this).registerUser(user)
                .enqueue(new UserRegisterCallback(this, params, dialog));
    }

    /**
     * Sends the complaint with its photos; ComplaintCallback answers according to the
     * registration message.
     */
    void submitIssue(JsonArray files, JsonObject params, String registerMessage) {
        // Adds the photos under "file" to the same params object the registration step built.
        params.add("file", files);
        ProgressDialog dialog = ProgressDialog.show(this, "", "Submitting complaint...");
        ApiClientFactory.createApiServiceWithCertificate(this).addComplaint(params)
                .enqueue(new ComplaintCallback(this, dialog, registerMessage, this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.logoButton:
                // Gravity.START and Gravity.LEFT name the same edge in a left-to-right layout.
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                } else {
                    drawerLayout.openDrawer(Gravity.LEFT);
                }
                break;
            case R.id.pick_location:
                // The picked point does not come back through onActivityResult; onResume reads it
                // from the preferences.
                startActivity(new Intent(this, PlacePickerActivity.class));
                break;
            case R.id.camera_button:
                takePhoto();
                break;
            case R.id.gallery_button:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // Gallery picks return with code 1.
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // PlacePickerActivity stores the confirmed point and sets imageLocationStatus to "true".
        if (com.zalroren.prefs.AppUtils.getString(this, PrefKeys.imageLocationStatus, "false").equals("true")) {
            // The flag is cleared first, so the point is applied once even if it fails to parse.
            com.zalroren.prefs.AppUtils.saveString(this, PrefKeys.imageLocationStatus, "false");
            try {
                // A missing value defaults to "", which throws NumberFormatException and leaves
                // the location unchanged.
                double lat = Double.parseDouble(com.zalroren.prefs.AppUtils.getString(this, PrefKeys.latitude, ""));
                double lng = Double.parseDouble(com.zalroren.prefs.AppUtils.getString(this, PrefKeys.longitude, ""));
                // State 3 makes prepareCheck ignore any device fix that arrives later.
                locationState = 3;
                setLocation(lat, lng);
                handler.post(new ChangeCheckRunnable(this));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled result is ignored, including a refusal in the location settings dialog.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 10) {
            // Location was turned on; its fix is read once the provider has had a moment.
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            try {
                // getLastKnownLocation throws SecurityException without location permission; the
                // runnable is still posted.
                checkInput = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            handler.postDelayed(new SecondCheckRunnable(this), 1000);
        } else if (requestCode == 1 && data != null && data.getData() != null) {
            try {
                addImage(copyImage(data.getData()));
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "Could not add the photo", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 2) {
            // A camera photo without a position of its own gets the current location.
            Location loc = readLocation(photoFile.getPath());
            // Example: a camera photo without GPS tags while the location is (12.97, 77.59) gets
            // that point written in, so addImage then reads it back as the photo's position.
            if (loc.getLatitude() == 0.0 && loc.getLongitude() == 0.0 && (latitude != 0.0 || longitude != 0.0)) {
                writeLocation(photoFile.getPath(), latitude, longitude);
            }
            addImage(photoFile);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result, fine location, is checked; a refusal leaves the location unset.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            fetchCurrentLocation();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always goes to StationsActivity as a new screen, whichever screen opened the form.
        finish();
        startActivity(new Intent(this, StationsActivity.class));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the drawer toggle in step with the new configuration.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home button to open or close the drawer.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Marks the tapped row, closes the drawer and navigates by the row's text through
     * AppUtils.navigateToScreen.
     */
    class DrawerItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            drawerList.setItemChecked(position, true);
            drawerLayout.closeDrawer(Gravity.START);
            AppUtils.navigateToScreen(parent.getAdapter().getItem(position).toString(),
                    report_issue.this, report_issue.this);
        }
    }
}
