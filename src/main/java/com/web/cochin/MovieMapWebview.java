/*
 * Shows a page, a map link in the case of MovieDetails, in a WebView with JavaScript on, loaded
 * from the intent's "url" extra. Back finishes once. Home, and any child screen that returns 111,
 * finish this screen with 111 so that the result passes up to the screen that started it.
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

public class MovieMapWebview extends Activity {
			
		private String mUrl="";
		/**
		 * Lets only the first tap on back call finish, and is reset if finish throws.
		 */
		private boolean mIsBack = true;
		TextView title; 
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			System.gc();
			super.onCreate(savedInstanceState);
			
			setContentView(R.layout.mapwebview);
			
			
			ImageView backButton=(ImageView)findViewById(R.id.imgBack);
			backButton.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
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
			
			
			ImageView homeButton=(ImageView)findViewById(R.id.imgHome);
			homeButton.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					Intent mIntent = new Intent();
					setResult(111, mIntent);
					finish();
				}
			});
			
			WebView webview;
			webview = (WebView) findViewById(R.id.webviewmap);
			
			   WebSettings webSettings;
			     webSettings = webview.getSettings();
			     // Turns off saving of passwords and form data for this view.
			     webSettings.setSavePassword(false);
			     webSettings.setSaveFormData(false);
			     webSettings.setJavaScriptEnabled(true);
			     webSettings.setSupportZoom(false);
			     
			     
			     findViewById(R.id.back_button);
			     title = (TextView)findViewById(R.id.webtitle);
		         // Reads only the "url" extra, and the intent must carry extras. The "mType" extra
		         // that MovieDetails sends is not read here.
		         mUrl = getIntent().getExtras().getString("url");
			     title.setText("  Kovai - Movies Gallery ");
			     System.out.println("===url===="+mUrl);
			     
			     String mapUrl =mUrl;
			     System.out.println("===url===="+mapUrl);
			    
				 webview.getSettings().setJavaScriptEnabled(true);
				 webview.loadUrl(mapUrl);
		        
				webview.setWebViewClient(new webviewclient());
			  

		}
				@Override
				protected void onActivityResult(int requestCode, int resultCode, Intent data) {
				    // Only result code 111 acts: an empty bundle goes back with 111 and this
				    // screen finishes, so the home request keeps moving up.
				    switch(resultCode) {		    
				    case 111:
				    	 Intent returnIntent = new Intent();
			 		        Bundle bundle=new Bundle();
			 		        returnIntent.putExtras(bundle);
			 		        returnIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			 		        setResult(111, returnIntent);
			 		        finish();
			 		        break;
				    default:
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
	//for memory release
	@Override
	public void onStop() {	
			System.gc();
    	    super.onStop();
    	   }
	//for memory release
	@Override
	public void onLowMemory() {
		// Requests a collection and pauses 100 ms before the superclass handles low memory.
		System.gc();
		try {
            Thread.sleep(100);
        } catch (Exception e) {}
			super.onLowMemory();
	}          
}
