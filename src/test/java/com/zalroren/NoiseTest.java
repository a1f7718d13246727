/*
 * Checks the noise features reached from StationsActivity once its second tab is chosen: the noise
 * station list, the details screen a row opens, and the noise map fed with MapStandIn's GoogleMap.
 * The list tests open the tab, click the bottom-bar noise button and read the shown texts and the
 * RecyclerView. The map test finds NoiseMapFragment among the child fragments, gives it the map
 * and then taps a marker through the listeners the app registered. The failure tests change the
 * network or stop the server before the list opens and then check the toast. The @Before step
 * names every network's type first, so the list screen's network check works in each test.
 */
package com.zalroren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.internal.zzh;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;
import com.zalroren.map.AqiTabsFragment;
import com.zalroren.map.NoiseMapFragment;
import com.zalroren.map.StationsActivity;
import com.zalroren.noiseStationList.noiseDetails.NoiseStationDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Noise jobs: the noise station list, a station's day/night levels against its zone's limits, the noise map. */
@RunWith(RobolectricTestRunner.class)
public class NoiseTest extends AppTest {

    /** The list screen tells networks apart by type name, which a device's networks carry and Robolectric's lack. */
    @Before
    public void namedNetworks() {
        // Runs before every test, including the one that later clears all networks.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
            // Wi-Fi networks are named WIFI, and every other type is named MOBILE.
            ReflectionHelpers.setField(network, "mTypeName", network.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
    }

    @Test
    public void noiseTabListsTheStatesNoiseStationsWithTheirZones() throws Exception {
        StationsActivity stations = openNoiseList();
        List<String> texts = shownTexts(stations);

        assertTrue(texts.toString(), texts.contains("Total number of Stations : 5"));
        assertTrue(texts.contains("Station Level"));
        assertTrue(texts.contains("Naroda GIDC, Ahmedabad"));
        assertTrue(texts.contains("Industrial Zone"));
        assertTrue(texts.contains("Relief Road, Ahmedabad"));
        assertTrue(texts.contains("Commercial Zone"));
        assertEquals(5, ((RecyclerView) stations.findViewById(R.id.noiseStationListRV)).getAdapter().getItemCount());
    }

    @Test
    public void stationRowShowsDayAndNightLevelsAgainstItsZoneLimits() throws Exception {
        StationsActivity stations = openNoiseList();
        // The row is found by its station name, not its position, so list order does not matter.
        rowOf(stations, "Relief Road, Ahmedabad").performClick();

        Intent next = shadowOf(stations).getNextStartedActivity();
        // Checks that the click targeted NoiseStationDetails before building it from that Intent.
        assertEquals(NoiseStationDetails.class.getName(), next.getComponent().getClassName());
        NoiseStationDetails details = Robolectric.buildActivity(NoiseStationDetails.class, next).setup().get();
        List<String> texts = shownTexts(details);
        assertTrue(texts.toString(), texts.contains("Station : Relief Road, Ahmedabad"));
        assertTrue(texts.contains("(Commercial Zone)"));
        assertEquals("68.7 dB(A)", text(details, R.id.tvDayValue));
        assertEquals("59.3 dB(A)", text(details, R.id.tvNightValue));
        // The limits are expected to be the Commercial Zone's day and night figures, set next to
        // the measured levels above.
        assertEquals("65 dB(A)", text(details, R.id.tvNoiseLimitDayValue));
        assertEquals("55 dB(A)", text(details, R.id.tvNoiseLimitNightValue));
        // Only the start of the date line is checked, so anything shown after the day is not
        // compared.
        assertTrue(text(details, R.id.aqidate).startsWith("14 Nov 2024"));
    }

    @Test
    public void noiseMapTabPlacesTheStatesNoiseStationsWithTheirDayAndNightLevels() throws Exception {
        StationsActivity stations = Robolectric.buildActivity(StationsActivity.class).setup().get();
        settle();
        // Tab 1 is read from the static tabLayout, so the tab bar must already exist after setup
        // and settle.
        AqiTabsFragment.tabLayout.getTabAt(1).select();
        settle();
        NoiseMapFragment noiseMap = null;
        for (Fragment fragment : stations.getSupportFragmentManager().findFragmentById(R.id.flContainer).getChildFragmentManager().getFragments()) {
            if (fragment instanceof NoiseMapFragment) {
                noiseMap = (NoiseMapFragment) fragment;
            }
        }
        MapStandIn standIn = new MapStandIn();
        noiseMap.onMapReady(standIn.map);
        settle();

        assertEquals(1, AqiTabsFragment.viewPager.getCurrentItem());
        assertTrue(shownTexts(stations).contains("Noise Quality Index"));
        // The camera is expected at a fixed point, distinct from the Relief Road marker's
        // position.
        assertEquals(new LatLng(17.401817, 78.464338), standIn.camera);
        assertEquals(5, standIn.markers.size());
        // Markers and titles share the order in which markers were added, so the title's index
        // picks the same marker. A missing title gives -1 and fails.
        Marker reliefRoad = standIn.markers.get(standIn.titles().indexOf("Relief Road, Ahmedabad"));
        assertEquals(new LatLng(23.027, 72.585), reliefRoad.getPosition());

        // The tap goes through the app's own marker click listener. The info window adapter it
        // registered is then asked for the window of the same marker delegate.
        standIn.tap(reliefRoad);
        View window = (View) ObjectWrapper.unwrap(((zzh) standIn.listeners.get("setInfoWindowAdapter")).zzi(MapStandIn.delegate(reliefRoad)));
        assertEquals("Relief Road, Ahmedabad", ((TextView) window.findViewById(R.id.stationName)).getText().toString());
        assertEquals("Day : 68.7 dB(A)", ((TextView) window.findViewById(R.id.dayValue)).getText().toString());
        assertEquals("Night : 59.3 dB(A)", ((TextView) window.findViewById(R.id.NightValue)).getText().toString());
    }

    @Test
    public void noiseListOpensBeforeAnyRefreshPeriodIsStored() throws Exception {
        StationsActivity stations = Robolectric.buildActivity(StationsActivity.class).setup().get();
        settle();
        // The stored refresh period is removed after the screen has opened but before the list is
        // requested, so the list must open without it.
        prefs().edit().remove("refreshTimeout").commit();
        stations.findViewById(R.id.listViewNoise).performClick();
        settle();
        assertTrue(shownTexts(stations).contains("Total number of Stations : 5"));
    }

    @Test
    public void stationDetailsInANewProcessShowNothing() throws Exception {
        // The static station response is replaced by an empty object. The details screen opened
        // for GJN01 is then expected to leave the day value blank instead of failing.
        AqiFragment.stationsResponse = new JsonObject();
        NoiseStationDetails details = Robolectric.buildActivity(NoiseStationDetails.class,
                new Intent(app, NoiseStationDetails.class).putExtra("stationId", "GJN01")).setup().get();
        assertEquals("", text(details, R.id.tvDayValue));
    }

    @Test
    public void noiseListWithoutNetworkAsksToCheckTheConnection() throws Exception {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // Both the network list and the active network are cleared, because the list screen checks
        // networks by type as well as the active one.
        shadowOf(connectivity).clearAllNetworks();
        shadowOf(connectivity).setActiveNetworkInfo(null);

        StationsActivity stations = openNoiseList();

        assertEquals("Kindly Check The Internet Connection", ShadowToast.getTextOfLatestToast());
        assertFalse(shownTexts(stations).contains("Naroda GIDC, Ahmedabad"));
    }

    @Test
    public void noiseListWithServerUnreachableSaysDataNotAvailable() throws Exception {
        // With the server stopped, the list request fails and must give its own toast, distinct
        // from the no-connection one.
        server.stop();

        StationsActivity stations = openNoiseList();

        assertEquals("Data not Available.Please try after some time.", ShadowToast.getTextOfLatestToast());
        assertFalse(shownTexts(stations).contains("Naroda GIDC, Ahmedabad"));
    }

    /** StationsActivity as it opens, the "Noise Data" tab chosen, then the Noise tab of the bottom bar. */
    private StationsActivity openNoiseList() throws InterruptedException {
        StationsActivity stations = Robolectric.buildActivity(StationsActivity.class).setup().get();
        settle();
        // The tab has to be chosen before the bottom-bar noise button is clicked. Each step is
        // settled before the next.
        AqiTabsFragment.tabLayout.getTabAt(1).select();
        settle();
        stations.findViewById(R.id.listViewNoise).performClick();
        settle();
        return stations;
    }

    private static View rowOf(StationsActivity stations, String stationName) {
        // Rows are taken from the RecyclerView's touchable views and matched on their station_name
        // text. An AssertionError is thrown if no row has that name.
        for (View row : stations.findViewById(R.id.noiseStationListRV).getTouchables()) {
            TextView name = row.findViewById(R.id.station_name);
            if (name != null && name.getText().toString().equals(stationName)) {
                return row;
            }
        }
        throw new AssertionError("no row " + stationName);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
