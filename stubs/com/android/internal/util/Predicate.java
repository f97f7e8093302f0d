// Stand-in for the platform interface com.android.internal.util.Predicate, which the image
// library (Fresco 0.12) uses and which Android SDK 35, the one the tests run on, no longer has.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
