/*
 * Starts a photo capture in PhotoFragment and disables the capture button first.
 */
package com.yy.ourtimes.activity.photo;

import android.view.View;

class PhotoFragmentCaptureListener implements View.OnClickListener{

    final PhotoFragment fragment;

    PhotoFragmentCaptureListener(PhotoFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The button is disabled before takePhoto() so extra taps cannot start another capture. It
        // stays disabled until something enables it again.
        fragment.captureButton.setEnabled(false);
        fragment.takePhoto();
    }
}
