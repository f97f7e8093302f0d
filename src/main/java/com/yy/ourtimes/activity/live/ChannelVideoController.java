/*
 * Keeps a list of the channel's video streams and links the one whose owner uid matches the
 * current link user to a single VideoViewLayout. Stream events come in through onStreamChanged,
 * which dispatches on the stream state. An arrival subscribes and links a matching stream, or
 * unsubscribes any other. A stop unlinks the stream if it is the one currently shown and drops it
 * from the list. setLinkUser rescans the stored streams whenever the link user changes, and the
 * view's playback callbacks, registered in the constructor, are forwarded to the optional
 * OnGuestVideoListener.
 */
package com.yy.ourtimes.activity.live;

import com.zalsaza.live.YCMessage;
import com.zalsaza.live.video.PlayNotify;
import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.util.MediaUtil;

import java.util.ArrayList;
import java.util.List;

public class ChannelVideoController implements PlayNotify.PlayListner {

	private static final String TAG = "ChannelVideoController";

	/**
	 * Optional; every callback checks it for null first, so events that arrive before setListener
	 * are simply dropped.
	 */
	private OnGuestVideoListener listener;

	/**
	 * Uid of the user whose video is shown; 0 means no link user, and setLinkUser then links
	 * nothing.
	 */
	private long linkUid = 0;

	public interface OnGuestVideoListener {
		void onGuestVideoArrive();

		void onGuestVideoStart();

		void onGuestVideoStop();

		void onGuestVideoPause();

		void onGuestVideoResume();
	}

	/**
	 * Streams that have arrived and not yet stopped; onStreamArrive keeps a streamId from being
	 * added twice.
	 */
	private List<YCMessage.VideoStreamInfo> streams = new ArrayList<YCMessage.VideoStreamInfo>();

	VideoViewLayout videoView;

	public ChannelVideoController(VideoViewLayout videoView) {
		this.videoView = videoView;
		// Registering here is what makes the view's OnPlay* callbacks reach this controller and so
		// the listener.
		videoView.setPlayListener(this);
	}

	public void release() {
		clearStreams();
	}

	/**
	 * Unlinks the view before forgetting the streams.
	 */
	public void clearStreams() {
		unlinkVideo();
		streams.clear();
	}

	/**
	 * Setting the same uid again does nothing. Otherwise the current stream is unlinked first, and
	 * for a non-zero uid each stored stream whose high 32 bits equal it is subscribed and linked,
	 * in list order.
	 */
	public void setLinkUser(long linkUid) {

        Logger.info(TAG, "set link user uid: %d, previous: %d", linkUid, this.linkUid);

		if (this.linkUid == linkUid) {
			return;
		}

		this.linkUid = linkUid;

		if (videoView == null) {
			return;
		}

		videoView.unlinkCurrentVideoStream();

		if (linkUid == 0) {
			return;
		}

		for (YCMessage.VideoStreamInfo stream : streams) {

			if (matchesLinkUser(stream.streamId)) {

                MediaUtil.subscribeVideo(stream);
				videoView.linkToVideoStream(stream);
			}
		}
	}

	public void unlinkVideo() {
		synchronized (this) {
			videoView.unlinkCurrentVideoStream();
		}
	}

	public void setListener(OnGuestVideoListener listener) {
		this.listener = listener;
	}

	public void onStreamChanged(YCMessage.VideoStreamInfo stream) {
		// Only states 1, 2 and 3 are routed; any other state is ignored.
		switch (stream.state) {
		case 1:
			onStreamArrive(stream);
			break;

		case 2:
			onStreamStart(stream);
			break;

		case 3:
			onStreamStop(stream);
			break;
		}
	}

	/**
	 * A stream id already in the list is logged and ignored. Otherwise the stream is always
	 * stored, but it is subscribed and shown only when it belongs to the link user, and
	 * unsubscribed if not. onGuestVideoArrive fires when the found layout is videoView, which is
	 * the matched case.
	 */
	private void onStreamArrive(YCMessage.VideoStreamInfo stream) {

		long userGroupId = stream.userGroupId;
		long streamId = stream.streamId;

        Logger.info(TAG, "on video stream arrive, userGroup: %d, streamId: %d", userGroupId, streamId);

		if (hasStream(streamId)) {

            Logger.info(TAG, "stream already exists, do nothing, streamId: %d", streamId);

			return;
		}

		VideoViewLayout video = findLayout(streamId);

		if (video != null) {

            MediaUtil.subscribeVideo(stream);
			video.linkToVideoStream(stream);

		} else {
			MediaUtil.unsubscribeVideo(stream);
		}

		if (listener != null) {
			if (video == videoView) {
				listener.onGuestVideoArrive();
			}
		}

		streams.add(stream);
	}

