/*
 * Exercises the main screen against the shared AppDriver backend: the home and discover feeds, a
 * topic page, banners, replay playback, live stops pushed by the backend, control messages and
 * follow notices, and splash and popup ads. Each test edits the backend Store directly (lives,
 * banners, ads, control messages) before logging in. It then reads the screens back through
 * helpers that turn a RecyclerView adapter's items into short strings or find a shown row by its
 * text. All tests in the class share one store, so each removes or restores what it added, some
 * before their checks so a failure does not leak into the other feeds.
 */
package com.yy.ourtimes.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yy.androidlib.di.DI;
import com.yy.androidlib.di.InjectBean;
import com.yy.ourtimes.AppDriver;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.SplashActivity;
import com.yy.ourtimes.activity.feed.FeedTopicActivity;
import com.yy.ourtimes.activity.live.WatchLiveActivity;
import com.yy.ourtimes.dialog.AdDialog;
import com.yy.ourtimes.entity.WatchLiveInfo;
import com.yy.ourtimes.activity.feed.ZalsaZaReplayActivity;
import com.yy.ourtimes.adapter.EntityListAdapter;
import com.yy.ourtimes.backend.Store;
import com.yy.ourtimes.entity.RecyclerItem;
import com.yy.ourtimes.entity.TopicItem;
import com.yy.ourtimes.entity.feed.LiveItem;
import com.yy.ourtimes.model.LiveModel;
import com.yy.ourtimes.model.NoticeModel;
import com.yy.ourtimes.util.AppPreferences;
import com.yy.ourtimes.util.FileUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: home feed, discover grid, topic page, replays, live stops and follow notices. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    static class Models {
        @InjectBean
        NoticeModel noticeModel;
        @InjectBean
        LiveModel liveModel;
    }

    @BeforeClass
    public static void backend() throws Exception {
        AppDriver.startBackend();
    }

    static Store store() {
        return AppDriver.backend().getStore();
    }

    /** The cards of a list: "lsType:nick" (+ when followed, =guests for live cards), "#topic", or the class. */
    static List<String> cards(Activity screen, int recyclerId) {
        RecyclerView list = AppDriver.view(screen, recyclerId);
        List<String> out = new ArrayList<>();
        for (RecyclerItem item : ((EntityListAdapter) list.getAdapter()).getItems()) {
            if (item instanceof LiveItem) {
                LiveItem live = (LiveItem) item;
                // lsType is printed as its raw number before the nick. For example, lsType 13 with
                // nick Carol, not followed, gives "13:Carol", while a followed host adds "+", as
                // in "4:Alice+".
                out.add(live.lsType + ":" + live.nick + (live.hasFollowed ? "+" : ""));
            } else if (item instanceof TopicItem) {
                out.add("#" + ((TopicItem) item).getTitle());
            } else {
                // Any other item is named by its simple class name, which is how "BannerList"
                // appears in the expected lists.
                out.add(item.getClass().getSimpleName());
            }
        }
        return out;
    }

    /** The shown row of a list whose text view reads text. */
    static View row(Activity screen, int recyclerId, int textId, String text) {
        RecyclerView list = AppDriver.view(screen, recyclerId);
        // Only rows the RecyclerView has laid out are searched, so an item scrolled off screen is
        // not found even though it is in the adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(textId);
            if (view != null && text.equals(view.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        // The message lists every card in the adapter, so a failure shows what the feed actually
        // held.
        throw new AssertionError("no row " + text + " in " + cards(screen, recyclerId));
    }

    /** The width set on the first shown rank icon of a list. */
    static int rankWidth(Activity screen, int recyclerId) {
        RecyclerView list = AppDriver.view(screen, recyclerId);
        for (int i = 0; i < list.getChildCount(); i++) {
            View rank = list.getChildAt(i).findViewById(R.id.iv_feed_grid_rank);
            // Rows whose rank icon is missing or not VISIBLE are skipped. The layout param is
            // returned, so a positive value means a pixel width was set, because WRAP_CONTENT and
            // MATCH_PARENT are negative constants.
            if (rank != null && rank.getVisibility() == View.VISIBLE) {
                return rank.getLayoutParams().width;
            }
        }
        throw new AssertionError("no rank icon shown in " + cards(screen, recyclerId));
    }

    static JsonObject live(String lid, long uid, String nick, String title, int guests, long startTime) {
        // The JSON is built by joining strings, so nick, title and lid must hold no quotes or
        // backslashes; sid is given the same value as uid.
        return JsonParser.parseString("{\"lid\":\"" + lid + "\",\"uid\":" + uid + ",\"sid\":" + uid + ",\"nick\":\"" + nick
                + "\",\"title\":\"" + title + "\",\"guestCount\":" + guests + ",\"startTime\":" + startTime + "}").getAsJsonObject();
    }

    /** Puts one of the app's pictures in the backend's picture store, as the ads' operator does; its URL. */
    static String upload(String drawable) throws Exception {
        // The host comes from the ourtimes.server system property, and the response body is
        // returned as the picture's URL.
        HttpURLConnection upload = (HttpURLConnection) new URL("http://" + System.getProperty("ourtimes.server")
                + "/bs2/upload?bucket=ad&name=" + drawable).openConnection();
        upload.setRequestMethod("POST");
        upload.setDoOutput(true);
        // The path is relative to the working directory, so the test must run from the module root
        // that holds src/main/res.
        upload.getOutputStream().write(Files.readAllBytes(new File("src/main/res/drawable/" + drawable).toPath()));
        return new String(upload.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** What the host's stop does on the backend: off the running lives, every app told. */
    static void stopLive(String lid) {
        // The live is removed before the push is published, so anything the push makes reload no
        // longer sees it.
        store().lives.remove(lid);
        // PUSH_ALL addresses every connected app, and the message names the stopped live in its
        // "lids" array.
        store().publish(Store.PUSH_ALL, "{\"dataType\":\"s_ls_stop\",\"lids\":[\"" + lid + "\"]}");
    }

    @Test
    public void homeFeedShowsBannersTopicsHotLivesAndRefreshesGuestCounts() {
        MainActivity main = AppDriver.loginAs("13800000002", "bob12345");
        AppDriver.idle(1000);
        // Carol's live is the newer one; Bob follows Alice, so hers is an idol card.
        assertEquals(Arrays.asList("BannerList", "#music", "#travel", "13:Carol", "4:Alice+"),
                cards(main, R.id.recyclerView_feed));
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_red_point).getVisibility());
        Models models = new Models();
        DI.inject(models);
        assertEquals("Summer stage", models.liveModel.getActivityInfo().activity.title);

        // Watchers come into Carol's live: the feed's 5 s / 2 min timer fetches the new count.
        store().lives.get("live-10003-1").addProperty("guestCount", 7);
        // Idling 24 s spans several timer ticks, so the new count has been fetched and shown
        // before the check.
        AppDriver.idle(24000);
        assertEquals("7 watching", ((TextView) row(main, R.id.recyclerView_feed, R.id.tv_feed_nick, "Carol")
                .findViewById(R.id.tv_feed_visitor)).getText().toString());
        // Set back to 0 so later tests sharing the store see the old count; this step is skipped
        // if the assertion above fails.
        store().lives.get("live-10003-1").addProperty("guestCount", 0);
    }

    @Test
    public void discoverGridOpensATopicPageSortedHotOrNewAndAReplay() {
        // Two "#travel#" lives. t-old has more guests (9 against 1) but the earlier startTime, so
        // the hot order puts it first and the new order puts t-new first, as the topic page checks
        // below.
        JsonObject old = live("t-old", 10001, "Alice", "Old road #travel#", 9, 1480003000000L);
        // Only the older live is flagged as a topic live; its rank icon is the one measured below.
        old.addProperty("isTopicLive", true);
        store().lives.put("t-old", old);
        store().lives.put("t-new", live("t-new", 10002, "Bob", "New road #travel#", 1, 1480004000000L));
        MainActivity main = AppDriver.loginAs("13800000003", "carol123");
        AppDriver.click(main, R.id.ll_main_discover);
        AppDriver.idle(1000);
        List<String> grid = cards(main, R.id.recyclerView_feed_discover);
        assertEquals(Arrays.asList("BannerList", "#music", "#travel", "4:Alice+", "13:Bob", "13:Carol", "4:Alice+"),
                grid.subList(0, 7));
        // containsAll checks membership only, so the repeated entry is satisfied by a single
        // "10:Alice+" card.
        assertTrue(grid.containsAll(Arrays.asList("10:Alice+", "10:Alice+")));

        // Clears the recorded activity starts, so next and nextIntent see only what the following
        // click starts.
        AppDriver.clearStarted();
        row(main, R.id.recyclerView_feed_discover, R.id.tv_feed_topic, "#travel").performClick();
        FeedTopicActivity topic = AppDriver.next(FeedTopicActivity.class);
        AppDriver.idle(1000);
        assertEquals("#travel", AppDriver.text(topic, R.id.tv_feed_topic_title));
        // The hot tab first (most watchers), then the new tab (latest start).
        assertEquals(Arrays.asList("4:Alice+", "13:Bob"), cards(topic, R.id.recycler).subList(1, 3));
        // The topic live's rank icon is half its cover from the first display, in both lists.
        assertTrue(rankWidth(main, R.id.recyclerView_feed_discover) > 0);
        assertTrue(rankWidth(topic, R.id.recycler) > 0);
        AppDriver.click(topic, R.id.view_feed_topic_new);
        assertEquals(Arrays.asList("13:Bob", "4:Alice+"), cards(topic, R.id.recycler).subList(1, 3));
        // Removed before the banner and replay steps, so the extra lives do not stay in the shared
        // store; a failure above would leave them there.
        store().lives.remove("t-old");
        store().lives.remove("t-new");

        // The next banner, "Watch Alice", opens her running live.
        ViewPager banners = ((RecyclerView) AppDriver.view(main, R.id.recyclerView_feed_discover)).getChildAt(0)
                .findViewById(R.id.vp_feed_banner);
        AppDriver.clearStarted();
        ((View) banners.getAdapter().instantiateItem(banners, banners.getCurrentItem() + 1)).performClick();
        AppDriver.idle(1000);
        Intent watch = AppDriver.nextIntent();
        assertEquals("live-10001-1", ((WatchLiveInfo) watch.getSerializableExtra("EXTRA_WATCH_LIVE_INFO")).lid);

        // A replay card plays the replay in the player stand-in; a tap pauses it.
        AppDriver.clearStarted();
        RecyclerView list = AppDriver.view(main, R.id.recyclerView_feed_discover);
        // Scrolls to the last item so the replay cards near the end are laid out and can be found
        // among the children.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppDriver.idle(300);
        View replay = null;
        // The loop keeps the last laid-out row that has a replay hat.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.tv_feed_replay_hat) != null) {
                replay = list.getChildAt(i);
            }
        }
        assertNotNull(replay);
        replay.findViewById(R.id.iv_feed_grid_cover).performClick();
        ZalsaZaReplayActivity player = AppDriver.next(ZalsaZaReplayActivity.class);
        // A hidden cover and play icon show that playback started when the player opened; the tap
        // then pauses it and shows the play icon.
        assertEquals(View.GONE, player.findViewById(R.id.iv_cover).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.iv_play).getVisibility());
        AppDriver.click(player, R.id.fl_content);
        assertEquals(View.VISIBLE, player.findViewById(R.id.iv_play).getVisibility());
    }

    @Test
    public void aWebBannerNamingATargetUidOpensThatUsersLive() {
        // List.set returns the element it replaces, so watchAlice holds the original banner at
        // index 1, which is put back at the end.
        JsonObject watchAlice = store().banners.set(1, JsonParser.parseString("{\"title\":\"Week 2016\",\"type\":"
                + "\"WebLink\",\"position\":1,\"linkUrl\":\"http://app.example/2016/week.html?targetUid=10001\"}").getAsJsonObject());
        MainActivity main = AppDriver.loginAs("13800000003", "carol123");
        AppDriver.click(main, R.id.ll_main_discover);
        AppDriver.idle(1000);
        ViewPager banners = ((RecyclerView) AppDriver.view(main, R.id.recyclerView_feed_discover)).getChildAt(0)
                .findViewById(R.id.vp_feed_banner);
        AppDriver.clearStarted();
        ((View) banners.getAdapter().instantiateItem(banners, banners.getCurrentItem())).performClick();
        AppDriver.idle(1000);
        assertEquals("live-10001-1", ((WatchLiveInfo) AppDriver.nextIntent().getSerializableExtra("EXTRA_WATCH_LIVE_INFO")).lid);
        // Puts the original banner back; this is skipped if the assertion above fails.
        store().banners.set(1, watchAlice);
    }

    @Test
    public void aStoppedLiveLeavesTheFeedAndPollingEnds() {
        store().lives.put("s-1", live("s-1", 10001, "Alice", "Short one", 0, 1480005000000L));
        MainActivity main = AppDriver.loginAs("13800000003", "carol123");
        AppDriver.idle(1000);
        assertTrue(cards(main, R.id.recyclerView_feed).contains("4:Alice+"));
        // The count before the stop, so the check below expects exactly one card fewer.
        int before = cards(main, R.id.recyclerView_feed).size();

        stopLive("s-1");
        // The tab checks its queued stops every 2 s (real time).
        AppDriver.idle(12000);
        assertEquals(before - 1, cards(main, R.id.recyclerView_feed).size());
        // The next check finds none queued and stops, instead of reloading every 2 s for ever.
        AppDriver.idle(12000);
        // The cast reaches the subscription field of BaseMainFragment; null means the polling
        // subscription was let go.
        assertNull(((BaseMainFragment) main.feedFragment).subscription);
    }

    @Test
    public void controlMessagesAtLoginAndAFollowedHostGoingLiveSlidesInANotice() {
        // A topic control message the backend hands out at login. It is cleared after the check so
        // later logins do not receive it.
        store().controlMessages.add(JsonParser.parseString("{\"dataType\":\"s_resource_topic\",\"topicStatus\":true,"
                + "\"topicWm\":\"wm-music\",\"findIconDefault\":\"\",\"findIconSelected\":\"\"}").getAsJsonObject());
        MainActivity main = AppDriver.loginAs("13800000002", "bob12345");
        Models models = new Models();
        DI.inject(models);
        assertEquals("wm-music", models.noticeModel.getTopicWatermark());
        store().controlMessages.clear();

        // Alice (whom Bob follows) goes live; Carol's fans are not told of it.
        store().startLive(live("n-1", 10001, "Alice", "Late show", 0, System.currentTimeMillis()));
        // The push comes by polling: 3 s of the looper, longer until the notice came.
        AppDriver.idle(3000);
        // Polls past the fixed idle time until a popup window exists.
        AppDriver.waitFor(() -> shadowOf(AppDriver.app()).getLatestPopupWindow() != null);
        // Off the running lives before the checks, so that a failure here leaves the other tests' feeds alone.
        store().lives.remove("n-1");
        PopupWindow notice = shadowOf(AppDriver.app()).getLatestPopupWindow();
        assertNotNull(notice);
        assertEquals("Alice", ((TextView) notice.getContentView().findViewById(R.id.tv_share_nick)).getText().toString());
        assertEquals("Alice is live: Late show",
                ((TextView) notice.getContentView().findViewById(R.id.tv_share_content)).getText().toString());
        // Showing the notice leaves the main screen running.
        assertFalse(main.isFinishing());
    }

    @Test
    public void splashAdIsCachedForTheNextStartAndThePopupAdOpensItsLive() throws Exception {
        long now = System.currentTimeMillis();
        // The ads are valid from one minute before now until one hour after, so both are current
        // when the app starts; the string also closes each ad's JSON object.
        String window = ",\"startTime\":" + (now - 60000) + ",\"endTime\":" + (now + 3600000) + "}";
        String splashImage = upload("badge_talent_scout.png");
        String popupImage = upload("intimate_badge_bg.png");
        store().splashAds.add(JsonParser.parseString("{\"sid\":\"s1\",\"title\":\"Summer\",\"imgUrl\":\""
                + splashImage + "\"" + window).getAsJsonObject());
        store().popupAds.add(JsonParser.parseString("{\"aid\":\"p1\",\"title\":\"Alice live\",\"imgUrl\":\""
                + popupImage + "\",\"jumpType\":4,\"jumpUid\":10001,\"liveShow\":{\"lid\":\"live-10001-1\",\"uid\":10001}"
                + window).getAsJsonObject());
        // A record an older start cached without splashes: the splash shows its default picture.
        AppPreferences.setAdData(AppDriver.app(), "{\"popupAds\":[]}");
        AppDriver.launch();
        // Starting the app downloaded the splash picture into the ad cache under its URL.
        assertTrue(FileUtil.hasAdCache(splashImage));

        // The next start shows the cached splash ad.
        SplashActivity splash = AppDriver.open(new Intent(AppDriver.app(), SplashActivity.class));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.rl_container).getVisibility());

        // The main screen offers the cached popup ad once; its live opens on a tap.
        MainActivity main = AppDriver.loginAs("13800000003", "carol123");
        // The popup ad appears as an AdDialog right after login.
        assertTrue(AppDriver.dialog(main) instanceof AdDialog);
        AppDriver.clearStarted();
        AppDriver.clickInDialog(main, R.id.riv_ad);
        Intent watch = AppDriver.nextIntent();
        assertEquals(WatchLiveActivity.class.getName(), watch.getComponent().getClassName());
        assertEquals("live-10001-1", ((WatchLiveInfo) watch.getSerializableExtra("EXTRA_WATCH_LIVE_INFO")).lid);
        // Both ad lists are emptied so later starts show no ads; this is skipped if an assertion
        // above fails.
        store().splashAds.clear();
        store().popupAds.clear();
    }
}
