/*
 * Moves the owner's viewPager to pageIndex, which is read when the task runs rather than when it
 * is created.
 */
package com.alibaba.aliwork.alipng.pathsearch;

class ShowCurrentPageTask implements Runnable {
    final PathDetailFragment owner;

    ShowCurrentPageTask(PathDetailFragment owner) {
        super();
        this.owner = owner;
    }

    @Override public void run() {
        this.owner.viewPager.setCurrentItem(this.owner.pageIndex);
    }
}
