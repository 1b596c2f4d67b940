/*
 * Fetches the current device's page of deals from the server as XML and lists each deal's caption,
 * department text and date, with a no-result message when the page is empty. MyDealsTask runs the
 * fetch on a worker thread behind a progress dialog. The fetch stores its result in mMyDealsList,
 * which the task's onPostExecute turns into the adapter on the UI thread. Paging works by mOffSet
 * and mRowCount, moving one page of 50 when scrolling stops at the bottom or top. The bottom bar
 * marks this tab as selected and opens the home, more and contact screens, and tapping a row opens
 * DealDetails.
 */
package com.web.cochin;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.web.cochin.parsers.MyDealsList;
import com.web.cochin.parsers.MyDealsXMLHandlerList;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Shows the My deals List in the Application.
 * Creates Deal List from the parsed XML response and displays as a list, 
 * of one among the bottom bar of the application.
 */

public class MyDeals extends ListActivity implements AbsListView.OnScrollListener 
{
	// Member variables
	private boolean mScrollTop = false;
	/**
	 * Set at the end of every fetch, and null when the fetch failed. The adapter and row clicks
	 * read it by position.
	 */
	private MyDealsList mMyDealsList = null;
	private int mTotalCounts = 0; 
	/**
	 * mLimit is the page's last row: offset 1 with 50 rows gives limit 50.
	 */
	private int mRowCount = 50 , mOffSet = 1 , mLimit = 0;
	private MyDealsTask mMyDealsTask=null;

	/**
	 * Shows a progress dialog, fetches in the background, and on the UI thread builds the list or
	 * the no-result text. As a dismiss listener, it cancels itself.
	 */
	private class MyDealsTask extends AsyncTask<Void, Void, Void> implements DialogInterface.OnDismissListener
	{
		private final ProgressDialog DIALOG = new ProgressDialog(MyDeals.this);

		@Override
		protected void onPreExecute() {
			try
			{
				if(!isCancelled())
				{
					DIALOG.setTitle("Please wait...");
					DIALOG.setMessage("Loading...");
					DIALOG.show();
				}
				else
				{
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
		protected Void doInBackground(Void... params) {
			myDealsWebservice();
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			try {
				if (!isCancelled()) {
					// A failed fetch leaves no list, and shows as no result.
					if (mMyDealsList == null) {
						mMyDealsList = new MyDealsList();
					}
					// Its length sets the row count, and the department and date lists are read at
					// the same positions.
					String[] captionArray = mMyDealsList.getmDealsCaption().toArray(new String[mMyDealsList.getmDealsCaption().size()]);

					TextView sNoResultText = (TextView)findViewById(R.id.noresult);
					// An empty page, or a failed fetch turned into an empty list, shows the
					// no-result text.
					if(captionArray.length==0)
					{
						sNoResultText.setVisibility(TextView.VISIBLE);
					}
					else
					{
						sNoResultText.setVisibility(TextView.GONE);
					}
					
					ItemsAdapter itemsAdapter = new ItemsAdapter(MyDeals.this,
							R.layout.deals_list, captionArray);
					setListAdapter(itemsAdapter);  
					// After backward paging, the last row is selected, so the user stays at the
					// bottom of the earlier page. Otherwise row 0 is selected.
					if (mScrollTop) {
						getListView().setSelection(captionArray.length - 1);
						mScrollTop = false;
					} else {
						getListView().setSelection(0);
					}

					if(DIALOG.isShowing())
					{
						DIALOG.dismiss();
					}
				}
				else
				{
					DIALOG.dismiss();
				}

			} catch (StringIndexOutOfBoundsException exception) {
			} catch (ArrayStoreException exception) {
			} catch (IllegalArgumentException exception) {
			} catch (NullPointerException exception) {
			} catch (IllegalStateException exception) {
			}
		}

		@Override
		public void onDismiss(DialogInterface arg0) {
			cancel(true);
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	
		
		System.gc();
		setContentView(R.layout.mydeals);
		
		AdView adview = (AdView) findViewById(R.id.ad);
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		 adview.loadAd(adRequest);
		 // Registered before the first fetch starts.
		 getListView().setOnScrollListener(this);
		 
		 myDealsTaskExecute();
		setAction();
		
	}
	/**
	 * Contact and More start their screens and then finish this one, and Home only finishes it.
	 * The deals button gets the selected background to mark the current tab.
	 */
	private void setAction() 
	{
		Button sHome = (Button) findViewById(R.id.home);
		Button sMore = (Button) findViewById(R.id.more);
		Button sContact = (Button) findViewById(R.id.contact);
		Button sMydeal = (Button) findViewById(R.id.favorites);

		sContact.setOnClickListener(new View.OnClickListener() {
		

			@Override
			public void onClick(View arg0) {
				Intent sIntent = new Intent(MyDeals.this, ContactUs.class);
				sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(sIntent, 1);
				finish();
				
			}
		});

		

		sHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		sMore.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) 
			{
				Intent sIntent = new Intent(MyDeals.this, More.class);
				sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(sIntent, 111);
				finish();
			}
		});
		
		sMydeal.setBackgroundResource(R.drawable.deal_ic_sel);

	}

