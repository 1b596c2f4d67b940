/*
 * All the work happens in onCreate. It builds a maps query from the two extras, starts it and
 * finishes at once, so this screen never sets a layout.
 */
package com.web.cochin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * ViewDetailPage's "near me": as GetdirectionActivity hands the route to the maps app, this hands
 * it the place ("location" as "latitude,longitude", named by "locationName") to show what is
 * around it, then closes.
 */
public class NearmeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The caller must always pass an extras bundle with both keys, because the bundle is used
		// without a null check.
		Bundle sBundle = getIntent().getExtras();
		String location = sBundle.getString("location");
		String locationName = sBundle.getString("locationName");

		// Uri.encode escapes the name, for example its spaces, so that it fits inside the
		// parentheses. location is inserted unescaped, as "latitude,longitude".
		Intent sIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?q="
				+ location + "(" + Uri.encode(locationName) + ")&z=15&hl=en"));
		sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(sIntent);
		finish();
	}
}
