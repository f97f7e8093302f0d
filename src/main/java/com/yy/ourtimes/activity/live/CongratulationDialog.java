/*
 * Congratulation dialog with an optional staged entrance. When the builder's hideContent is set,
 * every part starts invisible, a six-step enter animation is built over the parts, and a title and
 * subtitle pulse is prepared to repeat. The animators exist only in that mode, so onDestroyView
 * checks for them before tearing them down. A second builder flag makes a tap on the root view act
 * on the dialog, and the close button is wired in every case.
 */
package com.yy.ourtimes.activity.live;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.ourtimes.R;
import com.yy.ourtimes.dialog.BaseDialog;
import com.yy.ourtimes.util.DisplayUtil;

public class CongratulationDialog extends BaseDialog {

    View line;

    View background;

    View closeButton;

    View titleView;

    View subTitleView;

    TextView tipsText;

    View starView;

    AnimatorSet enterAnimator;

    AnimatorSet loopAnimator;

    /**
     * Both flags default to false, so a plain builder gives a static dialog with only the close
     * button wired. Each setter returns this so calls can be chained.
     */
    public static class Builder extends BaseDialog.Builder {

        protected boolean hideContent;    //为true时内容先隐藏，显示时播放入场动画
        protected boolean dismissOnClick; //点击外围部分是否隐藏面板

        public Builder setHideContent(boolean hide) {
            this.hideContent = hide;
            return this;
        }

        public Builder setDismissOnClick(boolean dismiss) {
            this.dismissOnClick = dismiss;
            return this;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = View.inflate(getContext(), R.layout.dialog_talent_scout_congratulation, null);

        line = rootView.findViewById(R.id.v_line);
        background = rootView.findViewById(R.id.iv_bg);
        closeButton = rootView.findViewById(R.id.iv_close);
        titleView = rootView.findViewById(R.id.iv_title);
        subTitleView = rootView.findViewById(R.id.iv_sub_title);
        tipsText = (TextView) rootView.findViewById(R.id.tv_tips);
        starView = rootView.findViewById(R.id.iv_star);

        // The cast requires the dialog to have been built with this Builder; any other
        // BaseDialog.Builder throws ClassCastException here.
        Builder builder = (Builder) this.builder;

        if (builder.hideContent) {
            // INVISIBLE rather than GONE keeps each view's size and place in the layout, so the
            // scale and slide animations work on final positions and nothing shifts when the views
            // appear.
            line.setVisibility(View.INVISIBLE);

            background.setVisibility(View.INVISIBLE);

            closeButton.setVisibility(View.INVISIBLE);

            titleView.setVisibility(View.INVISIBLE);

            subTitleView.setVisibility(View.INVISIBLE);

            tipsText.setVisibility(View.INVISIBLE);
            tipsText.setText(R.string.live_talent_scout_congratulation_2);

            rootView.findViewById(R.id.tv_confirm).setVisibility(View.GONE);

            starView.setVisibility(View.INVISIBLE);

            buildEnterAnimator();

            buildLoopAnimator();

            getDialog().setOnShowListener(new CongratulationShowListener(this));
        }

        if (builder.dismissOnClick) {
            rootView.setOnClickListener(new CongratulationLinkClickListener(this));
        }

        closeButton.setOnClickListener(new DismissClickListener(this));

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listeners go first, as each would start the loop again when its animator ends.
        if (loopAnimator != null) {
            enterAnimator.removeAllListeners();
            loopAnimator.removeAllListeners();
            enterAnimator.cancel();
            loopAnimator.cancel();
        }
    }

