/*
 * Static helpers shared by many screens: a progress dialog and a custom alert dialog kept in
 * static fields, an adapter for drawer menu rows, a router from menu label to activity, and a
 * launcher for another installed app. The package's button listeners close whatever
 * AppUtils.alertDialog holds, so each show call replaces the dialog those listeners act on.
 * Routing compares exact label strings, so the labels here must match the strings tested in
 * navigateToScreen. dismissProgressDialog needs an earlier showProgressDialog call, because it
 * reads the field directly.
 */
package com.zalroren.Commons;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalroren.Aqidispersion.Aqidispersion;
import com.zalroren.Cac_Complaints.ScoreCard;
import com.zalroren.MyAccount;
import com.zalroren.R;
import com.zalroren.Reportissue.report_issue;
import com.zalroren.Summary.DailyReport;
import com.zalroren.aqicalendar.AqiCalendar;
import com.zalroren.map.StationsActivity;
import com.zalroren.nearbycomplaints.Nearby_complaints;
import com.zalroren.prefs.PrefKeys;
import com.zalroren.trackcomplaints.TrackComplaints;

public class AppUtils {
    /**
     * Holds the most recently built alert. A new show call overwrites it, and the earlier dialog
     * can then no longer be closed through this field.
     */
    public static Dialog alertDialog;
    /**
     * Null until showProgressDialog first runs.
     */
    public static ProgressDialog progressDialog;

    /**
     * Labels are matched case-insensitively in MenuAdapter and exactly in navigateToScreen, so the
     * spelling "AQI Calender" must stay the same in both places.
     */
    public static String[] menuItems = {"Air Quality Index","Public Complaints","Track Complaints","Nearby Complaints","Summary","AQI Calender","My Account","Sameer Officers"};

    public static void dismissProgressDialog() {
        // Calling isShowing on a null field throws, so this must run only after
        // showProgressDialog.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public static void showProgressDialog(Context context, String message) {
        // The title is empty, so the dialog shows only the message.
        progressDialog = ProgressDialog.show(context, "", message);
    }

    /**
     * buttonText both fills the description and chooses the mode. "OK" hides the heading, moves
     * message into the description and just closes on tap. "OK1" shows the heading "User Already
     * Exist" and routes through PublicLoginListener. Any other text keeps message as heading and
     * buttonText as description, and its button opens MyAccount in track mode. For example, ("User
     * Not Found", "Please Enter User Details") takes the last branch.
     */
    public static void showAlertDialog(Activity activity, String message, String buttonText) {
        alertDialog = new Dialog(activity);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.alert_dialog_pop);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView pophead = alertDialog.findViewById(R.id.pophead);
        pophead.setText(message);
        TextView popdesc = alertDialog.findViewById(R.id.popdesc);
        popdesc.setText(buttonText);
        TextView view = alertDialog.findViewById(R.id.view);
        TextView close = alertDialog.findViewById(R.id.close);
        LinearLayout llnegative = alertDialog.findViewById(R.id.llNegative);
        LinearLayout llpositive = alertDialog.findViewById(R.id.llPositive);
        LinearLayout llview = alertDialog.findViewById(R.id.llView);
        // Only the negative layout stays visible, and every branch labels its text "OK".
        llview.setVisibility(View.GONE);
        llpositive.setVisibility(View.GONE);

        // The comparison ignores case, so "ok" also picks the plain dismiss mode.
        if (buttonText.equalsIgnoreCase("OK")) {
            view.setText("OK");
            pophead.setText("Alert");
            pophead.setVisibility(View.GONE);
            popdesc.setText(message);
            llnegative.setOnClickListener(new DismissDialogListener());
        } else if (buttonText.equalsIgnoreCase("OK1")) {
            view.setText("OK");
            pophead.setVisibility(View.VISIBLE);
            pophead.setText("User Already Exist");
            popdesc.setText(message);
            llnegative.setOnClickListener(new PublicLoginListener(activity));
        } else {
            view.setText("OK");
            llnegative.setOnClickListener(new MyAccountTrackListener(activity));
        }

