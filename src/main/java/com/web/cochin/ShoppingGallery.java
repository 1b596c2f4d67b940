/*
 * Shows a paged list of shopping places that it fetches as XML from a server and caches in SQLite.
 * On start, checkData compares the single activity_shopping row (region, rating, location, rounded
 * position) with the current request. On a match, callSql reads the page from the shopping table;
 * otherwise AccommodationGalleryTask fetches it in the background, and setItems binds it and,
 * unless sorting is active, writes it back through addShopping. Scrolling to either end of the
 * list moves mOffSet by one page of 50 and runs checkData again. Two spinners choose category or
 * area filters, whose options are cached in sort_options, and tapping a row runs MarkerTask to
 * look up its coordinates before opening MapDetailPage.
 */
package com.web.cochin;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.Log;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.web.cochin.parsers.ShoppingGalleryList;
import com.web.cochin.parsers.ShoppingGalleryListXMLHandler;
import com.web.cochin.parsers.ShoppingSearchList;
import com.web.cochin.parsers.ShoppingSrchListHandler;
import com.web.cochin.parsers.ViewDetailList;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import open.gps.gopens.utils.Items;
import open.gps.gopens.utils.OverallListXMLHandler;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * onCreate registers this activity as the list's scroll listener, and only onScrollStateChanged
 * does work. The spinners get the inner listener classes, so this activity's empty onItemSelected
 * is never their listener.
 */
public class ShoppingGallery extends ListActivity implements AbsListView.OnScrollListener, AdapterView.OnItemSelectedListener{

	private AccommodationGalleryTask mAccommodationGalleryTask;
	private ShoppingGalleryList mShoppingGalleryList;
	/**
	 * Region id from the "tourist_reg" extra. It is sent as regionid, compared with the cached
	 * region and passed on to MapDetailPage.
	 */
	private int mRegId = 0;
	/**
	 * Total row count reported by the service. setItems shows rows only when it is above zero, and
	 * updateBrowseList compares it with the loaded rows to decide whether a next page exists.
	 */
	private int mTotalCount = 0;
	private double lat,lng;
	private ImageView mNearMe;
	/**
	 * Page size used both for the SQL limit in callSql and for the limit sent to the service.
	 */
	private int mRowCount = 50;
	/**
	 * mOffSet is the 1-based first row of the current page. mLimit is the last row requested,
	 * worked out when the service is called.
	 */
	private int mTouristId, mOffSet = 1,mLimit=0;
	private MarkerTask mMarkerTask =null;

	private String sServerUrl = "";
	private static String sApp = "";
	private static String sPlaceName = "";
	/**
	 * Static "lat,lng" string from the "mgeoposi" extra. It is sent as points and compared,
	 * rounded, with the cached position.
	 */
	private static String sGeopos = ""; 
	private String mCaptionSearch;
	private String mGeolocation = "";
	private String mTitle = "";
	private String mRating = "";
	/**
	 * Sent as the type parameter of the marker lookup and stored as Home.mOption.
	 */
	private String mType = "shopping";
	private String mLatLong = "";
	private ViewDetailList mViewDetailList = null;
	private Boolean connectionStatus = false;
	private boolean mIsSearch = false;
	/**
	 * Set when a cached page comes back empty, so the next addShopping appends instead of
	 * clearing. addShopping resets it after one use.
	 */
	private boolean addFlag=false;
	/**
	 * Set when paging back, so setItems selects the last row of the earlier page and the view
	 * stays near where the user was.
	 */
	private boolean mScrollTop=false;
	/**
	 * Lets the back button call finish only once; it is reset if finishing throws.
	 */
	private boolean mIsBack = true;

	private Spinner mItemSort, mListSort;
	private int categoryId;
	private String areaName;
	private Button mSearch;
	/**
	 * False until the list spinner's first selection after it is refilled, so that automatic
	 * selection does not start a fetch.
	 */
	private boolean itemListenerFlag = false;
	private boolean isSearch;
	private boolean isSubsearch;
	/**
	 * Once a list choice is made this stays true. From then on checkData always fetches, and
	 * results are shown with setItems(true), so they are not written to the cache.
	 */
	private boolean sortByFlag = false;
	private boolean isWebService;
	/**
	 * Category id as a string from the "tourist_rat" extra. It is parsed into categoryId and
	 * stored in the cache key as ranking.
	 */
	private String mRatingId = "";
	/**
	 * Name filter from the "location" extra. It is sent as name and is part of the cache key.
	 */
	private String mLocation = "";
	/**
	 * Start location typed into the directions dialog, or the place name when that dialog is
	 * cancelled.
	 */
	private String mLatAndLongLocation = "";
	
	/**
	 * Column names of the shopping table. A name's index equals its cursor column position in
	 * callSql and picks its key in addShopping.
	 */
	private List<String> mShopping = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.gc();
		setContentView(R.layout.shopping_gallery);
		
		//Start Ad implementation
			AdView adView = (AdView) findViewById(R.id.ad);
		    // The emulator is registered as a test device, so ads served there are test ads.
		    AdRequest adRequest = new AdRequest.Builder()
		    					  .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		    					  .build();
	        adView.loadAd(adRequest);
	      //End Ad implementation
		mShopping = new ArrayList<String>();
		mShopping.add("id");
		mShopping.add("accomodation_id");
		mShopping.add("caption");
		mShopping.add("image");
		mShopping.add("distance");
		mShopping.add("address");
		mShopping.add("latlong");
		mShopping.add("mapview");
		mShopping.add("iphoneMapview");
		mShopping.add("favourite");
		mShopping.add("deal");
		
