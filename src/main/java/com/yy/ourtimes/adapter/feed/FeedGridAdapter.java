/*
 * Feeds a two-column RecyclerView grid with a mixed list: an optional banner row at index 0, an
 * optional program column row after it, topic rows, then live rows expected ahead of replay rows.
 * Header rows are counted up to the first live or replay item. setItems2 trims live and replay
 * counts to even numbers so that pairs fill both columns, then hands over only the part after the
 * header rows. Every change that adds or removes header rows reinstalls a FeedSpanSizeLookup.
 * onBindViewHolder calls each holder's bindItem and then its unbindItem.
 */
package com.yy.ourtimes.adapter.feed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.GridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjc.platform.FP;
import com.yy.android.independentlogin.LoginSessionManager;
import com.yy.androidlib.di.DI;
import com.yy.androidlib.di.InjectBean;
import com.yy.ourtimes.AppConstants2;
import com.yy.ourtimes.R;
import com.yy.ourtimes.adapter.EntityListAdapter;
import com.yy.ourtimes.entity.RecyclerItem;
import com.yy.ourtimes.entity.TopicItem;
import com.yy.ourtimes.entity.banner.Banner;
import com.yy.ourtimes.entity.banner.BannerList;
import com.yy.ourtimes.entity.feed.LiveColumn;
import com.yy.ourtimes.entity.feed.LiveItem;
import com.yy.ourtimes.entity.feed.LiveSummary;
import com.yy.ourtimes.image.ImageLoader;
import com.yy.ourtimes.model.LiveModel;
import com.yy.ourtimes.model.NoticeModel;
import com.yy.ourtimes.model.UserModel;
import com.yy.ourtimes.util.DisplayUtil;
import com.yy.ourtimes.util.TextHelper;
import com.yy.ourtimes.widget.BannerCarouselView;
import com.yy.ourtimes.widget.Button.FollowButton;
import com.yy.ourtimes.widget.FeedProgramView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FeedGridAdapter extends EntityListAdapter {

    private static final String TAG = "FeedGridRecycAdapter";
    /**
     * Watermark side as a fraction of the cell width: with a 535 px cell, 535 × 0.656 = 350.96,
     * cast down to 350 px.
     */
    private static final float COVER_RATIO = 0.656f;
    /**
     * True when setTopics received exactly one topic. TopicHolder reads it to centre the row, and
     * updateSpan passes it to FeedSpanSizeLookup so that the topic spans both columns.
     */
    public boolean isSingleTopic = false;
    /**
     * Package-visible, like liveModel, so FollowClickListener and LiveClickListener can reach it
     * through holder.adapter; DI.inject in the constructor fills it.
     */
    @InjectBean
    UserModel userModel;
    @InjectBean
    LiveModel liveModel;
    /**
     * Supplies the honor icons that refreshSkins copies onto live rows.
     */
    @InjectBean
    private NoticeModel skinModel;
    /**
     * May be null; updateSpan then does nothing.
     */
    private GridLayoutManager gridLayoutManager;
    private BannerCarouselView bannerView;
    private FeedProgramView programView;
    /**
     * Cell width in px, used to size the watermark and rank icons before the cover is laid out.
     */
    private int itemWidth;

    public FeedGridAdapter(Context context, GridLayoutManager gridLayoutManager) {
        super(context);
        // Injection runs first so the @InjectBean fields are set before any method or click
        // listener uses them.
        DI.inject(this);

        this.gridLayoutManager = gridLayoutManager;
        // One banner view and one program view are built here and reused by every BannerHolder and
        // ProgramHolder. resetBanner, pauseBanner, startBanner, updateColumn and refreshProgram
        // therefore act on the same views the holders show.
        bannerView = new BannerCarouselView(context);
        programView = new FeedProgramView(context);
        // Two cells share the screen width minus a 3 dp gap: on a 1080 px screen where 3 dp is 9
        // px, (1080 − 9) / 2 = 535 px, with integer division dropping any remainder.
        itemWidth = (DisplayUtil.getScreenWidth() - DisplayUtil.dip2px(3)) / 2;
    }

    public void resetBanner() {
        if (bannerView != null) {
            bannerView.reset();
        }
    }

    @Override
    public EntityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        EntityViewHolder holder;

        // The view type picks the holder: 50 banner, 40 topic, 10 replay, 32 program column, and
        // any other value the live grid cell.
        if (viewType == 50) {
            //  banner
            holder = new BannerHolder(bannerView);
        } else if (viewType == 40) {
            //  topic
            View topicLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_topic, parent, false);
            holder = new TopicHolder(topicLayout);
        } else if (viewType == 10) {
            //  replay
            View replayLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_grid_replay, parent, false);
            holder = new ReplayHolder(replayLayout);
        } else if (viewType == 32) {
            //  流程栏
            holder = new ProgramHolder(programView);
        } else {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_grid, parent, false);
            holder = new GridHolder(layout);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(EntityViewHolder holder, int position) {

        super.onBindViewHolder(holder, position);

        RecyclerItem item = getItemAt(position);

        // bindItem fills the views. unbindItem then attaches click listeners in the topic, grid
        // and replay holders, and does nothing in the banner and program holders. Both run on
        // every bind.
        holder.bindItem(item);
        holder.unbindItem(item);
    }

    // 直播和回放数量各保持双数
    private void trimOddItems(List<LiveItem> liveItems) {

        // Counts live items up to the first replay and remembers the index of the last one; an odd
        // count drops that item. Then all replay items are counted, and an odd count drops the
        // list's last element. Example: live, live, live, replay, replay, replay loses index 2 and
        // then the final replay, leaving two of each. Items of other types are not counted.
        int position = 0;
        int replayCount = 0;
        int liveCount = 0;
        for (int i = 0; i < liveItems.size(); i++) {

            LiveItem liveItem = liveItems.get(i);

            if (isLiveType(liveItem.getRecyclerType())) {
                liveCount++;
                position = i;
            } else if (isReplayType(liveItem.getRecyclerType())) {
                //  live item在前
                break;
            }
        }

        if (liveCount > 0 && liveCount % 2 != 0) {
            liveItems.remove(position);
        }

        for (int i = 0; i < liveItems.size(); i++) {

            LiveItem liveItem = liveItems.get(i);

            if (isReplayType(liveItem.getRecyclerType())) {
                replayCount++;
            }
        }

        if (replayCount > 0 && replayCount % 2 != 0) {
            //  取最后一个
            liveItems.remove(liveItems.size() - 1);
        }
    }

    public void setItems2(List<LiveItem> liveItems) {
        // A null list leaves the adapter unchanged. The list passed in is trimmed in place, so the
        // caller's list loses the same items.
        if (liveItems != null) {

            trimOddItems(liveItems);
            // The header count is the start index given to replaceItemsFrom, so the banner,
            // program and topic rows before the first live or replay item lie outside the range
            // handed over.
            replaceItemsFrom(getHeaderCount(), new ArrayList<RecyclerItem>(liveItems));
        }
    }

    public void updateColumn(List<LiveItem> liveItems, String title, String topicTitle) {

        // The column carries both titles and, when the list is non-empty, takes its head image
        // from the first live item.
        LiveColumn feedList = new LiveColumn(liveItems);
        feedList.topicTitle = topicTitle;
        feedList.columnTitle = title;

        if (!FP.empty(liveItems)) {
            feedList.columnHeadImg = liveItems.get(0).columnHeadImg;
        }

        programView.setFeedList(feedList);

        if (programView != null) {
            programView.setWatchLives(getWatchingLives());
        }

        // The column's slot is directly after the banner: index 1 with a banner, 0 without. When a
        // column row already exists, the row at that index is replaced; otherwise a new row is
        // inserted there.
        int tempPos = 0;
        //  先处理banner
        if (hasBanner()) {
            tempPos++;
        }

        //  然后处理流程栏
        int programPos = findProgramPosition();
        if (programPos != -1) {
            setItem(tempPos, feedList);
        } else {
            insertItem(tempPos, feedList, false);
        }

        updateSpan(isSingleTopic);
    }

    public void refreshProgram() {
        int programPos = findProgramPosition();
        // Clears the shared program view and removes the column row. With no column, only the span
        // lookup is reinstalled.
        if (programPos != -1) {
            programView.clear();
            removeItem(programPos, false);
        }

        updateSpan(isSingleTopic);
    }

    public List<LiveItem> getLiveItems() {

        // Collects live and replay rows in adapter order; banner, program and topic rows are
        // skipped.
        List<RecyclerItem> items = getItems();
        List<LiveItem> liveItems = new ArrayList<>();

        for (int i = 0; i < items.size(); i++) {
            RecyclerItem item = items.get(i);
            if (isLiveType(item.getRecyclerType()) || isReplayType(item.getRecyclerType())) {
                liveItems.add((LiveItem) item);
            }
        }

        return liveItems;
    }

    public List<LiveItem> getWatchingLives() {

        List<RecyclerItem> items = getItems();
        List<LiveItem> liveItems = new ArrayList<>();

        // Returns live rows plus every item inside a program column row, so the column's own lives
        // join the grid's.
        for (int i = 0; i < items.size(); i++) {
            RecyclerItem item = items.get(i);
            if (isLiveType(item.getRecyclerType())) {
                liveItems.add((LiveItem) item);
            }
            if (item.getRecyclerType() == 32) {
                //  流程栏直播源也加进去
                liveItems.addAll(((LiveColumn) item).getList());
            }
        }

        return liveItems;
    }

    public boolean hasBanner() {
        // Only index 0 is checked, so a banner anywhere else is not found; an empty adapter has
        // none.
        return getItemCount() != 0 && getItemViewType(0) == 50;
    }

    public int findProgramPosition() {

        // Scans the backing entities list and returns the first index of type 32, or -1 when there
        // is none.
        int position = -1;

        for (int i = 0; i < entities.size(); i++) {

            if (entities.get(i).getRecyclerType() == 32) {
                position = i;
                break;
            }
        }

        return position;
    }

    public int getHeaderCount() {
        // Counts leading rows until the first live or replay row. Example: banner, program column,
        // two topics, then lives gives 4. A list with no live or replay rows returns its full
        // size.
        int count = 0;
        for (int i = 0; i < getItemCount(); i++) {
            RecyclerItem item = getItemAt(i);
            //  当replay/live time来了，header结束
            if (isReplayType(item.getRecyclerType()) || isLiveType(item.getRecyclerType())) {
                break;
            }
            count++;
        }
        return count;
    }

    private void insertBanner(BannerList banners) {
        // Replaces the banner row at index 0, and without one does nothing; setBanners calls
        // addBanner instead in that case.
        if (hasBanner()) {
            setItem(0, banners);
        }
    }

    private void addBanner(BannerList banners) {
        // Inserting at 0 keeps the banner first, which hasBanner relies on. The span lookup is
        // reinstalled and a full refresh follows because every later position shifts by one.
        insertItem(0, banners, false);
        updateSpan(isSingleTopic);
        notifyDataSetChanged();
    }

    public void setBanners(List<Banner> banners) {

        final BannerList bannerList = new BannerList(banners);

        if (hasBanner()) {
            insertBanner(bannerList);
        } else {
            addBanner(bannerList);
        }
    }

    public void removeBanner() {
        if (hasBanner()) {
            // Removing index 0 moves every position up by one, hence the new span lookup and the
            // full refresh.
            removeItem(0, false);
            updateSpan(isSingleTopic);
            notifyDataSetChanged();
        }
    }

    public void setTopics(List<TopicItem> topics) {

        //  topic需要严格保持双数删除多余项
        if (topics.size() != 1 && topics.size() % 2 != 0) {
            topics.remove(topics.get(topics.size() - 1));
        }
        //  重新绘制topic时，去掉原先的topic
        Iterator<RecyclerItem> it = getItems().iterator();
        while (it.hasNext()) {
            RecyclerItem item = it.next();

            if (item.getRecyclerType() == 40) {
                it.remove();
            }
        }
        //  insert到banner下
        int insertStart = 0;

        //  mirco计划栏下
        if (hasBanner()) {
            insertStart++;
        }

        // Topics go after the banner and the program column, so the start is 0, 1 or 2 depending
        // on which of those rows exist.
        int programPos = findProgramPosition();
        if (programPos != -1) {
            insertStart++;
        }

        insertItems(insertStart, new ArrayList<>(topics));
        // The single-topic flag is set before updateSpan so that a lone topic gets a full-width
        // span and centred content.
        if (topics.size() == 1) {
            isSingleTopic = true;
        } else {
            isSingleTopic = false;
        }
        updateSpan(isSingleTopic);
    }

    public void removeLives(List<String> lidList) {

        // Works on the list from getLiveItems. For each lid, the first item with that lid whose
        // lsType is a live type is dropped, and replays with the same lid stay. The result goes
        // through setItems2, which trims to even counts again.
        List<LiveItem> liveItems = getLiveItems();

        for (String lid : lidList) {

            Iterator<LiveItem> iterator = liveItems.iterator();
            while (iterator.hasNext()) {
                LiveItem item = iterator.next();

                if (item.lid.equals(lid)) {
                    if (isLiveType(item.lsType)) {
                        iterator.remove();

                        // 判断下是否主题日话
                        if (isTopicType(item.getRecyclerType())) {
                            removeWatchingLives();
                        }
                        break;
                    }
                }
            }
        }

        setItems2(liveItems);
    }

    // 删除主题日话直播间
    private void removeWatchingLives() {

        // Walks a fresh list from getWatchingLives and drops its type-11 entries from that list.
        Iterator<LiveItem> temp = getWatchingLives().iterator();
        while (temp.hasNext()) {
            LiveItem tempItem = temp.next();

            if (isTopicType(tempItem.getRecyclerType())) {
                temp.remove();
            }
        }
    }

    public void updateGuestCounts(List<LiveSummary> summaries) {

        if (summaries != null) {

            List<LiveItem> liveItems = getLiveItems();

            // Maps lid to guest count; with a duplicate lid, the later summary wins.
            Map<String, Integer> visitorMap = new HashMap<>();
            for (LiveSummary summary : summaries) {
                visitorMap.put(summary.lid, summary.guestCount);
            }

            Iterator<LiveItem> iterator = liveItems.iterator();
            while (iterator.hasNext()) {
                LiveItem item = iterator.next();

                // Live rows missing from the summaries are dropped, and the rest take the new
                // count; replay rows keep their values. Example: live rows A, B and C with
                // summaries for A and C leave A and C with updated counts. setItems2 then finds
                // two lives, an even count, and trims nothing.
                if (isLiveType(item.lsType)) {
                    if (!visitorMap.keySet().contains(item.lid)) {
                        iterator.remove();
                    } else {
                        item.guestCount = visitorMap.get(item.lid);
                    }
                }
            }

            setItems2(liveItems);
        }
    }

    public void updateRanks(final TopicItem topicItem) {

        //  更新前三的排行icon
        int rankCount = 0;
        // Topic lives are ranked in adapter order. The first three get the rank 1, 2 and 3 icon
        // URLs, later ones keep their old rankUrl, and every topic live gets the topic title and
        // bottom image.
        List<RecyclerItem> liveItems = getItems();
        for (RecyclerItem item : liveItems) {
            if (isLiveType(item.getRecyclerType()) && ((LiveItem) item).isTopicLive) {
                if (rankCount == 0) {
                    ((LiveItem) item).rankUrl = topicItem.getRank1Url();
                } else if (rankCount == 1) {
                    ((LiveItem) item).rankUrl = topicItem.getRank2Url();
                } else if (rankCount == 2) {
                    ((LiveItem) item).rankUrl = topicItem.getRank3Url();
                }

                ((LiveItem) item).topicTitle = topicItem.getTitle();
                ((LiveItem) item).bottomUrl = topicItem.getBottomUrl();
                rankCount++;
            }
        }

        // Item fields were changed in place, so a full refresh redraws them.
        notifyDataSetChanged();
    }

    public void unfollowUser(long uid) {
        // Every live and replay row with that uid is marked unfollowed so that all of that user's
        // cells change together; followUser mirrors this.
        for (int i = 0; i < getItemCount(); i++) {

            RecyclerItem item = getItemAt(i);
            if (isLiveType(item.getRecyclerType()) || isReplayType(item.getRecyclerType())) {
                if(((LiveItem) item).uid == uid) {
                    ((LiveItem)item).hasFollowed = false;
                }
            }
        }
        notifyDataSetChanged();
    }

    public void followUser(long uid) {
        for (int i = 0; i < getItemCount(); i++) {

            RecyclerItem item = getItemAt(i);
            if (isLiveType(item.getRecyclerType()) || isReplayType(item.getRecyclerType())) {
                if(((LiveItem) item).uid == uid) {
                    ((LiveItem)item).hasFollowed = true;
                }
            }
        }
        notifyDataSetChanged();
    }

    public void pauseBanner() {
        // Stops the carousel on the shared banner view built in the constructor.
        bannerView.stopPlay();
    }

    public void startBanner() {
        bannerView.startPlay();
    }

    public void refreshSkins() {

        // Only live rows get a skin, looked up by uid; GridHolder shows it as a medal when the
        // cell has no watermark.
        for (RecyclerItem item : entities) {
            if (isLiveType(item.getRecyclerType())) {
                ((LiveItem) item).skinInfo = skinModel.getHonorIcon(((LiveItem) item).uid);
            }
        }

        notifyDataSetChanged();
    }

    private boolean isLiveType(int lsType) {
        return lsType == 4 ||
                lsType == 5 ||
                lsType == 6 ||
                lsType == 11 ||
                lsType == 12 ||
                lsType == 13 ||
                lsType == 16 ||
                lsType == 19 ||
                lsType == 20;
    }

    private boolean isTopicType(int type) {
        return type == 11;
    }

    private boolean isReplayType(int lsType) {
        return lsType == 10;
    }

    private void updateSpan(boolean singleRow) {
        // A new lookup is installed each time because FeedSpanSizeLookup captures the single-topic
        // flag when it is built. Banner and program rows span both columns, a topic spans both
        // only in single-topic mode, and every other row takes one column.
        if (gridLayoutManager != null)
            gridLayoutManager.setSpanSizeLookup(new FeedSpanSizeLookup(this, singleRow));
    }

    private String getTypeTitle(int type) {

        String result;

        // Maps an lsType to the label that grid cells show when AppConstants2.ENABLE_STATS is
        // false; unlisted types get the fallback label.
        if (type == 14) {
            result = "置顶A";
        } else if (type == 15) {
            result = "置顶B";
        } else if (type == 16) {
            result = "置顶C";
        } else if (type == 4) {
            result = "关注的直播";
        } else if (type == 5) {
            result = "关注的分享直播";
        } else if (type == 6) {
            result = "推荐的直播";
        } else if (type == 20) {
            result = "个性化的直播";
        } else if (type == 11) {
            result = "主题日话题前三";
        } else {
            result = "未知类型";
        }

        return result;
    }

    // header
    private class BannerHolder extends EntityViewHolder {

        public BannerHolder(View itemView) {
            super(itemView);
        }

        public void setBanners(final BannerList banners) {
            // Hands the list to the shared carousel. Every banner holder wraps that same view, so
            // the latest bind decides what it shows.
            bannerView.setBanners(banners.getList(), false);
        }

        public void clearBanners(final BannerList banners) {
        }

        @Override
        public void bindItem(Object object) {
            setBanners((BannerList) object);
        }

        @Override
        public void unbindItem(Object object) {
            clearBanners((BannerList) object);
        }
    }

    // program layout
    private class ProgramHolder extends EntityViewHolder {

        public ProgramHolder(View itemView) {
            super(itemView);
        }

        public void bindProgram(LiveColumn feedList) {
            // Every program holder wraps the shared program view, so the latest bind sets its
            // column.
            programView.setFeedList(feedList);
        }

        public void clearProgram(LiveColumn feedList) {
        }

        @Override
        public void bindItem(Object object) {
            bindProgram((LiveColumn) object);
        }

        @Override
        public void unbindItem(Object object) {
            clearProgram((LiveColumn) object);
        }
    }

    class TopicHolder extends EntityViewHolder {
        // adapter reference used by the click listener
        final FeedGridAdapter adapter = FeedGridAdapter.this;

        private TextView topicText;
        private ImageView topicIcon;
        private ColorStateList defaultTopicColor;

        public TopicHolder(View itemView) {
            super(itemView);

            topicText = (TextView) itemView.findViewById(R.id.tv_feed_topic);
            // The layout's text colors are saved before any bind so that a recycled topic row
            // without its own color returns to them.
            defaultTopicColor = topicText.getTextColors();
            topicIcon = (ImageView) itemView.findViewById(R.id.iv_feed_topic);
        }

        public void bindTopic(TopicItem topic) {

            // A single topic is centred across its full-width row. In pairs, the content sits at
            // the start and is centred vertically.
            if (isSingleTopic) {
                ((LinearLayout) itemView).setGravity(Gravity.CENTER);
            } else {
                ((LinearLayout) itemView).setGravity(Gravity.CENTER_VERTICAL);
            }
            // A null title leaves whatever text the recycled view already holds.
            if (topic.getTitle() != null) {

                String title = "#" + topic.getTitle();
                topicText.setText(title);
            }

            if (!FP.empty(topic.getIconUrl())) {
                topicIcon.setVisibility(View.VISIBLE);
                ImageLoader.loadIcon(topic.getIconUrl(), topicIcon);
            } else {
                topicIcon.setVisibility(View.GONE);
            }

            if (topic.getColor() != null && !topic.getColor().isEmpty()) {
                topicText.setTextColor(TextHelper.parseColorOrDefault(topic.getColor()));
            } else {
                topicText.setTextColor(defaultTopicColor);
            }
        }

        public void bindClick(TopicItem topic) {
            itemView.setOnClickListener(new TopicClickListener(this, topic));
        }

        @Override
        public void bindItem(Object object) {
            bindTopic((TopicItem) object);
        }

        @Override
        public void unbindItem(Object object) {
            bindClick((TopicItem) object);
        }
    }

    class GridHolder extends EntityViewHolder {

        final FeedGridAdapter adapter = FeedGridAdapter.this;
        private ImageView coverView;
        private ImageView medalView;
        //  水印
        private ImageView waterMarkView;
        private boolean hasWatermark;
        private TextView nickText;
        private TextView visitorText;
        //  置顶排行榜
        private ImageView rankView;
        // 标签展示
        private TextView tmpLabelText;

        public GridHolder(View itemView) {
            super(itemView);

            coverView = (ImageView) itemView.findViewById(R.id.iv_feed_grid_cover);
            medalView = (ImageView) itemView.findViewById(R.id.iv_feed_grid_medal);
            waterMarkView = (ImageView) itemView.findViewById(R.id.iv_feed_grid_water_mark);
            //  水印重置尺寸
            waterMarkView.getLayoutParams().width = (int) (itemWidth * COVER_RATIO);
            waterMarkView.getLayoutParams().height = (int) (itemWidth * COVER_RATIO);
            nickText = (TextView) itemView.findViewById(R.id.tv_feed_grid_nick);
            visitorText = (TextView) itemView.findViewById(R.id.tv_feed_grid_visitor);
            rankView = (ImageView) itemView.findViewById(R.id.iv_feed_grid_rank);
            tmpLabelText = (TextView) itemView.findViewById(R.id.tv_tmp_label);
        }

        public void bindGrid(LiveItem item) {

            ImageLoader.loadImage(item.headerUrl, coverView);
            if (TextHelper.isEmpty(item.wmIcon)) {
                hasWatermark = false;
                waterMarkView.setVisibility(View.GONE);
            } else {
                hasWatermark = true;
                waterMarkView.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(item.wmIcon, waterMarkView);
            }

            //只有在没有水印的情况下才显示勋章
            if (!hasWatermark) {
                // The medal shows only when there is no watermark and the skin needs it. It uses
                // the local icon file when a path is present and the skin's default icon resource
                // otherwise.
                if (item.skinInfo != null && item.skinInfo.needSkin) {
                    medalView.setVisibility(View.VISIBLE);
                    if (!TextHelper.isEmpty(item.skinInfo.iconFilePath)) {
                        ImageLoader.loadLocalImage(item.skinInfo.iconFilePath, medalView);
                    } else {
                        medalView.setImageResource(item.skinInfo.defaultIcon);
                    }
                } else {
                    medalView.setVisibility(View.GONE);
                }
            } else  {
                medalView.setVisibility(View.GONE);
            }

            nickText.setText(item.nick);
            // The guest count goes through TextHelper.formatCount before it is put into the
            // feed_guest_count string.
            visitorText.setText(context.getString(R.string.feed_guest_count, TextHelper.formatCount(item.guestCount, 10000, 1_000_000, 1, true)));

            //  更新前三的排行icon
            rankView.getLayoutParams().width = itemWidth / 2;
            // The rank icon is half the cover in each dimension: the cover is a square of the cell's
            // width, known before the cover is laid out.
            rankView.getLayoutParams().height = itemWidth / 2;
            // The rank icon shows only on topic lives, using the URL set by updateRanks.
            if (item.isTopicLive) {
                rankView.setVisibility(View.VISIBLE);
                ImageLoader.loadRankIcon(item.rankUrl, rankView);
            } else {
                rankView.setVisibility(View.GONE);
            }

            // 直播间表示
            if (AppConstants2.ENABLE_STATS) {
                // The type label shows only when AppConstants2.ENABLE_STATS is false.
                tmpLabelText.setVisibility(View.GONE);
            } else {
                tmpLabelText.setVisibility(View.VISIBLE);
                tmpLabelText.setText(getTypeTitle(item.lsType));
            }
        }

        public void bindClick(LiveItem item) {
            // This runs from unbindItem after each bind, so the listener carries the item now in
            // this cell.
            coverView.setOnClickListener(new LiveClickListener(this, item));
        }

        @Override
        public void bindItem(Object object) {
            bindGrid((LiveItem) object);
        }

        @Override
        public void unbindItem(Object object) {
            bindClick((LiveItem) object);
        }
    }

    class ReplayHolder extends EntityViewHolder {

        final FeedGridAdapter adapter = FeedGridAdapter.this;
        private View hatView;
        private View emptyHatView;
        private ImageView coverView;
        private TextView nickText;
        private FollowButton followButton;

        public ReplayHolder(View itemView) {
            super(itemView);

            hatView = itemView.findViewById(R.id.tv_feed_replay_hat);
            emptyHatView = itemView.findViewById(R.id.view_hat_empty);
            coverView = (ImageView) itemView.findViewById(R.id.iv_feed_grid_cover);
            nickText = (TextView) itemView.findViewById(R.id.tv_feed_grid_nick);
            followButton = (FollowButton) itemView.findViewById(R.id.fb_feed_grid);
        }

        public void bindReplay(LiveItem item) {

            ImageLoader.loadImage(item.headerUrl, coverView);
            nickText.setText(item.nick);
            if (item.hasHat) {
                hatView.setVisibility(View.VISIBLE);
            } else {
                hatView.setVisibility(View.GONE);
            }

            if (item.hasEmptyHat) {
                emptyHatView.setVisibility(View.VISIBLE);
            } else {
                emptyHatView.setVisibility(View.GONE);
            }

            // 不显示自己
            if(item.uid == LoginSessionManager.getInstance().getUid()) {
                followButton.setVisibility(View.GONE);
            } else {
                followButton.setVisibility(View.VISIBLE);
            }

            // 设置关注
            if(item.hasFollowed) {
                // The follow state comes from hasFollowed, which followUser and unfollowUser
                // change before a full refresh.
                followButton.setFollowed(true);
            } else {
                followButton.setFollowed(false);
            }
        }

        public void bindClick(LiveItem item) {
            coverView.setOnClickListener(new ReplayClickListener(this, item));
            // The follow listener reads hasFollowed at click time to choose between follow and
            // cancel.
            followButton.setOnClickListener(new FollowClickListener(this, item));
        }

        @Override
        public void bindItem(Object object) {
            bindReplay((LiveItem) object);
        }

        @Override
        public void unbindItem(Object object) {
            bindClick((LiveItem) object);
        }
    }
}
