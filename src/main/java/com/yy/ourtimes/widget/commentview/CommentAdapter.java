/*
 * Keeps the live-room chat list for a RecyclerView and turns each message into styled text with
 * nickname colours, badges and clickable names. Single messages and batches of fewer than three go
 * into a PublishSubject, which buffers them for up to one second or three items and hands each
 * list to CommentListConsumer on the main thread. Batches of three or more go straight to
 * insertAndScroll. insertMessages caps the list at 50 entries while trimming is on and reports
 * which range changed, so insertAndScroll can choose between a ranged insert and a full refresh.
 * Each non-empty insert also restarts a timer whose runnable calls reportLonely while the live is
 * running. The buffer subscription exists only between attaching to and detaching from a
 * RecyclerView.
 */
package com.yy.ourtimes.widget.commentview;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hjc.platform.FP;
import com.yy.androidlib.di.DI;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.R;
import com.yy.ourtimes.entity.ChatMessage;
import com.yy.ourtimes.entity.SkinIcon;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.model.LiveModel;
import com.yy.ourtimes.model.NoticeModel;
import com.yy.ourtimes.util.DisplayUtil;
import com.yy.ourtimes.util.RxUtils;
import com.yy.ourtimes.util.TextHelper;
import com.yy.ourtimes.widget.richtext.LinkTouchMovementMethod;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;

