/*
 * Two private flags with no accessors, both defaulting to false.
 */
package com.yy.ourtimes.entity;

public class PurchaseState {

    private boolean hasBuyed;
    private boolean hasWatched;
}
