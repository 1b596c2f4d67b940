/*
 * Shows a paged list of deals filtered by a category spinner and an optional tourist id, and lets
 * the user share a deal to their Facebook wall. checkData compares the filter with the single row
 * of the activity_deal table. If they match, callSql reads the current page from the local deals
 * table. If not, dealsExecute runs DealsTask, which calls dealsWebservice on a background thread
 * to download and SAX-parse the page; setItems then shows it and, through addDeals, rewrites the
 * cache. Stopping a scroll at either end of the list moves mOffSet by one page and repeats
 * checkData. A share tap posts at once with a valid session, or stores the row in postPosition so
 * SampleAuthListener can post it after login.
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.eldezo.facebook.android.AsyncFacebookRunner;
import com.eldezo.facebook.android.DialogError;
import com.eldezo.facebook.android.Facebook;
import com.eldezo.facebook.android.FacebookError;
import com.eldezo.ibeacon.client.LoginButton;
import com.eldezo.ibeacon.client.SessionEvents;
import com.eldezo.ibeacon.client.SessionStore;
import com.web.cochin.parsers.DealsList;
import com.web.cochin.parsers.DealsXMLHandlerList;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class Deals extends ListActivity implements AbsListView.OnScrollListener {
	// Kept so that onDestroy can remove them: a closed screen must not hear later logins.
	private final SampleAuthListener mAuthListener = new SampleAuthListener();
	private final SampleLogoutListener mLogoutListener = new SampleLogoutListener();

	/**
	 * Set by callSql when the cache lacks the requested page, so the next addDeals appends the
	 * downloaded rows instead of wiping the tables.
	 */
	private boolean mAddFlag = false;
	/**
	 * mOffSet is the 1-based index of the first row on the page and mRowCount is the page size.
	 * mLimit is the last row requested, for example offset 51 gives limit 100. mTotalCounts is the
	 * total the server reported, or the count stored in the cache.
	 */
	private int mTotalCounts = 0, mRowCount = 50, mOffSet = 1, mLimit = 0;
	/**
	 * Lets the back button finish the screen only once, even after quick repeated taps.
	 */
	private boolean mIsBack = true;
	/**
	 * Category sent as deal_type and stored as type in activity_deal; "ALL" selects every
	 * category.
	 */
	private String mSortValue = "ALL";
	private boolean mScrollTop = false;
	/**
	 * Column names of the deals table, filled in onCreate; addDeals reads them by index 0 to 9.
	 */
	private ArrayList<String> mDeals = new ArrayList<String>();
	private String mDetail = "";
	/**
	 * mDealsList holds the page on screen; ItemsAdapter and postToWall read its parallel lists by
	 * row position.
	 */
	private DealsList mDealsList = null, mDealsDiscount = null,
			mDealsSaving = null, mDealsValue = null;
	private DealsTask mDealsTask = null;
	private DealsList mDealsCaption = null, mDealsDep = null, mDealsDate = null,
			mDealsEndDate = null;
	/**
	 * "0" means no tourist filter; the id is sent as deal_typeid and stored as type_id.
	 */
	private String mTouristId = "0", mCaptionSearch = "";
	private String mRating = "";
	private int mRegion = 0, mOffsetValue = 1, mLimitValue = 0;
	private String mDistance = "";

	/**
	 * Last result of checkFacebookSession.
	 */
	private boolean session = false;
	private LoginButton mLoginButton;

	private Button mShare;

	private Button mPostButton;

	/**
	 * Filled from a string resource in onCreate before the Facebook object is built with it.
	 */
	private static String sFbAppId = "";
	private Facebook mFacebook;
	private AsyncFacebookRunner mAsyncRunner;

	/**
	 * Maps spinner positions 0 to 3 to categories; any other position keeps the previous category
	 * but still reloads.
	 */
	private AdapterView.OnItemSelectedListener sortListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View v,
				int position, long id) {
			if (position == 0) {
				mSortValue = "ALL";
			} else if (1 == position) {
				mSortValue = "accommodation";
			} else if (2 == position) {
				mSortValue = "dining";
			} else if (3 == position) {
				mSortValue = "shopping";
			}
			// A new category starts again at row 1, because the old offset belongs to the previous
			// result set.
			mOffSet = 1;
			checkData();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.gc();
		setContentView(R.layout.deals);
		Log.d("TEST", "========= onCreate====");
		
		// callSql reads columns 1 to 10 of "select *" in this same order, so it relies on the
		// deals table having one column before these ten.
		mDeals.add("deal_id");
		mDeals.add("deal_cap");
		mDeals.add("deal_des");
		mDeals.add("deal_date");
		mDeals.add("deal_detail_type");
		mDeals.add("deal_detail_typeid");
		mDeals.add("deal_value");
		mDeals.add("discount");
		mDeals.add("saving");
		mDeals.add("end_date");
		AdView adview = (AdView) findViewById(R.id.ad);
		// Builds an ad request that marks the emulator as a test device.
		AdRequest ad = new AdRequest.Builder().addTestDevice(
				AdRequest.DEVICE_ID_EMULATOR).build();
		adview.loadAd(ad);

		Bundle sBundle = getIntent().getExtras();
		// With no extras bundle, each getString throws NullPointerException and the catch sets the
		// default. A bundle that lacks the key yields null instead, which the check below handles
		// only for mDetail.
		try {
			mSortValue = sBundle.getString("type");
		} catch (NullPointerException e) {
			mSortValue = "ALL";
		}
		try {
			mDetail = sBundle.getString("detail");
		} catch (NullPointerException ne) {
			mDetail = "";
		}

		if (mDetail == null) {
			mDetail = "";
		}

		try {
			mDistance = sBundle.getString("distance");
		} catch (NullPointerException e) {
			mDistance = "";
		}
		try {
			mTouristId = sBundle.getString("id");
		} catch (NullPointerException e) {
			mTouristId = "0";
		}

		sFbAppId = getResources().getString(R.string.FB_APP_ID);
		
		mPopup = (LinearLayout) findViewById(R.id.lnPanel);

		ImageView mBackButton = (ImageView) findViewById(R.id.imgBack);
		mBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					// Clears the flag before finishing and restores it if finish throws, so a
					// failed attempt can be retried.
					if (mIsBack) {
						mIsBack = false;
						finish();
					}
				} catch (IllegalStateException e) {
					mIsBack = true;
				}
			}

		});

		ImageView mHomeButton = (ImageView) findViewById(R.id.imgHome);
		mHomeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent sIntent = new Intent();
				// Returns result code 111, the same code that the network alert and
				// onActivityResult pass back.
				setResult(111, sIntent);
				finish();
			}
		});
		
		mLoginButton = (LoginButton) findViewById(R.id.imgfacebook);
		mPostButton = (Button) findViewById(R.id.fblogin_acc1);
		
	
			mFacebook = new Facebook(sFbAppId);
			mAsyncRunner = new AsyncFacebookRunner(mFacebook);

			// The stored session is restored and the listeners are registered before the login
			// button is bound to the same Facebook object.
			SessionStore.restore(mFacebook, this);
			SessionEvents.addLogoutListener(mLogoutListener);
			SessionEvents.addAuthListener(mAuthListener);

			mLoginButton.init(Deals.this, mFacebook);
		
		// Scroll events drive paging through onScrollStateChanged.
		getListView().setOnScrollListener(this);
		setAction();
		ArrayAdapter<CharSequence> mAdapter = ArrayAdapter
				.createFromResource(this, R.array.deals_list,
						R.layout.spinner_text);
		mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner sSort = (Spinner) findViewById(R.id.deals_sort);
		sSort.setAdapter(mAdapter);
		sSort.setOnItemSelectedListener(sortListener);

		checkData();
		if (!"0".equalsIgnoreCase(mTouristId)) {
			checkData();
		}
	}

	/**
	 * Reads the session of the static LoginButton.mFb. Any exception, for example before that
	 * object exists, counts as no session. The result is also kept in the session field.
	 */
	private boolean checkFacebookSession()
	{
		try
		{
			session = LoginButton.mFb.isSessionValid();
		}
		catch(Exception e)
		{
			session = false;
		}
		return session;
	}

	
	/**
	 * Posts the description of row pos as the message. The attachment is JSON text naming the deal
	 * caption, with one fixed image address used as link, media source and media link. A
	 * NullPointerException, for example with no list loaded, is ignored and nothing is posted. The
	 * dialog is skipped while the screen is finishing.
	 */
	public void postToWall(int pos) 
	 {
		 Bundle parameters = new Bundle();
			try{

				parameters.putString("message", "" + mDealsList.getmDealsDep().get(pos));
                String url="http://www.cityguide.example/Tourism/shop_images/no_image.jpg";
				parameters
						.putString(
								"attachment",
								"{\"name\":\"" + mDealsList.getmDealsCaption().get(pos) + "\","
										
										+ "\"href\":\""
										+ url
										+ "\","
										+ "\"media\":"
										+ "[{\"type\":\"image\",\"src\":\""
										+url
										+ "\",\"href\":\""
										+ url
										+ "\"}]}");
				if (!isFinishing()) {
					LoginButton.mFb.dialog(this, "stream.publish", parameters,
						new WallPostDialogListener());
				}
			}
			catch(NullPointerException e)
			{
				
			}
		
	 }
	
	/**
	 * Turns each dialog outcome into a toast; a post counts as made only when the result carries a
	 * post_id.
	 */
	class WallPostDialogListener implements Facebook.DialogListener {

		@Override
		public void onComplete(Bundle values) {

			final String postId = values.getString("post_id");
			if (postId != null) {
				showToast("Message posted to your facebook wall!");
			} else {
				showToast("Wall post cancelled!");
			}

		}

		@Override
		public void onFacebookError(FacebookError e) {
			showToast("Failed to post to wall!");
		}

		@Override
		public void onError(DialogError e) {
			showToast("Failed to post to wall!");
		}

		@Override
		public void onCancel() {
			showToast("Wall post cancelled!");
		}
	}

	public void showToast(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * True only when an active network exists and reports itself connected.
	 */
	private boolean isNetworkConnected() {
		ConnectivityManager connMgr = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connMgr.getActiveNetworkInfo();
		return (info != null && info.isConnected());
	}

	// Uses the cached rows when the stored query matches the current filter, otherwise downloads
	private void checkData() {
		// getEvents returns null if the query failed, and that case downloads too.
		Cursor cursor = getEvents("activity_deal");
		Log.d("TEST", "=========checkData cursor====");
		if (null != cursor) {
			// Only the first row is read; addDeals keeps the table to a single row.
			if (cursor.moveToNext()) {
				Log.d("TEST", "========= checkData11====" + cursor.getString(0));
				String type = cursor.getString(0);
				String type_id = cursor.getString(1);
				String count = cursor.getString(2);
				// A stored type_id of "0" matches only when both the stored type and the current
				// category are "ALL"; the current tourist id is not compared then. Example: stored
				// ALL/0 with current ALL is a cache hit, while current dining downloads. A stored
				// non-zero id must equal mTouristId and the stored type must equal mSortValue.
				if (("0".equals(type_id)
						&& "ALL".equals(type) && type.equals(mSortValue))
						|| (!"0".equals(type_id)
								&& mTouristId.equals(type_id) && mSortValue
									.equals(type))) {
					callSql(count);
				} else {
					Log.d("TEST", "========= checkData11====" + mTouristId);
					dealsExecute();
				}
			} else {
				Log.d("TEST", "========= checkData11222====" + mTouristId);
				dealsExecute();
			}
		} else {
			Log.d("TEST", "========= checkData11222====" + mTouristId);
			dealsExecute();
		}
	}

	/**
	 * Reads one page from the cache with SQLite "limit start,count". Example: mOffSet 51 gives
	 * "limit 50,50", rows 51 to 100. count is the stored total, which becomes mTotalCounts only
	 * when the page has rows.
	 */
	private void callSql(String count) {
		int start = mOffSet - 1;
		Cursor cursors = getRawEvents("select * from " + "deals"
				+ " limit " + start + "," + mRowCount);
		DealsList deal = new DealsList();
		while (cursors.moveToNext()) {
			deal.setmDealsId(cursors.getString(1));
			deal.setmDealsCaption(cursors.getString(2));
			deal.setmDealsDep(cursors.getString(3));
			deal.setmDealsDate(cursors.getString(4));
			deal.setmDealsType(cursors.getString(5));
			deal.setmDealsTypeId(cursors.getString(6));
			deal.setmDealsValue(cursors.getString(7));
			deal.setmDealsDiscount(cursors.getString(8));
			deal.setmDealsSaving(cursors.getString(9));
			deal.setmDealsEndDate(cursors.getString(10));

		}
		cursors.close();
		// An empty page means the cache holds fewer rows than the offset, so the page is
		// downloaded and appended through mAddFlag.
		if (deal.getmDealsCaption().size() > 0) {
			mDealsList = deal;
			mTotalCounts = Integer.parseInt(count);
			setItems(true);
		} else {
			mAddFlag = true;
			dealsExecute();
		}
	}

	/**
	 * Shows the no-result text when there are no captions. Only a download (sqlData false) is
	 * written to the cache, so cached pages are not written back. A new adapter replaces the list
	 * contents each time.
	 */
	private void setItems(boolean sqlData) {
		String[] mCaptionArray = new String[mDealsList.getmDealsCaption()
				.size()];
		mCaptionArray = mDealsList.getmDealsCaption().toArray(mCaptionArray);
		TextView mNoresult = (TextView) findViewById(R.id.noresult);

		if (mCaptionArray.length == 0)
			mNoresult.setVisibility(View.VISIBLE);
		else
			mNoresult.setVisibility(View.GONE);

		if (!sqlData) {
			addDeals();
		}

		ItemsAdapter mItemsAdapter = new ItemsAdapter(this, R.layout.deals_list,
				mCaptionArray);
		setListAdapter(mItemsAdapter);

	}

	/**
	 * Writes the downloaded page into deals, one row per caption, with column i taken from mDeals.
	 * It then replaces activity_deal with the current category, tourist id and total, so checkData
	 * can tell whether the cache fits a later request.
	 */
	private void addDeals() {
		SQLiteDatabase db = Home.data(this).getWritableDatabase();

		int mCount = mDealsList.getmDealsCaption().size();
		// A download replaces both tables unless mAddFlag is set, an empty one too, so no rows of
		// an earlier filter stay under this one. A set flag is cleared here, so it affects one
		// write only.
		if (!mAddFlag) {
			try {
				db.delete("deals", null, null);
				db.delete("deal_details", null, null);
			} catch (SQLException e) {
			} catch (Exception e) {
			}
		} else {
			mAddFlag = false;
		}
		// The loop runs to the caption count, so every other list in mDealsList must hold at least
		// that many entries.
		for (int i = 0; i < mCount; i++) {
			ContentValues values = new ContentValues();
			values.put(mDeals.get(0), mDealsList.getmDealsId().get(i));
			values.put(mDeals.get(1),
					mDealsList.getmDealsCaption().get(i));
			values.put(mDeals.get(2), mDealsList.getmDealsDep().get(i));
			values.put(mDeals.get(3),
					mDealsList.getmDealsDate().get(i));
			values.put(mDeals.get(4),
					mDealsList.getmDealsType().get(i));
			values.put(mDeals.get(5),
					mDealsList.getmDealsTypeId().get(i));
			values.put(mDeals.get(6),
					mDealsList.getmDealsValue().get(i));
			values.put(mDeals.get(7),
					mDealsList.getmDealsDiscount().get(i));
			values.put(mDeals.get(8),
					mDealsList.getmDealsSaving().get(i));
			values.put(mDeals.get(9),
					mDealsList.getmDealsEndDate().get(i));

			Log.d("GGGGGG", "mDealsList.getmDealsEndDate().get(i)"
					+ mDealsList.getmDealsEndDate().get(i));

			db.insert("deals", null, values);

			Log.d("Chhhh", "After insert Darta  "
					+ mDealsList.getmDealsEndDate().get(i));

		}
		try {
			db.delete("activity_deal", null, null);
		} catch (Exception e) {
		}
		// Example: category dining with tourist id "0" and 120 results stores dining, 0 and "120".
		ContentValues values = new ContentValues();

		values.put("type", mSortValue);
		values.put("type_id", mTouristId);
		values.put("count", String.valueOf(mTotalCounts));
		db.insert("activity_deal", null, values);
		db.close();
	}

	/**
	 * Runs the given SQL. The activity manages the returned cursor's lifecycle.
	 */
	private Cursor getRawEvents(String sql) {
		SQLiteDatabase db = Home.data(this).getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		startManagingCursor(cursor);
		return cursor;
	}

	/**
	 * Queries every column of the whole table and returns null when opening the database or
	 * querying fails.
	 */
	private Cursor getEvents(String table) {
		Log.d("TESTTTTTTTTTTTTTTTTTTTTTT", "table$$$$$$$$$$  " + table);

		Cursor cursor = null;
		try {

			SQLiteDatabase db = Home.data(this).getReadableDatabase();
			Log.d("%%%GGGGGRRRRRRRR", "db$$$$$$$$$$  " + db.toString());
			cursor = db.query(table, null, null, null, null, null, null);
			Log.d("TESTTTTTZZZZZZZZZZZTTTTTTTTTTTTT", "cursor  " + cursor);
		} catch (SQLException e) {
			Log.d("%%%Exception", "SqlException  " + e.getMessage());
		} catch (Exception e) {
			Log.d("%%%Exception", "Exception  " + e.getMessage());

		}

		return cursor;
	}

	/**
	 * With no connection, shows an alert that closes the screen. Otherwise it creates a new
	 * DealsTask for each load, since one AsyncTask can be executed only once.
	 */
	private void dealsExecute() {
		boolean connectionStatus = isNetworkConnected();
		if (!connectionStatus) {
			showConnectionAlert();
		} else {
			try {
				mDealsTask = new DealsTask();
				mDealsTask.execute();
			} catch (IllegalStateException i) {
			} catch (IllegalArgumentException i) {
			} catch (NullPointerException i) {
			}
		}
	}

	private void setAction() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes result codes 111 and 333 from a child screen on to this screen's caller and
		// finishes. Any other code leaves this screen open.
		Intent returnIntent = new Intent();
		Bundle bundle = new Bundle();
		switch (resultCode) {
		case 111:
			returnIntent.putExtras(bundle);
			setResult(111, returnIntent);
			finish();
			break;
		case 333:
			returnIntent.putExtras(bundle);
			setResult(333, returnIntent);
			finish();
			break;
		}
	}

	/**
	 * Runs on the DealsTask worker thread. Example: category dining, tourist id "0", offset 1
	 * requests deal_type=dining&deal_typeid=0, limit=50 and offset=1, plus the app name and device
	 * id. Only spaces are encoded, as %20. Every listed failure is swallowed.
	 */
	public void dealsWebservice() {
		Log.d("TEST", "=========dealsWebservice==========");
		String app = getResources().getString(R.string.app);
		String serverUrl = getResources().getString(R.string.serverurl);
		String postMethod = serverUrl + "deals.php?";
		postMethod += "deal_type=" + mSortValue + "&deal_typeid="
				+ mTouristId + "&app=" + app;
		mLimit = mOffSet + mRowCount - 1;
		postMethod += "&limit=" + String.valueOf(mLimit) + "&offset="
				+ String.valueOf(mOffSet) + "&mobileid="
				+ Home.sDeviceId;
		postMethod = postMethod.replaceAll(" ", "%20");
		System.out.println("====url=====" + postMethod);
		Log.d("TEST", "=========postMethod==========" + postMethod);
		// The list of this download only: a failed one leaves mDealsList null, not the list
		// shown before it.
		DealsList deals = null;
		try {
			URL url = new URL(postMethod);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			// Do not resolve external entities from the server response
			try {
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
			}
			DealsXMLHandlerList dealsXMLHandlerList = new DealsXMLHandlerList();
			xr.setContentHandler(dealsXMLHandlerList);
			xr.parse(new InputSource(input));
			connection.disconnect();
			input.close();
			// The result is read from the handler's static field after parsing.
			deals = DealsXMLHandlerList.sDealsList;
			
			// If the count is missing or not a number, deals still holds the parsed list and
			// mTotalCounts keeps its old value.
			mTotalCounts = Integer.parseInt(deals.getmCount().toString()
					.trim());
		} catch (SAXException e) {
		} catch (ParseException e) {
		} catch (ParserConfigurationException e) {
		} catch (IOException e) {
		} catch (NullPointerException e) {
		} catch (NumberFormatException e) {
		}
		mDealsList = deals;
	}

	/**
	 * Shows a progress dialog on the UI thread, downloads in doInBackground, then rebuilds the
	 * list in onPostExecute.
	 */
	private class DealsTask extends AsyncTask<Void, Void, Void> implements
			DialogInterface.OnDismissListener {
		/**
		 * Built with the activity as its context when the task object is created, which happens on
		 * the UI thread in dealsExecute.
		 */
		private final ProgressDialog DIALOG = new ProgressDialog(Deals.this);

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
			} catch (StringIndexOutOfBoundsException s) {
			} catch (ArrayStoreException a) {
			} catch (IllegalArgumentException i) {
			} catch (NullPointerException n) {
			} catch (IllegalStateException i) {
			}

		}

		@Override
		protected Void doInBackground(Void... params) {
			// dealsWebservice sets mDealsList from this worker thread; onPostExecute reads it
			// afterwards on the UI thread.
			dealsWebservice();
			return null;
		}

		@Override
		protected void onPostExecute(Void UNUSED) {
			try {
				if (!isCancelled()) {
					// The list is rebuilt before the progress dialog is dismissed. A failed
					// download shows the no-result text and writes nothing to the cache.
					if (mDealsList == null) {
						// An empty list lets setItems build an empty adapter instead of failing on
						// null.
						mDealsList = new DealsList();
						setItems(true);
					} else {
						setItems(false);
					}
					if (DIALOG.isShowing()) {
						DIALOG.dismiss();
					}
				} else {
					DIALOG.dismiss();
				}
			} catch (StringIndexOutOfBoundsException s) {
			} catch (ArrayStoreException a) {
			} catch (IllegalArgumentException i) {
			} catch (NullPointerException n) {
			} catch (IllegalStateException i) {
			}
		}
		@Override
		public void onDismiss(DialogInterface dialog) {
			// Cancels the task and allows the worker thread to be interrupted.
			this.cancel(true);
		}
	}

	/**
	 * Row whose share button was tapped last; SampleAuthListener reads it after login completes.
	 */
	private int postPosition = 0;

	private LinearLayout mPopup;

	/**
	 * items only sets the row count. Each row's text comes from mDealsList at the same position,
	 * so both must describe the same page.
	 */
	private class ItemsAdapter extends BaseAdapter {

		String[] items;

		public ItemsAdapter(Context context, int textViewResourceId,
				String[] items) {
			this.items = items;

		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = convertView;
			// Reuses a recycled row view when the list supplies one.
			if (view == null) {
				LayoutInflater vi = (LayoutInflater) Deals.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(R.layout.deals_list, null);
			}
			
			final TextView caption = (TextView) view.findViewById(R.id.deals_cap);
			final TextView description = (TextView) view.findViewById(R.id.deals_dep);
			// date and dealsDate look up the same view id. When the end date parses, the days-left
			// text replaces the date set below; otherwise the date stays.
			final TextView date = (TextView) view.findViewById(R.id.deals_date);
			final TextView dealsValue = (TextView) view.findViewById(R.id.deals_value);
			final TextView dealsDiscount = (TextView) view.findViewById(R.id.deals_discount);
			final TextView dealsSaving = (TextView) view.findViewById(R.id.deals_saving);
			final TextView dealsDate = (TextView) view.findViewById(R.id.deals_date);
			Button mShare1 = (Button) view.findViewById(R.id.btnShare1);
			// A new listener is set on each bind so that it captures this row's position.
			mShare1.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					Log.d("Check", "@@@@@@@mShare1 onclick");
					
					// A valid session posts right away. Otherwise the row is stored and login
					// starts, and SampleAuthListener posts it when login succeeds.
					session = checkFacebookSession();
					if (session) {
						session = checkFacebookSession();
						if (session) {
							postPosition = position;
							postToWall(postPosition);
						} else {
							Log.d("", "##############");
							mLoginButton.loginLisen();
						}
					} else {
						Log.d("", "1111111111111##############");
						postPosition = position;
						Log.d("", "12222222##############  " + postPosition);
						mLoginButton.onClicks();
					}
					
					
				}
				
			});
			caption.setText(mDealsList.getmDealsCaption().get(position));
			description.setText((mDealsList.getmDealsDep().get(position)));
			date.setText((mDealsList.getmDealsDate().get(position)));
			// Shows value, discount and saving as "Rs.<value> - ", "<discount>off" and "
			// Rs.<saving>".
			dealsValue.setText("Rs."+(mDealsList.getmDealsValue().get(position))+" - ");
			dealsDiscount.setText((mDealsList.getmDealsDiscount().get(position))+"off");
			dealsSaving.setText(" Rs."+(mDealsList.getmDealsSaving().get(position)));
			
			Date d1 = null;
			Date d2 = null;
			
			
	    	// Formatting today and parsing it back with "d MMM yy" drops the time of day, so both
	    	// dates are midnights. An end date in any other format throws ParseException, and the
	    	// row keeps its plain date.
	    	DateFormat df = new SimpleDateFormat("d MMM yy"); // set date format
	        String currentDate = df.format(Calendar.getInstance().getTime()); // get currentdate
	        
	        try {
	        	
	            d2 = df.parse(currentDate);
	            
	            
                d1 = df.parse(mDealsList.getmDealsEndDate().get(position));
              
	        	 long diff = printDifference(d2, d1);
	 	        dealsDate.setText(diff+" days left");
	        	
	        } catch (java.text.ParseException ex) {
	        	ex.printStackTrace();
	        }
			return view;
		}

		 /**
		  * Whole days from startDate to endDate, truncated toward zero. Example: an end two days
		  * after today gives 2, and an end already passed gives a negative number.
		  */
		 public long printDifference(Date startDate, Date endDate){
		     
		 
		     long different = endDate.getTime() - startDate.getTime();
		 
		     long secondsInMilli = 1000;
		     long minutesInMilli = secondsInMilli * 60;
		     long hoursInMilli = minutesInMilli * 60;
		     long daysInMilli = hoursInMilli * 24;
		 
		     long elapsedDays = different / daysInMilli;
		     return elapsedDays;
		 }
		@Override
		public int getCount() {
			// Row count is the number of captions passed in by setItems.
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

	/**
	 * Moves one page forward when the last visible row is the last row and the total is at least
	 * mOffSet plus the row count. Example: offset 1, 50 rows and total 120 give 120 >= 51, so the
	 * offset becomes 51. At offset 101 with 20 rows, 120 >= 121 is false and paging stops. Seeing
	 * the first row with an offset above 1 moves one page back.
	 */
	private void updateBrowseList(final int FIRST, final int last,
			final int CHILD_COUNT) {
		final Handler HANDLER = new Handler();
		new Thread(new Runnable() {
			@Override
			public void run() {
				HANDLER.post(new Runnable() {
					@Override
					public void run() {
						try {
							
						} catch (StringIndexOutOfBoundsException s) {
						} catch (ArrayStoreException a) {
						} catch (IllegalArgumentException i) {
						} catch (NullPointerException n) {
						} catch (IllegalStateException i) {
						}
					}
				});
			}
		}).start();
		int count = getListView().getCount();
		if (last == count - 1 && mTotalCounts >= (mOffSet + count)) {
			mOffSet = mOffSet + mRowCount;
			checkData();
		} else if (FIRST == 0 && 1 < mOffSet) {
			mOffSet = mOffSet - mRowCount;
			mScrollTop = true;
			checkData();
		}
	}

	public void onPause() {
		System.gc();
		super.onPause();
	}

	public void onResume() {
		Log.d("Deals", "Entered in Resume");
		super.onResume();
	}

	public void onDestroy() {
		SessionEvents.removeAuthListener(mAuthListener);
		SessionEvents.removeLogoutListener(mLogoutListener);
		System.gc();
		super.onDestroy();
	}

	public void onStop() {
		System.gc();
		super.onStop();
	}

	public void onLowMemory() {
		System.gc();
		try {
			Thread.sleep(100);
		} catch (Exception e) {
		}
		super.onLowMemory();
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	/**
	 * Paging is checked only when scrolling comes to rest, not on every scroll step.
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		System.gc();
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
			int childCount;
			int first = view.getFirstVisiblePosition();
			int last = view.getLastVisiblePosition();
			childCount = view.getChildCount();
			updateBrowseList(first, last, childCount);
		}
			break;
		}
	}

	/**
	 * The alert cannot be cancelled, so the only way out is Ok, which returns code 111 and closes
	 * the screen.
	 */
	private void showConnectionAlert() {
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
		mBuilder.setCancelable(false);
		mBuilder.setTitle("No Network");
		mBuilder.setIcon(R.drawable.information);
		mBuilder.setMessage("A network connection is required. Please verify your network settings and try again.");
		mBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				Intent sIntent = new Intent();
				sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				setResult(111, sIntent);
				finish();
			}
		});
		mBuilder.show();
	}

	/**
	 * After a login started from a share tap, posts the deal at postPosition. Null and index
	 * errors are ignored, for example when the list has since been replaced by a shorter page.
	 */
	public class SampleAuthListener implements SessionEvents.AuthListener {
		@Override
		public void onAuthSucceed() {
			
				try 
				{ 
					session = checkFacebookSession();
					Log.d("@@@@Position", "_____Position ===> " + postPosition);
					postToWall(postPosition);
				}
				catch(NullPointerException ne)
				{
					
				}
				catch(IndexOutOfBoundsException ne)
				{
					
				}
			
		}

		@Override
		public void onAuthFail(String error) {
			
		}
	}

	public class SampleLogoutListener implements SessionEvents.LogoutListener {
		@Override
		public void onLogoutBegin() {
		
		}

		@Override
		public void onLogoutFinish() {
			
		}
	}
}
