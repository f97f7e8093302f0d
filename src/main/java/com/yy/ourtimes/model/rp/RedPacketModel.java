/*
 * Keeps the red packets shown in a live room and the token flow for the red-packet HTTP service.
 * Pushes 101, 102 and 103 add packets, fill in best-user details and deliver send feedback, and
 * showNextPacket hands unseen packets to observers one at a time. Send, open and query calls go
 * through requestWithToken. It either sends at once with the cached static token or first gets a
 * token, which GenTokenCallback stores before it replays the request. The callback classes change
 * this model's pending ids and wallet balance and notify observers through NotificationCenter.
 * pendingIds ties a created packet to its summary push or timeout, and showing gates the display
 * queue.
 */
package com.yy.ourtimes.model.rp;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.yy.androidlib.di.AfterInject;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.common.Config;
import com.yy.ourtimes.entity.RedPacketModels;
import com.yy.ourtimes.model.LiveModel;
import com.yy.ourtimes.model.LiveModelBase;
import com.yy.ourtimes.model.http.NyyHttpClient;
import com.yy.ourtimes.model.pay.PayModel;
import com.yy.ourtimes.model.request.RedPacketParams;
import com.yy.ourtimes.statistics.LiveStatHelper;
import com.yy.ourtimes.util.GsonHelper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Model for red packet.
 */
public class RedPacketModel extends LiveModelBase {
    private static final String TAG = "RedPacketModel";
    private static final String SIGN_SALT = "YOUR_SIGN_SALT";
    /**
     * Static, so the token and its expiry are shared by all instances; tokenValidMillis is 180000
     * ms, three minutes.
     */
    static long tokenExpireAt, tokenValidMillis = 3 * 60 * 1000;
    static String token = "";
    /**
     * Holds the "token" query parameter that GenTokenCallback writes and every direct request
     * sends.
     */
    static Map<String, Object> tokenParams = new HashMap<>();
    String scheme, host;
    int port;

    @AfterInject
    private void init() {
        Uri uri = Uri.parse(Config.INSTANCE.getMeHttpsUrl());
        scheme = uri.getScheme();
        host = uri.getHost();
        // Uri.getPort gives -1 when the URL has no explicit port.
        port = uri.getPort();
    }

    public static class RedPacket implements Serializable {
        public String redPacketId;
        /**
         *  红包的发送者ID
         */
        public long senderUid;
        /**
         *  红包的发送者昵称>
         */
        public String senderNick;
        /**
         * 红包的主播头像>
         */
        public String senderPortrait;
        /**
         * 红包的个数>
         */
         public int count;
        /**
         * 红包的总金额>
         */
        public int totalMoney;
        /**
         * 红包成为此时的主播昵称>
         */
        public String titleNick;
        /**
         * md5加密key>
         */
        public String md5key;
        /**
         * 领到的用户ID>
         */
        public long luckyUid;
        /**
         * 领到的用户的昵称>
         */
        public String luckyNick;
        /**
         * 领到的用户的金额>
         */
        public long luckyMoney;
        /**
         * 手气最佳领取的用户用户的领取时长>
         */
        public int usedTime;
        /**
         * 本地状态，标识是否领取成功。>
         */
        public int status;
        /**
         * 本地状态，标识领取或失败的描述。>
         */
        public String desc;
        /**
         * 红包成功领取得到的钱>
         */
        public int money;
        /**
         * Set from the clock when push 101 creates the packet.
         */
        public long receiveTime;
        /**
         * Marked once the packet has gone to NewPacketObserver, so showNextPacket never offers it
         * twice.
         */
        public boolean shown;
    }

