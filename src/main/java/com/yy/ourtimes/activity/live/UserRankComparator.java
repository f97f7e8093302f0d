/*
 * Orders online users for the adapter: role 1 first, then users in the adapter's admin and guest
 * uid lists by interleaved position, then by guest rate and then uid, each descending.
 */
package com.yy.ourtimes.activity.live;

import com.yy.ourtimes.entity.UserInfo;

import java.util.Comparator;

class UserRankComparator implements Comparator<UserInfo> {
    final OnlineUserAdapter adapter;

    UserRankComparator(OnlineUserAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(UserInfo u1, UserInfo u2) {
        // role 1 always sorts first
        if (u1.getRole() == 1) {
            return -1;
        } else if (u2.getRole() == 1) {
            return 1;
        }
        // -1 marks a user in neither list, which ranks below any listed user.
        long u1Rank = -1;
        long u2Rank = -1;
        for (int i = 0; i < adapter.adminUids.size(); i++) {
            long uid = adapter.adminUids.get(i);
            if (u1Rank == -1 && uid == u1.getUid()) {
                // Admin index i scores MAX_VALUE - 2i and guest index i scores MAX_VALUE - 2i - 1,
                // so admin 0 (2147483647) beats guest 0 (2147483646), which beats admin 1
                // (2147483645); only the first match counts.
                u1Rank = Integer.MAX_VALUE - i * 2;
            }
            if (u2Rank == -1 && uid == u2.getUid()) {
                u2Rank = Integer.MAX_VALUE - i * 2;
            }
        }
        for (int i = 0; i < adapter.guestUids.size(); i++) {
            long uid = adapter.guestUids.get(i);
            if (u1Rank == -1 && uid == u1.getUid()) {
                u1Rank = Integer.MAX_VALUE - i * 2 - 1;
            }
            if (u2Rank == -1 && uid == u2.getUid()) {
                u2Rank = Integer.MAX_VALUE - i * 2 - 1;
            }
        }

        // Equal ranks, including two unlisted users, fall back to the higher guest rate first and
        // then the higher uid.
        if (u1Rank == u2Rank) {
            final long u1Guest = u1.getGuestRate();
            final long u2Guest = u2.getGuestRate();
            if (u1Guest == u2Guest) {
                return u1.getUid() > u2.getUid() ? -1 : 1;
            }

            return u1Guest > u2Guest ? -1 : 1;
        }
        return u1Rank > u2Rank ? -1 : 1;
    }
}
