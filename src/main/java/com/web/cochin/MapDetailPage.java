/*
 * Shows the detail screen for one listing (a place, hotel, dining or shopping entry) with an
 * embedded web map, image gallery, phone numbers, a star rating, a favorite toggle and share
 * options. onCreate reads the intent extras, wires every button and ends with checkData. checkData
 * reads a cached row from the SQLite table for the type, or from favorite_details. setData turns
 * that row into a ViewDetailList; if no row exists, ViewDetailTask fetches XML from the server and
 * setItems(false) caches it through addData. Both paths fill the views through setItems and
 * assignTouristDetails. Results 111 and 222 are returned to the caller, and results from child
 * screens are passed up in onActivityResult.
 */
package com.web.cochin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.Log;
import com.eldezo.facebook.android.AsyncFacebookRunner;
import com.eldezo.facebook.android.DialogError;
import com.eldezo.facebook.android.Facebook;
import com.eldezo.facebook.android.FacebookError;
import com.eldezo.ibeacon.client.LoginButton;
import com.eldezo.ibeacon.client.SessionEvents;
import com.eldezo.ibeacon.client.SessionStore;
import com.web.cochin.parsers.RatingList;
import com.web.cochin.parsers.RatingXMLHandlerList;
import com.web.cochin.parsers.ReviewList;
import com.web.cochin.parsers.ReviewXMLHandlerList;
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
 * <code>MapDetailPage</code> is for browsing Details of a TouristSpot.
 **/
