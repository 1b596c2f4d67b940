/*
 * Shows a five-day weather forecast screen for a fixed city, loaded in two network stages. When a
 * network is present, WeatherForecastTask downloads an XML forecast feed in the background and
 * parses it with WeatherHandler into mWeatherList. Its onPostExecute then calls setResult(), which
 * writes the date, the current temperature, and five low-high ranges and day names, or shows an
 * alert that closes the screen if the list is missing or too short. setResult() then starts
 * GetCheckTask, which fetches a JSON daily forecast and puts its weather icons into the
 * current-day image view and the five day image views. Without a network, a dialog sends the user
 * to Home instead, and the navigation icons and buttons finish this screen.
 */
package com.web.cochin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.Log;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.web.cochin.parsers.WeatherHandler;
import com.web.cochin.parsers.WeatherList;
import com.web.cochin.parsers.WeatherSet;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class WeatherForecast extends Activity {
	private TextView mTempCel = null;
	/**
	 * Guards the back icon: it is cleared just before finish() so a second tap does nothing, and
	 * set again if finish() throws IllegalStateException so the tap can be retried.
	 */
	private boolean mIsBack = true;
	/**
	 * Holds the icon stream currently being decoded in GetCheckTask.onPostExecute; each download
	 * replaces it.
	 */
	private InputStream mInputStream = null;
	/**
	 * Created once in onCreate, and only when a network is present; an AsyncTask can be executed a
	 * single time, and onDestroy cancels this one.
	 */
	private WeatherForecastTask mWeatherForecastTask = null;
	private WeatherSet mWeatherSet = null;
    /**
     * Written on the background thread by getWeatherForecastTask and read on the UI thread by
     * setResult() and by GetCheckTask's field initializer; it stays null until a parse succeeds.
     */
    WeatherList mWeatherList = null;
	static private String sImgurl = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.gc();
		setContentView(R.layout.weatherforecast);
		
		ImageView backButton = (ImageView) findViewById(R.id.imgBack);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (mIsBack) {
						mIsBack = false;
						finish();
					}
				}
				catch(IllegalStateException e){
					mIsBack = true;
				}
			}
		});
		ImageView homeButton = (ImageView) findViewById(R.id.imgHome);
		homeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Returns result code 111 with an empty intent, the same code the bottom buttons
				// in setAction set before finishing.
				setResult(111, new Intent());
				WeatherForecast.this.finish();
			}
		});
		
		// Ads load and the forecast task starts only when isNetworkConnected() is true; otherwise
		// the dialog below is shown.
		Boolean connectionStatus = isNetworkConnected();
		if(connectionStatus){
    		AdView adview=(AdView)findViewById(R.id.ad);
    		AdRequest adRequest=new AdRequest.Builder()
    		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
    		.build();
    		adview.loadAd(adRequest);
		}
		if(!connectionStatus){
			AlertDialog.Builder builder=new AlertDialog.Builder(WeatherForecast.this);
			// Not cancelable, so Back cannot dismiss it; its Ok button opens Home and closes this
			// screen.
			builder.setCancelable(false);
			builder.setTitle("No Network");
			builder.setIcon(R.drawable.information);
			builder.setMessage("A network connection is required. Please verify your network settings and try again.");
			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {			
				public void onClick(DialogInterface arg0, int arg1){
					Intent returnIntent=new Intent(WeatherForecast.this,Home.class);
					startActivity(returnIntent);
					finish();
				}
			});									
			builder.show();
		}
		else{
			// The task must exist before weatherForecastExecute, which calls execute() on this
			// field.
			mWeatherForecastTask = new WeatherForecastTask();
			weatherForecastExecute();
		}
	}

	//function to check the Network connection
	private boolean isNetworkConnected() {
		ConnectivityManager connMgr = (ConnectivityManager)
		getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		// A missing active network gives null here, which counts as disconnected.
		return (networkInfo != null && networkInfo.isConnected());
	}

	private void weatherForecastExecute() {
		try {
			// execute() throws IllegalStateException if this task has already run or is running;
			// that case is ignored, so a repeated call does nothing.
			mWeatherForecastTask.execute();
		} catch (IllegalStateException e) {
		}
	}
	/**
	 * Favorites, more and contact each open their screen with FLAG_ACTIVITY_CLEAR_TOP under
	 * request code 1, then set result 111 and finish this screen; home only sets 111 with a
	 * CLEAR_TOP intent and finishes.
	 */
	private void setAction() {
		
		Button home = (Button) findViewById(R.id.home);
		Button more = (Button) findViewById(R.id.more);
		Button contact = (Button) findViewById(R.id.contact);
		Button favorites = (Button) findViewById(R.id.favorites);
		
		favorites.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent sIntent = new Intent(WeatherForecast.this, Favorites.class);
				sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(sIntent, 1);
				setResult(111, new Intent());
				finish();
			}
		});
		
		home.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				Intent sIntent = new Intent();
				sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				setResult(111, sIntent);
				finish();
			}
		});
		
		more.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				Intent sIntent = new Intent(WeatherForecast.this, More.class);
				sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(sIntent, 1);
				setResult(111, new Intent());
				finish();
			}
		});
		
		contact.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				Intent sIntent = new Intent(WeatherForecast.this, ContactUs.class);
				sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(sIntent, 1);
				setResult(111, new Intent());
				finish();
			}
		});
	}


	/**
	 * Fills the forecast views from mWeatherList and then starts the icon download. Index k of the
	 * low, high and day lists feeds row k+1, so each list needs at least five entries. A null list
	 * raises NullPointerException and a list with fewer than five entries raises
	 * IndexOutOfBoundsException; both are caught below and shown as an alert that closes the
	 * screen. Despite the name, it is separate from Activity.setResult(int, Intent).
	 */
	private void setResult() {
		TextView date = (TextView) findViewById(R.id.temp_date);

		TextView mday1_val = (TextView) findViewById(R.id.day1_val);
		TextView mday2_val = (TextView) findViewById(R.id.day2_val);
		TextView mday3_val = (TextView) findViewById(R.id.day3_val);
		TextView mday4_val = (TextView) findViewById(R.id.day4_val);
		TextView mday5_val = (TextView) findViewById(R.id.day5_val);

		TextView temp = (TextView) findViewById(R.id.temp_cel);
		ImageView Img1 = (ImageView) findViewById(R.id.day1_img);
		ImageView Img2 = (ImageView) findViewById(R.id.day2_img);
		ImageView Img3 = (ImageView) findViewById(R.id.day3_img);
		ImageView Img4 = (ImageView) findViewById(R.id.day4_img);
		ImageView Img5 = (ImageView) findViewById(R.id.day5_img);
		ImageView mMapIcon = (ImageView) findViewById(R.id.day_img);
		TextView mDay1=(TextView) findViewById(R.id.day1);
		TextView mDay2=(TextView) findViewById(R.id.day2);
		TextView mDay3=(TextView) findViewById(R.id.day3);
		TextView mDay4=(TextView) findViewById(R.id.day4);
		TextView mDay5=(TextView) findViewById(R.id.day5);
		try {

			// The pattern gives the abbreviated weekday, the unpadded day of the month and the
			// abbreviated month, in the device's default locale.
			DateFormat df = new SimpleDateFormat("EEE d MMM");
			String current = df.format(Calendar.getInstance().getTime());

			date.setText(current);

			// Each row shows the low and then the high, each followed by the degree sign; for
			// example, low 24 and high 31 give "24°C - 31°C".
			mday1_val.setText(mWeatherList.getLow().get(0).toString() +
					'\u00B0' +
					"C" + " - " +
					mWeatherList.getHigh().get(0).toString()
					+ '\u00B0' + "C");

			mday2_val.setText(mWeatherList.getLow().get(1).toString() +
					'\u00B0' +
					"C" + " - " +
					mWeatherList.getHigh().get(1).toString()
					+ '\u00B0' + "C");

			mday3_val.setText(mWeatherList.getLow().get(2).toString() +
					'\u00B0' +
					"C" + " - " +
					mWeatherList.getHigh().get(2).toString()
					+ '\u00B0' + "C");

			mday4_val.setText(mWeatherList.getLow().get(3).toString() +
					'\u00B0' +
					"C" + " - " +
					mWeatherList.getHigh().get(3).toString()
					+ '\u00B0' + "C");

			mday5_val.setText(mWeatherList.getLow().get(4).toString() +
					'\u00B0' +
					"C" + " - " +
					mWeatherList.getHigh().get(4).toString()
					+ '\u00B0' + "C");

			mDay1.setText(mWeatherList.getDay().get(0).toString());
			mDay2.setText(mWeatherList.getDay().get(1).toString());
			mDay3.setText(mWeatherList.getDay().get(2).toString());
			mDay4.setText(mWeatherList.getDay().get(3).toString());
			mDay5.setText(mWeatherList.getDay().get(4).toString());
			
			// The current temperature takes the same suffix, so 28 becomes "28°C".
			temp.setText(mWeatherList.getwCurTemp().toString() + '\u00B0' + "C");
			
			// Started only after every row is filled. Constructing GetCheckTask reads
			// mWeatherList.getwCurTempCode(), so a null list or code here also lands in the
			// NullPointerException handler below.
			new GetCheckTask().execute();
		}
		
		catch (NullPointerException ex){
			System.out.println("--------Null pointer-----");
			alertView();
		}
		catch (IndexOutOfBoundsException e){
			System.out.println("--------Index out of bound-----");
			alertView();
		}
	}

	/**
	 * Its Ok button finishes the screen. The dialog keeps the builder's default cancelable
	 * setting, so Back dismisses it and leaves the unfilled screen open.
	 */
	private void alertView() {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(WeatherForecast.this);  
		alertbox.setMessage("Currently we can't fetch the weather details. Please try later.");
		alertbox.setNeutralButton("Ok", new DialogInterface.OnClickListener(){  
			public void onClick(DialogInterface arg0, int arg1){  
				finish();
			}  
		});
		alertbox.show();
	}

	/**
	 * Runs on the background thread from WeatherForecastTask.doInBackground. It builds the feed
	 * address from the YAHOO_WEATHER_CODE string resource, downloads the feed and parses it with a
	 * SAX reader. Every listed failure is swallowed, so the caller sees an error only as
	 * mWeatherList staying unchanged.
	 */
	private void getWeatherForecastTask() {		
		try {
			String mCityParamString = getResources().getString(
					R.string.YAHOO_WEATHER_CODE);
			// For example, a code value ABC gives the path forecastrss/ABC_c.xml on the feed host.
			String mQueryString = "http://xml.weather.yahoo.com/forecastrss/"
					+ mCityParamString + "_c.xml";
			System.out.println(mQueryString);
			WeatherHandler mWeatherhandler;
			// Spaces in the resource value are escaped as %20 before the URL is built; all other
			// characters pass through unchanged.
			URL url = new URL(mQueryString.replace(" ", "%20"));
			Log.d("=-======="+url);		
			HttpURLConnection connection;
			connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
			SAXParser sp = saxParserFactory.newSAXParser();
			XMLReader xmlReader = sp.getXMLReader();
			// Do not resolve external entities in the downloaded feed
			try {
				// If the parser rejects either feature, the SAXException is ignored and parsing
				// goes on with the parser's defaults.
				xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
			}

			mWeatherhandler = new WeatherHandler();

			xmlReader.setContentHandler(mWeatherhandler);
			// parse blocks until the whole stream is read, calling back into mWeatherhandler for
			// each element.
			xmlReader.parse(new InputSource(input));
			// The list comes from the static WeatherHandler.weatherList, not from the handler
			// instance. An exception before this line leaves mWeatherList unchanged, which is null
			// on a first run.
			mWeatherList = WeatherHandler.weatherList;
		} catch (SAXException e) {
		} catch (ParseException e) {

		} catch (ParserConfigurationException e) {
		} catch (IOException e) {
		}
		catch (NullPointerException e){
		}
		catch (IndexOutOfBoundsException e){
		}
	}

	/**
	 * Runs getWeatherForecastTask off the UI thread behind a progress dialog, then hands over to
	 * setResult() on the UI thread.
	 */
	private class WeatherForecastTask extends AsyncTask<Void, Void, Void>
	implements DialogInterface.OnDismissListener {

		/**
		 * Built together with the task, using the activity as its context.
		 */
		private final ProgressDialog DIALOG = new ProgressDialog(
				WeatherForecast.this);

		@Override
		protected void onPreExecute() {
			try {
				// A task already cancelled when it starts skips showing the dialog.
				if (!this.isCancelled()) {
					DIALOG.setTitle("Please wait...");
					DIALOG.setMessage("Loading...");
					DIALOG.show();
				} else
					DIALOG.dismiss();
			} catch (StringIndexOutOfBoundsException e) {
			} catch (ArrayStoreException e) {
			} catch (IllegalArgumentException e) {
			} catch (NullPointerException e) {
			} catch (IllegalStateException e) {
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			getWeatherForecastTask();
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			try {
				// On the normal path the dialog is dismissed only if it is showing; a cancelled
				// task dismisses it unconditionally.
				if (!this.isCancelled()) {
					if (DIALOG.isShowing()) {
						DIALOG.dismiss();
					}
				} else
					DIALOG.dismiss();
				// Runs even when the parse failed; setResult() then turns the null or short list
				// into the alert.
				setResult();
			} catch (StringIndexOutOfBoundsException e) {
			} catch (ArrayStoreException e) {
			} catch (IllegalArgumentException e) {
			} catch (NullPointerException e) {
			} catch (IllegalStateException e) {
			}
		}

		@Override
		public void onDismiss(DialogInterface dialog) {
			// cancel(true) interrupts doInBackground and makes AsyncTask call onCancelled instead
			// of onPostExecute, so setResult() is skipped.
			this.cancel(true);
		}
	}

	@Override
	public void onPause() {
		System.gc();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// A forecast still loading must not fill or alert a closed screen.
		if (mWeatherForecastTask != null) {
			mWeatherForecastTask.cancel(true);
		}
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
			// Holds the UI thread for 100 ms after the collection request before the framework
			// callback runs; an interrupt is ignored.
			Thread.sleep(100);
		} catch (Exception e) {
		}
		super.onLowMemory();
	}
	
	/**
	 * Performs a blocking GET with DefaultHttpClient and returns the response body decoded as
	 * UTF-8, or null after an IOException. Because it blocks, GetCheckTask calls it from
	 * doInBackground.
	 */
	public String callGetService(String url) throws JSONException {

		Log.d("######callGetService #### "+url);
		String result=null;
		HttpClient httpclient = new DefaultHttpClient();
		HttpGet httpget = new HttpGet(url);
		HttpResponse response;
		try {
			response = httpclient.execute(httpget);
			result = EntityUtils.toString(response.getEntity(), "UTF-8");
			Log.d("######Result #### "+result);
		} catch (IOException e) {
			e.printStackTrace();  
			result = null;
		} 
		return result;

   }
	
	/**
	 * Second loading stage, started from setResult(). It downloads a JSON daily forecast in the
	 * background, then on the UI thread loads each day's weather icon into the image views.
	 */
	public class GetCheckTask extends AsyncTask<String, Void, Void> {
		ImageView mImg1,mImg2,mImg3,mImg4,mImg5,mMapIcon;
		
		private final ProgressDialog DIALOG = new ProgressDialog(WeatherForecast.this);
		/**
		 * Replaced by the return value of callGetService, which is null after a network error.
		 * onPostExecute reads it as this.result because its own parameter shadows the name.
		 */
		String result = "";
		String imgcode = mWeatherList.getwCurTempCode().toString();
		/**
		 * FIT_XY stretches each icon to fill its view without keeping the aspect ratio.
		 */
		ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
		
		@Override
		protected void onPreExecute() {
			try {
				if (!this.isCancelled()) {
					DIALOG.setMessage("Loading...");
					DIALOG.setCanceledOnTouchOutside(false);
					DIALOG.show();
				} else
				DIALOG.dismiss();
			} catch (StringIndexOutOfBoundsException e) {
			} catch (ArrayStoreException e) {
			} catch (IllegalArgumentException e) {
			} catch (NullPointerException e) {
			} catch (IllegalStateException e) {
			}
			
		}
		@Override
		protected Void doInBackground(String... params) {
			Log.d("Calling doInBackground method");
			// The city, metric units and a count of seven days are fixed in the query.
			String url = "http://api.openweathermap.org/data/2.5/forecast/daily?q=Cochin&units=metric&cnt=7";
			try {
				result = callGetService(url);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		Log.d("Result "+result);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			
			try {
				if (!this.isCancelled()) {
					if (DIALOG.isShowing()) {
						DIALOG.dismiss();
					}
				} else
				DIALOG.dismiss();
			} catch (StringIndexOutOfBoundsException e) {
			} catch (ArrayStoreException e) {
			} catch (IllegalArgumentException e) {
			} catch (NullPointerException e) {
			} catch (IllegalStateException e) {
			}catch (OutOfMemoryError e){
			}
			
			Log.d("Calling onPostExecute method  "+ this.result); 
			// A null body means the request failed; nothing is drawn, and the image views stay as
			// they were.
			if (this.result != null) {
					try {
						
						JSONObject jsonObject = new JSONObject(this.result);
						Log.d("########jsonObject#########      " + jsonObject);
						
						
						// Throws JSONException when "list" is missing, which jumps to the handler
						// below; the returned string is discarded.
						jsonObject.getString("list");
						JSONArray jsonArray = jsonObject.getJSONArray("list");
						Log.d("########jsonArray#########      " + jsonArray);
						Log.d("########jsonArray  length#########      " + jsonArray.length());
						// Each entry i is one day, and only i from 0 to 4 draws anything, so with
						// seven days the last two are parsed but not shown.
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject checkValuetest = jsonArray.getJSONObject(i);
							Log.d("########checkValuetest#########      " + checkValuetest);	
							JSONArray weatherinnerjsonArray = checkValuetest.getJSONArray("weather");
							// Every entry of "weather" is drawn into the same view for that day,
							// so the last entry is the one left visible.
							for (int j = 0; j < weatherinnerjsonArray.length(); j++) {
								
								Log.d("66666666666weatherinnerjsonArray6666666      " + weatherinnerjsonArray);
							
								String imageUrl = weatherinnerjsonArray.getJSONObject(j).getString("icon");
								Log.d("$$$$$$$$$$$$$$$$   imageUrl  $$$$$$$ " +imageUrl);
								// An icon code X becomes the path img/w/X.png on the image host.
								String url = "http://openweathermap.org/img/w/"+imageUrl+".png";
								
								// The views are looked up again on each inner iteration.
								mMapIcon = (ImageView) findViewById(R.id.day_img);
								mImg1 = (ImageView) findViewById(R.id.day1_img);
								mImg2 = (ImageView) findViewById(R.id.day2_img);
								mImg3 = (ImageView) findViewById(R.id.day3_img);
								mImg4 = (ImageView) findViewById(R.id.day4_img);
								mImg5 = (ImageView) findViewById(R.id.day5_img);
								
								try {
									// Day 0 is downloaded twice because a stream can be decoded
									// only once: the first copy fills the large current icon and
									// the second fills the first row.
									if(i==0){
										// URL.getContent() for the image response is cast to
										// InputStream, and Drawable.createFromStream decodes it.
										mInputStream = (InputStream) new URL(url).getContent();
										mMapIcon.setScaleType(scaleType);
										mMapIcon.setImageDrawable(Drawable.createFromStream(
												mInputStream, "src name"));
										mInputStream = (InputStream) new URL(url).getContent();
										mImg1.setScaleType(scaleType);
										mImg1.setImageDrawable(Drawable.createFromStream(
												mInputStream, "src name"));
										mInputStream.close();
									}
									else if(i==1){
										
										mInputStream = (InputStream) new URL(url).getContent();
										mImg2.setScaleType(scaleType);
										mImg2.setImageDrawable(Drawable.createFromStream(
												mInputStream, "src name"));
										mInputStream.close();
									}
									else if(i==2){
										
										mInputStream = (InputStream) new URL(url).getContent();
										mImg3.setScaleType(scaleType);
										mImg3.setImageDrawable(Drawable.createFromStream(
												mInputStream, "src name"));
										mInputStream.close();
									}
									else if(i==3){
										
										mInputStream = (InputStream) new URL(url).getContent();
										mImg4.setScaleType(scaleType);
										mImg4.setImageDrawable(Drawable.createFromStream(
												mInputStream, "src name"));
										mInputStream.close();
									}
									else if(i==4){
										
										mInputStream = (InputStream) new URL(url).getContent();
										mImg5.setScaleType(scaleType);
										mImg5.setImageDrawable(Drawable.createFromStream(
												mInputStream, "src name"));
										mInputStream.close();
									}
										} catch (MalformedURLException e) {
										// A failed icon download is printed, and the loop moves on
										// to the next entry.
										e.printStackTrace();
									} catch (IOException e) {
										e.printStackTrace();
									}
								
							}
						}
						
					} catch (JSONException e1) {
						// Malformed JSON or a missing key stops the whole loop, and icons already
						// set stay in place.
						Log.e("onPostExecute--" + e1.getMessage());
						e1.printStackTrace();
					}
		
					
			}
			}		
	
		/**
		 * Cancels this task and interrupts it. GetCheckTask implements no listener interface, so
		 * this runs only when called directly.
		 */
		public void onDismiss(DialogInterface dialog) {
			this.cancel(true);
		}
	}
	
}
