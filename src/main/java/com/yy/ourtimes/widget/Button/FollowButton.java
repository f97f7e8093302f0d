/*
 * The follow flag, label and background change together only in setFollowed. Every constructor
 * calls init, which sets the unfollowed state, so a new button always starts in that state.
 */
package com.yy.ourtimes.widget.Button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.yy.ourtimes.R;

/**
 * Follow button: shows "follow" or "following" with the matching background.
 */
public class FollowButton extends TextView {

    /**
     * This is read by isFollowed and is kept in step with the label only through setFollowed.
     */
    private boolean followed;

    public FollowButton(Context context) {
        super(context);
        init();
    }

    public FollowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FollowButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Set after super has applied attrs, so it overrides any gravity given in XML.
        setGravity(Gravity.CENTER);
        setFollowed(false);
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
        setText(followed ? R.string.feed_followed : R.string.feed_follow);
        setBackgroundResource(followed ? R.drawable.bg_follow_button_followed : R.drawable.bg_follow_button);
    }

    public boolean isFollowed() {
        return followed;
    }
}
