/*
 * save writes the token and expiry, restore reads them back into a Facebook session, and clear
 * wipes the file. All three open the same private preferences file, so a restore after a clear
 * leaves the session with a null token and a zero expiry.
 */
package com.eldezo.ibeacon.client;

import android.content.Context;
import android.content.SharedPreferences;

import com.eldezo.facebook.android.Facebook;

/**
 * Keeps the Facebook session (access token and expiry) in its own SharedPreferences file, so that
 * clearing the default preferences leaves it alone and clearing it leaves them alone.
 */
public class SessionStore {

	private static final String KEY = "facebook-session";
	private static final String TOKEN = "access_token";
	private static final String EXPIRES = "expires_in";

	public static boolean save(Facebook session, Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
		editor.putString(TOKEN, session.getAccessToken());
		editor.putLong(EXPIRES, session.getAccessExpires());
		// Returns commit's result, so false means the write did not reach storage.
		return editor.commit();
	}

	/**
	 * Puts the stored token and expiry into the session and tells whether it is now valid.
	 */
	public static boolean restore(Facebook session, Context context) {
		SharedPreferences savedSession = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		// The defaults null and 0 apply to a missing entry. Whether that counts as valid is
		// decided by isSessionValid.
		session.setAccessToken(savedSession.getString(TOKEN, null));
		session.setAccessExpires(savedSession.getLong(EXPIRES, 0));
		return session.isSessionValid();
	}

	public static void clear(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
		// Clears every key in the file, which holds only the session, and ignores commit's result.
		editor.clear();
		editor.commit();
	}
}
