package com.zalroren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalroren.prefs.PrefKeys;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * What every test and the start do first: the server stand-in on a free loopback port, and the app's
 * server setting pointed at it.
 */
abstract class AppTest {
    static {
        // As on a device, Retrofit finds the Dalvik VM and hands its callbacks to the main thread.
        System.setProperty("java.vm.name", "Dalvik");
    }

    StubServer server;
    Application app;

    @Before
    public void startServer() throws Exception {
        server = new StubServer();
        int port = server.start(0);
        app = RuntimeEnvironment.getApplication();
        prefs().edit().putString(PrefKeys.apiServer, "http://127.0.0.1:" + port).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    android.content.SharedPreferences prefs() {
        return app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    /** The profile AccountLoginCallback saves for the data's registered public user. */
    void savePublicUser() {
        prefs().edit().putString("user_ide", "PU1").putString("user_name", "Asha").putString("mobile_number", "9811111111")
                .putString("email_id", "asha@mail.example").putString(PrefKeys.loginType, PrefKeys.loggedIn).commit();
    }

    /** Runs the main looper until the app's requests to the server have come back. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(40);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the TextViews (buttons and tabs included) that are shown in the activity. */
    static List<String> shownTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
