/*
 * Tests room management on Alice's seeded live and on a live Bob starts. Bob's other device is
 * kicked out when he enters from here, and a manager acts from the host's card and a guest's card,
 * reporting and muting. The host lists and removes managers through the console. Tests seed state
 * with direct backend calls (bob here, plus LinkMicTest's alice and carol) and check results in
 * the backend's Store. close runs after each test: it destroys every watch screen WatchLiveTest
 * recorded as opened and, if a test went on air through LinkHostTest.goLive, stops that live and
 * clears the shared prepare field.
 */
package com.yy.ourtimes.activity.live;

import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yy.ourtimes.AppDriver;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.main.MainActivity;
import com.yy.ourtimes.activity.userInfo.UserInfoCardDialog;
import com.yy.ourtimes.backend.Store;
import com.yy.ourtimes.dialog.AdminListDialog;
import com.yy.ourtimes.dialog.ConfirmDialog;
import com.yy.ourtimes.model.LiveModel;
import com.yy.ourtimes.util.DeviceUtil2;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Room management: kicking my other device out of a room, a manager's card options and report, the host's manager list. */
@RunWith(RobolectricTestRunner.class)
public class RoomManageTest {

    static final String LID = WatchLiveTest.ALICE_LIVE;

    @BeforeClass
    public static void backend() throws Exception {
        AppDriver.startBackend();
    }

    @After
    public void close() throws Exception {
        // A screen already finished can throw on these lifecycle calls; the throw is caught so the
        // rest still close, and the list is then cleared for the next test.
        for (WatchLiveActivity watch : WatchLiveTest.opened) {
            try {
                AppDriver.controller(watch).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished
            }
        }
        WatchLiveTest.opened.clear();
        // Only goLive sets prepare; stopLive closes the prepare screen and stops Bob's lives, and
        // prepare is reset so a later test without a live doesn't repeat this.
        if (LinkHostTest.prepare != null) {
            new LinkHostTest().stopLive();
            LinkHostTest.prepare = null;
        }
    }

    static Store store() {
        return AppDriver.backend().getStore();
    }

    static String bob(String path, String json) throws Exception {
        return WatchLiveTest.as(10002, "13800000002", path, json);
    }

    /** The message of the shown confirm dialog, or null. */
    static String confirmMessage(WatchLiveActivity watch) {
        // Returns null both when no dialog is shown and when the shown one is not a ConfirmDialog,
        // since instanceof is false for null.
        DialogFragment dialog = AppDriver.dialog(watch);
        return dialog instanceof ConfirmDialog
                ? ((TextView) dialog.getDialog().findViewById(R.id.tv_message)).getText().toString() : null;
    }

    static void layout(View view) {
        // A fixed 1080 by 800 measure and layout makes a RecyclerView bind its rows, which nothing
        // else does in these tests.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 800);
    }

    @Test
    public void kickMyOtherDeviceOutOfTheRoom() throws Exception {
        // Bob's phone is in Alice's live (after his screens of earlier tests left it).
        bob("/liveShow/guestLeave", "{\"uid\":10002,\"lid\":\"" + LID + "\"}");
        // Leaving first clears Bob from the room, so this enter records bob-phone as his device
        // whatever earlier tests left behind.
        bob("/liveShow/guestEnter", "{\"uid\":10002,\"lid\":\"" + LID
                + "\",\"pushId\":\"bob-phone\",\"deviceId\":\"bob-phone\"}");
        MainActivity main = AppDriver.loginAs("13800000002", "bob12345");
        String prompt = main.getString(R.string.live_confirm_kick_other_device);

        // Bob enters here too and is asked; cancel leaves the room, and the phone stays in it.
        WatchLiveActivity watch = WatchLiveTest.enter(main, "Alice");
        // The prompt appears only after the screen's enter request returns, so the test waits for
        // it.
        AppDriver.waitFor(() -> prompt.equals(confirmMessage(watch)));
        assertEquals(prompt, confirmMessage(watch));
        AppDriver.clickInDialog(watch, R.id.tv_cancel);
        assertTrue(watch.isFinishing());
        // Cancel finishes the screen, and the controller destroys it; the store still has
        // bob-phone at index 1 of Bob's watching entry.
        AppDriver.controller(watch).pause().stop().destroy();
        assertEquals("bob-phone", store().watching.get(10002L)[1]);

        // Again, and confirm: the phone is told to quit the live, and Bob watches here.
        WatchLiveActivity again = WatchLiveTest.enter(main, "Alice");
        AppDriver.waitFor(() -> prompt.equals(confirmMessage(again)));
        AppDriver.clickInDialog(again, R.id.tv_confirm);
        // After the confirm, the store should record this device's id, as the app reports it.
        String here = DeviceUtil2.getDeviceId(AppDriver.app());
        AppDriver.waitFor(() -> store().watching.containsKey(10002L) && here.equals(store().watching.get(10002L)[1]));
        assertEquals(here, store().watching.get(10002L)[1]);
        // The quit push is queued for bob-phone, and polling that id finds u_quit_live.
        assertTrue(store().poll("bob-phone", 1, Collections.singleton(Store.PUSH_BY_ID)).toString()
                .contains("u_quit_live"));
        AppDriver.idle(1000);
        // A second later no confirm dialog is shown, and the screen stays open.
        assertEquals("no prompt any more", null, confirmMessage(again));
        assertFalse(again.isFinishing());
    }

