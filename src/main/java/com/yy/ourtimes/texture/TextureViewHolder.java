/*
 * Drives playback with a generation counter. stop increments it and empties the draw handler's
 * queue; each FrameTask carries the generation it was created under and does nothing once they
 * differ, so tasks from an earlier sequence stop. playPathList creates the worker thread on first
 * use and posts the first FrameTask. Each task draws its frame and posts the next, shortening the
 * delay by the time decoding and drawing took. A still bitmap is kept in pendingBitmap and redrawn
 * when the surface becomes available or changes size. Destroying the surface stops playback and
 * quits the worker thread, and the next playPathList creates a new one.
 */
package com.yy.ourtimes.texture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.TextureView;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a still bitmap or a frame sequence (image files) onto a TextureView. Frames are decoded
 * and drawn on a worker thread, one every frameMs, looping unless oneShot. The AnimationListener
 * hears (on the main thread) when a sequence starts and when it stops.
 */
public class TextureViewHolder implements TextureView.SurfaceTextureListener {

    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationStop();
    }

    private final TextureView textureView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private HandlerThread drawThread;
    private Handler drawHandler;
    private AnimationListener animationListener;
    /**
     * Volatile because both the main thread and the worker thread read and write these fields.
     */
    private volatile boolean playing;
    private volatile int generation;
    /**
     * The bitmap last passed to playBitmap. It is not cleared by stop, so it is redrawn on surface
     * availability or resize whenever no sequence is playing.
     */
    private Bitmap pendingBitmap;

    public TextureViewHolder(TextureView textureView) {
        this.textureView = textureView;
        textureView.setOpaque(false);
        textureView.setSurfaceTextureListener(this);
    }

    public void setAnimationListener(AnimationListener listener) {
        this.animationListener = listener;
    }

    public int getFrameWidth() {
        return textureView.getWidth();
    }

    public int getFrameHeight() {
        return textureView.getHeight();
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Stops any sequence and shows one bitmap (kept until the surface is ready). */
    public void playBitmap(Bitmap bitmap) {
        // Stopping first keeps a running sequence from drawing over the still bitmap.
        stop();
        pendingBitmap = bitmap;
        if (textureView.isAvailable()) {
            // Drawn right away on the calling thread, always fitted and centred.
            drawFrame(bitmap, true);
        }
    }

    /**
     * Plays the image files in order, frameMs apart; loops unless oneShot. scaleToFit draws each
     * frame fitted (centred) in the view, otherwise at its own size from the top left.
     */
    public void playPathList(List<String> paths, boolean oneShot, int frameMs, boolean scaleToFit) {
        stop();
        if (paths == null || paths.isEmpty()) {
            return;
        }
        ensureThread();
        // A copy, so later changes to the caller's list do not affect this sequence.
        final List<String> frames = new ArrayList<String>(paths);
        // Read after stop's increment, so this sequence's tasks stay valid until the next stop.
        final int myGeneration = generation;
        playing = true;
        notifyStart();
        // frameMs is clamped to at least 1; for example, 0 or -5 becomes 1.
        drawHandler.post(new FrameTask(frames, 0, oneShot, Math.max(1, frameMs), scaleToFit, myGeneration));
    }

    public void stop() {
        // Incremented even when nothing is playing, so any task already running on the worker sees
        // a mismatch and quits.
        generation++;
        if (drawHandler != null) {
            drawHandler.removeCallbacksAndMessages(null);
        }
        // The stop notice is sent only on the change from playing, so repeated stop calls report
        // once.
        if (playing) {
            playing = false;
            notifyStop();
        }
    }

    private void ensureThread() {
        if (drawThread == null) {
            drawThread = new HandlerThread("TextureViewHolder");
            drawThread.start();
            drawHandler = new Handler(drawThread.getLooper());
        }
    }

    private final class FrameTask implements Runnable {
        final List<String> frames;
        final int index;
        final boolean oneShot;
        final int frameMs;
        final boolean scaleToFit;
        final int taskGeneration;

        FrameTask(List<String> frames, int index, boolean oneShot, int frameMs, boolean scaleToFit, int taskGeneration) {
            this.frames = frames;
            this.index = index;
            this.oneShot = oneShot;
            this.frameMs = frameMs;
            this.scaleToFit = scaleToFit;
            this.taskGeneration = taskGeneration;
        }

        @Override
        public void run() {
            // A task from an older sequence ends here without drawing or posting a follower.
            if (taskGeneration != generation) {
                return;
            }
            long start = System.currentTimeMillis();
            // decodeFile gives null for a missing or unreadable file; that frame is skipped but
            // the timing and the sequence go on.
            Bitmap frame = BitmapFactory.decodeFile(frames.get(index));
            if (frame != null) {
                drawFrame(frame, scaleToFit);
                frame.recycle();
            }
            int next = index + 1;
            // For 3 frames, index 2 gives next 3, which wraps to 0 when looping. A one-shot
            // sequence ends instead, reporting stop.
            if (next >= frames.size()) {
                if (oneShot) {
                    playing = false;
                    notifyStop();
                    return;
                }
                next = 0;
            }
            // For frameMs 40 with 15 ms spent decoding and drawing, the delay is 25. If 50 ms were
            // spent, the delay is 0.
            long delay = Math.max(0, frameMs - (System.currentTimeMillis() - start));
            drawHandler.postDelayed(new FrameTask(frames, next, oneShot, frameMs, scaleToFit, taskGeneration), delay);
        }
    }

    /**
     * Synchronized because the main thread (playBitmap and the surface callbacks) and the worker
     * thread both draw here.
     */
    private synchronized void drawFrame(Bitmap bitmap, boolean scaleToFit) {
        if (!textureView.isAvailable() || bitmap == null || bitmap.isRecycled()) {
            return;
        }
        Canvas canvas = textureView.lockCanvas();
        if (canvas == null) {
            return;
        }
        try {
            // The view is not opaque, so the canvas is cleared to transparent to stop the previous
            // frame showing through.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            if (scaleToFit) {
                // The smaller ratio keeps the whole bitmap visible. For a 1080x1920 canvas and a
                // 540x540 bitmap, scale = min(2, 3.56) = 2 and w = h = 1080. That gives left = 0
                // and top = (1920 - 1080) / 2 = 420.
                float scale = Math.min((float) canvas.getWidth() / bitmap.getWidth(),
                        (float) canvas.getHeight() / bitmap.getHeight());
                float w = bitmap.getWidth() * scale;
                float h = bitmap.getHeight() * scale;
                float left = (canvas.getWidth() - w) / 2;
                float top = (canvas.getHeight() - h) / 2;
                canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                        new RectF(left, top, left + w, top + h), null);
            } else {
                canvas.drawBitmap(bitmap, 0, 0, null);
            }
        } finally {
            // Unlocking in finally posts the canvas even if drawing throws, so the surface is not
            // left locked.
            textureView.unlockCanvasAndPost(canvas);
        }
    }

    private void notifyStart() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the runnable runs, not when it was posted.
                if (animationListener != null) {
                    animationListener.onAnimationStart();
                }
            }
        });
    }

    private void notifyStop() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (animationListener != null) {
                    animationListener.onAnimationStop();
                }
            }
        });
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Skipped while a sequence plays so the still bitmap does not overwrite animation frames.
        if (!playing && pendingBitmap != null) {
            drawFrame(pendingBitmap, true);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        onSurfaceTextureAvailable(surface, width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true tells the TextureView to release the SurfaceTexture itself.
        stop();
        if (drawThread != null) {
            // quit drops any queued frame tasks. drawThread is set to null so ensureThread starts
            // a fresh thread and handler next time.
            drawThread.quit();
            drawThread = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
