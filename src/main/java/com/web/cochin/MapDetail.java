package com.web.cochin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;

import open.gps.gopens.render.model.RenderModel;
import open.gps.gopens.render.view.RenderView;

/**
 * The Class MapDetail. In this you would be able to view about the location and
 * would be able to get direction to the location
 */
public class MapDetail extends Activity {

	/** The m location. */
	private String mLocation = "";

	/** The m bundle1. */
	public static ArrayList<String> mBundleValue = null;

	/** The m s zoom level. */
	public static int sZoom = 10;

	/** The m title. */
	private String mTitle = "";

	/** The m is search. */
	private boolean mIsSearch = false;

	/** The m is search gallery. */
	private boolean mIsSearchGallery = false;

	/** The m search default. */
	private boolean mSearchDefault = false;

	/** The m latandlong location. */
	private String mLatAndLongLocation = "";

	/** The m rating. */
	private String mRating = "";

	/** The m type. */
	private String mType = "";

	/** The m geopos. */
	private String mLatLong = "";

	private int mTouristId = 0;

	private int mRegion = 0;

	/** The m caption search. */
	private String mCaptionSearch;

	/** The m s place name. */
	private static String sPlaceName = "";

	/** The m search default position. */
	private int mSearchDefaultPosition = 0;

	/** The m outer. */
	public static String mOuter = "";

	/** The render model. */
	private RenderModel mRender = null;

	private RenderView mView = null;

	private RelativeLayout mRelativeLayout = null;

	private boolean mCloseFlag = false;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.gc();
		setContentView(R.layout.map_detail);

		// getting the extras which is passed form previous activity
		Bundle sBundle = getIntent().getExtras();
		// If the activity was started without extras, the bundle is null and the
		// NullPointerException lands here, so mLocation falls back to an empty string.
		try {
			mLocation = sBundle.getString("location");
			Log.d("TEST", "--===>  " + mLocation);
		} catch (NullPointerException e) {
			mLocation = "";
		}

		// The list is static and rebuilt on every create. The order of the adds below fixes each
		// value's index: 0 isSearch, 1 searchDefault, 2 searchDef, 3 id, 4 caption, 5 cat, 6 reg,
		// 7 type, 8 search_gallery.
		mBundleValue = new ArrayList<String>();
		// One try covers every key. With no bundle, the first call throws and all of these keep
		// their defaults (false, 0 or null).
		try {
			// Retrieving the values from bundle
			mIsSearch = sBundle.getBoolean("isSearch");
			mSearchDefaultPosition = sBundle.getInt("searchDefault");
			mSearchDefault = sBundle.getBoolean("searchDef");
			mTouristId = sBundle.getInt("id");
			mCaptionSearch = sBundle.getString("caption");
			mRating = sBundle.getString("cat");
			mRegion = sBundle.getInt("reg");
			mType = sBundle.getString("type");
			mOuter = sBundle.getString("outer");
		} catch (NullPointerException e) {

		}
		try {
			mLatLong = sBundle.getString("lat_long");
			Log.d("TEST", "--===>  " + mLatLong);
		} catch (NullPointerException e) {
			mLatLong = "";
		}
		try {
			mIsSearchGallery = sBundle.getBoolean("search_gallery");
		} catch (NullPointerException e) {
			mIsSearchGallery = false;
		}

