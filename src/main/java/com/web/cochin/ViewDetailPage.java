/*
 * Shows one listing (a place, accommodation, shopping or dining entry, or a saved favourite) in
 * tabs, using the listing id, type and search context from the launching intent's extras. onCreate
 * wires the views and then calls checkData, which looks for a cached row in the matching local
 * details table. setData turns that row into a ViewDetailList; when no row is found,
 * ViewDetailTask downloads and parses XML from the server, and setItems caches it through addData
 * before assignTouristDetails fills the screen. Ratings, reviews, call notices and nearby-place
 * lookups each go over HTTP and pick up their parsed result from static fields of the parser
 * handlers. mViewDetailList, mType, mTouristId and mFavId are read by nearly every method and
 * button, so they must be loaded before those controls are used.
 */
package com.web.cochin;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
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
import android.graphics.BitmapFactory;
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
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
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
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.Log;
import com.eldezo.facebook.android.AsyncFacebookRunner;
import com.eldezo.facebook.android.DialogError;
import com.eldezo.facebook.android.Facebook;
import com.eldezo.facebook.android.Facebook.DialogListener;
import com.eldezo.facebook.android.FacebookError;
import com.eldezo.ibeacon.client.LoginButton;
import com.eldezo.ibeacon.client.SessionEvents;
import com.eldezo.ibeacon.client.SessionEvents.AuthListener;
import com.eldezo.ibeacon.client.SessionEvents.LogoutListener;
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
 * Implements OnScrollListener so that scrolling the review list to either end loads the next or
 * previous page of reviews through onScrollStateChanged and updateBrowseList.
 */
public class ViewDetailPage extends ListActivity implements OnScrollListener {
	// Kept so that onDestroy can remove them: a closed screen must not hear later logins.
	private final SampleAuthListener mAuthListener = new SampleAuthListener();
	private final SampleLogoutListener mLogoutListener = new SampleLogoutListener();

	private ImageView mRatingSmallBar;
	/**
	 * Static, so rate() draws into whichever star ImageView the latest onCreate found;
	 * mRatingSmallBar is the button that opens the rate dialog.
	 */
	private static ImageView mRatingBar;
	private ReviewsTask mReviewsTask;
	/**
	 * Filled by the review dialog and sent by the next ReviewsWebservice call, which clears both
	 * right after building its URL, so later paging requests carry an empty name and message.
	 */
	private String mReviewName="",mReviewMsg="";
	/**
	 * Offset and limit from the launching screen, sent only with the dining details request; this
	 * is separate from mOffSet, which pages reviews.
	 */
	private int mOffset=1;
	/**
	 * mLimit starts as the intent's limit but ReviewsWebservice overwrites it with the last review
	 * row of the current page. mOffSet is the 1-based first review requested, and mTotalCounts is
	 * the review total parsed from the last reply.
	 */
	private int mLimit=0,mTotalCounts=0,mOffSet=1;
	/**
	 * Review page size; with mOffSet 1 the first request asks for limit 25.
	 */
	private int mRowCount=25;
	/**
	 * Set when paging backwards so the reloaded list selects its last row, leaving the user at the
	 * edge they scrolled past.
	 */
	private boolean mScrollTop=false;
	private ReviewList mReviewList;
	/**
	 * Read from resources in onCreate; sApp is appended to most server requests as the app
	 * parameter.
	 */
	private static String sFbAppId="",sAppName="",sApp="";
	/**
	 * Labels shared by the detail captions, the wall post message and the e-mail body.
	 */
	private static final String ADDRESS = "Address", CATEGORY="Category", FAX = "Fax", DESCRIPTION = "Description",
	SERVICES = "Services", CLASS = "Class";
	private static final String BAR = "Bar";
	private ViewDetailTask mViewDetailTask=null;
	private ViewDetailList mViewDetailList=null;
	/**
	 * mTouristId starts as the intent's id; on the favourites page it is the favorite_details row
	 * id, and setData loads the original listing id into mFavId. mReg is a region value forwarded
	 * to the server queries.
	 */
	private int mTouristId,mReg;
	/**
	 * Lets the plain back button finish only once; it is set back to true if finishing throws
	 * IllegalStateException.
	 */
	private boolean mIsBack=true;
	/**
	 * Chooses the search-gallery endpoint for places and is handed on to the offline map.
	 */
	private boolean mIsSearchGallery=false;
	private TextView mImgLbl,dirText;
	/**
	 * mType ('places', 'accommodation', 'shopping' or 'dining', compared without case) selects
	 * table names, endpoints, labels and layouts. mRating holds the intent's 'cat' value, sent as
	 * hotel rating, category or cuisine depending on the type.
	 */
	private String mGeolocation="",mType="",mRating;
	private ImageView imageView;
	/**
	 * mGeodirection is the saved direction preference, sent to tourdetails only when no
	 * geolocation is saved; mDistance is shown under the caption when present.
	 */
	private String mCaptionSearch,mGeodirection="",mDistance="";
	/**
	 * Last result of checkFacebookSession.
	 */
	private boolean session=false;
	private Button mCancel,mNearMe,fblogin_acc1,mOption1,mOption2,mWriteReview;
	private Animation mAnimHide,mAnimShow;
	private FrameLayout mListLayout;
	private Gallery mTouristImg;
	private LoginButton fblogin_acc2;
	private ScrollView scroll,overviewScroll;
	private LinearLayout mPhone,panel;
	private Button mPhoneIcon, favImageView;
	private Button mMap;
	private Facebook facebook;
	private AsyncFacebookRunner mAsyncRunner;
	private Button fbshare;
	private TextView mHomePage,title,address,type,caption,fax,email,openTime,service,bar,dataPayment,description,dataAdd,dataCat,dataPhone,dataFax,dataEmail,dataWit,dataClass,dataopentime,dataBar;
	private TextView mClass,mPayment,mDistanceText;
    RelativeLayout serviceLayout,paymentLayout,opentimeLayout,classLayout,homepageLayout,barLayout,typeLayout,emailLayout,faxLayout;
	TabHost tabHost;
	/**
	 * Number of gallery images, refreshed by ImageAdapter.getView and shown in the image label.
	 */
	private int mImageCount=0;
	
