// Stand-in for the Google API Java client's OAuth 2 (draft 10) AccessTokenResponse, which no
// registry serves in that version: the tokens a code grant answers with.
package com.google.api.client.auth.oauth2.draft10;

/**
 * Only the two tokens; the library's class also has expiresIn and scope.
 */
public class AccessTokenResponse {
    public String accessToken;
    public String refreshToken;
}
