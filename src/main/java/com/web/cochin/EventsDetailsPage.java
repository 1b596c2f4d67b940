/*
 * Shows the details of one event, fetched by id from the server as XML, and offers an email share,
 * a Facebook wall post, and map, nearby and directions screens. onCreate reads the id, place
 * coordinates and date from the intent extras and the saved user location, wires the buttons, then
 * starts EventsViewTask. That task builds the request URL on a background thread and parses the
 * reply into mEventsViewPageList. Its onPostExecute then fills the text views, but only while its
 * progress dialog is still showing. The email share, the wall post and the directions button all
 * read mEventsViewPageList, so they need the task to have finished. Result code 111 goes back to
 * the caller from the home button, from the no-network alert, and when a child screen returns it
 * through onActivityResult.
 */
package com.web.cochin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldezo.facebook.android.AsyncFacebookRunner;
import com.eldezo.facebook.android.DialogError;
import com.eldezo.facebook.android.Facebook;
import com.eldezo.facebook.android.FacebookError;
import com.eldezo.ibeacon.client.LoginButton;
import com.eldezo.ibeacon.client.SessionEvents;
import com.eldezo.ibeacon.client.SessionStore;
import com.web.cochin.parsers.EventsViewPageList;
import com.web.cochin.parsers.EventsXMLHandlerViewPageList;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class EventsDetailsPage extends Activity {
	// Kept so that onDestroy can remove them: a closed screen must not hear later logins.
	private final SampleAuthListener mAuthListener = new SampleAuthListener();
	private final SampleLogoutListener mLogoutListener = new SampleLogoutListener();

	/**
	 * Static, so these resource strings are shared by every instance of the page. onCreate reloads
	 * them each time; the background task reads mServerUrl and sApp from here, and the email body
	 * uses sAppName.
	 */
	private static String mServerUrl="";
	private static String sApp="";
	private static String sPlaceName="";
	private static String FB_APP_ID="";
	private static String sAppName="";

	private Button setEventDate;
	/**
	 * Holds the last answer of checkFacebookSession; the share handler and the auth listener also
	 * write it.
	 */
	private boolean session = false; 
	/**
	 * Lets only the first tap on the back image finish the page. It is set back to true only when
	 * finish throws IllegalStateException.
	 */
	private boolean mIsBack=true;
	private Animation mAnimShow,mAnimHide;

	private Button mOption1,mOption2;
	private Button mCancel;
	private LinearLayout mPopup;
	private ImageView mNearMe,mMap,mDir,mShare,mFavorites;
	private LoginButton mLoginButton;	
	private Button mPostButton;
	private AsyncFacebookRunner mAsyncRunner;
	private Facebook mFacebook; 
	
	private Button mArrowLeft,mArrowRight;
	
	/**
	 * Date taken from the extras, 0 when absent; it is sent as the date query parameter.
	 */
	private int mCount=0,mDate=0;

	/**
	 * Server id of the event, 0 when there are no extras. It is used in the details query and in
	 * the map and nearby URLs.
	 */
	private int mEventId=0;
	
	/**
	 * Ids of the neighbouring events, parsed from the reply; a value above 0 enables the matching
	 * arrow.
	 */
	private int mPrevious=0 ,mNext=0;
	
	private String mLatAndLongLocation="",mPlaceLatLong="";
	
	/**
	 * User location from the default preferences, empty if none was saved. It goes into the query
	 * with only its spaces encoded.
	 */
	private String mGeolocation="";
	
	/**
	 * Stays null until the background task has parsed a reply; onPostExecute uses null to detect a
	 * failed load.
	 */
	private EventsViewPageList mEventsViewPageList=null;

	private EventsViewTask mEventsViewTask=null;

	private TelephonyManager mTelMgr=null ;

	private Boolean check=false; 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		System.gc();

		setContentView(R.layout.eventsdetailspage);
		
		
		ImageView btnBack   = (ImageView) findViewById (R.id.imgBack);

		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				try {
					if (mIsBack) {
						mIsBack=false;
						finish();
					}
				} catch (IllegalStateException e) {
					mIsBack=true;
				}
			}
		});
		ImageView btnHome   = (ImageView) findViewById(R.id.imgHome);
		btnHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Returns result 111 with an empty intent. onActivityResult relays the same code
				// when a child screen returns it.
				setResult(111,new Intent());
				finish();

			}
		});
		
		// Result 112, with this page's own extras, asks Events to open EventsViewPage.
		findViewById(R.id.txeventdate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setResult(112, new Intent().putExtras(getIntent()));
				finish();
			}
		});
	

		// Connectivity is read here, but its alert is shown only after the task has been started
		// and the phone listener registered.
		Boolean connectionStatus=isNetworkConnected();

		// These are stored in the static fields above, which the request URL and the email body
		// read later.
		mServerUrl=getResources().getString(R.string.serverurl);
		sApp=getResources().getString(R.string.app);
		sPlaceName=getResources().getString(R.string.place_name);
		sAppName=getResources().getString(R.string.a_name);
		FB_APP_ID =getResources().getString(R.string.FB_APP_ID);

		mShare=(ImageView) findViewById(R.id.btnShare);
		mPopup=(LinearLayout) findViewById(R.id.lnPanel);

		mOption1=(Button) findViewById(R.id.btnOption1);
		mOption2=(Button) findViewById(R.id.btnOption2);

		mCancel=(Button) findViewById(R.id.btnCancel);

		mNearMe=(ImageView) findViewById(R.id.nearbyplaces);
		mMap=(ImageView) findViewById(R.id.viewbymap);
		mDir=(ImageView) findViewById(R.id.getdir);


		SharedPreferences appPrefs=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		mGeolocation=appPrefs.getString("PREFERENCES_USER_LOCATION", "");


		// getExtras returns null when the intent has no extras. Each read below is wrapped, so in
		// that case the id and date fall back to 0 and mPlaceLatLong stays empty.
		Bundle sBundle=getIntent().getExtras();


		try {


			mEventId=sBundle.getInt("event_Id");

		} catch (NullPointerException e) {
			mEventId=0;
		}
		
		try{
			
			// When extras exist but this key does not, getString gives null rather than the empty
			// default.
			mPlaceLatLong=sBundle.getString("placeLatLong");
		}catch(NullPointerException e){
			
		}
		
		try{
			
			mDate=sBundle.getInt("date");
			
		}catch(NullPointerException e){
			
			mDate=0;
		}

		mPopup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopup.setEnabled(true);	
			}
		});

		mCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The share toggle only checks INVISIBLE and VISIBLE, so
				// hiding with GONE would stop the toggle from ever reopening the popup.
				mPopup.setVisibility(View.INVISIBLE);
				mPopup.setEnabled(false);
			}
		});

		mShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Option 2 is hidden each time the popup is toggled, so only the email share
				// (option 1) is reachable from it, though the Facebook background is still set on
				// the hidden button.
				mOption2.setVisibility(View.GONE);
				mPopup.setBackgroundResource(R.drawable.popupshare);
				mOption2.setBackgroundResource(R.drawable.sampleshareonfacebook);
				mOption1.setVisibility(View.VISIBLE);

				// toggle the share popup
				if(mPopup.getVisibility() == View.INVISIBLE)
				{
					mPopup.setEnabled(true);	
					mPopup.setVisibility(View.VISIBLE);
				}
				else if(mPopup.getVisibility() == View.VISIBLE)
				{ 
					mPopup.setEnabled(false);									
					mPopup.setVisibility(View.INVISIBLE);
				}
			}
		});
		
		mMap.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// checkpopup closes the share panel first. The page URL is built from the event id
				// and the app resource, ending in /0; this button differs from the nearby button
				// only in sending bymap for mapType and mDir.
				if (isNetworkConnected()) {
					checkpopup(v);
					Bundle bundle = new Bundle();

					Intent sIntent = new Intent(EventsDetailsPage.this, MapWebview.class);

					String mType = "Events";
					

					String app   = getResources().getString(R.string.app);
					String URL = "http://www.tourguide.example/tour/mobile/PHSDEDetail/"
							+ mType
							+ "/"
							+ mEventId
							+ "/"
							+ app + "/" + "0";

					System.out.println("======="+URL);
					
					bundle.putString("url", URL);	
					bundle.putString("mType", mType);	

					String mapType = "bymap";
					String mDir = "bymap";
					bundle.putString("mapType", mapType);
					bundle.putString("mDir", mDir);

					sIntent.putExtras(bundle);

					// Request code 1 is used so that any result from MapWebview comes back to
					// onActivityResult.
					sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(sIntent, 1);

				} else {
					showConnectionAlert();

				}

			}
		});

		
		
		mOption2.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {

				try {

					// With no valid session, the login button's click path runs, and onAuthSucceed
					// posts once the login completes. Any exception from these calls is caught and
					// only sets mIsBack to false, after which the back image no longer closes the
					// page.
					session=checkFacebookSession();

					if (session) {

						session= checkFacebookSession();
						if (session) {
							postToWall();
						}
						else {	
							mLoginButton.loginLisen();	
						}		
					} else {
						mLoginButton.onClicks();
					}
				} catch (Exception e) {
					mIsBack=false;
				}
				// The popup is closed whichever path was taken above.
				mPopup.setEnabled(false);
				mPopup.setVisibility(View.INVISIBLE);
			}
		});



		mOption1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Nothing to share until the background task has loaded the details.
				if (mEventsViewPageList == null) {
					return;
				}
				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				emailIntent.setType("plain/text");
				// Add data to the intent, the receiving app will decide
				// what to do with it.
				emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "" });
				emailIntent.putExtra(Intent.EXTRA_SUBJECT,mEventsViewPageList.getmCaption());
				String strShareBody = "";
				// The body is the caption, a blank line, then Address, Phone and E-mail lines,
				// four blank lines and a sign-off with the app name. A field the parser left null
				// shows as the text null.
				strShareBody = mEventsViewPageList.getmCaption()+"\n\n"+"Address: "+mEventsViewPageList.getmAddress()+"\n"+"Phone: "+mEventsViewPageList.getmPhone()+"\n"+"E-mail: "+mEventsViewPageList.getmEmail()+"\n"+"\n\n\n\n"+"Message sent from "+sAppName+"";

				emailIntent.putExtra(Intent.EXTRA_TEXT,strShareBody);
				mPopup.setEnabled(false);	
				mPopup.setVisibility(View.INVISIBLE);

				// The chooser title appears when the chooser opens, before anything has been sent.
				startActivity(Intent.createChooser(emailIntent, "Your message has been sent"));
				mShare.setBackgroundResource(R.drawable.share_ico);
			}
		});


		mNearMe.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Builds the same page URL as the map button; only mapType and mDir change to
				// byplace.
				if (isNetworkConnected()) {
					checkpopup(v);
					Bundle bundle = new Bundle();

					Intent sIntent = new Intent(EventsDetailsPage.this, MapWebview.class);

					String mType = "Events";

					String app   = getResources().getString(R.string.app);
					String URL = "http://www.tourguide.example/tour/mobile/PHSDEDetail/"
							+ mType
							+ "/"
							+ mEventId
							+ "/"
							+ app + "/" + "0";

					System.out.println("======="+URL);
					
					bundle.putString("url", URL);	
					bundle.putString("mType", mType);	

					String mDir = "byplace";
					String mapType = "byplace";
					bundle.putString("mapType", mapType);
					bundle.putString("mDir", mDir);

					sIntent.putExtras(bundle);

					sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(sIntent, 1);

				} else {
					showConnectionAlert();

				}
			}
		});


		// Exceptions from starting the task are dropped so that the phone listener and the login
		// setup below still run.
		try {
			eventsViewTaskExecute();
		} catch (NullPointerException e) {

		}catch (IllegalStateException e) {

		}
		// Registers a new call-state listener each time the page is created.
		callActivate();
	
		if (!connectionStatus) {
			showConnectionAlert();
		}
		
		
		mLoginButton=(LoginButton) findViewById(R.id.imgfacebook1);
		mPostButton=(Button) findViewById(R.id.fblogin_acc1);

		// The client is built from the app id, and any saved session is restored into it. It gets
		// the authorize callback in onActivityResult and is passed to the login button. Session
		// checks and the wall post go through the static LoginButton.mFb instead.
		mFacebook = new Facebook(FB_APP_ID);
		mAsyncRunner = new AsyncFacebookRunner(mFacebook);
		SessionStore.restore(mFacebook, this);
		SessionEvents.addLogoutListener(mLogoutListener);
		
		SessionEvents.addAuthListener(mAuthListener);
		mLoginButton.init(this, mFacebook);	   

		
	}

	/**
	 * Checking the network connectivity.
	 * */

	private boolean isNetworkConnected() {
		// Counts as online only when an active network exists and reports connected; no active
		// network means offline.
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) 
			return true;
		return false;    
	}


	/**
	 * To check whether any active session present.
	 * 
	 * @return true or false.
	 */
	private boolean checkFacebookSession() {
		try {

			// Any exception, such as no client being set up yet, gives false. The answer is also
			// stored in the session field.
			session = LoginButton.mFb.isSessionValid();

		} catch (Exception e) {
			session = false;
		}

		return session;
	}
	
	
	public void  postToWall() {
		Bundle postParams = new Bundle();
		try {
			// If the details are not loaded yet, the NullPointerException is caught and logged
			// here, and nothing is posted.
			postParams.putString("name",  mEventsViewPageList.getmCaption());
			
			Log.d("postToWall"  , "@@@@ name    "  +  mEventsViewPageList.getmCaption());
			
			
			
			postParams.putString("description",  mEventsViewPageList.getmAddress());
			
			Log.d("postToWall"  , "@@@@ description    "  +  mEventsViewPageList.getmAddress());
			
			
			
			// The link is a fixed image address, the same for every event.
			postParams.putString("link", "http://www.tourguide.example/assets/mobile/images/tourguide-logo.png");
			
			Log.d("Event", "@@@@@@@@isFinishing" + isFinishing());
		
			 // The feed dialog is opened only while the activity is not finishing, because a
			 // dialog needs a live window.
			 if (!isFinishing()) {
			 
				 Log.d("Event", "@@@@@@@@isFinishing");
				 LoginButton.mFb.dialog(this, "stream.publish", postParams, new WallPostDialogListener());
		 
		 	}
		
		} catch (NullPointerException e) {
			Log.d("EventError", "Exception  "+e.getMessage());
		}
	}

	/**
	 * To execute the thread that will process the events view page details.
	 */
	protected void eventsViewTaskExecute()  {
		// When offline, no task is created and mEventsViewTask keeps its previous value.
		Boolean connectionStatus=isNetworkConnected();
		if(connectionStatus==false)
		{

			showConnectionAlert();

		}
		else {
			try {
				mEventsViewTask = new EventsViewTask();
				// An AsyncTask instance can be executed only once, so each call builds a new one.
				mEventsViewTask.execute();
				
				
			}
			catch (IllegalStateException e) {
			}
			
			catch (IllegalArgumentException e) {
			}
			
			catch (NullPointerException e) {
			}
		}
		
	}

	/**
	 * Class for processing events details
	 */
	private class EventsViewTask extends AsyncTask<Void, Void, Void> implements
	DialogInterface.OnDismissListener {

		private final ProgressDialog DIALOG = new ProgressDialog(
				EventsDetailsPage.this);

		@Override
		protected void onPreExecute() {

			try {
				// A task cancelled before it starts dismisses the dialog instead of showing it.
				// Failures of the caught types are swallowed.
				if (!isCancelled()) {
					DIALOG.setTitle("Please wait...");
					DIALOG.setMessage("Loading...");
					DIALOG.show();
				}
				else {
					DIALOG.dismiss();
				}
			}


			catch (StringIndexOutOfBoundsException e) {
			}

			catch (ArrayStoreException e) {
			}

			catch (IllegalArgumentException e) {
			}

			catch (NullPointerException e) {
			}
			catch (IllegalStateException e) {
			}
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Runs off the UI thread. It writes mEventsViewPageList, mPrevious and mNext, which
			// onPostExecute then reads on the UI thread.
			eventDetailsWebservice();

			return null;
		}


		private void eventDetailsWebservice() {

			// mServerUrl is used as a prefix as is. For example, id 42, location "a b", date 0 and
			// app X give eventDetails.php?eventId=42&userlocation=a%20b&date=0&APP=X once the
			// spaces are replaced below; no other character is encoded.
			String postMethod = mServerUrl + "eventDetails.php?eventId="+mEventId+"&userlocation="+mGeolocation+"&date="+mDate+"&APP="+ sApp+"";
			
			

			URL url;
			// Every caught failure below is silent. onPostExecute can tell success from failure
			// only by whether mEventsViewPageList was set.
			try {

				postMethod=postMethod.replaceAll(" ", "%20");

				url = new URL(postMethod);

				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.setDoInput(true);
				conn.connect();

				InputStream is = conn.getInputStream();

				SAXParserFactory spf = SAXParserFactory.newInstance();

				SAXParser sp = spf.newSAXParser();

				XMLReader xr = sp.getXMLReader();

				// do not resolve external entities from the server response
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

				// The handler leaves its result in a static field, which is read right after parse
				// returns.
				EventsXMLHandlerViewPageList mEventsXMLHandlerViewPageList = new EventsXMLHandlerViewPageList();

				xr.setContentHandler(mEventsXMLHandlerViewPageList);

				xr.parse(new InputSource(is));

				// This new object is replaced at once by the handler's static list. If parsing
				// threw earlier, the field stays null.
				mEventsViewPageList=new EventsViewPageList();

				mEventsViewPageList=EventsXMLHandlerViewPageList.sEventsViewPageList;

				// Integer.parseInt needs getmPrevious and getmNext to return integer text.
				mPrevious=Integer.parseInt(mEventsViewPageList.getmPrevious());

				mNext=Integer.parseInt(mEventsViewPageList.getmNext());

				// The connection is disconnected and the stream closed only when every step above
				// succeeded.
				conn.disconnect();

				is.close();

			} catch (SAXException e1) {
			} catch (ParseException e1) {
			} catch (ParserConfigurationException e1) {
			} catch (MalformedURLException e1) {
			} catch (IOException e) {
			}
		}

		@Override
		protected void onPostExecute(final Void UNUSED) {

			try {
				
				try {

					// A previous id above 0 enables the left arrow; 0 or less shows its disabled
					// drawable. A NullPointerException in this block is caught, so the detail
					// filling below still runs.
					if (mPrevious>0) {


						mArrowLeft.setVisibility(View.VISIBLE);
						mArrowLeft.setEnabled(true);
						mArrowLeft.setBackgroundDrawable(getResources().getDrawable(R.drawable.arroweveright));

					}
					else {


						mArrowLeft.setEnabled(false);
						mArrowLeft.setBackgroundDrawable(getResources().getDrawable(R.drawable.arroweverightdisable));
					}

					
					if (mNext>0) {

						mArrowRight.setVisibility(View.VISIBLE);
						mArrowRight.setEnabled(true);
						mArrowRight.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrowevleft));
					}
					else {
						mArrowRight.setEnabled(false);
						mArrowRight.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrowevleftdisable));
					}
				} catch (NullPointerException e) {
				}
			} catch (IllegalStateException e) {
			} catch (Resources.NotFoundException e) {
			}


			try {

				// Details are filled in only while the progress dialog is still showing. If it was
				// dismissed first, the page stays blank. The dialog is closed before filling, so a
				// failed load, which leaves no details, closes it and shows the no-network alert.
				if (!isCancelled()) {
					if (DIALOG.isShowing()) {
						DIALOG.dismiss();
						if (mEventsViewPageList == null) {
							showConnectionAlert();
						} else {
							assignEventDetails();
						}
					}
				}
				else {
					DIALOG.dismiss();
				}
			}


			catch (StringIndexOutOfBoundsException e) {
			}

			catch (ArrayStoreException e) {
			}

			catch (IllegalArgumentException e) {
			}

			catch (NullPointerException e) {
			}
			catch (IllegalStateException e) {
			}
		}

		/**
		 * Assign values for event details from the details received through
		 * webservice.
		 */
		private void assignEventDetails() {

			mEventsViewPageList.getmPhone();

				

				// Both txtevent_date and txeventdate get the time text, but only txeventdate falls
				// back to NA when the time is null or empty.
				TextView date  = (TextView) findViewById(R.id.txtevent_date);
				
				
				
				TextView caption = (TextView) findViewById(R.id.txtcaption);

				TextView address = (TextView) findViewById(R.id.txtlocationdetails);

				TextView overview = (TextView) findViewById(R.id.e_aboutdetails);

				TextView email =(TextView) findViewById(R.id.txtemail);

				TextView WEBSITE = (TextView) findViewById(R.id.txtwebsetdetails);

				
				TextView eventDate = (TextView) findViewById(R.id.txeventdate);
				
				
				
				TextView phone1	= (TextView) findViewById(R.id.txtphone);
				


				date.setText(mEventsViewPageList.getmTime());

				String emailTxt = mEventsViewPageList.getmEmail();

				String websiteTxt = mEventsViewPageList.getmWebsite();

				caption.setText(mEventsViewPageList.getmCaption());

				// show each comma-separated address part on its own line
				String str = "";
				String addressDetails = mEventsViewPageList.getmAddress();
				// For example, "1 Main St, North Side" splits into two parts. Each part is trimmed
				// and followed by a newline, and the final trim drops the last newline, leaving "1
				// Main St\nNorth Side".
				String[] items = addressDetails.split(",");
				StringBuilder Address = new StringBuilder();

				for (String details : items) {
					Log.d("TAG", "Address ==>" + details);
					String sTrimmed = details.trim();
					Address.append(sTrimmed + "\n");
					// str is rebuilt on each pass; only its value after the last part is used.
					str = Address.toString();
					Log.d("TAG", "sTrimmed ==>" + sTrimmed);
					Log.d("TAG", "str ==>" + str);
				}
				String string =str;
				string = string.trim();

				address.setText(string);

				overview.setText(mEventsViewPageList.getmOverview());



				
				String evedate =mEventsViewPageList.getmTime();
				

				if ((evedate != null) && !evedate.equals("")) {
					
					Log.d("@@@@@@@@eventDate", "mEventsViewPageList.getmTime()" + mEventsViewPageList.getmTime());
					
					eventDate.setText(mEventsViewPageList.getmTime());
				} else {

					String strdate = "NA";
					Log.d("@@@@@@@@strdate", "strdate");

					eventDate.setText(strdate);
				}

				phone1.setText(mEventsViewPageList.getmPhone());
				
				WEBSITE.setText(websiteTxt);

				email.setText(emailTxt);



			

			// The directions button gets its listener only once the details have loaded, so before
			// that a tap on it does nothing.
			mDir.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (isNetworkConnected()) {
						checkpopup(v);
						Bundle bundle = new Bundle();

						Intent sIntent = new Intent(EventsDetailsPage.this, MapWebview.class);

						getResources().getString(R.string.app);

						// The start coordinates are fixed; only the destination comes from
						// geocoding the event address.
						String slat = "10.01486015319824";
						String slong ="76.303466796875";
						double latitude = 0;
						double longtitude = 0;

						String latLong;
						String dlat1, dlang1;


						latLong = mEventsViewPageList.getmAddress();

						Log.d("########", "=====" + "Address" + " ========" + latLong);

						// look up the destination coordinates from the event address
						Geocoder coder2 = new Geocoder(EventsDetailsPage.this,
								Locale.getDefault());
						List<Address> address2;
						try {

							// At most one match is requested. With no match or an IOException,
							// both values stay 0, so the URL ends in /0.0/0.0.
							address2 = coder2.getFromLocationName(latLong, 1);
							if (address2.size() > 0) {
								latitude = address2.get(0).getLatitude();
								longtitude = address2.get(0).getLongitude();
							}

						} catch (IOException e) {
							e.printStackTrace();
						}

						dlat1 = Double.toString(latitude);
						dlang1 = Double.toString(longtitude);

						Log.d("########", "=====" + "dlat" + " ========" + dlat1);
						Log.d("########", "=====" + "dlang" + "========" + dlang1);

						// With a geocoded 9.9 and 76.2, the URL is the Map path followed by the
						// fixed start pair and then /9.9/76.2.
						String URL = "http://www.tourguide.example/tour/Map/" + slat
								+ "/" + slong + "/" + dlat1 + "/" + dlang1;

						System.out.println("=======" + URL);
						bundle.putString("url", URL);
						String mType ="Events";
						
						// Unlike the map and nearby buttons, no mapType extra is sent here, only
						// mDir set to getDirection.
						bundle.putString("mDir", "getDirection");
						
						bundle.putString("mType", mType);

						sIntent.putExtras(bundle);

						sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivityForResult(sIntent, 1);

					} else {
						showConnectionAlert();

					}
				}
			});
		}

		/**
		 * cancel(true) asks the worker thread to be interrupted, and a cancelled AsyncTask
		 * delivers onCancelled instead of onPostExecute.
		 */
		@Override
		public void onDismiss(final DialogInterface dialogInterface) {
			cancel(true);
		}
	}





	/**
	 * Registered with SessionEvents in onCreate; after each successful login it posts the event to
	 * the wall straight away.
	 */
	public class SampleAuthListener implements SessionEvents.AuthListener {

		@Override
		public void onAuthSucceed() {
			try {

				session=checkFacebookSession();

				postToWall();
			} catch (NullPointerException e) {	
			} catch (IndexOutOfBoundsException e) {
			}

		}
		@Override
		public void onAuthFail(String error) {
		}
	}

	/**
	 * Both of its callbacks do nothing; onCreate registers it and onDestroy removes it.
	 */
	public class SampleLogoutListener implements SessionEvents.LogoutListener {

		@Override
		public void onLogoutBegin() {
		}
		@Override
		public void onLogoutFinish() {
		}
	}

	/**
	 * Every outcome shows a toast. Success, a dialog error and a cancel also finish the page,
	 * while a Facebook error leaves it open.
	 */
	class WallPostDialogListener implements Facebook.DialogListener {


		@Override
		public void onComplete(Bundle values) {
			Log.d("TAG", "WallPostDialogListener  onComplete "+values.getString("post_id"));
			final String postId = values.getString("post_id");
			// A missing post_id is reported as a cancelled post.
			if (postId != null) {
				showToast("Message posted to your facebook wall!");

			} else {
				showToast("Wall post cancelled!");

			}
			if (!EventsDetailsPage.this.isFinishing()) {
				finish();
			}
		
		}

		@Override
		public void onFacebookError(FacebookError e) {
			showToast("Failed to post to wall!");

		}

		@Override
		public void onError(DialogError e) {
			showToast("Failed to post to wall!");
			if (!EventsDetailsPage.this.isFinishing()) {
				finish();
			}
		}

		@Override
		public void onCancel() {
			showToast("Wall post cancelled!");
			if (!EventsDetailsPage.this.isFinishing()) {
				finish();
			}
		}

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Intent sIntent ;
		Bundle sBundle;
		// Only result 111 is handled: it is passed up with an empty bundle and the page closes.
		// Every result, 111 included, is then handed to the Facebook client so that a login
		// started from this page can complete.
		switch (resultCode) {

		default:
			break;
		case 111:

			sIntent = new Intent();
			sBundle = new Bundle();

			sIntent.putExtras(sBundle);
			sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			setResult(111, sIntent);

			finish();
			break;

		}
		mFacebook.authorizeCallback(requestCode, resultCode, data);


	}


	private void showToast(String message) {
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT)
		.show();
	}


	/**
	 * To provide direction between a source and a destination.
	 */
	public void setDirection(String s, String d) {

		// s and d go into the query without encoding; for example, setDirection("1,2", "3,4")
		// opens a maps URL with saddr=1,2&daddr=3,4&hl=en.
		Intent sIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://maps.google.com/maps?saddr=" + s + "&daddr="
						+ d + "&hl=en"));

		sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(sIntent);

	}


	@Override
	public void onPause() {
		System.gc();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		SessionEvents.removeAuthListener(mAuthListener);
		SessionEvents.removeLogoutListener(mLogoutListener);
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
			// Sleeps 100 ms on the calling thread before passing the event on.
			Thread.sleep(100);
		} catch (Exception e) {
		}
		super.onLowMemory();
	}


	private void showConnectionAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The alert cannot be cancelled, so only Ok closes it, and Ok also closes the page with
		// result 111.
		builder.setCancelable(false);
		builder.setTitle("No Network");
		builder.setIcon(R.drawable.information);
		builder.setMessage(
				"A network connection is required. Please verify your network settings and try again.")
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						setResult(111,new Intent());
						finish();
					}

				});

		builder.show();

	}
	
	/**
	 * Hides and disables the share panel; every map-type button calls it before leaving the page.
	 */
	public void checkpopup(View v){

		mPopup.setVisibility(View.INVISIBLE);
		mPopup.setEnabled(false);
	}

	/**
	 * Shows an alert titled Calendar whose Ok button only closes it.
	 */
	public void show_success(String message) {
		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		builder1.setTitle("Calendar");
		builder1.setMessage(message);
		builder1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {									    
			}
		});					
		builder1.show();
	}
	

	/**
	 * Going off-hook marks a call, and the next idle state after it unregisters the listener, so
	 * each instance reacts to one call only.
	 */
	class CallEndedListener extends PhoneStateListener {
		boolean called = false;

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			
			if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
				called = true;
			}
			if (called && state == TelephonyManager.CALL_STATE_IDLE) {
				called = false;
				
				// Uses the mTelMgr set in callActivate; LISTEN_NONE stops further callbacks to
				// this listener.
				mTelMgr.listen(this, LISTEN_NONE);
				
			}
		}
	}


	/**
	 * Each call registers a new listener, and earlier ones stay registered until a call ends.
	 */
	public void callActivate() {

		PhoneStateListener mListener = new CallEndedListener();
		mTelMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		mTelMgr.listen(mListener, PhoneStateListener.LISTEN_CALL_STATE);
	}


}
