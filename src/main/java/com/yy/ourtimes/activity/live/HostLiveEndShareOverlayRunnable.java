/*
 * Places the barcode overlay on the end share card using the on-screen positions of the logo and
 * the code image, so it is only meaningful once layout has run.
 */
package com.yy.ourtimes.activity.live;

import android.widget.ImageView;

import com.yy.ourtimes.R;
import com.yy.ourtimes.util.DisplayUtil;
import com.yy.ourtimes.widget.BarcodeOverlayView;

class HostLiveEndShareOverlayRunnable implements Runnable {

    final HostLiveEndShareView shareView;
    final ImageView codeImageView;

    HostLiveEndShareOverlayRunnable(HostLiveEndShareView view, ImageView imageView) {
        shareView = view;
        codeImageView = imageView;
    }

    @Override
    public void run() {
        BarcodeOverlayView overlayView = (BarcodeOverlayView) shareView.findViewById(R.id.view_barcode_overlay);
        int[] logoLocation = new int[2];
        shareView.findViewById(R.id.view_me_logo).getLocationOnScreen(logoLocation);
        int[] codeLocation = new int[2];
        codeImageView.getLocationOnScreen(codeLocation);
        // This is the gap from the top of the code image to the top of the logo, minus 15dp. For
        // example, with the logo at y 900, the code at y 600 and 15dp equal to 45px, the bottom is
        // 255.
        int bottom = logoLocation[1] - codeLocation[1] - DisplayUtil.dpToPx(15);
        overlayView.setBarCodeBottom(bottom);
        overlayView.invalidate();
    }
}
