/*
 * Tests the friend lookup by phone contacts and the fans intimacy board, both opened from the
 * signed-in user's own profile screen. A content provider registered under the contacts authority
 * returns a fixed phone book; the lookup screen sends it to the shared backend and lists the app
 * users that match. The follow and hide actions are then checked against the backend Store. The
 * intimacy test writes gift records straight into the store and reads the ranked rows back from
 * the board's RecyclerView.
 */
package com.yy.ourtimes.activity.rank;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yy.ourtimes.AppDriver;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.list.FollowListsTest;
import com.yy.ourtimes.activity.main.MainActivity;
import com.yy.ourtimes.activity.userInfo.MySelfUserInfoActivity;
import com.yy.ourtimes.backend.Store;
import com.yy.ourtimes.widget.Button.FollowButton;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Find friends from the phone contacts, and the fans intimacy board, from the own profile. */
@RunWith(RobolectricTestRunner.class)
public class FriendsIntimacyTest {

    /** The phone's contacts: one number of Bob's account, one unknown. */
    public static class Contacts extends AppDriver.QueryProvider {
        /**
         * Ignores the uri, selection and sort order and always returns the same two rows.
         * MatrixCursor needs each row to have as many values as the projection has columns, so the
         * projection must name four columns in the order the row values use.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // This number is written with a country code, spaces and dashes, yet the test expects
            // it to match Bob's account; the other number matches no account.
            cursor.addRow(new Object[]{"Bobby", "+86 138-0000-0002", 0, 1});
            cursor.addRow(new Object[]{"Stranger", "13999999999", 0, 2});
            return cursor;
        }
    }

    @BeforeClass
    public static void backend() throws Exception {
        AppDriver.startBackend();
    }

    /**
     * Logs in and opens the user's own profile from the main screen. The profile screen is
     * returned so a test can open the lookup screen from it again.
     */
    private static MySelfUserInfoActivity profile(String phone, String password) {
        MainActivity main = AppDriver.loginAs(phone, password);
        AppDriver.click(main, R.id.iv_profile);
        return AppDriver.next(MySelfUserInfoActivity.class);
    }

    @Test
    public void contactsFindBobAndHideMyself() {
        // Registered before login, so the lookup screen reads this provider's contacts.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Store store = AppDriver.backend().getStore();
        MySelfUserInfoActivity profile = profile("13800000003", "carol123");
        AppDriver.click(profile, R.id.ll_look_friends);
        LookupFriendsActivity lookup = AppDriver.next(LookupFriendsActivity.class);
        AppDriver.idle(2000);
        ListView friends = AppDriver.view(lookup, R.id.lv_friends);
        FollowListsTest.relayout(friends);
        assertEquals(1, friends.getAdapter().getCount());
        View row = friends.getChildAt(0);
        assertEquals("Bob", ((TextView) row.findViewById(R.id.tv_nickname)).getText().toString());
        // The second line shows the contact's name from the phone book, not the account's
        // username.
        assertEquals("Contact: Bobby", ((TextView) row.findViewById(R.id.tv_username)).getText().toString());
        row.findViewById(R.id.btn_follow).performClick();
        AppDriver.idle(1500);
        // Checks the follow in the backend store, not only in the button's state.
        assertTrue(store.follows(10003, 10002));
        FollowListsTest.relayout(friends);
        assertTrue(((FollowButton) friends.getChildAt(0).findViewById(R.id.btn_follow)).isFollowed());

        // Hiding myself is stored, and the screen shows it when opened again.
        assertEquals(0, lookup.hiddenStatus);
        AppDriver.click(lookup, R.id.iv_toolbar_right);
        AppDriver.idle(1000);
        assertEquals(View.VISIBLE, lookup.hintView.getVisibility());
        AppDriver.click(profile, R.id.ll_look_friends);
        LookupFriendsActivity again = AppDriver.next(LookupFriendsActivity.class);
        AppDriver.idle(1000);
        assertEquals(1, again.hiddenStatus);
    }

    @Test
    public void intimacyBoardRanksGifts() {
        Store store = AppDriver.backend().getStore();
        long now = System.currentTimeMillis();
        // The four gifts are added while holding the store's lock, so other code that locks on the
        // store sees them all at once.
        synchronized (store) {
            // Gifts to 10001 are summed per sender: 500 from 10002, and 10 + 20 = 30 from 10003.
            // The gift to 10002 belongs to another board, which gives "[Bob 500, Carol 30]".
            store.sentGifts.add(gift(10002, 10001, 500, now));
            store.sentGifts.add(gift(10003, 10001, 10, now));
            store.sentGifts.add(gift(10003, 10001, 20, now));
            store.sentGifts.add(gift(10001, 10002, 99, now));
        }
        MySelfUserInfoActivity profile = profile("13800000001", "alice123");
        AppDriver.click(profile, R.id.ll_myselfInfo_upVote);
        FansIntimacyActivity board = AppDriver.next(FansIntimacyActivity.class);
        AppDriver.idle(1500);
        RecyclerView list = AppDriver.view(board, R.id.rv_fans_intimacy);
        FollowListsTest.relayout(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView nick = (TextView) list.getChildAt(i).findViewById(R.id.tv_nickname);
            TextView value = (TextView) list.getChildAt(i).findViewById(R.id.tv_rank_value);
            // Rows with an empty nickname are skipped, so only filled ranking rows are collected.
            if (nick != null && nick.getText().length() > 0) {
                rows.add(nick.getText() + " " + value.getText());
            }
        }
        assertEquals("[Bob 500, Carol 30]", rows.toString());
        // Alice is not her own fan: no own place below the list.
        assertEquals(View.GONE, board.floatingView.getVisibility());
        // With no place of her own on the board, hiding on scroll stays off.
        assertFalse(board.scrollHideEnabled);
    }

    private static JsonObject gift(long from, long to, int intimacy, long time) {
        JsonObject gift = new JsonObject();
        gift.addProperty("fromUid", from);
        gift.addProperty("toUid", to);
        gift.addProperty("intimacy", intimacy);
        gift.addProperty("time", time);
        return gift;
    }
}
