/*
 * Builds the home screen: a grid of tiles that each open a category screen, plus sign-in or
 * sign-out buttons chosen from a login status taken from the launching intent or from default
 * preferences. A GPS listener registered in onCreate keeps the static coordinates current, and
 * getCurrentLocation turns the last known fix into a "lat,lon" string held in sStoreGeoPos. When a
 * position is already saved, the place, events, accommodation, dining and shopping tiles set a
 * per-category flag and call startLocationFind. That method re-reads the position, stores it under
 * PREFERENCES_USER_LOCATION and opens the flagged screen, or shows a dialog whose Ok button opens
 * it. onResume rotates four background images and reads PREFERENCES_CHECK_OPTION to refresh or
 * clear the saved position.
 */
package com.web.cochin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;

import com.eldezo.ibeacon.client.LoginButton;
import com.eldezo.ibeacon.client.SessionStore;
import com.eldezo.ibeacon.client.SharedPreferencesCredentialStore;
import com.eldezo.proximity.WelcomeActivity;
import com.web.cochin.database.PlaceDataSQL;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.UUID;

import open.gps.gopens.utils.Items;

/**
 * This is the Home class which decides what to do in the home page
 * 
 */
public class Home extends Activity {

	public static String mOption;
	public static Items mItems, mSingleItem;
	public static boolean mItemFlag;
	/**
	 * Position the user accepted, mirrored into PREFERENCES_USER_LOCATION by setPreference; ""
	 * means none. Tiles take the location path only when this and the saved copy are both
	 * non-empty.
	 */
	public static String sGeopos = "";
	/**
	 * Latest "lat,lon" string, written by getCurrentLocation and by the listener on each fix; ""
	 * while GPS is off.
	 */
	public static String sStoreGeoPos = "";
	/**
	 * Background drawable id; static, so the rotation in onResume carries on across new instances
	 * of this screen.
	 */
	public static int sHomeImage = R.drawable.background;

	private LoginButton mLoginButton;

	private boolean session = false;
	/**
	 * Shared database helper, replaced in onCreate and created lazily by data() when still null.
	 */
	public static PlaceDataSQL placeData;

	public static Location sCurrentLocation = null;
	/**
	 * Lets the back button call finish only once; restored to true if finish throws
	 * IllegalStateException, so a later tap can retry.
	 */
	private boolean mIsBack = true;

	/**
	 * Both this field and mFirstTime, mCheckOption and mPrefdirecion refer to the same default
	 * preferences file, so removeAllSession wipes all their keys at once.
	 */
	private SharedPreferences mLocation = null;
	private SharedPreferences mFirstTime = null;
	private Boolean mLocationRecheck = false;
	private SharedPreferences mCheckOption = null;
	/**
	 * Place name from resources, shown in dialog text and stored as PREFERENCES_USER_DIRECTION.
	 */
	private static String sPlaceName = "";
	/**
	 * Rounded coordinates shared by getCurrentLocation and the listener; 0 means no fix was read.
	 */
	private static double mLat = 0;
	private static double mLon = 0;
	private SharedPreferences mPrefdirecion = null;
	/**
	 * Records which tile asked for a position, so that startLocationFind, or the Ok button of
	 * showdialog, opens that screen. Both check the flags in one fixed order and clear a flag when
	 * they use it.
	 */
	private boolean placedialog = false;
	private boolean accomo_dialog = false;
	private boolean event_dialog = false;
	private boolean search_dialog = false;
	private boolean dining_dialog = false;
	private boolean shopping_dialog = false;
	private ImageView mPage;
	public static String sDeviceId = "";

