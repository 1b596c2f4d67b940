/*
 * Toggles a Facebook session from one button. init must run before any click: it stores the
 * activity, the session and the permissions, and it installs the click handler. Each click then
 * asks the shared session whether it is valid and either opens the authorize dialog or logs out.
 * Login outcomes come back to LoginDialogListener, and logout runs its steps inline between two
 * notifications.
 */
package com.eldezo.ibeacon.client;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.eldezo.facebook.android.DialogError;
import com.eldezo.facebook.android.Facebook;
import com.eldezo.facebook.android.Facebook.DialogListener;
import com.eldezo.facebook.android.FacebookError;

/**
 * The Facebook login button. mFb is the session every screen checks and posts with: init sets it
 * to the screen's Facebook instance. A login saves the session and fires SessionEvents' login
 * events; a logout clears it and fires the logout events.
 */
public class LoginButton extends Button {

	/**
	 * Static, so whichever screen called init last replaces the session for every button. It stays
	 * null until the first init.
	 */
	public static Facebook mFb;

	private Activity mActivity;
	/**
	 * Empty until init. The two-argument init passes an empty array as well.
	 */
	private String[] mPermissions = new String[] {};

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(Activity activity, Facebook fb) {
		init(activity, fb, new String[] {});
	}

	public void init(Activity activity, Facebook fb, String[] permissions) {
		mActivity = activity;
		mFb = fb;
		mPermissions = permissions;
		// The click handler is installed only here, so a button whose init never ran has no
		// handler.
		setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onClicks();
			}
		});
	}

	/**
	 * What a click does: logs out a valid session, otherwise logs in.
	 */
	public void onClicks() {
		if (mFb.isSessionValid()) {
			logoutLisen();
		} else {
			loginLisen();
		}
	}

	public void loginLisen() {
		mFb.authorize(mActivity, mPermissions, new LoginDialogListener());
	}

	public void logoutLisen() {
		// Logout listeners are told before the session is dropped, while mFb is still valid. The
		// finish event fires only after both the Facebook logout and the stored copy are cleared.
		SessionEvents.onLogoutBegin();
		mFb.logout(getContext());
		SessionStore.clear(getContext());
		SessionEvents.onLogoutFinish();
	}

	private class LoginDialogListener implements DialogListener {

		public void onComplete(Bundle values) {
			// Saved before the success event, so a listener that reads SessionStore already finds
			// the new token.
			SessionStore.save(mFb, getContext());
			SessionEvents.onLoginSuccess();
		}

		public void onFacebookError(FacebookError error) {
			SessionEvents.onLoginError(error.getMessage());
		}

		public void onError(DialogError error) {
			SessionEvents.onLoginError(error.getMessage());
		}

		public void onCancel() {
			// A cancel is reported as a login error with a fixed message, because AuthListener has
			// no separate cancel callback.
			SessionEvents.onLoginError("Login cancelled");
		}
	}
}
