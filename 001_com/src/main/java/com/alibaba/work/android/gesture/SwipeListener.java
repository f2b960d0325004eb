/*
 * Callbacks that dispatchDirection invokes, one per swipe direction.
 */
package com.alibaba.work.android.gesture;

public interface SwipeListener {
  void onSwipeRight();

  void onSwipeLeft();

  void onSwipeUp();

  void onSwipeDown();
}
