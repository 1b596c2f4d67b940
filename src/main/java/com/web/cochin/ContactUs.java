/*
 * Back finishes the screen once, through the mIsBack guard. Home returns to the Home screen. The
 * WebView loads the contact page with a plain WebViewClient, so links followed on the page open
 * inside the view instead of in a browser.
 */
package com.web.cochin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

/**
 * The footers' "contact": the publisher's contact page in a WebView, as AboutUs shows its privacy
 * policy.
 */
public class ContactUs extends Activity {

	/**
	 * Starts true, and the first back tap sets it false, so repeated taps call finish only once.
	 */
	private boolean mIsBack = true;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contactus);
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
					// If finish throws IllegalStateException, the flag goes back to true so that a
					// later tap can try again.
					mIsBack = true;
				}
			}
		});

		final ImageView homeButton = (ImageView) findViewById(R.id.imgHome);
		homeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View arg0) {
				// The screens that open this one finish as they do, so Home is opened here.
				final Intent intent = new Intent(ContactUs.this, Home.class);
				// With CLEAR_TOP, an existing Home on the task's stack is brought forward and the
				// screens above it close, so no second Home is stacked.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});

		final WebView mywebview = (WebView) findViewById(R.id.contactUsWebView);
		mywebview.setWebViewClient(new WebViewClient());
		mywebview.loadUrl("http://www.travelapp.example/contactus");
	}
}
