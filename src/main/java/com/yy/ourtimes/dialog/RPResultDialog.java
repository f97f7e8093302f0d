/*
 * Red-packet result dialog that shows the sender's portrait and title, this user's share or a
 * not-received message, and a summary at the bottom. The builder's packet is required and is read
 * directly when the view is created. Entrance animators are built first and handed to a show
 * listener, which can play them. When RedPacketModel reports the best user later, the bottom
 * summary is redrawn from the packet it passes in.
 */
package com.yy.ourtimes.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yy.androidlib.di.InjectBean;
import com.yy.ourtimes.R;
import com.yy.ourtimes.model.rp.RedPacketModel;
import com.yy.ourtimes.util.DisplayUtil;
import com.yy.ourtimes.util.TextEllipsizer;

public class RPResultDialog extends RPDialog implements View.OnClickListener, RedPacketModel.BestUserObserver {
    private static final String TAG = "RPResultDialog";

    @InjectBean
    private RedPacketModel model;

    private RedPacketModel.RedPacket redPacket;

    private View rootView;
    private ImageView portraitView;
    private TextView titleView;
    private TextView moneyView;
    private TextView bottomTips1View;
    private TextView bottomTips2View;

    private View bgView;
    private View centerView;
    private View bottomView;

    /**
     * Slots hold, in order, the background, portrait and title translations and then the center
     * and bottom scales; buildEntranceAnimators fills them.
     */
    private Animator[] entranceAnimators = new Animator[5];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = View.inflate(getContext(), R.layout.dialog_rp_result, null);
        rootView.findViewById(R.id.iv_close).setOnClickListener(this);

        portraitView = (ImageView) rootView.findViewById(R.id.iv_portrait);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        moneyView = (TextView) rootView.findViewById(R.id.tv_my_money);
        bottomTips1View = (TextView) rootView.findViewById(R.id.tv_bottom_tips1);
        bottomTips2View = (TextView) rootView.findViewById(R.id.tv_bottom_tips2);

        bgView = rootView.findViewById(R.id.iv_bg);
        centerView = rootView.findViewById(R.id.ll_center);
        bottomView = rootView.findViewById(R.id.ll_bottom);

        buildEntranceAnimators();
        // The animators are built before the show listener is set, so the listener can rely on
        // them existing.
        getDialog().setOnShowListener(new RPResultShowListener(this));

        final RPDialog.Builder builder = (RPDialog.Builder) this.builder;
        // The packet must be non-null; the calls below read its fields directly.
        redPacket = builder.redPacket;

        loadPortrait(redPacket.senderPortrait);
        setTitle(redPacket.senderNick);
        showMyMoney(redPacket);
        showBottomTips(redPacket);
        return rootView;
    }

    private void loadPortrait(String portraitUrl) {
        if (null != portraitUrl) {
            Glide.with(getContext())
                               .load(portraitUrl)
                               .into(portraitView);
        }
    }

    private void setTitle(String title) {
        if (null != title) {
            title = TextEllipsizer.ellipsizeDefault(titleView, title, 4);
            String text = String.format(getContext().getString(R.string.rp_result_title), title);
            titleView.setText(TextEllipsizer.wrapLeftToRight(text));
        }
    }

    private void showMyMoney(RedPacketModel.RedPacket redPacket) {
        // Only status 1 counts as received; any other status hides the money row, keeping its
        // layout space, and shows the packet's desc text instead.
        if (redPacket.status == 1) {
            moneyView.setText(String.valueOf(redPacket.money));
        } else {
            rootView.findViewById(R.id.ll_my_money).setVisibility(View.INVISIBLE);
            TextView notGetView = (TextView) rootView.findViewById(R.id.tv_not_get);
            notGetView.setText(redPacket.desc);
            notGetView.setVisibility(View.VISIBLE);
        }
    }

    private void showBottomTips(RedPacketModel.RedPacket redPacket) {
        String text;
        // A usedTime of 0 gives the short summary of count and total money. Otherwise usedTime is
        // shown in seconds (for example, 3200 ms becomes 3.2), and a lucky-user line is added.
        if (redPacket.usedTime == 0) {
            text = String.format(getContext().getString(R.string.rp_result_bottom_tips1), redPacket.count, redPacket.totalMoney);
        } else {
            float usedTime = redPacket.usedTime / 1000.0F;
            text = String.format(getContext().getString(R.string.rp_result_bottom_tips2), redPacket.count, redPacket.totalMoney, usedTime);

            String luckyNick = TextEllipsizer.ellipsizeDefault(bottomTips2View, redPacket.luckyNick, 4);
            String luckyText = String.format(getContext().getString(R.string.rp_result_bottom_tips3), luckyNick, redPacket.luckyMoney);
            bottomTips2View.setText(TextEllipsizer.wrapLeftToRight(luckyText));
            bottomTips2View.setVisibility(View.VISIBLE);

            // The best badge appears when the lucky uid is the current user's uid, and nothing
            // here hides it again.
            if (redPacket.luckyUid == model.getUid()) {
                rootView.findViewById(R.id.ll_best).setVisibility(View.VISIBLE);
            }

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomView.getLayoutParams();
            // Once the lucky line is shown, the bottom block gets a 17 dp bottom margin, and
            // requestLayout applies the change.
            params.bottomMargin = DisplayUtil.dpToPx(17);
            bottomView.requestLayout();
        }
        bottomTips1View.setText(text);
        bottomTips1View.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_close:
            // 点击关闭按钮关闭对话框
            dismiss();
            break;
        default:
            break;
        }
    }

    /**
     * 最佳手气信息更新, 刷新页面的底部提示
     */
    @Override
    public void onRedPacketBestUser(RedPacketModel.RedPacket redPacket) {
        // Uses the packet passed in rather than the stored one, so the summary shows the latest
        // best-user data; calling it again rewrites the same views.
        if (redPacket != null) {
            showBottomTips(redPacket);
        }
    }

    private void buildEntranceAnimators() {
        // Translations drop in from 500 pixels above to their place, with the background arriving
        // 100 ms before the portrait and title.
        entranceAnimators[0] = createTranslateAnimator(bgView, 200L, -500.0F, 0.0F);
        entranceAnimators[1] = createTranslateAnimator(portraitView, 300L, -500.0F, 0.0F);
        entranceAnimators[2] = createTranslateAnimator(titleView, 300L, -500.0F, 0.0F);

        entranceAnimators[3] = createScaleAnimator(centerView, 300L, 0.0F, 1.2F, 1.0F);
        entranceAnimators[4] = createScaleAnimator(bottomView, 400L, 0.0F, 1.2F, 1.0F);
    }

    /**
     * Plays all five entrance animators after 200 ms. Every slot must already be filled by
     * buildEntranceAnimators().
     */
    public void playEntranceAnimators() {
        AnimatorSet entranceSet = new AnimatorSet();
        entranceSet.playTogether(entranceAnimators);
        entranceSet.setStartDelay(200L);
        entranceSet.start();
    }
}
