/*
 * An empty public class. It has no fields or methods and holds no state.
 */
package com.alibaba.work.android.tree;

public class TreeRoot {
}
