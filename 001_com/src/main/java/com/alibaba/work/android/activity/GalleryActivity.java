/*
 * Shows a list of images one at a time in an ImageSwitcher, starting at the index the caller
 * passes in, and lets the user move between them with horizontal flings or delete the current one.
 * Fling velocities go from FlingListener into onSwipe, which moves position, sets slide animations
 * and calls showImage; onClick deletes at position and also calls showImage. Both paths share
 * position and picList, which must agree: position is a valid index whenever picList is non-empty.
 * Pressing back returns the possibly shortened list to the caller.
 */
package com.alibaba.work.android.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import com.alibaba.work.android.utils.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Objects;

public class GalleryActivity extends PictureGalleryActivity implements View.OnClickListener, ViewSwitcher.ViewFactory {
    /**
     * Passes each fling's velocities to onSwipe and returns its result as the gesture's consumed
     * flag.
     */
    private class FlingListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            Log.i("MotionEvent", "X=" + String.valueOf(velocityX) + "Y=" + String.valueOf(velocityY));
            return GalleryActivity.this.onSwipe(velocityX, velocityY);
        }
    };

    int position = 0;
    ImageSwitcher imageSwitcher;
    TextView pageInfo;
    Handler handler;
    Runnable autoSlideTask;
    ArrayList<String> picList = new ArrayList<String>();
    private ArrayList<String> selectedList = new ArrayList<String>();
    private ImageView deleteButton;
    GestureDetector gestureDetector;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pic_gallery);

        // Both extras must be present: picList is used as a non-empty list and position as an
        // index into it, so a missing or out-of-range value fails here or in showImage.
        picList = (ArrayList<String>) getIntent().getExtras().get("pic_list");
        position = (Integer) getIntent().getExtras().get("clik_position");
        imageSwitcher = (ImageSwitcher) findViewById(R.id.switcher);
        pageInfo = (TextView) findViewById(R.id.pageInfo);
        deleteButton = (ImageView) findViewById(R.id.delete_choice);
        deleteButton.setOnClickListener(this);
        // The factory has to be set before showImage below, because the http branch of showImage
        // reads the switcher's child views.
        imageSwitcher.setFactory(this);

        setupGestures(findViewById(R.id.switcher));
        showImage(picList.get(position));
        pageInfo.setText(String.valueOf(new StringBuilder().append(position + 1).append("/").append(picList.size())));

        // onSwipe calls handler.removeCallbacks(autoSlideTask), so both must exist by the time the
        // first fling arrives.
        handler = new Handler();
        autoSlideTask = new GalleryAutoSwitchRunnable(this);
    }

    public Drawable loadDrawable(String filePath) {
        Bitmap bm = BitmapFactory.decodeFile(filePath);
        return new BitmapDrawable(getResources(), bm);
    }

    private void setupGestures(View target) {
        gestureDetector = new GestureDetector(this, new FlingListener());
        target.setOnTouchListener(new GalleryTouchListener(this));
    }

    Handler messageHandler = new GalleryHandler(this);

    /**
     * Always returns true, so every fling counts as handled. A fling acts only when its horizontal
     * speed beats its vertical speed and exceeds 10. A positive velocityX (fling right) goes back
     * one image and a negative one goes forward. For example, velocityX -800 and velocityY 120 at
     * position 2 of 5 moves to position 3.
     */
    private boolean onSwipe(float velocityX, float velocityY) {
        if (Math.abs(velocityY) > Math.abs(velocityX)) {
            return true;
        }

        if (Math.abs(velocityX) > 10) {
            System.out.println(velocityX);
            if (velocityX > 0) {
                if (position > 0) {
                    handler.removeCallbacks(autoSlideTask);
                    imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_left));
                    imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_right));
                    showImage(picList.get(--position));
                }
            } else if (position < picList.size() - 1) {
                handler.removeCallbacks(autoSlideTask);
                imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_right));
                imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_left));
                showImage(picList.get(++position));
            } else if (position == picList.size() - 1) {
                handler.removeCallbacks(autoSlideTask);
                Toast.makeText(this, "这是最后一页", 200).show();
                return true;
            }
            // Sent after any accepted horizontal fling except the last-page case, including a
            // backward fling at position 0 that changed nothing.
            Message msg = messageHandler.obtainMessage();

            msg.what = 100;

            messageHandler.sendMessage(msg);
            return true;
        }

        return true;
    }

    @Override
    public View makeView() {
        ImageView iView = new ImageView(this);
        iView.setBackgroundColor(Color.BLACK);
        iView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
        return iView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_choice: {
                if (picList.isEmpty()) {
                    break;
                }
                // Removing shifts later items down, so position now points at the next image. If
                // the removed item was the last one, position steps back: 3 items at position 2
                // become 2 items at position 1, shown as "2/2".
                picList.remove(position);
                picList.size();
                if (position >= picList.size() && position > 0) {
                    position--;
                }
                // Once the list is empty, position stays 0 and a placeholder replaces the image.
                if (picList.isEmpty()) {
                    imageSwitcher.setImageResource(R.drawable.album_no_photo);
                    pageInfo.setText("0/0");
                } else {
                    showImage(picList.get(position));
                    pageInfo.setText(String.valueOf(new StringBuilder().append(position + 1).append("/").append(picList.size())));
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Null urls are ignored. Strings starting with "http" load asynchronously through ImageLoader,
     * and anything else is treated as a local file path that loadDrawable decodes synchronously at
     * full size.
     */
    final void showImage(final String url) {
        if (url == null) {
            return;
        }
        if (url.startsWith("http")) {
            // Loads into the switcher's next view and shows it. If there is no child yet, a
            // placeholder is shown instead.
            if (imageSwitcher.getChildCount() > 0) {
                ImageView iv = (ImageView) imageSwitcher.getNextView();
                // Objects.toString turns a null suffix into "", so the url stays unchanged when no
                // suffix applies.
                String accessTokenSuffix = ImageUtils.getAccessTokenSuffix(url);
                ImageLoader.getInstance().displayImage(url + Objects.toString(accessTokenSuffix, ""), iv, XyjApplication.albumOptions);
                imageSwitcher.showNext();
            } else {
                imageSwitcher.setImageResource(R.drawable.album_no_photo);
            }
        } else {
            imageSwitcher.setImageDrawable(loadDrawable(url));
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("picList", picList);
            setResult(202, intent);
            finish();

        }
        return false;
    }
}
