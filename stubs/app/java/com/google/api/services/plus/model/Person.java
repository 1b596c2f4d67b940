// Stand-in for the Google+ API client's Person, which no registry serves in the version the code
// uses: the profile fields the sign-in reads.
package com.google.api.services.plus.model;

import java.util.List;

public class Person {
    private final String mDisplayName;
    private final String mGender;
    private final String mBirthday;
    private final List<PersonEmails> mEmails;

    /**
     * Set once here; the library's Person has setters and is filled from JSON.
     */
    public Person(String displayName, String gender, String birthday, List<PersonEmails> emails) {
        mDisplayName = displayName;
        mGender = gender;
        mBirthday = birthday;
        mEmails = emails;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getGender() {
        return mGender;
    }

    /** "YYYY-MM-DD". */
    public String getBirthday() {
        return mBirthday;
    }

    public List<PersonEmails> getEmails() {
        return mEmails;
    }
}