    private void buildEnterAnimator() {
        enterAnimator = new AnimatorSet();

        ObjectAnimator lineAnimator = ObjectAnimator.ofFloat(line, View.SCALE_X, 0, 1);
        lineAnimator.setDuration(300);
        lineAnimator.addListener(new CongratulationFirstViewRevealListener(this));

        // The background starts 128 dp below its resting place and slides up to it.
        ObjectAnimator backgroundAnimator = ObjectAnimator.ofFloat(background, View.TRANSLATION_Y, DisplayUtil.dpToPx(getContext(), 128), 0);
        backgroundAnimator.setDuration(300);
        backgroundAnimator.addListener(new CongratulationSecondViewRevealListener(this));

        AnimatorSet titleAnimatorSet = new AnimatorSet();
        // A duration set on an AnimatorSet applies to every child, so both axes go 0 to 1.2 and
        // back to 1 within the same 500 ms, giving a slight overshoot.
        titleAnimatorSet.setDuration(500);
        titleAnimatorSet.playTogether(ObjectAnimator.ofFloat(titleView, View.SCALE_X, 0, 1.2f, 1),
                ObjectAnimator.ofFloat(titleView, View.SCALE_Y, 0, 1.2f, 1));
        titleAnimatorSet.addListener(new CongratulationTitleViewRevealListener(this));

        AnimatorSet subTitleAnimatorSet = new AnimatorSet();
        subTitleAnimatorSet.setDuration(500);
        subTitleAnimatorSet.playTogether(ObjectAnimator.ofFloat(subTitleView, View.SCALE_X, 0, 1.2f, 1),
                ObjectAnimator.ofFloat(subTitleView, View.SCALE_Y, 0, 1.2f, 1));
        subTitleAnimatorSet.addListener(new CongratulationSubTitleViewRevealListener(this));

        AnimatorSet buttonAnimatorSet = new AnimatorSet();
        buttonAnimatorSet.setDuration(300);
        buttonAnimatorSet.playTogether(ObjectAnimator.ofFloat(closeButton, View.SCALE_X, 0, 1),
                ObjectAnimator.ofFloat(closeButton, View.SCALE_Y, 0, 1));
        buttonAnimatorSet.addListener(new CongratulationCloseButtonRevealListener(this));

        AnimatorSet tipsAnimatorSet = new AnimatorSet();
        tipsAnimatorSet.setDuration(1000);
        tipsAnimatorSet.playTogether(ObjectAnimator.ofFloat(tipsText, View.ALPHA, 0, 1),
                ObjectAnimator.ofFloat(starView, View.ALPHA, 0, 1));
        tipsAnimatorSet.addListener(new CongratulationPairRevealListener(this));

        enterAnimator.playSequentially(
                lineAnimator,
                backgroundAnimator,
                titleAnimatorSet,
                subTitleAnimatorSet,
                buttonAnimatorSet,
                tipsAnimatorSet
        );
        enterAnimator.addListener(new CongratulationDialogAnimatorListener(this));
    }

    private void buildLoopAnimator() {
        loopAnimator = new AnimatorSet();
        // One pass waits 1000 ms, then pulses the title to 1.2 and back in 300 ms and the subtitle
        // the same way, 1600 ms in all. The values start from 1, matching where the enter
        // animation leaves the views.
        loopAnimator.setStartDelay(1000);
        AnimatorSet titleAnimatorSet = new AnimatorSet();
        titleAnimatorSet.setDuration(300);
        titleAnimatorSet.playTogether(ObjectAnimator.ofFloat(titleView, View.SCALE_X, 1f, 1.2f, 1f),
                ObjectAnimator.ofFloat(titleView, View.SCALE_Y, 1f, 1.2f, 1f));

        AnimatorSet subTitleAnimatorSet = new AnimatorSet();
        subTitleAnimatorSet.setDuration(300);
        subTitleAnimatorSet.playTogether(ObjectAnimator.ofFloat(subTitleView, View.SCALE_X, 1f, 1.2f, 1f),
                ObjectAnimator.ofFloat(subTitleView, View.SCALE_Y, 1f, 1.2f, 1f));
        loopAnimator.playSequentially(
                titleAnimatorSet,
                subTitleAnimatorSet
        );
        loopAnimator.addListener(new CongratulationAnimListener(this));
    }
}
