/*
 * A two-state switch built from an inflated layout whose single text view sits at the right edge
 * when on and at the left edge when off. The backgrounds and text color change to match.
 * setChecked stores the state and calls updateState, which restyles the views, lays out the text
 * view again and reports the state to an optional listener.
 */
package com.yy.ourtimes.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.ourtimes.R;

public class TextSlideButton extends RelativeLayout {

	private TextView mSwitchText;

	/**
	 * Starts false, but updateState is not run during construction, so the inflated layout's own
	 * styling shows until setChecked is first called.
	 */
	boolean isOn = false;

	public TextSlideButton(Context context) {
		super(context);
		initViews(context);
	}

	public TextSlideButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public TextSlideButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public void setOnButtonStateChangedListener(OnButtonStateChangedListener listener){
		this.listener = listener;
	}
	private OnButtonStateChangedListener listener;
    public interface OnButtonStateChangedListener{
		public void onButtonStateChanged(boolean on);
	}

	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.layout_text_button, this,
														  true);

		mSwitchText = (TextView) findViewById(R.id.switch_text);

		setOnClickListener(new TextSlideToggleListener(this));
	}

	private void updateState() {
		LayoutParams params = (LayoutParams) mSwitchText.getLayoutParams();

		if (isOn) {
			setBackgroundResource(R.drawable.bg_text_slide_button_c);
			mSwitchText.setBackgroundResource(R.drawable.bg_text_slide_button_d);
			mSwitchText.setTextColor(Color.WHITE);

			// The opposite alignment rule is cleared with 0 because keeping both the left and
			// right rules would stretch the text view across the whole parent.
			params.addRule(ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			params.addRule(ALIGN_PARENT_LEFT, 0);
		} else {
			setBackgroundResource(R.drawable.bg_silde_button_a);
			mSwitchText.setBackgroundResource(R.drawable.bg_text_slide_button_b);
			mSwitchText.setTextColor(getResources().getColor(R.color.bg_text_slide_button_off_c));

			params.addRule(ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			params.addRule(ALIGN_PARENT_RIGHT, 0);
		}

		// Changing rules on existing LayoutParams does not trigger a layout pass by itself, so one
		// is requested here.
		mSwitchText.requestLayout();
		
		// The listener fires on every setChecked call, even when the value did not change.
		if(listener!=null){
			listener.onButtonStateChanged(isOn);
		}

	}

	public void setChecked(boolean checked) {
		isOn = checked;
		updateState();
	}

}