    @Test
    public void aManagerSeesTheCardOptionsMutesAGuestAndReportsTheLive() throws Exception {
        // Alice makes Bob a manager of her live, and Carol enters so she appears in the room's
        // user list.
        LinkMicTest.alice("/liveShow/manager/setManager", "{\"lid\":\"" + LID + "\",\"adminUid\":10002}");
        LinkMicTest.carol("/liveShow/guestEnter", "{\"uid\":10003,\"lid\":\"" + LID + "\"}");
        MainActivity main = AppDriver.loginAs("13800000002", "bob12345");
        WatchLiveActivity watch = WatchLiveTest.enter(main, "Alice");
        LiveModel liveModel = LinkMicTest.field(watch, "liveModel");
        AppDriver.waitFor(() -> liveModel.isAdmin(10002));

        // The host's card: a manager can only report; he reports the live (with a snapshot).
        ((View) AppDriver.view(watch, R.id.iv_portrait).getParent()).performClick();
        // The click on the portrait's parent view opens the host's card.
        AppDriver.idle(1500);
        UserInfoCardDialog card = LinkHostTest.shown(watch, UserInfoCardDialog.class);
        // On the host's card a manager's only action is report, with two report choices.
        assertEquals(watch.getString(R.string.UserInfo_report), AppDriver.text(card.getView(), R.id.tv_type));
        card.getView().findViewById(R.id.tv_type).performClick();
        AppDriver.idle(500);
        assertEquals(Arrays.asList(watch.getString(R.string.report_host_live), watch.getString(R.string.report_host_words)),
                LinkHostTest.options(watch));
        LinkHostTest.choose(watch, watch.getString(R.string.report_host_live));
        AppDriver.waitFor(() -> watch.getString(R.string.toast_report_success).equals(AppDriver.lastToast()));
        assertEquals(watch.getString(R.string.toast_report_success), AppDriver.lastToast());
        // The newest report in the store is the one just sent; its type is the card's snapshot
        // code.
        JsonObject report = store().reports.get(store().reports.size() - 1);
        assertEquals(LID, report.get("lid").getAsString());
        assertEquals(10002, report.get("uid").getAsLong());
        assertEquals(UserInfoCardDialog.REPORT_LIVE_SNAPSHOT_CODE, report.get("reportedType").getAsString());
        assertTrue(report.get("snapshotUrl").getAsString().contains("mobilereportpic"));
        card.dismiss();
        AppDriver.idle(500);

        // Carol's card, from the room's user list: a manager mutes her for this live or reports her.
        RecyclerView users = (RecyclerView) LinkHostTest.shown(watch, OnlineUserFragment.class).getView();
        // The user list is the OnlineUserFragment's root view; it is laid out so its rows exist,
        // and each row's holder is read for its private user field to find uid 10003, the last
        // match winning.
        layout(users);
        View carol = null;
        for (int i = 0; i < users.getChildCount(); i++) {
            Object holder = users.getChildViewHolder(users.getChildAt(i));
            if (holder instanceof OnlineUserAdapter.UserViewHolder
                    && ((com.yy.ourtimes.entity.UserInfo) LinkMicTest.field(holder, "user")).getUid() == 10003) {
                carol = users.getChildAt(i);
            }
        }
        assertNotNull("Carol in the room's user list", carol);
        carol.performClick();
        AppDriver.idle(1500);
        UserInfoCardDialog carolCard = LinkHostTest.shown(watch, UserInfoCardDialog.class);
        assertEquals("Carol", AppDriver.text(carolCard.getView(), R.id.tv_userInfoName));
        // On Carol's card a manager gets mute-for-this-live, then report. Muting puts 10003 in the
        // live's muteGuestList, and the list then starts with the already-muted entry.
        assertEquals(watch.getString(R.string.UserInfo_manager), AppDriver.text(carolCard.getView(), R.id.tv_type));
        carolCard.getView().findViewById(R.id.tv_type).performClick();
        AppDriver.idle(500);
        assertEquals(Arrays.asList(watch.getString(R.string.UserInfo_forbidden_once), watch.getString(R.string.UserInfo_report)),
                LinkHostTest.options(watch));
        LinkHostTest.choose(watch, watch.getString(R.string.UserInfo_forbidden_once));
        AppDriver.waitFor(() -> liveModel.isMutedGuest(10003));
        assertTrue(store().lives.get(LID).get("muteGuestList").toString().contains("10003"));
        carolCard.getView().findViewById(R.id.tv_type).performClick();
        AppDriver.idle(500);
        assertEquals(watch.getString(R.string.admin_forbidden_once_already), LinkHostTest.options(watch).get(0));
    }

