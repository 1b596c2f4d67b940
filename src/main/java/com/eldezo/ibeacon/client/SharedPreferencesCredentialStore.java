/*
 * Wraps whatever SharedPreferences the caller passes. Each getInstance call makes a new wrapper,
 * so wrappers over the same preferences see the same tokens. write and read round-trip the access
 * token and the refresh token of an AccessTokenResponse. clearCredentials removes only those two
 * keys.
 */
package com.eldezo.ibeacon.client;

import android.content.SharedPreferences;

import com.google.api.client.auth.oauth2.draft10.AccessTokenResponse;

/**
 * Keeps the Google sign-in tokens in the preferences it is given.
 */
public class SharedPreferencesCredentialStore {

	private static final String ACCESS_TOKEN = "google_access_token";
	private static final String REFRESH_TOKEN = "google_refresh_token";

	/**
	 * The wrapper never opens its own file, so the keys live wherever the caller's preferences do.
	 */
	private final SharedPreferences mPrefs;

	private SharedPreferencesCredentialStore(SharedPreferences prefs) {
		mPrefs = prefs;
	}

	public static SharedPreferencesCredentialStore getInstance(SharedPreferences prefs) {
		return new SharedPreferencesCredentialStore(prefs);
	}

	/**
	 * The stored tokens; both are null when none are stored.
	 */
	public AccessTokenResponse read() {
		// read always returns a new object, never null. Fields other than the two tokens keep
		// their defaults.
		AccessTokenResponse accessTokenResponse = new AccessTokenResponse();
		accessTokenResponse.accessToken = mPrefs.getString(ACCESS_TOKEN, null);
		accessTokenResponse.refreshToken = mPrefs.getString(REFRESH_TOKEN, null);
		return accessTokenResponse;
	}

	public void write(AccessTokenResponse accessTokenResponse) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putString(ACCESS_TOKEN, accessTokenResponse.accessToken);
		editor.putString(REFRESH_TOKEN, accessTokenResponse.refreshToken);
		editor.commit();
	}

	public void clearCredentials() {
		SharedPreferences.Editor editor = mPrefs.edit();
		// Uses remove rather than clear, because the preferences may hold other settings that must
		// survive.
		editor.remove(ACCESS_TOKEN);
		editor.remove(REFRESH_TOKEN);
		editor.commit();
	}
}
