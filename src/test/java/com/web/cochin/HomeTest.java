/*
 * Robolectric tests for the home screen and the ways into it: guest entry, Google and Facebook
 * sign-in, stored sessions, sign-out, the stay-online pages, the position-dependent tiles and the
 * rating prompt. Each test builds real activities, follows the intents they start through open,
 * and checks view visibility, default shared preferences and the SessionStore. Home keeps statics
 * (sGeopos, sHomeImage, sStoreGeoPos) and preferences that outlive an activity, so they are reset
 * before every test. Asynchronous results, such as server answers and location updates, are
 * awaited with waitUntil instead of fixed delays.
 */
package com.web.cochin;

import static com.web.cochin.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.eldezo.facebook.android.Facebook;
import com.eldezo.ibeacon.client.SessionStore;
import com.eldezo.proximity.MyProfileActivity;
import com.eldezo.proximity.OAuthActivity;
import com.eldezo.proximity.WelcomeActivity;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The Robolectric application; every activity and SessionStore call in these tests shares it,
     * so preferences written by one screen are seen by the next.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    /**
     * Runs before every test so that no sign-in, stored position or rating count leaks in from an
     * earlier one.
     */
    @Before
    public void signedOutWithoutPosition() {
        prefs.edit().clear().commit();
        SessionStore.clear(context);
        // sGeopos is static and survives across tests in the same JVM, so it must be emptied
        // explicitly.
        Home.sGeopos = "";
        // Marking the rater as dismissed keeps its dialog from becoming the latest alert in tests
        // that read ShadowAlertDialog; appRaterAsksOnTheThirdLaunch clears this flag again.
        context.getSharedPreferences("apprater", 0).edit().putBoolean("dontshowagain", true).commit();
    }

    /** Asserts that from started cls next, and starts it as the system would. */
    static <T extends Activity> T open(Activity from, Class<T> cls) {
        // getNextStartedActivity consumes the intent, so consecutive calls see consecutive starts;
        // if nothing was started it is null and the next line throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // The activity is built with the very intent that was started, so its extras reach
        // onCreate as they would on a device.
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /**
     * A null status starts Home with no "status" extra at all, as the guest path does.
     */
    private Home home(String status) {
        Intent intent = new Intent(context, Home.class);
        return Robolectric.buildActivity(Home.class, status == null ? intent : intent.putExtra("status", status))
                .setup().get();
    }

    /**
     * Returns one of View.VISIBLE, INVISIBLE or GONE for the view with that id.
     */
    private static int shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static void ok() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button's work may be posted to the main looper; idling runs it before the caller
        // checks for a started activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void guestHomeTilesOpenTheirScreensAndBackgroundRotates() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.imguser).performClick();
        // Home is built from the intent the guest button started, so it sees exactly what
        // WelcomeActivity sent.
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class,
                shadowOf(welcome).getNextStartedActivity()).setup();
        Home home = controller.get();
        int[] tiles = {R.id.place, R.id.event, R.id.accommodation, R.id.dining, R.id.shopping, R.id.deal,
                R.id.movies, R.id.airlines, R.id.news, R.id.more};
        Class<?>[] screens = {TouristGallery.class, Events.class, AccommodationGallery.class, DiningGallery.class,
                ShoppingGallery.class, Deals.class, Movies.class, Webview.class, News.class, More.class};
        // tiles[i] must lead to screens[i]; the two arrays have to keep the same length and order.
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            open(home, screens[i].asSubclass(Activity.class));
        }
        // each return to Home shows the next background
        int before = background(home);
        // A pause and resume stands in for coming back to Home from another screen.
        controller.pause().resume();
        assertTrue(background(home) != before);
        // The image shown is the one recorded in the static Home.sHomeImage.
        assertEquals(Home.sHomeImage, background(home));
    }

    private static int background(Home home) {
        // getCreatedFromResId yields the resource id the ImageView's drawable was loaded from,
        // which lets backgrounds be compared as ints.
        return shadowOf(((ImageView) home.findViewById(R.id.imgPage)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void googleSignInRegistersTheProfileAndReturnsHomeSignedIn() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.imggoogle).performClick();
        Intent signIn = shadowOf(welcome).getNextStartedActivityForResult().intent;
        OAuthActivity oauth = Robolectric.buildActivity(OAuthActivity.class, signIn).setup().get();
        WebView web = (WebView) ((ViewGroup) oauth.findViewById(android.R.id.content)).getChildAt(0);
        // Calling onPageFinished with a redirect URL carrying a code parameter plays the
        // provider's reply to OAuthActivity.
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://localhost/?code=4-granted");
        open(oauth, MyProfileActivity.class);
        // Registering the profile is asynchronous; GoogleId is written only once the server has
        // answered.
        waitUntil(() -> prefs.getString("GoogleId", null) != null);
        String id = prefs.getString("Id", null);
        // The Google id stored is the same value as the general Id.
        assertEquals(id, prefs.getString("GoogleId", null));
        assertEquals("Asha Menon", prefs.getString("Name", null));

        // The sign-in result handed back is RESULT_CANCELED, yet WelcomeActivity still goes on to
        // Home with the Google sign-out shown.
        shadowOf(welcome).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        Home home = open(welcome, Home.class);
        assertEquals(View.VISIBLE, shown(home, R.id.gplusout));
        assertEquals(View.GONE, shown(home, R.id.signin));

        // signing in again with the same e-mail keeps the id the server gave
        prefs.edit().remove("Id").remove("GoogleId").commit();
        // Id and GoogleId were removed first, so the wait below can only succeed once this second
        // registration writes them.
        Robolectric.buildActivity(MyProfileActivity.class).setup();
        waitUntil(() -> prefs.getString("GoogleId", null) != null);
        assertEquals(id, prefs.getString("Id", null));
    }

    @Test
    public void refusedGoogleSignInClosesTheProfileScreen() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.imggoogle).performClick();
        OAuthActivity oauth = Robolectric.buildActivity(OAuthActivity.class,
                shadowOf(welcome).getNextStartedActivityForResult().intent).setup().get();
        WebView web = (WebView) ((ViewGroup) oauth.findViewById(android.R.id.content)).getChildAt(0);
        // An error parameter in place of a code is the refusal case.
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://localhost/?error=access_denied");
        MyProfileActivity profile = open(oauth, MyProfileActivity.class);
        // Nothing is left loading once the profile screen gives up.
        assertFalse(TestSupport.loading());
        assertTrue(profile.isFinishing());
        assertNull(prefs.getString("GoogleId", null));
    }

    @Test
    public void storedSessionGoesStraightHomeWithItsSignOut() {
        // A stored GoogleId alone is enough for WelcomeActivity to finish at once and hand over to
        // Home.
        prefs.edit().putString("GoogleId", "7").commit();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(welcome.isFinishing());
        assertEquals(View.VISIBLE, shown(open(welcome, Home.class), R.id.gplusout));

        // Facebook: the button signs in, "me" is registered, and the kept session goes straight Home next time
        prefs.edit().clear().commit();
        welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.imgfacebook).performClick();
        // The Facebook login writes Id asynchronously, hence the wait.
        waitUntil(() -> prefs.getString("Id", null) != null);
        assertEquals("facebook", open(welcome, Home.class).getIntent().getStringExtra("status"));
        // The second WelcomeActivity has only the session kept in SessionStore to go on, and still
        // opens Home with the Facebook sign-out.
        welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Home home = open(welcome, Home.class);
        assertEquals(View.VISIBLE, shown(home, R.id.fbout));
        assertEquals(View.GONE, shown(home, R.id.gplusout));
    }

    @Test
    public void signOutClearsTheSessionAndPreferencesAndShowsSignIn() {
        // After the Google sign-out every default preference, not just the id and token, is gone.
        prefs.edit().putString("GoogleId", "7").putString("google_access_token", "t").commit();
        Home home = home("googleplus");
        home.findViewById(R.id.gplusout).performClick();
        assertTrue(prefs.getAll().isEmpty());
        assertEquals(View.VISIBLE, shown(home, R.id.signin));
        assertEquals(View.GONE, shown(home, R.id.gplusout));

        // A saved Facebook session with a token is what the Facebook sign-out is expected to clear
        // from SessionStore.
        Facebook session = new Facebook("app");
        session.setAccessToken("token");
        SessionStore.save(session, context);
        home = home("facebook");
        home.findViewById(R.id.fbout).performClick();
        assertFalse(SessionStore.restore(new Facebook("app"), context));
        assertTrue(prefs.getAll().isEmpty());
        assertEquals(View.VISIBLE, shown(home, R.id.signin));
        // The sign-in button finishes Home and starts WelcomeActivity.
        home.findViewById(R.id.signin).performClick();
        assertTrue(home.isFinishing());
        open(home, WelcomeActivity.class);
    }

    @Test
    public void facebookStayOnlineLogsInAndOut() {
        StayOnline stay = Robolectric.buildActivity(StayOnline.class).setup().get();
        RadioButton on = stay.findViewById(R.id.on);
        // The on button starts unchecked because setup cleared the session.
        assertFalse(on.isChecked());
        on.performClick();
        assertTrue(SessionStore.restore(new Facebook("app"), context));
        ((RadioButton) stay.findViewById(R.id.off)).performClick();
        assertFalse(SessionStore.restore(new Facebook("app"), context));

        // Position 10 of the More list is the Facebook stay-online page, the same position clicked
        // directly below.
        FbStayOnline page = TestSupport.fromMore(10, FbStayOnline.class);
        // without a session the page logs in at once; the "me" answer then shows the logout button
        waitUntil(() -> shown(page, R.id.logoutButton) == View.VISIBLE);
        assertEquals(View.GONE, shown(page, R.id.loginButton));
        assertTrue(SessionStore.restore(new Facebook("app"), context));
        page.findViewById(R.id.logoutButton).performClick();
        assertFalse(SessionStore.restore(new Facebook("app"), context));
        assertEquals(View.VISIBLE, shown(page, R.id.loginButton));
    }

    @Test
    public void closedFbStayOnlineNoLongerHearsLogins() {
        More more = TestSupport.more();
        more.getListView().performItemClick(null, 10, 10);
        ActivityController<FbStayOnline> controller = Robolectric.buildActivity(FbStayOnline.class,
                shadowOf(more).getNextStartedActivity()).setup();
        FbStayOnline page = controller.get();
        waitUntil(() -> shown(page, R.id.logoutButton) == View.VISIBLE);
        page.findViewById(R.id.logoutButton).performClick();
        // Once destroyed, the page must drop its login listener; the check below shows its login
        // button unchanged after a login from another screen.
        controller.pause().stop().destroy();
        // a later login from StayOnline leaves the closed page as it was
        ((RadioButton) Robolectric.buildActivity(StayOnline.class).setup().get().findViewById(R.id.on)).performClick();
        assertTrue(SessionStore.restore(new Facebook("app"), context));
        assertEquals(View.VISIBLE, shown(page, R.id.loginButton));
    }

    @Test
    public void locationTilesOpenWithThePositionOrAfterTheDialog() {
        Home home = home(null);
        // ShadowLocationManager lets the test switch the GPS provider and feed fixes to registered
        // listeners.
        ShadowLocationManager gps = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(9.9312328);
        fix.setLongitude(76.2673041);
        fix.setTime(System.currentTimeMillis());
        // The fix is delivered while the provider is off and the provider is switched on only
        // afterwards; Home's position becomes set only after that, which the wait below confirms.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        gps.simulateLocation(fix);
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Both coordinates appear rounded to six decimals: 9.9312328 becomes 9.931233 and
        // 76.2673041 becomes 76.267304.
        waitUntil(() -> "9.931233,76.267304".equals(Home.sGeopos));
        int[] tiles = {R.id.place, R.id.event, R.id.accommodation, R.id.dining, R.id.shopping};
        Class<?>[] screens = {TouristGallery.class, Events.class, AccommodationGallery.class, DiningGallery.class,
                ShoppingGallery.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // The first two tiles (place, event) carry no mgeoposi extra; accommodation, dining
            // and shopping carry the position.
            assertEquals(i < 2 ? null : "9.931233,76.267304", next.getStringExtra("mgeoposi"));
        }

        // without a fix each tile asks to turn location on, and the dialog's Ok opens its screen
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // Idling lets Home handle the provider being turned off before the tiles are clicked.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < tiles.length; i++) {
            // Both the static and the stored preference are set on every round because the dialog
            // path empties sGeopos, as the last assertion shows; the stored preference is what
            // makes a tile look the position up at all.
            Home.sGeopos = "9.931233,76.267304";
            prefs.edit().putString("PREFERENCES_USER_LOCATION", Home.sGeopos).commit();
            home.findViewById(tiles[i]).performClick();
            assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                    .startsWith("Turn On Location Services"));
            ok();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            // After the dialog the position is dropped, so the next round has to set it again.
            assertEquals("", Home.sGeopos);
        }
    }

    @Test
    public void positionIsReadWhenGpsIsAlreadyOnInACommaLocaleAndReleasedWithHome() {
        Locale locale = Locale.getDefault();
        // German formatting uses a decimal comma; the position strings below must still use dots,
        // so the code must not format them with the default locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            ShadowLocationManager gps = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
            // The provider is on before Home exists, so the position has to be read at start-up
            // rather than from a later change.
            gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(9.9312328);
            fix.setLongitude(76.2673041);
            fix.setTime(System.currentTimeMillis());
            gps.simulateLocation(fix);
            ActivityController<Home> controller = Robolectric.buildActivity(Home.class).setup();
            // the search forms' "my location" reads this
            assertEquals("9.931233,76.267304", Home.getCurrentLocation());
            // Changing only the latitude and idling delivers an update through Home's listener.
            fix.setLatitude(9.9658);
            gps.simulateLocation(fix);
            shadowOf(Looper.getMainLooper()).idle();
            // sStoreGeoPos is "9.9658,76.267304": the latitude keeps its four digits rather than
            // being padded to six.
            assertEquals("9.9658,76.267304", Home.sStoreGeoPos);
            controller.pause().stop().destroy();
            // Destroying Home must remove every location listener it registered.
            assertTrue(gps.getLocationUpdateListeners().isEmpty());
            // with no fix any more, the position read before is not given again
            gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
            // With no last known fix getCurrentLocation gives "0.0,0.0" rather than the earlier
            // position.
            assertEquals("0.0,0.0", Home.getCurrentLocation());
        } finally {
            // The default locale is global to the JVM, so it is restored even if an assertion
            // fails.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void tileLooksUpThePositionOnlyWhenOneIsKept() {
        Home home = home(null);
        // Only the static is set; PREFERENCES_USER_LOCATION stays empty after setup clears
        // preferences.
        Home.sGeopos = "9.931233,76.267304";
        home.findViewById(R.id.dining).performClick();
        // the stored preference is empty: no lookup, no dialog, the screen opens without a position
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(DiningGallery.class.getName(), next.getComponent().getClassName());
        assertNull(next.getStringExtra("mgeoposi"));
    }

    @Test
    public void appRaterAsksOnTheThirdLaunch() {
        // Clearing the rater's file, including the dismissed flag set before each test, lets the
        // launch count start from zero.
        context.getSharedPreferences("apprater", 0).edit().clear().commit();
        home(null);
        home(null);
        // Two launches are not enough for the prompt.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        home(null);
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate Travel Cochin", shadowOf(rate).getTitle().toString());
    }
}
