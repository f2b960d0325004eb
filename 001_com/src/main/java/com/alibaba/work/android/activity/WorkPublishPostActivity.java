/*
 * Runs the screen for composing and publishing a post made of text, pictures and at most one
 * recorded voice clip, optionally tied to a group. onCreate finds the views, reads the intent
 * extras, offers to deal with a stored draft and seeds the picture grid. Publishing runs
 * PublishTask off the main thread: it uploads each existing picture and the audio file, builds a
 * JSON attachment list and calls PostApi.publishPost. Outcomes come back as POST_SUCCESS or
 * POST_FAILED messages on the handler and are handled in handleMessage. picPaths, wallPicList,
 * audioPath and contentEdit are shared by the picker results, the publish task and the draft
 * methods, and all draft methods use the "userinput" preferences file.
 */
package com.alibaba.work.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.aliwork.api.FileUploadApi;
import com.alibaba.aliwork.api.PostApi;
import com.alibaba.aliwork.framework.domains.FileUploadDomain;
import com.alibaba.aliwork.framework.http.facade.ApiFacade;
import com.alibaba.android.laiwang.core.audio.VoiceDialog;
import com.alibaba.android.laiwang.core.common.AndTools;
import com.alibaba.android.laiwang.core.utils.BabylonToast;
import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseActivity;
import com.alibaba.work.android.adapter.PicGridAdapter;
import com.alibaba.work.android.define.NetworkType;
import com.alibaba.work.android.media.MediaPlayerHelper;
import com.alibaba.work.android.result.HotLineResult;
import com.alibaba.work.android.utils.ConnectivityUtils;
import com.alibaba.work.android.utils.ImageUtils;
import com.alibaba.work.android.utils.NetworkInfoUtils;
import com.alibaba.work.android.utils.ToastUtils;
import com.alibaba.work.android.widget.EmotionPanel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements Handler.Callback so the handler built in onCreate delivers its messages to
 * handleMessage on the main thread, and OnClickListener for the content box, the delete-voice icon
 * and the record button.
 */
public class WorkPublishPostActivity extends BaseActivity implements Callback, OnClickListener {
    private final String       imageMimeType      = "image/*";
    /**
     * Path of the recorded clip; the empty string means there is no clip, and publishPost uploads
     * audio only when this is non-empty. A successful publish without a tip resets it to empty.
     */
    String                     audioPath          = "";
    /**
     * Last image URI handled; handlePhotoUri replaces it with the URI of the private copy it
     * writes.
     */
    Uri                        photoUri;
    boolean                    isPosting          = false;
    /**
     * Local file paths that publishPost uploads, in list order; several onActivityResult branches
     * replace or extend it, and saveDraft stores it when a publish fails.
     */
    ArrayList<String>          picPaths           = new ArrayList<String>();
    private ArrayList<String>  pendingPaths       = new ArrayList<String>();
    FrameLayout                voiceFileLayout;
    TextView                   voiceTimesText;

    private RadioButton        privateRadio;

    private RadioButton        publicRadio;
    private RadioGroup         postScopeGroup;

    private RadioGroup         notifyGroup;
    /**
     * Entries shown by the picture grid; initPicWall seeds it with the "camera_default"
     * placeholder, and filterDefaultPics drops such entries.
     */
    ArrayList<String>          wallPicList        = new ArrayList<String>();
    private GridView           picWallGrid;

    EditText                   contentEdit;

    Button                     publishButton;

    Button                     voiceRecordButton;
    private VoiceDialog        voiceDialog;
    ProgressDialog             progressDialog;
    /** 话题信息 */
    private String             groupId;
    private String             tip;
    /**
     * Read from the intent; it is sent only when groupId is set, inside postBizTypeExtraContent.
     */
    boolean                    notifyAllMembers   = false;

    private Button             softKeyboardButton;
    private TextView           wallTypeText;
    private Button             cancelPhotoButton;
    RelativeLayout             picBackLayout;
    LinearLayout               allWidgetLayout;
    RelativeLayout             voiceWidgetLayout;

    /**
     * Only the exact value "private" has an effect, in fillInitialContent.
     */
    private String postScope;
    private String defaultContent;
    private String hintText;

    private CheckBox notifyMembersCheck;

    private Button backButton;

