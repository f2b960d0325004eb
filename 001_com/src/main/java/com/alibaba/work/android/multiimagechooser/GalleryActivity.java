/*
 * Full-screen viewer that shows one image at a time in an ImageSwitcher, from paths or http URLs
 * passed in the starting intent. Touches go through GalleryTouchListener to a GestureDetector. Its
 * fling callback steps position back or forward with slide animations and then posts message 100
 * so GalleryHandler redraws the "n/total" label. The delete button removes the current entry by
 * first flinging to a neighbour. The last deletion and the Back key both return the remaining list
 * as the "dataList" result extra. position and dataList are package-visible so AutoPlayTask and
 * GalleryHandler can read and change them.
 */
package com.alibaba.work.android.multiimagechooser;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.alibaba.work.android.R;
import com.alibaba.work.android.activity.XyjApplication;
import com.alibaba.work.android.utils.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public class GalleryActivity extends Activity implements View.OnClickListener,
        ViewSwitcher.ViewFactory {

    ImageSwitcher imageSwitcher;

    GestureDetector gestureDetector;

    TextView pageInfo;

    /**
     * Index in dataList of the image on screen; it starts from the "clik_position" extra.
     */
    int position = 0;

    /**
     * Local paths or http URLs; onCreate replaces this list with the "dataList" extra, and the
     * same list is returned to the caller on exit.
     */
    ArrayList<String> dataList = new ArrayList<String>();

    /**
     * Receives message 100 after flings to redraw pageInfo.
     */
    Handler messageHandler = new GalleryHandler(this);

    /**
     * Posts and cancels autoPlayTask.
     */
    Handler handler;

    Runnable autoPlayTask;

    private ImageView deleteView;
    private ArrayList<String> pathList = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pic_gallery);

        // The intent must carry an ArrayList under "dataList" and a valid index under
        // "clik_position"; otherwise dataList.get below fails.
        Bundle extras = getIntent().getExtras();
        // 获取待显示图片信息列表
        dataList = (ArrayList<String>) extras.getSerializable("dataList");
        // 获得当前显示图片索引
        position = extras.getInt("clik_position");

        imageSwitcher = (ImageSwitcher) findViewById(R.id.switcher);
        pageInfo = (TextView) findViewById(R.id.pageInfo);
        deleteView = (ImageView) findViewById(R.id.delete_choice);
        deleteView.setOnClickListener(this);

        // The factory must be set before the first showImage, because both setImageDrawable and
        // the URL path need the child views that makeView creates.
        imageSwitcher.setFactory(this);

        // 设置切换控件的触摸监听事件
        setupTouchListener(findViewById(R.id.switcher));

        showImage(dataList.get(position));

        // The label is one-based: position 0 of 4 items reads "1/4".
        pageInfo.setText(position + 1 + "/" + dataList.size());

        handler = new Handler();
        autoPlayTask = new AutoPlayTask(this);
    }

    /**
     * Decodes a local file twice: once for its size only, then for pixels with a sample size that
     * scales it toward 240x320. A 960x2000 image gives sH = ceil(6.25) = 7 and sW = 4, so it is
     * decoded at 1/7 scale. When both ratios are 1 or less, the sample size stays at the 2 set
     * below.
     */
    private Bitmap decodeBitmap(String string) {
        // 获取目标图片文件
        File file = new File(string);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // 不去真的解析图片，只是获取图片的头部信息，包含宽高等；
        opts.inJustDecodeBounds = true;
        opts.inSampleSize = 2;

        int imgWidth = opts.outWidth;
        int imgHeight = opts.outHeight;
        BitmapFactory.decodeFile(file
                .getAbsolutePath(), opts);
        int bitmapWidth = opts.outWidth;
        int bitmapHeight = opts.outHeight;
        // 根据图片的大小设置缩放比例
        float scale = 1;
        int sH, sW;
        // Each ratio is rounded up; the larger one wins, so the longer overflow decides the scale.
        sH = (int) Math.ceil(bitmapHeight / 320.0f);
        sW = (int) Math.ceil(bitmapWidth / 240.0f);
        if (sH > 1 || sW > 1) { // 在这段代码里如果想严格要求缩放倍数是2的倍数的话可以进行调整
            if (sH > sW)
                scale = sH;
            else
                scale = sW;
            opts.inSampleSize = (int) scale;// 按scale倍缩小，防止OOM
        }
        // 取出优化过的位图
        opts.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file
                .getAbsolutePath(), opts);
        // decodeFile returns null for an unreadable or non-image file, and that null goes back to
        // loadDrawable.
        if (bitmap == null) {
            return null;
        } else {
            return bitmap;
        }

    }

    /**
     * 加载图片，转成Drawable
     *
     * @param path
     *            图片路径
     */
    public Drawable loadDrawable(String path) {
        // 解码成位图
        Bitmap bitmap = decodeBitmap(path);
        // 转成Drawable
        return new BitmapDrawable(getResources(), bitmap);
    }

    /**
     * 设置图片切换控件的触摸监听事件
     *
     * @param view
     */
    private void setupTouchListener(View view) {
        // 初始化手势识别器
        gestureDetector = new GestureDetector(this, new GalleryActivity.FlingListener());
        // 设置触摸监听事件
        view.setOnTouchListener(new GalleryTouchListener(this));
    }

    /**
     * Sends fling gestures to handleFling; all other gesture callbacks keep the
     * SimpleOnGestureListener defaults.
     */
    private class FlingListener extends
            GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2,
                               float velocityX, float velocityY) {
            return handleFling(velocityX, velocityY);
        }

    }

    /**
     * A fling that is mostly vertical, or whose horizontal speed is 10 or less, changes nothing. A
     * positive velocityX steps back and a negative one steps forward, and each step first cancels
     * any pending autoPlayTask. Every horizontal fling past the threshold then posts message 100
     * to redraw the label, except a forward fling on the last page, which returns early. The
     * method returns true in every case, and onClick calls it with fixed velocities to force a
     * step.
     */
    private boolean handleFling(float velocityX, float velocityY) {

        if ((Math.abs(velocityY)) > (Math.abs(velocityX))) {
            // nothing..
        } else if ((Math.abs(velocityX)) > 10) {
            System.out.println(velocityX);
            // left to right
            if (velocityX > 0) {
                if (position > 0) {
                    // 删除其他自动切换事件
                    handler.removeCallbacks(autoPlayTask);
                    imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(
                            this, R.anim.slide_in_left));
                    imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(
                            this, R.anim.slide_out_right));
                    showImage(dataList.get(--position));
                }
            } else {
                if (position < dataList.size() - 1) {
                    // 删除其他自动切换事件
                    handler.removeCallbacks(autoPlayTask);
                    // right to left
                    imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(
                            this, R.anim.slide_in_right));
                    imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(
                            this, R.anim.slide_out_left));

                    showImage(dataList.get(++position));
                } else if (position == dataList.size() - 1) {
                    // 删除其他自动切换事件
                    handler.removeCallbacks(autoPlayTask);
                    Toast.makeText(this, "这是最后一页", 200).show();
                    return true;
                }
            }

            Message message = messageHandler.obtainMessage();
            message.what = 100;
            messageHandler.sendMessage(message);
        }
        return true;
    }

    /**
     * 为图片切换控件创建ImageView图片视图控件
     */
    public View makeView() {
        // 创建图片ImageView控件
        ImageView imageView = new ImageView(this);
        // 设置背景色为黑色
        imageView.setBackgroundColor(Color.BLACK);
        // 设置显示比例类型
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // 设置视图布局
        imageView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
        // 返回生成的视图布局
        return imageView;
    }

    /**
     * A deletion first steps away from the current image and then removes the old index. Five
     * items at position 4 step back to 3, then index 4 is removed. At position 0 the view steps
     * forward to 1, then --position removes index 0, so the former second image sits at index 0 on
     * screen. Because message 100 is only posted during the fling, GalleryHandler reads the list
     * size after the removal.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_choice:
                if (dataList.size() > 1) {
                    if (position == dataList.size() - 1) {
                        Toast.makeText(this, "图片已删除", Toast.LENGTH_LONG).show();
                        handleFling(7591, 323);
                        // 已切换到上一张，删除原来的最后一张
                        dataList.remove(position + 1);
                    } else if (position == 0) {
                        Toast.makeText(this, "图片已删除", Toast.LENGTH_LONG).show();
                        handleFling(-12950, 4859);
                        // 已切换到下一张，删除原来的当前图片
                        dataList.remove(--position);
                    } else if (position != 0 && position != dataList.size() - 1) {
                        Toast.makeText(this, "图片已删除", Toast.LENGTH_LONG).show();
                        handleFling(-12950, 4859);
                        // 已切换到下一张，删除原来的当前图片
                        dataList.remove(--position);
                    }
                } else if (dataList.size() == 1) {
                    // Deleting the only image empties the list and returns it at once as the
                    // "dataList" result.
                    dataList.remove(position);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("dataList", dataList);
                    intent.putExtras(bundle);
                    this.setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    /**
     * 显示图片
     *
     * @param path
     *         图片路径或网络地址
     */
    final void showImage(String path) {
        // 判空
        if (path != null) {
            if (path.startsWith("http")) {
                if (imageSwitcher.getChildCount() > 0) {
                    ImageView childAt = (ImageView) this.imageSwitcher.getChildAt(0);
                    ImageLoader.getInstance().displayImage(
                            path + Objects.toString(ImageUtils.getAccessTokenSuffix(path), ""),
                            childAt,
                            XyjApplication.albumOptions);
                } else {
                    this.imageSwitcher.setImageResource(R.drawable.album_no_photo);
                }
            } else {
                this.imageSwitcher.setImageDrawable(loadDrawable(path));
            }
        }
    }

    /**
     * Back returns the current list, after any deletions, as "dataList" with RESULT_OK and
     * finishes. The method returns false for every key, Back included.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("dataList", dataList);
            intent.putExtras(bundle);
            this.setResult(RESULT_OK, intent);
            finish();
        }
        return false;
    }

}
