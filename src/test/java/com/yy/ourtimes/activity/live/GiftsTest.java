/*
 * Drives the app through live rooms with Robolectric against a backend started once per class,
 * checking gifts, combos, red packets, the host's received-gift list, the rookie gift and the gift
 * panel's pushed banners. Most tests log in as viewer 10002, enter the seeded room shown as
 * "Carol", act through views and read the outcome both on screen and in the backend's Store
 * (coins, sentGifts, bags, lives). Every screen a test opens goes into the shared opened list, so
 * closeRooms can tear it down after the test, even a failed one. View helpers find list rows by
 * label, gather visible texts and look up open DialogFragments by type.
 */
package com.yy.ourtimes.activity.live;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yy.ourtimes.AppDriver;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.main.MainActivity;
import com.yy.ourtimes.backend.Store;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Gifts and red packets in a live room: Bob (10002) and Alice (10001) watch Carol's seeded live. */
@RunWith(RobolectricTestRunner.class)
public class GiftsTest {

    @BeforeClass
    public static void backend() throws Exception {
        // Started once for the class, so every test shares this backend and its Store; tests put
        // or remove the coins they depend on instead of relying on what earlier tests left.
        AppDriver.startBackend();
    }

    private static Store store() {
        // Each call reads the store from the running backend; tests change its public collections
        // directly, both to set up state and to check results.
        return AppDriver.backend().getStore();
    }

    /** From the start: log in, tap Carol's card in the home feed, wait in her room. */
    private static WatchLiveActivity enterCarolsLive(String phone, String password) {
        WatchLiveActivity watch = WatchLiveTest.enter(AppDriver.loginAs(phone, password), "Carol");
        // Registered here so closeRooms destroys the room even when an assertion fails before the
        // test's own leave call.
        opened.add(watch);
        return watch;
    }

    /** The rooms (and host screens) a test opened; closed after it, also when it failed. */
    private static final List<Activity> opened = new ArrayList<>();

    /** A room is finished first, so the viewer leaves it (else the backend knows him there on this test's device). */
    @After
    public void closeRooms() {
        // Walks the list in order; the host test inserts its host screen at index 0, so that
        // screen is torn down before the prepare screen it was started from.
        for (Activity screen : opened) {
            // Viewer rooms are finished before they are destroyed; other screens, such as host and
            // prepare, are only destroyed.
            if (screen instanceof WatchLiveActivity && !screen.isFinishing()) {
                screen.finish();
            }
            // Runs the rest of the lifecycle through the controller so each screen's pause, stop
            // and destroy code executes; a room that leave already destroyed is skipped here.
            if (!screen.isDestroyed()) {
                AppDriver.controller(screen).pause().stop().destroy();
            }
        }
        // Emptied so the static list does not carry screens into the next test; a second call in
        // the same test, such as the one in the host test's finally, then finds nothing to close.
        opened.clear();
    }

    /** Closes the room, so its activity stops listening (the event bus is shared by the test's apps). */
    private static void leave(WatchLiveActivity watch) {
        // Leaves the activity destroyed but not finished; it stays in opened, and closeRooms later
        // skips its destruction because isDestroyed is then true.
        AppDriver.controller(watch).pause().stop().destroy();
    }

    /** Taps the gift button; returns the panel's view. */
    private static View openGiftPanel(WatchLiveActivity watch) {
        AppDriver.click(watch, R.id.iv_gift_list);
        AppDriver.idle(2000);
        // Fails the test right here if the tap did not show the popup, so callers always receive
        // the content view of a shown panel.
        assertTrue("gift panel shown", watch.giftPopup.isShowing());
        return watch.giftPopup.getContentView();
    }

    /** The row of a list under root whose view textId reads text (a gift cell, a feed card). */
    private static View find(View root, int textId, String text) {
        View found = findOrNull(root, textId, text);
        // The failure message lists every visible text under root, which shows what the list held
        // instead.
        if (found == null) {
            throw new AssertionError("no " + text + " in " + texts(root));
        }
        return found;
    }

