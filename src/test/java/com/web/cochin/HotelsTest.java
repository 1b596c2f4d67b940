/*
 * Robolectric tests for the hotels list and every screen reached from it: the paged list and its
 * cache, the search form, favourites kept in a local SQLite table, the full details page with
 * rating, reviews, sharing, website and deals, and online or offline maps and directions. They run
 * against ReplacementServer; naming a script in its static FAILING set makes requests to that
 * script fail until it is removed in a finally block. Private helpers chain the screens, each step
 * taking the next started intent through TestSupport.next and waiting for the asynchronous load
 * before going on. A fresh Home with no position is built before each test and every path starts
 * from its tiles.
 */
package com.web.cochin;

import static com.web.cochin.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.web.cochin.server.ReplacementServer;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import open.gps.gopens.utils.Items;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

/** Hotels, their search, favourites, the full details page, its maps and directions (issue 8). */
@RunWith(RobolectricTestRunner.class)
public class HotelsTest {
    /**
     * Rebuilt before every test; the helpers start from its tiles.
     */
    private Home home;

    @Before
    public void noPosition() {
        // Emptied before Home is built, because Home and the galleries read this static when they
        // start.
        Home.sGeopos = "";
        home = Robolectric.buildActivity(Home.class).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Rows are built through the adapter, not taken from the screen, so captions of rows outside
     * the visible window are included too.
     */
    private static List<String> captions(ListView list) {
        List<String> captions = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            captions.add(((TextView) row.findViewById(R.id.tourist_caption)).getText().toString());
        }
        return captions;
    }

