/*
 * Fetches one station's air-quality metrics and shows them as a scrolling list of bar charts, one
 * chart per metric. onCreate reads the station extras and a refresh interval from the "MyPrefs"
 * store, then calls loadStationData, which starts an asynchronous request and hands this activity
 * to a ListDataCallback. showStationData turns the JSON text held in metricsJson into one BarData
 * and one display title per metric, and binds them through ChartAdapter. The shared Handler and
 * refreshRunnable are unhooked on back, pause and destroy.
 */
package com.zalroren;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.zalroren.api.ApiClientFactory;
import com.zalroren.prefs.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListViewBarChartActivity extends androidx.fragment.app.FragmentActivity implements View.OnClickListener {
	SharedPreferences prefs;
	Handler handler;
	ImageView backButton;
	ImageButton aboutButton;
	Bundle extras;
	String stationId;
	String cityName;
	String stateName;
	String date;
	ProgressDialog progressDialog;
	Boolean paused = false;
	/**
	 * Parsed in onCreate from a preference stored as a string, defaulting to 120000 when the key
	 * is absent.
	 */
	int refreshTimeout;
	ArrayList<String> labels = new ArrayList<String>();
	/**
	 * Raw response text read by showStationData; it must hold a "metrics" array plus "title" and
	 * "date" strings, or parsing stops with a JSONException.
	 */
	String metricsJson;
	/**
	 * One fixed instance, because removeCallbacks only cancels posts of this exact Runnable
	 * object.
	 */
	final Runnable refreshRunnable = new ReloadRunnable(this);
	/*
	 * class represents Aqi-Data to display as Chart with
	 * labels of value
	 */
	private class ChartAdapter extends ArrayAdapter<com.github.mikephil.charting.data.BarData> {

		/**
		 * Caches the two views of an inflated row in its tag, so a recycled row skips the
		 * findViewById lookups.
		 */
		private class ChartHolder {
			BarChart chart;
			TextView text;
		}

		/**
		 * Indexed by row position alongside the BarData list, so it needs at least as many entries
		 * as there are charts.
		 */
		private ArrayList<String> titles = new ArrayList<String>();
		/**
		 * Loaded once per adapter and reused for bar values and both axes of every row.
		 */
		private Typeface typeface = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");

		public ChartAdapter(Context context, List<com.github.mikephil.charting.data.BarData> objects, ArrayList<String> titles) {
			// The resource id 0 is never inflated by the base class, because getView inflates its
			// own row layout.
			super(context, 0, objects);

			this.titles = titles;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ChartHolder holder = null;
			// get the dataset for the current position
			com.github.mikephil.charting.data.BarData data = getItem(position);
			if(convertView == null) {
				holder = new ChartHolder();
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_barchart, null);
				holder.chart = (BarChart)convertView.findViewById(R.id.chart);
				holder.text = (TextView)convertView.findViewById(R.id.text);
				convertView.setTag(holder);
			} else {
				holder = (ChartHolder)convertView.getTag();
			}
			// Styling runs on every bind, not only on inflation, because a recycled row's chart
			// may have shown another metric.
			data.setValueTypeface(typeface);
			data.setValueTextColor(Color.BLUE);
			data.setHighlightEnabled(false);
			holder.chart.setDescription("");
			holder.chart.setDrawGridBackground(false);
			holder.text.setText((titles.get(position)));

			// customize the x-axis
			com.github.mikephil.charting.components.XAxis xAxis = holder.chart.getXAxis();
			xAxis.setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM);
			xAxis.setTypeface(typeface);
			xAxis.setDrawGridLines((false));
			// customize the left y-axis
			com.github.mikephil.charting.components.YAxis leftAxis = holder.chart.getAxisLeft();
			leftAxis.setTypeface(typeface);
			// Five y-axis labels, not forced, so the chart may choose a nearby count that gives
			// even steps.
			leftAxis.setLabelCount(5, false);
			// Leaves 15 percent of the axis range empty above the tallest bar so value labels have
			// room.
			leftAxis.setSpaceTop(15f);
			leftAxis.setDrawGridLines(false);

			// customize the right y-axis
			com.github.mikephil.charting.components.YAxis rightAxis = holder.chart.getAxisRight();
			rightAxis.setTypeface(typeface);
			rightAxis.setLabelCount(5, false);
			rightAxis.setSpaceTop(15f);
			rightAxis.setDrawGridLines(false);
			// set data


			holder.chart.setData(data);

			// animate the chart
			holder.chart.animateY(700, com.github.mikephil.charting.animation.Easing.EasingOption.EaseInCubic);

			return convertView;
		}
	}
	/**
	 * With a network, shows a modal progress dialog and enqueues the station request, whose reply
	 * goes to ListDataCallback; otherwise only a toast is shown. This method does not dismiss the
	 * dialog, and any exception raised while building the request is caught and ignored.
	 */
	public void loadStationData() {
		
		Log.e("siteid------", stationId);
		try {

			if (AppUtils.isNetworkAvailable(getApplicationContext())) {
			progressDialog = ProgressDialog.show(ListViewBarChartActivity.this, "", "Loading...");
			ApiClientFactory.createApiServiceForUrl(this, "https://aqi-server.example/mobile-app/").getStationData(stationId).enqueue(new ListDataCallback(ListViewBarChartActivity.this));
			} else {
				Toast.makeText(getApplicationContext(), "Network not available", Toast.LENGTH_SHORT).show();
			}
		}catch (Exception e){
			
		}
	}
	/*
	 * parses the metrics JSON into one bar chart per pollutant and shows them in the list
	 */
	public void showStationData() {

		// A JSONException from any missing key aborts the whole display; number and array-index
		// errors are not caught here.
		try {
			Calendar now = Calendar.getInstance();
			int year = now.get(Calendar.YEAR);
			int month = now.get(Calendar.MONTH) + 1;
			int day = now.get(Calendar.DAY_OF_MONTH);

			JSONObject station = new JSONObject(metricsJson);
			JSONArray metrics = station.getJSONArray("metrics");
			List<com.github.mikephil.charting.data.BarData> list = new ArrayList<com.github.mikephil.charting.data.BarData>();

			int length = metrics.length();
			// One display title per metric, in the same order as list, passed to ChartAdapter as
			// its titles.
			final ArrayList<String> appended_values=new ArrayList<String>();
			appended_values.clear();

			// Each metric becomes its own BarData with its own bars, colours and x labels.
			for (int i = 0; i < length; i++) {
				ArrayList<com.github.mikephil.charting.data.BarEntry> values = new ArrayList<com.github.mikephil.charting.data.BarEntry>();
				ArrayList<Integer> colors = new ArrayList<Integer>();
				// Local list that shadows the labels field; each chart gets its own x labels.
				ArrayList<String> labels = new ArrayList<String>();
				JSONObject metricO = metrics.getJSONObject(i);
				JSONArray data = metricO.getJSONArray("data");
				String metricName = metricO.getString("name");
				Log.e("json", String.valueOf(data));
				for(int j = 0; j < data.length(); j++) {
					JSONObject dataO = data.getJSONObject(j);
					String time = dataO.getString("date");
					// Takes the fourth space-separated token as the time of day and its part
					// before the first colon as the hour, so the date string needs at least four
					// tokens.
					String[] arrTime = time.split(" ");
					String sTime = arrTime[3];
					String[] arrTime1 = sTime.split(":");
					String sTime1 = arrTime1[0];
					
					int time1 = Integer.parseInt(sTime1);
					String timeStatus = "AM";
					// Hour 14 becomes 2PM, 0 becomes 12AM, 12 stays 12PM, and 9 stays 9AM.
					if(time1 > 12) {
						time1 -= 12;
						timeStatus = "PM";
					} else {
						if(time1 == 0) {
							time1 = 12;
							timeStatus = "AM";
						} else {
							if(time1 == 12) {
								timeStatus = "PM";
							}
						}
					}

					time = time1 + timeStatus;
					
					// The value is trimmed and must be a whole number; "42.5" would throw
					// NumberFormatException.
					Integer value = Integer.parseInt(dataO.getString("value").trim());

					// The x index j ties this bar to labels.get(j) and to colors.get(j).
					values.add(new com.github.mikephil.charting.data.BarEntry(value, j));
					
					colors.add(Color.parseColor(dataO.getString("color")));
					labels.add(time);

				}


				// Known short codes become full names; any other name passes through unchanged.
				// Some names carry HTML entities, which Html.fromHtml below turns into plain
				// characters.
				String toAppend = metricO.getString("name");
				if (toAppend.equals("SO2")) {
					toAppend = "Sulphur Dioxide";
				} else if (toAppend.equals("NO2")) {
					toAppend = "Nitrogen Dioxide";
				} else if (toAppend.equals("PM10")) {
					toAppend = "Particulate Matter ( &le; 10 &#181; )";
				}  else if (toAppend.equals("PM2.5")) {
					toAppend = "Particulate Matter ( &le; 2.5 &#xb5; )";
				} else if (toAppend.equals("O3")) {
					toAppend = "Ozone";
				} else if (toAppend.equals("NH3")) {
					toAppend = "Ammonia";
				} else if (toAppend.equals("CO")) {
					toAppend = "Carbon Monoxide";
				}
				appended_values.add(Html.fromHtml(toAppend).toString());

				com.github.mikephil.charting.data.BarDataSet set = new com.github.mikephil.charting.data.BarDataSet(values, "");
				// Clears the default colour first so the dataset uses only the per-bar colours
				// from the response.
				set.resetColors();
				set.setBarSpacePercent(20f);
				set.setColors(colors);
				set.setBarShadowColor(Color.rgb(203, 203, 203));

				List<com.github.mikephil.charting.data.BarDataSet> layers = new ArrayList<com.github.mikephil.charting.data.BarDataSet>();
				layers.add(set);

				com.github.mikephil.charting.data.BarData dataModel = new com.github.mikephil.charting.data.BarData(labels, layers);
				list.add(dataModel);


			}
			ListView listView = (ListView) findViewById(R.id.listView1);
			TextView txt=(TextView)findViewById(R.id.textView3);
			txt.setText("Station : "+station.getString("title"));
			TextView aqidate=(TextView)findViewById(R.id.aqidate);
			date=station.getString("date");
			String[] dateSplit;
			// Splits on a comma with any spaces around it and keeps the second piece, so "A , B"
			// shows "B"; a date with no comma throws ArrayIndexOutOfBoundsException.
			dateSplit = date.split("\\s*,\\s*"); // Split on comma (,)
			date = dateSplit[1];
			Log.d("DATE", date);
			// Same "MyPrefs" file that prefs points to; "false" is the default when nothing is
			// stored, and the key is rewritten only when the date differs.
			String dbDateTime = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("globalDateTimePie", "false");

			if(!dbDateTime.trim().equals(date.trim())) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("globalDateTimePie", date);
				editor.apply();
			}
			aqidate.setText(date);
			ChartAdapter chartAdapter = new ChartAdapter(getApplicationContext(), list, appended_values);
			listView.setAdapter(chartAdapter);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// The about button opens aboutPage; the back button cancels any pending refresh before
		// finishing.
		if(v == aboutButton) {
			Intent i = new Intent(this, aboutPage.class);
			startActivity(i);
		}
		
		if(v == backButton) {
			handler.removeCallbacks(refreshRunnable);
			finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_data);

		prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

		// A stored value that is not an integer makes parseInt throw here and stops onCreate.
		refreshTimeout=Integer.parseInt(getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("refreshTimeout", "120000"));

		handler = new Handler();
		
		backButton = (ImageView) findViewById(R.id.back_button);
		backButton.setOnClickListener(this);
		
		aboutButton=(ImageButton)findViewById(R.id.aboutPage);
		aboutButton.setOnClickListener(this);
		
		extras = getIntent().getExtras();		
		// A missing key yields the text "null", not a null reference; if the intent has no extras
		// at all, this line throws NullPointerException.
		stationId = String.valueOf(extras.get("stnid"));		
		cityName = String.valueOf(extras.get("cityname"));
		stateName = String.valueOf(extras.get("statename"));
		Log.e("siteid", stationId);
		
		loadStationData();
	
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(refreshRunnable);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// onResume only calls super, so nothing in this class posts the refresh again after a
		// pause.
		paused = true;
		handler.removeCallbacks(refreshRunnable);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
}