    private ImageButton          insertAtButton;
    private ImageButton          insertEmotionButton;
    private ImageButton          insertImageButton;
    private ImageButton          insertVoiceButton;
    private SharedPreferences     prefs;

    /**
     * Created in onCreate and set to null in onDestroy, which is why publishPost checks it for
     * null before sending.
     */
    Handler handler;

    /**
     * Message codes for handleMessage: 1 closes the screen after success, 2 keeps it open and
     * stores a draft.
     */
    private static final int POST_SUCCESS = 1;
    private static final int POST_FAILED  = 2;
    private PicGridAdapter  picAdapter;
    ImageView     recordPlayView;
    private ImageView             deleteVoiceView;
    EmotionPanel               emotionPanel;
    ImageButton                updateFilesButton;
    /**
     * Picture limit used when a picker result arrives: a selection below 9 gets the trailing
     * placeholder, a selection of 9 does not.
     */
    private final int          WALL_LIMIT   = 9;

    /**
     * Built at field initialisation and attached to voiceDialog in onCreate.
     */
    private VoiceDialog.VoiceDialogRecordListener recordListener = new PostVoiceRecordListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters below: readIntentExtras reaches updateScopeView and fillInitialContent,
        // which use the radio groups, contentEdit and wallTypeText, so those views are found
        // first; initPicWall assigns picWallGrid, so it must run before bindPicWallClick.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_publish_post);

        pendingPaths.clear();
        // Default hint; readIntentExtras overwrites it whenever the intent has extras, with null
        // if "placeholderText" is absent.
        hintText = getString(R.string.taling_about);

        publishButton = (Button) findViewById(R.id.btn_publishPost);

        backButton = (Button) findViewById(R.id.btn_back);
        insertAtButton = (ImageButton) findViewById(R.id.btn_insertAt);
        insertEmotionButton = (ImageButton) findViewById(R.id.btn_insertEmotion);
        insertImageButton = (ImageButton) findViewById(R.id.btn_insertImage);
        insertVoiceButton = (ImageButton) findViewById(R.id.btn_insertVoice);

        contentEdit = (EditText) findViewById(R.id.edt_postContent);
        contentEdit.setOnClickListener(this);
        deleteVoiceView = (ImageView) findViewById(R.id.delete_voice);
        deleteVoiceView.setOnClickListener(this);
        progressDialog = new ProgressDialog(this);

        /* 软键盘和声音输入功能逻辑 */
        softKeyboardButton = (Button) findViewById(R.id.softkeybord);
        //声音控件
        voiceWidgetLayout = (RelativeLayout) findViewById(R.id.voicewidget);
        allWidgetLayout = (LinearLayout) findViewById(R.id.allwidget);

        picBackLayout = (RelativeLayout) findViewById(R.id.pic_all_back);

        // 初始化Emotionpanel
        emotionPanel = (EmotionPanel) findViewById(R.id.emotion_panel);
        emotionPanel.setBackgroundResource(R.color.facebook_backcolor);
        emotionPanel.bindEditText(contentEdit);
        // Only hides the panel and resets the emotion icon if the panel is currently visible.
        setEmotionPanelVisible(View.GONE);
        // 语音输入按钮
        voiceRecordButton = (Button) findViewById(R.id.voiceRecord);
        voiceRecordButton.setOnClickListener(this);
        voiceDialog = new VoiceDialog(this, 0);

        // Touches on the record button drive the voice dialog, and recordListener receives what
        // the dialog reports.
        voiceDialog.setTouchEventForOperationView(voiceRecordButton);
        voiceDialog.setVoiceRecordListener(recordListener);
        // 显示表情面板
        insertEmotionButton.setOnClickListener(new EmotionToggleListener(this));
        // 显示照片墙
        updateFilesButton = (ImageButton) findViewById(R.id.btn_updatefils);
        updateFilesButton.setOnClickListener(new PicButtonClickListener(this));

        softKeyboardButton.setOnClickListener(new KeyboardShowClickListener(this));
        cancelPhotoButton = (Button) findViewById(R.id.btnCancelPhoto);

        recordPlayView = (ImageView) findViewById(R.id.imgRecordPlay);
        voiceFileLayout = (FrameLayout) findViewById(R.id.voice_file_background);
        voiceTimesText = (TextView) findViewById(R.id.voice_times);

