/*
 * Accepts only file names ending in ".png", so listings of a frame folder skip every other file;
 * the directory argument is not consulted.
 */
package com.yy.ourtimes.widget.gift;

import java.io.File;
import java.io.FilenameFilter;

class FrameFileFilter implements FilenameFilter {
    final ValuableGiftImageView owner;

    FrameFileFilter(ValuableGiftImageView owner) {
        this.owner = owner;
    }

    @Override
    public boolean accept(File dir, String filename) {
        // for example 22_2.png
        return filename != null && filename.endsWith(".png");
    }
}
