/*
 * Wraps one media-SDK video view in a FrameLayout and links it to one video stream at a time. The
 * view type is chosen each time a view is created: hardware H.264 if enabled and available,
 * otherwise the GL view when GLES 2.0 is supported, otherwise the plain view. linkToVideoStream
 * first unlinks any current stream, then creates or re-initialises the view and registers it with
 * YCMedia. Unlinking releases the view and marks it for re-init. Playback callbacks update the
 * volatile videoState and post runnables to the main thread.
 */
package com.yy.ourtimes.activity.live;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.zalsaza.live.YCConstant;
import com.zalsaza.live.YCMedia;
import com.zalsaza.live.YCMediaRequest;
import com.zalsaza.live.YCMessage;
import com.zalsaza.live.utils.Hw264Config;
import com.zalsaza.live.video.HwVideoDecoder;
import com.zalsaza.live.video.PlayNotify;
import com.zalsaza.live.video.YCSpVideoView;
import com.zalsaza.live.video.YCTXVideoView;
import com.zalsaza.live.video.YCVideoView;
import com.zalsaza.live.video.glutils.tools.GLVersionUtils;
import com.zalsaza.live.video.glvideo.YCGLVideoView;
import com.yy.androidlib.util.logging.Logger;

public class VideoViewLayout extends FrameLayout implements PlayNotify.PlayListner {
    private static final String TAG = "VideoView";
    /**
     * One main-looper handler shared by all instances, used to post playback notifications to the
     * main thread.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Values held by videoState and returned by getVideoState; isPlaying is true only for
     * STATE_VIDEO_PLAYING.
     */
    public static final int STATE_NOT_PLAYING = 0;
    public static final int STATE_VIDEO_PLAYING = 1;
    public static final int STATE_VIDEO_PAUSED = 2;
    private YCSpVideoView mVideoView = null;
    PlayNotify.PlayListner playListener;
    private String mCurrentLid;
    /**
     * volatile so that writes made in the playback callbacks are seen by readers on other threads.
     */
    volatile int videoState = STATE_NOT_PLAYING;
    /**
     * The stream currently linked; null means none, which hasVideoStream, isVideoHighQuality and
     * unlinkCurrentVideoStream all test.
     */
    private YCMessage.VideoStreamInfo videoStream;
    /**
     * Set when unlinking released mVideoView, so that the next linkToVideoStream calls init()
     * before reusing it.
     */
    boolean needInit = false;

    public VideoViewLayout(Context context) {
        super(context);
        initVideoView();
    }

