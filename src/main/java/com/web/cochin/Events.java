package com.web.cochin;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.web.cochin.parsers.EventsList;
import com.web.cochin.parsers.EventsXMLHandlerDetailsList;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpRetryException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class Events extends ListActivity implements AbsListView.OnScrollListener {
 
    // Field declarations
	private Button mDay1,mDay2,mDay3,mDay4,mDay5,mDay6,mDay7;
	private String mServerUrl="",mGeolocation="";
	private static String sApp="";
	private boolean mIsBack = true;
	/**
	 * mDate is the selected day index, 0 to 6, one per day button. mOffSet is the 1-based start of
	 * the loaded window, mLimit the page size, and mCount the total count reported by the server.
	 */
	private int mDate=0,mPink1=0,mPink2=0,mCount=0,mOffSet = 1,mLimit = 50;

    // AsyncTask and parsed events data
	private EventsTask mEventsTask = null;
	private EventsList mEventsList = null;
	
    // Overriding onCreate() Method
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		System.gc();
		
        // Calling setContentView() method
		setContentView(R.layout.events);
		
        // Initializing and Implementing Back Button
		ImageView backButton = (ImageView) findViewById(R.id.imgBack);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			     try {  
					// The flag makes repeated taps call finish only once. It is reset if finish
					// throws, so the button works again.
					if(mIsBack) {
				        mIsBack = false;
						finish();
					}
			     }	
			     catch(IllegalStateException er) {
			     
			     mIsBack = true;
			     
			     }	
			}
		});
		
        // Initializing and Implementing Home Button
		ImageView homeButton = (ImageView) findViewById(R.id.imgHome);
		homeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Result code 111 tells the caller to close as well. onActivityResult below
				// handles the same code, so a home press passes back through each page.
				setResult(111,new Intent());
				finish();
			}
		});
		
        // Ad integration
		AdView adview=(AdView)findViewById(R.id.ad);
	    adview.loadAd(new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build());
		
	    Boolean connectionStatus = isNetworkConnected();
	    
        // Initializing Buttons
        mDay1=(Button)findViewById(R.id.day1);
        mDay2=(Button)findViewById(R.id.day2);
        mDay3=(Button)findViewById(R.id.day3);
        mDay4=(Button)findViewById(R.id.day4);
        mDay5=(Button)findViewById(R.id.day5);
        mDay6=(Button)findViewById(R.id.day6);
        mDay7=(Button)findViewById(R.id.day7);
	    
	    mServerUrl = getResources().getString(R.string.serverurl);
	    sApp = getResources().getString(R.string.app);
	    
        // Getting default colors from color.xml page
	    mPink1 = getResources().getColor(R.color.pink1);
		mPink2 = getResources().getColor(R.color.pink2);
		
        // Getting a user latlong from shared preferences
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// An empty string is sent as the user location when no location has been stored.
		mGeolocation = settings.getString("PREFERENCES_USER_LOCATION","");
		
        // Checking internet connectivity
		if(!connectionStatus) {
			 AlertDialog.Builder builder = new AlertDialog.Builder(this);
				 builder.setCancelable(false);
			  	 builder.setTitle("No Network");
		         builder.setIcon(R.drawable.information);
			     builder.setMessage("A network connection is required. Please verify your network settings and try again.");
			     builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
			     {
			    	 @Override
			         public void onClick(DialogInterface dialog,int which){
			    		 finish();
			         }
				});
		    builder.show();
		}
		else {
			try {
				// Changing color of button day1
				mDay1.setBackgroundColor(mPink2);
				// Calling the AsyncTask class to process event webservice
				eventsTaskExecute();
			}
			catch(NullPointerException er){}
			catch(IllegalStateException er){}
		}
		
		//On-Click Method for Button 1
		mDay1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDate=0;
				mOffSet=1;
				//Calling the AsyncTask class again to process the webservice according to date
				eventsTaskExecute();
				
				//Change colour of selected button
				mDay1.setBackgroundColor(mPink2);
				mDay2.setBackgroundColor(mPink1);
				mDay3.setBackgroundColor(mPink1);
				mDay4.setBackgroundColor(mPink1);
				mDay5.setBackgroundColor(mPink1);
				mDay6.setBackgroundColor(mPink1);
				mDay7.setBackgroundColor(mPink1);
			}
		});
		
		//On-Click Method for Button 2
		mDay2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				//Change colour of selected button
				mDay1.setBackgroundColor(mPink1);
				mDay3.setBackgroundColor(mPink1);
				mDay4.setBackgroundColor(mPink1);
				mDay5.setBackgroundColor(mPink1);
				mDay6.setBackgroundColor(mPink1);
				mDay7.setBackgroundColor(mPink1);
				mDay2.setBackgroundColor(mPink2);
				mDate=1;
				mOffSet=1;
				//Calling the AsyncTask class again to process the webservice according to date
				eventsTaskExecute();
			}
		});
		
		//On-Click Method for Button 3
		mDay3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				//Change colour of selected button
				mDay2.setBackgroundColor(mPink1);
				mDay1.setBackgroundColor(mPink1);
				mDay4.setBackgroundColor(mPink1);
				mDay5.setBackgroundColor(mPink1);
				mDay6.setBackgroundColor(mPink1);
				mDay7.setBackgroundColor(mPink1);
				mDay3.setBackgroundColor(mPink2);
				mDate=2;
				mOffSet=1;
				//Calling the AsyncTask class again to process the webservice according to date
				eventsTaskExecute();
			}
		});
		
		//On-Click Method for Button 4
	    mDay4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				//Change colour of selected button
				mDay2.setBackgroundColor(mPink1);
				mDay3.setBackgroundColor(mPink1);
				mDay1.setBackgroundColor(mPink1);
				mDay5.setBackgroundColor(mPink1);
				mDay6.setBackgroundColor(mPink1);
				mDay7.setBackgroundColor(mPink1);
				mDay4.setBackgroundColor(mPink2);
				mDate=3;
				mOffSet=1;
				//Calling the AsyncTask class again to process the webservice according to date
				eventsTaskExecute();
			}
		});
	    
	  //On-Click Method for Button 5
	    mDay5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				//Change colour of selected button
				mDay2.setBackgroundColor(mPink1);
				mDay3.setBackgroundColor(mPink1);
				mDay4.setBackgroundColor(mPink1);
				mDay1.setBackgroundColor(mPink1);
				mDay6.setBackgroundColor(mPink1);
				mDay7.setBackgroundColor(mPink1);
				mDay5.setBackgroundColor(mPink2);
				mDate=4;
				mOffSet=1;
				//Calling the AsyncTask class again to process the webservice according to date
				eventsTaskExecute();
			}
		});
	    
	  //On-Click Method for Button 6
	    mDay6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				//Change colour of selected button
				mDay2.setBackgroundColor(mPink1);
				mDay3.setBackgroundColor(mPink1);
				mDay4.setBackgroundColor(mPink1);
				mDay5.setBackgroundColor(mPink1);
				mDay1.setBackgroundColor(mPink1);
				mDay7.setBackgroundColor(mPink1);
				mDay6.setBackgroundColor(mPink2);
				mDate=5;
				mOffSet=1;
				//Calling the AsyncTask class again to process the webservice according to date
				eventsTaskExecute();
			}
		});
	    
	  //On-Click Method for Button 7
	    mDay7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				//Change colour of selected button
				mDay2.setBackgroundColor(mPink1);
				mDay3.setBackgroundColor(mPink1);
				mDay4.setBackgroundColor(mPink1);
				mDay5.setBackgroundColor(mPink1);
				mDay6.setBackgroundColor(mPink1);
				mDay1.setBackgroundColor(mPink1);
				mDay7.setBackgroundColor(mPink2);
				mDate=6;
				mOffSet=1;
				//Calling the AsyncTask class again to process the webservice according to date
				eventsTaskExecute();
			}
		});
	    
		getListView().setOnScrollListener(this);
		
		setAction();
	}
	
    // Method to check the availability of Internet connection
	private boolean isNetworkConnected(){
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}
	
	// Method executing the async task
	public void eventsTaskExecute() {
		// A new task is created for every load, because an AsyncTask instance can only be executed
		// once.
		mEventsTask = new EventsTask();
		mEventsTask.execute();
	}
	
	// Hook for additional actions; currently empty
	private void setAction() {}
	
	//On-Click Method for Content List
	@Override
	public void onListItemClick(ListView parent, View v, int position, long id) 
	{
	    // Calling Events Details Page    
		Intent sIntent=new Intent(Events.this,EventsDetailsPage.class);
	   
		// Putting values into a bundle to pass into the details page
		Bundle bundle=new Bundle();
	    
	    // putting date into the bundle
		bundle.putInt("date", mDate);
	   
	    // Putting Place_latlong into the bundle
	    String PlaceLatLong=mEventsList.getmPlaceLatLong().get(position);
		bundle.putString("placeLatLong", PlaceLatLong);
		
	    // Putting Event_ID into the bundle
		bundle.putInt("event_Id",Integer.parseInt(mEventsList.getmEventId().get(position)));
		
		sIntent.putExtras(bundle);
		sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(sIntent,1);
	}
	
    // Overriding onActivityResult Method to handle redirections between this page and other pages
	@Override
	protected void onActivityResult(int requestcode, int resultcode, Intent data) {
		switch (resultcode) {
		// 111 comes from a child page's home button. This page finishes too and passes the result
		// on toward the start page.
		case 111:
				finish();
			break;
		// 112 asks this page to open EventsViewPage.
		case 112:
				// Calling EventsViewPage
				Intent sIntent=new Intent(Events.this,EventsViewPage.class);
				sIntent.putExtras(data);
				sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(sIntent,1);
			break;
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int first = 0,last = 0,childCount = 0;
		switch (scrollState) {
		// Position checks run only when scrolling stops, so a single fling triggers at most one
		// page load.
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
		
			// When List get scrolled
			first = view.getFirstVisiblePosition();
			last = view.getLastVisiblePosition();
			childCount = view.getChildCount();
			// Method to process the updated list when scrolled
			updateEventsList(first,last,childCount);
			break;

		}
	}
	
	// Method to update the events list linked up with onScrollStateChanged() method
	private void updateEventsList(int first,int last,int childCount) {
		int count = getListView().getCount();
		// Reaching the last row pages forward only while the server total exceeds the current
		// window. With mCount 51, mOffSet 1 and count 50, 51 >= 51 holds, so mOffSet becomes 51.
		// The next load replaces the list rather than appending to it.
		if (last == count - 1 && mCount >= mOffSet + count) {
			mOffSet += mLimit;
			// Caling the AsyncTask class again to display more items in the list
			eventsTaskExecute();
		}
		else {
			// Reaching the top row with mOffSet above 1 steps back one page, for example from 51
			// to 1. mOffSet stays a 1-based start that moves in steps of mLimit.
			if (first == 0 && 1 < mOffSet) {
				mOffSet -= mLimit;
				// Caling the AsyncTask class again to display more items in the list
				eventsTaskExecute();
			}
		}
	}
	
	@Override
	public void onPause() {
		System.gc();
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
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
		try	{
			Thread.sleep(100);
		}
		catch(Exception e) {

		}
		super.onLowMemory();
	}
	
	// Async task class to perform webservices and to populate the list accodingly
	private class EventsTask extends AsyncTask<Void,Void,Void> implements DialogInterface.OnDismissListener {
		private final ProgressDialog DIALOG = new ProgressDialog(Events.this);
		
		@Override
		protected void onPreExecute() {
			try {
				if(!isCancelled()) {
    	    		DIALOG.setTitle("Please wait...");
    	    		DIALOG.setMessage("Loading...");
    	    		DIALOG.setCanceledOnTouchOutside(false);
    	    		// The modal, non-cancelable dialog keeps taps off the day buttons and the list
    	    		// until onPostExecute dismisses it.
    	    		DIALOG.setCancelable(false);
    	    		DIALOG.show();
    	    	 }
    	    	 else {
    	    		 DIALOG.dismiss();
    	    	 }
          	}
          	catch(StringIndexOutOfBoundsException er){}
        	catch(ArrayStoreException er){}
			catch(IllegalArgumentException er){}
			catch(NullPointerException er){}
			catch(IllegalStateException er){}
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			EventsWebservice();
			return null;
		}
		
		// Method to process the Events webservice
		private void EventsWebservice() {
			HttpPost httppost = null;
			// A failed load leaves no list, not the one parsed before it.
			mEventsList = null;
			EventsXMLHandlerDetailsList.sEventsList = null;
			try {
				HttpClient httpclient = new DefaultHttpClient();
				// The server URL is joined directly to events.php, so the serverurl resource must
				// already end with the path separator.
				httppost = new HttpPost(String.format("%s"+"events.php",mServerUrl));

				// Add the post variables
				List<NameValuePair> nvps = new ArrayList<NameValuePair>();
				nvps.add(new BasicNameValuePair("userlocation",mGeolocation));
				nvps.add(new BasicNameValuePair("date",String.valueOf(mDate)));
				nvps.add(new BasicNameValuePair("offset",String.valueOf(mOffSet)));
				// The limit parameter is sent as the inclusive end position of the page rather
				// than a size. With mOffSet 1 and mLimit 50 it sends 50; with mOffSet 51 it sends
				// 100.
				nvps.add(new BasicNameValuePair("limit",String.valueOf(mOffSet+mLimit-1)));
				nvps.add(new BasicNameValuePair("app",sApp));
				httppost.setEntity(new UrlEncodedFormEntity(nvps,"UTF-8"));

				HttpResponse response = httpclient.execute(httppost);
				HttpEntity entity = response.getEntity();
			
				if (entity != null) {
					InputStream mInputStream = entity.getContent();
					try { 
					SAXParserFactory sf = SAXParserFactory.newInstance();
					SAXParser sp = sf.newSAXParser();
				    XMLReader xr = sp.getXMLReader(); 
				    EventsXMLHandlerDetailsList mEventsXMLHandlerDetailsList=new EventsXMLHandlerDetailsList();
				    xr.setContentHandler(mEventsXMLHandlerDetailsList);
				    xr.parse(new InputSource(mInputStream)); 
				    mInputStream.close();
					}
					catch(SAXException ex){}
					catch(ParseException ex){}	
					catch(ParserConfigurationException ex){}
					// The result is read from the handler's static field, and this runs even when
					// parsing threw: a response that is not an events feed leaves it null.
					mEventsList = EventsXMLHandlerDetailsList.sEventsList;   
				 }
			} 
			catch (ClientProtocolException e) {} 
			catch (HttpHostConnectException e) {}
			catch (HttpRetryException e) {}
			catch (UnsupportedOperationException e) {}
			catch (ClassCastException e) {}
			catch (IllegalArgumentException e) {}
			catch (IllegalStateException e) {}
			catch (IOException e) {}
			catch (NullPointerException e) {}
            finally {
            	httppost.abort();
            }
		}
		
		@Override
		protected void onPostExecute(Void unused)
		{
		try {
			if(!isCancelled())
			{
			   if (DIALOG.isShowing()) {
					// The dialog is dismissed before the list is read, so it still closes when
					// mEventsList is null or its count is not numeric. Both cases end in the
					// exceptions caught below.
					DIALOG.dismiss();
				}
			   // A failed load shows no rows rather than those of the previous load.
			   if (mEventsList == null) {
				   setListAdapter(null);
			   }
			   // The event-id list sets the row count. getView reads the other lists by the same
			   // position, so they are all expected to have the same length.
			   String[] pagesArray = mEventsList.getmEventId().toArray(new String[mEventsList.getmEventId().size()]);

				// NumberFormatException from a non-numeric count is an IllegalArgumentException,
				// so the catch below handles it. The buttons and list then keep their previous
				// contents.
				mCount=Integer.parseInt(mEventsList.mCount);
				
				// The labels for all seven day buttons come from the server response, in order
				// from day 0 to day 6.
				mDay1.setText(mEventsList.getmDay0());
		        mDay2.setText(mEventsList.getmDay1());
		        mDay3.setText(mEventsList.getmDay2());
		        mDay4.setText(mEventsList.getmDay3());
		        mDay5.setText(mEventsList.getmDay4());
		        mDay6.setText(mEventsList.getmDay5());
		        mDay7.setText(mEventsList.getmDay6());
		        
		        // Calling for Items Adapter custom class - Parsed XML data will be arranged in the list using ItemsAdapter class
				ItemsAdapter itemsAdapter = new ItemsAdapter(Events.this,R.layout.eventslist,pagesArray);
				setListAdapter(itemsAdapter);
			 }
			else {
		    	DIALOG.dismiss();
		    }
          	}
          	catch(StringIndexOutOfBoundsException er){}
        	catch(ArrayStoreException er){}
			catch(IllegalArgumentException er){}
			catch(NullPointerException er){}
			catch(IllegalStateException er){}
		}
		
		@Override
		public void onDismiss(DialogInterface dialog) {
			// Cancelling with interruption stops a background load that is still running, and
			// onPostExecute is then skipped in favour of cancellation.
			cancel(true);
		}

	}
	
	// Class using BaseAdapter to fill events list with events and their details
	private class ItemsAdapter extends BaseAdapter {
		String[] items;
	
		public ItemsAdapter(Context context,int textViewResourceId, String[] items) {
			this.items = items;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;

			if (view == null) {
			    LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(R.layout.eventslist, null);
			}
		try {
			    // Initiliazing event list items and populating it with data retrieved from webservice
				TextView caption = (TextView) view.findViewById(R.id.event_caption);
				TextView category = (TextView) view.findViewById(R.id.event_category);
				
				caption.setText(mEventsList.getmCaption().get(position));
				category.setText(mEventsList.getmCategory().get(position));
				
				TextView regionTextView = (TextView) view.findViewById(R.id.event_region);
				// The trailing spaces keep the region text apart from the direction text in the
				// row.
				regionTextView.setText(mEventsList.getmRegion().get(position)+"    ");
				TextView direction = (TextView) view.findViewById(R.id.event_direction);
				direction.setText(mEventsList.getmDirection().get(position));
				TextView distance = (TextView) view.findViewById(R.id.event_distance);
				distance.setText(mEventsList.getmDistance().get(position));
			}
			catch(NullPointerException er){}
			catch(IndexOutOfBoundsException er){}
			catch(IllegalStateException er){}
		    return view;
		}
		
		@Override
		public int getCount() {
			return items.length;
		}
		
		@Override
		public Object getItem(int position) {
			// Rows are identified by position only. getItem returns the position, not the event
			// data.
			return position;
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
	}
}