	/**
	 * Static so the static getCurrentLocation can reach it. It is set in onCreate; before that
	 * mGPSEnabled is false, so getCurrentLocation returns "" without touching it.
	 */
	private static LocationManager mLocManager = null;
	private LocationListener mLocListener = null;
	private static boolean mGPSEnabled = false;
	Button gplussignout, fbsignout;
	private SharedPreferences preferences;
	Button signin;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		System.gc();
		setContentView(R.layout.home);
		// The guard stops repeated taps from calling finish more than once.
		ImageView backButton = (ImageView) findViewById(R.id.imgBack);
		backButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					if (mIsBack) {
						mIsBack = false;
						finish();
					}
				} catch (IllegalStateException ex) {
					mIsBack = true;
				}
			}
		});

		// Read before the buttons are built; null when the key is absent. It chooses the sign-out
		// button when the intent carries no status.
		String statusValue = getSessionStringValue("statusValue");

		mCheckOption = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		mPrefdirecion = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());

		mLocListener = new MyLocationListener();
		mLocManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Updates come at most every 60000 ms and after 100 m of movement. This is registered
		// before getCurrentLocation runs below, which needs mLocManager and mGPSEnabled set.
		mLocManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000,
				100, mLocListener);
		// onProviderEnabled and onProviderDisabled report only later changes.
		mGPSEnabled = mLocManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

		Boolean mCheckInstallation = true;
		Button more = (Button) findViewById(R.id.more);
		ImageView place = (ImageView) findViewById(R.id.place);
		ImageView events = (ImageView) findViewById(R.id.event);
		ImageView dining = (ImageView) findViewById(R.id.dining);
		ImageView shopping = (ImageView) findViewById(R.id.shopping);
		mPage = (ImageView) findViewById(R.id.imgPage);
		ImageView mAccommodation = (ImageView) findViewById(R.id.accommodation);
		ImageView deals = (ImageView) findViewById(R.id.deal);
		ImageView movies = (ImageView) findViewById(R.id.movies);
		ImageView airlines = (ImageView) findViewById(R.id.airlines);
		ImageView news = (ImageView) findViewById(R.id.news);

		gplussignout = (Button) findViewById(R.id.gplusout);
		fbsignout = (Button) findViewById(R.id.fbout);
		signin = (Button) findViewById(R.id.signin);

		// Must be read before writepreference, which stores this value.
		sPlaceName = getResources().getString(R.string.place_name);

		mLocation = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		mFirstTime = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		sStoreGeoPos = getCurrentLocation();
		writepreference();

		final TelephonyManager tm = (TelephonyManager) getBaseContext()
				.getSystemService(Context.TELEPHONY_SERVICE);

		final String tmDevice, androidId;
		// sDeviceId gets a "B" prefix; alertNotification compares it with the id stored in
		// DemoPushService preferences.
		tmDevice = "" + tm.getSimSerialNumber();
		sDeviceId = "B" + tm.getDeviceId();
		androidId = ""
				+ android.provider.Settings.Secure.getString(getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);

		UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice
				.hashCode() << 32) | sDeviceId.hashCode());
		deviceUuid.toString();

		try {
			// An absent key reads as true, and the block below writes false, so only the first
			// launch sees true.
			mCheckInstallation = mFirstTime.getBoolean(
					"PREFERENCES_FIRST_TIME", true);
		} catch (NullPointerException ex) {
			mCheckInstallation = true;
		}
		if (mCheckInstallation) {
			SharedPreferences.Editor mEdit = mFirstTime.edit();
			mEdit.putBoolean("PREFERENCES_FIRST_TIME", false);
			mEdit.commit();
		}

		String status = null;

		// Launching without extras leaves sBundle null; getString then throws, which is caught and
		// leaves status null.
		Bundle sBundle = getIntent().getExtras();
		try {
			status = sBundle.getString("status");

			Log.d("Test", "status   ==>" + status);

		} catch (NullPointerException ex) {
		}

		// The intent's status wins over the stored one only by being checked first in each test.
		// Facebook is tested before Google+, and when neither matches only the sign-in button is
		// shown.
		if ((status != null && status.equals("facebook"))
				|| (statusValue != null && statusValue.equals("facebook"))) {
			fbsignout.setVisibility(View.VISIBLE);
			fbsignout.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					// Clears the Facebook session, then wipes the whole default preferences file,
					// saved position and first-run flag included.
					SessionStore.clear(getBaseContext());
					removeAllSession();
					signin.setVisibility(View.VISIBLE);
					fbsignout.setVisibility(View.GONE);

				}
			});

		} else if ((status != null && status.equals("googleplus"))
				|| (statusValue != null && statusValue.equals("googleplus"))) {
			Log.d("Test", "Googleplus   ==>" + status);
			gplussignout.setVisibility(View.VISIBLE);

			gplussignout.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					// Clears stored Google+ credentials through the same preferences object, then
					// wipes the whole default file.
					SharedPreferencesCredentialStore.getInstance(mPrefdirecion)
							.clearCredentials();
					removeAllSession();
					signin.setVisibility(View.VISIBLE);
					gplussignout.setVisibility(View.GONE);

				}
			});
		} else {

			signin.setVisibility(View.VISIBLE);

		}

		// Opens the welcome screen and closes home at once.
		signin.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Log.d("signin", "signin onclick   ==>");
				Intent sIntent = new Intent(Home.this, WelcomeActivity.class);
				sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(sIntent, 1);
				finish();
			}
		});

		more.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent sIntent = new Intent(Home.this, More.class);
				sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(sIntent, 1);
			}
		});

		events.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Example: sGeopos "10.5,76.25" and a saved copy give the location path; either
				// being "" opens Events directly, with no position lookup.
				String mGeolocation = mLocation.getString("PREFERENCES_USER_LOCATION", "");

				if (!("".equals(sGeopos)) && !("".equals(mGeolocation))	) {
				        event_dialog = true;
					startLocationFind();
				}

				else {
					Intent sIntent = new Intent(Home.this, Events.class);
					sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(sIntent, 1);
				}
			}
		});

		place.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				String mGeolocation = mLocation.getString("PREFERENCES_USER_LOCATION", "");

				if (!("".equals(sGeopos)) && !("".equals(mGeolocation)) ) {

					placedialog = true;
					startLocationFind();
				} else {
					Intent sIntent = new Intent(Home.this, TouristGallery.class);
					sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(sIntent, 1);
				}

			}
		});

		mAccommodation.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// Drops PREFERENCES_CHECK_OPTION before choosing a path, so the next onResume
				// neither refreshes nor clears the position.
				removesharedpref();
				String mGeolocation = mLocation.getString("PREFERENCES_USER_LOCATION", "");

				if (!("".equals(sGeopos)) && !("".equals(mGeolocation)) ) {
					accomo_dialog = true;
					startLocationFind();
				} else {
					Intent sIntent = new Intent(Home.this,
							AccommodationGallery.class);
					sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(sIntent, 1);
				}
			}
		});

		dining.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// Same pattern as accommodation: clear the option, then take the location path
				// only with both stored positions present.
				removesharedpref();
				String mGeolocation = mLocation.getString("PREFERENCES_USER_LOCATION", "");

				if (!("".equals(sGeopos)) && !("".equals(mGeolocation)) ) {
					dining_dialog = true;
					startLocationFind();
				} else {
					Intent sIntent = new Intent(Home.this, DiningGallery.class);
					sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(sIntent, 1);
				}
			}
		});

		deals.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent sIntent = new Intent(Home.this, Deals.class);
				sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(sIntent, 1);
			}
		});

		movies.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent sIntent = new Intent(Home.this, Movies.class);
				sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(sIntent, 1);
			}
		});
		airlines.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Opens the in-app web view with the page address passed under the key "url".
				Intent sIntent = new Intent(Home.this, Webview.class);
				Bundle sBundle = new Bundle();
				String URL = "http://www.flightstats.com/go/weblet?guid=YOUR_FLIGHTSTATS_GUID&weblet=status&action=AirportFlightStatus&airportCode=COK&airportQueryType=0";

				System.out.println("=======" + URL);
				sBundle.putString("url", URL);
				sIntent.putExtras(sBundle);
				sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(sIntent, 1);
			}
		});

		news.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent sIntent = new Intent(Home.this, News.class);
				sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(sIntent, 1);
			}
		});

		shopping.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// Shopping follows the same two-path rule as dining and accommodation.
				removesharedpref();
				String mGeolocation = mLocation.getString("PREFERENCES_USER_LOCATION", "");

				if (!("".equals(sGeopos))  && !("".equals(mGeolocation)) )	 {

					shopping_dialog = true;
					startLocationFind();
				} else {
					Intent sIntent = new Intent(Home.this, ShoppingGallery.class);
					sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(sIntent, 1);

				}
			}
		});

		// A fresh helper bound to this activity replaces any earlier one on each creation.
		placeData = new PlaceDataSQL(this);
		setAction();

		AppRater.app_launched(this);
	}

	/*
	 * This method creates an instance for the Place Data Sql
	 */

	public static PlaceDataSQL data(Context ctx) {
		// Returns the existing helper even when ctx differs from the one it was built with.
		if (placeData == null) {
			placeData = new PlaceDataSQL(ctx);
		}
		return placeData;
	}

	/*
	 * This method writes preference which can get used throughout the
	 * application
	 */
	private void writepreference() {

		// Stores the place name in the default file under PREFERENCES_USER_DIRECTION.
		SharedPreferences.Editor e = mPrefdirecion.edit();
		e.putString("PREFERENCES_USER_DIRECTION", sPlaceName);
		e.commit();

	}

	// Push notification process
	// ======================================================================================================================
	/*
	 * 
	 * This methode start the push notification
	 */
	@SuppressWarnings("unused")
	private void alertNotification() {

		// The first run (isStarted false) stores the id and starts the service. Later runs restart
		// it only when the stored id, "0" if absent, differs from sDeviceId; isStarted itself is
		// not written here.
		SharedPreferences p = getSharedPreferences("DemoPushService", MODE_PRIVATE);
		boolean started = p.getBoolean("isStarted", false);

		if (started == false) {
			SharedPreferences.Editor editor = getSharedPreferences(
					"DemoPushService", MODE_PRIVATE).edit();
			editor.putString("deviceID", sDeviceId);
			editor.commit();
			PushService.actionStart(getApplicationContext());
		} else {
			p = getSharedPreferences("DemoPushService", MODE_PRIVATE);
			String check = p.getString("deviceID", "0");
			if (!check.equals(sDeviceId)) {
				// Stops the service before saving the new id, then starts it again so it runs with
				// the new id.
				PushService.actionStop(getApplicationContext());
				SharedPreferences.Editor editor = getSharedPreferences(
						"DemoPushService", MODE_PRIVATE).edit();
				editor.putString("deviceID", sDeviceId);
				editor.commit();
				PushService.actionStart(getApplicationContext());
			}
		}
	}

	public void alertShow() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Tourism");
		builder.setMessage("Tourism will use your current location to inform you of what is best near you.");
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface arg0, int arg1) {
				// Ok looks up and saves the position now; Cancel below clears the saved one.
				mLocationRecheck = false;
				startLocationFind();

			}
		});
		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						sGeopos = "";
						setPreference();

					}
				});
		builder.show();
	}

	/*
	 * Hook for additional setup; currently does nothing
	 */
	private void setAction() {
	}

	/*
	 * This method gets the user current location
	 */
	public static String getCurrentLocation() {

		// mGPSEnabled holds whether the GPS provider is on. While it is off this returns "" even if
		// a last-known fix exists.
		if (mGPSEnabled) {
			Criteria criteria = new Criteria();
			// Passing false lets getBestProvider pick among all providers, enabled or not.
			String mBestProvider = mLocManager.getBestProvider(criteria, false);
			Location location = mLocManager.getLastKnownLocation(mBestProvider);

			// A null last-known location throws here; mLat and mLon then go back to 0, so the
			// answer is "0.0,0.0" (no fix) and not a position read earlier.
			try {
				double longitude = location.getLongitude();
				double latitude = location.getLatitude();
				mLat = roundSixDecimals(latitude);
				mLon = roundSixDecimals(longitude);

			} catch (Exception ex) {
				sStoreGeoPos = "";
				mLat = 0;
				mLon = 0;
			}
			// With GPS on, the string is built from mLat and mLon, e.g. 10.5 and 76.25 give
			// "10.5,76.25"; no fix gives "0.0,0.0", which startLocationFind treats as a failure.
			sStoreGeoPos = !("".equals(mLat)) && !("".equals(mLon)) ? mLat + ","
					+ mLon : "";
		} else {
			sStoreGeoPos = "";
		}

		return sStoreGeoPos;
	}

	/**
	 * Keeps at most six decimals and drops trailing zeros. For example, 9.9312328 gives "9.931233"
	 * and 10.5 stays 10.5. The format always uses a decimal point, which Double.valueOf reads,
	 * whatever the device's locale.
	 */
	private static double roundSixDecimals(double dou) {
		DecimalFormat sixDForm = new DecimalFormat("#.######", new DecimalFormatSymbols(Locale.US));
		return Double.valueOf(sixDForm.format(dou));
	}

	private void setPreference() {
		// Commits synchronously, so the tile handlers' next read sees the new value; "" makes them
		// take the direct path.
		SharedPreferences.Editor editor = mLocation.edit();
		editor.putString("PREFERENCES_USER_LOCATION", sGeopos);
		editor.commit();
	}

	private void startLocationFind() {
		// Three outcomes: "" (GPS off) asks to turn on location services; "0.0,0.0" reports that
		// no fix is available; anything else is saved and the flagged screen opens. In both
		// failure cases the flag stays set, so the dialog's Ok opens that screen without a
		// position.
		sStoreGeoPos = getCurrentLocation();

		if (sStoreGeoPos != null && !"".equals(sStoreGeoPos)) {

			if ("0.0,0.0".equals(sStoreGeoPos)) {

				showdialog("Currently Travel "+sPlaceName+" can't retrieve your location");

				sGeopos = "";
				setPreference();
			} else {
				// Saved before a screen is opened. With no flag set (e.g. from onResume or
				// onProviderEnabled), saving is the only effect.
				sGeopos = sStoreGeoPos;
				setPreference();
				if (placedialog) {
					placedialog = false;
					Intent sIntent = new Intent(this, TouristGallery.class);
					sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(sIntent, 1);
				} else if (accomo_dialog) {
					accomo_dialog = false;
					Intent sIntent = new Intent(this, AccommodationGallery.class);
					Bundle sBundle = new Bundle();
					// Added user lat-long value to the bundle
					sBundle.putString("mgeoposi", sGeopos);
					sIntent.putExtras(sBundle);
					sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(sIntent, 1);
				} else if (event_dialog) {
					event_dialog = false;
					Intent sIntent = new Intent(this, Events.class);
					sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(sIntent, 1);

				} else if (search_dialog) {
					search_dialog = false;
					Intent sIntent = new Intent(this, Search.class);
					sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(sIntent, 1);

				} else if (dining_dialog) {
					dining_dialog = false;
					Intent sIntent = new Intent(this, DiningGallery.class);
					Bundle sBundle = new Bundle();
					// Added user lat-long value to the bundle
					sBundle.putString("mgeoposi", sGeopos);
					sIntent.putExtras(sBundle);
					sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(sIntent, 1);

				} else if (shopping_dialog) {
					shopping_dialog = false;
					Intent sIntent = new Intent(this, ShoppingGallery.class);
					Bundle sBundle = new Bundle();
					// Added user lat-long value to the bundle
					sBundle.putString("mgeoposi", sGeopos);
					sIntent.putExtras(sBundle);
					sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(sIntent, 1);

				}
			}
		} else {
	

					showdialog("Turn On Location Services to allow Travel "+sPlaceName+" to determine your location");

			sGeopos = "";
			setPreference();
		}

	}

	String getPaddedHex(int nr, int minLen) {
		// Example: nr 255, minLen 4 gives "ff", padded to "00ff"; a negative nr yields eight hex
		// digits, so no padding is added.
		String str = Integer.toHexString(nr);
		if (str != null) {
			while (str.length() < minLen) {
				str = "0" + str;
			}
		}
		return str;
	}

	String getPaddedInt(int nr, int minLen) {
		// Example: nr 7, minLen 3 gives "007"; a string already minLen long is returned unchanged.
		String str = Integer.toString(nr);
		if (str != null) {
			while (minLen > str.length()) {
				str = "0" + str;
			}
		}
		return str;
	}

	// alert Dilog box
	public void showdialog(String result) {

		AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
		mBuilder.setTitle("Tourism");
		mBuilder.setMessage(result);
		mBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface arg0, int arg1) {
				// Uses the same flag order as startLocationFind, and clears the flag so a later
				// dialog does not reopen the screen.
				if(placedialog){
					placedialog = false;
				// Unlike the other branches this one uses startActivity, so no result code is
				// returned to this screen. No branch here passes a position.
				Intent sIntent = new Intent(Home.this, TouristGallery.class);
				sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(sIntent);
				} else if (accomo_dialog) {
					accomo_dialog = false;
					Intent sIntent = new Intent(Home.this, AccommodationGallery.class);
					sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(sIntent, 1);
				} else if (event_dialog) {
					event_dialog = false;
					Intent sIntent = new Intent(Home.this, Events.class);
					sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(sIntent, 1);

				} else if (search_dialog) {
					search_dialog = false;
					Intent sIntent = new Intent(Home.this, Search.class);
					sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(sIntent, 1);

				} else if (dining_dialog) {
					dining_dialog = false;
					Intent sIntent = new Intent(Home.this, DiningGallery.class);
					sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(sIntent, 1);

				} else if (shopping_dialog) {
					shopping_dialog = false;
					Intent sIntent = new Intent(Home.this, ShoppingGallery.class);
					sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(sIntent, 1);

				}
			}
		});
		mBuilder.show();
	}

	public void onResume() {
		System.gc();
		// PushService.deleteDB is true only while this screen is resumed; onPause, onStop and
		// onDestroy set it back to false.
		PushService.deleteDB = true;

		// Cycles background → background1 → background2 → background3 → background; any other id
		// restarts the cycle.
		switch (sHomeImage) {

		case R.drawable.background:
			sHomeImage = R.drawable.background1;
			break;
		case R.drawable.background1:
			sHomeImage = R.drawable.background2;
			break;
		case R.drawable.background2:
			sHomeImage = R.drawable.background3;
			break;
		case R.drawable.background3:
			sHomeImage = R.drawable.background;
			break;
		default:
			sHomeImage = R.drawable.background;
			break;
		}

		// A missing view or an out-of-memory error while decoding leaves the previous image in
		// place.
		try {
			mPage.setImageResource(sHomeImage);

		} catch (NullPointerException ex) {
		} catch (OutOfMemoryError ex) {
		}

		// The option is 2, 1, or 0 when absent. 2 refreshes the position and then removes the
		// option, so this happens once; 1 clears the saved position and keeps the option; 0 does
		// nothing.
		int check = mCheckOption.getInt("PREFERENCES_CHECK_OPTION", 0);

		if (2 == check) {

			startLocationFind();
			removesharedpref();
		} else if (1 == check) {
			sGeopos = "";
			setPreference();

		}

		super.onResume();
	}

	public void removesharedpref() {
		// Removes only the check option, leaving the other keys in the default file.
		SharedPreferences.Editor editor = mCheckOption.edit();
		editor.remove("PREFERENCES_CHECK_OPTION");

		editor.commit();
	}

	public void onPause() {
		PushService.deleteDB = false;
		System.gc();
		super.onPause();
	}

	public void onDestroy() {

		PushService.deleteDB = false;
		// mLocManager is shared, so this screen's own manager releases its listener.
		((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(mLocListener);
		System.gc();
		super.onDestroy();
	}

	public void onStop() {
		PushService.deleteDB = false;
		System.gc();
		super.onStop();
	}

	public class MyLocationListener implements LocationListener {

		public void onLocationChanged(Location location) {

			// Each fix updates the shared rounded coordinates and sStoreGeoPos, so a later
			// getCurrentLocation or tile tap sees fresh values.
			if (location != null) {
				try {
					Double lat = 0.0;
					Double lon = 0.0;

					lat = location.getLatitude();
					lon = location.getLongitude();
					// Rounded the same way as in getCurrentLocation, so both produce matching
					// strings for the same fix.
					mLat = roundSixDecimals(lat);
					mLon = roundSixDecimals(lon);

					sStoreGeoPos = "" + mLat + "," + mLon;
					String mGeolocation = mLocation.getString("PREFERENCES_USER_LOCATION", "");
					sCurrentLocation = location;
					if (("" != mGeolocation) && (sStoreGeoPos != mGeolocation)) {

						if (mLocationRecheck) {
							startLocationFind();
						}

					}
				} catch (NullPointerException ex) {
				} catch (ClassCastException ex) {
				}
			}
		}

		public void onProviderDisabled(String provider) {
			// Makes getCurrentLocation return "" until GPS comes back on.
			mGPSEnabled = false;
			System.out.println("onProviderDisabled");

		}

		public void onProviderEnabled(String provider) {
			// If a tile flag is still pending, turning GPS on opens that screen through
			// startLocationFind; otherwise it only saves the position.
			mGPSEnabled = true;
			startLocationFind();
			System.out.println("onProviderEnabled");
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	}

	public String getSessionStringValue(String key) {
		Context context = this;
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);

		// Returns null when the key was never saved.
		return prefs.getString(key, null);
	}

	/** save value in the current session in the shared preferences */
	public void saveSessionValue(String key, String value) {
		Context context = this;
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(key, value);
		editor.commit();

	}

	public void removeAllSession() {
		Context context = this;
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = pref.edit();
		// Clears every key in the default file, including location, first-run, option and
		// direction values.
		editor.clear();
		editor.commit();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every child screen in this class is started with request code 1; a result for code 5
		// closes the home screen.
		if (requestCode == 5) {
			finish();
		}
	}

}