    /** Scrolls to a row and lets the list come to rest, which the paging waits for. */
    private static void scrollTo(ListView list, int row) {
        // setSelection alone does not report a scroll; the list has to show the row and the scroll
        // state has to go idle before the page change happens.
        list.setSelection(row);
        TestSupport.waitUntil(() -> list.getFirstVisiblePosition() <= row && row <= list.getLastVisiblePosition());
        ((AbsListView.OnScrollListener) list.getContext()).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private AccommodationGallery hotels() {
        home.findViewById(R.id.accommodation).performClick();
        AccommodationGallery gallery = next(home, AccommodationGallery.class);
        // Waits for the first page of hotels to arrive.
        TestSupport.waitUntil(() -> gallery.getListView().getCount() > 0);
        return gallery;
    }

    private static DetailPage open(ListActivity list, int row) {
        // A null view is enough because the click is identified by row position alone.
        list.getListView().performItemClick(null, row, 0);
        DetailPage page = next(list, DetailPage.class);
        // An empty caption means the details are still loading.
        TestSupport.waitUntil(() -> text(page, R.id.txtCaption).length() > 0);
        return page;
    }

    /** A favourite saved on DetailPage, then the favourites list. */
    private Favorites favourite(ListActivity list, int row) {
        DetailPage page = open(list, row);
        // Set-favourite opens a choice, and the second option is the one that saves here.
        page.findViewById(R.id.btnSet_fav).performClick();
        page.findViewById(R.id.btnOption2).performClick();
        return favourites();
    }

    /** Favorites, from the bottom bar of the places search form. */
    private Favorites favourites() {
        // Favourites are reached through the places tile, its search form and that form's
        // favourites button.
        home.findViewById(R.id.place).performClick();
        TouristGallery places = next(home, TouristGallery.class);
        places.findViewById(R.id.places_but).performClick();
        Search search = next(places, Search.class);
        search.findViewById(R.id.favorites).performClick();
        return next(search, Favorites.class);
    }

    private static ViewDetailPage details(Favorites favourites) {
        // Always opens the first favourite.
        favourites.getListView().performItemClick(null, 0, 0);
        ViewDetailPage page = next(favourites, ViewDetailPage.class);
        TestSupport.waitUntil(() -> text(page, R.id.caption).length() > 0);
        return page;
    }

    private static void cancelStartDialog() {
        // Cancelling the start dialog makes directions begin from the fixed start saddr=Cochin
        // seen in the URLs below.
        getLatestAlertDialog().findViewById(R.id.validate_cancel).performClick();
    }

    private static String started(Activity from) {
        // The data string of the started intent, such as a maps URL.
        return shadowOf(from).getNextStartedActivity().getDataString();
    }

    private static void assertDeals(Activity page, String id) {
        page.findViewById(R.id.detail_deal).performClick();
        Intent deals = shadowOf(page).getNextStartedActivity();
        // Class name and id extra are joined into one string so a failure shows both.
        assertEquals(Deals.class.getName() + " " + id, deals.getComponent().getClassName() + " " + deals.getStringExtra("id"));
    }

    private static String map(String q) {
        // Online map URL for a query, with fixed zoom and span parameters.
        return "http://maps.google.com/maps?f=q&q=" + q + "&layer=&om=1&z=14&spn=0.024229,0.080338";
    }

    private static String reviewer(ListView reviews) {
        View row = reviews.getAdapter().getView(0, null, reviews);
        // Joins the first review's caption and text with a space, for example "Asha said... Quiet
        // rooms by the lake".
        return ((TextView) row.findViewById(R.id.review_cap)).getText() + " " + ((TextView) row.findViewById(R.id.review_dec)).getText();
    }

    @Test
    public void hotelsPageBothWaysGiveDirectionsAndOpenWithTheirDeals() {
        AccommodationGallery gallery = hotels();
        ListView list = gallery.getListView();
        // The first page holds 50 hotels.
        assertEquals(50, list.getCount());
        assertEquals("Backwater Hotel", captions(list).get(0));
        // Reaching the last row loads the next page in place of the current one, which is why the
        // count drops to 1 instead of rising to 51.
        scrollTo(list, 49);
        // 51 hotels: the last one makes a page of its own
        TestSupport.waitUntil(() -> list.getCount() == 1);
        assertEquals("Blue Lagoon Hotel Ernakulam", captions(list).get(0));
        // Scrolling back to the top brings back the first page.
        scrollTo(list, 0);
        TestSupport.waitUntil(() -> list.getCount() == 50);
        // the first page again, now from the cache: each row still leads to its own hotel
        list.getAdapter().getView(2, null, list).findViewById(R.id.tourist_direction).performClick();
        cancelStartDialog();
        assertEquals("http://maps.google.com/maps?saddr=Cochin&daddr=9.960822,76.239069&hl=en", started(gallery));
        DetailPage page = open(gallery, 0);
        // Row 0 is Backwater Hotel, whose deals are listed under id 101.
        assertDeals(page, "101");
    }

    @Test
    public void aFailedLaterPageIsNeitherShownNorCachedAsTheEarlierOne() {
        AccommodationGallery gallery = hotels();
        // Added to the static set, so the finally block has to remove it or later tests would fail
        // too.
        ReplacementServer.FAILING.add("accommodations.php");
        try {
            scrollTo(gallery.getListView(), 49);
            TestSupport.waitUntil(() -> !TestSupport.loading());
        } finally {
            ReplacementServer.FAILING.remove("accommodations.php");
        }
        // On failure the list shows the empty state rather than the 50 hotels from before.
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.noresult).getVisibility());
        assertEquals(0, gallery.getListView().getCount());
        // The cache still holds exactly the 50 first-page rows; nothing from the failed page was
        // written.
        Cursor cached = Home.data(gallery).getReadableDatabase().rawQuery("select count(*) from accommodation", null);
        cached.moveToNext();
        assertEquals(50, cached.getInt(0));
    }

    @Test
    public void searchFormFromTheHeaderFindsByNameAndStars() {
        AccommodationGallery gallery = hotels();
        gallery.findViewById(R.id.accommodation_but).performClick();
        Accommodation form = next(gallery, Accommodation.class);
        ((EditText) form.findViewById(R.id.name)).setText(" resort ");
        form.findViewById(R.id.rating).performClick();
        ListView stars = form.findViewById(R.id.rating_list);
        // The star choice is made by clicking row 5 of the rating list.
        stars.getAdapter().getView(5, null, stars).findViewById(R.id.name_cat).performClick();
        form.findViewById(R.id.search_but).performClick();
        AccommodationGallery results = next(form, AccommodationGallery.class);
        TestSupport.waitUntil(() -> results.getListView().getCount() > 0);
        assertEquals(Arrays.asList("Monsoon Resort", "Tea Garden Resort Willingdon Island"), captions(results.getListView()));
    }

    @Test
    public void searchByMyLocationWithTheGpsOnButNoFixAlertsAndSendsNoPoints() {
        // The position checks themselves live in TestSupport.searchWithoutFix.
        TestSupport.gpsOnWithoutFix(home);
        AccommodationGallery gallery = hotels();
        gallery.findViewById(R.id.accommodation_but).performClick();
        Accommodation form = next(gallery, Accommodation.class);
        ((EditText) form.findViewById(R.id.name)).setText("kettuvallam");
        TestSupport.searchWithoutFix(form);
    }

    @Test
    public void locationBoxTickedThenLeftBeforeASearchShowsUntickedOnReturn() {
        AccommodationGallery gallery = hotels();
        gallery.findViewById(R.id.accommodation_but).performClick();
        ActivityController<Accommodation> form = Robolectric.buildActivity(Accommodation.class, shadowOf(gallery).getNextStartedActivity()).setup();
        // Ticks the location box without searching.
        form.get().findViewById(R.id.locationuncheck).performClick();
        // A full stop and restart, as when leaving the form and coming back.
        form.pause().stop().restart().start().resume(); // no position was saved: the search goes by region
        assertEquals(R.drawable.checkbox_not_ticked, shadowOf(form.get().findViewById(R.id.locationuncheck).getBackground()).getCreatedFromResId());
    }

    @Test
    public void favouriteSavedOnADetailsPageOpensAndIsRemoved() {
        // Row 10 of the first page is Cardamom Hotel.
        Favorites favourites = favourite(hotels(), 10);
        assertEquals(Arrays.asList("Cardamom Hotel"), captions(favourites.getListView()));
        ViewDetailPage page = details(favourites);
        // its optional fields are empty: the phone row is laid out at no height
        TestSupport.waitUntil(() -> page.findViewById(R.id.phone_det).getHeight() == 0);
        // Set-favourite then its second option removes the favourite and finishes the page.
        page.findViewById(R.id.set_fav).performClick();
        page.findViewById(R.id.option2).performClick();
        assertTrue(page.isFinishing());
        // The page's result is handed to Favorites by hand so it can react to the removal.
        shadowOf(favourites).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.noresult).getVisibility());
    }

    @Test
    public void favouritesPageOnToTheFiftyFirst() {
        // Favourites are written straight into the table with type_id 101 to 151, bypassing the
        // details page.
        SQLiteDatabase db = Home.data(home).getWritableDatabase();
        for (int i = 1; i <= 51; i++) {
            db.execSQL("insert into favorite (type_id, type, caption, image) values (?, 'accommodation', ?, '')", new Object[] {100 + i, "Hotel " + i});
        }
        ListView list = favourites().getListView();
        assertEquals(50, list.getCount());
        scrollTo(list, 49);
        // Scrolling to row 49 replaces the page with the fifty-first favourite alone.
        assertEquals(Arrays.asList("Hotel 51"), captions(list));
    }

    @Test
    public void detailsPageRatingReviewsShareWebsiteAndDeals() {
        // Row 6 is Coconut Grove Homestay, hotel 107.
        ViewDetailPage page = details(favourite(hotels(), 6));
        assertEquals("4 Star", text(page, R.id.class_det));
        assertEquals("Image 1 of 1", text(page, R.id.image_locate));
        // the rating asked for and given is the hotel's (107, no votes yet), not the favourite row's (1)
        ImageView stars = page.findViewById(R.id.class_rate);
        // fav_all_dis is the star image before any rating; after a 5 is set in the dialog it
        // becomes fav_all.
        assertEquals(R.drawable.fav_all_dis, shadowOf(stars.getDrawable()).getCreatedFromResId());
        page.findViewById(R.id.rating_small_bar).performClick();
        ((RatingBar) getLatestAlertDialog().findViewById(R.id.ratingbar)).setRating(5);
        assertEquals(R.drawable.fav_all, shadowOf(stars.getDrawable()).getCreatedFromResId());
        ((TabHost) page.findViewById(android.R.id.tabhost)).setCurrentTabByTag("Review");
        // With no reviews yet the review tab shows its empty state.
        TestSupport.waitUntil(() -> page.findViewById(R.id.noresult).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.write_view).performClick();
        Dialog review = getLatestDialog();
        ((EditText) review.findViewById(R.id.review_name)).setText("Asha");
        ((EditText) review.findViewById(R.id.review_message)).setText("Quiet rooms by the lake");
        review.findViewById(R.id.review_submit).performClick();
        ListView reviews = page.getListView();
        TestSupport.waitUntil(() -> reviews.getCount() == 1);
        assertEquals("Asha said... Quiet rooms by the lake", reviewer(reviews));
        page.findViewById(R.id.share).performClick();
        page.findViewById(R.id.option1).performClick();
        // Sharing by mail goes through a chooser, so the mail intent is inside EXTRA_INTENT.
        Intent mail = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Coconut Grove Homestay", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        page.findViewById(R.id.share).performClick();
        page.findViewById(R.id.option2).performClick();
        // The second share option posts to the wall and confirms with a toast.
        TestSupport.waitUntil(() -> "Message posted to your facebook wall!".equals(ShadowToast.getTextOfLatestToast()));
        page.findViewById(R.id.homepage_det).performClick();
        // The website opens in a screen that gets the address as its "url" extra.
        assertEquals("http://www.coconutgrovehomestay.example", shadowOf(page).getNextStartedActivity().getStringExtra("url"));
        assertDeals(page, "107");
    }

    @Test
    public void businessOfADealThatFailsToLoadShowsNoNetworkNotTheHotelBefore() throws Exception {
        // The device id and Home.sDeviceId are set to match the mobileid in the request below, so
        // the deal recorded there is listed as this device's in MyDeals.
        shadowOf((TelephonyManager) home.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("hotels");
        Home.sDeviceId = "Bhotels";
        new URL(home.getString(R.string.serverurl) + "mydeal_status.php?dealid=2&app=cochin&mobileid=Bhotels&process=true").openStream().close();
        // Backwater Hotel is opened first so that its details are the earlier ones that must not
        // reappear.
        open(hotels(), 0); // Backwater Hotel
        MyDeals mine = TestSupport.fromMore(8, MyDeals.class);
        TestSupport.waitUntil(() -> mine.getListView().getCount() == 1);
        mine.getListView().performItemClick(null, 0, 0);
        DealDetails deal = next(mine, DealDetails.class);
        TestSupport.waitUntil(() -> text(deal, R.id.detail_caption).length() > 0);
        // With the hotel details failing, the business page must stay empty and show the No
        // Network alert.
        ReplacementServer.FAILING.add("accDetails.php");
        try {
            deal.findViewById(R.id.deal_detail_com).performClick();
            ViewDetailPage page = next(deal, ViewDetailPage.class);
            TestSupport.waitUntil(() -> !TestSupport.loading());
            assertEquals("", text(page, R.id.caption));
            assertEquals("No Network", shadowOf(getLatestAlertDialog()).getTitle());
        } finally {
            ReplacementServer.FAILING.remove("accDetails.php");
        }
    }

    @Test
    public void reviewChecksAndTheTwentySixthReviewOnPageTwo() throws Exception {
        // 25 reviews are seeded for hotel 113 straight through review.php, filling the first
        // review page.
        for (int i = 1; i <= 25; i++) {
            new URL(home.getString(R.string.serverurl) + "review.php?app=cochin&type_id=113&type=accommodation&name=Guest&message=Visit"
                    + i + "&limit=1&offset=1").openStream().close();
        }
        // Row 12 is hotel 113, the one whose reviews were seeded.
        ViewDetailPage page = details(favourite(hotels(), 12));
        ((TabHost) page.findViewById(android.R.id.tabhost)).setCurrentTabByTag("Review");
        ListView reviews = page.getListView();
        TestSupport.waitUntil(() -> reviews.getCount() == 25);
        page.findViewById(R.id.write_view).performClick();
        Dialog review = getLatestDialog();
        // Submitting without a message keeps the dialog open.
        review.findViewById(R.id.review_submit).performClick();
        assertTrue(review.isShowing());
        ((EditText) review.findViewById(R.id.review_message)).setText("Friendly staff");
        // The adapter object is kept so the wait below can tell when the list has been reloaded
        // after the submission.
        ListAdapter firstPage = reviews.getAdapter();
        review.findViewById(R.id.review_submit).performClick();
        TestSupport.waitUntil(() -> reviews.getAdapter() != firstPage);
        // The twenty-sixth review sits alone on page two; with no name given it is shown as
        // Anonymous.
        scrollTo(reviews, 24);
        TestSupport.waitUntil(() -> reviews.getCount() == 1);
        assertEquals("Anonymous said... Friendly staff", reviewer(reviews));
    }

    @Test
    public void mapOnlineAndOfflineWithNearestPlacesAndMenuAsOnMapDetail() {
        ViewDetailPage page = details(favourite(hotels(), 6));
        page.findViewById(R.id.map).performClick();
        // With a network, the map button starts the online map for the hotel's coordinates.
        assertEquals(map("9.963307,76.323966"), started(page));
        // No active network sends the map button to the offline map instead.
        shadowOf((ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        page.findViewById(R.id.map).performClick();
        TestSupport.waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        OfflineMap map = next(page, OfflineMap.class);
        assertEquals(107, map.getIntent().getIntExtra("id", 0));
        List<Items.Item> marked = map.getRender().getItems().getItems();
        // Eleven markers: the hotel's caption comes first twice, then the nearest places, starting
        // with Ginger Kitchen.
        assertEquals(11, marked.size());
        assertEquals("Coconut Grove Homestay", marked.get(0).getCaption());
        assertEquals("Coconut Grove Homestay", marked.get(1).getCaption());
        assertEquals("Ginger Kitchen", marked.get(2).getCaption());
        shadowOf(map).clickMenuItem(R.id.get_dir);
        cancelStartDialog();
        assertEquals("http://maps.google.com/maps?saddr=Cochin&daddr=9.963307,76.323966&hl=en", started(map));
        shadowOf(map).clickMenuItem(R.id.online_map);
        assertEquals(map("9.963307,76.323966"), started(map));
        // MapDetail, which nothing starts, as the host starts it with the same extras
        for (Activity screen : new Activity[] {map, Robolectric.buildActivity(MapDetail.class, map.getIntent()).setup().get()}) {
            // A fresh RoboMenu filled by onCreateOptionsMenu shows each screen's first two items.
            RoboMenu menu = new RoboMenu(screen);
            screen.onCreateOptionsMenu(menu);
            assertEquals("Get directions Online map", menu.getItem(0).getTitle() + " " + menu.getItem(1).getTitle());
        }
        // a failed lookup of the nearest places marks the hotel alone, not the places found before
        ReplacementServer.FAILING.add("overall_closedlocation.php");
        // The finally block removes the failing script again so later tests are not affected.
        try {
            page.findViewById(R.id.map).performClick();
            TestSupport.waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
            // Only one marker is left: the hotel itself.
            assertEquals(1, next(page, OfflineMap.class).getRender().getItems().getItems().size());
        } finally {
            ReplacementServer.FAILING.remove("overall_closedlocation.php");
        }
    }

    @Test
    public void nearMeAndDirectionsForAPlace() {
        home.findViewById(R.id.place).performClick();
        TouristGallery places = next(home, TouristGallery.class);
        TestSupport.waitUntil(() -> places.getListView().getCount() > 0);
        ViewDetailPage page = details(favourite(places, 0));
        page.findViewById(R.id.nearme_button).performClick();
        // Near-me opens NearmeActivity.
        next(page, NearmeActivity.class);
        page.findViewById(R.id.getDirection).performClick();
        GetdirectionActivity directions = next(page, GetdirectionActivity.class);
        // With no user position the start is a coordinate pair, not the saddr=Cochin used after
        // the start dialog.
        assertEquals("http://maps.google.com/maps?saddr=10.01486015319824,76.303466796875&daddr=9.98829,76.24414&hl=en", started(directions));
    }

    @Test
    public void directionsStartAtTheUsersPositionWhenThereIsOne() {
        ViewDetailPage page = details(favourite(hotels(), 6));
        // Set after the page opened, so the position is read when the button is clicked.
        Home.sGeopos = "9.97,76.28";
        page.findViewById(R.id.getDirection).performClick();
        GetdirectionActivity directions = next(page, GetdirectionActivity.class);
        assertEquals("http://maps.google.com/maps?saddr=9.97,76.28&daddr=9.963307,76.323966&hl=en", started(directions));
    }
}
