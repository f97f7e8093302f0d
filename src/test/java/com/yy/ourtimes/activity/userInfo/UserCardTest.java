package com.yy.ourtimes.activity.userInfo;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.ourtimes.AppDriver;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.live.WatchLiveActivity;
import com.yy.ourtimes.activity.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user card in a live room: the host's card, opened by a tap on the host's card. */
@RunWith(RobolectricTestRunner.class)
public class UserCardTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppDriver.startBackend();
    }

    /** From the main screen's live list into the live of the host with this nick. */
    static WatchLiveActivity enter(MainActivity main, String nick) {
        AppDriver.idle(1000);
        RecyclerView list = AppDriver.view(main, R.id.recyclerView_feed);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppDriver.idle(300);
        AppDriver.clearStarted();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_feed_nick);
            if (name != null && nick.equals(name.getText().toString())) {
                list.getChildAt(i).findViewById(R.id.ll_feed_live).performClick();
                WatchLiveActivity watch = AppDriver.next(WatchLiveActivity.class);
                AppDriver.idle(3000);
                return watch;
            }
        }
        throw new AssertionError("no live card of " + nick);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void hostCardFollowsTogglesPushAndOpensTheProfile() {
        MainActivity main = AppDriver.loginAs("13800000003", "carol123");
        WatchLiveActivity watch = enter(main, "Alice");
        ((View) AppDriver.view(watch, R.id.iv_portrait).getParent()).performClick();
        AppDriver.idle(1500);
        UserInfoCardDialog card = ProfileTest.shown(watch, UserInfoCardDialog.class);
        assertNotNull(card);
        View root = card.getView();
        assertEquals("Alice", text(root, R.id.tv_userInfoName));
        assertEquals("ID: alice", text(root, R.id.tv_myid));
        assertEquals(watch.getString(R.string.feed_followed), text(root, R.id.tv_follow));

        // The bell turns Alice's live pushes off for Carol.
        root.findViewById(R.id.layout_live_push).performClick();
        AppDriver.idle(1500);
        assertEquals(R.drawable.ic_push_off, shadowOf(((ImageView) root.findViewById(R.id.iv_push_switch))
                .getDrawable()).getCreatedFromResId());

        // Unfollow after the confirm option, then follow again from the live.
        root.findViewById(R.id.rl_follow).performClick();
        AppDriver.idle(300);
        ProfileTest.chooseOption(watch, 0);
        assertFalse(ProfileTest.store().follows(10003, 10001));
        assertEquals(watch.getString(R.string.feed_follow), text(root, R.id.tv_follow));
        root.findViewById(R.id.rl_follow).performClick();
        AppDriver.idle(1500);
        assertTrue(ProfileTest.store().follows(10003, 10001));
        assertEquals(watch.getString(R.string.feed_followed), text(root, R.id.tv_follow));

        AppDriver.clearStarted();
        root.findViewById(R.id.tv_home_pager).performClick();
        Intent profile = AppDriver.nextIntent();
        assertEquals(OthersUserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(10001, profile.getLongExtra("othersUid", 0));
    }
}
