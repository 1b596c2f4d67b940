// Stand-in for the Google API Java client's GoogleAuthorizationRequestUrl (OAuth 2, draft 10), which
// no registry serves in that version: builds the address of Google's consent page, which asks for a
// code to be sent to the redirect address.
package com.google.api.client.googleapis.auth.oauth2.draft10;

import android.net.Uri;

public class GoogleAuthorizationRequestUrl {
    private final String mClientId;
    private final String mRedirectUri;
    private final String mScope;

    public GoogleAuthorizationRequestUrl(String clientId, String redirectUri, String scope) {
        mClientId = clientId;
        mRedirectUri = redirectUri;
        mScope = scope;
    }

    public String build() {
        return Uri.parse("https://accounts.google.com/o/oauth2/auth").buildUpon()
                .appendQueryParameter("client_id", mClientId)
                .appendQueryParameter("redirect_uri", mRedirectUri)
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("scope", mScope)
                .build().toString();
    }
}
