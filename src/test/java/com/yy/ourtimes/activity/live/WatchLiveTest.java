package com.yy.ourtimes.activity.live;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yy.android.independentlogin.util.CryptoUtils;
import com.yy.ourtimes.AppDriver;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.main.MainActivity;
import com.yy.ourtimes.backend.Store;
import com.yy.ourtimes.widget.commentview.CommentAdapter;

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
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WatchLiveTest {

    static final String ALICE_LIVE = "live-10001-1";

    @BeforeClass
    public static void backend() throws Exception {
        AppDriver.startBackend();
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
    static WatchLiveActivity enter(MainActivity main, String nick) {
        AppDriver.idle(1000);
        RecyclerView list = AppDriver.view(main, R.id.recyclerView_feed);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppDriver.idle(300);
        AppDriver.clearStarted();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_feed_nick);
            if (name != null && nick.equals(name.getText().toString())) {
                list.getChildAt(i).findViewById(R.id.ll_feed_live).performClick();
                WatchLiveActivity watch = AppDriver.next(WatchLiveActivity.class);
                AppDriver.idle(3000);
                return watch;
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
        assertTrue(lines.toString(), lines.get(lines.size() - 2).endsWith(": no 6666666 here"));
        assertEquals("Carol: hi Bob", lines.get(lines.size() - 1));
        assertEquals("2 watching", AppDriver.text(watch, R.id.tv_online_count));

        // Follow the host from the room card.
        AppDriver.click(watch, R.id.tv_follow);
        AppDriver.idle(1000);
        assertTrue(store().follows(10002, 10001));
        assertEquals(View.GONE, watch.findViewById(R.id.tv_follow).getVisibility());

        // Alice ends the live: the room is told, Bob gets the guest live-end view.
        as(10001, "13800000001", "/liveShow/stop", "{\"uid\":10001,\"lid\":\"" + ALICE_LIVE + "\",\"lsStopReason\":1}");
        AppDriver.idle(6000);
        assertEquals("2", AppDriver.text(watch, R.id.tv_total_watched));
        AppDriver.click(watch, R.id.tv_confirm_end);
        assertTrue(watch.isFinishing());
    }

    static void say(WatchLiveActivity watch, String text) {
        AppDriver.click(watch, R.id.iv_text);
        AppDriver.type(watch, R.id.et_chat, text);
        AppDriver.click(watch, R.id.tv_send);
    }
}