    /**
     * Arrival order; packets stay until reset clears the list.
     */
    private List<RedPacket> packets = new LinkedList<>();
    /**
     * Ids of packets this client created that still await feedback, added by CreatePacketCallback
     * and removed by push 103 or FeedbackTimeoutTask.
     */
    Set<String> pendingIds = new HashSet<>();
    /**
     * Main-looper handler, so timeout tasks run on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    @InjectBean
    private LiveModel liveModel;
    @InjectBean
    NyyHttpClient httpRequester;
    @InjectBean
    PayModel walletModel;
    private boolean showing;

    /**
     * Returns true only for push ids 101, 102 and 103, so a caller can pass other pushes on.
     */
    public boolean handlePush(int pushId, String content) {
        boolean handled = false;
        // New packet: it is appended and a display is attempted, and it waits in the list if one
        // is already showing.
        if (pushId == 101) {
            RedPacketModels.RedPacketCreateInfo rp = GsonHelper.fromJson(content, RedPacketModels.RedPacketCreateInfo.class);
            RedPacket packet = new RedPacket();
            packet.redPacketId = rp.redPacketId;
            packet.senderUid = rp.senderUid;
            packet.senderNick = rp.senderNick;
            packet.senderPortrait = rp.senderPortrait;
            packet.count = rp.count;
            packet.totalMoney = rp.totalMoney;
            packet.titleNick = rp.titleNick;
            packet.md5key = rp.md5key;
            packet.receiveTime = System.currentTimeMillis();
            packets.add(packet);
            handled = true;
            showNextPacket();
        } else if (pushId == 102) {
            RedPacketModels.RedPacketDetail detail = GsonHelper.fromJson(content, RedPacketModels.RedPacketDetail.class);
            RedPacket packet = findPacket(detail.redPacketId);
            if (packet != null) {
                packet.luckyUid = detail.luckyUid;
                packet.luckyNick = detail.luckyNick;
                packet.luckyMoney = detail.luckyMoney;
                packet.usedTime = detail.usedTime;
            }
            handled = true;
            NotificationCenter.INSTANCE.getObserver(BestUserObserver.class).onRedPacketBestUser(packet);
        } else if (pushId == 103) {
            RedPacketModels.RedPacketSummary feedback = GsonHelper.fromJson(content, RedPacketModels.RedPacketSummary.class);
            if (pendingIds.contains(feedback.redPacketId)) {
                RedPacket packet = findPacket(feedback.redPacketId);
                NotificationCenter.INSTANCE.getObserver(FeedbackObserver.class).onRedPacketFeedback(packet);
            }
            // Removing after the check makes a duplicate push or a later timeout do nothing.
            pendingIds.remove(feedback.redPacketId);
            handled = true;
        }
        return handled;
    }

    /**
     * Linear scan returning the first packet with this id, or null when none matches.
     */
    public RedPacket findPacket(String redPacketId) {
        RedPacket packet = null;
        for (RedPacket p : packets) {
            if (p.redPacketId.equals(redPacketId)) {
                packet = p;
                break;
            }
        }
        return packet;
    }

