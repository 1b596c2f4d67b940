/*
 * Runs Google's OAuth authorization in a full-screen WebView and hands the outcome to
 * MyProfileActivity. onResume loads the authorization URL. When a page under the localhost
 * redirect finishes loading, the WebViewClient either exchanges the code parameter for tokens and
 * writes them to the SharedPreferencesCredentialStore, or clears that store when the URL carries
 * an error parameter. In both cases it starts MyProfileActivity, which reads the same store
 * through the default preferences, and then finishes itself.
 */
package com.eldezo.proximity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.api.client.auth.oauth2.draft10.AccessTokenResponse;
import com.google.api.client.googleapis.auth.oauth2.draft10.GoogleAccessTokenRequest;
import com.google.api.client.googleapis.auth.oauth2.draft10.GoogleAuthorizationRequestUrl;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson.JacksonFactory;
import com.eldezo.ibeacon.client.SharedPreferencesCredentialStore;

import java.io.IOException;

public class OAuthActivity extends Activity {

  /**
   * Set in onCreate, so it exists before the callback created in onResume hands it to the
   * credential store.
   */
  private SharedPreferences prefs;
private ProgressDialog barProgressDialog;

  @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
    }
    
    
  
  @Override
    protected void onResume() {
        super.onResume();
        Log.d("TAG", "@@@@@@@@@@@"+"OAuthActivity");
        final WebView webview = new WebView(this);
        webview.setVisibility(View.VISIBLE);
       webview.getSettings().setJavaScriptEnabled(true);
        setContentView(webview);
        // Asks for the plus.me and userinfo.email scopes with a localhost redirect. The callback
        // below matches the same redirect prefix, so the two must stay in step.
        String googleAuthorizationRequestUrl = new GoogleAuthorizationRequestUrl(
                        "YOUR_CLIENT_ID.apps.googleusercontent.com", 
                        "http://localhost",
                        "https://www.googleapis.com/auth/plus.me https://www.googleapis.com/auth/userinfo.email").build();
        
        webview.setWebViewClient(new WebViewClient() {            
              @Override
              public void onPageFinished(WebView view, String url){
               
               // Only pages under the redirect are handled. Google's own sign-in pages also fire
               // onPageFinished and pass through untouched.
               if (url.startsWith("http://localhost") == true) {
               try{
            	   
                   if(url.indexOf("code=") != -1) {
                       // skips the "/?code=" part after the redirect host
                       String code = url.substring("http://localhost".length() + 7, url.length());
                          
                       // The code is exchanged for access and refresh tokens synchronously inside
                       // the callback. If this throws an IOException, nothing is stored and the
                       // WebView stays on the redirect page.
                       AccessTokenResponse accessTokenResponse = new GoogleAccessTokenRequest.GoogleAuthorizationCodeGrant(
                    		       new NetHttpTransport(),                            		   
                                   new JacksonFactory(),
                                   "YOUR_CLIENT_ID.apps.googleusercontent.com",                                 
                                   "",//Please enter correct values
                                   code,
                                   "http://localhost").execute();

                           // Writing through the store makes the tokens visible to
                           // MyProfileActivity, which builds its store from the same default
                           // preferences.
                           SharedPreferencesCredentialStore credentialStore = SharedPreferencesCredentialStore.getInstance(prefs);
                           credentialStore.write(accessTokenResponse);
                           view.setVisibility(View.INVISIBLE);                           
                           Intent intent = new Intent(OAuthActivity.this, MyProfileActivity.class);
                           startActivity(intent);
                           // Finishing here removes the sign-in screen, so it does not restart
                           // through onResume.
                           finish();
                       } else if (url.indexOf("error=") != -1) {
                           view.setVisibility(View.INVISIBLE);
                           SharedPreferencesCredentialStore credentialStore = SharedPreferencesCredentialStore.getInstance(prefs);
                           credentialStore.clearCredentials();
                           Intent intent = new Intent(OAuthActivity.this, MyProfileActivity.class);
                           startActivity(intent);
                          
                           finish();
                       }
                  }catch (IOException e) {
					e.printStackTrace();
				    }
               }
              }
          });
       
          // The client is attached before loading starts, so the redirect page is seen by the
          // callback.
          webview.loadUrl(googleAuthorizationRequestUrl);
       }   
}
