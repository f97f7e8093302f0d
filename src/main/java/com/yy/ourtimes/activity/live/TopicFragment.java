/*
 * Lets the user pick a topic for a live from a searchable list. Typing and editor actions lead to
 * submitSearch: an empty box shows the official topics, otherwise DiscoveryModel is asked to
 * search. Results come back through the SearchCallback methods and replace the adapter's topics.
 * The hosting activity must implement OnTopicSelectListener; the fragment registers itself on
 * attach and reports selections or cancellation back, then clears the box and hides the keyboard.
 */
package com.yy.ourtimes.activity.live;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.hjc.platform.FP;
import com.yy.androidlib.di.DI;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.BaseFragment;
import com.yy.ourtimes.adapter.TopicRecyclerAdapter;
import com.yy.ourtimes.entity.TopicItem;
import com.yy.ourtimes.model.DiscoveryModel;
import com.yy.ourtimes.model.callback.SearchCallback;
import com.yy.ourtimes.util.KeyboardUtils;
import com.yy.ourtimes.util.TextHelper;
import com.yy.ourtimes.util.ToastUtil;

import java.util.List;

public class TopicFragment extends BaseFragment implements SearchCallback.GetTopicList, SearchCallback.SearchTopicForLiveCallback {
    private static final String LOG_TAG = "LiveTopicFragment";
    /**
     * Text supplied by onTopicPageSelected; selectTopic prepends it, with '#', when counting
     * duplicates. Empty until then.
     */
    private String topicPrefix = "";
    private RecyclerView topicList;
    private TopicRecyclerAdapter topicAdapter;
    OnTopicSelectListener listener;
    EditText searchInput;

    @InjectBean
    private DiscoveryModel topicModel;

    public TopicFragment() {
        // Injection runs in the constructor, so topicModel is set before onAttach or onCreateView.
        DI.inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_live_topic, container, false);
        view.findViewById(R.id.iv_back).setOnClickListener(new TopicCancelClickListener(this));
        topicList = (RecyclerView) view.findViewById(R.id.rv_topics);
        topicList.setLayoutManager(new LinearLayoutManager(getContext()));
        topicList.addItemDecoration(new LiveTopicDivider(getContext()));
        searchInput = (EditText) view.findViewById(R.id.et_search);
        searchInput.addTextChangedListener(new TopicSearchTextWatcher(this));
        searchInput.setOnEditorActionListener(new TopicEditorActionListener(this));
        topicAdapter = new TopicRecyclerAdapter();
        topicAdapter.setOnTopicSelectListener(new TopicSelectListener2(this));
        topicList.setAdapter(topicAdapter);
        return view;
    }

    final void submitSearch() {
        if (TextHelper.isEmpty(searchInput.getText())) {
            // Empty input restores the official list locally, without a search request.
            topicAdapter.setTopics(topicModel.getOfficialTopicList());
        } else {
            topicModel.searchTopicsForLive(searchInput.getText().toString());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that does not implement OnTopicSelectListener fails with a
        // RuntimeException.
        if (context instanceof OnTopicSelectListener) {
            listener = (OnTopicSelectListener) context;
            listener.setTopicFragment(this);
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregisters from the listener before dropping it, so the activity no longer holds this
        // fragment.
        listener.setTopicFragment(null);
        listener = null;
    }

    public void onTopicPageSelected(String topicPrefix) {
        this.topicPrefix = topicPrefix;
        Logger.info(LOG_TAG, "on topic page selected");
        // Requests the top 4 topics; the list arrives in onGetTopicListSuc.
        topicModel.loadTopTopics(4);
        KeyboardUtils.showKeyboard(searchInput);
    }

    @Override
    public void onGetTopicListSuc(int total, List<TopicItem> topicList) {
        Logger.info(LOG_TAG, "on theme topics, size: %d", FP.size(topicList));
        // Only a total of -1 replaces the shown list; other totals are ignored here.
        if (total == -1) {
            topicAdapter.setTopics(topicList);
        }
    }

    @Override
    public void onGetTopicListFail(int total, String msg) {

    }

    @Override
    public void onSearchTopicForLiveSuccess(String key, List<TopicItem> topicItems) {
        Logger.info(LOG_TAG, "on search topics, key: %s, size: %d", key, FP.size(topicItems));
        // Results whose key no longer matches the search box are dropped, so a slow reply cannot
        // overwrite the list for newer input.
        if (TextHelper.isSameString(key, searchInput.getText().toString())) {
            topicAdapter.setTopics(topicItems);
        }
    }

    @Override
    public void onSearchTopicForLiveFailed(int numFound, String key) {

    }

    public void selectTopic(String topic) {
        // The joined prefix, '#' and topic are counted; more than one match rejects the topic with
        // a toast, and the listener is not told.
        int topicTotalLength = topicModel.countOfficialTopics(topicPrefix + '#' + topic);
        if (topicTotalLength > 1) {
            showToast(R.string.live_topic_duplicate);
        } else {
            if (listener != null) {
                listener.onTopicSelect(topic);
            }
            // After a valid selection, the box is cleared and the keyboard hidden even when no
            // listener is attached.
            searchInput.setText("");
            KeyboardUtils.hideKeyboard(searchInput);
        }
    }

    public void cancelTopicSelection() {
        if (listener != null) {
            listener.onTopicSelectCancel();
        }
        searchInput.setText("");
        KeyboardUtils.hideKeyboard(searchInput);
    }

    private void showToast(int msgId) {
        // Skips the toast when the fragment is not added, since getActivity can then be null.
        if (isAdded()) {
            ToastUtil.showToast(getActivity(), msgId);
        }
    }

    /**
     * Must be implemented by the hosting context; onAttach and onDetach call setTopicFragment with
     * this fragment and then null.
     */
    public interface OnTopicSelectListener {
        void onTopicSelect(String topic);

        void onTopicSelectCancel();

        void setTopicFragment(TopicFragment fragment);
    }
}
