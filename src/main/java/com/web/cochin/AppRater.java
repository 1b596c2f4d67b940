/*
 * Each call to app_launched counts as one launch. Once dontshowagain is set it returns at once.
 * Otherwise it increments launch_count and shows the dialog when the count reaches the threshold,
 * and each button's handler writes its choice back to the same "apprater" file.
 */
package com.web.cochin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Counts the launches of Home in its own preferences and, from the third on, asks the user to rate
 * the app: Rate opens the store page, Later asks again after three more launches, No thanks stops
 * asking.
 */
public class AppRater {

	/**
	 * The count at which prompting starts. With 3, the first and second calls return early and the
	 * third shows the dialog.
	 */
	private static final int LAUNCHES_UNTIL_PROMPT = 3;

	public static void app_launched(final Context context) {
		final SharedPreferences prefs = context.getSharedPreferences("apprater", 0);
		if (prefs.getBoolean("dontshowagain", false)) {
			return;
		}
		// Counted and saved before the threshold check. If the dialog is dismissed without a
		// button, the count stays at 3 or more and every later launch shows it again.
		final int launchCount = prefs.getInt("launch_count", 0) + 1;
		prefs.edit().putInt("launch_count", launchCount).commit();
		if (launchCount < LAUNCHES_UNTIL_PROMPT) {
			return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Rate " + context.getResources().getString(R.string.a_name));
		builder.setMessage("If you enjoy using " + context.getResources().getString(R.string.a_name)
				+ ", please take a moment to rate it. Thanks for your support!");
		builder.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Set before the store page is opened, so the prompt stays off even if opening the
				// page fails.
				prefs.edit().putBoolean("dontshowagain", true).commit();
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=" + context.getPackageName())));
			}
		});
		builder.setNeutralButton("Later", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Reset to 0, so the next prompt comes on the third later launch: counts 1 and 2
				// return early, and 3 shows it.
				prefs.edit().putInt("launch_count", 0).commit();
			}
		});
		builder.setNegativeButton("No thanks", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				prefs.edit().putBoolean("dontshowagain", true).commit();
			}
		});
		builder.show();
	}
}
