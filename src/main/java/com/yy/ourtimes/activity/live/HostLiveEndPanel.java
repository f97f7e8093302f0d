/*
 * Fills the host's end-of-live screen from a ViewStub with the host's cover, portrait and
 * nickname, the session totals from LiveFullInfo, and the share buttons. show() inflates the stub
 * only once, so later calls reuse the same content view and just bind it again. The end type keeps
 * the normal block or hides it in favour of a failed or success sub-stub. Share buttons pass
 * HostLiveEndShareView to share(), which turns it into a bitmap and hands it to ShareModel; the
 * select* methods only mark buttons that show() has already created.
 */
package com.yy.ourtimes.activity.live;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.androidlib.di.DI;
import com.yy.androidlib.di.InjectBean;
import com.yy.ourtimes.R;
import com.yy.ourtimes.entity.ContentTitle;
import com.yy.ourtimes.entity.LiveFullInfo;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.image.ImageLoader;
import com.yy.ourtimes.model.LiveModel;
import com.yy.ourtimes.model.UserModel;
import com.yy.ourtimes.model.share.ShareModel;
import com.yy.ourtimes.statistics.LiveShareStatistics;
import com.yy.ourtimes.util.BitmapUtil;
import com.yy.ourtimes.util.FileUtil;
import com.yy.ourtimes.util.TextHelper;
import com.yy.ourtimes.widget.LmjPortrait;

public class HostLiveEndPanel {

    /**
     * Values for endType; any other value is handled like TYPE_NORMAL.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_FAILED = 1;
    public static final int TYPE_SUCCESS = 2;

    /**
     * Injected by DI.inject in the constructor rather than passed in.
     */
    @InjectBean
    private UserModel userModel;

    @InjectBean
    private ShareModel shareHelper;

    @InjectBean
    private LiveModel liveModel;

    private View contentView;
    private LiveFullInfo info;
    /**
     * When true and info is present, the title switches to the bad-network text.
     */
    private boolean badNetwork;
    /**
     * Package-private so the panel's listeners can finish the activity or start others from it.
     */
    Activity activity;

    private ViewStub stub;
    private int endType;
    /**
     * 微信分享按钮
     */
    private ImageView wechatButton;
    /**
     * 朋友圈分享按钮
     */
    private ImageView momentsButton;
    /**
     * 微博分享按钮
     */
    private ImageView weiboButton;

    public HostLiveEndPanel(Activity activity, LiveFullInfo info, boolean badNetwork, ViewStub stub) {
        this(activity, info, badNetwork, stub, TYPE_NORMAL);
    }

    /**
     * isSuccess holds one of the TYPE_ constants, not a boolean.
     */
    public HostLiveEndPanel(Activity activity, LiveFullInfo info, boolean badNetwork, ViewStub stub, int isSuccess) {
        DI.inject(this);
        this.info = info;
        this.stub = stub;
        this.badNetwork = badNetwork;
        this.activity = activity;
        this.endType = isSuccess;
    }

