/*
 * View that draws the entries of sAlphabet in equal-height cells and maps a vertical touch
 * position to a cell. While the finger is down, each move into another cell updates touchedIndex,
 * the preview TextView and the listener, and redraws that letter in black. Lifting or cancelling
 * clears the index, hides the preview and redraws.
 */
package com.yy.ourtimes.widget.indexbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical A-Z (and '#') index bar beside a list. Touching a letter tells the listener and shows
 * the letter in the preview TextView while the finger is down.
 */
public class IndexBar extends View {

    /**
     * Drawing and hit testing both divide the height by this array's length, so both follow any
     * change to it.
     */
    public static String[] sAlphabet = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface IndexBarListener {
        void onLetterTouch(String letter, int position);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private IndexBarListener listener;
    private TextView previewTextView;
    /**
     * -1 means no letter is touched, so a DOWN on any cell counts as a change.
     */
    private int touchedIndex = -1;

    public IndexBar(Context context) {
        super(context);
        init();
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        // 11 sp converted to pixels with scaledDensity, so the letters follow the user's font size
        // setting.
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnLetterTouchListener(IndexBarListener listener) {
        this.listener = listener;
    }

    public void setPreviewTextView(TextView previewTextView) {
        this.previewTextView = previewTextView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellHeight = (float) getHeight() / sAlphabet.length;
        for (int i = 0; i < sAlphabet.length; i++) {
            paint.setColor(i == touchedIndex ? Color.BLACK : Color.DKGRAY);
            // Ascent is negative, so (cell - ascent - descent) / 2 places the baseline where the
            // glyph's middle meets the cell's middle.
            float y = cellHeight * i + (cellHeight - paint.ascent() - paint.descent()) / 2;
            canvas.drawText(sAlphabet[i], getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Example: a height of 540 gives 20 px cells, so y 95 maps to index 4, "E". The
                // clamp handles drags above or below the bar.
                int index = (int) (event.getY() / getHeight() * sAlphabet.length);
                index = Math.max(0, Math.min(sAlphabet.length - 1, index));
                if (index != touchedIndex) {
                    touchedIndex = index;
                    if (previewTextView != null) {
                        previewTextView.setText(sAlphabet[index]);
                        previewTextView.setVisibility(VISIBLE);
                    }
                    if (listener != null) {
                        listener.onLetterTouch(sAlphabet[index], index);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchedIndex = -1;
                if (previewTextView != null) {
                    previewTextView.setVisibility(GONE);
                }
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
