/*
 * Exercises the dining and shopping galleries, their search forms and the place page they open,
 * under Robolectric against the replacement server. Helpers open a gallery from a Home tile, wait
 * for an exact row count and tap rows. A tap first waits for the gallery's own position lookup
 * before the details page is started, so tap only peeks at the started intent, while opened and
 * details take it off the queue. Spinner choices and paging are driven through the looper and
 * onScrollStateChanged rather than real touches. Server failures are switched on per script name
 * and always switched off in finally.
 */
package com.web.cochin;

import static com.web.cochin.TestSupport.next;
import static com.web.cochin.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.web.cochin.server.ReplacementServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DiningShoppingTest {

    /**
     * Clears the three Home statics, so no cached place data or stored position carries from one
     * test to the next.
     */
    @Before
    public void freshState() {
        Home.placeData = null;
        Home.sGeopos = "";
        Home.sStoreGeoPos = "";
    }

    private static <T extends Activity> T fromHome(int tile, Class<T> type) {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.findViewById(tile).performClick();
        return next(home, type);
    }

    /**
     * Unlike the deals tests, this waits only for the count, not for dialogs to close.
     */
    private static ListView loaded(ListActivity gallery, int rows) {
        ListView list = gallery.getListView();
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps a row's directions with no position known, cancels the start prompt: the maps address. */
    private static String directions(ListActivity gallery, int position) {
        row(gallery.getListView(), position).findViewById(R.id.tourist_direction).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.validate_cancel).performClick();
        // The cancelled prompt leaves the screen to start a maps view, whose data string is
        // returned; with no position the route starts at the place name.
        return shadowOf(gallery).getNextStartedActivity().getDataString();
    }

    /** Taps a row: the gallery looks the place up, then starts its details page. */
    private static Intent tap(ListActivity gallery, int position) {
        // A null view is enough because the gallery is given the position; the wait covers the
        // lookup the gallery makes before it starts the page.
        gallery.getListView().performItemClick(null, position, position);
        waitUntil(() -> shadowOf(gallery).peekNextStartedActivity() != null);
        // peek leaves the intent queued, so next() in details can still build the page from it.
        return shadowOf(gallery).peekNextStartedActivity();
    }

    /** Taps a row and takes the details page it started off the queue. */
    private static Intent opened(ListActivity gallery, int position) {
        tap(gallery, position);
        return shadowOf(gallery).getNextStartedActivity();
    }

    private static MapDetailPage details(ListActivity gallery, int position) {
        tap(gallery, position);
        MapDetailPage page = next(gallery, MapDetailPage.class);
        // The caption is filled only after the page has loaded its details, so this wait marks the
        // page as ready.
        waitUntil(() -> text(page.getWindow().getDecorView(), R.id.txtCaption).length() > 0);
        return page;
    }

    /** A shop's page, from Home's shopping tile. */
    private static MapDetailPage shop(int position) {
        ShoppingGallery gallery = fromHome(R.id.shopping, ShoppingGallery.class);
        loaded(gallery, 8);
        return details(gallery, position);
    }

    private static void settle() {
        // Runs the main-looper tasks due in the next 200 ms of looper time, which gives a
        // spinner's selection callback time to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Picks a spinner item as the dropdown does; the listener hears of it on the next layout. */
    private static void choose(Spinner spinner, int position) {
        // Without the settle that follows, the listener would not run before the next assertion.
        spinner.setSelection(position, false);
        settle();
    }

    private static void scroll(DiningGallery gallery, int first, int last) {
        // A stub ListView that reports fixed first and last visible rows lets the gallery decide
        // on paging without laying rows out; scroll(gallery, 40, 49) puts the last of 50 rows on
        // screen.
        gallery.onScrollStateChanged(new ListView(gallery) {
            @Override
            public int getFirstVisiblePosition() {
                return first;
            }

            @Override
            public int getLastVisiblePosition() {
                return last;
            }
        }, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void diningTileListsRestaurantsGivesDirectionsAndOpensOne() {
        DiningGallery gallery = fromHome(R.id.dining, DiningGallery.class);
        // The search button shows on the gallery opened from the tile; the search results hide it.
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.dining_but).getVisibility());
        ListView list = loaded(gallery, 50);
        assertEquals("Spice Coast Kitchen", text(row(list, 1), R.id.tourist_caption));
        assertEquals("13 Bazaar Road, Mattancherry", text(row(list, 1), R.id.tourist_descption));
        // With no known position, the distance line is hidden.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.tourist_distance).getVisibility());
        // With no position, the route starts at the app's place name and ends at the row's own
        // coordinates.
        assertEquals("http://maps.google.com/maps?saddr=" + gallery.getString(R.string.place_name)
                + "&daddr=9.9602,76.2603&hl=en", directions(gallery, 1));
        Intent opened = tap(gallery, 1);
        // Row 1 is restaurant 202, sent as the int extra id together with the type dining.
        assertEquals(202, opened.getIntExtra("id", 0));
        assertEquals("dining", opened.getStringExtra("type"));
    }

    @Test
    public void diningSearchFormFindsByNameAndCuisine() {
        DiningGallery gallery = fromHome(R.id.dining, DiningGallery.class);
        gallery.findViewById(R.id.dining_but).performClick();
        Dining form = next(gallery, Dining.class);
        ((EditText) form.findViewById(R.id.name)).setText(" Cafe ");
        form.findViewById(R.id.rating).performClick();
        ListView cuisines = form.findViewById(R.id.rating_list);
        // Row 53 of the cuisine list is Kerala Cuisine, as the selected label then confirms.
        row(cuisines, 53).findViewById(R.id.name_cat).performClick();
        assertEquals("Kerala Cuisine", text(form.getWindow().getDecorView(), R.id.rating_sel));
        form.findViewById(R.id.search_but).performClick();
        DiningGallery results = next(form, DiningGallery.class);
        ListView list = loaded(results, 2);
        assertEquals("Harbour Cafe", text(row(list, 0), R.id.tourist_caption));
        assertEquals("Ginger Cafe", text(row(list, 1), R.id.tourist_caption));
        assertEquals("No restaurants found...", text(results.getWindow().getDecorView(), R.id.noresult));
        assertEquals(View.GONE, results.findViewById(R.id.dining_but).getVisibility());
    }

    @Test
    public void shoppingTileListsShopsGivesDirectionsAndOpensOne() {
        ShoppingGallery gallery = fromHome(R.id.shopping, ShoppingGallery.class);
        ListView list = loaded(gallery, 8);
        assertEquals("Malayalam Book House", text(row(list, 0), R.id.tourist_caption));
        assertEquals("http://maps.google.com/maps?saddr=" + gallery.getString(R.string.place_name)
                + "&daddr=9.9575,76.2597&hl=en", directions(gallery, 1));
        Intent opened = tap(gallery, 2);
        assertEquals(303, opened.getIntExtra("id", 0));
        assertEquals("shopping", opened.getStringExtra("type"));
    }

    @Test
    public void shopsFromTheCacheKeepEachRowsOwnDestination() {
        // The first gallery fills the cache, so the second one reads from it and must still give
        // row 1 its own destination, the same as a fresh load.
        loaded(fromHome(R.id.shopping, ShoppingGallery.class), 8);
        ShoppingGallery again = fromHome(R.id.shopping, ShoppingGallery.class);
        loaded(again, 8);
        assertEquals("http://maps.google.com/maps?saddr=" + again.getString(R.string.place_name)
                + "&daddr=9.9575,76.2597&hl=en", directions(again, 1));
    }

    @Test
    public void shoppingSearchFormsCategoryReachesTheRequest() {
        ShoppingGallery gallery = fromHome(R.id.shopping, ShoppingGallery.class);
        gallery.findViewById(R.id.shopping_but).performClick();
        Shopping form = next(gallery, Shopping.class);
        form.findViewById(R.id.rating).performClick();
        ListView categories = form.findViewById(R.id.rating_list);
        row(categories, 1).findViewById(R.id.name_cat).performClick();
        form.findViewById(R.id.search_but).performClick();
        ShoppingGallery results = next(form, ShoppingGallery.class);
        ListView list = loaded(results, 2);
        assertEquals("Malayalam Book House", text(row(list, 0), R.id.tourist_caption));
        assertEquals("Broadway Books", text(row(list, 1), R.id.tourist_caption));
        // Search results hide both the sort spinner and the search button.
        assertEquals(View.GONE, results.findViewById(R.id.item_sort).getVisibility());
        assertEquals(View.GONE, results.findViewById(R.id.shopping_but).getVisibility());
    }

    @Test
    public void locationBoxTickedThenLeftBeforeASearchShowsUntickedOnReturn() {
        ShoppingGallery gallery = fromHome(R.id.shopping, ShoppingGallery.class);
        gallery.findViewById(R.id.shopping_but).performClick();
        // Builds the form from the intent the gallery started and keeps a controller, so the form
        // can be run through the lifecycle.
        ActivityController<Shopping> form = Robolectric.buildActivity(Shopping.class, shadowOf(gallery).getNextStartedActivity()).setup();
        form.get().findViewById(R.id.locationuncheck).performClick();
        form.pause().stop().restart().start().resume(); // no position was saved: the search goes by region
        // The box shows unticked again after the round trip, first for the shopping form and then
        // for the dining form.
        assertEquals(R.drawable.checkbox_not_ticked, shadowOf(form.get().findViewById(R.id.locationuncheck).getBackground()).getCreatedFromResId());

        DiningGallery dining = fromHome(R.id.dining, DiningGallery.class);
        dining.findViewById(R.id.dining_but).performClick();
        ActivityController<Dining> diningForm = Robolectric.buildActivity(Dining.class, shadowOf(dining).getNextStartedActivity()).setup();
        diningForm.get().findViewById(R.id.locationuncheck).performClick();
        diningForm.pause().stop().restart().start().resume();
        assertEquals(R.drawable.checkbox_not_ticked, shadowOf(diningForm.get().findViewById(R.id.locationuncheck).getBackground()).getCreatedFromResId());
    }

    @Test
    public void searchByMyLocationWithTheGpsOnButNoFixAlertsAndSendsNoPoints() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // The GPS state is set once on Home and used by the searches of both forms;
        // TestSupport.searchWithoutFix carries the checks.
        TestSupport.gpsOnWithoutFix(home);
        home.findViewById(R.id.dining).performClick();
        DiningGallery dining = next(home, DiningGallery.class);
        dining.findViewById(R.id.dining_but).performClick();
        Dining diningForm = next(dining, Dining.class);
        ((EditText) diningForm.findViewById(R.id.name)).setText("grill");
        TestSupport.searchWithoutFix(diningForm);

        home.findViewById(R.id.shopping).performClick();
        ShoppingGallery shopping = next(home, ShoppingGallery.class);
        shopping.findViewById(R.id.shopping_but).performClick();
        TestSupport.searchWithoutFix(next(shopping, Shopping.class));
    }

    @Test
    public void restaurantPageShowsRatesSavesFavouriteAndShares() {
        // Row 2 of the dining list is the restaurant with id 203, which every later check on this
        // page uses.
        MapDetailPage page = details(loadedDining(), 2);
        View view = page.getWindow().getDecorView();
        assertEquals("Coconut Grove Kitchen", text(view, R.id.txtCaption));
        assertEquals("Coconut Grove Kitchen serves indian cuisine near MG Road.", text(view, R.id.txtService_det));
        // Two phone numbers give two children in the phone layout.
        assertEquals(2, ((LinearLayout) page.findViewById(R.id.phone_det)).getChildCount());
        page.findViewById(R.id.txtHomepage_det).performClick();
        assertEquals("http://www.coconutgrovekitchen.example", next(page, Webview.class).getIntent().getStringExtra("url"));
        ImageView stars = page.findViewById(R.id.imgClass_rate);
        // Before rating, the stars image is fav_3; a rating of 5 in the dialog changes it to fav_4
        // without reopening the page.
        assertEquals(R.drawable.fav_3, shadowOf(stars.getDrawable()).getCreatedFromResId());
        stars.performClick();
        ((RatingBar) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ratingbar)).setRating(5);
        assertEquals(R.drawable.fav_4, shadowOf(stars.getDrawable()).getCreatedFromResId());

        // Option 2 of the favourite menu writes the place into the favorite table with type Dining
        // and its id.
        page.findViewById(R.id.btnSet_fav).performClick();
        page.findViewById(R.id.btnOption2).performClick();
        Cursor saved = Home.data(page).getReadableDatabase()
                .rawQuery("select caption from favorite where type_id=203 and type='Dining'", null);
        assertTrue(saved.moveToNext());
        assertEquals("Coconut Grove Kitchen", saved.getString(0));

        // The deals link passes the id as the string 203, which Deals uses as a place filter.
        page.findViewById(R.id.detail_deal).performClick();
        Intent deals = shadowOf(page).getNextStartedActivity();
        assertEquals(Deals.class.getName(), deals.getComponent().getClassName());
        assertEquals("203", deals.getStringExtra("id"));

        page.findViewById(R.id.btnShare).performClick();
        page.findViewById(R.id.btnOption1).performClick();
        // Option 1 starts a chooser that wraps the mail intent in EXTRA_INTENT, so the subject is
        // read from the wrapped intent.
        Intent mail = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Coconut Grove Kitchen", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        page.findViewById(R.id.btnShare).performClick();
        page.findViewById(R.id.btnOption2).performClick();
        assertEquals("Message posted to your facebook wall!", ShadowToast.getTextOfLatestToast());
        // Waiting for the share's loading to end first means the check below sees only what the
        // offline star tap leaves behind.
        waitUntil(() -> !TestSupport.loading());
        // A null active network makes the device offline for the page.
        shadowOf((ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        stars.performClick(); // offline: "No Network", with no "Loading ..." left up over the page
        assertFalse(TestSupport.loading());
    }

    @Test
    public void restaurantOpenedOnceOpensOfflineFromTheCache() {
        MapDetailPage page = details(loadedDining(), 2);
        shadowOf((ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The second page is built from the first page's intent while offline, so all three fields
        // must come from the cache.
        View again = Robolectric.buildActivity(MapDetailPage.class, page.getIntent()).setup().get().getWindow().getDecorView();
        assertEquals("Coconut Grove Kitchen", text(again, R.id.txtCaption));
        assertEquals("Cash, Cards", text(again, R.id.rlpayment_det));
        assertEquals("http://www.coconutgrovekitchen.example", text(again, R.id.txtHomepage_det));
    }

    @Test
    public void restaurantThatFailsToLoadShowsNoNetworkNotTheOneBefore() {
        DiningGallery gallery = loadedDining();
        details(gallery, 2); // Coconut Grove Kitchen
        ReplacementServer.FAILING.add("dining_search_details.php");
        try {
            // Row 1 loads while the details script fails, so the page must stay empty instead of
            // showing the row 2 restaurant opened just before.
            tap(gallery, 1);
            MapDetailPage page = next(gallery, MapDetailPage.class);
            waitUntil(() -> !TestSupport.loading());
            assertEquals("", text(page.getWindow().getDecorView(), R.id.txtCaption));
            assertEquals("No Network", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        } finally {
            ReplacementServer.FAILING.remove("dining_search_details.php");
        }
    }

    @Test
    public void restaurantsCallIsReportedThenDialsItsFirstNumber() throws Exception {
        MapDetailPage page = details(loadedDining(), 2);
        assertEquals(View.VISIBLE, page.findViewById(R.id.phone_icon).getVisibility());
        // The tap is first reported to the server, so the test waits for the call intent to
        // appear.
        page.findViewById(R.id.phone_icon).performClick();
        waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent call = shadowOf(page).getNextStartedActivity();
        // Only the first of the restaurant's numbers is dialled, with ACTION_CALL.
        assertEquals(Intent.ACTION_CALL + " tel:+91 484 2301074", call.getAction() + " " + call.getDataString());
        // ACTION_CALL needs CALL_PHONE, so the manifest must request it.
        assertTrue(Arrays.asList(page.getPackageManager().getPackageInfo(page.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions).contains(Manifest.permission.CALL_PHONE));
        // reservation.php counts the calls to a business: the page's and this one
        try (InputStream in = new URL(page.getString(R.string.serverurl) + "reservation.php?type_id=203&type=Dining").openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<count>2</count>"));
        }
    }

    @Test
    public void shopPageOpensItsMapsRouteAndMenuDirections() {
        MapDetailPage page = shop(0);
        // The back label keeps its leading and trailing spaces.
        assertEquals("  Cochin - Shopping Gallery ", text(page.getWindow().getDecorView(), R.id.gallery_but));
        // Every map link of shop 301 shares this base, and the map view adds /0 to it.
        String base = "http://www.cityguide.example/tour/mobile/PHSDEDetail/Shopping/301/" + page.getString(R.string.app);
        page.findViewById(R.id.viewbymap).performClick();
        Intent map = shadowOf(page).getNextStartedActivity();
        assertEquals(base + "/0", map.getStringExtra("url"));
        assertEquals("bymap", map.getStringExtra("mapType"));
        // The nearby-places button must be laid out with a width, not only be present.
        assertTrue(page.findViewById(R.id.nearbyplaces).getWidth() > 0);
        page.findViewById(R.id.nearbyplaces).performClick();
        assertEquals("byplace", shadowOf(page).getNextStartedActivity().getStringExtra("mapType"));
        page.findViewById(R.id.getdir).performClick();
        // The route ends at the shop's coordinates, and the menu's online map uses the same pair.
        assertTrue(shadowOf(page).getNextStartedActivity().getStringExtra("url").endsWith("/9.9712/76.2855"));
        shadowOf(page).clickMenuItem(R.id.online_map);
        assertTrue(shadowOf(page).getNextStartedActivity().getDataString().contains("q=9.9712,76.2855&"));
        shadowOf(page).clickMenuItem(R.id.get_dir);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.validate_cancel).performClick();
        // The lat_long extra set by the gallery is the route's destination once the start prompt
        // is cancelled.
        String to = page.getIntent().getStringExtra("lat_long");
        assertTrue(to.matches("[0-9.]+,[0-9.]+"));
        assertTrue(shadowOf(page).getNextStartedActivity().getDataString().endsWith("&daddr=" + to + "&hl=en"));
    }

    @Test
    public void shopsRouteStartsAtTheUsersPositionWhenThereIsOne() {
        MapDetailPage page = shop(0);
        // Although it is set after the page opened, the position is still read when the route is
        // asked for, and it becomes the route's first pair.
        Home.sGeopos = "9.97,76.28";
        page.findViewById(R.id.getdir).performClick();
        assertEquals("http://www.cityguide.example/tour/Map/9.97/76.28/9.9712/76.2855",
                shadowOf(page).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void shopWithoutItsOptionalFieldsLaysItsPhoneRowOutAtNoHeight() {
        MapDetailPage page = shop(7);
        assertEquals("Kaloor Fresh Mart", text(page.getWindow().getDecorView(), R.id.txtCaption));
        // A shop without its optional fields still has its phone row, laid out with zero height.
        waitUntil(() -> page.findViewById(R.id.phone_det).getHeight() == 0);
    }

    private DiningGallery loadedDining() {
        DiningGallery gallery = fromHome(R.id.dining, DiningGallery.class);
        loaded(gallery, 50);
        return gallery;
    }

    @Test
    public void diningPagingReachesTheLastRowAndComesBackFromTheCache() {
        DiningGallery gallery = loadedDining();
        // A window of rows 0 to 9 is not the end of the list, so no new page loads.
        scroll(gallery, 0, 9);
        assertEquals(50, gallery.getListView().getCount());
        // Rows 40 to 49 put the last row on screen and load page two, which holds a single
        // restaurant.
        scroll(gallery, 40, 49);
        ListView list = loaded(gallery, 1);
        assertEquals("Ginger Grill", text(row(list, 0), R.id.tourist_caption));
        // Scrolling back to the top loads the first page again, read from the cache, starting with
        // its first restaurant.
        scroll(gallery, 0, 0);
        assertEquals(50, gallery.getListView().getCount());
        assertEquals("Malabar Kitchen", text(row(gallery.getListView(), 0), R.id.tourist_caption));
    }

    @Test
    public void aFailedLaterDiningPageIsNeitherShownNorCachedAsTheEarlierOne() {
        DiningGallery gallery = loadedDining();
        ReplacementServer.FAILING.add("dining_search.php");
        try {
            // With the page request failing, the list empties and shows the no-result view, while
            // the dining cache keeps the 50 rows of page one.
            scroll(gallery, 40, 49);
            waitUntil(() -> !TestSupport.loading());
        } finally {
            ReplacementServer.FAILING.remove("dining_search.php");
        }
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.noresult).getVisibility());
        assertEquals(0, gallery.getListView().getCount());
        Cursor cached = Home.data(gallery).getReadableDatabase().rawQuery("select count(*) from dining", null);
        cached.moveToNext();
        assertEquals(50, cached.getInt(0));
    }

    @Test
    public void sameQueryReusesTheCacheWithEachRowsOwnDestination() {
        DiningGallery first = loadedDining();
        // Changing a cached caption proves that the next gallery reads the cache rather than the
        // server.
        Home.data(first).getWritableDatabase().execSQL("update dining set caption='Cached' where dining_id='201'");
        DiningGallery again = Robolectric.buildActivity(DiningGallery.class).setup().get();
        assertEquals("Cached", text(row(again.getListView(), 0), R.id.tourist_caption));
        assertTrue(directions(again, 2).contains("&daddr=9.9688,76.2811&"));
        // A different query, a search with tourist_rat 62, misses the cache and loads five
        // restaurants.
        Intent kerala = new Intent().putExtra("tourist_rat", "62").putExtra("isSearch", true);
        DiningGallery other = Robolectric.buildActivity(DiningGallery.class, kerala).setup().get();
        assertEquals("Malabar Kitchen", text(row(loaded(other, 5), 0), R.id.tourist_caption));
    }

    @Test
    public void tappedRestaurantsDistanceReachesItsPage() {
        // Passing a position through mgeoposi turns the distance line on for every row.
        Intent near = new Intent().putExtra("mgeoposi", "9.9658,76.2421");
        DiningGallery gallery = Robolectric.buildActivity(DiningGallery.class, near).setup().get();
        ListView list = loaded(gallery, 50);
        String distance = text(row(list, 0), R.id.tourist_distance);
        assertEquals("12.3 km", text(row(list, 49), R.id.tourist_distance));
        // The tapped row's distance text is passed unchanged to the page as the distance extra.
        assertEquals(distance, tap(gallery, 0).getStringExtra("distance"));
        assertEquals("0.6 km", distance);
    }

    @Test
    public void aFailedOrEmptyPositionLookupOpensThePlaceWithNoOtherPlacesPosition() {
        DiningGallery gallery = loadedDining();
        // A working lookup gives the tapped row's coordinates; a failed one gives an empty
        // lat_long and leaves no loading dialog up.
        assertEquals("9.9688,76.2811", opened(gallery, 2).getStringExtra("lat_long"));
        ReplacementServer.FAILING.add("overall_closedlocation.php");
        try {
            assertEquals("", opened(gallery, 1).getStringExtra("lat_long"));
        } finally {
            ReplacementServer.FAILING.remove("overall_closedlocation.php");
        }
        assertFalse(TestSupport.loading());
        // cached rows the server no longer knows: their lookups answer no places
        Home.data(gallery).getWritableDatabase().execSQL("update dining set dining_id='299' where dining_id='202'");
        assertEquals("", opened(Robolectric.buildActivity(DiningGallery.class).setup().get(), 1).getStringExtra("lat_long"));
        assertFalse(TestSupport.loading());
        // The shopping cache is filled before its id is changed, so the next shops gallery reads
        // the edited row.
        loaded(fromHome(R.id.shopping, ShoppingGallery.class), 8);
        Home.data(gallery).getWritableDatabase().execSQL("update shopping set accomodation_id='399' where accomodation_id='302'");
        ShoppingGallery shops = fromHome(R.id.shopping, ShoppingGallery.class);
        assertEquals("", opened(shops, 1).getStringExtra("lat_long"));
    }

    @Test
    public void shopSortingFiltersByTheChosenCategorysIdAndByArea() {
        ShoppingGallery gallery = fromHome(R.id.shopping, ShoppingGallery.class);
        loaded(gallery, 8);
        // settle lets the gallery store its sort options before they are counted.
        settle();
        Cursor options = Home.data(gallery).getReadableDatabase().rawQuery("select * from sort_options", null);
        assertEquals(8 + 7, options.getCount());
        Spinner by = gallery.findViewById(R.id.item_sort), choice = gallery.findViewById(R.id.list_sort);
        // Sort kind 1 fills the second spinner with categories; kind 0, used below, fills it with
        // areas.
        choose(by, 1);
        assertEquals("Electronics and Home appliances", choice.getItemAtPosition(6));
        // Choosing a category requests only that category's shops, here one.
        choose(choice, 6);
        assertEquals("Lakeside Electronics", text(row(loaded(gallery, 1), 0), R.id.tourist_caption));
        choose(by, 0);
        assertEquals("Mattancherry", choice.getItemAtPosition(2));
        choose(choice, 2);
        assertEquals("Spice Market Gifts", text(row(loaded(gallery, 2), 1), R.id.tourist_caption));
    }

    @Test
    public void aFailedSortShowsNoShopsInsteadOfTheEarlierList() {
        ShoppingGallery gallery = fromHome(R.id.shopping, ShoppingGallery.class);
        loaded(gallery, 8);
        settle();
        // Kind 1 is chosen while the server works; only the request for the second choice fails,
        // and the earlier eight shops must not remain on screen.
        choose(gallery.findViewById(R.id.item_sort), 1);
        ReplacementServer.FAILING.add("shopping_list.php");
        try {
            choose(gallery.findViewById(R.id.list_sort), 6);
            waitUntil(() -> !TestSupport.loading());
        } finally {
            ReplacementServer.FAILING.remove("shopping_list.php");
        }
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.noresult).getVisibility());
        assertEquals(0, gallery.getListView().getCount());
    }
}
