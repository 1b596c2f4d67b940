/*
 * Shows the detail screen for one item of type places, accommodation, shopping or dining, chosen
 * by the id and type in the launching intent. onCreate finds the views and wires the buttons, then
 * checkData looks for a cached row in the local SQLite table for that type, or in favorite_details
 * on the favorites page. A cached row fills a ViewDetailList at once; with no row, ViewDetailTask
 * downloads XML, addData caches it and assignTouristDetails shows it. That one mViewDetailList
 * then feeds every action: favorites, email and wall-post sharing, the map and direction pages,
 * the rating dialog, deals and the phone call. Results go back with code 111 (home button and the
 * no-network alert), 222 (after a favorite change or in map mode) or 1 (when loading the cached
 * row fails).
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
import android.content.SharedPreferences;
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
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.Log;
import com.google.android.gms.maps.model.LatLng;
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

import open.gps.gopens.utils.Items;
import open.gps.gopens.utils.OverallListXMLHandler;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Implements OnScrollListener only to receive list scroll states. The screen's state lives in the
 * fields below: onCreate fills them from the intent and resources, and the cached or downloaded
 * ViewDetailList fills the rest.
 */
public class DetailPage extends Activity implements OnScrollListener {
	// Kept so that onDestroy can remove them: a closed screen must not hear later logins.
	private final SampleAuthListener mAuthListener = new SampleAuthListener();
	private final SampleLogoutListener mLogoutListener = new SampleLogoutListener();
	private Button mPhoneBook;
	private ImageView mShare, mMap, mNearMe, mFavorites, mDir;
	private FrameLayout mListLayout;
	private ProgressDialog barProgressDialog;
	private LinearLayout mPhone;
	private TextView mImageText, mClass, mPayment;
	Bitmap bitmap, bitmap1, bitmap2;
	ImageView img, img1, img2;
	/**
	 * Strings read from resources in onCreate. Being static, they are shared by every instance of
	 * this screen, and each new onCreate overwrites them.
	 */
	private static String sFbAppId = "", sAppName = "", sPlaceName = "",sApp="";
	private Button mPhoneIcon;
	private ImageView mDirection;
	private ImageView mTouristImg;
	private ReviewsTask mReviewsTask;
	/**
	 * Column names of the cache tables, copied in onCreate from string-array resources. addData
	 * and favoriteWebService address columns by position in these lists, so the order of each
	 * resource array must match the indexes used there.
	 */
	private List<String> place_details = new ArrayList<String>();
	private List<String> accommodation_details = new ArrayList<String>();
	private List<String> shopping_details = new ArrayList<String>();
	private List<String> dining_details = new ArrayList<String>();
	private List<String> favorite_details = new ArrayList<String>();
	/**
	 * Column names of the favorite table, in the order onCreate adds them. Index 0 is the id,
	 * which favoriteWebService never sets, so indexes 1 to 10 are the ones written.
	 */
	private List<String> favorites = new ArrayList<String>();
	private Boolean connectionStatus = false;
	private ReviewList mReviewList = null;
	/*Gallery detail variable*/
	private static TextView title, caption;
	private static TextView dataAdd, dataPhone, dataClass, dataopentime,dataPayment;
	private static TextView txtDataPhone;
	private static TextView address, service, openTime, description;
	private static TextView txtoverview;
	private static TextView txtabout;
	private static TextView txtWebsite;
	private static TextView txtlocation;
	private static RelativeLayout serviceLayout;
	private static RelativeLayout homepageLayout;
	private static RelativeLayout opentimeLayout;
	private static RelativeLayout classLayout;
	private static RelativeLayout paymentLayout;
	/**
	 * Picks the popup's mode. True makes mOption2 the add or remove favorite button. False makes
	 * it the share button and shows the email option beside it.
	 */
	private boolean favFlag;
	private Button  mOption2, mOption1, mCancel;
	private String sServerUrl = "";
	private LoginButton mLoginButton;
	private Button mPostButton;
	private Facebook mFacebook;
	private AsyncFacebookRunner mAsyncRunner;
	private AlertDialog mRatingDialog;
	/**
	 * Popup toggle state. shareflag and favflag record which button last opened the popup.
	 * commflag and testcommflag let a tap on the other button keep the popup open once instead of
	 * closing it.
	 */
	boolean shareflag = false;
	boolean favflag = false;
	boolean commflag = false;
	boolean testcommflag = false;
	/**
	 * Both fields are looked up from the same view id in onCreate, so they refer to one ImageView:
	 * rate() draws the stars on it, and the click listener set in assignTouristDetails opens the
	 * rating dialog from it.
	 */
	private static ImageView mRatingBar,mRatingSmallBar;
	private ImageView imageView;
	private static RelativeLayout typeLayout;
	private String mCaptionSearch, mRating;
	private int mRegion;
	private boolean session = false;
	private LinearLayout mPopup;
	private int mImageCount = 0;
	private int mTouristId;
	private ScrollView overviewScroll;
	private String mType = "";
	private boolean mScrollTop = false;
	private int mTotalCounts = 0;
	private String mGeolocation = "";
	private String mGeodirection = "";//direction
	private boolean mIsFavoritePage = false;
	private int mFavId = 0;
	private String mReviewName = "";
	private String mReviewMsg = "";
	private boolean mOffOnLineMap = false;
	private String mLatAndLongLocation = "";
	private static TextView mDistanceText;
	private String mDistance = "";
	private boolean mIsSearchGallery = false;
	private boolean mSearchDefault = false;
	private int mSearchDefaultPosition = 0;
	private boolean mIsSearch = false;
	/**
	 * mOffset and mLimit come from the intent and are sent with the dining detail request.
	 * ReviewsWebservice also overwrites mLimit with the end of its own page.
	 */
	private int mOffset = 1;
	private int mLimit = 0;
	private  MyCount mMyCounter = null;
	/**
	 * Review paging: mRowCount is the page size and mOffSet the first row, so the first page asks
	 * for rows 1 to 25.
	 */
	private int mRowCount = 25;
	private int mOffSet = 1;
	/**
	 * Set once the favorite state has been changed. The back button and the back key then return
	 * result 222 instead of closing plainly.
	 */
	private boolean mIsBackProcess = false;
	private boolean mIsPhoneIcom = false;
	ProgressDialog pDialog;
	private ViewDetailTask mViewDetailTask = null;
	private MarkerTask mMarkerTask = null;
	private CountTask mCountTask = null;
	private boolean mPreviousAndNextOnMap = false;
	/**
	 * Stops the back button from finishing twice. A favorite change clears it, and it is restored
	 * if finish throws.
	 */
	private boolean mIsBack = true;
	/**
	 * The item on screen, set by setData from the cache or by ViewDetailTask from the server. The
	 * click handlers read it directly.
	 */
	private ViewDetailList mViewDetailList = null;
	/**
	 * Whether the current item has a row in the favorite table. assignFavorite sets it, and each
	 * add or remove flips it.
	 */
	private boolean isFavorites = true;
	LatLng mFromPosition;
	LatLng mToPosition;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.gc();
		setContentView(R.layout.gallerydetail);
		/*table field for Favorites*/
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

