/*
 * Shares Alice's seeded live from Bob's watch screen to each platform in the share panel, then
 * checks what each SDK received and what the app toasts. The share helper opens the panel and
 * clicks the item whose label matches. System properties set here decide whether the WeChat and
 * Weibo clients count as installed, and both are set back to false at the end. The backend counts
 * each share that succeeded on the live.
 */
package com.yy.ourtimes.activity.live;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sina.weibo.sdk.StandIn;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.yy.ourtimes.AppDriver;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.main.MainActivity;
import com.yy.ourtimes.backend.Store;
import com.yy.ourtimes.wxapi.WXEntryActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Sharing a live from the watch screen's share panel to QQ, QZone, WeChat, Moments and Weibo. */
@RunWith(RobolectricTestRunner.class)
public class ShareLiveTest {

    /**
     * TITLE and TEXT are the title and summary that QQ and a WeChat chat get; QZone gets TEXT
     * alone.
     */
    static final String TITLE = "Come and watch my live";
    static final String TEXT = "Alice is live now, watch with me, ID alice.Come and watch!";
    /** What Moments (title) and Weibo (text) get: the whole line in one. */
    static final String LINE = "I am live nowAlice is live now, watch with me, ID alice.Come and watch the live!";

    @BeforeClass
    public static void backend() throws Exception {
        AppDriver.startBackend();
    }

    /** Opens the share panel and clicks the platform labelled label. */
    static void share(WatchLiveActivity watch, int label) {
        // Items are matched by their shown label text; the two-second idle lets the share and its
        // toast finish, and a label with no item fails the test.
        AppDriver.click(watch, R.id.iv_inner_share);
        RecyclerView grid = watch.sharePopup.getContentView().findViewById(R.id.recycler_share);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            if (watch.getString(label).equals(((TextView) item.findViewById(R.id.tv_share_item)).getText().toString())) {
                item.performClick();
                AppDriver.idle(2000);
                return;
            }
        }
        throw new AssertionError("no share item " + watch.getString(label));
    }

    @Test
    public void shareAliveToEachPlatform() {
        // Alice's seeded portrait, served by the picture store, is the share's image.
        Store store = AppDriver.backend().getStore();
        // The expected image URL for QQ and QZone, built from the ourtimes.server property.
        String avatar = "http://" + System.getProperty("ourtimes.server") + "/bs2/ourtimespicture/alice.png";
        System.setProperty("standin.wechat.installed", "true");
        System.setProperty("standin.weibo.installed", "false");
        WatchLiveActivity watch = WatchLiveTest.enter(AppDriver.loginAs("13800000002", "bob12345"), "Alice");
        // The value after t= is not checked, so links are compared with startsWith.
        String link = "http://" + System.getProperty("ourtimes.server") + "/share/live?text=live-10001-1&uid=10002&username=alice&t=";

        share(watch, R.string.share_qq);
        Bundle qq = Tencent.shared.get(Tencent.shared.size() - 1);
        // QQ gets req_type 1 and QZone req_type 0, with QZone's image sent as a one-item list.
        assertEquals(1, qq.getInt("req_type"));
        assertEquals(Arrays.asList(TITLE, TEXT, avatar), Arrays.asList(qq.getString("title"), qq.getString("summary"), qq.getString("imageUrl")));
        assertTrue(qq.getString("targetUrl").startsWith(link));
        assertEquals("Shared", AppDriver.lastToast());

        share(watch, R.string.share_qqzone);
        Bundle zone = Tencent.shared.get(Tencent.shared.size() - 1);
        assertEquals(0, zone.getInt("req_type"));
        assertEquals(new ArrayList<>(Arrays.asList(avatar)), zone.getStringArrayList("imageUrl"));
        assertEquals(TEXT, zone.getString("summary"));
        assertEquals("Shared", AppDriver.lastToast());

        // WeChat answers through the app's WXEntryActivity, which hands the result to the watch screen.
        for (int label : new int[]{R.string.share_wechat, R.string.share_friend_circle}) {
            // The chat label gets scene 0 with TITLE and TEXT, and Moments gets scene 1 with LINE
            // as title and an empty description; both carry a thumbnail, and next(WXEntryActivity)
            // drives the reply screen before the Shared toast.
            share(watch, label);
            SendMessageToWX.Req wx = WXAPIFactory.sent.get(WXAPIFactory.sent.size() - 1);
            assertEquals(label == R.string.share_wechat ? 0 : 1, wx.scene);
            assertEquals(label == R.string.share_wechat ? TITLE : LINE, wx.message.title);
            assertEquals(label == R.string.share_wechat ? TEXT : "", wx.message.description);
            assertTrue(((WXWebpageObject) wx.message.mediaObject).webpageUrl.startsWith(link));
            assertNotNull(wx.message.thumbData);
            AppDriver.next(WXEntryActivity.class);
            assertEquals("Shared", AppDriver.lastToast());
        }

        share(watch, R.string.share_sina);
        // With the Weibo property false, the share stops at a toast and records nothing; once set
        // to true, the same share records one request.
        assertEquals("Weibo is not installed", AppDriver.lastToast());
        assertTrue(StandIn.shared.isEmpty());
        System.setProperty("standin.weibo.installed", "true");
        share(watch, R.string.share_sina);
        com.sina.weibo.sdk.api.a.n weibo = (com.sina.weibo.sdk.api.a.n) StandIn.shared.get(0);
        assertEquals(LINE, weibo.c.a.n);
        assertTrue(weibo.c.c_3.h.startsWith(link));
        assertNotNull(weibo.c.b.imageData);
        // The Weibo client answers by starting the screen again with the result.
        AppDriver.controller(watch).newIntent(AppDriver.nextIntent());
        // The result comes back as a new intent to the same watch screen.
        AppDriver.idle(1000);
        // Both properties are reset to false so later tests see neither client as installed. Five
        // shares succeed before the count is checked: QQ, QZone, chat, Moments and the second
        // Weibo try, while the first Weibo try adds nothing.
        System.setProperty("standin.wechat.installed", "false");
        System.setProperty("standin.weibo.installed", "false");

        // Each share that succeeded was reported to the backend.
        assertEquals(5, store.lives.get("live-10001-1").get("shareCount").getAsInt());
    }
}
