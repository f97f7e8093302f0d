/*
 * Receives the Glide load of an entrance item's background image and sets it on the item's root
 * view. If the load fails, it sets a bundled drawable instead. In both outcomes it then runs the
 * callback, which is what adds the item to the screen and starts its slide-in, so a failed image
 * still lets the entry show.
 */
package com.yy.ourtimes.widget.live;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.yy.ourtimes.R;

import rx.functions.Action0;

/**
 * 背景加载监听器
 */
class BackgroundLoadTarget extends SimpleTarget {

    final LiveEntranceShowItemView itemView;
    final Action0 callback;

    BackgroundLoadTarget(LiveEntranceShowItemView itemView, Action0 callback) {
        this.itemView = itemView;
        this.callback = callback;
    }

    @Override
    public void onResourceReady(Object bitmapParam, GlideAnimation anim) {
        // SimpleTarget is used raw, so the resource arrives as Object and is cast to the drawable
        // type this load produces.
        GlideDrawable bitmap = (GlideDrawable) bitmapParam;
        showBackground(bitmap, anim);
    }

    public void showBackground(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
        // 设置背景
        itemView.mRootView.setBackground(drawable);
        callback.call();
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        // The failure path must also call the callback, or the entry would never appear.
        itemView.mRootView.setBackgroundResource(R.drawable.bg_entrance_show);
        callback.call();
    }

}
