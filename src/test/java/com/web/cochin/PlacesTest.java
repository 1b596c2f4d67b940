/*
 * Robolectric tests for the places list, its paging and search, the details page with rating,
 * favourites and sharing, and its map pages, all against the local server and the app's SQLite
 * cache, which query() reads through Home.data. Screens are built from the intent the previous
 * screen started, and helpers wait for content because lists and details arrive from background
 * loads. The @After method resets Home's stored positions and Search's flag, which are static, so
 * one test's position or search result does not carry into the next.
 */
package com.web.cochin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.web.cochin.server.ReplacementServer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

/** Places: the list, its search, the details page and its map pages, with the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class PlacesTest {

    @After
    public void forgetPosition() {
        Home.sGeopos = "";
        Home.sStoreGeoPos = "";
        Search.sSuccess = false;
    }

    private static Home home() {
        return Robolectric.buildActivity(Home.class).setup().get();
    }

    /**
     * Clicks Home's places button and builds the gallery from the intent Home started.
     */
    private static TouristGallery openPlaces(Home home) {
        home.findViewById(R.id.place).performClick();
        return showList(shadowOf(home).getNextStartedActivity());
    }

    /**
     * Waits only for an adapter to exist, so an empty result list also returns.
     */
    private static TouristGallery showList(Intent intent) {
        TouristGallery gallery = Robolectric.buildActivity(TouristGallery.class, intent).setup().get();
        TestSupport.waitUntil(() -> gallery.getListAdapter() != null);
        return gallery;
    }

    /**
     * Inflates the row afresh through the adapter, so rows beyond the visible part can be read
     * too.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String caption(ListView list, int position) {
        return text(row(list, position), R.id.tourist_caption);
    }

    /** Scrolls the row into view and tells the list's scroll listener it stopped. */
    private static void scrollTo(TouristGallery gallery, int position) {
        // setSelection moves the list, the 100 ms idle lets it lay out, and the scroll listener is
        // then called directly with SCROLL_STATE_IDLE so the gallery reacts as if a scroll had
        // ended.
        ListView list = gallery.getListView();
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        gallery.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private static DetailPage openDetails(TouristGallery gallery, int row) {
        // The inflated row is passed as the clicked view, along with the position as both position
        // and id.
        gallery.getListView().performItemClick(row(gallery.getListView(), row), row, row);
        return showDetails(shadowOf(gallery).getNextStartedActivity());
    }

    private static DetailPage showDetails(Intent intent) {
        DetailPage page = Robolectric.buildActivity(DetailPage.class, intent).setup().get();
        // A non-empty caption is the sign that the details have been loaded into the page.
        TestSupport.waitUntil(() -> text(page, R.id.txtCaption).length() > 0);
        return page;
    }

    private static int ratingImage(Activity page) {
        // The resource id the rating image was created from shows which star level is displayed.
        return shadowOf(((ImageView) page.findViewById(R.id.imgClass_rate)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Opens the rating dialog and sets the stars on its RatingBar; the tests below then see the
     * new average at once, so setting the rating is enough to submit it.
     */
    private static void rate(DetailPage page, int stars) {
        page.findViewById(R.id.imgClass_rate).performClick();
        ((RatingBar) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ratingbar)).setRating(stars);
    }

    private static String query(String sql) {
        // Returns the first column of the first row, or null when the query matches nothing;
        // try-with-resources closes the cursor.
        try (Cursor c = Home.data(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(sql, null)) {
            return c.moveToNext() ? c.getString(0) : null;
        }
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void placesListFromHomePagesForwardAndBack() {
        TouristGallery gallery = openPlaces(home());
        ListView list = gallery.getListView();
        assertEquals(50, list.getCount());
        assertEquals("Fort Kochi Beach", caption(list, 0));

        scrollTo(gallery, 0); // the first page has no page before it
        assertEquals(50, list.getCount());
        scrollTo(gallery, 49); // 51 places: the last one is a page of its own
        TestSupport.waitUntil(() -> list.getCount() == 1);
        assertEquals("Thrippunithura Palace Grounds", caption(list, 0));
        scrollTo(gallery, 0);
        TestSupport.waitUntil(() -> list.getCount() == 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(49, list.getLastVisiblePosition()); // the page before opens at its end
    }

    @Test
    public void aFailedLaterPageIsNeitherShownNorCachedAsTheEarlierOne() {
        TouristGallery gallery = openPlaces(home());
        ReplacementServer.FAILING.add("locationgallery.php");
        try {
            scrollTo(gallery, 49);
            TestSupport.waitUntil(() -> !TestSupport.loading());
        } finally {
            ReplacementServer.FAILING.remove("locationgallery.php");
        }
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.noresult).getVisibility());
        assertEquals(0, gallery.getListView().getCount());
        assertEquals("50", query("select count(*) from location"));
    }

    @Test
    public void returningToThePlacesReadsThemFromTheCacheWithTheirOwnDestinations() {
        Home home = home();
        openPlaces(home).finish();
        ConnectivityManager network = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);

        ListView list = openPlaces(home).getListView(); // no network: only the cache can fill it
        assertEquals(50, list.getCount());
        // With a stored position, directions go straight to the maps link with it as the start
        // point and row 1's coordinates as the destination.
        Home.sGeopos = Home.sStoreGeoPos = "9.97,76.28";
        row(list, 1).findViewById(R.id.tourist_direction).performClick();
        Intent maps = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://maps.google.com/maps?saddr=9.97,76.28&daddr=10.04717,76.23159&hl=en", maps.getDataString());
    }

    @Test
    public void directionsFromARowAskForAStartPointWithoutAPosition() {
        ListView list = openPlaces(home()).getListView();
        row(list, 0).findViewById(R.id.tourist_direction).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.validate_ok).performClick(); // nothing typed
        assertEquals("Please enter the location", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.validatetext)).setText("Ernakulam");
        dialog.findViewById(R.id.validate_ok).performClick();
        Intent maps = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://maps.google.com/maps?saddr=Ernakulam&daddr=9.98829,76.24414&hl=en", maps.getDataString());
    }

    @Test
    public void searchFromThePlacesHeaderByNameCategoryAndMyLocation() {
        Home home = home();
        TouristGallery places = openPlaces(home);
        tap(places, R.id.places_but);
        Intent searchIntent = shadowOf(places).getNextStartedActivity();
        assertEquals(Search.class.getName(), searchIntent.getComponent().getClassName());

        // a GPS fix near Edappally Church: Home keeps it as the user's position
        LocationManager manager = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager gps = shadowOf(manager);
        Location fix = new Location("gps");
        fix.setLatitude(9.95328);
        fix.setLongitude(76.25962);
        for (String provider : manager.getAllProviders()) {
            gps.setLastKnownLocation(provider, fix);
        }
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        TestSupport.waitUntil(() -> !"".equals(Home.sGeopos));

        Search search = Robolectric.buildActivity(Search.class, searchIntent).setup().get();
        ((EditText) search.findViewById(R.id.name)).setText("church ");
        tap(search, R.id.category);
        ListView categories = search.findViewById(R.id.categories_list);
        row(categories, 1).findViewById(R.id.name_cat).performClick();
        assertEquals("Spiritual", text(search, R.id.categories_sel));
        tap(search, R.id.search_but);

        TouristGallery results = showList(shadowOf(search).getNextStartedActivity());
        ListView list = results.getListView();
        assertEquals(3, list.getCount());
        assertEquals("Edappally Church", caption(list, 0));
        // The user's position was set at this church, so its distance is 0.0 km; the results
        // screen hides the search button.
        assertEquals("0.0 km", text(row(list, 0), R.id.tourist_distance));
        assertEquals("St. Francis Church", caption(list, 1));
        assertEquals(View.GONE, results.findViewById(R.id.places_but).getVisibility());
        assertEquals("Edappally Church", text(openDetails(results, 0), R.id.txtCaption)); // searchtourdetails.php
        // GPS is turned off again so the enabled provider does not stay on.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
    }

    @Test
    public void searchByMyLocationWithTheGpsOnButNoFixAlertsAndSendsNoPoints() {
        Home home = home();
        TestSupport.gpsOnWithoutFix(home);
        TouristGallery places = openPlaces(home);
        tap(places, R.id.places_but);
        Search search = TestSupport.next(places, Search.class);
        ((EditText) search.findViewById(R.id.name)).setText("palace");
        TestSupport.searchWithoutFix(search);
    }

    @Test
    public void placeDetailsShowTextsImagesAndRatingThenComeFromTheCache() {
        DetailPage page = openDetails(openPlaces(home()), 2);
        assertEquals("Paradesi Synagogue", text(page, R.id.txtCaption));
        assertEquals("Paradesi Synagogue\nSouth Kochi\nKochi", text(page, R.id.txtAddress_det));
        assertEquals("9 AM - 5 PM", text(page, R.id.txtOpentime_det));
        assertEquals(R.drawable.fav_4, ratingImage(page));
        TestSupport.waitUntil(() -> page.<ImageView>findViewById(R.id.glTourist_place).getDrawable() != null);

        DetailPage again = Robolectric.buildActivity(DetailPage.class, page.getIntent()).setup().get();
        assertEquals("Paradesi Synagogue", text(again, R.id.txtCaption));
        assertEquals(R.drawable.fav_4, ratingImage(again));
    }

    @Test
    public void aPlaceThatFailsToLoadShowsNoNetworkNotThePlaceBefore() {
        TouristGallery gallery = openPlaces(home());
        openDetails(gallery, 2); // Paradesi Synagogue
        ReplacementServer.FAILING.add("tourdetails.php");
        try {
            gallery.getListView().performItemClick(row(gallery.getListView(), 3), 3, 3);
            DetailPage page = Robolectric.buildActivity(DetailPage.class, shadowOf(gallery).getNextStartedActivity()).setup().get();
            TestSupport.waitUntil(() -> !TestSupport.loading());
            assertEquals("", text(page, R.id.txtCaption));
            assertNull(query("select caption from places_details where id=4"));
            assertEquals("No Network", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        } finally {
            ReplacementServer.FAILING.remove("tourdetails.php");
        }
    }

    @Test
    public void ratingAPlaceShowsAndCachesTheNewAverage() {
        DetailPage page = openDetails(openPlaces(home()), 4); // Santa Cruz Basilica, rated 1 in the data
        assertEquals(R.drawable.fav_1, ratingImage(page));
        rate(page, 5);
        assertEquals(R.drawable.fav_3, ratingImage(page));
        assertEquals("3", query("select rating from places_details where id=5"));
        DetailPage again = Robolectric.buildActivity(DetailPage.class, page.getIntent()).setup().get();
        assertEquals(R.drawable.fav_3, ratingImage(again));
        TestSupport.waitUntil(() -> !TestSupport.loading()); // its picture
        shadowOf((ConnectivityManager) again.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Rating while offline must leave no loading indicator up, which is why the picture load
        // is waited for first.
        tap(again, R.id.imgClass_rate); // offline: "No Network", with no "Loading ..." left up over the page
        assertFalse(TestSupport.loading());
    }

    @Test
    public void aPlaceIsAddedToTheFavouritesAsAPlaceAfterItsMapAndRemoved() {
        DetailPage page = openDetails(openPlaces(home()), 1);
        tap(page, R.id.viewbymap); // the map page's own type name stays out of the page's type
        tap(page, R.id.btnSet_fav);
        tap(page, R.id.btnOption2);
        assertEquals("Mattancherry Palace", query("select caption from favorite where type_id='2' and type='places'"));

        DetailPage again = Robolectric.buildActivity(DetailPage.class, page.getIntent()).setup().get();
        tap(again, R.id.btnSet_fav);
        // A second visit finds the place already a favourite and offers the remove button, which
        // deletes the row.
        assertEquals(R.drawable.but_remove, shadowOf(again.findViewById(R.id.btnOption2).getBackground()).getCreatedFromResId());
        tap(again, R.id.btnOption2);
        assertNull(query("select caption from favorite where type_id='2'"));
    }

    @Test
    public void aPlaceIsSharedByEmailAndOnFacebook() {
        DetailPage page = openDetails(openPlaces(home()), 3);
        tap(page, R.id.btnShare);
        tap(page, R.id.btnOption1);
        // The email option starts a chooser whose EXTRA_INTENT is the ACTION_SEND with the place
        // as subject and its details in the text.
        Intent mail = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("St. Francis Church", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Category: Spiritual\nPhone: 0484-2300548\nFax: 0484-2400284"));

        DetailPage again = Robolectric.buildActivity(DetailPage.class, page.getIntent()).setup().get();
        tap(again, R.id.btnShare);
        // The posting page finishes once done, and the posted toast is checked after that.
        tap(again, R.id.btnOption2); // the stand-in login completes at once, then the post goes out
        TestSupport.waitUntil(again::isFinishing);
        assertTrue(ShadowToast.showedToast("Message posted to your facebook wall!"));
    }

    @Test
    public void mapNearbyAndRoutePagesOfAPlace() {
        // Each of the three buttons opens MapWebview with its own URL; urls and taps are parallel
        // arrays, and the page is titled with the gallery's name.
        DetailPage page = openDetails(openPlaces(home()), 5); // Chinese Fishing Nets, id 6
        String detail = "http://www.tourguide.example/tour/mobile/PHSDEDetail/Places/6/cochin/0";
        int[] taps = {R.id.viewbymap, R.id.nearbyplaces, R.id.getdir};
        String[] urls = {detail + "/bymap", detail + "/byplace",
                "http://www.tourguide.example/tour/Map/10.01486015319824/76.303466796875/9.94257/76.23451"};
        // A positive width shows the nearby-places button is laid out and visible.
        assertTrue(page.findViewById(R.id.nearbyplaces).getWidth() > 0);
        for (int i = 0; i < taps.length; i++) {
            tap(page, taps[i]);
            MapWebview map = Robolectric.buildActivity(MapWebview.class, shadowOf(page).getNextStartedActivity()).setup().get();
            assertEquals(urls[i], shadowOf((WebView) map.findViewById(R.id.webviewmap)).getLastLoadedUrl());
            assertEquals(" Cochin - Places Gallery ", text(map, R.id.webtitle));
        }
    }

    @Test
    public void aPlacesRouteStartsAtTheUsersPositionWhenThereIsOne() {
        DetailPage page = openDetails(openPlaces(home()), 5);
        Home.sGeopos = "9.97,76.28";
        tap(page, R.id.getdir);
        assertEquals("http://www.tourguide.example/tour/Map/9.97/76.28/9.94257/76.23451",
                shadowOf(page).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void ratingAHotelAfterItsMapUpdatesTheHotelsTable() throws Exception {
        // A hotel page built with the extras listed; after its map page opens, rating it must
        // neither finish the page nor write to the places table.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailPage.class);
        intent.putExtra("id", 108).putExtra("type", "accommodation").putExtra("caption", "").putExtra("cat", "")
                .putExtra("distance", "").putExtra("reg", 0); // as AccommodationGallery sends them
        DetailPage page = showDetails(intent);
        tap(page, R.id.viewbymap);
        rate(page, 4);
        assertFalse(page.isFinishing());
        String average;
        try (InputStream in = new URL("http://localhost/cochin/rating.php?type_id=108&type=accommodation").openStream()) {
            // The server's average is the single digit in its ratevalue element, and the
            // accommodation cache must hold the same value.
            average = new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll(".*<ratevalue>(\\d)<.*", "$1");
        }
        assertEquals(average, query("select rating from accommodation_details where id=108"));
    }
}
