/*
 * Red-packet dialog that shows the sender and an open button, and asks RedPacketModel to open the
 * packet. Results come back through OpenPacketObserver and are matched to this dialog's packet by
 * id: success closes the dialog, and failure re-enables the button. Each dismiss clears the
 * model's showing flag and asks it to show the next packet, so packets are shown one at a time.
 * onCreateView must find every view before buildItemAnimators runs. A timer of timeoutMillis from
 * the model's settings then triggers a dismiss helper, and show, touch and key events go to helper
 * classes that hold this dialog.
 */
package com.yy.ourtimes.dialog;

import android.animation.AnimatorSet;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.trello.rxlifecycle.RxLifecycle;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.ourtimes.R;
import com.yy.ourtimes.common.Config;
import com.yy.ourtimes.model.callback.UserInfoCallback;
import com.yy.ourtimes.model.rp.RedPacketModel;
import com.yy.ourtimes.statistics.LoginStatHelper;
import com.yy.ourtimes.util.TextEllipsizer;
import com.yy.ourtimes.util.TextHelper;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class RPReceivedDialog extends RPDialog implements View.OnClickListener, RedPacketModel.OpenPacketObserver {
    private static final String TAG = "RPReceivedDialog";

    @InjectBean
    private RedPacketModel model;

    /**
     * Taken from the builder in onCreateView, and used to match open results to this dialog.
     */
    private RedPacketModel.RedPacket redPacket;

    private View rootView;

    private ImageView portraitView;
    private TextView nickView;
    private TextView messageView;
    private TextView titleView;
    private ImageView openView;
    private ProgressBar loadingView;

    /**
     * Slots hold the portrait, nick, title and open button in that order. They are filled by
     * buildItemAnimators().
     */
    private AnimatorSet[] itemAnimators = new AnimatorSet[4];
    /**
     * These start as empty sets and are replaced by buildItemAnimators.
     */
    private AnimatorSet shrinkAnimator = new AnimatorSet();
    private AnimatorSet growAnimator = new AnimatorSet();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = View.inflate(getContext(), R.layout.dialog_rp_received, null);
        portraitView = (ImageView) rootView.findViewById(R.id.iv_portrait);
        nickView = (TextView) rootView.findViewById(R.id.tv_nick);
        rootView.findViewById(R.id.iv_close).setOnClickListener(this);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        openView = (ImageView) rootView.findViewById(R.id.iv_open);
        loadingView = (ProgressBar) rootView.findViewById(R.id.pb_loading);
        messageView = (TextView) rootView.findViewById(R.id.tv_title_message);

        // These views start invisible but keep their layout space, so the scale animators run on
        // views that already sit in their final positions.
        portraitView.setVisibility(View.INVISIBLE);
        nickView.setVisibility(View.INVISIBLE);
        titleView.setVisibility(View.INVISIBLE);
        openView.setVisibility(View.INVISIBLE);
        messageView.setVisibility(View.INVISIBLE);
        openView.setOnClickListener(this);

        // 设置按键监听
        getDialog().setOnKeyListener(new RPReceivedKeyListener(this));

        final RPDialog.Builder builder = (RPDialog.Builder) this.builder;
        redPacket = builder.redPacket;
        if (null != redPacket) {
            Glide.with(getContext())
                               .load(redPacket.senderPortrait)
                               .into(portraitView);

            String nick = TextEllipsizer.ellipsizeDefault(nickView, redPacket.senderNick, 6);
            nickView.setText(TextEllipsizer.wrapLeftToRight(nick));

            // The sender message is shown only when the settings mode is not -1 and the packet has
            // a non-empty titleNick.
            if (model.getSettings().mode != -1 && !TextUtils.isEmpty(redPacket.titleNick)) {
                String title = TextEllipsizer.ellipsizeDefault(messageView, redPacket.titleNick, 4);
                String text = String.format(getContext().getString(R.string.rp_received_title_message), title);

                messageView.setText(TextEllipsizer.wrapLeftToRight(text));
                messageView.setVisibility(View.VISIBLE);
            }
        }
        // Must run after the views and rootView are assigned above, because the animators capture
        // them as targets.
        buildItemAnimators();

        getDialog().setOnShowListener(new RPReceivedShowListener(this));
        openView.setOnTouchListener(new RPReceivedTouchListener(this));

        // bindView drops the timer if the view detaches first; otherwise the timeout hands off to
        // the dismiss action.
        Observable.timer(model.getSettings().timeoutMillis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycle.bindView(rootView))
                .subscribe(new RPReceivedDismissAction(this),
                        new RPReceivedErrorAction(this));
        return rootView;
    }

    /**
     * 对话框关闭后, 重新设置显示标志位, 并且显示下一个红包信息
     */
    @Override
    public void dismiss() {
        // The close button and a successful open both end here, so the model is released for the
        // next packet after either one.
        super.dismiss();

        model.setShowing(false);
        model.showNextPacket();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_close:
            dismiss();
            break;
        case R.id.iv_open:
            openPacket();
            break;
        default:
            break;
        }
    }

    private void openPacket() {
        // Anonymous users get a login prompt instead; the packet is not opened, and the button
        // stays enabled.
        if (Config.INSTANCE.isAnonymous()) {
            UserInfoCallback.Anonymous observer = NotificationCenter.INSTANCE.getObserver(UserInfoCallback.Anonymous.class);
            observer.anonymousLogin(0, LoginStatHelper.AnonymousLoginFrom.OPEN_RED_PACKET.name());
        } else if (null != redPacket) {
            model.openPacket(redPacket.redPacketId);

            // The button stays disabled, with the spinner showing, until a success or failure
            // callback arrives for the same packet id.
            openView.setEnabled(false);
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 拆红包成功, 关闭对话框
     */
    @Override
    public void onOpenRedPacketSuccess(RedPacketModel.RedPacket redPacket) {
        if (null != redPacket) {
            // Results for other packets are ignored, because several dialogs or packets may share
            // the same model.
            if (TextHelper.isSameString(redPacket.redPacketId, this.redPacket.redPacketId)) {
                dismiss();
            }
        }
    }

    @Override
    public void onOpenRedPacketFailed(int errCode,
                                      int errSubCode,
                                      String errMessage,
                                      RedPacketModel.RedPacket redPacket) {
        if (null != redPacket) {
            if (TextHelper.isSameString(redPacket.redPacketId, this.redPacket.redPacketId)) {
                // Undoes the state set by openPacket, so the user can try again.
                openView.setEnabled(true);
                loadingView.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void buildItemAnimators() {
        // The durations grow in 50 ms steps from 200 to 350, so the items finish one after
        // another, each overshooting to 1.2 before settling at 1.
        itemAnimators[0] = createScaleAnimator(portraitView, 200L, 0.0F, 1.2F, 1.0F);
        itemAnimators[1] = createScaleAnimator(nickView, 250L, 0.0F, 1.2F, 1.0F);
        itemAnimators[2] = createScaleAnimator(titleView, 300L, 0.0F, 1.2F, 1.0F);
        itemAnimators[3] = createScaleAnimator(openView, 350L, 0.0F, 1.2F, 1.0F);

        // The shrink animation ends at 0.8, which is where the grow animation starts, so playing
        // shrink and then grow gives a press-and-bounce on the whole dialog.
        shrinkAnimator = createScaleAnimator(rootView, 250L, 1.0F, 0.6F, 0.8F);
        growAnimator = createScaleAnimator(rootView, 250L, 0.8F, 1.2F, 1.0F);
    }

    final void playOpenAnimation() {
        AnimatorSet openSet = new AnimatorSet();
        // Requires buildItemAnimators to have filled all four slots; a null slot would fail when
        // passed in here.
        openSet.playTogether(itemAnimators[0],
                itemAnimators[1],
                itemAnimators[2],
                itemAnimators[3]);
        openSet.setStartDelay(200L);
        openSet.start();

        // The iv_anim drawable must be an AnimationDrawable; marking it one-shot makes it play
        // once and stop on its last frame.
        ImageView animView = (ImageView) rootView.findViewById(R.id.iv_anim);
        AnimationDrawable animDrawable = (AnimationDrawable) animView.getDrawable();
        animDrawable.setOneShot(true);
        animDrawable.start();
    }

    final void playShrinkAnimation() {
        if (shrinkAnimator != null) {
            shrinkAnimator.start();
        }
    }

    final void playGrowAnimation() {
        if (growAnimator != null) {
            growAnimator.start();
        }
    }
}
