/*
 * Collects free-text feedback, an optional e-mail address and a whole-star rating, checks the
 * address, and posts all of them as a form to the server's feedback.php on a background task. The
 * send button runs sendButtonExecute, which either shows a message in the error label or starts a
 * FeedbackTask. That task shows a progress dialog, calls feedbackWebservice off the main thread,
 * then reads the outcome from the static FeedbackXMLHandlerList.sFeedbackList. The server address
 * and app name are loaded from string resources in onCreate into static fields that the send
 * reads. The home, bottom-bar and no-network paths finish this screen with result code 111.
 */
package com.web.cochin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.web.cochin.parsers.FeedbackList;
import com.web.cochin.parsers.FeedbackXMLHandlerList;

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

/**
 * Screen where the user enters feedback, an optional e-mail address and a
 * rating, and sends them to the server
 */
public class Feedback extends Activity
{

	/**
	 * Base server address loaded from resources in onCreate; feedback.php is appended to it for
	 * each send.
	 */
	private static String sServerUrl = "";
	/**
	 * App identifier posted as the app form field.
	 */
	private static String sApp = "";
	/**
	 * Lets the back button call finish at most once; set back to true only if finish throws
	 * IllegalStateException.
	 */
	private boolean mIsBack = true;
	private TextView mErrorMsg;
	private EditText mFeedback, mEmail;
	/**
	 * Trimmed copy of the feedback used only for validation; the send reads the EditText text as
	 * typed.
	 */
	private String mFeedbackValue = "";
	private String mEmailValue = "";
	private FeedbackTask mFeedbackTask = null;
	/**
	 * Outcome taken from the parser's static result after a send; null when the send or the parse
	 * produced nothing.
	 */
	private FeedbackList mFeedbackList = null;

	private RatingBar RATING_BAR = null;
	/**
	 * Rating as whole stars, truncated from the bar's float value, so 3.5 becomes 3; posted as the
	 * rating field.
	 */
	private int mRatingValue = 0;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		System.gc();
		setContentView(R.layout.feedbackgallery);
		// Must run after setContentView, because setAction looks up its buttons in that layout.
		setAction();

