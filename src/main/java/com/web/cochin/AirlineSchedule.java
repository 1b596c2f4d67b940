/*
 * Shows flight schedules in pages of 50 rows under Domestic and International tabs. A tab change
 * resets paging and calls checkData, which either reads the page from the local airlines table
 * through callSql or starts AirlineScheduleTask. That task runs AirlineScheduleWebservice on a
 * background thread, then setItems on the UI thread writes the page to the cache through
 * addAirlines and binds a new ItemsAdapter. When scrolling stops at either end of the list,
 * updateBrowseList moves mOffSet by one page and runs checkData again. Both paths share
 * mAirlineScheduleList, mOffSet, mTotalCounts, mAddFlag and mScrollTop, so the download must
 * finish writing them before onPostExecute reads them.
 */
package com.web.cochin;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabContentFactory;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.web.cochin.parsers.AirlineScheduleList;
import com.web.cochin.parsers.AirlineSchedulesXMLHandlerList;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Paged list of flight schedules, with Domestic and International tabs. Each page is read from the
 * local "airlines" table when that table holds rows of the current flight type and filters, otherwise
 * it is downloaded and cached there.
 */
public class AirlineSchedule extends ListActivity implements
		OnScrollListener {
	/**
	 * Base server address, read from resources in onCreate; both the XML request and the logo
	 * resize URLs start with it.
	 */
	private static String sServerUrl = "";
	/**
	 * The page now shown. callSql or the download replaces it, and ItemsAdapter reads its parallel
	 * lists by list position.
	 */
	private AirlineScheduleList mAirlineScheduleList;
	private ImageLoader mImageLoader;
	private String mFlightId = "";
	private String mDestinationId = "";
	/**
	 * Stops a second tap on back from calling finish again; it is set back to true only if finish
	 * throws.
	 */
	private boolean mIsBack = true;
	private int mRowCount = 50;
	/**
	 * The first row of the current page, counted from 1; callSql subtracts 1 to get the SQL
	 * offset.
	 */
	private int mOffSet = 1;
	/**
	 * 2 means Domestic and 1 means International, as the tab listener sets them.
	 */
	private int mFlightTypeId = 2;
	/**
	 * Last row asked of the server, mOffSet + mRowCount - 1, e.g. 51 + 50 - 1 = 100.
	 */
	private int mLimit = 0;
	/**
	 * Total number of rows the server reports for the current type and filters; updateBrowseList
	 * uses it to decide whether a next page exists.
	 */
	private int mTotalCounts = 0;
	/**
	 * Set when the cache has no rows at the requested offset, so the downloaded page is added to
	 * the cached rows instead of replacing them.
	 */
	private boolean mAddFlag = false;
	/**
	 * Set when paging backward, so setItems selects the last row of the earlier page.
	 */
	private boolean mScrollTop = false;
	private Boolean mConnectionStatus = false;
	/**
	 * Column names of the airlines table in order; callSql reads columns 2 to 8 by position and
	 * addAirlines writes by these same indexes.
	 */
	private ArrayList<String> mAirlines = new ArrayList<String>();
	private TabHost mTabHost = null;
	private AirlineScheduleTask mAirlineScheduleTask = null;
	private boolean closeFlag = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		System.gc();
		setContentView(R.layout.airline_schedule);
		ImageView backButton = (ImageView) findViewById(R.id.imgBack);
		backButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				try {
					if (mIsBack) {
						mIsBack = false;
						finish();
					}
				} catch (IllegalStateException e) {
					mIsBack = true;
				}
			}
		});
		ImageView homeButton = (ImageView) findViewById(R.id.imgHome);
		homeButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Home returns result code 111 to the caller; back finishes without setting a
				// result.
				setResult(111, new Intent());
				finish();
			}
		});
		AdView adview=(AdView)findViewById(R.id.ad);
		AdRequest adRequest = new AdRequest.Builder()
		  .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)  
		  .build();
		adview.loadAd(adRequest);
			
		// Index 0 and 1 are never written by addAirlines; inserts fill only indexes 2 to 8.
		mAirlines.add("id");
		mAirlines.add("air_id");
		mAirlines.add("air_name");
		mAirlines.add("image");
		mAirlines.add("air_no");
		mAirlines.add("sector");
		mAirlines.add("frequency");
		mAirlines.add("arrival");
		mAirlines.add("depature");
	
	
		sServerUrl = getResources().getString(R.string.serverurl);
		mImageLoader = new ImageLoader(getApplicationContext());
		// getExtras returns null when the intent carries no extras, and the NullPointerException
		// catches then fall back to type 2 and no filters.
		Bundle sBundle = getIntent().getExtras();
		try {
			mFlightTypeId = sBundle.getInt("flight_type_id");
		} catch (NullPointerException e) {
			mFlightTypeId = 2;
		}
		try {
			mFlightId = sBundle.getString("by_airline_id");
		} catch (NullPointerException e) {
			mFlightId = "";
		}
		try {
			mDestinationId = sBundle.getString("by_destination_id");
		} catch (NullPointerException e) {
			mDestinationId = "";
		}

		setupTabHost();
		// Adding the first tab selects Domestic, which sets its flight type; the type asked for
		// selects its own tab after.
		int flightTypeId = mFlightTypeId;
		setupTab(new TextView(this), "Domestic");
		setupTab(new TextView(this), "International");
		if (flightTypeId == 1) {
			mTabHost.setCurrentTab(1);
		}
		setAction();
		// Paging is driven only by scroll-state changes reported to this listener.
		getListView().setOnScrollListener(this);
	}

	/**
	 * Runs raw SQL on the readable database; startManagingCursor ties the cursor to the activity
	 * lifecycle.
	 */
	private Cursor getRawEvents(String sql) {

		Cursor cursor = Home.data(this).getReadableDatabase()			
				.rawQuery(sql, null);
		startManagingCursor(cursor);

		return cursor;
	}

	/**
	 * Queries every row and column of the table in schema order.
	 */
	private Cursor getEvents(String table) {

		SQLiteDatabase db = Home.data(this).getReadableDatabase();

		Cursor cursor = db.query(table, null, null, null, null, null, null);

		startManagingCursor(cursor);

		return cursor;
	}

	/**
	 * activity_air holds one row: the flight type with the airline and destination filters, and the
	 * server's total count from the last download. The cached rows are reused only when they match
	 * the current tab and filters.
	 */
	private void checkData() {
		// Only the first row is read, as a type key and a count string.
		Cursor cursor = getEvents("activity_air");
		String count = null;
		if (cursor.moveToNext()) {
			String type = cursor.getString(0);
			count = cursor.getString(1);
			// The key joins type, airline filter and destination filter with commas, e.g. type 1,
			// airline 5 and destination 7 give "1,5,7", the same format addAirlines stores.
			if (type.equals(mFlightTypeId + "," + mFlightId + "," + mDestinationId)) {
				callSql(count);

			} else {
				AirlineScheduleTaskExecute();

			}
		} else {
			AirlineScheduleTaskExecute();
		}
	}

	/**
	 * Reads one page from the cache at a zero-based offset, e.g. mOffSet 51 and mRowCount 50 give
	 * "limit 50,50", rows 51 to 100.
	 */
	private void callSql(String count) {
		int start = mOffSet - 1;
		Cursor cursors = getRawEvents("select * from airlines limit "+start+"," + mRowCount);
		AirlineScheduleList gl = new AirlineScheduleList();
		while (cursors.moveToNext()) {
			gl.setFlightName(cursors.getString(2));
			gl.setmLogo(cursors.getString(3));
			gl.setmFlightNo(cursors.getString(4));
			gl.setmSector(cursors.getString(5));
			gl.setmFrequency(cursors.getString(6));
			gl.setmArrivalTime(cursors.getString(7));
			gl.setmDepartTime(cursors.getString(8));
		
		}
		cursors.close();

		// No rows at this offset means the cache matches the type but not this page, so the page
		// is downloaded and flagged to be added to the existing rows.
		if (gl.getFlightName().size() > 0) {
			this.mAirlineScheduleList = gl;
			// Integer.parseInt throws NumberFormatException if the stored count is not a number.
			this.mTotalCounts = Integer.parseInt(count);
			// true tells setItems the rows came from the cache, so they are not written back.
			this.setItems(true);

		} else {
			mAddFlag = true;
			AirlineScheduleTaskExecute();
		}

	}

	private void AirlineScheduleTaskExecute() {
		// With no network, a dialog is shown whose only button finishes the activity; otherwise a
		// new task is built for each call.
		this.mConnectionStatus = isNetworkConnected();
		if (!this.mConnectionStatus) {
			showConnectionAlert();
		} else {
			try {
				this.mAirlineScheduleTask = new AirlineScheduleTask();
				this.mAirlineScheduleTask.execute();
			} catch (IllegalStateException e) {
			} catch (IllegalArgumentException e) {
			} catch (NullPointerException e) {
			}
		}
	}

	/**
	 * Left empty; only scroll-state changes are used.
	 */
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// The check runs only once scrolling has stopped, so one fling triggers at most one page
		// change.
		case OnScrollListener.SCROLL_STATE_IDLE:
			final int first = view.getFirstVisiblePosition();
			final int last = view.getLastVisiblePosition();
			final int childCount = view.getChildCount();
			updateBrowseList(first, last, childCount);
			break;

		default:
			break;
		}

	}

	/**
	 * Tests only that an active network reports itself connected, not that the server answers.
	 */
	private boolean isNetworkConnected() {
		ConnectivityManager connMgr = (ConnectivityManager) 
		getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			return true;
		} else {
			return false;
		}
	}

	private void setAction() {
	}

	/**
	 * Holds one entry per flight name. Positions index the parallel lists of mAirlineScheduleList,
	 * and getView overwrites each entry with that row's logo URL.
	 */
	private class ItemsAdapter extends BaseAdapter {
		String[] items;

		public ItemsAdapter(Context context, int textViewResourceId,
				String[] items) {

			this.items = items;

		}

		public int getCount() {
			return this.items.length;
		}

		/**
		 * Returns the position rather than the row data.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("DefaultLocale")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View v = convertView;
			final TouristGallery.ViewHolder holder;

			// Recycled views keep a holder with just the image view; the text views are looked up
			// on every call.
			if (convertView == null) {
				LayoutInflater mInflater = (LayoutInflater) getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				v = mInflater.inflate(R.layout.airlines_gallery, null);

				holder = new TouristGallery.ViewHolder();
				holder.image = (ImageView) v.findViewById(R.id.air_pic);
				v.setTag(holder);
			} else {
				holder = (TouristGallery.ViewHolder) v.getTag();
			}
			// Builds the resize URL with an 80 by 60 bound from the logo at the same position, and
			// tags the image view with it.
			items[position] = sServerUrl
					+ "resize.php?maxWidth=80&maxHeight=60&file="
					+ mAirlineScheduleList.getmLogo().get(position);

				holder.image.setTag(items[position]);

			TextView airflightId = (TextView) v
					.findViewById(R.id.airflight_id);
			TextView airName = (TextView) v.findViewById(R.id.air_logo);
			TextView airSector = (TextView) v.findViewById(R.id.air_sector);
			TextView airFreq = (TextView) v.findViewById(R.id.air_freq);
			TextView airArrivalTime = (TextView) v.findViewById(R.id.air_ar);
			TextView airDepartTime = (TextView) v.findViewById(R.id.air_dep);
			airflightId.setText(mAirlineScheduleList.getmFlightNo().get(position));
			airName.setText(mAirlineScheduleList.getFlightName().get(position));
			airSector.setText(mAirlineScheduleList.getmSector().get(position));
			airFreq.setText(mAirlineScheduleList.getmFrequency().get(position));
			// Times are lowercased in the default locale, e.g. "10:30 AM" becomes "10:30 am".
			airArrivalTime.setText((mAirlineScheduleList.getmArrivalTime()
					.get(position)).toLowerCase());
			airDepartTime.setText((mAirlineScheduleList.getmDepartTime()
					.get(position)).toLowerCase());

			AirlineSchedule.this.mImageLoader.DisplayImage(items[position],
					AirlineSchedule.this, holder.image,"airlines");
			return v;
		}
	}

	/**
	 * sqldata is true for a page read from the cache and false for a download, which is first
	 * stored through addAirlines. The message stays hidden unless the page is empty, and each call
	 * builds a fresh adapter.
	 */
	private void setItems(boolean sqldata) {
		TextView noResult = (TextView) findViewById(R.id.noresult);
		noResult.setText("No flights found...");
		if (mAirlineScheduleList.getFlightName().size() != 0) {
			noResult.setVisibility(View.INVISIBLE);
		} else {
			noResult.setVisibility(View.VISIBLE);
		}
		if (!sqldata) {
			addAirlines();
		}

		String[] captionArray = mAirlineScheduleList.getFlightName().toArray(
				new String[mAirlineScheduleList.getFlightName().size()]);
		ItemsAdapter itemsAdapter = new ItemsAdapter(this,
				R.layout.airlines_gallery, captionArray);
		setListAdapter(itemsAdapter);
		// After backward paging the last row is selected, e.g. 50 rows select position 49, so the
		// list stays at the point the user was scrolling towards; otherwise position 0 is
		// selected.
		if (mScrollTop) {
			getListView().setSelection(captionArray.length - 1);
			mScrollTop = false;
		} else {
			getListView().setSelection(0);
		}

	}

	/**
	 * Runs on the task's background thread. If any listed exception is caught,
	 * mAirlineScheduleList becomes an empty list and mTotalCounts keeps its previous value.
	 */
	public void AirlineScheduleWebservice() {

		String app = getResources().getString(R.string.app);
		String sURL = sServerUrl+"airlineschedule.php?"+"app="+app+"&" + "flight_type_id="
				+ mFlightTypeId + "&by_airline_id="
				+ mFlightId + "&by_destination_id="
				+ mDestinationId;
			
		// Asks the server for the rows from mOffSet to mLimit, e.g. offset 51 gives limit 100.
		mLimit = mOffSet + mRowCount - 1;
		sURL += "&" + "limit=" + String.valueOf(mLimit);
		sURL += "&" + "offset=" + String.valueOf(mOffSet);
		// Only spaces are encoded; other characters in the filters go into the URL as they are.
		sURL = sURL.replaceAll(" ", "%20");
		System.out.println("===url==="+sURL);
		try {

			URL aUrl = new URL(sURL);
			HttpURLConnection urlConnection = (HttpURLConnection) aUrl
					.openConnection();
			urlConnection.setDoInput(true);
			urlConnection.connect();
			InputStream inStream = null;

			// getInputStream throws IOException on an HTTP error status, which the IOException
			// catch turns into an empty list.
			inStream = urlConnection.getInputStream();

			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			// Do not resolve external entities from the downloaded XML
			try {
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
			}

			AirlineSchedulesXMLHandlerList airlineSchedulesXMLHandlerList = new AirlineSchedulesXMLHandlerList();
			xr.setContentHandler(airlineSchedulesXMLHandlerList);

			// The handler fills its static sAirlineScheduleList while parsing; the page is read
			// from that field afterwards.
			xr.parse(new InputSource(inStream));
			urlConnection.disconnect();
			inStream.close();
			mAirlineScheduleList = new AirlineScheduleList();
			mAirlineScheduleList = AirlineSchedulesXMLHandlerList.sAirlineScheduleList;
			// The server's total row count comes back inside the parsed list as a string.
			mTotalCounts = Integer.parseInt(mAirlineScheduleList.getmCount());

		} catch (SAXException e) {
			mAirlineScheduleList = new AirlineScheduleList();
		} catch (ParseException e) {
			mAirlineScheduleList = new AirlineScheduleList();
		} catch (ParserConfigurationException e) {
			mAirlineScheduleList = new AirlineScheduleList();
		} catch (IOException e) {
			mAirlineScheduleList = new AirlineScheduleList();
		} catch (NullPointerException e) {
			mAirlineScheduleList = new AirlineScheduleList();
		}
	}

	private void addAirlines() {
		// The writable database is closed on both the empty and the normal exit.
		SQLiteDatabase db = Home.data(this)					
				.getWritableDatabase();

		// Uses the flight-number list as the row count; the other lists are read at the same
		// indexes.
		int mCount = this.mAirlineScheduleList.getmFlightNo().size();
		// A new non-empty result that is not being appended replaces the whole cache, so the table
		// holds rows of one flight type. An empty or appended result keeps the old rows and clears
		// mAddFlag; an empty one (none found, or a failed download) writes nothing.
		if (mCount > 0 && !mAddFlag) {
			try {
				db.delete("airlines", null, null);
			} catch (SQLException e) {
			} catch (Exception e) {
			}
		} else {
			mAddFlag = false;
		}
		if (mCount == 0) {
			db.close();
			return;
		}
		// Inserts one row per flight in list order, so a later "limit" query returns pages in the
		// order they were stored.
		for (int i = 0; i < mCount; i++) {
			ContentValues values = new ContentValues();
			values.put(mAirlines.get(2), mAirlineScheduleList.getFlightName()
					.get(i));
			values.put(mAirlines.get(3), mAirlineScheduleList.getmLogo()
					.get(i));
			values.put(mAirlines.get(4), mAirlineScheduleList.getmFlightNo()
					.get(i));
			values.put(mAirlines.get(5), mAirlineScheduleList.getmSector()
					.get(i));
			values.put(mAirlines.get(6), mAirlineScheduleList.getmFrequency()
					.get(i));
			values.put(mAirlines.get(7), mAirlineScheduleList
					.getmArrivalTime().get(i));
			values.put(mAirlines.get(8), mAirlineScheduleList
					.getmDepartTime().get(i));

			db.insert("airlines", null, values);
		}
		// Replaces the single activity_air row with the current key and the server's count string,
		// so the next checkData matches this type and these filters.
		try {
			db.delete("activity_air", null, null);
		} catch (Exception e) {
		}
		ContentValues values = new ContentValues();
		values.put("type", mFlightTypeId + "," + mFlightId + "," + mDestinationId);
		values.put("count", mAirlineScheduleList.getmCount());

		db.insert("activity_air", null, values);
		db.close();
	}

	private void updateBrowseList(int first, int last, int childCount) {
		
		final Handler handler = new Handler();
		new Thread(new Runnable() {
			public void run() {
				handler.post(new Runnable() {

					public void run() {

					}
				});
			}
		}).start();

		// Number of rows in the current page's adapter.
		int count = getListView().getCount();
		
		// Go to the next page when the last row is visible and the total says more rows remain.
		// For example, total 51, mOffSet 1 and 50 rows give 51 >= 51, so mOffSet becomes 51.
		if (last == count - 1 && mTotalCounts >= (mOffSet + count)) {
			mOffSet += mRowCount;
			try {
				checkData();
			} catch (IllegalStateException e) {
			} catch (IllegalArgumentException e) {
			} catch (NullPointerException e) {
			}
		} else if (first == 0 && 1 < mOffSet) {
			mOffSet -= mRowCount;
			mScrollTop = true;
			try {
				checkData();
			} catch (IllegalStateException e) {
			} catch (IllegalArgumentException e) {
			} catch (NullPointerException e) {
			}
		}
	}

	/**
	 * Runs the download off the UI thread behind a progress dialog; AsyncTask orders
	 * doInBackground before onPostExecute, so the fields the download writes are visible when the
	 * page is bound.
	 */
	private class AirlineScheduleTask extends AsyncTask<Void, Void, Void>
			implements OnDismissListener {
		/**
		 * Each task creates its own dialog, since a new task is made per download.
		 */
		private final ProgressDialog progressDialog = new ProgressDialog(
				AirlineSchedule.this);

		@Override
		protected void onPreExecute() {
			try {
				if (!this.isCancelled()) {
					progressDialog.setTitle("Please wait...");
					progressDialog.setMessage("Loading...");
					progressDialog.show();
				} else {
					progressDialog.dismiss();
				}
		    } catch (StringIndexOutOfBoundsException e){
			}catch (ArrayStoreException e){
			}catch (IllegalArgumentException e){
			}catch (NullPointerException e){}catch (IllegalStateException e){}
		}

		protected Void doInBackground(Void... param) {
			AirlineScheduleWebservice();
			return null;
		}

		protected void onPostExecute(Void result) {
			try {
			if (!this.isCancelled()) {
				// Stores and binds the downloaded page before the dialog is dismissed; errors
				// during binding, including OutOfMemoryError, are swallowed.
				setItems(false);

				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
			progressDialog.dismiss();
		    } catch (StringIndexOutOfBoundsException e){
			}catch (ArrayStoreException e){
			}catch (IllegalArgumentException e){
			}catch (NullPointerException e){
			} catch (IllegalStateException n){
			}catch (OutOfMemoryError o){}
		}

		/**
		 * cancel(true) may interrupt the background thread running the download.
		 */
		public void onDismiss(DialogInterface dialog) {
			cancel(true);

		}
	}

	/**
	 * Each tab change returns to the first page with 50 rows per page before checking the cache.
	 * The ids compared here must match the tag strings passed to setupTab.
	 */
	private void setupTabHost() {
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup();
		mTabHost.setOnTabChangedListener(new OnTabChangeListener() {
			public void onTabChanged(String tabId) {
				if ("Domestic".equals(tabId)) {
					mFlightTypeId = 2;
					mLimit = 0;
					mOffSet = 1;
					mRowCount = 50;
					checkData();
				}

				else if ("International".equals(tabId)) {
					mFlightTypeId = 1;
					mLimit = 0;
					mOffSet = 1;
					mRowCount = 50;
					checkData();
				}
			}
		});
	}

	/**
	 * The tag is both the tab id that the change listener compares and the label shown; the tab
	 * content is the given view.
	 */
	private void setupTab(final View view, final String tag) {
		View tabview = createTabView(mTabHost.getContext(), tag);

		TabSpec setContent = mTabHost.newTabSpec(tag)
				.setIndicator(tabview).setContent(new TabContentFactory() {
					public View createTabContent(String tag) {
						return view;
					}
				});
		mTabHost.addTab(setContent);
	}

	/**
	 * Inflates the tabs_bg layout and puts the label text into its text view.
	 */
	private static View createTabView(final Context context, final String  text) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.tabs_bg, null);

		TextView tv = (TextView) view.findViewById(R.id.tabsText);
		tv.setText(text);
		return view;
		
	}

	private void showConnectionAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog cannot be dismissed by back or an outside tap; its only button closes the
		// screen.
		builder.setCancelable(false);
		builder.setTitle("No Network");
		builder.setIcon(R.drawable.information);
		builder.setMessage("A network connection is required. Please verify your network settings and try again.");
		builder.setPositiveButton("Ok",

		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.show();
		
	}

	@Override
	public void onPause() {
		// The image loader's cache is cleared on pause, stop, destroy and low memory.
		mImageLoader.clearCache();
		System.gc();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		mImageLoader.clearCache();
		if(closeFlag)
			mTabHost = null;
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
			// Sleeps 100 ms on the calling thread before passing the callback on; an interruption
			// is ignored.
			Thread.sleep(100);
		} catch (Exception e) {

		}

		super.onLowMemory();
	}
	
}
