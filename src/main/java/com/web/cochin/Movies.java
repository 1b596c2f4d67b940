/*
 * Fetches one page of movies from the server as XML, parses it with a SAX handler and shows each
 * movie's name, language and thumbnail in a list. MoviesTask runs the fetch on a worker thread
 * behind a progress dialog, then builds the adapter on the UI thread from the list the parser
 * leaves in a static field. The fields mOffSet and mRowCount select a window of 50 rows. When
 * scrolling stops at the bottom or top of the list, the window moves by one page and a new task
 * reloads it. Tapping a row opens MovieDetails, and result code 111 is passed back up to the
 * caller.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.web.cochin.parsers.MovieXMLHandlerLise;
import com.web.cochin.parsers.MoviesList;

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
 * Shows the movie names.
 * Creates Movies from the parsed XML response and displays them as a paged list.
 */
public class Movies extends ListActivity implements AbsListView.OnScrollListener 
{

	// Member variables
	private boolean mScrollTop = false , mIsBack = true;
	/**
	 * Created in onCreate, and its cache is cleared on pause, stop, destroy and low memory.
	 */
	private ImageLoader mImageLoader;
	/**
	 * mOffSet is the 1-based first row of the page, and mLimit is its last row, so offset 1 with
	 * 50 rows gives limit 50. mTotalCounts is the server's total and bounds forward paging.
	 */
	private int mRowCount = 50 , mOffSet = 1 , mLimit = 0 , mTotalCounts = 0;
	private MoviesList mMoviesList = null;
	/**
	 * Static, and set in onCreate from resources before the first fetch, because both the fetch
	 * URL and the thumbnail URLs in the adapter start with it.
	 */
	private static String sServerUrl = "";
	/**
	 * Replaced on every page load, because an AsyncTask instance can only be executed once.
	 */
	private MoviesTask mMoviesTask = null;
	private ProgressDialog barProgressDialog;

	/**
	 * Shows its own progress dialog, runs the HTTP fetch and parse in the background, and builds
	 * the list adapter when it finishes. As a dismiss listener, it cancels itself.
	 */
	private class MoviesTask extends AsyncTask<Void, Void, Void> implements DialogInterface.OnDismissListener
	{
		private final ProgressDialog DIALOG = new ProgressDialog(Movies.this);

