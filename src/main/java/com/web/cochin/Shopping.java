/*
 * Shopping search screen: a location checkbox, a category list and a region list build a search
 * that opens ShoppingGallery. The checkbox state lives in mIsCheck (true means unticked), in
 * sSuccess and in the "PREFERENCES_USER_LOCATION" preference. onCreate and onResume rebuild the
 * flags from that preference, a checkbox tap flips them, and startlocationfind and
 * searchTaskExecute rewrite it through setPreference. The two inner adapters set the category id
 * mRatingId and the region id mRegId, and the static Home.sGeopos carries any resolved position
 * into the search bundle. Result code 111 from the gallery closes this screen too.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.web.cochin.parsers.ShoppingList;

public class Shopping extends Activity {

	/**
	 * Region and category panels switch between VISIBLE and INVISIBLE, and opening one always
	 * hides the other.
	 */
	private LinearLayout mRegPanel;
	private LinearLayout mRatingPanel;
	private ListView mRatingLayout;
	private EditText mSearchTextName;
	private TextView mSearchText;
	/**
	 * True while the location checkbox is unticked; false while ticked, which makes a search try
	 * to resolve the device position first.
	 */
	private boolean mIsCheck = false;
	private Button mRegion;
	private Button mRating;
	/**
	 * Set once a usable position was found; searchTaskExecute then sends that position and forces
	 * the region to 0 instead of mRegId. Unticking the checkbox clears it.
	 */
	private boolean sSuccess = false;
	private boolean mStartfirst = false;
	private ImageView mLocationuncheck;
	private RelativeLayout mShopTextBlog;
	private ImageLoader mImageLoader;
	/**
	 * Set on the first opening of each panel so its list adapter is built only once; later
	 * openings reuse it.
	 */
	private boolean mCheckRegion = false;
	private boolean mCheckRating = false;
	private int mRegId = 0;
	private ListView mRegionLayout;
	private TextView mRegiontext;
	private TextView mRegionSel;
	private ImageView mRegionarrow;
	/**
	 * 2 after the checkbox is ticked, 1 after it is unticked or no position is found; saved as
	 * "PREFERENCES_CHECK_OPTION" by writepref.
	 */
	private int mOption1 = 0;
	private static String sPlaceName = "";
	private String mGeolocation = "";
	private String mCatNameValue = "";
	private String mRatingId = "";
	private ShoppingList mShoppingList;
	private String mShoppingGps = "no";
	private SharedPreferences mLocation = null;
	private SharedPreferences mGeoAddress = null;
	private SharedPreferences mcheckoption = null;
	private Drawable mCheckboxTicked = null;
	private Drawable mCheckboxNotTicked = null;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		System.gc();
		setContentView(R.layout.shopping);
		sPlaceName = getResources().getString(R.string.place_name);
		Button mSearchBut = (Button)findViewById(R.id.search_but);
		mSearchTextName = (EditText)findViewById(R.id.name);
		mSearchText = (TextView)findViewById(R.id.name_text);
		mSearchTextName.setImeOptions(EditorInfo.IME_ACTION_DONE);
		mImageLoader = new ImageLoader(getApplicationContext());
		mRegion = (Button)findViewById(R.id.region);
		mRating = (Button)findViewById(R.id.rating);
		mRatingPanel = (LinearLayout)findViewById(R.id.rat_panel);
		mRegPanel = (LinearLayout)findViewById(R.id.reg_panel);
		mShopTextBlog = (RelativeLayout)findViewById(R.id.shopSearchTextBlog);
		mRatingLayout = (ListView)findViewById(R.id.rating_list);
		mRegionLayout = (ListView)findViewById(R.id.region_list);
		mLocationuncheck = (ImageView) findViewById(R.id.locationuncheck);
		mRegiontext = (TextView)findViewById(R.id.region_label);
		mRegionSel = (TextView)findViewById(R.id.region_sel);
		mRegionarrow = (ImageView)findViewById(R.id.region_arrow);
		
		//checkbox ticked
		mCheckboxTicked = getResources().getDrawable(R.drawable.checkbox_ticked);
		//checkbox not ticked
		mCheckboxNotTicked = getResources().getDrawable(R.drawable.checkbox_not_ticked);
		// All three handles are the default shared preferences, so a value written through one is
		// seen by the others and by the direct lookups in onCreate and onResume.
		mcheckoption = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		mLocation = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		mGeoAddress = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		//admob advertisement
		AdView adview = (AdView)this.findViewById(R.id.ad);
		// The emulator is registered as a test device, so ads requested there are test ads.
		AdRequest adReq = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		// Load a new ad request.
		adview.loadAd(adReq);
		mGeolocation = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("PREFERENCES_USER_LOCATION", "");
		if(!"".equals(mGeolocation)){	//stored location: location checkbox ticked
			mLocationuncheck.setBackgroundDrawable(mCheckboxTicked);
			mIsCheck = false;
			mStartfirst = false;
			// Region controls are greyed while location is ticked; a successful location search
			// resets the region to 0 anyway.
			handleStateDisable();
		}
		else{  //no stored location
			mLocationuncheck.setBackgroundDrawable(mCheckboxNotTicked);
			mIsCheck = true;
			mStartfirst = false;
		}
		mShoppingList = new ShoppingList();

		mSearchBut.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				// Ticked location (mIsCheck false) goes through startlocationfind, which either
				// searches with the position or shows a dialog; unticked searches straight away
				// with the chosen region and category.
				if(!mIsCheck){
					if(!mStartfirst){
						startlocationfind();
					}
					else {
						sSuccess = true;
						searchTaskExecute();
					}
				}
				else {
					searchTaskExecute();
				}

			}});

		mRegion.setOnClickListener(new OnClickListener() {  //region 
			public void onClick(View v) {
				final int visibility = mRegPanel.getVisibility();
				try {
					// Only an INVISIBLE panel opens; a GONE panel takes the close branch.
					if(View.INVISIBLE == visibility) {
						mRatingPanel.setVisibility(View.INVISIBLE);
						mRegPanel.setVisibility(View.VISIBLE);
						if(!mCheckRegion){
							mCheckRegion = true;
							// Captions come from the region id list, but each row reads ids and
							// names from mShoppingList by position, so the id and name lists must
							// line up.
							String[] captionArray = mShoppingList.getmRegId().toArray(new String[mShoppingList.getmRegId().size()]);
							ItemsAdapter itemsAdapter = new ItemsAdapter(Shopping.this, R.layout.regionlist, captionArray );
							mRegionLayout.setAdapter(itemsAdapter);
						}
					}
					else{					//closes
						mRegPanel.setVisibility(View.INVISIBLE);
						mRatingPanel.setVisibility(View.INVISIBLE);
					}
				} catch (IllegalStateException e) {

				} catch (NullPointerException e) {

				} catch (ArrayIndexOutOfBoundsException e) {

				}

			}});

		mRating.setOnClickListener(new OnClickListener() {  //rating
			public void onClick(View v) {
				final int visibility = mRatingPanel.getVisibility();
				// The search fields are hidden on every tap, before the branch; the close branch
				// and a category row click show them again.
				mRatingLayout.requestFocus();
				mSearchText.setVisibility(View.INVISIBLE);
				mSearchTextName.setVisibility(View.INVISIBLE);
				try {
					if(View.INVISIBLE == visibility){
						mRegPanel.setVisibility(View.INVISIBLE);
						mRatingPanel.setVisibility(View.VISIBLE);
						if(!mCheckRating){
							mCheckRating = true;
							// The row count comes from these 11 captions, while row text comes
							// from mShoppingList's rating lists, which therefore need at least 11
							// entries.
							String[] captionArray = {"All","Books","Cloths","Gifts","Jewellery","Handicrafts","Furniture","Electronics and Home appliances","Groceries","Leathers and Sandals","Medicines"};
							ItemsAdapters adapter = new ItemsAdapters(Shopping.this, R.layout.categorylist, captionArray );
							mRatingLayout.setAdapter(adapter);
						}
					}
					else{
						mRatingPanel.setVisibility(View.INVISIBLE);
						mRegPanel.setVisibility(View.INVISIBLE);
						mSearchTextName.setVisibility(View.VISIBLE);
						mSearchText.setVisibility(View.VISIBLE);
					}
				} catch (IllegalStateException e) {

				} catch (NullPointerException e) {

				} catch (ArrayIndexOutOfBoundsException e) {

				}


			}});

		mLocationuncheck.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				isClickLocationCheckBox ();

			}});
		// The region button, label, arrow and selection are removed from the layout, so the later
		// enable and disable calls only change their colour and enabled state while they stay
		// hidden.
		handlestategone();

		setAction();

	}

	public void handlestategone(){
		mRegiontext.setVisibility(View.GONE);
		mRegionarrow.setVisibility(View.GONE);
		mRegionSel.setVisibility(View.GONE);
		mRegion.setVisibility(View.GONE);
	}
	/**
	 * Ticking marks location as in use, closes an open region panel and greys the region controls.
	 * Unticking clears sSuccess, so the next search falls back to mRegId, and re-enables them.
	 * Either way the choice is saved.
	 */
	public void isClickLocationCheckBox () {
		if(mIsCheck){
			mShoppingGps = "true";
			mLocationuncheck.setBackgroundDrawable(mCheckboxTicked);
			mOption1 = 2;
			mIsCheck = false;
			mStartfirst = false;
			if(mRegPanel.getVisibility() == View.VISIBLE ){
				mRegPanel.setVisibility(View.INVISIBLE);
			}
			handleStateDisable();
		}
		else{
			mShoppingGps = "false";
			mLocationuncheck.setBackgroundDrawable(mCheckboxNotTicked);
			mOption1 = 1;
			mIsCheck = true;
			sSuccess = false;
			handlestateenable();
		}
		writepref();
	}
	public void writepref(){
		SharedPreferences.Editor e = mcheckoption.edit();
		e.putInt("PREFERENCES_CHECK_OPTION",mOption1);
		// commit writes synchronously and returns only after the value is stored.
		e.commit();
	}

	public void startlocationfind(){
		// Null, empty and "0.0,0.0" all take the no-location branch.
		String storeGeoPos = Home.getCurrentLocation();
		// "".equals(null) is false, so this order cannot throw; null, empty and "0.0,0.0" (no fix)
		// count as no location.
		if (!"".equals(storeGeoPos) && null != storeGeoPos && !"0.0,0.0".equals(storeGeoPos)) {
			// The search position is copied from Home.sStoreGeoPos, not from the checked string;
			// searchTaskExecute reads Home.sGeopos.
			Home.sGeopos = Home.sStoreGeoPos;
			sSuccess = true;
			setPreference();
			searchTaskExecute();
		}
		else {
			// The dialog does not block, so the lines below run at once: by the time Ok triggers a
			// search, the checkbox is unticked, the saved location is empty and the region is
			// enabled.
			showDialog("Turn On Location Services to allow Travel " + sPlaceName + " to determine your location");
			Home.sGeopos = "";
			setUserLoc();
			setPreference();
			handlestateenable();
		}
	}

	/**
	 * Black text, normal arrow and an enabled button; handleStateDisable is the greyed #adadad
	 * counterpart.
	 */
	public void handlestateenable(){
		mRegiontext.setTextColor(Color.BLACK);
		mRegionarrow.setImageResource(R.drawable.arrow);
		mRegionSel.setTextColor(Color.BLACK);
		mRegion.setEnabled(true);
	}
	public void handleStateDisable(){
		mRegiontext.setTextColor(Color.parseColor("#adadad"));
		mRegionarrow.setImageResource(R.drawable.arrow_disable);
		mRegionSel.setTextColor(Color.parseColor("#adadad"));
		mRegion.setEnabled(false);
	}

	/**
	 * Saves Home.sGeopos as the user location; an empty value makes onCreate and onResume show the
	 * checkbox unticked.
	 */
	private void setPreference() {
		SharedPreferences.Editor editor = mLocation.edit();
		SharedPreferences.Editor editor1 = mGeoAddress.edit();
		editor.putString("PREFERENCES_USER_LOCATION", Home.sGeopos);
		editor.commit();
		editor1.commit();
	}

	public void searchTaskExecute() {
		mRegPanel.setVisibility(View.INVISIBLE);
		mRatingPanel.setVisibility(View.INVISIBLE);
		// The trimmed name is written back so the field shows exactly what was sent.
		String name = mSearchTextName.getText().toString().trim();
		mSearchTextName.setText(name);
		Intent sIntent = new Intent(Shopping.this, ShoppingGallery.class);
		Bundle sBundle = new Bundle();
		sBundle.putString("location", name);
		sBundle.putString("tourist_rat", mRatingId);
		sBundle.putBoolean("isSearch", true);
		// With a fix the region is reset to 0 and shown as "All", and the position goes in
		// "mgeoposi". Without one the saved location is cleared and the selected mRegId is sent
		// instead.
		if(sSuccess){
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
		super.onResume();  // Always call the superclass method first
		// The flags are re-derived here, and the checkbox and region redrawn to match them.
		String mGeolocations = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("PREFERENCES_USER_LOCATION", "");
		// Unlike onCreate, the unticked branch also calls handlestateenable, which undoes any
		// greying left from before the pause.
		if(!"".equals(mGeolocations)){
			mLocationuncheck.setBackgroundDrawable(mCheckboxTicked);
			mIsCheck = false;
			mStartfirst = false;
			handleStateDisable();
		}
		else 
		{
			mLocationuncheck.setBackgroundDrawable(mCheckboxNotTicked);
			mIsCheck = true;
			mStartfirst = false;
			handlestateenable();
		}

	}

	private void setAction(){

	}
	
	/**
	 * Forces the unticked state and saves option 1 when no position is available; sSuccess is left
	 * as it is.
	 */
	public void setUserLoc(){
		mRegion.setEnabled(true);
		mLocationuncheck.setBackgroundDrawable(mCheckboxNotTicked);
		mIsCheck = true;
		mShoppingGps = "false";
		mOption1 = 1;
		writepref();
	}

	/**
	 * Ok always runs searchTaskExecute, so the search still happens without a position.
	 */
	public void showDialog(String result) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Tourism");
		builder.setMessage(result);
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				searchTaskExecute();
			}
		});
		builder.show();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 111 finishes this screen as well; StayOnline's home button returns the same code.
		switch(resultCode)
		{
		case 111:
			finish();
			break;
		}
	}




	/**
	 * Region rows: each bind fills the id and name from mShoppingList and sets the click that
	 * selects that region.
	 */
	private class ItemsAdapter extends BaseAdapter {
		String[] items;

		public ItemsAdapter(final Context context, int textViewResourceId,
				String[] items) {
			this.items=items;
		}

		@Override
		public final View getView(final int position, View convertView, final ViewGroup parent) {
			// A recycled row is reused, and only a missing one is inflated.
			View v=convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService (Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.regionlist, null);
			}

			final TextView regId = (TextView)v.findViewById(R.id.rid);
			final TextView regName =(TextView)v.findViewById(R.id.rname_cat);

			regId.setText(mShoppingList.getmRegId().get(position));
			regName.setText(mShoppingList.getmRegName().get(position));

			// The listener is set again on every bind so it captures the current position of a
			// recycled row.
			regName.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					mCatNameValue = mShoppingList.getmRegName().get(position);
					mRegionSel.setText(mCatNameValue);
					// reg_id is looked up in the activity layout, not in the row.
					TextView regId = (TextView)findViewById(R.id.reg_id);
					regId.setText(mShoppingList.getmRegId().get(position));
					// The id must be a decimal integer string, or parseInt throws
					// NumberFormatException.
					mRegId = Integer.parseInt(mShoppingList.getmRegId().get(position));
					mRegPanel.setVisibility(View.INVISIBLE);
				}
			});

			return v;
		}

		@Override
		public int getCount() {

			return items.length;
		}
		/**
		 * The boxed position is returned, not the caption.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}

	}

	/**
	 * Category rows: the shown name and id come from mShoppingList, and a click stores the id as
	 * mRatingId.
	 */
	private class ItemsAdapters extends BaseAdapter {
		String[] items = null;

		public ItemsAdapters(final Context context, int textViewResourceId,
				String[] items) {
			this.items=items;
		}

		@Override
		public final View getView(final int position, View convertView,
				final ViewGroup parent) {
			View v=convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService (Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.categorylist, null);
			}

			final TextView CAT_ID =(TextView)v.findViewById(R.id.id);
			final TextView CAT_NAME =(TextView)v.findViewById(R.id.name_cat);
			CAT_ID.setText(mShoppingList.getmRatId().get(position));
			CAT_NAME.setText(mShoppingList.getmRatName().get(position));

			CAT_NAME.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					// mCatNameValue takes the hard-coded caption, while the label and mRatingId,
					// sent as "tourist_rat", come from mShoppingList.
					mCatNameValue = items[position];
					TextView ratingSel = (TextView)findViewById(R.id.rating_sel);
					String regId = mShoppingList.getmRatId().get(position);
					ratingSel.setText(mShoppingList.getmRatName().get(position));
					mRatingId = regId;
					mRatingPanel.setVisibility(View.INVISIBLE);
					mSearchTextName.requestFocus();
					mSearchText.setVisibility(View.VISIBLE);
					mSearchTextName.setVisibility(View.VISIBLE);
				}
			});

			return v;
		}

		@Override
		public int getCount() {

			return items.length;
		}
		@Override
		public Object getItem(int position) {
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
	}

	@Override
	public void onPause() {
		// The image cache is emptied in onPause, onStop, onDestroy and onLowMemory alike.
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
	public void onLowMemory(){
		mImageLoader.clearCache();
		System.gc();
		try{
			Thread.sleep(100);
		}catch(Exception e){}
		super.onLowMemory();
	}
}
