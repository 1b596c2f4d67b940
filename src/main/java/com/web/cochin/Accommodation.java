/*
 * Runs the accommodation search form: a name field, a rating list, a region list and a "use my
 * location" checkbox. mIsCheck, mStartfirst and sSuccess choose between a location search and a
 * region search. searchTaskExecute turns the current choices into extras and starts
 * AccommodationGallery for a result. Whether the last search used location is kept in the default
 * preferences under PREFERENCES_USER_LOCATION. onCreate and onResume read it back to redraw the
 * checkbox and enable or disable the region picker. Each list adapter is built the first time its
 * panel opens and then reused.
 */
package com.web.cochin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.web.cochin.parsers.RegionAccommodation;

import java.util.ArrayList;

public class Accommodation extends Activity {

	private EditText mSearchTextName;
	private TextView mSearchText;
	
	private ListView mRatingLayout;
	private ListView mRegionLayout;
	private ImageLoader mImageLoader;
	private Button mRegion = null;
	private Button mRating = null;
	private LinearLayout mRatingPanel = null;
	private LinearLayout mRegPanel = null;
	private TextView mRegionSel = null;
	private ImageView mRegionarrow = null;
	private Drawable mCheckboxTicked = null;
	private Drawable mCheckboxNotTicked = null;
	
	
	/**
	 * Region id sent as "tourist_reg". It is 0 until a region row is picked, and it is reset to 0
	 * whenever a location search is sent.
	 */
	private int mRegId = 0;
	
	/**
	 * Value stored under PREFERENCES_CHECK_OPTION: 2 after ticking the location box, 1 after
	 * unticking it or after setUserLoc, 0 before any click.
	 */
	private int mOption1 = 0;

	private String mGeolocation = "";

	private String mCatNameValue = "";

	/**
	 * Id of the picked rating row, sent as "tourist_rat". It stays empty until a rating is chosen.
	 */
	private String mRatingId = "";

	private String mAccommodationGps = "no";

	/**
	 * True means the location box is unticked, so the search goes by region. False means location
	 * mode.
	 */
	private boolean mIsCheck = false;

	/**
	 * When true, searchTaskExecute sends Home.sGeopos and region 0. When false, it clears the
	 * stored location and sends mRegId.
	 */
	private boolean sSuccess = false;

	private boolean mStartfirst = false;
	
	/**
	 * Set when the region panel first opens, so its adapter is built only once.
	 */
	private boolean mCheckRegion = false;
	
	/**
	 * Same one-time guard for the rating adapter.
	 */
	private boolean mCheckRating = false;
	
	
	/* mylocation Check Actions */
	private ImageView mLocationuncheck;
	
	
	/**
	 * Static and refilled from resources on each onCreate. It is used in the text of the location
	 * dialog.
	 */
	private static String sPlaceName = "";
	private SharedPreferences mcheckoption = null;
	private TextView mRegiontext;
	
	private SharedPreferences mLocation = null;
	private SharedPreferences mGeoAddress = null;

	private RegionAccommodation mRegionAccommodation = null;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.gc();
		setContentView(R.layout.accommodation);

		sPlaceName = getResources().getString(R.string.place_name);
		/* initialize variables */
		final Button mSearchBut = (Button) findViewById(R.id.search_but);
		mSearchTextName = (EditText) findViewById(R.id.name);
		mSearchText = (TextView) findViewById(R.id.name_text);

		mSearchTextName.setImeOptions(EditorInfo.IME_ACTION_DONE);

		mImageLoader = new ImageLoader(getApplicationContext());

		mRegion = (Button) findViewById(R.id.region);
		mRating = (Button) findViewById(R.id.rating);
		mRatingPanel = (LinearLayout) findViewById(R.id.rat_panel);
		mRegPanel = (LinearLayout) findViewById(R.id.reg_panel);
		mRatingLayout = (ListView) findViewById(R.id.rating_list);
		mRegionLayout = (ListView) findViewById(R.id.region_list);
		mLocationuncheck = (ImageView) findViewById(R.id.locationuncheck);
		mRegiontext = (TextView) findViewById(R.id.region_label);

