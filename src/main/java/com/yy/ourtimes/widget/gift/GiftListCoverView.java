/*
 * An overlay that sizes its highlight area to one fifth of the screen width and hides itself on
 * any tap. A tap on the send label hides it, reports the dismissal, and then reports the send
 * click. A tap anywhere else on the overlay only hides it and reports the dismissal.
 */
package com.yy.ourtimes.widget.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.yy.ourtimes.R;
import com.yy.ourtimes.util.DisplayUtil;

public class GiftListCoverView extends FrameLayout implements View.OnClickListener {

    private View mLayoutHighlight;
    private View mTvSendGift;

    private OnCoverListener mListener;

    public GiftListCoverView(Context context) {
        super(context);
        init(context);
    }

    public GiftListCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GiftListCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.layout_gift_list_cover_view, this);
        mLayoutHighlight = findViewById(R.id.layout_highlight);
        mTvSendGift = findViewById(R.id.tv_gift_send);

        this.setOnClickListener(this);
        mTvSendGift.setOnClickListener(this);

        // One fifth of the screen width plus 1dp, and 83dp high. For example, a 1080 px wide
        // screen at density 3 gives 216 + 3 = 219 px wide and 249 px high.
        int width = DisplayUtil.getScreenWidth() / 5 + DisplayUtil.dp2px(1);
        int height = DisplayUtil.dp2px(83);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        mLayoutHighlight.setLayoutParams(params);
    }

    public void setListener(OnCoverListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_gift_send:
                // onCoverDismiss fires before onSendGiftClick.
                dismiss();
                if (this.mListener != null) {
                    mListener.onSendGiftClick();
                }
                break;
            default:
                dismiss();
                break;
        }
    }

    /**
     * GONE also frees the overlay's layout space. The listener is optional.
     */
    private void dismiss() {
        this.setVisibility(View.GONE);
        if (this.mListener != null) {
            mListener.onCoverDismiss();
        }
    }

    public interface OnCoverListener {
        void onSendGiftClick();

        void onCoverDismiss();
    }
}