		// setting the values of the bundle in array-list
		mBundleValue.add(String.valueOf(mIsSearch));
		mBundleValue.add(String.valueOf(mSearchDefaultPosition));
		mBundleValue.add(String.valueOf(mSearchDefault));
		mBundleValue.add(String.valueOf(mTouristId));
		// String.valueOf on a null String stores the text "null", not an empty string. The same
		// holds for the rating and type entries.
		mBundleValue.add(String.valueOf(mCaptionSearch));
		mBundleValue.add(String.valueOf(mRating));
		mBundleValue.add(String.valueOf(mRegion));
		mBundleValue.add(String.valueOf(mType));
		mBundleValue.add(String.valueOf(mIsSearchGallery));
		try {
			mTitle = sBundle.getString("title");
			Log.d("TEST", "--===>  " + mTitle);
		} catch (NullPointerException e) {
			mTitle = "";
		}
		// The place name is only a fallback source when the user cancels the location prompt.
		sPlaceName = getResources().getString(R.string.place_name);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.map_options, menu);
		super.onCreateOptionsMenu(menu);
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case R.id.get_dir:
			// Handle 'get directions' click
			if ("".equals(Home.sGeopos)) {

				final View LAYOUT = ((LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.validate, null);
				AlertDialog.Builder builder = new AlertDialog.Builder(MapDetail.this);

				Button OK_BUTTON = (Button) LAYOUT.findViewById(R.id.validate_ok);
				final EditText NAME = (EditText) LAYOUT.findViewById(R.id.validatetext);
				NAME.setImeOptions(EditorInfo.IME_ACTION_DONE);
				Button CANCEL_BUTTON = (Button) LAYOUT.findViewById(R.id.validate_cancel);

				builder.setView(LAYOUT);
				builder.setTitle("Enter the location");

				final AlertDialog submitDialog = builder.create();
				submitDialog.show();

				// These are buttons from a custom layout, not dialog buttons, so the dialog stays
				// open until dismiss is called. That lets a blank entry keep the prompt up.
				OK_BUTTON.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mLatAndLongLocation = NAME.getText().toString().trim();
						// The text is already trimmed, so input of only spaces counts as empty and
						// shows the toast.
						if (mLatAndLongLocation != null && mLatAndLongLocation.trim().length() == 0) {
							Toast.makeText(getApplicationContext(), "Please enter the location",
									Toast.LENGTH_LONG).show();
						} else {
							submitDialog.dismiss();
							setDirection(mLatAndLongLocation, mLatLong);
						}
					}
				});
				CANCEL_BUTTON.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						submitDialog.dismiss();
						// Cancel still asks for directions, starting from the place name.
						mLatAndLongLocation = sPlaceName;
						setDirection(mLatAndLongLocation, mLatLong);
					}
				});

			} else {
				System.out.println("==================" + Home.sStoreGeoPos);
				setDirection(Home.sStoreGeoPos, mLatLong);
			}
			break;
		case R.id.online_map:
			// Handle 'online_map' click
			String url = "http://maps.google.com/maps?f=q&q=" + mLocation
					+ "&layer=&om=1&z=14&spn=0.024229,0.080338";
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse(url)));
			break;

		default:
			break;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This branches on resultCode, not requestCode. 111 is passed up with CLEAR_TOP and this
		// screen finishes, so a chain of screens unwinds.
		switch (resultCode) {
		case 111:
			Intent sIntent = new Intent();
			Bundle sBundle = new Bundle();
			sIntent.putExtras(sBundle);
			sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			setResult(111, sIntent);
			finish();
			break;

		case 222:
			// 222 falls through to default and only finishes.
			finish();

		default:
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {

		// mRender is only stopped when it exists. Trace is stopped before the GPS listener.
		if (mRender != null) {
			if (mRender.getTraceActivated()) {
				mRender.stopTrace();
			}

			// stop gps listener
			mRender.stopGPSListener();
		}

		System.gc();		
		super.onStop();
	}

	/**
	 * Gets the render.
	 * 
	 * @return the render
	 */
	public RenderModel getRender() {
		return mRender;
	}

	public RenderView getView() {
		return mView;
	}

	public Context getCtx() {
		return this;
	}

	/**
	 * Get Direction for the selected result.
	 * 
	 * @param src
	 *            the source
	 * @param dstn
	 *            the destination value
	 */
	public void setDirection(String src, String dstn) {
		// Both values go into the URL unencoded. An empty src gives "saddr=&daddr=...".
		Intent sIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://maps.google.com/maps?saddr=" + src + "&daddr="
						+ dstn + "&hl=en"));
		sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(sIntent);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			System.gc();
			try {
				// This sleep runs on the UI thread and delays back handling by 100 ms.
				Thread.sleep(100);
			} catch (Exception e) {
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onPause()
	 */
	public void onPause() {
		mCloseFlag = true;
		System.gc();
		super.onPause();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	public void onDestroy() {
		// Clean-up runs only after onPause has set the flag. Clearing the static mBundleValue
		// leaves null for any later reader.
		if (mCloseFlag) {
			mRender = null;
			mView = null;
			if (mRelativeLayout != null) {
				mRelativeLayout.removeAllViews();
			}
			mRelativeLayout = null;
			mBundleValue = null;
		}
		System.gc();
		super.onDestroy();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onLowMemory()
	 */
	public void onLowMemory() {
		System.gc();
		try {
			Thread.sleep(100);
		} catch (Exception e) {
		}
		super.onLowMemory();
	}
}
