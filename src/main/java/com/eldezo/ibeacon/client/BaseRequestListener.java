package com.eldezo.ibeacon.client;

import com.eldezo.facebook.android.AsyncFacebookRunner.RequestListener;

/**
 * Base of the screens' Facebook request listeners, which implement onComplete.
 */
public abstract class BaseRequestListener implements RequestListener {
}
