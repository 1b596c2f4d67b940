// Stand-in for the Facebook SDK's GraphObjectList, which can't be had: only what GraphMultiResult uses.
package com.eldezo.facebook.model;

import java.util.List;

/**
 * Adds nothing to List; the SDK's version adds castToListOf.
 */
public interface GraphObjectList<T> extends List<T> {
}
