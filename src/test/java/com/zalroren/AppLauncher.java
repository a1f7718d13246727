package com.zalroren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start (README): does the host's part and no more. With the server stand-in running and the
 * setting pointed at it, and the network location provider on as on a device with location on, it
 * starts the manifest's launcher activity with the MAIN intent, lets the splash delay and the first
 * requests pass, prints which screen is showing with its texts, and writes target/start.png.
 * Not a test: the normal test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppTest {

    @Test
    public void start() throws Exception {
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class), main).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        settle();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        System.out.println("Started " + splash.getClass().getName() + ", now showing " + screen.getClass().getName());
        if (screen instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
                System.out.println("  fragment " + fragment.getClass().getName());
                for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                    System.out.println("    fragment " + child.getClass().getName());
                }
            }
        }
        System.out.println("  texts shown: " + shownTexts(screen));
        ListView drawer = screen.findViewById(R.id.left_drawer);
        if (drawer != null) {
            Adapter items = drawer.getAdapter();
            StringBuilder titles = new StringBuilder();
            for (int i = 0; i < items.getCount(); i++) {
                titles.append(i == 0 ? "" : " | ").append(items.getItem(i));
            }
            System.out.println("  drawer: " + titles);
        }
        View window = screen.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot: target/start.png");
    }
}
