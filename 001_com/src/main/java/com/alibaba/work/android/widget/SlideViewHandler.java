/*
 * Handler whose overridden dispatchMessage resets the slide view on a message with what 1 and
 * ignores all others, including posted runnables.
 */
package com.alibaba.work.android.widget;

import android.os.Handler;
import android.os.Message;

class SlideViewHandler extends Handler {
    final SlideView slideView;
    SlideViewHandler(SlideView slideView) {
        this.slideView=slideView;
    }

    @Override
    public void dispatchMessage(Message msg) {
        switch (msg.what){

            case 1:
                slideView.reset();
                break;


        }

    }
}
