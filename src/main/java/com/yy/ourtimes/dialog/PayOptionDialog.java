/*
 * Shows a full-width payment chooser at the bottom of the screen, filled from a PayBuilder that
 * build() keeps on the dialog and also stores in the arguments under "bundleBuilder". onCreateView
 * fills in the amounts and attaches listeners to the rl_aliPay row, the rl_weChatPay row and the
 * cancel view. When the DeviceUtil2 device check passes, the rl_weChatPay row is hidden, and in
 * PAY_TYPE_ALI mode a QR code is requested right away from the host listener. The PayCallbacks
 * methods later update the QR area in the live dialog window, and a success reported by the server
 * dismisses it. getQrcodeListener and getGiftListener find hosts by checking the target fragment
 * before the activity.
 */
package com.yy.ourtimes.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.R;
import com.yy.ourtimes.image.ImageLoader;
import com.yy.ourtimes.model.callback.PayCallbacks;
import com.yy.ourtimes.pay.PayType;
import com.yy.ourtimes.util.DeviceUtil2;
import com.yy.ourtimes.util.TextHelper;

public class PayOptionDialog extends BaseDialog implements PayCallbacks.PayForQrcode, PayCallbacks.PayResultFromServer {

    private static final String TAG = "PayOptionDialog";

    /**
     * PAY_TYPE_ALI is 0, which is also the default value of PayBuilder.payMode, so a builder whose
     * setPayMode was never called counts as PAY_TYPE_ALI.
     */
    public static final int PAY_TYPE_ALI = 0;
    public static final int PAY_TYPE_WECHAT = 1;

    @Override
    public void genQrcodeSuccess(PayType payType, String qrcodeUrl) {
        // Views are looked up through the Dialog window rather than a stored root view; when no
        // dialog is attached, the callback changes nothing.
        Dialog dialog = getDialog();

        Logger.info(TAG, "gen ali pay success ----------------->url:%s", qrcodeUrl);

        if (dialog != null) {
            dialog.findViewById(R.id.rl_aliPayQrcode).setVisibility(View.VISIBLE);
            ImageView imageView = (ImageView) dialog.findViewById(R.id.iv_aliPayQrcode);
            ImageLoader.load(qrcodeUrl, imageView);
        }
    }

    @Override
    public void genQrcodeFailedWithMessage(String message) {
        hideAliQrcode();
    }

