/*
 * A null collection counts as empty, so isEmpty(null) is true and size(null) is 0.
 */
package com.yy.ourtimes.util;

import java.util.Collection;

/**
 * Null-safe collection checks.
 */
public class ListUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }
}
