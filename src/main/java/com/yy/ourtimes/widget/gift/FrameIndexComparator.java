/*
 * Orders frame paths ascending by the number after their last underscore, as parsed by the owner.
 * For example, "22_2.png" sorts before "22_10.png", an order that plain string comparison would
 * reverse.
 */
package com.yy.ourtimes.widget.gift;

import java.util.Comparator;

class FrameIndexComparator implements Comparator<String> {
    final ValuableGiftImageView owner;

    FrameIndexComparator(ValuableGiftImageView owner) {
        this.owner = owner;
    }

    @Override
    public int compare(String path1, String path2) {
        return compareFrameIndex(path1, path2);
    }

    public int compareFrameIndex(String path1, String path2) {
        return owner.parseFrameIndex(path1) - owner.parseFrameIndex(path2);
    }
}