    public void showNextPacket() {
        // Only one packet is offered at a time; the flag stays true until setShowing(false), and
        // the next unshown packet then needs another showNextPacket call.
        if (!isShowing()) { //等待领完的红包显示后才显示下一个红包
            for (RedPacket p : packets) {
                if (!p.shown) {
                    Logger.info(TAG, "Show red packet, id: " + p.redPacketId);
                    p.shown = true;
                    // The flag is set before the observer runs, so a nested showNextPacket during
                    // the callback cannot offer a second packet.
                    setShowing(true); //提前设置标识
                    NotificationCenter.INSTANCE.getObserver(NewPacketObserver.class).onNewRedPacket(p);
                    break;
                }
            }
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public long getUid() {
        return liveModel.getUid();
    }

    /**
     * Clearing pendingIds also makes any queued FeedbackTimeoutTask silent, and expiry 0 forces a
     * fresh token on the next request.
     */
    public void reset() {
        showing = false;
        packets.clear();
        pendingIds.clear();
        token = "";
        tokenExpireAt = 0;
    }

    /**
     * MD5 of the id, salt and key joined by underscores. Example: id "a" and key "b" hash "a_" +
     * SIGN_SALT + "_b".
     */
    private String sign(String redPacketId, String md5key) {
        return com.yy.yyappupdate.util.DigestUtil.md5(redPacketId + "_" + SIGN_SALT + "_" + md5key);
    }

    private boolean isTokenExpired() {
        // Expired when the time is past tokenExpireAt or no token is cached, which is the case
        // after reset.
        return System.currentTimeMillis() > tokenExpireAt || TextUtils.isEmpty(token);
    }

    private void requestWithToken(boolean needLiveSign, String path, Object content, HttpCallback callback) {
        // needLiveSign forces a fresh token on every call; sendPacket and queryInfo pass true, and
        // openPacket and queryConfig reuse a cached token when it is still valid.
        if (needLiveSign || isTokenExpired()) {
            // The token request carries the current uid and lid, and GenTokenCallback then sends
            // the original path and body.
            RedPacketParams.UidLidParams params = new RedPacketParams.UidLidParams(getUid(), liveModel.getLid());
            httpRequester.postObject("/pay/genToken4RedEnvelope", params,
                    new GenTokenCallback(this, RedPacketModels.RedPacketAuth.class, path, content, callback));
        } else {
            // Direct path: same host, path, body and callback as the replay in GenTokenCallback.
            httpRequester.sendObjectRequest(scheme, host, port, path, tokenParams, content, callback, false);
        }
    }

    /**
     * 发送红包
     */
    public void sendPacket(int moneyInCents) {
        LiveStatHelper.INSTANCE.reportSendLuckyMoney(moneyInCents);
        // The amount is kept in the callback so a successful send can lower the local balance by
        // it.
        requestWithToken(true, "/service/webhd/app/hongbao/send", new RedPacketParams.MbiParams(moneyInCents),
                new CreatePacketCallback(this, RedPacketModels.CreateRedPacketResult.class, moneyInCents));
    }

    public static interface CreatePacketObserver {
        void onCreateRedPacketSuccess(String redPacketId);
        void onCreateRedPacketFailed(int retCode, int rpCode, String desc);
    }

    public static interface NewPacketObserver {
        void onNewRedPacket(RedPacket packet);
    }

    public static interface OpenPacketObserver {
        void onOpenRedPacketSuccess(RedPacket packet);
        void onOpenRedPacketFailed(int retCode, int rpRet, String msg, RedPacket packet);
    }

    public void openPacket(String redPacketId) {
        RedPacket packet = findPacket(redPacketId);
        if (packet == null) {
            Logger.error(TAG, "Red packet not found, id: " + redPacketId);
        } else {
            // The signature uses the md5key from push 101, so only packets received through a push
            // can be opened.
            String sign = sign(redPacketId, packet.md5key);
            requestWithToken(false, "/service/webhd/app/hongbao/open",
                    new RedPacketParams.RedPacketOpenParams(redPacketId, sign),
                    new OpenPacketCallback(this, RedPacketModels.OpenRedPacketResult.class, redPacketId, packet));
        }
    }

    public static interface FeedbackObserver {
        void onRedPacketFeedback(RedPacket packet);
    }

    public static interface BestUserObserver {
        void onRedPacketBestUser(RedPacket packet);
    }

    public void queryInfo() {
        // The request body is an empty query object, and the reply goes to QueryConfigObserver.
        requestWithToken(true, "/service/webhd/app/hongbao/getInfo", new RedPacketParams.EmptyRedPacketQuery(),
                new QueryConfigCallback(this, RedPacketModels.QueryConfigResult.class));
    }

    public static interface QueryConfigObserver {
        void onOnQueryRPConfigSuccess(RedPacketConfigInfo configInfo);
        void onOnQueryRPConfigFailed(int retCode, int rpRet, String msg);
    }

    public static class RedPacketConfigInfo {
        public int minValue;

        public static class TitleInfo {
            /**
             * 红包成为此时的主播id
             */
            public long titleUid;
            /**
             * 红包成为此时的主播昵称
             */
            public String text;
            /**
             * 红包的总金额
             */
            public int count;
        }
        public TitleInfo titleInfo;

        public RedPacketConfigInfo() {
        }

        public RedPacketConfigInfo(RedPacketModels.QueryConfigResult params) {
            minValue = params.minValue;
            // titleInfo stays null when the reply has none.
            if (params.titleInfo != null) {
                titleInfo = new TitleInfo();
                titleInfo.titleUid = params.titleInfo.titleUid;
                // The server's titleNick and titleMoney are stored as text and count.
                titleInfo.text = params.titleInfo.titleNick;
                titleInfo.count = params.titleInfo.titleMoney;
            }
        }
    }

    /**
     * 查询配置．
     */
    public void queryConfig() {
        // Uses a cached token when it is valid; the reply type is QueryServiceConfigResult.
        requestWithToken(false, "/service/webhd/app/hongbao/getConfig", new RedPacketParams.EmptyRedPacketParams(),
                new RedPacketConfigCallback(this, RedPacketModels.QueryServiceConfigResult.class));
    }

    public static interface QueryServiceObserver {
        void onQueryRPServiceSuccess(RedPacketSettings settings);
        void onQueryRPServiceFailed(int retCode, int rpRet, String msg);
    }

    /**
     * Starts with the defaults below, and getSettings returns this same instance.
     */
    RedPacketSettings settings = new RedPacketSettings();

    public static class RedPacketSettings {
        public int amountLimit = 10000;
        public int countLimit = -1;
        public int timeLimit = -1;
        /** Received-packet dialog closes after this; from the config's countDown (seconds). */
        public long timeoutMillis = 0;
        /** Negative hides the red packet entry; from the config's showIndex. */
        public int personalSetting = -1;
        /** -1 shows no title message; from the config's isTitle. */
        public int mode = -1;
    }

    public RedPacketSettings getSettings() {
        return settings;
    }

    public static interface RPCreateWindowListener {
        void showRPCreateWindow();
    }
}
