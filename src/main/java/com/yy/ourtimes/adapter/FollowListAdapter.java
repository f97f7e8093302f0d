/*
 * Shows a list of users as rows in one of two layouts, chosen once at construction, with an
 * optional header row. Binding happens in two steps: bindItem fills the views from a FollowInfo,
 * then unbindItem attaches click listeners built from the same item. Portrait or row clicks open a
 * user card. Follow-control clicks either follow the user directly or, if already followed, show a
 * confirmation dialog carrying an unfollow option. The inner holder classes, FollowToggleListener
 * and PushToggleListener all reach the package-private activity, userModel and followFrom fields
 * of this adapter.
 */
package com.yy.ourtimes.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.android.independentlogin.LoginSessionManager;
import com.yy.androidlib.di.DI;
import com.yy.androidlib.di.InjectBean;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.BaseActivity;
import com.yy.ourtimes.activity.userInfo.UserInfoCardDialog;
import com.yy.ourtimes.dialog.OptionDialog;
import com.yy.ourtimes.entity.FollowInfo;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.model.UserModel;
import com.yy.ourtimes.statistics.CommonStatHelper;
import com.yy.ourtimes.widget.Button.FollowButton;
import com.yy.ourtimes.widget.LmjPortrait;

import java.util.ArrayList;
import java.util.List;

public class FollowListAdapter extends HeaderFooterAdapter<FollowInfo> {
    Activity activity;
    /**
     * Passed unchanged to every followUser call made from this adapter's rows.
     */
    final CommonStatHelper.FollowFrom followFrom;
    @InjectBean
    UserModel userModel;
    /**
     * Fixed at construction: true gives every non-header row the FollowHolder layout with a push
     * switch, false gives the CommonFollowHolder layout.
     */
    private boolean followListMode;

    /**
     * DI.inject fills userModel before any row can be clicked. The Activity must actually be a
     * BaseActivity, because the click handlers cast it to show dialogs and cards.
     */
    public FollowListAdapter(Activity act, CommonStatHelper.FollowFrom followFrom, boolean followListMode) {
        DI.inject(this);

        this.followFrom = followFrom;
        activity = act;
        this.followListMode = followListMode;
    }

    @Override
    public HeaderFooterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        HeaderFooterViewHolder holder;
        // The header row wraps the already-built headerView instead of inflating a layout.
        if (viewType == TYPE_HEADER) {
            holder = new FooterViewHolder(headerView);
        } else {
            View convertView;

            if (followListMode) {
                convertView = View.inflate(activity, R.layout.adapter_follow_list, null);
                holder = new FollowHolder(convertView);
            } else {
                convertView = View.inflate(activity, R.layout.adapter_list_common, null);
                holder = new CommonFollowHolder(convertView);
            }
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(HeaderFooterViewHolder holder, int position) {
        // Both calls are needed on every bind: bindItem only sets what is shown, and unbindItem
        // replaces the listeners so a recycled row acts on its new item instead of the one it
        // showed before.
        FollowInfo followInfo = (FollowInfo) getItemAt(position);
        holder.bindItem(followInfo);
        holder.unbindItem(followInfo);
    }

    /**
     * Serves row, portrait and follow-button clicks and picks the action from the clicked view's
     * id, so one instance can be set on several views.
     */
    private class FollowClickListener implements View.OnClickListener {
        private FollowInfo info;
        //true:关注  false:取消
        private boolean hasFollowed;

        public FollowClickListener(FollowInfo info, boolean hasFollowed) {
            this.hasFollowed = hasFollowed;
            this.info = info;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_portrait:
                case R.id.rlContent:
                    // Copies the follow entry's fields into a UserInfo for the profile card.
                    UserInfo userInfo = UserInfoCardDialog.createUserInfo(info.getUid(), info.getNick(), info.getUsername(), info.signature, info.isVerified(), info.verifiedReason, info.isHasFollowed(), info.getSex(), info.fansCount, info.idolCount, info.hotRate, info.getHeaderUrl());
                    UserInfoCardDialog.openCard((BaseActivity) activity, userInfo, false);
                    break;
                case R.id.rb_common_follow:
                    // hasFollowed was captured when the listener was built at bind time, so it
                    // reflects the state from the last bind, not any later change to info.
                    if (hasFollowed) {
                        // The dialog only offers the option, with the target uid in extraId;
                        // nothing in this listener sends the unfollow request itself.
                        OptionDialog.Option option = new OptionDialog.Option(10006, activity.getResources().getString(R.string.btn_cancel_follow));
                        List<OptionDialog.Option> options = new ArrayList<OptionDialog.Option>();
                        option.extraId = info.getUid();
                        options.add(option);
                        OptionDialog.Builder builder = new OptionDialog.Builder();
                        builder.setOptions(options);
                        builder.setMessage(activity.getResources().getString(R.string.cancel_follow_confirm));
                        OptionDialog dialog = builder.build();
                        dialog.showInActivity((BaseActivity) activity);
                    } else {
                        // Following needs no confirmation; the activity's hash code goes along
                        // with the uid and followFrom.
                        userModel.followUser(info.getUid(), activity.hashCode(), followFrom, 0);
                    }
                    break;
            }
        }
    }

    /**
     * Row for the non-follow-list mode, with a single FollowButton instead of a follow row and
     * push switch.
     */
    protected class CommonFollowHolder extends HeaderFooterViewHolder {
        private LmjPortrait avatar;
        private TextView nameText;
        private TextView idText;
        private FollowButton followButton;
        private ImageView sexIcon;
        private FollowClickListener clickListener;
        private RelativeLayout rootLayout;

