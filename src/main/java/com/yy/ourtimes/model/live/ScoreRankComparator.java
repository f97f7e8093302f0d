/*
 * Comparator that LiveInfo uses to sort its gift rank, putting the highest score first.
 */
package com.yy.ourtimes.model.live;

import com.yy.ourtimes.entity.FidScore;

import java.util.Comparator;

class ScoreRankComparator implements Comparator<FidScore> {
    final LiveInfo outer;

    ScoreRankComparator(LiveInfo liveInfo) {
        this.outer = liveInfo;
    }

    @Override
    public int compare(FidScore lhs, FidScore rhs) {
        return compareByScore(lhs, rhs);
    }

    /**
     * Higher scores come first, and equal scores put the larger fid first. Scores 5 and 9 sort as
     * 9 then 5, and two scores of 7 with fids 3 and 8 sort as fid 8 then fid 3. A result of 0 only
     * comes from equal score and fid.
     */
    @SuppressWarnings("UnusedDeclaration")
    public int compareByScore(FidScore lhs, FidScore rhs) {
        if (lhs.score == rhs.score) {
            if (lhs.fid > rhs.fid) {
                return -1;
            } else if (lhs.fid < rhs.fid) {
                return 1;
            } else {
                return 0;
            }
        } else {
            if (lhs.score > rhs.score) {
                return -1;
            } else {
                return 1;
            }
        }
    }
}
