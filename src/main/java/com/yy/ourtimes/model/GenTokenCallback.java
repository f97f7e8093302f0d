/*
 * Handles the token reply for a given stream id. A non-empty token for the still-current stream is
 * stored in liveState and the login continues. An empty token or a changed stream id ends in
 * reportJoinFailure, as does a failure for the current stream.
 */
package com.yy.ourtimes.model;

import com.yy.androidlib.util.logging.Logger;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.R;
import com.yy.ourtimes.util.TextHelper;

/**
 * Receives a ZalsaZa token for sid and logs in with it if sid is still the current room.
 */
class GenTokenCallback extends HttpCallback<String> {

	final LiveModel model;
	/**
	 * The stream id the token was requested for. It is compared with liveState.streamId so that
	 * replies for a room that has since changed are not used.
	 */
	final int sid;

	GenTokenCallback(LiveModel model, Object tag, int sid) {
		super(tag);
		this.model = model;
		this.sid = sid;
	}

	@Override
	public void onSuccess(String result) {
		Logger.info("LiveModel", "live gen token success, sid: %d", sid);
		if (TextHelper.isEmpty(result)) {
			Logger.error("LiveModel", "token is null or empty");
			model.reportJoinFailure(0, model.context.getString(R.string.http_error_unknown));
		} else if (model.liveState.streamId != sid) {
			Logger.error("LiveModel", "sid has changed, target: %d, current: %d", sid, model.liveState.streamId);
			model.reportJoinFailure(0, model.context.getString(R.string.http_error_unknown));
		} else {
			model.liveState.setToken(result);
			model.loginZalsaZa(sid);
		}
	}

	@Override
	public void onFailure(int errno, String error) {
		Logger.info("LiveModel", "gen token failed, sid: %d, code: %d, message: %s", sid, errno, error);
		if (model.liveState.streamId == sid) {
			// Unlike onSuccess, a failure for a stale sid is dropped without a report. The errno
			// is kept, but the message becomes the http_error_unknown string.
			model.reportJoinFailure(errno, model.context.getString(R.string.http_error_unknown));
		}
	}

}