        postScopeGroup = (RadioGroup) findViewById(R.id.rdoPostSocpe);
        publicRadio = (RadioButton) findViewById(R.id.rdoPublic);
        privateRadio = (RadioButton) findViewById(R.id.rdoPrivate);
        notifyGroup = (RadioGroup) findViewById(R.id.notifyEvent);
        notifyMembersCheck = (CheckBox) findViewById(R.id.notifyMemeber);
        notifyMembersCheck.setOnCheckedChangeListener(new AnonymousSwitchListener(this));
        wallTypeText = (TextView) findViewById(R.id.txt_share_postWallType);

        handler = new Handler(this);

        // The clip area stays hidden until a clip exists or restoreDraft finds stored audio.
        voiceFileLayout.setVisibility(View.GONE);
        readIntentExtras();
        bindClickListeners();

        Log.i("OnCreate", "OnCreate");
        // The draft dialog and the picture wall are set up last, after the intent extras have
        // filled the content box.
        showRestoreDialog();
        initPicWall();
        bindPicWallClick();
    }

    /** 显示恢复对话框 */

    private void showRestoreDialog() {
        //是否存在上次的存储
        Context context = this.getApplicationContext();
        // "userinput" is the same file that saveDraft writes and clearDraft wipes; the "IsSave"
        // flag is written only by saveDraft.
        prefs = this.getApplicationContext().getSharedPreferences("userinput", Context.MODE_PRIVATE);
        // The dialog appears only when a draft flag is stored; what each button does is decided by
        // the two listener objects.
        if (prefs.getBoolean("IsSave", false)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("是否删除上次发送失败的内容？");
            builder.setPositiveButton("确定", new ConfirmDialogListener(this));
            builder.setNegativeButton("取消", new DialogCallbackListener(this)).show();
        }
    }

    /**
     * Clears every key in the "userinput" file, the "IsSave" flag included, so the draft dialog
     * will not appear on the next launch; commit writes synchronously.
     */
    public void clearDraft() {

        prefs = this.getApplicationContext().getSharedPreferences("userinput", Context.MODE_PRIVATE);
        Editor shareEditor = prefs.edit();
        shareEditor.clear();
        shareEditor.commit();

    }

    /** 接受intent中的额外信息 */
    protected void readIntentExtras() {
        // Every extra is read only when a bundle exists; without one, groupId stays null and the
        // screen shows the public/private choice.
        if (getIntent().getExtras() != null) {
            groupId = getIntent().getExtras().getString("groupId");

            // 设置是否默认通知群成员
            notifyAllMembers = getIntent().getExtras().getBoolean("notifyAllMembers");

            tip = getIntent().getExtras().getString("tip");
            //发布类型 private与public
            postScope = getIntent().getExtras().getString("postScope");
            //默认内容
            defaultContent = getIntent().getExtras().getString("defaultContent");
            //输入框的提示文字
            hintText = getIntent().getExtras().getString("placeholderText");
        }
        // Both run whether or not extras were present, so the scope view and hint are always set.
        updateScopeView();
        fillInitialContent();
    }

    /**
     * A non-null groupId shows the notify group and the group label in place of the scope radios;
     * a non-empty "title" extra then overrides the label in either case.
     */
    private void updateScopeView() {
        if (groupId != null) {
            postScopeGroup.setVisibility(View.GONE);
            notifyGroup.setVisibility(View.VISIBLE);
            wallTypeText.setText(getResources().getString(R.string.publish_group_message));
        } else {
            postScopeGroup.setVisibility(View.VISIBLE);
            notifyGroup.setVisibility(View.GONE);
            wallTypeText.setText(getResources().getString(R.string.publish_message));
        }
        if (getIntent().getExtras() != null) {
            String title = getIntent().getExtras().getString("title");
            if (!TextUtils.isEmpty(title)) {
                wallTypeText.setText(title);
            }
        }
    }

    private void fillInitialContent() {
        // Only the exact value "private" checks the private radio; any other value leaves the
        // layout's own selection.
        if (postScope != null && "private".equals(postScope)) {
            privateRadio.setChecked(true);
        }
        if (defaultContent != null) {
            // Appending puts the default text after anything already in the box, and the hint is
            // set only while the box is still empty.
            contentEdit.append(defaultContent);
            contentEdit.requestFocus();
        }
        if (TextUtils.isEmpty(contentEdit.getText().toString())) {
            contentEdit.setHint(hintText);
        }
    }

    /** 为控件添加监听器 */
    protected void bindClickListeners() {

        backButton.setOnClickListener(new SubmitResultClickListener(this));
        publishButton.setOnClickListener(new PublishClickListener(this));

        insertAtButton.setOnClickListener(new PostUserPickListener(this));
        insertVoiceButton.setOnClickListener(new PostEmotionShowListener(this));
        insertImageButton.setOnClickListener(new PostPhotoSourceClickListener(this));

        voiceFileLayout.setOnClickListener(new PostSubmitClickListener(this));
    }

    @Override
    protected void onStop() {
        // Stops the shared media player, so playback of a clip does not continue once the screen
        // is no longer visible.
        MediaPlayerHelper.getInstance().stop();
        super.onStop();
    }

    /** 显示声音太短的提示 */
    final void showVoiceTooShortToast() {
        // The listener is attached before show so it receives the toast's state changes; the toast
        // is centred and long.
        PostToastStateListener listener = new PostToastStateListener(this);
        BabylonToast toast = BabylonToast.makeText(this, R.string.psms_voice_is_to_short, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER);
        toast.setBabylonToastListener(listener);
        toast.show(true);
    }

    /** 用户发布分享 */

    public class PublishTask extends AsyncTask {
        /** The outer screen, read by the split-out callbacks. */
        final WorkPublishPostActivity activity = WorkPublishPostActivity.this;
        /**
         * Used both as the request type given to PostApi.publishPost and as the key that
         * onCancelled passes to ApiFacade.cancelRequests.
         */
        private int postType;

        // 发布任务
        @Override
        public Object doInBackground(Object... params) {
            // The parameters are cast to String[], but publishPost does not read them; everything
            // it sends comes from the activity's fields and views.
            return publishPost((String[]) params);
        }

        public PublishTask(int postType) {
            this.postType = postType;
        }
        /** 发布分享过程 */
        public HotLineResult publishPost(String... strings) {
            // Connectivity is checked once, before any upload starts.
            boolean isNetworkAvailable = ConnectivityUtils.isAnyNetworkConnected(WorkPublishPostActivity.this);
            HotLineResult result = null;
            try {
                // With no connection nothing is uploaded or sent: the result stays null and the
                // screen is told the publish failed.
                if (isNetworkAvailable) {
                    // 上传图片
                    JSONArray files = new JSONArray();
                    // Uploads run one after another on this background thread; a path whose file
                    // no longer exists, or an upload with null content, is skipped with no error.
                    // Example: three paths where the second file was deleted give two picture
                    // entries, with the audio entry appended after them.
                    if (picPaths != null) {
                        for (int i = 0; i < picPaths.size(); i++) {
                            File photoFile = new File(picPaths.get(i));
                            if (photoFile.exists()) {
                                FileUploadDomain fileInfo = FileUploadApi.uploadImage(photoFile).getContent();
                                if (fileInfo != null) {
                                    JSONObject fileJson = new JSONObject();
                                    fileJson.put("fileId", fileInfo.getId());
                                    fileJson.put("fileName", fileInfo.getName());
                                    fileJson.put("downloadUrl", fileInfo.getDownloarUrl());
                                    fileJson.put("type", fileInfo.getType());
                                    fileJson.put("extName", fileInfo.getExtName());
                                    files.put(fileJson);
                                }
                            }
                        }
                    }
                    // 上传音频
                    if (audioPath != null && audioPath.length() > 0) {

                        File audioFile = new File(audioPath);
                        if (audioFile.exists()) {
                            FileUploadDomain fileInfo = FileUploadApi.uploadFile(audioFile).getContent();
                            if (fileInfo != null) {
                                JSONObject fileJson = new JSONObject();
                                fileJson.put("fileId", fileInfo.getId());
                                fileJson.put("fileName", fileInfo.getName());
                                fileJson.put("downloadUrl", fileInfo.getDownloarUrl());
                                fileJson.put("type", fileInfo.getType());
                                fileJson.put("extName", fileInfo.getExtName());
                                files.put(fileJson);
                            }

                        }
                    }

                    // 发布动态
                    Map<String, String> param = new HashMap<String, String>();
                    String content = contentEdit.getText().toString();
                    // An empty box sends no "content" key, so a post can carry only attachments.
                    if (content.length() >= 1) {
                        param.put("content", content);
                    }
                    // 设置发布范围
                    param.put("postScope", (postScopeGroup.getCheckedRadioButtonId() == R.id.rdoPublic) ? "public" : "private");
                    param.put("postBizType", "NORMAL");
                    if (groupId != null) {
                        param.put("event", groupId);
                        // The boolean is formatted as a quoted string, e.g. true gives
                        // {"eventNotifyOn":"true"}.
                        String postBizTypeExtraContent = String.format("{\"eventNotifyOn\":\"%s\"}", notifyAllMembers);
                        param.put("postBizTypeExtraContent", postBizTypeExtraContent);
                    }
                    // With nothing uploaded this is the empty array "[]".
                    param.put("postAttachments", files.toString());
                    // The outcome of the publish is passed to PublishCallback; on this path result
                    // stays null, so doInBackground returns null.
                    PostApi.publishPost(postType, param, new PublishCallback(this));
                } else if (handler != null) {
                    handler.sendEmptyMessage(POST_FAILED);
                }
            } catch (Exception e) {
                // Any exception from an upload, a JSON put or the publish call lands here and is
                // handled on the main thread as a failed publish.
                if (handler != null) {
                    handler.sendEmptyMessage(POST_FAILED);
                }
                // FAILED is returned only from this catch branch.
                result = HotLineResult.FAILED;
            }
            return result;
        }

        @Override
        protected void onCancelled() {
            // Cancels the network requests registered under postType before the normal cancel
            // handling.
            ApiFacade.cancelRequests(postType);
            super.onCancelled();
        }
    }

    /**
     * Keeps every path that does not contain "default" anywhere, e.g. ["a.jpg", "camera_default"]
     * gives ["a.jpg"]; a real path containing that word is dropped as well.
     */
    ArrayList<String> filterDefaultPics(ArrayList<String> picWallList) {
        ArrayList<String> content = new ArrayList<String>();
        for (String path : picWallList) {
            if (!path.contains("default")) {
                content.add(path);
            }
        }
        return content;
    }

    /*************************************************************
     *************************************************************************
     * *** 各种状态下的界面表现*生命周期等************
     *****************************************************************************
     * ***********/
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("OnPause", "OnPause");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i("OnRestart", "OnRestart");
    }

    /**
     * Camera and gallery branches use these codes; the other branches compare against the literal
     * codes 0, 100, 250 and 400.
     */
    private static final int GALLERY_REQUEST    = 200;

    private static final int CAMERA_REQUEST     = 300;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The picker returns its full selection in "dataList", which replaces both the grid list
        // and the upload list instead of adding to them.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            ArrayList<String> dataList = (ArrayList<String>) data.getExtras().getSerializable("dataList");
            if (dataList != null) {
                // Example: 3 chosen pictures become 4 grid entries with the add tile last; 9
                // chosen get no add tile.
                if (dataList.size() < WALL_LIMIT) {
                    dataList.add("camera_default");
                }
                wallPicList.clear();
                wallPicList.addAll(dataList);
                picPaths.clear();
                for (String url : wallPicList) {
                    if (!url.equals("camera_default")) {
                        // Each chosen image is compressed into the file at the returned URI, and
                        // that file's path, not the original, goes into picPaths.
                        Uri uri = ImageUtils.getPictureUri(202);
                        NetworkType network = NetworkInfoUtils.getNetworkType(this);
                        // Scale by network type: 0.80 on WIFI, 0.45 on 1xRTT, EDGE or GPRS, and
                        // 0.7 on anything else.
                        float scale = 0.7f;
                        if (network == NetworkType.WIFI) {
                            scale = 0.80f;
                        } else if (network == NetworkType.ONExRTT || network == NetworkType.EDGE || NetworkType.GPRS == network) {
                            scale = 0.45f;
                        }
                        ImageUtils.compressBitmapToFile(url, scale, uri.getPath());
                        picPaths.add(uri.getPath());
                    }
                }
                // The grid is refreshed after wallPicList changes so it shows the new selection.
                picAdapter.notifyDataSetChanged();

                if (wallPicList != null) {
                    picWallGrid.setVisibility(View.VISIBLE);
                    if (emotionPanel.getVisibility() == View.VISIBLE) {
                        emotionPanel.setVisibility(View.GONE);
                    }

                    picBackLayout.setVisibility(View.VISIBLE);
                    AndTools.hideKeyboard(this, contentEdit);
                    updateFilesButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_keyboard_selector));
                }
            }
        }
        // 添加的照片加入缓存
        if (requestCode == 0 && resultCode == 255) {
            // A single new path is inserted at size()-1, i.e. in front of the last entry, which is
            // the placeholder when one is present.
            String imagePath = data.getExtras().getString("dataString");
            // The check is <=, so with 9 entries (8 pictures plus the placeholder) one more is
            // inserted, giving 10.
            if (wallPicList.size() <= WALL_LIMIT) {
                wallPicList.add(wallPicList.size() - 1, imagePath);
                picPaths.add(imagePath);
                picAdapter.notifyDataSetChanged();

                if (emotionPanel.getVisibility() == View.VISIBLE) {
                    emotionPanel.setVisibility(View.GONE);
                }

                picBackLayout.setVisibility(View.VISIBLE);
                AndTools.hideKeyboard(this, contentEdit);
                updateFilesButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_keyboard_selector));
            }
        }

        // 选择联系人 (@到人）
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // The chosen mention is inserted at the cursor followed by a space, so the next typed
            // word stays separate.
            String choosenAt = data.getExtras().getString("choosenAt");
            contentEdit.getText().insert(contentEdit.getSelectionStart(), choosenAt + " ");
        }
        else if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
            // The returned data string is shown in the grid, but picPaths is not changed by this
            // branch.
            wallPicList.add(data.getDataString());
            picAdapter.notifyDataSetChanged();

            try {
                // The image is decoded at a 1024 sample limit, written back over the same path,
                // recycled, then compressed to 400 by 400 before handlePhotoUri; any failure is
                // only logged.
                photoUri = ImageUtils.getImageUri(1);

                Bitmap bitmap = ImageUtils.decodeSampledBitmap(this, photoUri, 1024);
                ImageUtils.saveBitmap(photoUri.getPath(), bitmap); // 保存为bitmap
                bitmap.recycle();
                // 尺寸压缩（400*400）
                ImageUtils.compressImageFile(photoUri.getPath(), 400, 400);
                handlePhotoUri(photoUri);

            } catch (Exception e) {
                android.taobao.windvane.util.LogUtil2.error("CHOOSE IMAGE ", e.getMessage());
            }
        }
        else if (requestCode == GALLERY_REQUEST && resultCode == Activity.RESULT_OK) {

            try {
                // Same steps as the camera branch, but the source is the URI returned by the
                // gallery, and saveBitmap writes to that URI's path.
                photoUri = data.getData();

                Bitmap bitmap = ImageUtils.decodeSampledBitmap(this, photoUri, 1024);
                ImageUtils.saveBitmap(photoUri.getPath(), bitmap); // 保存为bitmap
                bitmap.recycle();
                // 尺寸压缩（400*400）
                ImageUtils.compressImageFile(photoUri.getPath(), 400, 400);
                handlePhotoUri(photoUri);

            } catch (Exception e) {
                android.taobao.windvane.util.LogUtil2.error("CHOOSE IMAGE ", e.getMessage());
            }
        }

        // 返回的Bitmap数据
        if (requestCode == 400 && resultCode == Activity.RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            // The bitmap comes in the "data" extra; it is saved to the URI from
            // ImageUtils.getImageUri(1) and handled like the other images.
            Bitmap bitmap = (Bitmap) bundle.getParcelable("data");

            Uri uri = ImageUtils.getImageUri(1);
            ImageUtils.saveBitmap(uri.getPath(), bitmap);
            handlePhotoUri(uri);
            updateFilesButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_keyboard_selector));
        }

        // 添加的照片加入缓存
        if (requestCode == 250 && resultCode == 255 && data != null) {
            String path = data.getStringExtra("ImgPath");
            // 如果小于限定值-则可继续添加
            if (picPaths.size() <= 9 && path != null) {
                picPaths.add(0, path);
                updateFilesButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_keyboard_selector));
            }
            else {
                Toast.makeText(this, "已超过最大上传数量", Toast.LENGTH_SHORT).show();
            }
        }

        // This runs for every result of request 250, including the 255 case above, so a non-empty
        // "picList" replaces picPaths entirely and drops a path that was just prepended.
        if (requestCode == 250 && data != null) {
            // 如果是查看照片墙中的照片
            Log.e("ListLength_Intent", String.valueOf(picPaths.size()));
            ArrayList<String> pickedPaths = data.getStringArrayListExtra("picList");
            if (pickedPaths != null && pickedPaths.size() > 0) {
                emotionPanel.setVisibility(View.GONE);
                picBackLayout.setVisibility(View.VISIBLE);

                picPaths.clear();
                picPaths.addAll(pickedPaths);

                updateFilesButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_keyboard_selector));
            }
        }

        if (resultCode == 202 && data != null) {
            // Any request finishing with result 202 replaces picPaths; the list is cleared first,
            // and an absent "picList" extra makes addAll throw.
            ArrayList<String> dataList = data.getStringArrayListExtra("picList");
            picPaths.clear();
            picPaths.addAll(dataList);
            // 更新当前列表中照片
        }
    }

    /** 处理返回的图片(resize) */
    public void handlePhotoUri(Uri photoUri) {

        // The thumbnail result is not kept; the image is decoded again at a 1024 sample limit and
        // saved to an app-private file named from the current millisecond time plus ".jpg".
        ImageUtils.getThumbnail(this, photoUri);
        Bitmap bitmap = ImageUtils.decodeSampledBitmap(this, photoUri, 1024);
        String fileName = System.currentTimeMillis() + ".jpg";
        ImageUtils.saveBitmapToPrivateFile(this, bitmap, 90, fileName); // 保存为bitmap

        bitmap.recycle();
        bitmap = null;
        // The field, not the caller's argument, ends up pointing at the private copy.
        this.photoUri = Uri.fromFile(ImageUtils.getPrivateFile(this, fileName));
    }

    // 显示或隐藏表情面板
    View setEmotionPanelVisible(int visible) {
        // Only real transitions act, so repeated calls with the same value change nothing; any
        // value other than VISIBLE, INVISIBLE included, hides the panel with GONE.
        if (visible == View.VISIBLE) {
            if (emotionPanel.getVisibility() != View.VISIBLE) {
                insertEmotionButton.setImageResource(R.drawable.icon_keyboard_selector);
                emotionPanel.onPanelShow();
                emotionPanel.setVisibility(View.VISIBLE);
            }
        } else {
            if (emotionPanel.getVisibility() == View.VISIBLE) {
                insertEmotionButton.setImageResource(R.drawable.icon_expression);
                emotionPanel.onPanelHide();
                emotionPanel.setVisibility(View.GONE);
            }
        }
        return emotionPanel;
    }

    /** 回调消息 */
    @Override
    public boolean handleMessage(Message msg) {
        // Both branches return false; the progress dialog is dismissed only on failure here, and
        // on success it is closed in onDestroy after finish.
        switch (msg.what) {
        // 上传分享
        case POST_SUCCESS:
            // With a tip the tip is shown and the draft and fields are left as they are; only the
            // branch without a tip clears the draft and input before finishing.
            if (tip != null) {
                ToastUtils.showToast(tip);
            } else {
                ToastUtils.showToast("分享成功");
                clearDraft();

                // 清除缓存、关闭界面
                audioPath = "";
                picPaths.clear();
                contentEdit.setText("");
            }
            // Both success branches report RESULT_OK to the caller and close the screen.
            setResult(Activity.RESULT_OK);
            finish();
            break;
        // 失败时保存草稿并提示出错
        case POST_FAILED:
            // On failure the current input is stored as a draft and the screen stays open, with
            // the progress closed and the publish button clickable again, so the user can retry.
            progressDialog.dismiss();
            publishButton.setClickable(true);
            saveDraft(picPaths, audioPath, contentEdit.getText().toString());
            ToastUtils.showToast("分享失败.");
            break;
        }
        return false;
    }

    private void saveDraft(ArrayList<String> paths, String audio, String contentStr) {
        String draftPicStr = "";
        Context context = this.getApplicationContext();
        prefs = this.getApplicationContext().getSharedPreferences("userinput", Context.MODE_PRIVATE);
        Editor shareEditor = prefs.edit();
        // Each path is put in front of the string so far, which reverses the order and leaves a
        // trailing separator: ["a", "b"] is stored as "b;a;".
        for (int i = 0; i < paths.size(); i++)
            draftPicStr = paths.get(i).toString() + ";" + draftPicStr;
        // The flag is what makes showRestoreDialog appear on the next launch.
        shareEditor.putBoolean("IsSave", true);
        shareEditor.putString("picture", draftPicStr);
        shareEditor.putString("audio", audio);
        shareEditor.putString("word", contentStr);
        shareEditor.commit();
    }

    final void restoreDraft() {
        Context context = this.getApplicationContext();
        prefs = this.getApplicationContext().getSharedPreferences("userinput", Context.MODE_PRIVATE);
        Editor shareEditor = prefs.edit();
        if (prefs.getBoolean("IsSave", false)) {
            String draftPicStr = prefs.getString("picture", "");
            picPaths.clear();
            audioPath = "";
            // split drops trailing empty strings, so "b;a;" gives ["b", "a"], the reverse of the
            // saved order. A stored empty string gives one empty entry, which publishPost skips
            // because new File("") does not exist.
            String draftArr[] = draftPicStr.split(";");
            for (String tempStr : draftArr) {
                picPaths.add(tempStr);
            }
            contentEdit.setText(prefs.getString("word", "").toString());
            if (picPaths.size() > 0) {
            }
            audioPath = prefs.getString("audio", "");
            // The clip area is shown only when the stored audio path is longer than one character.
            if (audioPath.length() > 1) {
                voiceFileLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Tapping the text box closes the emotion panel, swaps the voice widget back for the full
        // toolbar and hides the picture area.
        if (vId == R.id.edt_postContent) {
            if (emotionPanel.getVisibility() == View.VISIBLE) {
                setEmotionPanelVisible(View.GONE);
            }
            if (voiceWidgetLayout.getVisibility() == View.VISIBLE) {
                voiceWidgetLayout.setVisibility(View.GONE);
                allWidgetLayout.setVisibility(View.VISIBLE);
            }
            if (picBackLayout.getVisibility() == View.VISIBLE) {
                picBackLayout.setVisibility(View.GONE);
            }
        } else if (vId == R.id.delete_voice) {
            // Both the delete icon and the record button ask for confirmation only while a clip is
            // shown; otherwise the record button just re-attaches the voice dialog to its touches.
            if (voiceFileLayout.getVisibility() == View.VISIBLE) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage("是否删除录音？");
                builder.setPositiveButton("确定", new PostVoiceClearListener(this));
                builder.setNegativeButton("取消", new PostDialogCancelListener(this)).show();
            }
        } else if (vId == R.id.voiceRecord) {
            if (voiceFileLayout.getVisibility() == View.VISIBLE) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage("是否删除录音？");
                builder.setPositiveButton("确定", new PostVoiceDeleteConfirmListener(this));
                builder.setNegativeButton("取消", new PostDialogDismissListener(this)).show();
            } else {
                voiceDialog.setTouchEventForOperationView(voiceRecordButton);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // While the voice dialog is open, every touch is passed to it first, so a recording
        // gesture keeps being tracked after the finger leaves the button; normal dispatch still
        // follows.
        if (voiceDialog != null && voiceDialog.isShowing()) {
            voiceDialog.dispatchTouchEventForOwnerActivity(event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (handler != null) {
            // Removing pending messages and clearing the handler keeps late results from the
            // publish task from reaching a finished screen; publishPost checks for the null
            // handler.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    private void initPicWall() {
        /*** 照片墙 ***/
        picWallGrid = (GridView) findViewById(R.id.pic_wall);
        // A transparent selector hides the grid's default press highlight.
        picWallGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The grid starts with only the add placeholder; later changes to wallPicList are followed
        // by notifyDataSetChanged.
        wallPicList.add("camera_default");
        picAdapter = new PicGridAdapter(this, wallPicList);
        picWallGrid.setAdapter(picAdapter);
    }

    private void bindPicWallClick() {
        // Needs picWallGrid, so it is called after initPicWall.
        picWallGrid.setOnItemClickListener(new PostImageItemClickListener(this));
    }
}
