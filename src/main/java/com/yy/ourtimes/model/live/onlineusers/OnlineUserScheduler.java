/*
 * Collects users entering and quitting a channel and reports them to the LiveCallbacks.LiveUsers
 * observer in one batch. onUserEnter and onUserQuit each add the user to one list, drop it from
 * the other and call trigger; the DebouncedTask base decides when onFlush runs. onFlush sends both
 * lists together, then starts fresh lists. reset clears both lists along with the base state.
 */
package com.yy.ourtimes.model.live.onlineusers;

import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.model.callback.LiveCallbacks;
import com.yy.ourtimes.util.schedule.DebouncedTask;

import java.util.ArrayList;

public class OnlineUserScheduler extends DebouncedTask {
    private static final String TAG = "OnlineUserBatchScheduler";

    /**
     * Both lists are handed to the observer by reference in onFlush, so they are replaced there
     * rather than cleared.
     */
    private ArrayList<UserInfo> enterUsers;
    private ArrayList<UserInfo> quitUsers;

    public OnlineUserScheduler(long delayMills) {
        super(delayMills);

        enterUsers = new ArrayList<UserInfo>();
        quitUsers = new ArrayList<UserInfo>();
    }

    /**
     * 只通知存活用户。也就是：如果用户先进入，然后又掉线的用户，不算做进入用户。
     */
    public void onUserEnter(UserInfo enterUser) {
        enterUsers.add(enterUser);
        // remove drops only the first entry equal to the user, so a user seen quitting then
        // entering ends up only in enterUsers. Entering twice adds the user twice, though.
        quitUsers.remove(enterUser);

        trigger();
    }

    public void onUserQuit(UserInfo quitUser) {
        quitUsers.add(quitUser);
        enterUsers.remove(quitUser);

        trigger();
    }

    @Override
    protected void onFlush() {
        if (enterUsers.isEmpty() && quitUsers.isEmpty()) {
            return;
        }

        NotificationCenter.INSTANCE.getObserver(LiveCallbacks.LiveUsers.class).
                onUserEnterQuitChannel(enterUsers, quitUsers);

        // only create new array when any items exists
        if (!enterUsers.isEmpty()) {
            // A fresh list is needed because the observer received this one by reference; clearing
            // it would empty the list the observer holds.
            enterUsers = new ArrayList<UserInfo>();
        }

        if (!quitUsers.isEmpty()) {
            quitUsers = new ArrayList<UserInfo>();
        }
    }

    @Override
    public void reset() {
        super.reset();

        // Unlike onFlush, reset clears the current lists in place.
        enterUsers.clear();
        quitUsers.clear();
    }
}
