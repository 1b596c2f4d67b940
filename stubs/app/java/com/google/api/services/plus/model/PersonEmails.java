// Stand-in for the Google+ API client's PersonEmails, which no registry serves in the version the
// code uses: one e-mail address of a profile, written out as JSON.
package com.google.api.services.plus.model;

public class PersonEmails {
    /**
     * Keeps value and type; the library's class also has primary.
     */
    private final String mValue;
    private final String mType;

    public PersonEmails(String value, String type) {
        mValue = value;
        mType = type;
    }

    @Override
    public String toString() {
        return "{\"value\":\"" + mValue + "\",\"type\":\"" + mType + "\"}";
    }
}
