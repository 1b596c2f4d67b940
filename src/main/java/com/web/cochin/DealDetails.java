/*
 * Shows the details of one deal. It reads the deal from the local SQLite table deal_details when a
 * matching row exists; otherwise it fetches XML from the server on a background task and caches
 * the parsed deal in that table. onCreate reads the intent extras, binds the views, sets up the
 * Facebook session and listeners, and then calls checkData, which either fills mDealDetailList
 * from the cursor or starts DealDetailsTask. The task's fetch leaves its result in a static field
 * of the XML handler. onPostExecute copies that result into mDealDetailList and calls
 * assignDealDetails, which fills the views, loads the image and wires the "my deal" and company
 * buttons. The share button posts the first description to the Facebook wall once a session is
 * valid.
 */
package com.web.cochin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldezo.facebook.android.AsyncFacebookRunner;
import com.eldezo.facebook.android.DialogError;
import com.eldezo.facebook.android.Facebook;
import com.eldezo.facebook.android.FacebookError;
import com.eldezo.ibeacon.client.LoginButton;
import com.eldezo.ibeacon.client.SessionEvents;
import com.eldezo.ibeacon.client.SessionStore;
import com.web.cochin.parsers.DealDetailList;
import com.web.cochin.parsers.DealDetailsXMLHandlerList;
import com.web.cochin.parsers.SetMyDealXMLHandlerList;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * this class use to show deal details
 * 
 */
@SuppressWarnings({ "deprecation", "unused" })
public class DealDetails extends Activity {
	// Kept so that onDestroy can remove them: a closed screen must not hear later logins.
	private final SampleAuthListener mAuthListener = new SampleAuthListener();
	private final SampleLogoutListener mLogoutListener = new SampleLogoutListener();
	private TextView desc1, desc2, desc3, values, discount, savings, date,
			mCompany;
	private ImageView mPostButton;
	private TextView detailCaption;
	private LoginButton mLoginButton;
	// Static, but overwritten from resources in every onCreate before mFacebook is built from it.
	private static String sFbAppId = "";
	// Caches the last result of checkFacebookSession; that method writes it as well as returning
	// it.
	private boolean session = false;
	// Guard so repeated taps on the back button call finish only once.
	private boolean mIsBack = true;
	// mTouristId holds a deal id or a deal-type id, depending on mDetail (see checkData and
	// dealDetailsWebservice).
	private String mType = "", mTouristId = "";
	private AsyncFacebookRunner mAsyncRunner = null;
	private Facebook mFacebook = null;
	private DealDetailsTask mDealDetailsTask = null;
	// Null until the deal comes from the table or the server; postToWall returns early while it is
	// null.
	private DealDetailList mDealDetailList = null;
	private String sServerUrl = "";
	private String mDetail = "";
	// mCaptionSearch, mRating, mRegion, mOffset and mLimit are never reassigned in this class;
	// they are only forwarded to ViewDetailPage.
	private String mCaptionSearch = "", mRating = "";
	private int mRegion = 0;
	private String mDistance = "";
	private int mOffset = 1, mLimit = 0;
	// Column names of deal_details in order. addData writes field i under name i, while checkData
	// reads field i from cursor column i of "select *". Both therefore rely on the table's column
	// order matching this list.
	private final ArrayList<String> deals = new ArrayList<String>(
			Arrays.asList("deal_id", "deal_type", "deal_type_id", "caption",
					"description1", "description2", "description3",
					"deal_value", "discount", "saving", "image", "end_date",
					"phone", "mydeal", "business_name"));
	private ImageView img = null;
	// "0" means the deal is not yet in the user's deals; any other value, null included, disables
	// the my-deal button.
	private String mMyDeal = "";
	// Set in onPause so that onDestroy knows the activity was paused before it was destroyed.
	private boolean closeFlag = false;

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		System.gc();

