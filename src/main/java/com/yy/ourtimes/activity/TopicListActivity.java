/*
 * Topic picker that is started for a result. refreshTopics either shows one empty placeholder row
 * or asks DiscoveryModel to search for the typed keyword, and onTopicSearchResult fills the
 * adapter only when the reply matches that keyword. A tapped row comes back through
 * finishWithTopic, and callers read it with getTopic. The keyword field is the shared state that
 * separates late replies from current ones.
 */
package com.yy.ourtimes.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.androidlib.di.InjectBean;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.search.TopicFragment;
import com.yy.ourtimes.entity.TopicSummary;
import com.yy.ourtimes.model.DiscoveryModel;
import com.yy.ourtimes.model.callback.SearchCallback;
import com.yy.ourtimes.util.TextHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TopicListActivity extends BaseActivity implements SearchCallback.SearchTopic {

    /**
     * Key under which finishWithTopic stores the chosen topic and getTopic reads it back.
     */
    private static final String EXTRA_TOPIC = "TOPIC";

    TopicFragment.TopicAdapter adapter;
    private EditText searchEditText;
    private String keyword;

    @InjectBean
    private DiscoveryModel searchModel;

    private static final String TAG = "TopicListActivity";

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, TopicListActivity.class), requestCode);
    }

    /**
     * 查询回调结果中的TOPIC
     */
    public static String getTopic(Bundle data) {
        // Returns an empty string, never null, when the bundle is null or holds no topic under the
        // key.
        String topic = "";
        if (data != null)
            topic = data.getString(EXTRA_TOPIC, "");
        return topic;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topiclist);
        initTitleBar();
        ListView listView = (ListView) findViewById(R.id.lv_topics);
        searchEditText = (EditText) findViewById(R.id.et_search);
        searchEditText.addTextChangedListener(new TopicSearchTextWatcher(this));
        adapter = new TopicFragment.TopicAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new TopicItemClickListener(this));

        // The first refresh runs after the adapter exists, because the empty-keyword branch writes
        // into the adapter straight away.
        refreshTopics();
    }

    void finishWithTopic(String topic) {
        // The topic is written into the launching intent, which is then handed back as the result
        // data.
        getIntent().putExtra(EXTRA_TOPIC, topic);
        setResult(RESULT_OK, getIntent());
        finish();
    }

    public void refreshTopics() {
        keyword = searchEditText.getText().toString();
        if (TextHelper.isEmpty(keyword)) {
            // With no keyword, the list shows one placeholder row with an empty topic and a feed
            // count of zero.
            adapter.setData(Collections.singletonList(createTopicItem("")));
        } else {
            searchModel.searchTopics(keyword);
        }
    }

    @Override
    public void onTopicSearchResult(String topic, List<TopicSummary> topics) {
        // Replies for an older keyword are dropped; for example, typing "ca" and then "cat"
        // ignores a late reply for "ca".
        if (!TextHelper.isSameString(keyword, topic)) {
            return;
        }
        if (topics == null) {
            topics = new ArrayList<>();
        }
        // The typed keyword becomes the first row unless the top result already equals it. Keyword
        // "cat" with results [cats, catnip] shows [cat, cats, catnip], while results [cat, cats]
        // are shown unchanged. A null reply becomes a one-row list holding only the keyword.
        if (topics.isEmpty() || !TextHelper.isSameString(topics.get(0).topic, topic)) {
            topics.add(0, createTopicItem(topic));
        }
        adapter.setData(topics);
    }

    @Override
    public void onTopicSearchFailed(int code, String msg) {

    }

    private void initTitleBar() {
        TextView titleTv = (TextView) findViewById(R.id.tv_bar_center);
        titleTv.setText(getString(R.string.title_topic));

        ImageView backIv = (ImageView) findViewById(R.id.iv_bar_left);
        backIv.setImageResource(R.drawable.icon_white_back);
        backIv.setOnClickListener(new TopicBackClickListener(this));
    }

    private TopicSummary createTopicItem(String topic) {
        TopicSummary topicSummary = new TopicSummary();
        topicSummary.topic = topic;
        topicSummary.topicFeedCount = 0;
        return topicSummary;
    }
}
