/*
 * Holds the mutable animation state of one bubble, reused through reset. Scale restarts at 0 on
 * each reset.
 */
package com.yy.ourtimes.widget.bubble;

import android.graphics.PointF;

import java.util.Random;

public class BubbleState {
    public PointF position;
    public float scale;
    public float alpha;
    public float rotation;

    public BubbleState(Random random, float x, float y, float alpha) {
        position = new PointF();
        reset(random, x, y, alpha);
    }

    public void reset(Random random, float x, float y, float alpha) {
        this.alpha = alpha;
        position.x = x;
        position.y = y;
        scale = 0f;
        // nextInt(60) gives 0 to 59, so rotation spans -30 to 29 degrees.
        rotation = random.nextInt(60) - 30;
    }
}