	@Override
    public void onListItemClick(ListView l, View v, int position, long id)
    {
		// Passes the deal's type and id as strings, read at the tapped position of the current
		// page.
		Intent sIntent = new Intent(MyDeals.this, DealDetails.class);
        Bundle sBundle = new Bundle();
        sBundle.putString("type", mMyDealsList.getmDealsType().get(position));
        sBundle.putString("id", mMyDealsList.getmDealsId().get(position));

        sIntent.putExtras(sBundle);
        sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(sIntent, 1);
    }

	/**
	 * Builds serverurl + "deals.php?app=<app>&dflag=true&limit=<L>&offset=<O>&mobileid=<id>". For
	 * example, offset 1 requests limit=50&offset=1.
	 */
	private void myDealsWebservice() 
	{

		// Read from the static field on Home. A null value is appended as the text "null" by
		// string concatenation.
		String sMobileId = Home.sDeviceId;
		
		
		String sAppId = getResources().getString(R.string.app);
		String sServerUrl = getResources().getString(R.string.serverurl);
		String postMethod = sServerUrl + "deals.php?";

		postMethod = postMethod + "app=" + sAppId+"&dflag=true";
		mLimit = mOffSet+mRowCount-1;
		postMethod = postMethod +  "&limit=" + String.valueOf(mLimit) + "&offset=" + String.valueOf(mOffSet) + "&mobileid=" + sMobileId;
		
		
		// Only spaces are percent-encoded.
		postMethod = (postMethod).replaceAll(" ", "%20");


		System.out.println("============"+postMethod);
		// The list of this fetch only: a failed one leaves mMyDealsList null, not the page shown
		// before it.
		MyDealsList deals = null;
		try 
		{
			URL url = new URL(postMethod);

			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.connect();

			InputStream input = conn.getInputStream();
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			// Never load external entities referenced by the response
			xr.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});

			MyDealsXMLHandlerList dealsHandler = new MyDealsXMLHandlerList();
			xr.setContentHandler(dealsHandler);
			xr.parse(new InputSource(input));

			conn.disconnect();
			input.close();

			// The handler publishes its parsed list in a static field, which is read here after
			// the parse.
			deals = MyDealsXMLHandlerList.sMyDealsList;

		// The count is trimmed so whitespace around it in the XML does not break parseInt. It
		// bounds forward paging; one that is not a number leaves the earlier total.
		mTotalCounts = Integer.parseInt(deals.getmCount().toString().trim());

		}
		catch (SAXException se) {
		} catch (ParseException pe) {

		}

