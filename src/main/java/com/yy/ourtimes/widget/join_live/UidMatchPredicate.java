/*
 * Matches an entry for FP.findIndex when it is a non-null UserInfo whose uid equals the given uid.
 * Entries of another type would fail the cast in pred, and the stored window is not read here.
 */
package com.yy.ourtimes.widget.join_live;

import com.hjc.platform.FP;
import com.yy.ourtimes.entity.UserInfo;

 class UidMatchPredicate extends FP.Pred {
        final HandsUpPopupWindow window;
        final long uid;
        UidMatchPredicate(HandsUpPopupWindow window, long uid){
            this.window = window;
            this.uid = uid;
        }

        @Override
        public boolean pred(Object o) {
            return matchesUid((UserInfo) o);
        }
        public boolean matchesUid(UserInfo user) {
            return user != null && user.getUid() == uid;
        }
    }
