/*
 * Decodes a gift's animation frames off the main thread and plays them as a looping animation in
 * the cell's icon. Each path is decoded in the background through the holder's bitmap cache. Every
 * decoded frame is handed to the main thread and appended to one shared animation. After the last
 * frame, the result goes on the holder only if loading was not cancelled and nothing else has
 * taken its place.
 */
package com.yy.ourtimes.adapter.gift;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.yy.ourtimes.util.ActivityUtil;
import com.yy.ourtimes.util.FileUtil;

import java.util.List;

class GiftFrameLoadTask extends AsyncTask<Void, Drawable, AnimationDrawable> {
    final GiftRecyclerAdapter.GiftViewHolder holder;
    final List<String> paths;
    final int frameDuration;
    final AnimationDrawable frames = new AnimationDrawable();

    GiftFrameLoadTask(GiftRecyclerAdapter.GiftViewHolder holder, List<String> paths, int frameDuration) {
        this.holder = holder;
        this.paths = paths;
        this.frameDuration = frameDuration;
    }

    @Override
    protected AnimationDrawable doInBackground(Void... params) {
        // Cancellation is checked before each frame, so a cancel from a rebind stops decoding at
        // the next path instead of finishing the whole list.
        for (int i = 0; i < paths.size(); i++) {
            if (isCancelled()) {
                break;
            }
            String path = FileUtil.getGiftIconPath(paths.get(i));
            publishProgress(holder.loadBitmap(path));
        }
        return isCancelled() ? null : frames;
    }

    @Override
    protected void onPostExecute(AnimationDrawable result) {
        super.onPostExecute(result);
        showAnimation(result);
    }

    @Override
    protected void onProgressUpdate(Drawable... values) {
        addFrame(values);
    }

    protected void addFrame(Drawable... values) {
        frames.addFrame(values[0], frameDuration);
    }

    /**
     * Bails out when loading was cancelled, the host activity is no longer valid, or the holder
     * already owns an animation; on success it sets animationReady so a later reattach can replay
     * the same animation.
     */
    protected void showAnimation(AnimationDrawable result) {
        if (result == null) {
            return;
        }
        try {
            if (holder.adapter.context instanceof Activity
                    && !ActivityUtil.isActivityValid((Activity) holder.adapter.context)) {
                return;
            }
            if (holder.frameAnimation != null) {
                return;
            }
            if (isCancelled()) {
                return;
            }
            //播放加载完成的动画
            holder.frameAnimation = frames;
            holder.iconView.setImageDrawable(holder.frameAnimation);
            holder.frameAnimation.setOneShot(false); //循环播放
            holder.frameAnimation.start();
            holder.animationReady = true;
        } catch (Throwable ignore) {
        }
    }
}
