// Stand-in for the Facebook SDK's GraphObject, which can't be had: only what GraphMultiResult uses.
package com.eldezo.facebook.model;

/**
 * Empty here, while the SDK's GraphObject declares accessors such as getProperty and asMap.
 */
public interface GraphObject {
}