    /**
     * Hides only the QR container; the payment rows are left as they are.
     */
    private void hideAliQrcode() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.findViewById(R.id.rl_aliPayQrcode).setVisibility(View.GONE);
        }
    }

    @Override
    public void genQrcodeFailed() {
        hideAliQrcode();
    }

    @Override
    public void paySuccessFromServer(String result) {
        // Any success from the server closes the dialog; the result string is not inspected.
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.dialog_option_pay, container, false);

        TextView realMoneyText = (TextView) view.findViewById(R.id.tv_real_money);
        TextView meMoneyText = (TextView) view.findViewById(R.id.tv_me_money);

        PayBuilder payBuilder = getBuilder();
        // An empty realMoney, or a meMoney of 0, leaves the matching text view with its layout
        // content.
        if (!TextHelper.isEmpty(payBuilder.realMoney)) {
            realMoneyText.setText(String.format(getResources().getString(R.string.pay_real_money_foramt), payBuilder.realMoney));
        }
        if (payBuilder.meMoney != 0) {
            meMoneyText.setText(String.format(getResources().getString(R.string.pay_me_money_format), payBuilder.getMeMoney()));
        }

        view.findViewById(R.id.rl_aliPay).setOnClickListener(new PayOptionConfirmClickListener(this, payBuilder));

        // The QR area is shown and the request sent only when a host listener is found; otherwise
        // the area keeps its layout visibility. The outcome arrives later through genQrcodeSuccess
        // or one of the two failure callbacks.
        if (DeviceUtil2.isAsusZ00DUO() && payBuilder.payMode == PAY_TYPE_ALI) {
            if (getQrcodeListener() != null) {
                view.findViewById(R.id.rl_aliPayQrcode).setVisibility(View.VISIBLE);
                getQrcodeListener().onGenPayQrcode(payBuilder.getOrderId(), payBuilder.getSubject());
            }
        }

        // When the same device check passes, the rl_weChatPay row is hidden and gets no click
        // listener.
        if (DeviceUtil2.isAsusZ00DUO()) {
            view.findViewById(R.id.rl_weChatPay).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.rl_weChatPay).setOnClickListener(new PayOptionWeChatClickListener(this, payBuilder));
        }

        view.findViewById(R.id.tv_cancel).setOnClickListener(new PayOptionCancelClickListener(this, payBuilder));

        return view;
    }

    public PayBuilder getBuilder() {
        // Assumes the dialog was built by PayBuilder; any other builder type throws
        // ClassCastException.
        return (PayBuilder) builder;
    }

    @Override
    protected BaseDialogListener getCancelListener() {
        // Overrides the base class hook so that cancellation goes to a
        // PayOptionCancelDialogListener bound to this dialog.
        return new PayOptionCancelDialogListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.OptionDialog);
    }

    @Override
    public void onStart() {
        builder.width = FrameLayout.LayoutParams.MATCH_PARENT;
        super.onStart();

        Dialog dialog = getDialog();
        // Unlike OptionDialog.onStart, this checks for a missing dialog before setting the
        // gravity.
        if (dialog != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    public static class PayBuilder extends BaseDialog.Builder {

        private long orderId;
        private String subject;
        private int meMoney;
        private String realMoney;

        int payMode;

        private PayOptionDialog.PayGiftListener giftListener;

        public long getOrderId() {
            return orderId;
        }

        public PayBuilder setOrderId(long orderId) {
            this.orderId = orderId;

            return this;
        }

        public PayBuilder setPayMode(int payMode) {
            this.payMode = payMode;
            return this;
        }

        public int getPayMode() {
            return payMode;
        }

        public String getSubject() {
            return subject;
        }

        public PayBuilder setSubject(String subject) {
            this.subject = subject;

            return this;
        }

        public int getMeMoney() {
            return meMoney;
        }

        public PayBuilder setMeMoney(int meMoney) {
            this.meMoney = meMoney;

            return this;
        }

        public String getRealMoney() {
            return realMoney;
        }

        public PayBuilder setRealMoney(String realMoney) {
            this.realMoney = realMoney;

            return this;
        }

        public PayOptionDialog build() {
            PayOptionDialog dialog = new PayOptionDialog();
            // The same PayBuilder instance is kept on the dialog and put into the arguments, so
            // the getBuilder() calls in onCreateView read these values.
            dialog.builder = this;

            Bundle args = new Bundle();
            args.putSerializable("bundleBuilder", dialog.builder);
            dialog.setArguments(args);

            return dialog;
        }
    }

    public interface PayQrcodeListener {

        void onGenPayQrcode(long orderId, String subject);

        void onAliPayConfirm(long orderId, String subject);

        void onWeChatPayConfirm(long orderId, String subject);

        void onDialogCancel();
    }

    public interface PayGiftListener {

        void onPayGiftConfirm(long id, int giftType);

        void onPayGiftCancel();
    }

    protected PayQrcodeListener getQrcodeListener() {

        // A target fragment that does not implement PayQrcodeListener yields null and the activity
        // is not tried; the activity is checked only when no target fragment is set.
        Fragment targetFragment = getTargetFragment();
        if (targetFragment != null) {
            if (targetFragment instanceof PayQrcodeListener) {
                return (PayQrcodeListener) targetFragment;
            }
            return null;
        }

        if (getActivity() instanceof PayQrcodeListener) {
            return (PayQrcodeListener) getActivity();
        }

        return null;
    }

    /**
     * Same lookup order as getQrcodeListener(), but for PayGiftListener.
     */
    protected PayGiftListener getGiftListener() {
        Fragment targetFragment = getTargetFragment();
        if (targetFragment != null) {
            if (targetFragment instanceof PayOptionDialog.PayGiftListener) {
                return (PayOptionDialog.PayGiftListener) targetFragment;
            }
            return null;
        }

        if (getActivity() instanceof PayOptionDialog.PayGiftListener) {
            return (PayOptionDialog.PayGiftListener) getActivity();
        }
        return null;
    }
}
