/*
 * Moves the owner's viewPager to the item's page, then stores the item's point as centerPoint with
 * pendingCenter set, leaving the centering to code that reads those fields.
 */
package com.alibaba.aliwork.alipng.pathsearch;

import com.alibaba.aliwork.alipng.pathsearch.data.PlaceItem;

class SelectPageTask implements Runnable {
    final PathDetailFragment owner;
    private final PlaceItem item;

    SelectPageTask(PathDetailFragment owner, PlaceItem item) {
        super();
        this.owner = owner;
        this.item = item;
    }

    @Override public void run() {
        this.owner.pageIndex = this.item.index;
        this.owner.viewPager.setCurrentItem(this.owner.pageIndex);
        this.owner.pendingCenter = true;
        this.owner.centerPoint = this.item.point;
    }
}
