/*
 * Lets the user pick images. On creation it shows the already-selected paths as a strip of
 * thumbnails and passes the grid list and the selection to the adapter. It then starts two threads
 * that walk external storage and the camera folder. Each scan result is an ImageItem holding
 * matching paths, a count and a thumbnail, posted to an AlbumHandler. A camera capture is shrunk,
 * saved and returned as the activity result.
 */
package com.alibaba.work.android.multiimagechooser;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.taobao.windvane.util.LogUtil2;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.work.android.R;
import com.alibaba.work.android.adapter.ImageChooserAdapter;
import com.alibaba.work.android.utils.ImageHelper;
import com.alibaba.work.android.utils.ImageTypeRegistry;
import com.alibaba.work.android.utils.ImageTypeRegistry.ImageItem;
import com.alibaba.work.android.utils.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class AlbumActivity extends Activity implements View.OnClickListener {
    /**
     * Read in onActivityResult as the capture location, replaced by the saved file's Uri, and
     * reset to null once its path has been returned.
     */
    public static Uri cameraImageUri = null;
    /**
     * Static list that the back button and the back key restore into the grid.
     */
    static List<String> pendingSelection = new ArrayList<String>();
    ImageChooserAdapter adapter;
    /**
     * Grid entries. The string "TakeCamera" is the sole entry whenever no images are listed.
     */
    ArrayList<String> imagePaths = new ArrayList<String>();
    /**
     * Maps each selected path to its thumbnail view, so removeSelectedImage can find the view.
     */
    HashMap<String, ImageView> imageViews = new HashMap<String, ImageView>();
    ArrayList<String> dataList = new ArrayList<String>();
    ProgressBar progressBar;
    LinearLayout selectedImageLayout;
    Button okButton;
    private Button cancelButton;
    Button backButton;
    HorizontalScrollView scrollView;
    LinearLayout dataLayout;
    LayoutInflater inflater;
    TextView imageCountText;
    ScrollView helpPage;
    private static final int REQUEST_CAMERA = 300;
    private GridView gridView;
    private String cameraDirectory = "/DCIM/Camera/";
    int maxCount;
    int selectedCount = 0;
    /**
     * Recursion depth of scanFolder. Both scan threads write it, so every scan runs while holding
     * the activity's monitor.
     */
    private int scanDepth = 0;
    private final String externalStoragePath = Environment.getExternalStorageDirectory().getPath();
    private Handler handler = new AlbumHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        Intent intent = getIntent();
        dataList = (ArrayList<String>) intent.getExtras().getSerializable("dataList");
        maxCount = intent.getIntExtra("maxCount", -1);
        // A missing maxCount extra reads as -1 and falls back to a limit of 9.
        if (maxCount == -1) {
            maxCount = 9;
        }
        initViews();
        bindListeners();
        new RecursiveScanThread(externalStoragePath).start();
        new DirectoryScanThread(externalStoragePath + cameraDirectory).start();
    }

    // /////////////////////////////////////////文件扫描//////////////////////////////////////////////////
    private void scanDirectory(String path) {
        // Each top-level entry becomes its own ImageItem. Only folders are scanned, and an item is
        // sent with flag 1 only if it found images.
        if (listDirectoryFiles(path) != null) {
            File[] fs = listDirectoryFiles(path);
            for (int i = 0; i < fs.length; i++) {
                ImageItem folderItem = new ImageItem();
                folderItem.path = fs[i].getPath();
                // Uses the same monitor as DirectoryScanThread because the depth counter is
                // shared. The counter is reset so each folder starts at zero.
                synchronized (this) {
                    scanDepth = 0;
                    if (fs[i].isDirectory()) {
                        scanFolder(folderItem.path, folderItem);
                    }
                }
                sendScanResult(folderItem, 1);
            }
        }
    }

    class DirectoryScanThread extends Thread {
        String path = "";

        public DirectoryScanThread(String cameraPath) {
            path = cameraPath;
        }

        @Override
        public void run() {
            // Each subfolder is scanned and sent as a separate item. Loose top-level files are
            // gathered into one item for the path itself, which is sent last only if it is
            // non-empty.
            File[] fs = listDirectoryFiles(path);
            if (listDirectoryFiles(path) != null) {
                ImageItem folderItem = new ImageItem();
                folderItem.path = path;
                // The FileTimeComparator order also sets the order of the loose file paths.
                Arrays.sort(fs, new FileTimeComparator(this));
                for (int i = 0; i < fs.length; i++) {
                    ImageItem subfolderItem = new ImageItem();
                    subfolderItem.path = fs[i].getPath();
                    synchronized (AlbumActivity.this) {
                        scanDepth = 0;
                        if (fs[i].isDirectory()) {
                            scanFolder(subfolderItem.path, subfolderItem);
                            sendScanResult(subfolderItem, 0);
                        } else {
                            folderItem.urls.add(fs[i].getPath());
                        }
                    }

                }
                if (folderItem.urls.size() > 0) {
                    sendScanResult(folderItem, 0);
                }
            }
        }
    }

    private class RecursiveScanThread extends Thread {
        String path = "";

        public RecursiveScanThread(String rootPath) {
            path = rootPath;
        }

        @Override
        public void run() {
            scanDirectory(path);
        }
    }

    /**
     * Resets the grid to the given list, hides the back button and shows the help page. An empty
     * list leaves only "TakeCamera".
     */
    void updateImageList(List<String> all) {
        backButton.setVisibility(View.GONE);
        helpPage.setVisibility(View.VISIBLE);
        imagePaths.clear();
        imagePaths.addAll(all);
        if (imagePaths.size() <= 0) {
            imagePaths.add("TakeCamera");
        }
        adapter.notifyDataSetChanged();
    }

    private void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        progressBar.setVisibility(View.GONE);
        gridView = (GridView) findViewById(R.id.myGrid);
        adapter = new ImageChooserAdapter(this, imagePaths, dataList, maxCount);
        gridView.setAdapter(adapter);
        imagePaths.add("TakeCamera");
        adapter.notifyDataSetChanged();

        selectedImageLayout = (LinearLayout) findViewById(R.id.selected_image_layout);
        okButton = (Button) findViewById(R.id.ok_button);
        backButton = (Button) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        cancelButton = (Button) findViewById(R.id.cancel);
        scrollView = (HorizontalScrollView) findViewById(R.id.scrollview);
        dataLayout = (LinearLayout) findViewById(R.id.data);
        imageCountText = (TextView) findViewById(R.id.img_count);
        helpPage = (ScrollView) findViewById(R.id.help_page);
        inflater = LayoutInflater.from(this);
        // Must follow the okButton lookup because it sets that button's text; called earlier,
        // okButton would still be null.
        showSelectedImages();
    }

    /**
     * Adds a thumbnail per selected path and sets the count as selected/max: 3 paths with a limit
     * of 9 show 完成, a newline, then 3/9. A null dataList leaves the text unchanged.
     */
    private void showSelectedImages() {
        if (dataList != null) {
            for (String path : dataList) {
                android.widget.ImageView imgView = (android.widget.ImageView) LayoutInflater.from(this).inflate(
                        R.layout.choose_imageview, selectedImageLayout, false);
                selectedImageLayout.addView(imgView);
                imageViews.put(path, imgView);
                ImageHelper.getInstance(this).loadImage(imgView, path, R.drawable.camera_default, 100, 100);
                imgView.setOnClickListener(new CategoryClickListener(this, path));
            }
            okButton.setText("完成" + "\n" + dataList.size() + "/" + maxCount);
        }
    }

    private void bindListeners() {
        adapter.setListener(new PickerCallback(this));
        okButton.setOnClickListener(new OkClickListener(this));
        cancelButton.setOnClickListener(new BackClickListener(this));
    }

    /**
     * Returns false when the path has no thumbnail. Otherwise it removes the view, the map entry
     * and the first matching path, then refreshes the count.
     */
    final boolean removeSelectedImage(String path) {
        boolean flag = false;
        if (imageViews.containsKey(path)) {
            selectedImageLayout.removeView(imageViews.get(path));
            imageViews.remove(path);
            removeFromList(dataList, path);
            okButton.setText("完成" + "\n" + dataList.size() + "/" + maxCount);
            flag = true;
        }
        return flag;
    }

    private void removeFromList(ArrayList<String> dataList, String src) {
        // Stops at the first match, so only one copy of a duplicated path is removed.
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).equals(src)) {
                dataList.remove(i);
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other request code, or a capture without RESULT_OK, only shows a toast and the
        // activity stays open.
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
            try {
                // Decodes the capture downsampled with 512, writes it back over the same path,
                // frees the bitmap and recompresses the file with 640 and 480. A failure is only
                // logged, and the result is still returned.
                Bitmap bitmap = ImageUtils.decodeSampledBitmap(this, cameraImageUri, 512);
                cameraImageUri = ImageUtils.saveBitmap(cameraImageUri.getPath(), bitmap);
                bitmap.recycle();

                ImageUtils.compressImageFile(cameraImageUri.getPath(), 640, 480);
                Log.e("ImgPath", cameraImageUri.getPath());
            } catch (Exception e) {
                LogUtil2.error("CHOOSE IMAGE ", e.getMessage());
            }

            Intent intent = new Intent();
            Bundle mBundle = new Bundle();
            mBundle.putString("dataString", cameraImageUri.getPath());
            intent.putExtras(mBundle);
            // Result code 255 carries the path under "dataString". The static Uri is cleared only
            // after its path is read.
            setResult(255, intent);

            cameraImageUri = null;

            finish();
        } else {
            Toast.makeText(this, "没有拍照", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns null for a non-directory, and listFiles can itself return null on an I/O error.
     */
    private File[] listDirectoryFiles(String path) {
        File f = new File(path);
        if (f.isDirectory()) {
            return f.listFiles();
        }
        return null;
    }

    /**
     * Adds images under filePath to folderItem.urls, recursing into folders while scanDepth is
     * below 6. Names starting with "." are skipped, and an empty name would throw at substring.
     */
    private ImageItem scanFolder(String filePath, ImageItem folderItem) {
        // Depth rises on entry and falls on exit. The starting folder is depth 1, and a folder at
        // depth 6 no longer recurses.
        scanDepth++;
        File[] fs = new File(filePath).listFiles();
        if (fs != null) {
            for (File f : fs) {
                if (f.isDirectory() && !f.getName().substring(0, 1).equals(".") && scanDepth < 6) {
                    scanFolder(f.getPath(), folderItem);
                }
                if (!f.isDirectory()) {
                    if (!f.getName().substring(0, 1).equals(".")) {
                        String imgName = f.getName();
                        String imgPath = f.getPath();
                        // The text after the last dot is uppercased for the registry check; a name
                        // with no dot uses the whole name.
                        String fileType = imgName.substring(imgName.lastIndexOf(".") + 1, imgName.length()).toUpperCase();
                        // Whole kilobytes, rounded down: 10239 bytes becomes 9, which fails the 10
                        // KB minimum.
                        int imgSize = (int) (f.length() / 1024);
                        if (ImageTypeRegistry.getImageTypes().contains(fileType)) {
                            String fileTypeSign = imgPath.substring(imgPath.lastIndexOf("."), imgPath.length());
                            // The ".png" test is case-sensitive, so a ".PNG" file uses the 10 KB
                            // threshold rather than 30 KB.
                            if (fileTypeSign.equals(".png") && imgSize >= 30) {
                                folderItem.urls.add(f.getPath());
                            } else if (!fileTypeSign.equals(".png") && imgSize >= 10) {
                                folderItem.urls.add(f.getPath());
                            }
                        }
                    }
                }

            }
        }
        // Sorts newest first. Recursive calls also sort the shared list, so the outermost call
        // sets the final order.
        Comparator comp = new ModifiedTimeComparator();
        Collections.sort(folderItem.urls, comp);
        scanDepth--;
        return folderItem;
    }

    /**
     * A later lastModified sorts earlier, and equal times compare as 0.
     */
    public class ModifiedTimeComparator implements Comparator {
        @Override
        public int compare(Object object1, Object object2) {
            File file1 = new File(object1.toString());
            File file2 = new File(object2.toString());

            if (file1.lastModified() > file2.lastModified()) {
                return -1;
            } else if (file1.lastModified() < file2.lastModified()) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    // 给handler发送消息
    private void sendScanResult(ImageItem folderItem, int flag) {
        // Items without images are never posted.
        if (folderItem.urls.isEmpty()) {
            return;
        }
        folderItem.position = folderItem.urls.size();
        String filePath = folderItem.urls.get(0);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // BitmapFactory rounds inSampleSize down to a power of two, so 7 decodes the first path's
        // image at a quarter of its width and height.
        options.inSampleSize = 7;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        folderItem.drawable = drawable;
        Message msg = new Message();
        // Flag 1 comes from the storage-wide scan and flag 0 from the camera-folder scan.
        msg.what = flag;
        msg.obj = folderItem;
        handler.sendMessage(msg);
    }

    // /////////////////////////////////////////文件扫描//////////////////////////////////////////////////

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while the help page is hidden restores pendingSelection and consumes the key;
        // otherwise default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (helpPage.getVisibility() == View.GONE) {
                updateImageList(pendingSelection);
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled, and it restores pendingSelection just as the back key
        // does.
        switch (v.getId()) {
            case R.id.back:
                updateImageList(pendingSelection);
                break;

            default:
                break;
        }
    }
}