        alertDialog.show();
        // With cancel turned off, back presses and outside taps cannot close the dialog; only the
        // negative layout's listener leaves it.
        alertDialog.setCancelable(false);
    }

    /**
     * Builds drawer rows from a label array and uses the view-holder pattern for recycled rows.
     * The inflater is stored per thread, so getView works only on the thread that constructed the
     * adapter.
     */
    public static class MenuAdapter extends BaseAdapter {
        private String[] mItems;
        private Context mContext;

        public MenuAdapter(Context context, String[] items) {
            mContext = context;
            mItems = items;
            // The field initializer for inflater runs before the constructor body, so it is
            // non-null here even though it is declared below.
            inflater.set(LayoutInflater.from(context));
        }

        final ThreadLocal<LayoutInflater> inflater = new ThreadLocal<LayoutInflater>();

        @Override
        public int getCount() {
            return mItems.length;
        }

        @Override
        public String getItem(int i) {
            return mItems[i];
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {

            View rowView;
            MenuItemHolder holder;
            // If the package lookup fails, version stays empty and the "Version" row shows only
            // its label and a trailing space.
            String version = "";

            try {
                PackageInfo packageInfo  = mContext.getPackageManager().getPackageInfo(mContext.getPackageName() ,0);
                version = packageInfo.versionName;
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

            // A new row inflates the layout and caches its child views in a holder stored as the
            // tag. A recycled row reads the holder back from its tag.
            if (convertView == null) {
                holder = new MenuItemHolder();
                rowView = inflater.get().inflate(R.layout.whitelist, null);

                holder.itemName =  rowView.findViewById(R.id.Itemname);
                holder.icon = rowView.findViewById(R.id.icon);
                holder.versionCode = rowView.findViewById(R.id.VersionCode);
                holder.mainLayout = rowView.findViewById(R.id.llmain);
                holder.accountsLayout = rowView.findViewById(R.id.myaccounts_ll);

                rowView.setTag(holder);
            } else {
                rowView = convertView;
                holder = (MenuItemHolder) rowView.getTag();
            }

            // Because rows are recycled, any visibility, size, gravity or padding a branch below
            // leaves untouched keeps the value set for the row's previous label.
            holder.itemName.setText(mItems[i].toString());

            try {
                // Labels are compared ignoring case. "Sameer Officers" is the only label that
                // shows an icon, and "Version" appends the package's versionName.
                if (mItems[i].equalsIgnoreCase("Sameer Officers")) {
                    holder.accountsLayout.setVisibility(View.GONE);
                    holder.icon.setVisibility(View.VISIBLE);
                    holder.icon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.officers));
                } else if (mItems[i].equalsIgnoreCase("My Account")) {
                    holder.accountsLayout.setVisibility(View.GONE);
                    holder.icon.setVisibility(View.GONE);
                } else if (mItems[i].equalsIgnoreCase("Version")) {
                    holder.accountsLayout.setVisibility(View.GONE);
                    holder.itemName.setTextSize(14);
                    holder.itemName.setGravity(Gravity.CENTER);
                    holder.itemName.setText(mItems[i].toString() + " " + version);
                    holder.itemName.setPadding(0, 0, 0, 0);

                } else {
                    holder.accountsLayout.setVisibility(View.GONE);
                    holder.icon.setVisibility(View.GONE);
                    holder.versionCode.setVisibility(View.GONE);
                }
            } catch(Exception ex)
            {
                // A failure here is only printed, and the row is returned in whatever state it
                // reached.
                ex.printStackTrace();
            }

            return rowView;
        }

        public class MenuItemHolder {
            private TextView itemName;
            private LinearLayout mainLayout;

            private LinearLayout accountsLayout;
            private TextView versionCode;
            private ImageView icon;

        }
    }

        /**
         * Routes an exact menu label to its screen. Most branches finish the current activity
         * before starting the next one, so the current screen is not left on the back stack.
         * Unknown labels do nothing.
         */
        public static void navigateToScreen(String screen, Context context, Activity activity) {
        SharedPreferences prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // The key falls back to the string "false" when it is missing, and that value is treated
        // as no stored user.
        String mobile_number = prefs.getString("mobile_number", "false");

        // Unlike most later branches, this one leaves loginClicked unchanged.
        if (screen.equals("Public Complaints")) {
            activity.finish();
            Intent intent = new Intent(context, report_issue.class);
            activity.startActivity(intent);
        } else if (screen.equals("Track Complaints")) {
            if (mobile_number == null || mobile_number.equalsIgnoreCase("false")) {
                // With no stored number, the alert's default branch applies and its button opens
                // MyAccount in track mode.
                showAlertDialog(activity, "User Not Found", "Please Enter User Details");
            } else {
                activity.finish();
                Intent intent = new Intent(context, TrackComplaints.class);
                activity.startActivity(intent);
            }
        } else if (screen.equals("Summary")) {
            // The fully qualified name is needed because com.zalroren.prefs.AppUtils shares this
            // class's simple name.
            com.zalroren.prefs.AppUtils.saveString(context, PrefKeys.loginClicked, "0");
            activity.finish();
            Intent intent = new Intent(context, DailyReport.class);
            activity.startActivity(intent);
        }else if (screen.equals("Nearby Complaints")) {
            com.zalroren.prefs.AppUtils.saveString(context, PrefKeys.loginClicked, "0");
            activity.finish();
            Intent intent = new Intent(context, Nearby_complaints.class);
            activity.startActivity(intent);
        }  else if (screen.equals("Air Quality Index")) {
            com.zalroren.prefs.AppUtils.saveString(context, PrefKeys.loginClicked, "0");
            activity.finish();
            Intent intent = new Intent(context, StationsActivity.class);
            activity.startActivity(intent);
        } else if (screen.equals("AQI Calender")) {
            com.zalroren.prefs.AppUtils.saveString(context, PrefKeys.loginClicked, "0");
            activity.finish();
            Intent intent = new Intent(context, AqiCalendar.class);
            activity.startActivity(intent);
        } else if (screen.equals("AQI Dispersion")) {
            com.zalroren.prefs.AppUtils.saveString(context, PrefKeys.loginClicked, "0");
            activity.finish();
            Intent intent = new Intent(context, Aqidispersion.class);
            activity.startActivity(intent);
        } else if (screen.equals("My Account")) {
            // Nothing to do for the My Account screen

        } else if (screen.trim().equals("Official Login")) {
            // "Official Login" and "Score Card" are compared after trimming, so surrounding spaces
            // still match.
            com.zalroren.prefs.AppUtils.saveString(context, PrefKeys.publicClicked, "0");
            activity.finish();
            Intent intent = new Intent(context, MyAccount.class);
            activity.startActivity(intent);
        } else if (screen.equals("Public Login")) {
            // PublicLoginListener later reads source, and "public" sends it to StationsActivity.
            com.zalroren.prefs.AppUtils.saveString(context, PrefKeys.source, "public");
            com.zalroren.prefs.AppUtils.saveString(context, PrefKeys.publicClicked, "1");
            activity.finish();
            Intent intent = new Intent(context, MyAccount.class);
            activity.startActivity(intent);
        } else if (screen.trim().equals("Score Card")) {
            // Object.toString starts with the class name unless overridden, so calling this from
            // ScoreCard itself does nothing instead of reopening the screen.
            if (activity.toString().contains("ScoreCard")){}
            else {
                com.zalroren.prefs.AppUtils.saveString(context, PrefKeys.publicClicked, "1");
                activity.finish();
                Intent intent = new Intent(context, ScoreCard.class);
                activity.startActivity(intent);
            }
        } else if (screen.equals("Sameer Officers")) {
            // Unlike the other branches, this one leaves the current activity running.
            openApp(context, "com.knowledgelens.agencyapp");
        }
    }

    public static String[] getMenuOptions(Context context) {
        // Falls back to "public" when no login type is stored.
        String loginType = com.zalroren.prefs.AppUtils.getString(context, PrefKeys.loginType, "public");

        // The login type is read, but every user currently gets the same menu
        loginType.equals("official");

        // A new array is built on each call. Every label has a matching branch in
        // navigateToScreen, unlike menuItems, which has labels such as "Summary" that this list
        // omits.
        String[] publicMenuItems = {"Air Quality Index","Public Complaints","Track Complaints","Nearby Complaints","AQI Calender","Official Login","Public Login"};

       return  publicMenuItems;
    }

    /**
     * Unlike showAlertDialog, this leaves llView and llPositive as the layout defines them and
     * wires both buttons: llPositive opens MyAccount via MyAccountPublicListener, and llNegative
     * goes to report_issue via ReportIssueListener. message is the heading and buttonText the
     * description.
     */
    public static void showCreateAccountDialog(Activity activity, String message, String buttonText) {
        alertDialog = new Dialog(activity);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.alert_dialog_pop);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView pophead = alertDialog.findViewById(R.id.pophead);
        pophead.setText(message);
        TextView popdesc = alertDialog.findViewById(R.id.popdesc);
        popdesc.setText(buttonText);
        TextView view = alertDialog.findViewById(R.id.view);
        TextView close = alertDialog.findViewById(R.id.close);
        LinearLayout llnegative = alertDialog.findViewById(R.id.llNegative);
        LinearLayout llpositive = alertDialog.findViewById(R.id.llPositive);
        LinearLayout llview = alertDialog.findViewById(R.id.llView);
        close.setText("Create Now");
        view.setText("Later");
        // Only this exact prompt, ignoring case, relabels close as "Login"; any other text keeps
        // "Create Now".
        if(buttonText.equalsIgnoreCase("Please Login to Track Your Complaints"))
        {
            close.setText("Login");
        }

        llpositive.setOnClickListener(new MyAccountPublicListener(activity));
        llnegative.setOnClickListener(new ReportIssueListener(activity));

        alertDialog.show();
        // As in showAlertDialog, the dialog can be closed only through its buttons.
        alertDialog.setCancelable(false);
    }

    public static void openApp(Context context,String packageName){
        // Returns null when the package has no launchable activity, for example when it is not
        // installed.
        Intent mIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (mIntent != null) {
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            // App not installed: open its Play Store page instead
            mIntent =  new Intent("android.intent.action.VIEW");
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Falls back to the Play Store web page for the package. If nothing can handle that
            // view intent, startActivity throws ActivityNotFoundException.
            mIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id="+packageName));
        }
        context.startActivity(mIntent);
    }
}
