/*
 * Plays a replay URL through the YYPlayer SDK inside playerContainer, over a cover image that
 * stays up until playback starts. togglePlay runs once from onCreate and again on each tap of the
 * container, choosing play, pause or resume from playerState, which the message listener and
 * resetPlayer update. NetworkMonitor callbacks pause a playing replay on disconnect and show the
 * play button. onResume briefly pauses a playing replay and posts ZalsaZaReplayResumeTask to
 * restart it 100 ms later, with pendingResume keeping the play button hidden in between. Notices
 * are disabled for the screen's lifetime, and the player is released on finish or destroy.
 */
package com.yy.ourtimes.activity.feed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalsaza.live.utils.NetworkUtils;
import com.zalsaza.playersdk.YYPlayer;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.network.NetworkMonitor;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.BaseActivity;
import com.yy.ourtimes.event.AppEvent;
import com.yy.ourtimes.event.AppEventListener;
import com.yy.ourtimes.image.ImageLoader;
import com.yy.ourtimes.model.NoticeModel;
import com.yy.ourtimes.model.callback.LiveCallbacks;
import com.yy.ourtimes.util.LogConfig;
import com.yy.ourtimes.util.TextHelper;
import com.yy.ourtimes.util.ToastUtil;
import com.yy.sdk.crashreport.ReportUtils;

import de.greenrobot.event.EventBus;

/**
 * Live replay activity backed by the ZalsaZa player.
 */
