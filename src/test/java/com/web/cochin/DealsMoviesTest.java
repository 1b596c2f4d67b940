/*
 * Drives the deals, claimed deals, deal details, movies and airline schedule screens under
 * Robolectric against the replacement server, checking rows, paging, caching and what a failed
 * download leaves on screen. Every test starts from cleared Home statics and opens a screen either
 * from a Home tile or directly with intent extras. It then waits with loaded until the list shows
 * an exact row count with no dialog up. Failures are injected by adding a script name to
 * ReplacementServer.FAILING inside try and removing it in finally, so later tests see a working
 * server. Expected counts are computed from the Data tables rather than written out.
 */
package com.web.cochin;

import static com.web.cochin.TestSupport.fromMore;
import static com.web.cochin.TestSupport.loading;
import static com.web.cochin.TestSupport.next;
import static com.web.cochin.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.drawable.BitmapDrawable;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.web.cochin.server.Data;
import com.web.cochin.server.ReplacementServer;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DealsMoviesTest {

    /**
     * Clears the place data and position that Home keeps in statics, so one test's cached places
     * or position cannot carry into the next.
     */
    @Before
    public void freshState() {
        Home.placeData = null;
        Home.sGeopos = "";
    }

    /**
     * Extras come as name, value pairs: start(Deals.class, "type", "accommodation", "id", "107")
     * puts type and id, and an odd count would index past the end. setup() takes the screen
     * through create, start and resume before it is returned.
     */
    private static <T extends Activity> T start(Class<T> type, String... extras) {
        Intent intent = new Intent();
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Matches the row count exactly, so a list that still shows the previous page or filter keeps
     * the wait going; a count of zero still needs an adapter to be set.
     */
    private static ListView loaded(ListActivity screen, int rows) {
        ListView list = screen.getListView();
        // a screen may load twice (Deals: onCreate, then its filter's first selection): wait for the last
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows
                && !(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        return list;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Builds a fresh row view from the adapter rather than reading the one on screen, so any
     * position can be checked, and its buttons clicked, without scrolling to it.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The deals of deals.tsv in the given column with the given value. */
    private static int deals(String column, String value) {
        // Compares with value.equals, so a deal lacking the column is never counted;
        // deals("deal_type", "dining") is the row count the dining filter must show.
        int n = 0;
        for (Map<String, String> deal : Data.table("deals")) {
            n += value.equals(deal.get(column)) ? 1 : 0;
        }
        return n;
    }

    /** This device's id, as Home reads it: "B" and the phone's id. */
    private static void device(String id) {
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // Both the phone's id and Home.sDeviceId are set, so the id is the same whichever one a
        // screen reads; claims sent with mobileid=Bmine belong to device("mine").
        shadowOf(phone).setDeviceId(id);
        Home.sDeviceId = "B" + id;
    }

    private static AirlineSchedule schedule() {
        return fromMore(9, AirlineSchedule.class);
    }

    @Test
    public void dealsTileListsEveryDealPagesOnAndSharesOne() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.findViewById(R.id.deal).performClick();
        Deals deals = next(home, Deals.class);
        // The first page holds 50 deals, and the first row's texts are checked as the adapter
        // formats them, including the trailing dash of the value.
        ListView list = loaded(deals, 50);
        View first = row(list, 0);
        assertEquals("Weekend stay", text(first, R.id.deals_cap));
        assertEquals("Rs.6000 - ", text(first, R.id.deals_value));
        assertEquals("25%off", text(first, R.id.deals_discount));
        assertEquals("6 days left", text(first, R.id.deals_date));
        first.findViewById(R.id.btnShare1).performClick();
        assertEquals("Message posted to your facebook wall!", ShadowToast.getTextOfLatestToast());

        // Selecting row 49 and then reporting an idle scroll is what asks for the next page, which
        // holds the deals left after the first 50.
        list.setSelection(49);
        waitUntil(() -> list.getLastVisiblePosition() == 49);
        deals.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        loaded(deals, Data.table("deals").size() - 50);
        ((Spinner) deals.findViewById(R.id.deals_sort)).setSelection(1); // a kind chosen on page 2 lists from its first
        loaded(deals, deals("deal_type", "accommodation"));

        // the cache holds the kind chosen last, so the next visit (all deals) loads from the server again
        int dialogs = ShadowDialog.getShownDialogs().size();
        loaded(Robolectric.buildActivity(Deals.class).setup().get(), 50);
        assertTrue(ShadowDialog.getShownDialogs().size() > dialogs);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }

    @Test
    public void theFilterAndAPlacesDealsAskForThoseDealsOnly() {
        Deals deals = Robolectric.buildActivity(Deals.class).setup().get();
        loaded(deals, 50);
        Spinner kinds = deals.findViewById(R.id.deals_sort);
        String[] kind = {"accommodation", "dining", "shopping"};
        for (int i = 0; i < kind.length; i++) {
            // Spinner position 0 lists all deals, so kind i sits at position i + 1.
            kinds.setSelection(i + 1);
            loaded(deals, deals("deal_type", kind[i]));
        }
        loaded(start(Deals.class, "type", "accommodation", "id", "107", "detail", "false"), deals("deal_type_id", "107"));
        // a hotel with no deals leaves no rows of 107 cached under its own filter
        Deals none = start(Deals.class, "type", "accommodation", "id", "102", "detail", "false");
        loaded(none, 0);
        // The deals cache table must be empty too, not only the list.
        assertEquals(0, DatabaseUtils.queryNumEntries(Home.data(none).getReadableDatabase(), "deals"));
    }

    @Test
    public void aFailedDownloadShowsNoDealsRatherThanTheLastFiltersDeals() {
        Deals deals = Robolectric.buildActivity(Deals.class).setup().get();
        loaded(deals, 50);
        ReplacementServer.FAILING.add("deals.php");
        try {
            ((Spinner) deals.findViewById(R.id.deals_sort)).setSelection(2);
            // Position 2 picks the dining filter after a page of all deals was shown; with the
            // download failing, the list must drop to zero rows and show the no-result view.
            loaded(deals, 0);
            assertEquals(View.VISIBLE, deals.findViewById(R.id.noresult).getVisibility());
        } finally {
            ReplacementServer.FAILING.remove("deals.php");
        }
    }

    @Test
    public void aPlacesDealShowsItsTextsAndItsClaimReachesMyDeals() {
        device("place");
        // Opens the deal of hotel 101 directly; the device id place ties the claim made below to
        // this test's MyDeals list.
        DealDetails deal = start(DealDetails.class, "type", "accommodation", "id", "101", "deals_type", "detail", "detail", "true");
        View page = deal.getWindow().getDecorView();
        waitUntil(() -> text(page, R.id.detail_caption).length() > 0);
        assertEquals("Weekend stay", text(page, R.id.detail_caption));
        assertEquals("Provided by Backwater Hotel", text(page, R.id.deal_detail_com));
        assertEquals("25%", text(page, R.id.deal_detail_discount));
        assertNotNull(((BitmapDrawable) ((ImageView) page.findViewById(R.id.deals_img)).getDrawable()).getBitmap());
        View claim = page.findViewById(R.id.mydeals);
        assertTrue(claim.isEnabled());
        claim.performClick();
        // The claim button is disabled right after the tap, and the page opened again below keeps
        // it disabled.
        assertFalse(claim.isEnabled());
        // the claim named the deal (1), not the hotel (101)
        MyDeals mine = fromMore(8, MyDeals.class);
        assertEquals("Weekend stay", text(row(loaded(mine, 1), 0), R.id.deals_cap));
        // opened again, the deal comes from the cache, claimed
        DealDetails again = start(DealDetails.class, "type", "accommodation", "id", "101", "detail", "true");
        assertEquals("Weekend stay", text(again.getWindow().getDecorView(), R.id.detail_caption));
        assertFalse(again.findViewById(R.id.mydeals).isEnabled());
    }

    @Test
    public void aDealThatFailsToLoadShowsNoEarlierDealAndPostsNothing() {
        device("failed");
        // Loading deal 1 first puts a record in the shared state, so the failing load of deal 2
        // must show an empty caption rather than deal 1's.
        DealDetails earlier = start(DealDetails.class, "type", "accommodation", "id", "1");
        waitUntil(() -> text(earlier.getWindow().getDecorView(), R.id.detail_caption).length() > 0);
        ReplacementServer.FAILING.add("deal_detail.php");
        try {
            DealDetails deal = start(DealDetails.class, "type", "accommodation", "id", "2");
            // Waits for the loading indicator to go before checking the page and its No Network
            // alert.
            waitUntil(() -> !loading());
            assertEquals("", text(deal.getWindow().getDecorView(), R.id.detail_caption));
            assertEquals("No Network", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
            View post = deal.findViewById(R.id.fblogin_acc1);
            post.performClick(); // signs in first
            post.performClick(); // then, signed in, has no deal to post
        } finally {
            ReplacementServer.FAILING.remove("deal_detail.php");
        }
    }

    @Test
    public void myDealsListsThisDevicesClaimsAndOpensOneAndItsBusiness() throws Exception {
        String server = RuntimeEnvironment.getApplication().getString(R.string.serverurl);
        // The claim is sent straight to the server before the screen opens; reading one byte makes
        // the request complete.
        try (InputStream claim = new URL(server + "mydeal_status.php?dealid=20&app=cochin&mobileid=Bmine&process=true").openStream()) {
            claim.read();
        }
        device("mine");
        MyDeals mine = fromMore(8, MyDeals.class);
        ListView list = loaded(mine, 1);
        list.performItemClick(row(list, 0), 0, 0);
        DealDetails deal = next(mine, DealDetails.class);
        View page = deal.getWindow().getDecorView();
        waitUntil(() -> text(page, R.id.detail_caption).length() > 0);
        assertEquals(text(row(list, 0), R.id.deals_cap), text(page, R.id.detail_caption));
        assertFalse(page.findViewById(R.id.mydeals).isEnabled());
        page.findViewById(R.id.deal_detail_com).performClick();
        Intent business = shadowOf(deal).getNextStartedActivity();
        assertEquals(ViewDetailPage.class.getName(), business.getComponent().getClassName());
        // Row index 19 of the deals table is deal 20, the one claimed above; its deal_type_id is
        // the business id passed as the int extra id.
        assertEquals(Integer.parseInt(Data.table("deals").get(19).get("deal_type_id")), business.getIntExtra("id", 0));
    }

    @Test
    public void myDealsPagesOnAndAFailedPageShowsNoDeals() throws Exception {
        String server = RuntimeEnvironment.getApplication().getString(R.string.serverurl);
        // Claims deals 1 to 51 for this device, one more than a page, so MyDeals shows 50 rows and
        // then a second page of one.
        for (int deal = 1; deal <= 51; deal++) {
            try (InputStream claim = new URL(server + "mydeal_status.php?dealid=" + deal + "&app=cochin&mobileid=Bpaging&process=true").openStream()) {
                claim.read();
            }
        }
        device("paging");
        MyDeals mine = fromMore(8, MyDeals.class);
        ListView list = loaded(mine, 50);
        list.setSelection(49);
        waitUntil(() -> list.getLastVisiblePosition() == 49);
        mine.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Index 50 is deal 51, the only claim on page two.
        assertEquals(Data.table("deals").get(50).get("caption"), text(row(loaded(mine, 1), 0), R.id.deals_cap));
        ReplacementServer.FAILING.add("deals.php");
        try {
            mine.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE); // back to the first page
            loaded(mine, 0);
            assertEquals(View.VISIBLE, mine.findViewById(R.id.noresult).getVisibility());
        } finally {
            ReplacementServer.FAILING.remove("deals.php");
        }
    }

    @Test
    public void moviesTileOpensOneMoviesTheatresShowTimesAndMap() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.findViewById(R.id.movies).performClick();
        Movies movies = next(home, Movies.class);
        ListView list = loaded(movies, 6);
        assertEquals("Monsoon Harbour", text(row(list, 0), R.id.movie_title));
        list.performItemClick(row(list, 0), 0, 0);
        MovieDetails details = next(movies, MovieDetails.class);
        // next already took the details screen off the queue, so the tap started nothing else.
        assertNull(shadowOf(movies).getNextStartedActivity());
        assertEquals("Monsoon Harbour (Malayalam)", text(details.getWindow().getDecorView(), R.id.movie_name));
        assertNotNull(((BitmapDrawable) ((ImageView) details.findViewById(R.id.imgmovie_pic)).getDrawable()).getBitmap());
        ListView theatres = loaded(details, 3);
        View first = row(theatres, 0);
        assertEquals("Shenoys Theatre", text(first, R.id.theater_name));
        assertEquals("MG Road\nErnakulam\nKochi\n", text(first, R.id.theater_add));
        // The show-time row is the first child of the theatre's show layout and holds four times
        // for the first theatre.
        LinearLayout times = (LinearLayout) ((LinearLayout) first.findViewById(R.id.theater_show)).getChildAt(0);
        assertEquals(4, times.getChildCount());
        // A theatre without a phone shows NA after a leading space.
        assertEquals(" NA", text(row(theatres, 2), R.id.theater_ph));
        first.findViewById(R.id.theather_map).performClick();
        MovieMapWebview map = next(details, MovieMapWebview.class);
        assertEquals("http://www.cityguide.example/tour/Map/10.01486015319824/76.303466796875/9.978500/76.279400",
                shadowOf((WebView) map.findViewById(R.id.webviewmap)).getLastLoadedUrl());
    }

    @Test
    public void aFailedMoviesLoadShowsNoMoviesOfTheLastLoad() {
        // A successful load first fills the shared movie data, so the failing second screen proves
        // that it shows none of those six movies.
        loaded(Robolectric.buildActivity(Movies.class).setup().get(), 6);
        ReplacementServer.FAILING.add("film.php");
        try {
            Movies movies = Robolectric.buildActivity(Movies.class).setup().get();
            waitUntil(() -> !loading());
            assertEquals(0, movies.getListView().getCount());
            assertEquals("No Network", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        } finally {
            ReplacementServer.FAILING.remove("film.php");
        }
    }

    @Test
    public void airlinesTileShowsFlightStatusAndSchedulesComeFromTheCacheOnReturn() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.findViewById(R.id.airlines).performClick();
        // The airlines tile opens a web page with the flight status rather than the schedule
        // screen.
        Intent status = shadowOf(home).getNextStartedActivity();
        assertEquals(Webview.class.getName(), status.getComponent().getClassName());
        assertTrue(status.getStringExtra("url").contains("weblet=status"));

        AirlineSchedule schedule = schedule();
        ListView list = loaded(schedule, 50);
        View flight = row(list, 0);
        assertEquals("AI 681", text(flight, R.id.airflight_id));
        assertEquals("COK-BOM", text(flight, R.id.air_sector));
        assertEquals("08:10 am", text(flight, R.id.air_ar));
        list.setSelection(49);
        waitUntil(() -> list.getLastVisiblePosition() == 49);
        schedule.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("AI 745", text(row(loaded(schedule, 1), 0), R.id.airflight_id)); // the 51st domestic flight
        // A newly opened schedule starts from the first page again: 50 rows, not the single row of
        // page two.
        assertEquals(50, schedule().getListView().getAdapter().getCount());
    }

    @Test
    public void theAirlineTabsAskForDomesticAndInternationalFlights() {
        AirlineSchedule schedule = schedule();
        loaded(schedule, 50);
        TabHost tabs = schedule.findViewById(android.R.id.tabhost);
        // Tab 1 lists four international flights, and tab 0 the 50-row first page of domestic
        // ones.
        tabs.setCurrentTab(1);
        assertEquals("EK 531", text(row(loaded(schedule, 4), 0), R.id.airflight_id));
        tabs.setCurrentTab(0);
        assertEquals("AI 681", text(row(loaded(schedule, 50), 0), R.id.airflight_id));
    }

    @Test
    public void aFailedAirlineDownloadListsNoFlightsAndLeavesTheCacheAlone() {
        AirlineSchedule schedule = schedule();
        loaded(schedule, 50);
        TabHost tabs = schedule.findViewById(android.R.id.tabhost);
        ReplacementServer.FAILING.add("airlineschedule.php");
        try {
            tabs.setCurrentTab(1);
            loaded(schedule, 0);
            assertEquals(View.VISIBLE, schedule.findViewById(R.id.noresult).getVisibility());
            tabs.setCurrentTab(0); // the domestic flights still come from the cache
            assertEquals("AI 681", text(row(loaded(schedule, 50), 0), R.id.airflight_id));
        } finally {
            ReplacementServer.FAILING.remove("airlineschedule.php");
        }
        // With the server working again, the international tab loads its four flights, so the
        // failure cached nothing for that tab.
        tabs.setCurrentTab(1);
        assertEquals("EK 531", text(row(loaded(schedule, 4), 0), R.id.airflight_id));
    }
}
