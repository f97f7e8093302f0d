/*
 * Obtains a link token for one uid and lid pair and keeps it fresh. updateLink requests a token
 * when the pair changes, or retries when the last attempt failed. LinkTokenCallback handles each
 * reply and, on success, posts LinkTokenRefreshTask to the main-thread handler to request again
 * before expiry. The callback reads and writes the package fields lid, linkFailed and handler, and
 * reset clears the pair and cancels a pending refresh.
 */
package com.yy.ourtimes.model.live;

import android.os.Handler;
import android.os.Looper;

import com.yy.androidlib.di.DI;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.ourtimes.model.callback.LiveCallbacks;
import com.yy.ourtimes.model.http.NyyHttpClient;
import com.yy.ourtimes.model.request.LiveRoomRequests;
import com.yy.ourtimes.model.response.RoomData;
import com.yy.ourtimes.util.TextHelper;

public class LinkTokenManager {

    private static final String TAG = "LinkToken";

    /**
     * Bound to the main looper, so scheduled refreshes run on the main thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    @InjectBean
    private NyyHttpClient httpClient;

    /**
     * 直播间号
     */
    String lid;

    /**
     * 用户ID
     */
    private int uid;

    /**
     * Set by notifyLinkFailure and cleared by a successful reply; retryIfFailed only sends a
     * request while it is set.
     */
    boolean linkFailed = false;

    Runnable refreshTask = new LinkTokenRefreshTask(this);

    public LinkTokenManager() {
        DI.inject(this);
    }

    public void updateLink(int uid, String lid) {
        // For an unchanged pair, no new request is sent unless the last one failed, so repeated
        // calls do not multiply requests.
        if (this.uid == uid && TextHelper.isSameString(this.lid, lid)) {
            retryIfFailed();
            return;
        }

        this.uid = uid;
        this.lid = lid;

        // A refresh still pending for the old pair is cancelled before the new pair's token is
        // requested.
        handler.removeCallbacks(refreshTask);
        requestLinkToken();
    }

    public void reset() {
        Logger.info(TAG, "live token reset");
        uid = 0;
        // Clearing lid makes the callback's lid check treat a reply still in flight for an earlier
        // non-empty lid as stale.
        lid = "";
        linkFailed = false;

        handler.removeCallbacks(refreshTask);
    }

    public void retryIfFailed() {
        if (linkFailed) {
            requestLinkToken();
        }
    }

    final void requestLinkToken() {
        LiveRoomRequests.LidUidOnlyRequest request = new LiveRoomRequests.LidUidOnlyRequest(uid, lid);
        Logger.info(TAG, "gen link token, uid: %d, lid: %s", request.uid, request.lid);
        LinkTokenCallback callback = new LinkTokenCallback(this,
                RoomData.Token.class, request);
        httpClient.postObject("/liveShow/genLinkToken", request, callback);
    }

    final void notifyLinkFailure() {
        Logger.error(TAG, "notify link failure");
        // The flag is set before observers are notified, so an observer that calls retryIfFailed
        // from onLinkFailure sees it set.
        linkFailed = true;
        NotificationCenter.INSTANCE.getObserver(LiveCallbacks.LinkControl.class).onLinkFailure();
    }


}
