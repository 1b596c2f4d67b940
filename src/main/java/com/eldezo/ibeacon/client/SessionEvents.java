/*
 * Two static lists fan out session events. Screens register AuthListener or LogoutListener
 * instances, and the on methods call each listener in registration order on the caller's thread.
 */
package com.eldezo.ibeacon.client;

import java.util.ArrayList;

/**
 * Tells every registered listener about Facebook logins and logouts. The lists are static, so a
 * listener registered by any screen hears every later login until that screen removes it.
 */
public class SessionEvents {

	/**
	 * ArrayList allows duplicates: a listener added twice is called twice, and remove drops only
	 * its first copy.
	 */
	private static ArrayList<AuthListener> sAuthListeners = new ArrayList<AuthListener>();
	private static ArrayList<LogoutListener> sLogoutListeners = new ArrayList<LogoutListener>();

	public static void addAuthListener(AuthListener listener) {
		sAuthListeners.add(listener);
	}

	public static void addLogoutListener(LogoutListener listener) {
		sLogoutListeners.add(listener);
	}

	public static void removeAuthListener(AuthListener listener) {
		sAuthListeners.remove(listener);
	}

	public static void removeLogoutListener(LogoutListener listener) {
		sLogoutListeners.remove(listener);
	}

	public static void onLoginSuccess() {
		// A listener must not add or remove listeners from inside its callback. The for-each
		// iterator would then throw ConcurrentModificationException.
		for (AuthListener listener : sAuthListeners) {
			listener.onAuthSucceed();
		}
	}

	public static void onLoginError(String error) {
		for (AuthListener listener : sAuthListeners) {
			listener.onAuthFail(error);
		}
	}

	public static void onLogoutBegin() {
		for (LogoutListener listener : sLogoutListeners) {
			listener.onLogoutBegin();
		}
	}

	public static void onLogoutFinish() {
		for (LogoutListener listener : sLogoutListeners) {
			listener.onLogoutFinish();
		}
	}

	public interface AuthListener {
		void onAuthSucceed();

		void onAuthFail(String error);
	}

	public interface LogoutListener {
		void onLogoutBegin();

		void onLogoutFinish();
	}
}
