// Stand-in for the Google API Java client's JsonFactory, which no registry serves in the version
// the code uses: only the type the sign-in calls take.
package com.google.api.client.json;

/**
 * Empty; the library's factory creates JSON parsers and generators.
 */
public abstract class JsonFactory {
}
