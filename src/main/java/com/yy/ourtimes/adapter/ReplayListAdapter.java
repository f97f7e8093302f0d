/*
 * Fills replay rows with a portrait for the record's uid and header URL, the title, a watch count
 * and a relative time; a tap reports a statistic and opens the replay player. Binding runs
 * bindItem and then unbindItem, and the click handler is attached in unbindItem, so skipping that
 * call leaves rows without a tap action.
 */
package com.yy.ourtimes.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.feed.ZalsaZaReplayActivity;
import com.yy.ourtimes.entity.ReplayItem;
import com.yy.ourtimes.statistics.UserInfoStatHelper;
import com.yy.ourtimes.util.TextHelper;
import com.yy.ourtimes.util.TimeFormatter;
import com.yy.ourtimes.widget.LmjPortrait;

/**
 * Lists replays, with an optional header row. Tapping a row plays that replay.
 */
public class ReplayListAdapter extends HeaderFooterAdapter {

    Context context;

    public ReplayListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public HeaderFooterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        HeaderFooterViewHolder holder;
        if (viewType == TYPE_HEADER) {
            // The header view type wraps headerView in a FooterViewHolder; every other type
            // inflates a replay row.
            holder = new FooterViewHolder(headerView);
        } else {
            // Inflated without a parent, so root layout attributes of adapter_replay_list are
            // dropped.
            View view = View.inflate(context, R.layout.adapter_replay_list, null);
            holder = new ReplayViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(HeaderFooterViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.bindItem(getItemAt(position));
        holder.unbindItem(getItemAt(position));
    }

    protected class ReplayViewHolder extends HeaderFooterViewHolder {

        private LmjPortrait portrait;
        private TextView tvTitle;
        private RelativeLayout rlContent;
        private TextView tvWatchCount;
        private TextView tvTime;


        public ReplayViewHolder(View v) {
            super(v);
            portrait = (LmjPortrait) v.findViewById(R.id.replay_portrait);
            tvTitle = (TextView) v.findViewById(R.id.tv_title);
            tvTime = (TextView) v.findViewById(R.id.tv_time);
            tvWatchCount = (TextView) v.findViewById(R.id.tv_watch_count);
            rlContent = (RelativeLayout) v.findViewById(R.id.rl_content);

        }

        @Override
        public void bindItem(Object item) {
            bindReplayItem((ReplayItem) item);
        }

        public void bindReplayItem(final ReplayItem record) {
            // The last two arguments are fixed at true and 0 for every row.
            portrait.setImageResources(record.uid, record.headerUrl, true, 0);
            tvWatchCount.setText(String.format(context.getString(R.string.others_relpay_watch_count), record.totalWatchedPeople));
            tvTime.setText(TimeFormatter.formatRelativeTime(record.videoTime));
            tvTitle.setText(record.name);
        }

        @Override
        public void unbindItem(final Object item) {
            final ReplayItem record = (ReplayItem) item;
            // The listener captures the item, so a holder reused for another position gets a new
            // listener on its next bind.
            rlContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The statistic is reported before the URL checks, so it is counted even when
                    // no player opens.
                    UserInfoStatHelper.INSTANCE.reportWatchReplay();
                    // The mp4 URL is preferred; the m3u8 URL is used only when mp4Url is empty,
                    // and when both are empty the tap only reports the statistic.
                    if (!TextHelper.isEmpty(record.mp4Url)) {
                        ZalsaZaReplayActivity.start(context, record.mp4Url, record.headerUrl);
                    } else if (!TextHelper.isEmpty(record.m3u8Url)) {
                        ZalsaZaReplayActivity.start(context, record.m3u8Url, record.headerUrl);
                    }
                }
            });
        }
    }

}
