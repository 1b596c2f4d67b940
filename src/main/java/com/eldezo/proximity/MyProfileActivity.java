/*
 * Fetches the signed-in user's Google+ profile using tokens from the shared credential store,
 * saves name, email, age and gender into default shared preferences, and registers the user with
 * the app server. onCreate shows a blocking progress dialog and calls retrieveProfile, which
 * builds the Plus client, loads the "me" person and passes it to updateViews. updateViews computes
 * the age, starts GetLoginTask on the registration URL and closes the screen with result code 5.
 * GetLoginTask completes later and stores the server's userId. Any failure while fetching or
 * processing the profile dismisses the dialog and finishes the activity.
 */
package com.eldezo.proximity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.api.client.auth.oauth2.draft10.AccessTokenResponse;
import com.google.api.client.googleapis.auth.oauth2.draft10.GoogleAccessProtectedResource;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson.JacksonFactory;
import com.google.api.services.plus.Plus;
import com.google.api.services.plus.model.Person;
import com.google.api.services.plus.model.PersonEmails;
import com.eldezo.ibeacon.client.SharedPreferencesCredentialStore;
import com.web.cochin.Home;
import com.web.cochin.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyProfileActivity extends Activity {

	 private static final String TAG="MyProfileActivity";
	   /**
	    * Default shared preferences, assigned in onCreate before retrieveProfile passes them to
	    * the credential store.
	    */
	   private SharedPreferences prefs;
	   /**
	    * Set by retrieveProfile before updateViews and getAccountName read it; both assume it is
	    * non-null.
	    */
	   private Person profile;
	   /**
	    * Base server address from resources; the registration path is appended with no separator,
	    * so the resource value must supply any trailing slash.
	    */
	   private String sUrl;
	   /**
	    * Shown in onCreate and dismissed on both the success path in updateViews and the failure
	    * path in retrieveProfile's catch.
	    */
	   private ProgressDialog barProgressDialog;
	
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        sUrl = getResources().getString(R.string.serverurl);
	        barProgressDialog = new ProgressDialog(MyProfileActivity.this);
			
			barProgressDialog.setMessage("Loading ...");
		    barProgressDialog.setCanceledOnTouchOutside(false);
	        // Neither touch nor back can close the dialog, so the screen stays blocked until the
	        // profile work ends one way or the other.
	        barProgressDialog.setCancelable(false);
	        barProgressDialog.show();
	     
			 Log.d("TAG", "@@@@@@@@@@@@arProgressDialog.show();  ");
			saveSessionValue("loginId", "1");
	        // Must be assigned before retrieveProfile, because that method hands these preferences
	        // to the credential store.
	        prefs = PreferenceManager.getDefaultSharedPreferences(this);
	           retrieveProfile();      
	    }
	 
	 /**
	  * Derives the session values from profile, builds the registration request and ends the
	  * activity; any exception raised here propagates into retrieveProfile's catch.
	  */
	 private void updateViews() throws JSONException {
		
	    	 int age = 0;
	    	
	    	 String date = profile.getBirthday();
	    	 
	    	 // A null birthday skips the calculation and leaves age at 0. A string that doesn't
	    	 // split into three numeric parts makes calculateAge throw, which aborts the whole
	    	 // registration.
	    	 if(date!=null){
	    	String[] items1 = date.split("-");
	    	age= calculateAge(items1);
	    	 }
	    	
	    	 if(age==0){
	    	   age=0;
	    	 }
	    	
	    	 String emailid = getAccountName();
	    	 String name = profile.getDisplayName();
	    	 String gender = profile.getGender();
	    	 String dob = profile.getBirthday();
	    	 
	    	  // Gender and birthday become "nil" when absent, so the query always carries a value
	    	  // for both; name and email get no substitute.
	    	  if(dob==null)
	    		  dob = "nil";
	    	  if(gender==null)
	    		  gender = "nil";
	    	 
	    	 
		     // These keys go into the same default preferences that hold the credentials, through
		     // saveSessionValue's synchronous commit.
		     saveSessionValue("Name", name);    
			 saveSessionValue("Email", emailid);
			 saveSessionValue("Age", "" + age);
			 saveSessionValue("Gender", "" + gender);
			 
			 Log.d("TAG", "@@@@@@@@@@@@"+"SessionValue  " +   profile.getDisplayName() +"  "+ emailid+"  "+ age+"  "+ profile.getGender());
			 
			// Each value is URL-encoded before it goes into the query string; points is sent
			// empty, and the birthday string is sent rather than the computed age.
			String                sURL=sUrl+"registration.php?"+"uname="+URLEncoder.encode(name)+"&emailid="+URLEncoder.encode(emailid)+"&gender="+URLEncoder.encode(gender)+"&dob="+URLEncoder.encode(dob)+"&points=";
			                       // The request runs asynchronously, so the steps below run
			                       // before the server replies; the Id and GoogleId keys are
			                       // written later by GetLoginTask.
			                       new GetLoginTask().execute(sURL);
			                       barProgressDialog.dismiss();
		                           finish();
		                          KarpagamActivity();
		 }
	   
		 /**
		  * Expects year, month and day strings in that order. The first guess at the age is the
		  * current year minus the birth year, and it is lowered by one if this year's birthday is
		  * still ahead.
		  */
		 public int calculateAge(String[] items1) {
			 int  yourAge = 0;
			 // the birthday month is 1-based, Calendar months are 0-based
			 Calendar dateOfBirth = new GregorianCalendar(
					 Integer.parseInt(items1[0]), Integer.parseInt(items1[1]) - 1,
					 Integer.parseInt(items1[2]));
			 int year = Integer.parseInt(items1[0]);
			 // A year part of 0 skips the calculation, so the method returns 0. The calendar above
			 // is still built from that input.
			 if(year != 0) {
			 Calendar today = Calendar.getInstance();
			 yourAge = today.get(Calendar.YEAR)-year;
			 // Shifting the birth date forward by the guessed age gives this year's birthday. For
			 // example, with a birth year 30 below the current year, the guess is 30; if that
			 // shifted date is still after today, the age drops to 29.
			 dateOfBirth.add(Calendar.YEAR, yourAge);
			 if(today.before(dateOfBirth))
				 {
				 yourAge--;
				 }
			   }
			 return yourAge;
			}
	
	/**
	 * Turns the profile's email list into its string form, parses that as a JSON array, and
	 * returns the "value" field of the last entry. With an empty list the loop doesn't run, and
	 * the list's own string form is returned. A null list throws, and retrieveProfile's catch
	 * handles it.
	 */
	private String getAccountName() throws JSONException{
		 List<PersonEmails> jsonresult = profile.getEmails();
		 String result = jsonresult.toString();
		 JSONArray jsonData = new JSONArray(result);
         for (int i = 0; i < jsonData.length(); i++) {
        	 JSONObject jsonOBject = jsonData.getJSONObject(i);
        	 Log.d("Tag", "@@@@@@@@@Json"+jsonData);
        	 result = jsonOBject.getString("value");
          }
         return result;
	}
	AccountManager mAccountManager;

    private String getAccountNames()  {
    	mAccountManager = AccountManager.get(getBaseContext());
    	String email = "";
    	// get the Google accounts on the device
    	   Account[] accounts = mAccountManager.getAccountsByType("com.google");
    	   String[] names = new String[accounts.length];
    	   for (int i = 0; i < names.length; i++) {
    	     email =  accounts[i].name;
    	    Log.d("TEST", " ############"+accounts[i].name);
    	   }
    	   Log.d("TEST", " ############"+email);
		return email;
          }
   /**
    * Builds a Plus client authorized with the stored access and refresh tokens, fetches the
    * current user and passes the result straight to updateViews. Everything runs inside one try,
    * so a failure at any step closes the screen.
    */
   @SuppressWarnings("deprecation")
	private void retrieveProfile() {
        try {

           JsonFactory jsonFactory = new JacksonFactory();
           HttpTransport transport = new NetHttpTransport();
           SharedPreferencesCredentialStore credentialStore = SharedPreferencesCredentialStore.getInstance(prefs);

            // Reads the tokens that OAuthActivity wrote into the same default preferences.
            AccessTokenResponse accessTokenResponse = credentialStore.read();
            GoogleAccessProtectedResource accessProtectedResource = new GoogleAccessProtectedResource(accessTokenResponse.accessToken,
                            transport,
                            jsonFactory,                    
                            "YOUR_CLIENT_ID.apps.googleusercontent.com",//Please enter correct values
                            "",
                            accessTokenResponse.refreshToken);

           Plus.Builder b = Plus.builder(transport, jsonFactory).setApplicationName("Simple-Google-Plus/1.0");
            b.setHttpRequestInitializer(accessProtectedResource);

            Plus plus = b.build();
            // "me" asks for the person the access token belongs to.
            profile = plus.people().get("me").execute();
            updateViews();

        } catch (Exception ex) {
            ex.printStackTrace();
            // no profile (sign-in refused, no token): close the screen rather than leave it loading
            barProgressDialog.dismiss();
            finish();
        }
    }
	
	
	 public InputStream fetchFromUrl(String address) throws MalformedURLException,IOException {
		    URL url = new URL(address);
		    return (InputStream)url.getContent();
		}
	
	 public String getSessionStringValue(String key) {
			return PreferenceManager.getDefaultSharedPreferences(MyProfileActivity.this).getString(key, null);
		}
	 
    /**
     * commit writes synchronously, so the value can be read back as soon as this returns.
     */
    public void saveSessionValue(String key, String value) {
       
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MyProfileActivity.this);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.commit();
        
}
    
    
    public void removeAllSession() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.commit();
}
    
    /**
     * Sends the registration GET off the UI thread and stores the returned user id once it
     * completes.
     */
    public class GetLoginTask extends AsyncTask<String, Void, Void>{//For Getting Logged In user Details
     
        @Override
        protected void onPreExecute() {
        }
     
        /**
         * Written by doInBackground and read by onPostExecute; it stays null when callGetService
         * hits an IOException.
         */
        String result="";     
        @Override
        protected Void doInBackground(String... params) {
     
            String url =params[0];
            result=callGetService(url);          
            return null;
        }
         
         
        @Override
        protected void onPostExecute(Void token) {           
             
            // A null result skips parsing, so nothing is saved. A body that isn't a JSON object,
            // or has no userId, is only logged.
            if(result!=null){              
                try {
                    String id ="";
                    JSONObject jsonobject = new JSONObject(result);
                 
                    id = jsonobject.getString("userId");
                    
                    // The same server id is stored under both the Id and GoogleId keys.
                    saveSessionValue("Id", ""+id);
                    saveSessionValue("GoogleId", ""+id);
                    Log.d(TAG, "@@@@@@@@UserId"+id);

                } catch (JSONException e) {
                    Log.e(TAG, "onPostExecute--"+e.getMessage());
                    e.printStackTrace();                   
                }
            }          
        }         
    }
    
  public void KarpagamActivity(String input){
        
	        Intent intent = new Intent(this, Home.class);
	        intent.putExtra("userInput", input);
	        startActivity(intent);
	        finish();
        }
    
   
    /**
     * Performs a blocking GET and returns the response body decoded as UTF-8 whatever the status
     * code, or null on an IOException.
     */
    public String callGetService(String url){       
        String result = null;           
        HttpClient httpclient = new DefaultHttpClient();
        HttpGet httpget = new HttpGet(url);
         
        try {        
            HttpResponse response = httpclient.execute(httpget);              
            result = EntityUtils.toString(response.getEntity(),"UTF-8");
        } catch (IOException e) {
            Log.d("Exception", "CheckException  " +e.getMessage());
            e.printStackTrace();
        }        
        return result;
     
    }
    /**
     * Sets result code 5 with status "googleplus" in the extras for the calling activity, and
     * stores the same status under statusValue in preferences.
     */
    public void KarpagamActivity(){
	      	       	       
				Intent    intent = new Intent();
				Bundle   sBundle = new Bundle();
				sBundle.putString("status", "googleplus");
				saveSessionValue("statusValue", "googleplus");
				intent.putExtras(sBundle);
				setResult(5, intent);
		        finish();
	    }
}
