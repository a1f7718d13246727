/*
 * Tests the AQI calendar screen end to end under Robolectric, against the StubServer that AppTest
 * starts for each test. Each test reaches AqiCalendar the way a user would: StationsActivity
 * opens, its drawer item starts the calendar, and the filter popup is filled by chooseStation and
 * then pickYearMonth before applyButton is clicked. settle runs the main looper until the server's
 * replies have arrived, so every assertion comes after it. The success case checks the header
 * texts and the month's events, then reads one day's value by tapping its drawn cell. The other
 * cases cover a missing field, a year without data, no network and a stopped server.
 */
package com.zalroren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;
import com.zalroren.aqicalendar.AqiCalendar;
import com.zalroren.map.StationsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.Calendar;
import java.util.List;

/** The AQI calendar: a station, year and month chosen in the filter popup, and the days' values from the server. */
@RunWith(RobolectricTestRunner.class)
public class AqiCalendarTest extends AppTest {

    @Test
    public void calendarShowsTheChosenStationsDailyAqiForTheChosenMonth() throws Exception {
        AqiCalendar calendar = openCalendar();
        chooseStation(calendar, "Ahmedabad", "Maninagar, Ahmedabad");
        pickYearMonth(calendar, 2024, Calendar.JANUARY);
        // Apply sends the calendar request for the chosen station, year and month, so settle must
        // run before anything is read back.
        calendar.applyButton.performClick();
        settle();

        // The month header is built from the picked month and year as a short month name, a dash
        // and the year.
        assertEquals("Jan - 2024", text(calendar, R.id.month));
        assertEquals("Gujarat", text(calendar, R.id.Statetv));
        assertEquals("Ahmedabad", text(calendar, R.id.citytv));
        assertEquals("Maninagar, Ahmedabad", text(calendar, R.id.stationtv));
        // The event count of 31 below means one event per day of January 2024, one for each day
        // the server returned a value.
        CompactCalendarView view = calendar.findViewById(R.id.compactcalendar_view);
        List<Event> days = view.getEventsForMonth(day(2024, Calendar.JANUARY, 1));
        assertEquals(31, days.size());
        // 15 Jan 2024 is a Monday, in the third week row of the month
        tap(view, 0, 3);
        // The tap above selects that day, and the app writes the day's AQI into the data field
        // with a colour that depends on the value.
        TextView value = calendar.findViewById(R.id.data);
        assertEquals("215", value.getText().toString());
        // The text colour is compared as the int that Color.parseColor gives, so the app must set
        // the same exact colour and not just a nearby shade.
        assertEquals(Color.parseColor("#FF9900"), value.getCurrentTextColor());
    }

