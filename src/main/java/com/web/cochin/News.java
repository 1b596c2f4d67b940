/*
 * Shows a list of news items loaded from a web service and opens a chosen item in Webview.
 * onCreate wires the back and home buttons, loads an ad, checks connectivity and starts NewsTask.
 * NewsTask shows a progress dialog, posts the app identifier to the server's news.php and parses
 * the XML reply with NewsXMLHandlerList. The parsed list reaches the activity through the static
 * NewsXMLHandlerList.sNewsList, which onPostExecute copies into mNewsList before installing
 * ItemsAdapter. Result code 111 is passed back up the activity chain so that "home" closes every
 * screen on the way.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.web.cochin.parsers.NewsList;
import com.web.cochin.parsers.NewsXMLHandlerList;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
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
import org.apache.http.protocol.HTTP;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class News extends ListActivity
{
	/**
	 * Lets the back button call finish() once; it is reset only if finish() throws
	 * IllegalStateException, so a later tap can try again.
	 */
	private	boolean		mIsBack=true;
	/**
	 * Stays null until onPostExecute receives a non-null parsed list; the adapter and
	 * onListItemClick read the date, caption and description lists from it by row position.
	 */
	private NewsList 	mNewsList=null;
	
	/**
	 * An AsyncTask can run only once, so this single instance is started once from onCreate.
	 */
	private NewsTask	mNewsTask=null;
	
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		System.gc();
		this.setContentView(R.layout.news);
		
		final ImageView 	OBJECT_BACKButton = (ImageView)findViewById(R.id.imgBack);					
		OBJECT_BACKButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				try
				{
					if(mIsBack)
					{
						mIsBack = false;
						finish();
					}
				}
				catch(IllegalStateException e)
				{
					mIsBack = true;
				}
			}
		});
		
		final ImageView OBJECT_HOMEButton = (ImageView)findViewById(R.id.imgHome);					
		OBJECT_HOMEButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Code 111 tells the calling activity to finish as well; onActivityResult here
				// relays the same code upward.
				setResult(111, new Intent());
				finish();
			}
		});
		
		//Ad
		AdView 				adview = (AdView)findViewById(R.id.ad);
		// Requests made from the emulator are marked as test requests.
		AdRequest			request=new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		adview.loadAd(request);
		
		// Connectivity is read before the task starts, but the task is started either way; with no
		// network, the dialog below is shown over the progress dialog.
		Boolean connectionStatus = isNetworkConnected();
		
		mNewsTask = new NewsTask();	
		setAction();
		newsExecite();
		
		if(!connectionStatus)
		{
			final AlertDialog.Builder BUILDER = new AlertDialog.Builder(this);
		    // Not cancelable, so only Ok closes it, and Ok also finishes the activity.
		    BUILDER.setCancelable(false);  
		    BUILDER.setTitle("No Network");
		    BUILDER.setIcon(R.drawable.information);
			BUILDER.setMessage("A network connection is required. Please verify your network settings and try again.");
			BUILDER.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface arg0, int arg1)
				{
					finish();
				}
			});
			BUILDER.show();
		}
	}
	
	//To check for internet connectivity
	private boolean isNetworkConnected()
	{
		  ConnectivityManager connMgr = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
		  NetworkInfo			networkInfo = connMgr.getActiveNetworkInfo();
		  // False when there is no active network (getActiveNetworkInfo returned null) or when it
		  // exists but is not connected.
		  return (networkInfo!=null && networkInfo.isConnected());
	}
	
	/**Execute NewsTask**/
	private void newsExecite()	  
	{
		try
		{
			// execute() throws IllegalStateException if this task is already running or has
			// finished; that case is ignored here.
			mNewsTask.execute();
		}
		catch (IllegalStateException e) 
		{
			
		}
	}
	/**Set Action**/
	private void setAction()	{	}

	/**On activity result**/
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{				
		// Branches on the child's resultCode, not on requestCode. 111 is relayed to this
		// activity's caller and this activity finishes. 112 opens Webview again with request code
		// 1. Other codes are ignored.
		switch(resultCode)						
		{											
			case 111:							
				Intent sIntent = new Intent();								
				Bundle sBundle = new Bundle();
				sIntent.putExtras(sBundle);															
				sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				setResult(111,sIntent);								
				finish();															
				break;
			case 112:
				Intent intent = new Intent(this, Webview.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, 1);
					break;
		}
	}
	@Override
	public void onPause()
	{
		System.gc();
		super.onPause();
	}
	
	@Override
	public void onDestroy()
	{
		System.gc();
		super.onDestroy();
	}
	
	@Override
	public void onStop()
	{
		System.gc();
		super.onStop();
	}
	
	@Override
	public void onLowMemory()
	{
		System.gc();
		try
		{
			// Pauses the UI thread for 100 ms after requesting collection, before the framework
			// callback.
			Thread.sleep(100);
		}
		catch (Exception e){}
		super.onLowMemory();
	}
	
	// clicked Item value
	
	@Override
	public void onListItemClick(ListView parent,View v,int POSITION,long id)
	{
		Intent			sIntent = new Intent(News.this, Webview.class);
		Bundle 			sBundle = new Bundle();
		// The row position indexes the description list, which runs parallel to the date and
		// caption lists. For example, the third row (position 2) opens the third description,
		// passed to Webview as "url".
		String 			URL = mNewsList.getmDiscription().get(POSITION);
		System.out.println("======="+URL);
		
		sBundle.putString("url", URL);
		sIntent.putExtras(sBundle);
		sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(sIntent,1);
	}
	
	//News list
	
	private class ItemsAdapter extends BaseAdapter {
        /**
         * Only the length of this array is used; it sets the row count. The row text comes from
         * mNewsList.
         */
        String[] mitems;

        public ItemsAdapter(Context _context, int _resource, String[] _items) {
          
            mitems = _items;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row view when given one and inflates newslist only when there is
            // none.
            View newsView = convertView;
            if (convertView == null) {
                LayoutInflater inflater;
                inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                newsView = inflater.inflate(R.layout.newslist, null);
            }

            TextView _news_caption = (TextView)newsView
                    .findViewById(R.id.news_cap);
            try
            {
            	// Row text is "date - caption" at the same position. If either list is null or
            	// shorter than the id list, the exception is swallowed and the view keeps whatever
            	// text it already had.
            	_news_caption.setText(mNewsList.getmDate().get(position)+" - "+mNewsList.getmCaption().get(position));
            }catch(NullPointerException e){}
            catch(IndexOutOfBoundsException n){}
            return newsView;
        }
        @Override
        public int getCount() {

            // The number of news ids decides how many rows are shown.
            return mitems.length;
        }
        @Override
        public Object getItem(int position) {

            // Returns the position itself, not a news object.
            return position;
        }
        @Override
        public long getItemId(int position) {

            return position;
        }
    }
	
	/**Webservice AsynTask*/
	private class NewsTask extends AsyncTask<Void,Void,Void> implements DialogInterface.OnDismissListener
	{	
		private final ProgressDialog DIALOG = new ProgressDialog(News.this);
		@Override
		protected void onPreExecute()
		{
			try
			{
			// Runs on the UI thread before doInBackground. The dialog cannot be cancelled by the
			// user, so it stays until onPostExecute dismisses it.
			if (!isCancelled())
			{		
				DIALOG.setTitle("Please wait...");
				DIALOG.setMessage("Loading...");
				DIALOG.setCanceledOnTouchOutside(false);
				DIALOG.setCancelable(false);
				DIALOG.show();
			}
			else
				DIALOG.dismiss();
			}
			catch(StringIndexOutOfBoundsException e){}
			catch(ArrayStoreException i){}
			catch(IllegalArgumentException g){}
			catch(NullPointerException h){}	
			catch (IllegalStateException n) {}
		}
	
		@Override
		protected Void doInBackground(final Void...params)
		{
			// Runs on a background thread. The result travels through the static sNewsList, not
			// through the return value, hence Void.
			newsWebservice();
			return null;
		}
		/* Webservice Call */
		private void newsWebservice()
		{
			HttpPost	_postMethod = null;
			// Cleared first, so a failed load leaves no list rather than an earlier one.
			NewsXMLHandlerList.sNewsList = null;
			try
			{
				final String 				_app = getResources().getString(R.string.app);
				String 						_serverUrl = getResources().getString(R.string.serverurl);
				List<NameValuePair> 		_nvps = new ArrayList<NameValuePair>();
				// The endpoint is the serverurl resource with "news.php" appended, so that
				// resource must supply any trailing separator.
				_postMethod = new HttpPost(_serverUrl+"news.php");
				HttpClient					_httpClient = new DefaultHttpClient();
				_nvps.add(new BasicNameValuePair("APP",_app));
				// The body is one URL-encoded UTF-8 form field, APP, holding the app resource
				// string.
				_postMethod.setEntity(new UrlEncodedFormEntity(_nvps, HTTP.UTF_8));
				final HttpResponse 			_response = _httpClient.execute(_postMethod);
				final HttpEntity 			_entity = _response.getEntity();
				// With no entity nothing is parsed, and sNewsList stays null.
				if (_entity != null)
				{
					InputStream 			_instream = _entity.getContent();		
					try
					{
						SAXParserFactory 	_saxParserFactory = SAXParserFactory.newInstance();
						SAXParser 			_saxParser = _saxParserFactory.newSAXParser();
			            XMLReader 			_xmlReader = _saxParser.getXMLReader();
			            // onPostExecute reads the result from the static
			            // NewsXMLHandlerList.sNewsList, not from this handler instance.
			            NewsXMLHandlerList 		mNewsXMLHandlerList = new NewsXMLHandlerList();
			            _xmlReader.setContentHandler(mNewsXMLHandlerList);
			            // Never resolve external entities from the server response
			            _xmlReader.setEntityResolver(new EntityResolver()
			            {
			            	public InputSource resolveEntity(String publicId, String systemId)
			            	{
			            		return new InputSource(new StringReader(""));
			            	}
			            });
			            
			            // Blocks until the whole response stream has been parsed.
			            _xmlReader.parse(new InputSource(_instream));
						_instream.close();
					}
					catch (SAXException e){}
					catch (ParseException p){}
					catch (ParserConfigurationException k){}
					catch (OutOfMemoryError l){}
				}
			}
			catch (ClientProtocolException e){	}
			catch (HttpHostConnectException e1) {}
			catch (HttpRetryException r) {}
			catch (UnsupportedOperationException d) {}
			catch (ClassCastException g) {}
			catch (IllegalArgumentException f) {}
			catch (IllegalStateException a) {}
			catch (IOException p) {}
			catch (NullPointerException m) {}
			finally
			{
				// Aborting releases the request's connection after either success or a caught
				// failure.
				_postMethod.abort();
			}
		}
	
		@Override
		protected void onPostExecute(final Void unused)
		{
			try
			{	
				// Runs on the UI thread after doInBackground; a cancelled task only closes the
				// dialog.
				if (!isCancelled())
				{	
					// If loading failed, sNewsList is null: nothing is listed.
					mNewsList=NewsXMLHandlerList.sNewsList;	
					
					if (mNewsList != null)
					{
						// The ids are copied into an array sized to the list; the adapter uses
						// only its length.
						final String[] 			_newsIds = mNewsList.getmNewsId().toArray(new String[mNewsList.getmNewsId().size()]);
					
						ItemsAdapter _adapter = new ItemsAdapter(News.this,R.layout.newslist,_newsIds);
						setListAdapter(_adapter);
					}
					// Dismisses only a dialog that is still showing.
					if (DIALOG.isShowing()) DIALOG.dismiss();
				}
				else
					DIALOG.dismiss();
			}
			catch(StringIndexOutOfBoundsException e){}
			catch(ArrayStoreException i){}
			catch(IllegalArgumentException g){}
			catch(NullPointerException h){}	
			catch (IllegalStateException n) {}
		}
		/**Cancels the task when the dialog is dismissed.**/
		public void onDismiss(final DialogInterface unused)
		{
			cancel(true);
		}	
	}
}
