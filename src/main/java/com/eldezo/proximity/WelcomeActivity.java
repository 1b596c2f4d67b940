/*
 * Welcome screen with three ways in: Google sign-in through OAuthActivity, Facebook login through
 * LoginButton, and a guest button that opens Home directly. State is shared through the default
 * SharedPreferences (keys such as Name, GoogleId, loginId, Id, statusValue) rather than through
 * fields. onCreate restores the Facebook session and registers the auth and logout listeners, then
 * skips straight to Home when a valid Facebook session or a stored GoogleId exists. After a
 * Facebook login, SampleAuthListener asks for "me", SampleRequestListener stores the profile and
 * sends a registration request through GetLoginTask, then opens Home. The Google route returns
 * through onActivityResult with request code 5.
 */
package com.eldezo.proximity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eldezo.facebook.android.AsyncFacebookRunner;
import com.eldezo.facebook.android.Facebook;
import com.eldezo.facebook.android.FacebookError;
import com.eldezo.facebook.android.Util;
import com.eldezo.ibeacon.client.BaseRequestListener;
import com.eldezo.ibeacon.client.LoginButton;
import com.eldezo.ibeacon.client.SessionEvents;
import com.eldezo.ibeacon.client.SessionStore;
import com.web.cochin.Home;
import com.web.cochin.R;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends Activity implements View.OnClickListener {
	// Kept so that onDestroy can remove them: a closed screen must not hear later logins.
	private final SampleAuthListener mAuthListener = new SampleAuthListener();
	private final SampleLogoutListener mLogoutListener = new SampleLogoutListener();

	private static final int RC_SIGN_IN = 0;
	public static final String TAG = "WelcomeActivity";
	private static final String[] PERMISSIONS = new String[] {
			"read_stream", "email" };
	private TextView welcome;
	private String mAccountName;
	private ImageButton btnSignIn, btnUser;
	private boolean mIntentInProgress;
	private final static int REQ_SIGN_IN_REQUIRED = 55664;
	private boolean mSignInClicked;
	private SharedPreferences prefs;
	private ProgressDialog barProgressDialog;
	private String sUrl;
	private String FB_APP_ID = "";
	private LoginButton mLoginButton;
	private AsyncFacebookRunner mAsyncRunner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		// The server URL has "registration.php?" appended directly, with no separator added in
		// between.
		sUrl = getResources().getString(R.string.serverurl);//Server URL
		
		// Permits every operation on this thread, so blocking work on the main thread is not
		// flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		barProgressDialog = new ProgressDialog(WelcomeActivity.this);
		barProgressDialog.setMessage("Loading ...");
		barProgressDialog.setCanceledOnTouchOutside(false);
		barProgressDialog.setCancelable(false);

		// To connect with Google Account
		btnSignIn = (ImageButton) findViewById(R.id.imggoogle);
		btnSignIn.setOnClickListener(this);
		
		FB_APP_ID = getResources().getString(R.string.FB_APP_ID);
		// To connect with Facebook Account
		LoginButton.mFb = new Facebook(FB_APP_ID);
		mAsyncRunner = new AsyncFacebookRunner(LoginButton.mFb);
		mLoginButton = (LoginButton) findViewById(R.id.imgfacebook);
		mLoginButton.init(this, LoginButton.mFb);
		
		//BELOW CODE FOR USER BEFORE LOGIN 
		btnUser = (ImageButton) findViewById(R.id.imguser);
		btnUser.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(WelcomeActivity.this, Home.class);
				startActivity(intent);
				finish();
			}
		});

		// Must run before the isSessionValid check below, or a saved login would not be seen.
		SessionStore.restore(LoginButton.mFb, this);
		SessionEvents.addAuthListener(mAuthListener);
		SessionEvents.addLogoutListener(mLogoutListener);
		
		String value = getSessionStringValue("Name");
		String googleId = getSessionStringValue("GoogleId");
		
		
		
		//If the user has already logged in, send them to the Home activity
		if(getSessionStringValue("Name")!=null && value!=null){
			Log.d(TAG,"!!!!!!!!!!!getSessionStringValue(Name)!!!!!!!!!!!!! "+getSessionStringValue("Name"));
		}if(LoginButton.mFb.isSessionValid()){
			Log.d(TAG,"!!!!!!!!!!!mFb.isSessionValid()!!!!!!!!!!!!! ");
			KarpagamActivity();
			
		}if(googleId!=null){
			Log.d(TAG,"!!!!!!!!!!!googleId!!!!!!!!!!!!! "+googleId);
			HomeActivity();
		}
	}

	/**
	 * Facebook route: passes status "facebook" as an extra and also persists it as statusValue, so
	 * later screens can read it without this intent; finish keeps Back from returning here.
	 */
	public void KarpagamActivity() {
		Intent intent = new Intent(WelcomeActivity.this, Home.class);
		Bundle sBundle = new Bundle();
		sBundle.putString("status", "facebook");
		saveSessionValue("statusValue", "facebook");
		intent.putExtras(sBundle);
		startActivity(intent);
		this.finish();
	}

	/**
	 * Google route: sets only the intent extra and saves no statusValue.
	 */
	public void HomeActivity() {
		Intent intent = new Intent(WelcomeActivity.this, Home.class);
		Bundle sBundle = new Bundle();
		sBundle.putString("status", "googleplus");
		intent.putExtras(sBundle);
		startActivity(intent);
		this.finish();
	}

	/**
	 * Expects [month, day, year]; items1[0] is passed as the Calendar month index as is. Age is
	 * the year difference, less one if the birthday shifted into this year is still ahead, e.g.
	 * birth year Y in year Y+30 gives 30, or 29 before the birthday.
	 */
	public int ageCalendar(String[] items1) {
		Calendar dateOfYourBirth = new GregorianCalendar(Integer
				.parseInt(items1[2]), Integer.parseInt(items1[0]),
				Integer.parseInt(items1[1]));

		Calendar today = Calendar.getInstance();

		int yourAge = today.get(Calendar.YEAR)
				- dateOfYourBirth.get(Calendar.YEAR);
		dateOfYourBirth.add(Calendar.YEAR, yourAge);
		if (today.before(dateOfYourBirth)) {
			yourAge--;
		}

		return yourAge;
	}

	/**
	 * Returns null when the key was never saved; callers treat null as "not logged in".
	 */
	public String getSessionStringValue(String key) {

		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(WelcomeActivity.this);
		return pref.getString(key, null);

	}

	/**
	 * commit writes synchronously, so values such as statusValue are stored before the next
	 * activity starts.
	 */
	public void saveSessionValue(String key, String value) {

		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(WelcomeActivity.this);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * Clears every key in the default preferences, not only the keys this class writes.
	 */
	public void removeAllSession() {

		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(WelcomeActivity.this);
		SharedPreferences.Editor editor = pref.edit();
		editor.clear();
		editor.commit();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Expects [year, month, day]; a year of 0 means unknown and yields age 0 without the date
	 * arithmetic.
	 */
	public int calculateAge(String[] items1) {

		int yourAge = 0;

		Calendar dateOfYourBirth = new GregorianCalendar(Integer
				.parseInt(items1[0]), Integer.parseInt(items1[1]),
				Integer.parseInt(items1[2]));
		int year = Integer.parseInt(items1[0]);
		if (year != 0) {
			Calendar today = Calendar.getInstance();

			yourAge = today.get(Calendar.YEAR)
					- year;
			dateOfYourBirth.add(Calendar.YEAR, yourAge);
			if (today.before(dateOfYourBirth)) {
				yourAge--;
			}
		}

		return yourAge;
	}

	// Fetches the Google+ profile of the user owning the given access token
	public String callPostService(String accessToken) throws JSONException {
		String s = null;

		HttpClient httpClient = new DefaultHttpClient();

		String userInfoUrl = "https://www.googleapis.com/oauth2/v1/userinfo?access_token="
				+ accessToken;
		HttpGet httpget = new HttpGet(userInfoUrl);
		try {
			HttpResponse response = httpClient.execute(httpget);
			String result = EntityUtils.toString(response.getEntity(), "UTF-8");

			JSONObject obj = new JSONObject(result);
			String id = obj.getString("id");

			String urlValue = "https://www.googleapis.com/plus/v1/people/"
					+ id + "?key=YOUR_GOOGLE_API_KEY";

			HttpGet testhttpget = new HttpGet(urlValue);
			HttpResponse responsedata = httpClient.execute(testhttpget);
			s = EntityUtils.toString(responsedata.getEntity(), "UTF-8");

			return s;

		} catch (IOException e) {
			e.printStackTrace();
		}

		return s;

	}

	/**
	 * Blocking GET returning the body as UTF-8, or null on IOException; GetLoginTask calls it off
	 * the main thread.
	 */
	public String callGetService(String url) {

		String s = null;

		HttpClient httpClient = new DefaultHttpClient();

		HttpGet httpget = new HttpGet(url);

		try {
			HttpResponse response = httpClient.execute(httpget);

			s = EntityUtils.toString(response.getEntity(), "UTF-8");
			return s;

		} catch (IOException e) {
			Log.d("Exception", "CheckException  " + e.getMessage());
			e.printStackTrace();
		}
		return s;
	}

	// WHEN USER CLICK THE GOOGLE PLUS BUTTON
	@Override
	public void onClick(View v) {
		// Only the Google button uses this listener; btnUser has its own.
		switch (v.getId()) {
		case R.id.imggoogle:
			Log.d(TAG, "Onclick@@@@@@@@@@@@@@");
			Intent signIn = new Intent(this, OAuthActivity.class);
			// Request code 5 is matched in onActivityResult.
			startActivityForResult(signIn, 5);
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String loginId = getSessionStringValue("loginId");
		Log.d("Test", "*************Test"+loginId);

		// resultCode is ignored; the login counts as done only if OAuthActivity left "loginId" in
		// preferences.
		if (requestCode == 5 && loginId!=null) {

			Intent sIntent=new Intent(WelcomeActivity.this, Home.class);
			sIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(sIntent, 1);
			finish();
		}
		
		
	}

	/**
	 * Runs the registration GET in the background; onPostExecute, on the UI thread, stores the
	 * returned "userId" as "Id". The result field carries the body between the two threads.
	 */
	public class GetLoginTask extends AsyncTask<String, Void, Void> {

		private final ProgressDialog DIALOG = new ProgressDialog(WelcomeActivity.this);

		String result = "";

		@Override
		protected void onPreExecute() {
			Log.d("TEST", "**************onPreExecute ");
		}

		@Override
		protected Void doInBackground(String... params) {

			Log.d("TEST", "**************doInBackground ");

			String input = params[0];

			Log.d("TEST", "##  ----- >" + input);

			
			// Null on network failure, so onPostExecute skips parsing.
			result = callGetService(input);

			return null;
		}

		protected void onPostExecute(Void v) {

			Log.d("TEST", "**************onPostExecute   " + result);
			
			if (result != null) {
				JSONObject obj;
				try {
					obj = new JSONObject(result);
					String id = obj.getString("userId");
					saveSessionValue("Id", "" + id);
					Log.d("", "user Id ----> " + id);

				} catch (JSONException e1) {
					Log.e(TAG, "onPostExecute--" + e1.getMessage());
					e1.printStackTrace();
				}

			}

		}

	}

	@Override
	protected void onDestroy() {
		// Removed before super so the static SessionEvents lists stop holding this activity.
		SessionEvents.removeAuthListener(mAuthListener);
		SessionEvents.removeLogoutListener(mLogoutListener);
		super.onDestroy();
	}

	public class SampleAuthListener implements SessionEvents.AuthListener {

		public void onAuthSucceed() {
			// The reply arrives in SampleRequestListener.onComplete, which moves to the UI thread
			// before saving preferences or starting activities.
			mAsyncRunner.request("me", new SampleRequestListener());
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

	/**
	 * One-shot guard: the registration and navigation below run only once per activity instance,
	 * even if onComplete runs again.
	 */
	private Boolean flag = true;

	public class SampleRequestListener extends BaseRequestListener {

		String name = "";
		String email = "";
		String birthday = "";
		String gender = "";
		int yourAge;

		/**
		 * Fields missing from the response keep their "" defaults, so the empty strings are saved
		 * and sent.
		 */
		public void onComplete(final String response, final Object state) {

			JSONObject json;
			try {
				json = Util.parseJson(response);

				if (json.has("name"))
					name = json.getString("name");

				if (json.has("email"))
					email = json.getString("email");

				if (json.has("gender"))
					gender = json.getString("gender");

				if (json.has("birthday"))
					birthday = json.getString("birthday");

				runOnUiThread(new Runnable() {
					public void run() {

						if (flag) {

							if (birthday == null)
								birthday = "";

							saveSessionValue("Name", name);
							saveSessionValue("Email", email);
							saveSessionValue("Gender", gender);
							saveSessionValue("Dob", birthday);

							Log.d("TEST", "####### " + gender + " " + birthday);

							String input = "{\"emailid\": \""
									+ email
									+ "\","
									+ "\"gender\": "
									+ "\""
									+ gender
									+ "\","
									+ "\"dob\": "
									+ "\""
									+ birthday
									+ "\","
									+ "\"points\": \"" + "\"" + "}";

							Log.d("TEST", "####### input --> " + input);

							// Each value is URL-encoded; points is sent empty.
							String url = sUrl + "registration.php?"
									+ "uname="
									+ URLEncoder.encode(name)
									+ "&emailid="
									+ URLEncoder.encode(email)
									+ "&gender="
									+ URLEncoder.encode(gender)
									+ "&dob="
									+ URLEncoder.encode(birthday)
									+ "&points=";

							Log.d("TEST",
									"**************Login " + flag + "");

							// Navigation does not wait for this reply; the task saves Id to
							// preferences whenever it arrives.
							new GetLoginTask().execute(url);

							KarpagamActivity();// Navigate to the Home activity

							flag = false;

							Log.d("TEST",
									"**************Flag value " + flag + "");
						}

					}
				});

			} catch (JSONException e) {
				// On a parse or Facebook error, nothing is saved and the screen stays open.
				Log.w("Facebook-Example", "JSON Error in response");
			} catch (FacebookError e) {
				Log.w("Facebook-Example", "Facebook Error: " + e.getMessage());
			}

		}
	}


}
