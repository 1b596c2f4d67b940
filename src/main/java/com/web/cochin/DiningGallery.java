/*
 * Shows a paged list of dining places for a region, cuisine and location passed in the intent,
 * with an ad banner at the top. On creation, checkData compares the request against a single key
 * row in the activity_din table. On a match it reads the current page from the dining table
 * through callSql. Otherwise DiningGalleryTask fetches the page as XML from the server, and
 * setItems shows it and writes it back through addDining. Stopping a scroll at the first or last
 * row moves mOffSet by one page of 50 and repeats the check. Tapping a row runs MarkerTask to look
 * up the place's coordinates and then opens MapDetailPage.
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.Log;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.web.cochin.parsers.DiningGalleryList;
import com.web.cochin.parsers.DiningGalleryListXMLHandler;
import com.web.cochin.parsers.ViewDetailList;
import com.web.cochin.parsers.ViewDetailXMLHandlerList;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import open.gps.gopens.render.model.RenderModel;
import open.gps.gopens.render.model.RenderModelImpl;
import open.gps.gopens.render.view.RenderView;
import open.gps.gopens.utils.Items;
import open.gps.gopens.utils.OverallListXMLHandler;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Paging state is held in instance fields that the tasks and the adapter all read and write on the
 * UI thread. The parsed results are taken from static fields of the XML handlers and of Home.
 */
public class DiningGallery extends ListActivity implements AbsListView.OnScrollListener {
	/**
	 * These four static strings are filled in onCreate from resources and from the "mgeoposi"
	 * extra, and the web service methods read them.
	 */
	private static String sApp = "";
	private static String sPlaceName = "";
	private static String sServerUrl = "";
	private static String sGeopos = "";
	/**
	 * Set in MarkerTask.onPostExecute from the first place the marker lookup returns.
	 */
	private double lat;
	private double lng;
	private Button mSearch;
	private String mCaptionSearch;
	/**
	 * Display purpose
	 **/
	private int mRegId = 0, mTotalCount = 0;;
	/**
	 * mRowCount is the page size. mOffSet is the 1-based position of the page's first row. mLimit
	 * is the page's last row: for example, offset 51 gives 51 + 50 - 1 = 100.
	 */
	private int mRowCount = 50, mOffSet = 1, mLimit = 0;
	private String mTitle = "", mRating = "";
	/**
	 * Sent as the type parameter of the marker lookup and stored with the single map item.
	 */
	private String mType = "dining";
	/**
	 * Holds "lat,lng" after a successful marker lookup, and is passed to MapDetailPage as
	 * lat_long.
	 */
	private String mLatLong = "";
	/**
	 * Id, title and distance of the row last tapped, kept for MarkerTask to read once its lookup
	 * ends.
	 */
	private int mTouristId = 0;
	private String mLocation = "";
	private String mLatAndLongLocation = "";
	/**
	 * Read from the "tourist_rat" extra, and used as the cuisine in both the cache key and the
	 * request.
	 */
	private String mCuisineId = "";
	private String mDistanceValue = "";

	/**
	 * Object initialization
	 **/
	private DiningGalleryList mDiningGalleryList = null;
	private DiningGalleryTask mDiningGalleryTask = null;
	private MarkerTask mMarkerTask = null;
	private ViewDetailList mViewDetailList = null;
	/**
	 * Holder for a list row image
	 **/
	public static class ViewHolder {
		public ImageView image;
	}

	private ImageView iv = null;
	/**
	 * When true, the next addDining appends to the dining table instead of clearing it first.
	 * callSql sets it when the cache has no rows for the page asked for.
	 */
	private boolean addFlag = false;
	/**
	 * check boolean
	 **/
	private boolean mScrollTop = false, mIsSearch = false, mIsBack = true;
	private Boolean connectionStatus = false;

	/**
	 * Class Initialization
	 **/
	private ViewDetailTask mViewDetailTask = null;

	/**
	 * Column names of the dining table in column order; addDining writes by index 1 to 11, so the
	 * order must match the table. Index 0 is not written.
	 */
	private List<String> mDining = new ArrayList<String>();

	/**
	 * Created by TouristDetailsWebservice and added over the maplayout container once a details
	 * response parses.
	 */
	RenderModel mRender = null;
	RenderView mView = null;
	private RelativeLayout mRelativeLayout = null;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.gc();
		setContentView(R.layout.dininggallery);

		/** Admod **/
		AdView adView = (AdView) this.findViewById(R.id.ad);
		// The emulator is registered as a test device, so ads served there are test ads.
		AdRequest request = new AdRequest.Builder().addTestDevice(
				AdRequest.DEVICE_ID_EMULATOR).build();
		adView.loadAd(request);

		// The list must keep this order, because addDining looks up column names by position.
		mDining.add("id");
		mDining.add("dining_id");
		mDining.add("caption");
		mDining.add("image");
		mDining.add("distance");
		mDining.add("address");
		mDining.add("bar");
		mDining.add("latlong");
		mDining.add("mapview");
		mDining.add("iphoneMapview");
		mDining.add("favourite");
		mDining.add("deal");