        public CommonFollowHolder(View itemView) {
            super(itemView);
            followButton = (FollowButton) itemView.findViewById(R.id.rb_common_follow);
            avatar = (LmjPortrait) itemView.findViewById(R.id.iv_portrait);
            idText = (TextView) itemView.findViewById(R.id.tv_common_id);
            nameText = (TextView) itemView.findViewById(R.id.tv_common_name);
            sexIcon = (ImageView) itemView.findViewById(R.id.iv_sex);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rlContent);
        }

        @Override
        public void bindItem(Object item) {
            bindInfo((FollowInfo) item);
        }

        public void bindInfo(FollowInfo info) {
            nameText.setText(info.getNick());

            // The logged-in user gets no follow button on their own row; INVISIBLE keeps its space
            // so the row layout does not shift.
            if (info.getUid() == LoginSessionManager.getInstance().getUid()) {
                followButton.setVisibility(View.INVISIBLE);
            } else {
                followButton.setVisibility(View.VISIBLE);
            }

            idText.setText(info.getUsername());

            followButton.setFollowed(info.isHasFollowed());

            // Sex 1 shows the boy icon and 2 the girl icon; any other value hides it. Every branch
            // sets visibility because a reused row may still show the previous user's icon.
            if (info.getSex() == 1) {
                sexIcon.setVisibility(View.VISIBLE);
                sexIcon.setImageResource(R.drawable.sex_boy);
            } else if (info.getSex() == 2) {
                sexIcon.setVisibility(View.VISIBLE);
                sexIcon.setImageResource(R.drawable.sex_girl);
            } else {
                sexIcon.setVisibility(View.GONE);
            }

            avatar.setImageResources(info.getUid(),
                    info.getHeaderUrl(),
                    info.isVerified(),
                    info.getRole());
        }

        @Override
        public void unbindItem(FollowInfo item) {
            // A new listener on every bind keeps its captured follow state in step with the item
            // just shown.
            clickListener = new FollowClickListener(item, item.isHasFollowed());
            followButton.setOnClickListener(clickListener);
            avatar.setOnClickListener(clickListener);
            rootLayout.setOnClickListener(clickListener);
        }
    }

    /**
     * Row for follow-list mode: a selectable follow row plus a push-notification row that appears
     * only for followed users.
     */
    protected class FollowHolder extends HeaderFooterViewHolder {
        // 供外部点击监听器访问所属的适配器
        final FollowListAdapter adapter = FollowListAdapter.this;

        private LmjPortrait avatar;
        private TextView nameText;
        private TextView idText;

        private TextView followText;
        private ImageView followIcon;
        private ImageView sexIcon;
        private ImageView pushSwitch;
        private RelativeLayout rootLayout;
        private LinearLayout followRow;
        private View pushRow;

        private FollowClickListener clickListener;

        public FollowHolder(View itemView) {
            super(itemView);
            avatar = (LmjPortrait) itemView.findViewById(R.id.iv_portrait);
            idText = (TextView) itemView.findViewById(R.id.tv_common_id);
            nameText = (TextView) itemView.findViewById(R.id.tv_common_name);
            sexIcon = (ImageView) itemView.findViewById(R.id.iv_sex);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rlContent);

            // follow button
            followRow = (LinearLayout) itemView.findViewById(R.id.rl_follow);
            pushRow = itemView.findViewById(R.id.layout_live_push);
            followText = (TextView) itemView.findViewById(R.id.tv_follow);
            pushSwitch = (ImageView) itemView.findViewById(R.id.iv_push_switch);
            followIcon = (ImageView) itemView.findViewById(R.id.iv_follow);
        }

        @Override
        public void bindItem(Object item) {
            bindInfo((FollowInfo) item);
        }

        public void bindInfo(FollowInfo info) {
            nameText.setText(info.getNick());
            idText.setText(info.getUsername());

            if (info.getSex() == 1) {
                sexIcon.setVisibility(View.VISIBLE);
                sexIcon.setImageResource(R.drawable.sex_boy);
            } else if (info.getSex() == 2) {
                sexIcon.setVisibility(View.VISIBLE);
                sexIcon.setImageResource(R.drawable.sex_girl);
            } else {
                sexIcon.setVisibility(View.GONE);
            }

            // follow button
            followRow.setSelected(info.isHasFollowed());

            // Text, icon and the push row all follow isHasFollowed. For example, a followed user
            // with ps false gets the followed label, a visible push row and the push-off icon.
            if (info.isHasFollowed()) {
                followText.setText(activity.getString(R.string.feed_followed));
                followIcon.setImageResource(R.drawable.icon_followed_black);

                // show push siwtch
                pushRow.setVisibility(View.VISIBLE);
                // The push icon only mirrors info.ps; the value is changed elsewhere, and the icon
                // updates when the row is bound again.
                pushSwitch.setImageResource(info.ps ? R.drawable.follow_list_push_on : R.drawable.follow_list_push_off);
            } else {
                followText.setText(activity.getString(R.string.feed_follow));
                followIcon.setImageResource(R.drawable.icon_follow_black);

                // hide push siwtch
                pushRow.setVisibility(View.GONE);
            }

            avatar.setImageResources(info.getUid(),
                    info.getHeaderUrl(),
                    info.isVerified(),
                    info.getRole());

        }

        @Override
        public void unbindItem(FollowInfo item) {
            // Here FollowClickListener only handles the portrait and the row. The follow row and
            // push row get their own listeners, which read info when clicked instead of capturing
            // state at bind time.
            clickListener = new FollowClickListener(item, item.isHasFollowed());
            avatar.setOnClickListener(clickListener);
            rootLayout.setOnClickListener(clickListener);
            followRow.setOnClickListener(new FollowToggleListener(this, item));
            pushRow.setOnClickListener(new PushToggleListener(this, item));
        }
    }
}
