/*
 * Shows a looping frame animation as the top compound drawable of a TextView; show makes it
 * visible and starts the frames, hide makes it gone and stops them.
 */
package com.yy.ourtimes.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.yy.ourtimes.R;

/**
 * loading anim view, only anim view.
 * Loading框(仅仅为动画图片)
 */
public class LoadingAnimView extends TextView {

    public static final String TAG = "LoadingAnimView";

    private AnimationDrawable mLoadingImage;

    public LoadingAnimView(Context context) {
        super(context);
        initDrawable(context);
    }

    public LoadingAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawable(context);
    }

    private void initDrawable(Context context) {
        Drawable drawable = context.getResources().getDrawable(R.anim.anim_loading);
        // The cast requires R.anim.anim_loading to be a frame-animation drawable; any other type
        // throws ClassCastException during construction.
        mLoadingImage = (AnimationDrawable) drawable;
        setCompoundDrawablesWithIntrinsicBounds(null, mLoadingImage, null, null);
    }

    public void show(){
        setVisibility(View.VISIBLE);

        if(mLoadingImage != null){
            mLoadingImage.start();
        }
    }

    public void hide(){
        setVisibility(View.GONE);

        // Stops only a running animation, so hide can be called repeatedly or before show.
        if(mLoadingImage != null && mLoadingImage.isRunning()){
            mLoadingImage.stop();
        }
    }
}
