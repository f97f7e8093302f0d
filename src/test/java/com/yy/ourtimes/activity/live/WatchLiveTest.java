package com.yy.ourtimes.activity.live;

import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yy.android.independentlogin.util.CryptoUtils;
import com.yy.androidlib.di.DI;
import com.yy.androidlib.di.InjectBean;
import com.yy.ourtimes.AppDriver;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.main.MainActivity;
import com.yy.ourtimes.backend.Store;
import com.yy.ourtimes.model.theme.ThemeSkinManager;
import com.yy.ourtimes.widget.commentview.CommentAdapter;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WatchLiveTest {

    static final String ALICE_LIVE = "live-10001-1";

    @BeforeClass
    public static void backend() throws Exception {
        AppDriver.startBackend();
    }

    /** The rooms opened by this test method; destroyed after it, so their observers don't outlive it. */
    static final List<WatchLiveActivity> opened = new ArrayList<>();

    @After
    public void closeRooms() {
        for (WatchLiveActivity watch : opened) {
            try {
                AppDriver.controller(watch).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already paused or destroyed
            }
        }
        opened.clear();
    }

    static Store store() {
        return AppDriver.backend().getStore();
    }

    /** Another user's request to the backend stand-in, signed in as that user: the reply's text. */
    static String as(long uid, String account, String path, String json) throws Exception {
        String token = "test-" + uid;
        store().signIn(uid, account, token);
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + System.getProperty("ourtimes.server") + path)
                .openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("X-Authorization", CryptoUtils.encrypt(account + ",1.0", token) + ",");
        OutputStream out = c.getOutputStream();
        out.write(("data=" + URLEncoder.encode(json, "UTF-8")).getBytes("UTF-8"));
        out.close();
        InputStream in = c.getInputStream();
        String reply = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        return reply;
    }

    /** From the main screen's live list into a live, by a tap on its card. */
    public static WatchLiveActivity enter(MainActivity main, String nick) {
        AppDriver.idle(1000);
        RecyclerView list = AppDriver.view(main, R.id.recyclerView_feed);
        AppDriver.clearStarted();
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            AppDriver.idle(300);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.tv_feed_nick);
                if (name != null && nick.equals(name.getText().toString())) {
                    list.getChildAt(i).findViewById(R.id.ll_feed_live).performClick();
                    WatchLiveActivity watch = AppDriver.next(WatchLiveActivity.class);
                    opened.add(watch);
                    AppDriver.idle(3000);
                    return watch;
                }
            }
        }
        throw new AssertionError("no live card of " + nick);
    }

    static List<String> chatLines(WatchLiveActivity watch) {
        RecyclerView comments = AppDriver.view(watch, R.id.layout_comment_view);
        CommentAdapter adapter = (CommentAdapter) comments.getAdapter();
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            lines.add(adapter.getMessage(i).nickname + ": " + adapter.getMessage(i).message);
        }
        return lines;
    }

    static JsonObject live(String lid) {
        return store().lives.get(lid);
    }

    @Test
    public void watchALiveFromTheListChatFollowAndSeeItEnd() throws Exception {
        as(10002, "13800000002", "/user/relation/cancelFollow", "{\"tid\":10001}");
        MainActivity main = AppDriver.loginAs("13800000002", "bob12345");
        WatchLiveActivity watch = enter(main, "Alice");

        // Host card, the host's video playing (the loading view hides), Bob counted in the room.
        assertEquals("Alice", AppDriver.text(watch, R.id.tv_nickname));
        assertEquals(View.GONE, watch.findViewById(R.id.view_loading).getVisibility());
        assertEquals(1, live(ALICE_LIVE).get("guestCount").getAsInt());
        assertEquals("1 watching", AppDriver.text(watch, R.id.tv_online_count));

        // Chat: Bob's lines show at once (the censored word masked once the list has loaded);
        // Carol enters and chats through the backend, which tells the room over the push channel.
        say(watch, "hello");
        AppDriver.idle(3500);
        say(watch, "no badword here");
        as(10003, "13800000003", "/liveShow/guestEnter", "{\"uid\":10003,\"lid\":\"" + ALICE_LIVE + "\"}");
        as(10003, "13800000003", "/liveShow/chat", "{\"uid\":10003,\"lid\":\"" + ALICE_LIVE + "\",\"msg\":\"hi Bob\"}");
        AppDriver.idle(6000);
        List<String> lines = chatLines(watch);
        assertEquals("Bob: no 6666666 here", lines.get(lines.size() - 2));
        assertEquals("Carol: hi Bob", lines.get(lines.size() - 1));
        assertEquals("2 watching", AppDriver.text(watch, R.id.tv_online_count));

        // Follow the host from the room card.
        assertEquals(View.VISIBLE, watch.findViewById(R.id.tv_follow).getVisibility());
        AppDriver.click(watch, R.id.tv_follow);
        AppDriver.idle(1000);
        assertTrue(store().follows(10002, 10001));
        assertEquals(View.GONE, watch.findViewById(R.id.tv_follow).getVisibility());
        String followed = "Bob: " + watch.getString(R.string.live_follow_text, "Alice");
        AppDriver.waitFor(() -> chatLines(watch).contains(followed));
        assertTrue(chatLines(watch).toString(), chatLines(watch).contains(followed));

        // Alice ends the live: the room is told, Bob gets the guest live-end view.
        as(10001, "13800000001", "/liveShow/stop", "{\"uid\":10001,\"lid\":\"" + ALICE_LIVE + "\",\"lsStopReason\":1}");
        AppDriver.idle(6000);
        assertEquals("2", AppDriver.text(watch, R.id.tv_total_watched));
        AppDriver.click(watch, R.id.tv_confirm_end);
        assertTrue(watch.isFinishing());
    }

    /** The lid of the host's running live; the host starts one (/liveShow/add, /start) when none runs. */
    static String runningLive(long uid, String account) throws Exception {
        for (JsonObject live : store().lives.values()) {
            if (live.get("uid").getAsLong() == uid) {
                return live.get("lid").getAsString();
            }
        }
        String added = as(uid, account, "/liveShow/add", "{\"uid\":" + uid + ",\"title\":\"again\"}");
        String lid = new com.google.gson.JsonParser().parse(added).getAsJsonObject()
                .getAsJsonObject("data").get("lid").getAsString();
        as(uid, account, "/liveShow/start", "{\"uid\":" + uid + ",\"lid\":\"" + lid + "\"}");
        return lid;
    }

    /** A finger on the live's screen (the root's touch listener): down at the first y, moving through the others, up at the last. */
    static void touch(WatchLiveActivity watch, float... ys) {
        View root = watch.findViewById(R.id.root);
        long down = SystemClock.uptimeMillis();
        float x = root.getWidth() / 2f;
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, down + 20 * i, action, x, ys[i], 0);
            watch.onTouch(root, event);
            event.recycle();
        }
        AppDriver.idle(400);
    }

    /** An upward swipe over the middle of the screen, to the neighbouring live. */
    static void swipe(WatchLiveActivity watch) {
        float h = watch.findViewById(R.id.root).getHeight();
        touch(watch, h * 0.5f, h * 0.45f, h * 0.4f, h * 0.3f, h * 0.2f, h * 0.15f, h * 0.15f);
        AppDriver.idle(6000);
    }

    static class Theme {
        @InjectBean
        ThemeSkinManager skin;
    }

    /** The praise bubbles on screen drawn from the given pictures (own or others'). */
    static int bubbles(WatchLiveActivity watch, List<Drawable> kind) {
        ViewGroup view = (ViewGroup) watch.findViewById(R.id.view_praise);
        int n = 0;
        for (int i = 0; i < view.getChildCount(); i++) {
            for (Drawable d : kind) {
                n += view.getChildAt(i).getBackground() == d ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void tapsOnTheVideoLikeTheLiveAndOthersLikesBubble() throws Exception {
        String lid = runningLive(10003, "13800000003");
        int likes = live(lid).has("likeCount") ? live(lid).get("likeCount").getAsInt() : 0;
        MainActivity main = AppDriver.loginAs("13800000002", "bob12345");
        WatchLiveActivity watch = enter(main, "Carol");
        Theme theme = new Theme();
        DI.inject(theme);

        // Three taps: own bubbles at once, one "liked" line, one /liveShow/like for all three.
        float h = watch.findViewById(R.id.root).getHeight();
        for (int i = 0; i < 3; i++) {
            touch(watch, h / 2, h / 2);
        }
        assertTrue(bubbles(watch, theme.skin.getSelfPriseDrawables(false)) > 0);
        AppDriver.idle(11000);
        List<String> lines = chatLines(watch);
        assertTrue(lines.toString(), lines.contains("Bob: liked the host"));
        assertEquals(likes + 3, live(lid).get("likeCount").getAsInt());

        // Alice likes the live: the room is told, Bob sees others' bubbles.
        assertEquals(0, bubbles(watch, theme.skin.getOtherPriseDrawables(false)));
        as(10001, "13800000001", "/liveShow/like",
                "{\"uid\":10001,\"hostUid\":10003,\"lid\":\"" + lid + "\",\"likeCount\":5}");
        AppDriver.idle(10000);
        assertTrue(bubbles(watch, theme.skin.getOtherPriseDrawables(false)) > 0);
        assertEquals(likes + 8, live(lid).get("likeCount").getAsInt());
    }

    @Test
    public void swipeToTheOtherLiveAndBackSeeTheHistoryLeaveAndFollowAtTheEnd() throws Exception {
        as(10002, "13800000002", "/user/relation/cancelFollow", "{\"tid\":10003}");
        String carol = runningLive(10003, "13800000003");
        String alice = runningLive(10001, "13800000001");
        MainActivity main = AppDriver.loginAs("13800000002", "bob12345");
        WatchLiveActivity watch = enter(main, "Carol");
        say(watch, "back soon");
        AppDriver.idle(1500);

        // Swipe to the other live of the list (/liveShow/findAll): Bob leaves Carol's room for Alice's.
        swipe(watch);
        assertEquals("Alice", AppDriver.text(watch, R.id.tv_nickname));
        assertEquals(0, live(carol).get("guestCount").getAsInt());
        assertTrue(live(alice).get("guestCount").getAsInt() > 0);
        assertFalse(chatLines(watch).toString(), chatLines(watch).contains("Bob: back soon"));

        // And back: Carol's room shows its chat history (the signal channel's 527 event).
        swipe(watch);
        assertEquals("Carol", AppDriver.text(watch, R.id.tv_nickname));
        assertTrue(chatLines(watch).toString(), chatLines(watch).contains("Bob: back soon"));

        // Leave by the close button: Bob is out of the room.
        AppDriver.click(watch, R.id.iv_close);
        AppDriver.idle(1000);
        assertTrue(watch.isFinishing());
        assertEquals(0, live(carol).get("guestCount").getAsInt());
        closeRooms(); // as the system does with a finished activity

        // Carol ends her live while Bob, back from the list, watches; he follows her from the
        // live-end view, which closes the room.
        watch = enter(main, "Carol");
        as(10003, "13800000003", "/liveShow/stop", "{\"uid\":10003,\"lid\":\"" + carol + "\",\"lsStopReason\":1}");
        AppDriver.idle(6000);
        View end = watch.findViewById(R.id.tv_total_watched);
        while (end.findViewById(R.id.tv_follow) == null) {
            end = (View) end.getParent();
        }
        assertEquals(View.VISIBLE, end.findViewById(R.id.tv_follow).getVisibility());
        end.findViewById(R.id.tv_follow).performClick();
        AppDriver.idle(1500);
        assertTrue(store().follows(10002, 10003));
        assertTrue(watch.isFinishing());
    }

    static void say(WatchLiveActivity watch, String text) {
        AppDriver.click(watch, R.id.iv_text);
        AppDriver.type(watch, R.id.et_chat, text);
        AppDriver.click(watch, R.id.tv_send);
    }
}
