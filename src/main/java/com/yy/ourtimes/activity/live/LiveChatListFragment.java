/*
 * Shows live-room comments and system messages in a CommentsView, and holds back chat history
 * until the room's system message has been inserted. onFetchLiveDataSuccess adds the system
 * message once and asks the inner MessageDispatcher to write pending messages one second later.
 * History that arrives before that is stored, history that arrives within that second is
 * scheduled, and later history is written at once. The dispatcher's handler uses the main looper,
 * so its delayed run and the runnables posted by onChatMessage execute on the UI thread.
 * resetMessages returns everything to the state before the system message.
 */
package com.yy.ourtimes.activity.live;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hjc.platform.FP;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.BaseFragment;
import com.yy.ourtimes.entity.ChatMessage;
import com.yy.ourtimes.model.LiveModel;
import com.yy.ourtimes.model.callback.LiveCallbacks;
import com.yy.ourtimes.model.response.RoomData;
import com.yy.ourtimes.util.CircularBuffer;
import com.yy.ourtimes.widget.commentview.CommentsView;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示评论、系统消息的区域.
 */
public class LiveChatListFragment extends BaseFragment implements
        LiveCallbacks.FetchLiveData,
        LiveCallbacks.LiveChat,
        LiveCallbacks.SystemNotification {
    private static final String TAG = "LiveChatListFragment";

    @InjectBean
    private LiveModel liveModel;

    /**
     * Created in onCreateView; only scrollToBottom and the dispatcher's run check it for null.
     */
    CommentsView commentsView;

    protected CircularBuffer<ChatMessage> messageBuffer = new CircularBuffer<>(null, 3);

    /**
     * Set once the system message is shown and cleared only by resetMessages; decides whether
     * history is stored, scheduled or flushed.
     */
    private boolean systemMessageAdded = false;

    private boolean cleared = false;

    MessageDispatcher messageDispatcher = new MessageDispatcher();

    private long resetTime;
    private long systemMessageTime = 0;
    private Context appContext;

    public LiveChatListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        appContext = context.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        contentView = inflater.inflate(R.layout.fragment_live_chat_list, container, false);
        commentsView = (CommentsView) findView(R.id.layout_comment_view);
        commentsView.initAdapter(this);
        return contentView;
    }

    @Override
    public void onChatMessage(ChatMessage msg) {
        // Posted rather than handled inline, so the work runs on the main looper after earlier
        // posts; onDestroy removes any still pending.
        messageDispatcher.handler.post(new LiveChatMessageRunnable(this, msg));
    }

    /**
     * Drops messages that are empty or only space characters; e.g. "   " becomes "" after
     * replaceAll and is skipped, while a tab-only message is still added because only ' ' is
     * stripped.
     */
    void addChatMessage(ChatMessage msg) {
        String messageContent = msg.message;
        if (TextUtils.isEmpty(messageContent) || TextUtils.isEmpty(messageContent.replaceAll(" ", ""))) {
            return;
        }
        commentsView.addComment(msg);
    }

    /**
     * Before the system message the list is only stored; within one second of it the list replaces
     * the stored history and a run is scheduled; after that it is written to the view immediately.
     */
    @Override
    public void onHistoryMessage(List<ChatMessage> messages) {
        if (systemMessageAdded) {
            if (!isSystemMessageRecent()) {
                // 1s后则直接刷新
                messageDispatcher.flushHistory(messages);
            } else {
                messageDispatcher.appendHistoryAndSchedule(messages);
            }

        } else {
            messageDispatcher.setHistoryMessages(messages);
        }
    }


    /**
     * E.g. system message added at t=5000 ms: a check at t=5800 gives 800 < 1000, so true; a check
     * at t=6000 gives false.
     */
    public boolean isSystemMessageRecent() {
        long sysMsgDelta = System.currentTimeMillis() - systemMessageTime;
        return systemMessageAdded && sysMsgDelta < 1000;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the dispatcher's delayed run and any pending chat runnables before the view is
        // released, so none of them reaches a released view.
        messageDispatcher.handler.removeCallbacksAndMessages(null);
        commentsView.release();
    }

    @Override
    public void onFetchLiveDataSuccess(RoomData.RoomRoster roomUser) {
        // Runs once per creation or reset; later successes leave the system message and its time
        // alone.
        if (!systemMessageAdded) {
            Logger.info(TAG, "add system message");
            commentsView.setLiveShowData(roomUser);
            // wait finally semantic, first insert system message, then text message.
            systemMessageAdded = true;
            systemMessageTime = System.currentTimeMillis();
            // History or new messages held back until now are written one second after the system
            // message, so they appear below it.
            messageDispatcher.schedule();
        }
    }

    @Override
    public void onFetchLiveDataFailed(String error) {
        // ignore
    }

    public void hideComments() {
        commentsView.setVisibility(View.GONE);
    }

    public void showComments() {
        commentsView.setVisibility(View.VISIBLE);
    }

    /**
     * cancel drops queued messages and the pending run before the view is cleared, so nothing
     * stale is added afterward; the next fetch success adds the system message again.
     */
    public void resetMessages() {
        resetTime = System.currentTimeMillis();
        systemMessageAdded = false;
        systemMessageTime = 0;
        messageDispatcher.cancel();
        cleared = true;
        commentsView.clear();
    }

    public void scrollToBottom() {
        if (commentsView != null) {
            commentsView.forceScrollToBottom();
        }
    }

    @Override
    public void systemNotificationPushed(String[] systemNotifyMsg) {
        Logger.info(TAG, "received system msg is------->");
        commentsView.addSystemMsgs(systemNotifyMsg);
    }

    public class MessageDispatcher implements Runnable {

        /**
         * Holds the caller's list by reference, so clearing it in run or cancel empties the
         * caller's list too; may be null.
         */
        private List<ChatMessage> historyMessages;

        private List<ChatMessage> newMessages = new ArrayList<>();

        private Handler handler = new Handler(Looper.getMainLooper());
        /**
         * Set by schedule and cleared only by cancel, so after one run a later history-only
         * schedule posts nothing until a reset.
         */
        private boolean scheduled = false;

        public void setHistoryMessages(List<ChatMessage> historyMessages) {
            this.historyMessages = historyMessages;
        }

        public void cancel() {
            Logger.info(TAG, "cancel add message task");
            if (historyMessages != null) {
                historyMessages.clear();
            }

            newMessages.clear();

            handler.removeCallbacks(this);
            scheduled = false;
        }

        public void schedule() {
            // && binds tighter than ||: this posts when nothing is scheduled and history is
            // pending, or whenever new messages are pending, even if a run is already queued.
            if (!scheduled && !FP.empty(historyMessages) || !FP.empty(newMessages)) {
                Logger.info(TAG, "schedule add message task, history: %d, new: %d",
                        FP.size(historyMessages), FP.size(newMessages));
                scheduled = true;

                handler.postDelayed(this, 1000);
            }
        }

        /**
         * Replaces any stored history with the given list, then schedules.
         */
        public void appendHistoryAndSchedule(List<ChatMessage> messages) {
            setHistoryMessages(messages);
            schedule();
        }

        /**
         * Runs synchronously on the calling thread instead of posting to the handler.
         */
        public void flushHistory(List<ChatMessage> messages) {
            historyMessages = messages;
            run();
        }

        @Override
        public void run() {

            if (commentsView == null) {
                return;
            }
            Logger.info(TAG, "do add message, has add system: %b, has add normal: %b, history: %d, new: %d",
                    systemMessageAdded, commentsView.hasAddedNormalText(),
                    FP.size(historyMessages), FP.size(newMessages));

            // Once normal text is in the view, history is skipped, so it never lands below live
            // messages; it is still cleared below.
            if (!FP.empty(historyMessages) && !commentsView.hasAddedNormalText()) {
                for (ChatMessage msg : historyMessages) {
                    addChatMessage(msg);
                }
            }

            for (ChatMessage msg : newMessages) {
                addChatMessage(msg);
            }

            if (historyMessages != null) {
                historyMessages.clear();
            }

            newMessages.clear();
        }

        /**
         * Not scheduled here; the message waits for the next run.
         */
        public void addNewMessage(ChatMessage msg) {
            newMessages.add(msg);
        }
    }
}
