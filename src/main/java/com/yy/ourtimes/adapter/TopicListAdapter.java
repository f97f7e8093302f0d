/*
 * Backs a ListView with topics: each row shows the topic title and its feed count, and row views
 * are reused through a holder stored in the view tag. The list passed to the constructor is kept
 * by reference, so the caller must call notifyDataSetChanged after changing it.
 */
package com.yy.ourtimes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yy.ourtimes.R;
import com.yy.ourtimes.entity.TopicItem;

import java.util.List;

public class TopicListAdapter extends BaseAdapter {

    private static final String TAG = "topicListAdapter";

    private List<TopicItem> topics;
    private LayoutInflater inflater;

    public TopicListAdapter(Context context, List<TopicItem> data) {
        topics = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list passed to the constructor makes this throw NullPointerException.
        return topics.size();
    }

    @Override
    public Object getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is the topic's tid rather than its position.
        return topics.get(position).getTid();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopicItem item = (TopicItem) this.getItem(position);

        TopicListViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new TopicListViewHolder();
            // Inflated without a parent, so root layout attributes of adapter_topiclist are
            // dropped.
            convertView = inflater.inflate(R.layout.adapter_topiclist, null);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_topic_title);
            viewHolder.feedCountView = (TextView) convertView.findViewById(R.id.tv_topic_feed_count);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries the holder set in its tag when it was first inflated.
            viewHolder = (TopicListViewHolder) convertView.getTag();
        }

        viewHolder.titleView.setText(item.getTitle());
        viewHolder.feedCountView.setText(String.valueOf(item.getFeedCount()));

        return convertView;
    }

    private static class TopicListViewHolder {
        public TextView titleView;
        public TextView feedCountView;
    }
}
