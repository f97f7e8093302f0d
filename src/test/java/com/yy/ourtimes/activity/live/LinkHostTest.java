/*
 * Drives the host side of link mic end to end under Robolectric against a local backend. Bob goes
 * on air through the prepare screen, and Carol's hands-up reaches him by push. The host then picks
 * her, makes her a manager, mutes her and ends the link. The other live tests reuse the helpers
 * here: goLive and bobsLive start and find Bob's live, waitingList and pickFirst work the waiting
 * popup, and shown, options and choose find and answer fragments and option dialogs. The static
 * prepare field is shared state, and stopLive uses it after each test to close the prepare screen
 * and stop every live Bob still has in the backend's store.
 */
package com.yy.ourtimes.activity.live;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.yy.ourtimes.AppDriver;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.main.MainActivity;
import com.yy.ourtimes.activity.userInfo.UserInfoCardDialog;
import com.yy.ourtimes.dialog.OptionDialog;
import com.yy.ourtimes.model.LiveModel;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Link mic from the host's side and room management from the user card. */
@RunWith(RobolectricTestRunner.class)
public class LinkHostTest {

    @BeforeClass
    public static void backend() throws Exception {
        // Runs once for the class, before any test; every helper below reads this backend's store.
        AppDriver.startBackend();
    }

    /** Bob's live ends after each test, so the next can go on air. */
    /** The prepare screen; closed after each test, which stops the camera (CameraController outlives a test). */
    static PrepareLiveActivity prepare;

    /**
     * A test that never called goLive leaves prepare null, and a screen already destroyed is
     * skipped, so only a live prepare screen is driven through pause, stop and destroy.
     */
    @After
    public void stopLive() throws Exception {
        if (prepare != null && !prepare.isDestroyed()) {
            AppDriver.controller(prepare).pause().stop().destroy();
        }
        AppDriver.idle(300);
        // Loops over a copy of the store's lives, so the stop requests, which go to the same
        // store, can change its map without disturbing the loop; each live owned by uid 10002 is
        // stopped with its own lid.
        for (JsonObject live : new ArrayList<JsonObject>(AppDriver.backend().getStore().lives.values())) {
            if (live.get("uid").getAsLong() == 10002) {
                WatchLiveTest.as(10002, "13800000002", "/liveShow/stop",
                        "{\"lid\":\"" + live.get("lid").getAsString() + "\",\"lsStopReason\":1}");
            }
        }
    }

    /** Bob goes on air from the main screen's live button. */
    static HostLiveActivity goLive() {
        // The prepare screen needs a front-facing camera to open, so one is registered with the
        // shadow camera first.
        LinkMicTest.addFrontCamera();
        MainActivity main = AppDriver.loginAs("13800000002", "bob12345");
        // Clears earlier started activities so that next picks up the prepare screen this click
        // starts.
        AppDriver.clearStarted();
        AppDriver.click(main, R.id.iv_main_action);
        prepare = AppDriver.next(PrepareLiveActivity.class);
        // Lets the prepare screen settle before the title is typed and the start button is
        // pressed.
        AppDriver.idle(1500);
        AppDriver.type(prepare, R.id.et_title, "Link night");
        AppDriver.click(prepare, R.id.btn_start_live);
        AppDriver.idle(3000);
        // Takes the host screen that btn_start_live launched; two more seconds of idle pass before
        // it is returned.
        HostLiveActivity host = AppDriver.next(HostLiveActivity.class);
        AppDriver.idle(2000);
        return host;
    }

    static String bobsLive() {
        // Returns the first live in the store owned by uid 10002; with none on air, the
        // AssertionError fails the calling test.
        for (JsonObject live : AppDriver.backend().getStore().lives.values()) {
            if (live.get("uid").getAsLong() == 10002) {
                return live.get("lid").getAsString();
            }
        }
        throw new AssertionError("Bob is not on air");
    }

