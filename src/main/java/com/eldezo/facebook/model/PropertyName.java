/*
 * Declares a runtime-retained annotation whose single string value gives the underlying property
 * name, readable through reflection.
 */
package com.eldezo.facebook.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <p>
 * This annotation can be placed on a property to specify a nonstandard name to use for the underlying
 * property.
 * </p>
 */
@Retention(value = RetentionPolicy.RUNTIME)
public @interface PropertyName {
    String value();
}
