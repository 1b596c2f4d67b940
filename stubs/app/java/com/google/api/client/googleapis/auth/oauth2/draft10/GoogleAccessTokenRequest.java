// Stand-in for the Google API Java client's GoogleAccessTokenRequest (OAuth 2, draft 10), which no
// registry serves in that version and whose Google service is not rebuilt: the authorization-code
// grant answers with tokens made from the code.
package com.google.api.client.googleapis.auth.oauth2.draft10;

import com.google.api.client.auth.oauth2.draft10.AccessTokenResponse;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;

import java.io.IOException;

public class GoogleAccessTokenRequest {

    public static class GoogleAuthorizationCodeGrant {
        private final String mCode;

        public GoogleAuthorizationCodeGrant(HttpTransport transport, JsonFactory jsonFactory,
                String clientId, String clientSecret, String code, String redirectUri) {
            mCode = code;
        }

        /**
         * Sends nothing, unlike the library, which posts the code to Google's token endpoint; any
         * non-empty code gets tokens.
         */
        public AccessTokenResponse execute() throws IOException {
            if (mCode.length() == 0) {
                throw new IOException("400 Bad Request: invalid_grant");
            }
            AccessTokenResponse response = new AccessTokenResponse();
            response.accessToken = "access-" + mCode;
            response.refreshToken = "refresh-" + mCode;
            return response;
        }
    }
}
