/*
 * Runs the search screen, a form with a place-name field, category and region pick lists, and a
 * "use my location" checkbox; pressing search bundles the choices and starts TouristGallery.
 * onCreate binds the views, then sets the checkbox from the "accommodationGps" extra or from a
 * stored PREFERENCES_USER_LOCATION. Ticking the box disables region choice; unticking enables it.
 * The checkbox state is held inverted in mIsCheck and persisted as PREFERENCES_CHECK_OPTION. The
 * static sSuccess flag and Home.sGeopos decide whether a search sends a geo position or a chosen
 * region. Both pick lists get their adapters the first time their panel opens, reading rows by
 * position from SearchFieldList.
 */
package com.web.cochin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.web.cochin.parsers.SearchFieldList;

import java.util.ArrayList;
import java.util.List;

public class Search extends Activity{
	private LinearLayout mRegPanel;
	private LinearLayout mCatPanel;
	private TextView mRegionSel;
	private TextView mCategoriesSel;
	private Button mRegion;
	private Button mCategories;
	private EditText mPlaceName;
	private TextView mNameText;
	/**
	 * Written to PREFERENCES_CHECK_OPTION: 2 after the box is ticked, 1 after it is unticked, and
	 * 0 until the user first toggles it.
	 */
	private int mOption1 = 0;
	private String mGeolocation = "";
	private String mCatNameValue = "";
	/**
	 * Holds "categorie" or "Region" for the panel opened last; category rows are only filled while
	 * it is "categorie".
	 */
	private String mClick = "";
	/**
	 * mLocation, mGeoAddress and mcheckoption are all the app's default SharedPreferences, so they
	 * read and write one store.
	 */
	private SharedPreferences mLocation = null;
	private SharedPreferences mGeoAddress = null;
	private SharedPreferences mcheckoption = null;
	private SearchFieldList mSearchList=null;
	/**
	 * Set the first time a panel opens, so each adapter is built only once.
	 */
	private boolean mRegioncheck = false;
	private boolean mCategorycheck = false;
	/**
	 * Inverted: true means the location box is unticked and a region may be chosen.
	 */
	private boolean mIsCheck = false;
	/**
	 * Set to false on every path shown, which keeps the search button on the location-lookup path
	 * whenever the box is ticked.
	 */
	private boolean mStartfirst = false;
	/**
	 * Rebuilt on each showdialog call.
	 */
	private static AlertDialog.Builder sBuilder = null;
	public ImageView mlocationuncheck;
	private static String sPlaceName="";
	private TextView mRegiontext;
	private ImageView mRegionarrow;
	private ListView mCategoryLayout;
	private ListView mRegionLayout;
	/**
	 * Category id parsed from the tapped row. It stays 0 until a category is chosen and is sent as
	 * "tourist_cat".
	 */
	private int mCelId=0;
	private int mRegId=0;
	/**
	 * Keeps "no" when the activity has no extras. It becomes null when extras exist without the
	 * key; the string checks in onCreate match neither case.
	 */
	private String mAccommodationGps="no";
	private Drawable mCheckboxTicked=null;
	private Drawable mCheckboxNotTicked=null;
	/**
	 * Static, so it outlives this activity. When true, searchtaskexecute sends the stored geo
	 * position and region 0 instead of the chosen region.
	 */
	public static Boolean sSuccess = false;
	private List<String> mPlaces = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		System.gc();

