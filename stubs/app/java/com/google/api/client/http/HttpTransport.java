// Stand-in for the Google API Java client's HttpTransport, which no registry serves in the version
// the code uses: only the type the sign-in calls take.
package com.google.api.client.http;

/**
 * Empty, unlike the library's transport, which builds and sends HTTP requests.
 */
public abstract class HttpTransport {
}
