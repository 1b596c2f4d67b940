/*
 * Declares a runtime-retained annotation with one string value, so reflection can read that value
 * when a graph object is created.
 */
package com.eldezo.facebook.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <p>
 * This annotation can be placed on a property of a class derived from GraphObject to give the
 * value used when creating the graph object for that property.
 * </p>
 */
@Retention(value = RetentionPolicy.RUNTIME)
public @interface CreateGraphObject {
    String value();
}
