package com.web.cochin;

/**
 * The type of GetdirectionActivity's unused field md: the route is handed to the maps app there,
 * so nothing is asked of it.
 */
public class GMapDirection {
}