	/**
	 * Reads the extras, builds the tabs and click handlers, restores the Facebook session, and
	 * last of all calls checkData to load the listing.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.gc();
		setContentView(R.layout.view_detail_page);
		// Column names of the favorite table; favoriteWebService takes them by index 1 to 10, so
		// each position must keep naming the same column.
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
		
		mRatingBar = (ImageView) findViewById(R.id.class_rate);
		mRatingSmallBar = (ImageView) findViewById(R.id.rating_small_bar);

		dataAdd = (TextView) findViewById(R.id.address);
		dataCat = (TextView) findViewById(R.id.type);
		dataPhone = (TextView) findViewById(R.id.phone);
		dataFax = (TextView) findViewById(R.id.fax);
		dataEmail = (TextView) findViewById(R.id.email);
		dataWit = (TextView) findViewById(R.id.homepage);
		dataClass = (TextView) findViewById(R.id.class_name);
		dataPayment = (TextView) findViewById(R.id.payment);
		dataopentime = (TextView) findViewById(R.id.opentime);
		dataBar = (TextView) findViewById(R.id.bar);
		
		serviceLayout=(RelativeLayout) findViewById(R.id.service_layout);
		paymentLayout=(RelativeLayout) findViewById(R.id.payment_layout);
		opentimeLayout=(RelativeLayout) findViewById(R.id.opentime_layout);
		classLayout=(RelativeLayout) findViewById(R.id.class_layout);
		homepageLayout=(RelativeLayout) findViewById(R.id.homepage_layout);
		barLayout=(RelativeLayout) findViewById(R.id.bar_layout);
		typeLayout=(RelativeLayout) findViewById(R.id.type_layout);
		
		
		caption = (TextView) findViewById(R.id.caption);
		title = (TextView) findViewById(R.id.title);
		address = (TextView) findViewById(R.id.address_det);
		type = (TextView) findViewById(R.id.type_det);
		email=(TextView)findViewById(R.id.email_det);
		fax=(TextView)findViewById(R.id.fax_det);
		faxLayout=(RelativeLayout)findViewById(R.id.fax_layout);
		emailLayout=(RelativeLayout)findViewById(R.id.email_layout);
		service=(TextView)findViewById(R.id.service_det);
		description = (TextView) findViewById(R.id.descrp_det);
		mDistanceText = (TextView) findViewById(R.id.descrp_sht);
		
		openTime=(TextView)findViewById(R.id.opentime_det);
		bar=(TextView)findViewById(R.id.bar_det);
		
		
		
		// Each string array names the columns of one details table; addData and favoriteWebService
		// take names from these lists by index, so an index must keep naming the same column in
		// the resources.
		String[] place_detail=getResources().getStringArray(R.array.place_details);
		String[] accommodation_detail=getResources().getStringArray(R.array.accommodation_details);
		String[] shopping_detail=getResources().getStringArray(R.array.shopping_details);
		String[] dining_detail=getResources().getStringArray(R.array.dining_details);
		String[] favorite_detail=getResources().getStringArray(R.array.favorite_details);
		
		for (int i=0;i<place_detail.length;i++){
			place_details.add(place_detail[i]);
		}
		
		for (int i=0;i<accommodation_detail.length;i++){
			accommodation_details.add(accommodation_detail[i]);
		}
		for (int i=0;i<dining_detail.length;i++){
			dining_details.add(dining_detail[i]);
		}
		
		for (int i=0;i<favorite_detail.length;i++){
			favorite_details.add(favorite_detail[i]);
		}
		for (int i=0;i<shopping_detail.length;i++){
			shopping_details.add(shopping_detail[i]);
		}
		
		sApp=getResources().getString(R.string.app);
		// getExtras returns null when the intent carries none, and the first access then throws;
		// this first block stops there and leaves its remaining fields at their defaults. A key
		// that is simply missing gives false, 0 or null without an exception.
		Bundle sBundle = getIntent().getExtras();
		try{
			mIsSearch=sBundle.getBoolean("isSearch");
			mTouristId = sBundle.getInt("id");
			mCaptionSearch = sBundle.getString("caption");
			mRating= sBundle.getString("cat");
			mType=sBundle.getString("type");
			mReg=sBundle.getInt("reg");
			mSearchDefault=sBundle.getBoolean("searchDef");
			mOffset=sBundle.getInt("offset");
			mLimit=sBundle.getInt("limit");
			mOffOnLineMap=sBundle.getBoolean("off_online_map");
		} catch (NullPointerException e) {
		}
		// Each of these optional extras has its own block so that a null bundle resets only that
		// field.
		try{
			mDistance = sBundle.getString("distance");
		} catch (NullPointerException e) {
			mDistance="";
		}
		
		try{
			mFavId = sBundle.getInt("favId");
		} catch (NullPointerException e) {
			mFavId=0;
		}
		try{
			mIsFavoritePage = sBundle.getBoolean("isfavorite");
		} catch (NullPointerException e) {
			mIsFavoritePage=false;
		}
		try {
			mIsSearchGallery = sBundle.getBoolean("search_gallery");
		} catch (NullPointerException e) {
			mIsSearchGallery=false;
		}
		// The distance line shows only for a real value; the literal string 'null' counts as
		// absent, as do null and empty.
		if (mDistance != null && !"null".equals(mDistance) && !"".equals(mDistance)) {
			mDistanceText.setVisibility(View.VISIBLE);
		}else{
			mDistanceText.setVisibility(View.GONE);
		}
		sServerUrl=getResources().getString(R.string.serverurl);
		sFbAppId=getResources().getString(R.string.FB_APP_ID);
		sAppName=getResources().getString(R.string.a_name);
		
		mHomePage= (TextView) findViewById(R.id.homepage_det);
		mPhone = (LinearLayout) findViewById(R.id.phone_det);
		mPhoneIcon = (Button) findViewById(R.id.phone_icon);
		// The phone icon first reports the call to the server through CountTask, whose
		// onPostExecute then dials the first listed number.
		mPhoneIcon.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				executeCount();
			}
		});
		fbshare = (Button) findViewById(R.id.share);
		favImageView = (Button) findViewById(R.id.set_fav);
		mMap = (Button) findViewById(R.id.map);
		mListLayout = (FrameLayout) findViewById(R.id.list_layout);
		scroll = (ScrollView) findViewById(R.id.detail_scroll);
		overviewScroll = (ScrollView) findViewById(R.id.overview_scroll);
		mOption1 = (Button) findViewById(R.id.option1);
		mOption2 = (Button) findViewById(R.id.option2);
		mCancel = (Button) findViewById(R.id.cancel);
		mPayment = (TextView) findViewById(R.id.payment_det);
		mClass = (TextView) findViewById(R.id.class_det);
		mImgLbl = (TextView) findViewById(R.id.image_locate);
		mTouristImg = (Gallery) findViewById(R.id.tourist_place);

		panel = (LinearLayout) findViewById(R.id.panel);
		mAnimHide = AnimationUtils.loadAnimation(this, R.anim.popup_hide);
		mAnimShow = AnimationUtils.loadAnimation(this, R.anim.popup_show);
		mWriteReview=(Button)findViewById(R.id.write_view);
		mNearMe=(Button)findViewById(R.id.nearme_button);
		dirText = (TextView) findViewById(R.id.getDirection);
		// Only places get the near-me button and the underlined 'get direction' link.
		if ("places".equalsIgnoreCase(mType)) {
			mNearMe.setVisibility(View.VISIBLE);
			dirText.setVisibility(View.VISIBLE);
			String tempString="get direction";
			SpannableString content = new SpannableString(tempString);
			content.setSpan(new UnderlineSpan(), 0, tempString.length(), 0);
			dirText.setText(content);
			dirText.setTextColor(getResources().getColor(R.color.blue));
		}
		// The tab host must be set up before tabs are added. Places get Overview, Detail and
		// Review, other types Detail and Review, which moves the Review tab from index 2 to index
		// 1 in every tab background lookup.
		setupTabHost();
		
		if("places".equalsIgnoreCase(mType)){
			setupTab(new TextView(this), "Overview");
		}
		
		setupTab(new TextView(this), "Detail");
		setupTab(new TextView(this), "Review");
		    
		// Back returns result 222 when a favourite was changed here (mIsBackProcess) or the
		// off_online_map flag was passed, so the caller is told; otherwise it finishes with no
		// result, once.
		Button backButton = (Button) findViewById(R.id.back_button);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					if(mIsBackProcess|| mOffOnLineMap) {
						Intent sIntent=getIntent();
						sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						setResult(222,sIntent);
						finish();
					}else if(mIsBack){
						mIsBack = false;
						finish();
					}
				}catch (IllegalStateException e){
					mIsBack=true;
				}
			}
		});
		
		panel.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				panel.setEnabled(true);
			}
		});
		// Cancel closes the shared popup panel and restores both toolbar icons to their unselected
		// images.
		mCancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				favImageView.setBackgroundResource(R.drawable.favorite);
				fbshare.setBackgroundResource(R.drawable.share_ico);
				panel.setVisibility(View.INVISIBLE);
				panel.setEnabled(false);
			}
		});

		// Opens the shared panel in favourite mode: favFlag makes mOption2 add or remove the
		// favourite, and mOption2's image follows isFavorites, which assignFavorite read from the
		// database. mOption1, the e-mail choice, is hidden in this mode.
		favImageView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				favFlag=true;
				mOption1.setVisibility(View.GONE);
				if(!isFavorites){
					mOption2.setBackgroundResource(R.drawable.add_favourite);
					isFavorites = false;
				}else{
					mOption2.setBackgroundResource(R.drawable.remove_favourite);
					isFavorites = true;
				}
				
				// The panel toggles on its current visibility; a state other than VISIBLE or
				// INVISIBLE matches neither branch and leaves it as it is.
				int popup = panel.getVisibility();
				if (popup == View.INVISIBLE) {
					favImageView.setBackgroundResource(R.drawable.favorite_sel);
					panel.startAnimation(mAnimShow);
					panel.setVisibility(View.VISIBLE);
					panel.setEnabled(true);
				} else if (popup == View.VISIBLE) {
					favImageView.setBackgroundResource(R.drawable.favorite);
					panel.startAnimation(mAnimHide);
					panel.setVisibility(View.INVISIBLE);
					panel.setEnabled(false);
				}

			}
		});

		// Online, opens a web map query for the listing's lat/long string; offline, MarkerTask
		// fetches nearby items and opens the offline map instead. Both paths read mViewDetailList,
		// so the listing must already be loaded.
		mMap.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				
				if(isNetworkConnected()){
					String uri="http://maps.google.com/maps?f=q&q="+mViewDetailList.getmPlaceLatLong()+"&layer=&om=1&z=14&spn=0.024229,0.080338";
					Intent sIntent=new Intent(Intent.ACTION_VIEW,Uri.parse(uri));
					sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(sIntent, 1);
					
				}else{
					markerExecute();
				}
			}
		});
		

		// Opens the same panel in share mode: favFlag false makes mOption2 post to Facebook, and
		// mOption1 (e-mail) is shown.
		fbshare.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				favFlag=false;
				mOption2.setBackgroundResource(R.drawable.facebookicon);
				mOption1.setVisibility(View.VISIBLE);
				int popup = panel.getVisibility();
				if (popup == View.INVISIBLE) {
					fbshare.setBackgroundResource(R.drawable.share_sel);
					panel.startAnimation(mAnimShow);
					panel.setEnabled(true);
					panel.setVisibility(View.VISIBLE);
				} else if (popup == View.VISIBLE) {
					fbshare.setBackgroundResource(R.drawable.share_ico);
					panel.startAnimation(mAnimHide);
					panel.setEnabled(false);
					panel.setVisibility(View.INVISIBLE);
				}
			}
		});



		// Branches on favFlag. Favourite mode toggles the stored favourite; on the favourites page
		// it first returns 222 and calls finish, and the database change below still runs within
		// this click. Share mode posts when a Facebook session is valid and otherwise hands over
		// to the login button; after a login, SampleAuthListener makes the post.
		mOption2.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if(favFlag){
					try{
					 // mIsBackProcess makes both back paths return 222 from now on.
					 mIsBackProcess=true;
				     mIsBack=false;
						if(isFavorites){
							if(mIsFavoritePage){
							Intent sIntent=getIntent();
							sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							setResult(222,sIntent);
							finish();
							}
							unFavoriteWebService();
							isFavorites = false;
						}else{
							if(mIsFavoritePage){
							Intent sIntent=getIntent();
							sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							setResult(222,sIntent);
							finish();
							}
							favoriteWebService();
							isFavorites = true;
						}
					}catch(Exception e){
						mIsBack=false;
					}
					favImageView.setBackgroundResource(R.drawable.favorite);
				}else{	
				    // The session is read again before posting, and that second result decides
				    // between postToWall and loginLisen.
				    session=checkFacebookSession();
					if(session){
						session=checkFacebookSession();
						if (session)
							postToWall();
						else
							fblogin_acc2.loginLisen();
					}else{
						fblogin_acc2.onClicks();
					}
				}
				// Whichever mode ran, the panel is hidden afterwards and the share icon restored.
				panel.startAnimation(mAnimHide);
				panel.setEnabled(false);
				panel.setVisibility(View.INVISIBLE);
				fbshare.setBackgroundResource(R.drawable.share_ico);
			}
		});
		
		
		// Opens the review dialog. A blank name is sent as 'Anonymous', and a blank message keeps
		// the dialog open with focus on the message field, so a review is only sent with text.
		mWriteReview.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				final Dialog dialog=new Dialog(ViewDetailPage.this);
				dialog.setContentView(R.layout.review_dialog);
				dialog.setTitle("Write a Review");
				dialog.setCancelable(true);
				final EditText name=(EditText)dialog.findViewById(R.id.review_name);
				name.setImeOptions(EditorInfo.IME_ACTION_DONE);
				final EditText  message=(EditText)dialog.findViewById(R.id.review_message);
				Button submit=(Button)dialog.findViewById(R.id.review_submit);
				submit.setOnClickListener(new OnClickListener() {
					
					public void onClick(View v) {
						// Example: name '  ' and message ' Nice ' sets 'Anonymous' and 'Nice';
						// getReview then sends them and reloads the review list in one request.
						mReviewName="".equals(name.getText().toString().trim())?"Anonymous":name.getText().toString().trim();
						mReviewMsg=message.getText().toString().trim();
						if(mReviewMsg.length()!=0){
							getReview();
							dialog.dismiss();
						}else{
							message.requestFocus();
						}
					}
				});
				Button cancel=(Button)dialog.findViewById(R.id.review_cancel);
				cancel.setOnClickListener(new OnClickListener() {
					
					public void onClick(View v) {
						dialog.dismiss();		
					}
				});
				dialog.show();				
			}
		});
		
		
		// The near-me and direction screens both receive the listing's lat/long and caption;
		// offline, the alert shown ends this screen with result 111 when dismissed.
		mNearMe.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(isNetworkConnected()){
				Bundle bundle = new Bundle();
				Intent sIntent=new Intent(ViewDetailPage.this,NearmeActivity.class);
				bundle.putString("location", mViewDetailList.getmPlaceLatLong());
				bundle.putString("locationName", caption.getText().toString());
				sIntent.putExtras(bundle);
				sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(sIntent, 1);
				}else{
					showConnectionAlert();
				}
			}
		});
		
		
		dirText.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if(isNetworkConnected()){
				
				Bundle bundle = new Bundle();
				
				Intent sIntent=new Intent(ViewDetailPage.this,GetdirectionActivity.class);
				bundle.putString("location", mViewDetailList.getmPlaceLatLong());
				bundle.putString("locationName", caption.getText().toString());
				sIntent.putExtras(bundle);
				sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(sIntent, 1);
				}else{
					showConnectionAlert();
				}
				
				

			}
		});
		
		
		// Both values fall back to an empty string when the preference is absent; for places an
		// empty location makes TouristDetailsWebservice add userlocation.
		SharedPreferences location = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		mGeolocation = location.getString("PREFERENCES_USER_LOCATION", "");
		
		SharedPreferences prefdirecion = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		mGeodirection = prefdirecion.getString("PREFERENCES_USER_DIRECTION", "");
		
		
		fblogin_acc2 = (LoginButton)findViewById(R.id.fblogin_acc2);	
		fblogin_acc1 = (Button) findViewById(R.id.fblogin_acc1);
		
		
	
		
		// The Facebook client is restored from the saved session and the listeners registered
		// before the login button is initialised; onDestroy removes the same listener objects.
		facebook = new Facebook(sFbAppId);
		mAsyncRunner = new AsyncFacebookRunner(facebook);
		SessionStore.restore(facebook, this);
		SessionEvents.addLogoutListener(mLogoutListener);
		SessionEvents.addAuthListener(mAuthListener);
		fblogin_acc2.init(this, facebook);
		// checkData runs last because it needs mType, mTouristId and mIsFavoritePage from the
		// extras and fills the views found above.
		checkData();
		getListView().setOnScrollListener(this);
	}
	
	
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	
	/**
	 * Each call creates a new ReviewsTask, since an AsyncTask instance can run only once.
	 */
	private void getReview(){
		mReviewsTask=new ReviewsTask();
		mReviewsTask.execute();
	}
	
