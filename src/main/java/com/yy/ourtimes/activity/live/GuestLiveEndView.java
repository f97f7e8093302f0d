/*
 * Shows the end-of-live screen a viewer sees, built lazily from a view stub. showEndView inflates
 * the stub once and fills in the host's cover, portrait, nickname and total watch count. It also
 * wires the follow and close buttons to listener classes that read this object's activity,
 * userModel, uid and followButton fields. The follow and unfollow callbacks update the button only
 * when the uid matches the shown host, and show the error message as a toast on failure.
 */
package com.yy.ourtimes.activity.live;

import android.view.View;
import android.view.ViewStub;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.androidlib.di.DI;
import com.yy.androidlib.di.InjectBean;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.BaseActivity;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.image.ImageLoader;
import com.yy.ourtimes.model.UserModel;
import com.yy.ourtimes.model.callback.UserInfoCallback;
import com.yy.ourtimes.util.TextHelper;
import com.yy.ourtimes.util.ToastUtil;
import com.yy.ourtimes.widget.LmjPortrait;

public class GuestLiveEndView implements UserInfoCallback.CancelFollowSomeBody, UserInfoCallback.FollowSomeBody {
    private static final String GUEST_LIVE_END_TAG = "GuestLiveEnd";

    private static final String HOST_USER_KEY = "HOST_USER";
    private static final String TOTAL_WATCHED_COUNT_KEY = "TOTAL_WATCHED_COUNT";
    /**
     * Read by the close and follow listeners to finish the screen; they check it for null first.
     */
    BaseActivity activity;

    private ViewStub viewStub;
    private View contentView;

    @InjectBean
    UserModel userModel;

    /**
     * The host uid from the last showEndView call that had a user; it stays 0 if none was given.
     */
    long uid;

    CheckedTextView followButton;

    /**
     * Injection runs first so userModel is set before any follow click can use it.
     */
    public GuestLiveEndView(BaseActivity activity, final ViewStub viewStub) {
        DI.inject(this);
        this.activity = activity;
        this.viewStub = viewStub;
    }

    /**
     * Does nothing until showEndView has inflated the content, so call it afterwards.
     */
    public void setTouchListener(View.OnTouchListener listener) {
        if (contentView != null)
            contentView.setOnTouchListener(listener);
    }

    public void showEndView(UserInfo userInfo, int totalWatchedCount, boolean needFollow) {

        // A ViewStub can be inflated only once, so the inflated view is kept and reused on later
        // calls.
        if (this.contentView == null) {
            this.contentView = viewStub.inflate();
        }

        followButton = (CheckedTextView) contentView.findViewById(R.id.tv_follow);
        if (userInfo != null) {
            uid = userInfo.getUid();
            ImageView portraitBackground = (ImageView) contentView.findViewById(R.id.iv_cover);
            ImageLoader.loadCoverImage(activity, userInfo.getHeaderUrl(), portraitBackground);

            LmjPortrait portraitView = (LmjPortrait) (contentView.findViewById(R.id.iv_portrait));
            portraitView.setImageResources(activity, userInfo.getUid(), userInfo.getHeaderUrl(), userInfo.isVerified
                            (), userInfo.getRole());

            TextView nicknameTextView = (TextView) contentView.findViewById(R.id.tv_nickname);
            nicknameTextView.setText(userInfo.getNick());

            // The follow button is made visible only when the viewer does not follow the host yet
            // and needFollow is false; otherwise its visibility is left as it was.
            if (!userInfo.isHasFollowed() && !needFollow) {
                followButton.setVisibility(View.VISIBLE);

                followButton.setOnClickListener(new GuestLiveEndFollowClickListener(this));
            }
        }

        // A negative count is treated as 0, which takes the hidden branch below.
        if (totalWatchedCount < 0) {
            totalWatchedCount = 0;
        }

        TextView totalWatchedCountView = (TextView) contentView.findViewById(R.id.tv_total_watched);
        View staticTextView = contentView.findViewById(R.id.tv_total_watched_static);

        if (totalWatchedCount > 0) {
            totalWatchedCountView.setVisibility(View.VISIBLE);
            totalWatchedCountView.setText(TextHelper.formatCount(totalWatchedCount, 10000, 1000000, 0, true));

            // 显示人数的前半部分文字
            staticTextView.setVisibility(View.VISIBLE);

        } else {
            // INVISIBLE rather than GONE keeps the space of both texts in the layout.
            totalWatchedCountView.setVisibility(View.INVISIBLE);
            staticTextView.setVisibility(View.INVISIBLE);
        }

        contentView.findViewById(R.id.tv_confirm_end).setOnClickListener(new GuestLiveEndCloseListener(this));

        contentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void cancelFollowSomeBodySuccess(long uid, int errorCode) {
        // Results for other users are ignored, because the callback reports the uid it concerns.
        if (uid == this.uid) {
            followButton.setEnabled(true);
            followButton.setChecked(false);
            followButton.setText(R.string.follow);
        }
    }

    @Override
    public void cancelFollowSomeBodyFailed(long uid, int errorCode, String errorMsg, int
            serverCode) {
        ToastUtil.showToast(activity, errorMsg);
    }

    @Override
    public void followSomeBodySuccess(long uid, int requestCode, String data) {

        if (uid == this.uid) {
            followButton.setEnabled(true);
            followButton.setChecked(true);
            followButton.setText(R.string.has_followed);
        }
    }

    @Override
    public void followSomeBodyFailed(long uid, String errorMsg, int requestCode, int
            serverCode) {
        ToastUtil.showToast(activity, errorMsg);
    }

    public long getUid() {
        return uid;
    }

    public void hide() {
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
    }

}