		@Override
		protected void onPreExecute() {
			try
			{
				// A task already cancelled before it starts dismisses its dialog instead of
				// showing it.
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
			// Runs on the worker thread. It writes mLimit, mTotalCounts and the parser's static
			// result, which onPostExecute then reads on the UI thread.
			moviesWebservice();
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			try {
				if (!isCancelled()) {
					// The parser publishes its result through a static field, which the fetch
					// clears first. A failed fetch leaves it null: the list shows no rows, under
					// the no-network alert.
					mMoviesList = MovieXMLHandlerLise.sMoviesList;
					if (mMoviesList == null) {
						mMoviesList = new MoviesList();
						showConnectionAlert();
					}
					// The dialog is closed before the list is built. If that fails, the exception
					// is caught and the dialog is already gone.
					if(DIALOG.isShowing())
					{
						DIALOG.dismiss();
					}
					// The number of names sets the adapter's row count. getView reads the image
					// and language lists at the same positions, so they need at least as many
					// entries as the names.
					String[] captionArray = mMoviesList.getmMovieName().toArray(new String[mMoviesList.getmMovieName().size()]);
					ItemsAdapter itemsAdapter = new ItemsAdapter(Movies.this,
							R.layout.movies_list, captionArray);


					setListAdapter(itemsAdapter);  
					// mScrollTop is set only by backward paging. Selecting the last row leaves the
					// user at the bottom of the earlier page, where they were scrolling up from. A
					// forward page or the first load starts at row 0.
					if (mScrollTop) {
						getListView().setSelection(captionArray.length - 1);
						mScrollTop = false;
						} else {
						getListView().setSelection(0);
					}

				}

				// Also closes the dialog when the task was cancelled and the list was not built.
				DIALOG.dismiss();

			} catch (StringIndexOutOfBoundsException exception) {
			} catch (ArrayStoreException exception) {
			} catch (IllegalArgumentException exception) {
			} catch (NullPointerException exception) {
				exception.printStackTrace();
			} catch (IllegalStateException exception) {
			} catch (OutOfMemoryError exception) {
			}
		}



		@Override
		public void onDismiss(DialogInterface arg0) {
			cancel(true);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		System.gc();
		setContentView(R.layout.movies);
		ImageView backButton = (ImageView) findViewById(R.id.imgBack);
		// mIsBack stops repeated taps from calling finish twice. It is set back to true only if
		// finish throws IllegalStateException, so another tap can retry.
		backButton.setOnClickListener(new View.OnClickListener() {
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
				catch (IllegalStateException e) {
					mIsBack = true;
				}

			}
		});
		
		ImageView homeButton = (ImageView) findViewById(R.id.imgHome);
		homeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Code 111 asks the caller to close as well, the same code onActivityResult
				// forwards when a child screen returns it.
				setResult(111, new Intent());
				 finish();
			}
		});
		
		AdView adview = (AdView) findViewById(R.id.ad);
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		 adview.loadAd(adRequest);

		
		sServerUrl = getResources().getString(R.string.serverurl);

		mImageLoader = new ImageLoader(getApplicationContext());

		// Loads the first page at offset 1, after sServerUrl is set.
		MoviesExecute();
		setAction();

		getListView().setOnScrollListener(this);
		
	}

	
	
	private void setAction() {




	}


	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// nothing to do here, everything is done in onScrollStateChanged
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Paging is checked only when scrolling comes to rest, so each fling can trigger at most
		// one page load.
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
	 * With no active connection, the alert is shown and its Ok button closes the activity.
	 * Otherwise a new MoviesTask starts.
	 */
	private void MoviesExecute() 
	{
		boolean connectionStatus = isNetworkConnected();
		if (connectionStatus == false) {
			showConnectionAlert();
		} else {
			try
			{
				mMoviesTask = new MoviesTask();
				mMoviesTask.execute();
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
	 * Builds serverurl + "film.php?app=<app>&limit=<L>&offset=<O>", fetches it and parses the XML.
	 * For example, offset 51 with 50 rows requests limit=100&offset=51.
	 */
	public void moviesWebservice() {
		String sAppId = getResources().getString(R.string.app);
		String postMethod = sServerUrl + "film.php?";


		postMethod = postMethod + "app=" + sAppId;
		mLimit = mOffSet+mRowCount-1;
		postMethod = postMethod + "&limit=" + String.valueOf(mLimit) + "&offset=" + String.valueOf(mOffSet);
			
		// Only spaces are percent-encoded, and every other character is sent as it is.
		postMethod = (postMethod).replaceAll(" ", "%20");

		System.out.println("===url==="+postMethod);
		Log.d("TEST", "### -- postMethod -->"+postMethod);
		// A failed fetch leaves no result, not the list parsed before it.
		MovieXMLHandlerLise.sMoviesList = null;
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

			// The handler publishes the parsed list in the static MovieXMLHandlerLise.sMoviesList,
			// which is read back below.
			MovieXMLHandlerLise movieHandler = new MovieXMLHandlerLise();
			xr.setContentHandler(movieHandler);
			xr.parse(new InputSource(input));
			Log.d("TEST", "### -- input -->"+input);

			conn.disconnect();
			input.close();

			// Read into a local: the rows on screen read mMoviesList, which onPostExecute
			// replaces on the UI thread.
			MoviesList moviesList = MovieXMLHandlerLise.sMoviesList;
			
			// If parsing left no list, this call throws a NullPointerException. It is caught, and
			// mTotalCounts keeps its earlier value.
			Log.d("TEST", "### -- mMoviesList -->"+moviesList.getmMovieName());


			// The count must be a plain integer string. It bounds forward paging in
			// updateBrowseList.
			mTotalCounts = Integer.parseInt(moviesList.getmCount());


		}
		catch (SAXException se) {
		} catch (ParseException pe) {

		}

		catch (ParserConfigurationException pce) {
		} catch (IOException ie) {
		} catch (NullPointerException exception) {
		} catch (NumberFormatException exception) {
		}
	}


	/**
	 * getCount returns the length of the caption array, and getItem and getItemId both return the
	 * position. getView overwrites each caption slot with that row's thumbnail URL and reads the
	 * texts from mMoviesList.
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
			// Only the image field of the shared holder is used. The text views are looked up
			// again on each call.
			TouristGallery.ViewHolder holder;
			if (view == null) {
				LayoutInflater inflater = (LayoutInflater) Movies.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.movies_list, null);
				holder = new TouristGallery.ViewHolder();
				holder.image = (ImageView) view.findViewById(R.id.movie_pic);
				view.setTag(holder);
			} else {
				holder = (TouristGallery.ViewHolder) view.getTag();
			}
			// Builds the thumbnail URL as sServerUrl +
			// "resize.php?maxWidth=100&maxHeight=88&file=" + the image name, so an image named
			// "a.jpg" ends in "file=a.jpg". The URL is set as the image view's tag and passed to
			// the loader.
			items[position] = sServerUrl
					+ "resize.php?maxWidth=100&maxHeight=88&file="
					+ mMoviesList.getmMovieImg().get(position);
			holder.image.setTag(items[position]);
			TextView title = null;


			TextView sMovieLang = (TextView) view.findViewById(R.id.movie_lang);
			title = (TextView) view.findViewById(R.id.movie_title);
			title.setText(mMoviesList.getmMovieName().get(position));
			sMovieLang.setText(mMoviesList.getmMovieLang().get(position));
			mImageLoader.DisplayImage(items[position], Movies.this,
					holder.image, "movies");
			return view;
		}
	}

	/**
	 * Moves the page window by mRowCount when the last row of the page or the first row is in
	 * view, then reloads.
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
		// Counts the rows of the loaded page, not only the rows on screen.
		int totalVisibleItem = getListView().getCount();

		// For example, with offset 1, 50 rows, row 49 visible and 120 in total, 120 >= 51 holds,
		// so the offset becomes 51. With 40 rows and 40 in total, 40 >= 41 fails, and there is no
		// next page.
		if (lastVisiblePos == totalVisibleItem - 1 && mTotalCounts >= (mOffSet + totalVisibleItem)) {
			mOffSet = mOffSet + mRowCount;
			try{
			MoviesExecute();
			}
			catch (IllegalStateException e) {
			} catch (IllegalArgumentException e) {
			} catch (NullPointerException e) {
			}

		} else if (firstVisiblePos == 0 && 1 <mOffSet) {
			// Goes back one page, for example from 51 to 1. The check 1 < mOffSet keeps the first
			// page from going back.
			mOffSet = mOffSet - mRowCount;
			mScrollTop = true;
			try{
				MoviesExecute();
				}
				catch (IllegalStateException e) {
				} catch (IllegalArgumentException e) {
				} catch (NullPointerException e) {
				}
			
		} 
	}


	@Override
	public void onPause() {
		mImageLoader.clearCache();

		super.onPause();
	} 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {



		// Code 111 is passed on to this activity's caller and this activity closes. Code 112 only
		// closes it, and any other code leaves it open.
		switch (resultCode) {
		case 111:
			Intent sIntent = new Intent();
			Bundle sBundle = new Bundle();
			sIntent.putExtras(sBundle);
			setResult(111, sIntent);
			finish();
			break;
		case 112:
			finish();
			break;
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) 
	{
		// Shown while the details Intent is built. It is dismissed at the end of this method,
		// right after the details screen is started.
		barProgressDialog = new ProgressDialog(Movies.this);
    	barProgressDialog.setMessage("Loading ...");
    	barProgressDialog.setCanceledOnTouchOutside(false);
    	barProgressDialog.setCancelable(false);
        barProgressDialog.show();  
        
		int sLangId,sMovieId;
		String sCast, sDir, sImage, sTitle, sLang;
		
		// Both ids must be integer strings, because parseInt throws NumberFormatException
		// otherwise. Every value is read at the tapped position of the current page's lists.
		sLangId = Integer.parseInt(mMoviesList.getmMovieLangId().get(position));
		sMovieId = Integer.parseInt(mMoviesList.getmMovieId().get(position));
		sCast = mMoviesList.getmMovieActor().get(position);
		sDir = mMoviesList.getmMovieDirector().get(position);
		sImage = mMoviesList.getmMovieImg().get(position);
		sTitle = mMoviesList.getmMovieName().get(position);
		sLang = mMoviesList.getmMovieLang().get(position);
		
		
		 Intent sIntent = new Intent(Movies.this, MovieDetails.class);
	        Bundle sBundle = new Bundle();
	        sBundle.putInt("movie_id", sMovieId);
	        sBundle.putInt("lang_id", sLangId);
	        sBundle.putString("cast", sCast);
	        sBundle.putString("dir", sDir);
	        sBundle.putString("image", sImage);
	        sBundle.putString("title", sTitle);
	        sBundle.putString("lang", sLang);
	        
	        sIntent.putExtras(sBundle);
	        sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        // Request code 1. onActivityResult acts only on the result code.
	        startActivityForResult(sIntent, 1);
	        barProgressDialog.dismiss();  
	   
	}


	@Override
	public void onDestroy() {
		mImageLoader.clearCache();
		System.gc();
		
		super.onDestroy();
		
	}

	@Override
	public void onStop() {
		mImageLoader.clearCache();
		System.gc();
		
		super.onStop();
	}
	@Override
	public void onLowMemory() {
		mImageLoader.clearCache();
		System.gc();

		try {
			Thread.sleep(100);
		} catch (Exception e) 
		{

		}
		super.onLowMemory();
	}
/**
 * Cannot be cancelled. Its only button, Ok, closes the activity. onPostExecute shows it too when a
 * fetch returns no list.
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

}