/**
 * 封装和显示留言
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {
    private static final String TAG = "CommentView";
    /**
     * 保留的最大数据
     */
    private static final int MAX_MESSAGES = 50;
    /**
     * Once trimming is disabled, new messages are still accepted while the list holds at most this
     * many entries. Beyond that they are dropped and logged.
     */
    private static final int MAX_BACKLOG = 300;
    /**
     * Flush threshold of the subject buffer, and also the batch size from which addMessages
     * bypasses the buffer.
     */
    private static final int BUFFER_COUNT = 3;

    @InjectBean
    LiveModel liveModel;
    @InjectBean
    private NoticeModel userInfoModel;

    private Fragment fragment;
    private RecyclerView recyclerView;

    private int[] fansIconIds = new int[]{
            R.drawable.icon_fans_no1,
            R.drawable.icon_fans_no2,
            R.drawable.icon_fans_no3,
    };
    /**
     * Backing list in display order, oldest first; adapter position i is index i here.
     */
    private final MessageItems messages = new MessageItems(MAX_MESSAGES);
    private IntimateBadgeDrawable fanIconLoader;
    /**
     * Badge drawables keyed by fan rank and held weakly, so every message with the same rank
     * shares one drawable until it is collected.
     */
    private Map<Integer, WeakReference<Drawable>> fanIconCache = new HashMap<>();
    /**
     * Honor icons keyed by uid, also held weakly. Only non-null drawables are stored, so a user
     * without an icon is looked up again on every bind.
     */
    private Map<Long, WeakReference<Drawable>> skinIconCache = new HashMap<>();

    /**
     * When false, trimOldest does nothing and the list can grow past 50, limited only by the
     * MAX_BACKLOG check in the add methods.
     */
    private boolean trimEnabled = true;
    private final PublishSubject<ChatMessage> messageSubject = PublishSubject.create();
    private Drawable praiseIcon;
    private Subscription flushSubscription;
    /**
     * Read once in the constructor and passed to every clickable name span.
     */
    private String liveId;

    /**
     * Bound to the looper of the constructing thread; scheduleScroll posts scrollRunnable here.
     */
    private Handler handler = new Handler();

    private Runnable scrollRunnable = new ScrollToBottomRunnable(this);

    @Override
    public void onBindViewHolder(CommentViewHolder commentViewHolder, int i) {
        bindMessage(commentViewHolder,i);
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup,i);
    }

    protected static class CommentViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public CommentViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView;
            // LinkTouchMovementMethod lets the clickable spans set in buildMessageText receive
            // taps.
            textView.setMovementMethod(LinkTouchMovementMethod.getInstance());
            textView.setShadowLayer(6, 2, 2, 0xFF000000);
        }
    }

    private static class MessageItems extends ArrayList<ChatMessage> {
        public MessageItems(int i) {
            super(i);
        }

        /**
         * Out-of-range counts (zero, negative or larger than the list) are ignored rather than
         * throwing.
         */
        public void removeFirst(int i) {
            if (i > 0 && i <= size()) {
                removeRange(0, i);
            }
        }
    }

    /**
     * Describes what insertMessages changed so insertAndScroll can pick the matching notify call.
     * A start below zero means nothing changed. FULL_REPLACE's count equals MAX_MESSAGES, which is
     * what routes it to notifyDataSetChanged.
     */
    private static class MessageBatchResult {
        /**
         * 没有变更, start < 0
         */
        public static final MessageBatchResult NO_CHANGE = new MessageBatchResult(-1, -1);
        /**
         * 消息全部替换
         */
        public static final MessageBatchResult FULL_REPLACE = new MessageBatchResult(0, 50);
        /**
         * 局部变更
         */
        public final int start;
        public final int count;

        public MessageBatchResult(int start, int count) {
            this.start = start;
            this.count = count;
        }
    }

    public CommentAdapter(Context context, Fragment fragment) {
        // Injection must come first, because liveModel is read on the next line.
        DI.inject(this);
        liveId = liveModel.getLid();

        this.fragment = fragment;
        fanIconLoader = IntimateBadgeDrawable.create(context);

        // Stable ids come from getItemId, which returns each message's seq.
        this.setHasStableIds(true);

        praiseIcon = context.getResources().getDrawable(R.drawable.icon_praise);
        // Bounds are set once here because an ImageSpan draws its drawable at the drawable's
        // bounds.
        praiseIcon.setBounds(0, 0, praiseIcon.getIntrinsicWidth(), praiseIcon.getIntrinsicHeight());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;

        // Each attach replaces any earlier buffer subscription.
        subscribeMessageFlush(recyclerView);
    }

    private void subscribeMessageFlush(RecyclerView recyclerView) {
        // Drops any previous subscription, so two buffers never feed the list at the same time.
        RxUtils.unsubscribe(flushSubscription);
        // buffer emits a list after one second or after three messages, whichever comes first. A
        // timed flush with nothing pending carries an empty list, which insertMessages turns into
        // NO_CHANGE. bindView ends the stream when the RecyclerView detaches.
        flushSubscription = messageSubject
                .buffer(1, TimeUnit.SECONDS, BUFFER_COUNT)
                .compose(com.trello.rxlifecycle.RxLifecycle.bindView(recyclerView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommentListConsumer(this), RxUtils.errorAction(TAG));
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;

        // Stops the buffer and the report timer together, so neither keeps running for a detached
        // list.
        RxUtils.unsubscribe(flushSubscription);
        handler.removeCallbacks(scrollRunnable);
    }

    public void setTrimEnabled(boolean enabled) {
        this.trimEnabled = enabled;
    }

    public ChatMessage getMessage(int pos) {
        // Returns null for any index outside the list instead of throwing.
        return pos >= 0 && pos < messages.size() ? messages.get(pos) : null;
    }

    @NonNull
    private MessageBatchResult insertMessages(List<ChatMessage> list) {
        // An empty list, such as an empty timed flush, changes nothing and does not restart the
        // timer.
        if (FP.empty(list)) {
            return MessageBatchResult.NO_CHANGE;
        }

        // 同一批中只保留第一条点赞消息，必要时移除界面上最后一条点赞消息
        removeDuplicateNotices(list);
        // 有新消息时重新计时
        scheduleScroll();

        // Read after removeDuplicateNotices, which may have shortened the batch.
        int count = list.size();

        // Example: a batch of 60 replaces everything with its last 50 items, subList(10, 60).
        if (count >= MAX_MESSAGES) {
            messages.clear();
            messages.addAll(list.subList(count - MAX_MESSAGES, count));
            return MessageBatchResult.FULL_REPLACE;
        } else {
            int total = messages.size() + count;
            // Example: 40 shown plus 5 new gives 45, so the result is start 40, count 5. The start
            // is the index of the first appended item.
            if (total <= MAX_MESSAGES) {
                //从尾部开始，插入一片数据量
                messages.addAll(list);

                return new MessageBatchResult(messages.size() - count, count);
            } else {
                // Example: 45 shown plus 10 new trims the oldest 5, leaving 50 and a full refresh.
                // With trimming off, nothing is removed and the list reaches 55.
                trimOldest(messages.size() + count - MAX_MESSAGES);
                messages.addAll(list);
                return MessageBatchResult.FULL_REPLACE;
            }
        }
    }

    //有数据进入新的，添加进去
    public boolean addMessages(List<ChatMessage> messageList) {
        boolean result = false;
        if (!FP.empty(messageList)) {
            int messageCount = this.messages.size();
            // With trimming on, the size check never blocks. With it off, messages are accepted
            // until the list holds more than 300.
            if (this.trimEnabled || messageCount <= MAX_BACKLOG) {
                // Batches of three or more already fill a buffer, so they are inserted at once.
                // Smaller ones are fed into the subject one message at a time.
                if (messageList.size() >= BUFFER_COUNT) {
                    insertAndScroll(messageList);
                } else {
                    for (int i = 0; i < messageList.size(); ++i) {
                        messageSubject.onNext(messageList.get(i));
                    }
                }
                result = true;
            } else {
                Logger.info(TAG, "CommentAdapter 数据源大小超过%d，丢弃数据", MAX_BACKLOG);
            }
        }
        return result;
    }

    void insertAndScroll(List<ChatMessage> messageList) {
        MessageBatchResult result = insertMessages(messageList);
        // A start below zero is NO_CHANGE, so nothing is notified.
        if (result.start >= 0) {
            // FULL_REPLACE carries count 50, so any trim or full replacement ends in
            // notifyDataSetChanged, while a plain append gets a ranged insert.
            if (result.count < MAX_MESSAGES) {
                notifyItemRangeInserted(result.start, result.count);
            } else {
                notifyDataSetChanged();
            }
        }
    }

    public boolean addMessage(ChatMessage msg) {
        boolean ok = false;
        if (msg != null) {
            int messageCount = messages.size();
            // Same backlog rule as addMessages, but a single message always goes through the
            // buffer.
            if (trimEnabled || messageCount <= MAX_BACKLOG) {
                messageSubject.onNext(msg);
                ok = true;
            } else {
                Logger.info(TAG, "CommentAdapter 数据源大小超过%d，丢弃数据", MAX_BACKLOG);
            }
        }
        return ok;
    }

    /**
     * No-op when trimming is disabled, which is how setTrimEnabled(false) lets the list keep
     * growing.
     */
    private void trimOldest(int size) {
        if (trimEnabled) {
            messages.removeFirst(size);
        }
    }

    public void clearMessages() {
        this.messages.clear();
        notifyDataSetChanged();

        // Resubscribing drops any messages still held in the buffer window, so none from before
        // the clear show up afterwards. This happens only while attached.
        RxUtils.unsubscribe(flushSubscription);
        if (recyclerView != null) {
            subscribeMessageFlush(recyclerView);
        }
    }

    @Override
    public long getItemId(int position) {
        ChatMessage msg = getMessage(position);
        // Returns -1 for positions outside the list.
        return msg == null ? -1 : msg.seq;
    }

    public CommentViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_chat, parent, false);
        return new CommentViewHolder(view);
    }

    public void bindMessage(CommentViewHolder holder, int position) {
        TextView textView = holder.textView;

        Drawable praiseDrawable = null;
        ChatMessage msg = messages.get(position);
        boolean showBadge = true;
        if (msg != null) {
            // Each branch writes msg.color, which applyNickStyle later uses for the nickname span,
            // and sets the body text colour. Only type 0 keeps showBadge true, so badges appear
            // only on those messages.
            if (msg.chatType == 0) {
                msg.color = 0xFFE0B66C;
                textView.setTextColor(0xFFFFFFFF);
            } else if (msg.chatType == 1) {
                msg.color = 0xFFFFDDA0;
                textView.setTextColor(0xFFFFDDA0);
                showBadge = false;
            } else if (msg.chatType == 2) {
                msg.color = 0xFF6BB42D;
                textView.setTextColor(0xFF6BB42D);
                showBadge = false;
            } else if (msg.chatType == 3) {
                // The message is shortened in place. Rebinding leaves it unchanged, because its
                // first 12 characters stay the same.
                if (FP.length(msg.message) > 12) {
                    msg.message = msg.message.substring(0, 12) + "...";
                }
                msg.color = 0xFFFFDDA0;
                textView.setTextColor(0xFFFFDDA0);
                showBadge = false;
            } else if (msg.chatType == 4) {
                msg.color = 0xFFFFDDA0;
                textView.setTextColor(0xFFFFDDA0);
                showBadge = false;
            } else if (msg.chatType == 5) {
                msg.color = 0xFFFFDDA0;
                textView.setTextColor(0xFFFFDDA0);
                // Only type 5 gets the praise icon appended after the text.
                praiseDrawable = praiseIcon;
                showBadge = false;
            } else if (msg.chatType == 6) {
                msg.color = 0xFFFAB6B6;
                textView.setTextColor(0xFFFFFFFF);
                showBadge = false;
            } else {
                showBadge = false;
            }
            textView.setText(buildMessageText(holder.textView.getContext(), msg, showBadge, praiseDrawable));
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    private SpannableStringBuilder buildMessageText(Context context, ChatMessage msg, boolean showBadge, Drawable drawable) {

        // U+202D opens a left-to-right override that the U+202C at the end pops. This keeps the
        // nickname, icons and text in order even when a nickname contains right-to-left
        // characters.
        SpannableStringBuilder sb = new SpannableStringBuilder("\u202d" + msg.nickname);

        Drawable fanIcon = showBadge ? loadFanIcon(context, msg.uid) : null;
        if (fanIcon != null) {
            ImageSpan imageSpan = new ImageSpan(fanIcon, ImageSpan.ALIGN_BASELINE);
            // Each icon sits on a placeholder character 'i' after a space, and the ImageSpan
            // covers only that last character.
            sb.append(" i");
            sb.setSpan(imageSpan, sb.length() - 1, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        Drawable icon = showBadge ? loadSkinIcon(context, msg.uid) : null;
        if (icon != null) {
            ImageSpan imageSpan = new ImageSpan(icon, ImageSpan.ALIGN_BASELINE);
            sb.append(" i");
            sb.setSpan(imageSpan, sb.length() - 1, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Without icons, the name is followed by two spaces before the text; with icons, by the
        // icons and one space.
        if (fanIcon == null && icon == null) {
            // 若没有图标，则加一个空白
            sb.append(" ");
        }
        sb.append(" ").append(msg.message);
        if (drawable != null) {
            ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            sb.append("i");
            sb.setSpan(imageSpan, sb.length() - 1, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        //关闭方向覆盖
        sb.append("\u202c");
        // Runs after the full text is built, so the index search sees the final string.
        applyNickStyle(sb, msg);
        //公告消息中当前用户的昵称可点击
        if (msg.chatType == 3) {
            UserInfo userInfo = liveModel.getCurrentUser();
            String userNick = userInfo.getNick();
            if (!TextUtils.isEmpty(userNick)) {
                // Searches from the end, so an occurrence in the message body wins over one in the
                // sender's nickname. The span is built with the current user's info.
                int start = sb.toString().lastIndexOf(userNick);
                if (start != -1) {
                    sb.setSpan(new UserNameClickableSpan(fragment, msg.color, liveModel.getCurrentUser(), msg.message, liveId), start, start + FP.length(userNick),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return sb;
    }

    //标识名字颜色与点击跳转
    private void applyNickStyle(SpannableStringBuilder sb, ChatMessage msg) {
        // Normally finds the nickname at index 1, right after the U+202D mark.
        int start = sb.toString().indexOf(msg.nickname);
        if (start != -1) {
            CharacterStyle nickNameStyle;
            // A sender with a positive uid gets a clickable name built from the message's own uid,
            // nick and header URL. Any other sender gets a plain colour span.
            if (msg.uid > 0) {
                UserInfo userInfo = new UserInfo();
                userInfo.setUid(msg.uid);
                userInfo.setNick(msg.nickname);
                userInfo.setHeaderUrl(msg.headerUrl);
                nickNameStyle = new UserNameClickableSpan(fragment, msg.color, userInfo, msg.message, liveId);
            } else {
                nickNameStyle = new ForegroundColorSpan(msg.color);
            }
            sb.setSpan(nickNameStyle, start, start + FP.length(msg.nickname), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private Drawable loadFanIcon(Context context, long userId) {
        Drawable drawable = null;
        if (userId > 0) {
            // A rank of zero or below gets no badge.
            int rank = liveModel.getUserRank(userId);
            if (rank > 0) {
                WeakReference<Drawable> drawableWeakReference = fanIconCache.get(rank);
                // A missing entry and a collected drawable both lead to a rebuild.
                if (drawableWeakReference == null || drawableWeakReference.get() == null) {
                    drawable = fanIconLoader.createNumberBadge(rank);
                    // The badge size is fixed at 23 by 12 dp, whatever the drawable's own size.
                    int width = DisplayUtil.dpToPx(23);
                    int height = DisplayUtil.dpToPx(12);
                    if (drawable != null) {
                        drawable.setBounds(0, 0, width, height);
                    }
                    // A null badge is also stored, as a reference to null, so it is rebuilt on the
                    // next call.
                    fanIconCache.put(rank, new WeakReference<>(drawable));
                } else {
                    drawable = drawableWeakReference.get();
                }
            }
        }

        return drawable;
    }

    private Drawable loadSkinIcon(Context context, long userId) {
        if (context == null || userId <= 0) {
            return null;
        }

        Drawable drawable;
        WeakReference<Drawable> drawableWeakReference = skinIconCache.get(userId);
        if (drawableWeakReference != null && drawableWeakReference.get() != null) {
            return drawableWeakReference.get();
        }

        SkinIcon skinIcon = userInfoModel.getChatHonorIcon(userId);
        if (skinIcon != null && skinIcon.needSkin) {
            // An empty path falls back to the resource in defaultIcon. Otherwise the icon is
            // decoded from the file, which yields null if the file cannot be read.
            if (TextHelper.isEmpty(skinIcon.iconFilePath)) {
                drawable = context.getResources().getDrawable(skinIcon.defaultIcon);
            } else {
                drawable = BitmapDrawable.createFromPath(skinIcon.iconFilePath);
            }
        } else {
            drawable = null;
        }

        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            skinIconCache.put(userId, new WeakReference<>(drawable));
        }

        return drawable;
    }

    /**
     * 直播中时重新设置定时回调
     */
    void scheduleScroll() {
        // Outside a running live nothing is scheduled, and any pending callback is left as it is.
        if (liveModel.isLiveStarted()) {
            // Removing first means each new batch pushes the callback back instead of stacking
            // another one.
            handler.removeCallbacks(scrollRunnable);
            int time = liveModel.randomInRange();
            // randomInRange is treated as seconds; for example, 5 becomes a 5000 ms delay.
            handler.postDelayed(scrollRunnable, time * 1000);
        }
    }

    /**
     * 同一批中只保留第一条点赞消息
     */
    private void removeDuplicateNotices(List<ChatMessage> jls) {
        // Holds the first type-5 message in the batch. Later type-5 messages are removed through
        // the iterator, so the list passed in must support removal.
        ChatMessage last = null;
        ListIterator<ChatMessage> iter = jls.listIterator();
        while (iter.hasNext()) {
            ChatMessage msg = iter.next();
            if (msg.chatType == 5) {
                if (last != null) {
                    iter.remove();
                } else {
                    last = msg;
                }
            }
        }

        // The last displayed message is removed when the batch starts with its kept type-5 message
        // and that displayed message is also type 5 and more than 1000 ms old by its timestamp.
        if (last != null && messages.size() > 0) {
            int lastmsgIndex = messages.size() - 1;
            ChatMessage lastSeen = messages.get(lastmsgIndex);
            if (lastSeen.chatType == 5 &&
                    System.currentTimeMillis() - lastSeen.timestamp > 1000 &&
                    jls.get(0) == last) {
                messages.remove(lastmsgIndex);
                // Notified here, before the batch itself is appended.
                notifyItemRemoved(lastmsgIndex);
            }
        }
    }
}
