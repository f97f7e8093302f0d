package com.yy.ourtimes.model.response;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Replies about the user's own profile settings (Gson entities).
 */
public class ProfileStatus {

    /**
     * Talent-scout (rookie anchor) status: 0 none, 1 candidate, -1 refused once, -2 refused twice,
     * 2 selected, 3 selected by a second chance, 4 became a rookie, 5 rookie contract.
     */
    public static class CatStatus {
        public int status;

        @IntDef({-2, -1, 0, 1, 2, 3, 4, 5})
        @Retention(RetentionPolicy.SOURCE)
        public @interface CatStatusAnnotation {
        }
    }

    /** 1 when the user hides the friend list. */
    public static class FriendsPrivacy {
        public int hasHideFriends;
    }

    public static class StatusResult {
        public int status;
    }
}
