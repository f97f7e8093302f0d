/*
 * Reacts to the chat/bullet slide button by storing the chosen mode on the activity, looking up
 * the bullet gift, and setting the chat input hint to match the mode.
 */
package com.yy.ourtimes.activity.live;

import com.yy.ourtimes.R;
import com.yy.ourtimes.widget.TextSlideButton;

class ChatInputToggleListener implements TextSlideButton.OnButtonStateChangedListener {
    final WatchLiveActivity activity;

    ChatInputToggleListener(WatchLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonStateChanged(boolean isPositive) {
        activity.bulletMode = isPositive;
        // The bullet gift is looked up on every toggle, including a switch back to chat mode, so
        // currentGift is refreshed either way.
        activity.currentGift = activity.giftModel.findBulletGift();
        final String chatHint = activity.getString(R.string.hint_chat_input);
        String bulletHint = "";
        // If no bullet gift is found, bullet mode shows an empty hint.
        if (activity.currentGift != null)
            bulletHint = activity.getString(R.string.hint_bullet, activity.currentGift.getMiBiPrice());
        activity.chatEditText.setHint(activity.bulletMode ? bulletHint : chatHint);
    }
}
