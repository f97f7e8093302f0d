/*
 * Enters a live room through WatchLiveTest.enter and taps the container around the host's portrait
 * to open UserInfoCardDialog. It then checks that the card shows the host's info and that the bell
 * turns pushes off, which is read from the icon's resource. It also checks that unfollow, after
 * its confirm option, and follow again both reach the backend store and the label. Last, it checks
 * that the home-page link starts OthersUserInfoActivity with the host's uid.
 */
package com.yy.ourtimes.activity.userInfo;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.yy.ourtimes.AppDriver;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.live.WatchLiveActivity;
import com.yy.ourtimes.activity.live.WatchLiveTest;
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

    @Test
    public void hostCardFollowsTogglesPushAndOpensTheProfile() {
        MainActivity main = AppDriver.loginAs("13800000003", "carol123");
        WatchLiveActivity watch = WatchLiveTest.enter(main, "Alice");
        ((View) AppDriver.view(watch, R.id.iv_portrait).getParent()).performClick();
        AppDriver.idle(1500);
        UserInfoCardDialog card = ProfileTest.shown(watch, UserInfoCardDialog.class);
        assertNotNull(card);
        View root = card.getView();
        assertEquals("Alice", AppDriver.text(root, R.id.tv_userInfoName));
        assertEquals("ID: alice", AppDriver.text(root, R.id.tv_myid));
        assertEquals(watch.getString(R.string.feed_followed), AppDriver.text(root, R.id.tv_follow));

        // The bell turns Alice's live pushes off for Carol.
        root.findViewById(R.id.layout_live_push).performClick();
        AppDriver.idle(1500);
        // The Robolectric shadow reports which resource the icon drawable was created from, so
        // ic_push_off proves the switch is drawn as off.
        assertEquals(R.drawable.ic_push_off, shadowOf(((ImageView) root.findViewById(R.id.iv_push_switch))
                .getDrawable()).getCreatedFromResId());

        // Unfollow after the confirm option, then follow again from the live.
        root.findViewById(R.id.rl_follow).performClick();
        AppDriver.idle(300);
        // The confirm dialog belongs to the watch activity, and shown finds it by searching the
        // activity's fragments and their children.
        ProfileTest.chooseOption(watch, 0);
        assertFalse(ProfileTest.store().follows(10003, 10001));
        assertEquals(watch.getString(R.string.feed_follow), AppDriver.text(root, R.id.tv_follow));
        root.findViewById(R.id.rl_follow).performClick();
        AppDriver.idle(1500);
        assertTrue(ProfileTest.store().follows(10003, 10001));
        assertEquals(watch.getString(R.string.feed_followed), AppDriver.text(root, R.id.tv_follow));

        // Clears the earlier started intents so nextIntent returns the one started by the
        // home-page link.
        AppDriver.clearStarted();
        root.findViewById(R.id.tv_home_pager).performClick();
        Intent profile = AppDriver.nextIntent();
        assertEquals(OthersUserInfoActivity.class.getName(), profile.getComponent().getClassName());
        // The default of 0 makes a missing othersUid extra fail the check.
        assertEquals(10001, profile.getLongExtra("othersUid", 0));
    }
}
