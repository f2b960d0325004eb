/*
 * Acts on the photo source dialog by item index. Index 0 starts the camera for request code 300,
 * writing to a new URI. Index 1 starts a content picker for any image type with request code 200.
 * Index 2 only closes the dialog, which was already dismissed above.
 */
package com.alibaba.work.android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import com.alibaba.work.android.utils.ImageUtils;

class PostPhotoSourceDialogListener implements DialogInterface.OnClickListener {
    final PostPhotoSourceClickListener listener;

    PostPhotoSourceDialogListener(PostPhotoSourceClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == 0) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // photoUri is stored on the activity before launch, so the activity still has the
            // output location when the camera result arrives.
            listener.activity.photoUri = ImageUtils.getImageUri(1); // 把得到的路径给uri;
            intent.putExtra(MediaStore.EXTRA_OUTPUT, listener.activity.photoUri);
            listener.activity.startActivityForResult(intent, 300);
        } else if (which == 1) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            listener.activity.startActivityForResult(intent, 200);
        } else if (which == 2) {
            dialog.dismiss();
        }
    }
}
