/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.map): the click callback of a PopupOverlay.
 */
package com.baidu.mapapi.map;

/**
 * Gets the index of the clicked part of a popup.
 */
public interface PopupClickListener {

    void onClickedPopup(int index);
}