    /** The waiting list's first page, opened by a tap on the hands-up counter. */
    static RecyclerView waitingList(HostLiveActivity host) throws Exception {
        AppDriver.click(host, R.id.layout_hands_up_list);
        AppDriver.idle(1500);
        // Reads the host's private popup field by reflection, so the click above must already have
        // opened it.
        PopupWindow waiting = LinkMicTest.field(host, "joinLiveWaitingView");
        ViewPager pager = waiting.getContentView().findViewById(R.id.view_pager);
        // Nothing lays out views here, so the pager is measured and laid out at a fixed 1080 by
        // 800 to create its first page, and the page likewise so its rows are bound; without this,
        // getChildAt(0) would be null.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 800);
        RecyclerView page = (RecyclerView) pager.getChildAt(0);
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 800);
        return page;
    }

    /** Picks the first waiting user: a tap on the row, then on its connect button. */
    static void pickFirst(RecyclerView page) {
        // Row 0 is the first waiting user; the row is tapped first, then the connect button inside
        // that same row. An empty list makes getChildAt(0) null.
        page.getChildAt(0).performClick();
        AppDriver.idle(300);
        page.getChildAt(0).findViewById(R.id.btn_connect_mic).performClick();
        AppDriver.idle(2000);
    }

    /** The last added fragment of the type, among the activity's fragments and their children. */
    static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        // Walks breadth-first: the children of each added fragment are appended to the list while
        // the index loop runs, so grandchildren are visited too. The last match in this order is
        // returned, and null when none is added; null entries fail both checks.
        List<Fragment> all = new ArrayList<Fragment>(activity.getSupportFragmentManager().getFragments());
        T last = null;
        for (int i = 0; i < all.size(); i++) {
            if (type.isInstance(all.get(i)) && all.get(i).isAdded()) {
                last = type.cast(all.get(i));
            }
            if (all.get(i) != null && all.get(i).isAdded()
                    && all.get(i).getChildFragmentManager().getFragments() != null) {
                all.addAll(all.get(i).getChildFragmentManager().getFragments());
            }
        }
        return last;
    }

    /**
     * Lists the titles of the shown option dialog in adapter order, so callers can compare
     * positions as well as contents.
     */
    static List<String> options(FragmentActivity activity) {
        ListView list = shown(activity, OptionDialog.class).getView().findViewById(R.id.lv_options);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((OptionDialog.Option) list.getAdapter().getItem(i)).title);
        }
        return titles;
    }

    /** Chooses an option of the open option list by its title, and confirms the dialog it opens (if any). */
    static void choose(FragmentActivity activity, String title) {
        OptionDialog dialog = shown(activity, OptionDialog.class);
        ListView list = dialog.getView().findViewById(R.id.lv_options);
        // The title's position among the options is the adapter index; a missing title fails the
        // assertion, which prints the titles it did find.
        int index = options(activity).indexOf(title);
        assertTrue(title + " in " + options(activity), index >= 0);
        // The adapter builds a fresh row view for the click, since the ListView is not laid out
        // and may have no child at that index; the index serves as both position and id.
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        AppDriver.idle(1000);
        // Some options open a ConfirmDialog; it is confirmed only when its dialog is showing, so
        // options without one pass straight through.
        DialogFragment confirm = shown(activity, com.yy.ourtimes.dialog.ConfirmDialog.class);
        if (confirm != null && confirm.getDialog() != null && confirm.getDialog().isShowing()) {
            confirm.getDialog().findViewById(R.id.tv_confirm).performClick();
            AppDriver.idle(1500);
        }
    }

    @Test
    public void hostSeesRaisedHandsLinksAGuestManagesAndEndsTheLink() throws Exception {
        // Bob goes on air, and Carol enters his live and raises a hand through direct backend
        // calls.
        HostLiveActivity host = goLive();
        String lid = bobsLive();
        LinkMicTest.carol("/liveShow/guestEnter", "{\"uid\":10003,\"lid\":\"" + lid + "\"}");
        LinkMicTest.carol("/liveShow/handsUp", "{\"lid\":\"" + lid + "\"}");
        // The count arrives over push, so the test waits for the text before it asserts.
        AppDriver.waitFor(() -> "1".equals(AppDriver.text(host, R.id.tv_join_live_list)));
        assertEquals("the hands-up count came over push", "1", AppDriver.text(host, R.id.tv_join_live_list));

        // Bob picks Carol from the waiting list: her name shows in the link window.
        pickFirst(waitingList(host));
        // The host's own model, read by reflection; after the pick its link user is uid 10003.
        LiveModel liveModel = LinkMicTest.field(host, "liveModel");
        assertEquals(10003, liveModel.getLinkUser().getUid());
        assertEquals(View.VISIBLE, host.findViewById(R.id.layout_link_video).getVisibility());
        assertEquals("Carol", AppDriver.text(host, R.id.tv_link_user_nickname));
        // Once picked, Carol can get a link token, and the reply carries tokenValidTime.
        assertTrue(LinkMicTest.carol("/liveShow/genLinkToken", "{\"lid\":\"" + lid + "\"}").contains("tokenValidTime"));

        // Carol's card, as the host sees it: make her a manager, then mute her for this live and forever.
        AppDriver.click(host, R.id.tv_link_user_nickname);
        AppDriver.idle(1500);
        UserInfoCardDialog card = shown(host, UserInfoCardDialog.class);
        assertNotNull(card);
        // On Carol's card the host's action label is the manager one; tapping it opens an option
        // list whose first entry is set manager.
        assertEquals(host.getString(R.string.UserInfo_manager), AppDriver.text(card.getView(), R.id.tv_type));
        card.getView().findViewById(R.id.tv_type).performClick();
        AppDriver.idle(500);
        assertEquals(host.getString(R.string.UserInfo_set_manager), options(host).get(0));
        choose(host, host.getString(R.string.UserInfo_set_manager));
        assertEquals(host.getString(R.string.UserInfo_setManager_success), AppDriver.lastToast());
        // The store keeps managers per host uid, so the set under 10002 now holds 10003, and
        // Alice's fetch of the live data lists the same.
        assertTrue(AppDriver.backend().getStore().managers.get(10002L).contains(10003L));
        assertTrue(LinkMicTest.alice("/liveShow/fetchLsData", "{\"lid\":\"" + lid + "\"}").contains("\"managerList\":[10003]"));

        card.getView().findViewById(R.id.tv_type).performClick();
        AppDriver.idle(500);
        // After the mute for this live, the model is polled until it marks 10003; the reopened
        // list then shows the already-muted entry.
        choose(host, host.getString(R.string.UserInfo_forbidden_once));
        assertEquals(host.getString(R.string.forbidden_success), AppDriver.lastToast());
        AppDriver.waitFor(() -> liveModel.isMutedGuest(10003));
        card.getView().findViewById(R.id.tv_type).performClick();
        AppDriver.idle(500);
        assertTrue("muted once shows", options(host).contains(host.getString(R.string.host_forbidden_once_already)));
        // The forever mute keeps the once-mute: both lists in the live data hold 10003.
        choose(host, host.getString(R.string.UserInfo_forbidden_forever));
        AppDriver.waitFor(() -> liveModel.isMutedForever(10003));
        String roster = LinkMicTest.alice("/liveShow/fetchLsData", "{\"lid\":\"" + lid + "\"}");
        assertTrue(roster, roster.contains("\"muteGuestList\":[10003]") && roster.contains("\"muteListForever\":[10003]"));
        card.getView().findViewById(R.id.tv_type).performClick();
        AppDriver.idle(500);
        // With both mutes in place one option is left, and choosing it now cancels the manager
        // role.
        assertEquals("a guest muted forever only has the manager option",
                1, options(host).size());
        choose(host, host.getString(R.string.UserInfo_cancel_set_manager));
        assertEquals(host.getString(R.string.UserInfo_cancelManager_success), AppDriver.lastToast());
        assertFalse(AppDriver.backend().getStore().managers.get(10002L).contains(10003L));
        card.dismiss();
        AppDriver.idle(500);

        // Bob ends the link: confirm; Carol is no longer linked.
        AppDriver.click(host, R.id.iv_end_link);
        // Ending the link needs the confirm tap; after it the link user's uid is 0, and Carol's
        // token request gets the -7 answer.
        AppDriver.click(host, R.id.tv_confirm_end_link);
        AppDriver.idle(3000);
        assertEquals(0, liveModel.getLinkUser().getUid());
        assertTrue(LinkMicTest.carol("/liveShow/genLinkToken", "{\"lid\":\"" + lid + "\"}").contains("\"code\":-7"));

        // A guest who lowered the hand (or left) while Bob's list still shows her can't be linked,
        // and the host's intimacy value stays as it was.
        LinkMicTest.carol("/liveShow/handsUp", "{\"lid\":\"" + lid + "\"}");
        // Carol's hand is up again, and the waiting list is opened while she is still on it.
        AppDriver.waitFor(() -> "1".equals(AppDriver.text(host, R.id.tv_join_live_list)));
        RecyclerView page = waitingList(host);
        // Kept so the test can show the failed pick leaves this value unchanged.
        long intimacy = liveModel.getLiveElapsedTime();

        page.getChildAt(0).performClick();
        AppDriver.idle(300);
        // She lowers her hand between the row tap and the connect tap, so the list Bob sees is
        // stale when he connects.
        LinkMicTest.carol("/liveShow/handDown", "{\"lid\":\"" + lid + "\"}");
        page.getChildAt(0).findViewById(R.id.btn_connect_mic).performClick();
        AppDriver.waitFor(() -> host.getString(R.string.live_select_link_user_error_left).equals(AppDriver.lastToast()));
        assertEquals(host.getString(R.string.live_select_link_user_error_left), AppDriver.lastToast());
        assertEquals(0, liveModel.getLinkUser().getUid());
        assertEquals("the intimacy value is not a uid", intimacy, liveModel.getLiveElapsedTime());
        // The counter clears to the empty string, not to "0".
        AppDriver.waitFor(() -> "".equals(AppDriver.text(host, R.id.tv_join_live_list)));
        assertEquals("", AppDriver.text(host, R.id.tv_join_live_list));

        // Others can't link or manage in Bob's live.
        assertTrue(LinkMicTest.alice("/liveShow/link", "{\"lid\":\"" + lid + "\",\"handsUpUid\":10003}").contains("\"code\":-3"));
        // Alice is not the host of this live, so link, mute and set-manager calls from her all get
        // error codes.
        assertTrue(LinkMicTest.alice("/liveShow/muteGuest", "{\"lid\":\"" + lid + "\",\"guestUid\":10003}").contains("\"code\":-23"));
        assertTrue(LinkMicTest.alice("/liveShow/manager/setManager", "{\"lid\":\"" + lid + "\",\"adminUid\":10003}").contains("\"code\":-23"));
    }
}
