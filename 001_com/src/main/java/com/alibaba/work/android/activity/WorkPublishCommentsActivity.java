/*
 * Lets the user write a comment on a post, optionally with pictures and one voice recording, then
 * uploads the attachments and publishes the comment. onCreate binds the views and attaches
 * listener objects built with this activity. It then reads the intent extras, sets up the picture
 * grid, and offers to discard a draft saved after a failed publish in the "usercomments"
 * preferences. picSources backs the grid and may end with a "camera_default" add-slot, while
 * picPaths holds the files to upload; onActivityResult updates both when picker screens return.
 * PublishTask uploads existing files and calls PostApi.publishComment, and handleMessage treats
 * message 101 as success and 102 as failure.
 */
package com.alibaba.work.android.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.aliwork.api.FileUploadApi;
import com.alibaba.aliwork.api.PostApi;
import com.alibaba.aliwork.framework.domains.FileUploadDomain;
import com.alibaba.android.laiwang.core.audio.VoiceDialog;
import com.alibaba.android.laiwang.core.common.AndTools;
import com.alibaba.android.laiwang.core.utils.BabylonToast;
import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseActivity;
import com.alibaba.work.android.adapter.PicGridAdapter;
import com.alibaba.work.android.define.NetworkType;
import com.alibaba.work.android.result.HotLineResult;
import com.alibaba.work.android.media.MediaPlayerHelper;
import com.alibaba.work.android.dialogs.ProgressDialogFragment;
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
 * Implements Handler.Callback so the Handler built in onCreate passes its messages to
 * handleMessage on the main thread.
 */