    @Test
    public void theHostListsManagersInTheConsoleAndRemovesOne() throws Exception {
        // Bob goes on air here, and close stops this live after the test.
        HostLiveActivity host = LinkHostTest.goLive();
        String lid = LinkHostTest.bobsLive();
        LiveModel liveModel = LinkMicTest.field(host, "liveModel");

        // No managers yet: a notice.
        HostLiveTest.console(host, R.string.UserInfo_administrator);
        // With no managers, the console opens a notice dialog instead of the list.
        DialogFragment notice = AppDriver.dialog(host);
        assertEquals(host.getString(R.string.admin_list_empty),
                ((TextView) notice.getDialog().findViewById(R.id.tv_message)).getText().toString());
        AppDriver.clickInDialog(host, R.id.tv_confirm);

        // Carol made a manager (from another of Bob's screens): the console lists her.
        LinkMicTest.carol("/liveShow/guestEnter", "{\"uid\":10003,\"lid\":\"" + lid + "\"}");
        // Bob's backend call makes Carol a manager; the host screen learns of it, so the test
        // waits for the model.
        bob("/liveShow/manager/setManager", "{\"lid\":\"" + lid + "\",\"adminUid\":10003}");
        AppDriver.waitFor(() -> liveModel.isAdmin(10003));
        HostLiveTest.console(host, R.string.UserInfo_administrator);
        AppDriver.idle(1000);
        AdminListDialog admins = LinkHostTest.shown(host, AdminListDialog.class);
        RecyclerView list = admins.getView().findViewById(R.id.rv_admin_list);
        // The list is laid out so row 0 exists; it holds one row, Carol.
        layout(list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Carol", ((TextView) list.getChildAt(0).findViewById(R.id.tv_nick)).getText().toString());

        // Removed after the confirm: the server no longer has her, the list shows none.
        list.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        // Delete asks for a confirm first. After it the adapter empties, the store's set for 10002
        // loses 10003, and the empty view shows.
        AppDriver.idle(500);
        assertEquals(host.getString(R.string.admin_cancel_admin_confirm),
                ((TextView) AppDriver.dialog(host).getDialog().findViewById(R.id.tv_message)).getText().toString());
        AppDriver.clickInDialog(host, R.id.tv_confirm);
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertFalse(store().managers.get(10002L).contains(10003L));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, admins.getView().findViewById(R.id.fl_empty_view).getVisibility());
    }
}
