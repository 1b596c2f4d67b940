/*
 * Shows a paged list of accommodation entries, filled either from a local SQLite cache or from an
 * XML web service. onCreate reads the search filters from the launching intent, then checkData
 * compares them with the first row of the activity_accom table: on a match callSql loads the
 * current page from the accommodation table, otherwise AccommodationGalleryTask downloads it on a
 * background thread and setItems caches and shows it. Scrolling to the end or top of the list
 * moves mOffSet by mRowCount and runs checkData again. The fields mOffSet, mTotalCount,
 * mAccommodationGalleryList, addFlag and mScrollTop carry state between these steps and between
 * pages.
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.web.cochin.parsers.AccommodationGalleryList;
import com.web.cochin.parsers.AccommodationGalleryListXMLHandler;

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

public class AccommodationGallery extends ListActivity 
implements AbsListView.OnScrollListener {
	/**
	 * Current page of results as parallel lists; the adapter, the cache writer and the click
	 * handler all read them by the same row index.
	 */
	private AccommodationGalleryList mAccommodationGalleryList = null;   
	private Button mSearch;
	/**
	 * Total result count from the server or the cache; it stays 0 after a failed fetch, which
	 * hides the list and stops next-page loads.
	 */
	private int mTotalCount=0;
	/**
	 * Page size; mOffSet is the 1-based position of the first row on the current page, and callSql
	 * turns it into a 0-based SQL start.
	 */
	private int mRowCount =50;
	private int mOffSet =1;
	/**
	 * Last 1-based row asked of the server: offset 1 with 50 rows gives 50.
	 */
	private int mLimit =0;
	private int mRegId =0;
	/**
	 * Static, so these values are shared by every instance of the activity; sGeopos holds a
	 * "lat,lng" position sent as the points parameter and compared with the cached one.
	 */
	private static String sPlaceName ="";
	private static String sServerUrl ="";
	private static String sGeopos ="";
	private AccommodationGalleryTask mAccommodationGalleryTask=null;
	/**
	 * Stops repeated taps on back from calling finish twice; it is set back to true if finish
	 * throws.
	 */
	private boolean mIsBack=true;
	/**
	 * Set when the cache has no rows for the requested page, so the next addAccommodation appends
	 * the downloaded rows instead of clearing the tables first.
	 */
	private boolean addFlag =false;
	private boolean mIsSearch =false;
	/**
	 * Set when stepping back a page, so setItems selects the last row of that page instead of the
	 * first.
	 */
	private boolean mScrollTop =false;
	private Boolean connectionStatus = false;
	private String mLocation="";
	private String mRatingId="";
	private String mLatAndLongLocation ="";
	private List<String> accommodation=null;
	private ImageLoader mImageLoader=null;
	/**
	 * Holds the row's image view so a recycled row view does not need another findViewById.
	 */
	public static class ViewHolder
	{
		public ImageView image;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		System.gc();
		setContentView(R.layout.accommodation_gallery);
		AdView adView = (AdView) this.findViewById(R.id.ad);
		adView.loadAd(new AdRequest.Builder()
		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		.build());
		// Column names of the cached "accommodation" table
		accommodation = new ArrayList<String>();
		accommodation.add("id");
		accommodation.add("accomodation_id");
		accommodation.add("caption");
		accommodation.add("image");
		accommodation.add("distance");
		accommodation.add("address");
		accommodation.add("latlong");
		accommodation.add("mapview");
		accommodation.add("iphoneMapview");
		accommodation.add("favourite");
		accommodation.add("deal");
		// This local TextView shadows the accommodation column list, so every later use of
		// accommodation in onCreate refers to the view.
		final TextView accommodation = (TextView)findViewById(R.id.accommodation_but);

		ImageView backButton=(ImageView)findViewById(R.id.imgBack);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if(mIsBack) {
						mIsBack=false;
						finish();
					}
				}
				catch(IllegalStateException e) {
					mIsBack=true;
				}
			}	
		});
		ImageView homeButton=(ImageView)findViewById(R.id.imgHome);
		homeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(111, new Intent());
				finish();
			}
		});	
		// Extras may be missing; each read sits in its own try so a NullPointerException only
		// leaves the defaults in place.
		Bundle sBundle = this.getIntent().getExtras();
		try {
			mRatingId = sBundle.getString("tourist_rat");
			mRegId = sBundle.getInt("tourist_reg");
			mLocation = sBundle.getString("location");
		}
		catch(NullPointerException e) {

		}
		try {
			sGeopos = sBundle.getString("mgeoposi");
		}
		catch(NullPointerException e) {
			sGeopos = "";
		}	
		// getString returns null for an absent key; empty strings are needed because these values
		// are compared with equals in checkData and concatenated into the request URL.
		if(mRatingId==null) {
			mRatingId ="";
		}
		if(mLocation==null) {
			mLocation ="";
		}
		try {
			mIsSearch = sBundle.getBoolean("isSearch");
		}
		catch(NullPointerException e) {
			mIsSearch =false;
		}
		// Hides accommodation_but when the screen was opened from a search.
		if(!mIsSearch) {
			accommodation.setVisibility(View.VISIBLE);			
		}
		else {
			accommodation.setVisibility(View.GONE);
		}
		// Loaded before checkData because the web-service call and the adapter read these static
		// values.
		sServerUrl = getResources().getString(R.string.serverurl);
		sPlaceName = getResources().getString(R.string.place_name);
		mImageLoader = new ImageLoader(getApplicationContext());
		setAction();
		checkData();
		getListView().setOnScrollListener(this);
	}
	/**
	 * Returns true only when there is an active network and it reports itself connected.
	 */
	private boolean isNetworkConnected() {
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if(networkInfo != null && networkInfo.isConnected())
			return true;
		else 
			return false;
	} 
	/**
	 * Runs the given SQL on Home.data's readable database and lets the activity manage the cursor;
	 * if the query throws, the exception is swallowed and null is returned.
	 */
	private Cursor getRawEvents(String sql) {
		Cursor sCursor =null;
		try {		 
			final SQLiteDatabase sDb =  Home.data(AccommodationGallery.this).getReadableDatabase();
			sCursor = sDb.rawQuery(sql, null);
			startManagingCursor(sCursor);	
		}
		catch(SQLException e) {
		}
		catch(Exception e) {
		}
		return sCursor;
	}
	/**
	 * Same as getRawEvents, but returns every row and column of the named table.
	 */
	private Cursor getEvents(String TABLE) {
		Cursor cursor = null;
		try {		 
			final SQLiteDatabase db =  Home.data(AccommodationGallery.this).getReadableDatabase();
			cursor = db.query(TABLE, null, null, null, null,null,null);
			startManagingCursor(cursor);	
		}
		catch(SQLException e) {
		}
		catch(Exception e) {
		}
		return cursor;
	}
	/**
	 * Parses the string, scales it by 10^Rpl, rounds and scales back: "9.9312" with 2 gives
	 * 993.12, then 993, then 9.93. A non-numeric string throws NumberFormatException.
	 */
	public static float Round(String Rval1, int Rpl) {
		float Rval = Float.parseFloat(Rval1);
		float p = (float)Math.pow(10,Rpl);
		Rval = Rval * p;
		float tmp = Math.round(Rval);
		return tmp/p;
	}
	/**
	 * Returns true when both arrays are null, or both have two parts that are equal after rounding
	 * to two decimals: "9.934,76.268" and "9.931,76.267" both become 9.93,76.27 and match. Exactly
	 * one null array, or a length other than 2, gives false.
	 */
	private boolean checkGeo(String[] latlng,String[] latlng1) {
		boolean isGeo=true;
		if(latlng!=null && latlng1!=null) {
			if(latlng.length ==2
					&& latlng1.length ==2 )
			{
				if(Round(latlng[0], 2)!=Round(latlng1[0],2) || Round(latlng[1],2)!=Round(latlng1[1],2)) {
					isGeo=false;
				}
			}
			else {
				isGeo=false;
			}
		}
		else if (latlng!=latlng1){
			isGeo=false;
		}
		return isGeo;
	}
	/**
	 * Only the first row of activity_accom is read, because of the break, so it acts as a record
	 * of the last query that was cached. On an empty table the strings stay "", which never equals
	 * String.valueOf(mRegId), so a download follows. Any exception, including a null cursor or a
	 * bad count in callSql, ends the activity with result 1.
	 */
	private void checkData()
	{
		try {
			Cursor cursor = getEvents("activity_accom");
			String[] latLngCur = null;
			String[] latlng = null;
			String region="";
			String ranking="";
			String name="";
			String currentlocation="";
			String count ="";
			while(cursor.moveToNext()) {
				region = cursor.getString(0);
				ranking = cursor.getString(1);
				name = cursor.getString(2);
				currentlocation = cursor.getString(3);
				count = cursor.getString(4);
				break;
			}
			// Positions without a comma stay null; checkGeo then treats the two as equal only if
			// both are null.
			if (sGeopos!=null && sGeopos.indexOf(",") > -1) {
				latLngCur = sGeopos.split(",");
			}
			if (currentlocation != null && currentlocation.indexOf(",") > -1) {
				latlng = currentlocation.split(",");
			}
			boolean latlngRes = checkGeo(latLngCur, latlng);
			// The cache is used only when region, rating, name and rounded position all match the
			// current request; the count stored with that record becomes the total.
			if(region.equals(String.valueOf(mRegId)) && ranking.equals(String.valueOf(mRatingId))
					&& name.equals(mLocation) && latlngRes) {
				callSql(count);
			}
			else {
				accommodationExecute();

			}

		}
		catch(Exception e) {
			System.out.println("Checkdata - error - "+e);
			setResult(1, new Intent());
			finish();
		}
	}
	/**
	 * Reads one page from the cache: mOffSet 51 gives start 50 and "limit 50,50", so rows 51 to
	 * 100. Column indexes follow the order of the accommodation list, with index 8 not read back.
	 * Each row is passed to gl's setters, and the page counts as found when getmTouristId is not
	 * empty.
	 */
	private void callSql(String count) {
		int start = mOffSet -1;
		Cursor cursors=getRawEvents("select * from accommodation limit "+start+","+mRowCount);
		AccommodationGalleryList gl = new AccommodationGalleryList();
		while(cursors.moveToNext()) {
			gl.setmTouristId(cursors.getString(1));
			gl.setTitle(cursors.getString(2));
			gl.setTouristImg(cursors.getString(3));
			gl.setmDistance(cursors.getString(4));
			gl.setDescrip(cursors.getString(5));
			gl.setmPlaceLatLong(cursors.getString(6));
			gl.setmLocation(cursors.getString(7));
			gl.setmFavorites(cursors.getString(9));
			gl.setmDeals(cursors.getString(10));
		}
		cursors.close();
		if(gl.getmTouristId().size()>0) {
			mAccommodationGalleryList = gl;
			// A non-numeric count throws NumberFormatException here, which is caught in checkData
			// and ends the activity.
			mTotalCount=Integer.parseInt(count);
			setItems(true);
		}
		else {
			// No cached rows for this page, so the download runs and its rows are appended to the
			// cache rather than replacing it.
			addFlag = true;
			accommodationExecute();
		}
	}
	/**
	 * Starts the download task, or shows the connection alert when offline.
	 */
	private void accommodationExecute() {
		// When offline, the alert is the only outcome and its Ok button ends the activity.
		connectionStatus = isNetworkConnected();
		if(!connectionStatus) 
		{
			showConnectionAlert();
		}
		else
		{
			try 
			{
				// A new task is created on every call because an AsyncTask instance can be
				// executed only once.
				mAccommodationGalleryTask = new AccommodationGalleryTask();
				mAccommodationGalleryTask.execute();
			}
			catch (IllegalStateException e) 
			{

			} 
			catch(IllegalArgumentException e)
			{

			}  
			catch(NullPointerException e)
			{

			}
		}
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {		
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) { 
		// Page checks run only when scrolling comes to rest, using the visible range at that
		// moment.
		System.gc();
		switch(scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			final int FIRST = view.getFirstVisiblePosition();
			final int LAST = view.getLastVisiblePosition();
			int CHILDCOUNT = view.getChildCount();
			updateBrowseList(FIRST, LAST, CHILDCOUNT);
			break;
		}
	}
	/**
	 * Opens Accommodation with request code 1; onActivityResult acts only on the result code.
	 */
	private void setAction() {
		findViewById(R.id.accommodation_but).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(AccommodationGallery.this, Accommodation.class), 1);
			}
		});
	}

	/**
	 * Called from setItems(false) on the main thread. When the page has rows and addFlag is false,
	 * both cache tables are cleared so they hold only this page; otherwise addFlag is reset and
	 * rows are appended. It then inserts one row per title, and replaces the single activity_accom
	 * record with the current filters and the server's count so that checkData can match it next
	 * time.
	 */
	private void addAccommodation() {
		SQLiteDatabase db =  Home.data(AccommodationGallery.this).getWritableDatabase();
		int mCount = mAccommodationGalleryList.getTitle().size();
		if(mCount > 0 && !addFlag) {
			try {
				String table_name = "accommodation";
				db.delete(table_name, null, null);
				table_name = "accommodation_details";
				db.delete(table_name, null, null);
			}
			catch(SQLException e) {
			}
			catch (Exception e) {
			}
		}
		else {
			addFlag =false;
		}
		// Column keys come by index from the accommodation list; index 0, id, is never set here.
		for(int i = 0; i < mCount; i++) {
			ContentValues values = new ContentValues();
			values.put(accommodation.get(1), mAccommodationGalleryList.getmTouristId().get(i));
			values.put(accommodation.get(2), mAccommodationGalleryList.getTitle().get(i));
			values.put(accommodation.get(3), mAccommodationGalleryList.getTouristImg().get(i));
			values.put(accommodation.get(4), mAccommodationGalleryList.getmDistance().get(i));
			values.put(accommodation.get(5), mAccommodationGalleryList.getDescrip().get(i));
			values.put(accommodation.get(6), mAccommodationGalleryList.getmPlaceLatLong().get(i));
			values.put(accommodation.get(7), mAccommodationGalleryList.getmLocation().get(i));
			values.put(accommodation.get(8), mAccommodationGalleryList.getmLocation().get(i));
			values.put(accommodation.get(9), mAccommodationGalleryList.getmFavorites().get(i));
			values.put(accommodation.get(10), mAccommodationGalleryList.getmDeals().get(i));
			db.insert("accommodation", null, values);
		}
		try {
			db.delete("activity_accom", null, null);
		}
		catch(Exception e) {}
		ContentValues values = new ContentValues();
		values.put("region", String.valueOf(mRegId));
		values.put("ranking", String.valueOf(mRatingId));
		values.put("name", mLocation);
		values.put("currentlocation", sGeopos);
		// The count is stored as getmCount returns it and read back as a string by checkData.
		values.put("count", mAccommodationGalleryList.getmCount());
		db.insert("activity_accom", null, values);
		db.close(); 
	}
	/**
	 * Called to fill adapter with values fetched from web service or the
	 * local cache & fill the page layout.
	 * 
	 */
	private void setItems(boolean sqldata) {
		TextView noResult=(TextView)findViewById(R.id.noresult);
		noResult.setText("No hotels found...");
		
		// A total of 0, as after a failed fetch, shows "No hotels found..." and clears the
		// earlier rows.
		if(mTotalCount > 0) {
			noResult.setVisibility(View.INVISIBLE);
			if(!sqldata) {
				addAccommodation();
			}
			// The array holds titles but is sized from the descriptions list; the adapter's row
			// count follows its length.
			String[] captionArray = mAccommodationGalleryList.getTitle().toArray(new String[mAccommodationGalleryList.getDescrip().size()]);
			final ItemsAdapter itemsAdapter = new ItemsAdapter(this, R.layout.gallerylist, captionArray);
			setListAdapter(itemsAdapter);
			// After stepping back a page, the last row is selected so the list continues from its
			// bottom.
			if(mScrollTop) {
				getListView().setSelection(captionArray.length-1);
				mScrollTop=false;
			}
			else {
				getListView().setSelection(0);	
			}
		}
		else {
			noResult.setVisibility(View.VISIBLE);		
			setListAdapter(null);
		}
	}
	/**
	 * Opens a Google Maps directions URL with source and destination inserted as given, handled by
	 * whichever app resolves ACTION_VIEW.
	 */
	public void setDirection(String source,String destination) {
		Intent sIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://maps.google.com/maps?saddr="+source+"&daddr="+destination+"&hl=en"));
		startActivity(sIntent);
	}

	/**
	 * Runs on the task's background thread. With mOffSet 51 and 50 rows, limit is 100 and offset
	 * 51. Only spaces are escaped, as %20; other characters in the filters go into the URL
	 * unchanged. On success the parsed page and its total replace the current ones.
	 */
	public void AccommodationGalleryWebservice() {
		String app = getResources().getString(R.string.app);
		String deviceId = Home.sDeviceId;
		final String URL = sServerUrl+"accommodations.php?"+
		"hotelrating="+mRatingId+"&"+
		"regionid="+String.valueOf(mRegId)+"&"+
		"hotelname="+mLocation+"&"+
		"app="+app;
		// The points parameter is added only when a position is known.
		final String RES_URL =!"".equals(sGeopos) && sGeopos!=null?URL+"&points="+sGeopos:URL;
		mLimit=mOffSet+mRowCount-1;
		String FULL_URL=RES_URL+"&limit="+String.valueOf(mLimit)+"&offset="+
		String.valueOf(mOffSet)+"&"+"mobileid="+deviceId;
		FULL_URL=FULL_URL.replaceAll(" ", "%20");
		System.out.println("======="+FULL_URL);
		// A failed request or parse leaves the total at 0, so setItems shows the no-result text
		// and caches nothing, instead of the previous page as if it were this one.
		mTotalCount=0;
		try {
			URL url=new URL(FULL_URL);
			HttpURLConnection conn=(HttpURLConnection)url.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream istream=conn.getInputStream();
			SAXParserFactory spf=SAXParserFactory.newInstance();
			SAXParser sp=spf.newSAXParser();
			XMLReader xr=sp.getXMLReader();
			AccommodationGalleryListXMLHandler mAccommodationGalleryListXMLHandler= new AccommodationGalleryListXMLHandler();
			xr.setContentHandler(mAccommodationGalleryListXMLHandler);
			xr.parse(new InputSource(istream));
			conn.disconnect();
			istream.close();
			// The parsed page is read from a static field of the handler that the parse has
			// filled.
			mAccommodationGalleryList = AccommodationGalleryListXMLHandler.sAccommodationGalleryList;
			// An empty or non-numeric count is caught below like the other failures.
			mTotalCount=Integer.parseInt(mAccommodationGalleryList.getmCount().toString().trim());
		}
		catch(ParserConfigurationException e) {

		}
		catch(IOException e) {
		}
		catch(SAXException e) {
		}
		catch(ParseException e) {
		}
		catch(NullPointerException e) {
		}
		catch(NumberFormatException e) {
		}
	}
	@Override
	public void onListItemClick(ListView parent, View v, final int POSITION, long id) {
		Intent sIntent=new Intent(AccommodationGallery.this, DetailPage.class);
		Bundle sBundle =new Bundle();
		sBundle.putInt("id",Integer.parseInt(mAccommodationGalleryList.getmTouristId().get(POSITION)));
		sBundle.putString("caption",mLocation);
		sBundle.putString("cat", mRatingId);
		sBundle.putString("type", "accommodation");
		sBundle.putString("distance",mAccommodationGalleryList.getmDistance().get(POSITION));
		sBundle.putInt("reg", mRegId);
		sIntent.putExtras(sBundle);
		sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(sIntent, 222);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Acts only on the result code: 111 passes the same code on to this activity's caller and
		// finishes, 112 just finishes, and any other code is ignored.
		switch(resultCode) {
		case 111:
			Intent sIntent= new Intent();
			Bundle sBundle =new Bundle();
			sIntent.putExtras(sBundle);
			setResult(111, sIntent);
			finish();
			break;
		case 112:
			finish();
			break;
		}
	}
	private void updateBrowseList(final int FIRST,final int LAST, final int CHILDCOUNT) {
		final Handler HANDLER = new Handler();
		new Thread(new Runnable() {
			public void run() {
				HANDLER.post(new Runnable() {
					public void run() {
					}
				});
			}
		}).start();
		// The item count is the number of rows on the current page, not the overall total.
		final int ITEMCOUNT = getListView().getCount();
		// Loads the next page when the last visible row is the last item and more remain. For
		// example, offset 1 with 50 items and a total of 120 gives 120 >= 51, so the offset moves
		// to 51. The second branch steps back a page when the top row is shown on a later page.
		if(LAST == ITEMCOUNT - 1 && mTotalCount>=mOffSet+ITEMCOUNT) {
			mOffSet=mOffSet+mRowCount;
			checkData();
		}
		else if(FIRST == 0 && 1<mOffSet) {
			mOffSet=mOffSet-mRowCount;
			mScrollTop=true;
			checkData();
		}
	}	
	@Override
	public void onPause() {
		// The image loader's clearCache is called on pause, stop, destroy and low memory.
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
			Thread.sleep(100);
		} catch (Exception e) { }
		super.onLowMemory();
	}
	/**
	 * Used to display an alert dialog.
	 */
	private void showConnectionAlert() {
		// The dialog cannot be cancelled; Ok sets result 111, the same code the home button sets,
		// and finishes.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle("No Network");
		builder.setIcon(R.drawable.information);
		builder.setMessage("A network connection is required. Please verify your network settings and try again.");
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				final Intent sIntent=new Intent();
				sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				setResult(111, sIntent);
				finish();
			}
		} );
		builder.show();

	}
	/**
	 * Loads a page of accommodation list values in the background
	 * and populates the adapter with them.
	 *
	 */
	private class AccommodationGalleryTask extends AsyncTask<Void, Void, Void> implements
	DialogInterface.OnDismissListener {
		/**
		 * Created together with the task, so each download gets its own dialog.
		 */
		private final ProgressDialog DIALOG = new ProgressDialog(AccommodationGallery.this);
		@Override
		protected void onPreExecute() {
			try {
				// Shows a blocking progress dialog unless the task was cancelled before starting.
				if(!isCancelled()) {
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
			catch(StringIndexOutOfBoundsException e) {}
			catch (ArrayStoreException e) {}	
			catch(IllegalArgumentException e) {}
			catch(NullPointerException e) {}
			catch(IllegalStateException e) {}
		}
		@Override
		protected Void doInBackground(Void... params) {
			// Network and parsing run off the main thread; the UI is changed only in
			// onPostExecute.
			AccommodationGalleryWebservice();
			return null;
		}
		@Override
		protected void onPostExecute(Void UNUSED) {
			try {
				if(!isCancelled()) { 
					if(DIALOG.isShowing()) {
						DIALOG.dismiss();
					}
					// On the main thread this writes the page to the cache and rebuilds the
					// adapter; exceptions listed below are swallowed.
					setItems(false);
				}
				else {
					DIALOG.dismiss();
				}
			}
			catch(StringIndexOutOfBoundsException e) {}
			catch (ArrayStoreException e) {}	
			catch(IllegalArgumentException e) {}
			catch(NullPointerException e) {}
			catch(IllegalStateException e) {}
			catch(OutOfMemoryError e) {}
		}
		@Override
		public void onDismiss(DialogInterface dialog) {
			cancel(true);			
		}
	}//End AsyncTask Class
	/**
	 * ItemsAdapter class contains the Initialization of Adapter view
	 */
	private class ItemsAdapter extends BaseAdapter {
		/**
		 * Starts as the caption array; getView overwrites each entry with that row's image URL,
		 * and only the length is used for getCount.
		 */
		String[] items;	
		public ItemsAdapter(final Context context, final int textViewResourceId,
				final String[] items) {
			this.items = items;
		}

		@Override
		public View getView(final int POSITION, View convertView, final ViewGroup parent) {
			ViewHolder holder;

			View view = convertView;
			if (view == null) {
				final LayoutInflater vi = (LayoutInflater) 
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(R.layout.gallerylist, null);
				holder = new ViewHolder();
				holder.image=(ImageView)view.findViewById(R.id.tourist_pic);
				view.setTag(holder);
			}
			else {
				holder = (ViewHolder)view.getTag();
			}
			// The image is requested through resize.php with a 100 by 88 limit; the URL is also
			// set as the image view's tag before DisplayImage is called.
			items[POSITION] = sServerUrl+"resize.php?maxWidth=100&maxHeight=88&file="+
			mAccommodationGalleryList.getTouristImg().get(POSITION);
			holder.image.setTag(items[POSITION]);
			TextView mCaption=(TextView)view.findViewById(R.id.tourist_caption);
			mCaption.setTextColor(Color.parseColor("#dc6900"));
			TextView mDescription=(TextView)view.findViewById(R.id.tourist_descption);
			ImageView deals =(ImageView)view.findViewById(R.id.deal);
			String deal = mAccommodationGalleryList.getmDeals().get(POSITION);
			String title = mAccommodationGalleryList.getTitle().get(POSITION);
			String desc = mAccommodationGalleryList.getDescrip().get(POSITION);
			// A deal value of "1", in any case, shows the deal badge.
			if("1".equalsIgnoreCase(deal)){
				deals.setVisibility(View.VISIBLE);
			}
			else {
				deals.setVisibility(View.GONE);
			}
			mCaption.setText(title);
			mDescription.setText(desc);
			final TextView mDistance=(TextView)view.findViewById(R.id.tourist_distance);
			final TextView mDirection=(TextView)view.findViewById(R.id.tourist_direction);
			final String DISTANCE = mAccommodationGalleryList.getmDistance().get(POSITION);
			// A distance of "NULL", in any case, or an empty one hides the distance view.
			if("NULL".equalsIgnoreCase(DISTANCE) || "".equals(DISTANCE)) {
				mDistance.setVisibility(View.GONE);
			}
			else {
				mDistance.setVisibility(View.VISIBLE);
				mDistance.setText(DISTANCE);	
			}
			mDirection.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					// With no known position the user is asked for a start point: a blank entry
					// shows a toast and keeps the dialog open, and Cancel uses sPlaceName.
					// Otherwise Home.sStoreGeoPos is the start point.
					if("".equals(Home.sGeopos)) {      
						final LayoutInflater INFLATER=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
						final View LAYOUT = INFLATER.inflate(R.layout.validate,null);
						final AlertDialog.Builder builder = new AlertDialog.Builder(AccommodationGallery.this);
						final Button OK_BUTTON =(Button)LAYOUT.findViewById(R.id.validate_ok);	
						final EditText NAME=(EditText)LAYOUT.findViewById(R.id.validatetext);
						final Button CANCEL_BUTTON =(Button)LAYOUT.findViewById(R.id.validate_cancel);	
						builder.setView(LAYOUT);
						builder.setTitle("Enter the location");
						final AlertDialog SUBMIT_DIALOG = builder.create();
						SUBMIT_DIALOG.show();
						OK_BUTTON.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(final View v) {
								mLatAndLongLocation = NAME.getText().toString().trim();
								if(mLatAndLongLocation!=null && mLatAndLongLocation.trim().length() == 0) {
									Toast.makeText(getApplicationContext(), 
											"Please enter the location", Toast.LENGTH_LONG).show();
								}
								else {
									SUBMIT_DIALOG.dismiss();
									setDirection(mLatAndLongLocation,mAccommodationGalleryList.getmLocation().get(POSITION));
								}
							}
						});	
						CANCEL_BUTTON.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(final View v) {
								SUBMIT_DIALOG.dismiss();
								mLatAndLongLocation = sPlaceName;
								setDirection(mLatAndLongLocation,mAccommodationGalleryList.getmLocation().get(POSITION));
							}
						});
					}
					else {
						setDirection(Home.sStoreGeoPos,mAccommodationGalleryList.getmLocation().get(POSITION));
					}			
				}
			});
			mImageLoader.DisplayImage(items[POSITION], AccommodationGallery.this, holder.image,"gallery");		
			return view;
		}

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(final int position) {
			// Returns the position itself rather than the row's data.
			return position;
		}

		@Override
		public long getItemId(final int position) {
			return position;
		}

	}//End ItemsAdapter class
}//End AccommodationGallery class