public class ZalsaZaReplayActivity extends BaseActivity implements NetworkMonitor.NetworkChanged, AppEventListener,
    LiveCallbacks.NetworkStatusChanged {

    /**
     * Save argument key for replay url.
     */
    private static final String EXTRA_LIVE_REPLAY = "liveReplay";
    /**
     * Save argument key for cover url.
     */
    private static final String EXTRA_LIVE_COVER = "liveCover";
    /**
     * Log tag.
     */
    private static final String TAG = "ReplayActivity";

    /**
     * Start the activity.
     *
     * @param context   The Context object.
     * @param url       The url of live replay.
     * @param coverUrl  The cover url.
     */
    public static void start(Context context, String url, String coverUrl) {
        Intent intent = new Intent(context, ZalsaZaReplayActivity.class);
        intent.putExtra(EXTRA_LIVE_REPLAY, url);
        intent.putExtra(EXTRA_LIVE_COVER, coverUrl);
        context.startActivity(intent);
    }

    /**
     * Save the content.
     */
    FrameLayout playerContainer;

    /**
     * Play button.
     */
    View playButton;

    /**
     * Live replay url.
     */
    String replayUrl;

    /**
     * Player init data.
     */
    private Bundle savedState;
    /**
     * Save video width.
     */
    private int videoWidth;
    /**
     * Save video height.
     */
    private int videoHeight;

    /**
     * Cover view.
     */
    ImageView coverView;

    /**
     * Notice model.
     */
    @InjectBean
    private NoticeModel userModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering lets onEventMainThread receive AppEvents; onDestroy unregisters.
        EventBus.getDefault().register(this);

        // Disable notification.
        setNoticeEnabled(false);
        // Re-enabled in onDestroy.
        userModel.setEnabled(false);

        setContentView(R.layout.activity_zalsaza_replay);
        // Delivers onConnect and onDisconnect; the monitor is removed first thing in onDestroy.
        NetworkMonitor.addMonitor(this, this);

        findViewById(R.id.iv_close).setOnClickListener(new ZalsaZaReplayCloseListener(this));
        playButton = findViewById(R.id.iv_play);
        playerContainer = (FrameLayout) findViewById(R.id.fl_content);
        // Tapping anywhere on the player area toggles playback.
        playerContainer.setOnClickListener(new ZalsaZaReplayPlayListener(this));

        replayUrl = getIntent().getStringExtra(EXTRA_LIVE_REPLAY);

        coverView = (ImageView) findViewById(R.id.iv_cover);
        ImageLoader.loadCoverImage(this, getIntent().getStringExtra(EXTRA_LIVE_COVER), coverView);

        // Kept for createPlayer, which hands it to each new YYPlayer.
        savedState = savedInstanceState;

        checkWifiWarning(ReportUtils.getNetworkType(this));

        // playerState starts as STATE_STOPPED, so this call creates the player and starts the URL,
        // unless there is no connection.
        togglePlay();
    }

    /**
     * Check if need wifi wanring.
     * @param netType The net type
     */
    private void checkWifiWarning(String netType) {
        // show warning when user still view the stream with mobile data
        if (NetworkUtils.isNetworkAvailable() && !TextHelper.isSameString("WIFI", netType)) {
            // The toast appears only when a network is available and its type string is not
            // exactly "WIFI"; with no network, nothing is shown.
            ToastUtil.showReusableToast(ZalsaZaReplayActivity.this, R.string.live_guest_not_wifi_warning);
        }
    }

    /**
     * Whether has disconnected.
     */
    private boolean disconnected;

    @Override
    public void onConnect() {
        // Only the flag is cleared; playback stays paused until the user taps, because
        // onDisconnect left the play button showing.
        disconnected = false;
    }

    @Override
    public void onDisconnect() {
        Log.d("TEST", "disconnect message");
        // Only a playing replay is paused, and the disconnected flag makes onResume skip its
        // pause-and-resume step.
        if (playerState == STATE_PLAYING && player != null) {
            disconnected = true;
            player.pausePlay();
            playButton.setVisibility(View.VISIBLE);
            Log.d("TEST", "disconnect message, pause view");
        }
    }

    /**
     * Release player.
     */
    private void releasePlayer() {
        if (player != null) {
            // A release failure is logged and swallowed, and the field is nulled either way, so
            // the second call (finish, then onDestroy) does nothing.
            try {
                player.releasePlayer();
            } catch (Exception e) {
                Logger.info("ReplayActivity", "release player failed");
            }
            player = null;
        }
    }

    @Override
    protected void onDestroy() {
        NetworkMonitor.removeMonitor(this);
        super.onDestroy();
        userModel.setEnabled(true);

        releasePlayer();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void finish() {
        super.finish();

        // Releasing here frees the player as soon as the screen closes; the null check turns the
        // later call from onDestroy into a no-op.
        releasePlayer();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!disconnected) {
            // pendingResume is set before pausePlay so that the player's pause message does not
            // show the play button; the task restarts playback 100 ms later.
            if (player != null && playerState == STATE_PLAYING) {
                pendingResume = true;
                player.pausePlay();
                mainHandler.postDelayed(new ZalsaZaReplayResumeTask(this), 100);
            }
        }
    }

    // zalsaza sdk
    /**
     * Constant playing state.
     */
    private final int STATE_PLAYING = 1;
    /**
     * Constant pause state.
     */
    private final int STATE_PAUSED = 2;
    /**
     * Constant stop state.
     */
    private final int STATE_STOPPED = 3;
    /**
     * The player.
     */
    YYPlayer player = null;
    /**
     * Play state.
     */
    int playerState = STATE_STOPPED;
    /**
     * Whether to resume.
     */
    boolean pendingResume = false;

    /**
     * Plays, pauses or resumes the live replay depending on the player state.
     */
    public void togglePlay() {
        // Without a connection the player is left untouched, and the play button stays visible for
        // a later retry.
        if (!com.common.android.util.net.NetworkChecker.isConnected(this)) {
            ToastUtil.showToast(this, R.string.live_no_network_tips);
            playButton.setVisibility(View.VISIBLE);
            return;
        }
        // playerState is changed only by ZalsaZaReplayMessageListener and resetPlayer, not by these
        // calls.
        if (playerState == STATE_PLAYING) {
            if (player != null) player.pausePlay();
        } else if (playerState == STATE_STOPPED) {
            playButton.setVisibility(View.GONE);
            // resetPlayer releases any old player and removes its view, so only one player view
            // sits in the container; the state stays stopped until the listener reports playing.
            resetPlayer();
            createPlayer();
            player.playUrl(replayUrl);
        } else if (playerState == STATE_PAUSED) {
            if (player != null) player.play();
        }
    }

    /**
     * Create player.
     */
    private void createPlayer() {
        player = new YYPlayer(this, savedState);
        // The player's view goes into playerContainer, which the listener later resizes to the
        // video's reported size.
        playerContainer.addView(player.getView());
        player.setFullViewMode(true);
        player.initPlayerLog(LogConfig.getLogDir(), "playercore.txt", true, 2);
        player.initPlayerStatistics(1, 0L, String.valueOf(1240050001), 0, null);
        player.useHttpDns(true);
        // The listener drives playerState and the visibility of the cover and the play button.
        player.setOnMessageListener(new ZalsaZaReplayMessageListener(this));
    }

    /**
     * Reset player.
     */
    private void resetPlayer() {
        if (player != null) {
            player.releasePlayer();
            if (playerContainer != null) playerContainer.removeView(player.getView());
            player = null;
        }
        // Set even when no player existed.
        playerState = STATE_STOPPED;
    }

    @Override
    public void onNetworkStatusChanged(String netType) {
        // Re-runs the non-WiFi warning on each reported network type change.
        checkWifiWarning(netType);
    }

    @Override
    public void onEventMainThread(final AppEvent event) {
        switch (event.code) {
            // An AppEvent with code 5 closes the screen through finish, which also releases the
            // player.
            case 5:
                finish();
                break;
            default:
                break;
        }
    }
}
