/*
 * Recycler adapter for system notices, each row showing the message text and a relative time.
 * Binding fills the row and then attaches a NoticeClickListener for that notice. The listener
 * reaches back through the holder's owner to the injected UserModel and the activity. It finally
 * calls openNoticeTarget, which opens a live room when the notice has a live id and the user's
 * profile otherwise.
 */
package com.yy.ourtimes.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.androidlib.di.DI;
import com.yy.androidlib.di.InjectBean;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.live.WatchLiveActivity;
import com.yy.ourtimes.activity.userInfo.OthersUserInfoActivity;
import com.yy.ourtimes.entity.WatchLiveInfo;
import com.yy.ourtimes.entity.notification.SystemNoticeInfo;
import com.yy.ourtimes.model.UserModel;
import com.yy.ourtimes.statistics.LiveStatHelper;
import com.yy.ourtimes.util.TimeFormatter;

/**
 * 系统通知adapter
 */
public class NoticeRecyclerAdapter extends BaseListAdapter<SystemNoticeInfo> {

    private static final String TAG = "NoticeRecyclerAdapter";

    /**
     * Filled by DI.inject in the constructor. NoticeClickListener uses it to look up live-show
     * data.
     */
    @InjectBean
    UserModel userModel;

    /**
     * Used to inflate rows and as the context for every screen opened from a notice.
     */
    Activity activity;

    public NoticeRecyclerAdapter(Activity activity) {
        DI.inject(this);
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        onBindViewHolder((BaseViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    public BaseViewHolder createHolder(ViewGroup viewGroup, int i) {
        // Inflated with no parent, so the root's layout params from XML are not applied.
        View view = View.inflate(activity, R.layout.item_notifi_typec, null);
        NoticeViewHolder holder = new NoticeViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Fills the text, then attaches the click handler for the same item.
        holder.bindItem(getItemAt(position));
        holder.unbindItem(getItemAt(position));
    }

    protected class NoticeViewHolder extends BaseViewHolder {

        // Adapter that created this holder
        final NoticeRecyclerAdapter owner = NoticeRecyclerAdapter.this;

        @Override
        public void bindItem(Object object) {
            bindNotice((SystemNoticeInfo) object);
        }

        RelativeLayout container;
        TextView infoView;
        TextView timeView;

        public NoticeViewHolder(View view) {
            super(view);
            container = (RelativeLayout) view.findViewById(R.id.rl_context);
            infoView = (TextView) view.findViewById(R.id.tv_c_info);
            timeView = (TextView) view.findViewById(R.id.tv_c_time);
        }

        public void bindNotice(SystemNoticeInfo notice) {
            infoView.setText(notice.msg == null ? "" : notice.msg);
            timeView.setText(TimeFormatter.formatRelativeTime(notice.msgTime));
        }


        @Override
        public void unbindItem(final SystemNoticeInfo notice) {
            container.setOnClickListener(new NoticeClickListener(this,notice));
        }

        /**
         * 系统通知的跳转处理
         * 直播、个人中心
         */
        void openNoticeTarget(SystemNoticeInfo notice) {

            // A null or empty lid opens the idol's profile in a new task. Otherwise the live room
            // opens with clear-top and the system-notice source for stats.
            if (TextUtils.isEmpty(notice.lid)) {
                OthersUserInfoActivity.startInNewTask(activity, notice.idolUid);
            } else {
                WatchLiveActivity.startClearTop(activity, WatchLiveInfo
                        .systemNotificationToWatchLiveInfo(notice), LiveStatHelper
                        .WatchLiveFrom
                        .SYSTEM_NOTICE);
            }
        }

    }

}
