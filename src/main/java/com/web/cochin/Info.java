/*
 * Shows a list of emergency and tourism contacts, each row with a title, one or more phone numbers
 * and, when known, a website. With a network, onCreate starts InfoTask, which posts a form to the
 * server off the UI thread, parses the XML reply into a static InfoList, and then installs an
 * ItemsAdapter that reads titles, numbers and websites from that list by row position. Without a
 * network the adapter uses fixed title and phone arrays held in getView, with no websites. Several
 * buttons end the activity with result code 111, and onActivityResult passes that code on when a
 * child activity returns it.
 */
package com.web.cochin;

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
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.web.cochin.parsers.InfoList;
import com.web.cochin.parsers.InfoXMLHandlerList;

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
import org.apache.http.protocol.HTTP;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class Info extends ListActivity {
	/**
	 * Set once in onCreate and read by every getView call to choose between the fixed arrays and
	 * mInfoList, so it must not change while an adapter built on the other source is installed.
	 */
	private Boolean mConnectionStatus = true;
	/**
	 * Lets only the first tap on the back image call finish; it goes back to true only if finish
	 * throws IllegalStateException.
	 */
	private boolean mIsBack = true;
	private InfoTask mInfoTask = null;
	/**
	 * Filled in onPostExecute from the parser's static field; it stays null offline, and getView
	 * reads it only when mConnectionStatus is true.
	 */
	private InfoList mInfoList = null;
	/**
	 * Both are set by callActivate; CallEndedListener uses mTelMgr to unregister itself.
	 */
	private PhoneStateListener mListener = null;
	private TelephonyManager mTelMgr = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.gc();
		setContentView(R.layout.info);
		setAction();

		ImageView backButton = (ImageView) findViewById(R.id.imgBack);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View list) {
				try {
					if (mIsBack == true) {
						mIsBack = false;
						finish();
					}
				} catch (IllegalStateException IS) {
					mIsBack = true;
				}
			}
		});
		ImageView homeButton = (ImageView) findViewById(R.id.imgHome);
		homeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Result 111 is the same code the bottom bar buttons set and onActivityResult
				// forwards.
				setResult(111, new Intent());
				finish();
			}
		});

		AdView adview = (AdView) findViewById(R.id.ad);
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		adview.loadAd(adRequest);

		// Connectivity is checked only here, so a network that comes or goes later does not switch
		// the list's source.
		mConnectionStatus = isNetworkConnected();
		if (!mConnectionStatus) {

			// Only the length of this array reaches the adapter, as the row count of eight; the
			// titles shown come from captiontitle in getView, so its last entry appears as
			// "Tourism".
			final String[] CAPTION = { "Emergency Services", "Police Control Room", "Control Room-Crime Stopper", "Child, Women", "Ambulance", "Fire Control Room", "Traffic emergency",
					"TamilNadu Tourism" };
			ItemsAdapter itemsAdapter = new ItemsAdapter(this, R.layout.info_list, CAPTION);
			setListAdapter(itemsAdapter);
		} else {
			mInfoTask = new InfoTask();
			mInfoTask.execute();
		}
	}

	private boolean isNetworkConnected() {
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, which counts as not
		// connected.
		return networkInfo != null && networkInfo.isConnected();
	}

	@SuppressWarnings("unused")
	private void setAction() {
		Button homeButton = (Button) findViewById(R.id.home);
		Button moreButton = (Button) findViewById(R.id.more);
		Button contactButton = (Button) findViewById(R.id.contact);
		Button favoriteButton = (Button) findViewById(R.id.favorites);

		favoriteButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent sIntent = new Intent(Info.this, Favorites.class);
				sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(sIntent, 1);
				setResult(111, new Intent());
				finish();
			}
		});
		homeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent sIntent = new Intent();
				sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				setResult(111, sIntent);
				finish();
			}
		});
		moreButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent sIntent = new Intent(Info.this, More.class);
				sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				finish();
			}
		});
		contactButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent sIntent = new Intent(Info.this, ContactUs.class);
				sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(sIntent, 111);
				setResult(111, new Intent());
				finish();
			}
		});
	}

	/**
	 * Registers CallEndedListener for call state changes through the telephony service.
	 */
	public void callActivate() {
		mListener = new CallEndedListener();
		mTelMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		mTelMgr.listen(mListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	/**
	 * Handles one call: OFFHOOK sets m_isCalling, and the next IDLE after it unregisters the
	 * listener. An IDLE report before any OFFHOOK is ignored.
	 */
	class CallEndedListener extends PhoneStateListener {
		boolean m_isCalling = false;

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
				m_isCalling = true;
			}
			if (m_isCalling && state == TelephonyManager.CALL_STATE_IDLE) {
				m_isCalling = false;
				mTelMgr.listen(this, PhoneStateListener.LISTEN_NONE);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on resultCode, not requestCode, so any child that returns 111 makes this
		// activity also return 111 with an empty bundle and finish, unwinding the chain; other
		// codes leave it open.
		switch (resultCode) {
			case 111:
				Intent returnIntent = new Intent();
				Bundle bundle = new Bundle();
				returnIntent.putExtras(bundle);
				setResult(111, returnIntent);
				finish();
				break;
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
		// Runs a collection and waits 100 ms before the framework's own handling; an interrupted
		// sleep is ignored.
		System.gc();
		try {
			Thread.sleep(100);
		} catch (Exception E) {
		}
		super.onLowMemory();
	}

	/**
	 * The context and layout arguments are not kept; the row count is the length of items, while
	 * getView takes its text from other sources by position, and getItem returns the position
	 * itself.
	 */
	private class ItemsAdapter extends BaseAdapter {
		String[] mItems;

		public ItemsAdapter(Context context, int textViewResourceId, String[] items) {
			mItems = items;
		}

		@Override
		public int getCount() {
			return mItems.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView when given, so every field the row shows must be reset here for the
		 * new position, including numbers and the website listener.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.info_list, null);
			}
			final String DEFAULT = "";
			String phone = DEFAULT;
			String websiteId = DEFAULT;
			TextView title = (TextView) v.findViewById(R.id.info_heading);
			final LinearLayout PHONE_NO = (LinearLayout) v.findViewById(R.id.info_phone);
			final TextView WEBSITE = (TextView) v.findViewById(R.id.info_website);
			final String captiontitle[] = { "Emergency Services", "Police Control Room", "Control Room-Crime Stopper", "Child, Women", "Ambulance", "Fire Control Room", "Traffic emergency",
					"Tourism" };
			// Indexed by the same position as captiontitle, so both must stay in the same order
			// and length. Each entry holds comma-separated numbers: position 3, "1098,1091",
			// becomes two rows of text, "1098" and "1091".
			final String captionphone[] = { "919846007740", " 914842366100", "914842359200,914842359100", "1098,1091", "119", "101,914842312101", "914842394964,914842394218",
					"914842668387,914842668352,914842353534" };
			if (!mConnectionStatus) {
				phone = captionphone[position];
				websiteId = DEFAULT;
			} else {
				// The lists from mInfoList are read in parallel by position, and the count comes
				// from getmTitle, so the phone and website lists need at least as many entries as
				// the title list.
				phone = mInfoList.getmPhoneNo().get(position);
				websiteId = mInfoList.getmWebsite().get(position);
			}
			// A recycled row still holds the number views of its last position; without this they
			// would pile up.
			PHONE_NO.removeAllViewsInLayout();
			if (!DEFAULT.equals(phone)) {
				String phoneNumbers[] = phone.split(",");
				for (int i = 0; i < phoneNumbers.length; i++) {
					final TextView PHONE_VIEW = new TextView(Info.this);
					ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					PHONE_VIEW.setLayoutParams(lparams);
					// trim drops spaces around each number, such as the leading space in the
					// second fixed entry.
					PHONE_VIEW.setText(phoneNumbers[i].trim());
					PHONE_NO.addView(PHONE_VIEW);
					PHONE_VIEW.setTextAppearance(getBaseContext(), R.style.PhoneMidText);
				}
			}
			// The website text is underlined. Tapping it opens Webview with the trimmed text
			// passed under "url". A row without one clears what a recycled row showed.
			if (!DEFAULT.equals(websiteId)) {
				SpannableString content = new SpannableString(websiteId);
				content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
				WEBSITE.setText(content);
				WEBSITE.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(Info.this, Webview.class);
						Bundle bundle = new Bundle();
						bundle.putString("url", WEBSITE.getText().toString().trim());
						intent.putExtras(bundle);
						startActivityForResult(intent, 1);
					}
				});
			} else {
				WEBSITE.setText(DEFAULT);
				WEBSITE.setOnClickListener(null);
			}

			// Even positions 0, 2, 4 get listpressed_color and odd ones default_color, giving
			// alternating stripes.
			if (position % 2 == 0) {
				Log.d("TAG", "@@@@@@@@@@@check11111111");
				v.setBackgroundResource(R.color.listpressed_color);
			} else {
				Log.d("TAG", "@@@@@@@@@@@check222222222");
				v.setBackgroundResource(R.color.default_color);
			}
			if (!mConnectionStatus) {
				title.setText(captiontitle[position]);
			} else {
				title.setText(mInfoList.getmTitle().get(position));
			}
			return v;
		}
	}

	/**
	 * Shows a progress dialog while InfoWebservice runs in the background, then installs the
	 * adapter on the UI thread. onDismiss cancels the task, and each UI step checks isCancelled
	 * first.
	 */
	private class InfoTask extends AsyncTask<Void, Void, Void> implements DialogInterface.OnDismissListener {
		private final ProgressDialog DIALOG = new ProgressDialog(Info.this);

		@Override
		protected void onPreExecute() {
			try {
				// A task already cancelled before it starts only dismisses the dialog.
				if (!isCancelled()) {
					DIALOG.setTitle("Please wait...");
					DIALOG.setMessage("Loading...");
					DIALOG.show();
				} else {
					DIALOG.dismiss();
				}
			} catch (StringIndexOutOfBoundsException sIE) {
			} catch (ArrayStoreException aSe) {
			} catch (IllegalArgumentException iAe) {
			} catch (NullPointerException nPe) {
			} catch (IllegalStateException I) {
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Returns nothing; the result travels through InfoXMLHandlerList.sInfoList.
			InfoWebservice();
			return null;
		}

		/**
		 * Posts the APP form field to serverurl + "info.php" and parses the XML reply with
		 * InfoXMLHandlerList. Every listed failure is swallowed. onPostExecute then reads
		 * InfoXMLHandlerList.sInfoList, which is cleared first, so a failure leaves it null.
		 */
		private void InfoWebservice() {
			HttpPost postMethod = null;
			InfoXMLHandlerList.sInfoList = null;
			try {
				// The server base address and the APP form value both come from string resources;
				// the request goes to that base with "info.php" appended.
				String App = getResources().getString(R.string.app);
				String serverUrl = getResources().getString(R.string.serverurl);
				List<NameValuePair> nvps = new ArrayList<NameValuePair>();
				postMethod = new HttpPost(serverUrl + "info.php");
				nvps.add(new BasicNameValuePair("APP", App));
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
						// Do not resolve external entities from the downloaded document
						try {
							xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
							xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
						} catch (SAXException e) {
						}
						InfoXMLHandlerList mInfoXMLHandlerList = new InfoXMLHandlerList();
						xr.setContentHandler(mInfoXMLHandlerList);
						xr.parse(new InputSource(instream));
					} catch (SAXException e) {
					} catch (ParseException e) {
					} catch (ParserConfigurationException e) {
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
				// Runs after success or any caught failure and releases the request's connection.
				postMethod.abort();
			}
		}

		@Override
		protected void onPostExecute(Void Result) {
			try {
				if (!isCancelled()) {
					// The parse result is read from a static field, not from the handler created
					// in doInBackground. After a failed load it is null and nothing is listed.
					mInfoList = InfoXMLHandlerList.sInfoList;
					if (mInfoList != null) {
						// These titles only set the row count through the adapter; getView reads
						// titles from mInfoList again.
						String[] CAPTION = mInfoList.getmTitle().toArray(new String[mInfoList.getmTitle().size()]);
						ItemsAdapter itemsAdapter = new ItemsAdapter(Info.this, R.layout.info_list, CAPTION);
						setListAdapter(itemsAdapter);
					}
					// The dialog is closed whether or not a list was loaded.
					if (DIALOG.isShowing()) {
						DIALOG.dismiss();
					}
				} else {
					DIALOG.dismiss();
				}
			} catch (StringIndexOutOfBoundsException sI) {
			} catch (ArrayStoreException aSe) {
			} catch (IllegalArgumentException iAe) {
			} catch (NullPointerException nPe) {
			} catch (IllegalStateException I) {
			}
		}

		public void onDismiss(DialogInterface dialog) {
			// Cancels with interruption, so a running background request may be stopped and
			// onPostExecute is skipped.
			cancel(true);

		}
	}
}
