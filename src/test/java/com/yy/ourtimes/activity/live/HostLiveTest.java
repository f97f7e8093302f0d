/*
 * Drives the host side of a live with Robolectric against a backend started once per class: the
 * prepare screen and its camera preview, going on air, refusals without a camera or with another
 * live running, taking over from another device, the host menu, talent-scout prompts and the
 * end-of-live statistics. prepare and onAir log in and keep the prepare and host screens in
 * fields, so closePrepare can destroy them and remove uid 10002's lives from the shared Store
 * after each test. Other users act by calling backend paths through WatchLiveTest.as, and results
 * are checked both on screen and in the Store.
 */
package com.yy.ourtimes.activity.live;

import android.content.Intent;
import android.hardware.Camera;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yy.ourtimes.AppDriver;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.main.MainActivity;
import com.yy.ourtimes.backend.Store;
import com.yy.ourtimes.widget.ConfirmCheckToggleButton;
import com.yy.ourtimes.widget.VideoPreviewLayout;
import com.yy.ourtimes.widget.commentview.CommentAdapter;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Hosting a live: the prepare screen, going on air, and what stops it. */
@RunWith(RobolectricTestRunner.class)
public class HostLiveTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppDriver.startBackend();
    }

    /**
     * Set by prepare; it stays null when a test never reaches the prepare screen, and closePrepare
     * then skips it.
     */
    private PrepareLiveActivity current;
    /**
     * Set by onAir or by a test directly, so closePrepare can destroy the host screen even when
     * the test keeps only a local copy.
     */
    private HostLiveActivity host;

    /**
     * Closes the prepare and host screens, which stop the camera preview (CameraController
     * outlives a test), and ends Bob's lives still running on the backend, as its clean-up would.
     */
    @After
    public void closePrepare() {
        // Host first, then prepare; null screens and screens already destroyed are skipped.
        for (android.app.Activity screen : new android.app.Activity[]{host, current}) {
            if (screen != null && !screen.isDestroyed()) {
                AppDriver.controller(screen).pause().stop().destroy();
            }
        }
        // Gives the screens' teardown time to run before the store is cleaned.
        AppDriver.idle(300);
        // Only lives of uid 10002 are removed; seeded lives of other users, which the
        // already-living test relies on, stay.
        synchronized (store()) {
            store().lives.values().removeIf(live -> live.get("uid").getAsLong() == 10002);
        }
    }

    private static Store store() {
        return AppDriver.backend().getStore();
    }

    /** Bob, from the start through the prepare screen, on air: the host screen. */
    private HostLiveActivity onAir(String title) {
        // Without a front camera the preview fails and the live cannot start, as the no-camera
        // test shows.
        addFrontCamera();
        PrepareLiveActivity prepare = prepare("13800000002", "bob12345");
        AppDriver.type(prepare, R.id.et_title, title);
        AppDriver.click(prepare, R.id.btn_start_live);
        AppDriver.idle(3000);
        // Kept in the field so closePrepare stops this screen as well.
        host = AppDriver.next(HostLiveActivity.class);
        AppDriver.idle(1000);
        return host;
    }

    /** Opens the host's menu and clicks the button of the item titled label. */
    static void console(HostLiveActivity host, int label) {
        AppDriver.click(host, R.id.tb_menu_more);
        // Only the first page of console_viewpager is searched, and only the item views the grid
        // has created; a label found nowhere there ends in the AssertionError below.
        RecyclerView grid = (RecyclerView) ((ViewGroup) host.consolePopup.getContentView()
                .findViewById(R.id.console_viewpager)).getChildAt(0);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            // The label's string resource must match an item's text exactly.
            if (host.getString(label).equals(((TextView) item.findViewById(R.id.text)).getText().toString())) {
                item.findViewById(R.id.check_button).performClick();
                AppDriver.idle(300);
                return;
            }
        }
        throw new AssertionError("no console item " + host.getString(label));
    }

    /** The device's front camera (Robolectric's device has none unless a test adds one). */
    private static void addFrontCamera() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Registers camera id 0; a test that skips this call, such as the no-camera one, runs on a
        // device with no camera.
        ShadowCamera.addCameraInfo(0, front);
    }

    /** From the start, logged in, through the main screen's live button to the prepare screen. */
    private PrepareLiveActivity prepare(String phone, String password) {
        MainActivity main = AppDriver.loginAs(phone, password);
        AppDriver.clearStarted();
        AppDriver.click(main, R.id.iv_main_action);
        PrepareLiveActivity prepare = AppDriver.next(PrepareLiveActivity.class);
        AppDriver.idle(1500);
        // Kept in current so closePrepare destroys this screen; the idle gives the preview time to
        // open before tests check whether it is ready.
        current = prepare;
        return prepare;
    }

    /** The texts shown by the dialogs the activity has open. */
    private static String dialogTexts(PrepareLiveActivity activity) {
        // Unlike the gift test's helper, this also reads each fragment's own view and keeps hidden
        // texts; each text ends with a newline, so callers check the result with contains.
        StringBuilder texts = new StringBuilder();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // getView can be null for a fragment that shows only a dialog, and collect then adds
            // nothing, since null is not a View.
            collect(fragment.getView(), texts);
            if (fragment instanceof android.support.v4.app.DialogFragment
                    && ((android.support.v4.app.DialogFragment) fragment).getDialog() != null) {
                collect(((android.support.v4.app.DialogFragment) fragment).getDialog().getWindow().getDecorView(), texts);
            }
        }
        return texts.toString();
    }

    /**
     * Depth first; a TextView is appended with its text and a newline and is not descended into,
     * so a banner holding a nick and a caption yields "nick\ncaption\n".
     */
    private static void collect(View view, StringBuilder texts) {
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void prepareShowsPreviewAdAndFilterThenGoesOnAir() {
        addFrontCamera();
        PrepareLiveActivity prepare = prepare("13800000002", "bob12345");
        assertEquals("Join the summer stage contest", AppDriver.text(prepare, R.id.tv_preplive_ad));
        VideoPreviewLayout preview = AppDriver.view(prepare, R.id.video_preview_layout);
        assertTrue("camera preview shown", preview.isReady());
        assertTrue("beauty filter on", ((ConfirmCheckToggleButton) AppDriver.view(prepare, R.id.tb_filter)).isChecked());

        AppDriver.type(prepare, R.id.et_title, "Guitar night #travel");
        AppDriver.click(prepare, R.id.btn_start_live);
        AppDriver.idle(3000);

        // The host screen must be the next started intent; it is checked only by class name here,
        // not opened.
        Intent next = AppDriver.nextIntent();
        assertNotNull("host screen opened", next);
        assertEquals(HostLiveActivity.class.getName(), next.getComponent().getClassName());
        // Scans every running live and keeps the last one of uid 10002; closePrepare removes it
        // after the test.
        JsonObject live = null;
        for (JsonObject running : AppDriver.backend().getStore().lives.values()) {
            if (running.get("uid").getAsLong() == 10002) {
                live = running;
            }
        }
        assertNotNull("the live is among the running lives others list", live);
        assertEquals("Guitar night #travel", live.get("title").getAsString());
        assertTrue(live.get("startingNow").getAsBoolean());
    }

    @Test
    public void withoutCameraTheOpenFailsAndTheLiveDoesNotStart() {
        // Uses account 10003 without addFrontCamera, so the preview cannot open and the
        // camera-failure dialog shows.
        PrepareLiveActivity prepare = prepare("13800000003", "carol123");
        assertFalse(((VideoPreviewLayout) AppDriver.view(prepare, R.id.video_preview_layout)).isReady());
        assertTrue(dialogTexts(prepare), dialogTexts(prepare).contains(prepare.getString(R.string.camera_open_failed)));

        AppDriver.type(prepare, R.id.et_title, "No camera");
        AppDriver.click(prepare, R.id.btn_start_live);
        AppDriver.idle(2000);
        assertNull("no host screen", AppDriver.nextIntent());
    }

    @Test
    public void aHostAlreadyLivingIsToldSo() {
        addFrontCamera();
        // Alice's seeded live is running.
        PrepareLiveActivity prepare = prepare("13800000001", "alice123");
        AppDriver.type(prepare, R.id.et_title, "Second live");
        AppDriver.click(prepare, R.id.btn_start_live);
        AppDriver.idle(2000);
        // The backend refuses a second live for a user whose seeded live is running; the dialog
        // says so and no host screen starts.
        assertTrue(dialogTexts(prepare), dialogTexts(prepare).contains(prepare.getString(R.string.live_other_device_living)));
        assertNull("no host screen", AppDriver.nextIntent());
    }

    @Test
    public void aHostWatchingOnAnotherDeviceGoesOnAirHereAfterConfirmingAndThatDeviceQuits() throws Exception {
        addFrontCamera();
        // Makes the backend record 10002 as watching the seeded live from device bob-phone, which
        // the start below must detect.
        WatchLiveTest.as(10002, "13800000002", "/liveShow/guestEnter", "{\"uid\":10002,\"lid\":\""
                + WatchLiveTest.ALICE_LIVE + "\",\"pushId\":\"bob-phone\",\"deviceId\":\"bob-phone\"}");
        PrepareLiveActivity prepare = prepare("13800000002", "bob12345");
        AppDriver.type(prepare, R.id.et_title, "Moved here");
        AppDriver.click(prepare, R.id.btn_start_live);
        // The confirm dialog is checked right after the click, with no idle before it.
        assertTrue(dialogTexts(prepare), dialogTexts(prepare).contains(prepare.getString(R.string.live_confirm_kick_other_device)));

        // Confirming takes the live over: the watching entry of 10002 goes away, and the push
        // queue of bob-phone receives u_quit_live by id.
        AppDriver.clickInDialog(prepare, R.id.tv_confirm);
        AppDriver.waitFor(() -> !store().watching.containsKey(10002L));
        assertTrue(store().poll("bob-phone", 1, java.util.Collections.singleton(Store.PUSH_BY_ID)).toString()
                .contains("u_quit_live"));
        // The live still starts on this device after the other one is dropped.
        assertTrue(store().lives.values().stream().anyMatch(live -> live.get("uid").getAsLong() == 10002));
    }

    @Test
    public void onAirTheMenuSetsTheBulletinAndOpensSharingAndAGuestsEntranceShows() throws Exception {
        HostLiveActivity host = onAir("Guitar night");
        String lid = host.liveModel.getLid();
        // A bulletin with a censored word is refused with the code's message; a clean one is stored.
        console(host, R.string.bulletin_board);
        // The first text holds a censored word and must only produce the please-note toast; the
        // menu is then opened again for the clean text.
        AppDriver.type(host, R.id.bulletin_edit, "buy here badword");
        AppDriver.click(host, R.id.complete_edit);
        assertEquals(host.getString(R.string.please_note_your_words), AppDriver.lastToast());
        console(host, R.string.bulletin_board);
        AppDriver.type(host, R.id.bulletin_edit, "Songs at nine");
        AppDriver.click(host, R.id.complete_edit);
        // After the idle the clean text must appear in three places: the stored billboardContent
        // for this lid, the on-screen bulletin and the edit view.
        AppDriver.idle(1500);
        assertEquals("Songs at nine", store().lives.get(lid).get("billboardContent").getAsString());
        assertEquals("Songs at nine", AppDriver.text(host, R.id.bulletin_text));
        assertEquals("Songs at nine", host.bulletinEditView.getBulletinText());

        console(host, R.string.live_share);
        assertTrue("share sheet shown", host.sharePopup.isShowing());
        // Dismissed so the share sheet does not stay over the room while the entrance is checked.
        host.sharePopup.dismiss();

        // Carol, whose record names an entrance show, comes into the room: her banner slides in.
        final StringBuilder shown = new StringBuilder();
        ((ViewGroup) host.findViewById(R.id.view_entrance_show)).setOnHierarchyChangeListener(
                new ViewGroup.OnHierarchyChangeListener() {
                    @Override
                    public void onChildViewAdded(View parent, View child) {
                        // Each banner added to view_entrance_show appends its texts, so shown
                        // records what came in, in order.
                        collect(child, shown);
                    }

                    @Override
                    public void onChildViewRemoved(View parent, View child) {
                    }
                });
        WatchLiveTest.as(10003, "13800000003", "/liveShow/guestEnter", "{\"uid\":10003,\"lid\":\"" + lid + "\"}");
        // The enterShow query is made as 10003 with this host as anchorUid; the show then plays in
        // the host room with the default text.
        WatchLiveTest.as(10003, "13800000003", "/enterShow/query", "{\"anchorUid\":10002,\"lid\":\"" + lid + "\"}");
        // The 5 s idle leaves time for the banner to be added; the exact string check also proves
        // that only one banner came in.
        AppDriver.idle(5000);
        assertEquals("Carol\n" + host.getString(R.string.live_entrance_show_default_text) + "\n", shown.toString());
    }

    @Test
    public void aTalentScoutLivePromptsTheHostWhenAJudgeComesIn() throws Exception {
        // A control message switches the talent-scout feature on, 10002 gets catStatus 1 and 10003
        // becomes a reviewer; the finally removes the message and the reviewer type.
        store().controlMessages.add(com.google.gson.JsonParser.parseString(
                "{\"dataType\":\"s_cat_switch\",\"catSwitch\":true}").getAsJsonObject());
        store().getUser(10002).addProperty("catStatus", 1);
        store().getUser(10003).addProperty("userType", "catReviewer");
        try {
            addFrontCamera();
            PrepareLiveActivity prepare = prepare("13800000002", "bob12345");
            ((android.widget.CheckBox) AppDriver.view(prepare, R.id.cb_talent_scout_button)).setChecked(true);
            AppDriver.type(prepare, R.id.et_title, "Scout me");
            AppDriver.click(prepare, R.id.btn_start_live);
            AppDriver.idle(3000);
            host = AppDriver.next(HostLiveActivity.class);
            AppDriver.idle(1000);
            String lid = host.liveModel.getLid();
            // Going on air with the scout box checked marks the live as catLive and moves 10002's
            // catStatus from 1 to 2.
            assertTrue(store().lives.get(lid).get("catLive").getAsBoolean());
            assertEquals(2, store().getUser(10002).get("catStatus").getAsInt());

            // A judge enters: the seeded prompts come into the chat at their times (the first after 5 s).
            WatchLiveTest.as(10003, "13800000003", "/liveShow/guestEnter", "{\"uid\":10003,\"lid\":\"" + lid + "\"}");
            String prompt = host.getString(R.string.live_talent_scout_prompt_nick) + ": Say hello to the talent scouts";
            List<String> lines = new ArrayList<>();
            // Up to 30 rounds of 500 ms, 15 s in all; each round rebuilds lines from the chat
            // adapter as "nick: message" and stops once the prompt appears.
            for (int wait = 0; wait < 30 && !lines.contains(prompt); wait++) {
                AppDriver.idle(500);
                CommentAdapter chat = (CommentAdapter) ((RecyclerView) AppDriver.view(host, R.id.layout_comment_view)).getAdapter();
                lines.clear();
                for (int i = 0; i < chat.getItemCount(); i++) {
                    lines.add(chat.getMessage(i).nickname + ": " + chat.getMessage(i).message);
                }
            }
            assertTrue(lines.toString(), lines.contains(prompt));
        } finally {
            store().controlMessages.clear();
            store().getUser(10003).remove("userType");
        }
    }

    @Test
    public void endingTheLiveShowsTheCountedStatisticsAndTakesItOffTheHotLists() throws Exception {
        HostLiveActivity host = onAir("Late songs");
        String lid = host.liveModel.getLid();
        // Others find it among the hot lives; Carol watches, sends two stars (10 each) and follows Bob.
        assertTrue(WatchLiveTest.as(10003, "13800000003", "/liveShow/elegantCubeIndex", "{}").contains(lid));
        WatchLiveTest.as(10003, "13800000003", "/liveShow/guestEnter", "{\"uid\":10003,\"lid\":\"" + lid + "\"}");
        // 100 coins covers two Stars at 10 each, so the end screen must show 20 as both
        // contribution and income.
        store().coins.put(10003L, 100);
        WatchLiveTest.as(10003, "13800000003", "/api/21/1009", "{\"propsId\":210003,\"count\":2,\"recveruid\":10002,"
                + "\"expand\":\"{\\\"lid\\\":\\\"" + lid + "\\\"}\"}");
        // The follow makes one new fan, and the single guest entry makes the watched count 1.
        WatchLiveTest.as(10003, "13800000003", "/user/relation/followAdv", "{\"tid\":10002,\"lid\":\"" + lid + "\"}");
        AppDriver.idle(1000);

        // Close asks first; "keep living" keeps the live on air.
        AppDriver.click(host, R.id.iv_close);
        // Cancel on the close confirmation keeps the live in the store; only confirm ends it.
        AppDriver.clickInDialog(host, R.id.tv_cancel);
        assertTrue(store().lives.containsKey(lid));
        AppDriver.click(host, R.id.iv_close);
        AppDriver.clickInDialog(host, R.id.tv_confirm);
        AppDriver.idle(2000);

        assertFalse(store().lives.containsKey(lid));
        assertFalse(WatchLiveTest.as(10003, "13800000003", "/liveShow/elegantCubeIndex", "{}").contains(lid));
        assertEquals("1", AppDriver.text(host, R.id.tv_total_watched));
        assertEquals("1", AppDriver.text(host, R.id.tv_new_fan_count));
        assertEquals("20", AppDriver.text(host, R.id.tv_new_contribution));
        assertEquals("20", AppDriver.text(host, R.id.tv_new_income));
    }
}