		ImageView backButton = (ImageView) findViewById(R.id.imgBack);
		ImageView homeButton = (ImageView) findViewById(R.id.imgHome);
		homeButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Result code 111 matches the bottom-bar buttons and the no-network dialog; the
				// back button leaves the default result.
				Feedback.this.setResult(111, new Intent());
				Feedback.this.finish();
			}
		});
		backButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				try
				{
					if (Feedback.this.mIsBack)
					{
						Feedback.this.mIsBack = false;
						Feedback.this.finish();
					}
				}
				catch (IllegalStateException e)
				{
					Feedback.this.mIsBack = true;
				}
			}
		});

		AdView adView = (AdView) findViewById(R.id.ad);
		AdRequest request = new AdRequest.Builder()
		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		.build();
        adView.loadAd(request);

        // Both values must be set before any send, since feedbackWebservice builds the URL and the
        // app field from these static fields.
        sServerUrl = getResources().getString(R.string.serverurl); 
        sApp = getResources().getString(R.string.app); 
        // scroll the form back to the top
        ScrollView scrollView = (ScrollView) findViewById(R.id.detail_scroll);
        scrollView.pageScroll(View.FOCUS_UP);

		
		mErrorMsg = (TextView) findViewById(R.id.error_msg);
		mFeedback = (EditText) findViewById(R.id.fbck_det);
		mEmail = (EditText) findViewById(R.id.fbck_email_add);
		Button bottemSendButton = (Button) findViewById(R.id.send_but);
		RATING_BAR = (RatingBar) findViewById(R.id.fbck_ratingbar);
		// Starts at zero stars, so a send without touching the bar posts rating 0.
		RATING_BAR.setRating(0f);
		RATING_BAR.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener()
		{

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser)
			{
				mRatingValue = (int) RATING_BAR.getRating();
			}
		});

		// send button checking
		bottemSendButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				sendButtonExecute();
			}
		});
		// The dialog is not cancellable and its only button closes the screen, so the form cannot
		// be used while offline.
		if(!isNetworkConnected())
		{
			showConnectionAlert();
		}

	}
	/*
	 * to cheking network connection
	 */
	private boolean isNetworkConnected()
	{
	  ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	  NetworkInfo ni = connMgr.getActiveNetworkInfo();
	  // Counts as offline both when there is no active network (null) and when the active one is
	  // not connected.
	  return ni != null && ni.isConnected();
	}
	/**
	 * this method called when we clicked the send button to validate the
	 * input and send the feedback
	 */
	protected void sendButtonExecute()
	{
		// Validation uses these trimmed copies, while feedbackWebservice sends the EditText text
		// untrimmed.
		mFeedbackValue = mFeedback.getText().toString().trim();
		mEmailValue = mEmail.getText().toString().trim();
		String at = "@";
		String dot = ".";
		// Index of the first @; the first address check keeps it away from index 0 and the last
		// index, so the substring checks below stay in range.
		int lat = mEmailValue.indexOf(at);

		int lstr = mEmailValue.length();

		// Empty feedback blocks the send; an empty e-mail is allowed and skips every address
		// check.
		if ("".equals(mFeedbackValue))
		{
			mErrorMsg.setVisibility(View.VISIBLE);
			mFeedback.requestFocus();
			mErrorMsg.setText("Enter your feedback");
		}
		else if ("".equals(mEmailValue))
		{
			mErrorMsg.setVisibility(View.GONE);

			feedbackExecute();
			mFeedback.requestFocus();
		}
		else
		{
			// The checks run in order and stop at the first failure, each showing the same
			// message; for example "@x.com" fails here because @ is at index 0.
			if (mEmailValue.indexOf(at) == -1
					|| mEmailValue.indexOf(at) == 0
					|| mEmailValue.indexOf(at) == lstr - 1)
			{
				mErrorMsg.setVisibility(View.VISIBLE);
				mEmail.requestFocus();
				mErrorMsg.setText("Invalid email address");
			}

			else if (mEmailValue.indexOf(dot) == -1
					|| mEmailValue.indexOf(dot) == 0
					|| mEmailValue.indexOf(dot) == lstr - 1)
			{
				mErrorMsg.setVisibility(View.VISIBLE);
				mEmail.requestFocus();
				mErrorMsg.setText("Invalid email address");
			}

			else if (mEmailValue.indexOf(at, (lat + 1)) != -1)
			{
				mErrorMsg.setVisibility(View.VISIBLE);
				mEmail.requestFocus();
				mErrorMsg.setText("Invalid email address");
			}

			else if (mEmailValue.substring(lat - 1, lat).equals(dot)
					|| mEmailValue.substring(lat + 1, lat + 2).equals(dot))
			{
				mErrorMsg.setVisibility(View.VISIBLE);
				mEmail.requestFocus();
				mErrorMsg.setText("Invalid email address");
			}

			else if (mEmailValue.indexOf(dot, (lat + 2)) == -1)
			{
				mErrorMsg.setVisibility(View.VISIBLE);
				mEmail.requestFocus();
				mErrorMsg.setText("Invalid email address");
			}

			else if (mEmailValue.indexOf(" ") != -1)
			{
				mErrorMsg.setVisibility(View.VISIBLE);
				mEmail.requestFocus();
				mErrorMsg.setText("Invalid email address");
			}

			else
			{
				mErrorMsg.setVisibility(View.GONE);
				feedbackExecute();
				mFeedback.requestFocus();
			}
		}
	}

	/**
	 * this method called when we click send button to call the feedback
	 * webservice
	 */
	protected void feedbackExecute()
	{
		// A new task for each send, because an AsyncTask instance can be executed only once.
		mFeedbackTask = new FeedbackTask();
		mFeedbackTask.execute();
	}

	/**
	 * Wires the four bottom-bar buttons. Favorites, More and ContactUs each start their screen
	 * with request code 111, and home starts nothing; all four then finish this screen with result
	 * 111.
	 */
	private void setAction()
	{
		Button home = (Button) findViewById(R.id.home);
		Button more = (Button) findViewById(R.id.more);
		Button contact = (Button) findViewById(R.id.contact);
		Button favorites = (Button) findViewById(R.id.favorites);

		favorites.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent sIntent = new Intent(Feedback.this,
						Favorites.class);
				sIntent
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// This screen finishes right after starting the next one, so it is not left
				// beneath it.
				startActivityForResult(sIntent,
						111);
				Feedback.this.setResult(111, new Intent());
				Feedback.this.finish();
			}
		});

		home.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent sIntent = new Intent();
				sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Feedback.this.setResult(111, new Intent());
				Feedback.this.finish();
			}
		});

		more.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent sIntent = new Intent(Feedback.this,
						More.class);
				sIntent
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(sIntent,
						111);
				Feedback.this.setResult(111, new Intent());
				Feedback.this.finish();
			}
		});

		contact.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent sIntent = new Intent(Feedback.this,
						ContactUs.class);
				sIntent
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(sIntent,
						111);
				Feedback.this.setResult(111, new Intent());
				Feedback.this.finish();
			}
		});

	}

	/**
	 * this methos called when we clicked the send button to send the data to
	 * server
	 */
	public void feedbackWebservice()
	{

		// Declared outside the try so the finally block can reach it.
		HttpPost postMethod = null;
		// Cleared first, so a failed send leaves no reply rather than an earlier send's id.
		FeedbackXMLHandlerList.sFeedbackList = null;

		try
		{

			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			postMethod = new HttpPost(sServerUrl + "feedback.php");

			// Form fields app, fb, umail and rating, sent URL-encoded as UTF-8; an empty umail is
			// posted when no address was given.
			nvps.add(new BasicNameValuePair("app", sApp));
			nvps.add(new BasicNameValuePair("fb", mFeedback
					.getText().toString()));
			nvps.add(new BasicNameValuePair("umail", mEmail.getText()
					.toString()));
			nvps.add(new BasicNameValuePair("rating", String
					.valueOf(mRatingValue)));

			postMethod.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));

			// A new client for each send. Any network or protocol failure from the execute call is
			// caught and ignored below, which leaves sFeedbackList null, so onPostExecute shows no
			// thanks and keeps the form filled.
			HttpClient httpClient = new DefaultHttpClient();

			// POST called as http post method
			HttpResponse httpResponse = httpClient.execute(postMethod);
			HttpEntity entity = httpResponse.getEntity();

			if (entity != null)
			{
				InputStream instream = entity.getContent();
				try
				{
					SAXParserFactory spf = SAXParserFactory
							.newInstance();
					// keep the server response from pulling in external entities
					try
					{
						// If the factory does not support these features, the error is ignored and
						// parsing goes on with the parser's defaults.
						spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
						spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					}
					catch (Exception e1)
					{
					}
					SAXParser sp = spf.newSAXParser();
					XMLReader xr = sp.getXMLReader();
					// onPostExecute does not read this handler object; it reads the static
					// FeedbackXMLHandlerList.sFeedbackList instead.
					FeedbackXMLHandlerList mFeedbackXMLHandlerList = new FeedbackXMLHandlerList();

					xr.setContentHandler(mFeedbackXMLHandlerList);
					// Parse failures are caught and ignored, with the same outcome as a network
					// failure: no success is shown.
					xr.parse(new InputSource(instream));

				}
				catch (SAXException e1)
				{
				}
				catch (ParseException e1)
				{
				}
				catch (ParserConfigurationException e1)
				{
				}
			}

		}
		catch (ClientProtocolException e)
		{

		}
		catch (HttpHostConnectException e)
		{

		}
		catch (HttpRetryException e)
		{

		}
		catch (UnsupportedOperationException e)
		{

		}
		catch (ClassCastException e)
		{

		}
		catch (IllegalArgumentException e)
		{

		}
		catch (IllegalStateException e)
		{

		}
		catch (IOException e)
		{

		}
		catch (NullPointerException e)
		{

		}
		finally
		{
			// release the connection.
			postMethod.abort();
		}

	}
	/*
	 * to show connection alerrt
	 */
	private void showConnectionAlert()
	{
    	// Not cancellable, so Ok is the only way out; it sets result 111 and closes the screen.
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
     	builder.setCancelable(false);
     	builder.setTitle("No Network");
     	builder.setIcon(R.drawable.information);
     	builder.setMessage("A network connection is required. Please verify your network settings and try again.");
     	builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
     	{
            public void onClick(DialogInterface arg0, int arg1) 
            {
    			Intent sIntent = new Intent();
    			sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			Feedback.this.setResult(111, new Intent());
    			Feedback.this.finish();
            }
        });
    	builder.show();
    
	}
	 
	/**
	 * The AsyncTask thread used for sending the feedback to the server
	 */
	private class FeedbackTask extends AsyncTask<Void, Void, Void> implements
			SearchManager.OnDismissListener
	{
		/**
		 * One dialog per task, created with this activity as its context when feedbackExecute
		 * constructs the task.
		 */
		private final ProgressDialog DIALOG = new ProgressDialog(
				Feedback.this);

		@Override
		protected void onPreExecute()
		{
			try
			{
				// A task cancelled before it starts never shows the dialog.
				if (!isCancelled())
				{
					DIALOG.setTitle("Please wait...");
					DIALOG.setMessage("Loading...");
					DIALOG.show();

				}
				else
				{
					DIALOG.dismiss();
				}
			}
			catch (StringIndexOutOfBoundsException e1)
			{
			}
			catch (ArrayStoreException e1)
			{
			}
			catch (IllegalArgumentException e1)
			{
			}
			catch (NullPointerException e1)
			{
			}
			catch (IllegalStateException e1)
			{
			}
		}

		@Override
		protected Void doInBackground(Void... arg0)
		{
			// calling the service
			feedbackWebservice();

			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{

			try
			{

				if (!isCancelled())
				{
					// The texts are cleared even when no id came back, but the on-screen form and
					// the rating are only reset on success.
					mEmailValue = "";
					mFeedbackValue = "";
					mFeedbackList = new FeedbackList();
					// The new FeedbackList is replaced at once by the static result that the
					// handler shares, which is null when the send failed.
					mFeedbackList = FeedbackXMLHandlerList.sFeedbackList;

					// A non-empty feedback id is the only sign of success; otherwise the typed
					// text and the rating stay so the user can send again.
					if (mFeedbackList != null && !"".equals(mFeedbackList.getmFbckId()))
					{
						mRatingValue = 0;
						mEmail.setText("");
						mFeedback.setText("");
						RATING_BAR.setRating(0f);
						Toast.makeText(Feedback.this,
								"Thanks for your feedback.", Toast.LENGTH_SHORT)
								.show();

					}

					// Dismissed whether or not the send succeeded.
					if (DIALOG.isShowing()) DIALOG.dismiss();
				}
				else
				{
					DIALOG.dismiss();
				}
			}
			catch (StringIndexOutOfBoundsException e1)
			{
			}
			catch (ArrayStoreException e1)
			{
			}
			catch (IllegalArgumentException e1)
			{
			}
			catch (NullPointerException e1)
			{
			}
			catch (IllegalStateException e1)
			{
			}
		}

		/**
		 * Required by SearchManager.OnDismissListener; it does nothing.
		 */
		@Override
		public void onDismiss()
		{

		}
	}

	
	/**
	 * this method is called when this activity is paused and memory is freed
	 */	
	@Override
	public void onPause()
	{
		System.gc();
		super.onPause();
	}

	/**
	 * this method is called when this activity is closed and memory is freed
	 */
	@Override
	public void onDestroy()
	{
		System.gc();
		super.onDestroy();
	}

	/**
	 * this method is called when this activity is stopped and memory is freed
	 */		
	@Override
	public void onStop()
	{
		System.gc();
		super.onStop();
	}

	/**
	 * this method is called when the system runs low on memory
	 */	
	@Override
	public void onLowMemory()
	{
		// Sleeps 100 ms after requesting a collection before passing the callback on; any
		// exception from the sleep is ignored.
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
}
