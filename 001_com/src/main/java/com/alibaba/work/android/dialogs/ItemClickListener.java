/*
 * Relays a list dialog's item click to the fragment's listener, passing the dialog and the tapped
 * item's position.
 */
package com.alibaba.work.android.dialogs;

import android.content.DialogInterface;

class ItemClickListener implements DialogInterface.OnClickListener {

    final ListDialogFragment fragment;

    ItemClickListener(ListDialogFragment listDialogFragment) {
        this.fragment = listDialogFragment;

    }

    @Override

    public void onClick(DialogInterface dialog, int which) {
        fragment.listener.onDialogItemClick(dialog, which);
    }
}