		mRegionSel = (TextView) findViewById(R.id.region_sel);
		
		mRegionarrow = (ImageView) findViewById(R.id.region_arrow);

		mCheckboxTicked = getResources().getDrawable(R.drawable.checkbox_ticked);
		mCheckboxNotTicked = getResources().getDrawable(R.drawable.checkbox_not_ticked);

		
		// All three fields point at the same default preferences, so a value committed through one
		// is read through the others.
		mcheckoption = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		mLocation = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		mGeoAddress = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		
		AdView adview = (AdView) findViewById(R.id.ad);
		AdRequest adRequest = new AdRequest.Builder()
		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		adview.loadAd(adRequest);

		mGeolocation = PreferenceManager.getDefaultSharedPreferences(
				getApplicationContext()).getString("PREFERENCES_USER_LOCATION",
				"");

		// A non-empty stored location means location mode was last used. The box is drawn ticked
		// and the region picker is greyed out and disabled.
		if (!"".equals(mGeolocation)) {
			mLocationuncheck.setBackgroundDrawable(mCheckboxTicked);
			mIsCheck = false;
			mStartfirst = false;
			handleStateDisable();

		}else {
			mLocationuncheck.setBackgroundDrawable(mCheckboxNotTicked);
			mIsCheck = true;
			mStartfirst = false;
		}
		
		
		mRegionAccommodation = new RegionAccommodation();
		
