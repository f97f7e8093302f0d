/*
 * Touch layer that turns horizontal flings into filter changes and briefly draws the chosen
 * filter's name above a row of position dots. onTouch feeds a GestureDetector whose onFling calls
 * switchFilterBy; that method, or switchFilterTo called from outside, asks the
 * FilterSwitchListener for permission. It then pushes the new filter to YCMedia, notifies the
 * listener, sets centerText and reschedules hideTextTask on a main-looper Handler. Gestures and
 * drawing work only after setFilterGPU(true); the guide flag starts from the first-host-live
 * preference, which detaching clears.
 */
package com.yy.ourtimes.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.zalsaza.live.YCMedia;
import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.R;
import com.yy.ourtimes.util.AppPreferences;
import com.yy.ourtimes.util.DisplayUtil;
import com.yy.ourtimes.util.GPUImageFilterTools;
import com.yy.ourtimes.util.GPUImageFilterTools.FilterType;
import com.yy.ourtimes.util.TextHelper;

import java.util.List;

public class FlingFilterView extends View implements GestureDetector.OnGestureListener, View.OnTouchListener {
    private static final String TAG = "FlingFilterView";

    private final static long TEXT_LAST_TIME = 2000;
    /**
     * Pixel distance along x between the down and up events that counts as a fling.
     */
    private static final int FLING_MIN_DISTANCE = 50;
    private GestureDetector mGestureDetector;

    private Paint paint;
    private boolean isGPU = false;
    /**
     * onDraw needs this to be true. A fling sets it, so the indicator shows even when the
     * preference started it as false.
     */
    private boolean showGuide = true;

    private List<GPUImageFilterTools.FilterType> filterTypes;
    private int filterPosition;
    private Context context;

    private FilterSwitchListener onSwitchListener;

    public FlingFilterView(Context context) {
        super(context);
        initView(context);
    }

