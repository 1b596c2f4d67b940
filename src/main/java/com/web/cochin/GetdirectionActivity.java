/*
 * Sends the user to map directions from a start point to a destination passed in the intent,
 * through the maps website. onCreate reads the destination from the "location" extra as "lat,lng"
 * text. It takes the start from Home.sGeopos, in the same form, when that is not empty. Both
 * points are rebuilt as LatLng values, turned back into "lat,lng" strings and handed to
 * setDirection, which fires an ACTION_VIEW intent for the maps URL. The screen itself only shows a
 * banner ad and a back button.
 */
package com.web.cochin;

import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

public class GetdirectionActivity extends FragmentActivity implements
		LocationListener
{

	GoogleMap mGoogleMap;
	GMapDirection md;
	LatLng mFromPosition;
	LatLng mToPosition;
	String mFromLocationName = "Coimbatore";
	String mLocationName;
	String mLocation;
	String mYourLocationName = "You";
	String sourcelat = "11.016230420365902";
	String sourcelang = "76.96829974651337";
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.getdirection);
		AdView adview = (AdView) findViewById(R.id.ad);
		AdRequest request = new AdRequest.Builder()
		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		.build();
        adview.loadAd(request);
		Button backButton = (Button) this.findViewById(R.id.back_button);
		backButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				try
				{
					// finish is wrapped so that an IllegalStateException leaves the screen open
					// instead of crashing.
					finish();
				}
				catch (IllegalStateException e)
				{
				}
			}
		});
		Bundle sBundle = getIntent().getExtras();
		mLocation = sBundle.getString("location");
		// The location name is only logged; it plays no part in the directions.
		mLocationName = sBundle.getString("locationName");
		Log.d("mLocation", "mLocation===>" + mLocation);
		Log.d("mLocationName", "mLocationName===>" + mLocationName);

		// The start point is the user's position when Home has one, else this fixed coordinate;
		// the LocationListener callbacks below do nothing.
		mFromPosition = new LatLng(10.01486015319824, 76.303466796875);
		if (!"".equals(Home.sGeopos)) {
			// Home.sGeopos must be "lat,lng" text with numeric parts, or the parsing below fails.
			String[] from = Home.sGeopos.split(",");
			mFromPosition = new LatLng(Double.parseDouble(from[0]), Double.parseDouble(from[1]));
		}
		

		// strip the "lat/lng: (" prefix and the closing bracket
		String saddr = mFromPosition.toString().substring(10).replace(")", "");
		Log.d("CHECK", "check===>" + saddr);

		// The location extra must be "lat,lng" text; for example "9.97,76.28" gives latitude 9.97
		// and longitude 76.28.
		String[] separated = mLocation.split(",");
		Double latitude = Double.parseDouble(separated[0]);
		Double longitude = Double.parseDouble(separated[1]);

			mToPosition = new LatLng(Double.parseDouble(separated[0]),
					Double.parseDouble(separated[1]));
			// Same trim as the start point: "lat/lng: (9.97,76.28)" becomes "9.97,76.28".
			String daddr = mToPosition.toString().substring(10).replace(")", "");
			Log.d("CHECK", "check2===>" + daddr);
			
			setDirection(saddr, daddr);
		
	}

	@Override
	public void onLocationChanged(Location arg0)
	{
	}

	@Override
	public void onProviderDisabled(String arg0)
	{
	}

	@Override
	public void onProviderEnabled(String arg0)
	{
	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2)
	{
	}

	@Override
	public void onDestroy()
	{
		System.gc();
		super.onDestroy();
	}

	/**
	 * this method is called when this activity is closed and memory is freed
	 */
	@Override
	public void onStop()
	{
		System.gc();
		super.onStop();
	}

	public void setDirection(String saddr,String daddr)
	{
		// The start and end go in as saddr and daddr, and hl=en requests English; the system
		// chooses which app handles the view.
		Intent sIntent = new Intent(
				android.content.Intent.ACTION_VIEW,
				Uri.parse("http://maps.google.com/maps?saddr="+saddr+"&daddr="+daddr+"&hl=en"));
		// Clears any activities above an existing instance of the target in the task before it
		// opens.
		sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(sIntent);
		
	}

}
