/*
 * Drives the app from the test thread on Robolectric's main looper. waitUntil pumps that looper
 * between short sleeps, so results that background threads post back reach the screen. The
 * navigation helpers chain: more builds Home and clicks its button, and fromMore clicks a row of
 * the screen more returns. Each hands the started intent to next, which takes it off the starting
 * activity's record of started intents. Each intent is handed out once, so a helper must read a
 * start before anything else reads it.
 */
package com.web.cochin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** Waits for the app's background work (AsyncTasks, ImageLoader) while running the main looper. */
public final class TestSupport {
    /**
     * Only static helpers; no instances.
     */
    private TestSupport() {
    }

    /** Runs the main looper until the condition holds; fails after thirty seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        // One deadline for the whole wait, on the wall clock, so slow background work counts
        // against the thirty seconds too.
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            // idle runs every task queued on the main looper so far, including results that
            // background threads have posted; without it those results are never delivered and the
            // condition cannot turn true.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked only after the condition, so work that finishes in the last
            // pass still counts as done.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                // The pause gives background threads time to post before the next idle; at twenty
                // milliseconds that is at most about 1500 passes in thirty seconds.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure carrying the cause.
                throw new AssertionError(e);
            }
        }
    }

    /** The activity that from started last, built and shown. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // The intent is removed as it is read, so a second call for the same start finds nothing;
        // it is null when nothing was started, and the next line then throws a
        // NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup takes the new activity through create, start, resume and making it visible, as a
        // real start would, so its views can be clicked.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Whether a progress dialog is up over the app. */
    public static boolean loading() {
        // The shown-dialogs list keeps dialogs that have since been dismissed, so isShowing is
        // what tells whether one is still up.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing());
    }

    /** More, opened from Home's button. */
    public static More more() {
        // Built with a plain intent, so Home sees no extras.
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.findViewById(R.id.more).performClick();
        return next(home, More.class);
    }

    /** The screen that a row of More opens. */
    public static <T extends Activity> T fromMore(int row, Class<T> type) {
        More more = more();
        // With no row view, the list's item handling gets the row as both position and id; for row
        // 0 that is the first entry More lists.
        more.getListView().performItemClick(null, row, row);
        return next(more, type);
    }

    /** Turns the GPS provider on with no last-known location: Home then answers "0.0,0.0", no fix. */
    public static void gpsOnWithoutFix(Home home) {
        // This turns the provider on only in Robolectric's LocationManager shadow; no location was
        // ever set on it, so a last-known query for GPS finds none.
        shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Idling runs whatever the provider change posted to the main thread before the caller
        // goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Ticks a search form's "Use my location", searches with no fix and takes its alert's Ok: the search sends no points. */
    public static void searchWithoutFix(Activity form) {
        form.findViewById(R.id.locationuncheck).performClick();
        form.findViewById(R.id.search_but).performClick();
        // The latest alert must be the one this search raised; the isShowing check keeps an older,
        // dismissed alert from passing.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("Turn On Location Services to allow Travel Cochin to determine your location", shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The work that follows the Ok click runs on the main looper, so it is idled before the
        // started screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        // A null extra means the started screen got no position at all, not an empty one.
        assertNull(shadowOf(form).getNextStartedActivity().getStringExtra("mgeoposi"));
        // The stored user location is the empty string rather than absent, since the null default
        // would come back for a missing key.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(form).getString("PREFERENCES_USER_LOCATION", null));
    }
}