    public void show() {
        // A ViewStub can be inflated only once, so contentView caches the result; the touch
        // listener consumes every touch on the panel.
        if (contentView == null) {
            contentView = stub.inflate();
            contentView.setOnTouchListener(new HostLiveEndPanelTouchListener(this));
        }
        UserInfo currentUserInfo = userModel.getUserInfo();

        ImageView cover = (ImageView) contentView.findViewById(R.id.iv_cover);
        ImageLoader.loadCoverImage(activity, currentUserInfo.getHeaderUrl(), cover);

        LmjPortrait portrait = (LmjPortrait) contentView.findViewById(R.id.iv_portrait);
        portrait.setImageResources(activity, currentUserInfo.getUid(), currentUserInfo.getHeaderUrl(), currentUserInfo.isVerified(), currentUserInfo.getRole());

        TextView nickName = ((TextView) contentView.findViewById(R.id.tv_nickname));
        nickName.setText(currentUserInfo.getNick());

        View closeButton = contentView.findViewById(R.id.tv_confirm_end);
        closeButton.setOnClickListener(new HostLiveEndPanelCloseListener(this));

        if (endType == TYPE_FAILED) {
            contentView.findViewById(R.id.ll_end_normal).setVisibility(View.GONE);
            ViewStub failStub = (ViewStub) contentView.findViewById(R.id.talent_scout_failed);
            // A stub replaced by an earlier inflate is no longer found, so this check keeps a
            // second show() from inflating it again.
            if (failStub != null) {
                failStub.inflate();
            }

        } else if (endType == TYPE_SUCCESS) {
            contentView.findViewById(R.id.ll_end_normal).setVisibility(View.GONE);
            ViewStub successStub = (ViewStub) contentView.findViewById(R.id.talent_scout_success);
            if (successStub != null) {
                View successHost = successStub.inflate();
                View rule = successHost.findViewById(R.id.live_end_rookie_guide);
                // The success layout's rookie-guide entry gets its own click handler.
                rule.setOnClickListener(new HostLiveEndPanelRookieGuideListener(this));
            }

        }

        final View dataContainer = contentView.findViewById(R.id.ll_data);

        LiveFullInfo info = this.info;
        // Without LiveFullInfo the stats block is hidden and the share buttons get no listeners.
        if (info != null) {
            dataContainer.setVisibility(View.VISIBLE);

            TextView watchedView = (TextView) contentView.findViewById(R.id.tv_total_watched);
            TextView contributionView = (TextView) contentView.findViewById(R.id.tv_new_contribution);
            TextView newFansView = (TextView) contentView.findViewById(R.id.tv_new_fan_count);
            TextView newIncomeView = (TextView) contentView.findViewById(R.id.tv_new_income);
            // All four counts use formatCount with the same thresholds, 10000 and 1000000; only
            // income passes false as the last flag.
            watchedView.setText(TextHelper.formatCount(info.totalGuestCount, 10000, 1000000, 0, true));
            contributionView.setText(TextHelper.formatCount(info.newFansContribution, 10000, 1000000, 0, true));
            newFansView.setText(TextHelper.formatCount(info.newFanCount, 10000, 1000000, 0, true));
            newIncomeView.setText(TextHelper.formatCount(info.newIncome, 10000, 1000000, 0, false));

            if (badNetwork) {
                TextView title = (TextView) contentView.findViewById(R.id.tv_live_end_title);
                title.setText(R.string.live_end_with_bad_network);
            }

            HostLiveEndShareView endShareView = (HostLiveEndShareView) contentView.findViewById(R.id.view_host_live_end_share);
            endShareView.setLiveInfo(activity, info, currentUserInfo);

            // The talent badge on the share card is shown only for TYPE_SUCCESS.
            endShareView.findViewById(R.id.iv_talent_success).setVisibility(endType == TYPE_SUCCESS ? View.VISIBLE : View.GONE);


            // Each listener gets the same share view, so every share captures the same card.
            momentsButton = (ImageView) contentView.findViewById(R.id.iv_wechat_moments);
            momentsButton.setOnClickListener(new HostLiveEndPanelMomentsClickListener(this, endShareView));

            wechatButton = (ImageView) contentView.findViewById(R.id.iv_wechat);
            wechatButton.setOnClickListener(new HostLiveEndPanelWechatClickListener(this, endShareView));

            weiboButton = (ImageView) contentView.findViewById(R.id.iv_weibo);
            weiboButton.setOnClickListener(new HostLiveEndPanelWeiboClickListener(this, endShareView));

        } else {
            dataContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size; Bitmap.createBitmap throws
     * if the view has not been laid out yet and its width or height is 0.
     */
    private Bitmap captureView(View view) {
        if (view == null) {
            return null;
        } else {
            Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas cv = new Canvas(b);
            view.draw(cv);
            return b;
        }
    }

    /**
     * Captures the view and compresses it with the limit 64 * 64 = 4096 passed to
     * compressToSizeLimit. It then saves the bitmap to pictures, shares it with text built by
     * LiveModel and reports the share. An OutOfMemoryError from these steps is caught and only
     * printed, so the user sees no error.
     */
    final void share(int shareType, View shareView) {

        try {
            Bitmap capture = captureView(shareView);

            LiveFullInfo info = this.info;
            if (info != null) {
                Bitmap b = BitmapUtil.compressToSizeLimit(capture, 64 * 64);
                String path = FileUtil.saveBitmapToPictures(b);
                ContentTitle title = liveModel.buildShareContent(2, shareType, userModel.getUserInfo());
                shareHelper.share(activity, shareType, title.title, title.content, path, "http://app.example/s/download/index.html?channel=endshare", b);

                if (this.info != null) {
                    LiveShareStatistics.reportRecordShareHost(info.lid, shareType);
                }
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Each select method does nothing until show() has run with non-null info and assigned its
     * button.
     */
    public void selectMoments() {
        if (momentsButton != null) {
            momentsButton.setSelected(true);
        }
    }

    public void selectWechat() {
        if (wechatButton != null) {
            wechatButton.setSelected(true);
        }
    }

    public void selectWeibo() {
        if (weiboButton != null) {
            weiboButton.setSelected(true);
        }
    }
}
