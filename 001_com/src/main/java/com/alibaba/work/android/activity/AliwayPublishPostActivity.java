/*
 * Screen for composing and publishing a post. On create it builds the views and the image grid;
 * with a network connected it shows a non-cancelable progress dialog and starts ThreadTypeTask.
 * parseCategoryMap, getCategoryNames and getTypeNames turn a JSON category tree into label lists,
 * keeping CategoryItem lists whose indexes match those labels. Images from AlbumActivity are held
 * in imagePaths for the grid and in uploadPaths for sending. The publish button checks title and
 * content sizes in GBK bytes before starting PublishPostTask, and handler messages go to a
 * PublishHandler.
 */
package com.alibaba.work.android.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.alibaba.android.laiwang.core.common.AndTools;
import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseActivity;
import com.alibaba.work.android.adapter.PicGridAdapter;
import com.alibaba.work.android.define.NetworkType;
import com.alibaba.work.android.tree.TreeRoot;
import com.alibaba.work.android.multiimagechooser.AlbumActivity;
import com.alibaba.work.android.utils.ConnectivityUtils;
import com.alibaba.work.android.utils.ImageUtils;
import com.alibaba.work.android.utils.NetworkInfoUtils;
import com.alibaba.work.android.utils.ToastUtils;
import com.alibaba.work.android.widget.MySpinner;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AliwayPublishPostActivity extends BaseActivity implements View.OnClickListener {

    Handler handler;
    private Button backButton;
    private Button publishButton;
    String selectedName;
    Spinner secondCategory;
    MySpinner firstCategory;
    ArrayAdapter<String> secondAdapter;
    ArrayAdapter<String> firstAdapter;
    ProgressDialog progressDialog; // loading dialog
    EditText titleEdit;
    EditText contentEdit;
    ImageButton attachButton;
    private ImageButton atButton;
    GridView picGrid;
    private PicGridAdapter picAdapter;
    RelativeLayout picLayout;
    List<AliwayPublishPostActivity.CategoryItem> categories;
    List<AliwayPublishPostActivity.CategoryItem> typeItems;
    private String[] spinnerItems;
    private final String charset = "GBK";
    ArrayList<String> imagePaths;
    /**
     * Limits count GBK-encoded bytes, not characters; minTitleLength is the lower bound for both
     * the title and the content.
     */
    private final int minTitleLength = 3;
    private final int maxTitleLength = 55;
    private final int maxContentLength = 50000;
    ArrayList<String> uploadPaths;
    private final int mediaRequestCode = 201;
    HashMap<Integer, JSONObject> categoryMap;
    String defaultCategoryId = "17";
    /**
     * Request code for WorkCommonUserPickerActivity; its result is inserted into the content at
     * the cursor.
     */
    private final int atRequestCode = 100;

    /**
     * The collections and the handler are created at construction, before onCreate, so initGrid
     * and onActivityResult can add to them.
     */
    public AliwayPublishPostActivity() {
        spinnerItems = new String[]{};
        imagePaths = new ArrayList();
        uploadPaths = new ArrayList();
        categoryMap = new HashMap();
        handler = new PublishHandler(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.aliway_postmsg_layout);
        this.getResources();
        this.initViews();
        this.initGrid();
        this.bindGridListener();
        // Without a network the categories are never requested and only a toast is shown.
        if (ConnectivityUtils.isAnyNetworkConnected(this)) {
            if (this.progressDialog != null) {
                this.progressDialog.setMessage(this.getString(R.string.tip_loading));
                this.progressDialog.setCancelable(false);
                this.progressDialog.show();
            }

            this.loadCategories();
        } else {
            Toast.makeText(this, this.getResources().getString(R.string.work_common_error), Toast.LENGTH_SHORT).show();
        }

    }

    private void initViews() {
        this.progressDialog = new ProgressDialog(this);
        this.firstCategory = (MySpinner) this.findViewById(R.id.first_category);
        this.firstCategory.setOnItemSelectedListener(new PublishSpinnerSelectListener(this));
        this.secondCategory = (Spinner) this.findViewById(R.id.secound_category);
        this.titleEdit = (EditText) this.findViewById(R.id.title_msg);
        this.contentEdit = (EditText) this.findViewById(R.id.msg_content);
        this.contentEdit.setOnClickListener(new HidePicPanelListener(this));
        this.backButton = (Button) this.findViewById(R.id.btn_back);
        this.backButton.setOnClickListener(this);
        this.publishButton = (Button) this.findViewById(R.id.btn_publishcomments);
        this.publishButton.setOnClickListener(this);
        this.attachButton = (ImageButton) this.findViewById(R.id.btn_updatefils);
        this.attachButton.setOnClickListener(this);
        this.atButton = (ImageButton) this.findViewById(R.id.btn_insertAt);
        this.atButton.setOnClickListener(this);
        this.picGrid = (GridView) this.findViewById(R.id.pic_wall);
        this.picLayout = (RelativeLayout) this.findViewById(R.id.pic_all_back);
        this.picLayout.setOnClickListener(this);
        this.firstAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, this.spinnerItems);
    }

    /**
     * Keys the tree by each JSON key read with Integer.decode, so "17" becomes 17, while a
     * non-numeric key throws NumberFormatException. Each value must be a JSON object, or the
     * JSONException propagates to the caller. Iteration order then follows the HashMap, not the
     * JSON.
     */
    public HashMap<Integer, JSONObject> parseCategoryMap(JSONObject object) throws JSONException {
        Iterator iterator = object.keys();

        HashMap map = new HashMap();
        while (iterator.hasNext()) {
            new TreeRoot();
            String code = iterator.next().toString();
            object.getString(code);
            map.put(Integer.decode(code), object.getJSONObject(code));
        }

        return map;
    }

    /**
     * Builds second-level labels for a category id. The keys of the "type" object become codes and
     * its values become labels in typeItems, which is rebuilt on each call. The returned list
     * holds the labels in the same order, so position i matches typeItems.get(i). Returns null
     * when the entry has no "type", and id must be a key of originTree, since otherwise treeValue
     * is null.
     */
    final List getTypeNames(HashMap<Integer, JSONObject> originTree, int id) {
        List typeNames = null;

        try {
            JSONObject treeValue = originTree.get(id);
            if (treeValue.has("type")) {
                JSONObject jsonCategoryList = treeValue.getJSONObject("type");
                Iterator typeCodeIterator = jsonCategoryList.keys();
                this.typeItems = new ArrayList();

                while (typeCodeIterator.hasNext()) {
                    AliwayPublishPostActivity.CategoryItem categoryItem = new AliwayPublishPostActivity.CategoryItem();
                    String code = typeCodeIterator.next().toString();
                    String label = null;

                    try {
                        label = jsonCategoryList.getString(code);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Log.e(Integer.decode(code) + "", label);
                    categoryItem.code = code;
                    categoryItem.label = label;
                    this.typeItems.add(categoryItem);
                }

                typeNames = new ArrayList();

                for (int i = 0; i < this.typeItems.size(); ++i) {
                    typeNames.add(this.typeItems.get(i).label);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return typeNames;
    }

    /**
     * Rebuilds categories from every map entry, using the key as code and the entry's "name" as
     * label (null if "name" is missing). The labels are returned in the same order, so position i
     * and categories.get(i) describe the same category. Order follows HashMap iteration over the
     * Integer keys.
     */
    List<String> getCategoryNames(HashMap<Integer, JSONObject> originTree) {
        if (this.categories == null) {
            this.categories = new ArrayList();
        } else {
            this.categories.clear();
        }

        Iterator iterator = originTree.keySet().iterator();

        while (iterator.hasNext()) {
            Integer key = (Integer) iterator.next();
            AliwayPublishPostActivity.CategoryItem category = new AliwayPublishPostActivity.CategoryItem();
            JSONObject value = originTree.get(key);
            String label = null;

            try {
                label = value.get("name").toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            category.code = key.toString();
            category.label = label;
            this.categories.add(category);
        }

        ArrayList result = new ArrayList();

        for (int i = 0; i < this.categories.size(); ++i) {
            result.add(this.categories.get(i).label);
        }

        return result;
    }

    /**
     * Emits one img tag followed by a break tag per path, inserting each path unchanged. For
     * example, ["a.jpg","b.jpg"] gives <img src="a.jpg"/></br><img src="b.jpg"/></br>, and an
     * empty list gives an empty string.
     */
    String buildImageHtml(List<String> pathList) {
        StringBuffer html = new StringBuffer();

        for (int i = 0; i < pathList.size(); ++i) {
            html.append("<img src=\"" + pathList.get(i) + "\"/>");
            html.append("</br>");
        }

        return html.toString();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the album. With fewer than 6 images the
        // "camera_default" tile is appended so the grid keeps an add cell; at 6 it is left out.
        // imagePaths holds what the grid shows, and uploadPaths holds only the compressed copies.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            ArrayList urls = (ArrayList) data.getExtras().getSerializable("dataList");
            // A null dataList leaves both lists unchanged but still refreshes the grid and opens
            // the image panel below.
            if (urls != null) {
                if (urls.size() < 6) {
                    urls.add("camera_default");
                }

                this.imagePaths.clear();
                this.imagePaths.addAll(urls);
                this.uploadPaths.clear();
                Iterator pathIterator = this.imagePaths.iterator();

                while (pathIterator.hasNext()) {
                    String aSrcBitmapPath = (String) pathIterator.next();
                    if (!aSrcBitmapPath.equals("camera_default")) {
                        Uri compressedUri = ImageUtils.getPictureUri(202);
                        NetworkType networkType = NetworkInfoUtils.getNetworkType(this);
                        // Quality follows the network: 0.8 on Wi-Fi, 0.45 on 1xRTT, EDGE or GPRS,
                        // and 0.7 otherwise. Each copy is written to the path of the URI from
                        // ImageUtils.getPictureUri(202), and that path is what goes into
                        // uploadPaths.
                        float quality = 0.7F;
                        if (networkType == NetworkType.WIFI) {
                            quality = 0.8F;
                        } else if (networkType == NetworkType.ONExRTT || networkType == NetworkType.EDGE || NetworkType.GPRS == networkType) {
                            quality = 0.45F;
                        }

                        ImageUtils.compressBitmapToFile(aSrcBitmapPath, quality, compressedUri.getPath());
                        this.uploadPaths.add(compressedUri.getPath());
                    }
                }
            }

            this.picAdapter.notifyDataSetChanged();
            if (this.imagePaths != null) {
                this.picLayout.setVisibility(View.VISIBLE);
                AndTools.hideKeyboard(this, this.contentEdit);
                this.attachButton.setImageDrawable(this.getResources().getDrawable(R.drawable.icon_keyboard_selector));
            }
        }

        if (requestCode == this.atRequestCode && resultCode == RESULT_OK) {
            // The returned "choosenAt" text is inserted with a trailing space at the content
            // cursor.
            this.contentEdit.getText().insert(this.contentEdit.getSelectionStart(), data.getExtras().getString("choosenAt") + " ");
        }

        // Result code 255 on request 0 carries one image path, inserted before the last grid cell
        // and added to uploadPaths uncompressed. With ["a","camera_default"] (size 2, within the
        // limit of 7), the path goes to index 1, giving ["a", path, "camera_default"]. imagePaths
        // must not be empty here, since index size - 1 would then be -1.
        if (requestCode == 0 && resultCode == 255) {
            String path = data.getExtras().getString("dataString");
            if (this.imagePaths.size() <= 7) {
                this.imagePaths.add(this.imagePaths.size() - 1, path);
                this.uploadPaths.add(path);
                this.picAdapter.notifyDataSetChanged();
                this.picLayout.setVisibility(View.VISIBLE);
                AndTools.hideKeyboard(this, this.contentEdit);
                this.attachButton.setImageDrawable(this.getResources().getDrawable(R.drawable.icon_keyboard_selector));
            }
        }

        // Passing the result to super lets FragmentActivity still deliver results to its
        // fragments.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initGrid() {
        // A transparent selector, so grid taps show no highlight.
        this.picGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The grid starts with only the "camera_default" tile, in the same list that
        // PicGridAdapter shows and onActivityResult later edits.
        this.imagePaths.add("camera_default");
        this.picAdapter = new PicGridAdapter(this, this.imagePaths);
        this.picGrid.setAdapter(this.picAdapter);
    }

    private void bindGridListener() {
        this.picGrid.setOnItemClickListener(new AliwayPostImageItemClickListener(this));
    }

    /**
     * Drops every path containing "default", which removes the "camera_default" tile before the
     * list goes to AlbumActivity; ["x.jpg","camera_default"] gives ["x.jpg"].
     */
    ArrayList<String> filterDefaultImages(ArrayList<String> originImages) {
        ArrayList result = new ArrayList();
        Iterator iterator = originImages.iterator();

        while (iterator.hasNext()) {
            String path = (String) iterator.next();
            if (!path.contains("default")) {
                result.add(path);
            }
        }

        return result;
    }

    public void onClick(View v) {
        Intent albumIntent;
        switch (v.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.btn_publishcomments:
                String titleMessage = this.titleEdit.getText().toString().trim();
                String contentMessage = this.contentEdit.getText().toString().trim();
                int titleSize = 0;
                int contentSize = 0;

                try {
                    titleSize = titleMessage.getBytes("GBK").length;
                    contentSize = contentMessage.getBytes("GBK").length;
                } catch (UnsupportedEncodingException e) {
                    // content is then counted as empty
                }

                // The post is sent only if title and content are both over 3 bytes, with the title
                // at most 55 bytes and the content at most 50000 bytes in GBK. "abc" is 3 bytes
                // and is refused, while two Chinese characters make 4 bytes and pass. Otherwise
                // only the first failing check is shown, in the order short title, long title,
                // short content, long content.
                if (titleSize > this.minTitleLength && contentSize > this.minTitleLength && titleSize <= this.maxTitleLength && contentSize <= this.maxContentLength) {
                    if (ConnectivityUtils.isAnyNetworkConnected(this)) {
                        Toast.makeText(this, "正在发布", Toast.LENGTH_SHORT).show();
                        if (this.progressDialog != null) {
                            this.progressDialog.setMessage(this.getString(R.string.tip_loading));
                            this.progressDialog.setCancelable(false);
                            this.progressDialog.show();
                        }

                        this.publishPost();
                    } else {
                        ToastUtils.showToast(this.getResources().getString(R.string.network_fail));
                    }
                } else if (titleSize <= this.minTitleLength) {
                    ToastUtils.showToast("标题过短");
                } else if (titleSize > this.maxTitleLength) {
                    ToastUtils.showToast("标题过长");
                } else if (contentSize <= this.minTitleLength) {
                    ToastUtils.showToast("内容过少");
                } else if (contentSize > this.maxContentLength) {
                    ToastUtils.showToast("内容过多");
                }
                break;
            case R.id.btn_updatefils:
                AndTools.hideKeyboard(this, this.contentEdit);
                // Once images exist, the button toggles the image panel instead of reopening the
                // album.
                if (this.uploadPaths.size() > 0) {
                    if (this.picLayout.getVisibility() == View.GONE) {
                        this.picLayout.setVisibility(View.VISIBLE);
                        AndTools.hideKeyboard(this, this.contentEdit);
                        this.attachButton.setImageDrawable(this.getResources().getDrawable(R.drawable.icon_keyboard_selector));
                    } else {
                        this.picLayout.setVisibility(View.GONE);
                        AndTools.showKeyboard(this, this.contentEdit);
                        this.attachButton.setImageDrawable(this.getResources().getDrawable(R.drawable.icon_pic_selector));
                    }
                } else {
                    // With no uploaded images yet, AlbumActivity opens with the current picks
                    // minus the tile and a limit of 6. The limit is passed both in the bundle as
                    // "maximg" and as the "maxCount" extra, and the result returns under request
                    // code 0.
                    albumIntent = new Intent(this, AlbumActivity.class);
                    Bundle extras = new Bundle();
                    extras.putStringArrayList("dataList", this.filterDefaultImages(this.imagePaths));
                    extras.putInt("maximg", 6);
                    albumIntent.putExtras(extras);
                    albumIntent.putExtra("maxCount", 6);
                    this.startActivityForResult(albumIntent, 0);
                }
                break;
            case R.id.btn_insertAt:
                Intent intent = new Intent(this, WorkCommonUserPickerActivity.class);
                // The picked user comes back to onActivityResult under atRequestCode.
                this.startActivityForResult(intent, this.atRequestCode);
        }

    }

    /**
     * A new ThreadTypeTask is created on each call, because an AsyncTask instance can be executed
     * only once.
     */
    private void loadCategories() {
        (new ThreadTypeTask(this)).execute(new String[0]);
    }

    /**
     * A new PublishPostTask is created for each publish tap, for the same reason as in
     * loadCategories.
     */
    private void publishPost() {
        (new PublishPostTask(this)).execute(new String[0]);
    }

    protected void onDestroy() {
        // Pending messages and callbacks are dropped and the handler is nulled before
        // super.onDestroy, so queued work does not run on a finished activity.
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }

        super.onDestroy();
    }

    /**
     * One category or type entry: code is the JSON key (or the map key for top-level categories),
     * and label is the text at the same index in the matching label list.
     */
    class CategoryItem {
        String code;
        private String label;
    }
}
