/*
 * Shows air quality details for one station. onCreate reads the station id, city and state from
 * the launching intent, draws a fixed six-band colour scale on a disabled CustomSeekBar and
 * requests station details, which PieDataCallback handles. A Handler posts refreshTask after
 * refreshTimeout while the activity is in the foreground. After a pause, the activity recreates
 * itself from its own intent, unless it is returning from the bar chart with an unchanged refresh
 * time. The home and back buttons and the system back key all lead to the stations map.
 */
package com.zalroren;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalroren.api.ApiClientFactory;
import com.zalroren.map.StationsActivity;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class pieActivity extends AppCompatActivity  implements View.OnClickListener {

    CustomSeekBar seekBar;
    private PieSlice currentSlice;
    private ArrayList<PieSlice> slices;
    /**
     * Static, so it survives the finish-and-restart in onResume; it is set when the chart opens
     * and cleared on the next resume after a pause.
     */
    public static boolean returnedFromChart;
    SharedPreferences prefs;
    /**
     * Delay in milliseconds before refreshTask runs; onCreate reads it from preferences.
     */
    int refreshTimeout;
    final Runnable refreshTask;
    Handler handler;
    ImageButton homeButton ;
    ImageView backButton,pieChartButton;
    String response;
    String refreshTime;
    ProgressDialog progressDialog;
    String stationId,cityName,stateName, title;
    TableRow tableRow;

    /**
     * refreshTask is final and created here, so postDelayed and removeCallbacks always act on the
     * same instance; paused starts false, so the first onResume never restarts the activity.
     */
    public pieActivity()
    {
        refreshHandler = null;
        random = new Random();
        fallbackRefresh = 10;
        maxRefresh = 100;
        stationJson = null;
        paused = Boolean.valueOf(false);
        refreshTask = new RefreshTask(this);
    }

    /**
     * The weights 10, 10, 20, 20, 20 and 20 total 100 and run from dark green to dark red; each
     * slice is a new object, and currentSlice ends on the last one.
     */
    private void initSlices()
    {
        slices = new ArrayList();
        currentSlice = new PieSlice();
        currentSlice.weight = 10F;
        currentSlice.colorRes = R.color.darkGreen;
        slices.add(currentSlice);
        currentSlice = new PieSlice();
        currentSlice.weight = 10F;
        currentSlice.colorRes = R.color.green;
        slices.add(currentSlice);
        currentSlice = new PieSlice();
        currentSlice.weight = 20F;
        currentSlice.colorRes = R.color.yellow;
        slices.add(currentSlice);
        currentSlice = new PieSlice();
        currentSlice.weight = 20F;
        currentSlice.colorRes = R.color.orange;
        slices.add(currentSlice);
        currentSlice = new PieSlice();
        currentSlice.weight = 20F;
        currentSlice.colorRes = R.color.red;
        slices.add(currentSlice);
        currentSlice = new PieSlice();
        currentSlice.weight = 20F;
        currentSlice.colorRes = R.color.darkRed;
        slices.add(currentSlice);
        seekBar.setSlices(slices);
        seekBar.invalidate();
    }




    /**
     * Expects a JSON object with a string "title" and an "aqi" object holding value, color, remark
     * and param, of which only the title and param are shown. A missing key throws JSONException,
     * which is logged, and any text already set stays. The value must parse as an int, and a
     * NumberFormatException from that parse is not caught here.
     */
    final void updateStationInfo(String data)
    {
        try
        {
            JSONObject object = new JSONObject(data);
            ((TextView)findViewById(R.id.textView3)).setText((new StringBuilder()).append("Station : ").append(object.getString("title")).toString());
            // The same variable is reused, so from here on it points at the nested aqi object.
            object = object.getJSONObject("aqi");
            data = object.getString("value");
            Integer.parseInt(data);
            data = object.getString("color");
            data = object.getString("remark");
            data = object.getString("param");
            ((TextView)findViewById(R.id.aqipollutantdata)).setText("Prominent Pollutant");
            ((TextView)findViewById(R.id.aqipollutant)).setText(data);
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this,StationsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {

        if (view == pieChartButton) {
            Intent intent = new Intent(pieActivity.this, ListViewBarChartActivity.class);
            intent.putExtra("stnid",stationId);
            intent.putExtra("response",response);
            intent.putExtra("refreshtime",refreshTime);
            intent.putExtra("cityname",cityName);
            intent.putExtra("statename",stateName);
            // Set before the chart starts so that the next onResume after the pause compares
            // refresh times instead of reloading outright.
            returnedFromChart = true;
            startActivity(intent);

        }
        if (view == homeButton){

            Intent intent = new Intent(this,StationsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);


        }
        if (view == backButton){

            Intent intent = new Intent(this,StationsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }

    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pie);
        prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        // Stored as a string, and the default of 120000 ms is two minutes; a non-numeric stored
        // value throws NumberFormatException here.
        refreshTimeout=Integer.parseInt(getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("refreshTimeout", "120000"));

        handler= new Handler();
        homeButton = findViewById(R.id.home_button);
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);

        pieChartButton = findViewById(R.id.piechart);
        pieChartButton.setOnClickListener(this);

        seekBar=findViewById(R.id.seekBar0);
        initSlices();
        seekBar.setEnabled(false);

        Intent intent=getIntent();


        Bundle bundle = intent.getExtras();

        // String.valueOf turns a missing extra into the text "null"; getExtras returns null when
        // the intent has no extras at all, and these lines then throw.
        stationId = String.valueOf(bundle.get("stnid"));
        cityName = String.valueOf(bundle.get("cityname"));
        stateName = String.valueOf(bundle.get("statename"));
        progressDialog=ProgressDialog.show(this,"","Loading...");

        String baseUrl = "https://server.example/app/";
        ApiClientFactory.createApiServiceForUrl(getApplicationContext(), baseUrl).getStationDetails(stationId)
                .enqueue(new PieDataCallback(this));


    }








   public Handler refreshHandler;


    Random random;
    int fallbackRefresh;
    int maxRefresh;
    JSONObject stationJson;
    Boolean paused;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops a pending refresh from running after the activity is gone.
        handler.removeCallbacks(refreshTask);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Records that a pause happened so that the next onResume decides whether to reload.
        paused=true;
        handler.removeCallbacks(refreshTask);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Scheduled on every resume, including the first; onPause removes it again.
        handler.postDelayed(refreshTask,refreshTimeout);
        if(paused)
        {
            // Reload unless coming back from the chart with unchanged data
            String globalDateTime = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("globalDateTimePie", "false");
            if(returnedFromChart)
            {
                if(globalDateTime.trim().equals(refreshTime))
                {
                }

                else {
                    Intent intent = getIntent();
                    handler.removeCallbacks(refreshTask);
                    // finish followed by startActivity with the same intent rebuilds the screen
                    // with the same extras; the pending task is removed first so the old instance
                    // posts nothing more.
                    finish();
                    startActivity(intent);
                }

            }
            else {
                Intent intent = getIntent();
                handler.removeCallbacks(refreshTask);
                finish();
                startActivity(intent);
            }
            returnedFromChart=false;
        }
    }
}
