/*
 * Full-screen translucent dialog that plays a one-off animation for a rookie gift, which flies
 * toward the receiver's portrait. newInstance records the gift and the portrait's screen position
 * in the arguments; onCreate reads them into fields; and onCreateView starts RookieGiftView with
 * them. The attaching activity becomes the listener if it implements RookieGiftListener, and the
 * end of the animation is passed on through RookieGiftEndListener.
 */
package com.yy.ourtimes.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.ourtimes.R;
import com.yy.ourtimes.entity.gift.Gift;
import com.yy.ourtimes.widget.gift.RookieGiftView;

/**
 * 新人礼物对话框
 */
public class RookieGiftDialog extends BaseDialog {
    /**
     * 新人礼物监听器
     */
    public interface RookieGiftListener {
        /**
         * 新人礼物动画播放结束
         */
        void onRookieGiftAnimationEnd();
    }

    private static final String GIFT_KEY = "ARG_GIFT";
    private static final String FLY_TO_X_KEY = "ARG_FLY_TO_X";
    private static final String FLY_TO_Y_KEY = "ARG_FLY_TO_Y";

    /** 礼物资源 */
    private Gift gift;
    /** 礼物飞向的目标X坐标 */
    private float flyToX;
    /** 礼物飞向的目标Y坐标 */
    private float flyToY;

    /** 新人礼物的回调监听器 */
    RookieGiftListener listener;

    /**
     * 创建对话框实例
     */
    public static RookieGiftDialog newInstance(Gift gift, View receiverPortrait) {
        final RookieGiftDialog dialog = new RookieGiftDialog();
        final Bundle arguments = new Bundle();
        arguments.putSerializable(GIFT_KEY, gift);

        // The portrait's current on-screen position is stored, so it should already be laid out;
        // for example, a location of [120, 840] becomes flyToX 120.0 and flyToY 840.0.
        final int[] receiverLocation = new int[2];
        receiverPortrait.getLocationOnScreen(receiverLocation);
        final float flyToX = receiverLocation[0];
        final float flyToY = receiverLocation[1];
        arguments.putFloat(FLY_TO_X_KEY, flyToX);
        arguments.putFloat(FLY_TO_Y_KEY, flyToY);
        dialog.setArguments(arguments);
        return dialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Activities that don't implement the interface leave listener null, so any code that uses
        // it must check for null.
        if (activity instanceof RookieGiftListener) {
            listener = (RookieGiftListener) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog uses a translucent full-screen theme without a title bar, so the animation
        // can cross the whole screen.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        // This runs in onCreate, so gift and the target coordinates are set before onCreateView
        // passes them to the gift view.
        readArguments();
    }

    /**
     * 初始化字段
     */
    private void readArguments() {
        final Bundle arguments = getArguments();
        gift = (Gift) arguments.getSerializable(GIFT_KEY);
        flyToX = arguments.getFloat(FLY_TO_X_KEY);
        flyToY = arguments.getFloat(FLY_TO_Y_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Back and outside touches cannot end the animation early. The end is reported through
        // RookieGiftEndListener.
        setCancelable(false);

        final View rootView = inflater.inflate(R.layout.dialog_rookie_gift, container, false);

        final RookieGiftView giftView = (RookieGiftView) rootView.findViewById(R.id.gift_view);
        giftView.setListener(new RookieGiftEndListener(this));
        // The animation starts as soon as the view is built, heading for the stored screen
        // coordinates.
        giftView.play(gift, flyToX, flyToY);

        return rootView;
    }
}
