// Stand-in for the Google API Java client's JacksonFactory, which no registry serves in the version
// the code uses: only the type the sign-in calls take.
package com.google.api.client.json.jackson;

import com.google.api.client.json.JsonFactory;

/**
 * Empty; the library's one reads and writes JSON with Jackson.
 */
public class JacksonFactory extends JsonFactory {
}
