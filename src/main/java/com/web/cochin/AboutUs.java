/*
 * Shows a fixed web page inside a WebView, with two image buttons for leaving the screen. The back
 * image finishes this activity, and mIsBack keeps that from being requested again. The home image
 * starts Home with a status extra and then finishes.
 */
package com.web.cochin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

public class AboutUs extends Activity {

	/**
	 * Lets the back image call finish() only once; it goes back to true only if finish() throws
	 * IllegalStateException.
	 */
	private boolean mIsBack = true;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus);
		final ImageView backButton = (ImageView) findViewById(R.id.imgBack);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				try {
					if (mIsBack) {
						mIsBack = false;
						finish();
					}
				} catch (IllegalStateException aException) {
					mIsBack = true;
				}
			}
		});
		
		final ImageView homeButton = (ImageView) findViewById(R.id.imgHome);
		homeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View arg0) {
				
				try {
					homeActivity();
				} catch (IllegalStateException aException) {
					mIsBack = true;
				}
			}
		});
		
		final WebView mywebview = (WebView) findViewById(R.id.aboutUsWebView);
		// Installing a plain WebViewClient keeps link navigation inside this WebView instead of
		// handing it to an external browser.
		mywebview.setWebViewClient(new WebViewClient());
		mywebview.loadUrl("http://www.travelapp.example/privacypolicy");
		
	}

	/**
	 * Sends Home a bundle whose "status" is a fixed string, then finishes so this screen leaves
	 * the back stack.
	 */
	public void homeActivity() {

		final Intent intent = new Intent(this, Home.class);
		Bundle sBundle = new Bundle();
		sBundle.putString("status", "googleplus");
		intent.putExtras(sBundle);
		this.startActivity(intent);
		finish();
	}

}
