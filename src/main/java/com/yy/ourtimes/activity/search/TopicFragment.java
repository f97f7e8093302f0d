/*
 * Topic tab of the search screen: with no keyword it lists top topics, otherwise it shows search
 * results for the keyword. setKeyword stores the keyword and, once the view exists, asks the
 * discovery model for top topics or for a search. Results return through the callback methods,
 * which fill the adapter and toggle the empty view. A reply for a keyword other than the stored
 * one is dropped, so a late answer to an older query cannot overwrite the list. Touching the list
 * hides the keyboard, and tapping a row opens that topic's feed.
 */
package com.yy.ourtimes.activity.search;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.hjc.platform.FP;
import com.yy.androidlib.di.InjectBean;
import com.yy.ourtimes.R;
import com.yy.ourtimes.adapter.ListBaseAdapter;
import com.yy.ourtimes.entity.TopicItem;
import com.yy.ourtimes.entity.TopicSummary;
import com.yy.ourtimes.model.callback.SearchCallback;
import com.yy.ourtimes.model.DiscoveryModel;
import com.yy.ourtimes.util.TextHelper;
import com.yy.ourtimes.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class TopicFragment extends SearchFragment implements SearchCallback.GetTopicList, SearchCallback.SearchTopic {

    public static TopicFragment newInstance() {
        return new TopicFragment();
    }

    /**
     * Package-visible so the item click listener can look up the tapped topic.
     */
    TopicAdapter adapter;

    @InjectBean
    private DiscoveryModel searchModel;
    /**
     * Latest keyword; it may be set before the view exists, in which case onCreateView replays it.
     */
    private String keyword;

    private View emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_search_topics, container, false);
        ListView listView = (ListView) v.findViewById(R.id.lv_topics);

        adapter = new TopicAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new TopicItemClickListener(this));
        listView.setOnTouchListener(new TopicTouchListener(this));
        emptyView = v.findViewById(R.id.view_empty);
        // A keyword set while the fragment had no view was only stored, so its search is issued
        // now.
        if(!TextHelper.isEmpty(keyword)) {
            setKeyword(keyword);
        }
        return v;
    }

    @Override
    public void onTopicSearchResult(String keyword, List<TopicSummary> dataList) {
        // A reply for another keyword is ignored: after typing "ca" then "cat", a late "ca" result
        // is dropped.
        if (TextHelper.isSameString(this.keyword, keyword)) {
            adapter.setData(dataList);
            if (!FP.empty(dataList)) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onTopicSearchFailed(int errorCode, String desc) {
        // Avoids showing a toast when the fragment is not attached to an activity.
        if (isAdded()) {
            ToastUtil.showToast(getActivity(), desc);
        }
    }

    @Override
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        // Before onCreateView both fields are null, so only the keyword is stored.
        if(adapter != null && emptyView != null) {
            if (TextHelper.isEmpty(keyword)) {
                adapter.clear();
                emptyView.setVisibility(View.GONE);
                // An empty keyword empties the list, hides the empty view and requests top topics,
                // which are answered through onGetTopicListSuc.
                searchModel.loadTopTopics(4);
            } else {
                searchModel.searchTopics(keyword);
            }
        }
    }

    @Override
    public String getHint() {
        // Returns an empty string when detached, because getString needs an attached fragment.
        return isAdded() ? getString(R.string.hint_search_topic) : "";
    }

    /**
     * Row adapter for topic summaries; each row keeps its views in a holder stored in the view tag
     * so recycled rows skip the lookups.
     */
    public static class TopicAdapter extends ListBaseAdapter<TopicSummary> {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_topic_search_result, parent, false);
                TopicViewHolder holder = new TopicViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_topic_name);
                holder.countView = (TextView) convertView.findViewById(R.id.tv_topic_feed_count);
                convertView.setTag(holder);
            }
            TopicViewHolder holder = (TopicViewHolder) convertView.getTag();
            TopicSummary item = (TopicSummary) getItem(position);
            // A zero or negative feed count leaves the count text blank rather than showing 0.
            if (holder != null && item != null) {
                String topic = context.getString(R.string.format_topic, item.topic);
                holder.titleView.setText(topic);
                if (item.topicFeedCount > 0) {
                    String liveCount = context.getString(R.string.topic_living_count, item.topicFeedCount);
                    holder.countView.setText(liveCount);
                } else {
                    holder.countView.setText("");
                }
            }
            return convertView;
        }

        public static class TopicViewHolder {
            public TextView titleView;
            public TextView countView;
        }
    }

    @Override
    public void onGetTopicListSuc(int uri, List<TopicItem> topics) {
        // Uses only replies tagged -1, and only while the keyword is empty, so a top-topic list
        // that arrives after the user has typed does not replace search results.
        if(uri == -1 && TextUtils.isEmpty(keyword)) {
            List<TopicSummary> dataList = convertTopics(topics);
            adapter.setData(dataList);
            if (!FP.empty(dataList)) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Copies the title and feed count of each item into a new summary. Null or empty input gives
     * an empty list, which makes the caller show the empty view.
     */
    private List<TopicSummary> convertTopics(List<TopicItem> items) {
        List<TopicSummary> dataList = new ArrayList<>();
        if(!FP.empty(items)) {
            TopicSummary c;
            for (TopicItem t : items) {
                c = new TopicSummary();
                c.topic = t.getTitle();
                c.topicFeedCount = t.getFeedCount();
                dataList.add(c);
            }
        }
        return dataList;
    }


    /**
     * Failures to load top topics leave the list as it was.
     */
    @Override
    public void onGetTopicListFail(int uri, String desc) {

    }
}
