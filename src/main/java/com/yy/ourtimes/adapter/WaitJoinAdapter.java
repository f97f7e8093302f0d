/*
 * Lists users waiting to join a live session and drives a two-step choice: a row click selects one
 * user, whose row then shows a connect button. Pressing that button hands the user to
 * liveModel.selectLinkUser, posts an event and reports the 1-based position. Shared state is the
 * selected uid, a click-enable flag and the set of uids already joined, which block both steps.
 * Each change to that state rebinds every row through notifyDataSetChanged. Rank badges are built
 * once per rank and kept through weak references.
 */
package com.yy.ourtimes.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.androidlib.di.DI;
import com.yy.androidlib.di.InjectBean;
import com.yy.ourtimes.R;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.event.EventMessage;
import com.yy.ourtimes.model.LiveModel;
import com.yy.ourtimes.statistics.LiveStatHelper;
import com.yy.ourtimes.widget.LmjPortrait;
import com.yy.ourtimes.widget.commentview.IntimateBadgeDrawable;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import de.greenrobot.event.EventBus;

public class WaitJoinAdapter extends BaseListAdapter<UserInfo> implements View.OnClickListener {
    @InjectBean
    private LiveModel liveModel;
    /**
     * Maps a rank to its badge drawable. Weak references let unused badges be collected, and
     * loadBadgeDrawable rebuilds them when needed.
     */
    private Map<Integer, WeakReference<Drawable>> drawableCache = new HashMap();
    private IntimateBadgeDrawable commentManager;

    /**
     * -1 means no row is selected until the first accepted row click.
     */
    private long selectedUid = -1;
    private boolean clickEnabled = false;

    /**
     * Uids passed to markJoined; their rows show the cancel layout and ignore both kinds of click.
     */
    private Set<Long> joinedUids = new HashSet<Long>();

    /**
     * The badge factory is made from the given context; DI.inject then fills liveModel, which
     * binding and clicks both use.
     */
    public WaitJoinAdapter(Context context) {
        commentManager = IntimateBadgeDrawable.create(context);

        DI.inject(this);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_wait_join_live,
                parent,
                false);
        return new WaitJoinHolder(convertView);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        UserInfo userInfo = getItemAt(position);