	/**
	 * Works only on the local database: finds the favorite row for this listing id and type, then
	 * deletes it and the favorite_details row with the same id. On the favourites page the listing
	 * id is mFavId, because mTouristId there holds the favourite's own id.
	 */
	protected void unFavoriteWebService() {
		int i;
		if(mIsFavoritePage){
			i=mFavId;
		}else{
			i=mTouristId;
		}
		
		SQLiteDatabase db = Home.placeData.getWritableDatabase();
		int fav_id = 0;
		// If no favourite row matches, fav_id stays 0 and both deletes target id 0.
		Cursor cursors = getRawEvents("select id from favorite where type_id=? and type=?", new String[] { String.valueOf(i), mType });
		
		if (cursors.moveToNext()) {
			fav_id = cursors.getInt(0);
		}
		cursors.close();
		db.delete("favorite", "id=?", new String[] { String.valueOf(fav_id) });
		db.delete("favorite_details", "id=?", new String[] { String.valueOf(fav_id) });
		db.close();
	}

	
	/**
	 * Stores the loaded listing as a favourite: any favorite row with this id and type is deleted
	 * and a new one inserted, then its assigned id is read back to key a fresh favorite_details
	 * row holding every field. The distance column is stored as '0', and the first image stands
	 * for the listing in the favorite row.
	 */
	protected void favoriteWebService() {
		SQLiteDatabase db = Home.placeData.getWritableDatabase();
		db.delete("favorite", "type_id=? and type=?", new String[] { String.valueOf(mTouristId), mType });

		ContentValues values = new ContentValues();
		values.put(favorites.get(1), mTouristId);
		values.put(favorites.get(2), mType);
		values.put(favorites.get(3), mViewDetailList.getmCaption());
		values.put(favorites.get(4), mViewDetailList.getmImages().get(0));
		values.put(favorites.get(5), "0");
		values.put(favorites.get(6), mViewDetailList.getmAddress());
		values.put(favorites.get(7), mViewDetailList.getmBar());
		values.put(favorites.get(8), mViewDetailList.getmPlaceLatLong());
		values.put(favorites.get(9), mViewDetailList.getmLocation());
		values.put(favorites.get(10), mViewDetailList.getmDeals());
		
		
		db.insert("favorite", null, values);
		// Joins the image names with commas, e.g. [a.jpg, b.jpg] gives 'a.jpg,b.jpg'; setData
		// splits on the same comma when reading the row back.
		String images = "";
		for (int i = 0; i < mViewDetailList.getmImages().size(); i++) {
			if (i != mViewDetailList.getmImages().size() - 1)
				images += mViewDetailList.getmImages().get(i) + ",";
			else
				images += mViewDetailList.getmImages().get(i);
		}
		String id = "";
		// Reads the id assigned to the row just inserted; favorite_details uses it as its own id,
		// so the two rows stay linked.
		Cursor cursors = getRawEvents("select id from favorite where type_id=? and type=?", new String[] { String.valueOf(mTouristId), mType });
		if (cursors.moveToNext()) {
			id = cursors.getString(0);
		}
		cursors.close();
		
		db.delete("favorite_details", "id=?", new String[] { id });

		ContentValues values1 = new ContentValues();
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
		values1.put(favorite_details.get(16), mViewDetailList.getmVisitingTime());
		values1.put(favorite_details.get(17), mViewDetailList.getmClass());
		values1.put(favorite_details.get(18), mViewDetailList.getmPayment());
		values1.put(favorite_details.get(19), mViewDetailList.getmBar());
		values1.put(favorite_details.get(20), mViewDetailList.getmMealsServed());
		values1.put(favorite_details.get(21), mViewDetailList.getmCuisine());
		values1.put(favorite_details.get(22),mType);
		values1.put(favorite_details.get(23), mViewDetailList.getmPreTourType());
		values1.put(favorite_details.get(24), mViewDetailList.getmNextTourType());
		values1.put(favorite_details.get(25), mViewDetailList.getmPreTourId());
		values1.put(favorite_details.get(26), mViewDetailList.getmNextTourId());
		// Index 27 keeps the original listing id; setData loads it into mFavId when the favourite
		// is reopened.
		values1.put(favorite_details.get(27), mTouristId);
		
		values1.put(favorite_details.get(28), mViewDetailList.getmDeals());
		values1.put(favorite_details.get(29), mViewDetailList.getmDealsType());
		values1.put(favorite_details.get(30), mViewDetailList.getmOuter());
		db.insert("favorite_details", null, values1);
		db.close();
	}
	
	
	private boolean mIsBackProcess=false;
	/**
	 * True only when an active network exists and reports itself connected; no active network
	 * gives false.
	 */
	private boolean isNetworkConnected() {
	    ConnectivityManager connMgr =(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
	    if (networkInfo != null && networkInfo.isConnected()) {
	        return true;
	    } else {
	        return false;
	    }
	}
	
	/**
	 * Reads the static Facebook client held by LoginButton; any exception counts as no session.
	 * The result is also stored in the session field.
	 */
	private boolean checkFacebookSession() {
		try {
		    session = LoginButton.mFb.isSessionValid();
		} catch (Exception e) {
			session = false;
		}
		return session;
	}
	
	/**
	 * Builds a message whose fields depend on mType, plus an attachment JSON that uses the first
	 * image URL as link and media, then opens the stream.publish dialog; WallPostDialogListener
	 * reports the outcome. For a type outside the four the parameters stay empty but the dialog
	 * still opens, and a NullPointerException ends the method without a message.
	 */
	public void postToWall() {
		Bundle parameters = new Bundle();
		try{
		if ("accommodation".equalsIgnoreCase(mType)) {
			parameters.putString("message", mViewDetailList.getmCaption() + ", " + ADDRESS + ": " + mViewDetailList.getmAddress() + ", Type: "
					+ mViewDetailList.getmType() + ", Phone: " + mViewDetailList.getmPhone() + ", " + FAX + ": " + mViewDetailList.getmFax() + ", "
					+ "E-mail: " + mViewDetailList.getmEmail() + ", Homepage: " + mViewDetailList.getmHomePage() + ", " + CLASS + ": " + mViewDetailList.getmClass() + ", "
					+ SERVICES + ": " + mViewDetailList.getmDescription());
			String url = mViewDetailList.getmImages().get(0);
			parameters.putString("attachment", "{\"name\":\""+mViewDetailList.getmCaption()+"\",\"href\":\""+url+"\",\"media\":[{\"type\":\"image\",\"src\":\""+url+"\",\"href\":\""+url+"\"}]}");
		} 
		
		else if ("shopping".equalsIgnoreCase(mType)) {
			parameters.putString("message", mViewDetailList.getmCaption() + ", " + ADDRESS + ": " + mViewDetailList.getmAddress() + ", " + "Type: "
					+ mViewDetailList.getmType() + ", Phone: " + mViewDetailList.getmPhone() + ", " + CATEGORY + ": "
					+ mViewDetailList.getmDescription());
			String url = mViewDetailList.getmImages().get(0);
			parameters.putString("attachment", "{\"name\":\""+mViewDetailList.getmCaption()+"\",\"href\":\""+url+"\",\"media\":[{\"type\":\"image\",\"src\":\""+url+"\",\"href\":\""+url+"\"}]}");
		} else if ("Places".equalsIgnoreCase(mType)) {
			parameters.putString("message", mViewDetailList.getmCaption() + ", " + ADDRESS + ": " + mViewDetailList.getmAddress() + ", "
					+ CATEGORY + ": " + mViewDetailList.getmType() + ", Phone: " + mViewDetailList.getmPhone() + ", " + FAX + ": "
					+ mViewDetailList.getmFax() + ", E-mail: " + mViewDetailList.getmEmail() + ", Homepage: " + mViewDetailList.getmHomePage() + ", "
					+ "Open time: " + mViewDetailList.getmVisitingTime());
			String url = mViewDetailList.getmImages().get(0);
			parameters.putString("attachment", "{\"name\":\""+mViewDetailList.getmCaption()+"\",\"href\":\""+url+"\",\"media\":[{\"type\":\"image\",\"src\":\""+url+"\",\"href\":\""+url+"\"}]}");
		} else if ("Dining".equalsIgnoreCase(mType)) {
			parameters.putString("message", mViewDetailList.getmCaption() + ", " + ADDRESS + ": " + mViewDetailList.getmAddress() + ", "
					+ "Phone: " + mViewDetailList.getmPhone() + ", " + FAX + ": " + mViewDetailList.getmFax() + ", "
					+ "E-mail: " + mViewDetailList.getmEmail() + ", Homepage: " + mViewDetailList.getmHomePage() + ", " + SERVICES + ": " + mViewDetailList.getmDescription());
			String url = mViewDetailList.getmImages().get(0);
			parameters.putString("attachment","{\"name\":\""+mViewDetailList.getmCaption()+"\",\"href\":\""+url+"\",\"media\":[{\"type\":\"image\",\"src\":\""+url+"\",\"href\":\""+url+"\"}]}");
		}
		LoginButton.mFb.dialog(this, "stream.publish", parameters, new WallPostDialogListener());
		} catch (NullPointerException e) {
		}
	}
	
	/**
	 * Query with no bound arguments.
	 */
	private Cursor getRawEvents(String sql) {
		return getRawEvents(sql, null);
	}

	/**
	 * Runs a read query on the shared database and hands the cursor to the activity to manage; on
	 * an SQL or other error it prints the error and returns null.
	 */
	private Cursor getRawEvents(String sql, String[] selectionArgs) {
		Cursor cursor = null;
		try {
			cursor = Home.placeData.getReadableDatabase().rawQuery(sql, selectionArgs);
			startManagingCursor(cursor);
		} catch (SQLException e) {
			System.out.println("getRawEvents - SQL error - " + e);
		} catch (Exception e){
			System.out.println("getRawEvents - error - " + e);
		}
		return cursor;
	}

	/**
	 * Picks the table: '<type>_details' in lower case for a listing, e.g. mType 'Places' gives
	 * places_details, or favorite_details on the favourites page.
	 */
	@SuppressLint("DefaultLocale")
	private void checkData() {
		String tableName="";
		if(!mIsFavoritePage){
			tableName=mType.toLowerCase()+"_details";
			callSql(tableName);
		}else{
			tableName="favorite_details";
			callSql(tableName);
		}
	}
	
	/**
	 * Only names that pass isDetailsTable reach the query, since the name is concatenated into the
	 * SQL; any other name passes a null cursor, and setData then matches none of its branches and
	 * starts the download.
	 */
	private void callSql(String tableName){
		Cursor cursors = null;
		if (isDetailsTable(tableName)) {
			cursors = getRawEvents("select * from " + tableName + " where id=?", new String[] { String.valueOf(mTouristId) });
		}
		setData(tableName,cursors);
	}

	/**
	 * Case-insensitive check against the five details tables this screen reads.
	 */
	private static boolean isDetailsTable(String tableName) {
		return "places_details".equalsIgnoreCase(tableName) || "accommodation_details".equalsIgnoreCase(tableName)
				|| "shopping_details".equalsIgnoreCase(tableName) || "dining_details".equalsIgnoreCase(tableName)
				|| "favorite_details".equalsIgnoreCase(tableName);
	}
	
	
	/**
	 * Used for every type when no cached row exists: starts the server download when online,
	 * otherwise shows the alert that ends the screen with 111.
	 */
	private void setAccommodationViewDetail(){
		
		connectionStatus=isNetworkConnected();
		if(!connectionStatus){
			showConnectionAlert();
		}else{
			try{
				mViewDetailTask = new ViewDetailTask(); 
				mViewDetailTask.execute();
			} catch (IllegalStateException e) {
			} catch (IllegalArgumentException e) {
			} catch (NullPointerException e) {
			}
		}
	}
	
	/**
	 * Copies the first cursor row into a new ViewDetailList. Column positions differ per table,
	 * e.g. shopping has no fax, e-mail or homepage, so its rating sits in column 6 instead of 9;
	 * each branch must match its table's layout. A row found is shown and its rating refreshed
	 * from the server; none found starts the download. Any exception returns result 1 and
	 * finishes.
	 */
	private void setData(String string, Cursor cursor){
		try{
			boolean flag=false;
			ViewDetailList det = new ViewDetailList();
			if ("places_details".equals(string)) {  
				if (cursor.moveToNext()) {
					flag=true;
					// The images column is a comma list, and each part becomes one gallery image,
					// e.g. 'a.jpg,b.jpg' gives two.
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
					det.setmOuter(cursor.getString(17));
					
				}
			}else if ("accommodation_details".equals(string)) {  
				if (cursor.moveToNext()) {
					flag=true;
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
					det.setmClass(cursor.getString(16));
					det.setmPayment(cursor.getString(17));
					det.setmDeals(cursor.getString(18));
					det.setmDealsType(cursor.getString(19));
					det.setmOuter(cursor.getString(20));
					
				}
			}else if ("shopping_details".equals(string)) {  
				if (cursor.moveToNext()) {
					flag=true;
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
			}else if ("dining_details".equals(string)) {  
				if (cursor.moveToNext()) {
					flag=true;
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
			}else if ("favorite_details".equals(string)) {  
				
				// A favourite row also restores mType and mFavId, the original listing id, so
				// later requests and writes use the listing's real type and id.
				if (cursor.moveToNext()) {
					flag=true;
					mTouristId=cursor.getInt(0);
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
					mType=cursor.getString(22);
					det.setmPreTourType(cursor.getString(23));
					det.setmNextTourType(cursor.getString(24));
					det.setmPreTourId(cursor.getString(25));
					det.setmNextTourId(cursor.getString(26));
					mFavId=Integer.parseInt(cursor.getString(27));
					det.setmDeals(cursor.getString(28));
					det.setmDealsType(cursor.getString(29));
					det.setmOuter(cursor.getString(30));
					
					
					// Previous and next favourites are the nearest favorite_details ids below and
					// above this one; when none exists the id becomes '0' and the type empty.
					Cursor cursors = getRawEvents("select id, touristId,favorite_type from favorite_details where id<'" + mTouristId + "' order by id desc limit 1");
					while (cursors.moveToNext()) {
						det.setmPrevious(cursors.getString(0));
						det.setmPreTourId(cursors.getString(1));
						det.setmPreTourType(cursors.getString(2));

					}
					if(cursors.getCount()==0){
						det.setmPrevious("0");
						det.setmPreTourId("0");
						det.setmPreTourType("");
					}
					cursors.close();
					Cursor cursors1 = getRawEvents("select id, touristId,favorite_type from favorite_details where id>'" +  mTouristId + "' order by id asc limit 1");
					while (cursors1.moveToNext()) {
						det.setmNext(cursors1.getString(0));
						det.setmNextTourId(cursors1.getString(1));
						det.setmNextTourType(cursors1.getString(2));
					}
					if(cursors1.getCount()==0){
						det.setmNext("0");
						det.setmNextTourId("0");
						det.setmNextTourType("");
					}
					cursors1.close();
				}
				// This branch closes its own cursor here; the other branches leave theirs to the
				// activity's cursor management.
				cursor.close();
			}
			// flag is true only when a row was read; otherwise the data must come from the server.
			if(flag){
				Log.d("########  TEST");
				mViewDetailList=det; 
				// true tells setItems the data came from the table, so nothing is cached again.
				setItems(true);
				ratingWebservice();
			}else{
				Log.d("########  setAccommodationViewDetail");
				setAccommodationViewDetail();
			}
		} catch (Exception e) {
			
			System.out.println("setdata - error - " + e);
			Intent sIntent=new Intent();
			setResult(1,sIntent);
			finish();
			
			
		}
	}
	
	
	/**
	 * Shows the deal badge only when the deals field is '1'. Its click opens DealDetails when
	 * dealsType is 'detail' and the Deals list otherwise, passing the listing id, which is mFavId
	 * on the favourites page.
	 */
	private void deals(){
		ImageView deals=(ImageView)findViewById(R.id.detail_deal);
		final String deal=mViewDetailList.getmDeals();
		final String dealsType=mViewDetailList.getmDealsType();
		if("1".equalsIgnoreCase(deal)){
			deals.setVisibility(View.VISIBLE);
			deals.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					if("detail".equals(dealsType)){
						Intent sIntent=new Intent(ViewDetailPage.this,DealDetails.class);
						Bundle sBundle=new Bundle();
						sBundle.putString("type",mType);
						if(mIsFavoritePage){
							sBundle.putString("id", String.valueOf(mFavId));
						}else{
							sBundle.putString("id",String.valueOf(mTouristId));
						}
						sBundle.putString("deals_type",String.valueOf(dealsType));
						sBundle.putString("detail","true");
					    sIntent.putExtras(sBundle);
					    sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					    startActivityForResult(sIntent, 1);
					}else{
						Intent sIntent=new Intent(ViewDetailPage.this,Deals.class);
						Bundle sBundle=new Bundle();
						sBundle.putString("type",mType);
						sBundle.putString("detail","false");
						if(mIsFavoritePage){
							sBundle.putString("id", String.valueOf(mFavId));
						}else{
							sBundle.putString("id",String.valueOf(mTouristId));
						}
					    sIntent.putExtras(sBundle); 
					    sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					    startActivityForResult(sIntent, 1);
					}
				}
			});
		}else{
			deals.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Fetches the server's current rating for this listing, shows it with rate(), and writes it
	 * into the rating column of the cached row. Network, parse and number errors end the method
	 * silently; a non-numeric value throws before the database write, so the row stays as it was.
	 */
	private void ratingWebservice() {
		mGeodirection =mGeodirection.replaceAll(" ", "%20");
		String postMethod = sServerUrl + "rating.php?" + "type_id=" + String.valueOf(mIsFavoritePage ? mFavId : mTouristId) + "&type=" + mType;
		
		postMethod = postMethod.replaceAll(" ", "%20");
		try {
			URL url = new URL(postMethod);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.connect();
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

			// The handler leaves its result in a static field, read here after parse returns.
			mRatingList = RatingXMLHandlerList.sRatingList;

			rate(Integer.parseInt(mRatingList.getmRatevalue()));
			SQLiteDatabase db = Home.placeData.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("rating", mRatingList.getmRatevalue());
			if(mIsFavoritePage){
				// On the favourites page mTouristId is the favorite_details id, so that row is the
				// one updated.
				db.update("favorite_details", values, "id=?", new String[] { String.valueOf(mTouristId) });
			}else if(isDetailsTable(mType+"_details")){
				db.update(mType+"_details", values, "id=?", new String[] { String.valueOf(mTouristId) });
			}
			db.close();
		} catch (NullPointerException e) {
		} catch (SAXException e) {
		} catch (ParseException e) {
		} catch (ParserConfigurationException e) {
		} catch (IOException e) {
		} catch (NumberFormatException e) {
		}
	}
	
	/**
	 * Caches a downloaded listing in its type's details table. The first twelve values take their
	 * column names from place_details indices 0 to 11, which each type's table must share; each
	 * branch then adds its own columns. An unknown type builds the values but inserts nothing, and
	 * SQL errors on insert are ignored.
	 */
	private void addData(String type){
		
		
		   
		     SQLiteDatabase db = Home.placeData.getWritableDatabase();
			 
			ContentValues values = new ContentValues();
			String images = "";
			for (int i = 0; i < mViewDetailList.getmImages().size(); i++) {
				if (i != mViewDetailList.getmImages().size() - 1)
					images += mViewDetailList.getmImages().get(i) + ",";
				else
					images += mViewDetailList.getmImages().get(i);
			}
			values.put(place_details.get(0), mTouristId);//id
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
			if("accommodation".equalsIgnoreCase(type)){
				values.put(place_details.get(12), mViewDetailList.getmFax());
				values.put(place_details.get(13), mViewDetailList.getmEmail());
				values.put(place_details.get(14), mViewDetailList.getmHomePage());
				values.put(accommodation_details.get(15), mViewDetailList.getmType());
				values.put(accommodation_details.get(16), mViewDetailList.getmClass());
				values.put(accommodation_details.get(17), mViewDetailList.getmPayment());
				values.put(accommodation_details.get(18), mViewDetailList.getmDeals());
				values.put(accommodation_details.get(19), mViewDetailList.getmDealsType());
				values.put(accommodation_details.get(20),mViewDetailList.getmOuter());
				
				try{
				db.insert("accommodation_details", null, values);
				}catch (SQLException e) {
					
				}
			}else if("places".equalsIgnoreCase(type)){
				values.put(place_details.get(12), mViewDetailList.getmFax());
				values.put(place_details.get(13), mViewDetailList.getmEmail());
				values.put(place_details.get(14), mViewDetailList.getmHomePage());
				values.put(place_details.get(15), mViewDetailList.getmType());
				values.put(place_details.get(16), mViewDetailList.getmVisitingTime());
				values.put(place_details.get(17), mViewDetailList.getmOuter());
			
				try{
				db.insert("places_details", null, values);
				}catch (SQLException e) {
					
				}
			}else if("dining".equalsIgnoreCase(type)){
				values.put(place_details.get(12), mViewDetailList.getmFax());
				values.put(place_details.get(13), mViewDetailList.getmEmail());
				values.put(place_details.get(14), mViewDetailList.getmHomePage());
				values.put(dining_details.get(15), mViewDetailList.getmPayment());
				values.put(dining_details.get(16), mViewDetailList.getmVisitingTime());
				values.put(dining_details.get(17), mViewDetailList.getmBar());
				values.put(dining_details.get(18), mViewDetailList.getmMealsServed());
				values.put(dining_details.get(19), mViewDetailList.getmCuisine());
				values.put(dining_details.get(20), mViewDetailList.getmDeals());
				values.put(dining_details.get(21), mViewDetailList.getmDealsType());
				values.put(dining_details.get(22), mViewDetailList.getmOuter());
				try{
				db.insert("dining_details", null, values);
				}catch (SQLException e) {
					
				}
			}else if("shopping".equalsIgnoreCase(type)){
				values.put(shopping_details.get(12), mViewDetailList.getmDeals());
				values.put(shopping_details.get(13), mViewDetailList.getmDealsType());
				values.put(shopping_details.get(14), mViewDetailList.getmOuter());
				
				try{
				db.insert("shopping_details", null, values);
				}catch (SQLException e) {
					
				}
			}else if("favorite".equalsIgnoreCase(type)){
				values.put(favorite_details.get(15), mViewDetailList.getmType());
				values.put(favorite_details.get(16), mViewDetailList.getmVisitingTime());
				values.put(favorite_details.get(17), mViewDetailList.getmClass());
				values.put(favorite_details.get(18), mViewDetailList.getmPayment());
				values.put(favorite_details.get(19), mViewDetailList.getmBar());
				values.put(favorite_details.get(20), mViewDetailList.getmMealsServed());
				values.put(favorite_details.get(21), mViewDetailList.getmCuisine());
				values.put(favorite_details.get(22),mType);
				values.put(favorite_details.get(23), mViewDetailList.getmPreTourType());
				values.put(favorite_details.get(24), mViewDetailList.getmNextTourType());
				values.put(favorite_details.get(25), mViewDetailList.getmPreTourId());
				values.put(favorite_details.get(26), mViewDetailList.getmNextTourId());
				values.put(favorite_details.get(27), mFavId);
				values.put(favorite_details.get(28), mViewDetailList.getmDeals());
				values.put(favorite_details.get(29), mViewDetailList.getmDealsType());
				values.put(favorite_details.get(30), mViewDetailList.getmOuter());
				db.insert("favorite_details", null, values);
			}
			db.close();
			
	}
	
	/**
	 * Downloads and parses the listing off the main thread behind a progress dialog; onPostExecute
	 * then shows and caches the result.
	 */
	private class ViewDetailTask extends AsyncTask<Void, Void, Void> implements OnDismissListener{
		private final ProgressDialog DIALOG = new ProgressDialog(ViewDetailPage.this);
		
		protected void onPreExecute() {
			try{
				if(!this.isCancelled()) {  
					DIALOG.setTitle("Please wait...");
					DIALOG.setMessage("Loading...");
					DIALOG.show();
				}else{
					DIALOG.dismiss();
				}
			}catch (StringIndexOutOfBoundsException e) {
			} catch (ArrayStoreException e) {
			} catch (IllegalArgumentException e) {
			} catch (NullPointerException e) {
			} catch (IllegalStateException e) {
			}
		}

		protected Void doInBackground(Void... params) { 
			TouristDetailsWebservice();
			return null;
		}

		/**
		 * Runs on the main thread after doInBackground has filled the handler's static result.
		 */
		protected void onPostExecute(Void result) {
			try{ 
				mViewDetailList=new ViewDetailList();
				// The parser leaves its result in a static field of the handler, which is read
				// here after doInBackground has parsed into it. TouristDetailsWebservice clears it
				// first, so a failed request leaves null and shows the no-network alert.
				mViewDetailList=ViewDetailXMLHandlerList.sViewDetailList;
				// A cancelled task only closes its dialog and leaves the screen unfilled.
				if(!this.isCancelled()) {  
					if(DIALOG.isShowing())
						DIALOG.dismiss();
					if(mViewDetailList==null)
						showConnectionAlert();
					else
						setItems(false);
				}else{
					DIALOG.dismiss();
				}
			} catch (StringIndexOutOfBoundsException e) {
			} catch (ArrayStoreException e) {
			} catch (IllegalArgumentException e) {
			} catch (NullPointerException e) {
			} catch (IllegalStateException e) {
			}
		}
		
		public void onDismiss(DialogInterface arg0) {  
	        this.cancel(true);  
		 } 
	}
	
	public void showToast(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Server data (sqldata false) are cached with addData unless this is the favourites page,
	 * whose data already live in favorite_details; then the views are filled and the detail scroll
	 * moved to the top.
	 */
	public void setItems(boolean sqldata){
		if(!sqldata){
		    if(!mIsFavoritePage){
		    	addData(mType);
		    }
		}
		assignTouristDetails(); 
		scroll.pageScroll(ScrollView.FOCUS_UP);
		
	}

	/**
	 * An empty first image name means there are no pictures, so the placeholder shows instead of
	 * the gallery. Otherwise the gallery gets an ImageAdapter and a listener that keeps the 'Image
	 * n of m' label in step with the selection.
	 */
	public void imageSetter() {
		ImageView noImage = (ImageView) findViewById(R.id.no_image);
		if ("".equals(mViewDetailList.getmImages().get(0))) {
			noImage.setVisibility(View.VISIBLE);
			mTouristImg.setVisibility(View.GONE);
		} else {
			noImage.setVisibility(View.GONE);
			mTouristImg.setVisibility(View.VISIBLE);

			if (!mImgLbl.getText().equals("")) {
				mTouristImg.setAdapter(new ImageAdapter(this));
				mTouristImg.setSelection(0);
				mTouristImg.setOnItemSelectedListener(new OnItemSelectedListener() {

					public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
						// The label is 1-based: position 1 of 5 images reads "Image 2 of 5".
						// mImageCount is set by ImageAdapter.getView.
						int imagePos = position + 1;
						mImgLbl.setText("Image " + imagePos + " of " + mImageCount);
					}

					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});
			}
		}
	}

	/**
	 * Builds the details URL for mType, or the favourites endpoint, always appending the device id
	 * and app, and parses the reply into ViewDetailXMLHandlerList.sViewDetailList. Spaces become
	 * %20; other characters are sent as they are. An unknown type leaves only the appended
	 * parameters, which are not a valid URL, so the result stays null.
	 */
	private void TouristDetailsWebservice() {
		String postMethod = "";
		if (!mIsFavoritePage) { 
			if ("accommodation".equalsIgnoreCase(mType)) {
				postMethod = sServerUrl + "accDetails.php?" + "hotelname="
						+ mCaptionSearch + "&accId=" + mTouristId + "&hotelrating=" + mRating + "&regionid="+ String.valueOf(mReg)+"&points=" + mGeolocation;

			} else if ("shopping".equalsIgnoreCase(mType)) {
				postMethod = sServerUrl + "shopDetails.php?" + "name="
						+ mCaptionSearch + "&shoppingid=" + mTouristId + "&categoryid=" + mRating + "&regionid=" +String.valueOf(mReg)+"&points=" + mGeolocation;
				Log.d("########  shopping postMethod--->"+postMethod);
			} else if ("Places".equalsIgnoreCase(mType)) {
				mGeodirection =mGeodirection.replaceAll(" ", "%20");
				if (mIsSearchGallery) {
					postMethod = sServerUrl + "searchtourdetails.php?"
							+ "tour_id=" + String.valueOf(mTouristId) + "&location="
							+ mCaptionSearch + "&category=" + String.valueOf(mRating)
							+ "&region=" + String.valueOf(mReg) + "&points="
							+ mGeolocation;
					

				} else {
						// Example: with no saved geolocation and a saved direction 'north gate',
						// the URL ends in '&points=&userlocation=north%20gate' once spaces are
						// replaced.
						postMethod = sServerUrl + "tourdetails.php?" + "tour_id="
						+ String.valueOf(mTouristId) + "&points=" + mGeolocation;
						if("".equals(mGeolocation)){
							postMethod+="&userlocation="+mGeodirection;
						}
				}

			} else if ("dining".equalsIgnoreCase(mType)) {
				postMethod = sServerUrl + "dining_search_details.php?"
						+ "&diningId=" + mTouristId + "&geo_points="
						+ mGeolocation + "&app=" + sApp + "&place="
						+ mCaptionSearch+"&cuisine="+mRating+"&useregion=" + mReg
						+ "&offset=" + mOffset+"&limit="+mLimit;
				

			} 
		} else {
			// On the favourites page mTouristId is the favourite id from the intent.
			postMethod = sServerUrl + "favourite_details.php?"
					+ "favourId=" + mTouristId;
			
		}
		postMethod += "&mobileid=" + Home.sDeviceId+"&app="+sApp;
		
		postMethod = postMethod.replaceAll(" ", "%20");
		ViewDetailXMLHandlerList.sViewDetailList = null;
		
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

			ViewDetailXMLHandlerList viewDetailXMLHandlerList = new ViewDetailXMLHandlerList();
			xr.setContentHandler(viewDetailXMLHandlerList);

			xr.parse(new InputSource(input));
		
			connection.disconnect();
			input.close();
		} catch (SAXException e) {
		} catch (ParseException e) {
		} catch (ParserConfigurationException e) {
		} catch (IOException e) {
		} catch (NullPointerException e) {
		}
	}

	/**
	 * Fills every detail view from mViewDetailList: row labels and visible rows by type, then
	 * text, rating, deals, homepage, phone numbers and the gallery. The whole body sits in one try
	 * block, so an exception at any step leaves the remaining views as they were.
	 */
	private void assignTouristDetails() {
		try {
			// Slots hold row labels: 1 address, 2 category or type, 3 phone, 4 fax, 5 e-mail, 6
			// website, 7 class or meals, 9 payment, 10 bar, 11 open time. Slots a type leaves
			// unset stay null, and setText(null) clears that label.
			String data[] = new String[20];
			  if("places".equalsIgnoreCase(mType)){
				 data[1]=ADDRESS;
				 data[2]=CATEGORY;
				 data[3]="Phone";
				 data[4]=FAX;
				 data[5]="E-mail";
				 data[6]="Website";
				 data[7]="";
				 data[8]="";
				 data[9]="";
				 data[10]="";
				 data[11]="Opentime";
			 }else if("accommodation".equalsIgnoreCase(mType)){
				 data[1]=ADDRESS;
				 data[2]="Type";
				 data[3]="Phone";
				 data[4]=FAX;
				 data[5]="E-mail";
				 data[6]="Website";
				 data[7]=CLASS;
				 data[8]="Service";
				 data[9]="Payment";
				 data[10]="";
				 data[11]="";
				  deals();
			 
			 }else if("dining".equalsIgnoreCase(mType)){
				 data[1]=ADDRESS;
				 data[2]="";
				 data[3]="Phone";
				 data[4]=FAX;
				 data[5]="E-mail";
				 data[6]="Website";
				 data[7]="Meals";
				 data[8]="Cuisine";
				 data[9]="Payment";
				 data[10]=BAR;
				 data[11]="Opentime";
				 deals();
			 }else if("shopping".equalsIgnoreCase(mType)){
				 data[1]=ADDRESS;
				 data[2]="";
				 data[3]="Phone";
				 data[4]="";
				 data[5]="";
				 data[6]="";
				 data[7]="";
				 data[8]=CATEGORY;
				 deals();
			 }
			 
			// Rows are hidden per type; the catches let a layout lacking one of these rows skip
			// the rest of that group.
			if("places".equalsIgnoreCase(mType)){
				try{
					classLayout.setVisibility(View.GONE);
					serviceLayout.setVisibility(View.GONE);
					paymentLayout.setVisibility(View.GONE);
					barLayout.setVisibility(View.GONE);
				}catch (NullPointerException e) {
				} 
			}else if("accommodation".equalsIgnoreCase(mType)){
				try {
					opentimeLayout.setVisibility(View.GONE);
					barLayout.setVisibility(View.GONE);
				} catch (NullPointerException e) {
				}
				serviceLayout.setVisibility(View.VISIBLE);
				paymentLayout.setVisibility(View.VISIBLE);
			}else if("shopping".equalsIgnoreCase(mType)){
				try {
					  homepageLayout.setVisibility(View.GONE);
					  classLayout.setVisibility(View.GONE);
					  serviceLayout.setVisibility(View.GONE);
					  faxLayout.setVisibility(View.GONE);
					  emailLayout.setVisibility(View.GONE);
					  typeLayout.setVisibility(View.GONE);
					  paymentLayout.setVisibility(View.GONE);
					  barLayout.setVisibility(View.GONE);
					  opentimeLayout.setVisibility(View.GONE);
					  barLayout.setVisibility(View.GONE);

				} catch (NullPointerException e) {
				}
			  // Shopping hides every optional row, then shows the service row again, which carries
			  // the description.
			  serviceLayout.setVisibility(View.VISIBLE);
			}
			
			 
			 dataAdd.setText(data[1]);
			 dataCat.setText(data[2]);
			 dataPhone.setText(data[3]);
			 dataFax.setText(data[4]);
			 dataEmail.setText(data[5]);
			 dataWit.setText(data[6]);
			 dataClass.setText(data[7]);
			 dataPayment.setText(data[9]);
			 dataBar.setText(data[10]);
			 dataopentime.setText(data[11]);
			 

			 caption.setText(mViewDetailList.getmCaption());
			 title.setText(mViewDetailList.getmCaption());
			 address.setText(mViewDetailList.getmAddress());
			 type.setText(mViewDetailList.getmType());
			 fax.setText(mViewDetailList.getmFax());
			 email.setText(mViewDetailList.getmEmail());
			 // The homepage is shown underlined, like a link, when it has a real value.
			 SpannableString content = new SpannableString(mViewDetailList.getmHomePage());
			 content.setSpan(new UnderlineSpan(),0, content.length(), 0);
			 
			 mDistanceText.setText(mDistance);
			 
			 
			 // assignFavorite sets isFavorites, which the favourite button reads to choose add or
			 // remove.
			 assignFavorite();
	
		// Tab 0 is Overview for places and Detail for the other types.
		tabHost.setCurrentTab(0);
		
				// The description fills both the services row and the overview text.
				service.setText(mViewDetailList.getmDescription());
				openTime.setText(mViewDetailList.getmVisitingTime());
				bar.setText(mViewDetailList.getmBar());

				description.setText(mViewDetailList.getmDescription());

				try {
					// A non-numeric rating shows the disabled stars and skips attaching the rate
					// button's listener.
					rate(Integer.parseInt(mViewDetailList.getmRating()));
					mRatingSmallBar.setOnClickListener(new OnClickListener(){

						public void onClick(View v) {
							try{
								mRatingSmallBar.setBackgroundDrawable(null);
								mRatingSmallBar.setBackgroundResource(R.drawable.rate_sel);
							}catch (NullPointerException e) {
							}
							connectionStatus=isNetworkConnected();
							if(!connectionStatus){
								showConnectionAlertWithoutIndent();
								mRatingSmallBar.setBackgroundResource(R.drawable.rate_it);
							}else{
								// The dialog closes itself after 10 seconds through MyCount, whose
								// ticks rewrite the title with the seconds left. Picking stars
								// cancels the timer, closes the dialog and sends the rating.
								mMyCounter = new MyCount(10000, 1000); 
								mMyCounter.start();
								LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
								View layout = li.inflate(R.layout.ratinglist,null);
								// Creating the Builder
								AlertDialog.Builder builder = new AlertDialog.Builder(ViewDetailPage.this);
								final RatingBar RATING_BAR = (RatingBar) layout.findViewById(R.id.ratingbar);
								RATING_BAR.setRating(0);

								//Setting the View
								builder.setView(layout);
								builder.setTitle("Rate with in 10 sec");
								mRatingDialog = builder.create();
								
								
								// Every dismissal, by timer or by a choice, stops the timer and
								// restores the rate button image.
								mRatingDialog.setOnDismissListener(new OnDismissListener() {
									
									public void onDismiss(DialogInterface dialog) {
										mMyCounter.cancel();
										mRatingSmallBar.setBackgroundDrawable(null);
										mRatingSmallBar.setBackgroundResource(R.drawable.rate_it);
									}
								});
								mRatingDialog.show();

								mRatingDialog.setIcon(R.drawable.no_icon);
								mRatingDialog.setView(RATING_BAR);

								RATING_BAR.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
									public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

										mRatingSmallBar.setBackgroundDrawable(null);
										mRatingSmallBar.setBackgroundResource(R.drawable.rate_it);
										// The cast truncates, e.g. 3.5 stars sends 3.
										int ratingValue = (int)RATING_BAR.getRating();
										
										mMyCounter.cancel();
										mRatingDialog.dismiss();
										ratingService(ratingValue);
									}

								});
							}	

						} 
					});
				} catch (NumberFormatException e) {
					rate(0);
				}
				

