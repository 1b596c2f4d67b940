// Stand-in for the Google API Java client's NetHttpTransport, which no registry serves in the
// version the code uses: only the type the sign-in calls take.
package com.google.api.client.http.javanet;

import com.google.api.client.http.HttpTransport;

/**
 * Sends nothing; the library's one sends requests through HttpURLConnection.
 */
public class NetHttpTransport extends HttpTransport {
}
