/*
 * Shows one film's details (title with language, cast, director and poster) taken from the
 * launching intent's extras, then lists the theaters screening it, one page of up to 50 rows at a
 * time, each with address, phone, show times and a map button. onCreate reads the extras and
 * starts the first fetch through MovieDetailsExecute, which checks connectivity and runs a new
 * MovieDetailsTask. The task's background step calls movieDetailsWebservice, which parses the XML
 * reply into the shared mMovieDetailsList field and mTotalCount, and onPostExecute wraps that list
 * in an ItemsAdapter. When a scroll comes to rest at either end of the list, mOffSet moves by one
 * page and the fetch repeats.
 */
package com.web.cochin;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.web.cochin.parsers.MovieDetailsList;
import com.web.cochin.parsers.MovieDetailsXMLHandlerList;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class MovieDetails extends ListActivity implements AbsListView.OnScrollListener {
	
	/* Member variables */
	ImageView image;
	/**
	 * Set when paging back up, so that after the earlier page loads the selection lands on its
	 * last row and the list continues from where the user was.
	 */
	private boolean mScrollTop = false;
	/**
	 * Lets only the first tap on back call finish; it is reset to true if finish throws
	 * IllegalStateException.
	 */
	private boolean mIsBack = true;
	/**
	 * Sent as film_id and film_language_id, and 0 when the intent carries no extras.
	 */
	private int mMovieId = 0;
	private int mMovieLangId = 0;
	
	
	/**
	 * Page size: with mOffSet it forms a 1-based window, so offset 1 asks for rows 1 to 50 and
	 * offset 51 for rows 51 to 100.
	 */
	private int mRowCount = 50; // response data count
	/**
	 * 1-based first row of the current page, moved by mRowCount in updateBrowseList.
	 */
	private int mOffSet = 1;
	private int mLimit = 0;
	/**
	 * Stays 0 until a reply is parsed, and while it is 0 the scroll-down test in updateBrowseList
	 * cannot pass.
	 */
	private int mTotalCount = 0;
	private String mCast = "";
	private String mDir = "";
	private String mImage = "";
	private String mTitle = "";
	private String mLang = "";
	private String mType = "";
	private String mLatAndLongLocation = "";
	private String mPlaceLatLong = "";
	private String mGeolocation = "";
	private String mtheaterAddress = "";
	TextView movieName, movieActor, movieDirector;
	Bitmap bitmap =null;
	private MovieDetailsTask mMovieDetailsTask = null;
	/**
	 * Written on the task's background thread and read on the UI thread by onPostExecute and
	 * ItemsAdapter.getView.
	 */
	private MovieDetailsList mMovieDetailsList = null;
	
	/**
	 * Reassigned on every getView call, so it holds the map icon of the row bound last; each row's
	 * click listener uses its own captured POSITION instead.
	 */
	private ImageView mDirection;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.gc();
		setContentView(R.layout.movie_details);	
		
		/**
		 * Go back to the previous screen
		 */
		ImageView backButton = (ImageView) findViewById(R.id.imgBack);
		// Back finishes without a result code.
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					if (mIsBack) {
						mIsBack = false;
						finish();
					}
				} catch (IllegalStateException e) {
					mIsBack = true;
				}
			}
		});
		
		
		ImageView homeButton = (ImageView) findViewById(R.id.imgHome);
		homeButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				Intent mIntent = new Intent();
				// Result code 111 is the one MovieMapWebview's onActivityResult passes on before
				// finishing, so screens started for a result close in turn.
				setResult(111, mIntent);
				finish();
			}
		});


		// getExtras returns null when the intent has no extras, and each read then throws into its
		// catch. When the bundle exists but lacks a key, getInt gives 0 and getString gives null
		// without reaching the catch.
		Bundle sBundle = this.getIntent().getExtras();
		try {
			mMovieId = sBundle.getInt("movie_id");
		} catch (NullPointerException e) {
			mMovieId = 0;
		}
		try {
			mMovieLangId = sBundle.getInt("lang_id");
		} catch (NullPointerException e) {
			mMovieLangId = 0;
		}
		try {
			mCast=sBundle.getString("cast");
		} catch (NullPointerException e) {
			mCast="";
		}
	
		
		
		try {
			  Log.d("TAG","MDIR---->"+sBundle.getString("dir"));
			mDir=sBundle.getString("dir");
		} catch (NullPointerException e) {
			mDir="";
		}
		
		
		
		try {
			  Log.d("TAG","mImage---->"+sBundle.getString("image"));
				mImage = sBundle.getString("image");
		} catch (NullPointerException e) {
			mImage = "";
		}
		
		
		try {
			  Log.d("TAG","title---->"+sBundle.getString("title"));
				mTitle = sBundle.getString("title");
		} catch (NullPointerException e) {
			mTitle = "";
		}
		
		try {
			mLang = sBundle.getString("lang");
			  Log.d("TAG","mLang---->"+mLang);
		} catch (NullPointerException e) {
			mLang = "";
		}
		
			image = (ImageView) findViewById(R.id.imgmovie_pic);
			movieActor = (TextView)findViewById(R.id.movie_actordetails);
			movieDirector = (TextView)findViewById(R.id.movie_Direct);
            try {
					 // Loads the poster on the calling thread before the layout is filled. On a
					 // malformed URL or read error, bitmap stays null and the image view is given
					 // null.
					 bitmap = BitmapFactory.decodeStream((InputStream) new URL(
					mImage).getContent());
			} catch (MalformedURLException e1) {
			
				e1.printStackTrace();
			} catch (IOException e1) {
				
				e1.printStackTrace();
			}
			
			movieName = (TextView)findViewById(R.id.movie_name);
			// For title "X" and lang "Y" this shows "X (Y)".
			movieName.setText(mTitle+" ("+mLang+")");
			movieActor.setText(mCast);
			movieDirector.setText(mDir);
			image.setImageBitmap(bitmap);
		// ListView
		getListView().setOnScrollListener(this);

		// First fetch, at mOffSet 1.
		MovieDetailsExecute();
	}

	

	/**
	 * Load the theater schedule list
	 * */
	private void MovieDetailsExecute() {
		// Offline, the alert's OK button finishes this screen. Online, a new task is made on every
		// call, and the catches drop any error from execute.
		boolean connectionStatus = isNetworkConnected();
		if (connectionStatus == false) {
		
			showConnectionAlert();
		} else {
			try {
				mMovieDetailsTask = new MovieDetailsTask();
				mMovieDetailsTask.execute();
			} catch (IllegalStateException e) {

			} catch (IllegalArgumentException e) {

			} catch (NullPointerException e) {

			}
		}

	}

	
	/**
	 * Check Network status
	 * 
	 * @return the boolean
	 */
	private boolean isNetworkConnected() {
		ConnectivityManager connMgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when no network is active, which counts as offline.
		return (networkInfo != null && networkInfo.isConnected());
	}

	/**
	 * Set Footer Action
	 * */
	private void setAction() {

		// Footer wiring: home finishes with 111, and each other button starts its screen with
		// CLEAR_TOP for a result and then also finishes this one with 111.
		Button home = (Button) findViewById(R.id.home);
		Button search = (Button) findViewById(R.id.search);
		Button more = (Button) findViewById(R.id.more);
		Button favorites = (Button) findViewById(R.id.favorites);
		Button contact = (Button) findViewById(R.id.contact);

		home.setOnClickListener(new View.OnClickListener() { // Home
					public void onClick(View v) {
						Intent mIntent = new Intent();
						setResult(111, mIntent);
						finish();
					}
				});

		search.setOnClickListener(new View.OnClickListener() { // search
					public void onClick(View v) {
						Intent sIntent = new Intent(MovieDetails.this,
								Search.class);
						sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivityForResult(sIntent,
								111);
						Intent mIntent = new Intent();
						setResult(111, mIntent);
						finish();
					}
				});

		more.setOnClickListener(new View.OnClickListener() { // more
					public void onClick(View v) {
						Intent sIntent = new Intent(MovieDetails.this,
								More.class);
						sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivityForResult(sIntent,
								111);
						Intent mIntent = new Intent();
						setResult(111, mIntent);
						finish();
					}
				});

		contact.setOnClickListener(new View.OnClickListener() { // contact us
					public void onClick(View v) {
						Intent sIntent = new Intent(MovieDetails.this,
								ContactUs.class);
						sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivityForResult(sIntent,
								111);
						Intent mIntent = new Intent();
						setResult(111, mIntent);
						finish();
					}
				});

		favorites.setOnClickListener(new View.OnClickListener() { // Favorites

					public void onClick(View v) {

						Intent sIntent = new Intent(MovieDetails.this,
								Favorites.class);
						sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivityForResult(sIntent,
								111);
						Intent mIntent = new Intent();
						setResult(111, mIntent);
						finish();
					}
				});

	}

	/**
	 * Fetching data using XML parser
	 * 
	 * @return void
	 * */
	public void movieDetailsWebservice() {
		// Builds the GET query. For film 12, language 3 and mOffSet 51, the limit becomes 100 and
		// the tail reads film_id=12&film_language_id=3&limit=100&offset=51.
		String serverUrl = this.getResources().getString(R.string.serverurl);
		String app = this.getResources().getString(R.string.app);
		String postMethod = serverUrl + "film_schedule.php?" + "app=" + app
				+ "&film_id=" + mMovieId + "&film_language_id="
				+ mMovieLangId;
		mLimit = mOffSet + mRowCount - 1; // set Limit dynamically
		postMethod += "&limit=" + String.valueOf(mLimit) + "&offset="
				+ String.valueOf(mOffSet);
		// Only spaces are escaped; the other characters in the server and app strings pass through
		// as they are.
		postMethod = postMethod.replaceAll(" ", "%20");
		System.out.println("===url===" + postMethod);
		// The list of this fetch only: a failed one leaves mMovieDetailsList null, not the page
		// shown before it.
		MovieDetailsList theaters = null;
		// Runs on the task's background thread, because doInBackground is this method's only
		// caller in view.
		try {
			URL url = new URL(postMethod);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setDoInput(true);
			con.connect();
			InputStream is = con.getInputStream();

			SAXParserFactory spf = SAXParserFactory.newInstance();
			// Keep external entities out of the parsed response where supported
			try {
				spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
			} catch (ParserConfigurationException e) {
			}
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();

			// The handler fills sMovieDetailsList as the parse runs, and that list is read once
			// the parse returns.
			MovieDetailsXMLHandlerList MovieDetailsXMLHandlerList = new MovieDetailsXMLHandlerList();
			xr.setContentHandler(MovieDetailsXMLHandlerList);
			xr.parse(new InputSource(is));

			con.disconnect();
			is.close();
			theaters = MovieDetailsXMLHandlerList.sMovieDetailsList;
			// Total row count on the server, used to decide whether another page exists. If the
			// handler produced no list or no number, the catches leave the previous total in
			// place.
			mTotalCount = Integer.parseInt(theaters.getmCount());
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// Placed after the try so that every call, whether it succeeds or fails, replaces the
		// field.
		mMovieDetailsList = theaters;
	}

	
	/**
	 * Open directions between two places in the maps app
	 * */
	public void setDirection(String src_locaion, String dest_place) {
		// Source and destination strings are joined into the query exactly as passed, without
		// encoding.
		Intent sIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://maps.google.com/maps?" + "saddr="
						+ src_locaion + "&daddr=" + dest_place + "&hl=en"));
		sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(sIntent);
	}

	/**
	 * Paging is decided only when scrolling stops, in onScrollStateChanged.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// Only the idle state acts; touch scrolling and flinging fall through and do nothing.
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
			int first = view.getFirstVisiblePosition();
			int last = view.getLastVisiblePosition();
			int childCount = view.getChildCount();
			updateBrowseList(first, last, childCount);
			break;
		}
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
		}
	}

	private void updateBrowseList(int first, int last, int childCount) {

		final Handler handler = new Handler();
		Thread thread = new Thread(new Runnable() {
			public void run() { // runs in background thread.
				handler.post(new Runnable() {
					public void run() {
					}
				});
			}
		});
		thread.start();
		// The adapter holds one page only, because each fetch replaces it, so count is at most
		// mRowCount.
		int count = getListView().getCount();

		// Down: with mOffSet 1, 50 rows and a total of 120, the test 120 >= 51 moves the offset to
		// 51, then 120 >= 101 moves it to 101, and at 101 with 20 rows 120 >= 121 stops paging.
		if (last == (count - 1) && (mTotalCount >= (mOffSet + count))) { // for scroll down
			mOffSet = mOffSet + mRowCount;
			try {
				MovieDetailsExecute();
			} catch (IllegalStateException e) {

			} catch (IllegalArgumentException e) {

			} catch (NullPointerException e) {

			}
		} else if (first == 0 && 1 < mOffSet) { // for scroll up
			mOffSet = mOffSet - mRowCount;
			mScrollTop = true;

			try {
				MovieDetailsExecute();
			} catch (IllegalStateException e) {

			} catch (IllegalArgumentException e) {

			} catch (NullPointerException e) {

			}
		}
	}

	

	/**
	 * Fill Theater details list
	 */
	private class ItemsAdapter extends BaseAdapter {
		String[] items;

		public ItemsAdapter(Context context, int textViewResourceId,
				String[] items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int position) {

			// Returns the boxed position, not the caption.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public View getView(final int POSITION, View convertView,
				ViewGroup parent) {
			System.gc();
			View view = convertView;

			// A recycled row view is reused, so anything added to it before must be cleared, which
			// is why the show-time container is emptied below.
			if (view == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(R.layout.movie_details_list, null);
			}
			TextView theaterAddress = (TextView) view
					.findViewById(R.id.theater_add);
			TextView theaterPhone = (TextView) view
					.findViewById(R.id.theater_ph);
			TextView theaterName = (TextView) view
					.findViewById(R.id.theater_name);
			mDirection=(ImageView)view.findViewById(R.id.theather_map);

			theaterName.setText(mMovieDetailsList.getmTheaterName()
					.get(POSITION));
			String addressDetails = mMovieDetailsList
					.getMtheaterAddress().get(POSITION);
			// Each comma-separated part of the address is trimmed and put on its own line: "A , B"
			// becomes "A\nB\n".
			String[] items = addressDetails.split(",");
			String str = "";
			StringBuilder strBuilder = new StringBuilder();
			for (String details : items) {
				Log.d("MOVIE", "@@@@@@Address ==>" + details);
				String sTrimmed = details.trim();
				strBuilder.append(sTrimmed + "\n");
				str = strBuilder.toString();
				Log.d("MOVIE", "@@@@@@str ==>" + str);
			}
			theaterAddress.setText(str);
			String phoneNumber = mMovieDetailsList.getmTheaterPhone()
					.get(POSITION);
			// A null or empty phone shows " NA".
			if (phoneNumber != null && !phoneNumber.equals("")) {
				theaterPhone.setText(mMovieDetailsList.getmTheaterPhone().get(
						POSITION));
			} else {
				String strdate = " NA";
				Log.d("@@@@@@@@strdate", "strdate");
				theaterPhone.setText(strdate);
			}

			LinearLayout theaterShowTime = (LinearLayout) view
					.findViewById(R.id.theater_show);
			// Show times come as one comma-separated string and are laid out four to a horizontal
			// row.
			String[] time = mMovieDetailsList.getmTheaterShowTime()
					.get(POSITION).split(",");
			LinearLayout row = new LinearLayout(MovieDetails.this);
			LinearLayout.LayoutParams layout_parames = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			row.setLayoutParams(layout_parames);

			try {
				// Removes the show-time rows left in a recycled view by an earlier position.
				theaterShowTime.removeAllViews();
			} catch (Exception e) {

			}

			for (int i = 0; i < time.length; i++) {

				// New rows start at indexes 0, 4, 8 and 12, and every time from index 12 on stays
				// in that fourth row. Six times give rows of 4 and 2.
				if (i == 0) {
					theaterShowTime.addView(row);
				} else if (i == 4) {
					row = new LinearLayout(MovieDetails.this);
					row.setLayoutParams(layout_parames);
					theaterShowTime.addView(row);

				} else if (i == 8) {
					row = new LinearLayout(MovieDetails.this);
					row.setLayoutParams(layout_parames);
					theaterShowTime.addView(row);

				} else if (i == 12) {
					row = new LinearLayout(MovieDetails.this);
					row.setLayoutParams(layout_parames);
					theaterShowTime.addView(row);

				}					

				LinearLayout layout = new LinearLayout(MovieDetails.this);
				TextView txt = new TextView(MovieDetails.this);
				row.addView(layout);
				LinearLayout.LayoutParams layout_param = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layout.setLayoutParams(layout_param);
				layout.setPadding(0, 5, 10, 0);
				layout.addView(txt);

				txt.setText(time[i]);
				txt.setTextColor(Color.parseColor("#ffffff"));
				txt.setBackgroundColor(Color.parseColor("#cb4c77"));
			}
			
			// Online, this opens MovieMapWebview with a URL built from the fixed slat and slong
			// strings and this row's latitude and longitude as path segments, plus mType "movies",
			// with request code 1.
			mDirection.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (isNetworkConnected()) {
					Log.d("mDirection", "callind GetDirection");
					// Open the map in a web view
					Bundle bundle = new Bundle();
					Intent sIntent = new Intent(MovieDetails.this,
							MovieMapWebview.class);
					mType = "movies";
					MovieDetails.this.getResources().getString(
							R.string.app);

					String slat = "10.01486015319824";
					String slong = "76.303466796875";
					String dlat = mMovieDetailsList.getmLat().get(
							POSITION);
					String dlang = mMovieDetailsList.getmLong().get(
							POSITION);
					Log.d("Latlong", "@@@@@dlat@@@@@@  dlang@@@@@@@@@  "+dlat + "    "+ dlang);
					String URL = "http://www.cityguide.example/tour/Map/"+slat+"/"+slong+"/"+dlat+"/"+dlang;
					System.out.println("=======" + URL);
					bundle.putString("url", URL);
					bundle.putString("mType", mType);
					sIntent.putExtras(bundle);
					sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(sIntent, 1);
					
				} else {
					// Alert for Network Error
					showConnectionAlert();
				}
			}
		});
			
			
			return view;
		}

	}

	/**
	 * Fill and display the theater schedule list
	 * */
	private class MovieDetailsTask extends AsyncTask<Void, Void, Void>
			implements DialogInterface.OnDismissListener {
		/**
		 * One dialog for each task, and MovieDetailsExecute makes a new task for each fetch.
		 */
		private final ProgressDialog DIALOG = new ProgressDialog(
				MovieDetails.this);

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
		protected Void doInBackground(Void... arg0) {
			// AsyncTask runs onPostExecute on the UI thread after this returns, and that ordering
			// is what lets it read mMovieDetailsList.
			movieDetailsWebservice();
			return null;
		}

		@Override
		protected void onPostExecute(final Void unused) {
			try {
				if (isCancelled() == false) {
					if (DIALOG.isShowing()) {
						DIALOG.dismiss();
					}

					// If the fetch produced no list, the list shows no rows, under the no-network
					// alert.
					if (mMovieDetailsList == null) {
						mMovieDetailsList = new MovieDetailsList();
						showConnectionAlert();
					}
					// Only the theater names are turned into the caption array, and it gives the
					// adapter its row count.
					String[] captionArray = mMovieDetailsList.getmTheaterName()
							.toArray(new String[mMovieDetailsList.getmTheaterName().size()]);
					
					ItemsAdapter ItemsAdapter = new ItemsAdapter(
							MovieDetails.this, R.layout.movie_details_list,
							captionArray);
					setListAdapter(ItemsAdapter);

					// After paging up, selecting the last index shows the row that leads into the
					// page just left. For example, 50 rows gives selection 49.
					if (mScrollTop == true) {
						getListView().setSelection(captionArray.length - 1);
						mScrollTop = false;
					} else {
						getListView().setSelection(0);
					}

				}
				// Dismissed again whether or not the task was cancelled.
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
		public void onDismiss(DialogInterface arg0) {
			// Marks the task cancelled, and AsyncTask then does not call onPostExecute.
			cancel(true);
		}
	}

	/**
	 * Show Alert for connection
	 * */
	private void showConnectionAlert() {
		// The alert cannot be cancelled, so it closes only through OK, which finishes this screen
		// with 111.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle("No Network");

		builder.setIcon(R.drawable.information);
		builder.setMessage("A network connection is required. Please verify your network settings and try again.");
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {

				Intent mIntent = new Intent();
				setResult(111, mIntent);
				finish();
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

	// for memory release
	@Override
	public void onStop() {
		System.gc();
		super.onStop();
	}

	// for memory release
	@Override
	public void onLowMemory() {
		// Requests a collection, then holds the calling thread for 100 ms before the superclass
		// call.
		System.gc();
		try {
			Thread.sleep(100);
		} catch (Exception e) {
		}
		super.onLowMemory();
	}
}
