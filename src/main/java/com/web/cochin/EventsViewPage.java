/*
 * Shows one event's details, fetched as XML from a web service, and lets the user step to the
 * previous or next event, share the event by e-mail or as a Facebook wall post, open map
 * directions, and add the event's dates to the device calendar. onCreate reads the event id, date
 * and place coordinates from the launching intent, then calls eventsViewTaskExecute. That runs
 * EventsViewTask, whose background step parses the response into mEventsViewPageList, mPrevious
 * and mNext, and whose post step sets the arrows and fills the views. The arrow buttons copy a
 * neighbour id into mEventId and rerun the task, so the screen shows the last successful response.
 * The calendar button walks the event's date pairs through checkCalendar1, which skips pairs
 * already in the calendar, passes the rest to writecalendar1, and uses mCount to choose its
 * closing message.
 */
package com.web.cochin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.web.cochin.parsers.EventsViewPageList;
import com.web.cochin.parsers.EventsXMLHandlerViewPageList;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.TimeZone;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class EventsViewPage extends Activity {
	// Kept so that onDestroy can remove them: a closed screen must not hear later logins.
	private final SampleAuthListener mAuthListener = new SampleAuthListener();
	private final SampleLogoutListener mLogoutListener = new SampleLogoutListener();

	/**
	 * Filled from string resources in onCreate and shared by the service URL, the e-mail body, the
	 * calendar description and the cancel path of the directions prompt.
	 */
	private static String sServerUrl = "";
	private static String sApp = "";
	private static String sPlaceName = "";
	private static String sFbAppId = "";
	private static String sAppName = "";
	
	private Button mArrowLeft;
	private Button mArrowRight;
	private Button setEventDate;
	private LoginButton mLoginButton;
	private Button mPostButton;
	/**
	 * Last value computed by checkFacebookSession; the post button and the auth listener both
	 * overwrite it before using it.
	 */
	private boolean session = false;
	
	private boolean mIsBack = true;
	/**
	 * Number of date pairs written during the current calendar click; the click handler resets it
	 * and checkCalendar1 increments it per write.
	 */
	private int mCount = 0;
	/**
	 * Sent as the date parameter of every details request; it comes from the intent and never
	 * changes afterwards.
	 */
	private int mDate = 0;
	/**
	 * Id sent as eventId in the request; the arrow handlers replace it with mPrevious or mNext
	 * before reloading.
	 */
	private int mEventId = 0;
	/**
	 * Neighbour ids parsed from the last successful response; a value of zero or less makes
	 * onPostExecute disable the matching arrow.
	 */
	private int mPrevious = 0;
	private int mNext = 0;
	
	/**
	 * Start point typed into the directions prompt, or sPlaceName when the prompt is cancelled.
	 */
	private String mLatAndLongLocation = "";
	/**
	 * Destination coordinates from the intent, used only when Home.sGeopos is not empty.
	 */
	private String mPlaceLatLong = "";
	/**
	 * User location from shared preferences, sent unencoded apart from spaces as the userlocation
	 * parameter.
	 */
	private String mGeolocation = "";
	
	/**
	 * Null until the first load succeeds; it is written on the task's background thread and read
	 * on the UI thread after onPostExecute runs.
	 */
	private EventsViewPageList mEventsViewPageList = null;
	
	private Facebook mFacebook = null;
	private AsyncFacebookRunner mAsyncRunner = null;
	
	private EventsViewTask mEventsViewTask = null;
	private TelephonyManager mTelMgr = null;
	/**
	 * Set by checkCalendar1 when a calendar event with the same title, start and end is found.
	 */
	private Boolean check = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.gc();
		setContentView(R.layout.eventsviewpage);
		// Requests a banner ad; the emulator is registered as a test device so it receives test
		// ads.
		AdView adview = (AdView) findViewById(R.id.ad);
		adview.loadAd(new AdRequest.Builder()
	    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
	    .build());
		final Boolean connectionStatus = isNetworkConnected();
		sServerUrl = getResources().getString(R.string.serverurl);
		sApp = getResources().getString(R.string.app);
		sPlaceName = getResources().getString(R.string.place_name);
		sAppName = getResources().getString(R.string.a_name);
		sFbAppId = getResources().getString(R.string.FB_APP_ID);
		setEventDate = (Button)findViewById(R.id.set_event);
		mArrowLeft = (Button)findViewById(R.id.arrow_pink_lf);
		mArrowRight = (Button)findViewById(R.id.arrow_pink_right);
		setEventDate.setOnClickListener(new OnClickListener()
		 {
		     public void onClick(View v)
		     {
		    	 // Clears the count of events written, which checkCalendar1 adds to and reads when
		    	 // choosing its summary message, then adds the event's dates to the calendar. Until
		    	 // an event has loaded there are no dates to add.
		    	 mCount = 0;
		    	 if (mEventsViewPageList != null) {
		    		 addevents();
		    	 }
		    	 
		     }
		 });
		
		// With no saved location, the default empty string is sent as userlocation.
		mGeolocation = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
									.getString("PREFERENCES_USER_LOCATION", "");
		
		// getExtras returns null when the activity starts without extras; each read below catches
		// the resulting NullPointerException, leaving the id and date at 0 and mPlaceLatLong at
		// its empty default.
		final Bundle sBundle = getIntent().getExtras();
		try {
			mEventId = sBundle.getInt("event_Id");
		}catch (NullPointerException e) {
			mEventId = 0;
		}
		try {
			mPlaceLatLong = sBundle.getString("placeLatLong");
		}catch (NullPointerException e) {
			
		}
		try {
			mDate = sBundle.getInt("date");
		}catch (NullPointerException e) {
			mDate = 0;
		}
		
        
        mArrowLeft.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				mArrowLeft.setVisibility(View.VISIBLE);
				mArrowLeft.setEnabled(true);
	    		mArrowLeft.setBackgroundDrawable(getResources().getDrawable(R.drawable.arroweveright));
				// The left arrow is enabled only when mPrevious is above zero, so this reloads a
				// real neighbour id; the right arrow does the same with mNext.
				mEventId = mPrevious;
				eventsViewTaskExecute();
			}
		});
        
        mArrowRight.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				mArrowRight.setVisibility(View.VISIBLE);
    			mArrowRight.setEnabled(true);
    			mArrowRight.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrowevleft));
    			mEventId = mNext;
				eventsViewTaskExecute();
			}
		});
		
		// The first load; a failure to start the task is swallowed and leaves the screen empty.
		try {
			eventsViewTaskExecute();
		} catch (NullPointerException e) {
			
		} catch (IllegalStateException e) {
			
		}
		
		setAction();
		callActivate();
		// Offline at start, the alert's OK button finishes the activity with result 111.
		if(!connectionStatus) {
			showConnectionAlert();
		}
		// Both fields look up the same view, one typed as the login button and one as a plain
		// button.
		mLoginButton = (LoginButton) findViewById(R.id.fblogin_acc1);
		mPostButton = (Button) findViewById(R.id.fblogin_acc1);
		mFacebook = new Facebook(sFbAppId);
		mAsyncRunner = new AsyncFacebookRunner(mFacebook);
		
		// The stored session is restored before the listeners are added and the button is
		// initialised, so init sees any existing login.
		SessionStore.restore(mFacebook, this);
	    SessionEvents.addLogoutListener(mLogoutListener);
	    SessionEvents.addAuthListener(mAuthListener);
		mLoginButton.init(this, mFacebook);
	}
	
	/**
	 * False when there is no active network or when it is not connected.
	 */
	private boolean isNetworkConnected() {
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connMgr.getActiveNetworkInfo();
		return (info != null && info.isConnected());
	}
	
	/**
	 * Hides the login button and shows the post button; a tap posts directly when the session is
	 * valid and otherwise starts the login, whose success reaches SampleAuthListener.
	 */
	private void changeFacebookButton() {
		mLoginButton.setVisibility(View.GONE);
		mPostButton.setVisibility(View.VISIBLE);
		mPostButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				session = checkFacebookSession();
				if(session) {
					postToWall();
				}else {
					mLoginButton.loginLisen();
				}
			}
		});
	}
	
	/**
	 * Reads validity from LoginButton's static mFb, not from mFacebook; any exception, including a
	 * null mFb, counts as no session.
	 */
	private boolean checkFacebookSession() {
		try {
			session = LoginButton.mFb.isSessionValid();
		}catch (Exception e) {
			session = false;
		}
		return session;
	}
	
	
	public class SampleAuthListener implements SessionEvents.AuthListener {

        /**
         * Posts as soon as login succeeds; a NullPointerException, for example when no event
         * details have loaded yet, is swallowed so nothing is posted.
         */
        public void onAuthSucceed() {
        	try {
        		session = checkFacebookSession();
        		postToWall();
        	}catch (NullPointerException e) {
			}catch (IndexOutOfBoundsException e) {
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
	 
	 /**
	  * Pairs the comma-separated start and end lists by index; times counts down so only the last
	  * pair gets 0, which makes checkCalendar1 show the summary. With three start dates, times
	  * becomes 2, 1 and then 0.
	  */
	 public void addevents() {
		 String StartDate = mEventsViewPageList.getmIphoneStartdate();
		 String EndDate = mEventsViewPageList.getmIphoneEnddate();
		 // enddate is indexed with the same i, so the end list needs at least as many entries as
		 // the start list.
		 String [] startdate = StartDate.split(",");
		 String [] enddate = EndDate.split(",");
		 int times = startdate.length;
		 for(int i=0;i<startdate.length;i++)
		 {
			 // Dashes become slashes before the strings reach new Date(String) in checkCalendar1
			 // and writecalendar1.
			 String startdater = startdate[i].replaceAll("-","/");
			 String enddater = enddate[i].replaceAll("-","/");
		    times = times - 1 ;
			checkCalendar1(startdater,enddater,times);
		 }
	}
	
	 /**
	  * Offline, the request is not sent and the no-network alert appears; a new task is created on
	  * every call, because an AsyncTask instance can be executed only once.
	  */
	 protected void eventsViewTaskExecute() {
		 Boolean connectionStatus = isNetworkConnected();
		 if(!connectionStatus) {
			showConnectionAlert();
		 }else {
			 try {
				 mEventsViewTask = new EventsViewTask();
				 mEventsViewTask.execute();
			 } catch (IllegalStateException e) {
			 
			 }catch (IllegalArgumentException e) {
				
			 }catch (NullPointerException e) {
				
			 }
	     }
	 }
	 
	 /**
	  * Shows a Calendar dialog whose OK button only closes it.
	  */
	 public void show_success(String message) {
		 	AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
	        builder1.setTitle("Calendar");
	        builder1.setMessage(message);
	        builder1.setPositiveButton("Ok",
	                new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int which) {
	                    }
	                });
	        builder1.show();
	    }
	
	/**
	 * Each navigation button except Home starts its target screen and then finishes this one with
	 * result 111; Home only finishes with 111.
	 */
	private void setAction() {
		final Button sHome = (Button) findViewById(R.id.home);
		final Button sSearch = (Button) findViewById(R.id.search);
		final Button sMore = (Button) findViewById(R.id.more);
		final Button sContact = (Button) findViewById(R.id.contact);
		final Button sFavorites = (Button) findViewById(R.id.favorites);
		sFavorites.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent sIntent = new Intent(EventsViewPage.this, Favorites.class);
				startActivityForResult(sIntent, 1);
				sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				setResult(111,new Intent());
				finish();
				
			}
		});
		sHome.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				setResult(111,new Intent());
				finish();
			}
		});

		sSearch.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent sIntent = new Intent(EventsViewPage.this, Search.class);
				sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(sIntent, 1);
				setResult(111,new Intent());
				finish();
			}
		});

		sMore.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent sIntent = new Intent(EventsViewPage.this, More.class);
				sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(sIntent, 1);
				setResult(111, new Intent());
				finish();
			}
		});

		sContact.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent sIntent = new Intent(EventsViewPage.this, ContactUs.class);
				sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(sIntent, 1);
				setResult(111, new Intent());
				finish();
			}
		});
	}
	
	/**
	 * Starts listening for call-state changes; the listener stops itself after the first call
	 * ends.
	 */
	public void callActivate() {
		PhoneStateListener mListener = new CallEndedListener();
        mTelMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        mTelMgr.listen(mListener, PhoneStateListener.LISTEN_CALL_STATE);
	}
	
	/**
	 * Stops listening only after a call has gone off-hook and then back to idle; an idle state
	 * before any off-hook is ignored.
	 */
	class CallEndedListener extends PhoneStateListener {
        boolean called = false;
        @Override
        public void onCallStateChanged( int state, String incomingNumber ) {
            super.onCallStateChanged(state, incomingNumber);
            if( state == TelephonyManager.CALL_STATE_OFFHOOK )
                called = true;
            if( called && state == TelephonyManager.CALL_STATE_IDLE ) {
                called = false;
                mTelMgr.listen(this, PhoneStateListener.LISTEN_NONE);
            }
        }
    }
	
	/**
	 * Runs eventDetailsWebservice off the UI thread behind a progress dialog, then updates the
	 * arrows and views on the UI thread.
	 */
	private class EventsViewTask extends AsyncTask<Void, Void, Void> 
										implements DialogInterface.OnDismissListener {
		
		/**
		 * A new dialog belongs to each task, and onPostExecute uses its isShowing to decide
		 * whether to fill the views.
		 */
		private final ProgressDialog DIALOG = new ProgressDialog(EventsViewPage.this);

		@Override
		protected void onPreExecute() {
			try {
				// A task cancelled before it starts closes its dialog instead of showing it.
				if (!this.isCancelled()) {
					DIALOG.setTitle("Please wait...");
					DIALOG.setMessage("Loading...");
					DIALOG.show();
				} else {
					DIALOG.dismiss();
				}
			}catch (StringIndexOutOfBoundsException e) {
				
			}catch (ArrayStoreException e) {
				
				}catch (NullPointerException e) {
					
				}catch (IllegalArgumentException e) {
					
				}catch (IllegalStateException  e) {
				
			}
		}

		protected Void doInBackground(Void... params) {
			eventDetailsWebservice();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				try {
					// Arrows follow the neighbour ids even when the load failed, in which case
					// mPrevious and mNext keep their earlier values.
					if(mPrevious > 0) {
						mArrowLeft.setVisibility(View.VISIBLE);
						mArrowLeft.setEnabled(true);
			    		mArrowLeft.setBackgroundDrawable(getResources().getDrawable(R.drawable.arroweveright));
					}else {
						mArrowLeft.setEnabled(false);
						mArrowLeft.setBackgroundDrawable(getResources().getDrawable(R.drawable.arroweverightdisable));
					}
					
					if(mNext > 0) {
						mArrowRight.setVisibility(View.VISIBLE);
		    			mArrowRight.setEnabled(true);
		    			mArrowRight.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrowevleft));
					}else {
						mArrowRight.setEnabled(false);
						mArrowRight.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrowevleftdisable));
					}
				}catch (NullPointerException e) {
					
				}
			}catch (IllegalStateException  e) {
				
			}catch (Resources.NotFoundException e) {

			}
			try {
				if (!this.isCancelled()) {
					// The views are filled only while the progress dialog is still up. The dialog
					// is closed first, so a failed first load, which leaves no details, closes it
					// and shows the no-network alert.
					if (DIALOG.isShowing()) {
						DIALOG.dismiss();
						if (mEventsViewPageList == null) {
							showConnectionAlert();
						} else {
							assignEventDetails();
						}
					}
				} else {
					DIALOG.dismiss();
				}
			}catch (StringIndexOutOfBoundsException e) {
				
			}catch (ArrayStoreException e) {
				
			}catch (NullPointerException e) {
				
			}catch (IllegalArgumentException e) {
				
			}catch (IllegalStateException e) {
				
			}
		}
		
		public void onDismiss(DialogInterface d) {
			cancel(true);
		}
		
		/**
		 * Fetches and parses the event details; any network or parse exception is swallowed and
		 * leaves mEventsViewPageList, mPrevious and mNext unchanged.
		 */
		private void eventDetailsWebservice() {
			// Builds the GET URL from the server base and four parameters. A location of "a b"
			// becomes userlocation=a%20b; only spaces are escaped.
			String postMethod = sServerUrl + "eventDetails.php?eventId="+mEventId+""+"&userlocation="+mGeolocation+""+"&date="+mDate+""+"&APP="+sApp+"";
			postMethod = postMethod.replaceAll(" ", "%20");
			URL url;
			try {
				url = new URL(postMethod);
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setDoInput(true);
				connection.connect();
				InputStream input = connection.getInputStream();
				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				// Never resolve external entities from the downloaded document
				xr.setEntityResolver(new EntityResolver() {
					public InputSource resolveEntity(String publicId, String systemId) {
						return new InputSource(new StringReader(""));
					}
				});
				EventsXMLHandlerViewPageList mEventsXMLHandlerViewPageList = new EventsXMLHandlerViewPageList();
				xr.setContentHandler(mEventsXMLHandlerViewPageList);
				xr.parse(new InputSource(input));
				mEventsViewPageList = new EventsViewPageList();
				// The handler publishes its result through the static field sEventsViewPageList,
				// so this replaces the instance created on the line above.
				mEventsViewPageList = EventsXMLHandlerViewPageList.sEventsViewPageList;
				
				// The neighbour ids arrive as text; "0" disables the corresponding arrow in
				// onPostExecute.
				mPrevious = Integer.parseInt(mEventsViewPageList.getmPrevious());
				mNext = Integer.parseInt(mEventsViewPageList.getmNext());
				
				connection.disconnect();
				input.close();
			} catch (SAXException e) {
			} catch (MalformedURLException e) {
			} catch (ParseException e) {
			} catch (ParserConfigurationException e) {
			} catch (IOException e) {
			}
		}
		
		/**
		 * Fills the text views, wires the e-mail, directions and website actions, and rebuilds the
		 * phone list from mEventsViewPageList; it runs on the UI thread after a successful load.
		 */
		private void assignEventDetails() {
			final String phoneNo = mEventsViewPageList.getmPhone();
			final TextView caption = (TextView) findViewById(R.id.e_caption);
			final TextView address = (TextView) findViewById(R.id.e_address);
			final TextView overview = (TextView) findViewById(R.id.e_overview);
			final TextView email = (TextView) findViewById(R.id.e_email);
			final TextView WEBSITE=(TextView)findViewById(R.id.e_webset);
			final TextView eventDate = (TextView) findViewById(R.id.event_date);
			Button emailButton =(Button)findViewById(R.id.email_button);
			
			emailButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					
					 // The e-mail reads mEventsViewPageList when tapped, so it uses the event
					 // loaded at that moment, not the one shown when the listener was set.
					 final Intent EMAIL_INTENT = new Intent(Intent.ACTION_SEND);
		             EMAIL_INTENT.setType("plain/text");
		             EMAIL_INTENT.putExtra(android.content.Intent.EXTRA_EMAIL,
		            		 new String[] { "" });

		             // Set a subject
		             EMAIL_INTENT.putExtra(android.content.Intent.EXTRA_SUBJECT, mEventsViewPageList.getmCaption());
		             String message = mEventsViewPageList.getmCaption()
											 +"\n\n"+
											 "Address: "+mEventsViewPageList.getmAddress()+"\n"+
											 "Event Date: "+mEventsViewPageList.getmEventDate()+"\n"+
											 "E-mail: "+mEventsViewPageList.getmEmail()+"\n"+
					 						 "Website: "+mEventsViewPageList.getmWebsite()+"\n"+
					 						 "Phone: "+mEventsViewPageList.getmPhone()+"\n"+
					 						 "Overview: "+mEventsViewPageList.getmOverview()+"\n\n\n\n"+
					 						 "Message sent form "+sAppName;

		             // Set the e-mail body
		             EMAIL_INTENT.putExtra(android.content.Intent.EXTRA_TEXT, message);
		             startActivity(Intent.createChooser(EMAIL_INTENT, "Your message has been sent"));
				}
			});
			
			String emailTxt = mEventsViewPageList.getmEmail();
			String websiteTxt = mEventsViewPageList.getmWebsite();
			caption.setText(mEventsViewPageList.getmCaption());
			address.setText(mEventsViewPageList.getmAddress());
			overview.setText(mEventsViewPageList.getmOverview());
			eventDate.setText(mEventsViewPageList.getmEventDate());
			final LinearLayout phone = (LinearLayout) findViewById(R.id.e_phone_no);
			email.setText(emailTxt);
			ImageView mDirection = (ImageView) findViewById(R.id.tourist_direction);
			mDirection.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Without a stored position in Home.sGeopos, the user is asked for a start
					// location; otherwise the route runs from Home.sStoreGeoPos to the intent's
					// coordinates.
					if("".equals(Home.sGeopos)) {
						LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
						View LAYOUT = mInflater.inflate(R.layout.validate, null);
						AlertDialog.Builder builder = new AlertDialog.Builder(EventsViewPage.this);
						final Button okButton = (Button)LAYOUT.findViewById(R.id.validate_ok);
						final EditText name = (EditText)LAYOUT.findViewById(R.id.validatetext);
						name.setImeOptions(EditorInfo.IME_ACTION_DONE);
						final Button cancelButton = (Button)LAYOUT.findViewById(R.id.validate_cancel);
						builder.setView(LAYOUT);
						builder.setTitle("Enter the location");
						final AlertDialog submitDialog = builder.create();
						submitDialog.show();
						okButton.setOnClickListener(new OnClickListener() {
							
							public void onClick(View v) {
								mLatAndLongLocation = name.getText().toString().trim();
									// Blank or whitespace-only input shows a toast and keeps the
									// prompt open.
									if(mLatAndLongLocation != null && mLatAndLongLocation.trim().length() == 0) {
										Toast.makeText(getApplicationContext(), "Please enter the location", Toast.LENGTH_LONG).show();
									}else {
										submitDialog.dismiss();
										setDirection(mLatAndLongLocation, mEventsViewPageList.getmAddress());
									}
								
							}
						});
						cancelButton.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								submitDialog.dismiss();
								// Cancelling still opens directions, using the place name from
								// resources as the start.
								mLatAndLongLocation = sPlaceName;
								setDirection(mLatAndLongLocation, mEventsViewPageList.getmAddress());
							}
						});
					}else {
						setDirection(Home.sStoreGeoPos, mPlaceLatLong);
					}
				}
			});
			// The underline is built for every value but shown only when the website is not "NA".
			SpannableString content = new SpannableString(websiteTxt);
			content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
			// "NA" in any letter case means no website: the plain text is shown and no click
			// handler is added.
			if(!"NA".equalsIgnoreCase(websiteTxt)) {
				WEBSITE.setTextAppearance(getApplicationContext(), R.style.LineBlackText);
				WEBSITE.setText(content);
				WEBSITE.setVisibility(View.VISIBLE);
				WEBSITE.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Intent sIntent = new Intent(EventsViewPage.this, Webview.class);
						Bundle sBundle = new Bundle();
						// The URL passed on is the shown text, trimmed.
						sBundle.putString("url", WEBSITE.getText().toString().trim());
						sIntent.putExtras(sBundle);
						sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivityForResult(sIntent, 1);
					}
				});
			}else {
				WEBSITE.setText(websiteTxt);
				WEBSITE.setTextAppearance(getApplicationContext(), R.style.MidWhiteText);
			}
			// An empty e-mail hides the view; a value of "NA" is still shown.
			if("".equals(emailTxt)) {
				email.setVisibility(View.GONE);
			}else {
				email.setVisibility(View.VISIBLE);
			}
			// Cleared first so that reloading through the arrows does not pile phone views onto
			// the previous event's.
			phone.removeAllViews();
			if (!"".equals(phoneNo)) {
				// One TextView per comma-separated number; "111,222" gives two rows.
				String[] phoneNo1 = phoneNo.split(",");
				for (int i = 0; i < phoneNo1.length; i++) {
					final ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					final TextView EVENT_PHONE = new TextView(EventsViewPage.this);
					EVENT_PHONE.setLayoutParams(lparams);
					EVENT_PHONE.setText(phoneNo1[i]);
					phone.addView(EVENT_PHONE);
					EVENT_PHONE.setTextAppearance(getApplicationContext(), R.style.PhoneBlackText);
					// Compares the whole phone string, so the muted style applies only when the
					// field is exactly "NA".
					if ("NA".equalsIgnoreCase(phoneNo)) {
						EVENT_PHONE.setTextAppearance(getApplicationContext(),R.style.MidWhiteText);
					}
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A child that finishes with 111 makes this screen finish with 111 as well, passing the
		// result back up the stack.
		switch (resultCode) {
		case 111:
			Intent sIntent = new Intent();
			Bundle sBundle = new Bundle();
			sIntent.putExtras(sBundle);
			sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			setResult(111, sIntent);
			finish();
			break;
		}
		// Always forwarded so the Facebook SDK can finish a login that it started with an activity
		// result.
		mFacebook.authorizeCallback(requestCode, resultCode, data);
	}
	
	/**
	 * Builds a wall-post message that joins the event's fields with commas and opens the
	 * stream.publish dialog; WallPostDialogListener reports the outcome as a toast.
	 */
	public void postToWall() {
        Bundle parameters = new Bundle();
        parameters.putString("message", mEventsViewPageList.getmCaption() +", "+ "Address: "+mEventsViewPageList.getmAddress()
        								+", "+ "Event Date: " +mEventsViewPageList.getmEventDate()
        								+", "+ "Time: "+mEventsViewPageList.getmTime()
        								+", "+ "E-mail: " +mEventsViewPageList.getmEmail()
        								+", "+ "Website: " +mEventsViewPageList.getmWebsite()
        								+", "+ "Phone: " +mEventsViewPageList.getmPhone()
        								+", "+ "Overview: " +mEventsViewPageList.getmOverview());
        
        // The attachment JSON has an empty name, link and image source.
        parameters.putString("attachment", "{\"name\":\"\",\"href\":\"\","
        		+ "\"media\":[{\"type\":\"image\",\"src\":\"\",\"href\":\"\"}]}");
        
        mFacebook.dialog(this,"stream.publish", parameters, new WallPostDialogListener());
    }
	
	class WallPostDialogListener implements Facebook.DialogListener {
		
		public void onComplete(Bundle values) {
			// A returned post_id means the post was made; without one, the dialog is treated as
			// cancelled.
			final String POSTID = values.getString("post_id");
			if (POSTID != null) {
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
	
	private void showToast(String message) {
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Opens the maps web URL with saddr and daddr inserted as given, without encoding.
	 */
	public void setDirection(final String source,final String destination) {
		Intent Intent = new Intent(android.content.Intent.ACTION_VIEW, 
			    Uri.parse("http://maps.google.com/maps?saddr="+source+"&daddr="+destination+"&hl=en"));
			Intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(Intent);
		
	}
	
	/**
	 * Looks for a calendar event with the event caption and the same start and end, writes the
	 * pair through writecalendar1 when none exists, and shows the summary when i is 0.
	 */
	@SuppressLint("NewApi")
    public void checkCalendar1(String setstartdate,String setenddate,int i) {
    	/* look for an existing calendar event with the same caption, start and end */
        check = false;
        ContentResolver cr = this.getContentResolver();
        Cursor CURSOR=null;
        
        // Three query paths by API level: the calendar contract on 14 and above, the provider URI
        // on 8 to 13, and the older URI with selected=1 below 8.
        if (Build.VERSION.SDK_INT >= 14) {
        	CURSOR = getContentResolver().query(CalendarContract.Events.CONTENT_URI,
				new String[] { "calendar_id", "title","dtstart"}, null,
				null, null);
		} else if (Build.VERSION.SDK_INT >= 8) {
			CURSOR = getContentResolver().query(
					Uri.parse("content://com.android.calendar/calendars"),
					new String[] { "_id", "displayname" }, null, null,
					null);
		} else {
			CURSOR = getContentResolver().query(
					Uri.parse("content://calendar/calendars"),
					new String[] { "_id", "displayname" }, "selected=1",
					null, null);
		}
		

		/* Fetching calendars */
		HashSet<String> calendarIds = new HashSet<String>();

	
		// On API 14 and above, this cursor lists events, so the set holds the distinct calendar
		// ids that have events; below 14 it holds the calendar ids.
		while (CURSOR.moveToNext()) {
			final String _ID = CURSOR.getString(0);
			calendarIds.add(_ID);
		}

		for (String id : calendarIds) {
			Uri.Builder builder = null;
			if (Build.VERSION.SDK_INT >= 14) {
				builder = CalendarContract.Events.CONTENT_URI.buildUpon();
			} else if (Build.VERSION.SDK_INT >= 8) {
				builder = Uri.parse(
						"content://com.android.calendar/instances/when")
						.buildUpon();
			} else {
				builder = Uri.parse(
						"content://calendar/instances/when")
						.buildUpon();
			}

			// The window of one week either side of now is appended to builder, which only the
			// pre-14 instances query uses.
			long now = new Date().getTime();
			ContentUris.appendId(builder, now - DateUtils.WEEK_IN_MILLIS);
			ContentUris.appendId(builder, now + DateUtils.WEEK_IN_MILLIS);
			

			Cursor eventCursor;
			// On API 14 and above, the events query has no filter, so all events are scanned once
			// for each calendar id.
			if (Build.VERSION.SDK_INT >= 14) {
				eventCursor = cr.query(CalendarContract.Events.CONTENT_URI,
						new String[] { "title", "dtstart", "dtend", "allDay"}, null, null,null); 
			} else {
				eventCursor = cr.query(builder.build(), new String[] { "title","begin","end",
								"allDay" }, "Calendars._id="+ id, null,"startDay ASC, startMinute ASC");
			}
			SimpleDateFormat sdfDestination = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");
			/* Fetching events */
			while (eventCursor.moveToNext()) {
				
				final String TITLE = eventCursor.getString(0);
				final Date BEGIN = new Date(eventCursor.getLong(1));
				final Date END = new Date(eventCursor.getLong(2));
				String begin1 =  sdfDestination.format(BEGIN);
				String end1 =  sdfDestination.format(END);
				// Both the stored and the requested times are formatted to second precision before
				// comparing, so millisecond differences do not prevent a match.
				final Date START = new Date(setstartdate);
				final Date FINISH = new Date(setenddate);
				String start1 = sdfDestination.format(START);
				String finish = sdfDestination.format(FINISH);
				String caption = mEventsViewPageList.getmCaption();
				// Title matching ignores case, so "Fair" matches "FAIR" when the start and end
				// also match.
				if(TITLE.equalsIgnoreCase(caption) && begin1.equalsIgnoreCase(start1) && end1.equalsIgnoreCase(finish)) {
					check = true;
				}
				
			}
		}
		// check stays false only when no scanned event matched.
		if(!check) {
			
			mCount = mCount + 1;
			writecalendar1(setstartdate,setenddate,i);
		}
		// The last pair (i of 0) reports "added" when any pair in this click was written,
		// otherwise "already exist".
		if(i == 0) {
			if (mCount > 0) {
				show_success("Event(s) added successfully");
			}else {
				show_success("Event(s) already exist");
			}
		}

    }
    
    // Code for to write a event to the Android Calendar Events
   
    @SuppressLint("NewApi")
	public void writecalendar1(String startdate,String enddate,int i) {
    	// Expects "date time" text split by one space; the second token is the time used for the
    	// all-day test.
    	Date eventSetDate = new Date(startdate);
    	Date eventEndDate = new Date(enddate);
    	
    	String starttime = "";
    	String endtime = "";
    	String[] splitstarttime = startdate.split(" ");
    	String[] splitendtime = enddate.split(" ");
    	if(!splitstarttime.equals(null)) {
    		starttime = splitstarttime[1];
    		endtime = splitendtime[1];
    	}
    	
    	 Cursor cursor;
    	 
    	 if(Build.VERSION.SDK_INT >= 14)

 		 {

    		 cursor = getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
 				new String[] { "_id", "calendar_displayName"}, null,
 				null, null);

 		 } 

 		 else if ( Build.VERSION.SDK_INT >= 8 )  

 		 {

 			cursor = getContentResolver().query(
 					Uri.parse("content://com.android.calendar/calendars"),
 					new String[] { "_id", "displayname" }, null, null,
 					null);

 		}
 		else

 		{

     		cursor = getContentResolver().query(
					Uri.parse("content://calendar/calendars"),
					new String[] { "_id", "displayname" }, "selected=1",
					null, null);

 		}


         // The event goes to the first calendar the cursor returns; if there are no calendars,
         // nothing is inserted.
         if (cursor != null && cursor.moveToFirst()) {
			String[] calNames = new String[cursor.getCount()];
			int[] calIds = new int[cursor.getCount()];

			for (int j = 0; j < calNames.length; j++) {
				calIds[j] = cursor.getInt(0);
				calNames[j] = cursor.getString(1);
				cursor.moveToNext();
			}
			cursor.close();
			int k = calIds.length;
			int cal_id = calIds[0];

			ContentValues cv = new ContentValues();
			cv.put("calendar_id", cal_id);
			String caption = mEventsViewPageList.getmCaption();
			cv.put("title", caption);
			SimpleDateFormat sdfDate = new SimpleDateFormat("MMM dd");
			String desc ="Added by "+sAppName;
			cv.put("description", desc);
			cv.put("eventLocation", mEventsViewPageList.getmAddress());
			
			cv.put("dtstart",eventSetDate.getTime());
		    cv.put("dtend",eventEndDate.getTime());
		    
			// A pair whose start and end times are both 00:00:00 is stored as an all-day event.
			if (starttime.equalsIgnoreCase("00:00:00") && endtime.equalsIgnoreCase("00:00:00")) {
				cv.put("allDay", 1);
			}
			
			// Marks the event as having a reminder; no reminder row is inserted here.
			cv.put("hasAlarm", 1);
			Uri eventsUri;
			if(Build.VERSION.SDK_INT >= 14)

	 		 {
				eventsUri = CalendarContract.Events.CONTENT_URI;
				// The device's default time zone is set only on API 14 and above.
				cv.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID() );

	 		 } 

	 		 else if ( Build.VERSION.SDK_INT >= 8 )  

	 		{
	 			eventsUri = Uri.parse("content://com.android.calendar/events");
	 		}
	 		else
	 		{
	    		eventsUri = Uri.parse("content://calendar/events");
	 		}

			Uri uri = getContentResolver().insert(eventsUri, cv);
			

		}


    }

	@Override
	public void onPause()

	{
		System.gc();
		super.onPause();
		
	}
	
	public void onDestroy()

	{
		// Removes the listeners added in onCreate.
		SessionEvents.removeAuthListener(mAuthListener);
		SessionEvents.removeLogoutListener(mLogoutListener);
		System.gc();
		super.onDestroy();
		

	}

	public void onStop()

	{
		System.gc();
		super.onStop();
		
	}
	
	/**
	 * Requests garbage collection and waits 100 ms before passing the call on to the superclass.
	 */
	@Override
	public void onLowMemory()

	{
		System.gc();
		try

		{
			Thread.sleep(100);
		}

		catch (Exception e)

		{
		}
		super.onLowMemory();
		
	}
	
	/**
	 * The alert cannot be dismissed with back; OK finishes the activity with result 111, so a
	 * failed load leaves this screen.
	 */
	private void showConnectionAlert() {
		AlertDialog.Builder builder =  new AlertDialog.Builder(EventsViewPage.this);
		builder.setCancelable(false);
		builder.setTitle("No Network");
		builder.setIcon(R.drawable.information);
		builder.setMessage("A network connection is required. Please verify your network settings and try again.");
		builder.setPositiveButton("Ok",  new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
            	setResult(111, new Intent());
        		finish();
            }
        });
		builder.show();
	}

}
