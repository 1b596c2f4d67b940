/*
 * Robolectric tests that drive the app's event screens: the Home tile, the Events day list and its
 * paging, the details page, and the view page with its day arrows, sharing, maps and calendar
 * entry. The helpers build activities either directly from an intent, through event(), or along
 * the app's own click path, through viewPage(). Background loads are awaited with waitUntil and
 * loading() before anything is asserted. Server failures are simulated by adding a script name to
 * the static ReplacementServer.FAILING set, so each test that adds one removes it in finally.
 * CalendarProvider is registered under the calendar authority, so the app's calendar writes land
 * in an in-memory SQLite database the test can read back.
 */
package com.web.cochin;

import static com.web.cochin.TestSupport.loading;
import static com.web.cochin.TestSupport.next;
import static com.web.cochin.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.web.cochin.server.ReplacementServer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    /**
     * Both fields are static, so a value left by one test would otherwise carry into the next;
     * every test starts with both empty.
     */
    @Before
    public void noPosition() {
        Home.sGeopos = "";
        Home.sStoreGeoPos = "";
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Builds the row afresh from the adapter with no view to reuse, so it works for rows that are
     * not on screen.
     */
    private static String caption(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.event_caption)).getText().toString();
    }

    /**
     * setup() takes the activity through create, start and resume with this intent. placeLatLong
     * is the same value that Events is shown to pass on in the first test.
     */
    private static <T extends Activity> T event(Class<T> page, int id, int date) {
        Intent intent = new Intent().putExtra("event_Id", id).putExtra("date", date).putExtra("placeLatLong", "9.9658,76.2421");
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    /** The first event of the day after tomorrow (1022, Cochin Carnival) on EventsViewPage, opened as the app
     * opens it: Events, the row, then the details page's date row, which returns 112 to Events. */
    private static EventsViewPage viewPage() {
        // The server has 51 events for the day after tomorrow and the first page holds 50, so a
        // count of 50 means that day's list has loaded.
        Events events = Robolectric.buildActivity(Events.class).setup().get();
        ListView list = events.getListView();
        events.findViewById(R.id.day3).performClick();
        waitUntil(() -> list.getAdapter() != null && list.getCount() == 50);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Events starts the details page for a result, so its intent is taken from the for-result
        // queue.
        Intent detail = shadowOf(events).getNextStartedActivityForResult().intent;
        EventsDetailsPage details = Robolectric.buildActivity(EventsDetailsPage.class, detail).setup().get();
        details.findViewById(R.id.txeventdate).performClick();
        assertTrue(details.isFinishing());
        // Robolectric does not deliver the finished page's result by itself, so it is handed back
        // to Events here; Events then starts EventsViewPage, which next() picks up.
        shadowOf(events).receiveResult(detail, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        EventsViewPage page = next(events, EventsViewPage.class);
        waitUntil(() -> !loading());
        return page;
    }

    /** Today plus the given days, in the given pattern. */
    private static String day(String pattern, int days) {
        // add() rolls over month and year ends: six days from the 28th of a 30-day month gives the
        // 4th of the next month. Locale.ENGLISH keeps names such as "Mon" fixed whatever the
        // default locale is.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(day.getTime());
    }

    /** Scrolls to the last row and lets the list come to rest there. */
    private static void scrollToEnd(Events events, ListView list) {
        list.setSelection(list.getCount() - 1);
        // setSelection only takes effect after layout, so the wait ensures the last row really is
        // visible before the idle state is reported.
        waitUntil(() -> list.getLastVisiblePosition() == list.getCount() - 1);
        // setSelection fires no scroll-state change, so the idle callback is called directly.
        // Events coming to rest at the last row is what loads the next page.
        events.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void eventsTileShowsTodayUnderTheServersDayLabelsAndOpensAnEvent() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.findViewById(R.id.event).performClick();
        Events events = next(home, Events.class);
        ListView list = events.getListView();
        waitUntil(() -> list.getAdapter() != null);
        // The first tab is labelled "Today", while the seventh shows today plus six days, e.g.
        // "Mon 9".
        assertEquals("Today", text(events, R.id.day1));
        assertEquals(day("EEE d", 6), text(events, R.id.day7));
        // Today holds five events, far fewer than the 50 that fill a page.
        assertEquals(5, list.getCount());
        assertEquals("Kathakali evening at Fort Kochi", caption(list, 0));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent detail = shadowOf(events).getNextStartedActivity();
        assertEquals(EventsDetailsPage.class.getName(), detail.getComponent().getClassName());
        assertEquals(1001, detail.getIntExtra("event_Id", 0));
        assertEquals("9.9658,76.2421", detail.getStringExtra("placeLatLong"));
    }

    @Test
    public void eventDetailsShowTheEventShareItAndOpenItsMaps() {
        // The event is opened directly, without going through Events, with date 2.
        EventsDetailsPage page = event(EventsDetailsPage.class, 1024, 2);
        waitUntil(() -> text(page, R.id.txtcaption).length() > 0);
        assertEquals("Kathakali evening at Fort Kochi", text(page, R.id.txtcaption));
        assertEquals("Parade Ground\nFort Kochi\nKochi", text(page, R.id.txtlocationdetails));
        assertEquals("6 PM - 8 PM", text(page, R.id.txeventdate));
        assertEquals("0484 2371761,0484 2371762", text(page, R.id.txtphone));

        page.findViewById(R.id.btnShare).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.lnPanel).getVisibility());
        page.findViewById(R.id.btnOption1).performClick();
        Intent mail = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Kathakali evening at Fort Kochi", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // The event id 1024 appears in the path; the map page appends "/bymap" to it.
        String url = "http://www.tourguide.example/tour/mobile/PHSDEDetail/Events/1024/cochin/0";
        page.findViewById(R.id.viewbymap).performClick();
        MapWebview map = next(page, MapWebview.class);
        assertEquals(url + "/bymap", shadowOf((WebView) map.findViewById(R.id.webviewmap)).getLastLoadedUrl());
        page.findViewById(R.id.nearbyplaces).performClick();
        assertEquals("byplace", shadowOf(page).getNextStartedActivity().getStringExtra("mapType"));
        // the route looks the address up with the Geocoder; Robolectric's finds nothing (after its
        // time-out, some seconds), so the route ends at 0.0, 0.0
        page.findViewById(R.id.getdir).performClick();
        // The first pair of coordinates is the event's own location, taken from the loaded
        // details.
        assertEquals("http://www.tourguide.example/tour/Map/10.01486015319824/76.303466796875/0.0/0.0",
                shadowOf(page).getNextStartedActivity().getStringExtra("url"));

        page.findViewById(R.id.imgfacebook1).performClick();
        assertEquals("Message posted to your facebook wall!", ShadowToast.getTextOfLatestToast());
        // Posting closes the details page as well as showing the toast.
        assertTrue(page.isFinishing());
    }

    @Test
    public void eventViewPageFromTheDetailsDateRowWalksTheDayAndSharesTheEvent() {
        EventsViewPage page = viewPage();
        assertEquals("Cochin Carnival at Fort Kochi", text(page, R.id.e_caption));
        // The Carnival runs from tomorrow to the day after tomorrow plus one, so the date row
        // shows a range rather than one day.
        assertEquals(day("d MMM yyyy", 1) + " to " + day("d MMM yyyy", 3), text(page, R.id.event_date));
        // As the first event of the day, it has nothing before it, so the left arrow is disabled.
        assertFalse(page.findViewById(R.id.arrow_pink_lf).isEnabled());
        page.findViewById(R.id.arrow_pink_right).performClick();
        waitUntil(() -> text(page, R.id.e_caption).startsWith("Kathakali"));
        assertEquals(day("d MMM yyyy", 2), text(page, R.id.event_date));
        // The details page shows the numbers as one comma-separated string; here each number gets
        // its own child view.
        assertEquals(2, ((LinearLayout) page.findViewById(R.id.e_phone_no)).getChildCount());
        page.findViewById(R.id.arrow_pink_lf).performClick();
        waitUntil(() -> text(page, R.id.e_caption).startsWith("Cochin Carnival"));

        page.findViewById(R.id.tourist_direction).performClick();
        AlertDialog where = ShadowAlertDialog.getLatestAlertDialog();
        where.findViewById(R.id.validate_ok).performClick();
        // An empty location only raises the toast, and the same dialog is reused for the second
        // try.
        assertEquals("Please enter the location", ShadowToast.getTextOfLatestToast());
        ((EditText) where.findViewById(R.id.validatetext)).setText("Edappally");
        where.findViewById(R.id.validate_ok).performClick();
        // The destination joins the address lines with ", ", where the details page separates them
        // with newlines.
        assertEquals("http://maps.google.com/maps?saddr=Edappally&daddr=Parade Ground, Fort Kochi, Kochi&hl=en",
                shadowOf(page).getNextStartedActivity().getDataString());

        page.findViewById(R.id.e_webset).performClick();
        Intent site = shadowOf(page).getNextStartedActivity();
        assertEquals(Webview.class.getName(), site.getComponent().getClassName());
        assertEquals("http://www.cochin.example/events", site.getStringExtra("url"));
        page.findViewById(R.id.email_button).performClick();
        Intent mail = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Event Date: " + day("d MMM yyyy", 1)));
        page.findViewById(R.id.fblogin_acc1).performClick();
        assertEquals("Message posted to your facebook wall!", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.home).performClick();
        // Home returns 111, while the details page's date row returns 112.
        assertEquals(111, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aFailedEventLoadClosesItsDialogAndLeavesNothingToShareOrAdd() {
        // FAILING is static, so the finally block must remove the entry or every later test would
        // load with this script failing.
        ReplacementServer.FAILING.add("eventDetails.php");
        try {
            EventsDetailsPage details = event(EventsDetailsPage.class, 1024, 2);
            waitUntil(() -> !loading());
            details.findViewById(R.id.btnShare).performClick();
            details.findViewById(R.id.btnOption1).performClick();
            // Nothing loaded, so sharing starts no activity.
            assertNull(shadowOf(details).getNextStartedActivity());

            // The view page loads through the same script, so it fails too: the caption stays
            // empty and the No Network dialog is shown.
            EventsViewPage page = viewPage();
            assertEquals("", text(page, R.id.e_caption));
            assertEquals("No Network", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
            // Only checks that the click completes without throwing when there is no event.
            page.findViewById(R.id.set_event).performClick(); // no event, so nothing to add
        } finally {
            ReplacementServer.FAILING.remove("eventDetails.php");
        }
    }

    @Test
    public void aNewDayStartsAtItsFirstRowAndPagingReachesTheLastRow() {
        Events events = Robolectric.buildActivity(Events.class).setup().get();
        ListView list = events.getListView();
        waitUntil(() -> list.getAdapter() != null);
        events.findViewById(R.id.day3).performClick();
        waitUntil(() -> list.getCount() == 50);
        scrollToEnd(events, list);
        // 51 events that day: the 51st is the one row of the second page
        waitUntil(() -> list.getCount() == 1);
        // The second page replaces the first page's rows rather than being appended to them, so
        // the count drops from 50 to 1.
        assertEquals("Kalaripayattu display at Mattancherry", caption(list, 0));
        events.findViewById(R.id.day1).performClick();
        waitUntil(() -> list.getCount() == 5);
        // Returning to the same day starts again at its first page, with 50 rows and the Carnival
        // first, not at the page last reached.
        events.findViewById(R.id.day3).performClick();
        waitUntil(() -> list.getCount() == 50);
        assertEquals("Cochin Carnival at Fort Kochi", caption(list, 0));
    }

    @Test
    public void aFailedDayLoadShowsNoRowsOfTheDayBefore() {
        Events events = Robolectric.buildActivity(Events.class).setup().get();
        ListView list = events.getListView();
        // Today's five rows are in place first, so a count of 0 shows that the failed load cleared
        // them rather than keeping them.
        waitUntil(() -> list.getAdapter() != null);
        ReplacementServer.FAILING.add("events.php");
        try {
            events.findViewById(R.id.day3).performClick();
            waitUntil(() -> !loading());
            assertEquals(0, list.getCount());
        } finally {
            ReplacementServer.FAILING.remove("events.php");
        }
    }

    @Test
    public void addingToTheCalendarWritesEachDayOnceThenReportsTheyExist() {
        // a calendar that holds no event yet
        CalendarProvider calendar = Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        // A single calendar with _id 3; the event rows are then looked up by calendar_id=3.
        ContentValues home = new ContentValues();
        home.put("_id", 3);
        home.put("calendar_displayName", "Home");
        calendar.insert(CalendarContract.Calendars.CONTENT_URI, home);
        EventsViewPage page = viewPage();

        page.findViewById(R.id.set_event).performClick();
        assertEquals("Event(s) added successfully", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // The Carnival spans three days, and each day gets one row in calendar 3.
        assertEquals(3, calendar.db.query("events", null, "calendar_id=3", null, null, null, null).getCount());
        page.findViewById(R.id.set_event).performClick();
        assertEquals("Event(s) already exist", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // The second press adds nothing: across all calendars there are still only the first three
        // rows.
        assertEquals(3, calendar.db.query("events", null, null, null, null, null, null).getCount());
    }

    /** The device's calendars and their events, as CalendarContract.Calendars and Events name their columns. */
    public static class CalendarProvider extends ContentProvider {
        /**
         * Package-private, so the test can query the tables directly, bypassing the provider.
         */
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // create(null) opens an in-memory database that exists only as long as this provider.
            // Apart from _id, the columns are untyped, and SQLite stores whatever value is given.
            db = SQLiteDatabase.create(null);
            db.execSQL("create table calendars (_id integer primary key, calendar_displayName)");
            db.execSQL("create table events (_id integer primary key, calendar_id, title, dtstart, dtend, allDay,"
                    + " description, eventLocation, hasAlarm, eventTimezone)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // The table is the URI's last segment: "calendars" for Calendars.CONTENT_URI and
            // "events" for Events.CONTENT_URI. No grouping is applied.
            return db.query(uri.getLastPathSegment(), columns, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id returned by insert is appended to the caller's URI, as a provider's
            // insert normally reports it.
            return ContentUris.withAppendedId(uri, db.insert(uri.getLastPathSegment(), null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes nothing and always reports zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates nothing and always reports zero rows.
            return 0;
        }
    }
}
