/*
 * Grid adapter for a photo wall whose selection state lives in PhotographWallActivity's static
 * checkedFlags array, one flag per photo. The constructor sizes that array to the data. When
 * addImages is set, it marks the indices listed in selectedPaths, whose entries are parsed as
 * integer positions rather than file paths. Cell 0 always shows the camera image. Every other cell
 * gets a thumbnail from createThumbnail, which adds an overlay and a selected mark on checked
 * photos. toggleSelection flips a flag, and the grid shows the change only after it is redrawn.
 */
package com.alibaba.work.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PaintDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alibaba.work.android.R;
import com.alibaba.work.android.activity.PhotographWallActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class PhotoGridAdapter extends BaseAdapter {

    private ArrayList<HashMap<String, String>> photos;
    private LayoutInflater inflater;
    /**
     * density and context are static, so each new adapter overwrites them for every instance and
     * for the static createThumbnail.
     */
    private static float density = 0;
    private DisplayMetrics metrics = new DisplayMetrics();
    private static Context context;

    @Override
    public Object getItem(int position) {
        return getPhoto(position);
    }

    public PhotoGridAdapter(ArrayList<HashMap<String, String>> data, Context c) {
        super();
        context = c;
        photos = data;
        metrics = context.getResources().getDisplayMetrics();
        // densityDpi over 160. Examples: 480 dpi gives 3, 240 dpi gives 1.5, 160 dpi gives 1.
        density = metrics.densityDpi / 160f;
        Log.e("pix", String.valueOf(density));
        inflater = LayoutInflater.from(context);

        Log.d("bitmapList_Length", data.size() + "length");
        // A new array is made for each adapter, with valid indices 0 to data.size()-1. A
        // selectedPaths entry that is not a number throws NumberFormatException, and one at or
        // past data.size() throws ArrayIndexOutOfBoundsException.
        PhotographWallActivity.checkedFlags = new boolean[data.size()];
        for (int i = 0; i < data.size(); i++) {
            PhotographWallActivity.checkedFlags[i] = false;
        }
        if (PhotographWallActivity.addImages) {
            for (int i = 0; i < PhotographWallActivity.selectedPaths.size(); i++) {
                PhotographWallActivity.checkedFlags[Integer.valueOf(PhotographWallActivity.selectedPaths.get(i))] = true;
            }
        }
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    public HashMap<String, String> getPhoto(int index) {
        return photos.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        PhotoViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.pic_grid_item, null);
            holder = new PhotoViewHolder();
            holder.imageView = (ImageView) view.findViewById(R.id.image_item);
            view.setTag(holder);
        } else {
            holder = (PhotoViewHolder) view.getTag();
        }
        // Position 0 is the camera cell, so its map in photos is never read.
        if (position == 0) {
            holder.imageView.setBackgroundResource(R.drawable.camer_slecte);
        } else {
            HashMap<String, String> photo = getPhoto(position);
            // The file is decoded on every bind, and this class keeps no cache.
            LayerDrawable drawable = createThumbnail(position, photo);
            holder.imageView.setBackgroundDrawable(drawable);
        }
        Log.e("getView PIC", "GetVIew");

        return view;
    }

    static class PhotoViewHolder {
        ImageView imageView;
    }

    /**
     * Reads only the bounds first, then decodes with the larger of the two integer ratios as the
     * sample size. Example: a 3000 by 2000 file at 120 by 120 gives ratios 25 and 16, so
     * inSampleSize is 25. An image smaller than the request gives 0, which decodes at full size.
     * reqWidth and reqHeight must be non-zero.
     */
    public static Bitmap decodeSampledBitmap(String imagePath, int reqWidth,
                                             int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int widthRatio = options.outWidth / reqWidth;
        int heightRatio = options.outHeight / reqHeight;
        options.inSampleSize = widthRatio > heightRatio ? widthRatio
                : heightRatio;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(imagePath, options);
    }

    public static LayerDrawable createThumbnail(int position,
                                                HashMap<String, String> photo) {
        Bitmap bm = null;
        int reqWidth = 120;
        int reqHeight = 120;

        // Each photo map must hold its file path under the key "path".
        bm = decodeSampledBitmap(photo.get("path"), reqWidth,
                reqHeight);
        Drawable d = new BitmapDrawable(context.getResources(), bm);
        bm = null;
        LayerDrawable checker = null;
        Log.i("GetView post =", String.valueOf(position));
        // Only a checked position loads the mark bitmap. Otherwise bm stays null and the result
        // has the photo as its single layer.
        if (PhotographWallActivity.checkedFlags[position]) {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            int widthRatio = options.outWidth / 120;
            int heightRatio = options.outHeight / 120;
            options.inSampleSize = widthRatio > heightRatio ? widthRatio : heightRatio;
            options.inJustDecodeBounds = false;
            bm = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.icon_selected_hdpi, options);
        }

        if (bm != null) {
            // Layers, bottom to top: the photo, a full-size colour overlay and the mark. Indices 0
            // to 2 in the setLayerInset calls below refer to this order.
            checker = new LayerDrawable(new Drawable[]{d,
                    new PaintDrawable(context.getResources().getColor(
                            R.color.img_add_black)),
                    new BitmapDrawable(context.getResources(), bm)});
            checker.setLayerInset(0, 0, 0, 0, 0);
            checker.setLayerInset(1, 0, 0, 0, 0);
            // (int)density truncates, so 1.5 becomes 1 and the mark inset is 40 px. A density of
            // 4 uses the other branch: 120 px.
            if ((int) density > 3) {
                // selection mark inset for higher densities
                checker.setLayerInset(2, 30 * (int) density, 30 * (int) density, 6, 6);
            } else {
                // selection mark inset for lower densities
                checker.setLayerInset(2, 40 * (int) density, 40 * (int) density, 6, 8);
            }
        } else {
            checker = new LayerDrawable(new Drawable[]{d});
            checker.setLayerInset(0, 0, 0, 0, 0);
        }

        return checker;
    }

    /**
     * Flips the flag and returns its new value. The index must lie within the array the last
     * constructor built.
     */
    public static boolean toggleSelection(int index) {
        PhotographWallActivity.checkedFlags[index] = !PhotographWallActivity.checkedFlags[index];
        return PhotographWallActivity.checkedFlags[index];
    }

}
