/*
 * Tests the AQI map: StationsActivity shows city markers, and StationsActivity1 shows a city's
 * station markers, each drawn on the map object of a MapStandIn whose recorded markers, titles and
 * camera the tests read. startAqiMap drives the activity lifecycle by hand. It registers a
 * fragment callback after create, so each AqiMapFragment gets that map as soon as its view exists.
 * openAhmedabad taps the Ahmedabad city marker, follows the intent it starts, can rewrite one
 * station's colour in the intent's response before building StationsActivity1, and hands that
 * activity a second map. The error cases cut the network or stop the server before the screen
 * starts.
 */
package com.zalroren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.zalroren.map.AqiMapFragment;
import com.zalroren.map.StationsActivity;
import com.zalroren.map.StationsActivity1;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The AQI map's city markers (J1) and a city's stations map (J2). */
@RunWith(RobolectricTestRunner.class)
public class AqiMapTest extends AppTest {

    /** Starts the main screen as the splash does; the map of each AQI map fragment becomes ready as its view is made. */
    private StationsActivity startAqiMap(MapStandIn standIn) throws Exception {
        // The position and the zoom go in as strings. The camera check in aqiMapShowsServerCities
        // expects exactly this latitude and longitude.
        Intent intent = new Intent(app, StationsActivity.class)
                .putExtra("latitude", "22.309425").putExtra("longitude", "72.136230").putExtra("zoomLevel", "4.3");
        // Only create runs here, so the callback below is in place before any fragment view is
        // made during the later lifecycle steps.
        ActivityController<StationsActivity> controller = Robolectric.buildActivity(StationsActivity.class, intent).create();
        // The true argument also reports fragments nested in other fragments, so an AqiMapFragment
        // inside a child fragment gets the map too.
        controller.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable Bundle state) {
                // The map is handed over directly through onMapReady, so the fragment has a map
                // without loading one asynchronously.
                if (f instanceof AqiMapFragment) {
                    ((AqiMapFragment) f).onMapReady(standIn.map);
                }
            }
        }, true);
        // settle after the remaining lifecycle steps lets the city requests to the server come
        // back and their markers be drawn.
        controller.start().postCreate(null).resume().visible();
        settle();
        return controller.get();
    }

    private static Marker markerAt(MapStandIn standIn, double latitude, double longitude) {
        for (Marker marker : standIn.markers) {
            // Positions are compared with LatLng equality, so the coordinates given must match the
            // server's data exactly.
            if (marker.getPosition().equals(new LatLng(latitude, longitude))) {
                return marker;
            }
        }
        throw new AssertionError("no marker at " + latitude + "," + longitude + " among " + standIn.markers.size());
    }

    /** Opens Ahmedabad's stations map from its city marker, its first station in firstColour if given, and makes that map ready. */
    private StationsActivity1 openAhmedabad(MapStandIn stationsMap, String firstColour) throws Exception {
        MapStandIn aqiMap = new MapStandIn();
        StationsActivity main = startAqiMap(aqiMap);
        // The city marker at these coordinates is Ahmedabad, and tapping it starts
        // StationsActivity1.
        aqiMap.tap(markerAt(aqiMap, 23.0225, 72.5714));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(StationsActivity1.class.getName(), next.getComponent().getClassName());
        if (firstColour != null) {
            // The stations come in the intent as a JSON string under "response", so a change must
            // be parsed, edited and put back as a string.
            JSONObject response = new JSONObject(next.getStringExtra("response"));
            // This path reaches the first station of the first city's stationsInCity list, and
            // only that station's colour changes.
            response.getJSONObject("_source").getJSONArray("stations").getJSONObject(0)
                    .getJSONArray("stationsInCity").getJSONObject(0).put("color", firstColour);
            next.putExtra("response", response.toString());
        }
        StationsActivity1 city = Robolectric.buildActivity(StationsActivity1.class, next).setup().get();
        // The stations map is handed over the same way as in startAqiMap, after setup has created
        // the activity.
        city.onMapReady(stationsMap.map);
        // Forgets what was started before (the location permission request).
        while (shadowOf(city).getNextStartedActivity() != null) {
        }
        // Draining the started activities leaves null as the next one, so a test can tell that a
        // marker tap started nothing.
        return city;
    }

    @Test
    public void aqiMapShowsServerCities() throws Exception {
        MapStandIn aqiMap = new MapStandIn();
        StationsActivity main = startAqiMap(aqiMap);
        // Only cities with readings get markers, so Rajkot must be missing.
        assertTrue(aqiMap.titles().containsAll(Arrays.asList("Ahmedabad", "Gandhinagar", "Vadodara", "Surat")));
        assertFalse("a city without readings", aqiMap.titles().contains("Rajkot"));
        assertEquals("Gandhinagar", markerAt(aqiMap, 23.2156, 72.6369).getTitle());
        // The recorded camera position comes from the intent's latitude and longitude.
        assertEquals(new LatLng(22.309425, 72.136230), aqiMap.camera);
        assertTrue(shownTexts(main).contains("City Level AQI"));
        // The data's latest reading time is shown in this format.
        assertTrue(shownTexts(main).contains("14 Nov 2024 11:00 PM"));
    }

    @Test
    public void cityMarkerOpensItsStationsMap() throws Exception {
        MapStandIn stationsMap = new MapStandIn();
        StationsActivity1 city = openAhmedabad(stationsMap, null);
        // The city label is the City_ string resource followed by the city name, with nothing in
        // between.
        assertTrue(shownTexts(city).contains(city.getString(R.string.City_) + "Ahmedabad"));
        // The stations map centres on the city's own coordinates, which are the same as its city
        // marker.
        assertEquals(new LatLng(23.0225, 72.5714), stationsMap.camera);
        // markerAt throws if the marker is missing, so this line checks that the second Ahmedabad
        // station is drawn.
        markerAt(stationsMap, 23.1086, 72.5843);

        stationsMap.tap(markerAt(stationsMap, 22.9962, 72.601));
        Intent next = shadowOf(city).getNextStartedActivity();
        assertEquals(pieActivity.class.getName(), next.getComponent().getClassName());
        // From the map, the station id goes in as an int extra, unlike the String extra in the
        // city list path.
        assertEquals(1001, next.getIntExtra("stnid", 0));
        assertEquals("Ahmedabad", next.getStringExtra("cityname"));
        assertEquals("map", next.getStringExtra("from"));
    }

    @Test
    public void mapTabShowsItsMapAgainAfterTheCitiesTab() throws Exception {
        StationsActivity main = startAqiMap(new MapStandIn());
        // The cities tab replaces the map. Going back to the map tab must restore the map screen's
        // texts.
        main.findViewById(R.id.listView).performClick();
        settle();
        main.findViewById(R.id.mapview).performClick();
        settle();
        assertTrue(shownTexts(main).contains("Air Quality Index"));
    }

    // ---- rules and error paths ----

    @Test
    public void stationNotLiveDoesNotOpen() throws Exception {
        MapStandIn stationsMap = new MapStandIn();
        StationsActivity1 city = openAhmedabad(stationsMap, null);
        // Rajkot's station sends no readings today: its marker is drawn but leads nowhere.
        stationsMap.tap(markerAt(stationsMap, 22.266, 70.833));
        assertNull(shadowOf(city).getNextStartedActivity());
    }

    @Test
    public void stationColourNotReadSkipsOnlyThatStation() throws Exception {
        MapStandIn stationsMap = new MapStandIn();
        // The "NA" colour goes on the first station, which is not the one tapped below.
        StationsActivity1 city = openAhmedabad(stationsMap, "NA");
        stationsMap.tap(markerAt(stationsMap, 23.1086, 72.5843));
        // The other station still opens with its own id, so the bad colour affects only the
        // station that has it.
        assertEquals(1002, shadowOf(city).getNextStartedActivity().getIntExtra("stnid", 0));
    }

    @Test
    public void networkOffShowsNotice() throws Exception {
        // The network is cut before the screen starts, so its very first city request sees no
        // network.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        MapStandIn aqiMap = new MapStandIn();
        startAqiMap(aqiMap);
        assertEquals("Network not available", ShadowToast.getTextOfLatestToast());
        assertTrue(aqiMap.markers.isEmpty());
    }

    @Test
    public void serverDownShowsNotice() throws Exception {
        // With the server stopped, the request fails to connect. That gives a different message
        // from the no-network case.
        server.stop();
        MapStandIn aqiMap = new MapStandIn();
        startAqiMap(aqiMap);
        assertEquals("Data not Available.Some features might not be available", ShadowToast.getTextOfLatestToast());
        assertTrue(aqiMap.markers.isEmpty());
    }
}
