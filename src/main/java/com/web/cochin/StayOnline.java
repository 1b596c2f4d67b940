/*
 * Facebook on/off settings screen. It restores a saved session, registers auth and logout
 * listeners with SessionEvents and initialises the login button. It sets the radio group from
 * session validity before attaching the group's listener, so the initial check fires no login or
 * logout. Later radio changes call loginLisen or logoutLisen, and the listeners are removed in
 * onDestroy.
 */
package com.web.cochin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.eldezo.facebook.android.AsyncFacebookRunner;
import com.eldezo.facebook.android.Facebook;
import com.eldezo.ibeacon.client.LoginButton;
import com.eldezo.ibeacon.client.SessionEvents;
import com.eldezo.ibeacon.client.SessionStore;

public class StayOnline extends Activity {

	/**
	 * Lets repeated back taps call finish only once; it is reset if finish throws
	 * IllegalStateException.
	 */
	private boolean mIsBack = true;
	private boolean mSession = false;
	private Facebook mFacebook; 
	private AsyncFacebookRunner mAsyncRunner ;
	private LoginButton mLoginButton ;
	private final SampleLogoutListener mLogoutListener = new SampleLogoutListener();
	private final SampleAuthListener mAuthListener = new SampleAuthListener();
	private static String sFbAppId = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.gc();
		setContentView(R.layout.stay_online);
		ImageView BackButton = (ImageView)findViewById(R.id.imgBack);
		BackButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					if(mIsBack)
					{
						mIsBack = false;
						finish();
					}
				}

				catch (IllegalStateException e) { 
					mIsBack = true;
				}			
			}
		});

		ImageView HomeButton = (ImageView) findViewById(R.id.imgHome);
		HomeButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				Intent returnIntent = new Intent();
				// Shopping's onActivityResult finishes on result code 111.
				setResult(111,returnIntent);
				finish();
			}
		});

		//admob advertisement
		AdView adview = (AdView)this.findViewById(R.id.ad);
		AdRequest adReq = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		// Load a new ad request.
		adview.loadAd(adReq);

		// The app id is read before the Facebook object is built from it.
		sFbAppId = getResources().getString(R.string.FB_APP_ID);

		final RadioGroup fbStatus = (RadioGroup)findViewById(R.id.fb_status);
		final RadioButton on = (RadioButton)findViewById(R.id.on);
		final RadioButton off = (RadioButton)findViewById(R.id.off);

		mLoginButton = (LoginButton) findViewById(R.id.fblogin_acc2);

		mFacebook = new Facebook(sFbAppId);
		mAsyncRunner = new AsyncFacebookRunner(mFacebook);
		// Restoring comes before init and the session check, so a saved session can count as
		// valid.
		SessionStore.restore(mFacebook, this);
		SessionEvents.addLogoutListener(mLogoutListener);
		SessionEvents.addAuthListener(mAuthListener);
		mLoginButton.init(this, mFacebook);
		mSession = checkFacebookSession();
		if (mSession) {
			Log.d("checkkkkk", "Session!!!!! " + mSession + " getId   " + on.getId());
			fbStatus.check(on.getId());
		}
		else {
			Log.d("checkkkkk"," else part Session!!!!! " + mSession + " getId   " + off.getId());
			fbStatus.check(off.getId());
		}

		// Attached after the initial check, so that programmatic check is not treated as a user
		// toggle.
		fbStatus.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				Log.d("onCheckedChanged"," onCheckedChanged  checkedId  " + checkedId);
				if(fbStatus.getCheckedRadioButtonId()==on.getId()){
					mLoginButton.loginLisen();
				}
				else {
					mLoginButton.logoutLisen();
				}
			}});
	}

	/**
	 * Reads the static LoginButton.mFb, not mFacebook. Any exception counts as no session, and the
	 * result is also stored in mSession.
	 */
	private boolean checkFacebookSession() {
		try {
			mSession = LoginButton.mFb.isSessionValid();
		} catch (Exception e) {
			mSession = false;
		}
		return mSession;
	}

	/**
	 * A successful login refreshes mSession only; the radio group is not updated.
	 */
	public class SampleAuthListener implements SessionEvents.AuthListener {
		public void onAuthSucceed() {
			try { 
				mSession = checkFacebookSession();
			}
			catch (NullPointerException e){
			}
			catch (IndexOutOfBoundsException e){
			}
		} 

		public void onAuthFail(String error) {
		} 
	}

	public class SampleLogoutListener implements SessionEvents.LogoutListener {

		public void onLogoutBegin() {  
		}

		
		public void onLogoutFinish() {
		}

	}

	@Override
	public void onPause() {
		System.gc(); 
		super.onPause();
	}

	@Override
	public void onDestroy() {   
		// Both listeners registered in onCreate are unregistered here.
		SessionEvents.removeLogoutListener(mLogoutListener);
		SessionEvents.removeAuthListener(mAuthListener);
		System.gc(); 
		super.onDestroy();
	} 

	@Override
	public void onStop() {
		System.gc();
		super.onStop();
	}

	@Override
	public void onLowMemory(){
		System.gc();
		try{
			Thread.sleep(100);
		}catch(Exception e){}
		super.onLowMemory();
	}
}
