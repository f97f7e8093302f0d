/*
 * Short-lived red-packet dialog that shows one line of feedback text built from the packet's total
 * money and the time it took. It then dismisses itself through a helper action after two seconds.
 * The text appears only if the builder carries a packet; the timer starts either way and is bound
 * to the root view.
 */
package com.yy.ourtimes.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.trello.rxlifecycle.RxLifecycle;
import com.yy.ourtimes.R;
import com.yy.ourtimes.model.rp.RedPacketModel;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class RPFeedbackDialog extends RPDialog {
    private static final String TAG = "RPFeedbackDialog";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final View rootView = View.inflate(getContext(), R.layout.dialog_rp_feedback, null);

        // Throws ClassCastException if the dialog was built by a builder other than
        // RPDialog.Builder.
        final RPDialog.Builder builder = (RPDialog.Builder) this.builder;
        final RedPacketModel.RedPacket redPacket = builder.redPacket;
        if (null != redPacket) {
            final TextView titleView = (TextView) rootView.findViewById(R.id.tv_title);

            // usedTime is in milliseconds and is shown in seconds; for example, 2500 becomes 2.5.
            float usedTime = redPacket.usedTime / 1000.0F;
            String text = String.format(getContext().getString(R.string.rp_feedback), redPacket.totalMoney, usedTime);
            titleView.setText(text);

            titleView.setVisibility(View.VISIBLE);
        }

        // 2秒后触发
        Observable.timer(2000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycle.bindView(rootView))
                .subscribe(new RPFeedbackDismissAction(this),
                           new RPFeedbackErrorAction(this));
        return rootView;
    }
}