		setContentView(R.layout.deal_detail);
		// getExtras returns null when the intent has no extras, so each read is guarded. A missing
		// key on a non-null bundle returns null without throwing.
		final Bundle sBundle = this.getIntent().getExtras();
		try {
			mType = sBundle.getString("type");
		} catch (NullPointerException e) {
			mType = "";
		}
		try {
			mDistance = sBundle.getString("distance");
		} catch (NullPointerException e) {
			mDistance = "";
		}
		try {
			mTouristId = sBundle.getString("id");
		} catch (NullPointerException e) {
			// The "0" default applies only when there is no extras bundle at all; a missing "id"
			// key leaves null.
			mTouristId = "0";
		}
		/* detail = true -> tourist main details ; detail = false -> deal details */

		try {
			mDetail = sBundle.getString("detail");
		} catch (NullPointerException e) {
			mDetail = "";
		}
		// getString returns null for an absent key, and the comparisons below expect a non-null
		// string.
		if (mDetail == null) {
			mDetail = "";
		}
		desc1 = (TextView) findViewById(R.id.deal_detail_des1);
		detailCaption = (TextView) findViewById(R.id.detail_caption);
		desc2 = (TextView) findViewById(R.id.deal_detail_des2);
		desc3 = (TextView) findViewById(R.id.deal_detail_des3);

		values = (TextView) findViewById(R.id.deal_detail_value);
		discount = (TextView) findViewById(R.id.deal_detail_discount);
		savings = (TextView) findViewById(R.id.deal_detail_savings);
		date = (TextView) findViewById(R.id.deal_detail_date);
		mCompany = (TextView) findViewById(R.id.deal_detail_com);

		// Base URL of the server; each request appends a php script name to it.
		sServerUrl = this.getResources().getString(R.string.serverurl);
		mLoginButton = (LoginButton) findViewById(R.id.fblogin_acc2);
		sFbAppId = this.getResources().getString(R.string.FB_APP_ID);
		mPostButton = (ImageView) findViewById(R.id.fblogin_acc1);
		mFacebook = new Facebook(sFbAppId);
		mAsyncRunner = new AsyncFacebookRunner(mFacebook);

		// Loads any saved session into mFacebook before the login button is bound to that
		// instance.
		SessionStore.restore(mFacebook, this);

		// Registered globally through SessionEvents; onDestroy removes both listeners.
		SessionEvents.addLogoutListener(mLogoutListener);
		SessionEvents.addAuthListener(mAuthListener);

		mLoginButton.init(this, mFacebook);

		mPostButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// The session is checked twice. If both checks are valid, it posts; valid then
				// invalid calls loginLisen; invalid at first calls onClicks. A valid session at
				// login time also posts through SampleAuthListener.onAuthSucceed.
				session = checkFacebookSession();

