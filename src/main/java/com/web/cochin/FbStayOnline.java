/*
 * Screen for signing in to and out of a Facebook session. onCreate builds the shared
 * LoginButton.mFb client from the FB_APP_ID resource, hands it to SessionStore.restore, and
 * registers auth and logout listeners that onDestroy removes again. The session's validity decides
 * whether the login button is prepared for login or is hidden and the logout button is shown. A
 * successful auth requests the user's own profile and, when that request completes, shows the
 * logout button on the UI thread; the logout listener clears the stored session and also wipes the
 * default shared preferences.
 */
package com.web.cochin;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.eldezo.facebook.android.AsyncFacebookRunner;
import com.eldezo.facebook.android.Facebook;
import com.eldezo.facebook.android.FacebookError;
import com.eldezo.ibeacon.client.BaseRequestListener;
import com.eldezo.ibeacon.client.LoginButton;
import com.eldezo.ibeacon.client.SessionEvents;
import com.eldezo.ibeacon.client.SessionStore;

@SuppressWarnings("deprecation")
public class FbStayOnline extends Activity {
	private Facebook mFacebook;

	private LoginButton mLoginButton;

	private AsyncFacebookRunner mAsyncRunner;

	private Handler mHandler;

	/**
	 * Guards the back image so repeated taps finish only once; restored if finish throws
	 * IllegalStateException.
	 */
	private boolean mIsBack = true;
	
	String  sFbAppId=" ";

	Button logout;
	Button login;
	/**
	 * Last result of checkFacebookSession; also reset to false after the logged-in branch in
	 * onCreate.
	 */
	private boolean session = false;
	/**
	 * The same listener instances are added and later removed, so the removal in onDestroy matches
	 * the registration.
	 */
	private final SampleAuthListener mAuthListener = new SampleAuthListener();
	private final SampleLogoutListener mLogoutListener = new SampleLogoutListener();

	/**
	 * Permissions handed to the login button's init.
	 */
	private static final String[] PERMISSIONS = new String[] { "read_stream",
	"email" };
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fbstayonline);
		
		
		// permitAll lifts StrictMode checks for this thread, so disk and network calls on the main
		// thread are not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
		.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		mLoginButton = (LoginButton) findViewById(R.id.loginButton);

		ImageView backButton = (ImageView) findViewById(R.id.imgBack);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (mIsBack) {
						mIsBack = false;
						FbStayOnline.this.finish();
					}
				} catch (IllegalStateException e) {
					mIsBack = true;
				}
			}
		});

		ImageView homeButton = (ImageView) findViewById(R.id.imgHome);
		homeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(111, new Intent());
				FbStayOnline.this.finish();

			}
		});
		
		sFbAppId=getResources().getString(R.string.FB_APP_ID);
		// The client is kept in a static field of LoginButton, so other code sees the instance
		// created here.
		LoginButton.mFb = new Facebook(sFbAppId);
		mAsyncRunner = new AsyncFacebookRunner(LoginButton.mFb);

		mHandler = new Handler();

		logout = (Button) findViewById(R.id.logoutButton);
		// The stored session is applied before its validity is checked below.
		SessionStore.restore(LoginButton.mFb, this);
		SessionEvents.addAuthListener(mAuthListener);
		SessionEvents.addLogoutListener(mLogoutListener);
		
		try {
			Log.d("TAG", "check1111"+session);

			// Valid on both checks: hide login and show logout. Invalid at first: onClicks.
			// Invalid on the second check: loginLisen. Any exception skips the remaining steps and
			// leaves the buttons as they are.
			session = checkFacebookSession();

			if (session) {

				Log.d("TAG", "check222"+session);
				session = checkFacebookSession();

				if (session) {

					Log.d("TAG", "check333"+session);
					mLoginButton.setVisibility(View.INVISIBLE);
					logout.setVisibility(View.VISIBLE);
					session = false;
				} else {
					Log.d("TAG", "else part "+session);
					mLoginButton.loginLisen();
				}
			} else {
				Log.d("TAG", "check444"+session);
				mLoginButton.onClicks();

			}
		} catch (Exception e) {
		}

		// init runs after every branch, and also after a caught exception.
		mLoginButton.init(this, LoginButton.mFb, PERMISSIONS);
	}

	@Override
	protected void onDestroy() {
		SessionEvents.removeAuthListener(mAuthListener);
		SessionEvents.removeLogoutListener(mLogoutListener);
		super.onDestroy();
	}

	/**
	 * Stores the result in session as well as returning it; any exception counts as no valid
	 * session.
	 */
	private boolean checkFacebookSession() {
		try {
			Log.d("TAG","checkFacebookSession method called");
			session = LoginButton.mFb.isSessionValid();
			Log.d("TAG","Session value"+session);

		} catch (Exception e) {
			session = false;
		}
		return session;
	}

	public String getSessionStringValue(String key) {
		String stringValue = null;
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(this);
		stringValue = pref.getString(key, null);
		return stringValue;
	}


	public void saveSessionValue(String key, String value) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(key, value);

		editor.commit();
	}


	/**
	 * Clears every key in the default preferences file, not only session data.
	 */
	public void removeAllSession() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = pref.edit();
		editor.clear();
		editor.commit();
	}


	public class SampleAuthListener implements SessionEvents.AuthListener {

		@Override
		public void onAuthSucceed() {

			Log.d("TAG", "check666");

			// Login is hidden at once; the logout button appears only after the profile request
			// completes.
			mLoginButton.setVisibility(View.GONE);
			mAsyncRunner.request("me", new SampleRequestListener());

			session = FbStayOnline.this.checkFacebookSession();

		}

		@Override
		public void onAuthFail(String error) {
		}
	}

	// FBlogout functions
	public class SampleLogoutListener implements SessionEvents.LogoutListener {
		@Override
		public void onLogoutBegin() {
		}

		@Override
		public void onLogoutFinish() {
			// Clears the stored session and then all default preferences.
			SessionStore.clear(getBaseContext());
			removeAllSession();
		}
	}

	public class SampleRequestListener extends BaseRequestListener {
		@Override
		public void onComplete(final String response, final Object state) {
			try {

				// The view change is posted to the UI thread, whatever thread delivers the
				// callback; the response text is not read.
				FbStayOnline.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {

						Log.d("TAG", "check888");
						logout.setVisibility(View.VISIBLE);

					}
				});

			} catch (FacebookError e) {
				Log.w("Facebook-Example",
						"Facebook Error: " + e.getMessage());
			}

		}
	}


	/**
	 * Clears the stored session and swaps the buttons, without the preference wipe done in
	 * onLogoutFinish.
	 */
	public void logout(View v) {

		Log.d("TAG", "TEST logout ");
		SessionStore.clear(getBaseContext());

		Log.d("TAG", "check999");
		logout.setVisibility(View.GONE);
		mLoginButton.setVisibility(View.VISIBLE);
	}


}
