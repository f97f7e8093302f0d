/*
 * Shows a full-screen valuable gift. show() fills the message card with the sender's nick and the
 * gift name, starts the card's enter animation, then tries to play the gift's webp frames, which
 * are cached as PNG files. If no frames play, it shows the gift's image sequence or static icon
 * and posts stopTask after the gift's show time. Frames pass through loadFrames, then playFrames,
 * then the TextureViewHolder. When playback stops, ValuableGiftStopCallback posts stopTask, whose
 * stop() starts the exit animation, after which ValuableGiftAnimEndListener hides the view. The
 * helper classes read stopHandler, stopTask, mMessageView, mGiftShowInfo and mGiftImageViewHolder
 * directly.
 */
package com.yy.ourtimes.widget.gift;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.hjc.platform.FP;
import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.R;
import com.yy.ourtimes.entity.gift.Gift;
import com.yy.ourtimes.entity.gift.ReceivedGift;
import com.yy.ourtimes.texture.TextureViewHolder;
import com.yy.ourtimes.util.DeviceUtil;
import com.yy.ourtimes.util.FileUtil;
import com.yy.ourtimes.util.TextHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ValuableGiftImageView extends FrameLayout {

    public static final String TAG = "ValuableGiftImageView";

    /**
     * Draws both single bitmaps and sorted frame path lists on the texture view; the Glide targets
     * also write to it.
     */
    TextureViewHolder mGiftImageViewHolder;

    /**
     * Screen width in pixels, read once in initView; fitTextureToSide makes the texture a square
     * with this side length.
     */
    private int mImageSideLength;
    private TextureView ivGiftImageView;

    private Animation mEnterAnimation;
    private Animation mExitAnimation;

    /**
     * True from show() until stop(); the exit animation finishing does not change it.
     */
    private boolean isShow;
    /**
     * Latest gift passed to show(); UserCardClickListener reads its uid, nick and header URL.
     */
    ReceivedGift mGiftShowInfo;
    View mMessageView;

    /**
     * Handler bound to the thread that built the view. It carries both the delayed stopTask from
     * show() and the stopTask that ValuableGiftStopCallback posts.
     */
    Handler stopHandler;
    /**
     * A single shared instance, so removeCallbacks(stopTask) can cancel an earlier post.
     */
    Runnable stopTask = new ValuableGiftStopTask(this);

    private TextView mNickText;
    private TextView mTailText;

    public ValuableGiftImageView(Context context) {
        super(context);
        initView(context);
    }

    public ValuableGiftImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ValuableGiftImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Keep the view square by using the width spec for both dimensions.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_valuable_gift, this);
        stopHandler = new Handler();
        ivGiftImageView = (TextureView) findViewById(R.id.iv_bigImageView);
        // Non-opaque, so transparent areas of the frames let the views behind show through.
        ivGiftImageView.setOpaque(false);
        mGiftImageViewHolder = new TextureViewHolder(ivGiftImageView);
        // When playback ends, this callback leads to stop().
        mGiftImageViewHolder.setAnimationListener(new ValuableGiftStopCallback(this));

        mMessageView = findViewById(R.id.ll_message);
        mNickText = (TextView) findViewById(R.id.tv_nick);
        mTailText = (TextView) findViewById(R.id.tv_tail);
        mMessageView.setOnClickListener(new UserCardClickListener(this, context));

        // getWidth on the default display gives the screen width at construction time.
        mImageSideLength = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        mEnterAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.zoom_in_enter);
        mExitAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.zoom_out_exit);
        // Only the exit animation gets an end listener, which hides the view once the card has
        // zoomed out.
        mExitAnimation.setAnimationListener(new ValuableGiftAnimEndListener(this));

        // The view stays hidden until show() makes it visible.
        setVisibility(View.GONE);
    }

    private boolean hasSequence(Gift gift) {
        // Each of these checks needs a non-null desc; hasSequence and hasWebpUrl then call isEmpty
        // directly on the list and on the URL.
        return gift.getDesc() != null && !gift.getDesc().getSequenceList().isEmpty();
    }

    private boolean hasWebpUrl(Gift gift) {
        return gift.getDesc() != null && !gift.getDesc().getWebpUrl().isEmpty();
    }

    private boolean hasStaticIcon(Gift gift) {
        return gift.getDesc() != null && !TextHelper.isEmpty(gift.getDesc().getStaticIcon());
    }

    /**
     * Null info, gift or desc returns at once with nothing changed. hasFrameRange selects listing
     * positions 30 to 68 instead of every frame.
     */
    public void show(Fragment fragment, ReceivedGift giftShowInfo, boolean hasFrameRange) {
        if (giftShowInfo == null || giftShowInfo.gift == null || giftShowInfo.gift.getDesc() == null) {
            return;
        }
        mGiftShowInfo = giftShowInfo;
        Gift gift = giftShowInfo.gift;
        mNickText.setText(giftShowInfo.nick);
        String tailText = String.format(getContext().getString(R.string.gift_valuable_card_tail), gift.getName());
        mTailText.setText(tailText);

        setVisibility(View.VISIBLE);
        // This hardware layer serves the enter animation and is released by
        // ValuableGiftAnimEndListener when the exit animation ends.
        if (DeviceUtil.supportsLayerType()) {
            mMessageView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        mMessageView.startAnimation(mEnterAnimation);
        isShow = true;

        // Without a webp URL, only the message card animates: no frames play and no stop is posted
        // here.
        if (hasWebpUrl(gift)) {
            // The result is the summed frame intervals. A result of 0 means no frames started, for
            // example because the holder was busy or the cache folder was missing or too short.
            int frameCount = hasFrameRange ? showRangeFrames(gift) : showAllFrames(gift);
            // If we cannot show frames, try to load gift icon.
            if (frameCount == 0) {
                if (hasSequence(gift)) {
                    showFrameSequence(gift);
                } else {
                    loadGiftIcon(fragment, gift);
                }
                // Cancels a stop still pending from an earlier show, so it cannot cut this one
                // short.
                stopHandler.removeCallbacks(stopTask);
                // showTime is in seconds, so 3.5 gives a 3500 ms delay before stop().
                stopHandler.postDelayed(stopTask, (long) (gift.getDesc().getShowTime() * 1000.0));
            }
        }
    }

    private void loadGiftIcon(Fragment fragment, Gift gift) {
        // if we are required to set background image because webp frame errors.
        fitTextureToSide();
        // Default gifts use the bundled drawable and skip Glide.
        if (gift.isDefault()) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_gift);
            mGiftImageViewHolder.playBitmap(bitmap);
        } else {
            final File giftFile = new File(FileUtil.getGiftIconPath(gift.getDesc().getStaticIcon()));
            int frameWidth = mGiftImageViewHolder.getFrameWidth();
            int frameHeight = mGiftImageViewHolder.getFrameHeight();
            // A holder size of zero or less is replaced by Target.SIZE_ORIGINAL, so Glide decodes
            // the image at its own size.
            if (frameWidth <= 0) {
                frameWidth = Target.SIZE_ORIGINAL;
            }
            if (frameHeight <= 0) {
                frameHeight = Target.SIZE_ORIGINAL;
            }
            // The cached icon file is preferred; otherwise the static icon string is given to
            // Glide to load directly.
            if (giftFile.exists()) {
                Glide.with(fragment).load(giftFile).asBitmap().into(new ValuableGiftIconTarget(this, frameWidth, frameHeight));
            } else {
                Glide.with(fragment).load(gift.getDesc().getStaticIcon()).asBitmap().into(new ValuableGiftIconFallbackTarget(this, frameWidth, frameHeight));
            }
        }
    }

    /**
     * Returns the number between the last '_' and the last '.', so "/cache/22_2.png" gives 2. A
     * name lacking either mark, or with nothing between them, gives 0; a non-numeric part makes
     * Integer.valueOf throw NumberFormatException.
     */
    int parseFrameIndex(String framePath) {
        int end = framePath.lastIndexOf('.'); // the dot before file type
        int start = framePath.lastIndexOf('_', end) + 1;
        if (start > 0 && end > start) {
            return Integer.valueOf(framePath.substring(start, end));
        } else {
            return 0;
        }

    }

    /**
     * The returned value is the summation of all frame intervals.
     */
    private int loadFrames(Gift gift, int startIndex, int endIndex) {
        // A holder that is already playing yields 0, which sends show() to its fallback path.
        if (mGiftImageViewHolder != null && mGiftImageViewHolder.isPlaying()) {
            return 0;
        }

        // The frames sit in a cache folder derived from the webp URL; a missing folder yields 0.
        final String cachePath = FileUtil.getGiftCachePath(gift.getDesc().getWebpUrl());
        File folder = new File(cachePath);

        if (!folder.exists()) {
            return 0;
        }

        // startIndex and endIndex are positions in this filtered listing, in the order File.list
        // returns it.
        String[] frameFiles = folder.list(new FrameFileFilter(this));
        List<String> frames = new ArrayList<String>();

        // A negative start means the first file, and a negative end means the whole listing.
        if (startIndex < 0) {
            startIndex = 0;
        }

        if (endIndex < 0) {
            endIndex = frameFiles.length;
        }

        // With fewer files than endIndex the range cannot be filled, so nothing plays.
        if (frameFiles.length < endIndex) {
            return 0;
        }

        int totalInterval = 0;
        for (int i = startIndex; i < endIndex; i++) {
            File frameFile = new File(folder, frameFiles[i]);
            if (frameFile.exists()) {
                frames.add(frameFile.getAbsolutePath());
                // The number before the first '_' is added as this frame's interval; a file that
                // no longer exists aborts with 0.
                totalInterval += parseLeadingIndex(frameFiles[i]);
            } else {
                return 0;
            }
        }

        if (frames.isEmpty()) {
            return 0;
        }

        // Integer mean: "40_1.png", "40_2.png" and "60_3.png" sum to 140 and average 46, which
        // playFrames raises to 50.
        final int averageInterval = totalInterval / (frames.size());

        playFrames(frames, averageInterval, false);
        // The sum is returned rather than the frame count; show() only compares it with 0.
        return totalInterval;
    }

    private void showFrameSequence(Gift gift) {
        if (gift == null) {
            return;
        }
        if (gift.getDesc() != null && FP.size(gift.getDesc().getWebpUrl()) > 0) {
            // Starts a background download of the webp for later shows, even while the sequence
            // plays now.
            FileUtil.downloadWebpsInBackground(Collections.singleton(gift.getDesc().getWebpUrl()), true);
        }
        // Returns without playing if the holder is busy.
        if (mGiftImageViewHolder != null && mGiftImageViewHolder.isPlaying()) {
            return;
        }
        List<String> frames = new ArrayList<String>();
        for (int i = 0; i < gift.getDesc().getSequenceList().size(); i++) {
            // Each sequence entry is mapped to its local gift icon path; playFrames then sorts the
            // paths by their trailing number.
            frames.add(FileUtil.getGiftIconPath(gift.getDesc().getSequenceList().get(i)));
        }
        // sequenceInterval is in seconds, so 0.1 becomes 100 ms.
        playFrames(frames, (int) (gift.getDesc().getSequenceInterval() * 1000), false);
    }

    private int parseLeadingIndex(String framePath) {
        // "22_2.png" gives 22; a name with no '_', or with '_' at position 0, gives 0.
        int index = framePath.indexOf('_');
        return index > 0 ? Integer.valueOf(framePath.substring(0, index)) : 0;
    }

    private void playFrames(List<String> frames, int interval, boolean loop) {
        Logger.verbose(TAG, "asyncShowGifts, gift frame count: %d, duration: %d, repeat: %b", frames.size(), interval, loop);
        // Sorting by the trailing number puts the frames in play order, whatever order they were
        // listed in.
        Collections.sort(frames, new FrameIndexComparator(this));
        fitTextureToSide();
        // Intervals below 50 ms are raised to 50; the second argument is the inverse of loop.
        mGiftImageViewHolder.playPathList(frames, !loop, interval < 50 ? 50 : interval, true);

    }


    private void fitTextureToSide() {
        // Layout is requested only when a side differs, so repeated calls change nothing.
        if (ivGiftImageView.getLayoutParams().width != mImageSideLength || ivGiftImageView.getLayoutParams().height != mImageSideLength) {
            ivGiftImageView.getLayoutParams().width = mImageSideLength;
            ivGiftImageView.getLayoutParams().height = mImageSideLength;
            ivGiftImageView.requestLayout();
        }
    }

    private int showGiftFrames(Gift gift, int from, int to) {
        if (gift != null) {
            Logger.verbose(TAG, "Show gift: %s, start: %d, end: %d", gift.getName(), from, to);
            return loadFrames(gift, from, to);
        }
        return 0;
    }

    private int showRangeFrames(Gift gift) {
        // Selects positions 30 through 68 of the listing, which is 39 frames; a folder with fewer
        // than 69 PNG files yields 0.
        return showGiftFrames(gift, 30, 69);
    }

    private int showAllFrames(Gift gift) {
        // -1 at both ends selects every PNG in the folder.
        return showGiftFrames(gift, -1, -1);
    }

    /**
     * The texture holder is stopped only if it is still playing; the exit animation's end listener
     * then hides the view.
     */
    public void stop() {
        if (mGiftImageViewHolder != null && mGiftImageViewHolder.isPlaying()) {
            mGiftImageViewHolder.stop();
        }

        mMessageView.startAnimation(mExitAnimation);
        isShow = false;
    }

    public boolean isShow() {
        return isShow;
    }
}
