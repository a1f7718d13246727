/*
 * Shows one noise station's details, looked up by the "stationId" extra in the response
 * AqiFragment has already stored. onCreate binds the views, then calls loadStationDetails, which
 * finds the station whose cpcbId matches and fills in its values, zone limits and refresh time.
 * The back button and system back take the same path: they store "nqi" under PrefKeys.tabSelected
 * and bring StationsActivity to the front.
 */
package com.zalroren.noiseStationList.noiseDetails;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.zalroren.AqiFragment;
import com.zalroren.R;
import com.zalroren.map.StationsActivity;
import com.zalroren.prefs.AppUtils;
import com.zalroren.prefs.PrefKeys;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shows day and night noise readings for one station, read from the response already held in
 * AqiFragment.stationsResponse; it makes no request of its own.
 */
public class NoiseStationDetails extends AppCompatActivity implements View.OnClickListener{

    ImageView backButton;
    TextView stationNameView, dateView,
            dayLabel, nightLabel,
            dayValueView, nightValueView,
            nightRefreshView, dayRefreshView,
            zoneTypeView, zoneTitleView,
            dayLimitView, nightLimitView;
    /**
     * Replaced in onCreate by the intent extra, and compared case-insensitively with each
     * station's cpcbId.
     */
    String stationId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_noise_station_details);

        backButton = (ImageView) findViewById(R.id.back_button);
        stationNameView = (TextView) findViewById(R.id.tvStationName);
        dateView = (TextView) findViewById(R.id.aqidate);
        dayLabel = (TextView) findViewById(R.id.tvDay);
        nightLabel = (TextView) findViewById(R.id.tvNight);
        dayValueView = (TextView) findViewById(R.id.tvDayValue);
        nightValueView = (TextView) findViewById(R.id.tvNightValue);
        dayRefreshView = (TextView) findViewById(R.id.tvDayLastRefresh);
        nightRefreshView = (TextView) findViewById(R.id.tvNightLastRefresh);
        zoneTypeView = (TextView) findViewById(R.id.tvZoneType);
        zoneTitleView = (TextView) findViewById(R.id.tvNoiseLimitZoneTitle);
        dayLimitView = (TextView) findViewById(R.id.tvNoiseLimitDayValue);
        nightLimitView = (TextView) findViewById(R.id.tvNoiseLimitNightValue);

        backButton.setOnClickListener(this);

        // getStringExtra returns null when the extra is absent, and loadStationDetails calls
        // equalsIgnoreCase on this value.
        stationId = getIntent().getStringExtra("stationId");
        loadStationDetails(stationId);


    }


    /**
     * An empty id, or no stored response, shows nothing and leaves every view at its layout default.
     */
    public void loadStationDetails(String stationId){

        if(!stationId.equalsIgnoreCase("")) {

            // Reads the shared static response, so this screen can only be filled after
            // AqiFragment has stored it; until then (as in a new process) it shows nothing.
            JsonObject jsonObject = AqiFragment.stationsResponse;
            if (jsonObject == null || !jsonObject.has("data")) {
                return;
            }
            String stationId1 = "", stationName = "", color = "";
            // Only the presence of "data" is checked above; the rest of the path (data.stations as
            // an array) is read directly, so a response without it throws here.
            JsonArray stationArray = jsonObject.get("data").getAsJsonObject().get("stations").getAsJsonArray();
            if (stationArray.size() != 0) {

                // The loop has no break, so every station whose cpcbId matches overwrites the
                // views, and the last match in the array is what stays on screen.
                for (int j = 0; j < stationArray.size(); j++) {
                    JsonObject stationObject = stationArray.get(j).getAsJsonObject();
                    // Every station is expected to carry cpcbId, including those before the match,
                    // because the id is read before the comparison.
                    stationId1 = stationObject.get("cpcbId").getAsString();
                    if (stationId.equalsIgnoreCase(stationId1)) {
                        stationName = stationObject.get("stationName").getAsString();
                        color = stationObject.get("color").getAsString();
                        boolean isActive = Boolean.valueOf(stationObject.get("live").getAsBoolean());
                        String date = jsonObject.get("data").getAsJsonObject().get("LastRefreshDate").getAsString();
                        String time = jsonObject.get("data").getAsJsonObject().get("LastRefreshTime").getAsString();

                        JsonObject dayJsonObj = stationObject.get("stationData").getAsJsonObject().get("day").getAsJsonObject();
                        JsonObject nightJsonObj = stationObject.get("stationData").getAsJsonObject().get("night").getAsJsonObject();

                        String zoneType = stationObject.get("stationData").getAsJsonObject().get("type").getAsString();

                        String unit = stationObject.get("stationData").getAsJsonObject().get("unit").getAsString();
                        String dayValue = dayJsonObj.get("dayValue").getAsString();
                        String nightValue = nightJsonObj.get("nightValue").getAsString();

                        // Zone type is matched case-insensitively, so "Commercial" gives 65/55
                        // dB(A). Any value other than industrial, commercial or residential,
                        // including an empty one, falls through to the Silence Zone limits of
                        // 50/40.
                        if(zoneType.equalsIgnoreCase("industrial")){
                            zoneTypeView.setText("(Industrial Zone)");
                            zoneTitleView.setText("Industrial Zone");
                            dayLimitView.setText("75 dB(A)");
                            nightLimitView.setText("70 dB(A)");
                        }else
                        if(zoneType.equalsIgnoreCase("commercial")){
                            zoneTypeView.setText("(Commercial Zone)");
                            zoneTitleView.setText("Commercial Zone");
                            dayLimitView.setText("65 dB(A)");
                            nightLimitView.setText("55 dB(A)");
                        }else
                        if(zoneType.equalsIgnoreCase("residential")){
                            zoneTypeView.setText("(Residential Zone)");
                            zoneTitleView.setText("Residential Zone");
                            dayLimitView.setText("55 dB(A)");
                            nightLimitView.setText("45 dB(A)");
                        }else
                        {
                            zoneTypeView.setText("(Silence Zone)");
                            zoneTitleView.setText("Silence Zone");
                            dayLimitView.setText("50 dB(A)");
                            nightLimitView.setText("40 dB(A)");
                        }

                        stationNameView.setText("Station : " + stationName);
                        dayLabel.setText("Day");
                        nightLabel.setText("Night");
                        // "NA" (in any case) is shown without the unit; any other value gets the
                        // unit appended, so dayValue "62.4" with unit "dB(A)" shows "62.4 dB(A)".
                        if(dayValue.equalsIgnoreCase("NA"))
                            dayValueView.setText(dayValue);
                        else
                            dayValueView.setText(dayValue + " " + unit);
                        if(nightValue.equalsIgnoreCase("NA"))
                            nightValueView.setText(nightValue);
                        else
                            nightValueView.setText(nightValue + " " + unit);
                        // These period labels are fixed text, not taken from the response.
                        dayRefreshView.setText("6AM to 10PM");
                        nightRefreshView.setText("10PM to 6AM");

                        // The refresh date and time come from the response-wide data object, not
                        // from the station. A time of "18:05:00" is reformatted to "06:05 PM", and
                        // the month name comes from the default locale.
                        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                        SimpleDateFormat inputFormat2 = new SimpleDateFormat("HH:mm:ss");
                        SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");
                        SimpleDateFormat outputFormat2 = new SimpleDateFormat("hh:mm a");

                        // The text is set only after both parses succeed, so a malformed date or
                        // time leaves dateView at its layout default and the exception is dropped.
                        try {
                            Date date0 = inputFormat.parse(date);
                            date = outputFormat.format(date0);
                            Date date1 = inputFormat2.parse(time);
                            time = outputFormat2.format(date1);
                            dateView.setText(date + " "+ time);
                        } catch (Exception e) {

                        }
                    }

                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        // super is not called, so this activity is not finished directly. With CLEAR_TOP plus
        // SINGLE_TOP, an existing StationsActivity in the task is reused, and the activities above
        // it, this one included, are removed rather than a new copy being stacked.
        AppUtils.saveString(this, PrefKeys.tabSelected, "nqi");
        Intent intent = new Intent(this, StationsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

    }

    @Override
    public void onClick(View view) {
        // Repeats onBackPressed step for step; a change to one path needs the same change in the
        // other.
        if(view == backButton){
            AppUtils.saveString(this, PrefKeys.tabSelected, "nqi");
            Intent intent = new Intent(this, StationsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }
}
