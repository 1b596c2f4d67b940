package com.eldezo.facebook.model;

/**
 * <p>
 * Represents a generic result that holds multiple results.
 * </p>
 */
public interface GraphMultiResult extends GraphObject {
    /**
     * <p>
     * Gets the returned data.
     * </p>
     *
     * @return a list of objects
     */
    GraphObjectList<GraphObject> getData();
}
