/*
 * Swipe directions that SwipeDetector stores and dispatchDirection maps to callbacks.
 */
package com.alibaba.work.android.gesture;

public enum SwipeDirection {
    TO_LEFT, TO_RIGHT, TO_UP, TO_DOWN
}