				mPayment.setText(mViewDetailList.getmPayment());
				// A class of '0' leaves the class text unset; e.g. '4' shows '4 Star'.
				if (!"0".equals(mViewDetailList.getmClass())) {
					mClass.setText(mViewDetailList.getmClass() + " Star");
				}
				// An empty homepage hides the link, 'NA' is shown as plain text, and any other
				// value is underlined and opens in the in-app Webview.
				if ("".equals(mViewDetailList.getmHomePage())) {
					mHomePage.setVisibility(View.INVISIBLE);
				} else if(!"NA".equalsIgnoreCase(mViewDetailList.getmHomePage())) {
					mHomePage.setTextAppearance(getApplicationContext(),R.style.LineMidText);
					mHomePage.setText(content);
					mHomePage.setVisibility(View.VISIBLE);
					mHomePage.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							Intent intent = null;
							intent = new Intent(ViewDetailPage.this,Webview.class);
							Bundle sBundle = new Bundle();
							sBundle.putString("url",mHomePage.getText().toString());
							intent.putExtras(sBundle);
							startActivityForResult(intent, 1);
						}
					});
				}else{
					mHomePage.setText(mViewDetailList.getmHomePage());
					mHomePage.setTextAppearance(getApplicationContext(),R.style.MinBlackText);
				}

				// Builds an e-mail body by type with the app name at the end, closes the panel and
				// opens a chooser.
				mOption1.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {

						final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
						emailIntent.setType("plain/text");
						emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "" });
						emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, mViewDetailList.getmCaption());
						String emailBody = "";
						 if("accommodation".equalsIgnoreCase(mType)){
							emailBody = mViewDetailList.getmCaption() + "\n\n" + ADDRESS + ": " + mViewDetailList.getmAddress() + "\n" + "Type: "
									+ mViewDetailList.getmType() + "\n" + "Phone: " + mViewDetailList.getmPhone()
									+ "\n" + FAX + ": " + mViewDetailList.getmFax() + "\n" + "E-mail: "
									+ mViewDetailList.getmEmail() + "\n" + "Homepage: " + mViewDetailList.getmHomePage() + CLASS + ": " +mViewDetailList.getmClass()+"\n"+ SERVICES + ": "
									+ mViewDetailList.getmDescription() + "\n" + "\n\n\n\n" + "Message sent from "
									+ sAppName;
						  }else if("shopping".equalsIgnoreCase(mType)){
								emailBody = mViewDetailList.getmCaption() + "\n\n" + ADDRESS + ": " + mViewDetailList.getmAddress() + "\n"
										+ "Phone: " + mViewDetailList.getmPhone() + "\n" + FAX
										+ ": " + "Category: " + mViewDetailList.getmDescription() + "\n"  
										+ "\n\n\n\n" + "Message sent from " + sAppName;
						  }else if("places".equalsIgnoreCase(mType)){
							    emailBody = mViewDetailList.getmCaption() + "\n\n" + ADDRESS + ": " + mViewDetailList.getmAddress() + "\n"
										+ CATEGORY + ": " + mViewDetailList.getmType() + "\n" + "Phone: " + mViewDetailList.getmPhone() + "\n"
										+ FAX + ": " + mViewDetailList.getmFax() + "\n" + "E-mail: " + mViewDetailList.getmEmail()
										+ "\n" + "Homepage: " + mViewDetailList.getmHomePage() + "\n" + "Open time: "
										+ mViewDetailList.getmVisitingTime() + "\n\n\n\n" + "Message sent from " + sAppName;
						  }else if("dining".equalsIgnoreCase(mType)){
								emailBody = mViewDetailList.getmCaption() + "\n\n" + ADDRESS + ": " + mViewDetailList.getmAddress() + "\n"
										+ "Phone: " + mViewDetailList.getmPhone() + "\n" + FAX + ": " + mViewDetailList.getmFax() + "\n"
										+ "E-mail: " + mViewDetailList.getmEmail() + "\n" + "Homepage: "
										+ mViewDetailList.getmHomePage() + "\n" + DESCRIPTION
										+ ": " + mViewDetailList.getmDescription() + "\n" + "\n\n\n\n"
										+ "Message sent from " + sAppName;
							}
						emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, emailBody);
						panel.startAnimation(mAnimHide);
						panel.setEnabled(false);
						panel.setVisibility(View.INVISIBLE);
						startActivity(Intent.createChooser(emailIntent, "Your message has been sent"));
						fbshare.setBackgroundResource(R.drawable.share_ico);
					}
				});
				// The call icon appears only for types other than places and shopping, and only
				// with a number that is not empty or 'NA', with a dining or accommodation image.
				// mIsPhoneIcom lets the tab listener show it again on Overview and Detail.
				String phoneNo =mViewDetailList.getmPhone();
				if (!"".equals(phoneNo) && !"NA".equalsIgnoreCase(phoneNo) && !"places".equalsIgnoreCase(mType) && !"shopping".equalsIgnoreCase(mType)) {
					mIsPhoneIcom=true;
					if("dining".equalsIgnoreCase(mType)){
						mPhoneIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.phding));
					}else{
						mPhoneIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.phacc));
					}
					mPhoneIcon.setVisibility(View.VISIBLE);
					final String[] phoneNo1 = phoneNo.split(",");
					if (phoneNo1.length > 0) {
						"NA".equalsIgnoreCase(phoneNo);
					}
					
				}else{
					mPhoneIcon.setVisibility(View.GONE);
				}
				// Each comma-separated number gets its own text line, e.g. '111, 222' gives two
				// lines, trimmed to '111' and '222'. An empty phone collapses the row to zero
				// width and height.
				mPhone.removeAllViews();
				if ("".equals(mViewDetailList.getmPhone())) {
					mPhone.setVisibility(View.INVISIBLE);
					mPhone.getLayoutParams().width = mPhone.getLayoutParams().height = 0;
				} else {
					mPhone.setVisibility(View.VISIBLE);
					String[] phoneNo1 = phoneNo.split(",");
					for (int i = 0; i < phoneNo1.length; i++) {
						WindowManager.LayoutParams lparams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
						TextView eventPhone = new TextView(this);
						eventPhone.setLayoutParams(lparams);
						eventPhone.setText(phoneNo1[i].trim());
						mPhone.addView(eventPhone);
						eventPhone.setTextAppearance(getApplicationContext(),R.style.PhoneMidText);
						// A phone value of 'NA' is drawn in the plain style instead of the phone
						// style.
						if("NA".equalsIgnoreCase(phoneNo)){
							eventPhone.setTextAppearance(getApplicationContext(),R.style.MinBlackText);
						}
						
					}
				}
				
				// Dining has no type row, and its class slot shows meals served under the 'Meals'
				// label.
				if("dining".equalsIgnoreCase(mType)){
					typeLayout.setVisibility(View.GONE);
					mClass.setText(mViewDetailList.getmMealsServed());
				}
				
				// Shopping hides the top image block and shows the star image; other types load
				// the gallery.
				LinearLayout image=(LinearLayout)findViewById(R.id.top);
				if ("shopping".equalsIgnoreCase(mType)) {
					image.setVisibility(View.GONE);
					mRatingBar.setVisibility(View.VISIBLE);
				}else{
					image.setVisibility(View.VISIBLE);
					imageSetter();
				}

		} catch (Exception e) {
		}
	}
	
	/**
	 * isFavorites becomes true when the favorite table holds any row with this listing id and
	 * type; the id is mFavId on the favourites page.
	 */
	private void assignFavorite(){
		isFavorites = false;
		String id ="";
		if(mIsFavoritePage){
			id=String.valueOf(mFavId);
		}else{
			id=String.valueOf(mTouristId);
		}
		Cursor cursors = getRawEvents("select id from favorite where type_id=? and type=?", new String[] { id, mType });
		
		while (cursors.moveToNext()) {
			isFavorites = true;
		}
		cursors.close();
	}
	
	/**
	 * Sends the user's rating and, like ratingWebservice, shows and stores the rating value the
	 * server returns.
	 */
	private void ratingService(int rating) {
		mGeodirection =mGeodirection.replaceAll(" ", "%20");
		String type="";
		// Places are rated under the flag 'location'; other types use mType as is.
		if("places".equalsIgnoreCase(mType)){
			type="location";
		}else{
			type=mType;
		}
		

		String postMethod = sServerUrl + "user_rating.php?" + "rated_id=" + String.valueOf(mIsFavoritePage ? mFavId : mTouristId) +"&rating="+String.valueOf(rating)+"&rating_flag="+type;
		postMethod = postMethod.replaceAll(" ", "%20");
		
		try {
			URL url = new URL(postMethod);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.connect();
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
			rate(Integer.parseInt(mRatingList.getmRatevalue()));
			SQLiteDatabase db = Home.placeData.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("rating", mRatingList.getmRatevalue());
			if(mIsFavoritePage){
				db.update("favorite_details", values, "id=?", new String[] { String.valueOf(mTouristId) });
			}else if(isDetailsTable(mType+"_details")){
				db.update(mType+"_details", values, "id=?", new String[] { String.valueOf(mTouristId) });
			}
			db.close();
		
		} catch (NullPointerException e) {
		} catch (SAXException e) {
		} catch (ParseException e) {
		} catch (ParserConfigurationException e) {
		} catch (IOException e) {
		} 
	}

	/**
	 * Maps ratings 1 to 5 to star images, e.g. 3 gives fav_3 and 5 the full image; 0 and any other
	 * value show the disabled image.
	 */
	private void rate(int code) {
		mRatingBar.setImageDrawable(null);
		switch (code) {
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
		case 0:
			mRatingBar.setImageResource(R.drawable.fav_all_dis);
			break;
		default:
			mRatingBar.setImageResource(R.drawable.fav_all_dis);
			break;
		}
	}

	/**
	 * Opens a web maps route from source to destination with English as the interface language.
	 */
	public void setDirection(String source, String destination) {
		Intent sIntent =new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr="+source+"&daddr="+destination+"&hl=en"));
		sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(sIntent);
	}

	/**
	 * A child returning 1 closes this screen too, and 111 is passed upward as 111, so both unwind
	 * the stack. Every result is also forwarded to the Facebook client so a login started here can
	 * complete.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case 1:
			finish();
			break;
		case 111:
			Intent sIntent =new Intent();
			Bundle sBundle =new Bundle();
			sIntent.putExtras(sBundle);
			sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			setResult(111, sIntent);
			finish();
			break;
		}
		facebook.authorizeCallback(requestCode, resultCode, data);
	}

	/**
	 * Back sets result 222 once a favourite has changed, then leaves the default handling to
	 * finish the screen.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(mIsBackProcess){
				Intent sIntent= new Intent();
				sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    setResult(222, sIntent);
			   }
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Each call creates a new CountTask, since an AsyncTask instance can run only once.
	 */
	private void executeCount(){
		mCountTask=new CountTask();
		mCountTask.execute();
	}
	
	
	/**
	 * Notifies the server of a call for this listing with app, device id, type and Home.sGeopos,
	 * or an empty location when that is null; the reply body is not read.
	 */
	private void countWebservice() {
		String geo = Home.sGeopos == null  ? "" : Home.sGeopos;
		int id=0;
		if (mIsFavoritePage)
			id = mFavId;
		else
			id = mTouristId;
		String postMethod = sServerUrl + "reservation.php?app=" + sApp + "&mobile_id=" + Home.sDeviceId+ "&type_id=" + id
					+ "&type=" + mType + "&location=" + geo;
		try {
			URL url = new URL(postMethod);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			connection.disconnect();
			input.close();
		} catch (ParseException e) {
		} catch (IOException e) {
		} catch (NullPointerException e) {
		}
	}
	/**
	 * Sends the call notice in the background, then dials. The dial in onPostExecute happens
	 * whether or not the notice succeeded.
	 */
	private class CountTask extends AsyncTask<Void, Void, Void> implements OnDismissListener{
		private final ProgressDialog DIALOG = new ProgressDialog(ViewDetailPage.this);
		
		protected void onPreExecute() {
			try{
				if(!this.isCancelled()) {  
					DIALOG.setTitle("Please wait...");
					DIALOG.setMessage("Loading...");
					DIALOG.show();
				}else{
					DIALOG.dismiss();
				}
			} catch (IllegalArgumentException e) {
			} catch (NullPointerException e) {
			} catch (IllegalStateException e) {
			}
		}

		protected Void doInBackground(Void... params) { 
			countWebservice();
			return null;
		}

		protected void onPostExecute(Void result) {
			try{
				if(!this.isCancelled()) {
					if(DIALOG.isShowing())
						DIALOG.dismiss();
				}else{
					DIALOG.dismiss();
				}
				// Only the first number is dialled, e.g. '111, 222' dials '111'.
				String[] phoneNo1 = mViewDetailList.getmPhone().split(",");
				Intent sIntent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNo1[0]));
				sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(sIntent);
			} catch (IllegalArgumentException e) {
			} catch (NullPointerException e) {
			} catch (IllegalStateException e) {
			}
		}
		
		public void onDismiss(DialogInterface arg0) {  
	        this.cancel(true);  
		 } 
	}
	
	/**
	 * Each call creates a new MarkerTask, since an AsyncTask instance can run only once.
	 */
	private void markerExecute(){
		mMarkerTask=new MarkerTask();
		mMarkerTask.execute();
	}
	
	/**
	 * Asks the server for places near this listing, adding points only when a position is known,
	 * and leaves the parsed items in OverallListXMLHandler.sItems.
	 */
	public void MarkerWebservice() {
		String geo =Home.sGeopos== null?"":Home.sGeopos;
		String postMethod = sServerUrl + "overall_closedlocation.php?app="+ sApp +"&requestid=" + (mIsFavoritePage ? mFavId : mTouristId)+"&type="+mType;
		if(!"".equals(geo) && geo!=null)
			postMethod+= "&points=" + geo;
		
		// A failed or empty lookup must not show an earlier lookup's places on the map.
		OverallListXMLHandler.sItems = null;
		try {
			URL url = new URL(postMethod);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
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
		} catch (NullPointerException e) {
		}
	}
	
	/**
	 * Fetches nearby places off the main thread, then opens the offline map centred on this
	 * listing.
	 */
	private class MarkerTask extends AsyncTask<Void, Void, Void> implements OnDismissListener{
		private final ProgressDialog DIALOG = new ProgressDialog(ViewDetailPage.this);
		
		protected void onPreExecute() {
			try{
				if(!this.isCancelled()) {  
					DIALOG.setTitle("Please wait...");
					DIALOG.setMessage("Loading...");
					DIALOG.show();
				}else{
					DIALOG.dismiss();
				}
			} catch (IllegalArgumentException e) {
			} catch (NullPointerException e) {
			} catch (IllegalStateException e) {
			}
		}

		protected Void doInBackground(Void... params) { 
			MarkerWebservice();
			return null;
		}

		protected void onPostExecute(Void result) {
			Bundle bundle = new Bundle();
			try {
				// The nearby items and a single item for this listing go into Home's static
				// fields, and the search context goes into the extras, before OfflineMap starts.
				Home.mItems = OverallListXMLHandler.sItems;
				Intent sIntent = new Intent(ViewDetailPage.this, OfflineMap.class);
				bundle.putString("outer", mViewDetailList.getmOuter());
				bundle.putString("location", mViewDetailList.getmLocation());
				final String latLong = mViewDetailList.getmPlaceLatLong();
				// The lat/long string is 'lat,lng', e.g. '12.5,45.25' gives lat 12.5 and lng
				// 45.25.
				String[] latSplit = latLong.split(",");
				final double lat = Double.parseDouble(latSplit[0]);
				final double lng = Double.parseDouble(latSplit[1]);
				bundle.putDouble("lat", lat);
				bundle.putDouble("lng", lng);
				bundle.putString("title", mViewDetailList.getmCaption());
				Items sItems = new Items();
				sItems.addItem(mIsFavoritePage ? mFavId : mTouristId, mType, mViewDetailList.getmCaption(), mViewDetailList.getmLocation(),lat, lng, 0, "Offline Map");
				Home.mSingleItem = sItems;
				Home.mItemFlag = true;
				Home.mOption=mType;
				bundle.putInt("id", mIsFavoritePage ? mFavId : mTouristId);
				bundle.putBoolean("search_gallery", mIsSearchGallery);
				bundle.putString("caption", mCaptionSearch);
				bundle.putString("cat", mRating);
				bundle.putInt("reg", mReg);
				bundle.putBoolean("isSearch", mIsSearch);
				bundle.putBoolean("searchDef", mSearchDefault);
				bundle.putString("lat_long", latLong);
				bundle.putInt("searchDefault", mSearchDefaultPosition);
				sIntent.putExtras(bundle);
				sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(sIntent, 1);
				if(!this.isCancelled()) {
					if(DIALOG.isShowing())
						DIALOG.dismiss();
				}else{
					DIALOG.dismiss();
				}
			} catch (StringIndexOutOfBoundsException e) {
			} catch (ArrayStoreException e) {
			} catch (IllegalArgumentException e) {
			} catch (NullPointerException e) {
			} catch (IllegalStateException e) {
			}catch (OutOfMemoryError e) {
			}
		}
		
		public void onDismiss(DialogInterface arg0) {  
	        this.cancel(true);  
		 } 
	}
	
	/**
	 * Gallery adapter sized to the image list; getView builds a new ImageView on each call and
	 * downloads a resized copy of that image from the server, leaving the view blank on failure.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context mContext;
		public ImageAdapter(Context c) {
			mContext = c;
		}

		public int getCount() {
			return mViewDetailList.getmImages().size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			URL myFileUrl;
			imageView = null;
			imageView = new ImageView(mContext);
			imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT));
			imageView.setAdjustViewBounds(true);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			
			// Also records the count for the 'Image n of m' label.
			mImageCount=mViewDetailList.getmImages().size();
			
			
			if(position<mImageCount)  {
				InputStream is;
				try {
					myFileUrl = new URL(sServerUrl
					+ "resize.php?maxWidth=120&maxHeight=125&file="+mViewDetailList.getmImages().get(position));
					HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
					conn.setDoInput(true);
					conn.connect();
					is = conn.getInputStream();
					
					// Purgeable, shareable decoding lets the system reclaim the bitmap's pixel
					// memory; an out-of-memory error leaves the view blank.
					BitmapFactory.Options bfOptions=new BitmapFactory.Options();
					bfOptions.inDither = false;
				    bfOptions.inPurgeable=true;
				    bfOptions.inInputShareable=true;

					imageView.setImageBitmap(BitmapFactory.decodeStream(is,null,bfOptions));
					is.close();
				} catch (IllegalAccessError e) {
				} catch (IOException e) {
				} catch (OutOfMemoryError e) {
				}
			
			} 
			return imageView;
		}
	}

	/**
	 * Each change resets both tab backgrounds, then marks the chosen tab and swaps the visible
	 * pane: Overview and Detail show their scroll views, Review shows the list and the write
	 * button. The Review tab is index 2 for places and 1 otherwise, matching setupTab.
	 */
	private void setupTabHost() {
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				try{
					tabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.overview);
					if ("places".equalsIgnoreCase(mType)) {
						tabHost.getTabWidget().getChildAt(2).setBackgroundResource(R.drawable.review);
					}else{
						tabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.review);
					}
				}catch(NullPointerException e){
				}
				if ("Overview".equals(tabId)){
					tabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.overview_select);
					mWriteReview.setVisibility(View.GONE);
					if(mIsPhoneIcom) 
					    mPhoneIcon.setVisibility(View.VISIBLE);
					overviewScroll.setVisibility(View.VISIBLE);
					scroll.setVisibility(View.GONE);
					mListLayout.setVisibility(View.GONE);
				}else if ("Detail".equals(tabId)) {
					// Without an Overview tab, Detail sits at index 0 and takes the selected
					// image.
					if (!"places".equalsIgnoreCase(mType)) {
						tabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.overview_select);
					}
					mWriteReview.setVisibility(View.GONE);
					overviewScroll.setVisibility(View.GONE);
					if(mIsPhoneIcom) 
					    mPhoneIcon.setVisibility(View.VISIBLE);
					
					scroll.setVisibility(View.VISIBLE);
					mListLayout.setVisibility(View.GONE);
				} else if ("Review".equals(tabId)) {
					
					if ("places".equalsIgnoreCase(mType)) {
						tabHost.getTabWidget().getChildAt(2).setBackgroundResource(R.drawable.review_select);
					}else{
						tabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.review_select);
					}
					mWriteReview.setVisibility(View.VISIBLE);
					overviewScroll.setVisibility(View.GONE);
					scroll.setVisibility(View.GONE);
					mPhoneIcon.setVisibility(View.GONE);
					mListLayout.setVisibility(View.VISIBLE);
					// Reviews load on the first visit to the tab; later visits rely on paging and
					// new reviews to reload.
					if(reviewCall){
						getReview();
						reviewCall=false;
					}
					
				}
			}
		});
	}

	/**
	 * Adds a tab whose indicator is inflated from tabs_bg and whose content is the given view.
	 */
	private void setupTab(final View view, final String tag) {
		View tabview = createTabView(tabHost.getContext(), tag);
		TabHost.TabSpec setContent = tabHost.newTabSpec(tag).setIndicator(tabview)
		.setContent(new TabHost.TabContentFactory() {
			public View createTabContent(String tag) {
				return view;
			}
		});
		tabHost.addTab(setContent);
				
		// Overview starts selected and Review unselected; Detail keeps its inflated background.
		if ("Overview".equals(tag)){
			tabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.overview_select);
		}else if("Review".equals(tag)){
			if ("places".equalsIgnoreCase(mType)) {
				tabHost.getTabWidget().getChildAt(2).setBackgroundResource(R.drawable.review);
			}else{
				tabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.review);
			}
			
		}
	}
	
	/**
	 * Requests one page of reviews; the name and message are always sent URI-encoded, empty unless
	 * the dialog set them, so one request both submits a review and reads the list. The parsed
	 * total count drives the paging check in updateBrowseList.
	 */
	public void ReviewsWebservice() {
		String postMethod = sServerUrl + "review.php?app=" + sApp + "&type_id="+(mIsFavoritePage ? mFavId : mTouristId)+"&type=" +mType+"&name="+Uri.encode(mReviewName)+"&message="+Uri.encode(mReviewMsg);
		
		// The limit is the page's last row, e.g. offset 26 with 25 rows asks for rows 26 to 50.
		mLimit=mOffSet+mRowCount-1;
		postMethod+="&limit="+String.valueOf(mLimit)+"&offset="+String.valueOf(mOffSet);
		postMethod = postMethod.replaceAll(" ", "%20");
		mReviewName="";
		mReviewMsg="";
		System.out.println("-------url---------   "+postMethod);
		try {
			URL url = new URL(postMethod);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			ReviewXMLHandlerList reviewXMLHandlerList = new ReviewXMLHandlerList();
			xr.setContentHandler(reviewXMLHandlerList);
			xr.parse(new InputSource(input));
			connection.disconnect();
			input.close();
			// The parsed page comes from a static field of the handler; when the request or parse
			// fails first, mReviewList keeps the previous page.
			mReviewList = new ReviewList();
			mReviewList = ReviewXMLHandlerList.sReviewList;
			mTotalCounts=Integer.parseInt(mReviewList.getmCount());
		} catch (SAXException e) {
		} catch (ParseException e) {
		} catch (ParserConfigurationException e) {
		} catch (IOException e) {
		} catch (NullPointerException e) {
		}
	}
	
	
	/**
	 * Checks connectivity before starting; offline, the no-network alert appears, the request is
	 * skipped and the list is replaced by 'No reviews found...'.
	 */
	private class ReviewsTask extends AsyncTask<Void, Void, Void> implements OnDismissListener{
		private final ProgressDialog DIALOG = new ProgressDialog(ViewDetailPage.this);
		
		protected void onPreExecute() {
			// connectionStatus is set here on the main thread and read by doInBackground to decide
			// whether to send the request.
			connectionStatus=isNetworkConnected();
			if(!connectionStatus){
				showConnectionAlertWithoutIndent();
			}else{
				try{
					if(!this.isCancelled()) {  
						DIALOG.setTitle("Please wait...");
						DIALOG.setMessage("Loading...");
						DIALOG.show();
					}else{
						DIALOG.dismiss();
					}
				}catch (StringIndexOutOfBoundsException e) {
				} catch (ArrayStoreException e) {
				} catch (IllegalArgumentException e) {
				} catch (NullPointerException e) {
				} catch (IllegalStateException e) {
				}
			}
		}

		protected Void doInBackground(Void... params) { 
			if (connectionStatus) 
			ReviewsWebservice();
			return null;
		}

		protected void onPostExecute(Void result) {
			try{ 
				TextView noResult=(TextView) findViewById(R.id.noresult);
				noResult.setText("No reviews found...");
				// Offline, or with an empty page, the text replaces the list; otherwise the list
				// shows.
				if(!connectionStatus ){
					noResult.setVisibility(View.VISIBLE);
					getListView().setVisibility(View.GONE);
				}else if(!this.isCancelled()) {  
					if(mReviewList.getmReviewId().size()!=0){
						noResult.setVisibility(View.INVISIBLE);
						getListView().setVisibility(View.VISIBLE);
					}else{
						noResult.setVisibility(View.VISIBLE);
						getListView().setVisibility(View.GONE);
					}
					if(DIALOG.isShowing())
						DIALOG.dismiss();

					// Review ids set the row count; the adapter reads names and contents from
					// mReviewList at the same positions.
					String[] captionArray = mReviewList.getmReviewId().toArray(new String[mReviewList.getmReviewId().size()]);
					ItemsAdapter ItemsAdapter1 = new ItemsAdapter(ViewDetailPage.this, R.layout.review_list, captionArray);
					setListAdapter(ItemsAdapter1);
					// After paging back, the last row of the earlier page is selected; otherwise
					// the first row.
					if(mScrollTop){
						getListView().setSelection(captionArray.length-1);
						mScrollTop=false;
					}else{
						getListView().setSelection(0);
					}
				}
				DIALOG.dismiss();
			} catch (StringIndexOutOfBoundsException e) {
			} catch (ArrayStoreException e) {
			} catch (IllegalArgumentException e) {
			} catch (NullPointerException e) {
			} catch (IllegalStateException e) {
			}catch (OutOfMemoryError e) {
			}
		}
		
		public void onDismiss(DialogInterface arg0) {  
	        this.cancel(true);  
		 } 
	}
	
	
	/**
	 * Review list adapter over the ids of the current page; rows come from review_list and reuse
	 * convertView.
	 */
	private class ItemsAdapter extends BaseAdapter {
		String[] items;

		public ItemsAdapter(Context context, int textViewResourceId, String[] items) {
			this.items = items;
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			
				if (view == null) {
					LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					view = vi.inflate(R.layout.review_list, null);
				}
				TextView reviewContent = (TextView) view.findViewById(R.id.review_dec);
				TextView reviewName = (TextView) view.findViewById(R.id.review_cap);
				// Row i shows '<name> said...' above the review text, e.g. 'Anonymous said...'.
				reviewName.setText(mReviewList.getmReviewName().get(position)+" said...");
				reviewContent.setText(mReviewList.getmReviewContent().get(position));
			
			return view;
		}

	}

	/**
	 * Inflates the tab indicator layout and sets its label.
	 */
	private static View createTabView(final Context context, final String text) {
		View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);
		TextView tv = (TextView) view.findViewById(R.id.tabsText);
		tv.setText(text);
		return view;
	}
	
	
	/**
	 * Non-cancelable alert whose OK returns 111 and finishes; this activity's own onActivityResult
	 * passes 111 upward the same way.
	 */
	private void showConnectionAlert(){
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle("No Network");
		builder.setIcon(R.drawable.information);
		builder.setMessage("A network connection is required. Please verify your network settings and try again.");
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface arg0, int arg1) {
				setResult(111, new Intent());
				finish();
			}
		});
		builder.show();
	}
	
	/**
	 * Same alert, but OK only closes it, so the screen stays open.
	 */
	private void showConnectionAlertWithoutIndent(){
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle("No Network");
		builder.setIcon(R.drawable.information);
		builder.setMessage("A network connection is required. Please verify your network settings and try again.");
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface arg0, int arg1) {
			}
		});
		builder.show();
	}
    
	
	
		/**
		 * A post id in the result means the post was made; completion without one and cancel both
		 * report cancellation, and both error callbacks report failure.
		 */
		class WallPostDialogListener implements DialogListener {

				public void onComplete(Bundle values) {
					final String postId = values.getString("post_id");
					if (postId != null) {
						showToast("Message posted to your facebook wall!");
					} else {
						showToast("Wall post cancelled!");
					}
				}

				public void onFacebookError(FacebookError e) {
					showToast("Failed to post to wall!");
				}

				public void onError(DialogError e) {
					showToast("Failed to post to wall!");
				}

				public void onCancel() {
					showToast("Wall post cancelled!");
				}
		}

	   	/**
	   	 * After a login succeeds, re-reads the session and makes the pending wall post.
	   	 */
	   	public class SampleAuthListener implements AuthListener {

		public void onAuthSucceed() {
			try {
				session=checkFacebookSession();
			    postToWall();
			} catch (NullPointerException e) {	
			} catch (IndexOutOfBoundsException e) {
			}
		}
		public void onAuthFail(String error) {
		}
	}

	/**
	 * No action is needed on logout.
	 */
	public class SampleLogoutListener implements LogoutListener {
		public void onLogoutBegin() {
		}
		public void onLogoutFinish() {
		}
	}
	/**
	 * Result of the last connectivity check; ReviewsTask reads it across its threads.
	 */
	private boolean connectionStatus=false;
	private boolean mIsSearch=false,mSearchDefault=false;
	private boolean mOffOnLineMap=false;
	private boolean mIsFavoritePage=false;
	private boolean mIsPhoneIcom=false;
	/**
	 * The open rating dialog and its countdown, shared with MyCount and the dialog's listeners.
	 */
	private AlertDialog mRatingDialog;
	private MyCount mMyCounter=null;
	
	/**
	 * Countdown for the rating dialog: ticks update the title, and finishing closes the dialog and
	 * restores the rate button.
	 */
	public class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			mRatingDialog.dismiss();
			mRatingSmallBar.setBackgroundDrawable(null);
			mRatingSmallBar.setBackgroundResource(R.drawable.rate_it);
		}

		@Override
		public void onTick(long millisUntilFinished) {
					
					// Worked example: 9,400 ms left gives 18 - 1 = 17 half-seconds, halved to 8,
					// so the title reads 'Rate with in 8 sec'.
					long count=(millisUntilFinished/500)-1;
					long tempCount=count/2;
					mRatingDialog.setTitle("Rate with in "+tempCount+" sec");
		}
	}
	
	
	/**
	 * True when the panel was opened by the favourite button, false when opened by share; mOption2
	 * branches on it.
	 */
	private boolean favFlag;
	
	
	/**
	 * Base URL read from resources; each endpoint name is appended to it.
	 */
	private String sServerUrl="";
	private int mSearchDefaultPosition=0;
	/**
	 * reviewCall makes only the first Review visit load reviews; closeFlag records that onPause
	 * ran, so onDestroy also drops the image view and tab host references.
	 */
	private boolean reviewCall=true,closeFlag=false;
	
	private CountTask mCountTask=null;
	private MarkerTask mMarkerTask=null;
	/**
	 * Whether this listing is stored as a favourite; assignFavorite sets it and the favourite
	 * actions flip it.
	 */
	private boolean isFavorites = true;
	/**
	 * On the favourites page, the original listing id; server requests use it instead of
	 * mTouristId.
	 */
	private int mFavId=0;
	/**
	 * Column-name lists filled from string arrays in onCreate; index positions name the columns.
	 */
	private List<String> place_details=new ArrayList<String>();
	private List<String> accommodation_details=new ArrayList<String>();
	private List<String> shopping_details=new ArrayList<String>();
	private List<String> dining_details=new ArrayList<String>();
	private List<String> favorite_details=new ArrayList<String>();
	
	private List<String> favorites=new ArrayList<String>();


	/**
	 * Drops the image view and tab host references and pauses briefly before the activity is
	 * destroyed.
	 */
	private void removeGc(){
		System.gc();
		imageView=null;
		tabHost=null;
		try{
		Thread.sleep(100);
		}catch (Exception e) {
		}
	}
	
	
	/**
	 * Marks that the screen was paused, which lets onDestroy run removeGc.
	 */
	@Override
	public void onPause() {  
		   closeFlag=true;
		   System.gc();
	       super.onPause();  
	}
	
	 @Override
	   public void onDestroy() {
		SessionEvents.removeAuthListener(mAuthListener);
		SessionEvents.removeLogoutListener(mLogoutListener);
		   System.gc();
	       if(closeFlag){
	    	   removeGc();   
	       }
	       super.onDestroy();
	   }
	 
	 @Override
	   public void onStop() {
		   System.gc();
	       super.onStop();
	   }
	 
	
	public void onScroll(AbsListView view,int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					
	}

	/**
	 * Paging is decided only when scrolling stops, using the first and last visible rows.
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			int first = view.getFirstVisiblePosition();
			int last = view.getLastVisiblePosition();
			int childCount = view.getChildCount();
			updateBrowseList(first, last, childCount);
			break;
		}
	}

	/**
	 * Moves the review window by one page of mRowCount and reloads it through getReview.
	 */
	private void updateBrowseList(int first, int last, int childCount) {
		final Handler handler = new Handler();
		Thread logic = new Thread(new Runnable() {
			public void run() {
				handler.post(new Runnable() {
					public void run() {
					}
				});
			}
		});
		logic.start();

		// Page forward at the bottom of the list, page back at the top
		int count = getListView().getCount();
		// Worked example: offset 1, 25 rows in the list, 60 reviews in total. The last row is
		// visible and 60 >= 1 + 25, so the offset moves to 26. Scrolling back to row 0 with offset
		// 26 moves it to 1 and flags the list to show its last row.
		if (last == count -1 && mTotalCounts>=mOffSet+count) {
			mOffSet+=mRowCount;
			getReview();
		}else if(first == 0 && 1 < mOffSet){
			mOffSet -= mRowCount;
			mScrollTop=true;
			getReview();
		}

	}
	
}