    @Test
    public void applyWithoutYearAndMonthAsksForAllFields() throws Exception {
        AqiCalendar calendar = openCalendar();
        chooseStation(calendar, "Ahmedabad", "Maninagar, Ahmedabad");
        // Only the station is chosen here, so the year-and-month field is still empty when apply
        // is clicked.
        calendar.applyButton.performClick();
        settle();

        // The warning appears in a dialog, not a toast, and its text is read from that dialog's
        // popdesc view.
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.popdesc);
        assertEquals("Select all fields to proceed", message.getText().toString());
        // The filter popup must stay open so the user can fill in the missing field.
        assertTrue(calendar.popupWindow.isShowing());
        // The header's station text stays empty because nothing was applied.
        assertEquals("", text(calendar, R.id.stationtv));
    }

    @Test
    public void yearWithoutDataSaysNoDataFound() throws Exception {
        AqiCalendar calendar = openCalendar();
        chooseStation(calendar, "Ahmedabad", "Maninagar, Ahmedabad");
        // The server's data has no readings for 2022, so the request for March 2022 returns
        // nothing.
        pickYearMonth(calendar, 2022, Calendar.MARCH);
        calendar.applyButton.performClick();
        settle();

        assertEquals("No Data found for the Selected Items", ShadowToast.getTextOfLatestToast());
        CompactCalendarView view = calendar.findViewById(R.id.compactcalendar_view);
        // No events may be added for the empty month.
        assertTrue(view.getEventsForMonth(day(2022, Calendar.MARCH, 1)).isEmpty());
    }

    @Test
    public void applyWithoutNetworkKeepsThePopupOpen() throws Exception {
        AqiCalendar calendar = openCalendar();
        chooseStation(calendar, "Ahmedabad", "Maninagar, Ahmedabad");
        pickYearMonth(calendar, 2024, Calendar.JANUARY);
        // The network is cut only after the popup is filled, because the spinners load their lists
        // from the server. Cutting it earlier would leave the city spinner empty, and select would
        // throw.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        calendar.applyButton.performClick();
        settle();

        assertEquals("Network not available", ShadowToast.getTextOfLatestToast());
        // With no network the popup stays open, and the calendar stays empty for January.
        assertTrue(calendar.popupWindow.isShowing());
        CompactCalendarView view = calendar.findViewById(R.id.compactcalendar_view);
        assertTrue(view.getEventsForMonth(day(2024, Calendar.JANUARY, 1)).isEmpty());
    }

    @Test
    public void calendarWithServerUnreachableAsksToTryAgain() throws Exception {
        AqiCalendar calendar = openCalendar();
        chooseStation(calendar, "Ahmedabad", "Maninagar, Ahmedabad");
        pickYearMonth(calendar, 2024, Calendar.JANUARY);
        // The server is stopped after the spinner lists have loaded, so only the apply request
        // fails to connect.
        server.stop();
        calendar.applyButton.performClick();
        settle();

        assertEquals("Error Please try again", ShadowToast.getTextOfLatestToast());
    }

    /** StationsActivity as it opens, its drawer's "AQI Calender", and the filter popup that opens after it. */
    private AqiCalendar openCalendar() throws Exception {
        // settle lets the main screen's own startup requests finish before its drawer is used.
        StationsActivity stations = Robolectric.buildActivity(StationsActivity.class).setup().get();
        settle();
        // The logo button opens the left drawer, which holds the menu items.
        stations.findViewById(R.id.logoButton).performClick();
        ListView drawer = stations.findViewById(R.id.left_drawer);
        Adapter items = drawer.getAdapter();
        // The loop checks every item and does not stop at a match, so a second "AQI Calender"
        // entry would also be clicked.
        for (int i = 0; i < items.getCount(); i++) {
            if (items.getItem(i).equals("AQI Calender")) {
                // performItemClick needs the row's child view, and child indexes count from the
                // first visible position, not from the adapter's start.
                drawer.performItemClick(drawer.getChildAt(i - drawer.getFirstVisiblePosition()), i, items.getItemId(i));
            }
        }
        // Robolectric records the activity the drawer started but does not start it, so the
        // calendar is built from that recorded intent.
        AqiCalendar calendar = Robolectric.buildActivity(AqiCalendar.class, shadowOf(stations).getNextStartedActivity()).setup().get();
        // Running the looper for 100 ms lets a popup that the calendar posts with a delay appear
        // before the test uses it.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return calendar;
    }

    /** In the popup: the station type, then the city and the station from the server's list. */
    private static void chooseStation(AqiCalendar calendar, String city, String station) throws InterruptedException {
        // Each spinner's list depends on the choice above it. select settles after every choice,
        // so the next spinner's list has loaded from the server before it is searched.
        select(calendar.stationTypeSpinner, "CAAQMS");
        select(calendar.citySpinner, city);
        select(calendar.stationSpinner, station);
    }

    private static void select(Spinner spinner, String item) throws InterruptedException {
        // The item is matched with equals on the adapter's item, so the spinner's items must be
        // the plain strings given here.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(item)) {
                spinner.setSelection(i);
                // Settling after setSelection lets the selection listener's server request finish
                // before the next spinner is used.
                settle();
                return;
            }
        }
        // If no item matches, for example because its list has not loaded yet, the test fails here
        // with the missing name.
        throw new AssertionError("no " + item + " in the spinner");
    }

    /** The popup's year-and-month field, its picker set to the month and confirmed. */
    private static void pickYearMonth(AqiCalendar calendar, int year, int month) {
        // Clicking the field opens a DatePickerDialog, which becomes the latest dialog read on the
        // next line.
        calendar.popupView.findViewById(R.id.llDatePicker).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The day is fixed at 1 because only the year and the month are used.
        picker.updateDate(year, month, 1);
        // The positive button runs the dialog's date listener. The idle after it lets any work
        // that listener posts run.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A finger's tap on the day in the given column (0 = Monday) and week row (1 = first) of the shown month,
     *  drawn first as on a screen (the calendar places its day cells when it draws). */
    private static void tap(CompactCalendarView view, int column, int row) {
        // The view's width and height are used as they are here, so the calendar must already be
        // laid out by setup.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        // Each of the seven columns is width / 7 wide, and the tap falls in the column's centre.
        // For example, at width 700, column 0 gives x = 50.
        float x = (column + 0.5f) * view.getWidth() / 7f;
        // Rows use the calendar's own height per day. Row 3 gives y = 3.5 row heights, the middle
        // of that row.
        float y = (row + 0.5f) * view.getHeightPerDay();
        long now = SystemClock.uptimeMillis();
        // A down event and an up event at the same point, 50 ms apart, make one tap for the view's
        // gesture handling.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Running the looper for 500 ms lets the tap's click handling and any delayed updates
        // finish before the day's value is read.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    private static long day(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // clear() removes the current time of day and other fields, so only the values set below
        // remain.
        calendar.clear();
        // Noon keeps the instant well inside the given day. getEventsForMonth only needs some
        // instant within the month.
        calendar.set(year, month, day, 12, 0);
        return calendar.getTimeInMillis();
    }

    private static String text(AqiCalendar calendar, int id) {
        // The cast assumes the view with this id is a TextView.
        return ((TextView) calendar.findViewById(id)).getText().toString();
    }
}
