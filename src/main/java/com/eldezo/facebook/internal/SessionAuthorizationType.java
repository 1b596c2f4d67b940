/*
 * Distinguishes read permission requests from publish permission requests when authorizing a
 * session.
 */
package com.eldezo.facebook.internal;

public enum SessionAuthorizationType {
    READ,
    PUBLISH,
}
