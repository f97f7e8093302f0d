/*
 * Backs a feed grid with a mixed list of entities: an optional banner carousel at index 0, topic
 * cards, one inline banner, live and replay cards, and an empty-state row. Callers change the list
 * through setBanners, setTopics, setLiveItems, removeDuplicateLives, removeLivesWithHat and the
 * follow methods. These keep non-live header items ahead of the live and replay cards and put the
 * inline banner back in place after changes. onCreateViewHolder picks a holder from the integer
 * recycler type. onBindViewHolder then calls the holder's bindItem to fill views and its
 * unbindItem, which attaches click listeners. A single BannerCarouselView created in the
 * constructor serves every carousel holder, and startBanner, stopBanner and resetBanner drive that
 * one view.
 */
package com.yy.ourtimes.adapter.feed;

import android.app.Activity;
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

import com.zalsaza.live.utils.FP;
import com.yy.android.independentlogin.LoginSessionManager;
import com.yy.androidlib.di.DI;
import com.yy.androidlib.di.InjectBean;
import com.yy.ourtimes.R;
import com.yy.ourtimes.AppConstants2;
import com.yy.ourtimes.adapter.EntityListAdapter;
import com.yy.ourtimes.entity.RecyclerItem;
import com.yy.ourtimes.entity.TopicItem;
import com.yy.ourtimes.entity.banner.Banner;
import com.yy.ourtimes.entity.banner.BannerList;
import com.yy.ourtimes.entity.feed.EmptyItem;
import com.yy.ourtimes.entity.feed.LiveItem;
import com.yy.ourtimes.entity.feed.LiveSummary;
import com.yy.ourtimes.image.ImageLoader;
import com.yy.ourtimes.model.LiveModel;
import com.yy.ourtimes.model.UserModel;
import com.yy.ourtimes.model.NoticeModel;
import com.yy.ourtimes.model.feed.FeedModel;
import com.yy.ourtimes.statistics.LiveStatHelper;
import com.yy.ourtimes.util.DisplayUtil;
import com.yy.ourtimes.util.TextHelper;
import com.yy.ourtimes.widget.BannerCarouselView;
import com.yy.ourtimes.widget.Button.FollowButton;
import com.yy.ourtimes.widget.FeedReportView;
import com.yy.ourtimes.widget.LmjPortrait;
import com.yy.ourtimes.widget.richtext.OurtimesRichTextFilterFactory;
import com.yy.ourtimes.widget.richtext.RichTextController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FeedMainRecycAdapter extends EntityListAdapter {

    private static final String TAG = "FeedMainRecycAdapter";

    @InjectBean
    FeedModel categoryModel;

    @InjectBean
    LiveModel liveModel;

    @InjectBean
    UserModel userModel;

    /**
     * Read only by refreshSkins, which copies each live card's honor icon from this model into the
     * card's skinInfo.
     */
    @InjectBean
    private NoticeModel skinModel;

    /**
     * Side of the square watermark as a fraction of screen width. For example, a 1080 px wide
     * screen gives (int)(1080 * 0.41333333) = 446 px for both width and height.
     */
    private float waterMarkRatio = 0.41333333F;

    /**
     * True only when the last setTopics call kept exactly one topic. TopicViewHolder then centres
     * its row instead of centring it vertically.
     */
    public boolean singleItemMode = false;

    /**
     * May be null, in which case notifyLayoutChanged does nothing. It is also handed to every live
     * card's cover view.
     */
    private GridLayoutManager layoutManager;

    /**
     * The constructor's context, kept so LiveViewHolder can measure the screen width when sizing
     * the watermark.
     */
    Context context2;

    /**
     * Passed to every live cover view. When it is MAIN_HOT, it also makes type-4 cards show the
     * followed tag. setWatchFrom changes it for later binds only.
     */
    LiveStatHelper.WatchLiveFrom watchFrom;

    /**
     * Created once and wrapped by every type-50 holder. All carousel bookkeeping in this adapter
     * looks only at index 0.
     */
    private BannerCarouselView bannerView;

    public FeedMainRecycAdapter(Context context, GridLayoutManager layoutManager,
                                LiveStatHelper.WatchLiveFrom from) {
        super(context);
        context2 = context;
        watchFrom = from;
        this.layoutManager = layoutManager;
        // Injection runs inside the constructor, so skinModel and the other @InjectBean models are
        // in place before any bind or refreshSkins call.
        DI.inject(this);
        bannerView = new BannerCarouselView(this.context);
    }

    /**
     * 重置banner状态
     */
    public void resetBanner() {
        if (bannerView != null) {
            bannerView.reset();
        }
    }

    @Override
    public EntityViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        EntityListAdapter.EntityViewHolder holder;

        // The type codes match those the other methods test for: 29 is a single Banner, 50 the
        // BannerList carousel, 10 a replay, 40 a topic and 10086 the EmptyItem. Every other code,
        // including all codes accepted by isLiveType, gets a live card layout.
        if (type == 29) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout
                    .item_feed_single_banner,
                    viewGroup, false);
            holder = new BannerViewHolder(view);
        } else if (type == 50) {
            // No layout is inflated here; the holder wraps the adapter-owned bannerView directly.
            holder = new BannerCarouselViewHolder(bannerView);
        } else if (type == 10) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout
                    .item_feed_replay,
                    viewGroup, false);
            holder = new ReplayViewHolder(view);
        } else if (type == 40) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout
                    .item_feed_topic, viewGroup, false);
            holder = new TopicViewHolder(view);
        } else if (type == 10086) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout
                    .layout_empty_view, viewGroup, false);
            holder = new EmptyViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout
                    .item_feed_live,
                    viewGroup, false);
            holder = new LiveViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(EntityViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        RecyclerItem item = getItemAt(position);
        // Only live cards get their adapter position, which bindItem forwards to the cover view.
        if (isLiveType(item.getRecyclerType())) {
            ((LiveViewHolder) holder).setPosition(position);
        }
        // In these holders unbindItem attaches fresh click listeners built from the item, so it
        // must follow bindItem on every bind for the listeners to match the row's current item.
        holder.bindItem(item);
        holder.unbindItem(item);
    }

    /**
     * Keeps topics in pairs. An odd count above one loses its last element, taken from the
     * caller's own list. For example, 5 topics become 4, 1 topic stays and turns on
     * singleItemMode, and 0 topics simply clears the old ones.
     */
    public void setTopics(List<TopicItem> list) {
        if (list.size() != 1) {
            if (list.size() % 2 != 0) {
                list.remove(list.get(list.size() - 1));
            }
        }

        // remove old
        List<RecyclerItem> items = getItems();
        // Removes every existing type-40 entry first, so repeated calls replace the topics instead
        // of stacking them.
        Iterator<RecyclerItem> iter = items.iterator();
        while (iter.hasNext()) {
            RecyclerItem item = iter.next();
            if (item.getRecyclerType() == 40) {
                iter.remove();
            }
        }

        // Topics go right after the carousel when one sits at index 0, otherwise at the head of
        // the list.
        int insertPos = 0;
        if (hasBannerAtTop()) {
            insertPos = 1;
        }

        insertItems(insertPos, new ArrayList<RecyclerItem>(list));

        if (list.size() == 1) {
            singleItemMode = true;
        } else {
            singleItemMode = false;
        }

        // Installs a new FeedSpanSizeLookup so span sizes are looked up again for the changed
        // topic rows.
        notifyLayoutChanged();
    }

    /**
     * 将导流banner 插入到 列表中第二个置顶卡片的位置
     */
    public void insertBanner(Banner banner) {
        // Any earlier inline banner is removed first, so at most one is placed by this method. If
        // the list holds fewer than two top-type cards, the banner is not inserted at all.
        removeBannerItem();
        List<RecyclerItem> list = getItems();
        int posCount = 0;
        // Example: [carousel, top 6, live 4, top 12, live 4]. The second top-type card is at index
        // 3, so the banner lands at 3 and pushes the type-12 card to 4.
        for (int i = 0; i < list.size(); i++) {
            if (isTopType(list.get(i).getRecyclerType())) {
                posCount++;
                if (posCount == 2) {
                    insertItem(i, banner);
                    break;
                }
            }
        }
    }

    public int findBannerIndex() {
        List<RecyclerItem> list = getItems();
        for (int i = 0; i < list.size(); i++) {
            // Index 0 is skipped, so only an inline banner below the head is found. The first
            // match wins, and -1 means none.
            if (list.get(i).getRecyclerType() == 29 && i != 0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 列表头部 非直播、非回看卡片的数量
     */
    public int countHeaderItems() {
        // Counts from the head and stops at the first live or replay card. For example, [carousel,
        // topic, topic, live] gives 3, and an empty list gives 0. A non-live item below the first
        // live card is never counted.
        int result = 0;
        for (int i = 0; i < getItemCount(); i++) {
            RecyclerItem item = getItemAt(i);
            int type = item.getRecyclerType();
            if (!isReplayType(type) && !isLiveType(type)) {
                result++;
            } else {
                break;
            }
        }

        return result;
    }

    public void setLiveItems(List<LiveItem> list) {
        // A null list is treated as empty, which removes every card below the headers.
        if (list == null) {
            list = new ArrayList<LiveItem>();
        }

        // keep the banner item
        Banner banner = null;
        int bannerPos = 0;
        // An inline banner is kept only if it sits at index 2 when a carousel is at the top, or at
        // index 1 otherwise. A banner anywhere else is replaced along with the cards.
        if (hasBannerAtTop()) {
            if (getItemCount() > 2 && getItemViewType(2) == 29) {
                banner = (Banner) getItemAt(2);
                bannerPos = 2;
            }
        } else {
            if (getItemCount() > 1 && getItemViewType(1) == 29) {
                banner = (Banner) getItemAt(1);
                bannerPos = 1;
            }
        }

        // The banner is pulled out before replacing. Left in place after a live card, it would
        // fall inside the replaced range, because countHeaderItems stops at the first live card.
        // Reinserting afterwards puts it back at the same absolute index.
        if (banner != null) {
            removeItemAt(bannerPos);
        }

        replaceItemsFrom(countHeaderItems(), new ArrayList<RecyclerItem>(list));

        // Inserting at an index equal to the item count appends. If the new list is shorter than
        // bannerPos, the banner is dropped; for example, no headers, an empty list and bannerPos 1
        // gives 0 items, so nothing is inserted.
        if (banner != null && bannerPos <= getItemCount()) {
            insertItem(bannerPos, banner);
        }
    }

    public List<LiveItem> getLiveCards() {
        // Returns live and replay cards in list order inside a new list. The card objects are
        // shared with the adapter, so changing a card's fields changes the row.
        List<RecyclerItem> items = getItems();
        List<LiveItem> lives = new ArrayList<LiveItem>();
        for (int i = 0; i < items.size(); i++) {
            RecyclerItem item = items.get(i);
            if (isLiveType(item.getRecyclerType()) || isReplayType(item.getRecyclerType())) {
                lives.add((LiveItem) item);
            }
        }
        return lives;
    }

    public List<LiveItem> getLiveOnlyCards() {
        List<RecyclerItem> items = getItems();
        List<LiveItem> lives = new ArrayList<LiveItem>();
        for (int i = 0; i < items.size(); i++) {
            RecyclerItem item = items.get(i);
            if (isLiveType(item.getRecyclerType())) {
                lives.add((LiveItem) item);
            }
        }
        return lives;
    }

    /**
     * Removes from morelives, in place, every incoming card that matches a current live card by
     * lid or a current replay card by arid, then appends what is left. For example, current lid
     * "a" with incoming [a, b] appends only b.
     */
    public void removeDuplicateLives(List<LiveItem> morelives) {
        if (morelives == null) {
            return;
        }

        List<RecyclerItem> items = new ArrayList<RecyclerItem>(getItems());

        // Each current item removes at most one incoming entry, because the inner loop breaks
        // after the first match.
        for (RecyclerItem item : items) {
            for (int i = 0; i < morelives.size(); i++) {
                LiveItem moreLive = morelives.get(i);
                if (isLiveType(item.getRecyclerType())
                        && TextHelper.isSameString(moreLive.lid, ((LiveItem) item).lid)) {
                    // Breaking straight after removing stops the index loop from running on over
                    // the shrunken list.
                    morelives.remove(moreLive);
                    break;
                }
                if (isReplayType(item.getRecyclerType())
                        && TextHelper.isSameString(moreLive.arid, ((LiveItem) item).arid)) {
                    morelives.remove(moreLive);
                    break;
                }
            }
        }

        addItems(new ArrayList<RecyclerItem>(morelives));
    }

    /**
     * 清除顶部轮播banner及列表中的导流banner
     */
    public void clearTopAndBanner() {
        // The carousel is removed first, and findBannerIndex then searches the shifted list. Both
        // removals act on entities directly, followed by one full notify.
        if (hasBannerAtTop()) {
            entities.remove(0);
        }
        int index = findBannerIndex();
        if (index != -1) {
            entities.remove(index);
        }
        notifyDataSetChanged();
    }

    public void removeBannerItem() {
        // Sends no change notice itself. insertBanner calls this and then inserts the new banner.
        int index = findBannerIndex();
        if (index != -1) {
            entities.remove(index);
        }
    }

    public void removeLivesById(List<String> lids) {
        removeLivesWithHat(lids);
    }

    /**
     * For each lid, removes the first live card with that lid. If that card had no hat, the scan
     * stops. If it had one, the scan goes on: the next live card gets hasHat, or a type-29 banner
     * met first is removed and the scan ends. For example, [x(hat), banner, live] removes x and
     * the banner, and the live card keeps hasHat false.
     */
    public void removeLivesWithHat(List<String> lids) {
        List<RecyclerItem> items = getItems();
        for (String lid : lids) {
            Iterator<RecyclerItem> ite = items.iterator();
            boolean shouldRemoveHat = false;
            boolean removedLid = false;
            while (ite.hasNext()) {
                RecyclerItem item = ite.next();
                if (removedLid && item.getRecyclerType() == 29) {
                    ite.remove();
                    break;
                }
                if (isLiveType(item.getRecyclerType())) {
                    LiveItem liveItem = (LiveItem) item;
                    // Only live-type cards are compared; replays and other items are passed over,
                    // and a lid with no match changes nothing.
                    if (liveItem.lid.equals(lid)) {
                        ite.remove();
                        removedLid = true;
                        if (liveItem.hasHat) {
                            shouldRemoveHat = true;
                        } else {
                            break;
                        }
                    } else if (shouldRemoveHat) {
                        liveItem.hasHat = true;
                        break;
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Adds one card at the head, or just after the carousel when one is at index 0.
     */
    private void addLiveItem(LiveItem item) {
        if (getItems().isEmpty()) {
            addItem(item);
        } else {
            if (hasBannerAtTop()) {
                insertItem(1, item);
            } else {
                insertItem(0, item);
            }
        }
    }

    private void addBannerList(BannerList list) {
        insertItem(0, list, false);
        notifyDataSetChanged();
    }

    private void insertBannerList(BannerList list) {
        // Replaces the carousel entry in place; setBanners only takes this path when index 0
        // already holds a carousel.
        if (hasBannerAtTop()) {
            setItem(0, list);
        }
    }

    /**
     * Wraps the banners in one BannerList item. It replaces an existing carousel at index 0, or
     * inserts one there if none exists.
     */
    public void setBanners(List<Banner> list) {
        BannerList item = new BannerList(list);
        if (hasBannerAtTop()) {
            insertBannerList(item);
        } else {
            addBannerList(item);
        }
    }

    public boolean hasBannerAtTop() {
        // Checks index 0 only, for type 50. The carousel must sit at the head for the topic, live
        // and banner placement logic to count it.
        return getItemCount() != 0 && getItemViewType(0) == 50;
    }

    public void stopBanner() {
        // Acts on the shared carousel view whether or not a carousel row is currently in the list.
        bannerView.stopPlay();
    }

    public void startBanner() {
        bannerView.startPlay();
    }

    /**
     * Maps lid to guestCount; a duplicated lid keeps its last value. Live cards whose lid is
     * missing are dropped and the rest get the new count, while replays pass through unchanged.
     * The result then replaces the cards below the headers. For example, cards a and b with a
     * summary only for a (12) leaves a single card a showing 12.
     */
    public void updateGuestCounts(List<LiveSummary> lives) {
        if (lives != null) {
            List<LiveItem> items = getLiveCards();
            Map<String, Integer> map = new HashMap<String, Integer>();
            for (LiveSummary summary : lives) {
                map.put(summary.lid, summary.guestCount);
            }
            Iterator<LiveItem> ite = items.iterator();
            while (ite.hasNext()) {
                LiveItem item = ite.next();
                // Tests lsType rather than getRecyclerType, so which cards count as live here
                // follows each card's lsType field.
                if (isLiveType(item.lsType)) {
                    if (!map.keySet().contains(item.lid)) {
                        ite.remove();
                    } else {
                        item.guestCount = map.get(item.lid);
                    }
                }
            }
            setLiveItems(items);
        }
    }

    public boolean hasHatLive() {
        List<RecyclerItem> items = getItems();
        boolean hatScroll = false;
        for (RecyclerItem item : items) {
            // True as soon as any live-type card carries a hat; replay cards are not checked.
            if (isLiveType(item.getRecyclerType()) && ((LiveItem) item).hasHat) {
                hatScroll = true;
                break;
            }
        }
        return hatScroll;
    }

    public void unfollowUser(long uid) {
        for (int i = 0; i < getItemCount(); ++i) {
            RecyclerItem item = getItemAt(i);
            if (isLiveType(item.getRecyclerType()) || isReplayType(item.getRecyclerType())) {
                if (((LiveItem) item).uid == uid) {
                    // For the first type-4 or type-5 card of this uid, the card is removed and the
                    // loop ends. Stopping right after the removal avoids stepping past the shifted
                    // next item, but any later cards of that uid keep their follow flag. Before
                    // that, other card types of the uid have hasFollowed cleared.
                    if (item.getRecyclerType() == 4 || item
                            .getRecyclerType() == 5) {
                        removeItemAt(i);
                        break;
                    } else {
                        ((LiveItem) item).hasFollowed = false;
                    }
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Only sets hasFollowed on every matching live and replay card; no card is added or moved.
     */
    public void followUser(long uid) {
        for (int i = 0; i < getItemCount(); ++i) {
            RecyclerItem item = getItemAt(i);
            if (isLiveType(item.getRecyclerType()) || isReplayType(item.getRecyclerType())) {
                if (((LiveItem) item).uid == uid) {
                    ((LiveItem) item).hasFollowed = true;
                }
            }
        }

        notifyDataSetChanged();
    }

    public void setWatchFrom(LiveStatHelper.WatchLiveFrom from) {
        this.watchFrom = from;
    }

    public void refreshSkins() {
        // Runs over entities directly and reloads skinInfo for every live card. bindItem shows the
        // medal only when the card has no watermark.
        for (RecyclerItem item : entities) {
            if (isLiveType(item.getRecyclerType())) {
                ((LiveItem) item).skinInfo = skinModel.getLiveHonorIcon(((LiveItem) item).uid);
            }
        }

        notifyDataSetChanged();
    }

    public int findEmptyIndex() {
        for (int i = 0; i < getItemCount(); i++) {
            if (getItemAt(i).getRecyclerType() == 10086) {
                return i;
            }
        }
        return -1;
    }

    public void showEmptyView(String text) {
        // Appends the empty row once; later calls replace its text in place, so this method never
        // adds a second one.
        if (findEmptyIndex() == -1) {
            appendItem(new EmptyItem(text));
        } else {
            setItem(findEmptyIndex(), new EmptyItem(text));
        }
    }

    public void hideEmptyView() {
        int index = findEmptyIndex();
        if (index != -1) {
            // Uses removeItem with false as its second argument, as addBannerList does with
            // insertItem.
            removeItem(index, false);
        }
    }

    /**
     * Binds every live-type card: optional hat, streamer header, watermark or medal, title, share
     * header and a debug type label.
     */
    class LiveViewHolder extends EntityViewHolder {
        // adapter reference used by the click listeners
        final FeedMainRecycAdapter adapter = FeedMainRecycAdapter.this;

        private View shareLayout;
        private View liveLayout;
        private FeedReportView coverView;

        private ImageView waterMarkView;

        private LmjPortrait portrait, sharePortrait;
        private TextView nickText, locationText, visitorText;
        private TextView shareUsername;
        private TextView followedText;
        private ImageView medalView;
        private TextView titleText;
        private TextView labelText;
        private TextView hatText;
        private ImageView hatArrow;
        private TextView tmpLabelText;

        /**
         * Set by onBindViewHolder just before bindItem and passed on to the cover view.
         */
        private int position;

        /**
         * Set during bind; when true, it keeps the medal hidden.
         */
        private boolean hasWaterMark;

        public LiveViewHolder(View itemView) {
            super(itemView);
            hatText = (TextView) itemView.findViewById(R.id.tv_feed_hat);
            hatArrow = (ImageView) itemView.findViewById(R.id.iv_feed_hat_arrow);
            shareLayout = itemView.findViewById(R.id.ll_feed_share_live);
            sharePortrait = (LmjPortrait) itemView.findViewById(R.id.portrait_share);
            shareUsername = (TextView) itemView.findViewById(R.id.tv_feed_share_username);
            liveLayout = itemView.findViewById(R.id.ll_feed_live);
            portrait = (LmjPortrait) itemView.findViewById(R.id.lmjHeadView);
            nickText = (TextView) itemView.findViewById(R.id.tv_feed_nick);
            followedText = (TextView) itemView.findViewById(R.id.tv_feed_followed);
            locationText = (TextView) itemView.findViewById(R.id.tv_feed_location);
            visitorText = (TextView) itemView.findViewById(R.id.tv_feed_visitor);
            coverView = (FeedReportView) itemView.findViewById(R.id.iv_feed_cover);

            waterMarkView = (ImageView) itemView.findViewById(R.id.iv_feed_water_mark);
            // Makes the watermark square, sized from screen width once per holder when the holder
            // is created.
            waterMarkView.getLayoutParams().width = (int) (DisplayUtil.getScreenSize(context2).x *
                    waterMarkRatio);
            waterMarkView.getLayoutParams().height = (int) (DisplayUtil.getScreenSize(context2).x
                    * waterMarkRatio);

            medalView = (ImageView) itemView.findViewById(R.id.iv_feed_medal);
            titleText = (TextView) itemView.findViewById(R.id.tv_feed_title);
            labelText = (TextView) itemView.findViewById(R.id.tv_feed_label);

            tmpLabelText = (TextView) itemView.findViewById(R.id.tv_tmp_label);
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void bindItem(Object object) {
            bindItem((LiveItem) object);
        }

        @Override
        public void unbindItem(Object object) {
            bindClicks((LiveItem) object);
        }

        public void bindItem(LiveItem item) {

            if (item.hasHat) {
                hatText.setVisibility(View.VISIBLE);
                hatArrow.setVisibility(View.VISIBLE);
            } else {
                hatText.setVisibility(View.GONE);
                hatArrow.setVisibility(View.GONE);
            }

            // setImageResources needs an Activity, so the portrait is only set when the context is
            // one.
            if (context instanceof Activity) {
                portrait.setImageResources((Activity) context, item.uid, item.headerUrl, item
                        .verified, 0);
            }
            nickText.setText(item.nick);

            // The followed tag shows only for type-4 cards in the MAIN_HOT feed.
            if (item.getRecyclerType() == 4 && watchFrom == LiveStatHelper
                    .WatchLiveFrom.MAIN_HOT) {
                followedText.setVisibility(View.VISIBLE);
            } else {
                followedText.setVisibility(View.GONE);
            }

            // A null or empty city name falls back to the default location string resource.
            if (item.locationCityName == null || item.locationCityName.isEmpty()) {
                locationText.setText(R.string.feed_location_default);
            } else {
                locationText.setText(item.locationCityName);
            }

            visitorText.setText(context.getString(R.string.feed_guest_count, TextHelper
                    .formatCount
                            (item.guestCount, 10000, 1000000, 1, true)));
            // The cover view receives the position, item, watch source and layout manager, so it
            // can work from the same data as the row.
            ImageLoader.loadImage(item.picUrl, coverView);
            coverView.setPosition(position);
            coverView.setFeedInfo(item);
            coverView.setWatchLiveFrom(watchFrom);
            coverView.setLayoutManager(layoutManager);

            // An empty wmIcon hides the watermark; otherwise the watermark image is loaded from
            // the URL.
            if (TextHelper.isEmpty(item.wmIcon)) {
                hasWaterMark = false;
                waterMarkView.setVisibility(View.GONE);
            } else {
                hasWaterMark = true;
                waterMarkView.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(item.wmIcon, waterMarkView);
            }

            // The watermark and the medal never show together. The medal needs no watermark and
            // skinInfo.needSkin. It prefers the local icon file and falls back to defaultIcon.
            if (!hasWaterMark) {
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
            } else {
                medalView.setVisibility(View.GONE);
            }

            if (item.title != null && !item.title.isEmpty()) {
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(item.title);

                RichTextController controller = new RichTextController(titleText, OurtimesRichTextFilterFactory.INSTANCE.getFilters());
            } else {
                titleText.setVisibility(View.GONE);
            }

            // The share header shows only for lsType 5 cards that carry a shareUser.
            if (item.lsType == 5 && item.shareUser != null) {
                shareLayout.setVisibility(View.VISIBLE);
                if (context instanceof Activity) {
                    sharePortrait.setImageResources((Activity) context, item.shareUser.getUid(),
                            item.shareUser.getHeaderUrl(), item.shareUser.isVerified(), item.shareUser
                                    .getRole()
                    );
                }
                shareUsername.setText(item.shareUser.getNick());
            } else {
                shareLayout.setVisibility(View.GONE);
            }

            // The type label shows only when AppConstants2.ENABLE_STATS is false.
            if (AppConstants2.ENABLE_STATS) {
                tmpLabelText.setVisibility(View.GONE);
            } else {
                tmpLabelText.setVisibility(View.VISIBLE);
                tmpLabelText.setText(getTypeLabel(item.lsType));
            }
        }

        public void bindClicks(LiveItem item) {
            // The whole card uses LiveItemClickListener and the share portrait uses
            // LiveUserClickListener. Both receive this holder and the current item.
            liveLayout.setOnClickListener(new LiveItemClickListener(this, item));
            sharePortrait.setOnClickListener(new LiveUserClickListener(this, item));
        }
    }

    /**
     * Binds replay cards (type 10): hat, header, names, cover and follow button.
     */
    class ReplayViewHolder extends EntityViewHolder {
        // adapter reference used by the click listeners
        final FeedMainRecycAdapter adapter = FeedMainRecycAdapter.this;

        private View replayLayout;
        private LmjPortrait portrait;
        private TextView nickText;
        private TextView usernameText;
        private ImageView coverImage;
        private FollowButton followButton;

        private TextView hatText;
        private ImageView hatArrow;

        public ReplayViewHolder(View itemView) {
            super(itemView);
            hatText = (TextView) itemView.findViewById(R.id.tv_feed_hat);
            hatArrow = (ImageView) itemView.findViewById(R.id.iv_feed_hat_arrow);

            portrait = (LmjPortrait) itemView.findViewById(R.id.lmjHeadView);
            nickText = (TextView) itemView.findViewById(R.id.tv_feed_nick);
            usernameText = (TextView) itemView.findViewById(R.id.tv_feed_username);
            followButton = (FollowButton) itemView.findViewById(R.id.fb_feed_replay);
            replayLayout = itemView.findViewById(R.id.ll_feed_replay);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_feed_cover);

        }

        @Override
        public void bindItem(Object object) {
            bindItem((LiveItem) object);
        }

        @Override
        public void unbindItem(Object object) {
            bindClicks((LiveItem) object);
        }

        public void bindItem(LiveItem item) {

            if (item.hasHat) {
                hatText.setVisibility(View.VISIBLE);
                hatArrow.setVisibility(View.VISIBLE);
            } else {
                hatText.setVisibility(View.GONE);
                hatArrow.setVisibility(View.GONE);
            }

            if (context instanceof Activity) {
                portrait.setImageResources((Activity) context, item.uid, item.headerUrl, item
                        .verified, 0);
            }
            nickText.setText(item.nick);
            usernameText.setText(item.username);
            // The cover image is loaded from the streamer's headerUrl, the same URL passed to the
            // portrait.
            ImageLoader.loadImage(item.headerUrl, coverImage);

            // Hides the follow button on the logged-in user's own replay by comparing with the
            // session uid.
            if (item.uid == LoginSessionManager.getInstance().getUid()) {
                followButton.setVisibility(View.GONE);
            } else {
                followButton.setVisibility(View.VISIBLE);
            }

            // Follow state comes from hasFollowed, which followUser and unfollowUser update before
            // a full notify.
            if (item.hasFollowed) {
                followButton.setFollowed(true);
            } else {
                followButton.setFollowed(false);
            }
        }

        public void bindClicks(LiveItem item) {
            replayLayout.setOnClickListener(new LiveReplayClickListener(this, item));
            followButton.setOnClickListener(new LiveFollowClickListener(this, item));
        }
    }

    /**
     * Binds the inline type-29 banner image and its click listener.
     */
    class BannerViewHolder extends EntityViewHolder {
        // adapter reference used by the click listeners
        final FeedMainRecycAdapter adapter = FeedMainRecycAdapter.this;

        private ImageView bannerImage;

        public BannerViewHolder(View itemView) {
            super(itemView);
            bannerImage = (ImageView) itemView.findViewById(R.id.iv_feed_banner);
        }

        @Override
        public void bindItem(Object object) {
            bindBanner((Banner) object);
        }

        @Override
        public void unbindItem(Object object) {
            bindClicks((Banner) object);
        }

        public void bindBanner(Banner banner) {
            ImageLoader.loadImage(banner.getPicUrl(), bannerImage);
        }

        public void bindClicks(Banner banner) {
            bannerImage.setOnClickListener(new BannerClickListener(this, banner));
        }
    }

    /**
     * Wraps the shared carousel view; binding pushes the BannerList's banners into that view.
     */
    private class BannerCarouselViewHolder extends EntityViewHolder {

        public BannerCarouselViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindItem(Object object) {
            bindBanners((BannerList) object);
        }

        @Override
        public void unbindItem(Object object) {
            bindListenersBanners((BannerList) object);
        }

        public void bindBanners(BannerList item) {
            bannerView.setBanners(item.getList(), true);
        }

        /**
         * Attaches nothing; the carousel holder sets no listeners here.
         */
        public void bindListenersBanners(BannerList item) {
        }
    }

    class TopicViewHolder extends EntityViewHolder {
        // adapter reference used by the click listeners
        final FeedMainRecycAdapter adapter = FeedMainRecycAdapter.this;

        private TextView topicText;
        private ImageView topicIcon;
        /**
         * Text colour taken from the layout, restored when a topic has no colour so a recycled row
         * does not keep the previous topic's colour.
         */
        private ColorStateList defaultTopicColor;

        public TopicViewHolder(View itemView) {
            super(itemView);
            topicText = (TextView) itemView.findViewById(R.id.tv_feed_topic);
            defaultTopicColor = topicText.getTextColors();
            topicIcon = (ImageView) itemView.findViewById(R.id.iv_feed_topic);
        }

        @Override
        public void bindItem(Object object) {
            bindItem((TopicItem) object);
        }

        @Override
        public void unbindItem(Object object) {
            bindClicks((TopicItem) object);
        }

        public void bindItem(TopicItem item) {
            // The item layout's root must be a LinearLayout for this cast. The gravity follows
            // singleItemMode, which setTopics sets.
            if (singleItemMode) {
                ((LinearLayout) itemView).setGravity(Gravity.CENTER);
            } else {
                ((LinearLayout) itemView).setGravity(Gravity.CENTER_VERTICAL);
            }

            if (item.getTitle() != null) {
                String title = "#" + item.getTitle();
                topicText.setText(title);
            }

            if (!FP.empty(item.getIconUrl())) {
                topicIcon.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(item.getIconUrl(), topicIcon);
            } else {
                topicIcon.setVisibility(View.GONE);
            }

            // A non-empty colour string goes through parseColorOrDefault; null or empty restores
            // the layout colour.
            if (item.getColor() != null && !item.getColor().isEmpty()) {
                topicText.setTextColor(TextHelper.parseColorOrDefault(item.getColor()));
            } else {
                topicText.setTextColor(defaultTopicColor);
            }
        }

        public void bindClicks(TopicItem item) {
            itemView.setOnClickListener(new ProgramTopicClickListener(this, item));
        }
    }

    private class EmptyViewHolder extends EntityViewHolder {

        private TextView emptyText;

        public EmptyViewHolder(View view) {
            super(view);
            emptyText = (TextView) view.findViewById(R.id.tv_empty);
        }

        @Override
        public void bindItem(Object object) {
            bindItem((EmptyItem) object);
        }

        @Override
        public void unbindItem(Object object) {
            bindClicks((EmptyItem) object);
        }

        public void bindItem(EmptyItem item) {
            emptyText.setText(item.getText());
        }

        public void bindClicks(EmptyItem item) {
        }
    }

    /**
     * Eleven codes count as live cards. Every code in isTopType is also among them, so top cards
     * bind as live cards.
     */
    private boolean isLiveType(int type) {
        return type == 4
                || type == 5
                || type == 6
                || type == 11
                || type == 12
                || type == 13
                || type == 14
                || type == 15
                || type == 19
                || type == 20
                || type == 22;
    }

    private boolean isTopType(int type) {
        // Used only by insertBanner to find the second top-type card.
        return type == 6 || type == 12 || type == 15;
    }

    /**
     * Type 10 is the only replay code, and it maps to ReplayViewHolder.
     */
    private boolean isReplayType(int type) {
        return type == 10;
    }

    private void notifyLayoutChanged() {
        // A new lookup object is set each time; with no layout manager the call does nothing.
        if (layoutManager != null) {
            layoutManager.setSpanSizeLookup(new FeedSpanSizeLookup(this));
        }
    }

    private String getTypeLabel(int type) {
        // Maps lsType to a fixed label string for the debug label, with a fallback string for any
        // other value.
        return type == 14 ? "置顶A"
                : type == 15 ? "置顶B"
                : type == 16 ? "置顶C"
                : type == 4 ? "关注的直播"
                : type == 5 ? "关注的分享直播"
                : type == 6 ? "推荐的直播"
                : type == 20 ? "个性化的直播"
                : type == 22 ? "秒榜置顶"
                : "未知类型";
    }
}
