/*
 * Lets the user pick notification categories and up to five keywords, loading their saved settings
 * from the server and sending changed ones back. onCreate builds one tappable row per caption in
 * the category string array, and mCategory maps the index of each ticked row to its caption. When
 * a network is up, AlertPageTask posts to push_notification_detail.php, and assignValues then
 * ticks rows and fills the keyword field from the parsed reply. Tapping the notification text
 * joins the ticked captions, checks the input, and NotificationTask posts it with the keywords to
 * push_notification_config.php. Both requests return their parsed reply through the static
 * PushNotificationXMLHandlerList.sPushNotificationList, which each clears before it sends.
 */
package com.web.cochin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.web.cochin.parsers.PushNotificationList;
import com.web.cochin.parsers.PushNotificationXMLHandlerList;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpRetryException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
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
import org.apache.http.protocol.HTTP;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class AlertPage extends Activity{
	private LinearLayout mListbox;
	private TextView mNotification;
	private PushNotificationList mPushNotificationList;
	private EditText mKeywords;
	/**
	 * Lets the back button call finish once; it is set back to true only if finish throws
	 * IllegalStateException.
	 */
	private boolean mIsBack = true;
	/**
	 * Keys are row indices, which are also the row view ids; a key is present exactly while its
	 * row shows the ticked image.
	 */
	private HashMap<Integer, String> mCategory = null;
	/**
	 * Holds the server's category string after assignValues, but the notification click rebuilds
	 * it from mCategory before anything is sent.
	 */
	private String mCatogoyValue = "";
	private String[] mCaptionArray = null;
	private NotificationTask mNotificationTask = null;
	private AlertPageTask mAlertPageTask = null;
	/**
	 * Static and read on the background threads of both web service methods, so onCreate sets them
	 * before either task starts.
	 */
	private static String sServerUrl = "", sApp = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.gc();
		setContentView(R.layout.alert);	
		setAction();
		ImageView backButton = (ImageView)findViewById(R.id.imgBack);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					if(mIsBack){
						mIsBack = false;
						finish();
					}
				}catch(IllegalStateException e){
					mIsBack = true;
				}
			}
		});
		ImageView homeButton = (ImageView)findViewById(R.id.imgHome);
		homeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(111, new Intent());
				finish();
			}
		});

		// Create an ad.
		AdView adView = (AdView)this.findViewById(R.id.ad);

		// Create an ad request. Check logcat output for the hashed device ID to
		// get test ads on a physical device.
		AdRequest adRequest = new AdRequest.Builder()
			.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
			.build();

		// Start loading the ad in the background.
		adView.loadAd(adRequest);
		
		// These must be read before alertExecute runs, because the background request builds its
		// URL and form from them.
		sServerUrl = getResources().getString(R.string.serverurl);
		sApp = getResources().getString(R.string.app);
		mKeywords = (EditText) findViewById(R.id.keywords);
		mKeywords.setImeOptions(EditorInfo.IME_ACTION_DONE);
		mKeywords.requestFocus();
		mNotification = (TextView) findViewById(R.id.notification);
		mNotification.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// mCategory is created later in onCreate, but this listener cannot run until
				// onCreate has returned, so it is set by then.
				Collection<String> c = mCategory.values();
				Iterator<String> itr = c.iterator();
				mCatogoyValue = "";
				while (itr.hasNext()){
					// Each caption is given a leading comma, so ticking "A" then "B" gives ",A,B"
					// (or ",B,A", since a HashMap keeps no order); notificationWebservice drops
					// the first character.
					mCatogoyValue = mCatogoyValue+ "," + itr.next(); 
				}
				// Counts the comma-separated parts of the raw text: "a,b,c,d,e,f" gives 6 and is
				// refused. An empty field splits to one element and passes, and trailing commas
				// are dropped, so "a,b,,," counts 2.
				if(mKeywords.getText().toString().split(",").length > 5){
					showKeywordAlert("Maximum 5 keywords allowed");
				}else{
					// The string is empty only when no row is ticked, since every entry adds at
					// least a comma.
					if("".equals(mCatogoyValue.trim())){
						showKeywordAlert("Please select atleast one category");
					}else{
						setNotificationExecute();
					}					
				}
			}
		});
		mCaptionArray = getResources().getStringArray(R.array.categoy);		
		mListbox = (LinearLayout) findViewById(R.id.listbox);		
		final TextView[] tview = new TextView[mCaptionArray.length];
		final ImageView[] iview = new ImageView[mCaptionArray.length];			
		mCategory = new HashMap<Integer, String>();
		for (int k = 0; k < mCaptionArray.length; k++) {
			TableRow trow = new TableRow(this);
			tview[k] = new TextView(this);
			iview[k] = new ImageView(this);
			tview[k].setText(" " + mCaptionArray[k]);
			tview[k].setTextSize(14);
			tview[k].setTextColor(Color.BLACK);
			iview[k].setImageResource(R.drawable.checkbox_not_ticked);			
			trow.setPadding(3, 5, 3, 5);
			trow.addView(iview[k]);
			trow.addView(tview[k]);
			// The row id is its index, so a click finds both the row (getChildAt) and its caption
			// (mCaptionArray) from v.getId(). This holds only while these rows are the listbox's
			// only children, in order.
			trow.setId(k);
			mListbox.addView(trow);
			trow.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {					
					// The checkbox image is child 0 because it is added to the row before the
					// caption.
					ImageView imgview = (ImageView)((TableRow)mListbox.getChildAt(v.getId())).getChildAt(0);		
					// Toggles the row: a present key is removed and unticked, an absent one is
					// added and ticked.
					if (mCategory.get(v.getId()) != null) {	
						mCategory.remove(v.getId());
						imgview.setImageResource(R.drawable.checkbox_not_ticked);
					} else {
						mCategory.put(v.getId(), mCaptionArray[v.getId()]);
						imgview.setImageResource(R.drawable.checkbox_ticked);
					}					
				}
			});			
		}
		// With no network the settings are never loaded, and the alert's Ok button ends the
		// screen.
		if(isNetworkConnected()){
			alertExecute();
		}else{
			showConnectionAlert();
		}
	}
	
	private void alertExecute(){
		mAlertPageTask = new AlertPageTask();
		mAlertPageTask.execute();
	}
	
	/**
	 * Loads the saved settings in the background while a progress dialog shows, then applies them
	 * on the UI thread.
	 */
	private class AlertPageTask extends AsyncTask<Void, Void, Void> implements OnDismissListener {

		private final ProgressDialog DIALOG = new ProgressDialog(AlertPage.this);

		@Override
		protected void onPreExecute(){
			try{
				// A task cancelled before it starts skips showing the dialog.
				if(!isCancelled()){
					DIALOG.setTitle("Please wait...");
					DIALOG.setMessage("Loading...");
					DIALOG.show();
				}else{
					DIALOG.dismiss();
				}						
			}catch(StringIndexOutOfBoundsException e){				
			}catch(ArrayStoreException ae){
			}catch(IllegalArgumentException ie){
			}catch(NullPointerException ne){				
			}catch(IllegalStateException se){				
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The result comes back through the parser's static field, not through this return
			// value.
			alertWebservice();
			return null;
		}


		@Override
		protected void onPostExecute(Void result) {
			try{
				if(!isCancelled()){
					// assignValues changes views, so it runs here on the UI thread, before the
					// dialog is dismissed.
					assignValues();
					if(DIALOG.isShowing()){
						DIALOG.dismiss();
					}
				}else{
					DIALOG.dismiss();
				}							
			}catch(StringIndexOutOfBoundsException e){
			}catch(ArrayStoreException ae){
			}catch(IllegalArgumentException ie){
			}catch(NullPointerException ne){			
			}catch(IllegalStateException se){				
			}
		}

		public void onDismiss(DialogInterface arg0) {
			this.cancel(true);			
		}
	}
	
	protected void setNotificationExecute() {
		mNotificationTask = new NotificationTask();
		mNotificationTask.execute();
	}
	
	/**
	 * Sends the chosen settings in the background under a progress dialog, then closes the screen
	 * or shows the no-network alert.
	 */
	private class NotificationTask extends AsyncTask<Void, Void, Void> implements OnDismissListener {

		private final ProgressDialog DIALOG = new ProgressDialog(AlertPage.this);

		@Override
		protected void onPreExecute()
		{	
			try{
				if(!isCancelled()){
					DIALOG.setTitle("Please wait...");
					DIALOG.setMessage("Loading...");
					DIALOG.show();
				}else{
					DIALOG.dismiss();
				}						
			}catch(StringIndexOutOfBoundsException e){				
			}catch(ArrayStoreException ae){
			}catch(IllegalArgumentException ie){				
			}catch(NullPointerException ne){				
			}catch(IllegalStateException se){				
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			notificationWebservice();
			return null;
		}


		@Override
		protected void onPostExecute(Void result) {
			try{
				if(!isCancelled()){						
					// Saving ends the screen once the server's reply has been parsed. Without a reply
					// nothing was saved, and the no-network alert says so.
					mPushNotificationList = PushNotificationXMLHandlerList.sPushNotificationList;
					if (mPushNotificationList == null) {
						showConnectionAlert();
					} else {
						finish();
					}
					if(DIALOG.isShowing()){
						DIALOG.dismiss();
					}
				}else{
					DIALOG.dismiss();
				}							
			}catch(StringIndexOutOfBoundsException e){				
			}catch(ArrayStoreException ae){
			}catch(IllegalArgumentException ie){			
			}catch(NullPointerException ne){				
			}catch(IllegalStateException se){				
			}
		}

		public void onDismiss(DialogInterface arg0) { 
			this.cancel(true);			
		}
	}
	
	/**
	 * getActiveNetworkInfo returns null when no network is active, so both the null check and
	 * isConnected must pass for true.
	 */
	private boolean isNetworkConnected() {
		ConnectivityManager connMgr = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) return true;
		return false;
	}	
	
	/**
	 * Favorites, More and Contact each start their screen with request code 111, then set result
	 * 111 and finish this one; Home only sets the result and finishes.
	 */
	private void setAction(){
		Button home = (Button) findViewById(R.id.home);
		Button more = (Button) findViewById(R.id.more);
		Button contact = (Button) findViewById(R.id.contact);
		Button favorites = (Button) findViewById(R.id.favorites);
		favorites.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent sIntent = new Intent(AlertPage.this, Favorites.class);
				// FLAG_ACTIVITY_CLEAR_TOP brings an instance of the target already in the task to
				// the front and closes the activities above it.
				sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(sIntent, 111);
				setResult(111, new Intent());
				finish();
			}
		});
		home.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				setResult(111, new Intent());
				finish();
			}
		});
		more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent sIntent = new Intent(AlertPage.this, More.class);
				sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(sIntent, 111);
				setResult(111, new Intent());
				finish();
			}
		});
		contact.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent sIntent = new Intent(AlertPage.this, ContactUs.class);
				sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(sIntent, 111);
				setResult(111, new Intent());
				finish();
			}

		});
	}
	
	/**Send Notification Settings**/
	private void notificationWebservice(){
		// Runs on NotificationTask's background thread and reads the field values the UI thread
		// fixed before the task started.
		HttpPost postMethod = null;
		// Cleared first, so a failed request leaves no reply rather than an earlier one.
		PushNotificationXMLHandlerList.sPushNotificationList = null;
		try { 
									
			postMethod = new HttpPost(sServerUrl
					+ "push_notification_config.php"); 

			// Drops the leading comma from the click handler: ",A,B" becomes "A,B". The task only
			// starts when the string is non-empty, so there is always a character to drop.
			mCatogoyValue = mCatogoyValue.substring(1);
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("app",sApp));
			nvps.add(new BasicNameValuePair("category",mCatogoyValue));
			nvps.add(new BasicNameValuePair("keyword",mKeywords.getText().toString().trim()));
			nvps.add(new BasicNameValuePair("mobile_id", Home.sDeviceId));
			nvps.add(new BasicNameValuePair("status","update"));					
			postMethod.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
					
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(postMethod);	
			HttpEntity entity = response.getEntity();
			
			// Without an entity nothing is parsed, the static field stays null and onPostExecute
			// shows the no-network alert.
			if (entity != null) { 
				InputStream instream = entity.getContent();
				
				try {
					SAXParserFactory spf = SAXParserFactory.newInstance();
					SAXParser sp = spf.newSAXParser();
					XMLReader xr = sp.getXMLReader();  
					 
					// A new handler per request, so no parse state carries over from an earlier
					// call.
					PushNotificationXMLHandlerList pushNotificationXMLHandlerList = new PushNotificationXMLHandlerList();  
					xr.setContentHandler(pushNotificationXMLHandlerList);  
					xr.parse(new InputSource(instream));
				 
				}catch (SAXException | ParseException | ParserConfigurationException ae) {
				}
			}

		} catch (ClientProtocolException e) {

		} catch (HttpHostConnectException e) {

		} catch (HttpRetryException e) {

		} catch (UnsupportedOperationException e) {

		} catch (ClassCastException e) {			

		} catch (IllegalArgumentException e) {

		} catch (IllegalStateException e) {

		} catch (IOException e) {		

		} catch (NullPointerException e) {			

		}finally {
			// Runs on success or failure and releases the request's connection.
			postMethod.abort();
		}
	}
	
	/**
	 * Called from AlertPageTask.onPostExecute on the UI thread, after alertWebservice has filled
	 * or cleared the static field.
	 */
	public void assignValues(){  
		// The parser publishes its result in a static field, which alertWebservice clears first. A
		// failed load leaves it null, and the screen shows the no-network alert.
		mPushNotificationList = PushNotificationXMLHandlerList.sPushNotificationList;	
		if (mPushNotificationList == null) {
			showConnectionAlert();
			return;
		}
		mCatogoyValue = mPushNotificationList.getmCatogoy();
		String keywords = mPushNotificationList.getmKeywords();		
		// The server may send the text "null", compared case-insensitively, or an empty string;
		// either means no saved categories.
		if(!"null".equalsIgnoreCase(mCatogoyValue) && !"".equals(mCatogoyValue)) {
			// A reply of "Sports, News" splits to "Sports" and " News"; the trim below lets the
			// second one still match.
			String[] assignedvalue = mCatogoyValue.split(",");
			for(int j=0;j<assignedvalue.length;j++) {	            	 
				// Maps the server's caption text back to a row index. A saved category only ticks
				// its row when the text, spaces around it aside, matches an entry of R.array.categoy;
				// any other is skipped.
				int index = Arrays.asList(mCaptionArray).indexOf(assignedvalue[j].trim()); 							        	
				if (index < 0) {
					continue;
				}
	    		// Saved categories go into mCategory as well as ticking the image, so a later save
	    		// keeps them without the user tapping them again.
	    		mCategory.put(index, mCaptionArray[index]);
	    		ImageView imgview = (ImageView)((TableRow)mListbox.getChildAt(index)).getChildAt(0);	    		
	    		imgview.setImageResource(R.drawable.checkbox_ticked);	
			}	    		
		}
		// The same "null" or empty rule holds for keywords; either empties the field rather than
		// showing the text.
		if(!"null".equalsIgnoreCase(keywords) && !"".equals(keywords)) {	           						                
		  mKeywords.setText(keywords);	
		}else{
		 mKeywords.setText("");
		}
	}
	
	/**
	 * Runs on AlertPageTask's background thread and sends only app, device id and status, no
	 * categories or keywords.
	 */
	public void alertWebservice() {	
		HttpPost postMethod = null;
		// Cleared first, so a failed load leaves no settings rather than an earlier reply.
		PushNotificationXMLHandlerList.sPushNotificationList = null;
		try {			
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
					
			postMethod = new HttpPost(sServerUrl
					+ "push_notification_detail.php"); 
						 
			nvps.add(new BasicNameValuePair("app",sApp));
			nvps.add(new BasicNameValuePair("mobile_id", Home.sDeviceId));
			nvps.add(new BasicNameValuePair("status","update"));
			postMethod.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
						
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(postMethod);	
			HttpEntity entity = response.getEntity();
			
			if (entity != null) { 
				InputStream instream = entity.getContent(); 
				try {
					SAXParserFactory spf = SAXParserFactory.newInstance();
					SAXParser sp = spf.newSAXParser();
					XMLReader xr = sp.getXMLReader();
					 
					PushNotificationXMLHandlerList pushNotificationXMLHandlerList = new PushNotificationXMLHandlerList();  
					xr.setContentHandler(pushNotificationXMLHandlerList);  
					xr.parse(new InputSource(instream));
				}  catch (SAXException | ParseException | ParserConfigurationException ae) {
					
				}
			} 
		} catch (ClientProtocolException e) {

		} catch (HttpHostConnectException e) {

		} catch (HttpRetryException e) {

		} catch (UnsupportedOperationException e) {

		} catch (ClassCastException e) {

		} catch (IllegalArgumentException e) {

		} catch (IllegalStateException e) {

		} catch (IOException e) {

		} catch (NullPointerException e) {

		} finally {
			postMethod.abort(); 
		}		 
	}
	
	/**
	 * Not cancelable, so Ok is the only way out, and it sets result 111 and ends the screen.
	 */
	private void showConnectionAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle("No Network");
		builder.setIcon(R.drawable.information);
		builder
		.setMessage("A network connection is required. Please verify your network settings and try again.");
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				setResult(111, new Intent());
				finish();				
			}
		});
		builder.show();
	}
	
	/**
	 * Ok only closes the dialog; the screen stays open so the user can change the input and tap
	 * again.
	 */
	private void showKeywordAlert(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle("Message");
		builder.setIcon(R.drawable.information);
		builder
		.setMessage(message);
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {		
			
			}
		});
		builder.show();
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
		// Requests a collection, then sleeps the calling thread for 100 ms before passing the
		// callback to the superclass.
		System.gc();
		try {
			Thread.sleep(100);
		} catch (Exception e) {
		
		}
		super.onLowMemory();
	}	
}
