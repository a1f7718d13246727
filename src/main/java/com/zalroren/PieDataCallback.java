/*
 * Fills pieActivity's screen from a station JSON response, or closes the activity when no usable
 * data arrives. onResponse pulls out the "_source" object, reads its date and AQI value, and sets
 * the seek bar, the AQI label and a health message. It rewrites the time in 12-hour form and saves
 * it under "globalDateTimePie", passes the JSON to updateStationInfo, then builds a header and one
 * table row per entry of "metrics". A parsing failure before the table stops the remaining steps
 * through the outer catch, while a bad metric drops only its own row.
 */
package com.zalroren;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PieDataCallback implements retrofit2.Callback<JsonObject> {
    final pieActivity activity;

    PieDataCallback(pieActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(retrofit2.Call<JsonObject> call, retrofit2.Response<JsonObject> response) {

        activity.progressDialog.dismiss();

        // A body that is missing or holds no "_source" is a failure, as a lost connection is.
        try {
            JsonObject jsonObj = response.body();
            // A null body becomes the text "null", which is not a JSON object, so the constructor
            // throws and control reaches onFailure.
            JSONObject jsonResponse = new JSONObject(String.valueOf(jsonObj));
            activity.stationJson = jsonResponse.getJSONObject("_source");
        } catch (JSONException e) {
            e.printStackTrace();
            onFailure(call, e);
            // Returning keeps the rest of this method from running on an activity that onFailure
            // has just finished.
            return;
        }

        // The object is turned back into text here and parsed again below, once for the date and
        // AQI and once for the metrics.
        activity.response = activity.stationJson.toString();
        try {
            activity.title=activity.response;


            JSONObject jsonRootObject = new JSONObject(activity.title);
            activity.refreshTime=jsonRootObject.getString("date");
            // Splits on commas with any surrounding spaces and keeps the second piece, so "X, a b
            // c 14:05" becomes "a b c 14:05". A date with no comma throws
            // ArrayIndexOutOfBoundsException and skips everything after it.
            String[] st =   activity.refreshTime.split("\\s*,\\s*"); //\\s - whitespaces
            activity.refreshTime = st[1];
            Log.d("DATE",activity.refreshTime);
            JSONObject jsonObj = jsonRootObject.getJSONObject("aqi");
            String vals= jsonObj.getString("value");
            // A value that is not a plain integer throws NumberFormatException, which the outer
            // catch swallows, leaving the seek bar, label and table untouched.
            int vali=Integer.parseInt(vals);
            Log.d("vals:", String.valueOf(vali));
            activity. seekBar.setProgress(vali);

            TextView aqi_val=(TextView)activity.findViewById(R.id.aqival);
            aqi_val.setText(String.valueOf(vali));
            TextView health=(TextView)activity.findViewById(R.id.health);

            // The bands are 1 to 50, 51 to 100, 101 to 200, 201 to 300, 301 to 400 and 401 to 500,
            // with both bounds inclusive; for example, 150 fails the first two tests and matches
            // the third. A value of 0, a negative value or one above 500 leaves the health text as
            // it was.
            if ((vali>0) && (vali<51)){
                health.setText("Minimal impact");
            } else if ((vali>50) && (vali<101)){
                health.setText("Minor breathing discomfort to sensitive people");
            } else if ((vali>100) && (vali<201)){
                health.setText("Breathing discomfort to the people with lungs,asthma and heart diseases");
            }else if ((vali>200) && (vali<301)){
                health.setText("Breathing discomfort to most people on prolonged exposure");
            }else if ((vali>300) && (vali<401)){
                health.setText("Respiratory illness on prolonged exposure");
            }else if ((vali>400) && (vali<501)){
                health.setText("Affects healthy people and seriously impacts those with existing diseases");
            }

            TextView datrtime=(TextView)activity.findViewById(R.id.aqidate);

                SharedPreferences.Editor rEdit =  activity.prefs.edit();
                String s = activity.refreshTime;
                // Expects at least four space-separated tokens, the fourth being HH:mm. With
                // fewer, the array index throws outside the ParseException catch, and the outer
                // catch then skips updateStationInfo and the table.
                String[] st1 = s.split(" ");

                        try {
                            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                            Date dt = sdf.parse(st1[3]);
                            System.out.println(dt);

                            SimpleDateFormat sdfs = new SimpleDateFormat("K:mm");
                            String dt1 = sdfs.format(dt);
                            System.out.println(dt1);

                            SimpleDateFormat sdfs2 = new SimpleDateFormat("h:mm a");
                            // Turns the 24-hour time into 12-hour form with a marker, so "14:05"
                            // becomes "2:05 PM"; the marker text follows the device's default
                            // locale.
                            String dt11 = sdfs2.format(dt);


                            Log.e("checccckccccc", dt11);
                            // Rebuilds the string from the first three tokens plus the converted
                            // time, so "a b c 14:05" becomes "a b c 2:05 PM", then saves it and
                            // shows it.
                            activity.refreshTime=st1[0]+" "+st1[1]+" "+st1[2]+" "+dt11;
                            rEdit.putString("globalDateTimePie",activity.refreshTime);
                            rEdit.apply();
                            datrtime.setText(activity.refreshTime);

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

            activity.updateStationInfo(activity.title);



            LinearLayout param_table=(LinearLayout)activity.findViewById(R.id.paramtable);


            // A missing "metrics" array throws here, and the outer catch abandons the whole table,
            // header included.
            activity.stationJson = new JSONObject(activity.title);
            JSONArray metrics =  activity.stationJson.getJSONArray("metrics");
            int n=metrics.length();

            DisplayMetrics metrics1 = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics1);
            int height=metrics1.heightPixels;
            int width=metrics1.widthPixels;

            // The header goes into paramtable, apart from the data rows in tbl. Its pollutant
            // column is a third of the screen width and the other three columns, like each data
            // column, a quarter, so on a 1080-pixel-wide screen they are 360 and 270 pixels.
            TextView tv0=new TextView(activity);
            LinearLayout lv=new LinearLayout(activity);
            tv0.setText("POLLUTANT");
            tv0.setTextSize(15);
            tv0.setPadding(5, 20, 0, 0);
            tv0.setTextColor(Color.parseColor("#ffffff"));
            tv0.setGravity(Gravity.CENTER);
            tv0.setTypeface(null, Typeface.BOLD);
            tv0.setWidth(width/3);
            lv.addView(tv0);
            TextView tv1=new TextView(activity);
            tv1.setText("MIN");
            tv1.setTextSize(15);
            tv1.setTextColor(Color.parseColor("#ffffff"));
            tv1.setPadding(0, 0, 0, 5);
            tv1.setGravity(Gravity.LEFT);
            tv1.setTypeface(null, Typeface.BOLD);
            tv1.setWidth(width/4);
            lv.addView(tv1);

            TextView tv2=new TextView(activity);
            tv2.setText("AVG");
            tv2.setTextSize(15);
            tv2.setPadding(0, 0, 0, 5);
            tv2.setTextColor(Color.parseColor("#ffffff"));
            tv2.setGravity(Gravity.LEFT);
            tv2.setTypeface(null, Typeface.BOLD);
            tv2.setWidth(width/4);
            lv.addView(tv2);

            TextView tv3=new TextView(activity);
            tv3.setText("MAX");
            tv3.setTextSize(15);
            tv3.setPadding(0, 0, 0, 5);
            tv3.setTextColor(Color.parseColor("#ffffff"));
            tv3.setGravity(Gravity.LEFT);
            tv3.setTypeface(null, Typeface.BOLD);
            tv3.setWidth(width/4);
            lv.addView(tv3);
            param_table.addView(lv);


            TableLayout tbl = (TableLayout) activity.findViewById(R.id.tbl);

            // Each metric gets its own row: even indices use one background colour and odd indices
            // the other, which gives alternating stripes.
            for (int i = 0; i < n; i++) {




                try {

                    // The activity's tableRow field is overwritten on every pass, so after the
                    // loop it holds only the last row added.
                    activity.tableRow = new TableRow(activity);
                    activity.tableRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));

                    JSONObject json_data;

                    // All four fields are read as strings. A missing key throws, and the inner
                    // catch drops only this metric while the rest are still added.
                    json_data = metrics.getJSONObject(i);
                    String paramname= json_data.getString("name");
                    String paramMin= json_data.getString("min");
                    String paramAvg= json_data.getString("avg");
                    String paramMax= json_data.getString("max");


                    LinearLayout ll=new LinearLayout(activity);
                    TextView tv_pm=new TextView(activity);
                    tv_pm.setText(paramname);
                    tv_pm.setWidth(width/4);
                    tv_pm.setTextColor(Color.parseColor("#002c0e"));
                    tv_pm.setTextSize(18);
                    tv_pm.setGravity(Gravity.CENTER);
                    tv_pm.setTypeface(null, Typeface.BOLD);
                    tv_pm.setPadding(30, 15, 0, 15);

                    TextView tv_min=new TextView(activity);
                    tv_min.setText(paramMin);
                    tv_min.setWidth(width/4);
                    tv_min.setTextColor(Color.parseColor("#002c0e"));
                    tv_min.setTextSize(18);
                    tv_min.setGravity(Gravity.CENTER);
                    tv_min.setPadding(0, 15, 0, 15);
                    tv_min.setTypeface(null, Typeface.BOLD);

                    TextView tv_avg=new TextView(activity);
                    tv_avg.setText(paramAvg);
                    tv_avg.setWidth(width/4);
                    tv_avg.setTextColor(Color.parseColor("#002c0e"));
                    tv_avg.setTextSize(18);
                    tv_avg.setGravity(Gravity.CENTER);
                    tv_avg.setTypeface(null, Typeface.BOLD);
                    tv_avg.setPadding(0, 15, 0, 15);

                    TextView tv_max=new TextView(activity);
                    tv_max.setText(paramMax);
                    tv_max.setWidth(width/4);
                    tv_max.setGravity(Gravity.CENTER);
                    tv_max.setTextColor(Color.parseColor("#002c0e"));
                    tv_max.setTextSize(18);
                    tv_max.setTypeface(null, Typeface.BOLD);
                    tv_max.setPadding(0, 15, 0, 15);

                    if (i%2 == 0) {
                        tv_pm.setBackgroundColor(Color.parseColor("#BFEFFF"));
                        tv_min.setBackgroundColor(Color.parseColor("#BFEFFF"));
                        tv_avg.setBackgroundColor(Color.parseColor("#BFEFFF"));
                        tv_max.setBackgroundColor(Color.parseColor("#BFEFFF"));
                    } else {
                        tv_pm.setBackgroundColor(Color.parseColor("#87CEEB"));
                        tv_min.setBackgroundColor(Color.parseColor("#87CEEB"));
                        tv_avg.setBackgroundColor(Color.parseColor("#87CEEB"));
                        tv_max.setBackgroundColor(Color.parseColor("#87CEEB"));
                    }

                    ll.addView(tv_pm);
                    ll.addView(tv_min);
                    ll.addView(tv_avg);
                    ll.addView(tv_max);


                    activity.tableRow.addView(ll);
                    tbl.addView(activity.tableRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));



                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {

        Toast.makeText(activity.getApplicationContext(), "Data not Available.Please try after some time.", Toast.LENGTH_LONG).show();
        // Removing the refresh callback first stops a pending RefreshTask from restarting the
        // screen after finish.
        activity.handler.removeCallbacks(activity.refreshTask);
        // The dialog may already be gone when onResponse calls this method, since onResponse
        // dismissed it before parsing.
        if(activity.progressDialog.isShowing())
        {
            activity.progressDialog.dismiss();
        }
        activity.finish();
    }
}