		//Back Button
		ImageView backButton = (ImageView) this.findViewById(R.id.imgBack);
		backButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				try {
					// After a favorite change, or when the screen was opened in map mode, the
					// caller gets 222 together with this screen's own intent. Otherwise the screen
					// closes once, guarded by mIsBack.
					if (mIsBackProcess || mOffOnLineMap) {
						Intent sIntent = getIntent();
						sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						setResult(222, sIntent);
						finish();
					}
					else {
						if (mIsBack) {
							mIsBack = false;
							finish();
						}
					}
				} catch (IllegalStateException e) {
					// If finish fails here, the guard is reset so the next tap can try again.
					mIsBack = true;
				}
			}
		});
		ImageView homeButton = (ImageView) this.findViewById(R.id.imgHome);
		homeButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// onActivityResult forwards a child's 111 in the same way, so a chain of screens
				// opened from here closes together.
				setResult(111, new Intent());
				finish();
			}
		});
		
		// The three thumbnail views that LoadImage fills with the first three downloaded images.
		img = (ImageView) findViewById(R.id.img1);
		img1 = (ImageView) findViewById(R.id.img2);
		img2 = (ImageView) findViewById(R.id.img3);
        mRatingBar = (ImageView) findViewById(R.id.imgClass_rate);
        mRatingSmallBar = (ImageView) findViewById(R.id.imgClass_rate);
		title = (TextView) this.findViewById(R.id.gallery_but);
		dataAdd = (TextView) findViewById(R.id.txtAddress_det);
		dataPhone = (TextView) findViewById(R.id.txtPhone);
		txtDataPhone = (TextView) findViewById(R.id.txtPhone_det);		
		txtWebsite = (TextView) findViewById(R.id.txtHomepage_det);
		txtabout = (TextView) this.findViewById(R.id.txtabout);
		txtlocation = (TextView) this.findViewById(R.id.txtLocationdetails);
		txtoverview = (TextView) this.findViewById(R.id.txtOverviewdetails);		
		mPhoneBook = (Button) this.findViewById(R.id.phone_book);
		dataClass = (TextView) findViewById(R.id.rlclass_name);
		dataPayment = (TextView) findViewById(R.id.rlpayment);		
		dataopentime = (TextView) findViewById(R.id.txtOpentime);
		serviceLayout = (RelativeLayout) findViewById(R.id.rlService_layout);		
		opentimeLayout = (RelativeLayout) findViewById(R.id.rlOpentime_layout);
		classLayout = (RelativeLayout) findViewById(R.id.rlclass_layout);
		typeLayout = (RelativeLayout) findViewById(R.id.type_layout);
		homepageLayout = (RelativeLayout) findViewById(R.id.rlHomepage_layout);
		caption = (TextView) this.findViewById(R.id.txtCaption);
		address = (TextView) this.findViewById(R.id.txtAddress_det);
		service = (TextView) this.findViewById(R.id.txtService_det);
		description = (TextView) this.findViewById(R.id.txtService_det);
		openTime = (TextView) this.findViewById(R.id.txtOpentime_det);
		mDir = (ImageView) this.findViewById(R.id.getdir);
		
		// Each array holds the column names of one cache table. They are copied into the lists so
		// later code can index them by position.
		String[] place_detail = getResources().getStringArray(R.array.place_details);
		String[] accommodation_detail = getResources().getStringArray(R.array.accommodation_details);
		String[] shopping_detail = getResources().getStringArray(R.array.shopping_details);
		String[] dining_detail = getResources().getStringArray(R.array.dining_details);
		String[] favorite_detail = getResources().getStringArray(R.array.favorite_details);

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

			sApp = getResources().getString(R.string.app);
		/*Bundle values*/
		final Bundle sBundle = getIntent().getExtras();
		try {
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
		} catch (NullPointerException e) {
		}
		try {

			// getString returns null when the key is absent, so mDistance becomes empty only when
			// the intent has no extras at all.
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
			mIsFavoritePage = sBundle.getBoolean("isfavorite");
		} catch (NullPointerException e) {
			mIsFavoritePage = false;
		}
		
		try {
			mIsSearchGallery = sBundle.getBoolean("search_gallery");
		} catch (NullPointerException e) {
			mIsSearchGallery = false;
		}

		sPlaceName = getResources().getString(R.string.place_name); 

		// Base URL of the server. Each request below appends a page name and a query to it.
		sServerUrl = getResources().getString(R.string.serverurl);
		sFbAppId = getResources().getString(R.string.FB_APP_ID);
		sAppName = getResources().getString(R.string.a_name);
		
		mPhoneIcon = (Button) this.findViewById(R.id.phone_icon);
		// The phone button first reports the call to the server through CountTask and only then
		// dials; see CountTask.onPostExecute.
		mPhoneIcon.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				executeCount();
			}
		});
		mShare = (ImageView) this.findViewById(R.id.btnShare);
		
		mFavorites = (ImageView) this.findViewById(R.id.btnSet_fav);

		mMap = (ImageView) this.findViewById(R.id.viewbymap);
		mOption1 = (Button) this.findViewById(R.id.btnOption1);
		mOption2 = (Button) this.findViewById(R.id.btnOption2);
		mCancel = (Button) this.findViewById(R.id.btnCancel);
		mPayment = (TextView) findViewById(R.id.rlpayment_det);

		mClass = (TextView) findViewById(R.id.rlclass_det);
		
		mImageText = (TextView) findViewById(R.id.txtImage_locate);
		
		mTouristImg = (ImageView) findViewById(R.id.glTourist_place);
		mPopup = (LinearLayout) findViewById(R.id.lnPanel);
		mNearMe = (ImageView) this.findViewById(R.id.nearbyplaces);

		
		// For places the favorite flag is read before the details load, so the favorite button
		// shows the right image early. assignTouristDetails reads it again later.
		if ("places".equalsIgnoreCase(mType)) {
			String tempString = "get direction";
			SpannableString content = new SpannableString(tempString);
			content.setSpan(new UnderlineSpan(), 0, tempString.length(), 0);
			assignFavorite();
		}
		// Tapping the panel itself keeps it enabled and leaves share mode.
		mPopup.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mPopup.setEnabled(true);
				shareflag = false;				
			}
		});
		// Cancel hides the panel and clears both mode flags. It leaves commflag and testcommflag
		// as they are.
		mCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				shareflag = false;
				favflag = false;
				mPopup.setVisibility(View.INVISIBLE);
				mPopup.setEnabled(false);
			}
		});
	
		// Switches the shared popup into favorite mode and picks the add or remove image from
		// isFavorites, then opens or closes the popup using the flags below.
		mFavorites.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mOption2.setVisibility(View.VISIBLE);
				favFlag = true;
				mOption1.setVisibility(View.GONE);
				mPopup.setBackgroundResource(R.drawable.testpopup);
	             if(isFavorites == false){
	            	mOption2.setBackgroundResource(R.drawable.but_add);
	            	isFavorites = false;
	             }else{
	            	mOption2.setBackgroundResource(R.drawable.but_remove);
	            	isFavorites = true;
	             }

				// Trace: the popup is hidden and favflag is false, so it opens. A second tap in
				// favorite mode closes it. A tap while share mode is open keeps it open and sets
				// commflag, so the next share tap also keeps it open.
				int popup = mPopup.getVisibility();
				if ((popup == View.INVISIBLE) && (favflag != true)) {
					favflag = true;
					mPopup.setVisibility(View.VISIBLE);
					mPopup.setEnabled(true);
					Log.d("mFavorites  ==> 1111111111 " + favflag);
				} else if ((popup == View.VISIBLE) && (favflag == true)
						&& (testcommflag != true)) {
					favflag = false;
					Log.d("mFavorites  ==> 22222222 " + favflag);
					mPopup.setVisibility(View.INVISIBLE);
					mPopup.setEnabled(false);
				} else if ((popup == View.VISIBLE) && (shareflag == true)) {
					Log.d("mFavorites  ==> after click fav " + shareflag);
					mPopup.setVisibility(View.VISIBLE);
					mPopup.setEnabled(true);
					commflag = true;
				} else if (testcommflag == true) {
					mPopup.setVisibility(View.VISIBLE);
					mPopup.setEnabled(true);
					commflag = false;
				}
				
			}
		});
		
		/* this mMap to go for detail map */
		mMap.setOnClickListener(new OnClickListener() {
			// Both spellings of the type map to the path segment the map page is given.
			public void onClick(View v) {
				// Types other than places and accommodation are passed to the map page unchanged
				// as the path segment.
				if (isNetworkConnected()) {
					// checkpopup closes any open share or favorite popup before leaving the
					// screen.
					checkpopup(v);
					Bundle bundle = new Bundle();
					Intent sIntent = new Intent(DetailPage.this, MapWebview.class);
					String type = mType;
					if (mType.equals("places")
							|| mType.equals("Places")) {
						type = "Places";
					} else if (mType.equals("accommodation")
							|| mType.equals("Accommodation")) {
						type = "Hotels";
					}
					String mapType = "bymap";
					String app = getResources().getString(R.string.app);
					String URL = "http://www.tourguide.example/tour/mobile/PHSDEDetail/"+type+"/"+mTouristId+"/"+app+"/0";
					System.out.println("======="+URL);
					bundle.putString("url", URL);
					bundle.putString("mType", type);
					bundle.putString("mDir", mapType);
					bundle.putString("mapType", mapType);
					sIntent.putExtras(bundle);
					sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(sIntent, 1);
				} else {
					showConnectionAlert();
				}
			}
		});
		/* On click share option for show pupup */
		mShare.setOnClickListener(new OnClickListener() {
			// Share mode hides the favorite button, shows the email option and reuses mOption2 as
			// the wall-post button. The toggle rules mirror those of the favorite button, with the
			// roles of the flags swapped.
			public void onClick(View v) {
				mOption2.setVisibility(View.GONE);
				favFlag = false;
				mPopup.setBackgroundResource(R.drawable.samplepopup);
				mOption2.setBackgroundResource(R.drawable.sampleshareonfacebook);
				mOption1.setVisibility(View.VISIBLE);
				
				int popup = mPopup.getVisibility();
				if ((popup == View.INVISIBLE) && (shareflag != true)) {
					shareflag = true;
					mPopup.setVisibility(View.VISIBLE);
					mPopup.setEnabled(true);
					Log.d("shareflag  ==> 111111111111 " + shareflag);
				} else if ((popup == View.VISIBLE) && (shareflag == true)
						&&  (commflag !=true)) {
					shareflag = false;
					mPopup.setVisibility(View.INVISIBLE);
					mPopup.setEnabled(false);
					Log.d("shareflag  ==> 222222222 " + shareflag);
				} else if (commflag == true) {
					mPopup.setVisibility(View.VISIBLE);
					mPopup.setEnabled(true);
					commflag = false;
				}
				else if((popup == View.VISIBLE) && (favflag == true)){
					Log.d("mFavorites  ==> after click fav " + shareflag);
					mPopup.setVisibility(View.VISIBLE);
					mPopup.setEnabled(true);
					testcommflag = true;
				}
			}
		});
		// On click of direction icon display the route in the map webview
		mDir.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (isNetworkConnected()) {
					checkpopup(v);
					Bundle bundle = new Bundle();
					Intent sIntent = new Intent(DetailPage.this, MapWebview.class);	
					String mapType = "getDirection";
					String type = mType;
					// Unlike the map buttons, this one sends accommodation as Accommodation, and
					// only the lower-case spellings are renamed.
					if (mType.equals("places")) {
						type = "Places";
					} else if (mType.equals("accommodation")) {
						type = "Accommodation";
					}
					getResources().getString(R.string.app);
					
					// The start point is the user's position when there is one, else a fixed pair;
					// the end point comes from the item.
					String slat = "10.01486015319824";
					String slong = "76.303466796875";
					// Home.sGeopos is read as "lat,long", and its first two comma parts become the
					// start point.
					if (!"".equals(Home.sGeopos)) {
						slat = Home.sGeopos.split(",")[0];
						slong = Home.sGeopos.split(",")[1];
					}
					
					String latLong = mViewDetailList.getmPlaceLatLong();
			        String latSplit[] = latLong.split(",");
			        Log.d("=====latSplit ========");
			        // Parsing and printing normalises the stored text; for example "9.50,76.20"
			        // gives 9.5 and 76.2. The item's position must be two numbers separated by a
			        // comma.
			        double lat = Double.parseDouble(latSplit[0]);
			        double lng = Double.parseDouble(latSplit[1]);
					Log.d("=====latLong========"+latLong);
					String dlat = Double.toString(lat);
					String dlang = Double.toString(lng);
					
					// The map path holds the start latitude, start longitude, end latitude and end
					// longitude, in that order.
					String URL= "http://www.tourguide.example/tour/Map/"+slat+"/"+slong+"/"+dlat+"/"+dlang;
					System.out.println("======="+URL);
					bundle.putString("url", URL);
					bundle.putString("mType", type);
					bundle.putString("mDir", mapType);
					sIntent.putExtras(bundle);
					sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(sIntent, 1);
				} else {
					showConnectionAlert();
				}
			}
		});
		
		// Popup option: toggle favorite or share on Facebook
		mOption2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// In favorite mode the tap adds or removes the stored favorite. In share mode it
				// posts to the wall or starts login.
				if (favFlag) {
					try {
						// Marks the screen so that leaving it returns 222, which lets the screen
						// behind it reflect the change.
						mIsBackProcess = true;
						mIsBack = false;
						if(isFavorites==true){
							// On the favorites page the screen returns 222 and closes. finish()
							// only schedules the close, so the database change below still runs.
							if (mIsFavoritePage) {
								Intent sIntent = getIntent();
								sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								setResult(222, sIntent);
								finish();
							}
							unFavoriteWebService();
							isFavorites = false;
				
						}else{
							if (mIsFavoritePage) {
								Intent sIntent = getIntent();
								sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								setResult(222, sIntent);
								finish();
							}
							favoriteWebService();
							isFavorites = true;
							
						}
					} catch (Exception e) {
						mIsBack = false;
					}
				} else {
					// Posts when a valid session exists. Otherwise mLoginButton.onClicks starts
					// login, and SampleAuthListener posts once it succeeds.
					session = checkFacebookSession();
					if(session == true) {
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
				// The popup closes after either action.
				mPopup.setEnabled(false);
				mPopup.setVisibility(View.INVISIBLE);
			}

		});

		// Email 
		mOption1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Builds a plain-text share with an empty recipient, so the mail app the user
				// chooses asks for the address. The body lists the fields that suit the item's
				// type.
				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				emailIntent.setType("plain/text");
				emailIntent.putExtra(Intent.EXTRA_EMAIL,new String[] { "" });
				emailIntent.putExtra(Intent.EXTRA_SUBJECT,mViewDetailList.getmCaption());

				String message = "";
				// Types other than these four leave the body empty, while the subject is still the
				// caption.
				if ("places".equalsIgnoreCase(mType)) {
					message = mViewDetailList.getmCaption()+"\n"+"\n"+"Address: "+mViewDetailList.getmAddress()+"\n"+"Category: "+mViewDetailList.getmType()+"\n"
							+ "Phone: "+mViewDetailList.getmPhone()+"\n"
							+ "Fax: "+mViewDetailList.getmFax()+"\n"
							+ "E-mail: "
							+ mViewDetailList.getmEmail()+"\n"
							+ "Homepage: "+mViewDetailList.getmHomePage()+"\n"
							+ "Open time: "+mViewDetailList.getmVisitingTime()
							+ "\n" + "\n" + "\n" + "\n" + "Message sent from "
							+ sAppName;
				} else if ("accommodation".equalsIgnoreCase(mType)) {
					message = mViewDetailList.getmCaption()+"\n"+"\n"+"Address: "+mViewDetailList.getmAddress()+"\n"
							+ "Type: "
							+mViewDetailList.getmType()+"\n"
							+ "Phone: "+mViewDetailList.getmPhone()+"\n"
							+ "Fax: "+mViewDetailList.getmFax()+"\n"
							+ "E-mail: "+mViewDetailList.getmEmail()+"\n"
							+ "Homepage: "+mViewDetailList.getmHomePage()+"Class: "+mViewDetailList.getmClass()+"\n"
							+ "Services: "+mViewDetailList.getmDescription()+"\n"
							+ "\n" + "\n" + "\n" + "\n" + "Message sent from "
							+ sAppName;
				} else if ("shopping".equalsIgnoreCase(mType)) {
					message = mViewDetailList.getmCaption()+"\n"+"\n"+"Address: "+mViewDetailList.getmAddress()+"\n"
							+ "Phone: "+mViewDetailList.getmPhone()+"\n"
							+ "Fax: "+"Category: "+mViewDetailList.getmDescription()+"\n"
							
							+ "\n" + "\n" + "\n" + "\n" + "Message sent from "
							+ sAppName;
				} else if ("dining".equalsIgnoreCase(mType)) {
					message = mViewDetailList.getmCaption()+"\n"+"\n"+"Address: "+mViewDetailList.getmAddress()+"\n"
							+ "Phone: "+mViewDetailList.getmPhone()+"\n"
							+ "Fax: "+mViewDetailList.getmFax()+"\n"
							+ "E-mail: "+mViewDetailList.getmEmail()+"\n"
							+ "Homepage: "+mViewDetailList.getmHomePage()+"\n"
							+ "Description: "+mViewDetailList.getmDescription()+"\n" + "\n" + "\n"
							+ "\n" + "\n" + "Message sent from " + sAppName;
				}

				emailIntent.putExtra(Intent.EXTRA_TEXT, message);
				mPopup.setEnabled(false);
				mPopup.setVisibility(View.INVISIBLE);
				startActivity(Intent
						.createChooser(emailIntent, "Your message has been sent"));
				// After the chooser opens, the share icon is reset to its normal image.
				mShare.setBackgroundResource(R.drawable.share_ico);

			}
		});

		
		// On click of Nearby locations icon display the map webview
		mNearMe.setOnClickListener(new OnClickListener() {
			// Same path as the map button, but with mapType byplace. Here Hotels, not
			// Accommodation, is the second spelling accepted for hotels.
			public void onClick(View v) {
				if (isNetworkConnected()) {
					checkpopup(v);
					Bundle bundle = new Bundle();
					Intent sIntent = new Intent(DetailPage.this, MapWebview.class);
				
					Log.d("Type ##############  "+mType);
					
					String type = mType;
					if (mType.equals("places")|| mType.equals("Places")) {
						type = "Places";
					} else if (mType.equals("accommodation")|| mType.equals("Hotels")) {
						type = "Hotels";
					}
					String mapType = "byplace";
					String app = getResources().getString(R.string.app);
					String URL = "http://www.tourguide.example/tour/mobile/PHSDEDetail/"+type+"/"+mTouristId+"/"+app+"/0";
					
					System.out.println("======="+URL);
					bundle.putString("url", URL);
					bundle.putString("mDir", mapType);
					bundle.putString("mapType", mapType);
					bundle.putString("mType", type);
					Log.d("========== URL --- "+URL);
					Log.d("========== mapType --- "+mapType);
					sIntent.putExtras(bundle);
					sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(sIntent, 1);
				}

				else {
					showConnectionAlert();
				}
			}
		});

		/*
		 * Shared preferences for storing current location + to know direction
		 * information.
		 */
		SharedPreferences location = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Both values come from the default shared preferences and default to empty.
		// TouristDetailsWebservice sends mGeolocation as points and, for places, falls back to
		// mGeodirection when mGeolocation is empty.
		mGeolocation = location.getString("PREFERENCES_USER_LOCATION", "");
				
		SharedPreferences prefdirecion = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		mGeodirection = prefdirecion.getString("PREFERENCES_USER_DIRECTION","");
	
		mLoginButton = (LoginButton) this.findViewById(R.id.imgfacebook);
		mPostButton = (Button) this.findViewById(R.id.fblogin_acc1);
		// The session object is built from the app id, restored from storage and handed to the
		// login button. The listeners registered here are removed in onDestroy.
		mFacebook = new Facebook(sFbAppId);
		mAsyncRunner = new AsyncFacebookRunner(mFacebook);

		SessionStore.restore(mFacebook, this);
		SessionEvents.addLogoutListener(mLogoutListener);
		SessionEvents.addAuthListener(mAuthListener);

		mLoginButton.init(this, mFacebook);

		Log.d("===== Oncreate ======");
		// Runs last because the cached or downloaded data is written straight into the views found
		// above, and the rating request needs sServerUrl.
		checkData();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Nothing extra is saved, so a recreated screen rebuilds everything from its intent.
		super.onSaveInstanceState(outState);

	}
    /*This method is called when start Review task */
	private void getReview() {
		// Each call builds a new task, because an AsyncTask can run only once.
		mReviewsTask = new ReviewsTask();
		mReviewsTask.execute();
	}

	/**
	 * Removes the current item from the favorites
	 */
	protected void unFavoriteWebService() {
		// On the favorites page mFavId holds the item's own id, which is what the favorite table
		// stores as type_id.
		int i = (mIsFavoritePage) ? mFavId : mTouristId;
		int fav_id = 0;
		SQLiteDatabase db = Home.data(this).getWritableDatabase();
		Cursor cursors = getRawEvents("select id from favorite where type_id=? and type=?",
				String.valueOf(i), String.valueOf(mType));
		// Only the first match is used. With no match fav_id stays 0, and the deletes below then
		// match only a row whose id is 0.
		if (cursors.moveToNext()) {
			fav_id = cursors.getInt(0);
		}
		cursors.close();
		// Both tables share the id, because favoriteWebService stores the new favorite row's id as
		// the key of the details row.
		db.delete("favorite", "id=?", new String[] { String.valueOf(fav_id) });
		db.delete("favorite_details", "id=?",
				new String[] { String.valueOf(fav_id) });
		db.close();
	}

	/* Stores the current item in the favorites */
	protected void favoriteWebService() {
		// Deleting any earlier row for this item first keeps one favorite per type_id and type.
		SQLiteDatabase db = Home.data(this).getWritableDatabase();
		db.delete("favorite", "type_id=? and type=?", new String[] {
				String.valueOf(mTouristId), mType });
		ContentValues values = new ContentValues();
		values.put(favorites.get(1), mTouristId);
		values.put(favorites.get(2), mType);
		values.put(favorites.get(3), mViewDetailList.getmCaption());
		// The first image becomes the list thumbnail. An empty image list throws here, and the
		// caller's catch absorbs it.
		values.put(favorites.get(4), mViewDetailList.getmImages().get(0));
		// The distance is always stored as "0".
		values.put(favorites.get(5), "0");
		values.put(favorites.get(6), mViewDetailList.getmAddress());
		values.put(favorites.get(7), mViewDetailList.getmBar());
		values.put(favorites.get(8), mViewDetailList.getmPlaceLatLong());
		values.put(favorites.get(9), mViewDetailList.getmLocation());
		values.put(favorites.get(10), mViewDetailList.getmDeals());
		db.insert("favorite", null, values);

		// Joins the image names with commas; for example a, b and c become "a,b,c", the form that
		// setData splits again.
		String images = "";
		for (int i = 0; i < mViewDetailList.getmImages().size(); i++) {
			if (i != mViewDetailList.getmImages().size() - 1) {
				images = images + mViewDetailList.getmImages().get(i) + ",";
			} else {
				images = images + mViewDetailList.getmImages().get(i);
			}
		}
		// Reads back the id the insert gave the new row, so the details row can use it as its key.
		String id = "";
		Cursor cursors = getRawEvents("select id from favorite where type_id=? and type=?",
				String.valueOf(mTouristId), String.valueOf(mType));
		if (cursors.moveToNext()) {
			id = cursors.getString(0);
		}
		cursors.close();
		// Removes any old details row with the same id before inserting, so each favorite has one
		// details row.
		db.delete("favorite_details", "id=?", new String[] { id });

		ContentValues values1 = new ContentValues();
		// Details columns are named by position in favorite_details. Index 27 keeps the item's own
		// id and index 22 its type; setData reads them back into mFavId and mType.
		values1.put(favorite_details.get(0), id);
		values1.put(favorite_details.get(1), images);
		values1.put(favorite_details.get(2), mViewDetailList.getmCaption());

		values1.put(favorite_details.get(3), mViewDetailList.getmDescription());
		values1.put(favorite_details.get(4), mViewDetailList.getmAddress());
		values1.put(favorite_details.get(5), mViewDetailList.getmPhone());
		values1.put(favorite_details.get(6), mViewDetailList.getmFax());
		values1.put(favorite_details.get(7), mViewDetailList.getmEmail());
		values1.put(favorite_details.get(8), mViewDetailList.getmHomePage());
		values1.put(favorite_details.get(9), mViewDetailList.getmRating());
		values1.put(favorite_details.get(10), mViewDetailList.getmPlaceLatLong());
		values1.put(favorite_details.get(11), mViewDetailList.getmFavorite());
		values1.put(favorite_details.get(12), mViewDetailList.getmLocation());
		values1.put(favorite_details.get(13), mViewDetailList.getmPrevious());
		values1.put(favorite_details.get(14), mViewDetailList.getmNext());
		values1.put(favorite_details.get(15), mViewDetailList.getmType());
		values1.put(favorite_details.get(16),mViewDetailList.getmVisitingTime());
		values1.put(favorite_details.get(17), mViewDetailList.getmClass());
		values1.put(favorite_details.get(18), mViewDetailList.getmPayment());
		values1.put(favorite_details.get(19), mViewDetailList.getmBar());
		values1.put(favorite_details.get(20), mViewDetailList.getmMealsServed());
		values1.put(favorite_details.get(21), mViewDetailList.getmCuisine());
		values1.put(favorite_details.get(22), mType);
		values1.put(favorite_details.get(23), mViewDetailList.getmPreTourType());
		values1.put(favorite_details.get(24), mViewDetailList.getmNextTourType());
		values1.put(favorite_details.get(25), mViewDetailList.getmPreTourId());
		values1.put(favorite_details.get(26), mViewDetailList.getmNextTourId());
		values1.put(favorite_details.get(27), mTouristId);
		values1.put(favorite_details.get(28), mViewDetailList.getmDeals());
		values1.put(favorite_details.get(29), mViewDetailList.getmDealsType());
		values1.put(favorite_details.get(30), mViewDetailList.getmOuter());
		db.insert("favorite_details", null, values1);
		db.close();
	}

	/**
	 * Check network connection
	 */
	private boolean isNetworkConnected() {
	
		// True only when an active network exists and reports itself connected. No active network
		// gives false.
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		return (((networkInfo != null) && networkInfo.isConnected())) ? true
				: false;
	}

	/**
	 * Check Facebook session
	 */
	private boolean checkFacebookSession() {
		// LoginButton.mFb is read through the class, so every screen shares one session. Any
		// exception, such as the session not being created yet, counts as no session.
		try {
			session = LoginButton.mFb.isSessionValid();
		} catch (Exception e) {
			session = false;
		}
		return session;
	}

	/**
	 * This method will execute the posting message to Facebook
	 */
	public void postToWall() {
		// Builds a message and an attachment for the item's type. For any other type the bundle
		// stays empty, and the dialog still opens.
		Bundle parameters = new Bundle();
		try {
		        //for hotels
				if ("accommodation".equalsIgnoreCase(mType)) {
					parameters.putString("message", mViewDetailList
							.getmCaption()
							+ ", Address: "
							+ mViewDetailList.getmAddress()
							+ ", Type: "
							+ mViewDetailList.getmType()
							+ ", Phone: "
							+ mViewDetailList.getmPhone()
							+ ", Fax: "
							+ mViewDetailList.getmFax()
							+ ", E-mail: "
							+ mViewDetailList.getmEmail()
							+ ", Homepage: " + mViewDetailList.getmHomePage()
							+ ", Class: " + mViewDetailList.getmClass()
							+ ", Services: "
							+ mViewDetailList.getmDescription());
					// The first image is used as the link, as the image source and as the image
					// link in the attachment JSON.
					String url = mViewDetailList.getmImages().get(0);

					parameters.putString(
							"attachment",
							"{\"name\":\""
									+ mViewDetailList.getmCaption()
									+ "\",\"href\":\""
									+ url
									+ "\",\"media\":[{\"type\":\"image\",\"src\":\""
									+ url
									+ "\",\"href\":\""
									+ url
									+ "\"}]}");

				
			}//for shopping
			else if ("shopping".equalsIgnoreCase(mType)) {
				parameters.putString("message", mViewDetailList
						.getmCaption()
						+ ", Address: "
						+ mViewDetailList.getmAddress()
						+ ", Type: "
						+ mViewDetailList.getmType()
						+ ", Phone: "
						+ mViewDetailList.getmPhone()
						+ ", Category: "
						+ mViewDetailList.getmDescription());
				String url = mViewDetailList.getmImages().get(0);

				parameters
						.putString(
								"attachment",
								"{\"name\":\""
										+ mViewDetailList.getmCaption()
										+ "\",\"href\":\""
										+ url
										+ "\",\"media\":[{\"type\":\"image\",\"src\":\""
										+ url
										+ "\",\"href\":\""
										+ url
										+ "\"}]}");
			}//for places
			else if ("Places".equalsIgnoreCase(mType)) {
				// The match ignores case, so the lower-case places type used elsewhere is handled
				// here too.
				parameters.putString(
						"message",
						mViewDetailList.getmCaption() 
								+ ", Address: "
								+ mViewDetailList.getmAddress()
								+ ", Category: "
								+ mViewDetailList.getmType()
								+ ", Phone: "
								+ mViewDetailList.getmPhone()
								+ ", Fax: "
								+ mViewDetailList.getmFax()
								+ ", E-mail: "
								+ mViewDetailList.getmEmail()
								+ ", Homepage: "
								+ mViewDetailList.getmHomePage()
								+ ", Open time: "
								+ mViewDetailList.getmVisitingTime());
				String url = mViewDetailList.getmImages().get(0);

				parameters
						.putString(
								"attachment",
								"{\"name\":\""
										+ mViewDetailList.getmCaption()
										+ "\",\"href\":\""
										+ url
										+ "\",\"media\":[{\"type\":\"image\",\"src\":\""
										+ url
										+ "\",\"href\":\""
										+ url
										+ "\"}]}");
			}//for Dining
			else if ("Dining".equalsIgnoreCase(mType)) {
				parameters.putString("message", mViewDetailList
						.getmCaption()
						+ ", Address: "
						+ mViewDetailList.getmAddress()
						+ ", Phone: "
						+ mViewDetailList.getmPhone()
						+ ", Fax: "
						+ mViewDetailList.getmFax()
						+ ", E-mail: "
						+ mViewDetailList.getmEmail()
						+ ", Homepage: "
						+ mViewDetailList.getmHomePage()
						+ ", Services: "
						+ mViewDetailList.getmDescription());
				String url = mViewDetailList.getmImages().get(0);

				parameters
						.putString(
								"attachment",
								"{\"name\":\""
										+ mViewDetailList.getmCaption()
										+ "\",\"href\":\""
										+ url
										+ "\",\"media\":[{\"type\":\"image\",\"src\":\""
										+ url
										+ "\",\"href\":\""
										+ url
										+ "\"}]}");
			}
			// The dialog needs a live activity, so nothing opens once the screen is finishing.
			if (!isFinishing()) {
				LoginButton.mFb.dialog(this, "stream.publish", parameters,
						new WallPostDialogListener());
			}
		} catch (NullPointerException e) {
		}
	}

	/**
	 * Handles the result of the Facebook wall post dialog
	 */
	class WallPostDialogListener implements Facebook.DialogListener {

		/**
		 * A post id in the result means the post went through. Either way the screen then closes.
		 */
		public void onComplete(Bundle values) {
			final String postId = values.getString("post_id");
			if (postId != null) {
				showToast("Message posted to your facebook wall!");
			} else {
				showToast("Wall post cancelled!");
			}
			if (!isFinishing()) {
				finish();
			}
		}

		/**
		 * Unlike the other outcomes, an error reported by the service leaves the screen open.
		 */
		public void onFacebookError(FacebookError e) {
			showToast("Failed to post to wall!");

		}

		public void onError(DialogError e) {
			showToast("Failed to post to wall!");
			if (!isFinishing()) {
				finish();
			}
		}

		public void onCancel() {
			showToast("Wall post cancelled!");
			if (!isFinishing()) {
				finish();
			}
		}

	}

	/**
	 * This class Implement Logout listener.
	 * 
	 */
	public class SampleLogoutListener implements SessionEvents.LogoutListener {
		public void onLogoutBegin() {
			}
		public void onLogoutFinish() {
		}
	}

	/**
	 * This class Implement Authorisation listener.
	 * 
	 */
	public class SampleAuthListener implements SessionEvents.AuthListener {
		/**
		 * Called after a successful login, so a share that had to start login ends by posting.
		 * Failures while reading the item are absorbed.
		 */
		public void onAuthSucceed() {
			try {
				session = checkFacebookSession();
				postToWall();
			} catch (NullPointerException e) {
			} catch (IndexOutOfBoundsException i) {
			}
		}
		/**
		 * A failed login is ignored, and no post is made.
		 */
		public void onAuthFail(String error) {
		}
	}

	/**
	 * To obtain the data from the tableName
	 * */
	private Cursor getRawEvents(String sql, String... args) {
		// Opens a readable database and lets the activity manage the cursor's lifecycle. On any
		// error it prints the message and returns null.
		Cursor cursor = null;
		try {

			SQLiteDatabase localSQLiteDatabase = Home.data(this)
					.getReadableDatabase();
			cursor = localSQLiteDatabase.rawQuery(sql, args);
			startManagingCursor(cursor);

		} catch (SQLException e) {
			System.out.println("getRawEvents - SQL error - " + e.getMessage());
		} catch (Exception e) {
			System.out.println("getRawEvents - error - " + e.getMessage());
		}
		return cursor;
	}

	/* Loads the details from the local table of the current type */
	@SuppressLint("DefaultLocale")
	private void checkData() {

		Log.d("=====  mIsFavoritePage  " + mIsFavoritePage);
		// Normal items are looked up in the table named after the type in lower case; for example
		// Places gives places_details. Favorites use favorite_details.
		if (!mIsFavoritePage) {
			callSql(mType.toLowerCase() + "_details");
		} else {
			callSql("favorite_details");
		}
	}
	/* Queries the table for the current id */
	private void callSql(String table) {
		Log.d("===== ----------> callSql--  ");
		// The id is an int, so concatenating it puts a plain number into the SQL text.
		String sql = "select * from " + table + " where id="+ mTouristId;
		Cursor cursors = getRawEvents(sql);
		setData(table, cursors);
	}
	
	 /* Starts the task that loads the details from the server */
	private void setAccommodationViewDetail() {
		// Without a network the no-network alert closes the screen. Otherwise the details are
		// fetched in the background.
		connectionStatus = isNetworkConnected();
		if (!connectionStatus) {
			showConnectionAlert();
		} else {
			try {
				mViewDetailTask = new ViewDetailTask();
				mViewDetailTask.execute();
			} catch (IllegalStateException e) {

			}catch(IllegalArgumentException i){
				
			}catch (NullPointerException n) {
			}
		}
	}

	
	/* Reads the cached row into the detail list, or loads it from the server */
	private void setData(String table, Cursor cursor) {
		// When the table has a row for the id, its columns are read by position into a new
		// ViewDetailList. The positions differ per table and must follow each table's column
		// order.
		try {
			Log.d("===== ----------> setData--  ");
			boolean result = false;
			ViewDetailList det = new ViewDetailList();
			if ("places_details".equals(table)) {
				if (cursor.moveToNext()) {
					result = true;
					// The stored image text is joined with commas. An empty string splits into one
					// empty name, which imageSetter later shows as the no-image logo.
					String images[] = cursor.getString(1).split(",");
					Log.d("===== ----------> setData--  " + images);
					// Only the places and accommodation branches start the image download from
					// here.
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
					result = true;
					String images[] = cursor.getString(1).split(",");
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
				// Shopping rows have no fax, email, homepage or type, so the rating sits at column
				// 6 instead of 9.
				if (cursor.moveToNext()) {
					result = true;
					String images[] = cursor.getString(1).split(",");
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
					result = true;
					String images[] = cursor.getString(1).split(",");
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
				// A favorites row carries its own type and the item's id, so mType and mFavId are
				// replaced from columns 22 and 27.
				if (cursor.moveToNext()) {
					result = true;
					mTouristId = cursor.getInt(0);
					String images[] = cursor.getString(1).split(",");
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
					// Previous and next come from the neighbouring favorite_details ids, so
					// favorites are browsed in id order. With no neighbour, the ids are "0" and
					// the types empty.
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
			// A cached row is shown at once and its rating is refreshed from the server. No row
			// means a download from the server.
			if (result == true) {
				Log.d("@@@@@@@@======== result -->" + result);
				mViewDetailList = det;
				setItems(true);
				ratingWebservice();
			} else {
				setAccommodationViewDetail();
			}
		} catch (Exception e) {
			System.out.println("setdata - error - " + e.getMessage());
			// Any failure closes the screen with result code 1.
			setResult(1, new Intent());
			finish();
		}
	}

	/* deals */
	
	private void deals() {
		// The deal icon shows only when the item's deals flag is "1". The deals type then decides
		// between the single deal screen and the deals list.
		ImageView deals = (ImageView) findViewById(R.id.detail_deal);
		final String deal = mViewDetailList.getmDeals();
		final String dealsType = mViewDetailList.getmDealsType();
		if ("1".equalsIgnoreCase(deal)) {
			deals.setVisibility(View.VISIBLE);
			deals.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					if ("detail".equals(dealsType)) {
						Intent sIntent = new Intent(DetailPage.this,
						DealDetails.class);
						Bundle sBundle = new Bundle();
						sBundle.putString("type", mType);
						// On the favorites page this sends mFavId, so the deal screens receive the
						// item's own id rather than the favorite row id.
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
						Intent sIntent = new Intent(DetailPage.this, Deals.class);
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

	/**
	 * This webService give the information about the rating value from the
	 * server to the application
	 */
	private void ratingWebservice() {
		mGeodirection = mGeodirection.replaceAll(" ", "%20");
		// Asks the server for the current rating of this id and type. Spaces in the URL become
		// %20.
		String postMethod = sServerUrl + "rating.php?" + "type_id="
				+ String.valueOf(mTouristId) + "&type=" + mType;
        postMethod = postMethod.replaceAll(" ", "%20");
		try {
			// The parser stores its result in the static RatingXMLHandlerList.sRatingList, which
			// is read after parsing.
			URL url = new URL(postMethod);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			RatingXMLHandlerList mRatingXMLHandlerList = new RatingXMLHandlerList();
			xr.setContentHandler(mRatingXMLHandlerList);
			xr.parse(new InputSource(is));
			conn.disconnect();
			is.close();
			// Set the rating value to view and database
			RatingList mRatingList = new RatingList();
			mRatingList = RatingXMLHandlerList.sRatingList;
			// A rating that is not a number throws NumberFormatException and is ignored, so the
			// cached rating stays on screen and in the table.
			rate(Integer.parseInt(mRatingList.getmRatevalue()));
			SQLiteDatabase db = Home.data(DetailPage.this).getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("rating", mRatingList.getmRatevalue());
			// The new rating goes to the row this screen was loaded from: favorite_details on the
			// favorites page, otherwise the type's own table.
			if (mIsFavoritePage) {
				db.update("favorite_details", values, "id=?",
						new String[] { String.valueOf(mTouristId) });
			} else {
				db.update(mType + "_details", values, "id=?",
						new String[] { String.valueOf(mTouristId) });
			}
			db.close();
		} catch (NullPointerException e1) {
		} catch (SAXException e) {
		} catch (ParseException e) {
			
		} catch (ParserConfigurationException e) {
			
		} catch (IOException e) {

			
		} catch (NumberFormatException n) {	
		}

	}

	/**
	 * Stores the loaded details in the local table of the given type.
	 * 
	 * @param type
	 */
	private void addData(String type) {
		// Writes the downloaded item into the cache table for its type, so the next visit takes
		// the setData path.
		SQLiteDatabase db = Home.data(this).getWritableDatabase();
		ContentValues values = new ContentValues();

		String images = "";
		for (int i = 0; i < mViewDetailList.getmImages().size(); i++) {
			if (i != mViewDetailList.getmImages().size() - 1) {
				images = images + mViewDetailList.getmImages().get(i) + ",";
			} else {
				images = images + mViewDetailList.getmImages().get(i);
			}
		}
		// Indexes 0 to 11 use the place_details names for every type, so those positions must name
		// the same columns in each type's table. Later positions come from the type's own list.
		values.put(place_details.get(0), mTouristId);
		values.put(place_details.get(1), images);
		values.put(place_details.get(2), mViewDetailList.getmCaption());
		values.put(place_details.get(3),mViewDetailList.getmDescription());
		values.put(place_details.get(4),mViewDetailList.getmAddress());
		values.put(place_details.get(5),mViewDetailList.getmPhone());
		values.put(place_details.get(6), mViewDetailList.getmRating());
		values.put(place_details.get(7),mViewDetailList.getmPlaceLatLong());
		values.put(place_details.get(8),mViewDetailList.getmFavorite());
		values.put(place_details.get(9),mViewDetailList.getmLocation());
		values.put(place_details.get(10),mViewDetailList.getmPrevious());
		values.put(place_details.get(11), mViewDetailList.getmNext());

		// Each insert swallows SQLException, so a failed insert only means the next visit
		// downloads the item again.
		if ("accommodation".equalsIgnoreCase(type)) {
			values.put(place_details.get(12),mViewDetailList.getmFax());
			values.put(place_details.get(13),mViewDetailList.getmEmail());
			values.put(place_details.get(14),mViewDetailList.getmHomePage());
			values.put(accommodation_details.get(15),mViewDetailList.getmType());
			values.put(accommodation_details.get(16),mViewDetailList.getmClass());
			values.put(accommodation_details.get(17),mViewDetailList.getmPayment());
			values.put(accommodation_details.get(18),mViewDetailList.getmDeals());
			values.put(accommodation_details.get(19),mViewDetailList.getmDealsType());
			values.put(accommodation_details.get(20),mViewDetailList.getmOuter());
			try {
				db.insert("accommodation_details", null, values);
			} catch (SQLException s) {
			}
		} else if ("places".equalsIgnoreCase(type)) {
			values.put(place_details.get(12),mViewDetailList.getmFax());
			values.put(place_details.get(13),mViewDetailList.getmEmail());
			values.put(place_details.get(14),mViewDetailList.getmHomePage());
			values.put(place_details.get(15),mViewDetailList.getmType());
			values.put(place_details.get(16),mViewDetailList.getmVisitingTime());
			values.put(place_details.get(17),mViewDetailList.getmOuter());
			try {
				db.insert("places_details", null, values);
			} catch (SQLException s) {
			}
		} else if ("dining".equalsIgnoreCase(type)) {
			values.put(place_details.get(12),mViewDetailList.getmFax());
			values.put(place_details.get(13),mViewDetailList.getmEmail());
			values.put(place_details.get(14),mViewDetailList.getmHomePage());
			values.put(dining_details.get(15),mViewDetailList.getmPayment());
			values.put(dining_details.get(16),mViewDetailList.getmVisitingTime());
			values.put(dining_details.get(17),mViewDetailList.getmBar());
			values.put(dining_details.get(18),mViewDetailList.getmMealsServed());
			values.put(dining_details.get(19),mViewDetailList.getmCuisine());
			values.put(dining_details.get(20),mViewDetailList.getmDeals());
			values.put(dining_details.get(21),mViewDetailList.getmDealsType());
			values.put(dining_details.get(22),mViewDetailList.getmOuter());
			try {
				db.insert("dining_details", null, values);
			} catch (SQLException s) {
			}
		} else if ("shopping".equalsIgnoreCase(type)) {

			// Shopping rows end with deals, deals type and outer at indexes 12 to 14.
			values.put(shopping_details.get(12),mViewDetailList.getmDeals());
			values.put(shopping_details.get(13),mViewDetailList.getmDealsType());
			values.put(shopping_details.get(14),mViewDetailList.getmOuter());
			try {
				db.insert("shopping_details", null, values);
			} catch (SQLException s) {
			}
		} else if ("favorite".equalsIgnoreCase(type)) {
			values.put(favorite_details.get(15),mViewDetailList.getmType());
			values.put(favorite_details.get(16),mViewDetailList.getmVisitingTime());
			values.put(favorite_details.get(17),mViewDetailList.getmClass());
			values.put(favorite_details.get(18), mViewDetailList.getmPayment());
			values.put(favorite_details.get(19), mViewDetailList.getmBar());
			values.put(favorite_details.get(20),mViewDetailList.getmMealsServed());
			values.put(favorite_details.get(21),mViewDetailList.getmCuisine());
			values.put(favorite_details.get(22), mType);
			values.put(favorite_details.get(23),mViewDetailList.getmPreTourType());
			values.put(favorite_details.get(24),mViewDetailList.getmNextTourType());
			values.put(favorite_details.get(25),mViewDetailList.getmPreTourId());
			values.put(favorite_details.get(26),mViewDetailList.getmNextTourId());
			values.put(favorite_details.get(27), mFavId);
			values.put(favorite_details.get(28),mViewDetailList.getmDeals());
			values.put(favorite_details.get(29),mViewDetailList.getmDealsType());
			values.put(favorite_details.get(30),mViewDetailList.getmOuter());
			db.insert("favorite_details", null, values);
		}
		db.close();
	}

	/**
	 * Shows the message in a short toast.
	 * @param message
	 */
	public void showToast(String message) {
		// Uses the application context, so the toast can still show while the screen is closing.
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Stores server data locally when needed and shows the details
	 * @param sqldata
	 */
	public void setItems(boolean sqldata) {
		// false means the data came from the server, so it is cached first. The favorites page is
		// the exception, since favorite_details already holds the item.
		if (!sqldata) {
			if (!mIsFavoritePage) {
				addData(mType);
			}
		}
		assignTouristDetails(sqldata);
	}

	/**
	 * set Image process
	 */
	public void imageSetter() {
		Log.d("imageSetter---"+mViewDetailList.getmImages().get(0));
		// An empty first image name shows the built-in no-image logo. Otherwise the picture comes
		// from LoadImage.
		if ("".equals(mViewDetailList.getmImages().get(0))) {
			mTouristImg.setImageResource(R.drawable.noimage_logo);
		} else {
			Log.d("imageSetter---mImageText.getText()--"+mImageText.getText());
			if(!mImageText.getText().equals("")){
			try {
				mViewDetailList.getmImages().size();
			} catch (Exception n) {
				n.printStackTrace();
			}

			}
		}
	}

	/**
	 * Fetches the item details from the server
	 */
	private void TouristDetailsWebservice() {
		String postMethod = "";
		// Each type has its own detail request with its own parameter names. The type comparisons
		// ignore case.
		if (!mIsFavoritePage) {
			if ("accommodation".equalsIgnoreCase(mType)) {
				postMethod = sServerUrl + "accDetails.php?" + "hotelname="+ mCaptionSearch + "&accId=" + mTouristId+ "&hotelrating=" + mRating + "&regionid="+ String.valueOf(mRegion) + "&points="+ mGeolocation;
			} else 	if ("shopping".equalsIgnoreCase(mType)) {
				postMethod = sServerUrl + "shopDetails.php?" + "name="+ mCaptionSearch + "&shoppingid=" + mTouristId + "&categoryid="+ mRating+ "&regionid=" + String.valueOf(mRegion)+ "&points=" + mGeolocation;

			} else if ("Places".equalsIgnoreCase(mType)) {
				mGeodirection = mGeodirection.replaceAll(" ", "%20");
				// A place opened from search sends the search fields. Otherwise only the id and
				// location are sent, with userlocation from the direction preference added when
				// there is no stored location.
				if (mIsSearchGallery) {
					postMethod = sServerUrl + "searchtourdetails.php?" + "tour_id="
							+ String.valueOf(mTouristId) 
							+ "&location="+ mCaptionSearch + "&category="	+ String.valueOf(mRating) + "&region="+ String.valueOf(mRegion)
							+ "&points="+ mGeolocation;
				} else {
					postMethod = sServerUrl + "tourdetails.php?" + "tour_id="+ String.valueOf(mTouristId) + "&points="+ mGeolocation;
					if ("".equals(mGeolocation)) {
						postMethod = postMethod + "&userlocation=" + mGeodirection;
					}
				}
			} else if ("dining".equalsIgnoreCase(mType)) {
                postMethod = sServerUrl + "dining_search_details.php?"
                        + "&diningId=" + mTouristId + "&geo_points="
                        + mGeolocation + "&app=" + sApp + "&place="
                        + mCaptionSearch + "&cuisine=" + mRating
                        + "&useregion=" + mRegion + "&offset=" + mOffset
                        + "&limit=" + mLimit;
			}
		} else {

			// On the favorites page the request is made by the favorite id alone.
			postMethod = sServerUrl	+ "favourite_details.php?favourId="	+ mTouristId;

		}
		// Every request ends with the device id and the app name, and spaces then become %20.
		postMethod = postMethod + "&mobileid=" + Home.sDeviceId + "&app="+ sApp;
		postMethod = postMethod.replaceAll(" ", "%20");
		ViewDetailXMLHandlerList.sViewDetailList = null;
		// Errors are swallowed, which leaves the cleared result null for ViewDetailTask to report.
		try {
			URL url = new URL(postMethod);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
		    ViewDetailXMLHandlerList viewDetailXMLHandlerList = new ViewDetailXMLHandlerList();
			xr.setContentHandler(viewDetailXMLHandlerList);
			xr.parse(new InputSource(is));
			conn.disconnect();
			is.close();
		} catch (SAXException e) {
		} catch (ParseException e) {
		} catch (ParserConfigurationException e) {
		} catch (IOException e) {
		} catch (NullPointerException n) {
		}
	}

	/**
	 * For display Tourist details
	 */
	private void assignTouristDetails(boolean flag) {
		try {
				if (!flag) {
					// Server data has not started its image download yet, so the image names are
					// copied into an array for LoadImage.
					String images[] = new String[mViewDetailList.getmImages().size()];
					for (int i = 0; i < mViewDetailList.getmImages().size(); i++) {
						images[i] = mViewDetailList.getmImages().get(i);
					}
					new LoadImage().execute(images);
				}
				Log.d("---assignTouristDetails-- mType "+mType);
				// Labels by slot: 1 address, 3 phone, 7 class, 9 payment and 11 open time are
				// shown below. A type not listed leaves them null, which a TextView shows as empty
				// text.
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
					// deals() is set up only for hotels, dining and shopping. For places the deal
					// icon is left as the layout defines it.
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

				
				// The colours and title follow the type. Each block is wrapped, so a missing
				// layout skips the rest of that block only.
				if ("places".equalsIgnoreCase(mType)) {
					try{
					caption.setTextColor(Color.parseColor("#7e9e21"));
					title.setText("  Cochin - Places Gallery ");
					txtabout.setTextColor(Color.parseColor("#7e9e21"));
					txtoverview.setTextColor(Color.parseColor("#7e9e21"));
					txtlocation.setTextColor(Color.parseColor("#7e9e21"));
					classLayout.setVisibility(View.GONE);
					paymentLayout.setVisibility(View.GONE);
					}catch(NullPointerException n){
					}
				}
				
				else if ("accommodation".equalsIgnoreCase(mType)) {
					try{
					caption.setTextColor(Color.parseColor("#dc6900"));
					txtabout.setTextColor(Color.parseColor("#dc6900"));
					txtoverview.setTextColor(Color.parseColor("#dc6900"));
					txtlocation.setTextColor(Color.parseColor("#dc6900"));
					title.setText("  Cochin - Hotels Gallery ");
					homepageLayout.setVisibility(View.GONE);
					opentimeLayout.setVisibility(View.GONE);
					}
					catch(NullPointerException n){
					}
				}
				else if ("shopping".equalsIgnoreCase(mType)) {			
					try{
					homepageLayout.setVisibility(View.GONE);	
					classLayout.setVisibility(View.GONE);
					opentimeLayout.setVisibility(View.GONE);
					}catch(NullPointerException n){
					}
				}
								
				dataAdd.setText(data[1]);
				dataPhone.setText(data[3]);
				dataClass.setText(data[7]);
				dataPayment.setText(data[9]);
				dataopentime.setText(data[11]);
				caption.setText(mViewDetailList.getmCaption());
				String str = "";
				String[] temp;
				String delimiter = ",";
				// Each comma part of the address goes on its own trimmed line; for example "A, B
				// ,C" becomes three lines A, B and C after the final trim.
				temp = mViewDetailList.getmAddress().split(delimiter);
				StringBuilder strBuilder = new StringBuilder();
				for (String key : temp) {
					Log.d("Address ==>" + key);
					key = key.trim();
					strBuilder.append(key + "\n");
					str = strBuilder.toString();
					Log.d("str ==>" + str);
				}
				str = str.trim();
				address.setText(str);
				String tempString = mViewDetailList.getmHomePage();
				SpannableString content = new SpannableString(tempString);
				content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
				// Refreshes isFavorites now that the item is known, so the favorite popup shows
				// add or remove correctly.
				assignFavorite();				
				service.setText(mViewDetailList.getmDescription());
				txtDataPhone.setText(mViewDetailList.getmPhone());
				openTime.setText(mViewDetailList.getmVisitingTime());				
				txtWebsite.setText(mViewDetailList.getmHomePage());
				description.setText(mViewDetailList.getmDescription());
			    mViewDetailList.getmImages();
				// Rating
				try {
					// The progress dialog is created here but is shown only while the rating
					// dialog is open.
					barProgressDialog = new ProgressDialog(this);
					barProgressDialog.setMessage("Loading ...");
					barProgressDialog.setCanceledOnTouchOutside(false);
					barProgressDialog.setCancelable(false);
					// A rating that is not a number skips the listener setup below and shows empty
					// stars.
					rate(Integer.parseInt(mViewDetailList.getmRating()));
					mRatingSmallBar.setOnClickListener(new OnClickListener() {
						
						public void onClick(View v) {							
							try {
								mRatingSmallBar.setBackgroundDrawable(null);
							} catch (NullPointerException n) {
							}
		                    connectionStatus = isNetworkConnected();
							if (!connectionStatus) {
								showConnectionAlertWithoutIndent();
							} else {
								barProgressDialog.show();
						        // A ten-second timer that ticks every second updates the dialog
						        // title and dismisses the dialog when it ends.
						        mMyCounter = new MyCount(10000, 1000);
								mMyCounter.start();
								LayoutInflater inflater =(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
								View layout = inflater.inflate(R.layout.ratinglist,null);
								AlertDialog.Builder builder = new AlertDialog.Builder(DetailPage.this);
								final RatingBar RATING_BAR = (RatingBar) layout.findViewById(R.id.ratingbar);
								RATING_BAR.setRating(0);
								builder.setView(layout);
								builder.setTitle("Rate with in 10 sec");
								mRatingDialog = builder.create();
								// Whatever closes the dialog (a tap, a choice or the timeout)
								// stops the timer and hides the progress dialog.
								mRatingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
									
									@Override
									public void onDismiss(DialogInterface dialog) {
										mMyCounter.cancel();
										mRatingSmallBar.setBackgroundDrawable(null);
										barProgressDialog.dismiss();
										
									}
								});
								mRatingDialog.show();
								mRatingDialog.setIcon(R.drawable.no_icon);
								mRatingDialog.setView(RATING_BAR);
								RATING_BAR.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {

									
									public void onRatingChanged(RatingBar ratingBar,
											float rating, boolean fromUser) {
										barProgressDialog.show();
										mRatingSmallBar.setBackgroundDrawable(null);
										// The stars are read as an int, so 3.5 becomes 3, and the
										// value goes to the server at once.
										int ratingValue = (int) RATING_BAR.getRating();
										mMyCounter.cancel();
										mRatingDialog.dismiss();
										ratingService(ratingValue);
										barProgressDialog.dismiss();
									}
								});
							}
						}
					});
				} catch (NumberFormatException e) {
					rate(0);
				}
				mPayment.setText(mViewDetailList.getmPayment());
				// Class "0" shows NA. Any other value is shown with Star, for example 4 Star.
				if (!"0".equals(mViewDetailList.getmClass())) {
					mClass.setText(mViewDetailList.getmClass() + " Star");
				} else {
					mClass.setText("NA");
				}
				Log.d("---mViewDetailList.getmPayment(");
				String phoneNo = mViewDetailList.getmPhone();
				// mIsPhoneIcom is set only for a real number on a type other than places and
				// shopping. The phone book button stays hidden either way.
				if (!"".equals(phoneNo) && !"NA".equalsIgnoreCase(phoneNo)
						&& !"places".equalsIgnoreCase(mType)
						&& !"shopping".equalsIgnoreCase(mType)) {
					mIsPhoneIcom = true;
					mPhoneBook.setVisibility(View.GONE);
				} else {
					mPhoneBook.setVisibility(View.GONE);
				}
				Log.d("---mViewDetailList.phoneNo1(");
				Log.d("---after phone section");
				// Dining hides the type row and reuses the class text to show the meals served.
				if ("dining".equalsIgnoreCase(mType)) {
					typeLayout.setVisibility(View.GONE);
					mClass.setText(mViewDetailList.getmMealsServed());
				}
				LinearLayout  image = (LinearLayout) findViewById(R.id.lnTop);
				Log.d("DetailPage == mType---"+mType);
                // Shopping hides the image strip. Other types show it and check for the no-image
                // case.
                if ("shopping".equalsIgnoreCase(mType)) {
    			   image.setVisibility(View.GONE);
				   mRatingBar.setVisibility(View.VISIBLE);				
				} else {
					 image.setVisibility(View.VISIBLE);
					 imageSetter();					
				}
									
		} catch (Exception n){
		}		
	}

	/**
	 * Check favorite 
	 * */
	private void assignFavorite() {
		// Looks the item up by id and type, using mFavId as the id on the favorites page.
		isFavorites = false;
		String id;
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

	/**
	 * Sends the user's rating to the server, then shows and stores the
	 * returned rating value.
	 * @param rating
	 */
	private void ratingService(int rating) {
		mGeodirection = mGeodirection.replaceAll(" ", "%20");
		String type = "";
		// Places are sent with rating_flag location. Other types send their own name.
		if ("places".equalsIgnoreCase(mType)) {
			type = "location";
		} else {
			type = mType;
		}
		String postMethod = sServerUrl + "user_rating.php?" + "rated_id="
				         + String.valueOf(mTouristId) + "&rating="
						 + String.valueOf(rating) + "&rating_flag=" + type;
		postMethod = postMethod.replaceAll(" ", "%20");
		try {

			URL url = new URL(postMethod);
			Log.d("Post Method" + url);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			RatingXMLHandlerList mRatingXMLHandlerList = new RatingXMLHandlerList();
			xr.setContentHandler(mRatingXMLHandlerList);
			xr.parse(new InputSource(is));
			conn.disconnect();
			is.close();
			/* Read the parsed rating */
			RatingList mRatingList = new RatingList();
			mRatingList = RatingXMLHandlerList.sRatingList;

			// The server answers with the updated rating, which is shown and written to the same
			// row as in ratingWebservice.
			rate(Integer.parseInt(mRatingList.getmRatevalue()));
			/* store the value in databaase */
			SQLiteDatabase db = Home.data(DetailPage.this).getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("rating", mRatingList.getmRatevalue());
			Log.d("@@@@@@@@   mRatingList.getmRatevalue() method  "+ mRatingList.getmRatevalue());
			if (mIsFavoritePage) {

				db.update("favorite_details", values, "id=?",
						new String[] { String.valueOf(mTouristId) });
			} else {
				db.update(mType + "_details", values, "id=?",
						new String[] { String.valueOf(mTouristId) });
			}
			db.close();
		} catch (NullPointerException e1) {
		} catch (SAXException e) {
		} catch (ParseException e) {
			
		} catch (ParserConfigurationException e) {
			
		} catch (IOException e) {

		}
	}

	/**
	 * Shows the rating image for the given value
	 * @param code
	 */
	private void rate(int code) {
		// Maps 0 to 5 onto the star images. Any other value, such as 7 or -1, shows empty stars
		// like 0.
		mRatingBar.setImageDrawable(null);
		switch (code) {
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
		default:
			mRatingBar.setImageResource(R.drawable.fav_all_dis);
			break;
		}
	}

	/**
	 * set direction to the Intent
	 * @param source
	 * @param destination
	 */
	public void setDirection(String source, String destination) {
		// Opens a maps web page with the source and destination as saddr and daddr, in English.
		// The texts go into the URL exactly as given.
		Intent sIntent = new Intent(
				Intent.ACTION_VIEW,
				Uri.parse("http://maps.google.com/maps?saddr="
						+ source + "&daddr=" + destination
						+ "&hl=en"));
		sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(sIntent);
	}

	/* result for ACTIVITY REQUEST CODE*/
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A child that returned 111 closes this screen with 111 as well, and 1 just closes it. The
		// login callback runs for every result, so the answer from a login screen reaches the
		// session.
		switch (resultCode) {
		case 111:
			Intent sIntent = new Intent();
			Bundle sBundle = new Bundle();
			sIntent.putExtras(sBundle);
			sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			setResult(111, sIntent);
			finish();
			break;
		case 1:
			finish();
			break;

		}
		mFacebook.authorizeCallback(requestCode, resultCode, data);
	}

	/**
	 * To handle back button option
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// After a favorite change, the back key sets 222 before the default handling closes the
		// screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mIsBackProcess) {
			Intent sIntent = new Intent();
			sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			setResult(222, sIntent);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Count task start
	 */
	private void executeCount() {
		mCountTask = new CountTask();
		mCountTask.execute();
	}

	/**
	 * Reports the call to the server
	 */
	private void countWebservice() {
		String geo = "";
		// The position is sent only when set. Otherwise location is empty.
		if (Home.sGeopos != null) {
			geo = Home.sGeopos;
		}
		int id;
		if (mIsFavoritePage) {
			id = mFavId;
		} else {
			id = mTouristId;
		}

		// Only the request matters here: the response stream is opened and closed without being
		// read.
		String postMethod = sServerUrl + "reservation.php?app=" + sApp+ "&mobile_id=" + Home.sDeviceId + "&type_id="+ id + "&type=" + mType + "&location=" + geo;

		try {
			URL url = new URL(postMethod);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			conn.disconnect();
			is.close();
		} catch (ParseException e) {
		} catch (IOException e) {
		} catch (NullPointerException n) {
		}
	}

	/**
	 * Shows a blocking progress dialog while countWebservice runs, then dials the item's number.
	 */
	private class CountTask extends AsyncTask<Void, Void, Void> implements OnDismissListener {
		@SuppressWarnings("deprecation")
		private final ProgressDialog DIALOG = new ProgressDialog(DetailPage.this);

		
		/**
		 * Shows a non-cancelable dialog unless the task is already cancelled. Errors from showing
		 * it are swallowed.
		 */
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
			} catch (IllegalArgumentException n) {
			} catch (NullPointerException n) {
			} catch (IllegalStateException i) {
			}
		}

		
		protected Void doInBackground(Void... params) {
			countWebservice();

			return null;
		}

		/**
		 * call Phone View
		 */
		
		protected void onPostExecute(Void result) {
			try {
				if (!isCancelled()) {
					if (DIALOG.isShowing()) {
						DIALOG.dismiss();
					}
				} else {
					DIALOG.dismiss();
				}
				// The dial happens whether or not the task was cancelled. Only the first of
				// several comma-separated numbers is used; for example "12345,67890" calls 12345.
				String phoneNo1[] = mViewDetailList.getmPhone().split(",");
				Intent sIntent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + phoneNo1[0]));
				sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(sIntent);
			} catch (IllegalArgumentException n) {
			} catch (NullPointerException n) {
			} catch (IllegalStateException i) {
			}
		}

		
		/**
		 * Cancels the task when it is used as a dismiss listener.
		 */
		public void onDismiss(DialogInterface dialog) {
			cancel(true);
		}
	}

	/**
	 * Marker task start
	 */
	private void markerExecute() {
		mMarkerTask = new MarkerTask();
		mMarkerTask.execute();
	}

	/**
	 * Loads the nearby markers and opens the offline map
	 */
	private class MarkerTask extends AsyncTask<Void, Void, Void> implements OnDismissListener {
		@SuppressWarnings("deprecation")
		private final ProgressDialog DIALOG = new ProgressDialog(DetailPage.this);

		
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
			} catch (IllegalArgumentException n) {
			} catch (NullPointerException n) {
			} catch (IllegalStateException i) {
			}
		}

		
		protected Void doInBackground(Void... params) {
			MarkerWebservice();

			return null;
		}
		
		protected void onPostExecute(Void result) {
			Intent sIntent;
			Bundle bundle = new Bundle();
			try {
					// Copies the parsed places into Home.mItems. MarkerWebservice cleared them
					// first, so a failed lookup leaves null here.
					Home.mItems = OverallListXMLHandler.sItems;
					sIntent = new Intent(DetailPage.this, OfflineMap.class);
					bundle.putString("outer", mViewDetailList.getmOuter());
					bundle.putString("location", mViewDetailList.getmLocation());
					String latLong = mViewDetailList.getmPlaceLatLong();
					// The item position must be "lat,long". A bad number throws
					// NumberFormatException, which the IllegalArgumentException catch below
					// absorbs, and the map does not open.
					String latSplit[] = latLong.split(",");
					double lat = Double.parseDouble(latSplit[0]);
					double lng = Double.parseDouble(latSplit[1]);

					bundle.putDouble("lat", lat);
					bundle.putDouble("lng", lng);
					bundle.putString("title", mViewDetailList.getmCaption());
					Items sItems = new Items();
					// A single item with this place's details and distance 0 goes into
					// Home.mSingleItem, with mItemFlag set to mark it.
					sItems.addItem(mTouristId, mType,
							mViewDetailList.getmCaption(),
							mViewDetailList.getmLocation(), lat, lng, 0,
							"Offline Map");
					Home.mSingleItem = sItems;
					Home.mItemFlag = true;
					Home.mOption = mType;
					bundle.putInt("id", mTouristId);
					bundle.putBoolean("search_gallery", mIsSearchGallery);
					bundle.putString("caption", mCaptionSearch);
					bundle.putString("cat", mRating);
					bundle.putInt("reg", mRegion);
					bundle.putBoolean("isSearch", mIsSearch);
					bundle.putBoolean("searchDef", mSearchDefault);
					bundle.putString("lat_long", latLong);
					bundle.putInt("searchDefault", mSearchDefaultPosition);
					sIntent.putExtras(bundle);
					sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(sIntent, 1);
				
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
			} catch (OutOfMemoryError m) {
			}
		}

		
		public void onDismiss(DialogInterface dialog) {
			cancel(true);
		}
	}

	/**
	 * Fetches the nearby locations for the offline map
	 */
	public void MarkerWebservice() {
		String geo = Home.sGeopos;
		String postMethod = sServerUrl	+ "overall_closedlocation.php?app=" + sApp+ "&requestid=" + mTouristId + "&type=" + mType;
		// points is added only for a non-empty position.
		if (!"".equals(geo) && geo != null) {
			postMethod = postMethod + "&points=" + geo;
		}
		// A failed or empty lookup must not show an earlier lookup's places on the map.
		OverallListXMLHandler.sItems = null;
		try {
			Log.d("=########====MarkerWebservice== postMethod ======" + postMethod);
			URL url = new URL(postMethod);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			OverallListXMLHandler mOverallListXMLHandler = new OverallListXMLHandler();
			xr.setContentHandler(mOverallListXMLHandler);
			xr.parse(new InputSource(is));
			conn.disconnect();
			is.close();
		} catch (SAXException e) {
		} catch (ParseException e) {

		} catch (ParserConfigurationException e) {
		} catch (IOException e) {
		} catch (NullPointerException e) {
		}
	}
	/**
	 * web service for review option.
	 */
	public void ReviewsWebservice() {

		// The name and message are sent with the page request and then cleared, so each goes out
		// with one request only.
		String postMethod = sServerUrl+ "review.php?app=" + sApp+ "&type_id=" + mTouristId+ "&type=" + mType+ "&name="+ mReviewName + "&message="+ mReviewMsg;

		// The page end is the start plus the size minus one: 1 + 25 - 1 = 25 for the first page.
		mLimit = mOffSet + mRowCount - 1;
		postMethod = postMethod + "&limit=" + String.valueOf(mLimit)+ "&offset=" + String.valueOf(mOffSet);
		postMethod = postMethod.replaceAll(" ", "%20");
		mReviewName = "";
		mReviewMsg = "";
		System.out.println("-------url---------   "+postMethod);
		try {
			URL url = new URL(postMethod);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			ReviewXMLHandlerList rvList = new ReviewXMLHandlerList();
			xr.setContentHandler(rvList);
			xr.parse(new InputSource(is));
			conn.disconnect();
			is.close();
			mReviewList = new ReviewList();
			mReviewList = ReviewXMLHandlerList.sReviewList;
			// mTotalCounts takes the total number of reviews the server reports.
			mTotalCounts = Integer.parseInt(mReviewList.getmCount());
		} catch (SAXException e) {

		} catch (ParseException e) {

		} catch (ParserConfigurationException e) {

		} catch (IOException e) {

		} catch (NullPointerException n) {
		}
	}

	
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	/**
	 * Updates the list when scrolling stops
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only the idle state is handled: the visible range is passed on once scrolling stops.
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			int first = view.getFirstVisiblePosition();
			int last = view.getLastVisiblePosition();
			int c = view.getChildCount();
			updateBrowseList(first, last, c);
			break;
		}
	}

	private void updateBrowseList(int first, int last, int c) {
		// The Handler is created on the calling thread, so the runnable the worker posts runs back
		// on that thread.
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

	/**
	 * Inflates a tab view with the given text
	 */
	
	private static View createTabView(final Context context, final String text) {
		// Inflates the tab layout and puts the text into its tabsText view.
		View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);
		TextView tv = (TextView) view.findViewById(R.id.tabsText);
		tv.setText(text);
		return view;
	}

    /**
     * Shows the no-network alert and closes the page on Ok
     */
	private void showConnectionAlert() {
		// The alert cannot be cancelled. Ok returns 111 and closes the screen.
		AlertDialog.Builder builder = new AlertDialog.Builder(DetailPage.this);
		builder.setCancelable(false);
		builder.setTitle("No Network");
		builder.setIcon(R.drawable.information);
		builder.setMessage("A network connection is required. Please verify your network settings and try again.");
		builder.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						setResult(111, new Intent());
						finish();
					}
				});
		builder.show();

	}

	/**
	 * Shows the no-network alert and keeps the page open.
	 * */
	private void showConnectionAlertWithoutIndent() {
		// Same alert, but Ok only closes the dialog and the screen stays open.
		AlertDialog.Builder builder = new AlertDialog.Builder(DetailPage.this);
		builder.setCancelable(false);
		builder.setTitle("No Network");
		builder.setIcon(R.drawable.information);
		builder.setMessage("A network connection is required. Please verify your network settings and try again.");
		builder.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
					}
				});
		builder.show();

	}

    /* called when activity is paused */
	@Override
	public void onPause() {
		// Marks the screen as paused. onDestroy checks this before calling removeGc.
		closeFlag = true;
		System.gc();
		super.onPause();
	}

	/** called when activity is destroyed
	 */
	public void onDestroy() {
		SessionEvents.removeAuthListener(mAuthListener);
		SessionEvents.removeLogoutListener(mLogoutListener);
		System.gc();
		if (closeFlag) {
			removeGc();
		}
		super.onDestroy();
	}

	/** called when activity is stop
	 */
	@Override
	public void onStop() {
		System.gc();
		super.onStop();
	}

	/**
	 * Set in onPause and read in onDestroy.
	 */
	private boolean closeFlag = false;

	/**
	 * remove the content of the imageView from gc
	 */
	private void removeGc() {
		System.gc();
		// Drops the reference to the last gallery ImageView, then sleeps 100 ms on the calling
		// thread.
		imageView = null;
		try {
			Thread.sleep(100);
		} catch (Exception n) {
		}
	}

	/**
	 * Hides the popup and resets the share and favorite flags
	 * @param v
	 */
	public void checkpopup(View v) {
		// Closes the popup and resets both mode flags, so the next share or favorite tap opens it
		// again.
		shareflag = false;
		favflag = false;
		mPopup.setVisibility(View.INVISIBLE);
		mPopup.setEnabled(false);
	}

	/**
	 *   check pop up just SHARE & FAV is false.
	 */
	public void checkpopup() {
		// Same as the form that takes a View, for callers that have no view.
		shareflag = false;
		favflag = false;
		mPopup.setVisibility(View.INVISIBLE);
		mPopup.setEnabled(false);
	}
	
	/**
	 * For setting the count down timer for popup using CountDownTimer
	 */
		public class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		
		
		public void onFinish() {
			// When time runs out the dialog closes, which runs its dismiss listener.
			mRatingDialog.dismiss();
		}

		
		public void onTick(long millisUntilFinished) {
			// Turns the remaining time into whole seconds for the title: 9999 ms gives (19 - 1) /
			// 2 = 9, and 9000 ms gives (18 - 1) / 2 = 8.
			long seconds = ((millisUntilFinished / 500)-1)/2;
			mRatingDialog.setTitle("Rate with in " + (seconds) +" sec");
		}
	}


	/**
	 * call Review webservice and getting result from server.
	 * 
	 */
	private class ReviewsTask extends AsyncTask<Void, Void, Void> implements
			OnDismissListener {

		@SuppressWarnings("deprecation")
		private final ProgressDialog DIALOG = new ProgressDialog(DetailPage.this);

		
		protected void onPreExecute() {
			// Without a network the alert shows and doInBackground skips the request.
			// onPostExecute then shows the no-result text.
			connectionStatus = isNetworkConnected();
			if (!connectionStatus) {
				showConnectionAlertWithoutIndent();
			} else {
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
				} catch (IllegalArgumentException n) {
				} catch (NullPointerException n) {
				} catch (IllegalStateException i) {
				}
			}
		}

		
		protected Void doInBackground(Void... params) {
			if (connectionStatus) {
				ReviewsWebservice();
			}
			return null;
		}

		
		protected void onPostExecute(Void result) {
			try {
				TextView noResult = (TextView) findViewById(R.id.noresult);
				noResult.setText("No reviews found...");
				if (!connectionStatus) {
					noResult.setVisibility(View.VISIBLE);
				} else if (!isCancelled()) {

					// The no-result text stays hidden only when reviews came back.
					if (mReviewList.getmReviewId().size() != 0) {
						noResult.setVisibility(View.INVISIBLE);
					} else {
						noResult.setVisibility(View.VISIBLE);
					}
					if (DIALOG.isShowing()) {
						DIALOG.dismiss();
					}
					// The review ids become the adapter's items. Names and texts are read by the
					// same position.
					String captionArray[] = mReviewList.getmReviewId().toArray(
							new String[mReviewList.getmReviewId().size()]);
					@SuppressWarnings("unused")
					ItemsAdapter itemsAdapter = new ItemsAdapter(DetailPage.this,
							R.layout.review_list, captionArray);
					if (mScrollTop) {
						mScrollTop = false;
					}
				}
				// The dialog is dismissed on every path that reaches this point.
				DIALOG.dismiss();
			} catch (StringIndexOutOfBoundsException e) {
			} catch (ArrayStoreException e) {
			} catch (IllegalArgumentException n) {
			} catch (NullPointerException n) {
			} catch (IllegalStateException i) {
			} catch (OutOfMemoryError m) {
			}
		}

		
		public void onDismiss(DialogInterface dialog) {
			cancel(true);
		}
	}

	/**
	 * Using  item adapter for setting reviews
	 */
	private class ItemsAdapter extends BaseAdapter {

		/**
		 * One entry per review. getView reads the name and content lists at the same position, so
		 * both must be at least this long.
		 */
		String[] items = null;

		public ItemsAdapter(Context context, int textViewResourceId,
				String[] objects) {
			super();
			this.items = objects;
		}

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
		 * This function gets view and assign the values to corresponding views
		 */
		
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Reuses a recycled row when one is given, and inflates review_list otherwise.
			View view = convertView;
			if (view == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(R.layout.review_list, null);
			}
			final TextView reviewContent = (TextView) view.findViewById(R.id.review_dec);

			final TextView reviewName = (TextView) view.findViewById(R.id.review_cap);

			
			// Shows the reviewer's name followed by said...
			reviewName.setText(mReviewList.getmReviewName().get(position)+ " said...");
			
			reviewContent.setText(mReviewList.getmReviewContent().get(position));
			return view;
		}
	}

	
	/**
	 * Fetches the details on a worker thread behind a blocking progress dialog, then shows and
	 * caches them.
	 */
	private class ViewDetailTask extends AsyncTask<Void, Void, Void> implements
			OnDismissListener {

		@SuppressWarnings("deprecation")
		private final ProgressDialog DIALOG = new ProgressDialog(DetailPage.this);

		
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
			} catch (IllegalArgumentException n) {
			} catch (NullPointerException n) {
			} catch (IllegalStateException i) {
			}
		}

		
		/**
		 * TouristDetailsWebservice leaves its result in ViewDetailXMLHandlerList.sViewDetailList,
		 * and onPostExecute reads it from there.
		 */
		protected Void doInBackground(Void... params) {
			TouristDetailsWebservice();
			return null;
		}

		
		protected void onPostExecute(Void result) {
			try {
				mViewDetailList = new ViewDetailList();
				// The result comes from the parser's static field, which TouristDetailsWebservice
				// clears first, so a failed request leaves null and shows the no-network alert.
				mViewDetailList = ViewDetailXMLHandlerList.sViewDetailList;
				if (!isCancelled()) {
					if (DIALOG.isShowing()) {
						DIALOG.dismiss();
					}
					if (mViewDetailList == null) {
						showConnectionAlert();
					} else {
						// setItems(false) caches the downloaded item unless this is the favorites
						// page, then shows it.
						setItems(false);
					}
				} else {
					DIALOG.dismiss();
				}
			} catch (StringIndexOutOfBoundsException e) {
			} catch (ArrayStoreException e) {
			} catch (IllegalArgumentException n) {
			} catch (NullPointerException n) {
			} catch (IllegalStateException i) {
			}
		}

		
		public void onDismiss(DialogInterface dialog) {
			cancel(true);
		}
	}

	/**
	 * Serves one ImageView per image name for a gallery, each filled with a downloaded, resized
	 * copy.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context mContext;

		public ImageAdapter(Context context) {
			mContext = context;
		}

		
		public int getCount() {
			// The count follows the current mViewDetailList, so it must be set before the adapter
			// is used.
			return mViewDetailList.getmImages().size();
		}

		
		public Object getItem(int position) {
			return position;
		}

		
		public long getItemId(int position) {
			return position;
		}

		
		public View getView(int position, View convertView, ViewGroup parent) {
			imageView = null;
			// A new view is made on every call, so convertView is not reused. The last one made is
			// kept in imageView for removeGc.
			imageView = new ImageView(mContext);
			imageView.setLayoutParams(new Gallery.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

			imageView.setAdjustViewBounds(true);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

			mImageCount = mViewDetailList.getmImages().size();
			if (position < mImageCount) {

				try {
					// Requests the image resized to at most 120 by 125 pixels. The download runs
					// on the thread that calls getView.
					URL myFileUrl = new URL(sServerUrl+ "resize.php?maxWidth=120&maxHeight=125&file="+ mViewDetailList.getmImages().get(position));
					HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
					conn.setDoInput(true);
					conn.connect();
					InputStream is = conn.getInputStream();

					BitmapFactory.Options bfOptions = new BitmapFactory.Options();
					bfOptions.inDither = false;
					// Purgeable decoding lets the system drop the pixels when memory is short and
					// decode them again when they are needed.
					bfOptions.inPurgeable = true;
					bfOptions.inInputShareable = true;

					Bitmap mBitmap = BitmapFactory.decodeStream(is, null, bfOptions);
					imageView.setImageBitmap(mBitmap);
					is.close();

				} catch (IllegalAccessError a) {
				} catch (IOException ioExcep) {
				} catch (OutOfMemoryError out) {
				}
			}
			return imageView;
		}
	}

	// Images process while load on image galary
	
	private class LoadImage extends AsyncTask<String, String, ArrayList<String>>{
		ArrayList<String> val; 

		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is kept in the shared pDialog field, which onPostExecute dismisses.
			pDialog = new ProgressDialog(DetailPage.this);
            pDialog.setMessage("Loading Image ....");
           pDialog.setCanceledOnTouchOutside(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		
		protected ArrayList<String> doInBackground(String... args) {
			try {
				Log.d("=====   LoadImage   args.length---->  "+args.length);
                // The downloads run in order inside one try, so a failure stops the ones after it.
                // Slots past the number of URLs given keep their earlier bitmap.
                if (args.length >=1) {
                	bitmap = BitmapFactory.decodeStream((InputStream) (new URL(args[0]).getContent()));
				}
                if (args.length >=2) {
                	bitmap1 = BitmapFactory.decodeStream((InputStream) (new URL(args[1]).getContent()));
				}
                if( args.length >= 3 ){
                	bitmap2 = BitmapFactory.decodeStream((InputStream) (new URL(args[2]).getContent()));
                }
			} catch (Exception e) {
				e.printStackTrace();
			}
			return val;
		}

		
		protected void onPostExecute(ArrayList<String> image) {
               Log.d("@$$$$$$$Q@Q@@@CCCCCCCCC  "+image);
		       pDialog.dismiss();
		       // The first bitmap goes into both the first thumbnail and the main image. A null
		       // bitmap clears the view.
		       img.setImageBitmap(bitmap);
			   mTouristImg.setImageBitmap(bitmap);
			   // Copies the same drawable into the background of the main image.
			   mTouristImg.setBackground(mTouristImg.getDrawable());
			   img1.setImageBitmap(bitmap1);
		       img2.setImageBitmap(bitmap2);
		}
	}

	
	/**
	 * Shows the second downloaded image in the main view. Nothing happens until that image has
	 * loaded.
	 */
	public void clickimage1(View v){
		
		if (bitmap1 != null) {
			Log.d("$$$$$$$$$$$$$$$$$onclick second image");
			mTouristImg.setImageBitmap(bitmap1);
			mTouristImg.setBackground(mTouristImg.getDrawable());
		}

		
	}
	
	/**
	 * Shows the third downloaded image in the main view, once it has loaded.
	 */
	public void clickimage2(View v){
		
		if (bitmap2 != null) {
			Log.d("$$$$$$$$$$$$$$$$$onclick third image");
			mTouristImg.setImageBitmap(bitmap2);
			mTouristImg.setBackground(mTouristImg.getDrawable());
		}

		
	}

	/**
	 * Shows the first downloaded image in the main view again, once it has loaded.
	 */
	public void clickimage(View v) {
		if (bitmap != null) {
			Log.d("$$$$$$$$$$$$$$$$$onclick first image");
			mTouristImg.setImageBitmap(bitmap);
			mTouristImg.setBackground(mTouristImg.getDrawable());
		}

		
	}
}
