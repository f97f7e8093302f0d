/*
 * Focusable popup with a translucent dark background that shows one of two layouts chosen by Mode.
 * HALF uses the half layout at a fixed 268 dp height, and FULL uses the full layout at full
 * height. show places it at the bottom of the given root with no offset.
 */
package com.yy.ourtimes.widget.PopupWindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.yy.ourtimes.R;
import com.yy.ourtimes.util.DisplayUtil;

public class VIPLiveFreeTrialPopup extends PopupWindow {

    private static final int HALF_HEIGHT_IN_DP = 268;

    public enum Mode {
        HALF, FULL
    }

    private Mode mMode;
    private Context mContext;

    private View mContentView;

    public VIPLiveFreeTrialPopup(Context context, Mode mode) {
        super(context);
        mMode = mode;
        mContext = context;
        init();
    }

    private void init() {
        initView();
    }

    private void initView() {
        mContentView = LayoutInflater.from(mContext)
                .inflate(mMode == Mode.HALF
                        ? R.layout.popup_vip_live_free_trial_half
                        : R.layout.popup_vip_live_free_trial_full, null);
        setContentView(mContentView);
        // Focusable so the popup takes key input, such as Back, while it is shown.
        setFocusable(true);
        // ARGB color: black with alpha 0xB0, which is 176 of 255, about 69 percent opaque.
        setBackgroundDrawable(new ColorDrawable(0xB0000000));

        // The same mode check as the layout choice, so the height always matches the inflated
        // layout.
        setHeight(mMode == Mode.HALF
                ? DisplayUtil.dpToPx(HALF_HEIGHT_IN_DP)
                : WindowManager.LayoutParams.MATCH_PARENT);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.GiftListAnimation);
    }

    /**
     * The mode is fixed at construction, so this only positions the popup; it cannot switch
     * between half and full.
     */
    public void show(View root) {
        showAtLocation(root, Gravity.BOTTOM, 0, 0);

    }
}
