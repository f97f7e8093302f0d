/*
 * Computes each frame of a rising bubble animation as a quadratic Bézier curve. The curve starts
 * near the left of the travel band at endY, bends through a random middle control point halfway
 * between startY and endY, and ends at a random x at startY. The BubbleState passed as the end
 * value is changed in place (scale grown, position moved, alpha faded) and then returned. Calling
 * init again picks a new maximum scale and new middle and end points, while startPoint and
 * startOffset keep the values the constructor set.
 */
package com.yy.ourtimes.widget.bubble;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

import java.util.Random;

public class BubbleEvaluator implements TypeEvaluator {

    private int travelWidth;
    private int startOffset;
    private float maxScale;
    private int minX;
    private int maxX;
    private int startY;
    private int endY;
    private int channelIndex;
    private int rowOffset;
    private Random random;
    private float scaleFactor = 1f;

    private PointF startPoint;
    private PointF midPoint;
    private PointF endPoint;
    private PointF controlPoint;

    public BubbleEvaluator(Random random, int startOffset, int minX, int maxX, int startY, int endY,
                int travelWidth, int channel, float scaleFactor) {
        this.scaleFactor = scaleFactor;
        this.random = random;
        this.travelWidth = travelWidth;
        this.startOffset = startOffset;
        this.startPoint = new PointF(minX + travelWidth / 2, endY);

        init(minX, maxX, startY, endY, channel, scaleFactor);
    }

    public void init(int minX, int maxX, int startY, int endY, int channel, float scaleFactor) {
        this.scaleFactor = scaleFactor;
        this.minX = minX;
        this.maxX = maxX;
        this.startY = startY;
        this.endY = endY;
        this.channelIndex = channel;
        // nextInt(6) gives 0 to 5, so the numerator runs from -3 to 2 and maxScale lands between
        // 0.8 and 1.3 in steps of 0.1: a draw of 0 gives 1.3, and a draw of 5 gives 0.8.
        this.maxScale = 1.0f - ((random.nextInt(6) - 3) / 10f);

        // The end x is uniform in [minX, minX + travelWidth). Random.nextInt throws if travelWidth
        // is not positive.
        this.endPoint = new PointF(random.nextInt(travelWidth) + minX, startY);
        this.midPoint = randomStartPoint();
        this.controlPoint = new PointF();
    }

    @Override
    public Object evaluate(float pos, Object object, Object newObject) {
        return computePosition(pos, (BubbleState) object, (BubbleState) newObject);
    }

    public BubbleState computePosition(float pos, BubbleState oldPos, BubbleState newPos) {
        // Scale grows by 0.04 per evaluate call, not per unit of time, so growth depends on the
        // frame rate. From 0 it takes 25 calls to reach 1.0. While the bubble is growing, alpha is
        // held at scaleFactor.
        if (newPos.scale < maxScale) {
            float scaleRate = 0.04f;
            newPos.scale += scaleRate;

            if (newPos.scale > maxScale) {
                newPos.scale = maxScale;
            }

            newPos.alpha = scaleFactor;

        }

        // Compute position along curve.
        float oneMinusPos = 1 - pos;
        // This is B(t) = (1-t)²P0 + 2(1-t)tP1 + t²P2, with the start x shifted by startOffset.
        // Only x is clamped to [minX, maxX]; y is left unclamped.
        controlPoint.x = oneMinusPos * oneMinusPos * (startPoint.x + startOffset)
                + 2 * oneMinusPos * pos * midPoint.x
                + pos * pos * endPoint.x;
        controlPoint.x = clampX(controlPoint.x);
        controlPoint.y = oneMinusPos * oneMinusPos * startPoint.y
                + 2 * oneMinusPos * pos * midPoint.y
                + pos * pos * endPoint.y;
        newPos.position.x = controlPoint.x;
        newPos.position.y = controlPoint.y;

        // Compute alpha.
        if (pos > 0.7) {
            // Fades over the last 30% of progress: pos 0.7 gives 1, 0.85 gives 0.5 and 1.0 gives
            // 0, then the result is scaled by scaleFactor.
            float alphaValue = (float) (1 - (pos - 0.7) / 0.3);
            newPos.alpha = alphaValue * scaleFactor;
        }

        return newPos;
    }

    private float clampX(float x) {
        // The lower bound is minX.
        if (x < minX) {
            x = minX;
        } else if (x > maxX) {
            x = maxX;
        }
        return x;
    }

    private PointF randomStartPoint() {
        PointF startPoint = new PointF();
        // The range is widened by travelWidth on each side so the curve can bow past the band
        // before clamping. Example: minX 0, maxX 100, travelWidth 50 and startOffset 10 give x in
        // [-60, 139].
        startPoint.x = minX - travelWidth - startOffset + random.nextInt(maxX - minX + 2 * travelWidth);
        startPoint.y = startY + (endY - startY) / 2;
        return startPoint;
    }
}
