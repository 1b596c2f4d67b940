/*
 * Boots the app as the launcher does and walks its first step: the package manager's launch intent
 * must name WelcomeActivity, the guest control on that screen must start Home and close itself,
 * and Home, built from the very intent Welcome started, must show all ten tiles.
 */
package com.web.cochin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.eldezo.proximity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the manifest's launcher, its guest entry, and Home with its tiles on screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherGuestEntryOpensHomeWithItsTiles() {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's MAIN/LAUNCHER entry; with no such entry it
        // is null, and the next line then fails with a NullPointerException rather than an
        // assertion.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();

        welcome.findViewById(R.id.imguser).performClick();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(Home.class.getName(), next.getComponent().getClassName());
        // Welcome finishes itself, so Back from Home leaves the app instead of returning to it.
        assertTrue(welcome.isFinishing());

        Home home = Robolectric.buildActivity(Home.class, next).setup().get();
        for (int tile : new int[] {R.id.place, R.id.accommodation, R.id.dining, R.id.shopping, R.id.event,
                R.id.deal, R.id.movies, R.id.airlines, R.id.news, R.id.more}) {
            // isShown is true only when the tile and every ancestor are visible and attached, so a
            // tile hidden anywhere up the layout fails too.
            assertTrue(home.findViewById(tile).isShown());
        }
    }
}
