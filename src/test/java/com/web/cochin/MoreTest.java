/*
 * Robolectric tests that drive Home's news button and the screens behind More's rows through their
 * real views, against a local server whose endpoints fail while their script name is in
 * ReplacementServer.FAILING. The private helpers build a Home or More, open whatever activity was
 * started last, wait for background loads to fill a list, and read back row texts, the URL a
 * WebView last loaded and the latest alert message. Every test that adds to FAILING, sets a system
 * property or overrides the AsyncTask executor undoes it in a finally block, so later tests start
 * from a working server.
 */
package com.web.cochin;

import static com.web.cochin.HomeTest.open;
import static com.web.cochin.TestSupport.fromMore;
import static com.web.cochin.TestSupport.more;
import static com.web.cochin.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.web.cochin.server.ReplacementServer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {
    /**
     * The application context; the tests change shared preferences and shadowed system services
     * through it and expect the activities under test to see the same state.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test so that no rating prompt opens over a screen and becomes the dialog
     * that alert() reads.
     */
    @Before
    public void noRatingPrompt() {
        // commit() writes the flag synchronously, so it is in place before any activity is built.
        context.getSharedPreferences("apprater", 0).edit().putBoolean("dontshowagain", true).commit();
    }

    /**
     * setup() takes Home through create, start and resume, so anything Home does on start-up has
     * already run when this returns.
     */
    private static Home home() {
        return Robolectric.buildActivity(Home.class).setup().get();
    }

    /**
     * Lists here are filled by background loads, so this waits for an adapter with at least one
     * item and then returns the same screen for chaining.
     */
    private static <T extends ListActivity> T listed(T screen) {
        waitUntil(() -> screen.getListAdapter() != null && screen.getListAdapter().getCount() > 0);
        return screen;
    }

    /**
     * Inflates a fresh row through the adapter (no view to reuse) and reads the TextView with the
     * given id; a non-TextView id throws ClassCastException.
     */
    private static String row(ListActivity screen, int position, int id) {
        View row = screen.getListAdapter().getView(position, null, screen.getListView());
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Gives the URL the shadowed WebView was last asked to load, or null if it has loaded nothing.
     */
    private static String loaded(Activity page, int webView) {
        return shadowOf((WebView) page.findViewById(webView)).getLastLoadedUrl();
    }

    /**
     * Gives null when no alert dialog has been shown, otherwise the message as a string;
     * String.valueOf turns a missing message into the text "null".
     */
    private static String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /**
     * Clicks More's row at position, passing the position as the row id as well, then builds the
     * activity More started so its onCreate runs.
     */
    private static <T extends Activity> T row(More more, int position, Class<T> screen) {
        more.getListView().performItemClick(null, position, position);
        return open(more, screen);
    }

    @Test
    public void newsListsTheServersItemsAndOpensOneInWebview() {
        Home home = home();
        home.findViewById(R.id.news).performClick();
        News news = listed(open(home, News.class));
        assertEquals(4, news.getListAdapter().getCount());
        assertEquals("2026-12-14 - Boat race season opens on the backwaters", row(news, 0, R.id.news_cap));
        news.getListView().performItemClick(null, 1, 1);
        Webview page = open(news, Webview.class);
        assertEquals("http://www.cityguide.example/news/2?day=1&line=blue", loaded(page, R.id.webview));
        // a link followed in the page opens in the same view
        WebView view = page.findViewById(R.id.webview);
        // The WebViewClient returns true, meaning it handled the link itself, and the assertion
        // below shows it loaded the link into the same WebView.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://www.cityguide.example/news"));
        assertEquals("http://www.cityguide.example/news", loaded(page, R.id.webview));
    }

    @Test
    public void newsThatFailsToLoadListsNothingAndStopsLoading() {
        Home home = home();
        home.findViewById(R.id.news).performClick();
        listed(open(home, News.class)); // a load that worked
        ReplacementServer.FAILING.add("news.php");
        try {
            home.findViewById(R.id.news).performClick();
            News news = open(home, News.class);
            // Waiting for the loading indicator to go away shows the failed load has finished
            // before the adapter is checked.
            waitUntil(() -> !TestSupport.loading());
            assertNull(news.getListAdapter());
        } finally {
            ReplacementServer.FAILING.remove("news.php");
        }
    }

    @Test
    public void moreRowsOpenTheirScreens() {
        More more = more();
        assertEquals("Dictionary", row(more, 0, R.id.title));
        assertTrue(listed(row(more, 0, TouristDictionary.class)).getListAdapter().getCount() > 1);
        Info info = listed(row(more, 1, Info.class));
        assertEquals("Police", row(info, 0, R.id.info_heading));
        View police = info.getListAdapter().getView(0, null, info.getListView());
        // The phone entry is a LinearLayout whose second child holds the number.
        assertEquals("0484-2394530", ((TextView) ((LinearLayout) police.findViewById(R.id.info_phone)).getChildAt(1))
                .getText().toString());
        police.findViewById(R.id.info_website).performClick();
        assertEquals("http://www.cityguide.example/police", loaded(open(info, Webview.class), R.id.webview));
        assertEquals(30, listed(row(more, 2, Consulate.class)).getListAdapter().getCount());
        assertEquals(15, listed(row(more, 3, QuickFacts.class)).getListAdapter().getCount());
        Feedback feedback = row(more, 4, Feedback.class);
        ((EditText) feedback.findViewById(R.id.fbck_det)).setText("Lovely guide");
        ((EditText) feedback.findViewById(R.id.fbck_email_add)).setText("asha.menon@mail.example");
        // A valid send ends with the thanks toast and an emptied feedback field, checked below.
        feedback.findViewById(R.id.send_but).performClick();
        waitUntil(() -> "Thanks for your feedback.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ((EditText) feedback.findViewById(R.id.fbck_det)).getText().toString());
        // AboutUs is opened directly rather than through row() so its own WebView id can be read.
        more.getListView().performItemClick(null, 5, 5);
        assertEquals("http://www.travelapp.example/privacypolicy", loaded(open(more, AboutUs.class), R.id.aboutUsWebView));
    }

    @Test
    public void consulatesStopListeningForCallsWhenClosed() {
        More more = more();
        more.getListView().performItemClick(null, 2, 2);
        // The activity is built from the intent More started so it receives the same extras.
        ActivityController<Consulate> controller = Robolectric.buildActivity(Consulate.class,
                shadowOf(more).getNextStartedActivity()).setup();
        TelephonyManager phone = (TelephonyManager) controller.get().getSystemService(Context.TELEPHONY_SERVICE);
        // The shadow keeps the last listener registered with TelephonyManager; it is held here so
        // it can be checked after the activity is gone.
        Consulate.CallEndedListener listener = (Consulate.CallEndedListener) shadowOf(phone).getListener();
        controller.pause().stop().destroy();
        // A call state change after destroy, then idling the main looper so any pending callbacks
        // are delivered; the listener's called flag must stay false.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(listener.called);
    }

    @Test
    public void feedbackChecksItsFields() {
        Feedback feedback = Robolectric.buildActivity(Feedback.class).setup().get();
        TextView error = feedback.findViewById(R.id.error_msg);
        feedback.findViewById(R.id.send_but).performClick();
        assertEquals("Enter your feedback", error.getText().toString());
        ((EditText) feedback.findViewById(R.id.fbck_det)).setText("Lovely guide");
        // Each malformed address must give the same error; passing bad as the assertion message
        // names the address that slipped through.
        for (String bad : new String[] {"asha", "@mail.example", "asha@mail", "asha.@mail.example", "a@b@mail.example",
                "asha @mail.example"}) {
            ((EditText) feedback.findViewById(R.id.fbck_email_add)).setText(bad);
            feedback.findViewById(R.id.send_but).performClick();
            assertEquals(bad, "Invalid email address", error.getText().toString());
            assertEquals(View.VISIBLE, error.getVisibility());
        }
    }

    @Test
    public void feedbackThatFailsToSendIsNotThankedAndKeepsTheForm() {
        Feedback feedback = fromMore(4, Feedback.class);
        EditText text = feedback.findViewById(R.id.fbck_det);
        text.setText("Lovely guide");
        feedback.findViewById(R.id.send_but).performClick();
        waitUntil(() -> "Thanks for your feedback.".equals(ShadowToast.getTextOfLatestToast()));
        text.setText("The ferry was late");
        ReplacementServer.FAILING.add("feedback.php");
        try {
            feedback.findViewById(R.id.send_but).performClick();
            waitUntil(() -> !TestSupport.loading());
            assertEquals(1, ShadowToast.shownToastCount());
            assertEquals("The ferry was late", text.getText().toString());
        } finally {
            ReplacementServer.FAILING.remove("feedback.php");
        }
    }

    @Test
    public void emergencyOfflineShowsTheBuiltInList() {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Info info = Robolectric.buildActivity(Info.class).setup().get();
        assertEquals(8, info.getListAdapter().getCount());
        assertEquals("Ambulance", row(info, 4, R.id.info_heading));
    }

    @Test
    public void emergencyRowWithoutAWebsiteShowsNoneAndAFailedLoadListsNothing() {
        Info info = listed(fromMore(1, Info.class));
        View police = info.getListAdapter().getView(0, null, info.getListView());
        View fire = info.getListAdapter().getView(2, police, info.getListView()); // the police row reused
        assertEquals("Fire Station", ((TextView) fire.findViewById(R.id.info_heading)).getText().toString());
        assertEquals("", ((TextView) fire.findViewById(R.id.info_website)).getText().toString());
        fire.findViewById(R.id.info_website).performClick();
        // Clicking the empty website entry must start nothing.
        assertNull(shadowOf(info).getNextStartedActivity());
        ReplacementServer.FAILING.add("info.php");
        try {
            // With info.php failing, the new Info screen ends with no adapter at all.
            Info failed = fromMore(1, Info.class);
            waitUntil(() -> !TestSupport.loading());
            assertNull(failed.getListAdapter());
        } finally {
            ReplacementServer.FAILING.remove("info.php");
        }
    }

    @Test
    public void contactAndFavoritesOpenFromTheFooters() {
        More more = more();
        more.findViewById(R.id.contact).performClick();
        assertEquals("http://www.travelapp.example/contactus", loaded(open(more, ContactUs.class),
                R.id.contactUsWebView));
        more = more();
        more.findViewById(R.id.favorites).performClick();
        open(more, Favorites.class);
        assertTrue(more.isFinishing());
        // the footers of Emergency, Consulates, Feedback and Alerts, opened from More's rows
        int[] rows = {1, 2, 4, 7};
        Class<?>[] screens = {Info.class, Consulate.class, Feedback.class, AlertPage.class};
        for (int i = 0; i < rows.length; i++) {
            // asSubclass gives the Class the Activity bound that fromMore needs.
            Activity screen = fromMore(rows[i], screens[i].asSubclass(Activity.class));
            screen.findViewById(R.id.contact).performClick();
            assertEquals(ContactUs.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * Opens AlertPage from More's row 7; the latest dialog just after opening is its loading
     * dialog, and returning only once it closes means the saved settings have been applied.
     */
    private static AlertPage alertPage() {
        AlertPage page = fromMore(7, AlertPage.class);
        Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil(() -> !loading.isShowing());
        return page;
    }

    /**
     * listbox holds one TableRow per category; child 0 of each row is the checkbox image, so row
     * is the category's position.
     */
    private static ImageView box(AlertPage page, int row) {
        return (ImageView) ((TableRow) ((LinearLayout) page.findViewById(R.id.listbox)).getChildAt(row)).getChildAt(0);
    }

    @Test
    public void pushSettingsAreSavedAndReadBackPerDevice() {
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        home();
        AlertPage page = alertPage();
        assertEquals(R.drawable.checkbox_not_ticked, shadowOf(box(page, 0).getDrawable()).getCreatedFromResId());
        ((LinearLayout) page.findViewById(R.id.listbox)).getChildAt(0).performClick();
        ((LinearLayout) page.findViewById(R.id.listbox)).getChildAt(2).performClick();
        ((EditText) page.findViewById(R.id.keywords)).setText("music, food");
        // Saving finishes the page, so waiting for isFinishing shows the save has completed.
        page.findViewById(R.id.notification).performClick();
        waitUntil(page::isFinishing);

        // A second visit reads the settings back: rows 0 and 2 ticked, row 1 not, and the keywords
        // as typed.
        page = alertPage();
        assertEquals(R.drawable.checkbox_ticked, shadowOf(box(page, 0).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.checkbox_not_ticked, shadowOf(box(page, 1).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.checkbox_ticked, shadowOf(box(page, 2).getDrawable()).getCreatedFromResId());
        assertEquals("music, food", ((EditText) page.findViewById(R.id.keywords)).getText().toString());

        // actionStart and actionStop record a started and a stopped service intent, read back from
        // the application shadow.
        PushService.actionStart(context);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PushService.class.getName(), service.getComponent().getClassName());
        PushService.actionStop(context);
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
    }

    @Test
    public void pushSettingsSavedWithSpacesTickTheirRows() throws Exception {
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643810");
        // saved by another client of the service, with a space after the comma
        HttpURLConnection save = (HttpURLConnection) new URL(context.getString(R.string.serverurl)
                + "push_notification_config.php").openConnection();
        save.setDoOutput(true);
        // mobile_id is "B" followed by the device id set above; in form encoding "+" is a space,
        // so the categories arrive as "Places, Dining" and the page must still tick rows 0 and 2.
        save.getOutputStream().write(("app=" + context.getString(R.string.app)
                + "&mobile_id=B356938035643810&status=update&category=Places,+Dining&keyword=boats").getBytes());
        assertEquals(200, save.getResponseCode());
        AlertPage page = alertPage();
        assertEquals(R.drawable.checkbox_ticked, shadowOf(box(page, 0).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.checkbox_ticked, shadowOf(box(page, 2).getDrawable()).getCreatedFromResId());
        assertEquals("boats", ((EditText) page.findViewById(R.id.keywords)).getText().toString());
    }

    @Test
    public void pushSettingsThatFailToLoadOrSaveSayNoNetwork() {
        String noNetwork = "A network connection is required. Please verify your network settings and try again.";
        ReplacementServer.FAILING.add("push_notification_detail.php");
        try {
            fromMore(7, AlertPage.class);
            waitUntil(() -> !TestSupport.loading());
            assertEquals(noNetwork, alert());
        } finally {
            ReplacementServer.FAILING.remove("push_notification_detail.php");
        }
        // Built after the failure is removed, so this page loads normally and only its save fails.
        AlertPage page = alertPage();
        ((LinearLayout) page.findViewById(R.id.listbox)).getChildAt(0).performClick();
        ReplacementServer.FAILING.add("push_notification_config.php");
        try {
            page.findViewById(R.id.notification).performClick();
            waitUntil(() -> !TestSupport.loading());
            assertEquals(noNetwork, alert());
        } finally {
            ReplacementServer.FAILING.remove("push_notification_config.php");
        }
    }

    @Test
    public void pushSettingsCheckKeywordsAndCategory() {
        Home.sDeviceId = "Bchecks";
        AlertPage page = alertPage();
        ((EditText) page.findViewById(R.id.keywords)).setText("a,b,c,d,e,f");
        page.findViewById(R.id.notification).performClick();
        // Six comma-separated keywords exceed the limit of five; with five the keyword check
        // passes and the empty category selection is reported next, so keywords are checked first.
        assertEquals("Maximum 5 keywords allowed", alert());
        ((EditText) page.findViewById(R.id.keywords)).setText("a,b,c,d,e");
        page.findViewById(R.id.notification).performClick();
        assertEquals("Please select atleast one category", alert());
    }

    /**
     * Short English weekday name for today plus plusDays in the Asia/Kolkata zone; WeatherForecast
     * starts its row at today, WeatherForecast_new at tomorrow.
     */
    private static String weekday(int plusDays) {
        return LocalDate.now(ZoneId.of("Asia/Kolkata")).plusDays(plusDays).getDayOfWeek()
                .getDisplayName(TextStyle.SHORT, Locale.ENGLISH);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void weatherForecastsFromTheFeedAndIcons() {
        WeatherForecast weather = Robolectric.buildActivity(WeatherForecast.class).setup().get();
        // The fifth day's icon is waited for as the sign that the whole feed has been shown.
        waitUntil(() -> ((ImageView) weather.findViewById(R.id.day5_img)).getDrawable() != null);
        assertEquals(weekday(0), text(weather, R.id.day1));
        assertEquals(weekday(4), text(weather, R.id.day5));
        // Day values are a low-high range in whole degrees Celsius; the second screen writes its
        // current temperature with a lower-case c.
        assertTrue(text(weather, R.id.day1_val).matches("\\d+\u00B0C - \\d+\u00B0C"));
        assertTrue(text(weather, R.id.temp_cel).matches("\\d+\u00B0C"));

        WeatherForecast_new forecast = fromMore(6, WeatherForecast_new.class);
        waitUntil(() -> ((ImageView) forecast.findViewById(R.id.img5)).getDrawable() != null);
        assertEquals(weekday(1), text(forecast, R.id.day1));
        assertTrue(text(forecast, R.id.temp_c).matches("\\d+\u00B0c"));
    }

    @Test
    public void weatherAlertWhenTheFeedHasTooFewDays() {
        System.setProperty("cochin.weather.days", "4");
        try {
            WeatherForecast weather = Robolectric.buildActivity(WeatherForecast.class).setup().get();
            waitUntil(() -> "Currently we can't fetch the weather details. Please try later.".equals(alert()));
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
            waitUntil(weather::isFinishing);
        } finally {
            System.clearProperty("cochin.weather.days");
        }
    }

    @Test
    public void weatherClosedWhileLoadingIsLeftAlone() {
        System.setProperty("cochin.weather.days", "4");
        List<Runnable> held = new ArrayList<>();
        try {
            More more = more();
            more.getListView().performItemClick(null, 6, 6);
            ShadowPausedAsyncTask.overrideExecutor(held::add);
            Robolectric.buildActivity(WeatherForecast_new.class, shadowOf(more).getNextStartedActivity()).setup()
                    .pause().stop().destroy();
            // Running the held work only now delivers the result to a destroyed screen; idling the
            // main looper lets any result handling run before the check that no weather alert
            // appeared.
            held.forEach(Runnable::run); // the forecast arrives after the screen has closed
            shadowOf(Looper.getMainLooper()).idle();
            assertNotEquals("Currently we can't fetch the weather details. Please try later.", alert());
        } finally {
            // Passing null ends the executor override so other tests run AsyncTasks normally.
            ShadowPausedAsyncTask.overrideExecutor(null);
            System.clearProperty("cochin.weather.days");
        }
    }
}
