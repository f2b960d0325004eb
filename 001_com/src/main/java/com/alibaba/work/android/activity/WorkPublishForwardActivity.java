/*
 * Lets the user write text and forward a post with it, adding emoticons from a panel, text picked
 * in another screen, and optionally an image and a file attachment. Extras from the launching
 * intent fill the text box, hint and title, and supply the post, publisher and event ids. A
 * PublishTask uploads any image and file first, then sends the text, attachment list and ids
 * through PostApi.forwardPost with a ForwardResultCallback. handleMessage reacts to code 102 with
 * a failure toast and to 101 by clearing the text, broadcasting a success intent and closing. The
 * handler is shared with the task and set to null in onDestroy, so later sends are skipped.
 */
package com.alibaba.work.android.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.aliwork.api.FileUploadApi;
import com.alibaba.aliwork.api.PostApi;
import com.alibaba.aliwork.framework.domains.FileUploadDomain;
import com.alibaba.android.laiwang.core.common.AndTools;
import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseActivity;
import com.alibaba.work.android.entity.PostFeedback;
import com.alibaba.work.android.utils.common.StringUtils2;
import com.alibaba.work.android.utils.ConnectivityUtils;
import com.alibaba.work.android.utils.ImageUtils;
import com.alibaba.work.android.utils.ToastUtils;
import com.alibaba.work.android.widget.EmotionPanel;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own Handler.Callback, so messages sent to the handler built in onCreate arrive in
 * handleMessage, and as the click listener for the emoticon button and the text box.
 */
public class WorkPublishForwardActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {
    private Button backButton;
    private Button publishButton;
    private EmotionPanel emotionPanel;
    private TextView wallTypeText;
    private ImageButton emotionButton;
    private ImageButton insertAtButton;
    /**
     * Together with publisherId, written verbatim into the extraContent JSON string of the forward
     * request.
     */
    private String postId;
    private String publisherId;
    private Boolean isForwarded;
    private String defaultContent;

    Handler handler;
    /**
     * Path of a file attachment; PublishTask uploads it only when it is non-empty and the file
     * exists.
     */
    String filePath;
    /**
     * Image to attach; request codes 200 and 300 in onActivityResult set or use it, and
     * PublishTask uploads the file at its path.
     */
    Uri imageUri;
    private final String imageMimeType = "image/*";
    EditText contentEditText;
    private String initContent;
    /**
     * Optional; sent as the eventId parameter only when it is not blank.
     */
    private String eventId;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up after setContentView, and emotionPanel is bound to contentEditText
        // before toggleEmotionPanel runs, because that method reads the panel's visibility and
        // changes the button icon.
        setContentView(R.layout.work_publish_forword);

        publishButton = (Button) findViewById(R.id.btn_publishcomments);
        backButton=(Button)findViewById(R.id.btn_back);
         insertAtButton = (ImageButton) findViewById(R.id.btn_insertAt);
        emotionButton = (ImageButton) findViewById(R.id.btn_insertEmotion);
        emotionButton.setOnClickListener(this);
        contentEditText = (EditText) findViewById(R.id.edt_commentsContent);
        contentEditText.setOnClickListener(this);
        wallTypeText = (TextView) findViewById(R.id.txt_share_commentsWallType);
        //设置表情的

        emotionPanel = (EmotionPanel) findViewById(R.id.emotion_panel);
        emotionPanel.setBackgroundResource(R.color.facebook_backcolor);
        emotionPanel.bindEditText(contentEditText);
        // Starts with the panel hidden; the panel is not visible yet, so this changes nothing
        // unless the layout shows it by default.
        toggleEmotionPanel(View.GONE);

        handler = new Handler(this);

        bindClickListeners();