		// In location mode without mStartfirst set, the search goes through startlocationfind to
		// get a fix first. Otherwise it runs straight away.
		mSearchBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				if (!mIsCheck) {
					if (!mStartfirst){
						startlocationfind();
					}
					else {
						sSuccess = true;
						searchTaskExecute();
					}
					
				}
				else{
					searchTaskExecute();
				}
				
			}
		});

		mRegion.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				
			    // The region panel opens only from INVISIBLE, hiding the rating panel. In any
			    // other state, both panels are set invisible.
			    int visibility = mRegPanel.getVisibility();
			    
			    
			    try{
					if (View.INVISIBLE == visibility) {
					
						mRatingPanel.setVisibility(View.INVISIBLE);
						mRegPanel.setVisibility(View.VISIBLE);
					
						if (!mCheckRegion) {
						
							mCheckRegion = true;
						
							// The id list only sets the row count here. Each row reads its id and
							// name from mRegionAccommodation by position.
							ArrayList<String> id = mRegionAccommodation.getmRegId();
							String[] captionArray1 = id
									.toArray(new String[id.size()]);
							
							final ItemsAdapter ItemsAdapter = new ItemsAdapter(
									Accommodation.this, R.layout.regionlist,
									captionArray1);
							

							/* Set the Adapter object to Compatible ListView. */
							mRegionLayout.setAdapter(ItemsAdapter);
	
						}
				
					} else {
					
						mRegPanel.setVisibility(View.INVISIBLE);
						mRatingPanel.setVisibility(View.INVISIBLE);
					}
			    } catch (IllegalStateException aException) {
			    	
					
				} catch (final NullPointerException e) {
					
					
				} catch (final ArrayIndexOutOfBoundsException aException) {
					
					
					

				}

			}
		});

		mRating.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				// The name field and its label are hidden while the rating panel is in use. They
				// come back when the panel closes or a rating row is clicked.
				int visibility = mRatingPanel.getVisibility();
				
				mRegionLayout.requestFocus();
				
				mSearchText.setVisibility(View.INVISIBLE);
				mSearchTextName.setVisibility(View.INVISIBLE);
			

				try {

					if (View.INVISIBLE == visibility) {

						mRegPanel.setVisibility(View.INVISIBLE);
						mRatingPanel.setVisibility(View.VISIBLE);
						
						
						if(!mCheckRating)
						{
							mCheckRating = true;
							// Only the length (seven) of this array matters for display, so
							// getmRatId and getmRatName must each hold at least seven entries or
							// get(position) throws. The array itself supplies mCatNameValue on a
							// click.
							String[] captionArray1 = { "-1", "1", "2", "3", "4",
									"5", "0" };

							final ItemsAdapters ItemsAdapter = new ItemsAdapters(
									Accommodation.this, R.layout.categorylist,
									captionArray1);

							mRatingLayout.setAdapter(ItemsAdapter);
							
						}

						

					} else {

						mRatingPanel.setVisibility(View.INVISIBLE);
						mRegPanel.setVisibility(View.INVISIBLE);
						
						mSearchText.setVisibility(View.VISIBLE);
						mSearchTextName.setVisibility(View.VISIBLE);
				
					}

				} catch (IllegalStateException aException) {
					
					

				} catch (final NullPointerException e) {
					
					
				} catch (final ArrayIndexOutOfBoundsException aException) {
					
					

				}

			}
		});

		mLocationuncheck.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				isClickLocationCheckBox();

			}
		});


		// Hides the whole region row at startup. handlestateenable and handleStateDisable still
		// change its colours and enabled flag.
		handlestategone();
		setAction();

	}

	public void handlestategone() {
		
		mRegiontext.setVisibility(View.GONE);
		mRegionarrow.setVisibility(View.GONE);
		mRegionSel.setVisibility(View.GONE);
		mRegion.setVisibility(View.GONE);
		
	}

	/**
	 * Switches between location mode and region mode, then stores mOption1. Example: an unticked
	 * box (mIsCheck true) becomes ticked, mOption1 becomes 2, and the region panel is closed and
	 * disabled.
	 */
	public void isClickLocationCheckBox() {

		if (mIsCheck) {

			mAccommodationGps = "true";
			mLocationuncheck.setBackgroundDrawable(mCheckboxTicked);
			mOption1 = 2;
			mIsCheck = false;
			mStartfirst = false;
			if (mRegPanel.getVisibility() == View.VISIBLE) {
				mRegPanel.setVisibility(View.INVISIBLE);
			}
			handleStateDisable();

		} else {

			mAccommodationGps = "false";
			mLocationuncheck.setBackgroundDrawable(mCheckboxNotTicked);
			mOption1 = 1;
			mIsCheck = true;
			sSuccess = false;
			handlestateenable();
		}

		writepref();
	}

	public void writepref() {
		// commit() writes synchronously before returning.
		SharedPreferences.Editor e = mcheckoption.edit();
		e.putInt("PREFERENCES_CHECK_OPTION", mOption1);
		e.commit();

	}

	public void startlocationfind() {

		final String storeGeoPos = Home.getCurrentLocation();
		// A null position fails the second test, so null, "" and "0.0,0.0" (no fix) fall through
		// to the dialog branch.
		if ((!"".equals(storeGeoPos)) && (storeGeoPos != null) && (!"0.0,0.0".equals(storeGeoPos))) {
			// When the fix is usable, Home.sGeopos takes Home.sStoreGeoPos rather than the string
			// just tested. That value is stored, and the search runs in location mode.
			Home.sGeopos = Home.sStoreGeoPos;

			sSuccess = true;
			setPreference();
			searchTaskExecute();

		}

		else {

			// Without a fix, the dialog's Ok button runs the search. Meanwhile the screen drops
			// back to region mode and stores an empty location, so later screens start unticked.
			showDialog("Turn On Location Services to allow Travel " + sPlaceName
					+ " to determine your location");
			Home.sGeopos = "";
			setUserLoc();
			setPreference();
			handlestateenable();
		}

	}

	public void handlestateenable() {

		mRegiontext.setTextColor(Color.BLACK);
		mRegionarrow.setImageResource(R.drawable.arrow);
		mRegionSel.setTextColor(Color.BLACK);
		mRegion.setEnabled(true);

	}

	public void handleStateDisable() {
		
		mRegiontext.setTextColor(Color.parseColor("#adadad"));
		mRegionarrow.setImageResource(R.drawable.arrow_disable);
		mRegionSel.setTextColor(Color.parseColor("#adadad"));
		mRegion.setEnabled(false);

	}

	private void setPreference() {

		// The location key receives Home.sGeopos. Storing "" here is what makes onCreate and
		// onResume treat location mode as off.
		SharedPreferences.Editor editor = mLocation.edit();
		SharedPreferences.Editor editor1 = mGeoAddress.edit();
		editor.putString("PREFERENCES_USER_LOCATION", Home.sGeopos);

		editor.commit();
		editor1.commit();
	}

	public void searchTaskExecute() {
		mRegPanel.setVisibility(View.INVISIBLE);
		mRatingPanel.setVisibility(View.INVISIBLE);
		
		// Writes the trimmed text back into the field, so what the user sees matches the
		// "location" extra.
		mSearchTextName.setText(mSearchTextName.getText().toString().trim());

		final Intent sIntent = new Intent(Accommodation.this,
				AccommodationGallery.class);
		Bundle sBundle = new Bundle();

		sBundle.putString("location", mSearchTextName.getText().toString()
				.trim());
		sBundle.putBoolean("isSearch", true);
		sBundle.putString("tourist_rat", mRatingId);

		// Example: in location mode the label resets to "All" and the extras carry tourist_reg 0
		// plus mgeoposi. In region mode Home.sGeopos is cleared and the chosen mRegId is sent.
		if (sSuccess) {
			mRegId = 0;
			mRegionSel.setText("All");
			sBundle.putInt("tourist_reg", mRegId);
			sBundle.putString("mgeoposi", Home.sGeopos);
		}

		else {
			Home.sGeopos = "";
			setPreference();
			sBundle.putInt("tourist_reg", mRegId);

		}

		sIntent.putExtras(sBundle);
		// Request code 222 is not checked on return; onActivityResult looks only at the result
		// code.
		sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(sIntent, 222);

	}

	@Override
	public void onResume() {

		super.onResume();

		// Rereads the stored location each time the screen comes to the front, which overrides any
		// in-memory checkbox state.
		String mGeolocations = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext())
				.getString("PREFERENCES_USER_LOCATION", "");

		// Resets the flags from preferences and redraws the checkbox and region to match them.
		if (!"".equals(mGeolocations)) {

			mLocationuncheck.setBackgroundDrawable(mCheckboxTicked);
			mIsCheck = false;
			mStartfirst = false;
			handleStateDisable();

		} else {

			mLocationuncheck.setBackgroundDrawable(mCheckboxNotTicked);
			mIsCheck = true;
			mStartfirst = false;
			handlestateenable();

		}

	}

	private void setAction() {

	}

	public void setUserLoc() {
		mRegion.setEnabled(true);
		mLocationuncheck.setBackgroundDrawable(mCheckboxNotTicked);
		mIsCheck = true;
		mAccommodationGps = "false";
		mOption1 = 1;
		writepref();
	}

	public void showDialog(String result) {

		AlertDialog.Builder builder = new AlertDialog.Builder(Accommodation.this);

		builder.setTitle("Tourism");
		builder.setMessage(result);

		builder.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						searchTaskExecute();

					}
				});
		builder.show();

	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {

		// A child result code of 111 closes this screen as well. Any other code leaves it open.
		switch (resultCode) {
		
			case 111: {
					finish();
					break;
			}
		
		}
		
		
	}

	@Override
	public void onPause() {

		// The image cache is cleared on pause, stop, destroy and low memory alike.
		mImageLoader.clearCache();
		System.gc();

		super.onPause();
	}

	@Override
	public void onDestroy() {

		mImageLoader.clearCache();
		System.gc();

		super.onDestroy();
	}

	@Override
	public void onStop() {

		mImageLoader.clearCache();
		System.gc();

		super.onStop();
	}

	@Override
	public void onLowMemory() {

		mImageLoader.clearCache();
		System.gc();
		try {
			// Waits briefly after clearing the cache; an interruption during the wait is ignored.
			Thread.sleep(100);
		} catch (final Exception e) {

		}

		super.onLowMemory();
	}

	/**
	 * Adapter for the rating list. items only sets the row count and the picked mCatNameValue; the
	 * visible text comes from mRegionAccommodation.
	 */
	private class ItemsAdapters extends BaseAdapter {

		String[] items = null;

		public ItemsAdapters(final Context context,
				final int textViewResourceId, final String[] items) {

			this.items = items;
		}

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(final int position) {
			return position;
		}

		@Override
		public long getItemId(final int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {

			View v = convertView;
			if (v == null) {
				final LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// For List View.
				v = vi.inflate(R.layout.categorylist, null);

			}

			/* Find the TextView objects */
			final TextView CAT_ID = (TextView) v.findViewById(R.id.id);

			final TextView CAT_NAME = (TextView) v.findViewById(R.id.name_cat);

			CAT_ID.setText(mRegionAccommodation.getmRatId().get(position)); // set
																			// id
																			// value
																			// to
																			// textbox

			CAT_NAME.setText(mRegionAccommodation.getmRatName().get(position)); // set
																				// Rating
																				// Category
																				// name
																				// to
																				// textbox

			/* Onclick for selecting the list view item */
			CAT_NAME.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {

					// A click stores the rating id, shows its name in rating_sel, closes the panel
					// and gives focus back to the name field.
					mCatNameValue = items[position];

					final TextView ratingSel = (TextView) findViewById(R.id.rating_sel);
					final String regId = mRegionAccommodation.getmRatId().get(position);

					ratingSel.setText(mRegionAccommodation.getmRatName()
							.get(position));
					mRatingId = regId;

					mRatingPanel.setVisibility(View.INVISIBLE);
					mSearchText.setVisibility(View.VISIBLE);
					mSearchTextName.requestFocus();
					mSearchTextName.setVisibility(View.VISIBLE);

				}
			});

			return v;

		}

	}

	

	/**
	 * Adapter for the region list. Rows read ids and names from mRegionAccommodation by position.
	 */
	private class ItemsAdapter extends BaseAdapter {
		String[] items;

		public ItemsAdapter(final Context context, final int textViewResourceId,
				final String[] items) {

			this.items = items;
		}

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(final int position) {
			return position;
		}

		@Override
		public long getItemId(final int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {

			View v = convertView;
			if (v == null) {
				final LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// For List View.
				v = vi.inflate(R.layout.regionlist, null);

			}

			final TextView regId = (TextView) v.findViewById(R.id.rid);

			final TextView regName = (TextView) v.findViewById(R.id.rname_cat);

			regId.setText(mRegionAccommodation.getmRegId().get(position));

			regName.setText(mRegionAccommodation.getmRegName().get(position));

			/*
			 * if onclick event occurs, will get the text values from area name
			 * and set the value to textbox
			 */

			regName.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {

					mCatNameValue = mRegionAccommodation.getmRegName()
							.get(position);

					mRegionSel.setText(mCatNameValue);
					/* Set the Region Id to its text box */
					final TextView regId = (TextView) findViewById(R.id.reg_id);
					regId.setText(mRegionAccommodation.getmRegId().get(position));
					// The region id string must parse as an int. Otherwise Integer.parseInt throws
					// NumberFormatException inside this click handler.
					mRegId = Integer.parseInt(mRegionAccommodation.getmRegId()
							.get(position));

					// Selecting a region closes the panel without reopening anything else, because
					// the region button never hid the search field.
					mRegPanel.setVisibility(View.INVISIBLE);

				}
			});

			return v;
		}

	}

}
