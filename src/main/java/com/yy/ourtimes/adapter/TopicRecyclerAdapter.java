/*
 * Shows topics in a RecyclerView and reports the topic of a tapped row to an
 * OnTopicSelectListener. The adapter itself is the click listener of every row: each row view gets
 * a fixed id at creation and its position as tag at bind time, and onClick reads both back.
 */
package com.yy.ourtimes.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hjc.platform.FP;
import com.yy.ourtimes.R;
import com.yy.ourtimes.entity.TopicItem;

import java.util.ArrayList;
import java.util.List;

public class TopicRecyclerAdapter extends RecyclerView.Adapter<TopicRecyclerAdapter.TopicViewHolder>
        implements View.OnClickListener {

    private List<TopicItem> topics = new ArrayList<>();
    private OnTopicSelectListener listener;

    public void setTopics(List<TopicItem> topics) {
        // When FP.empty reports the input empty, the list currently held is cleared, which may be
        // a list a caller passed in earlier, since other lists are stored by reference without
        // copying.
        if (FP.empty(topics)) {
            this.topics.clear();
        } else {
            this.topics = topics;
        }
        notifyDataSetChanged();
    }

    public void setOnTopicSelectListener(OnTopicSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public TopicViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_topic, parent, false);
        // onClick's switch only reacts to this id, so every row view must carry it.
        view.setId(R.id.item_view);
        view.setOnClickListener(this);
        return new TopicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TopicViewHolder holder, int i) {
        TopicItem topic = topics.get(i);
        // The tag is refreshed on every bind so it matches the row's current position after
        // recycling or data changes.
        holder.itemView.setTag(i);
        holder.bindTopic(topic);
    }

    @Override
    public int getItemCount() {
        return FP.size(topics);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.item_view:
                if (listener != null) {
                    // The position is read from the tag set in onBindViewHolder; with no listener
                    // the tap is ignored.
                    int position = (Integer) v.getTag();
                    listener.onTopicSelect(topics.get(position));
                }
                break;
        }
    }

    protected static class TopicViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTopic;
        private TextView tvRecommend;

        public TopicViewHolder(View view) {
            super(view);
            tvTopic = (TextView) view.findViewById(R.id.tv_topic);
            tvRecommend = (TextView) view.findViewById(R.id.tv_recommend);
        }

        public void bindTopic(TopicItem topic) {
            if (topic != null) {
                tvTopic.setText(itemView.getResources().getString(R.string.format_topic, topic.getTitle()));
                tvRecommend.setVisibility(topic.isOfficialTopic() ? View.VISIBLE : View.GONE);
            }
        }
    }

    public interface OnTopicSelectListener {
        void onTopicSelect(TopicItem topic);
    }
}
