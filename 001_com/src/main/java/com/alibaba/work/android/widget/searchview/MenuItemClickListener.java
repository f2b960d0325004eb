/*
 * Handles a tap on a popup row. It marks that row selected in the adapter, then tells the type
 * listener and any extra item listener. Last it dismisses the popup, which starts the hide
 * animation.
 */
package com.alibaba.work.android.widget.searchview;

import android.view.View;
import android.widget.AdapterView;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final SearchView.TypePopup popup;

    MenuItemClickListener(SearchView.TypePopup popup) {
        this.popup = popup;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.popup.adapter.setSelectedPosition(position);
        if(this.popup.selectListener != null) {
            SearchType type = this.popup.types.get(position);
            this.popup.selectListener.onTypeSelected(type);
        }
        if(this.popup.itemClickListener != null) {
            this.popup.itemClickListener.onItemClick(parent, view, position, id);
        }
        this.popup.dismiss();
    }
}