        insertAtButton.setOnClickListener(new ForwardUserPickListener(this));
        // Runs last because it writes into contentEditText and wallTypeText, which must already be
        // looked up.
        loadIntentExtras();

    }

    @Override
    protected void onStart() {

        super.onStart();
    }
    /**
     * Does nothing when the panel is already in the requested state, so repeated calls do not call
     * onPanelShow or onPanelHide twice. Any state other than VISIBLE counts as hide. The panel is
     * returned in both cases so callers can post work on it.
     */
    private View toggleEmotionPanel(int state) {
        if (state == View.VISIBLE) {
            if (emotionPanel.getVisibility() != View.VISIBLE) {
                emotionButton.setImageResource(R.drawable.icon_keyboard_selector);
                emotionPanel.onPanelShow();
                emotionPanel.setVisibility(View.VISIBLE);
            }
            return emotionPanel;
        } else {
            if (emotionPanel.getVisibility() == View.VISIBLE) {
                emotionButton.setImageResource(R.drawable.icon_expression);
                emotionPanel.onPanelHide();
                emotionPanel.setVisibility(View.GONE);
            }
            return emotionPanel;
        }
    }
    /**
     * The order of the steps matters: INIT_CONTENT is set first with the cursor at its end, then a
     * non-empty defaultContent replaces it, and a title extra replaces the label chosen here.
     */
    protected void loadIntentExtras() {
        if (this.getIntent().getExtras() != null) {
            initContent = this.getIntent().getExtras().getString("INIT_CONTENT");
            contentEditText.setText(initContent);
            Editable etable = contentEditText.getText();
            if (etable instanceof Spannable) {
                Selection.setSelection((Spannable) etable,etable.length());
            }
        }
        // With no extras, an empty Bundle makes every id below null and isForwarded false.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        postId = extras.getString("laiwangPostId");
        publisherId = extras.getString("publisherId");
        isForwarded=extras.getBoolean("isForwarded");
        defaultContent=extras.getString("defaultContent");
        eventId=extras.getString("eventId");
        String placeholderText=extras.getString("placeholderText");
        String titleText=extras.getString("title");
        // getBoolean returns a primitive that is boxed into isForwarded, so it is never null here
        // and this block runs on every call, including when the extra is missing.
        if(isForwarded != null)
        {
            if(!TextUtils.isEmpty(defaultContent))
            {
                contentEditText.setText(defaultContent);
            }else {
                if(!TextUtils.isEmpty(placeholderText)){
                    contentEditText.setHint(placeholderText);
                }
            }
            wallTypeText.setText("消息转发");
        }
        if(!TextUtils.isEmpty(titleText))
        {
            wallTypeText.setText(titleText);
        }



    }
    protected void bindClickListeners() {
        backButton.setOnClickListener(new ForwardSubmitListener(this));
        publishButton.setOnClickListener(new ForwardSendClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 100 inserts the choosenAt text plus a space at the cursor, e.g. "@name " typed
        // where the caret stands.
        if(requestCode==100&&resultCode==RESULT_OK){
            String result=data.getExtras().getString("choosenAt");


            contentEditText.getText().insert(contentEditText.getSelectionStart(), result+" ");
        }else if (requestCode == 300 && resultCode == RESULT_OK) {
            try {
                String realpath= imageUri.getPath();
                ImageUtils.compressImageFile(realpath, 450, 0);
            } catch (Exception e) {
                android.taobao.windvane.util.LogUtil2.error("CHOOSE IMAGE ", e.getMessage());
            }
        }
        else if(requestCode==200&&resultCode==RESULT_OK){
            try{

                Uri uri = data.getData();
                // imageUri is set to the picked Uri before conversion, so if getting the path or
                // saving fails, PublishTask later tries the path of this raw Uri.
                imageUri=uri;
                String realpath=getRealPathFromUri(uri);
                imageUri = ImageUtils.saveCompressedImage(realpath, 450, 0);


            }catch (Exception e){
                android.taobao.windvane.util.LogUtil2.error("CHOOSE IMAGE ", e.getMessage());


            }

        }
    }
    /**
     * Reads the DATA column of the first row for the Uri; when the query returns no cursor, the
     * Uri's own path is used.
     */
    public String getRealPathFromUri(Uri contentUri) {
        String path=null;
        Cursor cursor = managedQuery(contentUri, new String[] { MediaStore.Images.Media.DATA},
                null, null, null);
        if (cursor != null) {

            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            path = cursor.getString(column_index);
        } else
            path = contentUri.getPath();
        return path;
    }

    private int counter = 0;


    public class PublishTask extends AsyncTask {
        /** The outer screen, read by the split-out callbacks. */
        final WorkPublishForwardActivity activity = WorkPublishForwardActivity.this;

        @Override
        public Object doInBackground(Object... args) {
            String[] strings = (String[]) args;
            return publishComment(strings);

        }


        /**
         * Runs on the background thread. Uploads happen in order, image then file, and each
         * success adds one object with fileId, fileName, downloadUrl, type and extName; with
         * neither, the array is "[]". The forward result is passed to ForwardResultCallback, not
         * returned.
         */
        public PostFeedback publishComment(String... args) {

            if (ConnectivityUtils.isAnyNetworkConnected(WorkPublishForwardActivity.this)) {
                try {
                    JSONArray array = new JSONArray();
                    if (imageUri != null&&imageUri.getPath()!=null) {
                        File imageFile = new File(imageUri.getPath());
                        if (imageFile.exists()) {
                            FileUploadDomain result = FileUploadApi.uploadImage(imageFile).getContent();
                            if (null != result) {
                                JSONObject object = new JSONObject();
                                object.put("fileId", result.getId());
                                object.put("fileName", result.getName());
                                object.put("downloadUrl", result.getDownloarUrl());
                                object.put("type", result.getType());
                                object.put("extName", result.getExtName());
                                array.put(object);
                            }
                        }
                    }
                    if (filePath != null&&filePath.length()>0) {
                        File attachFile = new File(filePath);
                        if (attachFile.exists()) {
                            FileUploadDomain result = FileUploadApi.uploadFile(attachFile).getContent();
                            if (null != result) {
                                JSONObject object = new JSONObject();
                                object.put("fileId", result.getId());
                                object.put("fileName", result.getName());
                                object.put("downloadUrl", result.getDownloarUrl());
                                object.put("type", result.getType());
                                object.put("extName", result.getExtName());
                                array.put(object);
                            }
                        }
                    }
                    Map<String, String> params = new HashMap<String, String>();


                    JSONObject obj = new JSONObject();
                    obj.put("attachments", array);
                    params.put("content", contentEditText.getText().toString());
                    // Values are placed between quotes as they are; postId "p1" and publisherId
                    // "u2" give {"postId":"p1","publisherId":"u2"}, and a null id becomes the text
                    // null.
                    params.put("extraContent","{\"postId\":\""+postId+"\",\"publisherId\":\""+publisherId+"\"}");
                    params.put("postAttachments", array.toString());
                    if(StringUtils2.isNotBlank(eventId)){
                        params.put("eventId", eventId);
                    }
                    PostApi.forwardPost(params, new ForwardResultCallback(this));
                } catch (Exception e) {
                    // The field is copied into a local first, so the null check and the send use
                    // the same reference even if onDestroy clears the field at the same moment.
                    Handler h = handler;
                    if (h != null) {
                        h.sendEmptyMessage(102);
                    }
                }
            } else {
                Handler h = handler;
                if (h != null) {
                    h.sendEmptyMessage(102);
                }
            }

            return null;
        }

    }

    boolean isBusy = false;

    private void clearCommentText() {
        contentEditText.setText("");
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            // publish failed
            case 102:
                // The network is checked again, so the toast shows the network-error string when
                // the connection dropped and a generic failure text otherwise.
                if (ConnectivityUtils.isAnyNetworkConnected(this)) {
                    ToastUtils.showToast("评论失败.");
                } else {

                    ToastUtils.showToast(getResources().getString(R.string.network_error));

                }
                break;
            // published successfully
            case 101:
                // The text is cleared before finish, and the success broadcast lets other screens
                // react to the new post.
                clearCommentText();
                sendBroadcast(new Intent("com.alibaba.work.android.COMMENTS_PUBLISH_SUCCESS"));
                finish();
                break;
            default:
                break;
        }
        // Returning false also lets the Handler's own handleMessage run, which does nothing here.
        return false;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_insertEmotion:
                if (emotionPanel.getVisibility() == View.VISIBLE) {
                    // When hiding the panel, a ForwardKeyboardShowRunnable is posted on the panel
                    // 123 ms later instead of running right away.
                    View targetView = toggleEmotionPanel(View.GONE);
                    targetView.postDelayed(new ForwardKeyboardShowRunnable(this),123);
                } else {

                    // The keyboard is hidden before the panel is shown, so both do not take the
                    // screen at once.
                    AndTools.hideKeyboard(this, contentEditText);
                    toggleEmotionPanel(View.VISIBLE);
                }
                break;
            // A tap in the text box closes an open panel; the panel stays closed if it already is.
            case R.id.edt_commentsContent:
                if (emotionPanel.getVisibility() == View.VISIBLE) {
                    toggleEmotionPanel(View.GONE);
                }
                break;
            default:
                break;
        }

    }
    @Override
    protected void onDestroy() {
        // Pending messages are removed so a late 101 cannot finish a destroyed activity, and
        // setting the field to null makes PublishTask skip its sends.
        if (this.handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }
}
