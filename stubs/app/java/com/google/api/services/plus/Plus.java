// Stand-in for the Google+ API client (com.google.api.services.plus.Plus), which no registry serves
// in the version the code uses and whose service no longer exists: people().get("me") answers, for
// a request made with an access token, with the stand-in user's profile.
package com.google.api.services.plus;

import com.google.api.client.googleapis.auth.oauth2.draft10.GoogleAccessProtectedResource;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.services.plus.model.Person;
import com.google.api.services.plus.model.PersonEmails;

import java.io.IOException;
import java.util.Collections;

public class Plus {
    private final GoogleAccessProtectedResource mResource;

    private Plus(GoogleAccessProtectedResource resource) {
        mResource = resource;
    }

    /**
     * Transport, factory and application name are ignored here, unlike the library's builder.
     */
    public static Builder builder(HttpTransport transport, JsonFactory jsonFactory) {
        return new Builder();
    }

    public People people() {
        return new People();
    }

    public static class Builder {
        private GoogleAccessProtectedResource mResource;

        public Builder setApplicationName(String applicationName) {
            return this;
        }

        public Builder setHttpRequestInitializer(GoogleAccessProtectedResource resource) {
            mResource = resource;
            return this;
        }

        public Plus build() {
            return new Plus(mResource);
        }
    }

    public class People {
        public Get get(String userId) {
            return new Get(userId);
        }

        public class Get {
            private final String mUserId;

            Get(String userId) {
                mUserId = userId;
            }

            /**
             * No request is made, unlike the library, which calls the Google+ API: a missing token
             * or an id other than "me" fails, else one fixed profile.
             */
            public Person execute() throws IOException {
                if (mResource == null || mResource.getAccessToken() == null) {
                    throw new IOException("401 Unauthorized");
                }
                if (!"me".equals(mUserId)) {
                    throw new IOException("404 Not Found: " + mUserId);
                }
                return new Person("Asha Menon", "female", "1990-05-17",
                        Collections.singletonList(new PersonEmails("asha.menon@mail.example", "account")));
            }
        }
    }
}
