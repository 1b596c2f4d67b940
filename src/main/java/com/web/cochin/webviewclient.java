/*
 * Loads every link followed in a WebView inside that same WebView.
 */
package com.web.cochin;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class webviewclient extends WebViewClient {
	public boolean shouldOverrideUrlLoading(WebView v, String url) {
		v.loadUrl(url);
		return true;
	}
}