	/**
	 * Returns the single view only when the stream's uid matches linkUid, otherwise null.
	 */
	private VideoViewLayout findLayout(long streamId) {

		VideoViewLayout video = null;

		if (matchesLinkUser(streamId)) {

            Logger.info(TAG, "stream match link user, stream id: %d, linkUser: %d", streamId, linkUid);

			video = videoView;
		}

		return video;
	}

	private boolean matchesLinkUser(long streamId) {

		long uid = uidOfStream(streamId);

		return uid == linkUid;
	}

    /**
     * The uid is kept in the high 32 bits of the stream id.
     */
    private long uidOfStream(long streamId) {
        // This is an arithmetic shift and the low 32 bits are dropped: streamId 21474836487 (5 ×
        // 2^32 + 7) gives uid 5.
        return streamId >> 32;
    }

	/**
	 * Only logs; onGuestVideoStart is fired from OnPlayStart, not here.
	 */
	private void onStreamStart(YCMessage.VideoStreamInfo stream) {
		long userGroupId = stream.userGroupId;
		long streamId = stream.streamId;

        Logger.info(TAG, "on video stream start, userGroup: %d, streamId: %d", userGroupId, streamId);
	}

	/**
	 * Unlinks and reports onGuestVideoStop only if this stream is the one the view currently
	 * shows, but removes the stream from the list either way.
	 */
	private void onStreamStop(YCMessage.VideoStreamInfo stream) {
		long userGroupId = stream.userGroupId;
		long streamId = stream.streamId;

        Logger.info(TAG, "on video stream stop, userGroup: %d, streamId: %d", userGroupId, streamId);

		VideoViewLayout video = layoutFor(stream);

		if (video != null) {

			video.unlinkCurrentVideoStream();
		}

		if (listener != null) {
			if (video == videoView) {
				listener.onGuestVideoStop();
			}
		}

		removeStream(streamId);
	}

	private VideoViewLayout layoutFor(YCMessage.VideoStreamInfo stream) {

		// Asks the view whether it is playing this stream, so a stop for a stream that was never
		// linked gives null.
		return videoView.isCurrentVideoStream(stream) ? videoView : null;
	}

	/**
	 * Linear scan by streamId; the boxed Long is unboxed for ==, so ids compare by value.
	 */
	private boolean hasStream(Long streamId) {

		for (YCMessage.VideoStreamInfo stream : streams) {

			if (stream.streamId == streamId) {
				return true;
			}
		}

		return false;
	}

	private void setStreamState(long streamId, int state) {

		for (int i = 0; i < streams.size(); i++) {

			if (streams.get(i).streamId == streamId) {
				streams.get(i).state = state;

				break;
			}
		}
	}

	/**
	 * Removes at most the first entry with this id; breaking right after remove also keeps the
	 * loop off the shifted indices.
	 */
	private void removeStream(Long streamId) {

		for (int i = 0; i < streams.size(); i++) {

			if (streams.get(i).streamId == streamId) {
				streams.remove(i);

				break;
			}
		}
	}

	/**
	 * pause and resume pass straight to the view and tolerate a null view.
	 */
	public void pause() {
		if (videoView != null) {
			videoView.onPause();
		}
	}

	public void resume() {
		if (videoView != null) {
			videoView.onResume();
		}
	}

	@Override
	public void OnPlayStart() {

		if (listener != null) {
			listener.onGuestVideoStart();
		}
	}

	@Override
	public void OnPlayEnd() {
	}

	@Override
	public void OnPlayPause(long index) {

		if (listener != null) {
			listener.onGuestVideoPause();
		}
	}

	@Override
	public void OnPlayResume(long index) {

		if (listener != null) {
			listener.onGuestVideoResume();
		}
	}
}
