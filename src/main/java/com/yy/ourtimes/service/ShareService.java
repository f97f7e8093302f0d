/*
 * Started service that answers a fetch-share intent by forwarding the current live session to
 * another service. onStartCommand checks the action and the command extra, then reads the user and
 * live id from the injected LiveModel. It passes them to startShare, which builds an intent for
 * the transparent action, points it at the first matching service when one resolves, and starts
 * it. When no valid live is found the same intent is still sent, with an empty live id and avatar
 * and a uid of 0. Every start returns START_STICKY.
 */
package com.yy.ourtimes.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.text.TextUtils;

import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.model.LiveModel;

import java.util.List;

public class ShareService extends BaseService {

    private static final String TAG = "ShareService";
    private static final String ACTION_FETCH_SHARE = "com.yy.ourtimes.share.FETCH_SHARE";

    private static final String ACTION_TRANSPARENT = "com.duowan.yyplayer.transparent";
    private static final String EXTRA_CMD = "_cmd";
    private static final String CMD_GET_LIVE = "get_live";
    private static final String EXTRA_FROM_PACKAGE = "_from_package";
    private static final String EXTRA_TICKET = "ticket";
    private static final String EXTRA_YYUID = "yyuid";
    private static final String EXTRA_MEUID = "meuid";
    private static final String EXTRA_TICKET_ID = "ticketid";
    private static final String EXTRA_LID = "lid";
    private static final String EXTRA_AVATAR = "avatar";
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_GDS_REPLAY_URL = "gdsReplayUrl";

    @InjectBean
    private LiveModel liveModel;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky service restarted by the system can receive a null intent, and in that case
        // nothing is sent.
        if (intent != null) {
            Logger.info(TAG, "start share service: %s", intent.getAction());
            if (ACTION_FETCH_SHARE.equals(intent.getAction())) {
                boolean started = false;
                String cmd = intent.getStringExtra(EXTRA_CMD);
                if (CMD_GET_LIVE.equals(cmd)) {
                    UserInfo userInfo = liveModel.getCurrentUser();
                    // Live data is shared only when all three hold: there is a current user, the
                    // live id is non-empty, and the model reports the live as valid; otherwise
                    // started stays false.
                    if (userInfo != null && !TextUtils.isEmpty(liveModel.getLid()) && liveModel.isLiveValid()) {
                        startShare(6, liveModel.getLid(), userInfo.getHeaderUrl(), userInfo.getUid());
                        started = true;
                    }
                    // Any other case still sends a share intent, with an empty live id and avatar
                    // and a uid of 0.
                    if (!started) {
                        startShare(6, "", "", 0L);
                    }
                }
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed, which is why
        // the null intent check above is needed.
        return Service.START_STICKY;
    }

    /**
     * Packs each argument as a string extra (for example, type 6 becomes "6"), together with this
     * app's package name and an empty replay URL, and then starts the target service. Any
     * exception is logged and swallowed, so a failure here never propagates into onStartCommand.
     */
    private void startShare(int type, String lid, String userAvatarUrl, long me_uid) {

        Logger.info(TAG, "start share type: %d, lid: %s, avatar: %s, meUid: %s, package: %s", type, lid, userAvatarUrl, me_uid, getPackageName());
        try {
            Intent shareIntent = new Intent();
            shareIntent.setAction(ACTION_TRANSPARENT);
            shareIntent.putExtra(EXTRA_FROM_PACKAGE, getPackageName());
            shareIntent.putExtra(EXTRA_TYPE, String.valueOf(type));
            shareIntent.putExtra(EXTRA_LID, lid);
            shareIntent.putExtra(EXTRA_MEUID, String.valueOf(me_uid));
            shareIntent.putExtra(EXTRA_GDS_REPLAY_URL, "");
            shareIntent.putExtra(EXTRA_AVATAR, userAvatarUrl);
            // Resolve the transparent action to an explicit component before starting it.
            List<ResolveInfo> services = getPackageManager().queryIntentServices(shareIntent, 0);
            // With several matches the first one is used; with none the intent stays implicit, and
            // any exception that startService then throws is caught and logged below.
            if (services != null && !services.isEmpty()) {
                ServiceInfo info = services.get(0).serviceInfo;
                shareIntent.setClassName(info.packageName, info.name);
            }
            startService(shareIntent);
        } catch (Exception e) {
            Logger.error(TAG, "start share action error:", e);
        }
    }
}
