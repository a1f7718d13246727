/*
 * Launches the app's launcher activity under Robolectric with the shadow location manager's
 * network provider switched on or off, then checks whether the splash screen moves on to
 * StationsActivity and finishes or stays where it is. startSplash is shared by both tests. It sets
 * the provider state before the activity is built and idles the main looper for two seconds of the
 * fake clock. Robolectric only records the activities a screen starts and does not launch them, so
 * the forward test builds StationsActivity itself from the recorded intent.
 */
package com.zalroren;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.LocationManager;
import android.widget.Adapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.zalroren.map.AqiMapFragment;
import com.zalroren.map.AqiTabsFragment;
import com.zalroren.map.StationsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The start: the splash and the main screen it leads to. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    private SplashActivity startSplash(boolean networkLocation) {
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, networkLocation);
        // The launch intent comes from the package manager, so the assertion checks the manifest's
        // launcher entry and not just that SplashActivity can be built.
        Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), main.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, main).setup().get();
        // Runs the main-looper tasks that fall due within two seconds of the fake clock; anything
        // posted for later has not run when the tests look.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return splash;
    }

    @Test
    public void splashLeadsToAqiMapWithDrawer() throws Exception {
        SplashActivity splash = startSplash(true);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(StationsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        StationsActivity screen = Robolectric.buildActivity(StationsActivity.class, next).setup().get();
        settle();
        Fragment shown = screen.getSupportFragmentManager().findFragmentById(R.id.flContainer);
        assertTrue(shown instanceof AqiTabsFragment);
        TabLayout tabs = screen.findViewById(R.id.tabs);
        assertEquals("AQI Data", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        boolean mapShown = false;
        for (Fragment fragment : shown.getChildFragmentManager().getFragments()) {
            // The check passes if any child of the tab fragment is an AqiMapFragment that has been
            // resumed; a map fragment that was created but not resumed does not count.
            mapShown |= fragment instanceof AqiMapFragment && fragment.isResumed();
        }
        assertTrue(mapShown);

        Adapter drawer = ((ListView) screen.findViewById(R.id.left_drawer)).getAdapter();
        String[] titles = new String[drawer.getCount()];
        for (int i = 0; i < titles.length; i++) {
            // Each adapter item is turned into a string and compared with the expected title, so
            // an item whose toString differs from its title fails the check.
            titles[i] = String.valueOf(drawer.getItem(i));
        }
        assertArrayEquals(new String[]{"Air Quality Index", "Public Complaints", "Track Complaints", "Nearby Complaints",
                "AQI Calender", "Official Login", "Public Login"}, titles);
    }

    @Test
    public void splashWithoutLocationDoesNotAdvance() {
        SplashActivity splash = startSplash(false);
        // Three more seconds make five since launch, so the splash is shown not to move on even
        // later than the two seconds the other test waits.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }
}