		catch (ParserConfigurationException pce) {
		} catch (IOException ie) {
		} catch (NullPointerException exception) {
		} catch (NumberFormatException exception) {
		}
		// Runs after the try, so it executes whether the fetch succeeded or failed. onPostExecute
		// turns a null result into an empty list.
		mMyDealsList = deals;

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Runs on every scroll state change, not only when scrolling comes to rest.
		System.gc();
		switch (scrollState) {

		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			int firstVisiblePos = view.getFirstVisiblePosition();
			int lastVisiblePos = view.getLastVisiblePosition();
			int countVisible = view.getChildCount();

			updateBrowseList(firstVisiblePos, lastVisiblePos, countVisible);
			break;
			default:
			break;
		}
	}
	/**
	 * With no connection, only the alert is shown. Otherwise a new task is created for each load,
	 * because an AsyncTask runs once.
	 */
	private void myDealsTaskExecute() 
	{
		boolean connectionStatus = isNetworkConnected();
		if (connectionStatus == false) 
		{
			showConnectionAlert();
		} else {
			try
			{
				mMyDealsTask = new MyDealsTask();
				mMyDealsTask.execute();
			} catch (IllegalStateException e) {

			} catch (IllegalArgumentException e) {

			} catch (NullPointerException e) {

			}
		}
	}
	/**
	 * Returns false when there is no active network or when it is not connected.
	 */
	private boolean isNetworkConnected() {
		boolean isConnected = true;
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo == null || !networkInfo.isConnected()) {
			isConnected = false;
		}
		return isConnected;
	}
	/**
	 * Cannot be cancelled, and its Ok button closes the activity.
	 */
	private void showConnectionAlert() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle("No Network");
		builder.setIcon(R.drawable.information);
		builder.setMessage("A network connection is required. Please verify your network settings and try again.");
		builder.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {


				finish();

			}
		});

		builder.show();

	}

	/**
	 * Moves the page window by mRowCount when scrolling stops at the last or first row, then
	 * reloads.
	 */
	private void updateBrowseList(int firstVisiblePos, int lastVisiblePos, int countVisible) {

		final Handler handler = new Handler();
		Thread thread = new Thread(new Runnable(){
			@Override
			public void run() {
				handler.post(new Runnable(){
					@Override
					public void run() {
					}
				});
			}
		});
		thread.start();
		int totalVisibleItem = getListView().getCount();

		// The page offset is moved and that page is loaded
		if (lastVisiblePos == totalVisibleItem - 1 && mTotalCounts >= (mOffSet + totalVisibleItem)) {
			// For example, with offset 1, 50 rows and 80 in total, 80 >= 51 holds and the offset
			// becomes 51.
			mOffSet = mOffSet + mRowCount;
			myDealsTaskExecute();
		} else if (firstVisiblePos == 0 && 1 < mOffSet) {
			// For example, an offset of 51 becomes 1. At offset 1, the check 1 < mOffSet blocks
			// this branch.
			mOffSet = mOffSet - mRowCount;
			mScrollTop = true;
			myDealsTaskExecute();
		}
	}
	
	/**
	 * Only the caption array's length is read, for the row count. getView reuses convertView when
	 * given and fills the three text fields from mMyDealsList at that position.
	 */
	private class ItemsAdapter extends BaseAdapter {
		String[] items = null;
		public ItemsAdapter(Context context, int textViewResourceId,
				String[] objects) {
			items = objects;
		}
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
			View view = convertView;
			if (view == null) {

				LayoutInflater inflater = (LayoutInflater) MyDeals.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.deals_list, null); 

			}
			TextView sCaption = (TextView) view.findViewById(R.id.deals_cap);
			TextView sDep = (TextView) view.findViewById(R.id.deals_dep);
			TextView sDate = (TextView) view.findViewById(R.id.deals_date);
			sCaption.setText(mMyDealsList.getmDealsCaption().get(position));   
			sDep.setText(mMyDealsList.getmDealsDep().get(position));
			sDate.setText(mMyDealsList.getmDealsDate().get(position));

			return view;

		}

	}

	/**
	 * Requests garbage collection before each lifecycle step, as do onDestroy, onStop and
	 * onLowMemory.
	 */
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
		try {
			Thread.sleep(100);
		} catch (Exception e) {

		}
		super.onLowMemory();
	}
}