public class MapDetailPage extends Activity implements
		AbsListView.OnScrollListener {
	// Kept so that onDestroy can remove them: a closed screen must not hear later logins.
	private final SampleAuthListener mAuthListener = new SampleAuthListener();
	private final SampleLogoutListener mLogoutListener = new SampleLogoutListener();
	private static TextView caption;
	private static TextView address;
	private static TextView service;
	private static TextView description;
	/**
	 * Points to the same view as mRatingSmallBar (R.id.imgClass_rate), so rate() changes the image
	 * that the user taps to open the rating dialog.
	 */
	private static ImageView mRatingBar;
	/**
	 * True when the current item has a row in the favorite table. assignFavorite sets it from the
	 * database, the favorite button picks the remove or add image from it, and mOption2 flips it
	 * after writing or deleting the rows. It starts true until assignFavorite runs.
	 */
	private boolean isFavorites = true;
	ProgressDialog pDialog;
	private String sServerUrl = "";
	private Gallery mTouristImg;
	private LinearLayout mPhone;
	private Button mPhoneIcon;
	private TextView mImageText;
	/**
	 * Set by ImageAdapter.getView to the number of images. The gallery selection listener reads it
	 * for its "Image n of m" caption.
	 */
	private int mImageCount = 0;
	/**
	 * Offset taken from the "offset" extra and sent only in the dining detail request. It is a
	 * separate field from mOffSet, which pages the reviews.
	 */
	private int mOffset = 1;
	private boolean mSearchDefault = false;
	private int mSearchDefaultPosition = 0;
	private ImageView mFavorites;
	private ImageView mShare;
	private ImageView mMap;
	private ImageView mNearMe;
	private ImageView mDir;
	private LinearLayout mPopup;
	private Button mCancel;
	private Button mOption1;
	private Button mOption2;
	private Animation mAnimShow;
	private Animation mAnimHide;
	private AlertDialog mRatingDialog;
	private MyCount mMyCounter = null;
	/**
	 * Page size for review requests: ReviewsWebservice sets mLimit = mOffSet + mRowCount - 1, so
	 * with offset 1 and 25 rows the limit is 25.
	 */
	private int mRowCount = 25;
	/**
	 * Start position of the review page that ReviewsWebservice requests. It stays 1 in the code
	 * shown.
	 */
	private int mOffSet = 1;
	private boolean mScrollTop = false;
	/**
	 * First read from the "limit" extra and sent with the dining detail request. ReviewsWebservice
	 * later overwrites it with the end of the review page.
	 */
	private int mLimit = 0;
	private int mTotalCounts = 0;

	private Facebook mFacebook;
	private AsyncFacebookRunner mAsyncRunner;
	private LoginButton mLoginButton;
	private Button mPostButton;

	private static String sFbAppId = "";
	private static String sAppName = "";
	private int mTouristId;
	private String mCaptionSearch;
	private String mRating;
	private int mRegion;
	private String mType = "";
	private static String sApp = "";

	/**
	 * Created empty in onCreate and set back to null in onDestroy when the screen was paused
	 * first. It is static, so it is shared by every instance of this screen.
	 */
	public static ArrayList<String> mBundleValue = null;
	public static int sZoom = 10;
	public static String mOuter = "";
	private static String sPlaceName = "";
	/**
	 * Decides what mOption2 does. The favorite button sets it to true, so mOption2 toggles the
	 * favorite rows; the share button sets it to false, so mOption2 posts to the wall.
	 */
	private boolean favFlag;

	/**
	 * shareflag and favflag record which button opened the shared popup panel. A second tap on the
	 * same button closes the panel. checkpopup and a touch on the web view reset both.
	 */
	private boolean shareflag = false;
	private boolean favflag = false;
	/**
	 * commflag and testcommflag let the panel stay open when the user switches from share to
	 * favorite or back. They turn the next tap on the other button into "keep open" instead of
	 * "close".
	 */
	private boolean commflag = false;
	private boolean testcommflag = false;

	/**
	 * Appended as the name and message parameters of the review request. ReviewsWebservice clears
	 * both after building the URL, so each value goes out with one request only.
	 */
	private String mReviewName = "";
	private String mReviewMsg = "";
	private static TextView title;
	private ImageView imageView;
	/**
	 * The loaded detail record. Display, share, favorite, map and call code all read it. It stays
	 * null until setData finds a cached row or ViewDetailTask copies the parsed server result into
	 * it.
	 */
	private ViewDetailTask mViewDetailTask = null;
	private ViewDetailList mViewDetailList = null;
	private String mGeolocation = "";
	private String mGeodirection = "";
	private boolean mIsSearch = false;
	private boolean session = false;
	private TextView mHomePage;
	private TextView mClass;
	private TextView mPayment;
	private static RelativeLayout typeLayout;
	private static RelativeLayout homepageLayout;
	private static RelativeLayout opentimeLayout;
	private static RelativeLayout classLayout;
	private static RelativeLayout paymentLayout;
	private static RelativeLayout serviceLayout;
	/**
	 * Guards the plain back path so finish runs once. It is cleared on the first press and set
	 * again if finish throws IllegalStateException.
	 */
	private boolean mIsBack = true;
	private static TextView openTime;
	private static TextView dataopentime;
	private static TextView dataAdd;
	private static TextView dataPhone;
	private static TextView dataPayment;
	private static TextView dataClass;
	private static TextView txtCaption;
	private static TextView txtabout;
	private static TextView txtoverview;
	private static TextView txtlocation;
	private static TextView txtDataPhone;
	private static TextView txtWebsite;
	private static TextView mDistanceText;
	private FrameLayout mListLayout;
	private boolean mIsSearchGallery = false;
	private ScrollView overviewScroll;
	/**
	 * Set from the "isfavorite" extra. It makes checkData read favorite_details, makes several
	 * requests use mFavId instead of mTouristId, and makes the favorite toggle close the screen
	 * with result 222.
	 */
	private boolean mIsFavoritePage = false;
	/**
	 * Id of the listed item when the screen is opened from favorites. setData reads it from column
	 * 27 of favorite_details, and deals and countWebservice send it in place of mTouristId.
	 */
	private int mFavId = 0;
	/**
	 * Set once the favorite rows have been changed. The back button and the back key then return
	 * result 222 so the caller can reload its list.
	 */
	private boolean mIsBackProcess = false;
	private MarkerTask mMarkerTask = null;
	private CountTask mCountTask = null;
	/**
	 * From the "off_online_map" extra. When true, the back button returns result 222 with the
	 * original intent, as it does after a favorite change.
	 */
	private boolean mOffOnLineMap = false;
	private ReviewsTask mReviewsTask = null;
	/**
	 * Column names copied from string array resources in onCreate. addData and favoriteWebService
	 * use their index positions as ContentValues keys, so each array's order must match the
	 * positions those methods use.
	 */
	private List<String> place_details = new ArrayList<String>();
	private List<String> accommodation_details = new ArrayList<String>();
	private List<String> shopping_details = new ArrayList<String>();
	private List<String> dining_details = new ArrayList<String>();
	private List<String> favorite_details = new ArrayList<String>();

	/**
	 * Column names for the favorite table, filled in a fixed order in onCreate. favoriteWebService
	 * uses indexes 1 to 10. It leaves "id" out of the insert and reads the id back afterwards by
	 * type_id and type.
	 */
	private List<String> favorites = new ArrayList<String>();
	private boolean mPreviousAndNextOnMap = false;

	/**
	 * Written on the UI thread in ReviewsTask.onPreExecute and read again in doInBackground and
	 * onPostExecute. All three steps therefore agree on whether a request was made.
	 */
	private Boolean connectionStatus = false;
	private ReviewList mReviewList = null;
	private String mDistance = "";

	private boolean mIsPhoneIcom = false;
	/**
	 * LoadImage decodes up to three images into bitmap, bitmap1 and bitmap2. onPostExecute puts
	 * them into img, img1 and img2 in that order.
	 */
	Bitmap bitmap = null;
	Bitmap bitmap1 = null;
	Bitmap bitmap2 = null;
	ImageView img = null;
	ImageView img1 = null;
	ImageView img2 = null;
	private ImageView mDirection;
	private static ImageView mRatingSmallBar;
	private ProgressDialog barProgressDialog;
	/**
	 * Set in onPause. onDestroy clears the render objects and mBundleValue only when this flag is
	 * set.
	 */
	private boolean mCloseFlag = false;
	/**
	 * Start location typed into the "Enter the location" dialog. When the dialog is cancelled, the
	 * place name resource is used instead.
	 */
	private String mLatAndLongLocation = "";
	private String mLocation = "";
	private String mTitle = "";
	/**
	 * Destination passed to setDirection. It comes from the "lat_long" extra and is replaced with
	 * the record's coordinates when MarkerTask completes.
	 */
	private String mLatLong = "";
	/**
	 * Created in setItems() together with mView. onStop stops its trace and GPS listener while it
	 * exists.
	 */
	private RenderModel mRender = null;
	private RenderView mView = null;
	private RelativeLayout mRelativeLayout=null;
	private TextView mtitle=null;
	private boolean reviewCall = true;
	private boolean closeFlag=false;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The setup order matters. Views and listeners are bound first, the extras are read next,
		// and checkData runs last, because the cached path immediately fills views and calls the
		// rating service with sServerUrl.
		super.onCreate(savedInstanceState);
		System.gc();
		setContentView(R.layout.gallery_map_detail);

		// The insertion order fixes the indexes that favoriteWebService passes to
		// ContentValues.put: 1 is type_id, 2 is type, and so on up to 10, deal.
		favorites.add("id");
		favorites.add("type_id");
		favorites.add("type");
		favorites.add("caption");
		favorites.add("image");
		favorites.add("distance");
		favorites.add("address");
		favorites.add("bar");
		favorites.add("latlong");
		favorites.add("mapview");
		favorites.add("deal");

		// After a favorite change, or when opened from the map, the back button returns result 222
		// with the original intent. Otherwise it finishes once, guarded by mIsBack.
		ImageView backButton = (ImageView) this.findViewById(R.id.imgBack);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (mIsBackProcess || mOffOnLineMap) {
						Intent sIntent = getIntent();
						sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						MapDetailPage.this.setResult(222, sIntent);
						MapDetailPage.this.finish();
					} else {
						if (mIsBack) {
							mIsBack = false;
							finish();
						}
					}
				} catch (IllegalStateException e) {
					// finish threw, so the guard is re-armed and the next tap can try again.
					mIsBack = true;
				}

			}
		});

		ImageView homeButton = (ImageView) this.findViewById(R.id.imgHome);
		homeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Result 111 asks the caller to close as well. This class's own onActivityResult
				// passes 111 upward in the same way.
				setResult(111, new Intent());
				finish();
			}
		});

		mtitle=(TextView) findViewById(R.id.gallery_but);
		mRatingBar = (ImageView) findViewById(R.id.imgClass_rate);
		txtCaption = (TextView) findViewById(R.id.txtCaption);
		mShare = (ImageView) findViewById(R.id.btnShare);
		mPopup = (LinearLayout) findViewById(R.id.lnPanel);
		// Same view id as mRatingBar. Tapping the displayed rating image opens the rating dialog.
		mRatingSmallBar = (ImageView) findViewById(R.id.imgClass_rate);

		mCancel = (Button) findViewById(R.id.btnCancel);
		mOption2 = (Button) findViewById(R.id.btnOption2);
		mOption1 = (Button) findViewById(R.id.btnOption1);

		mAnimHide = AnimationUtils.loadAnimation(this, R.anim.popup_hide);
		mAnimShow = AnimationUtils.loadAnimation(this, R.anim.popup_show);

		mFavorites = (ImageView) findViewById(R.id.btnSet_fav);
		mMap = (ImageView) findViewById(R.id.viewbymap);
		mDir = (ImageView) findViewById(R.id.getdir);
		service = (TextView) findViewById(R.id.txtService_det);
		mPayment = (TextView) findViewById(R.id.rlpayment_det);
		mClass = (TextView) findViewById(R.id.rlclass_det);
		mHomePage = (TextView) findViewById(R.id.txtHomepage_det);
		mPhone = (LinearLayout) findViewById(R.id.phone_det);
		mPhoneIcon = (Button) findViewById(R.id.phone_icon);
		mPhoneIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// CountTask first reports the call to the server and only then dials the first
				// listed number.
				executeCount();
			}
		});
		typeLayout = (RelativeLayout) findViewById(R.id.type_layout);
		mTouristImg = (Gallery) findViewById(R.id.tourist_place);
		img = (ImageView) findViewById(R.id.img1);
		img1 = (ImageView) findViewById(R.id.img2);
		img2 = (ImageView) findViewById(R.id.img3);
		mImageText = (TextView) findViewById(R.id.txtImage_locate);

		String[] shopping_detail = getResources().getStringArray(
				R.array.shopping_details);
		String[] dining_detail = getResources().getStringArray(
				R.array.dining_details);
		String[] favorite_detail = getResources().getStringArray(
				R.array.favorite_details);
		String[] place_detail = getResources().getStringArray(
				R.array.place_details);
		String[] accommodation_detail = getResources().getStringArray(
				R.array.accommodation_details);
		// The five loops copy the resource arrays into lists in resource order. Index i in a list
		// is the column name that addData or favoriteWebService writes at position i.
		for (int i = 0; i < place_detail.length; i++) {
			place_details.add(place_detail[i]);
		}
		for (int i = 0; i < accommodation_detail.length; i++) {
			accommodation_details.add(accommodation_detail[i]);
		}
		for (int i = 0; i < dining_detail.length; i++) {
			dining_details.add(dining_detail[i]);
		}
		for (int i = 0; i < favorite_detail.length; i++) {
			favorite_details.add(favorite_detail[i]);
		}
		for (int i = 0; i < shopping_detail.length; i++) {
			shopping_details.add(shopping_detail[i]);
		}

		// getExtras() is null when the intent carries no extras. The try blocks below catch the
		// resulting NullPointerException, so every field then keeps its initial value.
		Bundle sBundle = getIntent().getExtras();

		// get the bundle extras from previous screen
		try {
			// For absent keys, Bundle getters return 0, false or null rather than throwing. The
			// catch therefore only handles a missing bundle.
			mIsSearch = sBundle.getBoolean("isSearch");
			mTouristId = sBundle.getInt("id");
			mCaptionSearch = sBundle.getString("caption");
			mRating = sBundle.getString("cat");
			mType = sBundle.getString("type");
			mRegion = sBundle.getInt("reg");

			mSearchDefault = sBundle.getBoolean("searchDef");

			mOffset = sBundle.getInt("offset");
			mLimit = sBundle.getInt("limit");
			mOffOnLineMap = sBundle.getBoolean("off_online_map");
			mLatLong = sBundle.getString("lat_long");

		} catch (NullPointerException e) {
		}

		try {

			mDistance = sBundle.getString("distance");
		} catch (NullPointerException e) {

			mDistance = "";
		}

		try {

			mFavId = sBundle.getInt("favId");
		} catch (NullPointerException e) {
			mFavId = 0;

		}
		try {
			Log.d("call is favorite bundle");
			mIsFavoritePage = sBundle.getBoolean("isfavorite");
		} catch (NullPointerException e) {
			mIsFavoritePage = false;
		}

		try {

			mIsSearchGallery = sBundle.getBoolean("search_gallery");
		} catch (NullPointerException e) {
			mIsSearchGallery = false;
		}

		// A new list is made for each instance, but the field is static, so a second open screen
		// replaces the first one's list.
		mBundleValue = new ArrayList<String>();

		// Reads the same extras again and also publishes the type to Home.mOption. Other screens
		// read it there.
		try {
			mTouristId = sBundle.getInt("id");
			mCaptionSearch = sBundle.getString("caption");
			mRating = sBundle.getString("cat");
			mRegion = sBundle.getInt("reg");
			mType = sBundle.getString("type");
			Home.mOption = mType;
			mOuter = mViewDetailList.getmOuter();

		} catch (NullPointerException e) {
		}

		// JavaScript is needed by the map page. Saved passwords and form data are turned off for
		// the embedded view.
		WebView webview = (WebView) findViewById(R.id.galleryviewmap);
		WebSettings webSettings = webview.getSettings();
		
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		// Lower-case "shopping" and "dining" become capitalized URL segments. Every other type
		// goes into the URL as received. mType keeps the new form, and later checks use
		// equalsIgnoreCase or toLowerCase, so they still match.
		if (mType.equals("shopping")) {
			mType = "Shopping";
		}else if(mType.equals("dining")){
			mType = "Dining";
		}
		
		String app = getResources().getString(R.string.app);
		String mURL = "http://www.cityguide.example/tour/mobile/PHSDEDetail/"+ mType + "/" + mTouristId + "/" + app + "/" + "0/"+ "bymap";
		Log.d("@@@@@@@@@@@@mURL@@@@@@@@"+mURL);
		webview.getSettings().setJavaScriptEnabled(true);
		// The map page starts loading here, before checkData, so it does not wait for the detail
		// record.
		webview.loadUrl(mURL);
		webview.setWebViewClient(new webviewclient());

		webview.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				shareflag =false; //to hide popup menu when touch the webview
				favflag = false;
				mPopup.setVisibility(View.INVISIBLE);
				mPopup.setEnabled(false);
				// Returning false lets the web view still handle the touch for scrolling and map
				// gestures after the popup is hidden.
				return false;
			}

		});

		// These static values must be set before checkData at the end of onCreate. The cached path
		// immediately builds a rating URL from sServerUrl.
		sPlaceName = getResources().getString(R.string.place_name);
		sServerUrl = getResources().getString(R.string.serverurl);
		sFbAppId = getResources().getString(R.string.FB_APP_ID);
		sAppName = getResources().getString(R.string.a_name);

		mNearMe = (ImageView) findViewById(R.id.nearbyplaces);
		sApp = getResources().getString(R.string.app);

		// Tapping the panel itself only re-enables it and does not hide it.
		mPopup.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopup.setEnabled(true);
			}
		});

		mCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopup.setVisibility(View.INVISIBLE);
				mPopup.setEnabled(false);
			}
		});

		// clik on "set As favorite" button
		mFavorites.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// set text
				mOption2.setVisibility(View.VISIBLE);
				// In favorite mode the panel shows one button, mOption2. Its image says remove
				// when the item is already a favorite and add otherwise.
				favFlag = true;

				mOption1.setVisibility(View.GONE);
				mPopup.setBackgroundResource(R.drawable.testpopup); 
				if (!isFavorites) {
					mOption2.setBackgroundResource(R.drawable.but_add);
					isFavorites = false;
				} else {
					mOption2.setBackgroundResource(R.drawable.but_remove);
					isFavorites = true;
				}

				// popup animation
				int popup = mPopup.getVisibility();

				// When the panel is hidden, the first favorite tap opens it. When it is open for
				// favorites, a second tap closes it unless testcommflag shows share was tapped in
				// between. When it is open for share, it stays open and commflag makes the next
				// share tap keep it open too.
				if (popup == View.INVISIBLE && !favflag) {
					favflag = true;
					mPopup.setVisibility(View.VISIBLE);
					mPopup.setEnabled(true);
					Log.d("mFavorites  ==> 1111111111 " + favflag);

				} else {
					if (popup == View.VISIBLE && favflag && !testcommflag) {
						favflag = false;
						Log.d("mFavorites  ==> 22222222 " + favflag);
						mPopup.setVisibility(View.INVISIBLE);
						mPopup.setEnabled(false);
					} else if (popup == View.VISIBLE && shareflag) {
						Log.d("mFavorites  ==> after click fav " + shareflag);
						mPopup.setVisibility(View.VISIBLE);
						mPopup.setEnabled(true);
						commflag = true;
					} else if (testcommflag) {
						mPopup.setVisibility(View.VISIBLE);
						mPopup.setEnabled(true);
						commflag = false;
					}
				}

			}
		});

		// clik on "View on Map" button
		mMap.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Without a network an alert appears whose OK closes this screen with result 111.
				// Otherwise the popup is closed and MapWebview opens in "bymap" mode. Its result
				// codes are handled in onActivityResult.
				if (isNetworkConnected()) {
					checkpopup(v);
					Bundle bundle = new Bundle();
					Intent sIntent = new Intent(MapDetailPage.this,MapWebview.class);
					if (mType.equals("shopping")) {
						mType = "Shopping";
					}else if(mType.equals("dining")){
						mType = "Dining";
					}
					
					String app = getResources().getString(R.string.app);
					String URL = "http://www.cityguide.example/tour/mobile/PHSDEDetail/"+ mType + "/" + mTouristId + "/" + app + "/" + "0";
					System.out.println("======="+URL);
					bundle.putString("url", URL);
					bundle.putString("mType", mType);
					bundle.putString("mDir", "bymap");
					String mapType = "bymap";
					bundle.putString("mapType", mapType);
					sIntent.putExtras(bundle);
					// CLEAR_TOP with request code 1: onActivityResult finishes this screen when
					// the child returns result 1.
					sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(sIntent, 1);
				} else {
					showConnectionAlert();
				}

			}
		});

		mDir.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The route starts at the stored user position when there is one, else at a fixed
				// default point. The destination is the record's "lat,long" string.
				if (isNetworkConnected()) {
					checkpopup(v);
					Bundle bundle1 = new Bundle();
					Intent sIntent1 = new Intent(MapDetailPage.this,MapWebview.class);
					if (mType.equals("shopping")) {
						mType = "Shopping";
					}else if(mType.equals("dining")){
						mType = "Dining";
					}
					
					getResources().getString(R.string.app);
					String slat="10.01486015319824";
					String slong="76.303466796875";
					// The route starts at the user's position when there is one, else at this point.
					if (!"".equals(Home.sGeopos)) {
						slat = Home.sGeopos.split(",")[0];
						slong = Home.sGeopos.split(",")[1];
					}
					String latLong = mViewDetailList.getmPlaceLatLong();
					 String [] latSplit=latLong.split(",");
					 Log.d("=====latSplit ========");
					 // The values are parsed and printed again, so the URL carries Java's number
					 // format. For example, "9.9700,76.2800" becomes "9.97" and "76.28".
					 double lat = Double.parseDouble(latSplit[0]);
					 double lng = Double.parseDouble(latSplit[1]);
					 Log.d("=====latLong========"+latLong);
					 String dlat = Double.toString(lat);
					 String dlang = Double.toString(lng);
					String URL1 = "http://www.cityguide.example/tour/Map/"+ slat + "/" + slong + "/" + dlat + "/" + dlang ;
					System.out.println("======="+URL1);
					bundle1.putString("url", URL1);
					bundle1.putString("mType", mType);
					bundle1.putString("mDir", "getDirection");
					sIntent1.putExtras(bundle1);
					sIntent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(sIntent1, 1);
					
				} else {
					showConnectionAlert();
				}

			}
		});

		// clik on "Share" button
		mShare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// set text
				mOption2.setVisibility(View.GONE);
				// favFlag false sends mOption2 to the wall-post branch. mOption1, the email
				// option, is shown only in share mode.
				favFlag = false;
				mPopup.setBackgroundResource(R.drawable.samplepopup);
				mOption2.setBackgroundResource(R.drawable.sampleshareonfacebook);
				mOption1.setVisibility(View.VISIBLE);

				// popup animation
				Log.d("mShare popup value  " + mPopup.getVisibility()
						+ "  shareflag value  " + shareflag
						+ "  favflag value  " + favflag);
				int popup = mPopup.getVisibility();
				// This mirrors the favorite button. A first share tap opens the panel, and a
				// second one closes it unless the panel was switched to favorites in between.
				// commflag or testcommflag make a tap after switching keep the panel open.
				if (popup == View.INVISIBLE && !shareflag) {
					shareflag = true;
					mPopup.setVisibility(View.VISIBLE);
					mPopup.setEnabled(true);
					Log.d("shareflag  ==> 111111111111 " + shareflag);

				} else {
					if (popup == View.VISIBLE && shareflag && !commflag) {
						shareflag = false;
						mPopup.setVisibility(View.INVISIBLE);
						mPopup.setEnabled(false);
						Log.d("shareflag  ==> 222222222 " + shareflag);
					} else {
						if (commflag) {
							mPopup.setVisibility(View.VISIBLE);
							mPopup.setEnabled(true);
							commflag = false;
						} else if (popup == View.VISIBLE && favflag) {
							Log.d("mFavorites  ==> after click fav "
									+ shareflag);
							mPopup.setVisibility(View.VISIBLE);
							mPopup.setEnabled(true);
							testcommflag = true;
						}
					}
				}

			}
		});
		mOption2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Log.d("@@@@@@@@@@@@@favFlag" + favFlag);
				// finish() does not return early. On the favorites page the screen is closed with
				// result 222, and the rows are still deleted or inserted in the same click.
				if (favFlag) {
					try {

						mIsBackProcess = true;
						mIsBack = false;
						Log.d("11111111111isFavorites" + isFavorites);
						// An item that is a favorite is removed and one that is not is added.
						// isFavorites is flipped only after the database call returns, so an
						// exception leaves it unchanged.
						if (isFavorites) {
							if (mIsFavoritePage) {

								Intent sIntent = getIntent();
								sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								MapDetailPage.this.setResult(222, sIntent);
								MapDetailPage.this.finish();

							}
							unFavoriteWebService();
							isFavorites = false;

						} else {
							if (mIsFavoritePage) {

								Intent sIntent = getIntent();
								sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								MapDetailPage.this.setResult(222, sIntent);
								MapDetailPage.this.finish();
							}
							favoriteWebService();
							isFavorites = true;

						}

					} catch (Exception e) {
						mIsBack = false;
					}
				} else {
					// With a valid session the message is posted at once. Without one, the login
					// button starts login. SampleAuthListener.onAuthSucceed posts the message once
					// login completes.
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

				// The panel is hidden whichever branch ran, even when the screen is already
				// finishing.
				mPopup.setEnabled(false);

				mPopup.setVisibility(View.INVISIBLE);
			}
		});

		mOption1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the shopping and dining types fill the body. For any other type the email
				// is sent with an empty text and only the caption as subject.
				String message = "";
				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				emailIntent.setType("plain/text");
				emailIntent.putExtra(Intent.EXTRA_EMAIL,new String[] { "" });
				emailIntent.putExtra(Intent.EXTRA_SUBJECT,mViewDetailList.getmCaption());

				if ("shopping".equalsIgnoreCase(mType)) {

					message = mViewDetailList.getmCaption()
							+ "\n"
							+ "\n"
							+ "Address: "
							+ mViewDetailList.getmAddress()
							+ "\n"
							+ "Phone: "
							+ mViewDetailList.getmPhone()
							+ "\n"
							+ "Fax: "
							+ "Category: "
							+ mViewDetailList.getmDescription()
							+ "\n" + "\n" + "\n" + "\n" + "\n" + "Message sent from "
							+ sAppName;
				} else if ("dining".equalsIgnoreCase(mType)) {

					message = mViewDetailList.getmCaption()
							+ "\n"
							+ "\n"
							+ "Address: "
							+ mViewDetailList.getmAddress()
							+ "\n"
							+ "Phone: "
							+ mViewDetailList.getmPhone()
							+ "\n"
							+ "Fax: "
							+ mViewDetailList.getmFax()
							+ "\n"
							+ "E-mail: "
							+ mViewDetailList.getmEmail()
							+ "\n"
							+ "Homepage: "
							+ mViewDetailList.getmHomePage()
							+ "\n"
							+ "Description: "
							+ mViewDetailList.getmDescription()
							+ "\n" + "\n" + "\n" + "\n" + "\n" + "Message sent from "
							+ sAppName;
				}
				emailIntent.putExtra(Intent.EXTRA_TEXT, message);
				mPopup.setEnabled(false);

				mPopup.setVisibility(View.INVISIBLE);
				// Hands the message to a chooser, so the user picks the sending app. The chooser
				// title is the fixed string given.
				startActivity(Intent.createChooser(emailIntent,
						"Your message has been sent"));

				mShare.setBackgroundResource(R.drawable.share_ico);
			}
		});
		// click on "Places Near Me" button
		mNearMe.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same flow as the map button, but MapWebview is opened in "byplace" mode to list
				// nearby places.
				if (isNetworkConnected()) {
					checkpopup(v);

					Bundle bundle = new Bundle();
					Intent sIntent = new Intent(MapDetailPage.this,
							MapWebview.class);
					if (mType.equals("shopping")) {
						mType = "Shopping";
					}else if(mType.equals("dining")){
						mType = "Dining";
					}
					String app = getResources().getString(R.string.app);
					String URL = "http://www.cityguide.example/tour/mobile/PHSDEDetail/"+ mType + "/" + mTouristId + "/" + app + "/" + "0";
					System.out.println("======="+URL);
					bundle.putString("url", URL);
					bundle.putString("mType", mType);
					String mapType = "byplace";
					bundle.putString("mapType", mapType);
					bundle.putString("mDir", "byplace");
					sIntent.putExtras(bundle);
					sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(sIntent, 1);

				} else {
					showConnectionAlert();
				}
			}
		});

		// Non-cancelable, so the user cannot dismiss it by tapping outside while the rating dialog
		// is open.
		barProgressDialog = new ProgressDialog(this);
		barProgressDialog.setMessage("Loading ...");
		barProgressDialog.setCanceledOnTouchOutside(false);
		barProgressDialog.setCancelable(false);
		// clik on mRatingSmallBar
		mRatingSmallBar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// This listener only works until the details load. assignTouristDetails then
				// installs a second listener that does not use barProgressDialog.
				try{
				mRatingSmallBar.setBackgroundDrawable(null);			
				}catch(NullPointerException nu){
					
				}
				
				// check if there is any net available
				connectionStatus = isNetworkConnected();
				if (!connectionStatus) {
					// no net connection
					showConnectionAlertWithoutIndent();
				} else {
					barProgressDialog.show();

					// start timer
					mMyCounter = new MyCount(10000, 1000);
					// A 10000 ms countdown that ticks every 1000 ms. MyCount updates the dialog
					// title each second and dismisses the dialog when it ends.
					mMyCounter.start();

					// inflate layout
					LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
					View layout = inflater.inflate(R.layout.ratinglist, null);

					// Pass the layout into the alertbox. Time is 10 seconds
					// only
					AlertDialog.Builder builder = new AlertDialog.Builder(
							MapDetailPage.this);
					final RatingBar RATING_BAR = (RatingBar) layout
							.findViewById(R.id.ratingbar);
					RATING_BAR.setRating(0);

					builder.setView(layout);
					builder.setTitle("Rate with in 10 sec");
					mRatingDialog = builder.create();
					// Runs on every dismissal, whether from a timeout or after rating, so the
					// timer and the progress dialog are always cleaned up.
					mRatingDialog
							.setOnDismissListener(new DialogInterface.OnDismissListener() {

								@Override
								public void onDismiss(DialogInterface arg0) {
									mMyCounter.cancel();
									mRatingSmallBar.setBackgroundDrawable(null);	
									barProgressDialog.dismiss();
								}
							});
					mRatingDialog.show();
					mRatingDialog.setIcon(R.drawable.no_icon);
					// Sets the bar as the dialog's view after show(), replacing the inflated
					// layout that was passed to the builder.
					mRatingDialog.setView(RATING_BAR);

					// apply the rating bar selection listener
					RATING_BAR
							.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

								@Override
								public void onRatingChanged(RatingBar ratingBar,
										float rating, boolean fromUser) {
									// The float rating is cast to int, so 3.5 becomes 3.
									// ratingService sends it, then displays and stores the average
									// the server returns.
									barProgressDialog.show();
									mRatingSmallBar.setBackgroundDrawable(null);
									// set the value
									int ratingValue = (int) RATING_BAR
											.getRating();

									// cancel the timer
									mMyCounter.cancel();

									// dismiss alertDialog
									mRatingDialog.dismiss();

									// apply to webservice
									ratingService(ratingValue);
									
									barProgressDialog.dismiss();

								}
							});

				}

			}
		});

		mLoginButton = (LoginButton) findViewById(R.id.imgfacebook1);
		mPostButton = (Button) findViewById(R.id.fblogin_acc1);

		// The client and runner are built from the app id resource. SessionStore.restore reloads a
		// saved session, so an earlier login can post without asking again.
		mFacebook = new Facebook(sFbAppId);
		mAsyncRunner = new AsyncFacebookRunner(mFacebook);

		SessionStore.restore(mFacebook, this);
		SessionEvents.addLogoutListener(mLogoutListener);
		SessionEvents.addAuthListener(mAuthListener);
		// init gives the login button this activity and the client. mOption2 later relies on it to
		// start login.
		mLoginButton.init(this, mFacebook);
		
		// Runs last, once all views, listeners and server strings are ready.
		checkData();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	/**
	 * get_dir opens an external route. With no known user position it first asks for a start
	 * location; otherwise it uses Home.sStoreGeoPos. online_map opens a map search for mLocation.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		AlertDialog submitDialog;
		String uri;
		switch (item.getItemId()) {
		case R.id.get_dir:
			if ("".equals(Home.sGeopos)) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				final View LAYOUT = inflater
						.inflate(R.layout.validate, null);

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				final Button OK_BUTTON = (Button) LAYOUT
						.findViewById(R.id.validate_ok);
				final EditText NAME = (EditText) LAYOUT
						.findViewById(R.id.validatetext);
				NAME.setImeOptions(EditorInfo.IME_ACTION_DONE);
				final Button CANCEL_BUTTON = (Button) LAYOUT
						.findViewById(R.id.validate_cancel);
				builder.setView(LAYOUT);
				builder.setTitle("Enter the location");
				submitDialog = builder.create();
				submitDialog.show();

				// add listener to OK button
				OK_BUTTON.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// get the name
						mLatAndLongLocation = NAME.getText()
								.toString().trim();

						// The text is already trimmed, so a whitespace-only entry counts as empty.
						// It shows a toast and leaves the dialog open.
						if (mLatAndLongLocation != null
								&& mLatAndLongLocation.trim()
										.length() == 0) {
							Toast.makeText(
									MapDetailPage.this.getApplicationContext(),
									"Please enter the location",
									Toast.LENGTH_LONG).show();
						} else {

							// close the dialog
							submitDialog.dismiss();
								setDirection(mLatAndLongLocation,mLatLong);
							

						}

					}
				});

				// add listener to CANCEL button
				CANCEL_BUTTON.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// close the dialog box
						submitDialog.dismiss();
						// Cancelling still opens the route, starting from the configured place
						// name.
						mLatAndLongLocation = sPlaceName;
						
							setDirection(mLatAndLongLocation,mLatLong);					

					}
				});
			} else {
				System.out
						.println("==================" + Home.sStoreGeoPos);
					setDirection(Home.sStoreGeoPos, mLatLong);
			}

			break;
		case R.id.online_map:

			// mLocation is filled by setItems(boolean) or MarkerTask. Before either runs, the
			// query is built from an empty string.
			uri = "http://maps.google.com/maps?f=q&q="
					+ mLocation
					+ "&layer=&om=1&z=14&spn=0.024229,0.080338";
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse(uri)));
			break;
		}
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.map_options, menu);
		super.onCreateOptionsMenu(menu);
		return true;
	}
	@Override
	protected void onStop() {
		// mRender exists only after setItems() has run. The trace is stopped only when it is
		// active, while the GPS listener is always stopped.
		if (mRender != null) {
			if(mRender.getTraceActivated())
			mRender.stopTrace();
			mRender.stopGPSListener();
		}
		System.gc();
		
		super.onStop();
	}

	/**
	 * Both objects are created in setItems(). They are null before details load, and after
	 * onDestroy when the screen was paused first.
	 */
	public RenderModel getRender() {
		return mRender;
	}

	public RenderView getView() {
		return mView;
	}

	public Context getCtx() {
		return this;
	}
	/**
	 * source may be a typed place name or a "lat,long" pair. Both are placed into the maps query
	 * as given, and the result opens in an external viewer.
	 */
	public void setDirection(String source, String destination) {

		Intent sIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://maps.google.com/maps?saddr=" + source
						+ "&daddr=" + destination + "&hl=en"));
		sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(sIntent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			System.gc();
			// After a favorite change the caller gets result 222 with a fresh intent. Otherwise no
			// result is set before finishing.
			if (mIsBackProcess) {
				Intent sIntent = new Intent();
				sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				MapDetailPage.this.setResult(222, sIntent);
			}
			try {
				Thread.sleep(100);
			} catch (Exception e) {
			}

			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onPause() {
		mCloseFlag=true;
		System.gc();
		super.onPause();
	}
	@Override
	public void onDestroy() {
		SessionEvents.removeAuthListener(mAuthListener);
		SessionEvents.removeLogoutListener(mLogoutListener);
		// mBundleValue is static, so clearing it also affects any other instance still open.
		if(mCloseFlag){
			mRender = null;
			mView = null;
			mBundleValue = null;
		}
		System.gc();
		super.onDestroy();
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

	private void getReview() {
		mReviewsTask = new ReviewsTask();
		mReviewsTask.execute();
	}

	/**
	 * Deletes the item's rows from favorite and favorite_details in the local database. No network
	 * is used.
	 */
	protected void unFavoriteWebService() {
		int i = mTouristId;
		int fav_id = 0;

		// On the favorites page the stored type_id is the original item id, mFavId, not
		// mTouristId.
		if (mIsFavoritePage) {
			i = mFavId;
		}

		SQLiteDatabase mDb = Home.data(MapDetailPage.this)
				.getWritableDatabase();
		Cursor cursors = getRawEvents("select id from favorite where type_id=? and type=?",
				String.valueOf(i), String.valueOf(mType));

		// Takes the first matching row only. With no match fav_id stays 0, and both deletes then
		// look for id 0.
		if (cursors.moveToNext()) {
			fav_id = cursors.getInt(0);
		}

		cursors.close();
	
		mDb.delete("favorite", "id=?",new String[] { String.valueOf(fav_id) });
		mDb.delete("favorite_details", "id=?",
				new String[] { String.valueOf(fav_id) });

		mDb.close();

	}

	/**
	 * Writes the current record into the local favorite tables. No network is used. Deleting by
	 * type_id and type first keeps at most one favorite row per item.
	 */
	protected void favoriteWebService() {
		Log.d("#########web service method");
		SQLiteDatabase mDb = Home.data(MapDetailPage.this)
				.getWritableDatabase();
		mDb.delete("favorite", "type_id=? and type=?",
				new String[] { String.valueOf(mTouristId), mType });
		ContentValues values = null;
		values = new ContentValues();
		values.put(favorites.get(1), mTouristId);
		values.put(favorites.get(2), mType);
		values.put(favorites.get(3), mViewDetailList.getmCaption());
		// Throws IndexOutOfBoundsException for an empty image list. mOption2 catches it before
		// isFavorites is changed.
		values.put(favorites.get(4), mViewDetailList.getmImages().get(0));
		values.put(favorites.get(5), "0");
		values.put(favorites.get(6), mViewDetailList.getmAddress());
		values.put(favorites.get(7), mViewDetailList.getmBar());
		values.put(favorites.get(8), mViewDetailList.getmPlaceLatLong());
		values.put(favorites.get(9), mViewDetailList.getmLocation());
		values.put(favorites.get(10), mViewDetailList.getmDeals());
		mDb.insert("favorite", null, values);
		String images = "";

		// Joins the image names with commas and no trailing comma. For example, ["a.jpg", "b.jpg",
		// "c.jpg"] becomes "a.jpg,b.jpg,c.jpg". setData splits the string again on ",".
		for (int i = 0; i < mViewDetailList.getmImages().size(); i++) {
			if (i != (mViewDetailList.getmImages().size() - 1)) {
				images = images + mViewDetailList.getmImages().get(i) + ",";
			} else {
				images = images + mViewDetailList.getmImages().get(i);
			}

		}
		String id = "";
		// Reads back the id the new favorite row received, which links favorite_details to it. If
		// no row is found, id stays "".
		Cursor cursors = getRawEvents("select id from favorite where type_id=? and type=?",
				String.valueOf(mTouristId), String.valueOf(mType));
		if (cursors.moveToNext()) {
			id = cursors.getString(0);
		}
		cursors.close();

		mDb.delete("favorite_details", "id=?", new String[] { id });

		values = new ContentValues();
		// Uses indexes 0 to 30 of the favorite_details name array, so that resource must have at
		// least 31 entries. Index 27 stores the original item id.
		values.put(favorite_details.get(0), id);
		values.put(favorite_details.get(1), images);
		values.put(favorite_details.get(2), mViewDetailList.getmCaption());
		values.put(favorite_details.get(3), mViewDetailList.getmDescription());
		values.put(favorite_details.get(4), mViewDetailList.getmAddress());
		values.put(favorite_details.get(5), mViewDetailList.getmPhone());
		values.put(favorite_details.get(6), mViewDetailList.getmFax());
		values.put(favorite_details.get(7), mViewDetailList.getmEmail());
		values.put(favorite_details.get(8), mViewDetailList.getmHomePage());
		values.put(favorite_details.get(9), mViewDetailList.getmRating());
		values.put(favorite_details.get(10), mViewDetailList.getmPlaceLatLong());
		values.put(favorite_details.get(11), mViewDetailList.getmFavorite());
		values.put(favorite_details.get(12), mViewDetailList.getmLocation());
		values.put(favorite_details.get(13), mViewDetailList.getmPrevious());
		values.put(favorite_details.get(14), mViewDetailList.getmNext());
		values.put(favorite_details.get(15), mViewDetailList.getmType());
		values.put(favorite_details.get(16), mViewDetailList.getmVisitingTime());
		values.put(favorite_details.get(17), mViewDetailList.getmClass());
		values.put(favorite_details.get(18), mViewDetailList.getmPayment());
		values.put(favorite_details.get(19), mViewDetailList.getmBar());
		values.put(favorite_details.get(20), mViewDetailList.getmMealsServed());
		values.put(favorite_details.get(21), mViewDetailList.getmCuisine());
		values.put(favorite_details.get(22), mType);
		values.put(favorite_details.get(23), mViewDetailList.getmPreTourType());
		values.put(favorite_details.get(24), mViewDetailList.getmNextTourType());
		values.put(favorite_details.get(25), mViewDetailList.getmPreTourId());
		values.put(favorite_details.get(26), mViewDetailList.getmNextTourId());
		values.put(favorite_details.get(27), mTouristId);
		values.put(favorite_details.get(28), mViewDetailList.getmDeals());
		values.put(favorite_details.get(29), mViewDetailList.getmDealsType());
		values.put(favorite_details.get(30), mViewDetailList.getmOuter());
		Log.d("######### before insert favorite_details");
		mDb.insert("favorite_details", null, values);

		Log.d("######### after insert favorite_details");

		mDb.close();

	}

	private boolean isNetworkConnected() {
		boolean mIsConnect = true;
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		// True only when an active network exists and reports connected. A connecting or absent
		// network counts as offline.
		if (networkInfo != null && networkInfo.isConnected()) {
			mIsConnect = true;
		} else {
			mIsConnect = false;
		}

		return mIsConnect;
	}

	private boolean checkFacebookSession() {
		try {

			// Reads the static client on LoginButton. Any exception, such as that client not being
			// set yet, counts as no session. The result is also stored in the session field.
			session = LoginButton.mFb.isSessionValid();
		} catch (Exception e) {
			session = false;
		}
		return session;
	}

	/**
	 * Builds a wall message whose text depends on the type, plus an attachment naming the caption
	 * and using the first image URL. Any NullPointerException from the record aborts without
	 * posting.
	 */
	public void postToWall() {

		Bundle parameters = new Bundle();
		try {

			// Types outside these four leave the parameters empty, but the dialog below is still
			// opened.
			if ("accommodation".equalsIgnoreCase(mType)) {
				parameters.putString("message", mViewDetailList.getmCaption()
						+ ", " + "Address: " + mViewDetailList.getmAddress()
						+ ", " + "Type: " + mViewDetailList.getmType() + ", "
						+ "Phone: " + mViewDetailList.getmPhone() + ", "
						+ "Fax: " + mViewDetailList.getmFax() + ", "
						+ "E-mail: " + mViewDetailList.getmEmail() + ", "
						+ "Homepage: " + mViewDetailList.getmHomePage() + ", "
						+ "Class: " + mViewDetailList.getmClass() + ", "
						+ "Services: " + mViewDetailList.getmDescription());

				String url = mViewDetailList.getmImages().get(0);
				// The attachment JSON is built by string concatenation. The same first-image URL
				// is used as the link, the media source and the media link.
				parameters.putString("attachment", "{\"name\":\""
						+ mViewDetailList.getmCaption() + "\""
						+ ",\"href\":\"" + url
						+ "\",\"media\":[{\"type\":\"image\",\"src\":\"" + url
						+ "\",\"href\":\"" + url + "\"}]}");

			} else if ("shopping".equalsIgnoreCase(mType)) {
				parameters.putString("message", mViewDetailList.getmCaption()
						+ ", " + "Address: " + mViewDetailList.getmAddress()
						+ ", " + "Type: " + mViewDetailList.getmType() + ", "
						+ "Phone: " + mViewDetailList.getmPhone() + ", "
						+ "Category: " + mViewDetailList.getmDescription());

				String url = mViewDetailList.getmImages().get(0);
				parameters.putString("attachment", "{\"name\":\""
						+ mViewDetailList.getmCaption() + "\""
						+ ",\"href\":\"" + url
						+ "\",\"media\":[{\"type\":\"image\",\"src\":\"" + url
						+ "\",\"href\":\"" + url + "\"}]}");

			} else if ("Places".equalsIgnoreCase(mType)) {

				parameters.putString("message", mViewDetailList.getmCaption()
						+ ", " + "Address: " + mViewDetailList.getmAddress()
						+ ", " + "Category: " + mViewDetailList.getmType()
						+ ", " + "Phone: " + mViewDetailList.getmPhone() + ", "
						+ "Fax: " + mViewDetailList.getmFax() + ", "
						+ "E-mail: " + mViewDetailList.getmEmail() + ", "
						+ "Homepage: " + mViewDetailList.getmHomePage() + ", " + "Open time: "
						+ mViewDetailList.getmVisitingTime());

				String url = mViewDetailList.getmImages().get(0);
				parameters.putString("attachment", "{\"name\":\""
						+ mViewDetailList.getmCaption() + "\""
						+ ",\"href\":\"" + url
						+ "\",\"media\":[{\"type\":\"image\",\"src\":\"" + url
						+ "\",\"href\":\"" + url + "\"}]}");

			}

			else if ("Dining".equalsIgnoreCase(mType)) {
				parameters.putString("message", mViewDetailList.getmCaption()
						+ ", " + "Address: " + mViewDetailList.getmAddress()
						+ ", " + "Phone: " + mViewDetailList.getmPhone() + ", "
						+ "Fax: " + mViewDetailList.getmFax() + ", "
						+ "E-mail: " + mViewDetailList.getmEmail() + ", "
						+ "Homepage: " + mViewDetailList.getmHomePage() + ", "
						+ "Services: " + mViewDetailList.getmDescription());

				String url = mViewDetailList.getmImages().get(0);
				parameters.putString("attachment", "{\"name\":\""
						+ mViewDetailList.getmCaption() + "\""
						+ ",\"href\":\"" + url
						+ "\",\"media\":[{\"type\":\"image\",\"src\":\"" + url
						+ "\",\"href\":\"" + url + "\"}]}");

			}

			// The dialog is not opened once the screen is finishing, such as after a favorite
			// toggle on the favorites page.
			if (!this.isFinishing()) {
				LoginButton.mFb.dialog(this, "stream.publish", parameters,
						new WallPostDialogListener());
			}
		}catch(NullPointerException p){}
	}

	private Cursor getRawEvents(String sql, String... args) {

		Cursor m_Cursor = null;
		SQLiteDatabase m_Db = null;

		try {

			// Returns null when opening the database or the query throws. Callers call moveToNext
			// directly, so in setData that null ends up in its catch-all, which closes the screen.
			m_Db = Home.data(MapDetailPage.this).getReadableDatabase();
			m_Cursor = m_Db.rawQuery(sql, args);
			// The activity now manages the cursor's lifecycle. Callers still close it after use.
			startManagingCursor(m_Cursor);

			return m_Cursor;
		} catch (SQLException sqle) {
			System.out.println("getRawEvents - SQL error - " + sqle);
		} catch (Exception e) {
			System.out.println("getRawEvents - error - " + e);
		}
		return m_Cursor;

	}

	public class SampleAuthListener implements SessionEvents.AuthListener {

		/**
		 * After a successful login it re-checks the session and posts. A missing record or image
		 * list is ignored without a message.
		 */
		public void onAuthSucceed() {
			try{
			session = checkFacebookSession();
			postToWall();
			}catch(NullPointerException ne){
				
			}catch(IndexOutOfBoundsException ie ){
				
			}
		}

		public void onAuthFail(String error) {

		}
	}

	public class SampleLogoutListener implements SessionEvents.LogoutListener {

		public void onLogoutBegin() {

		}

		public void onLogoutFinish() {

		}
	}

	@SuppressLint("DefaultLocale")
	private void checkData() {
	
		// The table name comes from the type. For example, "Places" reads places_details and
		// "Dining" reads dining_details. The favorites page always reads favorite_details.
		if (!mIsFavoritePage) {
			Log.d("=====call  shopping_details  "+mIsFavoritePage);
			callSql(mType.toLowerCase() + "_details");
		} else {
			Log.d("=====call  favorite_details  "+mIsFavoritePage);
			callSql("favorite_details");
		}

	}

	private void callSql(String table) {
		// mTouristId is an int, so only digits go into the SQL text.
		Cursor cursors = getRawEvents("select * from " + table
				+ " where id=" + mTouristId);
		setData(table, cursors);
	}

	/**
	 * The server fallback for every type, used when setData found no cached row. Without a
	 * network, the alert's OK closes the screen with result 111.
	 */
	private void setAccommodationViewDetail() {
		// check the status of the server
		connectionStatus = isNetworkConnected();
		if (!connectionStatus) {
			showConnectionAlert();
		} else {
			try {

				mViewDetailTask = new ViewDetailTask();
				mViewDetailTask.execute();

			} catch (IllegalStateException e) {
			}  catch (IllegalArgumentException e) {
			} catch (NullPointerException e) {
			}
		}
	}

	/**
	 * Maps one cached row to a ViewDetailList, using column positions that differ per table.
	 * Column 1 always holds comma-separated image names. When no row matched, result stays false
	 * and the details are fetched from the server.
	 */
	private void setData(String table, Cursor cursor) {

		try {
			
			Log.d("===== ----------> setData--  "+table);
			ViewDetailList det = new ViewDetailList();
			
			boolean result =false;

			if ("places_details".equals(table)) {
				if (cursor.moveToNext()) {
					
					result =true;
					// A null images column throws here. The catch-all at the end then finishes the
					// screen with result code 1.
					String[] images = cursor.getString(1).split(",");
					Log.d("===== ----------> setData--  "+images);
					// Only the places and accommodation branches start LoadImage. It decodes up to
					// three of these strings as URLs into the three header image views.
					new LoadImage().execute(images);
					
					for (int i = 0; i < images.length; i++) {
						det.setmImages(images[i]);
					}
					det.setmCaption(cursor.getString(2));
					det.setmDescription(cursor.getString(3));
					det.setmAddress(cursor.getString(4));
					det.setmPhone(cursor.getString(5));
					det.setmFax(cursor.getString(6));
					det.setmEmail(cursor.getString(7));

					det.setmHomePage(cursor.getString(8));
					det.setmRating(cursor.getString(9));

					det.setmPlaceLatLong(cursor.getString(10));
					det.setmFavorite(cursor.getString(11));
					det.setmLocation(cursor.getString(12));
					det.setmPrevious(cursor.getString(13));
					det.setmNext(cursor.getString(14));
					det.setmType(cursor.getString(15));
					det.setmVisitingTime(cursor.getString(16));

					det.setmOuter(cursor.getString(17));

				}
			} else if ("accommodation_details".equals(table)) {

				if (cursor.moveToNext()) {
					
					result =true;
					
					String[] images = cursor.getString(1).split(",");
					 new LoadImage().execute(images);
					for (int i = 0; i < images.length; i++) {
						det.setmImages(images[i]);
					}
					det.setmCaption(cursor.getString(2));
					det.setmDescription(cursor.getString(3));
					det.setmAddress(cursor.getString(4));
					det.setmPhone(cursor.getString(5));
					det.setmFax(cursor.getString(6));
					det.setmEmail(cursor.getString(7));
					det.setmHomePage(cursor.getString(8));
					det.setmRating(cursor.getString(9));
					det.setmPlaceLatLong(cursor.getString(10));
					det.setmFavorite(cursor.getString(11));
					det.setmLocation(cursor.getString(12));
					det.setmPrevious(cursor.getString(13));
					det.setmNext(cursor.getString(14));
					det.setmType(cursor.getString(15));
					det.setmClass(cursor.getString(16));
					det.setmPayment(cursor.getString(17));
					det.setmDeals(cursor.getString(18));
					det.setmDealsType(cursor.getString(19));
					det.setmOuter(cursor.getString(20));
					
				}
			} else if ("shopping_details".equals(table)) {
				if (cursor.moveToNext()) {
					
					result =true;
					
					String[] images = cursor.getString(1).split(",");
					for (int i = 0; i < images.length; i++) {
						det.setmImages(images[i]);
					}
					det.setmCaption(cursor.getString(2));
					det.setmDescription(cursor.getString(3));
					det.setmAddress(cursor.getString(4));
					det.setmPhone(cursor.getString(5));
					det.setmRating(cursor.getString(6));
					det.setmPlaceLatLong(cursor.getString(7));
					det.setmFavorite(cursor.getString(8));
					det.setmLocation(cursor.getString(9));
					det.setmPrevious(cursor.getString(10));
					det.setmNext(cursor.getString(11));
					det.setmDeals(cursor.getString(12));										
					det.setmDealsType(cursor.getString(13));					
					det.setmOuter(cursor.getString(14));
					
				}

			} else if ("dining_details".equals(table)) {
				if (cursor.moveToNext()) {
					
					result =true;
					
					String[] images = cursor.getString(1).split(",");
					for (int i = 0; i < images.length; i++) {
						det.setmImages(images[i]);
					}
					det.setmCaption(cursor.getString(2));
					det.setmDescription(cursor.getString(3));
					det.setmAddress(cursor.getString(4));
					det.setmPhone(cursor.getString(5));
					det.setmFax(cursor.getString(6));
					det.setmEmail(cursor.getString(7));
					det.setmHomePage(cursor.getString(8));
					det.setmRating(cursor.getString(9));
					det.setmPlaceLatLong(cursor.getString(10));
					det.setmFavorite(cursor.getString(11));
					det.setmLocation(cursor.getString(12));
					det.setmPrevious(cursor.getString(13));
					det.setmNext(cursor.getString(14));
					det.setmPayment(cursor.getString(15));
					det.setmVisitingTime(cursor.getString(16));
					det.setmBar(cursor.getString(17));
					det.setmMealsServed(cursor.getString(18));
					det.setmCuisine(cursor.getString(19));
					det.setmDeals(cursor.getString(20));
					det.setmDealsType(cursor.getString(21));										
					det.setmOuter(cursor.getString(22));
					
				}

			} else if ("favorite_details".equals(table)) {

				Log.d("call favorite_details"+table);
				
				if (cursor.moveToNext()) {
					
					result =true;
					// Here column 0 is the favorite_details row id. The original item id comes
					// from column 27 into mFavId, and mType is taken from column 22.
					mTouristId = cursor.getInt(0);
					String[] images = cursor.getString(1).split(",");
					for (int i = 0; i < images.length; i++) {
						det.setmImages(images[i]);
					}
					det.setmCaption(cursor.getString(2));
					det.setmDescription(cursor.getString(3));
					det.setmAddress(cursor.getString(4));
					det.setmPhone(cursor.getString(5));
					det.setmFax(cursor.getString(6));
					det.setmEmail(cursor.getString(7));
					det.setmHomePage(cursor.getString(8));
					det.setmRating(cursor.getString(9));
					det.setmPlaceLatLong(cursor.getString(10));
					det.setmFavorite(cursor.getString(11));
					det.setmLocation(cursor.getString(12));
					det.setmPrevious(cursor.getString(13));
					det.setmNext(cursor.getString(14));
					det.setmType(cursor.getString(15));
					det.setmVisitingTime(cursor.getString(16));
					det.setmClass(cursor.getString(17));
					det.setmPayment(cursor.getString(18));
					det.setmBar(cursor.getString(19));
					det.setmMealsServed(cursor.getString(20));
					det.setmCuisine(cursor.getString(21));
					mType = cursor.getString(22);

					det.setmPreTourType(cursor.getString(23));
					det.setmNextTourType(cursor.getString(24));
					det.setmPreTourId(cursor.getString(25));
					det.setmNextTourId(cursor.getString(26));
					mFavId = Integer.parseInt(cursor.getString(27));
					det.setmDeals(cursor.getString(28));
					det.setmDealsType(cursor.getString(29));										
					det.setmOuter(cursor.getString(30));									
					// Previous and next come from neighboring favorite rows by id, not from the
					// stored columns. With ids 3, 5 and 8 and current 5, previous is 3 and next is
					// 8. At either end the values fall back to "0" and an empty type.
					Cursor cursors = getRawEvents("select id, touristId,favorite_type from favorite_details where id<'"
							+ mTouristId + "' order by id desc limit 1");
					if (cursors.moveToNext()) {

						det.setmPrevious(cursors.getString(0));
						det.setmPreTourId(cursors.getString(1));
						det.setmPreTourType(cursors.getString(2));

					} else {
						det.setmPrevious("0");
						det.setmPreTourId("0");
						det.setmPreTourType("");
					}
					cursors.close();
					Cursor cursors1 = getRawEvents("select id, touristId,favorite_type from favorite_details where id>'"
							+ mTouristId + "' order by id asc limit 1");

					if (cursors1.moveToNext()) {

						det.setmNext(cursors1.getString(0));
						det.setmNextTourId(cursors1.getString(1));
						det.setmNextTourType(cursors1.getString(2));
					} else {
						det.setmNext("0");
						det.setmNextTourId("0");
						det.setmNextTourType("");
					}
					cursors1.close();
					
					
				}
				cursor.close();
			}
			
			Log.d("@@@@@@@@======== result -->"+result);

			// The cached path does not cache again: setItems(true) skips addData. The stored
			// rating is then refreshed from the server by ratingWebservice.
			if (result) {
				mViewDetailList = det;
				setItems(true);
				setItems();
				ratingWebservice();
			} else {
				setAccommodationViewDetail();
			}

		} catch (Exception e) {

			// Any exception in reading or filling the views closes the screen with result code 1.
			System.out.println("setdata - error - " + e);
			setResult(1, new Intent());
			finish();
		}
	}

	private void deals() {

		ImageView deals = (ImageView) findViewById(R.id.detail_deal);
		String deal = mViewDetailList.getmDeals();	
		final String dealsType = mViewDetailList.getmDealsType();		
		// The deal icon appears only when the deals value is "1". A dealsType of "detail" opens
		// DealDetails; anything else opens the Deals list. Both get mFavId on the favorites page.
		if ("1".equalsIgnoreCase(deal)) {
			deals.setVisibility(View.VISIBLE);

			deals.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {					
					
					if ("detail".equals(dealsType)) {
						Intent sIntent = new Intent(
								MapDetailPage.this, DealDetails.class);
						Bundle sBundle = new Bundle();
						sBundle.putString("type", mType);
						if (mIsFavoritePage) {
							sBundle.putString("id", String.valueOf(mFavId));
						} else {
							sBundle.putString("id", String.valueOf(mTouristId));
						}
						sBundle.putString("deals_type", String.valueOf(dealsType));
						sBundle.putString("detail", "true");

						sIntent.putExtras(sBundle);
						sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivityForResult(sIntent, 1);
						
					} else {
						Intent sIntent = new Intent(
								MapDetailPage.this, Deals.class);
						Bundle sBundle = new Bundle();
						sBundle.putString("type", mType);
						sBundle.putString("detail", "false");
						if (mIsFavoritePage) {
							sBundle.putString("id", String.valueOf(mFavId));
						} else {
							sBundle.putString("id", String.valueOf(mTouristId));
						}

						sIntent.putExtras(sBundle);
						sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivityForResult(sIntent, 1);
					}

				}
			});
		} else {
			deals.setVisibility(View.GONE);

		}
	}

	private void ratingWebservice() {

		mGeodirection = mGeodirection.replaceAll(" ", "%20");
		// Only spaces are escaped, as %20. Other characters in the type go into the query
		// unchanged.
		String postMethod = sServerUrl + "rating.php?" + "type_id="
				+ String.valueOf(mTouristId) + "&type=" + mType;

		postMethod = postMethod.replaceAll(" ", "%20");

		try {

			// Create a URL for the desired page
			URL url = new URL(postMethod);
			// Open a conection to that URL.
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoInput(true);
			connection.connect();

			// Get the InputStream
			InputStream input = connection.getInputStream();

			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			RatingXMLHandlerList mRatingXMLHandlerList = new RatingXMLHandlerList();
			xr.setContentHandler(mRatingXMLHandlerList);
			xr.parse(new InputSource(input));

			connection.disconnect();
			input.close();

			RatingList mRatingList = new RatingList();
			mRatingList = RatingXMLHandlerList.sRatingList;
			// The server's current average replaces the shown stars. A non-numeric value throws
			// NumberFormatException, which is caught, and the cached rating stays in place.
			rate(Integer.parseInt(mRatingList.getmRatevalue()));
			SQLiteDatabase db = Home.data(MapDetailPage.this)
					.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put("rating", mRatingList.getmRatevalue());

			if (mIsFavoritePage) {
				db.update("favorite_details", values, "id=?",
						new String[] { String.valueOf(mTouristId) });
			} else {
				// SQLite matches table names without regard to case, so "Shopping_details", after
				// onCreate's capitalization, still updates shopping_details.
				db.update(mType + "_details", values, "id=?",
						new String[] { String.valueOf(mTouristId) });

			}
			db.close();

		} catch (NullPointerException nexception) {
		} catch (SAXException e) {
		} catch (ParseException e) {
		} catch (ParserConfigurationException e) {
		} catch (IOException e) {
		} catch (NumberFormatException exc) {
		}

	}

	/**
	 * Caches a server record so the next visit can be served by setData from SQLite. Positions 0
	 * to 11 use the place_details names for every type. Higher positions take names from the array
	 * of the matching type.
	 */
	private void addData(String type) {
		SQLiteDatabase db = Home.data(MapDetailPage.this)
				.getWritableDatabase();
		ContentValues values = null;
		values = new ContentValues();
		String images = "";

		for (int i = 0; i < mViewDetailList.getmImages().size(); i++) {
			if (i != (mViewDetailList.getmImages().size() - 1)) {
				images = images + mViewDetailList.getmImages().get(i) + ",";
			} else {
				images = images + mViewDetailList.getmImages().get(i);
			}

		}
		Log.d("check111");
		// Column 0 is the item id. callSql later looks the row up with "where id=" and this same
		// value.
		values.put(place_details.get(0), mTouristId);
		values.put(place_details.get(1), images);
		values.put(place_details.get(2), mViewDetailList.getmCaption());
		values.put(place_details.get(3), mViewDetailList.getmDescription());
		values.put(place_details.get(4), mViewDetailList.getmAddress());
		values.put(place_details.get(5), mViewDetailList.getmPhone());
		values.put(place_details.get(6), mViewDetailList.getmRating());
		values.put(place_details.get(7), mViewDetailList.getmPlaceLatLong());
		values.put(place_details.get(8), mViewDetailList.getmFavorite());
		values.put(place_details.get(9), mViewDetailList.getmLocation());
		values.put(place_details.get(10), mViewDetailList.getmPrevious());
		values.put(place_details.get(11), mViewDetailList.getmNext());
		Log.d("check333");
		if ("accommodation".equalsIgnoreCase(type)) {
			values.put(place_details.get(12), mViewDetailList.getmFax());
			values.put(place_details.get(13), mViewDetailList.getmEmail());
			values.put(place_details.get(14), mViewDetailList.getmHomePage());

			values.put(accommodation_details.get(15), mViewDetailList.getmType());
			values.put(accommodation_details.get(16),
					mViewDetailList.getmClass());
			values.put(accommodation_details.get(17),
					mViewDetailList.getmPayment());
			values.put(accommodation_details.get(18),
					mViewDetailList.getmDeals());			
			values.put(accommodation_details.get(19),
					mViewDetailList.getmDealsType());			
			values.put(accommodation_details.get(20), mViewDetailList.getmOuter());
			try {
				// SQLiteDatabase.insert reports a constraint failure by returning -1 rather than
				// throwing. A row already cached under this id is left as it was.
				db.insert("accommodation_details", null, values);
			} catch (SQLException e) {

			}
		} else if ("places".equalsIgnoreCase(type)) {
			values.put(place_details.get(12), mViewDetailList.getmFax());
			values.put(place_details.get(13), mViewDetailList.getmEmail());
			values.put(place_details.get(14), mViewDetailList.getmHomePage());
			values.put(place_details.get(15), mViewDetailList.getmType());
			values.put(place_details.get(16),
					mViewDetailList.getmVisitingTime());
			values.put(place_details.get(17), mViewDetailList.getmOuter());

			try {
				db.insert("places_details", null, values);
			} catch (SQLException e) {

			}

		} else if ("dining".equalsIgnoreCase(type)) {
			 Log.d("diningdiningdiningdiningdiningdining");
			values.put(place_details.get(12), mViewDetailList.getmFax());
			values.put(place_details.get(13), mViewDetailList.getmEmail());
			values.put(place_details.get(14), mViewDetailList.getmHomePage());
			values.put(dining_details.get(15), mViewDetailList.getmPayment());
			values.put(dining_details.get(16),
					mViewDetailList.getmVisitingTime());
			values.put(dining_details.get(17), mViewDetailList.getmBar());
			values.put(dining_details.get(18), mViewDetailList.getmMealsServed());
			values.put(dining_details.get(19), mViewDetailList.getmCuisine());

			values.put(dining_details.get(20), mViewDetailList.getmDeals());		
			values.put(dining_details.get(21), mViewDetailList.getmDealsType());			
			values.put(dining_details.get(22), mViewDetailList.getmOuter());
			try {
				db.insert("dining_details", null, values);
			} catch (SQLException e) {

			}

		} else if ("shopping".equalsIgnoreCase(type)) {
			Log.d("check444");
			// Shopping rows have no fax, email or homepage. Positions 12 to 14 instead hold deals,
			// deals type and outer, using the shopping_details names.
			values.put(shopping_details.get(12), mViewDetailList.getmDeals());			
			values.put(shopping_details.get(13), mViewDetailList.getmDealsType());			
			values.put(shopping_details.get(14), mViewDetailList.getmOuter());
			try {
				Log.d("check insert"); 
				db.insert("shopping_details", null, values);
				Log.d("check after insert"); 
			} catch (SQLException e) {

			}

		} else if ("favorite".equalsIgnoreCase(type)) {
			Log.d("check555");

			values.put(favorite_details.get(15), mViewDetailList.getmType());
			values.put(favorite_details.get(16),
					mViewDetailList.getmVisitingTime());
			values.put(favorite_details.get(17), mViewDetailList.getmClass());
			values.put(favorite_details.get(18), mViewDetailList.getmPayment());
			values.put(favorite_details.get(19), mViewDetailList.getmBar());
			values.put(favorite_details.get(20), mViewDetailList.getmMealsServed());
			values.put(favorite_details.get(21), mViewDetailList.getmCuisine());
			values.put(favorite_details.get(22), mType);
			values.put(favorite_details.get(23),
					mViewDetailList.getmPreTourType());
			values.put(favorite_details.get(24),
					mViewDetailList.getmNextTourType());
			values.put(favorite_details.get(25), mViewDetailList.getmPreTourId());
			values.put(favorite_details.get(26), mViewDetailList.getmNextTourId());
			// In favorite_details, position 27 holds the original item id. setData reads it back
			// into mFavId.
			values.put(favorite_details.get(27), mFavId);
					
			values.put(favorite_details.get(28), mViewDetailList.getmDeals());		
			values.put(favorite_details.get(29), mViewDetailList.getmDealsType());											
			values.put(favorite_details.get(30), mViewDetailList.getmOuter());											
			db.insert("favorite_details", null, values);

		}

		db.close();

	}

	public void showToast(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}

	class WallPostDialogListener implements Facebook.DialogListener {

		public void onComplete(Bundle values) {
			// A post_id in the result means the post was made; without one the post counts as
			// cancelled. Completion, errors and cancellation all close the screen, but a
			// FacebookError only shows a toast.
			final String postId = values.getString("post_id");
			if (postId != null) {
				showToast("Message posted to your facebook wall!");
			} else {
				showToast("Wall post cancelled!");
			}
			if (!MapDetailPage.this.isFinishing()) {
				MapDetailPage.this.finish();
			}
		}

		public void onFacebookError(FacebookError e) {
			showToast("Failed to post to wall!");
		}

		public void onError(DialogError e) {
			showToast("Failed to post to wall!");
			if (!MapDetailPage.this.isFinishing()) {
				MapDetailPage.this.finish();
			}
		}

		public void onCancel() {
			showToast("Wall post cancelled!");
			if (!MapDetailPage.this.isFinishing()) {
				MapDetailPage.this.finish();
			}
		}
	}

	/**
	 * Gallery adapter with one entry per image name. Each getView builds a new ImageView and
	 * downloads a server-resized copy of that image into it.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context mContext;

		public ImageAdapter(Context c) {
			mContext = c;
		}

		@Override
		public int getCount() {
			return mViewDetailList.getmImages().size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is not reused, and the shared imageView field always points at the most
			// recently created view.
			imageView = null;

			imageView = new ImageView(mContext);

			imageView.setLayoutParams(new Gallery.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			imageView.setAdjustViewBounds(true);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

			// Refreshed on every call, so the selection caption uses the current image count.
			mImageCount = mViewDetailList.getmImages().size();

			if (position < mImageCount) {
				try {

					// For example, the image "a.jpg" becomes sServerUrl +
					// "resize.php?maxWidth=120&maxHeight=125&file=a.jpg". The name is appended
					// without escaping.
					URL myFileUrl = new URL(sServerUrl + "resize.php?maxWidth=" +  120 + "&maxHeight=" + 125 + "&file="+ mViewDetailList.getmImages().get(position));

					HttpURLConnection conn = (HttpURLConnection) myFileUrl .openConnection();
					conn.setDoInput(true);
					conn.connect();
					InputStream is = conn.getInputStream();
					BitmapFactory.Options bfOptions = new BitmapFactory.Options();
					bfOptions.inDither = false;
					// Purgeable, input-shareable decoding lets the platform reclaim bitmap memory.
					// A failed download or decode leaves the view empty instead of throwing.
					bfOptions.inPurgeable = true;
					bfOptions.inInputShareable = true;

					imageView.setImageBitmap(BitmapFactory.decodeStream(is,null, bfOptions));
					is.close();
				} catch (IllegalAccessError e) {
				} catch (IOException e) {
				} catch (OutOfMemoryError oom) {
				}
			}

			return imageView;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only the idle state is handled. It passes the visible range to updateBrowseList.
		switch (scrollState) {

		case SCROLL_STATE_IDLE:

			int first = view.getFirstVisiblePosition();
			int last = view.getLastVisiblePosition();
			int childCount = view.getChildCount();

			updateBrowseList(first, last, childCount);
			break;
		}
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
	}

	private class ItemsAdapter extends BaseAdapter {
		public ItemsAdapter(Context context, int textViewResourceId,
				String[] items) {

			// Only the items array is kept. getCount uses its length, while row text comes from
			// mReviewList by the same position, so both lists must be the same length.
			this.items = items;
		}

		String[] items;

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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Rows are recycled through convertView and inflated from review_list only when none
			// is passed in.
			View view = convertView;

			if (view == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(R.layout.review_list, null);
			}

			TextView reviewContent = (TextView) view
					.findViewById(R.id.review_dec);
			TextView reviewName = (TextView) view.findViewById(R.id.review_cap);

			// For example, a review by "Anna" is shown as "Anna said...", with its text in the row
			// below.
			reviewName.setText(mReviewList.getmReviewName().get(position)
					+ " said...");
			reviewContent.setText(mReviewList.getmReviewContent()
					.get(position));

			return view;
		}

	}

	private static View createTabView(Context context, String text) {
		// Inflates the tab background layout and sets its label to the given text.
		View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);
		TextView tv = (TextView) view.findViewById(R.id.tabsText);
		tv.setText(text);
		return view;
	}

	/**
	 * This function is to display the alert message box when there is no net
	 * connection and also allow the user to reach main menu.
	 */
	private void showConnectionAlert() {
		// network connection is not available, inform the user

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog cannot be cancelled, so OK is the only way out, and it closes the screen with
		// result 111.
		builder.setCancelable(false);
		builder.setTitle("No Network");
		builder.setIcon(R.drawable.information);
		builder.setMessage("A network connection is required. "
				+ "Please verify your network settings and try again.");
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				setResult(111, new Intent());
				finish();
			}
		});

		builder.show();
	}

	private void showConnectionAlertWithoutIndent() {
		// network connection is not available, inform the user

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle("No Network");
		builder.setIcon(R.drawable.information);
		builder.setMessage("A network connection is required. "
				+ "Please verify your network settings and try again.");
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			// Same dialog as showConnectionAlert, but OK only closes it and the screen stays open.
			public void onClick(DialogInterface arg0, int arg1) {

			}
		});

		builder.show();
	}

	private void removeGc() {
		System.gc();
		imageView = null;
		try {
			Thread.sleep(100);
		} catch (Exception e) {
		}
	}

	private class CountTask extends AsyncTask<Void, Void, Void> implements
			OnDismissListener {
		/**
		 * Runs the reservation report in the background, then dials the first listed number on the
		 * UI thread.
		 */
		private final ProgressDialog DIALOG = new ProgressDialog(
				MapDetailPage.this);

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

			// Runs off the UI thread. The request result is not checked, so dialing goes ahead
			// even when the report fails.
			countWebservice();
			return null;
		}

		@Override
		protected void onPostExecute(Void arg0) {
			try {
				if (!isCancelled()) {
					if (DIALOG.isShowing()) {
						DIALOG.dismiss();
					}
				} else {
					DIALOG.dismiss();
				}
				// make a call

				String[] phoneNo1 = mViewDetailList.getmPhone().split(",");
				// Only the first comma-separated number is dialed. For example, "111, 222" dials
				// "111". ACTION_CALL needs the CALL_PHONE permission, and without it the call
				// start fails.
				Intent sIntent = new Intent(
						Intent.ACTION_CALL, Uri.parse("tel:"
								+ phoneNo1[0]));
				sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				MapDetailPage.this.startActivity(sIntent);
			} catch (IllegalArgumentException e) {
			} catch (NullPointerException e) {
			} catch (IllegalStateException e) {
			}
		}

		@Override
		public void onDismiss(DialogInterface dialog) {
			cancel(true);

		}
	}

	private class MarkerTask extends AsyncTask<Void, Void, Void> implements
			OnDismissListener {
		private final ProgressDialog DIALOG = new ProgressDialog(
				MapDetailPage.this);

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
			// MarkerWebservice fills OverallListXMLHandler.sItems before onPostExecute copies it
			// into Home.mItems.
			MarkerWebservice();
		}

		@Override
		protected Void doInBackground(final Void... params) {

			return null;
		}

		@Override
		protected void onPostExecute(Void arg0) {
			try {

				// Publishes the nearby places and a one-item list for this place through Home's
				// static fields, so a map screen opened later can draw them.
				Home.mItems = OverallListXMLHandler.sItems;
				
				mLocation = mViewDetailList.getmLocation();
				// The stored "lat,long" string is split on the comma. For example, "9.97,76.28"
				// gives lat 9.97 and lng 76.28. Missing or non-numeric parts throw and are caught
				// below.
				String latLong = mViewDetailList.getmPlaceLatLong();
				 String [] latSplit=latLong.split(",");
				 Log.d("=====latSplit ========");
				 double lat = Double.parseDouble(latSplit[0]);
				 double lng = Double.parseDouble(latSplit[1]);
				 Log.d("=====latLong========"+latLong);
				 Log.d("=====mType========"+mType);
				mTitle = mViewDetailList.getmCaption();
				 Items sItems = new Items();
				 // The single entry carries the item id, type, caption, location and coordinates.
				 // The fixed label "Offline Map" is passed with them.
				 sItems.addItem(mTouristId, mType,
				 mViewDetailList.getmCaption(),
				 mViewDetailList.getmLocation(), lat,
				 lng, 0,"Offline Map");
				 
				 Home.mSingleItem = sItems;
				 Home.mItemFlag = true;
				 Home.mOption = mType;
				 mLatLong=latLong;

				if (!isCancelled()) {
					if (DIALOG.isShowing()) {
						DIALOG.dismiss();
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

	public void MarkerWebservice() {

		String geo;

		geo = Home.sGeopos;

		String postMethod = sServerUrl + "overall_closedlocation.php?app="
				+ sApp + "&requestid=" + mTouristId + "&type=" + mType;
		// The points parameter is added only when a user position is known. A null or empty geo
		// leaves it out.
		if ("".equals(geo) || geo == null) {

		} else {
			postMethod = postMethod + "&points=" + geo;
		}
		// A failed or empty lookup must not show an earlier lookup's places on the map.
		OverallListXMLHandler.sItems = null;
		try {
			// Create a URL for the desired page
			URL url = new URL(postMethod);
			// Open a conection to that URL.
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoInput(true);
			connection.connect();

			// Get the InputStream
			InputStream input = connection.getInputStream();

			// Allocate the parser

			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			OverallListXMLHandler mOverallListXMLHandler = new OverallListXMLHandler();
			xr.setContentHandler(mOverallListXMLHandler);
			xr.parse(new InputSource(input));

			connection.disconnect();
			input.close();

		} catch (SAXException e) {
		} catch (ParseException e) {
		} catch (ParserConfigurationException e) {
		} catch (IOException e) {
		} catch (NullPointerException n) {
		}
	}

	private void executeCount() {
		mCountTask = new CountTask();
		mCountTask.execute();
	}

	private void countWebservice() {
		String geo;

		geo = Home.sGeopos;
		// A null position becomes "", so the request then carries an empty location value.
		if ((geo == null) || (geo.equals(""))) {
			geo = "";
		}

		int id;
		// On the favorites page the report is sent for the original item id, not the favorite row
		// id.
		if (mIsFavoritePage) {
			id = mFavId;
		} else {
			id = mTouristId;
		}

		String postMethod = sServerUrl + "reservation.php?app=" + sApp
				+ "&mobile_id=" + Home.sDeviceId + "&type_id=" + id + "&type="
				+ mType + "&location=" + geo;

		try {
			// Create a URL for the desired page
			URL url = new URL(postMethod);
			// Open a conection to that URL.
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoInput(true);
			connection.connect();

			// Get the InputStream
			InputStream input = connection.getInputStream();

			// The response is opened and closed without being read, so only making the request has
			// an effect.
			connection.disconnect();
			input.close();

		} catch (ParseException e) {
		} catch (IOException e) {
		} catch (NullPointerException nexception) {
		}
	}

	private void markerExecute() {
		mMarkerTask = new MarkerTask();
		mMarkerTask.execute();
	}
	
	private  class ReviewsTask extends AsyncTask<Void, Void, Void> implements OnDismissListener {
		private final ProgressDialog DIALOG = new ProgressDialog(
				MapDetailPage.this);

		@Override
		protected void onPreExecute() {

			// The network check happens once on the UI thread. doInBackground and onPostExecute
			// reuse the stored result.
			connectionStatus = isNetworkConnected();
			if (!connectionStatus) {

				showConnectionAlertWithoutIndent();
			} else {
				try {
					try {
						if (!isCancelled()) {
							DIALOG.setTitle("Please wait...");
							DIALOG.setMessage("Loading...");
							DIALOG.show();
						}else{
							DIALOG.dismiss();
						}
					} catch (StringIndexOutOfBoundsException e) {

					}
				} catch (ArrayStoreException e) {

				} catch (IllegalArgumentException e) {

				} catch (NullPointerException e) {

				} catch (IllegalStateException e) {

				}
				
			}
		}

		@Override
		protected Void doInBackground(final Void... params) {

			// When offline no request is sent, and onPostExecute shows "No reviews found...".
			if (connectionStatus) {
				ReviewsWebservice();
			}

			return null;
		} 

		@Override
		protected void onPostExecute(Void arg0) {
			try {
			
				TextView noResult = (TextView) findViewById(R.id.noresult);
				noResult.setText("No reviews found...");
				if (!connectionStatus) {
					noResult.setVisibility(View.VISIBLE);
					
				} else {

					if (!isCancelled()) {
						
						// A null mReviewList, left when the request failed, throws here and is
						// swallowed by the catch below, so the no-result text stays as set.
						if (mReviewList.getmReviewId().size() != 0) {

							noResult.setVisibility(View.INVISIBLE);

						} else {
							
							noResult.setVisibility(View.VISIBLE);
						}
						
						if (DIALOG.isShowing()) {
							DIALOG.dismiss();
						}

						String[] captionArray = mReviewList.getmReviewId()
								.toArray(new String[mReviewList.getmReviewId().size()]);
						ItemsAdapter adapter = new ItemsAdapter(
								MapDetailPage.this, R.layout.review_list,
								captionArray);
						if (mScrollTop) {
							mScrollTop = false;
						}

					}
				}

				DIALOG.dismiss();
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
	public void ReviewsWebservice() {

		String postMethod = sServerUrl + "review.php?app=" + sApp
				+ "&type_id=" + mTouristId + "&type=" + mType
				+ "&name=" + mReviewName + "&message=" + mReviewMsg;

		// Pages are numbered from the offset. With mOffSet 1 and mRowCount 25 the limit is 25;
		// with offset 26 it would be 50.
		mLimit = mOffSet +  mRowCount - 1;

		postMethod = postMethod + "&limit=" + String.valueOf(mLimit)
				+ "&offset=" + String.valueOf(mOffSet);

		// Only spaces are escaped, as %20. Other characters in a review name or message go into
		// the URL unchanged.
		postMethod = postMethod.replaceAll(" ", "%20");
		// Cleared once the URL is built, so the same review text is never sent again on the next
		// request.
		mReviewName = "";
		mReviewMsg = "";
		System.out.println("-------url---------   " + postMethod);

		try {
			// Create a URL for the desired page
			URL url = new URL(postMethod);
			// Open a conection to that URL.
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoInput(true);
			connection.connect();

			// Get the InputStream
			InputStream input = connection.getInputStream();
			
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			ReviewXMLHandlerList reviewXMLHandlerList = new ReviewXMLHandlerList();
			xr.setContentHandler(reviewXMLHandlerList);
			xr.parse(new InputSource(input));
			connection.disconnect();
			input.close();

			mReviewList = new ReviewList();
			mReviewList = ReviewXMLHandlerList.sReviewList;
			// A missing count throws NumberFormatException, which is not among the exceptions
			// caught here.
			mTotalCounts=Integer.parseInt(mReviewList.getmCount());
		
		} catch (SAXException e) {
		} catch (ParseException e) {
		} catch (ParserConfigurationException e) {
		} catch (IOException e) {
		} catch (NullPointerException nullpointer) {
		}

	}

	private class ViewDetailTask extends AsyncTask<Void, Void, Void> implements
			OnDismissListener {
		private final ProgressDialog DIALOG = new ProgressDialog(
				MapDetailPage.this);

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
		protected Void doInBackground(final Void... param) {

			TouristDetailsWebservice();
			return null;
		}

		@Override
		protected void onPostExecute(final Void result) {
			try {
				mViewDetailList = new ViewDetailList();
				// Takes the static result that the parser left in ViewDetailXMLHandlerList, not an
				// object returned by the request.
				mViewDetailList = ViewDetailXMLHandlerList.sViewDetailList;

				// null: the request failed (TouristDetailsWebservice clears the field first)
				if (mViewDetailList == null) {
					showConnectionAlert();
				} else {
					// setItems(false) caches the server record through addData, except on the
					// favorites page, and fills the views. setItems() then sets up rendering, the
					// rating and the title.
					setItems(false);
					setItems();
				}
				if (!isCancelled()) {
					if (DIALOG.isShowing()) {
						DIALOG.dismiss();
					}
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
		public void onDismiss(DialogInterface dialog) {
			cancel(true);
		}
	}
	public void checkpopup(View v) {
		// Resets both opener flags, so the next tap on either button opens the panel again instead
		// of closing it.
		shareflag = false; //to hide popup menu when touch the webview
		favflag = false;
		mPopup.setVisibility(View.INVISIBLE);
		mPopup.setEnabled(false);
		
	}

	public void setItems() {

		// Shares the outer value with OfflineMap through its static field, and creates the render
		// model and view that onStop later stops.
		OfflineMap.mOuter = mViewDetailList.getmOuter();
		mRender = new RenderModelImpl(this);
		mView = new RenderView(mRender);

		// A non-numeric rating throws NumberFormatException. On the cached path setData's
		// catch-all closes the screen. In ViewDetailTask it is caught as an
		// IllegalArgumentException, which leaves the title unset.
		rate(Integer.parseInt(mViewDetailList.getmRating()));
		String title = "";
		// Only shopping and dining get a gallery title and caption color. For other types the
		// title is blank.
		if ("shopping".equalsIgnoreCase(mType)) {
			title = "  Cochin - Shopping Gallery ";
			txtCaption.setTextColor(Color.parseColor("#f22627"));
		}
		if ("dining".equalsIgnoreCase(mType)) {
			title = "  Cochin - Dining Gallery ";
			txtCaption.setTextColor(Color.parseColor("#337255")); 
		}
		mtitle.setText(title);
		txtCaption.setText(mViewDetailList.getmCaption());
	}

	public void setItems(boolean sqldata) {
		// mLocation is refreshed here so the online map menu item searches for the loaded
		// location.
		mLocation = mViewDetailList.getmLocation();

		// data coming from the server is cached locally
		if (!sqldata&&!mIsFavoritePage) {
			Log.d("Checkkkkkkk");
			addData(mType);

		}

		// Runs after the optional cache write. Any error inside is swallowed by its own catch-all.
		assignTouristDetails();
	}

	public void imageSetter() {

		// Throws for an empty image list. In assignTouristDetails that is swallowed, and the
		// gallery keeps its previous state.
		if ("".equals(mViewDetailList.getmImages().get(0))) {
			mTouristImg.setVisibility(View.GONE);
		} else {
			// Tourist Image assigner
			mTouristImg.setVisibility(View.VISIBLE);
			
			// The adapter is attached only when the caption view already has text. Otherwise the
			// gallery is shown without images.
			if (!mImageText.getText().equals("")) {
				mTouristImg.setAdapter(new ImageAdapter(MapDetailPage.this));

				mTouristImg.setSelection(0);
				mTouristImg
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> arg0,
									View arg1, int position, long arg3) {
								// Positions are zero-based, so selecting position 0 of three
								// images shows "Image 1 of 3".
								int imagePos = (position + 1);
								mImageText.setText("Image " + imagePos + " of "
										+ mImageCount);
							}

							@Override
							public void onNothingSelected(AdapterView<?> arg0) {
							}

						});
			}
		}
	}

	/**
	 * Loads the details of the current item from the server.
	 */
	private void TouristDetailsWebservice() {

		// Builds a request URL for the item type, or the favorites URL on the favorites page. It
		// parses the reply into ViewDetailXMLHandlerList.sViewDetailList, and ViewDetailTask reads
		// it from there.
		String postMethod = "";
		Log.d("mIsFavoritePage--" + mIsFavoritePage);
		Log.d("mIsFavoritePage--" + mType);

		if (!mIsFavoritePage) {

			if ("accommodation".equalsIgnoreCase(mType)) {
				postMethod = sServerUrl + "accDetails.php?"
						+ "hotelname=" + mCaptionSearch + "&accId="
						+ mTouristId + "&hotelrating=" + mRating
						+ "&regionid=" + String.valueOf(mRegion) + "&points="
						+ mGeolocation;

			} else if ("shopping".equalsIgnoreCase(mType)) {

				Log.d("mCaptionSearch--"+mCaptionSearch);
				Log.d("mTouristId--"+mTouristId);
				Log.d("mRating--"+mRating);
				Log.d("String.valueOf(mRegion)--"+String.valueOf(mRegion));
				Log.d("mGeolocation--"+mGeolocation);

				postMethod = sServerUrl + "shopDetails.php?" + "name="
						+ mCaptionSearch + "&shoppingid=" + mTouristId
						+ "&categoryid=" + mRating + "&regionid="
						+ String.valueOf(mRegion) + "&points=" + mGeolocation;

			} else if ("Places".equalsIgnoreCase(mType)) {

				mGeodirection = mGeodirection.replaceAll(" ", "%20");

				// Search results use the search endpoint with location, category and region. Plain
				// browsing sends only the id and points.
				if (mIsSearchGallery) {

					postMethod = sServerUrl + "searchtourdetails.php?"
							+ "tour_id=" + String.valueOf(mTouristId)
							+ "&location=" + mCaptionSearch + "&category="
							+ String.valueOf(mRating) + "&region="
							+ String.valueOf(mRegion) + "&points="
							+ mGeolocation;

				} else {

					postMethod = sServerUrl + "tourdetails.php?" + "tour_id="
							+ String.valueOf(mTouristId) + "&points="
							+ mGeolocation;
					// The user location is added only when no points value was set.
					if ("".equals(mGeolocation)) {
						postMethod = postMethod + "&userlocation="
								+ mGeodirection;
					}

				}

			} else if ("dining".equalsIgnoreCase(mType)) {
				// Dining Search Details
				postMethod = sServerUrl + "dining_search_details.php?"
						+ "&diningId=" + mTouristId + "&geo_points="
						+ mGeolocation + "&app=" + sApp
						+ "&place="+ mCaptionSearch + "&cuisine="+ mRating + "&useregion=" + mRegion+ "&offset=" + mOffset+ "&limit=" + mLimit;

			}
		} else{
			// favourId carries mTouristId, which setData replaced with the favorite_details row
			// id.
			postMethod = sServerUrl + "favourite_details.php?favourId="
					+ mTouristId;
		}

		// Every variant gets the device id and app name. The dining URL already contains app, so
		// it is sent twice there.
		postMethod = postMethod + "&mobileid=" + Home.sDeviceId + "&app="
				+ sApp;

		// Only spaces are escaped. For example, a caption "New Town" is sent as "New%20Town".
		postMethod = postMethod.replaceAll(" ", "%20");
		ViewDetailXMLHandlerList.sViewDetailList = null;

		try {
			Log.d("####  postMethod--"+postMethod);
			// Create a URL for the desired page
			URL url = new URL(postMethod);

			// Open a conection to that URL.
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoInput(true);
			connection.connect();

			// Get the InputStream
			InputStream input = connection.getInputStream();

			// Allocate the parser

			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			ViewDetailXMLHandlerList viewDetailXMLHandlerList = new ViewDetailXMLHandlerList();
			xr.setContentHandler(viewDetailXMLHandlerList);
			xr.parse(new InputSource(input));
			
			Log.d("####  getViewDetailList--"+ViewDetailXMLHandlerList.sViewDetailList);
			
			connection.disconnect();
			input.close();
		} catch (SAXException e) {
			Log.e("####  SAXException--"+e.getMessage());
		} catch (ParseException e) {
			Log.e("####  ParseException--"+e.getMessage());
		} catch (ParserConfigurationException e) {
			Log.e("####  ParserConfigurationException--"+e.getMessage());
		} catch (IOException e) {
			Log.e("####  IOException--"+e.getMessage());
		} catch (NullPointerException nullpointer) {
			Log.e("####  NullPointerException--"+nullpointer.getMessage());
		}
		Log.d("####  END ###"); 

	}

	private void assignTouristDetails() {

		try {
			String[] data = new String[20];

			if ("places".equalsIgnoreCase(mType)) {
				data[1] = "Address";
				data[2] = "Category";
				data[3] = "Phone";
				data[4] = "Fax";
				data[5] = "E-mail";
				data[6] = "Website";
				data[7] = "";
				data[8] = "";
				data[9] = "";
				data[10] = "";
				data[11] = "Opentime";
			} else if ("accommodation".equalsIgnoreCase(mType)) {
				data[1] = "Address";
				data[2] = "Type";
				data[3] = "Phone";
				data[4] = "Fax";
				data[5] = "E-mail";
				data[6] = "Website";
				data[7] = "Class";
				data[8] = "Service";
				data[9] = "Payment";
				data[10] = "";
				data[11] = "";
				// The deal icon is set up for accommodation, dining and shopping, but not for
				// places.
				deals();
			} else if ("dining".equalsIgnoreCase(mType)) {
				data[1] = "Address";
				data[2] = "";
				data[3] = "Phone";
				data[4] = "Fax";
				data[5] = "E-mail";
				data[6] = "Website";
				data[7] = "Meals";
				data[8] = "Cuisine";
				data[9] = "Payment";
				data[10] = "Bar";
				data[11] = "Opentime";
				deals();
			} else if ("shopping".equalsIgnoreCase(mType)) {
				data[1] = "Address";
				data[2] = "";
				data[3] = "Phone";
				data[4] = "";
				data[5] = "";
				data[6] = "";
				data[7] = "";
				data[8] = "Category";
				deals();
			}
			
			if ("places".equalsIgnoreCase(mType)) {
				try {

					caption.setTextColor(Color.parseColor("#7e9e21"));
					title.setText("  Cochin - Places Gallery ");
					txtabout.setTextColor(Color.parseColor("#7e9e21"));
					txtoverview.setTextColor(Color.parseColor("#7e9e21"));
					txtlocation.setTextColor(Color.parseColor("#7e9e21"));
					classLayout.setVisibility(View.GONE);
					paymentLayout.setVisibility(View.GONE);

				} catch (NullPointerException ne) {

				}

			} else if ("accommodation".equalsIgnoreCase(mType)) {

				try {
					caption.setTextColor(Color.parseColor("#dc6900"));

					txtabout.setTextColor(Color.parseColor("#dc6900"));

					txtoverview.setTextColor(Color.parseColor("#dc6900"));

					txtlocation.setTextColor(Color.parseColor("#dc6900"));

					title.setText("  Cochin - Hotels Gallery ");

					homepageLayout.setVisibility(View.GONE);
					opentimeLayout.setVisibility(View.GONE);

				} catch (NullPointerException r) {
				}

			} else if ("shopping".equalsIgnoreCase(mType)) {
				Log.d("XXXXXXXXXXXXXXXXXXXXXXX");
				try{
					Log.d("@@@@@@@@@Testingggg");
					// For shopping and dining, assignFavorite reads the favorite state from the
					// database before the favorite button is used.
					assignFavorite(); 
				}catch(NullPointerException r){
					Log.d(r.getMessage());
				}
				
			} else if ("dining".equalsIgnoreCase(mType)) {

				Log.d("XXXXXXXXXXXXXXXXXXXXXXX");
				try{
					Log.d("@@@@@@@@@Testingggg");
					assignFavorite(); 
				}catch(NullPointerException r){
					Log.d(r.getMessage());
				}
				
			}

			// The underlined homepage text is built up front. It is used only when the homepage is
			// neither empty nor "NA".
			SpannableString content = new SpannableString(
					mViewDetailList.getmHomePage());
			content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
			Log.d("Before Assign Fav");

			service.setText(mViewDetailList.getmDescription());
			mViewDetailList.getmImages();
			// After the details load this replaces onCreate's rating listener. The new one shows
			// no progress dialog, and its dismiss listener only stops the timer.
			try{ 
				// assign rating
				rate(Integer.parseInt(mViewDetailList.getmRating()));

				// click on mRatingSmallBar
				mRatingSmallBar.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						
						try{
							mRatingSmallBar.setBackgroundDrawable(null);
						}catch(NullPointerException p){
							
						}
						
						// check if there is any net available
						connectionStatus = isNetworkConnected();
						if (!connectionStatus) {
							// no net connection
							showConnectionAlertWithoutIndent();
						} else {

							// start timer
							mMyCounter = new MyCount(10000, 1000);
							mMyCounter.start();

							// inflate layout
							LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
							View layout = inflater
									.inflate(R.layout.ratinglist, null);

							// Pass the layout into the alertbox. Time is 10
							// seconds only
							AlertDialog.Builder builder = new AlertDialog.Builder(
									MapDetailPage.this);
							final RatingBar RATING_BAR = (RatingBar) layout
									.findViewById(R.id.ratingbar);
							RATING_BAR.setRating(0);

							builder.setView(layout);
							builder.setTitle("Rate with in 10 sec");
							mRatingDialog = builder.create();
							mRatingDialog
									.setOnDismissListener(new DialogInterface.OnDismissListener() {

										@Override
										public void onDismiss(
												DialogInterface arg0) {
											mMyCounter.cancel();
											mRatingSmallBar.setBackgroundDrawable(null);	
										}
									});
							mRatingDialog.show();
							mRatingDialog.setIcon(R.drawable.no_icon);
							mRatingDialog.setView(RATING_BAR);

							// apply the rating bar selection listener
							RATING_BAR
									.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

										@Override
										public void onRatingChanged(
												RatingBar ratingBar,
												float rating, boolean fromUser) {
											mRatingSmallBar.setBackgroundDrawable(null);
											// set the value
											int ratingValue = (int) RATING_BAR
													.getRating();

											// cancel the timer
											mMyCounter.cancel();

											// dismiss alertDialog
											mRatingDialog.dismiss();

											// apply to webservice
											ratingService(ratingValue);

										}
									});

						}

					}
				});

			}catch(NumberFormatException ne){
				
				// A non-numeric stored rating shows the empty-star image. The listener above is
				// then not installed, so onCreate's version stays active.
				rate(0);
				
			}

			// display additional details
			mPayment.setText(mViewDetailList.getmPayment());

			// A class of "0" leaves the text unset; for example, "4" shows as "4 Star". For
			// dining, mClass is overwritten with meals served further down.
			if (!"0".equals(mViewDetailList.getmClass())) {
				mClass.setText(mViewDetailList.getmClass() + " Star");
			}

			// An empty homepage is hidden and "NA" is shown as plain text. Any other value becomes
			// an underlined link that opens the in-app Webview with that text as the URL.
			if ("".equals(mViewDetailList.getmHomePage())) {
				mHomePage.setVisibility(View.INVISIBLE);
			} else if("NA".equalsIgnoreCase(mViewDetailList.getmHomePage())){

				mHomePage.setText(mViewDetailList.getmHomePage());
				mHomePage.setTextAppearance(getApplicationContext(),
						R.style.MinBlackText);
				

			}else {
				
				mHomePage.setTextAppearance(getApplicationContext(),
						R.style.LineMidText);
				mHomePage.setText(content);
				mHomePage.setVisibility(View.VISIBLE);
				mHomePage.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MapDetailPage.this,
								Webview.class);
						Bundle sBundle = new Bundle();
						sBundle.putString("url", mHomePage.getText()
								.toString());
						intent.putExtras(sBundle);
						startActivityForResult(intent, 1);

					}
				});
			}
			String phoneNo = mViewDetailList.getmPhone();

			// The call icon appears only for accommodation and dining entries with a real number.
			// Dining gets its own icon image.
			if ("".equals(phoneNo)||"NA".equalsIgnoreCase(phoneNo)||"places".equalsIgnoreCase(mType)||"shopping".equalsIgnoreCase(mType)) {
			} else {
				mIsPhoneIcom = true;
				if ("dining".equalsIgnoreCase(mType)) {

					mPhoneIcon.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.phding));
				}else{
				mPhoneIcon.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.phacc));
				}
				mPhoneIcon.setVisibility(View.VISIBLE);

				String[] phoneNo1 = phoneNo.split(",");

				if (phoneNo1.length > 0) {
					"NA".equalsIgnoreCase(phoneNo);
				}
			}
			// Old number views are removed first, so refilling does not duplicate them.
			mPhone.removeAllViews();

			if ("".equals(mViewDetailList.getmPhone())) {
				mPhone.setVisibility(View.INVISIBLE);
				// Zero-size layout params collapse the row so it takes no space, not just hide it.
				mPhone.setLayoutParams(new LinearLayout.LayoutParams(0, 0));

			} else {
				mPhone.setVisibility(View.VISIBLE);

				// display the phone numbers
				String[] phoneNo1 = phoneNo.split(",");

				// One TextView per comma-separated number, trimmed. For example, "111, 222" shows
				// "111" and "222". The value "NA" gets the plain text style.
				for (int i = 0; i < phoneNo1.length; i++) {

					WindowManager.LayoutParams lparams = new WindowManager.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					final TextView eventPhone = new TextView(this);
					eventPhone.setLayoutParams(lparams);
					eventPhone.setText(phoneNo1[i].trim());
					mPhone.addView(eventPhone);
					eventPhone.setTextAppearance(getApplicationContext(),
							R.style.PhoneMidText);
					
					if ("NA".equalsIgnoreCase(phoneNo)) {
						
						eventPhone.setTextAppearance(getApplicationContext(),
								R.style.MinBlackText);
					} 
				}
			}
			
			
			if ("dining".equalsIgnoreCase(mType)) {

				typeLayout.setVisibility(View.GONE);
				mClass.setText(mViewDetailList.getmMealsServed());
			}

			LinearLayout image = (LinearLayout) findViewById(R.id.lnTop);
			// Shopping hides the top image block and shows the rating image. Every other type
			// shows the gallery through imageSetter.
			if ("shopping".equalsIgnoreCase(mType)) {

				image.setVisibility(View.GONE);

				mRatingBar.setVisibility(View.VISIBLE);
			}else {
				image.setVisibility(View.VISIBLE);
				imageSetter();
			}
		} catch (Exception e) {
		}
	}

	private void assignFavorite() {

		
		// isFavorites is set to true only when a favorite row exists for this type_id and type.
		isFavorites = false;
		String id ;
		// On the favorites page the stored type_id is the original item id, mFavId.
		if (mIsFavoritePage) {
			id = String.valueOf(mFavId);
		} else {
			id = String.valueOf(mTouristId);
		}
		Cursor cursors = getRawEvents("select id from favorite where type_id=? and type=?",
				id, String.valueOf(mType));
		if (cursors.moveToNext()) {
			isFavorites = true;
		}
		cursors.close();
		
	}

	private void ratingService(int value) {

		mGeodirection = mGeodirection.replaceAll(" ", "%20");

		String type = "";

		// Places are rated with the flag "location". Other types send their lower-cased type, so
		// "Dining" becomes "dining".
		if ("places".equalsIgnoreCase(mType)) {
			type = "location";
		} else {
			type = mType;

		}
		// Sends the user's rating and reads back the new rating in the same response.
		String postMethod = sServerUrl + "user_rating.php?" + "rated_id="
				+ String.valueOf(mTouristId) + "&rating="
				+ String.valueOf(value) + "&rating_flag=" + type.toLowerCase();

		postMethod = postMethod.replaceAll(" ", "%20");

		try {

			// Create a URL for the desired page
			URL url = new URL(postMethod);
			Log.d("Post Method"+url);
			// Open a conection to that URL.
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoInput(true);
			connection.connect();

			// Get the InputStream
			InputStream input = connection.getInputStream();

			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			RatingXMLHandlerList mRatingXMLHandlerList = new RatingXMLHandlerList();
			xr.setContentHandler(mRatingXMLHandlerList);
			xr.parse(new InputSource(input));

			connection.disconnect();
			input.close();

			RatingList mRatingList = new RatingList();
			mRatingList = RatingXMLHandlerList.sRatingList;
			// The returned value is shown at once and then written to the cached row, so later
			// visits show it without waiting for the server.
			rate(Integer.parseInt(mRatingList.getmRatevalue()));
			SQLiteDatabase db = Home.data(MapDetailPage.this)
					.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put("rating", mRatingList.getmRatevalue());
			// The row key is mTouristId, which on the favorites page is the favorite_details row
			// id.
			if (mIsFavoritePage) { 
				db.update("favorite_details", values, "id=?",
						new String[] { String.valueOf(mTouristId) });
			} else {
				db.update(mType + "_details", values, "id=?",
						new String[] { String.valueOf(mTouristId) });

			}
			db.close();

		} catch (NullPointerException nexception) {
		} catch (SAXException e) {
		} catch (ParseException e) {
		} catch (ParserConfigurationException e) {
		} catch (IOException e) {
		}

	}

	public class MyCount extends CountDownTimer {

		/**
		 * Instantiates a new my count.
		 * 
		 * @param millisInFuture
		 *            total time in milli seconds to be executed
		 * @param countDownInterval
		 *            the count down interval
		 */
		public MyCount(long millisInFuture, long countDownInterval) {
			// The total time and tick interval are passed straight to CountDownTimer. The rating
			// click handlers use 10000 and 1000.
			super(millisInFuture, countDownInterval);

		}

		/**
		 * Dismissing the dialog on timeout also runs its dismiss listener, which cancels this
		 * timer and clears the image background.
		 */
		@Override
		public void onFinish() {

			// close the rating dialog
			mRatingDialog.dismiss();
		}

		@Override
		public void onTick(long millisUntilFinished) {

			// Displays the remaining time to close the box
			long halfSeconds = (millisUntilFinished / (1000 / 2));
			// Integer division: a tick at 9999 ms gives halfSeconds 19 and seconds 9, and a tick
			// at 8999 ms gives 17 and 8. The title therefore counts down one second below the time
			// left.
			long seconds = (halfSeconds - 1) / 2;
			mRatingDialog.setTitle("Rate with in " + String.valueOf(seconds)
					+ " sec");
		}

	}

	private void rate(int rating) {

		// The old image is cleared first so the new resource always replaces it.
		mRatingBar.setImageDrawable(null);

		switch (rating) {
		case 0:
			mRatingBar.setImageResource(R.drawable.fav_all_dis);

			break;

		case 1:
			mRatingBar.setImageResource(R.drawable.fav_1);

			break;

		case 2:
			mRatingBar.setImageResource(R.drawable.fav_2);

			break;

		case 3:
			mRatingBar.setImageResource(R.drawable.fav_3);

			break;

		case 4:
			mRatingBar.setImageResource(R.drawable.fav_4);

			break;

		case 5:
			mRatingBar.setImageResource(R.drawable.fav_all);

			break;

		// Values outside 0 to 5, such as -1 or 7, show the same empty image as 0.
		default:
			mRatingBar.setImageResource(R.drawable.fav_all_dis);

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {

		// Result 1 from a child finishes this screen. Result 111 is passed up with an empty bundle
		// so the whole chain closes back to home.
		switch (resultCode) {

		case 1:
			finish();
			break;
		case 111:
			
			Intent sIntent = new Intent();
			Bundle sBundle = new Bundle();
			sIntent.putExtras(sBundle);
			sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			setResult(111, sIntent);
			finish();
			
			break;
		}
		// Every result, including ones that finished the screen, is passed to the Facebook client,
		// so a login that was started here can complete.
		mFacebook.authorizeCallback(requestCode, resultCode, intent);

	}
	private class LoadImage extends AsyncTask<String, String, ArrayList<String>> {
		/**
		 * Never assigned, so doInBackground returns null. onPostExecute uses the bitmap fields
		 * instead of the result.
		 */
		ArrayList<String> val;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// pDialog is a single field, so a second LoadImage started before the first finishes
			// replaces the reference to its dialog.
			pDialog = new ProgressDialog(MapDetailPage.this);
			pDialog.setMessage("Loading Image ....");
			pDialog.show();

		}

		protected ArrayList<String> doInBackground(String... args) {
			try {
				// At most the first three strings are used; extra arguments are ignored. A failure
				// stops the remaining downloads in this call, and bitmaps not reached keep their
				// earlier values.
				if (args.length >= 1) {
					bitmap = BitmapFactory.decodeStream((InputStream) new URL(
							args[0]).getContent());
				}
				if (args.length >= 2) {
					bitmap1 = BitmapFactory
							.decodeStream((InputStream) new URL(args[1])
									.getContent());
				}
				if (args.length == 3) {
					bitmap2 = BitmapFactory
							.decodeStream((InputStream) new URL(args[2])
									.getContent());
				}
			} catch (Exception e) {
				// Errors are only printed. onPostExecute still runs and shows whatever bitmaps
				// were decoded.
				e.printStackTrace();
			}
			return val;
		}

		protected void onPostExecute(ArrayList<String> image) {

			pDialog.dismiss();
			img.setImageBitmap(bitmap);
			img1.setImageBitmap(bitmap1);
			img2.setImageBitmap(bitmap2);
			// Uses the first image's drawable as the gallery background as well.
			mTouristImg.setBackground(img.getDrawable());
		}
	}
}
