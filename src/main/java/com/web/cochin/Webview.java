/*
 * onCreate wires the back and home buttons and sets up the WebView. It turns saved passwords and
 * form data off, turns JavaScript on, installs webviewclient, and loads the url extra only when
 * one is present.
 */
package com.web.cochin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

/**
 * Shows the page of the "url" extra in a WebView (news items, websites), with the back and home
 * buttons of MapWebview. News reopens it without a url: the page then stays blank.
 */
public class Webview extends Activity {

	/**
	 * Lets only the first back tap call finish. It is reset if finish throws
	 * IllegalStateException.
	 */
	private boolean mIsBack = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);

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
				// Result code 111 is the "go home" signal that callers pass up the stack.
				setResult(111, new Intent());
				finish();
			}
		});

		WebView webview = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = webview.getSettings();
		// Passwords and form data typed into pages are not kept by the WebView.
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		// Enabled because pages opened from news items and websites are shown as they are.
		webSettings.setJavaScriptEnabled(true);
		webview.setWebViewClient(new webviewclient());

		Bundle extras = getIntent().getExtras();
		// Both checks are needed: getExtras is null when the intent has no extras, and getString
		// is null when the key is missing.
		if (extras != null && extras.getString("url") != null) {
			webview.loadUrl(extras.getString("url"));
		}
	}
}
