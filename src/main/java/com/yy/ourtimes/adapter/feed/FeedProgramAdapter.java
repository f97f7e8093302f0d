/*
 * Shows a topic's live programs as square cover cards. Each bind does four things: it sizes the
 * views from the screen width, it shows either the watermark or a skin medal, it strips the topic
 * tag from the title, and it attaches a cover click listener that opens the live. Honor skins come
 * from the injected NoticeModel, and refreshSkins fetches them again for each item. A separate
 * programs list, set through setPrograms, is the watch list that the cover listener hands to
 * LiveModel. This list is kept apart from the items on screen.
 */
package com.yy.ourtimes.adapter.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.androidlib.di.DI;
import com.yy.androidlib.di.InjectBean;
import com.yy.ourtimes.R;
import com.yy.ourtimes.adapter.BaseListAdapter;
import com.yy.ourtimes.entity.RecyclerItem;
import com.yy.ourtimes.entity.feed.LiveItem;
import com.yy.ourtimes.image.ImageLoader;
import com.yy.ourtimes.model.LiveModel;
import com.yy.ourtimes.model.NoticeModel;
import com.yy.ourtimes.util.DisplayUtil;
import com.yy.ourtimes.util.TextHelper;
import com.yy.ourtimes.widget.richtext.OurtimesRichTextFilterFactory;
import com.yy.ourtimes.widget.richtext.RichTextController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FeedProgramAdapter extends BaseListAdapter<LiveItem> {

    public static final String TAG = "FeedProgramAdapter";
    Context context;

    private String topicTag;

    @InjectBean
    LiveModel liveModel;

    @InjectBean
    private NoticeModel skinModel;

    /**
     * Read by ProgramCoverClickListener and set only through setPrograms.
     */
    List<LiveItem> programs;

    public FeedProgramAdapter(Context context) {
        // Injection runs first, so liveModel and skinModel are set before any bind, refresh or
        // click uses them.
        DI.inject(this);
        this.context = context;
    }

    @Override
    public BaseListAdapter<LiveItem>.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_program, parent, false);
        return new ProgramViewHolder(item);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        LiveItem item = (LiveItem) getItemAt(position);
        holder.bindItem(item);
        // unbindItem is what attaches the cover click listener, so it runs after bindItem on every
        // bind and points the listener at the current item.
        holder.unbindItem(item);

    }

    public void setTopicTag(String topicTag) {
        this.topicTag = topicTag;
    }

    /**
     * Every entry in items is cast to LiveItem, so any other item type throws ClassCastException
     * here. The new skin info shows only through the full rebind that follows.
     */
    public void refreshSkins() {
        for (RecyclerItem item : items) {
            //刷新牌子
            ((LiveItem) item).skinInfo = skinModel.getLiveHonorIcon(((LiveItem) item).uid);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes "#" plus topicTag from the title. The form with a trailing space is tried first, so
     * with topicTag "music" the title "#music live now" becomes "live now", not " live now". A
     * null or empty title, or a title without the tag, returns "", and bindItem then hides the
     * content view.
     */
    private String stripTopicTag(String title) {
        if (!TextHelper.isEmpty(title)) {
            if (title.contains("#" + topicTag + " ")) {
                return title.replace("#" + topicTag + " ", "");
            } else if (title.contains("#" + topicTag)) {
                return title.replace("#" + topicTag, "");
            }
        }
        return "";
    }

    public class ProgramViewHolder extends BaseListAdapter<LiveItem>.BaseViewHolder {

        // Enclosing adapter, read by ProgramCoverClickListener.
        final FeedProgramAdapter adapter = FeedProgramAdapter.this;

        private ImageView coverView;
        private ImageView medalView;
        private ImageView watermarkView;
        private TextView nickView;
        private TextView numberView;
        private TextView contentView;

        /**
         * Set on each bind; a watermark takes priority and hides the medal.
         */
        private boolean hasWatermark;

        public ProgramViewHolder(View view) {
            super(view);
            nickView = (TextView) view.findViewById(R.id.tv_program_nick);
            numberView = (TextView) view.findViewById(R.id.tv_program_number);
            contentView = (TextView) view.findViewById(R.id.tv_program_content);
            coverView = (ImageView) view.findViewById(R.id.iv_program_cover);
            watermarkView = (ImageView) view.findViewById(R.id.iv_program_water_mark);
            medalView = (ImageView) view.findViewById(R.id.iv_program_medal);
        }

        @Override
        public void bindItem(Object item) {
            bindItem((LiveItem) item);
        }

        public void bindItem(LiveItem item) {
            ImageLoader.loadCover(item.headerUrl, coverView);

            // The screen width minus 51 dp, divided by 2.5. On a 1080 px screen where 51 dp is 153
            // px, (1080 - 153) / 2.5 = 370.8, which is truncated to 370 px for both sides.
            int widthInPix = (int) ((DisplayUtil.getScreenSize(context).x - DisplayUtil.dpToPx(51)) / 2.5F);
            setItemSize(widthInPix, widthInPix);

            if (TextHelper.isEmpty(item.wmIcon)) {
                hasWatermark = false;
                watermarkView.setVisibility(View.GONE);
            } else {
                hasWatermark = true;
                watermarkView.setVisibility(View.VISIBLE);
                ImageLoader.loadWatermark(item.wmIcon, watermarkView);
            }

            // The medal shows only when there is no watermark and skinInfo.needSkin is set. A
            // non-empty iconFilePath is loaded in place of the defaultIcon resource.
            if (!hasWatermark) {
                if (item.skinInfo != null && item.skinInfo.needSkin) {
                    medalView.setVisibility(View.VISIBLE);
                    if (!TextHelper.isEmpty(item.skinInfo.iconFilePath)) {
                        ImageLoader.loadLocalIcon(item.skinInfo.iconFilePath, medalView);
                    } else {
                        medalView.setImageResource(item.skinInfo.defaultIcon);
                    }
                } else {
                    medalView.setVisibility(View.GONE);
                }
            } else {
                medalView.setVisibility(View.GONE);
            }
            nickView.setText(item.nick);

            numberView.setText(context.getString(R.string.feed_guest_count, TextHelper.formatCount(item.guestCount, 10000, 1000000, 1, true)));

            String title = stripTopicTag(item.title);

            // INVISIBLE, unlike GONE, keeps the text view's space in the layout.
            if (TextHelper.isEmpty(title)) {
                contentView.setVisibility(View.INVISIBLE);
            } else {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(title);
                new RichTextController(contentView, OurtimesRichTextFilterFactory.INSTANCE.createFilters());
            }

        }


        @Override
        public void unbindItem(LiveItem item) {
            // A new listener is installed on each bind, replacing the one tied to the previous
            // item.
            coverView.setOnClickListener(new ProgramCoverClickListener(this, item));
        }


        /**
         * Edits the layout params in place. Cover and watermark get the same width and height,
         * while the nick and content views take only the width.
         */
        public void setItemSize(int width, int height) {
            coverView.getLayoutParams().width = width;
            coverView.getLayoutParams().height = height;

            watermarkView.getLayoutParams().width = width;
            watermarkView.getLayoutParams().height = height;

            nickView.getLayoutParams().width = width;
            contentView.getLayoutParams().width = width;
        }




    }

    /**
     * Copies the LiveItem entries of items and, for each string in matches, drops the first
     * remaining copy with that lid. It returns how many copies remain. With 5 items, matches ["a",
     * "x"] and one item whose lid is "a", the result is 4.
     */
    public int removeByLids(List<String> matches) {
        List<LiveItem> tempList = new ArrayList<>();

        for (RecyclerItem i : items) {
            if (i instanceof LiveItem) {
                tempList.add((LiveItem) i);
            }
        }

        for (String s : matches) {
            Iterator iterator = tempList.iterator();
            while (iterator.hasNext()) {
                LiveItem i = (LiveItem) iterator.next();
                if (i.lid.equals(s)) {
                    iterator.remove();
                    break;
                }
            }

        }
        notifyDataSetChanged();
        return tempList.size();
    }

    public void replaceItems(List<LiveItem> t) {
        // The adapter gets its own ArrayList, so later changes to the caller's list do not show
        // up.
        setItems(new ArrayList(t));
    }

    public void setPrograms(List<LiveItem> t) {
        // Kept by reference, unlike replaceItems.
        programs = t;
    }

}
