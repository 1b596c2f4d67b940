/*
 * Shows a city's weather forecast once the device is online, and otherwise offers only a dialog
 * that returns to Home. onCreate checks connectivity, then starts a WeatherForecastTask that shows
 * a progress dialog and runs getWeatherForecastTask on a background thread. That method downloads
 * an XML feed for the city code in a string resource and parses it with WeatherHandler into
 * mWeatherList. onPostExecute then calls the no-argument setResult on the UI thread, which fills
 * four day rows, the current temperature and the condition icons. The bottom buttons close the
 * screen with result code 111.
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

import com.google.android.gms.ads.AdView;
import com.web.cochin.parsers.WeatherHandler;
import com.web.cochin.parsers.WeatherList;
import com.web.cochin.parsers.WeatherSet;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class WeatherForecast_new extends Activity {
	private TextView mTempCel = null;
	/**
	 * Reused for each icon download in setResult and closed after each drawable is decoded.
	 */
	private InputStream mInputStream = null;
	private WeatherForecastTask mWeatherForecastTask = null;
	private WeatherSet mWeatherSet = null;
	/**
	 * Written by getWeatherForecastTask on the background thread and read by setResult after the
	 * task completes; it stays null if the download or parsing fails.
	 */
	WeatherList mWeatherList = null;
	/**
	 * Holds the icon address most recently built in setResult.
	 */
	private static String sImgurl = "";

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.gc();
		setContentView(R.layout.weatherforecast);
		AdView adview = (AdView) findViewById(R.id.ad);
		adview.refreshDrawableState();
		// Without a connection the task is never created, so no download or parsing happens.
		Boolean connectionStatus = isNetworkConnected();
		if (!connectionStatus) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// Not cancelable, so the Ok button is the only way out: it starts Home and finishes
			// this screen.
			builder.setCancelable(false);
			builder.setTitle("No Network");
			builder.setIcon(R.drawable.information);
			builder.setMessage("A network connection is required."
					+ " Please verify your network settings and try again.");
			builder.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							Intent returnIntent = new Intent(
									WeatherForecast_new.this, Home.class);
							startActivity(returnIntent);
							finish();
						}
					});
			builder.show();
		} else {
			// An AsyncTask instance can run only once, so a fresh task is created for each launch
			// of this screen.
			mWeatherForecastTask = new WeatherForecastTask();
			weatherForecastExecute();
			setAction();
		}

	}

	/**
	 * Returns true only when there is an active network and it is connected; getActiveNetworkInfo
	 * returns null when no network is active.
	 */
	private boolean isNetworkConnected() {
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo info = connMgr.getActiveNetworkInfo();
		return (info != null && info.isConnected());
	}

	/**
	 * AsyncTask.execute throws IllegalStateException if this instance is already running or has
	 * finished, so a second call does nothing.
	 */
	private void weatherForecastExecute() {
		try {
			mWeatherForecastTask.execute();
		} catch (IllegalStateException e) {

		}
	}

	/**
	 * Every button ends this screen with result code 111; Home only returns to the caller, while
	 * the other three first start their target screen with FLAG_ACTIVITY_CLEAR_TOP.
	 */
	private void setAction() {
		Button home = (Button) findViewById(R.id.home);
		Button more = (Button) findViewById(R.id.more);
		Button contact = (Button) findViewById(R.id.contact);
		Button favorites = (Button) findViewById(R.id.favorites);
		
		favorites.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent sIntent = new Intent(WeatherForecast_new.this,Favorites.class);
				sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(sIntent, 1);
				// The result is set before finish so the calling activity receives code 111.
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
				Intent sIntent = new Intent(WeatherForecast_new.this, More.class);
				sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(sIntent, 1);
				setResult(111, new Intent());
				finish();
			}
		});
		contact.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent sIntent = new Intent(WeatherForecast_new.this, ContactUs.class);
				sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(sIntent, 1);
				setResult(111, new Intent());
				finish();
			}
		});
	}

	/**
	 * This no-argument overload is separate from Activity.setResult(int, Intent). It uses entries
	 * 1 to 4 of each parsed list, so entry 0 is never displayed. Low values go to the
	 * celcius_value views and high values to the celcius_min views. If a list holds only three
	 * entries, get(3) throws IndexOutOfBoundsException and the alert is shown instead.
	 */
	private void setResult() {
		TextView mLow1 = (TextView) findViewById(R.id.celcius_value1);
		TextView mLow2 = (TextView) findViewById(R.id.celcius_value2);
		TextView mLow3 = (TextView) findViewById(R.id.celcius_value3);
		TextView mLow4 = (TextView) findViewById(R.id.celcius_value4);
		TextView mHight1 = (TextView) findViewById(R.id.celcius_min1);
		TextView mHight2 = (TextView) findViewById(R.id.celcius_min2);
		TextView mHight3 = (TextView) findViewById(R.id.celcius_min3);
		TextView mHight4 = (TextView) findViewById(R.id.celcius_min4);
		mTempCel = (TextView) findViewById(R.id.temp_c);
		ImageView mMapIcon = (ImageView) findViewById(R.id.map_icon);
		ImageView mImg1 = (ImageView) findViewById(R.id.img2);
		ImageView mImg2 = (ImageView) findViewById(R.id.img3);
		ImageView mImg3 = (ImageView) findViewById(R.id.img4);
		ImageView mImg4 = (ImageView) findViewById(R.id.img5);
		TextView mDay1 = (TextView) findViewById(R.id.day1);
		TextView mDay2 = (TextView) findViewById(R.id.day2);
		TextView mDay3 = (TextView) findViewById(R.id.day3);
		TextView mDay4 = (TextView) findViewById(R.id.day4);
		String mImageUrl;
		try {

			// low
			mLow1.setText(mWeatherList.getLow().get(1).toString()
					+ "\u00B0c");
			mLow2.setText(mWeatherList.getLow().get(2).toString()
					+ "\u00B0c");
			mLow3.setText(mWeatherList.getLow().get(3).toString()
					+ "\u00B0c");
			mLow4.setText(mWeatherList.getLow().get(4).toString()
					+ "\u00B0c");
			// hight
			mHight1.setText(mWeatherList.getHigh().get(1).toString()
					+ "\u00B0c");
			mHight2.setText(mWeatherList.getHigh().get(2).toString()
					+ "\u00B0c");
			mHight3.setText(mWeatherList.getHigh().get(3).toString()
					+ "\u00B0c");
			mHight4.setText(mWeatherList.getHigh().get(4).toString()
					+ "\u00B0c");
			// Day
			mDay1.setText(mWeatherList.getDay().get(1).toString());
			mDay2.setText(mWeatherList.getDay().get(2).toString());
			mDay3.setText(mWeatherList.getDay().get(3).toString());
			mDay4.setText(mWeatherList.getDay().get(4).toString());
			// Curent tem
			mTempCel.setText(mWeatherList.getwCurTemp().toString() + "\u00B0c");

			// Set image Curent temp
			mImageUrl = "http://l.yimg.com/a/i/us/we/52/";
			String imgcode = mWeatherList.getwCurTempCode().toString();
			// When the feed gives no current condition code, the icon for the first displayed
			// forecast day (entry 1) is used instead.
			if ("".equals(imgcode)) {
				imgcode = mWeatherList.getwImgCode().get(1).toString();
			}
			// The address is the fixed base path followed by the code and ".gif", so a code of 28
			// ends in "28.gif".
			sImgurl = mImageUrl + imgcode + ".gif";
			// The URL content is read as a stream and decoded by Drawable.createFromStream; each
			// icon repeats this fetch, decode and close sequence.
			mInputStream = (InputStream) new URL(sImgurl).getContent();
			mMapIcon.setScaleType(ImageView.ScaleType.CENTER);
			mMapIcon.setImageDrawable(Drawable.createFromStream(mInputStream,
					"src name"));
			mInputStream.close();

			// Set image1

			sImgurl = mImageUrl
					+ mWeatherList.getwImgCode().get(1).toString()
					+ ".gif";
			mInputStream = (InputStream) new URL(sImgurl).getContent();
			mImg1.setScaleType(ImageView.ScaleType.CENTER);
			mImg1.setImageDrawable(Drawable.createFromStream(mInputStream,
					"src name"));
			mInputStream.close();
			// Set image2
			sImgurl = mImageUrl
					+ mWeatherList.getwImgCode().get(2).toString()
					+ ".gif";
			mInputStream = (InputStream) new URL(sImgurl).getContent();
			mImg2.setScaleType(ImageView.ScaleType.CENTER);
			mImg2.setImageDrawable(Drawable.createFromStream(mInputStream,
					"src name"));
			mInputStream.close();
			// Set image3
			sImgurl = mImageUrl
					+ mWeatherList.getwImgCode().get(3).toString()
					+ ".gif";
			mInputStream = (InputStream) new URL(sImgurl).getContent();
			mImg3.setScaleType(ImageView.ScaleType.CENTER);
			mImg3.setImageDrawable(Drawable.createFromStream(mInputStream,
					"src name"));
			mInputStream.close();
			// Set image4
			sImgurl = mImageUrl
					+ mWeatherList.getwImgCode().get(4).toString()
					+ ".gif";
			mInputStream = (InputStream) new URL(sImgurl).getContent();
			mImg4.setScaleType(ImageView.ScaleType.CENTER);
			mImg4.setImageDrawable(Drawable.createFromStream(mInputStream,
					"src name"));
			mInputStream.close();

		} catch (NullPointerException e) {
			System.out.println("--------Null pointer-----");
			alertView();
		} catch (IndexOutOfBoundsException e) {
			System.out.println("--------Index out of bound-----");
			alertView();
		} catch (IOException e) {

		} catch (OutOfMemoryError e) {

		}
	}

	/**
	 * The dialog's only button finishes this activity, so the user returns to the previous screen.
	 */
	private void alertView() {

		AlertDialog.Builder alertbox = new AlertDialog.Builder(
				WeatherForecast_new.this);

		alertbox
				.setMessage("Currently we can't fetch the weather details."
						+ " Please try later.");

		alertbox.setNeutralButton("Ok", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface arg0, int arg1) {
				finish();
			}
		});

		alertbox.show();
	}

	/**
	 * Runs the download off the UI thread, with a progress dialog shown for its duration;
	 * onDismiss cancels the task with interruption allowed.
	 */
	private class WeatherForecastTask extends AsyncTask<Void, Void, Void>
			implements DialogInterface.OnDismissListener {
		/**
		 * Built when the task is constructed, using this activity as its context.
		 */
		private final ProgressDialog DIALOG = new ProgressDialog(
				WeatherForecast_new.this);

		/**
		 * Runs on the UI thread before doInBackground, so the progress dialog is visible for the
		 * whole download.
		 */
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
		protected Void doInBackground(Void... params) {
			getWeatherForecastTask();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				if (!isCancelled()) {
					if (DIALOG.isShowing())
						DIALOG.dismiss();
				} else {
					DIALOG.dismiss();
				}
				setResult();
			} catch (StringIndexOutOfBoundsException e) {

			} catch (ArrayStoreException e) {

			} catch (IllegalArgumentException e) {

			} catch (NullPointerException e) {

			} catch (IllegalStateException e) {

			}
		}

		public void onDismiss(DialogInterface dialog) {
			this.cancel(true);
		}
	}

	/**
	 * Builds the feed address from the YAHOO_WEATHER_CODE string resource, encodes spaces as %20,
	 * and parses the HTTP response with a SAX reader. Every listed exception is caught here, so a
	 * failed download or parse leaves mWeatherList unchanged, which is null on the first run.
	 */
	private void getWeatherForecastTask() {
		try {
			String mCityParamString = getResources().getString(
					R.string.YAHOO_WEATHER_CODE);
			String mQueryString = "http://xml.weather.yahoo.com/forecastrss/"
					+ mCityParamString + "_c.xml";
			System.out.println(mQueryString);
			// create a url object
			URL url = new URL(mQueryString.replace(" ", "%20"));
			// create a urlconnection object
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			// set connection input to true
			connection.setDoInput(true);
			// With setDoInput(true), connect is followed by getInputStream to read the response
			// body.
			connection.connect();
			// get the response
			InputStream input = connection.getInputStream();
			SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
			SAXParser sp = saxParserFactory.newSAXParser();
			XMLReader xmlReader = sp.getXMLReader();
			// keep external entities out of the downloaded feed
			try {
				xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				// parser does not support these features
			}

			WeatherHandler mWeatherhandler = new WeatherHandler();
			xmlReader.setContentHandler(mWeatherhandler);
			InputSource ins = new InputSource(input);
			xmlReader.parse(ins);
			// The parsed result is read from a static field of WeatherHandler after parse returns,
			// not from the handler instance.
			mWeatherList = WeatherHandler.weatherList;

		} catch (SAXException e) {

		} catch (ParseException e) {

		} catch (ParserConfigurationException e) {

		} catch (IOException e) {

		} catch (NullPointerException e) {

		} catch (IndexOutOfBoundsException e) {

		}
	}

	public void onPause() {
		System.gc();
		super.onPause();
	}

	public void onDestroy() {

		// A forecast still loading must not fill or alert a closed screen.
		if (mWeatherForecastTask != null) {
			mWeatherForecastTask.cancel(true);
		}
		System.gc();
		super.onDestroy();
	}

	public void onStop() {
		System.gc();
		super.onStop();
	}

	/**
	 * After the gc request the thread sleeps for 100 ms; any exception from the sleep, including
	 * an interruption, is ignored.
	 */
	public void onLowMemory() {
		System.gc();

		try {
			Thread.sleep(100);
		} catch (Exception e) {
		}
		super.onLowMemory();
	}

}
