/*
 * Shows a web page in a WebView under a title bar with back and home image buttons, and picks the
 * title text from the "mType" extra. The page address comes from the "url" extra: when "mDir" is
 * "getDirection" it is loaded as given, otherwise the "mapType" extra is appended after a slash.
 * Result code 111 tells the caller to close too; the home button sends it, and a 111 returned by a
 * child screen is passed on the same way before this screen finishes.
 */
package com.web.cochin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * MapWebview class is used to load the webview from the URL which is passed to
 * this activity.
 */
public class MapWebview extends Activity {

	/** The m url. */
	private String mUrl = "";

	/**
	 * Starts true and goes false on the first back tap, so repeated taps do not call finish again;
	 * it is reset to true only if finish throws IllegalStateException.
	 */
	private boolean mIsBack = true;

	TextView title;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		System.gc();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapwebview);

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
				Intent returnIntent = new Intent();
				// 111 asks the caller to close as well; MapDetail and More both finish when they
				// get 111 back.
				setResult(111, returnIntent);
				finish();
			}

		});
		WebView webview = (WebView) findViewById(R.id.webviewmap);
		WebSettings webSettings = webview.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);

		findViewById(R.id.back_button);
		title = (TextView) findViewById(R.id.webtitle);

		Bundle extras = getIntent().getExtras();
		// The extras bundle and its "mType" and "mDir" strings must be present, because equals is
		// called on them directly below.
		mUrl = extras.getString("url");
		String mType = extras.getString("mType");

		// "Accommodation" and "Hotels" share one title, and a type that matches no branch keeps
		// the text the layout gives the title view.
		if (mType.equals("Places")) {
			title.setText(" Cochin - Places Gallery ");
		} else if (mType.equals("Accommodation")) {
			title.setText(" Cochin - Hotels Gallery");
		} else if (mType.equals("Hotels")) {
			title.setText(" Cochin - Hotels Gallery");
		} else if (mType.equals("Shopping")) {
			title.setText(" Cochin - Shopping Gallery");
		} else if (mType.equals("Dining")) {
			title.setText(" Cochin - Dining Gallery");
		} else if (mType.equals("Events")) {
			title.setText(" Cochin - Events Gallery");
		} else if (mType.equals("Movies")) {
			title.setText(" Cochin - Movies Gallery");
		}

		String mDir = extras.getString("mDir");

		// For url "A" and mapType "B", the else branch loads "A/B", while "getDirection" loads "A"
		// unchanged.
		if (mDir.equals("getDirection")) {

			System.out.println("===url====" + mUrl);
			String mapUrl = mUrl;
			System.out.println("===url====" + mapUrl);
			webview.getSettings().setJavaScriptEnabled(true);
			webview.loadUrl(mapUrl);
			webview.setWebViewClient(new webviewclient());

		} else {

			System.out.println("===url====" + mUrl);
			String mapType = extras.getString("mapType");
			String mapUrl = mUrl + "/" + mapType;
			System.out.println("===url====" + mapUrl);
			webview.getSettings().setJavaScriptEnabled(true);
			webview.loadUrl(mapUrl);
			webview.setWebViewClient(new webviewclient());
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode is checked, not requestCode, so a 111 from any child is passed up with
		// an empty bundle before closing, and each screen in the chain closes in turn.
		switch (resultCode) {
		case 111:
			Intent returnIntent = new Intent();
			Bundle bundle = new Bundle();
			returnIntent.putExtras(bundle);
			returnIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			setResult(111, returnIntent);
			finish();
			break;

		default:
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onPause()
	 */
	@Override
	public void onPause() {
		System.gc();
		super.onPause();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	public void onDestroy() {
		System.gc();
		super.onDestroy();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onStop()
	 */
	@Override
	public void onStop() {
		System.gc();
		super.onStop();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onLowMemory()
	 */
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
