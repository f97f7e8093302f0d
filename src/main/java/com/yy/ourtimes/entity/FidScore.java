/*
 * Immutable fid and score pair whose equality and hash depend only on fid, so two entries with the
 * same fid but different scores count as one in a set or as one map key.
 */
package com.yy.ourtimes.entity;

/**
 * A simple wrapper for fid and score
 */
public class FidScore {

    public final long fid;
    public final long score;

    public FidScore(long fid, long score) {
        this.fid = fid;
        this.score = score;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o instanceof FidScore) {
            FidScore other = (FidScore) o;
            return this.fid == other.fid;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit fid into 32 bits the way Long.hashCode does; for example, fid 1 gives
        // 1.
        return (int) (fid ^ (fid >>> 32));
    }
}