    public FlingFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        showGuide = AppPreferences.getIsFirstHostLive(context);
        paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.bg_white_50));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(DisplayUtil.dp2px(context, 30));
        mGestureDetector = new GestureDetector(context, this);
        filterTypes = GPUImageFilterTools.getFilterTypes();
        this.setOnTouchListener(this);
        // Bound to the main looper, so hideTextTask runs on the UI thread whichever thread
        // schedules it.
        mainHandler = new Handler(context.getMainLooper());
    }

    public void setOnSwitchListener(FilterSwitchListener onSwitchListener) {
        this.onSwitchListener = onSwitchListener;
    }

    public void setFilterGPU(boolean isGPU) {
        Logger.info(TAG, "set filter GPU" + isGPU);
        this.isGPU = isGPU;
        if (isGPU) {
            hideTextAfterDelay();
        }
    }

    public void setShowGuide(boolean showGuide) {
        this.showGuide = showGuide;
    }

    private void setCenterText(String text) {
        centerText = text;
        invalidate();
    }

    private void switchFilterBy(int delta) {
        Logger.info(TAG, "switch filter");
        // A listener that returns false blocks the switch: position, filter and text stay as they
        // are, and the delay is not rescheduled.
        if (onSwitchListener != null && !onSwitchListener.canSwitchFilter()) {
            Logger.info(TAG, "can not switch filter");
            return;
        }
        // Wraps at both ends. With five filters, position 4 plus 1 becomes 0, and position 0 minus
        // 1 becomes 4.
        filterPosition += delta;
        if (filterPosition >= filterTypes.size()) {
            filterPosition = 0;
        } else if (filterPosition < 0) {
            filterPosition = filterTypes.size() - 1;
        }
        FilterType filterType = filterTypes.get(filterPosition);
        Logger.info(TAG, "switch to filter: %s", filterType);
        yc.co.cyberagent.android.gpuimage.h filter = GPUImageFilterTools.createFilter(context, filterType);
        // If createFilter returns null, the position has still moved, but nothing is applied, the
        // listener is not told and the text stays. The delay is rescheduled anyway.
        if (filter != null) {
            YCMedia.getInstance().setGPUImageFilter(filter);
            if (onSwitchListener != null) {
                onSwitchListener.onFilterSwitch(filterType);
            }
            setCenterText(filterType.getName(context));
        }
        hideTextAfterDelay();
    }

    public void switchFilterTo(FilterType filterType) {
        Logger.info(TAG, "switch to filter: %s", filterType);
        if (onSwitchListener != null && !onSwitchListener.canSwitchFilter()) {
            Logger.info(TAG, "can not switch filter");
            return;
        }
        // A type not in the list leaves filterPosition unchanged, but the filter is still created
        // and applied below.
        if (filterTypes.contains(filterType)) {
            filterPosition = filterTypes.indexOf(filterType);
        }
        yc.co.cyberagent.android.gpuimage.h filter = GPUImageFilterTools.createFilter(context, filterType);
        if (filter != null) {
            YCMedia.getInstance().setGPUImageFilter(filter);
            if (onSwitchListener != null) {
                onSwitchListener.onFilterSwitch(filterType);
            }
            setCenterText(filterType.getName(context));
        }
        hideTextAfterDelay();
    }

    Handler mainHandler;
    Runnable hideTextTask = new FlingFilterResetTask(this);
    String centerText;

    public void hideTextAfterDelay() {
        // Removing the pending run first keeps at most one queued, so each switch restarts the
        // full 2000 ms.
        mainHandler.removeCallbacks(hideTextTask);
        mainHandler.postDelayed(hideTextTask, TEXT_LAST_TIME);
    }

    public FilterType getFilterType() {
        // An out-of-range position returns FilterType.NONE instead of throwing.
        return filterPosition >= 0 && filterPosition < filterTypes.size() ? filterTypes.get(filterPosition) : FilterType.NONE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isGPU && !TextHelper.isEmpty(centerText) && showGuide) {
            for (int i = 0; i < filterTypes.size(); i++) {
                // Centers the dots across the width at 12 dp spacing. With five filters, size/2 is
                // 2, so dot 0 sits 24 dp left of center, dot 2 at the center and dot 4 24 dp to
                // the right.
                int x = getWidth() / 2 - (filterTypes.size() / 2 - i) * DisplayUtil.dpToPx(12);
                int y = getHeight() / 2 + DisplayUtil.dpToPx(16);
                if (i == filterPosition) {
                    // The paint is shared, so each dot sets its own color. It is set back to white
                    // afterwards for the text.
                    paint.setColor(context.getResources().getColor(R.color.white));
                } else {
                    paint.setColor(context.getResources().getColor(R.color.bg_white_50));
                }
                canvas.drawCircle(x, y, DisplayUtil.dpToPx(3), paint);
            }
            paint.setColor(context.getResources().getColor(R.color.white));
            canvas.drawText(centerText, getWidth() / 2, getHeight() / 2, paint);
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // GestureDetector follows a gesture only when onDown returns true. With isGPU false,
        // onTouch returns false and no fling is detected.
        return isGPU;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A leftward swipe, where start x minus end x is over 50, moves to the next filter; a
        // rightward swipe moves to the previous one.
        if ((e1.getX() - e2.getX() > FLING_MIN_DISTANCE) && Math.abs(velocityX) > 0) {
            showGuide = true;
            switchFilterBy(1);
            return true;
        } else if ((e2.getX() - e1.getX() > FLING_MIN_DISTANCE) && Math.abs(velocityX) > 0) {
            showGuide = true;
            switchFilterBy(-1);
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent arg1) {
        return mGestureDetector.onTouchEvent(arg1);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the preference on the first detach means later instances start with showGuide
        // false until a fling sets it.
        if (AppPreferences.getIsFirstHostLive(context)) {
            AppPreferences.setIsFirstHostLive(context, false);
        }
    }

    public interface FilterSwitchListener {
        public boolean canSwitchFilter();

        public void onFilterSwitch(FilterType filterType);
    }
}
