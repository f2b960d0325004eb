/*
 * Shows a list dialog built from a title and item labels, and passes the tapped position to the
 * hosting activity. newInstance stores both in the fragment arguments, and onCreateDialog reads
 * them back to build an AlertDialog. onAttach takes the activity as the OnItemClickListener that
 * ItemClickListener calls. showDialog first removes any fragment tagged "listDialog", then shows
 * the new one under that same tag.
 */
package com.alibaba.work.android.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.alibaba.work.android.utils.common.StringUtils2;

public class ListDialogFragment extends DialogFragment {

    OnItemClickListener listener;

    /**
     * Create a new instance of ListDialogFragment, providing the title
     * and the items as arguments.
     */
    public static ListDialogFragment newInstance(String title, CharSequence[] itemkeys) {
        ListDialogFragment f = new ListDialogFragment();

        // Supply title and items as arguments.
        Bundle args = new Bundle();
        // These keys must match the ones read in onCreateDialog. Arguments survive recreation of
        // the fragment, which fields would not.
        args.putString("title", title);
        args.putCharSequenceArray("list", itemkeys);
        f.setArguments(args);

        return f;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        String title = args.getString("title");
        CharSequence[] itemKeys = args.getCharSequenceArray("list");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // A blank or missing title leaves the dialog without a title row.
        if (StringUtils2.isNotBlank(title)) {
            builder.setTitle(title);
        }
        builder.setItems(itemKeys, new ItemClickListener(this));

        return builder.create();
    }

    /**
     * The dialog fragments container activity calls this during its onAttach
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The host activity must implement OnItemClickListener. Otherwise attaching fails with
            // a ClassCastException naming the activity.
            listener = (OnItemClickListener) activity;
        } catch (ClassCastException e) {
            // The container activity does not implement the callback interface
            throw new ClassCastException(activity.toString()
                    + " must implement NoticeDialogListener");
        }
    }

    public static void showDialog(FragmentManager mgr, String title, CharSequence[] itemkeys) {
        // The removal runs in its own transaction before show, so the old dialog is dropped before
        // the new one is added.
        removeExisting(mgr);

        ListDialogFragment dialog = newInstance(title, itemkeys);
        dialog.show(mgr, "listDialog");
    }


    public static void removeExisting(FragmentManager mgr) {
        final FragmentTransaction ft = mgr.beginTransaction();
        final Fragment f = mgr.findFragmentByTag("listDialog");
        if (f != null) {
            ft.remove(f);
        }
        // The commit happens even when no fragment was found, which leaves an empty transaction.
        ft.commit();
    }

    /* 实现此行为 */
    public interface OnItemClickListener {
        public void onDialogItemClick(DialogInterface dialog, int which);
    }
}
