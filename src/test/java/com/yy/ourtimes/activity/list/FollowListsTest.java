/*
 * Exercises the following list, the fans list and the mention picker under Robolectric against a
 * backend that is started once for the class. Each test logs in as a seeded user and navigates by
 * clicks. It idles for asynchronous loads and forces layout with relayout so list children exist.
 * It then checks both the activity's item list and the store's follow state. The store is shared
 * across tests, so the order of the fans list can depend on what other tests did.
 */
package com.yy.ourtimes.activity.list;

import android.support.v7.widget.RecyclerView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.ourtimes.AppDriver;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.UserListActivity;
import com.yy.ourtimes.activity.main.MainActivity;
import com.yy.ourtimes.activity.userInfo.MySelfUserInfoActivity;
import com.yy.ourtimes.backend.Store;
import com.yy.ourtimes.dialog.OptionDialog;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.widget.Button.FollowButton;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Following list (with live-push switches) and fans list, from the own profile. */
@RunWith(RobolectricTestRunner.class)
public class FollowListsTest {

    @BeforeClass
    public static void backend() throws Exception {
        // Once per class; the follow state changed in one test stays for the others.
        AppDriver.startBackend();
    }

    @Test
    public void followingListTogglesPushAndUnfollows() {
        Store store = AppDriver.backend().getStore();
        MainActivity main = AppDriver.loginAs("13800000002", "bob12345");
        AppDriver.click(main, R.id.iv_profile);
        MySelfUserInfoActivity profile = AppDriver.next(MySelfUserInfoActivity.class);
        AppDriver.click(profile, R.id.ll_myUserInfo_followNum);
        FollowListActivity list = AppDriver.next(FollowListActivity.class);
        AppDriver.idle(1500);
        RecyclerView rv = AppDriver.view(list, R.id.rv_list);
        relayout(rv);
        // User 10002 follows exactly one user, and the live-push switch shows only while that user
        // is followed.
        assertEquals(1, list.items.size());
        assertEquals("Alice", list.items.get(0).getNick());
        View row = rv.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.layout_live_push).getVisibility());

        row.findViewById(R.id.layout_live_push).performClick();
        AppDriver.idle(1500);
        // Tapping the switch turns push off for that item after the request is answered.
        assertFalse(list.items.get(0).ps);
        // Laid out again so the row is rebound after the change before it is fetched anew.
        relayout(rv);
        row = rv.getChildAt(0);
        // The follow button on a followed row opens an OptionDialog, and option 0 confirms the
        // unfollow.
        row.findViewById(R.id.rl_follow).performClick();
        AppDriver.idle(300);
        chooseOption(list, 0);
        AppDriver.idle(1500);
        // The store no longer records 10002 following 10001, and the item shows as not followed.
        assertFalse(store.follows(10002, 10001));
        assertFalse(list.items.get(0).isHasFollowed());
        relayout(rv);
        // Once the user is no longer followed, the push switch is hidden.
        assertEquals(View.GONE, rv.getChildAt(0).findViewById(R.id.layout_live_push).getVisibility());
    }

    @Test
    public void fansListFollowsBack() {
        Store store = AppDriver.backend().getStore();
        MainActivity main = AppDriver.loginAs("13800000001", "alice123");
        AppDriver.click(main, R.id.iv_profile);
        MySelfUserInfoActivity profile = AppDriver.next(MySelfUserInfoActivity.class);
        AppDriver.click(profile, R.id.ll_myUserInfo_fansNum);
        FansListActivity list = AppDriver.next(FansListActivity.class);
        AppDriver.idle(1500);
        // Latest fan first: Carol (then Bob, unless another test unfollowed).
        assertEquals("Carol", list.items.get(0).getNick());
        RecyclerView rv = AppDriver.view(list, R.id.rv_list);
        relayout(rv);
        FollowButton button = (FollowButton) rv.getChildAt(0).findViewById(R.id.rb_common_follow);
        // The newest fan is not yet followed back, so the button starts unfollowed.
        assertFalse(button.isFollowed());
        button.performClick();
        AppDriver.idle(1500);
        // One click follows back, which is seen both in the store and in the rebound button.
        assertTrue(store.follows(10001, 10003));
        relayout(rv);
        assertTrue(((FollowButton) rv.getChildAt(0).findViewById(R.id.rb_common_follow)).isFollowed());
    }

    @Test
    public void mentionPickerListsMyFollowsAndReturnsThePickedOne() {
        MainActivity main = AppDriver.loginAs("13800000003", "carol123");
        // Request code 7 starts the picker for a result.
        UserListActivity.startForResult(main, 7);
        UserListActivity picker = AppDriver.next(UserListActivity.class);
        AppDriver.idle(1500);
        ListView users = AppDriver.view(picker, R.id.rv_user_list);
        relayout(users);
        // Child 0 is a header row, so the first user is at position 1.
        assertEquals("My follows", ((TextView) users.getChildAt(0)).getText().toString());
        assertEquals("Alice", ((UserInfo) users.getItemAtPosition(1)).getNick());

        // The click finishes the picker, and the picked user is read back from the result extras
        // with getUser.
        users.performItemClick(users.getChildAt(1), 1, 1);
        assertTrue(picker.isFinishing());
        assertEquals("Alice", UserListActivity.getUser(shadowOf(picker).getResultIntent().getExtras()).getNick());
    }

    public static void relayout(View view) {
        // Exact 480x800 specs followed by layout make the list create its children; without them
        // getChildAt returns null.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /** Taps an option of the OptionDialog shown in the activity. */
    public static void chooseOption(FragmentActivity activity, int position) {
        // Finds the first OptionDialog among the activity's fragments; the row is built with the
        // adapter's getView because the dialog's list may not be laid out, and an AssertionError
        // is thrown when no such dialog is showing.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof OptionDialog) {
                ListView options = (ListView) fragment.getView().findViewById(R.id.lv_options);
                options.performItemClick(options.getAdapter().getView(position, null, options), position, position);
                return;
            }
        }
        throw new AssertionError("no option dialog");
    }
}