		mRelativeLayout = (RelativeLayout) findViewById(R.id.maplayout);
		sApp = getResources().getString(R.string.app);
		final TextView DINING_BUT = (TextView) findViewById(R.id.dining_but);
		final ImageView BACK = (ImageView) findViewById(R.id.imgBack);
		BACK.setOnClickListener(new View.OnClickListener() {
			/** {@inheritDoc} */
			public void onClick(View v) {
				try {
					// mIsBack stops a second tap from calling finish again. If finish throws
					// IllegalStateException, the flag is reset so another tap can try again.
					if (mIsBack) {
						mIsBack = false;
						DiningGallery.this.finish();
					}
				} catch (IllegalStateException ILLEGALSTATEEXCEPTION) {
					mIsBack = true;
				}
			}
		});
		final ImageView HOME_BTN = (ImageView) findViewById(R.id.imgHome);
		HOME_BTN.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Result 111 asks the caller to close as well. This class handles 111 the same way
				// in onActivityResult, so the code passes up through each screen in turn.
				setResult(111, new Intent());
				finish();
			}
		});

		// Without extras, sBundle is null and each getter below throws NullPointerException. The
		// catches leave the defaults in place. In the first try block, an exception stops the
		// reads that follow it.
		Bundle sBundle = getIntent().getExtras();
		try {
			// The "tourist_rat" extra fills the cuisine id.
			mCuisineId = sBundle.getString("tourist_rat");
			mRegId = sBundle.getInt("tourist_reg");
			mLocation = sBundle.getString("location");
		} catch (NullPointerException NULLPOINTEREXCEPTION) {
		}
		try {
			sGeopos = sBundle.getString("mgeoposi");
		} catch (NullPointerException NULLPOINTEREXCEPTION) {
			sGeopos = "";
		}
		// getString returns null for a missing key. Mapping that to "" keeps the equals checks in
		// checkData and the query strings free of null.
		if (mCuisineId == null) {
			mCuisineId = "";
		}
		if (mLocation == null) {
			mLocation = "";
		}
		try {
			// getBoolean gives false for a missing key. A search caller hides the dining filter
			// button.
			mIsSearch = sBundle.getBoolean("isSearch");
		} catch (NullPointerException NULLPOINTEREXCEPTION) {
			mIsSearch = false;
		}
		if (mIsSearch == false) {
			DINING_BUT.setVisibility(View.VISIBLE);
		} else {
			DINING_BUT.setVisibility(View.GONE);
		}
		sServerUrl = getResources().getString(R.string.serverurl);
		sPlaceName = getResources().getString(R.string.place_name);
		// checkData starts the first load, so the scroll listener is attached only after the first
		// page has been requested.
		setAction();
		checkData();
		getListView().setOnScrollListener(this);
	}

	/**
	 * Reports true only when an active network exists and is connected. With no active network,
	 * getActiveNetworkInfo returns null.
	 */
	private boolean isNetworkConnected() {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
			return true;
		}
		return false;
	}

	/**
	 * Runs raw SQL on the readable database from Home.data. On any exception it returns null, and
	 * the caller's moveToNext then throws. On the checkData path, that throw reaches the catch
	 * that finishes the screen with result 1.
	 */
	private Cursor getRawEvents(String SQL) {
		Cursor CURSOR = null;
		try {
			SQLiteDatabase DB = Home.data(DiningGallery.this).getReadableDatabase();
			CURSOR = DB.rawQuery(SQL, null);
			// A managed cursor is tied to this activity's lifecycle. The callers still close it
			// once they have read it.
			startManagingCursor(CURSOR);
		} catch (SQLException SQLEXCEPTION) {
		} catch (Exception EXCEPTION) {
		}
		return CURSOR;
	}

	/**
	 * Returns every row and column of the named table, or null if the query fails.
	 */
	private Cursor getEvents(String table_name) {
		Cursor CURSOR = null;
		try {
			SQLiteDatabase DB = Home.data(DiningGallery.this).getReadableDatabase();
			CURSOR = DB.query(table_name, null, null, null, null, null, null);
			startManagingCursor(CURSOR);
		} catch (SQLException SQLEXCEPTION) {
		} catch (Exception EXCEPTION) {
		}
		return CURSOR;
	}

	/**
	 * Rounds a decimal string to Rpl places by scaling, rounding to an int and scaling back. For
	 * example, "9.9312" with 2 gives 993.12, then 993, then 9.93. A string that is not a number
	 * throws NumberFormatException, which reaches the caller.
	 */
	public static float Round(String Rval1, int Rpl) {
		float Rval = Float.parseFloat(Rval1);
		float p = (float) Math.pow(10, Rpl);
		Rval = Rval * p;
		float tmp = Math.round(Rval);
		return tmp / p;
	}

	/**
	 * Compares two "lat,lng" splits to two decimal places. Two nulls match, and one null alone
	 * does not match. Arrays of any length other than 2 never match. For example, 9.931 and 9.932
	 * both round to 9.93, so they count as the same spot.
	 */
	private boolean checkGeo(String s1[], String s2[]) {
		if (s1 == null || s2 == null) {
			return s1 == s2;
		}
		if (s1.length == 2 && s2.length == 2) {
			float f1 = Round(s1[0], 2);
			float f2 = Round(s2[0], 2);
			if (f1 == f2) {
				f1 = Round(s1[1], 2);
				f2 = Round(s2[1], 2);
				if (f1 == f2)
					return true;
			}
		}
		return false;
	}

	/**
	 * Decides between the cache and the server. The single activity_din row is read by position as
	 * region, cuisine, name, current location and total count. A missing table, null cursor or
	 * null column throws, and the catch finishes the screen with result 1.
	 */
	private void checkData() {
		try {
			Cursor cursor = getEvents("activity_din");

			// An empty key table means nothing is cached yet, so the page is fetched.
			if (cursor.moveToNext()) {
				String region = cursor.getString(0);
				String cuisine = cursor.getString(1);
				String name = cursor.getString(2);
				String currentlocation = cursor.getString(3);
				String count = cursor.getString(4);

				String s1[] = null, s2[] = null;
				// A position without a comma stays null, so it can only match another null
				// position.
				if (sGeopos != null && sGeopos.indexOf(",") > -1) {
					s1 = sGeopos.split(",");
				}
				if (currentlocation != null
						&& currentlocation.indexOf(",") > -1) {
					s2 = currentlocation.split(",");
				}
				boolean latlngRes = checkGeo(s1, s2);
				// mOffSet is not part of the key, so every page of the same request shares one
				// cache entry.
				if (region.equals(String.valueOf(mRegId))
						&& cuisine.equals(String.valueOf(mCuisineId))
						&& name.equals(mLocation) && latlngRes) {
					callSql(count);

				} else {
					diningExecute();
				}
			} else {
				diningExecute();
			}
			cursor.close();
		} catch (Exception EXCEPTION) {
			System.out.println("Checkdata - error - " + EXCEPTION);
			setResult(1, new Intent());
			finish();
		}
	}

	/**
	 * count is the server total saved in the key row. It becomes mTotalCount only when the cache
	 * has rows for this page.
	 */
	private void callSql(String count) {
		// SQLite "limit a,b" skips a rows and returns b. Since mOffSet is 1-based, offset 51
		// becomes "limit 50,50", which is rows 51 to 100 in table order.
		int page_cnt = mOffSet - 1;
		Cursor cursors = getRawEvents("select * from dining limit " + page_cnt
				+ "," + mRowCount);
		DiningGalleryList gl = new DiningGalleryList();
		// Column 0 is the row id and column 9 is the copy of mapview, so neither is read back.
		while (cursors.moveToNext()) {
			gl.setmRestaurantId(cursors.getString(1));
			gl.setmCaption(cursors.getString(2));
			gl.setmImage(cursors.getString(3));
			gl.setmDistance(cursors.getString(4));
			gl.setmAddress(cursors.getString(5));
			gl.setmBar(cursors.getString(6));
			gl.setmLatlong(cursors.getString(7));
			gl.setmMapview(cursors.getString(8));
			gl.setmFavorites(cursors.getString(10));
			gl.setmDeals(cursors.getString(11));
		}
		cursors.close();
		// The size of the id list decides whether the cache served the page. An empty page sets
		// addFlag and fetches from the server. The fetched rows are then appended after the cached
		// ones, so callSql's offsets still line up next time.
		if (gl.getmRestaurantId().size() > 0) {
			mDiningGalleryList = gl;
			mTotalCount = Integer.parseInt(count);
			setItems(true);
		} else {
			addFlag = true;
			diningExecute();
		}
	}

	/**
	 * Without a network, the alert closes the screen. Otherwise a new task starts for each call,
	 * since an AsyncTask runs only once.
	 */
	public void diningExecute() {
		connectionStatus = isNetworkConnected();
		if (!connectionStatus) {
			showConnectionAlert();
		} else {
			try {
				mDiningGalleryTask = new DiningGalleryTask();
				mDiningGalleryTask.execute();
			} catch (IllegalStateException ILLEGALSTATEEXCEPTION) {
			} catch (IllegalArgumentException ILLEGALARGUMENTEXCEPTION) {
			} catch (NullPointerException NULLPOINTEREXCEPTION) {
			}
		}
	}

	/** {@inheritDoc} */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	/** {@inheritDoc} */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		System.gc();
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			break;
		// Paging is checked only when scrolling stops, using the visible range at that moment.
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			int FIRST = view.getFirstVisiblePosition();
			int last = view.getLastVisiblePosition();
			int CHILD_COUNT = view.getChildCount();
			updateBrowseList(FIRST, last, CHILD_COUNT);
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			break;
		}
	}

	/**
	 * Opens the Dining screen with request code 1. Its result codes are handled in
	 * onActivityResult.
	 */
	private void setAction() {
		findViewById(R.id.dining_but).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivityForResult(new Intent(DiningGallery.this, Dining.class), 1);
			}
		});
	}

	/**
	 * Writes the current page into the dining table and replaces the key row. A fresh request
	 * clears dining and dining_details first, so the table holds only this page. After a cache
	 * miss on paging (addFlag true), the rows are appended and the flag is cleared.
	 */
	private void addDining() {
		SQLiteDatabase DB = Home.data(DiningGallery.this).getWritableDatabase();
		int mCount = mDiningGalleryList.getmRestaurantId().size();
		// When the page is empty, nothing is deleted, so an empty response never wipes the cache.
		if (mCount > 0 && !addFlag) {
			try {
				DB.delete("dining", null, null);
				DB.delete("dining_details", null, null);
			} catch (SQLException SQLEXCEPTION) {
			} catch (Exception EXCEPTION) {
			}
		} else {
			addFlag = false;
		}
		// Row i takes element i of each list in mDiningGalleryList, so all lists must have at
		// least mCount entries.
		for (int i = 0; i < mCount; i++) {
			ContentValues VALUE = new ContentValues();
			VALUE.put(mDining.get(1),
					mDiningGalleryList.getmRestaurantId().get(i));
			VALUE.put(mDining.get(2), mDiningGalleryList.getmCaption().get(i));
			VALUE.put(mDining.get(3), mDiningGalleryList.getmImage().get(i));
			VALUE.put(mDining.get(4), mDiningGalleryList.getmDistance().get(i));
			VALUE.put(mDining.get(5), mDiningGalleryList.getmAddress().get(i));
			VALUE.put(mDining.get(6), mDiningGalleryList.getmBar().get(i));
			VALUE.put(mDining.get(7), mDiningGalleryList.getmLatlong().get(i));
			VALUE.put(mDining.get(8), mDiningGalleryList.getmMapview().get(i));
			// Both mapview columns receive the same mapview value.
			VALUE.put(mDining.get(9), mDiningGalleryList.getmMapview().get(i));
			VALUE.put(mDining.get(10),
					mDiningGalleryList.getmFavorites().get(i));
			VALUE.put(mDining.get(11), mDiningGalleryList.getmDeals().get(i));
			DB.insert("dining", null, VALUE);
		}
		try {
			// activity_din holds one key row. It is replaced here with the request's region,
			// cuisine, location, position and total, so that checkData can recognise the request
			// later.
			DB.delete("activity_din", null, null);
		} catch (Exception EXCEPTION) {
		}
		ContentValues values = new ContentValues();
		values.put("region", String.valueOf(mRegId));
		values.put("cuisine", String.valueOf(mCuisineId));
		values.put("name", mLocation);
		values.put("currentlocation", sGeopos);
		values.put("count", String.valueOf(mTotalCount));
		DB.insert("activity_din", null, values);
		DB.close();
	}

	/**
	 * When sqlData is true, the rows came from the cache and are not written back. When the total
	 * is 0, as after a failed fetch, the "no result" text is shown and the earlier rows are
	 * cleared.
	 */
	private void setItems(boolean sqlData) {
		// The text is set on every call, but is shown only when the total is 0.
		TextView NORESULT = (TextView) findViewById(R.id.noresult);
		NORESULT.setText("No restaurants found...");
		if (mTotalCount > 0) {
			NORESULT.setVisibility(View.INVISIBLE);
			if (!sqlData) {
				addDining();
			}
			ArrayList<String> CAPTION = mDiningGalleryList.getmCaption();
			// The adapter takes only the caption array, which gives it the row count. getView
			// reads the other fields from mDiningGalleryList by position, so both must come from
			// the same page.
			String[] ARRAY = CAPTION.toArray(new String[CAPTION
					.size()]);
			ItemsAdapter ITEMS = new ItemsAdapter(this,
					R.layout.dininglist, ARRAY);
			setListAdapter(ITEMS);
			// After paging backward, the last row of the earlier page is selected, so the user
			// stays next to where they scrolled from. Any other load starts at the top.
			if (mScrollTop) {
				getListView().setSelection((ARRAY.length) - 1);
				mScrollTop = false;
			} else {
				getListView().setSelection(0);
			}
		} else {
			NORESULT.setVisibility(View.VISIBLE);
			setListAdapter(null);
		}
	}

	/*** Direction**/
	public void setDirection(String source, String destination) {
		// Opens a Google Maps directions URL from source to destination with ACTION_VIEW.
		// CLEAR_TOP is set on the intent.
		Intent sIntent = new Intent(
				Intent.ACTION_VIEW,
				Uri.parse("http://maps.google.com/maps?saddr=" + source
						+ "&daddr=" + destination + "&hl=en"));
		sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(sIntent);
	}

	/***XMLParser**/
	public void DiningGalleryWebservice() {
		// Runs on the DiningGalleryTask background thread. The optional geo_points parameter is
		// added only for a non-empty position.
		String postMethod = sServerUrl + "dining_search.php?" + "useregion="
				+ String.valueOf(mRegId) + "&place=" + mLocation + "&cuisine="
				+ String.valueOf(mCuisineId) + "&app=" + sApp;
		if (!"".equals(sGeopos) && sGeopos != null) {
			postMethod = postMethod + "&geo_points=" + sGeopos;
		}
		// For example, offset 101 with 50 rows asks the server for limit 150 and offset 101.
		mLimit = mOffSet + mRowCount - 1;
		postMethod = postMethod + "&limit=" + String.valueOf(mLimit)
				+ "&offset=" + String.valueOf(mOffSet) + "&mobileid="
				+ Home.sDeviceId;
		// Only spaces are percent-encoded; other characters in the parameters go into the URL as
		// they are.
		postMethod = postMethod.replaceAll(" ", "%20");
		// A failed request or parse leaves the total at 0, so setItems shows the no-result text
		// and caches nothing, instead of the previous page as if it were this one.
		mTotalCount = 0;
		try {
			URL url = new URL(postMethod);
			HttpURLConnection httpconn = (HttpURLConnection) url
					.openConnection();
			httpconn.setDoInput(true);
			httpconn.connect();
			InputStream input = httpconn.getInputStream();
			// A new parser and a new handler are made for each request, and the handler stores its
			// result in a static field.
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			// Do not resolve external entities from the server response
			try {
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException FEATUREEXCEPTION) {
			}
			DiningGalleryListXMLHandler mDiningGalleryListXMLHandler = new DiningGalleryListXMLHandler();
			xr.setContentHandler(mDiningGalleryListXMLHandler);
			xr.parse(new InputSource(input));
			httpconn.disconnect();
			input.close();
			// The parsed result is read from the handler's static field. mTotalCount comes from
			// the server's count text, trimmed. If an exception is caught, the total stays 0.
			mDiningGalleryList = DiningGalleryListXMLHandler.sDiningGalleryList;
			mTotalCount = Integer.parseInt(mDiningGalleryList.getmCount()
					.toString().trim());
		} catch (SAXException SAXEXCEPTION) {
		} catch (ParseException PARSEEXCEPTION) {
		} catch (ParserConfigurationException PARSERCONFIGURATIONEXCEPTION) {
		} catch (IOException IOEXCEPTION) {
		} catch (NullPointerException NULLPONTEREXCEPTION) {
		} catch (NumberFormatException NUMBERFORMATEXCEPTION) {
		}
	}

	/***OnListItemClick**/
	@Override
	public void onListItemClick(ListView parent, View v, int POSITION, long id) {
		// POSITION indexes the current page's lists, because the adapter was built from them. The
		// tapped row's id, title and distance are stored for MarkerTask to read when it opens the
		// map screen.
		mTouristId = Integer.parseInt(mDiningGalleryList.getmRestaurantId()
				.get(POSITION));
		mTitle = mDiningGalleryList.getmCaption().get(POSITION);
		mDistanceValue = mDiningGalleryList.getmDistance().get(POSITION);
		markerExecute();
	}

	/**
	 * Each tap starts a new MarkerTask, and its result opens MapDetailPage.
	 */
	private void markerExecute() {
		mMarkerTask = new MarkerTask();
		mMarkerTask.execute();
	}

	/**Marker Webservice**/
	public void MarkerWebservice() {
		Log.d("=====MarkerWebservice========");
		// Uses the shared Home.sGeopos rather than this screen's sGeopos. The parsed places are
		// left in OverallListXMLHandler.sItems for MarkerTask.onPostExecute to read.
		String geopos = Home.sGeopos;
		String postMethod = sServerUrl
				+ "overall_closedlocation.php?app=" + sApp + "&requestid="
				+ mTouristId + "&type=" + mType;
		if (!"".equals(geopos) && geopos != null) {
			postMethod = postMethod + "&points=" + geopos;
		}
		// A failed or empty lookup must not reuse an earlier lookup's places and position.
		OverallListXMLHandler.sItems = null;
		Home.mSingleItem = null;
		mLatLong = "";
		try {
			Log.d("=====MarkerWebservice== postMethod ########### ======"
					+ postMethod);
			URL url = new URL(postMethod);
			HttpURLConnection httpconn = (HttpURLConnection) url
					.openConnection();
			httpconn.setDoInput(true);
			httpconn.connect();
			InputStream input = httpconn.getInputStream();
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			// Do not resolve external entities from the server response
			try {
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException FEATUREEXCEPTION) {
			}
			OverallListXMLHandler mOverallListXMLHandler = new OverallListXMLHandler();
			xr.setContentHandler(mOverallListXMLHandler);
			xr.parse(new InputSource(input));
			httpconn.disconnect();
			input.close();
		} catch (SAXException SAXEXCEPTION) {
		} catch (ParseException PARSEEXCEPTION) {
		} catch (ParserConfigurationException PARSERCONFIGURATIONEXCEPTION) {
		} catch (IOException IOEXCEPTION) {
		} catch (NullPointerException NULLPOINTEREXCEPTION) {
		}
	}

	/**
	 * Uses the same network check and start sequence as diningExecute, but for ViewDetailTask.
	 */
	private void setAccommodationViewDetail() {
		connectionStatus = isNetworkConnected();
		if (!connectionStatus) {
			showConnectionAlert();
		} else {
			try {
				mViewDetailTask = new ViewDetailTask();
				mViewDetailTask.execute();
			} catch (IllegalStateException ILLEGALSTATEEXCEPTION) {
			} catch (IllegalArgumentException ILLEGALARGUMENTEXCEPTION) {
			} catch (NullPointerException NULLPOINTEREXCEPTION) {
			}
		}
	}

	/**XMLParser**/
	private void TouristDetailsWebservice() {

		// This is called from ViewDetailTask.onPreExecute, so the request, the parse and the
		// addView below run on the UI thread. The parsed details stay in
		// ViewDetailXMLHandlerList.sViewDetailList.
		String postMethod = sServerUrl + "dining_search_details.php?"
				+ "&diningId=" + mTouristId + "&geo_points=" + mLocation
				+ "&app=" + sApp + "&place=" + mCaptionSearch + "&cuisine="
				+ mRating + "&useregion=" + mRegId + "&offset=" + mOffSet
				+ "&limit=" + mLimit;
		Log.d("---------------------->" + postMethod);
		postMethod = postMethod + "&mobileid=" + Home.sDeviceId + "&app="
				+ sApp;
		postMethod = postMethod.replaceAll(" ", "%20");
		try {
			Log.d("####  postMethod--" + postMethod);
			URL url = new URL(postMethod);
			HttpURLConnection httpconn = (HttpURLConnection) url
					.openConnection();
			httpconn.setDoInput(true);
			httpconn.connect();
			InputStream input = httpconn.getInputStream();
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			// Do not resolve external entities from the server response
			try {
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException FEATUREEXCEPTION) {
			}
			ViewDetailXMLHandlerList viewDetailXMLHandlerList = new ViewDetailXMLHandlerList();
			xr.setContentHandler(viewDetailXMLHandlerList);
			xr.parse(new InputSource(input));
			Log.d("####  getViewDetailList--"
					+ ViewDetailXMLHandlerList.sViewDetailList);
			httpconn.disconnect();
			input.close();
			// The render view is added only after a parse that does not throw, and it is sized to
			// fill the maplayout container.
			mRender = new RenderModelImpl(this);
			mView = new RenderView(mRender);
			mRelativeLayout.addView(mView, new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
		} catch (SAXException SAXEXCEPTION) {
			Log.d("####  SAXException--" + SAXEXCEPTION.getMessage());
		} catch (ParseException PARSEEXCEPTION) {
			Log.d("####  ParseException--" + PARSEEXCEPTION.getMessage());
		} catch (ParserConfigurationException PARSERCONFIGURATIONEXCEPTION) {
			Log.d("####  ParserConfigurationException--"
					+ PARSERCONFIGURATIONEXCEPTION.getMessage());
		} catch (IOException IOEXCEPTION) {
			Log.d("####  IOException--" + IOEXCEPTION.getMessage());
		} catch (NullPointerException NULLPOINTEREXCEPTION) {
			Log.d("####  NullPointerException--"
					+ NULLPOINTEREXCEPTION.getMessage());
		}
		Log.d("####  END ###");
	}

	/**
	 * Switches on the result code, not the request code. 111 is passed up by setting 111 and
	 * finishing, and 112 closes only this screen. Any other code leaves the screen as it is.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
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
			break;
		}
	}

	/**Scroll increase and Descreace**/
	private void updateBrowseList(int FIRST, int last, int CHILD_COUNT) {
		final Handler HANDLER = new Handler();
		Thread THREAD = new Thread(new Runnable() {
			public void run() {
				HANDLER.post(new Runnable() {
					/** {@inheritDoc} */

					public void run() {
					}
				});
			}
		});
		THREAD.start();
		// Paging rule: at the last row, move forward if the server total is at least mOffSet plus
		// the rows shown. At the first row, move back unless this is already the first page.
		// For example, with a total of 120 and 50 rows per page, offsets go 1, 51, 101. At offset
		// 101, 20 rows are shown, and 120 >= 121 fails, so paging stops.
		int COUNT = getListView().getCount();
		// COUNT is the number of rows on the current page, so mOffSet + COUNT is the position just
		// after the last row shown.
		if (last == (COUNT - 1) && mTotalCount >= (mOffSet + COUNT)) {
			mOffSet += mRowCount;
			checkData();
		} else if (FIRST == 0 && 1 < mOffSet) {
			// For example, at offset 51 with the first row visible, the offset goes back to 1.
			// mScrollTop makes setItems select that page's last row.
			mOffSet -= mRowCount;
			mScrollTop = true;
			checkData();
		}
	}

	/**
	 * ItemsAdapter
	 **/
	private class ItemsAdapter extends BaseAdapter {
		/**
		 * Only the caption array's length is used, for getCount. The rows themselves read
		 * mDiningGalleryList.
		 */
		String[] items;

		public ItemsAdapter(Context context, int textViewResourceId,
				String[] items) {
			this.items = items;
		}
		/**
		 * Reuses convertView when one is given. Every bind sets both text views and the distance
		 * visibility, so a reused view never shows another row's values.
		 */
		@Override
		public View getView(final int POSITION, View convertView,
				ViewGroup parent) {
			System.gc();
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.dininglist, null);
			}
			ImageView deal = (ImageView) v.findViewById(R.id.deal);
			String title = mDiningGalleryList.getmCaption().get(POSITION);
			String desc = mDiningGalleryList.getmAddress().get(POSITION);
			TextView caption = (TextView) v.findViewById(R.id.tourist_caption);
			TextView description = (TextView) v
					.findViewById(R.id.tourist_descption);
			caption.setText(title);
			description.setText(desc);
			TextView mDistance = (TextView) v
					.findViewById(R.id.tourist_distance);
			TextView mDirection = (TextView) v
					.findViewById(R.id.tourist_direction);
			String mDistanceValue = mDiningGalleryList.getmDistance().get(POSITION);
			// A distance of "NULL" in any letter case, or an empty one, hides the field.
			if ("NULL".equalsIgnoreCase(mDistanceValue)
					|| "".equals(mDistanceValue)) {
				mDistance.setVisibility(View.GONE);
			} else {
				mDistance.setVisibility(View.VISIBLE);
				mDistance.setText(mDistanceValue);
			}
			// A new listener is made for each bind and captures this row's POSITION. When the user
			// taps it, it builds directions to that row's mapview value.
			mDirection.setOnClickListener(new View.OnClickListener() {
				/** {@inheritDoc} */

				@Override
				public void onClick(View v) {
					// With no known device position, a dialog asks for a start point. OK needs
					// non-blank text, and Cancel uses the place name from resources as the start.
					// Otherwise Home.sStoreGeoPos is the start.
					if ("".equals(Home.sGeopos)) {
						LayoutInflater LI = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View LAYOUT = LI.inflate(R.layout.validate, null);
						AlertDialog.Builder SUBMIT_BUILDER = new AlertDialog.Builder(
								DiningGallery.this);
						final Button OK_BUTTON = (Button) LAYOUT
								.findViewById(R.id.validate_ok);
						final EditText NAME = (EditText) LAYOUT
								.findViewById(R.id.validatetext);
						final Button CANCLE_BUTTON = (Button) LAYOUT
								.findViewById(R.id.validate_cancel);
						SUBMIT_BUILDER.setView(LAYOUT);
						SUBMIT_BUILDER.setTitle("Enter the location");
						final AlertDialog SUBMIT_DIALOG = SUBMIT_BUILDER
								.create();
						SUBMIT_DIALOG.show();
						// Read before the button handlers are set, so both of them use this row's
						// destination.
						final String MAPVIEW = mDiningGalleryList.getmMapview()
								.get(POSITION);
						OK_BUTTON.setOnClickListener(new View.OnClickListener() {
							/** {@inheritDoc} */

							@Override
							public void onClick(View v) {
								// The typed text is trimmed, so input made only of spaces counts
								// as empty and shows the toast.
								mLatAndLongLocation = NAME.getText().toString()
										.trim();
								if (mLatAndLongLocation != null
										&& mLatAndLongLocation.trim().length() == 0) {
									Toast.makeText(
											getApplicationContext(),
											"Please enter the location",
											Toast.LENGTH_LONG).show();
								} else {
									SUBMIT_DIALOG.dismiss();
									setDirection(mLatAndLongLocation, MAPVIEW);
								}
							}
						});
						CANCLE_BUTTON
								.setOnClickListener(new View.OnClickListener() {
									/** {@inheritDoc} */
									@Override
									public void onClick(View v) {
										SUBMIT_DIALOG.dismiss();
										mLatAndLongLocation = sPlaceName;
										setDirection(mLatAndLongLocation,MAPVIEW);
									}
								});
					} else {
						String GEOPOINT = Home.sStoreGeoPos;
						String MAP = mDiningGalleryList.getmMapview()
								.get(POSITION);
						setDirection(GEOPOINT, MAP);
					}
				}
			});
			return v;
		}
		/**
		 * Item and id are both the position itself; rows are looked up by index in
		 * mDiningGalleryList.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public int getCount() {
			return items.length;
		}
	}

	/**
	 * DiningGalleryTask
	 **/
	private class DiningGalleryTask extends AsyncTask<Void, Void, Void>
			implements DialogInterface.OnDismissListener {
		/**
		 * The dialog cannot be dismissed by touch or back, so the user waits until onPostExecute
		 * closes it.
		 */
		private final ProgressDialog DIALOG = new ProgressDialog(
				DiningGallery.this);
		@Override
		protected void onPreExecute() {
			try {
				if (!this.isCancelled()) {
					this.DIALOG.setTitle("Please wait...");
					this.DIALOG.setMessage("Loading...");
					this.DIALOG.setCanceledOnTouchOutside(false);
					this.DIALOG.setCancelable(false);
					this.DIALOG.show();
				} else {
					this.DIALOG.dismiss();
				}
			} catch (StringIndexOutOfBoundsException STRINGINDEXOUTOFBOUNDSEXCEPTION) {
			} catch (ArrayStoreException ARRAYSTOREEXCEPTION) {
			} catch (IllegalArgumentException ILLEGALARGUMENTEXCEPTION) {
			} catch (NullPointerException NULLPOINTEREXCEPTION) {
			} catch (IllegalStateException ILLEGALSTATEEXCEPTION) {
			}
		}
		/**
		 * The network request and parse run off the UI thread. The result is published only
		 * through fields and the handler's static field.
		 */
		@Override
		protected Void doInBackground(final Void... unused) {
			DiningGalleryWebservice();
			return null;
		}
		@Override
		protected void onPostExecute(final Void UNUSED) {
			try {
				// The list is taken from the handler's static field again, whatever the last parse
				// stored; after a failed fetch the total is 0, so none of it is shown.
				mDiningGalleryList = DiningGalleryListXMLHandler.sDiningGalleryList;
				if (!this.isCancelled()) {
					if (this.DIALOG.isShowing()) {
						this.DIALOG.dismiss();
					}
					// Passing false makes setItems write the fetched page to the cache through
					// addDining.
					setItems(false);
				} else {
					this.DIALOG.dismiss();
				}
			} catch (StringIndexOutOfBoundsException STRINGINDEXOUTOFBOUNDSEXCEPTION) {
			} catch (ArrayStoreException ARRAYSTOREEXCEPTION) {
			} catch (IllegalArgumentException ILLEGALARGUMENTEXCEPTION) {
			} catch (NullPointerException NULLPOINTEREXCEPTION) {
			} catch (IllegalStateException ILLEGALSTATEEXCEPTION) {
			} catch (OutOfMemoryError OUTOFMEMORYERROR) {
			}
		}
		/** {@inheritDoc} */
		public void onDismiss(final DialogInterface DIALOG) {
			cancel(true);
		}
	}

	/**
	 * MarkerTask
	 **/
	private class MarkerTask extends AsyncTask<Void, Void, Void> implements
			DialogInterface.OnDismissListener {
		/**
		 * This dialog is cancelable, unlike the list-loading dialog.
		 */
		private final ProgressDialog DIALOG = new ProgressDialog(
				DiningGallery.this);
		@Override
		protected void onPreExecute() {
			try {
				if (!this.isCancelled()) {
					this.DIALOG.setTitle("Please wait...");
					this.DIALOG.setMessage("Loading...");
					this.DIALOG.show();
				} else {
					this.DIALOG.dismiss();
				}
			} catch (IllegalArgumentException ILLEGALARGUMENTEXCEPTION) {
			} catch (NullPointerException NULLPOINTEREXCEPTION) {
			} catch (IllegalStateException ILLEGALSTATEEXCEPTION) {
			}
		}
		@Override
		protected Void doInBackground(final Void... unused) {
			MarkerWebservice();
			return null;
		}
		@Override
		protected void onPostExecute(final Void unused) {
			try {
				Log.d("=====onPostExecute ========");
				// Reads the places left by MarkerWebservice. A null result throws
				// NullPointerException and an empty one throws IndexOutOfBoundsException, and both
				// are caught below. The first place's latitude and longitude are used.
				Home.mItems = OverallListXMLHandler.sItems;
				Log.d("==== getLength  --" + Home.mItems.getLength());
				Log.d("===Lat=" + Home.mItems.getItems().get(0).getLat());
				Log.d("===Lon=" + Home.mItems.getItems().get(0).getLon());
				lat = Home.mItems.getItems().get(0).getLat();
				lng = Home.mItems.getItems().get(0).getLon();
				// A one-entry item set for the tapped place is published through Home, with the
				// item flag set, so other screens can read it.
				Items sItems = new Items();
				sItems.addItem(mTouristId, mType, mTitle, mLocation, lat, lng,
						0, "Offline Map");
				Home.mSingleItem = sItems;
				Home.mItemFlag = true;

				Home.mOption = mType;
				// mLatLong is set only when the lines above did not throw. Otherwise it stays
				// empty, as MarkerWebservice left it.
				mLatLong = String.valueOf(lat) + "," + String.valueOf(lng);
				if (!this.isCancelled()) {
					if (this.DIALOG.isShowing()) {
						this.DIALOG.dismiss();
					}
				} else {
					this.DIALOG.dismiss();
				}
			} catch (StringIndexOutOfBoundsException STRINGINDEXOUTOFBOUNDSEXCEPTION) {
			} catch (ArrayStoreException ARRAYSTOREEXCEPTION) {
			} catch (IllegalArgumentException ILLEGALARGUMENTEXCEPTION) {
			} catch (NullPointerException NULLPOINTEREXCEPTION) {
			} catch (IllegalStateException ILLEGALSTATEEXCEPTION) {
			} catch (IndexOutOfBoundsException INDEXOUTOFBOUNDSEXCEPTION) {
			} catch (OutOfMemoryError OUTOFMEMORYERROR) {
			}
			// A failed or empty lookup skipped the dismiss above.
			this.DIALOG.dismiss();
			// The map screen opens whether or not the lookup worked. After a failed lookup,
			// lat_long is empty. Request code 1 routes its result codes through onActivityResult.
			final Intent sIntent = new Intent(DiningGallery.this,
					MapDetailPage.class);
			Bundle sBundle = new Bundle();
			// The "caption" key receives mLocation, and "cat" receives the cuisine id.
			sBundle.putInt("id", mTouristId);
			sBundle.putString("caption", mLocation);
			sBundle.putString("cat", mCuisineId);
			sBundle.putInt("reg", mRegId);
			sBundle.putInt("offset", mOffSet);
			sBundle.putString("distance", mDistanceValue);
			sBundle.putInt("limit", mLimit);
			sBundle.putString("type", "dining");
			sBundle.putString("lat_long", mLatLong);
			sIntent.putExtras(sBundle);
			sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(sIntent, 1);
		}
		/** {@inheritDoc} */
		public
		void onDismiss(final DialogInterface DIALOG) {
			cancel(true);
		}
	}

	/**
	 * ViewDetailTask
	 **/
	private class ViewDetailTask extends AsyncTask<Void, Void, Void> implements
			DialogInterface.OnDismissListener {
		/**
		 * The dialog is shown before the details request runs in onPreExecute.
		 */
		private final ProgressDialog DIALOG = new ProgressDialog(DiningGallery.this);
		@Override
		protected void onPreExecute() {
			try {
				if (!this.isCancelled()) {
					this.DIALOG.setTitle("Please wait...");
					this.DIALOG.setMessage("Loading...");
					this.DIALOG.show();
				} else {
					this.DIALOG.dismiss();
				}
			} catch (StringIndexOutOfBoundsException STRINGINDEXOUTOFBOUNDSEXCEPTION) {
			} catch (ArrayStoreException ARRAYSTOREEXCEPTION) {
			} catch (IllegalArgumentException ILLEGALARGUMENTEXCEPTION) {
			} catch (NullPointerException NULLPOINTEREXCEPTION) {
			} catch (IllegalStateException ILLEGALSTATEEXCEPTION) {
			}
			// The details request runs here on the UI thread, after the dialog is shown, so
			// doInBackground has nothing to do.
			TouristDetailsWebservice();
		}
		@Override
		protected Void doInBackground(final Void... unused) {
			return null;
		}
		@Override
		protected void onPostExecute(final Void unused) {
			try {
				// The new empty list is replaced at once by the handler's static result.
				mViewDetailList = new ViewDetailList();
				mViewDetailList = ViewDetailXMLHandlerList.sViewDetailList;
				if (!this.isCancelled()) {
					if (DIALOG.isShowing()) {
						DIALOG.dismiss();
					}
					// This redraws the dining list from mDiningGalleryList. When the total is
					// above 0, that page is also written to the cache again.
					setItems(false);
				} else {
					this.DIALOG.dismiss();
				}
			} catch (StringIndexOutOfBoundsException STRINGINDEXOUTOFBOUNDSEXCEPTION) {
			} catch (ArrayStoreException ARRAYSTOREEXCEPTION) {
			} catch (IllegalArgumentException ILLEGALARGUMENTEXCEPTION) {
			} catch (NullPointerException NULLPOINTEREXCEPTION) {
			} catch (IllegalStateException ILLEGALSTATEEXCEPTION) {
			}
		}
		/** {@inheritDoc} */
		public void onDismiss(final DialogInterface DIALOG) {
			cancel(true);
		}
	}

	@Override
	public void onPause() {
		iv = null;
		System.gc();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		iv = null;
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onStop() {
		iv = null;
		System.gc();
		super.onStop();
	}

	/**
	 * Requests a collection, then sleeps 100 ms on the calling thread before passing the callback
	 * on.
	 */
	@Override
	public void onLowMemory() {
		System.gc();
		try {
			Thread.sleep(100L);
		} catch (Exception EXCEPTION) {
		}
		super.onLowMemory();
	}
	/**  Alert to checK connectivity **/
	private void showConnectionAlert() {
		/** Preparing Alert **/
		AlertDialog.Builder ALERT = new AlertDialog.Builder(DiningGallery.this);
		// The alert cannot be cancelled, so Ok is the only way out. Ok sets result 111 and
		// finishes, and a caller that handles 111 like this class does closes too.
		ALERT.setCancelable(false);
		ALERT.setTitle("No Network");
		ALERT.setIcon(R.drawable.information);
		ALERT.setMessage("A network connection is required. Please verify your network settings and try again.");
		ALERT.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			/** {@inheritDoc} */
			public void onClick(DialogInterface DIALOG, int WHICH) {
				Intent sIntent = new Intent();
				sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				DiningGallery.this.setResult(111, sIntent);
				DiningGallery.this.finish();
			}
		});
		ALERT.show();
	}
}
