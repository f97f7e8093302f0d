/*
 * Feeds a two-column topic grid in a RecyclerView. Position 0 holds a TopicJumpItem shown through
 * one shared IntroduceView, which may be followed by an EmptyItem placeholder and otherwise by
 * LiveItem cards. onCreateViewHolder picks the holder by view type: 21 is the intro, 10086 the
 * placeholder, and anything else a grid card. onBindViewHolder calls each holder's bindItem to
 * fill the views, then its unbindItem, which here attaches the click listener. Topic edits read
 * the current cards through getTopicItems, change that copy and pass it back to updateTopics,
 * which keeps the intro at position 0.
 */
package com.yy.ourtimes.adapter.feed;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.androidlib.di.DI;
import com.yy.androidlib.di.InjectBean;
import com.yy.ourtimes.R;
import com.yy.ourtimes.adapter.EntityListAdapter;
import com.yy.ourtimes.entity.RecyclerItem;
import com.yy.ourtimes.entity.feed.EmptyItem;
import com.yy.ourtimes.entity.feed.LiveItem;
import com.yy.ourtimes.entity.feed.LiveSummary;
import com.yy.ourtimes.entity.feed.TopicJumpItem;
import com.yy.ourtimes.image.ImageLoader;
import com.yy.ourtimes.model.LiveModel;
import com.yy.ourtimes.model.NoticeModel;
import com.yy.ourtimes.model.UserModel;
import com.yy.ourtimes.model.feed.FeedModel;
import com.yy.ourtimes.statistics.LiveStatHelper;
import com.yy.ourtimes.util.DisplayUtil;
import com.yy.ourtimes.util.TextHelper;
import com.yy.ourtimes.widget.IntroduceView;
import com.yy.ourtimes.widget.richtext.OurtimesRichTextFilterFactory;
import com.yy.ourtimes.widget.richtext.RichTextController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FeedTopicRecycAdapter extends EntityListAdapter {
    private static final String TAG = "FeedTopicRecycAdapter";
    /**
     * Fraction of the column width used for both sides of the square watermark; with a 535px
     * column the watermark is (int)(535 * 0.656) = 350px.
     */
    private static final float WATER_MARK_RATIO = 0.656F;
    /**
     * Width of one grid column in pixels: the screen width less 3dp, halved. On a 1080px screen at
     * density 3 that is (1080 - 9) / 2 = 535.
     */
    private int gridItemWidth;
    /**
     * A single placeholder instance reused by setHeaderVisible, so showing and hiding the
     * placeholder never creates new items.
     */
    private EmptyItem headerEntity;
    /**
     * One IntroduceView owned by the adapter; every IntroduceHolder wraps this same view, and
     * setOnSelectedTopicListener configures it directly.
     */
    private IntroduceView introduceView;
    private LiveStatHelper.WatchLiveFrom watchFrom;
    /**
     * Topic tag removed from card titles by stripKeyword; it is read only at bind time, so a new
     * keyword shows after the next rebind.
     */
    private String keyword;
    Context hostContext;

    @InjectBean
    private FeedModel feedModel;
    @InjectBean
    UserModel userModel;
    @InjectBean
    LiveModel liveModel;

    @InjectBean
    private NoticeModel skinModel;

    public FeedTopicRecycAdapter(Context context, LiveStatHelper.WatchLiveFrom watchFrom, GridLayoutManager gridLayoutManager) {
        super(context);
        hostContext = context;
        this.watchFrom = watchFrom;
        // Injection must run before anything reads the @InjectBean models; the click listeners and
        // refreshSkinInfo depend on them.
        DI.inject(this);
        introduceView = new IntroduceView(this.context);
        // Position 0 starts as a TopicJumpItem, which gives the list the intro header that
        // updateIntro, resetHeader and hasIntroHeader look for.
        addItem(new TopicJumpItem());
        headerEntity = new EmptyItem();
        gridItemWidth = (DisplayUtil.getScreenWidth() - DisplayUtil.dpToPx(3)) / 2;
    }

    /**
     * Shows or hides the EmptyItem placeholder. Hiding removes position 1 only when the list is
     * exactly the intro plus the placeholder. Showing appends the placeholder whenever that exact
     * shape is absent.
     */
    public void setHeaderVisible(boolean visible) {
        if (visible) {
            if (!hasEmptyPlaceholder()) {
                addItem(headerEntity);
            }
        } else {
            if (hasEmptyPlaceholder()) {
                removeItemAt(1);
            }
        }
    }

    @Override
    public EntityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        EntityViewHolder holder = null;

        // bindItem casts type 21 items to TopicJumpItem and every type other than 10086 to
        // LiveItem, so an item's recycler type must match its class or that cast fails.
        if (viewType == 21) {
            holder = new IntroduceHolder(introduceView);
        } else if (viewType == 10086) {
            View emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycler_empty, parent, false);
            holder = new EmptyHolder(emptyView);
        } else {
            View topicView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_grid, parent, false);
            holder = new FeedGridHolder(topicView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(EntityViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // bindItem fills the views from the item; unbindItem in these holders attaches a click
        // listener built around the same item, so each bind replaces the listener left from the
        // row's previous item.
        RecyclerItem entity = getItemAt(position);
        holder.bindItem(entity);
        holder.unbindItem(entity);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }


    public void updateIntro(TopicJumpItem introEntity) {
        // Replaces position 0 only while it is still an intro item; once setItems has replaced the
        // whole list without one, nothing changes.
        if (getItemAt(0).getRecyclerType() == 21) {
            setItem(0, introEntity);
        }
    }

    public void resetHeader() {
        if (getItemAt(0).getRecyclerType() == 21) {
            setItem(0, new TopicJumpItem());
        }
    }

    public boolean hasIntroHeader() {
        return getItemCount() > 0 && getItemViewType(0) == 21;
    }

    public boolean hasEmptyPlaceholder() {
        // True only for the exact two-item shape of intro plus placeholder; once topic cards are
        // present this returns false.
        return getItemCount() == 2 && getItemViewType(1) == 10086;
    }

    /**
     * Null input is ignored. With an intro header, everything from position 1 on is replaced,
     * which also drops a placeholder at position 1; without one, the whole list is replaced. The
     * list is copied first, so later edits to the caller's list do not reach the adapter.
     */
    public void updateTopics(List<LiveItem> topics) {
        if (topics != null) {
            if (hasIntroHeader()) {
                replaceItemsFrom(1, new ArrayList(topics));
            } else {
                setItems(new ArrayList(topics));
            }
        }
    }

    /**
     * Because of the break, each lid removes at most one matching topic. With two cards sharing
     * lid "a", ["a"] drops only the first and ["a","a"] drops both. Lids with no match are
     * ignored, and the remaining cards are written back in their order.
     */
    public void removeTopics(List<String> topicLid) {
        List<LiveItem> currentTopics = getTopicItems();
        for (String lid : topicLid) {
            Iterator<LiveItem> it = currentTopics.iterator();
            while (it.hasNext()) {
                LiveItem liveItem = it.next();
                if (liveItem.lid.equals(lid) && isTopicType(liveItem.lsType)) {
                    it.remove();
                    break;
                }
            }
        }
        updateTopics(currentTopics);
    }

    public List<LiveItem> getTopicItems() {
        // Builds a new list that holds the same LiveItem objects, so field changes made by callers
        // alter the cards already shown.
        List<RecyclerItem> recyclerItems = getItems();
        List<LiveItem> liveItems = new ArrayList<LiveItem>();
        for (int i = 0; i < recyclerItems.size(); i++) {
            RecyclerItem recyclerItem = recyclerItems.get(i);

            int lsType = recyclerItem.getRecyclerType();
            if (isTopicType(lsType)) {
                liveItems.add((LiveItem) recyclerItem);
            }
        }
        return liveItems;
    }

    /**
     * Reconciles the grid with a fresh summary list: cards whose lid is not in it are dropped, and
     * the rest take its guestCount. For cards a, b, c and summaries {a:5, c:9}, b is removed, a
     * shows 5 and c shows 9. If a lid repeats in the summaries, the last count wins; a null list
     * leaves the grid untouched.
     */
    public void updateGuestCounts(List<LiveSummary> liveItems) {
        if (liveItems != null) {
            List<LiveItem> currentTopics = getTopicItems();
            Map<String, Integer> guestReal = new HashMap<String, Integer>();
            for (LiveSummary item : liveItems) {
                guestReal.put(item.lid, item.guestCount);
            }

            Iterator<LiveItem> it = currentTopics.iterator();
            while (it.hasNext()) {
                LiveItem topic = it.next();
                if (!guestReal.keySet().contains(topic.lid)) {
                    it.remove();
                } else {
                    topic.guestCount = guestReal.get(topic.lid);
                }
            }

            updateTopics(currentTopics);
        }
    }


    public void setOnSelectedTopicListener(IntroduceView.OnSelectedTopicListener listener) {
        if (introduceView != null) {
            introduceView.setOnSelectedTopicListener(listener);
        }
    }


    // Removes the "#keyword" topic tag from the title; titles without the tag yield an empty string
    private String stripKeyword(String title) {
        // With keyword "dance", "#dance hi" becomes "hi" and "hi #dance" becomes "hi ". The form
        // with the trailing space is tried first so that the gap after the tag goes too.
        if (!TextHelper.isEmpty(title)) {
            if (title.contains("#" + keyword + " ")) {
                return title.replace("#" + keyword + " ", "");
            } else if (title.contains("#" + keyword)) {
                return title.replace("#" + keyword, "");
            }
        }

        return "";
    }

    /**
     * Recycler types counted as topic cards; getTopicItems and refreshSkinInfo cast every item
     * with one of these types to LiveItem.
     */
    private boolean isTopicType(int lsType) {
        return lsType == 4 || lsType == 5 ||
                lsType == 6 || lsType == 11 || lsType == 12 ||
                lsType == 13 || lsType == 16 || lsType == 19 ||
                lsType == 20;
    }

    /**
     * Sets each topic card's skinInfo from NoticeModel by the card's uid, then redraws the whole
     * list, since any card may have changed.
     */
    public void refreshSkinInfo() {
        for (RecyclerItem item : entities) {
            if (isTopicType(item.getRecyclerType())) {
                ((LiveItem) item).skinInfo = skinModel.getHonorIcon(((LiveItem) item).uid);
            }
        }
        notifyDataSetChanged();
    }


    class FeedGridHolder extends EntityViewHolder {
        // adapter reference used by the click listeners
        final FeedTopicRecycAdapter outer = FeedTopicRecycAdapter.this;
        private ImageView coverView;
        private ImageView waterMarkView;
        private boolean hasWaterMark;
        private TextView nickView, visitorView;
        private TextView titleView;
        private ImageView rankView;
        private ImageView medalView;

        @Override
        public void bindItem(Object item) {
            bindLiveItem((LiveItem) item);
        }

        @Override
        public void unbindItem(Object item) {
            bindLiveEvents((LiveItem) item);
        }

        public FeedGridHolder(View itemView) {
            super(itemView);

            coverView = (ImageView) itemView.findViewById(R.id.iv_feed_grid_cover);
            waterMarkView = (ImageView) itemView.findViewById(R.id.iv_feed_grid_water_mark);
            // The watermark size is set once per holder from the column width, not on each bind.
            waterMarkView.getLayoutParams().width = (int) (gridItemWidth * WATER_MARK_RATIO);
            waterMarkView.getLayoutParams().height = (int) (gridItemWidth * WATER_MARK_RATIO);
            nickView = (TextView) itemView.findViewById(R.id.tv_feed_grid_nick);
            visitorView = (TextView) itemView.findViewById(R.id.tv_feed_grid_visitor);
            titleView = (TextView) itemView.findViewById(R.id.tv_feed_grid_title);
            rankView = (ImageView) itemView.findViewById(R.id.iv_feed_grid_rank);
            medalView = (ImageView) itemView.findViewById(R.id.iv_feed_grid_medal);
        }


        public void bindLiveItem(LiveItem liveItem) {
            ImageLoader.loadImage(liveItem.headerUrl, coverView);
            // hasWaterMark decides the medal below, so a card shows either the watermark or the
            // medal, never both.
            if (TextHelper.isEmpty(liveItem.wmIcon)) {
                hasWaterMark = false;
                waterMarkView.setVisibility(View.GONE);
            } else {
                hasWaterMark = true;
                waterMarkView.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(liveItem.wmIcon, waterMarkView);
            }

            if (!hasWaterMark) {
                if (liveItem.skinInfo != null && liveItem.skinInfo.needSkin) {
                    medalView.setVisibility(View.VISIBLE);
                    // The medal prefers the local icon file and falls back to the defaultIcon
                    // resource when the path is empty.
                    if (!TextHelper.isEmpty(liveItem.skinInfo.iconFilePath)) {
                        ImageLoader.loadFileImage(liveItem.skinInfo.iconFilePath, medalView);
                    } else {
                        medalView.setImageResource(liveItem.skinInfo.defaultIcon);
                    }
                } else { // 此时不应该有勋章
                    medalView.setVisibility(View.GONE);
                }
            } else {
                medalView.setVisibility(View.GONE);
            }
            nickView.setText(liveItem.nick);
            visitorView.setText(context.getString(R.string.feed_guest_count,
                    TextHelper.formatCount(liveItem.guestCount, 10000, 1000000, 1,
                            true)));

            // Half the cover each way: the cover is a square of the column width, known before the
            // cover is laid out.
            rankView.getLayoutParams().width = gridItemWidth / 2;
            rankView.getLayoutParams().height = gridItemWidth / 2;
            // The rank badge appears only for isTopicLive cards and is loaded from rankUrl.
            if (liveItem.isTopicLive) {
                rankView.setVisibility(View.VISIBLE);
                ImageLoader.loadRankImage(liveItem.rankUrl, rankView);
            } else {
                rankView.setVisibility(View.GONE);
            }

            // This is the title with the current keyword tag removed; an empty result hides the
            // title row.
            String title = stripKeyword(liveItem.title);
            if (TextHelper.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
                new RichTextController(titleView, OurtimesRichTextFilterFactory.INSTANCE.getFilters());
            }
        }

        public void bindLiveEvents(LiveItem topic) {
            // Each bind creates a new listener that carries the item shown now, so a click still
            // opens the right live room after the row is recycled.
            coverView.setOnClickListener(new GridClickListener(this, topic));
        }
    }


    /**
     * Placeholder row: its text is set once at construction, and it ignores the bound item.
     */
    private class EmptyHolder extends EntityViewHolder {
        public EmptyHolder(View itemView) {
            super(itemView);
            TextView tv = (TextView) itemView.findViewById(R.id.tv_empty);
            tv.setText(hostContext.getText(R.string.layout_empty_topic));
        }

        @Override
        public void bindItem(Object item) {
        }

        @Override
        public void unbindItem(Object item) {
        }
    }

    class IntroduceHolder extends EntityViewHolder {
        // adapter reference used by the jump listener
        final FeedTopicRecycAdapter outer = FeedTopicRecycAdapter.this;

        public IntroduceHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindItem(Object item) {
            bindIntro((TopicJumpItem) item);
        }

        @Override
        public void unbindItem(Object item) {
            bindIntroEvents((TopicJumpItem) item);
        }

        /**
         * Each part of the IntroduceView is shown only when its field is non-empty. The title also
         * needs a description or a banner, so a header with only a title hides it.
         */
        public void bindIntro(TopicJumpItem item) {
            // 设置标题
            if (TextHelper.isEmpty(item.title) || (TextHelper.isEmpty(item.des) && TextHelper.isEmpty(item.banner))) {
                introduceView.setTitleVisibility(View.GONE);
            } else {
                introduceView.setTitleVisibility(View.VISIBLE);
                introduceView.setTitle(item.title);
            }

            if (TextHelper.isEmpty(item.des)) {
                introduceView.setContentVisiblity(View.GONE);
            } else {
                introduceView.setContentVisiblity(View.VISIBLE);
                introduceView.setContent(item.des);
            }

            if (TextHelper.isEmpty(item.banner)) {
                introduceView.setBannerVisibility(View.GONE);
            } else {
                introduceView.setBannerVisibility(View.VISIBLE);
                introduceView.setBannerUrl(item.banner);
            }

            if (TextHelper.isEmpty(item.jumpTitle)) {
                introduceView.setJumpTextVisibility(View.GONE);
            } else {
                introduceView.setJumpTextVisibility(View.VISIBLE);
                introduceView.setJumpText(item.jumpTitle);
            }
        }

        /**
         * Rebinds the jump listener with the current item, so after updateIntro or resetHeader a
         * click uses the new jumpType and jumpData.
         */
        public void bindIntroEvents(TopicJumpItem item) {
            introduceView.setJumpListener(new IntroJumpListener(this, item));
        }
    }
}
