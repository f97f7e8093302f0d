/*
 * Replacement for the platform SDK's FP helpers (com.hjc.platform): null-safe emptiness, size
 * and search over collections, maps, strings and arrays.
 */
package com.hjc.platform;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class FP {

    protected FP() {
    }

    public abstract static class Pred<T> {
        public abstract boolean pred(T t);
    }

    public static boolean empty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean empty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    public static boolean empty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean empty(Object[] a) {
        return a == null || a.length == 0;
    }

    public static boolean empty(byte[] a) {
        return a == null || a.length == 0;
    }

    public static boolean empty(int[] a) {
        return a == null || a.length == 0;
    }

    public static boolean empty(long[] a) {
        return a == null || a.length == 0;
    }

    public static int size(Collection<?> c) {
        return c == null ? 0 : c.size();
    }

    public static int size(Map<?, ?> m) {
        return m == null ? 0 : m.size();
    }

    public static int size(CharSequence s) {
        return s == null ? 0 : s.length();
    }

    public static int size(Object[] a) {
        return a == null ? 0 : a.length;
    }

    public static int size(byte[] a) {
        return a == null ? 0 : a.length;
    }

    public static int size(int[] a) {
        return a == null ? 0 : a.length;
    }

    public static int size(long[] a) {
        return a == null ? 0 : a.length;
    }

    public static int length(Collection<?> c) {
        return size(c);
    }

    public static int length(Map<?, ?> m) {
        return size(m);
    }

    public static int length(CharSequence s) {
        return size(s);
    }

    public static int length(Object[] a) {
        return size(a);
    }

    public static int length(byte[] a) {
        return size(a);
    }

    public static int length(int[] a) {
        return size(a);
    }

    public static int length(long[] a) {
        return size(a);
    }

    /**
     * Index of the first element the predicate accepts, or -1.
     */
    public static <T> int findIndex(Pred<T> pred, List<T> list) {
        if (list == null) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            if (pred.pred(list.get(i))) {
                return i;
            }
        }
        return -1;
    }
}
