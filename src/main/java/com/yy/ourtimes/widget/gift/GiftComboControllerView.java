/*
 * Panel of quick combo buttons around a primary counter button: each secondary button's string tag
 * holds a combo target number that a click passes to OnComboToListener. Callers can dim and
 * disable targets already reached, hide or show all target buttons together with the panel
 * background, and pull the buttons toward the panel centre with a cached translate animation,
 * which reset undoes.
 */
package com.yy.ourtimes.widget.gift;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.yy.ourtimes.R;

import java.util.ArrayList;

public class GiftComboControllerView extends RelativeLayout implements View.OnClickListener {

    public static final String TAG = "GiftComboControllerView";

    private OnComboToListener mOnComboToListener;
    /**
     * Direct children that are GiftComboButton but not GiftComboCounterButton, in layout order.
     */
    ArrayList<GiftComboButton> mComboButtons = new ArrayList<GiftComboButton>();
    private AnimatorSet mComboButtonTransAnim;

    public GiftComboControllerView(Context context) {
        super(context);
        initButtons(context, null);
    }

    public GiftComboControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initButtons(context, attrs);
    }

    public GiftComboControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initButtons(context, attrs);
    }

    @TargetApi(21)
    public GiftComboControllerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initButtons(context, attrs);
    }

    private void initButtons(Context context, AttributeSet attrs) {
        inflate(context, R.layout.view_gift_combo_controller, this);
        // Only direct children are scanned, so buttons nested inside child layouts are not
        // collected or given the click listener.
        for (int i = 0; i < getChildCount(); ++i) {
            View view = this.getChildAt(i);
            if (view instanceof GiftComboButton && !(view instanceof GiftComboCounterButton)) {
                view.setOnClickListener(this);
                mComboButtons.add((GiftComboButton) view);
            }
        }
        reset();
    }

    @Override
    public void onClick(View v) {
        if (mOnComboToListener != null) {
            // The tag is parsed as a base-10 int; a null tag is ignored, and a non-numeric one
            // throws NumberFormatException.
            final String comboTo = (String) v.getTag();
            if (comboTo != null) {
                mOnComboToListener.onComboTo(Integer.parseInt(comboTo));
            }
        }
    }

    public interface OnComboToListener {
        void onComboTo(int partialCombo);
    }

    /**
     * Looked up by id on every call instead of being cached.
     */
    public GiftComboCounterButton getPrimaryButton() {
        return (GiftComboCounterButton) findViewById(R.id.btn_combo_primary);
    }

    public void setOnComboToListener(OnComboToListener l) {
        mOnComboToListener = l;
    }

    /**
     * Disables and half-dims each button whose target is at or below the count, e.g. count 10
     * disables targets 10 and lower; it never re-enables the others, which
     * setAllComboToButtonEnabled does along with restoring full alpha.
     */
    public void disableComboButtonOnBelowValue(int currentComboCount) {
        for (GiftComboButton btn : mComboButtons) {
            if (currentComboCount >= Integer.parseInt(btn.getTag().toString())) {
                btn.setEnabled(false);
                btn.setAlpha(0.5f);
            }
        }
    }

    public void setAllComboToButtonsVisibility(int visibility) {
        for (GiftComboButton btn : mComboButtons) {
            btn.setVisibility(visibility);
        }
        // Background resource 0 clears the background, so only VISIBLE keeps the panel backdrop.
        setBackgroundResource(visibility == VISIBLE ? R.drawable.bg_gift_combo_controller : 0);
    }

    public void setAllComboToButtonEnabled(boolean enabled) {
        for (GiftComboButton btn : mComboButtons) {
            btn.setEnabled(enabled);
            btn.setAlpha(1.0f);
        }
    }

    /**
     * Clears the offsets left by the collapse animation and shows every button and the backdrop
     * again; enabled state and alpha are left as they are.
     */
    public void reset() {
        for (GiftComboButton btn : mComboButtons) {
            btn.setTranslationX(0);
            btn.setTranslationY(0);
            btn.setVisibility(VISIBLE);
        }
        setBackgroundResource(R.drawable.bg_gift_combo_controller);
    }

    public AnimatorSet createButtonTranslateAnimatorSet() {
        // Built once and cached, so the offsets come from the layout at the first call; a call
        // before layout, at zero size, or a later resize leaves the targets unchanged.
        if (mComboButtonTransAnim == null) {
            mComboButtonTransAnim = new AnimatorSet();
            mComboButtonTransAnim.setDuration(150);
            final int centerX = getWidth() / 2;
            final int centerY = getHeight() / 2;
            ArrayList<Animator> anims = new ArrayList<Animator>(mComboButtons.size());
            for (GiftComboButton btn : mComboButtons) {
                // Moves each button's centre onto the panel's centre, e.g. panel width 300 gives
                // centerX 150; a button at x 20 with width 60 has centre 50, so transX is 100.
                final float transX = centerX - (btn.getX() + btn.getWidth() / 2);
                // Each animator starts from 0, so the set assumes the buttons begin untranslated,
                // as reset leaves them.
                anims.add(ObjectAnimator.ofFloat(btn, TRANSLATION_X, 0, transX));
                final float transY = centerY - (btn.getY() + btn.getHeight() / 2);
                anims.add(ObjectAnimator.ofFloat(btn, TRANSLATION_Y, 0, transY));
            }
            mComboButtonTransAnim.playTogether(anims);
            mComboButtonTransAnim.addListener(new GiftComboControllerAnimListener(this));
        }
        return mComboButtonTransAnim;
    }
}
