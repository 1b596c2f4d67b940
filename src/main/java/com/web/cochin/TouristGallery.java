/*
 * Shows a paged list of tourist places, 50 rows at a time, taken either from a SQLite cache or
 * from an XML web service. On create and on each page change, checkData compares the row in
 * activity_place, which holds the parameters and total of the last server fetch, with the current
 * search or location. On a match, callSql reads the page from the location table. Otherwise
 * galleryexecute runs getTouristGallery, which fetches and parses the page off the UI thread,
 * after which setItems caches it through addPlace. ItemsAdapter draws rows from mGalleryList,
 * which both paths replace, and scrolling to either end of the list moves mOffSet and repeats the
 * check.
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
import android.net.ConnectivityManager;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.Log;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.web.cochin.parsers.TouristGalleryList;
import com.web.cochin.parsers.TouristXMLHandlerGalleryList;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class TouristGallery extends ListActivity implements AbsListView.OnScrollListener {

	/**
	 * Base server URL, read from resources in onCreate; the service URLs and the image resize URLs
	 * are built on it.
	 */
	private static String sServerUrl = "";
	private static String sPlaceName = "";
	/**
	 * Search point taken from the mgeoposi extra; it is split on a comma, compared with the cached
	 * currentlocation and sent as the points parameter.
	 */
	private static String sGeopos = "";
	private ImageLoader mImageLoader;
	private String mLatAndLongLocation;
	private Button mSearch;
	/**
	 * Rows of the current page, replaced either by callSql or by the service parse; the adapter
	 * and the click handlers index its parallel lists by list position.
	 */
	private TouristGalleryList mGalleryList = null;
	private getTouristGallery mGetTouristGallery = null;
	private static String sApp = "";
	private String mGeolocation = "";
	private String mDirection = "";
	private String mCatId = "";
	private int mRegId = 0;
	private String mLocation = "";
	private boolean mIsSearch = false;
	/**
	 * Total rows for the current query, from the cached count column or the service response; 0
	 * makes setItems show the no-result text.
	 */
	private int mTotalCount = 0;
	private Boolean connectionStatus;
	/**
	 * Page size; mOffSet is the 1-based index of the first row of the current page, so pages start
	 * at 1, 51, 101 and so on.
	 */
	private int mRowCount = 50;
	private int mOffSet = 1;
	/**
	 * Last row index requested from the service, recomputed on each call.
	 */
	private int mLimit = 0;
	/**
	 * Set when paging backward, so the earlier page opens at its last row instead of its first.
	 */
	private boolean mScrollTop = false;
	/**
	 * Guards the back button so repeated taps call finish only once.
	 */
	private boolean mIsBack = true;
	/**
	 * Set by callSql when the cache has no rows for the requested page, so addPlace appends the
	 * fetched page instead of clearing the cache; addPlace resets it.
	 */
	private boolean addFlag = false;

	/**
	 * Column names of the location table in order; addPlace writes indices 1 to 9 and never sets
	 * id.
	 */
	private List<String> places = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.gc();
		setContentView(R.layout.touristgallery);
		AdView adView = (AdView) this.findViewById(R.id.ad);
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		adView.loadAd(adRequest);
		places.add("id");
		places.add("location_id");
		places.add("caption");
		places.add("image");
		places.add("distance");
		places.add("description");
		places.add("latlong");
		places.add("mapview");
		places.add("iphoneMapview");
		places.add("favourite");

		// getExtras returns null when the activity starts without extras; each read below then
		// throws NullPointerException and its catch supplies the default, giving mCatId "", mRegId
		// 0, mLocation "", mIsSearch false and sGeopos "".
		Bundle sBundle = this.getIntent().getExtras();

		try {
			int cat = sBundle.getInt("tourist_cat");
			mCatId = String.valueOf(cat);
		}
		catch (NullPointerException e) {
			mCatId = "";
		}

		try {
			mRegId = sBundle.getInt("tourist_reg");
		}
		catch (NullPointerException e) {
			mRegId = 0;
		}

		try {
			mLocation = sBundle.getString("tourist_cap");
		}
		catch (NullPointerException e) {
			mLocation = "";
		}
		try {
			mIsSearch = sBundle.getBoolean("isSearch");
		}
		catch (NullPointerException e) {
			mIsSearch = false;
		}

		try {
			sGeopos = sBundle.getString("mgeoposi");
		}
		catch (NullPointerException e) {
			sGeopos = "";
		}

		ImageView BACK = (ImageView) findViewById(R.id.imgBack);
		TextView places = (TextView) findViewById(R.id.places_but);
		BACK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Cleared before finish so a second tap during closing does nothing; reset
					// only if finish throws.
					if (mIsBack) {
						mIsBack = false;
						finish();
					}
				}
				catch (IllegalStateException e) {
					mIsBack = true;
				}
			}
		});

		ImageView HOME = (ImageView) findViewById(R.id.imgHome);
		HOME.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Result 111 is the code that onActivityResult also passes upward, so the caller
				// receives the same code used for a home request.
				setResult(111, new Intent());
				finish();
			}
		});

		// When this stored location is set, location listings use it; otherwise they fall back to
		// the direction preference read below.
		mGeolocation = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("PREFERENCES_USER_LOCATION", "");

		// The search button appears only on location listings, not on search results.
		if (mIsSearch == false) {
			places.setVisibility(View.VISIBLE);
		}
		else {
			places.setVisibility(View.GONE);
		}
		mDirection = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("PREFERENCES_USER_DIRECTION", "");

		setAction();

		// These strings must be loaded before checkData, because the fetch it may start builds its
		// URL from them.
		sServerUrl = getResources().getString(R.string.serverurl);
		sPlaceName = getResources().getString(R.string.place_name);
		sApp = getResources().getString(R.string.app);
		checkData();
		mImageLoader = new ImageLoader(getApplicationContext());
		getListView().setOnScrollListener(this);

	}

	/*
	 * To identify internet access
	 */
	private boolean isNetworkConnected() {
		ConnectivityManager connMgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		// True only when an active network exists and reports itself both available and connected.
		return (connMgr.getActiveNetworkInfo() != null && connMgr.getActiveNetworkInfo().isAvailable() && connMgr.getActiveNetworkInfo().isConnected());
	}

	private Cursor getEvents(String tablename) {
		SQLiteDatabase db;
		Cursor cursor = null;
		try {
			// On any failure the cursor stays null; checkData then throws on it and its catch
			// closes the screen.
			db = Home.data(this).getReadableDatabase();
			cursor = db.query(tablename, null, null, null, null, null, null);
			// The activity manages the cursor's lifecycle in addition to the explicit close by the
			// caller.
			startManagingCursor(cursor);
		}
		catch (SQLException e) {}
		catch (Exception e) {}
		return cursor;
	}

	private Cursor getRawEvents(String query) {
		SQLiteDatabase db;
		Cursor cursor = null;
		try {
			db = Home.data(this).getReadableDatabase();
			// Used by callSql for its paged query; failures also return null.
			cursor = db.rawQuery(query, null);
			System.out.println("callSQL -- getRawEvents");
			startManagingCursor(cursor);
		}
		catch (SQLException e) {}
		catch (Exception e) {}
		return cursor;
	}

	/**
	* To compare the latlong points(string)
	*/
	private boolean checkGeo(String[] geopos, String[] geotopos) {
		// Two null arrays count as equal and one null as different; two-part arrays are equal when
		// both parts round to the same two decimals, so 9.9312,76.2673 matches 9.93,76.27; any
		// other length is different.
		boolean geocompare = true;
		if (geopos == null || geotopos == null) {
			if (geopos != geotopos) geocompare = false;
		}
		else {
			if (geopos.length == 2 && geotopos.length == 2) {
				if (!(Round(geopos[0], 2) == Round(geotopos[0], 2) && Round(geopos[1], 2) == Round(geotopos[1], 2))) geocompare = false;
			}
			else {
				geocompare = false;
			}
		}
		return geocompare;
	}

	/**
	 * condition to get the look up the DB if data not avaialble in the DB then checkdata() get the data from server
	 */
	private void checkData() {
		try {
			// addPlace deletes this table before inserting, so it holds at most one row: search,
			// category, region, location, currentlocation, geolocation and count, read by index
			// below.
			Cursor cursor = getEvents("activity_place");
			if (cursor.moveToNext()) {
				String search = cursor.getString(0);
				String category = cursor.getString(1);
				String region = cursor.getString(2);
				String location = cursor.getString(3);
				String currentlocation = cursor.getString(4);
				String geolocation = cursor.getString(5);
				String count = cursor.getString(6);
				// The search column stores String.valueOf of the boolean, so it holds "true" or
				// "false".
				if (String.valueOf(mIsSearch).equals(search) && mIsSearch == true) {

					String geodetails[] = null;

					String searchgeo[] = null;

					// Without a comma the array stays null, which checkGeo treats as a missing
					// point.
					if (sGeopos != null && sGeopos.indexOf(",") > -1) {
						geodetails = sGeopos.split(",");
					}
					if (currentlocation != null && currentlocation.indexOf(",") > -1) {
						searchgeo = currentlocation.split(",");
					}
					boolean latlngRes = checkGeo(geodetails, searchgeo);
					// A cached search is reused only when category, region, location text and
					// point all match the last search stored by addPlace.
					if (category.equals(String.valueOf(mCatId)) && region.equals(String.valueOf(mRegId)) && location.equals(mLocation) && latlngRes == true) {
						callSql(count);
					}
					else {
						galleryexecute();
					}

				}
				else if (String.valueOf(mIsSearch).equals(search) && mIsSearch == false) {

					// Location listing with a stored user location: the cache is reused only when
					// that location and the cached one round to the same two decimals in both
					// parts.
					if (!"".equals(mGeolocation) && mGeolocation != null) {
						if (!"".equals(currentlocation) && currentlocation != null) {
							String geodetails[] = null;
							String searchgeo[] = null;
							if (mGeolocation.indexOf(",") > -1) {
								geodetails = mGeolocation.split(",");
							}
							if (currentlocation.indexOf(",") > -1) {
								searchgeo = currentlocation.split(",");
							}
							if (geodetails != null && geodetails.length == 2 && searchgeo != null && searchgeo.length == 2 && Round(geodetails[0], 2) == Round(searchgeo[0], 2) && Round(
									geodetails[1], 2) == Round(searchgeo[1], 2)) {
								callSql(count);
							}
							else {
								galleryexecute();
							}
						}
						else {
							galleryexecute();
						}
					}
					else {
						// Without a stored user location, addPlace wrote the direction preference
						// into geolocation, so equality means the same query.
						if (geolocation.equals(mDirection)) {
							callSql(count);
						}
						else {
							galleryexecute();
						}
					}

				}
				else {
					galleryexecute();
				}
			}
			else {
				galleryexecute();
			}
			cursor.close();
		}
		catch (Exception e) {
			System.out.println("Checkdata - error - " + e);
			setResult(1, new Intent());
			finish();
		}

	}

	/**
	 * callSQL() reads the current page of cached places from the DB, or loads from the server if none are cached
	 */
	private void callSql(String count) {
		// mOffSet is 1-based, while SQLite's LIMIT offset,count is 0-based: mOffSet 51 gives limit
		// 50,50, which selects the 51st to 100th rows.
		int offset = (mOffSet - 1);
		Cursor cursors = getRawEvents("select * from location limit " + offset + "," + mRowCount);
		TouristGalleryList gl = new TouristGalleryList();
		// Each row is added to gl's lists; columns 1 to 7 and 9 follow the order of places, and
		// column 8 is not read.
		while (cursors.moveToNext()) {
			gl.setmTouristId(cursors.getString(1));
			gl.setTitle(cursors.getString(2));
			gl.setTouristImg(cursors.getString(3));
			gl.setmDistance(cursors.getString(4));
			gl.setDescrip(cursors.getString(5));
			gl.setmPlaceLatLong(cursors.getString(6));
			gl.setmLocation(cursors.getString(7));
			gl.setmFavorites(cursors.getString(9));
		}
		cursors.close();
		System.out.println("callSQL -- " + count);
		// A null count becomes 0, so the page would load but setItems would show the no-result
		// text.
		if (count == null) {
			count = "0";
		}
		// An empty result means this page was never cached, so it is fetched and addFlag makes
		// addPlace append it to the existing rows.
		if (gl.getmTouristId().size() > 0) {
			mGalleryList = gl;

			mTotalCount = Integer.parseInt(count);

			setItems(true);
		}
		else {
			addFlag = true;
			galleryexecute();
		}
	}

	/**
	 * galleryexecute() execution based on the internet access if internet access not available return internet connection alert
	 */
	public void galleryexecute() {
		// Without a network no fetch starts and the alert closes the screen.
		connectionStatus = isNetworkConnected();
		if (!connectionStatus) {
			showConnectionAlert();
		}
		else {
			try {
				// A new task is created on every call because an AsyncTask instance can run only
				// once.
				mGetTouristGallery = new getTouristGallery();
				mGetTouristGallery.execute();
			}
			catch (IllegalStateException e) {}
			catch (IllegalArgumentException e) {}
			catch (NullPointerException e) {}
		}
	}

	/**
	 * Rounds to Rpl decimals by scaling: "76.2673" with 2 gives 7626.73, rounded to 7627, then
	 * 76.27; a non-numeric string throws NumberFormatException.
	 */
	public static float Round(String Rval1, int Rpl) {
		float Rval = Float.parseFloat(Rval1);
		float p = (float) Math.pow(10, Rpl);
		Rval = Rval * p;
		float tmp = Math.round(Rval);
		return tmp / p;
	}

	private void setAction() {
		findViewById(R.id.places_but).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 1; whatever Search returns arrives in onActivityResult, which looks
				// only at the result code.
				startActivityForResult(new Intent(TouristGallery.this, Search.class), 1);
			}
		});
	}

	private void addPlace() {
		SQLiteDatabase db = Home.data(this).getWritableDatabase();
		// Row count is taken from the titles list; the other lists are indexed with the same
		// positions.
		int mCount = mGalleryList.getTitle().size();
		Log.d("@@@@@@@@@@@Addplaces  " + mCount + addFlag);
		// A fresh query replaces both cache tables; a page fetched after a cache miss, with
		// addFlag set, is appended instead.
		if (mCount > 0 && !addFlag) {
			try {
				db.delete("location", null, null);
				db.delete("places_details", null, null);
			}
			catch (SQLException e) {}
			catch (Exception e) {}
		}
		else {
			addFlag = false;
		}
		for (int i = 0; i < mCount; i++) {
			ContentValues values = new ContentValues();
			values.put(places.get(1), mGalleryList.getmTouristId().get(i));
			values.put(places.get(2), mGalleryList.getTitle().get(i));
			values.put(places.get(3), mGalleryList.getTouristImg().get(i));
			values.put(places.get(4), mGalleryList.getmDistance().get(i));
			values.put(places.get(5), mGalleryList.getDescrip().get(i));
			values.put(places.get(6), mGalleryList.getmPlaceLatLong().get(i));
			values.put(places.get(7), mGalleryList.getmLocation().get(i));
			// Both the mapview and iphoneMapview columns receive the location value.
			values.put(places.get(8), mGalleryList.getmLocation().get(i));
			values.put(places.get(9), mGalleryList.getmFavorites().get(i));
			db.insert("location", null, values);
		}
		try {
			// The query description is rewritten on every store, so checkData compares against the
			// latest fetch only.
			db.delete("activity_place", null, null);
		}
		catch (Exception e) {
			Log.d("@@@@@@@@@@@Exception  " + e.getMessage());
		}

		ContentValues values = new ContentValues();
		values.put("search", String.valueOf(mIsSearch));
		// The columns written here are exactly the ones checkData compares: the search fields for
		// searches, and the location or direction for listings.
		if (mIsSearch) {
			values.put("category", String.valueOf(mCatId));
			values.put("region", String.valueOf(mRegId));
			values.put("location", mLocation);
			values.put("currentlocation", sGeopos);
			values.put("geolocation", "");
		}
		else {
			values.put("category", "");
			values.put("region", "");
			values.put("location", "");
			values.put("currentlocation", mGeolocation);
			if (!"".equals(mGeolocation) && mGeolocation != null) {
				values.put("geolocation", mGeolocation);
			}
			else {
				values.put("geolocation", mDirection);
			}

		}
		// Stores the service's total, which callSql later reads back into mTotalCount.
		values.put("count", mGalleryList.getmCount());
		Log.d("Total Count  " + mGalleryList.getmCount());
		db.insert("activity_place", null, values);

		db.close();
    }

	/**
	 * sqldata is false only for server results, and only those are written to the DB. With a total
	 * of 0, as after a failed fetch, the no-result text is shown and the earlier rows are cleared.
	 */
	private void setItems(boolean sqldata) {
		TextView noResult = (TextView) findViewById(R.id.noresult);
		if (mTotalCount > 0) {
			noResult.setVisibility(View.INVISIBLE);
			if (!sqldata) addPlace();
			// The array is sized from descriptions and filled with titles; the adapter later
			// overwrites each slot with that row's image URL.
			String items[] = new String[mGalleryList.getDescrip().size()];
			items = mGalleryList.getTitle().toArray(items);
			ItemsAdapter itemsAdapter = new ItemsAdapter(this, R.layout.gallerylist, items);
			setListAdapter(itemsAdapter);
			// After a backward page step, the list opens at its last row, so scrolling continues
			// from where the user was.
			if (mScrollTop) {
				getListView().setSelection((items.length - 1));
				mScrollTop = false;
			}
			else {
				getListView().setSelection(0);
			}
		}
		else {
			noResult.setVisibility(View.VISIBLE);
			// Removing the adapter clears the rows of the previous page from the list.
			setListAdapter(null);
		}
	}

	public void setDirection(String source, String destination) {
		String latLongLocation;
		// Source and destination go into the maps URL as given, without encoding, and ACTION_VIEW
		// lets the system choose a handler.
		latLongLocation = "http://maps.google.com/maps?saddr=" + source + "&daddr=" + destination + "&hl=en";
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(latLongLocation));
		startActivity(intent);
	}

	@Override
	public void onListItemClick(ListView parent, View v, final int POSITION, long id) {
		Intent sIntent = new Intent(this, DetailPage.class);
		Bundle sBundle = new Bundle();
		sBundle.putString("placeLatLong", mGalleryList.getmPlaceLatLong().get(POSITION));
		// The id is parsed as an int, so a non-numeric tourist id throws here.
		sBundle.putInt("id", Integer.parseInt(mGalleryList.getmTouristId().get(POSITION)));
		sBundle.putBoolean("search_gallery", mIsSearch);
		sBundle.putString("type", "places");
		sBundle.putString("caption", mLocation);
		sBundle.putString("distance", mGalleryList.getmDistance().get(POSITION));
		sBundle.putString("cat", mCatId);
		sBundle.putInt("reg", mRegId);
		sIntent.putExtras(sBundle);
		sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request 222; DetailPage's result code is handled in onActivityResult like any other.
		startActivityForResult(sIntent, 222);
	}

	/*
	 * Loads the gallery list from the search or location gallery webservice
	 */

	public void TouristGalleryWebservice() {
		// Runs on getTouristGallery's worker thread, so it performs network and parsing work and
		// must not touch views.
		String postMethod = "";
		if (mIsSearch) {
			postMethod += sServerUrl + "search.php?";
			postMethod += "category=" + String.valueOf(mCatId);
			postMethod += "&region=" + String.valueOf(mRegId);
			postMethod += "&location=" + mLocation;
			if (!"".equals(sGeopos) && sGeopos != null) {
				postMethod += "&points=" + sGeopos;
			}
		}
		else {
			postMethod += sServerUrl + "locationgallery.php" + "?";
			if (!"".equals(mGeolocation) && mGeolocation != null) {
				postMethod += "points=" + mGeolocation;
			}
			else {
				postMethod += "userlocation=" + mDirection;
			}
		}
		// The service limit is the last 1-based row requested: offset 51 with 50 rows gives 100.
		mLimit = (mOffSet + mRowCount) - 1;
		postMethod += "&limit=" + String.valueOf(mLimit);
		postMethod += "&offset=" + String.valueOf(mOffSet);
		postMethod += "&app=" + sApp;
		postMethod += "&mobileid=" + Home.sDeviceId;
		// Only spaces are encoded; other characters in the location text or points go into the URL
		// unchanged.
		postMethod = postMethod.replaceAll(" ", "%20");
		System.out.println("TouristGalleryWebservice post method - " + postMethod);

		// A failed request or parse leaves the total at 0, so setItems shows the no-result text
		// and caches nothing, instead of the previous page as if it were this one.
		mTotalCount = 0;
		try {
			URL url = new URL(postMethod);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();

			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			TouristXMLHandlerGalleryList mToristXMLHandlerGallery = new TouristXMLHandlerGalleryList();
			xr.setContentHandler(mToristXMLHandlerGallery);
			xr.parse(new InputSource(input));

			connection.disconnect();
			input.close();
			// The handler exposes its result through a static field, read only after parse
			// returns.
			mGalleryList = TouristXMLHandlerGalleryList.sTouristGalleryList;
			mTotalCount = Integer.parseInt(mGalleryList.getmCount().toString().trim());
		}
		catch (SAXException e) {} catch (ParseException e) {} catch (ParserConfigurationException e) {} catch (IOException e) {} catch (NullPointerException e) {} catch (NumberFormatException e) {}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 111 is passed up with the same code so each screen in the chain closes; 112 closes only
		// this screen without setting a result.
		switch (resultCode) {
			case 111:

				Intent sIntent = new Intent();
				Bundle sBundle = new Bundle();
				sIntent.putExtras(sBundle);
				sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				setResult(111, sIntent);
				finish();
				break;
			case 112:
				finish();
			default:
				break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		System.gc();
		switch (scrollState) {
			// Paging is checked only when scrolling stops, not while the list is still moving.
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				int FIRST = view.getFirstVisiblePosition();
				int last = view.getLastVisiblePosition();
				int CHILD_COUTNT = view.getChildCount();
				updateBrowseList(FIRST, last, CHILD_COUTNT);
				break;
		}

	}

	/**
	 * Pages through the results 50 rows at a time. The forward step runs only when the last row is
	 * visible and more rows remain past this page. With mOffSet 1, 50 rows shown and 120 in total,
	 * 120 >= 51 moves to offset 51; at 101 with 20 rows, 120 >= 121 fails and paging stops.
	 * Scrolling to row 0 steps back one page, and mScrollTop makes the earlier page open at its
	 * last row.
	 */
	private void updateBrowseList(int FIRST, int last, int CHILD_COUTNT) {

		// The adapter holds only the current page, so count is that page's row count.
		int count = getListView().getCount();
		if (last == (count - 1) && (mTotalCount >= (mOffSet + (count)))) {
			mOffSet += mRowCount;
			// Images of the page being left are dropped before the new page loads.
			mImageLoader.clearCache();
			// The cache decision runs again with the new offset, so the page comes from the cache
			// when present and from the server otherwise.
			checkData();
		}
		else if (FIRST == 0 && (1 < mOffSet)) {
			mOffSet -= mRowCount;
			mScrollTop = true;
			mImageLoader.clearCache();
			checkData();
		}

	}

	/**
	 * Holds the image view of an inflated row, so recycled rows skip the lookup.
	 */
	public static class ViewHolder {
		public ImageView image;
	}

	private class ItemsAdapter extends BaseAdapter {
		/**
		 * Starts as titles; getView replaces each slot with its image URL, and getCount uses only
		 * the length.
		 */
		String items[];

		public ItemsAdapter(Context context, int textViewResourceId, String[] objects) {
			this.items = objects;
		}

		@Override
		public View getView(final int POSITION, View convertView, ViewGroup parent) {
			Log.d("@@@@@@@@@@@call getView ");
			System.gc();
			final ViewHolder holder;
			View view = convertView;
			// A row is inflated only when the list offers no recycled view; otherwise the holder
			// stored in its tag is reused.
			if (view == null) {
				Log.d("@@@@@@@@@@@view  ");
				LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = mInflater.inflate(R.layout.gallerylist, null);
				holder = new ViewHolder();
				holder.image = (ImageView) view.findViewById(R.id.tourist_pic);
				view.setTag(holder);
			}
			else {
				holder = (ViewHolder) view.getTag();
			}
			Log.d("@@@@@@@@@@@@@@Position  " + mGalleryList.getTouristImg().get(POSITION));
			// Builds a resize request for a 100 by 88 thumbnail of this row's image file.
			items[POSITION] = sServerUrl + "resize.php" + "?maxWidth=100&maxHeight=88&file=" + mGalleryList.getTouristImg().get(POSITION);
			Log.d("@@@@@@@@@@@@@@ item Position  " + items[POSITION].toString());
			// The image view is tagged with the same URL passed to DisplayImage below, so a
			// recycled view carries the URL of its current row.
			holder.image.setTag(items[POSITION]);
			TextView mCaption = (TextView) view.findViewById(R.id.tourist_caption);
			TextView mDescription = (TextView) view.findViewById(R.id.tourist_descption);
			Log.d("@@@@@@@@@@@@@@ item mDescription " + mDescription);
			mCaption.setText(mGalleryList.getTitle().get(POSITION));
			Log.d("@@@@@@@@@@@@@@ item mCaption  " + mCaption);
			mDescription.setText(mGalleryList.getDescrip().get(POSITION));

			TextView mDistance = (TextView) view.findViewById(R.id.tourist_distance);
			TextView mDirection = (TextView) view.findViewById(R.id.tourist_direction);
			Log.d("@@@@@@@@@@@@@@ item mDirection  " + mDirection);
			String distance = mGalleryList.getmDistance().get(POSITION);
			Log.d("@@@@@@@@@@@@@@ item distance  " + distance);
			// Distance is hidden when it is empty or the text NULL in any letter case.
			if ("NULL".equalsIgnoreCase(distance) || "".equals(distance)) {
				mDistance.setVisibility(View.GONE);
			}
			else {
				mDistance.setVisibility(View.VISIBLE);
				mDistance.setText(distance);

			}

			mDirection.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final String LOCATION = mGalleryList.getmLocation().get(POSITION);
					// With no stored position, the user is asked for a starting point; otherwise
					// the stored one is used at once.
					if ("".equals(Home.sGeopos)) {
						View LAYOUT = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.validate, null);
						AlertDialog.Builder builder;
						final Button OK_BUTTON;
						final Button CANCEL_BUTTON;
						final EditText NAME;
						builder = new AlertDialog.Builder(TouristGallery.this);
						OK_BUTTON = (Button) LAYOUT.findViewById(R.id.validate_ok);
						NAME = (EditText) LAYOUT.findViewById(R.id.validatetext);
						CANCEL_BUTTON = (Button) LAYOUT.findViewById(R.id.validate_cancel);
						builder.setView(LAYOUT);
						builder.setTitle("Enter the location");
						final AlertDialog submitDialog = builder.create();
						submitDialog.show();
						OK_BUTTON.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mLatAndLongLocation = NAME.getText().toString().trim();
								// Non-empty input becomes the starting point; empty input shows a
								// toast and leaves the dialog open.
								if (mLatAndLongLocation == null || mLatAndLongLocation.trim().length() != 0) {
									submitDialog.dismiss();
									setDirection(mLatAndLongLocation, LOCATION);
								}
								else {
									Toast.makeText(getApplicationContext(), "Please enter the location", Toast.LENGTH_LONG).show();
								}
							}
						});
						CANCEL_BUTTON.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								submitDialog.dismiss();
								// Cancelling still opens directions, starting from the place name
								// resource.
								mLatAndLongLocation = sPlaceName;
								setDirection(mLatAndLongLocation, LOCATION);
							}
						});
					}
					else {
						setDirection(Home.sStoreGeoPos, LOCATION);
					}
				}
			});

			mImageLoader.DisplayImage(items[POSITION], TouristGallery.this, holder.image, "gallery");
			return view;
		}

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself; callers use mGalleryList for the data.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	}

	private class getTouristGallery extends AsyncTask<Void, Void, Void> implements DialogInterface.OnDismissListener {

		/**
		 * A progress dialog that cannot be cancelled by back or by an outside touch, shown while
		 * the page loads.
		 */
		private final ProgressDialog DIALOG = new ProgressDialog(TouristGallery.this);

		@Override
		protected void onPreExecute() {
			Log.d("@@@@@@@@@@@onPreExecute  ");
			try {
				Log.d("@@@@@@@@@@@isCancelled" + isCancelled());
				// The dialog is shown only if the task has not been cancelled before it started.
				if (false == (isCancelled())) {
					Log.d("@@@@@@@@@@@isCancelled1111");
					DIALOG.setTitle("Please wait...");
					DIALOG.setMessage("Loading...");
					DIALOG.setCanceledOnTouchOutside(false);
					DIALOG.setCancelable(false);
					DIALOG.show();
				}
				else {
					DIALOG.dismiss();
				}
			}
			catch (StringIndexOutOfBoundsException e) {} catch (ArrayStoreException e) {} catch (IllegalArgumentException e) {} catch (NullPointerException e) {} catch (IllegalStateException e) {}
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The fetch leaves mGalleryList and mTotalCount set, or mTotalCount at 0 on failure,
			// for onPostExecute to use.
			TouristGalleryWebservice();

			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			try {
				Log.d("@@@@@@@@@@@onPostExecute ");
				if (false == isCancelled()) {
					if (DIALOG.isShowing()) {
						DIALOG.dismiss();
					}
					// On the UI thread; with a total above 0 this writes the page to the cache
					// through addPlace and then fills the list.
					setItems(false);
				}
				else {
					DIALOG.dismiss();
				}
			}
			catch (StringIndexOutOfBoundsException e) {} catch (ArrayStoreException e) {} catch (IllegalArgumentException e) {} catch (NullPointerException e) {} catch (IllegalStateException e) {} catch (OutOfMemoryError e) {}

		}

		@Override
		public void onDismiss(DialogInterface dialog) {
			// Dismissing the dialog this listener is attached to cancels the task.
			this.cancel(true);
		}
	}

	@Override
	public void onPause() {
		// Each lifecycle exit drops cached images; the gallery reloads them through the adapter
		// when rows are drawn again.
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
			// Pauses briefly after clearing the cache; an interruption is ignored.
			Thread.sleep(100);
		}
		catch (Exception e) {

		}
		super.onLowMemory();
	}

	private void showConnectionAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The alert cannot be cancelled, so Ok is the only way out, and it closes the screen.
		builder.setCancelable(false);
		builder.setTitle("No Network");
		builder.setIcon(R.drawable.information);
		builder.setMessage("A network connection is required. Please verify your network settings and try again.");
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Sends 111, the same code as the home button, so the caller receives a home
				// request.
				setResult(111, new Intent());
				finish();
			}
		});
		builder.show();
	}

}
