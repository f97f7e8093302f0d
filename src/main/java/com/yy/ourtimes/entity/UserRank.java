package com.yy.ourtimes.entity;

/**
 * Pairs a user id with a rank; both fields stay public and mutable after construction.
 */
public class UserRank {
    public long uid;
    public int rank;

    public UserRank(long uid, int rank) {
        this.uid = uid;
        this.rank = rank;
    }
}
