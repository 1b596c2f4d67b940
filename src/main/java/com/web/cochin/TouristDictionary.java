/*
 * onCreate sets up the back and home buttons and starts DictionaryTask. The task shows a modal
 * progress dialog, posts the APP value to dictionary.php off the main thread, and SAX-parses the
 * reply into TouristDictionaryXMLHandlerList's static list. onPostExecute, back on the main
 * thread, takes that list as mDictionaryList and only then installs ItemsAdapter. The adapter
 * reads the mother-tongue, English and audio-image lists at one index per row and loads each image
 * through ImageLoader from a resize URL on the same server.
 */
package com.web.cochin;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.web.cochin.parsers.TouristDictionaryList;
import com.web.cochin.parsers.TouristDictionaryXMLHandlerList;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * More's "Dictionary": phrases in the mother tongue with their English meaning and audio image,
 * fetched from dictionary.php as News fetches its list.
 */
public class TouristDictionary extends ListActivity {

	/**
	 * Lets only the first back tap call finish. It is reset if finish throws
	 * IllegalStateException.
	 */
	private boolean mIsBack = true;
	/**
	 * Null until onPostExecute. The adapter is installed only after this is set, because getCount
	 * reads it.
	 */
	private TouristDictionaryList mDictionaryList = null;
	private ImageLoader mImageLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.touristdictionary);

		ImageView backButton = (ImageView) findViewById(R.id.imgBack);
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
		homeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(111, new Intent());
				finish();
			}
		});

		// Created before the task starts, so it exists by the time getView runs.
		mImageLoader = new ImageLoader(getApplicationContext());
		new DictionaryTask().execute();
	}

	private class ItemsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The mother-tongue list sets the row count, and the English and audio lists are read
			// at the same index. All three must therefore hold one entry per phrase.
			return mDictionaryList.getmMothertongue().size();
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
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.dictionary_list, null);
			}
			((TextView) view.findViewById(R.id.dict_mothertongue)).setText(mDictionaryList
					.getmMothertongue().get(position));
			((TextView) view.findViewById(R.id.dict_english)).setText(mDictionaryList
					.getmEnglish_Lang().get(position));
			// ImageLoader shows the image only on a view tagged with its URL.
			ImageView audio = (ImageView) view.findViewById(R.id.dict_audio);
			// The serverurl string must end with its path separator, since resize.php is appended
			// directly. For an audio entry "name.png" the URL ends in
			// "resize.php?maxWidth=60&maxHeight=60&file=name.png".
			String url = getResources().getString(R.string.serverurl)
					+ "resize.php?maxWidth=60&maxHeight=60&file="
					+ mDictionaryList.getmAudioImage().get(position);
			audio.setTag(url);
			mImageLoader.DisplayImage(url, TouristDictionary.this, audio, "dictionary");
			return view;
		}
	}

	private class DictionaryTask extends AsyncTask<Void, Void, Void> {
		private final ProgressDialog DIALOG = new ProgressDialog(TouristDictionary.this);

		@Override
		protected void onPreExecute() {
			DIALOG.setTitle("Please wait...");
			DIALOG.setMessage("Loading...");
			// Not cancelable, so the user waits until onPostExecute dismisses it.
			DIALOG.setCancelable(false);
			DIALOG.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs on a worker thread and only reads resources. No view is touched until
			// onPostExecute.
			HttpPost postMethod = new HttpPost(getResources().getString(R.string.serverurl)
					+ "dictionary.php");
			try {
				List<NameValuePair> nvps = new ArrayList<NameValuePair>();
				nvps.add(new BasicNameValuePair("APP", getResources().getString(R.string.app)));
				// Form-encoded as UTF-8, giving a body of the form APP= followed by the app
				// string.
				postMethod.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
				// The handler fills its static list as elements close, so the task has nothing to
				// return.
				HttpEntity entity = new DefaultHttpClient().execute(postMethod).getEntity();
				if (entity != null) {
					InputStream instream = entity.getContent();
					XMLReader xmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
					xmlReader.setContentHandler(new TouristDictionaryXMLHandlerList());
					// parse blocks until the whole reply is read, so the list is complete when
					// doInBackground returns.
					xmlReader.parse(new InputSource(instream));
					instream.close();
				}
			} catch (IOException e) {
			} catch (SAXException e) {
			} catch (ParserConfigurationException e) {
			} finally {
				// abort runs in every case, after a full read as well as after an exception, so
				// the request's connection is given up before the task ends.
				postMethod.abort();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			// Nothing loaded leaves the list empty.
			mDictionaryList = TouristDictionaryXMLHandlerList.sTouristDictionaryList;
			// The list is static and outlives this screen, so after a failed fetch this picks up
			// whatever an earlier parse stored.
			if (mDictionaryList != null) {
				setListAdapter(new ItemsAdapter());
			}
			// The isShowing check skips dismiss when the dialog is already gone.
			if (DIALOG.isShowing()) DIALOG.dismiss();
		}
	}
}
