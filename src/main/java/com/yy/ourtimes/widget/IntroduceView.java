/*
 * Builds a topic header that shows a banner image, a "#"-prefixed title, body text, an optional
 * jump link and a two-tab hot/new switch. initView inflates the layout into this LinearLayout and
 * caches the children that the public setters later update; each setter does nothing if its view
 * wasn't found. Clicking the hot tab calls updateTopicSelection(2) and the new tab calls it with
 * 1. That call recolours the tab labels, shows one underline and reports the type to the
 * registered OnSelectedTopicListener.
 */
package com.yy.ourtimes.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.ourtimes.R;
import com.yy.ourtimes.entity.banner.Banner;
import com.yy.ourtimes.image.ImageLoader;
import com.yy.ourtimes.util.DisplayUtil;

/**
 * <p>
 *  Theme introduce view (include Hot and New button)
 * </p>
 *
 */
public class IntroduceView extends LinearLayout {
    public static final String TAG = "IntroduceView";
    /**
     * Banner height as a fraction of screen width, applied once in initView.
     */
    private final float scale = 0.4f;

    public IntroduceView(Context context) {
        super(context);

        initView(context);
    }

    public IntroduceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    private TextView tvTitle;
    private TextView tvJump;
    private TextView tvContent;
    private View viewHot;
    private View viewNew;
    private TextView tvHot;
    private TextView tvNew;
    private View viewHotLine;
    private View viewNewLine;
    private ImageView ivBanner;

    private void initView(Context context) {
        inflate(context, R.layout.item_feed_introduction, this);
        tvTitle = (TextView) findViewById(R.id.tv_feed_topic_title);
        tvJump = (TextView) findViewById(R.id.tv_jump_text);
        tvContent = (TextView) findViewById(R.id.tv_feed_topic_content);

        viewHot = findViewById(R.id.view_feed_topic_hot);
        viewNew = findViewById(R.id.view_feed_topic_new);
        tvHot = (TextView) findViewById(R.id.tv_feed_topic_hot);
        tvNew = (TextView) findViewById(R.id.tv_feed_topic_new);
        viewHotLine = findViewById(R.id.view_feed_topic_hot_line);
        viewNewLine = findViewById(R.id.view_feed_topic_new_line);
        ivBanner = (ImageView) findViewById(R.id.iv_feed_topic_banner);
        // Sizes the banner before the first layout pass so it stays proportional to the screen: on
        // a screen 1080 px wide, 0.4f × 1080 gives 432 px, and the int cast truncates any
        // fraction.
        ivBanner.getLayoutParams().height = (int)(scale * DisplayUtil.getScreenSize(this.getContext()).x);
        viewHot.setOnClickListener(new IntroduceNextClickListener(this));
        viewNew.setOnClickListener(new IntroducePrevClickListener(this));
        // Starts on the hot tab. This runs inside the constructor, while onSelectedTopicListener
        // is still null, so the initial selection reaches no listener; a listener set later only
        // hears about taps.
        updateTopicSelection(2);
    }

    /**
     * set banner data
     */
    public void setBanner(Banner banner){
        if(ivBanner != null){
            ImageLoader.loadImage(banner.getPicUrl(), ivBanner);
        }
    }

    public void setBannerUrl(String url){
        if(ivBanner != null){
            ImageLoader.loadImage(url, ivBanner);
        }
    }

    public void setBannerVisibility(int visibility){
        if(ivBanner != null){
            ivBanner.setVisibility(visibility);
        }
    }

    public void setTitle(String title){
        if(tvTitle != null){
            // The "#" is added here, so callers pass the bare title: "music" shows as "#music".
            tvTitle.setText("#" + title);
        }
    }

    public void setJumpText(String jumpText)
    {
        if(tvJump != null){
            tvJump.setText(jumpText);
        }
    }

    public void setJumpTextVisibility(int visibility)
    {
        if(tvJump != null){
            // The null check is on tvJump, but the visibility change goes to the ll_jump_text
            // container, looked up on every call, so the whole jump row hides or shows.
            findViewById(R.id.ll_jump_text).setVisibility(visibility);
        }
    }

    public void setJumpListener(View.OnClickListener listener)
    {
        if(tvJump != null){
            tvJump.setOnClickListener(listener);
        }
    }

    public void setTitleVisibility(int visibility){
        if(tvTitle != null){
            tvTitle.setVisibility(visibility);
        }
    }

    public void setContent(String content){
        if(tvContent != null){
            tvContent.setText(content);
        }
    }

    public void setContentVisiblity(int visibility){
        if(tvContent != null){
            tvContent.setVisibility(visibility);
        }
    }

    /**
     * Set the topic type
     * 2 selects the hot topic, any other value the new one
     */
    void updateTopicSelection(int type){
        // Styling and the callback both need all four tab views; if any is missing nothing changes
        // and the listener is not called.
        if(tvHot != null && viewHotLine != null && tvNew != null && viewNewLine != null){
            if(type == 2){
                tvHot.setTextColor(getResources().getColor(R.color.text_dark_yellow));
                tvNew.setTextColor(getResources().getColor(R.color.text_normal));
                viewHotLine.setVisibility(View.VISIBLE);
                viewNewLine.setVisibility(View.GONE);
            } else {
                tvNew.setTextColor(getResources().getColor(R.color.text_dark_yellow));
                tvHot.setTextColor(getResources().getColor(R.color.text_normal));
                viewHotLine.setVisibility(View.GONE);
                viewNewLine.setVisibility(View.VISIBLE);
            }

            // The listener fires on every call, including when the same tab is tapped again, so it
            // must cope with the same type arriving repeatedly.
            if(onSelectedTopicListener != null){
                onSelectedTopicListener.onSelectedTopic(type);
            }
        }
    }

    /**
     * Public and also assignable through the setter below; null means selection changes are not
     * reported.
     */
    public OnSelectedTopicListener onSelectedTopicListener;

    public void setOnSelectedTopicListener(OnSelectedTopicListener onSelectedTopicListener) {
        this.onSelectedTopicListener = onSelectedTopicListener;
    }

    /**
     * Selected topic listener (hot one or new one)
     */
    public interface OnSelectedTopicListener {
        /**
         * when the topic is selected, you can get the topic type (hot or new)
         */
        void onSelectedTopic(int type);
    }

    /**
     * Bound to viewHot in initView; selects type 2.
     */
    private class IntroduceNextClickListener implements View.OnClickListener{
        private IntroduceView introductionView;
        public IntroduceNextClickListener(IntroduceView introductionView){
            this.introductionView = introductionView;
        }
        @Override
        public void onClick(View v) {
            if(introductionView != null){
                introductionView.updateTopicSelection(2);
            }
        }
    }

    /**
     * Bound to viewNew in initView; selects type 1, which updateTopicSelection treats like any
     * value other than 2.
     */
    private class IntroducePrevClickListener implements View.OnClickListener{
        private IntroduceView introductionView;
        public IntroducePrevClickListener(IntroduceView introductionView){
            this.introductionView = introductionView;
        }
        @Override
        public void onClick(View v) {
            if(introductionView != null){
                introductionView.updateTopicSelection(1);
            }
        }
    }
}
