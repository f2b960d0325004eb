/*
 * Grid adapter for choosing images, where an entry may be the marker "TakeCamera" standing for the
 * camera. Each cell shows a thumbnail and a toggle whose tag is the cell's position. Toggling an
 * ordinary image is reported to the OnImageToggleListener. Toggling the camera cell, or any cell
 * while no listener is set, starts a camera capture if fewer than maxCount paths are selected, and
 * shows a toast otherwise. The adapter reads selectedPaths but never changes it, so keeping it
 * current is up to the listener's owner.
 */
package com.alibaba.work.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.work.android.R;
import com.alibaba.work.android.multiimagechooser.AlbumActivity;
import com.alibaba.work.android.utils.ImageHelper;
import com.alibaba.work.android.utils.ImageUtils;

import java.util.ArrayList;

public class ImageChooserAdapter extends BaseAdapter implements View.OnClickListener {

    private Activity activity;
    private ArrayList<String> paths;
    private ArrayList<String> selectedPaths;
    private OnImageToggleListener listener;
    private DisplayMetrics metrics;
    private int maxCount;

    /**
     * paths and selectedPaths are kept by reference, so changes made to those lists elsewhere show
     * on the next getView.
     */
    public ImageChooserAdapter(Activity activity, ArrayList<String> paths,
                               ArrayList<String> selectedPaths, int maxCount) {
        this.maxCount = maxCount;
        this.activity = activity;
        this.paths = paths;
        this.selectedPaths = selectedPaths;
        metrics = new DisplayMetrics();

        this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }


    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.select_imageview, parent, false);
            viewHolder.imageView = (ImageView) convertView
                    .findViewById(R.id.image_view);
            viewHolder.checkBox = (ToggleButton) convertView
                    .findViewById(R.id.toggle_button);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String imagePath = paths.get(position);

        // The camera marker gets the camera icon. A path containing "default" gets the album
        // placeholder. Any other path is loaded at 100 by 100 through ImageHelper, with the
        // placeholder passed as its fallback resource.
        if (!imagePath.equals("TakeCamera")) {
            if (paths == null || paths.size() <= position) {
                imagePath = "camera_default";
            }

            if (imagePath.contains("default")) {
                viewHolder.imageView.setImageResource(R.drawable.album_default);
            } else {
                ImageHelper.getInstance(activity).loadImage(viewHolder.imageView, imagePath, R.drawable.album_default, 100, 100);
            }
        } else {
            viewHolder.imageView.setImageResource(R.drawable.camer_slecte);
        }

        // Tag and listener are set on every bind because a reused toggle may have last stood for
        // another position.
        viewHolder.checkBox.setTag(Integer.valueOf(position));
        viewHolder.checkBox.setOnClickListener(this);
        // The checked state is recomputed on each bind from selectedPaths, and the camera cell is
        // always shown unchecked.
        if (isSelected(imagePath) && !imagePath.equals("TakeCamera")) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }
        return convertView;
    }

    /**
     * A linear scan using exact string equality, run once per bound cell.
     */
    private boolean isSelected(String imagePath) {
        boolean isSelected = false;
        for (int i = 0; i < selectedPaths.size(); i++) {
            if (selectedPaths.get(i).equals(imagePath)) {
                isSelected = true;
            }
        }
        return isSelected;
    }

    @Override
    public void onClick(View v) {
        if (v instanceof ToggleButton) {
            ToggleButton t = (ToggleButton) v;
            int position = (Integer) t.getTag();
            // This branch is taken for the camera cell, for a missing listener, or for a position
            // past the end of paths.
            if (paths == null || listener == null || position >= paths.size() || paths.get(position).equals("TakeCamera")) {
                if (selectedPaths.size() < maxCount) {
                    Intent intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    // The capture target URI goes to EXTRA_OUTPUT and is also kept in the static
                    // AlbumActivity.cameraImageUri for use after result code 300 comes back.
                    AlbumActivity.cameraImageUri = ImageUtils
                            .getImageUri(202);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            AlbumActivity.cameraImageUri);
                    activity.startActivityForResult(intent,
                            300);

                    ((ToggleButton) v).setChecked(false);
                } else {
                    // Shows a toast naming maxCount when the limit is reached. The toggle is
                    // unchecked in both branches, so the camera cell never looks selected.
                    Toast.makeText(activity, "已经" + maxCount + "张图啦！", Toast.LENGTH_SHORT).show();
                    ((ToggleButton) v).setChecked(false);
                }
            } else {
                // Passes the toggle's state after the click, so the listener sees true when the
                // user has just checked it.
                listener.onImageToggled(t, position, paths.get(position), t.isChecked());
            }
        }
    }


    private class ViewHolder {
        public ImageView imageView;
        public ToggleButton checkBox;
    }

    public interface OnImageToggleListener {
        public void onImageToggled(ToggleButton button, int position,
                                   String path, boolean isChecked);
    }

    public void setListener(OnImageToggleListener listener) {
        this.listener = listener;
    }
}
