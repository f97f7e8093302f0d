/*
 * Drives the search screen end to end under Robolectric, against a local backend started once for
 * the class. openSearch gets from the main screen to SearchActivity through the web page's
 * JavaScript bridge. Each test then types a query, waits, lays out the result list and reads its
 * rows. The user test follows and then unfollows a result and checks both the backend store and
 * the row's button. The topic test switches pager tabs and checks a matching query, a query with
 * no match and an empty query.
 */
package com.yy.ourtimes.activity.search;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.ourtimes.AppDriver;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.list.FollowListsTest;
import com.yy.ourtimes.activity.main.MainActivity;
import com.yy.ourtimes.backend.Store;
import com.yy.ourtimes.widget.Button.FollowButton;
import com.yy.ourtimes.widget.WebFollowedView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search users and topics, and follow/unfollow from the user results. */
@RunWith(RobolectricTestRunner.class)
public class SearchFollowTest {

    /**
     * Runs once for the whole class, so both tests share one backend, and any follow change one
     * test makes stays in its store.
     */
    @BeforeClass
    public static void backend() throws Exception {
        AppDriver.startBackend();
    }

    /** The web pages open search through the page's nativeApp.jumpSearch(). */
    static SearchActivity openSearch(MainActivity main) throws Exception {
        AppDriver.click(main, R.id.iv_search_icon);
        WebFollowedView followed = AppDriver.view(main, R.id.web_followed_view);
        Object nativeApp = shadowOf(followed.getWebFragment().getWebView()).getJavascriptInterface("nativeApp");
        // Reflection calls the public no-argument jumpSearch on whatever object was registered
        // under "nativeApp", as a page script would, without naming its class.
        nativeApp.getClass().getMethod("jumpSearch").invoke(nativeApp);
        return AppDriver.next(SearchActivity.class);
    }

    @Test
    public void searchUserFollowAndUnfollow() throws Exception {
        Store store = AppDriver.backend().getStore();
        SearchActivity search = openSearch(AppDriver.loginAs("13800000003", "carol123"));
        // The query "b o" has a space in it, yet the test expects exactly one user row, with the
        // nickname Bob.
        AppDriver.type(search, R.id.et_search, "b o");
        AppDriver.idle(1500);
        ListView users = AppDriver.view(search, R.id.lv_users);
        // A ListView creates its row views only during layout, so without this getChildAt(0) would
        // return null.
        FollowListsTest.relayout(users);
        assertEquals(1, users.getAdapter().getCount());
        View row = users.getChildAt(0);
        assertEquals("Bob", ((TextView) row.findViewById(R.id.tv_nickname)).getText().toString());
        FollowButton button = (FollowButton) row.findViewById(R.id.btn_follow);
        assertFalse(button.isFollowed());

        // The click goes to the l_follow container that wraps the FollowButton, not to the button
        // itself.
        row.findViewById(R.id.l_follow).performClick();
        AppDriver.idle(1500);
        // The follow is checked in the backend store by the uid pair, not only on screen.
        assertTrue(store.follows(10003, 10002));
        // After the relayout the row is looked up again rather than reusing button, because the
        // list may have rebound or replaced its child views.
        FollowListsTest.relayout(users);
        assertTrue(((FollowButton) users.getChildAt(0).findViewById(R.id.btn_follow)).isFollowed());

        // Unfollowing first shows an option dialog. The short wait lets it appear, and option 0
        // confirms.
        users.getChildAt(0).findViewById(R.id.l_follow).performClick();
        AppDriver.idle(300);
        FollowListsTest.chooseOption(search, 0);
        AppDriver.idle(1500);
        assertFalse(store.follows(10003, 10002));
        FollowListsTest.relayout(users);
        assertFalse(((FollowButton) users.getChildAt(0).findViewById(R.id.btn_follow)).isFollowed());
    }

    @Test
    public void searchTopicsAndEmptyQuery() throws Exception {
        SearchActivity search = openSearch(AppDriver.loginAs("13800000003", "carol123"));
        ViewPager pager = AppDriver.view(search, R.id.vp_search);
        // The topics tab is selected before typing, so the query is read against lv_topics.
        pager.setCurrentItem(1);
        // The upper-case "TRAV" is expected to match "#travel#", so topic search ignores case.
        AppDriver.type(search, R.id.et_search, "TRAV");
        AppDriver.idle(1500);
        ListView topics = AppDriver.view(search, R.id.lv_topics);
        FollowListsTest.relayout(topics);
        assertEquals(1, topics.getAdapter().getCount());
        View row = topics.getChildAt(0);
        assertEquals("#travel#", ((TextView) row.findViewById(R.id.tv_topic_name)).getText().toString());

        AppDriver.type(search, R.id.et_search, "zzz");
        AppDriver.idle(1500);
        assertEquals(0, topics.getAdapter().getCount());
        // When nothing matches, the empty view that sits next to the list in its parent becomes
        // visible.
        assertEquals(View.VISIBLE, ((View) topics.getParent()).findViewById(R.id.view_empty).getVisibility());
        // Back on the user tab, an empty query clears the results.
        pager.setCurrentItem(0);
        AppDriver.type(search, R.id.et_search, "");
        AppDriver.idle(1000);
        ListView users = AppDriver.view(search, R.id.lv_users);
        assertEquals(0, users.getAdapter().getCount());
    }
}
