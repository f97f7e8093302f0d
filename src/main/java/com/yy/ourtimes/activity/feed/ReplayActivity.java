package com.yy.ourtimes.activity.feed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.BaseActivity;

/**
 * Live replay activity.
 */
public class ReplayActivity extends BaseActivity  {
    /**
     * Extra for live replay.
     */
    private static final String EXTRA_LIVE_REPLAY = "liveReplay";

    /**
     * Start the activity.
     * @param context The Context object.
     * @param url The url of live replay.
     */
    public static void start(Context context,  String url) {
        // The url is parsed into a Uri only in initVideoView.
        Intent intent = new Intent(context, ReplayActivity.class);
        intent.putExtra(EXTRA_LIVE_REPLAY, url);
        context.startActivity(intent);
    }

    /**
     * Android API video view.
     */
    VideoView videoView;
    /**
     * The progress bar object.
     */
    ProgressBar progressBar;
    /**
     * The media controller.
     */
    private MediaController mediaController;
    /**
     * The url if live replay.
     */
    private String replayUrl;

    /**
     * Save the video position on lifecycle change.
     */
    int savedPosition = 0 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_replay);
        replayUrl = getIntent().getStringExtra(EXTRA_LIVE_REPLAY);
        initVideoView();
    }

    /**
     * Do play the live replay.
     */
    private void initVideoView() {
        videoView = (VideoView) findViewById(R.id.video_view);
        progressBar = (ProgressBar) findViewById(R.id.pb_replay);
        // The existing controller is reused if one was already created.
        if (mediaController == null) {
            mediaController = new MediaController(this);
        }
        // A failure to set the URI is only printed. The progress bar then stays visible because
        // the prepared listener never runs.
        try {
            videoView.setMediaController(mediaController);
            videoView.setVideoURI(Uri.parse(replayUrl));
        } catch (Exception e) {
            e.printStackTrace();
        }

        videoView.requestFocus();

        // Playback starts only once prepared; the listener first seeks to savedPosition.
        videoView.setOnPreparedListener(new ReplayPreparedListener(this));

        findViewById(R.id.iv_replay_close).setOnClickListener(new ReplayCloseListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The position is saved whether the video was playing or already paused. It is restored
        // when the video prepares again.
        if (videoView != null) {
            if (videoView.isPlaying()) {
                videoView.pause();
                savedPosition = videoView.getCurrentPosition();
            } else if (videoView.getCurrentPosition() > 0) {
                savedPosition = videoView.getCurrentPosition();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (videoView != null) {
            // The field is cleared so that onPause after this skips the player.
            videoView.stopPlayback();
            videoView = null;
        }
    }

}