		mPlaces.add("id");
		mPlaces.add("location_id");
		mPlaces.add("caption");
		mPlaces.add("image");
		mPlaces.add("distance");
		mPlaces.add("description");
		mPlaces.add("latlong");
		mPlaces.add("mapview");
		mPlaces.add("iphoneMapview");
		mPlaces.add("favourite");
		mPlaces.add("currentlocation");
		AdView adview = (AdView) findViewById(R.id.ad);  
		AdRequest adRequest = new AdRequest.Builder()
		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)       // Emulator
		.build();
		adview.loadAd(adRequest);
		// With no extras, getExtras returns null and the NPE is swallowed, leaving the default
		// "no".
		try{
			Bundle extras = getIntent().getExtras();
			mAccommodationGps = extras.getString("accommodationGps"); 
		}
		catch(NullPointerException e){
		}
		sPlaceName = getResources().getString(R.string.place_name);
		mlocationuncheck=(ImageView)findViewById(R.id.locationuncheck);		
		mcheckoption = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		Button mSearchBut =(Button)findViewById(R.id.search_but);
		mRegionSel = (TextView) findViewById(R.id.region_sel);
		mCategories = (Button)findViewById(R.id.category);
		mPlaceName = (EditText)findViewById(R.id.name);
		mNameText = (TextView)findViewById(R.id.name_text);
		mPlaceName.setImeOptions(EditorInfo.IME_ACTION_DONE);
		mRegiontext = (TextView)findViewById(R.id.region_label);
		mRegionarrow = (ImageView)findViewById(R.id.region_arrow);

		//listViews
		mCategoryLayout = (ListView)findViewById(R.id.categories_list);
		mRegionLayout = (ListView)findViewById(R.id.region_list);
		//panel		
		mCatPanel = (LinearLayout) findViewById(R.id.cat_panel); 
		mRegPanel = (LinearLayout) findViewById(R.id.reg_panel);


		mRegion = (Button)findViewById(R.id.region);
		mCheckboxTicked= this.getResources().getDrawable(R.drawable.checkbox_ticked);
		mCheckboxNotTicked= this.getResources().getDrawable(R.drawable.checkbox_not_ticked);
		mLocation = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		mGeoAddress = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences location = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		setAction();
		mGeolocation = location.getString("PREFERENCES_USER_LOCATION",""); 
		// Precedence: the extra "true" ticks the box and "false" unticks it, even if a location is
		// stored. Only without either value does a non-empty stored location tick it. A ticked box
		// greys out the region picker.
		if("true".equals(mAccommodationGps))
		{
			mlocationuncheck.setBackgroundDrawable(mCheckboxTicked);
			mIsCheck=false;
			mStartfirst=false;
			handlestatedisable();
		}
		else if("false".equals(mAccommodationGps)){
			mlocationuncheck.setBackgroundDrawable(mCheckboxNotTicked);
			mIsCheck=true;
			mStartfirst=false;;
		}
		else if(!"".equals(mGeolocation)){
			mlocationuncheck.setBackgroundDrawable(mCheckboxTicked);
			mIsCheck=false;
			mStartfirst=false;
			handlestatedisable();
		} 
		else{
			mlocationuncheck.setBackgroundDrawable(mCheckboxNotTicked);
			mIsCheck=true;
		}
		// A ticked box first tries to get a position through startlocationfind. An unticked box
		// searches at once, with sSuccess left as it stands.
		mSearchBut.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!mIsCheck){
					if(!mStartfirst){
						startlocationfind();
					}
					else{
						sSuccess = true;
						searchtaskexecute();
					}
				}
				else {
					searchtaskexecute();
				}
			}
		});
		// Toggles the category panel and closes the region panel. The name field and its label
		// stay hidden while the category panel is open and reappear when this button closes it.
		mCategories.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mClick = "categorie";
				mCategoryLayout.requestFocus();
				mPlaceName.setVisibility(View.INVISIBLE);
				mNameText.setVisibility(View.INVISIBLE);
				// Read before the try, so the toggle depends on the panel's state at the moment of
				// the click.
				int visibility = mCatPanel.getVisibility();

				try {
					if(View.INVISIBLE == visibility) {
						mRegPanel.setVisibility(View.INVISIBLE);
						mCatPanel.setVisibility(View.VISIBLE);
						if(!mCategorycheck){
							mCategorycheck = true;
							setCategoryDropdown();
						}
					} else {
						mCatPanel.setVisibility(View.INVISIBLE);
						mRegPanel.setVisibility(View.INVISIBLE);
						mPlaceName.setVisibility(View.VISIBLE);
						mNameText.setVisibility(View.VISIBLE);
					}
				}
				catch(IllegalStateException e){}
				catch(NullPointerException e){}
				catch(ArrayIndexOutOfBoundsException e){} 
			}
		});
		// Toggles the region panel and closes the category panel, leaving the name field's
		// visibility unchanged.
		mRegion.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mClick = "Region";
				int visibility = mRegPanel.getVisibility();
				try {
					if (View.INVISIBLE == visibility) {
						mCatPanel.setVisibility(View.INVISIBLE);
						mRegPanel.setVisibility(View.VISIBLE);
						if(!mRegioncheck){
							mRegioncheck = true;
							setRegionDropdown();
						}
					}
					else{
						mRegPanel.setVisibility(View.INVISIBLE);
						mCatPanel.setVisibility(View.INVISIBLE);
					}
				}
				catch(IllegalStateException e){}
				catch(NullPointerException e){}
				catch(ArrayIndexOutOfBoundsException e){}
			}
		});
		mlocationuncheck.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				searchGps();
			}
		});
		// Hides the region label, arrow, selection text and button. The enable and disable calls
		// elsewhere only restyle controls that are no longer shown.
		handlestategone();
		setAction();
		mSearchList = new SearchFieldList();
	}

	public void handlestategone(){

		mRegiontext.setVisibility(View.GONE);
		mRegionarrow.setVisibility(View.GONE);
		mRegionSel.setVisibility(View.GONE);
		mRegion.setVisibility(View.GONE);


	}
	
	/**
	 * The id list is copied to an array only to fix the row count, e.g. 5 ids give 5 rows. getView
	 * then reads ids and names from SearchFieldList by position.
	 */
	private void setRegionDropdown() {
		String[] region=mSearchList.getmRegId().toArray(new String[mSearchList.getmRegId().size()]);
		ItemsAdapters regionAdapter = new ItemsAdapters(this, R.layout.regionlist, region);
		mRegionLayout.setAdapter(regionAdapter);
		
	   }
	private void setCategoryDropdown() {
		String[] categories=mSearchList.getmCatId().toArray(new String[mSearchList.getmCatId().size()]);
		ItemsAdapter categoryAdapter = new ItemsAdapter(this, R.layout.categorylist, categories);
		
	   mCategoryLayout.setAdapter(categoryAdapter);
		
	}

	/**
	 * Ticking sets option 2, hides any open region panel and disables the region picker. Unticking
	 * sets option 1, clears sSuccess and re-enables the picker. Either way the option is
	 * persisted.
	 */
	protected void searchGps() {
		if(mIsCheck==true){
			mlocationuncheck.setBackgroundDrawable(mCheckboxTicked);
			mOption1 = 2;
			mIsCheck=false;
			mStartfirst=false;
			if(mRegPanel.getVisibility() == View.VISIBLE){
				mRegPanel.setVisibility(View.INVISIBLE);
			}
			handlestatedisable();

		}
		else{
			mlocationuncheck.setBackgroundDrawable(mCheckboxNotTicked);
			mOption1 = 1;
			mIsCheck=true;
			sSuccess = false;
			handlestateenable();

		}
		writepref();
	}
	/**
	 * commit writes synchronously, so the stored option matches the checkbox before any later
	 * read.
	 */
	public void writepref(){
		SharedPreferences.Editor editor = mcheckoption.edit();
		editor.putInt("PREFERENCES_CHECK_OPTION", mOption1);
		editor.commit();
	}

	public void handlestateenable(){

		mRegiontext.setTextColor(Color.BLACK);
		mRegionarrow.setImageResource(R.drawable.arrow);
		mRegionSel.setTextColor(Color.BLACK);
		mRegion.setEnabled(true);

	}
	public void handlestatedisable(){

		mRegiontext.setTextColor(Color.parseColor("#adadad"));
		mRegionarrow.setImageResource(R.drawable.arrow_disable);
		mRegionSel.setTextColor(Color.parseColor("#adadad"));
		mRegion.setEnabled(false);

	}
	/**
	 * Trims the typed name back into the field and sends it as "tourist_cap", with the category
	 * and an isSearch flag.
	 */
	public void searchtaskexecute(){
		mRegPanel.setVisibility(View.INVISIBLE);
		mCatPanel.setVisibility(View.INVISIBLE);
		mPlaceName.setText(mPlaceName.getText().toString().trim());
		Intent intent = new Intent(Search.this,TouristGallery.class);
		Bundle bundle = new Bundle();
		bundle.putString("tourist_cap", mPlaceName.getText().toString().trim());
		bundle.putInt("tourist_cat", mCelId);
		bundle.putBoolean("isSearch", true);
		// Location search: the region is reset to 0 and shown as "All". "mgeoposi" is added only
		// when a non-empty location is stored. Otherwise the stored location is cleared to "" and
		// the chosen region id is sent.
		if (sSuccess) {
			mRegId=0;
			mRegionSel.setText("All");
			bundle.putInt("tourist_reg", mRegId);
					 mGeolocation = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("PREFERENCES_USER_LOCATION","");
							if(!"".equals(mGeolocation)){
								bundle.putString("mgeoposi",Home.sGeopos);
							}
		} else {
			Home.sGeopos="";
			setPreference();
			bundle.putInt("tourist_reg", mRegId);
		}
		intent.putExtras(bundle);
		// Request code 1; a result code of 111 from the gallery closes this screen too, as handled
		// in onActivityResult.
		startActivityForResult(intent,1);
	}
	/**
	 * Wires the bottom bar and shows the search tab as selected. Favorites, More and Contact open
	 * with CLEAR_TOP and finish this activity, while Home only finishes it.
	 */
	private void setAction() {
		Button home = (Button) findViewById(R.id.home);
		Button more= (Button)findViewById(R.id.more);
		Button contact = (Button) findViewById(R.id.contact);
		Button favorites = (Button) findViewById(R.id.favorites);
		
		Button search = (Button) findViewById(R.id.search);
		search.setBackgroundResource(R.drawable.search_ic_sel);
		search.setVisibility(View.VISIBLE);
		favorites.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent sIntent = new Intent(Search.this, Favorites.class);
				sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(sIntent,1);
				finish();
			}
		});
		home.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		more.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent sIntent = new Intent(Search.this, More.class);
				sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(sIntent,1);
			    finish();
			}
		});
		contact.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent sIntent = new Intent(Search.this, ContactUs.class);
				sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(sIntent,1);
				finish();
			}
		});
	}
	/**
	 * Only the result code is checked, so 111 from any activity started here finishes this screen;
	 * the request code is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {

		switch(resultCode) {
		case 111:
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * A usable position must be non-null and not "0.0,0.0". On success, Home.sStoreGeoPos, not the
	 * returned string, becomes Home.sGeopos; it is persisted and the search runs with sSuccess
	 * true.
	 */
	private void startlocationfind() {
		String storeGeoPos = Home.getCurrentLocation();	
		if(storeGeoPos!="" && storeGeoPos!=null && !"0.0,0.0".equals(storeGeoPos)){
			Home.sGeopos =	Home.sStoreGeoPos;
			sSuccess = true;
			setPreference();
			searchtaskexecute();
		}else{
			// No position, or "0.0,0.0" (no fix): the box is unticked and region choice is enabled
			// again. The search itself only runs when the user presses Ok in the dialog.
			showdialog("Turn On Location Services to allow Travel " + sPlaceName + " to determine your location");
		    Home.sGeopos="";
			setuserloc();
			setPreference();
			handlestateenable();
		}
	}
	/**
	 * Unticks the checkbox, re-enables the region button and persists option 1. sSuccess is not
	 * changed here.
	 */
	public void setuserloc(){

		mRegion.setEnabled(true);
		mlocationuncheck.setBackgroundDrawable(mCheckboxNotTicked);
		mIsCheck=true;
		mOption1 = 1;
		writepref();
	}
	/**
	 * Stores Home.sGeopos as the user location. The second editor has no changes, so its commit
	 * writes nothing new.
	 */
	private void setPreference(){

		Editor editor = mLocation.edit();
		Editor editor1 = mGeoAddress.edit();
		editor.putString("PREFERENCES_USER_LOCATION", Home.sGeopos);
		editor.commit();
		editor1.commit();

	}
	/**
	 * The dialog has only an Ok button, which runs the search. Dismissing it another way, such as
	 * with back, skips the search.
	 */
	public void showdialog(String result){
		sBuilder = new AlertDialog.Builder(this);
		sBuilder.setTitle("Tourism");
		sBuilder.setMessage(result);

		sBuilder.setPositiveButton("Ok", new  DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			searchtaskexecute();	
			}
		});

		sBuilder.show();
	}
	/**
	 * Category rows. getItem returns the position, not the string, and the constructor's context
	 * and layout arguments are unused. The inflated layout is always R.layout.categorylist.
	 */
	private class ItemsAdapter extends BaseAdapter {

		public ItemsAdapter(Context context, int textViewResourceId, String[] items) {
			this.items = items;
		} 

		String[] items;

		public int getCount() {
			return items.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Recycled rows get a fresh listener on every bind, so a tap always uses the position the
		 * row currently shows.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;

			if (v == null) {
				LayoutInflater vi =  (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.categorylist, null);	 	
			}
			TextView catId = (TextView) v.findViewById(R.id.id);
			TextView catName = (TextView) v.findViewById(R.id.name_cat);
			if ("categorie".equals(mClick)) {
				catId.setText(mSearchList.getmCatId().get(position));
				catName.setText(mSearchList.getmCatName().get(position));
				catName.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// Tapping a name shows it and its id in the form, parses the id into
						// mCelId, closes the panel and restores the name field.
						mCatNameValue = mSearchList.getmCatName().get(position);
						mCategoriesSel = (TextView) findViewById(R.id.categories_sel);
						TextView mcelId = (TextView) findViewById(R.id.cat_id);
						mcelId.setText(mSearchList.getmCatId().get(position));
						mCelId =Integer.parseInt(mSearchList.getmCatId().get(position));
						mCategoriesSel.setText(mCatNameValue);
						mCatPanel.setVisibility(View.INVISIBLE);
						mPlaceName.requestFocus();
						mPlaceName.setVisibility(View.VISIBLE);
						mNameText.setVisibility(View.VISIBLE);
					} 
				});
			}
			return v;
		}
	}

	/**
	 * Region rows, built like ItemsAdapter but filled whatever mClick holds. NPE and
	 * NumberFormatException thrown while binding are swallowed, leaving the row's previous text.
	 */
	private class ItemsAdapters extends BaseAdapter {
		
		public ItemsAdapters(Context context, int textViewResourceId, String[] items) {
			this.items = items;
		}

		String[] items;

		public int getCount() {
			return items.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;

			if (v == null) {
				LayoutInflater vi =  (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.regionlist, null);	 	
			}
			TextView regId = (TextView) v.findViewById(R.id.rid);
			TextView regName = (TextView) v.findViewById(R.id.rname_cat);
			try{
			regId.setText(mSearchList.getmRegId().get(position));
			regName.setText(mSearchList.getmRegName().get(position));
			regName.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// The chosen name goes into the shared mCatNameValue field. mRegionSel is
					// looked up again, which yields the same view bound in onCreate.
					mCatNameValue = mSearchList.getmRegName().get(position);
					mRegionSel = (TextView) findViewById(R.id.region_sel);
					mRegionSel.setText(mCatNameValue);
					TextView regId = (TextView) findViewById(R.id.reg_id);
					regId.setText(mSearchList.getmRegId().get(position));
				    // mRegId is sent as "tourist_reg" only when the search is not location-based.
				    mRegId =Integer.parseInt(mSearchList.getmRegId().get(position));
					mRegPanel.setVisibility(View.INVISIBLE);
				} 
			});
			}
			catch(NullPointerException e){}
			catch(NumberFormatException e){} 
			return v;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	/**
	 * onPause, onStop and onDestroy each request a garbage collection before calling super.
	 */
	@Override
	public void onPause() {

		System.gc();
		super.onPause();
	}
	@Override
	public void onDestroy() {

		System.gc();
		super.onDestroy();
	}
	@Override
	public void onStop() {

		System.gc();
		super.onStop();
	}
	@Override
	public void onLowMemory() {

		System.gc();
		try {
			Thread.sleep(100L);
		} catch (Exception e) {} 
		super.onLowMemory();
	}
}