public class WorkPublishCommentsActivity extends BaseActivity implements
        Handler.Callback{

    private Button backButton;
    Button publishButton;
    private ImageButton insertAtButton;
    private ImageButton emotionButton;
    ImageButton updateFilesButton;
    private ImageView deleteVoiceView;
    private ImageButton insertVoiceButton;
    EditText contentEdit;

    private TextView wallTypeText;
    ImageView recordPlayView;

    boolean editing = false;
    /**
     * Filled by readIntentExtras; laiwangPostId, not postId, is what doPublish sends under the
     * "postId" key.
     */
    private String postId, publisherId,laiwangPostId, srcCommentId, initContent;
    
    private VoiceDialog voiceDialog;

    /**
     * Set by the request-200 result branch and read by the request-300 branch of onActivityResult.
     */
    Uri imageUri;
    private GridView picWall;
    RelativeLayout picAllBack;
    private PicGridAdapter picAdapter;

    /**
     * Files that doPublish uploads; after a gallery result these are compressed copies, not the
     * picked originals, and files that no longer exist are skipped at upload time.
     */
    ArrayList<String> picPaths = new ArrayList<String>();
    /**
     * The same list object is held by picAdapter, so it is always changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    ArrayList<String> picSources = new ArrayList<String>();

    EmotionPanel emotionPanel;
    private Button softKeyboardButton;
    RelativeLayout voiceWidget;
    LinearLayout allWidgetLayout;
    /**
     * Created in onCreate and nulled in onDestroy; background code copies it to a local and checks
     * for null before sending.
     */
    Handler handler;
    /** 录音按钮 */
	Button voiceRecordButton;
	private SharedPreferences prefs;
	/** 录音文件所在页面 */
	FrameLayout voiceFileLayout;
	/** 语音录音时长 */
	TextView voiceTimesText;
	/** 音频文件路径 */
	String audioPath;
	/** 语音时长（语音标识） */
	String voiceSize;
	MediaPlayer mediaPlayer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_publish_comments);
        // No recording at start; doPublish skips the audio upload while this is null or empty.
        audioPath=null;
        wallTypeText = (TextView) findViewById(R.id.txt_share_commentsWallType);
        publishButton = (Button) findViewById(R.id.btn_publishcomments);
        backButton = (Button) findViewById(R.id.btn_back);
        insertAtButton = (ImageButton) findViewById(R.id.btn_insertAt);
        emotionButton = ((ImageButton) findViewById(R.id.btn_insertEmotion));
        updateFilesButton = ((ImageButton) findViewById(R.id.btn_updatefils));
        insertVoiceButton = ((ImageButton) findViewById(R.id.btn_insertVoice));
        contentEdit = ((EditText) findViewById(R.id.edt_commentsContent));
        findViewById(R.id.nulls).setOnClickListener(new OpenPublishPostListener(this));
        recordPlayView = ((ImageView) findViewById(R.id.imgRecordPlay));
        recordPlayView.setVisibility(View.GONE);
        deleteVoiceView=((ImageView) findViewById(R.id.delete_voice));
        deleteVoiceView.setOnClickListener(new VoiceDeleteClickListener(this));
        emotionPanel = (EmotionPanel) findViewById(R.id.emotion_panel);
        emotionPanel.setBackgroundResource(R.color.facebook_backcolor);
        emotionPanel.bindEditText(contentEdit);
        // Acts only if the panel is currently visible, so the emotion icon is reset only when the
        // layout starts with the panel shown.
        toggleEmotionPanel(View.GONE);

        voiceRecordButton = ((Button) findViewById(R.id.voiceRecord));
        voiceFileLayout = ((FrameLayout)findViewById(R.id.voice_file_background));
        voiceFileLayout.setVisibility(View.GONE);
		voiceTimesText = ((TextView)findViewById(R.id.voice_times));

        picWall = ((GridView) findViewById(R.id.pic_wall));

        picAllBack = ((RelativeLayout) findViewById(R.id.pic_all_back));

        softKeyboardButton = ((Button) findViewById(R.id.softkeybord));

        voiceWidget = ((RelativeLayout) findViewById(R.id.voicewidget));

        allWidgetLayout = ((LinearLayout) findViewById(R.id.allwidget));

        // Bound to the main thread's looper, so messages sent from PublishTask's worker thread are
        // handled on the UI thread.
        handler = new Handler(this);
        
        // Listeners are attached only after every view above has been found, because they are set
        // on those views.
        bindClicks();
        setupListeners();
        
        

        readIntentExtras();

        // showRestoreDialog runs after this, because restoring a draft calls
        // picAdapter.notifyDataSetChanged, which needs the adapter to exist.
        setupPicWall();

        setupPicClick();
        
        // 显示删除历史记录的对话框
 		showRestoreDialog();
    }
    
    /**
     * Shows the dialog only when a previous failed publish left IsSave set; it asks whether to
     * delete that content, and the two button listeners decide what happens next.
     */
    private void showRestoreDialog() {
		prefs = this.getSharedPreferences("usercomments",Context.MODE_PRIVATE);
		boolean hasDraft = prefs.getBoolean("IsSave", false);
		if (hasDraft == true) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage("是否删除上次发送失败的内容？");
			builder.setPositiveButton("确定", new CommentsExitConfirmListener(this));
			builder.setNegativeButton("取消", new CommentsRefreshListener(this));
			builder.show();
		}
	}
    
	/**
	 * Rebuilds both picture lists, the text and the voice widget from the saved keys.
	 */
	final void restoreDraft()
	{
		prefs = this.getSharedPreferences("usercomments",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		boolean hasDraft = prefs.getBoolean("IsSave", false);		
	    if (hasDraft==true)
	    {
	    	String picturepath =prefs.getString("picture", "");
            // String.split drops trailing empty strings, so "a;b;" gives ["a", "b"]; an empty
            // saved value gives [""], which stays in picPaths but is filtered out of picSources
            // below.
            String picix[]=picturepath.split(";");
            picPaths.clear();
            audioPath="";
            for(int i=0;i<picix.length;i++)
            {
            	picPaths.add(picix[i]);
            }
            picSources.clear();
            for (String p : picPaths) {
                if (p.length() > 0) {
                    picSources.add(p);
                }
            }
            // The add-slot is shown only while fewer than nine pictures are present, so nine
            // restored pictures leave no add cell.
            if (picSources.size() < 9) {
                picSources.add("camera_default");
            }
            picAdapter.notifyDataSetChanged();
            contentEdit.setText(prefs.getString("word", "").toString());
            
            audioPath = prefs.getString("audio","");
            voiceSize = prefs.getString("voicesize","");
            // Requires more than one character, so an empty audio value leaves the voice layout
            // hidden.
            if(audioPath.length()>1)
            {
            	voiceFileLayout.setVisibility(View.VISIBLE);
            	voiceTimesText.setText(voiceSize);
            }
	    }
	}
	/**
	 * Removes every key in the file, including IsSave, so showRestoreDialog stays silent on the
	 * next launch; commit writes synchronously.
	 */
	public void clearDraft()
	{
	    prefs = this.getSharedPreferences("usercomments",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.clear();
		editor.commit();
	}
    /**
     * The grid starts with a single "camera_default" cell, and the adapter keeps a reference to
     * picSources.
     */
    private void setupPicWall() {
        picWall = ((GridView) findViewById(R.id.pic_wall));

        picWall.setSelector(new ColorDrawable(Color.TRANSPARENT));

        picSources.add("camera_default");

        picAdapter = new PicGridAdapter(this, picSources);

        picWall.setAdapter(picAdapter);
    }

    private void setupPicClick() {
        picWall.setOnItemClickListener(new CommentsImageItemClickListener(this));
    }

    /**
     * Drops any entry containing "default" anywhere, so ["/x/a.jpg", "camera_default"] becomes
     * ["/x/a.jpg"]; the input list is left unchanged.
     */
    ArrayList<String> filterOutDefault(ArrayList<String> convertedList) {
        ArrayList<String> filterList = new ArrayList<String>();
        for (String item : convertedList) {
            if (!item.contains("default")) {
                filterList.add(item);
            }
        }

        return filterList;
    }

    @Override
    protected void onStop() {
        // Stops the shared player so voice playback does not go on after the screen is hidden.
        MediaPlayerHelper.getInstance().stop();

        super.onStop();
    }

    private void setupListeners() {
    	emotionButton.setOnClickListener(new EmotionButtonClickListener(this));
    	
    	
    	// The dialog takes its touch events from voiceRecordButton, and recording results reach
    	// voiceRecordListener.
    	voiceDialog = new VoiceDialog(this, 0);
        voiceDialog.setVoiceRecordListener(voiceRecordListener);
        voiceDialog.setTouchEventForOperationView(voiceRecordButton);
        
        softKeyboardButton.setOnClickListener(new CommentsKeyboardShowListener(this));

        contentEdit.setOnClickListener(new CommentsPanelHideListener(this));
        
        voiceFileLayout.setOnClickListener(new PrepareVoiceClickListener(this));

    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    /**
     * A field initializer runs when the activity is constructed, before onCreate, so
     * setupListeners finds this listener already set.
     */
    private VoiceDialog.VoiceDialogRecordListener voiceRecordListener = new VoiceRecordListener(this);
    
    /**
     * Shows a centred long toast whose listener is built with this activity.
     */
    final void showVoiceTooShortToast() {
        BabylonToast babylonToast = BabylonToast.makeText(this,
                R.string.psms_voice_is_to_short, Toast.LENGTH_LONG);

        babylonToast.setGravity(Gravity.CENTER);
        babylonToast
        .setBabylonToastListener(new ToastButtonStateListener(this));

        babylonToast.show(true);
    }


    /**
     * INIT_CONTENT is applied first and the cursor is moved to its end; a non-empty preContent
     * then replaces that text, and placeholderText is used only as a hint when preContent is
     * empty.
     */
    protected void readIntentExtras() {
        if (getIntent().getExtras() != null) {
            initContent = getIntent().getExtras().getString("INIT_CONTENT");
            if (!TextUtils.isEmpty(initContent)) {
                contentEdit.setText(initContent);
                CharSequence text = contentEdit.getText();
                if (text instanceof Spannable) {
                    Spannable spanText = (Spannable) text;
                    // Puts the cursor after the last character so typing continues the prefilled
                    // text.
                    Selection.setSelection(spanText, text.length());
                }
            }
        }
        postId = getIntent().getExtras().getString("postId");
        laiwangPostId = getIntent().getExtras().getString("laiwangPostId");
        
        publisherId = getIntent().getExtras().getString("publisherId");
        srcCommentId = getIntent().getExtras().getString("srcCommentId");

        String preContent = getIntent().getExtras().getString("preContent");

        String placeholderContent = getIntent().getExtras().getString(
                "placeholderText");

        String title = getIntent().getExtras().getString("title");

        if (!TextUtils.isEmpty(preContent)) {
            contentEdit.setText(preContent);
        } else if (!TextUtils.isEmpty(placeholderContent)) {
            contentEdit.setHint(placeholderContent);
        }

        if (!TextUtils.isEmpty(title)) {
            wallTypeText.setText(title);
        }
    }

    protected void bindClicks() {
        backButton.setOnClickListener(new ConfirmContentClickListener(this));

        publishButton.setOnClickListener(new SubmitCommentClickListener(this));

        insertAtButton.setOnClickListener(new OpenUserPickerListener2(this));

        updateFilesButton.setOnClickListener(new CommentsPicToggleListener(this));

        recordPlayView.setOnClickListener(new VoicePlayClickListener(this));

        insertVoiceButton.setOnClickListener(new CommentsTextInputListener(this));
    }

    /**
     * Dispatches on request and result codes; several blocks can match the same result, and they
     * run in order.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == RESULT_OK) {
            ArrayList<String> paths = (ArrayList<String>) data.getExtras()
                                                              .getSerializable("dataList");
            if (paths != null) {
                // The add-slot is appended only when fewer than nine paths came back, so a full
                // selection of nine shows no add cell.
                if (paths.size() < 9) {
                    paths.add("camera_default");
                }

                // Cleared and refilled in place because picAdapter holds this same list.
                picSources.clear();
                picSources.addAll(paths);

                picPaths.clear();

                // Each picked picture is compressed to the file path given by
                // ImageUtils.getPictureUri(202), and that path, not the original, is stored in
                // picPaths.
                for (String item : picSources) {
                	Log.e("POST", item);
                    if (!item.equals("camera_default")) {
                        Uri picUri = ImageUtils.getPictureUri(202);
                        NetworkType type = NetworkInfoUtils.getNetworkType(this);
                        // The quality depends on the network: 0.8 on Wi-Fi, 0.45 on 1xRTT, EDGE or
                        // GPRS, and 0.7 on any other type.
                        float compressionRate = 0.8f;
                        if (type == NetworkType.WIFI) {
                            compressionRate = 0.8f;
                        } else if (type == NetworkType.ONExRTT || type == NetworkType.EDGE
                                   || NetworkType.GPRS == type) {
                            compressionRate = 0.45f;
                        } else {
                            compressionRate = 0.7f;
                        }

                        ImageUtils.compressBitmapToFile(item, compressionRate, picUri.getPath());
                        picPaths.add(picUri.getPath());
                    }
                }

                picAdapter.notifyDataSetChanged();
                if (picSources != null) {
                    picWall.setVisibility(View.VISIBLE);
                    // Once pictures are shown, the emotion panel and keyboard are hidden and the
                    // picture button switches to the keyboard icon.
                    if (emotionPanel.getVisibility() == View.VISIBLE) {
                        emotionPanel.setVisibility(View.GONE);
                    }
                    picAllBack.setVisibility(View.VISIBLE);
                    AndTools.hideKeyboard(this, contentEdit);
                    updateFilesButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_keyboard_selector));
                }
            }
        }

        // A single captured path is inserted before the last entry, so ["a", "camera_default"]
        // becomes ["a", "new", "camera_default"]; the size check counts that last entry.
        if (requestCode == 0 && resultCode == 255) {
            String pathUri = data.getExtras().getString("dataString");
            if (picSources.size() <= 9) {
                picSources.add(picSources.size() - 1, pathUri);
                picPaths.add(pathUri);
                picAdapter.notifyDataSetChanged();
                if (emotionPanel.getVisibility() == View.VISIBLE) {
                    emotionPanel.setVisibility(View.GONE);
                }
                picAllBack.setVisibility(View.VISIBLE);
                AndTools.hideKeyboard(this, contentEdit);
                updateFilesButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_keyboard_selector));
            }
        }
        if (requestCode == 100
                && resultCode == RESULT_OK) {
            // Inserts the chosen name and a trailing space at the cursor.
            contentEdit.getText().insert(contentEdit.getSelectionStart(), data.getExtras().getString("choosenAt") + " ");
        } else if (requestCode == 300
                   && resultCode == RESULT_OK) {
            try {
                // Recompresses the image at imageUri in place with 450 as its size argument;
                // failures are only logged.
                ImageUtils.compressImageFile(imageUri.getPath(), 450, 0);
            } catch (Exception e) {
                android.taobao.windvane.util.LogUtil2.error("CHOOSE IMAGE ", e.getMessage());
            }
        } else if (requestCode == 200
                   && resultCode == RESULT_OK) {
            try {
                // The gallery URI is resolved to a file path, and imageUri is replaced by the URI
                // of the compressed copy.
                imageUri = data.getData();
                imageUri = ImageUtils.saveCompressedImage(getRealPath(imageUri), 450, 0);
            } catch (Exception e) {
                android.taobao.windvane.util.LogUtil2.error("CHOOSE IMAGE ", e.getMessage());
            }
        }
        // Prepends the returned path while picPaths holds nine or fewer entries; otherwise a toast
        // says the maximum upload count is exceeded.
        if (requestCode == 250 && resultCode == 255
                && data != null) {
            String pathUri = data.getStringExtra("ImgPath");
            if (picPaths.size() <= 9) {
                picPaths.add(0, pathUri);
                updateFilesButton
                .setImageDrawable(getResources().getDrawable(R.drawable.icon_keyboard_selector));
            } else {
                Toast.makeText(this, "已超过最大上传数量", Toast.LENGTH_SHORT).show();
            }
        }
        // Any request-250 result other than 202 replaces picPaths with the returned "picList";
        // with result code 255 this runs after the block above.
        if (requestCode == 250 && data != null && resultCode != 202) {
            Log.e("ListLength_Intent", String.valueOf(picPaths.size()));
            ArrayList<String> dataList = data.getStringArrayListExtra("picList");
            emotionPanel.setVisibility(View.GONE);
            picAllBack.setVisibility(View.VISIBLE);
            picPaths.clear();
            picPaths.addAll(dataList);
            updateFilesButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_keyboard_selector));
        }

        // Removes each listed path from picPaths; remove(Object) drops only the first equal entry
        // for each.
        if (resultCode == 202 && data != null) {
            ArrayList<String> dataList = data.getStringArrayListExtra("picList");
            for (int i = 0; i < dataList.size(); i++) {
                picPaths.remove(dataList.get(i));
            }
            return;
        }
    }


    /**
     * Reads the DATA column of the first row for a content URI; when the query returns no cursor,
     * it falls back to the URI's own path.
     */
    public String getRealPath(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        String realImagePath;
        if (cursor != null) {
            int img_url_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            realImagePath = cursor.getString(img_url_index);
        } else {
            realImagePath = contentUri.getPath();
        }

        return realImagePath;
    }

    /**
     * Empties the text and the play view's image, and runs just before the screen finishes after a
     * successful publish.
     */
    private void clearContent() {
        contentEdit.setText("");
        recordPlayView.setImageBitmap(null);
    }

    /**
     * Any value other than VISIBLE hides the panel; each branch acts only when the state actually
     * changes, keeping the button icon in step, and both return the panel.
     */
    View toggleEmotionPanel(int visibility) {

        if (visibility == View.VISIBLE) {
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
     * Each path is appended followed by ';', so ["a", "b"] is stored as "a;b;". The restored list
     * therefore keeps the original order. IsSave is what makes showRestoreDialog offer the
     * draft on the next launch.
     */
    private void saveDraft(ArrayList<String> picture,String audio,String voice,String word) {
		// Uses the same preference file name as showRestoreDialog, restoreDraft and clearDraft, so
		// they all read and clear what is written here.
		prefs = this.getApplicationContext().getSharedPreferences("usercomments",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		String picturepath ="";
		for(int i=0;i<picture.size();i++)
		{
			String pic =picture.get(i).toString();
			picturepath =picturepath+pic+";";
		}
		editor.putBoolean("IsSave", true);
		editor.putString("picture", picturepath);
		editor.putString("voicesize", voice);
		editor.putString("audio", audio);
		editor.putString("word", word);
		// commit writes synchronously; its boolean result is not checked.
		editor.commit();
	}
    
    
    /**
     * Returning false lets the Handler's own handleMessage run too; the plain Handler made in
     * onCreate does nothing there.
     */
    @Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 101:
			clearContent();
			// Broadcasts the success action, then clears any saved draft so it is not offered
			// again, and closes the screen.
			Intent intent = new Intent("com.alibaba.work.android.COMMENTS_PUBLISH_SUCCESS");
			sendBroadcast(intent);
			clearDraft();
			finish();
			break;
		case 102:
			// Makes the publish button clickable again so the user can retry.
			publishButton.setClickable(true);
			// The draft is saved only when a network is connected; an offline failure just shows
			// the network error string.
			if (ConnectivityUtils.isAnyNetworkConnected(this)) {
				ToastUtils.showToast("发布评论失败，请稍候再试!");
				saveDraft(picPaths,audioPath,voiceSize,contentEdit.getText().toString());
			} else {
				ToastUtils.showToast(getResources().getString(R.string.network_error));
			}
			break;

		default:
			break;
		}
		return false;
	}
    
    /**显示Loading对话框*/
	private void showLoading() {
		// Tagged "loading" so dismissLoading can find the same fragment.
		ProgressDialogFragment loadinfFragment = ProgressDialogFragment.newInstance(getResources().getString(R.string.tip_loading));
		loadinfFragment.show(getSupportFragmentManager(), "loading");
	}
	
	/**隐藏Loading对话框*/
	private void dismissLoading() {
		// dismissAllowingStateLoss avoids an exception if the activity state has already been
		// saved.
		Fragment loadingFragment = getSupportFragmentManager().findFragmentByTag("loading");
		if (loadingFragment != null) {
			((ProgressDialogFragment) loadingFragment).dismissAllowingStateLoss();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Drops queued messages and nulls the handler; doPublish checks its local copy for null,
		// so a failure after destruction sends nothing.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}

		super.onDestroy();
	}
	
	/**
	 * onPreExecute shows the loading dialog on the main thread, doInBackground runs doPublish on a
	 * worker thread, and onPostExecute dismisses the dialog once doPublish returns.
	 */
	public class PublishTask extends AsyncTask<String, Void, HotLineResult> {
		/** The outer screen, read by the split-out callbacks. */
		final WorkPublishCommentsActivity activity = WorkPublishCommentsActivity.this;

		@Override
		public HotLineResult doInBackground(String... params) {
			return doPublish(params);
			
		}

		@Override
		public void onPostExecute(HotLineResult result) {
			onResult(result);
		}
		
		public void onResult(HotLineResult result) {
			dismissLoading();
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			showLoading();
		}
		
		/**
		 * Builds one JSON object per uploaded file with five keys (fileId, fileName, downloadUrl,
		 * type, extName); two existing pictures plus an audio file give an array of three.
		 */
		public HotLineResult doPublish(String... params) {
			
			if (ConnectivityUtils.isAnyNetworkConnected(WorkPublishCommentsActivity.this)) {
				
				try {
					
					FileUploadDomain upload = null;
					JSONArray array = new JSONArray();
					
					if(picPaths != null) {
						for (int i = 0; i < picPaths.size(); i++) {
							
							 File file = new File(picPaths.get(i));
					         if (file.exists()) {
					        	 
					        	 // A file whose upload returns no content is left out of the
					        	 // attachment array.
					        	 upload = FileUploadApi.uploadImage(file).getContent();
					        	 
					        	 if(upload != null) {
							        	 JSONObject js = new JSONObject();
							        	 js.put("fileId", upload.getId());
										 js.put("fileName", upload.getName());
										 js.put("downloadUrl", upload.getDownloarUrl());
										 js.put("type", upload.getType());
										 js.put("extName", upload.getExtName());
										 array.put(js);
					        	 }
					         }
						}
					}
					
					if(audioPath != null && audioPath.length() >0) {
						File file = new File(audioPath);
						if(file.exists()) {
							upload = FileUploadApi.uploadFile(file).getContent();
							if(upload != null) {
					        	 JSONObject js = new JSONObject();
					        	 js.put("fileId", upload.getId());
								 js.put("fileName", upload.getName());
								 js.put("downloadUrl", upload.getDownloarUrl());
								 js.put("type", upload.getType());
								 js.put("extName", upload.getExtName());
								 array.put(js);
							}
						}
					}
					
					Map<String, String> paramsMap = new HashMap<String, String>();
					
			           // The content key is sent only when the text is non-empty, so a comment
			           // with only attachments sends no content.
			           if (contentEdit.getText().length()
			                    >= 1) {
			        	   paramsMap.put("content", contentEdit.getText().toString());
			            }
			        paramsMap.put("publisherId", publisherId);
			        paramsMap.put("postAttachments", array.toString());
			        // The post is identified by laiwangPostId under the "postId" key.
			        paramsMap.put("postId", laiwangPostId);
			        paramsMap.put("srcCommentId", srcCommentId);
			        PostApi.publishComment(paramsMap, new PublishCommentCallback(this));	
				} catch (Exception e) {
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
			
				// The result is always null; onResult only dismisses the loading dialog.
				return null;
			}
	}
}