		TextView shopping = (TextView) findViewById(R.id.shopping_but);
		ImageView mHome = (ImageView) findViewById(R.id.imgBack);
		// mIsBack is cleared before finish so repeated taps finish only once. If finish throws
		// IllegalStateException, the flag is restored so a later tap can try again.
		mHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					if(mIsBack)
					{
						mIsBack = false;
						finish();
					}
				}
				catch (IllegalStateException e) {
					mIsBack = true;
				}

			}

		});
		sServerUrl = getResources().getString(R.string.serverurl);
		sApp = getResources().getString(R.string.app);
		ImageView imgHome = (ImageView) findViewById(R.id.imgHome);
		imgHome.setOnClickListener(new View.OnClickListener() {	      
			public void onClick(View v) {
				// Result 111 is also the code onActivityResult passes up when a child activity
				// returns it.
				setResult(111, new Intent());
				finish();
			}
		});
		// The extras bundle may be null. Each read below catches the resulting
		// NullPointerException and falls back to an empty string, zero or false.
		Bundle sBundle = getIntent().getExtras();
		

		try {
			mRatingId = sBundle.getString("tourist_rat");
		} catch (NullPointerException e) {
			mRatingId = "";
		}
		try {
			mRegId = sBundle.getInt("tourist_reg");
		} catch (NullPointerException e) {
			mRegId = 0;
		}
        try {
        	mLocation = sBundle.getString("location");
            Log.d("##########========>"+mLocation);		
        } catch (NullPointerException e) {
        	Log.d("##########========>ee  "+e.getMessage());
        	mLocation = "";
		}
        
        try 
        {
			sGeopos = sBundle.getString("mgeoposi");			
		}
		catch (NullPointerException e) 
		{
			sGeopos = "";
		}		
		// A present bundle without the key gives null rather than throwing, so both string fields
		// are normalised to empty here.
		if(mRatingId == null)
			mRatingId = "";
		if(mLocation == null)
			mLocation = "";
		try {
			mIsSearch = sBundle.getBoolean("isSearch");
		} catch (NullPointerException e) {
			mIsSearch = false;
		}

		// The shopping button is shown only outside search mode; in search mode both sort spinners
		// are hidden as well.
		if (!mIsSearch) {
			shopping.setVisibility(View.VISIBLE);
		} else {
			shopping.setVisibility(View.GONE);
		}
		
		sPlaceName = getResources().getString(R.string.place_name);

		// setAction looks up the spinners, so it must run before they are hidden or given
		// listeners.
		setAction();	
		
		if(mIsSearch)
		{
			mItemSort.setVisibility(View.GONE);
			mListSort.setVisibility(View.GONE);
		}
		
		isDropdownFirstLoad = true;
		areaName = "all";
		// An empty rating gives category 0, and "7" gives 7. The area filter starts as "all".
		categoryId = "".equals(mRatingId) ? 0 : Integer.parseInt(mRatingId);
		
		
		// loadDropdownData clears isDropdownFirstLoad when cached sort options exist, so the check
		// below can proceed offline.
		loadDropdownData();
		connectionStatus = isNetworkConnected();
		
		
		// Runs when online, or when sort options were found in the cache. Offline with no cached
		// options, sortOptionExecute has already shown the connection alert and no list is loaded.
		if (connectionStatus || !isDropdownFirstLoad) {

			checkData();
			getListView().setOnScrollListener(this);
			itemSpinner();

		}
	}
	
	
	/**
	 * Fills the second spinner with category names when isSearch is true and with area names
	 * otherwise. isSubsearch records which kind was used, so ListSortSelectedListener knows
	 * whether a position maps to a category id. Each call installs a fresh listener on the
	 * spinner.
	 */
	private void listSpinner() {
		if(isSearch){
			catList = new ArrayList<String>();
			catList = mSearchList.getName();
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.list_item_marq,catList );
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mListSort.setAdapter(adapter);
			mListSort.setOnItemSelectedListener(new ListSortSelectedListener());
			isSubsearch = true;

		}else if(!isSearch){
			areaList= new ArrayList<String>();
			areaList = mSearchList.getAreaName();
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.list_item_marq,areaList );
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mListSort.setAdapter(adapter);
			mListSort.setOnItemSelectedListener(new ListSortSelectedListener());
			isSubsearch = false;
			
		}
	}

	private void itemSpinner() {
		mItemSort.setOnItemSelectedListener(new ItemSortSelectedListener());
	}
	
	// Category webservice
	public void categoryWebService(){
		String app = getResources().getString(R.string.app);
		String sServerUrl = getResources().getString(R.string.serverurl);
    	URL url;

    			String postMethod1 = sServerUrl + "searchsortby.php?"+ "&app="+ app + "";
    			try {
    				url = new URL(postMethod1);
    				HttpURLConnection con = (HttpURLConnection) url.openConnection();
    				con.setDoInput(true);
    				con.connect();
    				InputStream in = con.getInputStream();
    				SAXParserFactory spf = SAXParserFactory.newInstance();
    				SAXParser sp = spf.newSAXParser();
    				XMLReader xr = sp.getXMLReader();
    				ShoppingSrchListHandler srchList = new ShoppingSrchListHandler();
    				xr.setContentHandler(srchList);
    				xr.parse(new InputSource(in));
    				con.disconnect();
    				in.close();
    				
    				mSearchList = ShoppingSrchListHandler.srchList;
    				
    				addSortOptions();
    			}catch (SAXException e) {
    			} catch (ParseException e) {
    			} catch (ParserConfigurationException e) {
    			} catch (IOException e) {
    			}catch (NullPointerException e) {
    			}
    		}
    	
	/**
	 * True only when there is an active network and it reports itself connected.
	 */
	private boolean isNetworkConnected() {
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		return (networkInfo != null && networkInfo.isConnected());
	}

	/**
	 * Runs raw SQL on the shared database from Home.data. It returns null when the query throws;
	 * otherwise the cursor is tied to the activity's lifecycle by startManagingCursor.
	 */
	private Cursor getRawEvents(String sql) {
		Cursor cursor = null;
		try {
			cursor = Home.data(ShoppingGallery.this).getReadableDatabase().rawQuery(sql, null);
			startManagingCursor(cursor);
		} catch (SQLException e) {
		} catch (Exception e) {
		}
		return cursor;
	}
	/**
	 * Reads every row and column of one table, and returns null if the query throws. In checkData
	 * a null cursor ends in its catch, which finishes with result 1.
	 */
	private Cursor getEvents(String Table) {
		Cursor cursor = null;
		try {
			SQLiteDatabase db = Home.data(ShoppingGallery.this).getReadableDatabase();
			cursor = db.query(Table, null, null, null, null, null, null);
			startManagingCursor(cursor);
		} catch (SQLException e) {
		} catch (Exception e) {
		}
		return cursor;
	}
	
	/**
	 * Rounds a decimal string to Rpl places by scaling, rounding and scaling back. For example,
	 * "9.9312" with 2 becomes 993.12, then 993, then 9.93. A non-numeric string throws
	 * NumberFormatException.
	 */
	public static float Round(String Rval1, int Rpl) {
		float Rval = Float.parseFloat(Rval1);
		float p = (float) Math.pow(10, Rpl);
		Rval = Rval * p;
		float tmp = Math.round(Rval);
		return tmp / p;
	}
	
	/**
	 * Two positions match when both are null, or when both split into exactly two parts that agree
	 * to two decimals. For example, "9.931,76.267" and "9.934,76.2671" both round to 9.93 and
	 * 76.27, so they match. If only one side is null, they do not match.
	 */
	private boolean checkGeo(String[] latlng, String[] latlng1){
		boolean latlngRes=true;
		if(latlng !=null && latlng1 !=null)
		{
			if(latlng.length != 2 || latlng1.length != 2 || Round(latlng[0],2) != Round(latlng1[0],2) || Round(latlng[1],2) != Round(latlng1[1],2))
				latlngRes=false;
		}
		else if(latlng !=latlng1)
			latlngRes=false;
	
		return latlngRes;
	}
	
	/**
	 * Chooses between the cache and the service for the page at mOffSet. Any exception here,
	 * including a null cursor or a count that will not parse in callSql, finishes the activity
	 * with result 1.
	 */
	private void checkData() {
		try 
		{
			String[] latlng1 = null;
			if(sortByFlag){
				shoppingExecute();
	
			}else{
				System.out.println("checkdata - ");
				Cursor cursor = getEvents("activity_shopping");
				// Only the first row is read, since addShopping clears the table before
				// inserting. Columns are read by position as region, rating, location, geo
				// position and count.
				if (cursor.moveToNext()) {
					String region = cursor.getString(0);
					String rating = cursor.getString(1);
					String location = cursor.getString(2);
					String strGeopos = cursor.getString(3);
					String count = cursor.getString(4);
					String[] latlng=null;
					// A position without a comma leaves latlng null, so it matches only a cached
					// position that also has no comma.
					if(sGeopos != null && sGeopos.indexOf(",") > -1)
						latlng = sGeopos.split(",");
					if(strGeopos !=null && strGeopos.indexOf(",") >-1)
						latlng1 = strGeopos.split(",");
					boolean latlngRes=checkGeo(latlng,latlng1);
					
					// The cache is reused only when region, rating, name filter and rounded
					// position all equal what was stored with the cached rows.
					if (region.equals(String.valueOf(mRegId))  && rating.equals(String.valueOf(mRatingId)) && location.equals(mLocation) && latlngRes) {
						callSql(count);
						
					} else {
						shoppingExecute();
						System.out.println("checkdata - region else");
					}
				} else {
					shoppingExecute();
					System.out.println("checkdata - if else");
	
				}
			}
		} catch (Exception e) {
			Log.d(e.getMessage());
			System.out.println("Checkdata - error - "+ e);
			setResult(1, new Intent());
			finish();
		}
	}
	
	/**
	 * Converts the 1-based mOffSet into the 0-based SQL offset. Example: mOffSet 51 with mRowCount
	 * 50 runs "limit 50,50", rows 51 to 100. Column positions match the indexes in the
	 * mShopping list.
	 */
	private void callSql(String count) {
		System.out.println("call sql - count - "+ count);
		int start = mOffSet - 1;
		Cursor cursors = getRawEvents("select * from shopping limit "+ start + "," + mRowCount);
		ShoppingGalleryList gl = new ShoppingGalleryList();
		try {
			// A null cursor from getRawEvents throws inside this try, which leaves gl empty, so
			// the page is fetched instead.
			while (cursors.moveToNext()) {
				// Column positions follow mShopping: 1 is the entry id and 10 is the deal. The
				// location column is read from position 7.
				gl.setmTouristId(cursors.getString(1));
				gl.setTitle(cursors.getString(2));
				gl.setTouristImg(cursors.getString(3));
				gl.setmDistance(cursors.getString(4));
				gl.setDescrip(cursors.getString(5));
				gl.setmPlaceLatLong(cursors.getString(6));
				gl.setmLocation(cursors.getString(7));
				gl.setmDeals(cursors.getString(10));

			}
			cursors.close();
		} catch (Exception e) {
			System.out.println("call sql - " + e);

		}
		System.out.println("call sql - "+ (gl.getmTouristId().size()));
		// An empty page sets addFlag, so addShopping appends the fetched rows instead of
		// clearing the cache first.
		if (gl.getmTouristId().size() > 0) {
			mShoppingGalleryList = gl;

		    Log.d("mShoppingGalleryList ==>"+mShoppingGalleryList);		

			// The count comes from the activity_shopping row. If it does not parse, the exception
			// reaches checkData's catch and the activity finishes.
			mTotalCount = Integer.parseInt(count);
		    Log.d("mTotalCount ==>"+mTotalCount);		

			setItems(true);
		} else {
			// call shopping webservice
			addFlag=true;
		    Log.d("before call shoppingExecute ==>");		
			shoppingExecute();
		    Log.d("after call shoppingExecute ==>");		

		}
	}
	
	/**
	 * Offline, shows the alert whose OK button finishes with result 111. Online, each call starts
	 * a new AccommodationGalleryTask, which fetches in the background and binds the result on the
	 * UI thread.
	 */
	private void shoppingExecute() {
	connectionStatus = isNetworkConnected();
	if(!connectionStatus)
	{
		showConnectionAlert();
	}
	else
	{
		try {
			mAccommodationGalleryTask = new AccommodationGalleryTask();
			mAccommodationGalleryTask.execute();
		} catch (IllegalStateException e) {
		} catch (IllegalArgumentException e) {
		} catch (NullPointerException e) {
		}
	}
		}

	/**
	 * Offline, shows the connection alert. Online, categoryWebService runs right away on the
	 * calling thread.
	 */
	private void sortOptionExecute() {
		System.out.println(" sortOptionExecute ");	
		connectionStatus = isNetworkConnected();
		if(!connectionStatus)
		{
			showConnectionAlert();
		}
		else
		{
		categoryWebService();
			
		}
	}

	/**
	 * Runs ShoppingGalleryWebservice behind a progress dialog that cannot be dismissed by touch or
	 * back. It hands the parsed page to setItems.
	 */
	private class AccommodationGalleryTask extends AsyncTask<Void, Void, Void>implements DialogInterface.OnDismissListener {
		private final ProgressDialog DIALOG = new ProgressDialog (	ShoppingGallery.this);

		@Override
		protected void onPreExecute() {
			try {
				if (!isCancelled()) {
					DIALOG.setTitle("Please wait...");
					DIALOG.setMessage("Loading...");
					DIALOG.setCanceledOnTouchOutside(false);
					DIALOG.setCancelable(false);
					DIALOG.show();
				} else {
					DIALOG.dismiss();
				}
			} catch (StringIndexOutOfBoundsException e) {
			} catch (ArrayStoreException e) {
			} catch (IllegalArgumentException e) {
			} catch (NullPointerException e) {
			} catch (IllegalStateException e) {
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			ShoppingGalleryWebservice();
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			try {
				// The parse result is taken from the handler's static field, not passed back by
				// doInBackground. After a failed fetch the total is 0, so none of it is shown.
				mShoppingGalleryList = ShoppingGalleryListXMLHandler.sShoppingGalleryList;
				if (!isCancelled()) {
					if (DIALOG.isShowing()) {
						DIALOG.dismiss();
					}
					// While sorting, the page is shown without being cached. Otherwise
					// setItems(false) writes it to the cache through addShopping.
					if(sortByFlag){
						setItems(true);
					}else{
						setItems(false);
					}
					
					
				} else {
					DIALOG.dismiss();
				}
			} catch (StringIndexOutOfBoundsException e) {
			} catch (ArrayStoreException e) {
			} catch (IllegalArgumentException e) {
			} catch (NullPointerException e) {
			} catch (IllegalStateException e) {
			} catch (OutOfMemoryError e) {
			}

		}

		@Override
		public void onDismiss(DialogInterface dialog) {
			cancel(true);

		}
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	/**
	 * Only an idle list can trigger paging, so one fling loads at most one page when it stops.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		System.gc();
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			int first = view.getFirstVisiblePosition();
			int last = view.getLastVisiblePosition();
			int childCount = view.getChildCount();
			updateBrowseList(first, last, childCount);
			break;

		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			break;
		}

	}

	
	/**
	 * The shopping button opens the Shopping screen with request code 1. onActivityResult acts
	 * only on result codes 111 and 112.
	 */
	private void setAction(){
		mItemSort = (Spinner) findViewById(R.id.item_sort);
		mListSort = (Spinner) findViewById(R.id.list_sort);
		findViewById(R.id.shopping_but).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivityForResult(new Intent(ShoppingGallery.this, Shopping.class), 1);
			}
		});
	}

	/**
	 * Writes the current page into the shopping table. Unless addFlag is set, the table and
	 * shopping_details are cleared first. It then replaces the single activity_shopping row with
	 * the current region, rating, name and position, which checkData later compares against. With
	 * zero titles nothing is cleared or inserted, but the key row is still rewritten.
	 */
	private void addShopping() {
		
		Log.d("addShopping() method@@@@@@");		

		SQLiteDatabase db = Home.data(ShoppingGallery.this).getWritableDatabase();
		try {

			int mCount = mShoppingGalleryList.getTitle().size();
			Log.d("addShopping() Count@@@@@@ "+mCount+" @@@@addflag "+addFlag);		

			if (mCount > 0  && !addFlag) {
				Log.d("addShopping condition statisfied");		

				try {
					db.delete("shopping", null, null);
					db.delete("shopping_details", null, null);
				} catch (SQLException e) {

				} catch (Exception e) {
				}
			} else{
				addFlag=false;
				
			}
			
			for (int i = 0; i < mCount; i++) {
				ContentValues values = new ContentValues();
				// Index 0 "id" and index 9 "favourite" are not written. Both mapview and
				// iphoneMapview receive the location value.
				values.put(mShopping.get(1),mShoppingGalleryList.getmTouristId().get(i));
				values.put(mShopping.get(2),mShoppingGalleryList.getTitle().get(i));
				values.put(mShopping.get(3),mShoppingGalleryList.getTouristImg().get(i));
				values.put(mShopping.get(4),mShoppingGalleryList.getmDistance().get(i));
				values.put(mShopping.get(5),mShoppingGalleryList.getDescrip().get(i));
				values.put(mShopping.get(6),mShoppingGalleryList.getmPlaceLatLong().get(i));
				values.put(mShopping.get(7),mShoppingGalleryList.getmLocation().get(i));
				values.put(mShopping.get(8),mShoppingGalleryList.getmLocation().get(i));
				values.put(mShopping.get(10),mShoppingGalleryList.getmDeals().get(i));
				db.insert("shopping", null, values);
			}
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}

		try {
			db.delete("activity_shopping", null, null);
		} catch (Exception e) {
		}

		ContentValues values = new ContentValues();

		values.put("region", String.valueOf(mRegId));
		values.put("ranking", String.valueOf(mRatingId));
		values.put("name", mLocation);
		values.put("currentlocation", sGeopos);
		// Stores the total count reported by the service, not the number of rows inserted. callSql
		// reads it back as mTotalCount.
		values.put("count", mShoppingGalleryList.getmCount());

		db.insert("activity_shopping", null, values);			
		
		db.close();

	}
	
	/**
	 * Replaces all sort_options rows with category rows (type "cat") followed by area rows (type
	 * "area"). loadDropdownData reads them back by position as id, option and type. Ids and names
	 * are paired by index.
	 */
	private void addSortOptions() {
		
		SQLiteDatabase db = Home.data(ShoppingGallery.this).getWritableDatabase();

		int mCountCat = mSearchList.getName().size();
		int mCountArea = mSearchList.getAreaName().size();

		try {
			db.delete("sort_options", null, null);
		} catch (SQLException e) {

		} catch (Exception e) {
		}
		
		for (int i = 0; i < mCountCat; i++) {
			ContentValues values = new ContentValues();
			values.put("sort_id",mSearchList.getId().get(i));
			values.put("sort_option",mSearchList.getName().get(i));
			values.put("sort_type","cat");
			db.insert("sort_options", null, values);
		}
		for (int k = 0; k < mCountArea; k++) {
			ContentValues values = new ContentValues();
			values.put("sort_id",mSearchList.getAreaId().get(k));
			values.put("sort_option",mSearchList.getAreaName().get(k));
			values.put("sort_type","area");
			db.insert("sort_options", null, values);
		}

		db.close();

	}
	/**
	 * sqldata true means the rows came from the cache and are not written back. A total of zero,
	 * as after a failed fetch, shows the no-result text and clears the earlier rows.
	 */
	private void setItems(boolean sqldata) {
		
		System.out.println("setItems - "+ sqldata);
		
		TextView noResult = (TextView) findViewById(R.id.noresult);
		noResult.setText("No shops found...");
		
		// A total of 120 with 50 loaded rows still shows the rows. Only the reported total decides
		// between the list and the no-result text.
		if (mTotalCount > 0) {
			noResult.setVisibility(View.INVISIBLE);
			if (!sqldata)
				addShopping();
			
			// Only the length matters to ItemsAdapter. toArray returns as many slots as there are
			// titles, or as many as there are descriptions when that is larger.
			String[] captionArray = mShoppingGalleryList.getTitle().toArray(new String[mShoppingGalleryList.getDescrip().size()]);
			
			ItemsAdapter adapter = new ItemsAdapter(ShoppingGallery.this,R.layout.gallerylist, captionArray);
			setListAdapter(adapter);
			
			if(mScrollTop){
				getListView().setSelection(captionArray.length-1);
				mScrollTop=false;
				
			}else {
				getListView().setSelection(0);
				
			}
			
		} else {
			noResult.setVisibility(View.VISIBLE);
			setListAdapter(null);

		}
	}

	// Direction
	public void setDirection(String source, String destination) {
		Intent sIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://maps.google.com/maps?saddr=" + source+ "&daddr=" + destination + "&hl=en"));
		startActivity(sIntent);
	}

	// Webservice
	public void ShoppingGalleryWebservice() {
		String app = getResources().getString(R.string.app);
		String sServerUrl = getResources().getString(R.string.serverurl);
		String postMethod ;
		

		postMethod = sServerUrl + "shopping_list.php?" + "categoryid="+ categoryId + "&regionid=" + String.valueOf(mRegId)+ "&areaby=" + areaName + "&name="+ mLocation + "&app=" + app + "";
		
		
		if (!"".equals(sGeopos) && sGeopos != null)

		{

			postMethod += "&points=" + sGeopos;

		}
		// The service takes inclusive bounds. For example, mOffSet 51 with 50 rows sends limit 100
		// and offset 51.
		mLimit = mOffSet + mRowCount - 1;
		postMethod += "&limit=" + String.valueOf(mLimit) + "&offset="+ String.valueOf(mOffSet) + "&mobileid="+ Home.sDeviceId;
		// Only spaces are escaped; other characters in the name or area filters are sent as they
		// are.
		postMethod = postMethod.toString().replaceAll(" ", "%20");
		
	    Log.d("URL ShoppingGalleryWebservice"+postMethod);

		// A failed request or parse leaves the total at 0, so setItems shows the no-result text
		// and caches nothing, instead of the previous result as if it were this one.
		mTotalCount = 0;
		URL url;
		try {
			url = new URL(postMethod);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setDoInput(true);
			con.connect();
			InputStream in = con.getInputStream();
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			ShoppingGalleryListXMLHandler mShoppingGalleryListXMLHandler = new ShoppingGalleryListXMLHandler();
			xr.setContentHandler(mShoppingGalleryListXMLHandler);
			xr.parse(new InputSource(in));
			con.disconnect();
			in.close();
			// The handler publishes its result through a static field, so the parsed list is read
			// from there rather than from the handler instance.
			mShoppingGalleryList = ShoppingGalleryListXMLHandler.sShoppingGalleryList;
			// mTotalCount is the total reported by the service and drives both paging and the
			// no-result text.
			mTotalCount = Integer.parseInt(mShoppingGalleryList.getmCount().toString().trim());

			
		} catch (SAXException e) {
		} catch (ParseException e) {
		} catch (ParserConfigurationException e) {
		} catch (IOException e) {
		} catch (NullPointerException e) {
		} catch (NumberFormatException e) {
		}
		
	}

	/**
	 * items only supplies the row count. Each row's text is read from mShoppingGalleryList by
	 * position, and textViewResourceId is not used.
	 */
	private class ItemsAdapter extends BaseAdapter {

		String[] items;
		
		public ItemsAdapter(Context context, int textViewResourceId,String[] items) 
		{
			this.items = items;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			View view = convertView;

			// A recycled row view is reused and only its texts and click listener are reset. The
			// layout inflated is dininglist.
			if (view == null) {
				LayoutInflater inflater = (LayoutInflater) ShoppingGallery.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.dininglist, null);
			}
			TextView mCaption = (TextView) view.findViewById(R.id.tourist_caption);
			
			TextView mDescription = (TextView) view.findViewById(R.id.tourist_descption);

			mCaption.setTextColor(Color.parseColor("#f22627"));
			mCaption.setText(mShoppingGalleryList.getTitle().get(position));
			mDescription.setText(mShoppingGalleryList.getDescrip().get(position));
            TextView mDistance = (TextView) view.findViewById(R.id.tourist_distance);

            TextView mDirection = (TextView) view.findViewById(R.id.tourist_direction);

            String distance = mShoppingGalleryList.getmDistance().get(position);
            // A distance of "NULL" in any case, or an empty one, hides the distance view.
            // Otherwise the text is shown as given.
            if (!"NULL".equalsIgnoreCase(distance) && !"".equals(distance)) 
            {
            	mDistance.setVisibility(View.VISIBLE);
				mDistance.setText(distance);
			} 
            else 
            {
				mDistance.setVisibility(View.GONE);
			}

			// The listener captures this row's position. Without a stored current position it asks
			// the user for a start location: a blank entry shows a toast and keeps the dialog
			// open, and Cancel uses the configured place name. With a position it routes from
			// Home.sStoreGeoPos.
			mDirection.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if ("".equals(Home.sGeopos))
							{
								LayoutInflater inflater = (LayoutInflater) ShoppingGallery.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
								final View layout = inflater.inflate(R.layout.validate, null);
								final AlertDialog.Builder builder = new AlertDialog.Builder(ShoppingGallery.this);
                                final Button mOkButton = (Button) layout.findViewById(R.id.validate_ok);
                            	final EditText name = (EditText) layout.findViewById(R.id.validatetext);
								final Button mCancelButton = (Button) layout.findViewById(R.id.validate_cancel);
								builder.setView(layout);
								builder.setTitle("Enter the location");
								final AlertDialog submitDialog = builder.create();
								submitDialog.show();

								mOkButton.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										mLatAndLongLocation = name.getText().toString().trim();
										if(mLatAndLongLocation!=null && mLatAndLongLocation.trim().length() == 0)
										{
											Toast.makeText(getApplicationContext(),"Please enter the location", Toast.LENGTH_LONG).show();
										}
										else
										{
											submitDialog.dismiss();
											setDirection(mLatAndLongLocation,mShoppingGalleryList.getmLocation().get(position));
										}
									}
								});
								mCancelButton.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										submitDialog.dismiss();
										mLatAndLongLocation = sPlaceName;
										setDirection(mLatAndLongLocation,mShoppingGalleryList.getmLocation().get(position));
									} 
								});
							} 
							else 
							{
								setDirection(Home.sStoreGeoPos,mShoppingGalleryList.getmLocation().get(position));
							}
						}

					});
			return view;
		}
		
		@Override
		public int getCount() {

			// The row count comes from the array given to the constructor, not from
			// mShoppingGalleryList.
			return items.length;
		}

		@Override
		public Object getItem(int position) {

			// Returns the boxed position, since the row data is read by position from
			// mShoppingGalleryList.
			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

	}

	@Override
	public void onListItemClick(ListView parent, View v, int position, long id) {

		// The entry id must parse as an integer. The id and title are stored in fields that
		// MarkerTask reads after its lookup.
		mTouristId = Integer.parseInt(mShoppingGalleryList.getmTouristId().get(position));
		mTitle = mShoppingGalleryList.getTitle().get(position);
	    Log.d("*********** ===>"+mTitle);		

		
		// Marker WS
		markerExecute();

	}

	/**
	 * Each tap starts a new task, because an AsyncTask can be executed only once.
	 */
	private void markerExecute() {

		mMarkerTask = new MarkerTask();
		mMarkerTask.execute();
	}

	/**
	 * Looks up the coordinates of the chosen entry, stores it as Home.mSingleItem and opens
	 * MapDetailPage. The page opens even when the lookup fails or finds nothing, and lat_long
	 * is then empty.
	 */
	private class MarkerTask extends AsyncTask<Void, Void, Void> implements	DialogInterface.OnDismissListener {
		private final ProgressDialog DIALOG = new ProgressDialog(ShoppingGallery.this);

		@Override
		protected void onPreExecute() {
			try {
				if (!isCancelled()) {
					DIALOG.setTitle("Please wait..."); 
					DIALOG.setMessage("Loading...");
					DIALOG.show();
				} else {
					DIALOG.dismiss();
				}
			} catch (IllegalArgumentException e) {
			} catch (NullPointerException e) {
			} catch (IllegalStateException e) {
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			MarkerWebservice();
			return null;

		}

		@Override
		protected void onPostExecute(Void unused) {
			try 
			{
	    	    Log.d("=====onPostExecute ========");
				// MarkerWebservice cleared this static field before its request, so after a failed
				// lookup it is null, and the NullPointerException skips straight to the catch.
				Home.mItems = OverallListXMLHandler.sItems;
				Log.d("==== getLength  --"+Home.mItems.getLength());
				Log.d("===Lat="+Home.mItems.getItems().get(0).getLat());
				Log.d("===Lon="+Home.mItems.getItems().get(0).getLon());
				// Only the first returned place supplies the coordinates.
				lat=Home.mItems.getItems().get(0).getLat();
				lng=Home.mItems.getItems().get(0).getLon();
				
				Items sItems = new Items();
				// Builds a one-entry item list with the tapped id and title, the name filter, and
				// the looked-up coordinates, and publishes it through Home for the map screen.
				sItems.addItem(mTouristId, mType, mTitle, mLocation, lat, lng, 0, "Offline Map");
				
				Home.mSingleItem = sItems;
				Home.mItemFlag=true;
				Home.mOption=mType;
				
				mLatLong = lat + "," + lng;
	    	    Log.d("mLatLong@@@@@@@======"+mLatLong);		
				
				
				if (!isCancelled()) 
				{
					if (DIALOG.isShowing()) 
					{
						DIALOG.dismiss();
					}
				} 
				else 
				{
					DIALOG.dismiss();
				}
				
			} catch (StringIndexOutOfBoundsException e) 
			{
			} catch (ArrayStoreException e) {
			} catch (IllegalArgumentException e) {
			} catch (NullPointerException e) {
			} catch (IllegalStateException e) {
			} catch (IndexOutOfBoundsException e) {
			} catch (OutOfMemoryError e) {
			}
		  
			// A failed or empty lookup skipped the dismiss above.
			DIALOG.dismiss();
		  
			//start-singlemarkerview
			Log.d("mType===#########==="+mType);
     	    Log.d("mLatLong======"+mLatLong);
    	    Log.d("mTouristId======"+mTouristId);		
    	    Log.d("mCaptionSearch======"+mLocation);	
    	    Log.d("mRating======"+mRating);	
    	    Log.d("mRegion======"+mRegId);	
			// The map screen receives the id, name filter, category, region, current page bounds,
			// type and "lat,lng". CLEAR_TOP removes activities above an existing MapDetailPage
			// instance if there is one.
			Intent sIntent = new Intent(ShoppingGallery.this,MapDetailPage.class);
			Bundle sBundle = new Bundle();
			sBundle.putInt("id",mTouristId);
			sBundle.putString("caption", mLocation);
			sBundle.putString("cat",mRatingId);
			sBundle.putInt("reg",mRegId);
			sBundle.putInt("offset", mOffSet);
			sBundle.putInt("limit", mLimit);
			sBundle.putString("type", "shopping");
			sBundle.putString("lat_long", mLatLong);
			
			
			sIntent.putExtras(sBundle);
			sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(sIntent, 1);
			// end-singlemarkerview

		}

		@Override
		public void onDismiss(DialogInterface dialog) {
			cancel(true);
		}
	}

	// Webservice
	public void MarkerWebservice() {
	  Log.d("=====MarkerWebservice========");
		String geo = Home.sGeopos;
		// sServerUrl and sApp are set in onCreate, so this must run after it.
		String postMethod = sServerUrl + "overall_closedlocation.php?" + "app="+ sApp + "&requestid=" + mTouristId + "&type="+ mType + "";
		if (!"".equals(geo) && geo != null) // current location
		{
			postMethod += "&points=" + geo;
		}
		// A failed or empty lookup must not reuse an earlier lookup's places and position.
		OverallListXMLHandler.sItems = null;
		Home.mSingleItem = null;
		mLatLong = "";
	
		URL url;
		try {
    	       Log.d("=====MarkerWebservice== postMethod ########### ======"+postMethod);		

			url = new URL(postMethod);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setDoInput(true);
			con.connect();
			InputStream in = con.getInputStream();
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			OverallListXMLHandler mOverallListXMLHandler = new OverallListXMLHandler();
			xr.setContentHandler(mOverallListXMLHandler);
			xr.parse(new InputSource(in));
			con.disconnect();
			in.close();

		} catch (SAXException e) {
		} catch (ParseException e) {
		} catch (ParserConfigurationException e) {
		} catch (IOException e) {
		} catch (NullPointerException e) {
		}
		

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code matters. 111 is passed on to this activity's caller with an empty
		// bundle and then this activity finishes; 112 just finishes. Any other code leaves the
		// list as it is.
		switch (resultCode) {
		case 111:
			Intent sIntent = new Intent();
			Bundle sBundle = new Bundle();
			sIntent.putExtras(sBundle);
			setResult(111, sIntent);
			finish();
			break;

		case 112:
			finish();
			break;
		}

	}


	private void updateBrowseList(int first, int last, int childCount) {
		final Handler handler = new Handler();
		Thread thread = new Thread(new Runnable() {
			public void run() {
				handler.post(new Runnable() {
					public void run() {

					}
				});
			}
		});
		thread.start();
		// The count of rows currently bound, which is at most one page of 50.
		int count = getListView().getCount();

		// Pages forward when the last row is visible and the reported total exceeds what is
		// loaded, and back when the first row is visible past the first page. Example: mOffSet 1,
		// 50 rows, total 120: last is 49 and 120 >= 51, so mOffSet becomes 51. From mOffSet 51,
		// reaching row 0 sets it back to 1 and marks mScrollTop.
		if ((last == count - 1)	&& mTotalCount >= mOffSet + count) {
			mOffSet += mRowCount;
			checkData();
		} else if (first == 0 && 1 < mOffSet) {
			mOffSet -= mRowCount;
			mScrollTop=true;
			checkData();
		}
	}
	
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
			Thread.sleep(100);
		} catch (Exception e) {
		}
		super.onLowMemory();
	}
	
	/**
	 * The dialog cannot be cancelled, so OK is the only way out; it finishes with result 111.
	 */
	private void showConnectionAlert()
	{
	    AlertDialog.Builder builder = new AlertDialog.Builder (this);
	    builder.setCancelable(false);
	    builder.setTitle("No Network");
		builder.setIcon(R.drawable.information);
	    builder.setMessage("A network connection is required. Please verify your network settings and try again."); 
	    
	    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) 
			{
				setResult(111, new Intent());
				finish();
			}	
	    });
	    builder.show();
	}

	/**
	 * Parallel lists of category ids and names and of area ids and names; a position in a spinner
	 * maps to the same position in these lists.
	 */
	private ShoppingSearchList mSearchList = null;
	/**
	 * True until cached sort options are found or the first category or area choice is made. While
	 * true, an offline device loads no list.
	 */
	private boolean isDropdownFirstLoad = false;
	List<String> catList=null;
	List<String> areaList=null;

	// Loads the sort options cached in the database, or fetches them when none are stored
	private void loadDropdownData () {
		try {
	
			Cursor cursorSort = getRawEvents("select * from sort_options");
			ShoppingSearchList ssl = new ShoppingSearchList();

			if (cursorSort != null)
			{
				while (cursorSort.moveToNext()) {

					if ("cat".equalsIgnoreCase(cursorSort.getString(2)))
					{
						ssl.setId(cursorSort.getString(0));
						ssl.setName (cursorSort.getString(1));
					}
					if ("area".equalsIgnoreCase(cursorSort.getString(2)))
					{
						System.out.println(" AreaName get- "+cursorSort.getString(1));
						ssl.setAreaId(cursorSort.getString(0));
						ssl.setAreaName(cursorSort.getString(1));
					}
				}	           
			}
			
	        // The cache counts as present only when it holds at least one area row. Categories
	        // alone lead to a new fetch.
	        if (ssl.getAreaId().size () > 0)
	        {
	        	mSearchList = ssl;
                isDropdownFirstLoad = false;

	        }
			else
			{
				sortOptionExecute() ;
			}
			cursorSort.close();
		} catch (NullPointerException e) {
			e.printStackTrace();
			sortOptionExecute() ;
		}
	}
	
	
	private class SortOptionsTask extends AsyncTask<Void, Void, Void> implements DialogInterface.OnDismissListener {
		private final ProgressDialog DIALOG = new ProgressDialog(ShoppingGallery.this);

		@Override
		protected void onPreExecute() {
			try {
				if (!isCancelled()) {
					DIALOG.setTitle("Please wait...");
					DIALOG.setMessage("Loading...");
					DIALOG.show();
				} else {
					DIALOG.dismiss();
				}
			} catch (StringIndexOutOfBoundsException e) {
			} catch (ArrayStoreException e) {
			} catch (IllegalArgumentException e) {
			} catch (NullPointerException e) {
			} catch (IllegalStateException e) {
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			System.out.println(" doInBackground ");			
			categoryWebService();
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			try {
				
				mSearchList = ShoppingSrchListHandler.srchList;
				
				if (!isCancelled()) {
					if (DIALOG.isShowing()) {
						DIALOG.dismiss();
					}
					
					addSortOptions();
					
				} else {
					DIALOG.dismiss();
				}
			} catch (StringIndexOutOfBoundsException e) {
			} catch (ArrayStoreException e) {
			} catch (IllegalArgumentException e) {
			} catch (NullPointerException e) {
			} catch (IllegalStateException e) {
			} catch (OutOfMemoryError e) {
			}

		}

		@Override
		public void onDismiss(DialogInterface dialog) {
			cancel(true);

		}
	}
	
	 /**
	  * Handles the category-or-area spinner. It refills the list spinner and resets the other
	  * filter: "Area" sets the category to 0, and "Category" sets the area to "all".
	  */
	 public class ItemSortSelectedListener implements AdapterView.OnItemSelectedListener {
		

		 @Override
		 public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		 String text = parent.getItemAtPosition(pos).toString();
		 // Cleared so that the automatic first selection of the refilled list spinner does not
		 // trigger a fetch.
		 itemListenerFlag = false;
		 connectionStatus = isNetworkConnected();
			
			
			if (connectionStatus || !isDropdownFirstLoad) {
				listSpinner();
			}
			if(text.equalsIgnoreCase("Area")){
				isSearch = true;
				categoryId = 0;
			}
		 if (text.equalsIgnoreCase("Category")) 
		 {
			 isSearch = false;
			 areaName = "all";
		 }
				 // From now on listSpinner runs even when offline.
				 isDropdownFirstLoad=false;
			}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
					
				}}

	 /**
	  * Applies a category id or area name picked from the list spinner. After the first automatic
	  * selection, each pick reloads the list from its first page through the service.
	  */
	 public class ListSortSelectedListener implements AdapterView.OnItemSelectedListener {


		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			System.out.println("itemListenerFlag listener - "+itemListenerFlag);	

		
			 if(isSubsearch)
			 {
				 
				 // The names were listed from mSearchList, so the same position holds the chosen id.
				 categoryId = Integer.parseInt(mSearchList.getId().get(pos));
				areaName = "all";
			 }
			 else if(!isSubsearch)
			 {
				 // Area names are sent as text, so the area filter uses the name, not an area id.
				 areaName = parent.getItemAtPosition(pos).toString();
			 }
			 

			  // The first selection fires on setup; later ones reload the list
			  if(itemListenerFlag)
			  {
				  
				  System.out.println("call from listener");
					// A new filter starts again at the first page. sortByFlag makes checkData and
					// onPostExecute skip the cache for this and later pages.
					mOffSet = 1;
					sortByFlag =  true;
					shoppingExecute();
			  }
			  else{
				  
				  itemListenerFlag = true;
				  
			  }
			
								}


			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
	 }
}