				if (session) {

					session = checkFacebookSession();

					if (session) {

						postToWall();

					} else {
						mLoginButton.loginLisen();
					}
				} else {
					mLoginButton.onClicks();
				}
			}
		});

		final Button backButton = (Button) findViewById(R.id.back_button);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// If finish throws IllegalStateException, the flag is reset so a later tap can
					// try again.
					if (mIsBack) {
						mIsBack = false;
						finish();
					}
				} catch (IllegalStateException e) {
					mIsBack = true;
				}
			}
		});

		// Decides between the cached row and a network fetch.
		checkData();

	}

	/**
	 * Method to call web service
	 */
	protected void myDealWebservice() {
		// Builds mydeal_status.php with the deal id, app name, device id and process=true. It
		// needs mDealDetailList to be set; a NullPointerException, an I/O error or a parse error
		// is swallowed, and the parsed response is not read here. It is called from a click
		// handler, so the request runs on the main thread.
		final String app = this.getResources().getString(R.string.app);
		final String mobileId = Home.sDeviceId;
		String postMethod = sServerUrl + "mydeal_status.php?" + "dealid="
				+ mDealDetailList.getmDealId() + "&app=" + app + "&mobileid=" + mobileId
				+ "&process=true";
		// Only spaces are encoded; for example "a b" becomes "a%20b". Other characters are passed
		// through unchanged.
		postMethod = postMethod.replaceAll(" ", "%20");

		try {
			final URL url = new URL(postMethod); // parse the URL
			final HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoInput(true);
			connection.connect();
			final InputStream input = connection.getInputStream();
			try {
				final SAXParserFactory spf = SAXParserFactory.newInstance();
				final SAXParser sp = spf.newSAXParser();
				final XMLReader xr = sp.getXMLReader();
				disableExternalEntities(xr);

				final SetMyDealXMLHandlerList setMyDealXMLHandlerList = new SetMyDealXMLHandlerList();
				xr.setContentHandler(setMyDealXMLHandlerList);
				xr.parse(new InputSource(input));

				// The connection is disconnected and the stream closed only after a successful
				// parse.
				connection.disconnect();
				input.close();
			} catch (final ParseException e) {
			} catch (final ParserConfigurationException e) {
			} catch (final SAXException e) {
			}
		} catch (final IOException e) {

		} catch (final NullPointerException e) {
		}
	}

	/* Keep the XML reader from resolving external entities */
	private void disableExternalEntities(final XMLReader xr) {
		// If the reader rejects either feature, the exception is ignored and parsing goes ahead
		// with the reader's defaults.
		try {
			xr.setFeature(
					"http://xml.org/sax/features/external-general-entities",
					false);
			xr.setFeature(
					"http://xml.org/sax/features/external-parameter-entities",
					false);
		} catch (final SAXException e) {
		}
	}

	/*
	 * Method to post details to wall
	 */
	public void postToWall() {
		// The wall message is the deal's first description: nothing is posted until the deal has
		// loaded.
		if (mDealDetailList == null) {
			return;
		}
		// The attachment JSON has an image entry whose name, href and src are all empty strings.
		final Bundle parameters = new Bundle();
		parameters.putString("message", mDealDetailList.getmDescription1());
		parameters
				.putString(
						"attachment",
						"{\"name\":\"\",\"href\":\"\",\"media\":[{\"type\":\"image\",\"src\":\"\",\"href\":\"\"}]}");
		// The "stream.publish" dialog reports back through WallPostDialogListener.
		mFacebook.dialog(DealDetails.this, "stream.publish", parameters,
				new WallPostDialogListener());
	}

	/* Show toast message */
	private void showToast(final String message) {
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT)
				.show();

	}

	/* Check facebook session */
	private boolean checkFacebookSession() {
		// Reads the static LoginButton.mFb rather than mFacebook. Any exception, including a null
		// mFb, counts as no session.
		try {
			session = LoginButton.mFb.isSessionValid();
		} catch (final Exception e) {
			session = false;
		}
		return session;
	}

	/* call execute method of DealDetailsTask */
	private void dealsExecute() {
		// When offline, shows the blocking alert, which finishes the activity with result 111.
		final boolean connectionStatus = isNetworkConnected();
		if (!connectionStatus) {
			showConnectionAlert();
		} else {
			try {
				// A new task is created for each call because an AsyncTask instance can run only
				// once.
				mDealDetailsTask = new DealDetailsTask();
				mDealDetailsTask.execute();
			} catch (IllegalStateException e) {
			} catch (IllegalArgumentException e) {
			} catch (NullPointerException n) {
			}

		}

	}

	/* Getting result from the other page */
	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {

		// A child that returns 333 makes this activity return 333 to its own caller and close, so
		// the code passes back down the stack. The requestCode is ignored.
		switch (resultCode) {
		case 333:
			final Intent returnIntent = new Intent();
			final Bundle bundle = new Bundle();
			returnIntent.putExtras(bundle);
			setResult(333, returnIntent);
			finish();
			break;
		}
	}

	/* add data to database */
	private void addData() {
		// Copies every field of mDealDetailList into one new row keyed by the deals list. A thrown
		// SQLException is ignored, and the database is closed afterwards.
		final SQLiteDatabase db = Home.data(this).getWritableDatabase();
		final ContentValues values = new ContentValues();
		values.put(deals.get(0), mDealDetailList.getmDealId());
		values.put(deals.get(1), mDealDetailList.getmType());
		values.put(deals.get(2), mDealDetailList.getmTouristId());
		values.put(deals.get(3), mDealDetailList.getmCaption());
		values.put(deals.get(4), mDealDetailList.getmDescription1());
		values.put(deals.get(5), mDealDetailList.getmDescription2());
		values.put(deals.get(6), mDealDetailList.getmDescription3());
		values.put(deals.get(7), mDealDetailList.getmDealValue());
		values.put(deals.get(8), mDealDetailList.getmDiscount());
		values.put(deals.get(9), mDealDetailList.getmSaving());
		values.put(deals.get(10), mDealDetailList.getmImage());
		values.put(deals.get(11), mDealDetailList.getmEndDate());
		values.put(deals.get(12), mDealDetailList.getmPhone());
		values.put(deals.get(13), mDealDetailList.getmMyDeal());
		values.put(deals.get(14), mDealDetailList.getmBusinessName());

		try {
			db.insert("deal_details", null, values);
		} catch (SQLException e) {

		}

		db.close();

	}

	/* check data from database */
	private void checkData() {
		// When mDetail is exactly "true", the row is looked up by deal_type_id and deal_type;
		// otherwise by deal_id alone. Only the first matching row is used.
		final DealDetailList det = new DealDetailList();
		try {
			Cursor cursor = null;
			if ("true".equals(mDetail)) {
				cursor = getRawEvents(
						"select * from deal_details where deal_type_id=? and deal_type=?",
						new String[] { String.valueOf(mTouristId),
								String.valueOf(mType) });
			} else {
				cursor = getRawEvents(
						"select * from deal_details where deal_id=?",
						new String[] { String.valueOf(mTouristId) });
			}
			if (cursor.moveToNext()) {
				det.setmDealId(cursor.getString(0));
				det.setmType(cursor.getString(1));
				det.setmTouristId(cursor.getString(2));
				det.setmCaption(cursor.getString(3));
				det.setmDescription1(cursor.getString(4));
				det.setmDescription2(cursor.getString(5));
				det.setmDescription3(cursor.getString(6));
				det.setmDealValue(cursor.getString(7));
				det.setmDiscount(cursor.getString(8));
				det.setmSaving(cursor.getString(9));
				det.setmImage(cursor.getString(10));
				det.setmEndDate(cursor.getString(11));
				det.setmPhone(cursor.getString(12));
				det.setmMyDeal(cursor.getString(13));
				det.setmBusinessName(cursor.getString(14));
				mDealDetailList = det;
				assignDealDetails(true);
			} else {
				// No cached row, so the deal is fetched from the network and cached when it
				// arrives.
				dealsExecute();
			}

		} catch (SQLException e) {
			dealsExecute();
		}
	}

	/* Get Raw events from the database */
	private Cursor getRawEvents(final String sql, final String[] selectionArgs) {
		// startManagingCursor ties the cursor's lifetime to this activity, so it is not closed
		// here.
		final SQLiteDatabase db = Home.data(this).getReadableDatabase();
		final Cursor cursor = db.rawQuery(sql, selectionArgs);
		startManagingCursor(cursor);
		return cursor;
	}

	/* Check network connection */
	private boolean isNetworkConnected() {
		final ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo info = connMgr.getActiveNetworkInfo();
		// A null active network counts as offline.
		return info != null && info.isConnected();
	}

	/*
	 * If a condition is true, This method is used to get the details of the
	 * particular business.
	 */
	private void dealDetailsWebservice() {
		final String app = this.getResources().getString(R.string.app);
		String postMethod = null;

		/*
		 * Checking whether the string is empty If true, then deal details will
		 * be fetched.
		 */
		if (!"".equalsIgnoreCase(mDetail) && mDetail != null
				&& !"false".equals(mDetail)) {
			postMethod = sServerUrl + "deal_detail.php?" + "deal_typeid="
					+ mTouristId + "&deal_type=" + mType;
		} else {
			postMethod = sServerUrl + "deal_detail.php?" + "dealid="
					+ mTouristId + "&deal_type=" + mType;
		}
		// Device id and app name are appended to both query forms.
		postMethod = postMethod + "&mobileid=" + Home.sDeviceId + "&app=" + app;
		postMethod = postMethod.replaceAll(" ", "%20");
		System.out.println("===url=====" + postMethod);
		// A failed fetch leaves no result, not the deal parsed before it.
		DealDetailsXMLHandlerList.sDealDetailList = null;

		try {
			final URL url = new URL(postMethod); // parse the URL
			final HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoInput(true);
			connection.connect();
			final InputStream input = connection.getInputStream();
			try {
				final SAXParserFactory spf = SAXParserFactory.newInstance();
				final SAXParser sp = spf.newSAXParser();
				final XMLReader xr = sp.getXMLReader();
				disableExternalEntities(xr);

				final DealDetailsXMLHandlerList dealDetailsXMLHandlerList = new DealDetailsXMLHandlerList();
				xr.setContentHandler(dealDetailsXMLHandlerList);
				// The handler stores its result in the static
				// DealDetailsXMLHandlerList.sDealDetailList, which onPostExecute reads.
				xr.parse(new InputSource(input));

				connection.disconnect();
				input.close();
			} catch (final ParseException e) {
			} catch (final ParserConfigurationException e) {
			} catch (final SAXException e) {
			}
		} catch (final IOException e) {

		} catch (final NullPointerException e) {

		}

	}

	/*
	 * View the details in textview after successful execution of the async task
	 */
	private void assignDealDetails(boolean sqldata) {
		// sqldata false means the deal came from the network, so it is cached before it is shown.
		if (!sqldata) {
			addData();
		}
		// With mDetail empty, the company line is blue and a tap opens ViewDetailPage. Otherwise
		// it is black and a tap does nothing.
		if (!"".equals(mDetail)) {
			mCompany.setTextColor(Color.BLACK);
		} else {
			mCompany.setTextColor(Color.BLUE);
		}
		mCompany.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if ("".equals(mDetail)) {
					final Intent sIntent = new Intent(DealDetails.this,
							ViewDetailPage.class);
					final Bundle sBundle = new Bundle();
					// Passed as an int, so the stored tourist id must be a decimal number.
					sBundle.putInt("id",
							Integer.parseInt(mDealDetailList.getmTouristId()));
					sBundle.putString("caption", mCaptionSearch);
					sBundle.putString("cat", mRating);
					sBundle.putString("distance", mDistance);
					sBundle.putInt("reg", mRegion);
					sBundle.putInt("offset", mOffset);
					sBundle.putInt("limit", mLimit);
					sBundle.putString("type", mType);
					sIntent.putExtras(sBundle);
					sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// Request code 1. If that page finishes with result 333, onActivityResult
					// closes this activity too.
					DealDetails.this.startActivityForResult(sIntent, 1);
				}
			}
		});

		String temp = mDealDetailList.getmBusinessName();
		// Names longer than 30 characters are cut to 18 plus "...". For example, a 31-character
		// name shows its first 18 characters; a 30-character name is shown whole.
		if (temp.length() > 30) {
			temp = temp.substring(0, 18) + "...";
		}
		mCompany.setText("Provided by " + temp);
		final DisplayMetrics dm = new DisplayMetrics();
		img = null;

		img = (ImageView) findViewById(R.id.deals_img);
		mMyDeal = mDealDetailList.getmMyDeal();
		final ImageView myDealButton = (ImageView) findViewById(R.id.mydeals);

		// A deal already marked shows the deselected image and cannot be tapped.
		if (!"0".equals(mMyDeal)) {
			myDealButton.setImageResource(R.drawable.mydeal_desel);
			myDealButton.setEnabled(false);
		} else {
			myDealButton.setEnabled(true);
		}
		myDealButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(final View v) {

				// mMyDeal is not updated after the tap; disabling the button stops a repeat. The
				// table row is set to "1" so that a later load from the cache shows the deal as
				// marked.
				if ("0".equalsIgnoreCase(mMyDeal)) {
					myDealWebservice();
					myDealButton.setImageResource(R.drawable.mydeal_desel);
					myDealButton.setEnabled(false);
					final SQLiteDatabase db = Home.data(DealDetails.this)
							.getWritableDatabase();
					final ContentValues values = new ContentValues();
					values.put("mydeal", "1");
					db.update("deal_details", values, "deal_id" + "=?",
							new String[] { mDealDetailList.getmDealId() });
				}
			}
		});

		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The width plus height in pixels picks the truncation limit. Under 1000 it is 90
		// characters, between 1000 and 2500 it is 260, and above 2500 there is none. For example,
		// 480 x 800 gives 1280, so the limit is 260. A sum of exactly 1000 or 2500 matches no
		// branch, and desc1 is not set.
		final int screenSize = dm.widthPixels + dm.heightPixels;
		String des1 = mDealDetailList.getmDescription1();
		if (1000 > screenSize) {
			if (des1.length() > 90) {
				des1 = des1.substring(0, 90) + "...";
			}
			desc1.setText(des1);
		} else if (1000 < screenSize && 2500 > screenSize) {
			if (des1.length() > 260) {
				des1 = des1.substring(0, 260) + "...";
			}
			desc1.setText(des1);
		} else if (2500 < screenSize) {
			desc1.setText(des1);
		}
		desc2.setText(mDealDetailList.getmDescription2());
		desc3.setText(mDealDetailList.getmDescription3());

		values.setText(mDealDetailList.getmDealValue());
		discount.setText(mDealDetailList.getmDiscount());
		savings.setText(mDealDetailList.getmSaving());
		date.setText(mDealDetailList.getmEndDate());
		detailCaption.setText(mDealDetailList.getmCaption());
		String url = mDealDetailList.getmImage();
		// The server resizes the image to at most 131 x 75. An empty file name shows the nodeals
		// drawable instead.
		final String imgUrl = sServerUrl
				+ "resize.php?maxWidth=131&maxHeight=75&file=" + url;
		if ("".equals(url)) {
			img.setBackgroundResource(R.drawable.nodeals);
		} else {
			// The image is fetched synchronously on the calling thread, which here is the main
			// thread. I/O errors and OutOfMemoryError are swallowed, leaving the image unset.
			try {
				final URL myFileUrl = new URL(imgUrl);
				final HttpURLConnection conn = (HttpURLConnection) myFileUrl
						.openConnection();
				conn.setDoInput(true);
				conn.connect();
				final InputStream is = conn.getInputStream();
				final BitmapFactory.Options bfOptions = new BitmapFactory.Options();
				bfOptions.inDither = false;
				bfOptions.inPurgeable = true;
				bfOptions.inInputShareable = true;
				img.setImageBitmap(BitmapFactory.decodeStream(is, null,
						bfOptions));
				is.close();
			} catch (IllegalAccessError e) {
			} catch (IOException e) {
			} catch (OutOfMemoryError e) {
			}
		}

	}

	/* Method to show network availability */
	private void showConnectionAlert() {
		// Not cancelable, so Ok is the only way out; it finishes the activity with result code
		// 111.
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle("No Network");
		builder.setIcon(R.drawable.information);
		builder.setMessage("A network connection is required. Please verify your network settings and try again.");
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(final DialogInterface arg0, final int arg1) {
				setResult(111, new Intent());
				finish();
			}
		});
		builder.show();
	}

	@Override
	public void onPause() {
		// Marks that the activity was paused, which onDestroy uses to decide whether to call
		// removeGc.
		closeFlag = true;
		System.gc();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Removing the global listeners stops a later login from posting through this closed
		// screen.
		SessionEvents.removeAuthListener(mAuthListener);
		SessionEvents.removeLogoutListener(mLogoutListener);
		System.gc();
		if (closeFlag) {
			// Only runs when onPause ran first.
			removeGc();
		}
		super.onDestroy();
	}

	@Override
	public void onStop() {
		System.gc();
		super.onStop();
	}

	private void removeGc() {
		System.gc();
		// Drops the image view reference, then sleeps 100 ms on the calling thread; an
		// interruption is ignored.
		img = null;
		try {
			Thread.sleep(100);
		} catch (Exception e) {

		}
	}

	// Fetches the deal in the background behind a progress dialog. onDismiss cancels the task with
	// interruption allowed.
	private class DealDetailsTask extends AsyncTask<Void, Void, Void>
			implements SearchManager.OnDismissListener {
		// Declare the progress dialog
		private final ProgressDialog DIALOG = new ProgressDialog(
				DealDetails.this);

		@Override
		protected void onPreExecute() {
			try {
				/*
				 * Show the progress dialog unless the task was cancelled.
				 */
				if (!isCancelled()) {
					DIALOG.setTitle("Please wait...");
					DIALOG.setMessage("Loading...");
					DIALOG.show();
				} else {
					DIALOG.dismiss();
				}
			} catch (StringIndexOutOfBoundsException s) {
			} catch (ArrayStoreException s) {
			} catch (IllegalArgumentException s) {
			} catch (NullPointerException s) {
			} catch (IllegalStateException s) {
			}

		}

		@Override
		protected Void doInBackground(final Void... params) {
			// The result travels through the handler's static field, not through the return value.
			dealDetailsWebservice();
			return null;
		}

		/*
		 * Showing the result as textview.
		 */
		@Override
		protected void onPostExecute(final Void result) {
			try {
				mDealDetailList = new DealDetailList();
				// The handler stores its parse result in a static field, which the fetch clears
				// first. A failed fetch leaves it null and shows the no-network alert; nothing is
				// shown or cached.
				mDealDetailList = DealDetailsXMLHandlerList.sDealDetailList;
				// The deal is shown and cached only when the task was not cancelled and the dialog
				// is still showing. If the dialog was already dismissed, the result is dropped.
				if (!isCancelled()) {
					if (DIALOG.isShowing()) {
						DIALOG.dismiss();
						if (mDealDetailList == null) {
							showConnectionAlert();
						} else {
							assignDealDetails(false);
						}
					}
				} else {
					DIALOG.dismiss();
				}
			} catch (StringIndexOutOfBoundsException s) {
			} catch (ArrayStoreException s) {
			} catch (IllegalArgumentException s) {
			} catch (NullPointerException s) {
			} catch (IllegalStateException s) {
			} catch (OutOfMemoryError s) {
			}

		}

		@Override
		public void onDismiss() {
			// Cancels with interruption, so onPostExecute does not run and the cancelled path
			// handles the dialog.
			this.cancel(true);
		}
	}

	/*
	 * To call the authentication process.
	 */
	public class SampleAuthListener implements SessionEvents.AuthListener {

		@Override
		public void onAuthSucceed() {
			// Called after any successful login while this screen is registered, and posts
			// immediately. Exceptions thrown by the post are swallowed.
			try {
				session = checkFacebookSession();
				postToWall();
			} catch (NullPointerException n) {
			} catch (IndexOutOfBoundsException e) {
			}
		}

		@Override
		public void onAuthFail(final String error) {
		}
	}

	/*
	 * To call the logout process.
	 */
	public class SampleLogoutListener implements SessionEvents.LogoutListener {
		@Override
		public void onLogoutBegin() {

		}

		@Override
		public void onLogoutFinish() {

		}
	}

	/* Handles the result of the wall post dialog */
	class WallPostDialogListener implements Facebook.DialogListener {

		@Override
		public void onComplete(final Bundle values) {

			// A post_id in the result means the post was created; if it is absent, the post is
			// reported as cancelled.
			final String POSTID = values.getString("post_id");

			if (POSTID != null) {
				showToast("Message posted to your facebook wall!");
			} else {
				showToast("Wall post cancelled!");
			}
		}

		@Override
		public void onFacebookError(final FacebookError e) {
			showToast("Failed to post to wall!");

		}

		@Override
		public void onError(final DialogError e) {
			showToast("Failed to post to wall!");
		}

		@Override
		public void onCancel() {
			showToast("Wall post cancelled!");
		}

	}

}