    public VideoViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView();
    }

    public VideoViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVideoView();
    }

    private void initVideoView() {
        // Layout preview skips the SDK view, which leaves mVideoView null.
        if (!isInEditMode()) {
            mVideoView = createVideoView();
            addView((View) mVideoView);
            mVideoView.setPlayListner(this);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Applies the visibility to the inner video view as well as to this layout.
        if (mVideoView != null) {
            mVideoView.setVisibility(visibility);
        }
        super.setVisibility(visibility);
    }

    public void setPlayListener(PlayNotify.PlayListner l) {
        playListener = l;
    }

    public void setCurrentLid(String lid) {
        mCurrentLid = lid;
    }

    public String getCurrentLid() {
        return mCurrentLid;
    }

    private YCSpVideoView createVideoView() {
        YCSpVideoView videoView;
        // The H.264 configuration step runs before isHw264Enabled is read.
        Hw264Config.doH264ConfigOnce();
        if (Hw264Config.isHw264Enabled() && HwVideoDecoder.isAvail()) {
            videoView = new YCTXVideoView(getContext());
            Logger.info(TAG, "YSpVideoView: YTXVideoView selected");
        } else {
            if (GLVersionUtils.isGLES20Supported()) {
                videoView = new YCGLVideoView(getContext());
                Logger.info(TAG, "YSpVideoView: YGLVideoView selected");

            } else {
                videoView = new YCVideoView(getContext());
                Logger.info(TAG, "YSpVideoView: YVideoView selected");
            }
        }

        ((View) videoView).setKeepScreenOn(true);
        videoView.setScaleMode(YCConstant.ScaleMode.ClipToBounds);
        return videoView;
    }

    public YCSpVideoView getExistingView() {
        // When no view is cached, adopts and caches the first YCSpVideoView child; returns null if
        // there is none.
        if (mVideoView == null) {
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                if (getChildAt(i) instanceof YCSpVideoView) {
                    mVideoView = (YCSpVideoView) getChildAt(i);
                    return mVideoView;
                }
            }
            return null;
        }
        return mVideoView;
    }

    public void linkToVideoStream(YCMessage.VideoStreamInfo stream) {
        Logger.info(TAG, "link to video stream, userGroup: %d, streamId: %d", stream.userGroupId, stream.streamId);
        // The unlink is unconditional, so at most one stream is linked at a time.
        unlinkCurrentVideoStream();
        // Three cases: with no view, one is created and added; a released view (needInit) is
        // re-initialised and shown; otherwise the view is reused as is.
        if (mVideoView == null) {
            mVideoView = createVideoView();
            mVideoView.setPlayListner(this);
            addView((View) mVideoView);
            needInit = false;
        } else if (needInit) {
            mVideoView.init();
            mVideoView.setVisibility(View.VISIBLE);
            mVideoView.setPlayListner(this);
            needInit = false;
        }
        // Playing state only follows the next OnPlayStart, not this link call.
        videoState = STATE_NOT_PLAYING;
        Logger.info(TAG, "link to stream start: %d", System.currentTimeMillis());
        mVideoView.linkToStream(stream.userGroupId, stream.streamId);
        Logger.info(TAG, "link to stream end: %d", System.currentTimeMillis());
        // Registration happens after linking and pairs with the removal request in
        // unlinkCurrentVideoStream.
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCAddSpVideoView(mVideoView));
        videoStream = stream;
    }

    public void unlinkCurrentVideoStream() {
        Logger.info(TAG, "unlink current video stream, videoStream is null ? %b", videoStream == null);
        if (videoStream != null) {
            long userGroup = videoStream.userGroupId;
            long streamId = videoStream.streamId;
            Logger.info(TAG, "unlink current video stream, userGroup: %d, streamId: %d", userGroup, streamId);
            YCSpVideoView videoView = getExistingView();
            if (videoView != null) {
                // Unlink order: remove the view from YCMedia, unlink it from the stream, then
                // release it.
                YCMedia.getInstance().requestMethod(new YCMediaRequest.YCRemoveSpVideoView(videoView));
                videoView.unLinkFromStream(userGroup, streamId);
                videoView.release();
                if (videoView == mVideoView) {
                    needInit = true;
                }
            } else {
                Logger.error(TAG, "unlink video stream while video view is null");
            }
            videoStream = null;
        }
        // The state resets even when no stream was linked.
        videoState = STATE_NOT_PLAYING;
    }

    public boolean hasVideoStream() {
        return videoStream != null;
    }

    public boolean isVideoHighQuality() {
        // High quality means a width of at least 720; for example, 720 counts and 480 does not.
        return videoStream != null && videoStream.width >= 720;
    }

    public boolean isCurrentVideoStream(YCMessage.VideoStreamInfo mLinkedUserVideoSInfo) {
        // Matches on both userGroupId and streamId; false if either stream is null.
        return videoStream != null && mLinkedUserVideoSInfo != null && videoStream.userGroupId == mLinkedUserVideoSInfo.userGroupId && videoStream.streamId == mLinkedUserVideoSInfo.streamId;
    }

    public void moveToTopOverlay() {
        // Only a GLSurfaceView-based view is raised as a media overlay; other view types are left
        // as they are.
        if (mVideoView instanceof GLSurfaceView) {
            GLSurfaceView glSurfaceView = (GLSurfaceView) mVideoView;
            glSurfaceView.setZOrderMediaOverlay(true);
        }
    }

    @Override
    public void OnPlayStart() {
        Logger.info(TAG, "on play video start: %s", this);
        // Each playback callback sets videoState on the calling thread first, then posts its
        // runnable to the main thread.
        videoState = STATE_VIDEO_PLAYING;
        MAIN_HANDLER.post(new HostPlayStartRunnable(this));
    }

    @Override
    public void OnPlayEnd() {
        Logger.info(TAG, "on play video end: %s", this);
        videoState = STATE_NOT_PLAYING;
        MAIN_HANDLER.post(new PlayEndRunnable(this));
    }

    @Override
    public void OnPlayPause(long cur) {
        Logger.info(TAG, "on play video pause: %d, %s", cur, this);
        videoState = STATE_VIDEO_PAUSED;
        MAIN_HANDLER.post(new HostPlayPauseRunnable(this, cur));
    }

    @Override
    public void OnPlayResume(long cur) {
        Logger.info(TAG, "on play video resume: %d, %s", cur, this);
        videoState = STATE_VIDEO_PLAYING;
        MAIN_HANDLER.post(new PlayResumeRunnable(this, cur));
    }

    public void release() {
        // Nulls mVideoView but leaves the view among this layout's children, so getExistingView
        // can later adopt it again.
        if (mVideoView != null) {
            mVideoView.setVisibility(View.GONE);
            mVideoView.release();
            mVideoView = null;
        }
    }

    public int getVideoState() {
        return videoState;
    }

    public boolean isPlaying() {
        return videoState == STATE_VIDEO_PLAYING;
    }

    public YCSpVideoView getVideoView() {
        return mVideoView;
    }

    public void onPause() {
        if (mVideoView != null)
            mVideoView.onPause();
    }

    public void onResume() {
        if (mVideoView != null)
            mVideoView.onResume();
    }

    public Bitmap getSnapShot() {
        // Returns null when there is no inner view.
        if (mVideoView != null)
            return mVideoView.getVideoScreenshot();
        return null;
    }
}
