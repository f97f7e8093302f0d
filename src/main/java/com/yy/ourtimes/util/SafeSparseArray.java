/*
 * Gives read-only lookups over a SparseArray, either a snapshot copy made at construction or the
 * given array itself.
 */
package com.yy.ourtimes.util;

import android.util.SparseArray;

/**
 * 一个SparseArray的线程安全版本，通过对象构造期间对目标SparseArray的值进行备份；
 * 由于内部存储值引用，如果值本身是线程不安全的，依然存在非线程安全问题
 */
public class SafeSparseArray<T> {
    private final SparseArray<T> array;

    /**
     * 构造一个此对象实例
     *
     * @param reference 进行操作的目标SparseArray
     * @param takePossession true代表此实例接管目标SparseArray，不进行拷贝
     */
    public SafeSparseArray(SparseArray<T> reference, boolean takePossession) {
        if (takePossession) {
            // No copy is made, so later changes to the source array show through this instance.
            array = reference;

        } else {
            // Copies the pairs in the source's ascending key order, so each put appends. The
            // values themselves are shared, not cloned.
            array = new SparseArray<T>(reference.size());
            for (int i = 0; i < reference.size(); i++) {
                array.put(reference.keyAt(i), reference.valueAt(i));
            }
        }
    }

    public SafeSparseArray(SparseArray<T> reference) {
        this(reference, false);
    }

    public T get(int key) {
        return array.get(key);
    }

    public T getOrDefault(int key, T defaultValue) {
        // Returns defaultValue when the key is absent.
        return array.get(key, defaultValue);
    }
}
