// Replacement of the outside library com.yy.androidlib, written for this project.
package com.yy.androidlib.di;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a no-argument method of a factory object that makes the bean of its return type.
 * DI registers these methods when the factory object itself is passed to DI.inject.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Bean {
}