    /**
     * Searches depth first and counts a child only when its direct parent is a RecyclerView and
     * the child, or a view inside it, has textId reading exactly text. It returns the row, not the
     * label, so callers can read sibling views; searching "Star" by tv_item_gift_name gives the
     * whole gift cell. The first match in child order wins, and a non-ViewGroup root or no match
     * gives null.
     */
    private static View findOrNull(View root, int textId, String text) {
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                TextView label = child.findViewById(textId);
                // The RecyclerView check keeps wrapper layouts above the list from matching,
                // because their findViewById would also reach the label.
                if (root instanceof RecyclerView && label != null && text.equals(label.getText().toString())) {
                    return child;
                }
                // The recursion reaches lists nested inside pagers or other groups, such as the
                // panel's vp_content.
                View inner = findOrNull(child, textId, text);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    /** Every text shown under a view (depth first). */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Only VISIBLE TextViews are collected, Buttons and EditTexts included because they are
        // TextViews; a ViewGroup is descended regardless of its own visibility.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The texts of the dialogs open over an activity. */
    private static List<String> dialogTexts(WatchLiveActivity activity) {
        List<String> out = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Skips dialog fragments whose dialog is null, meaning not yet created or already
            // dismissed; each remaining one contributes the visible texts of its window's decor
            // view, in fragment order.
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                out.addAll(texts(((DialogFragment) fragment).getDialog().getWindow().getDecorView()));
            }
        }
        return out;
    }

    private static int coins(long uid) {
        // A missing entry reads as 0, which matches the empty balance the panel shows after the
        // no-coins test removes the entry.
        Integer coins = store().coins.get(uid);
        return coins == null ? 0 : coins;
    }

    /** The gifts the store kept from this sender: "propsId x count". */
    private static List<String> sentBy(long uid) {
        List<String> out = new ArrayList<>();
        // Scans the whole log in insertion order, so callers take the last entries as the newest;
        // a Star followed by a 9-combo ends with "210003x1", "210003x9".
        for (JsonObject sent : store().sentGifts) {
            if (sent.get("fromUid").getAsLong() == uid) {
                out.add(sent.get("propsId").getAsLong() + "x" + sent.get("count").getAsInt());
            }
        }
        return out;
    }

    @Test
    public void withoutCoinsTheGiftPanelListsGiftsAndSendingAsksToTopUp() {
        // Removing the entry, rather than putting 0, covers a user who has no coin record at all;
        // the panel must then show "0".
        store().coins.remove(10002L);
        // Taken before entering the room, so the final check proves that the refused send added
        // nothing to the log.
        int before = store().sentGifts.size();
        WatchLiveActivity watch = enterCarolsLive("13800000002", "bob12345");
        View panel = openGiftPanel(watch);
        // The server's catalogue (with the red packet and the lucky gift), less the bullet, which has no icon.
        List<String> shown = texts(panel.findViewById(R.id.vp_content));
        for (String name : new String[]{"Flower", "Heart", "Star", "Cake", "Car", "Rocket", "Red packet", "Lucky gift"}) {
            assertTrue(name + " in " + shown, shown.contains(name));
        }
        assertTrue(shown.toString(), !shown.contains("Bullet"));
        assertEquals("0", ((TextView) panel.findViewById(R.id.tv_gift_balance)).getText().toString());

        // A cell must be selected first, because tv_gift_send acts on the selected gift.
        find(panel.findViewById(R.id.vp_content), R.id.tv_item_gift_name, "Star").performClick();
        panel.findViewById(R.id.tv_gift_send).performClick();
        AppDriver.idle(1000);
        // The no-balance text must appear in an open dialog; the list is built twice, once for the
        // message and once for the check.
        assertTrue(dialogTexts(watch).toString(), dialogTexts(watch).contains(watch.getString(R.string.gift_no_balance)));
        assertEquals("nothing was sent", before, store().sentGifts.size());
        leave(watch);
    }

    @Test
    public void withCoinsAGiftAndItsComboAreSentPaidAndShownOnTheSendersCard() {
        // 100 coins pays for exactly ten Stars at 10 each: one send leaves 90, and the combo's
        // nine more leave 0.
        store().coins.put(10002L, 100);
        WatchLiveActivity watch = enterCarolsLive("13800000002", "bob12345");
        View panel = openGiftPanel(watch);
        assertEquals("100", ((TextView) panel.findViewById(R.id.tv_gift_balance)).getText().toString());

        find(panel.findViewById(R.id.vp_content), R.id.tv_item_gift_name, "Star").performClick();
        panel.findViewById(R.id.tv_gift_send).performClick();
        // The idle gives the send time to reach the store before both the stored balance and the
        // panel's label are checked.
        AppDriver.idle(2000);
        assertEquals(90, coins(10002));
        assertEquals("90", ((TextView) panel.findViewById(R.id.tv_gift_balance)).getText().toString());
        // The sender's own card shows the gift.
        View card = watch.findViewById(R.id.view_gift_card_1);
        assertEquals("Star", ((TextView) card.findViewById(R.id.tv_gift_name)).getText().toString());
        assertEquals("Bob", ((TextView) card.findViewById(R.id.tv_gift_card_nick)).getText().toString());

        // The combo button "10" sends the 9 more that make 10 (90 coins).
        panel.findViewById(R.id.btn_combo_10).performClick();
        AppDriver.idle(2000);
        assertEquals(0, coins(10002));
        List<String> sent = sentBy(10002);
        // Each send is logged separately under propsId 210003, the Star: the single send comes
        // first and the combo's 9 last, so both are read from the end of the list.
        assertEquals("210003x1", sent.get(sent.size() - 2));
        assertEquals("210003x9", sent.get(sent.size() - 1));
        leave(watch);
    }
    /** The dialog of this type open over the activity (fails when none). */
    private static <T extends DialogFragment> T dialogOf(FragmentActivity activity, Class<T> type) {
        // Returns the first fragment in the manager's list that is an instance of type and has a
        // dialog; a fragment of that type whose dialog is null does not count.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && ((DialogFragment) fragment).getDialog() != null) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " open");
    }

    private static boolean hasDialog(FragmentActivity activity, Class<? extends DialogFragment> type) {
        // Turns the AssertionError from dialogOf into false, so polling loops can test for a
        // dialog without failing.
        try {
            dialogOf(activity, type);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    /**
     * Reads a TextView from the dialog's own window and strips the characters U+202A to U+202E, so
     * assertions can compare against plain strings such as "Bob" or "200".
     */
    private static String text(DialogFragment dialog, int id) {
        // Without the direction marks TextEllipsizer.wrapLeftToRight puts around a name.
        return ((TextView) dialog.getDialog().findViewById(id)).getText().toString().replaceAll("[\u202a-\u202e]", "");
    }

    @Test
    public void aRedPacketIsSentFromTheGiftPanelGrabbedAndShowsItsBestUser() {
        // 200 coins is exactly the least amount the create dialog pre-fills, so creating the
        // packet spends everything: 200 becomes 0.
        store().coins.put(10002L, 200);
        WatchLiveActivity watch = enterCarolsLive("13800000002", "bob12345");
        View panel = openGiftPanel(watch);
        find(panel.findViewById(R.id.vp_content), R.id.tv_item_gift_name, "Red packet").performClick();
        panel.findViewById(R.id.tv_gift_send).performClick();
        AppDriver.idle(2000);
        // A red packet is not sent like a gift: tv_gift_send opens RPCreateDialog, and its
        // btn_create submits the amount.
        com.yy.ourtimes.dialog.RPCreateDialog create = dialogOf(watch, com.yy.ourtimes.dialog.RPCreateDialog.class);
        assertEquals("the server's least amount", "200", text(create, R.id.et_input));
        create.getDialog().findViewById(R.id.btn_create).performClick();
        AppDriver.idle(3000);
        assertEquals(0, coins(10002));

        // The room's push opens the packet's dialog (Bob's own, the only viewer); he grabs its one share.
        com.yy.ourtimes.dialog.RPReceivedDialog received = dialogOf(watch, com.yy.ourtimes.dialog.RPReceivedDialog.class);
        assertEquals("Bob", text(received, R.id.tv_nick));
        received.getDialog().findViewById(R.id.iv_open).performClick();
        AppDriver.idle(3000);
        // Grabbing the only share of a 200-coin packet returns all of it, so the balance goes from
        // 0 back to 200.
        assertEquals(200, coins(10002));
        com.yy.ourtimes.dialog.RPResultDialog result = dialogOf(watch, com.yy.ourtimes.dialog.RPResultDialog.class);
        assertEquals("200", text(result, R.id.tv_my_money));
        assertEquals("Luckiest: Bob got 200 coins", text(result, R.id.tv_bottom_tips2));
        assertEquals(View.VISIBLE, result.getDialog().findViewById(R.id.ll_best).getVisibility());
        // The feedback dialog follows the summary push, which the push stand-in polls for in real time.
        for (int waited = 0; waited < 10000 && !hasDialog(watch, com.yy.ourtimes.dialog.RPFeedbackDialog.class); waited += 500) {
            AppDriver.idle(500);
        }
        // Fails the test if the feedback dialog never opened within that time.
        dialogOf(watch, com.yy.ourtimes.dialog.RPFeedbackDialog.class);
        leave(watch);
    }

    /** The text of a view in a dialog open over an activity (fails when that dialog isn't open). */
    private static String dialogText(FragmentActivity activity, Class<? extends DialogFragment> type, int id) {
        return text(dialogOf(activity, type), id);
    }

    @Test
    public void theHostSeesAViewersGiftOnACardAndInTheReceivedGiftListAndOpensTheSendersCard() throws Exception {
        // The host path needs a front camera, so camera id 0 is registered as facing front before
        // the live button is tapped.
        android.hardware.Camera.CameraInfo front = new android.hardware.Camera.CameraInfo();
        front.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, front);
        MainActivity main = AppDriver.loginAs("13800000002", "bob12345");
        AppDriver.clearStarted();
        AppDriver.click(main, R.id.iv_main_action);
        PrepareLiveActivity prepare = AppDriver.next(PrepareLiveActivity.class);
        opened.add(prepare);
        AppDriver.idle(1500);
        AppDriver.type(prepare, R.id.et_title, "Gifts please");
        AppDriver.click(prepare, R.id.btn_start_live);
        AppDriver.idle(3000);
        HostLiveActivity host = AppDriver.next(HostLiveActivity.class);
        // Inserted at the front so closeRooms destroys the host screen before the prepare screen.
        opened.add(0, host);
        AppDriver.idle(1000);
        // The live id ties the backend calls below to this host's room.
        String lid = host.liveModel.getLid();
        try {
            // Alice watches and sends two Stars (10 coins each) through the revenue service.
            store().coins.put(10001L, 20);
            WatchLiveTest.as(10001, "13800000001", "/liveShow/guestEnter", "{\"uid\":10001,\"lid\":\"" + lid + "\"}");
            // The gift goes straight to the backend as user 10001; its expand string carries this
            // lid and a comboId equal to seq, both "alice-1".
            WatchLiveTest.as(10001, "13800000001", "/api/21/1009", "{\"propsId\":210003,\"count\":2,\"recveruid\":10002,"
                    + "\"seq\":\"alice-1\",\"expand\":\"{\\\"lid\\\":\\\"" + lid + "\\\",\\\"comboId\\\":\\\"alice-1\\\"}\"}");
            View card = host.findViewById(R.id.view_gift_card_1);
            // The card fills asynchronously, so the nick is waited for before the gift name is
            // checked.
            AppDriver.waitFor(() -> "Alice".equals(((TextView) card.findViewById(R.id.tv_gift_card_nick)).getText().toString()));
            assertEquals("Star", ((TextView) card.findViewById(R.id.tv_gift_name)).getText().toString());

            // The list gathers the combo once both Stars were shown.
            RecyclerView[] rows = new RecyclerView[1];
            // A one-element array lets the lambda hand the list back, since captured locals must
            // be effectively final. Each round reopens the gift list, then forces measure and
            // layout so the RecyclerView creates row views before they are searched; the wait ends
            // only when the row for 10001 shows "+20".
            AppDriver.waitFor(() -> {
                AppDriver.click(host, R.id.iv_gift_list);
                try {
                    // giftListView is read by name through LinkMicTest.field; its checked
                    // exception is rethrown as an AssertionError so the test fails.
                    rows[0] = LinkMicTest.<android.widget.PopupWindow>field(host, "giftListView").getContentView()
                            .findViewById(R.id.rv_gifts);
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
                rows[0].measure(0, 0);
                rows[0].layout(0, 0, 1000, 2000);
                View row = findOrNull(rows[0], R.id.tv_nickname, "Alice");
                return row != null && "+20".equals(((TextView) row.findViewById(R.id.tv_midou_value)).getText().toString());
            });
            // The wait above guarantees the row, and find still reports the list's texts if it is
            // missing.
            View row = find(rows[0], R.id.tv_nickname, "Alice");
            assertEquals("sent 2 × Star", ((TextView) row.findViewById(R.id.tv_gift_info)).getText().toString());

            // A tap on her nick opens her card, refreshed from her profile.
            row.findViewById(R.id.tv_nickname).performClick();
            Class<com.yy.ourtimes.activity.userInfo.UserInfoCardDialog> userCard = com.yy.ourtimes.activity.userInfo.UserInfoCardDialog.class;
            // The id line formatted with "alice" is waited for, not just the dialog, because the
            // card only shows it after refreshing from the profile.
            String aliceId = host.getString(R.string.id_colon, "alice");
            AppDriver.waitFor(() -> hasDialog(host, userCard) && aliceId.equals(dialogText(host, userCard, R.id.tv_myid)));
            assertEquals(aliceId, dialogText(host, userCard, R.id.tv_myid));
            assertEquals("Alice", dialogText(host, userCard, R.id.tv_userInfoName));
            assertEquals("Singing every night", dialogText(host, userCard, R.id.tv_userInfoIntro));
        } finally {
            // Closes the rooms before the live is removed, so the host screen is gone by the time
            // its live record is dropped.
            closeRooms();
            // Removes the lives of uid 10002 while holding the store's lock, so the next test does
            // not find this host's live still running.
            synchronized (store()) {
                store().lives.values().removeIf(live -> live.get("uid").getAsLong() == 10002);
            }
        }
    }

    @Test
    public void aNewUserDrawsTheRookieGiftOnceTheTutorialIsClosed() {
        // Changes the user record in place: a createTime of now makes 10002 count as new, and the
        // finally restores the old value for the other tests.
        JsonObject bob = store().getUser(10002L);
        long created = bob.get("createTime").getAsLong();
        bob.addProperty("createTime", System.currentTimeMillis());
        try {
            WatchLiveActivity watch = enterCarolsLive("13800000002", "bob12345");
            // The first visit shows the tutorial; the drawn gift waits until it is closed.
            assertTrue(watch.rookieGiftPending);
            // The draw has already put 3 of gift 210026 into the bag while the tutorial still
            // covers the room.
            assertEquals(3, (int) store().bags.get(10002L).get(210026L));
            String[] shown = new String[1];
            // Records the result text as soon as the dialog's view is created, since the dialog
            // may be gone again before a poll could read it; false leaves fragments nested in
            // other fragments unwatched.
            watch.getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                    new android.support.v4.app.FragmentManager.FragmentLifecycleCallbacks() {
                        @Override
                        public void onFragmentViewCreated(android.support.v4.app.FragmentManager manager,
                                                          Fragment fragment, View view, android.os.Bundle state) {
                            if (fragment instanceof com.yy.ourtimes.dialog.RookieGiftDialog) {
                                shown[0] = ((TextView) view.findViewById(R.id.tv_gift_result)).getText().toString();
                            }
                        }
                    }, false);
            // Both tutorial layouts are tapped to close it, which lets the pending gift play.
            AppDriver.click(watch, R.id.layout_tutorial_switch_live);
            AppDriver.click(watch, R.id.layout_tutorial_clear_screen);
            // The gift box plays "you got 3 x Lucky gift", then the panel opens with the gift first.
            AppDriver.waitFor(() -> shown[0] != null && watch.giftPopup != null && watch.giftPopup.isShowing());
            // The expected text comes from the same format string, filled with 3 and "Lucky gift".
            assertEquals(watch.getString(R.string.rookie_gift_draw_result, 3, "Lucky gift"), shown[0]);
            View grid = watch.giftPopup.getContentView().findViewById(R.id.vp_content);
            // The bag count on the cell can arrive after the grid is shown, hence a second wait.
            AppDriver.waitFor(() -> {
                View lucky = findOrNull(grid, R.id.tv_item_gift_name, "Lucky gift");
                return lucky != null && "3".equals(((TextView) lucky.findViewById(R.id.tv_bag_count)).getText().toString());
            });
            assertEquals("3", ((TextView) find(grid, R.id.tv_item_gift_name, "Lucky gift").findViewById(R.id.tv_bag_count)).getText().toString());
            List<String> shownGifts = texts(grid);
            // texts walks depth first, so its order follows the cells; Lucky gift before Flower
            // means the bag gift is placed first.
            assertTrue(shownGifts.toString(), shownGifts.indexOf("Lucky gift") < shownGifts.indexOf("Flower"));
        } finally {
            bob.addProperty("createTime", created);
        }
    }

    @Test
    public void theGiftPanelShowsPushedBannersAndASendTheServiceRefusesIsReported() {
        // With 100 coins the later failed send is a refusal by the service, not a lack of balance,
        // and the balance must still read 100 afterwards.
        store().coins.put(10002L, 100);
        WatchLiveActivity watch = enterCarolsLive("13800000002", "bob12345");
        // The gift button's icon from the server.
        String icon = "http://" + System.getProperty("ourtimes.server") + "/bs2/ourtimespicture/gift-icon.png";
        // Sent on PUSH_ALL; the s_gift_icon message makes the room show giftListIcon in place of
        // the button's drawable, which is therefore null.
        store().publish(Store.PUSH_ALL, "{\"dataType\":\"s_gift_icon\",\"status\":true,\"imgType\":\"png\",\"imgUrl\":\"" + icon + "\"}");
        AppDriver.waitFor(() -> watch.giftListIcon.getVisibility() == View.VISIBLE);
        assertEquals(null, watch.giftListButton.getDrawable());

        // The panel's banner, which opens its page.
        View panel = openGiftPanel(watch);
        View banner = panel.findViewById(R.id.iv_gift_banner);
        // The banner stays hidden until an s_gift_panel_ad push arrives; that push reuses the icon
        // URL as its picture.
        assertEquals(View.GONE, banner.getVisibility());
        String page = "http://" + System.getProperty("ourtimes.server") + "/h5/income";
        store().publish(Store.PUSH_ALL, "{\"dataType\":\"s_gift_panel_ad\",\"status\":true,\"imgUrl\":\"" + icon
                + "\",\"jumpUrl\":\"" + page + "\"}");
        AppDriver.waitFor(() -> banner.getVisibility() == View.VISIBLE);
        // Cleared just before the click, so the intent read next is the one the banner starts.
        AppDriver.clearStarted();
        banner.performClick();
        android.content.Intent web = AppDriver.nextIntent();
        assertEquals(com.yy.ourtimes.activity.WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(page, web.getStringExtra("url"));

        // The revenue service has forgotten Bob's token (as when it expires): the send fails, he is
        // told, keeps his coins and the panel shows them again.
        synchronized (store()) {
            // Clearing every service token makes the revenue service refuse the send, which the
            // app reports with the force-logout text.
            store().serviceTokens.clear();
        }
        find(panel.findViewById(R.id.vp_content), R.id.tv_item_gift_name, "Star").performClick();
        panel.findViewById(R.id.tv_gift_send).performClick();
        AppDriver.waitFor(() -> watch.getString(R.string.force_logout_auth_failure).equals(AppDriver.lastToast()));
        assertEquals(watch.getString(R.string.force_logout_auth_failure), AppDriver.lastToast());
        // The label returns to 100 only after the failure has been handled, so it is waited for
        // rather than read at once.
        AppDriver.waitFor(() -> "100".equals(((TextView) panel.findViewById(R.id.tv_gift_balance)).getText().toString()));
        assertEquals(100, coins(10002));
    }
}