        holder.bindItem(userInfo);
        holder.unbindItem(userInfo);
        WaitJoinHolder waitJoinHolder = (WaitJoinHolder) holder;
        // Stores the adapter position under a keyed tag, so it does not clash with the UserInfo
        // kept as the button's plain tag; onClick reads both.
        waitJoinHolder.connectMicButton.setTag(R.id.position, position);
    }

    public void setUsers(List<UserInfo> users) {
        setItems(users);
    }

    /** Rebinds every row, so the selected and joined marks show. */
    public void refreshSelection() {
        notifyDataSetChanged();
    }

    public void setClickEnabled(boolean clickEnabled) {
        this.clickEnabled = clickEnabled;
    }

    /**
     * Adding a uid that is already joined leaves the set unchanged, but every row is still
     * rebound.
     */
    public void markJoined(long uid) {
        this.joinedUids.add(uid);
        refreshSelection();
    }

    private boolean isSelected(long uid) {
        return uid == selectedUid;
    }

    /**
     * Ranks of zero or below give null, which hides the badge. For example, rank 3 builds a number
     * badge on the first call, reuses it while the weak reference holds, and builds it again once
     * it has been collected.
     */
    private Drawable loadBadgeDrawable(int rank) {
        if (rank <= 0) {
            return null;
        }

        WeakReference<Drawable> ref = drawableCache.get(rank);
        Drawable drawable = ref == null ? null : ref.get();

        if (drawable == null) {
            drawable = commentManager.createNumberBadge(rank);
            drawableCache.put(rank, new WeakReference<Drawable>(drawable));
        }

        return drawable;
    }

    @Override
    public void onClick(View view) {
        // Checked again here because listeners attached while clicks were enabled stay on the
        // views after clicks are turned off.
        if (!clickEnabled) {
            // 不可用时屏蔽点击操作
            return;
        }

        switch (view.getId()) {
            case R.id.item_view:
                UserInfo tag = (UserInfo) view.getTag();

                long uid = tag.getUid();
                if (joinedUids.contains(uid)) {
                    // 如果当前用户已经成为连麦者，屏蔽点击操作

                    break;
                }

                // Only one user can be selected; the rebind moves the connect button to this row
                // and clears the one before.
                selectedUid = tag.getUid();

                LiveStatHelper.INSTANCE.enterGuestLive(liveModel.getLid(), tag.getScore(), liveModel.getUserRank(selectedUid));
                refreshSelection();
                break;
            case R.id.btn_connect_mic:
                // Converts the zero-based adapter position to the 1-based value reported: a button
                // in row 0 is reported as position 1.
                int pos = (int) view.getTag(R.id.position) + 1;
                UserInfo info = (UserInfo) view.getTag();

                uid = info.getUid();
                if (joinedUids.contains(uid)) {
                    // 如果当前用户已经成为连麦者，屏蔽点击操作
                    break;
                }

                liveModel.selectLinkUser(info);

                // Posts EventMessage.of(3) on the default EventBus after liveModel.selectLinkUser
                // has been called for this user.
                EventMessage message = EventMessage.of(3);
                EventBus.getDefault().post(message);

                LiveStatHelper.INSTANCE.reportAudienceSelectedPos(liveModel.getLid(), pos, liveModel.getHandsUpTotal());
                break;
        }
    }

    protected class WaitJoinHolder extends BaseViewHolder {
        private LmjPortrait avatar;

        private TextView nickname;
        private ImageView badge;
        private View connectMicButton;
        private View rootLayout;
        private View cancelLayout;

        public WaitJoinHolder(View itemView) {
            super(itemView);

            // Gives every row the same id, so onClick's switch can tell row clicks from
            // connect-button clicks.
            itemView.setId(R.id.item_view);

            avatar = (LmjPortrait) itemView.findViewById(R.id.iv_avatar);
            nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            badge = (ImageView) itemView.findViewById(R.id.iv_badge);
            connectMicButton = itemView.findViewById(R.id.btn_connect_mic);
            rootLayout = itemView.findViewById(R.id.layout_root);

            cancelLayout = itemView.findViewById(R.id.layout_cancel);
        }

        @Override
        public void bindItem(Object item) {
            bindUser((UserInfo) item);
        }

        public void bindUser(UserInfo userInfo) {
            long uid = userInfo.getUid();
            String avatarUrl = userInfo.getHeaderUrl();

            avatar.setImageResources(userInfo.getUid(),
                    avatarUrl,
                    userInfo.isVerified(),
                    userInfo.getRole());

            nickname.setText(userInfo.getNick());

            // The selected row swaps its badge and nickname for the connect button and a
            // highlighted background. The button gets its user and listener only here, so
            // unselected rows never have them set.
            if (WaitJoinAdapter.this.isSelected(uid)) {
                connectMicButton.setVisibility(View.VISIBLE);
                connectMicButton.setTag(userInfo);
                connectMicButton.setOnClickListener(WaitJoinAdapter.this);
                badge.setVisibility(View.GONE);
                nickname.setVisibility(View.GONE);
                rootLayout.setBackgroundResource(R.drawable.bg_connect_mic_selected);
            } else {
                // Resource 0 clears any highlight left on a recycled row from an earlier
                // selection.
                rootLayout.setBackgroundResource(0);
                connectMicButton.setVisibility(View.GONE);
                nickname.setVisibility(View.VISIBLE);
                int userRank = liveModel.getUserRank(userInfo.getUid());
                Drawable drawable = loadBadgeDrawable(userRank);

                if (drawable == null) {
                    badge.setVisibility(View.GONE);
                } else {
                    badge.setVisibility(View.VISIBLE);
                    badge.setImageDrawable(drawable);
                }
            }

            // Joined status is shown independently of selection, so a selected user who has joined
            // shows both the button and the cancel layout.
            if (joinedUids.contains(uid)) {
                cancelLayout.setVisibility(View.VISIBLE);
            } else {
                cancelLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void unbindItem(UserInfo info) {
            // The listener depends on clickEnabled at bind time, so rows bound while clicks were
            // off have no listener until they are bound again, for example through
            // refreshSelection.
            itemView.setOnClickListener(clickEnabled ? WaitJoinAdapter.this : null);
            itemView.setTag(info);
        }
    }
}
