/*
 * Gathers static helpers: date parsing, writing and reading text files in the app's private files
 * directory, a shared progress dialog, and Glide image loading with caching off. It also offers a
 * network check and string preferences in the "MyPrefs" file. The progress dialog lives in one
 * static field, so showProgress and dismissProgress must be paired across screens. Six of the
 * helpers catch their own exceptions, and those that return a value give a default on failure.
 */
package com.zalroren.prefs;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class AppUtils {
    static SharedPreferences prefs;
    public static ProgressDialog progressDialog;

    /**
     * Parses "MM/dd/yy" in the device's time zone and returns epoch milliseconds; for example,
     * "03/15/21" gives midnight on 15 March 2021. An unparseable or null string returns the
     * current time instead, so a failure cannot be told apart from the result.
     */
    public static long parseDate(String dateString) {
        long time = System.currentTimeMillis();
        try {
            SimpleDateFormat parser = new SimpleDateFormat("MM/dd/yy", Locale.US);
            time = parser.parse(dateString).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Overwrites the file with the JSON text; a null object writes "null". Returns true once the
     * text is written.
     */
    public static Boolean saveJsonToFile(Context context, JsonObject jsonData, String filename) {
        Boolean res = false;
        File path = context.getFilesDir();
        File f = new File(path, filename);
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(f))) {
            writer.write(String.valueOf(jsonData));
            res = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Maps the whole file and decodes it in the platform's default charset. Returns null if the
     * file is missing or unreadable.
     */
    public static String readFile(Context context, String fileName) {
        String fileContent = null;
        try {
            File path = context.getFilesDir();
            File f = new File(path, fileName);
            FileInputStream stream = new FileInputStream(f);
            try {
                FileChannel fc = stream.getChannel();
                MappedByteBuffer bb =
                        fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
                fileContent = Charset.defaultCharset().decode(bb).toString();
            } finally {
                stream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return fileContent;
    }

    /**
     * A call made before any showProgress finds the field null; the resulting exception is caught
     * and printed.
     */
    public static void dismissProgress() {
        try {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadImageRes(Context context, int resourceId, ImageView targetView) {
        try {
            // Both disk and memory caches are skipped, so every call loads the image afresh.
            DrawableTypeRequest requestCreator = Glide.with(context).load(Integer.valueOf(resourceId));
            requestCreator.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);
            requestCreator.skipMemoryCache(true);
            requestCreator.into(targetView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadImageUrl(Context context, String imageUrl, ImageView targetView) {
        try {
            // Uses the same cache settings as loadImageRes, so a remote image is fetched again on
            // every call.
            DrawableTypeRequest requestCreator = Glide.with(context).load(imageUrl);
            requestCreator.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);
            requestCreator.skipMemoryCache(true);
            requestCreator.into(targetView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the "MyPrefs" file, the same one read by getString and by ComplaintDetails directly;
     * apply() writes asynchronously.
     */
    public static void saveString(Context context, String KEY_NAME, String text) {
        prefs = context.getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_NAME, text);
        editor.apply();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Also true while a connection is still being made, so a request may still fail right
        // after this check.
        return (activeNetworkInfo != null &&
                activeNetworkInfo.isConnectedOrConnecting());
    }

    /**
     * Reads the same "MyPrefs" file that saveString writes. The default comes back when the key
     * was never saved.
     */
    public static String getString(Context context, String KEY_NAME, String defaultValue) {
        prefs = context.getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);
        return context.getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE)
                .getString(KEY_NAME, defaultValue);
    }

    public static void showProgress(Context context, String message) {
        // Each call replaces the static reference, so dismissProgress closes only the dialog shown
        // last.
        progressDialog = ProgressDialog.show(context, "", message);

    }

}
