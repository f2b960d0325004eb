/*
 * Lets the user write a reply, attach pictures and insert mentions before submitting. onCreate
 * reads the forum, thread and post ids, any prefilled content and a title from the intent extras,
 * then seeds the picture grid with a placeholder slot. Clicks launch the album picker (request 0)
 * or the user picker (request 100), and onActivityResult folds their results back into
 * selectedPictures, picturePaths and the text. Sending checks the text, sets replyContent and
 * replyTitle, and only then starts PostReplyTask with this activity.
 */
package com.alibaba.work.android.activity.aliway;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseActivity;
import com.alibaba.work.android.activity.WorkCommonUserPickerActivity;
import com.alibaba.work.android.adapter.PicGridAdapter;
import com.alibaba.work.android.define.NetworkType;
import com.alibaba.work.android.multiimagechooser.AlbumActivity;
import com.alibaba.work.android.utils.ImageUtils;
import com.alibaba.work.android.utils.NetworkInfoUtils;

import java.util.ArrayList;

public class AliwayReplyActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton backButton;
	private Button sendButton;
	private ImageButton addPictureButton;
	private ImageButton insertAtButton;
	private EditText feedbackInput;
	GridView pictureGrid;
	private PicGridAdapter pictureAdapter;
	private TextView titleView;
	ProgressDialog progressDialog = null;

	/**
	 * These default to "0" and are replaced in onCreate only by non-null extras of the matching
	 * name.
	 */
	String threadId = "0";
	String forumId = "0";
	String postId = "0";
	/**
	 * selectedPictures is what the grid shows, real paths plus the "camera_default" placeholder;
	 * picturePaths holds only real image paths, compressed copies for album picks and the returned
	 * path as is for a 255 result.
	 */
	ArrayList<String> selectedPictures = new ArrayList<String>();
	ArrayList<String> picturePaths = new ArrayList<String>();
	String replyContent = "";
	String replyTitle = "";
	/**
	 * Request code for the user picker; its result is matched at the end of onActivityResult,
	 * apart from the switch there.
	 */
	private final int requestCode = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.aliway_reply);

		titleView = (TextView) findViewById(R.id.tvTitle);

		backButton = (ImageButton) findViewById(R.id.btnBack);
		backButton.setOnClickListener(this);

		sendButton = (Button) findViewById(R.id.btn_send);
		sendButton.setOnClickListener(this);

		addPictureButton = (ImageButton) findViewById(R.id.ib_add_picture);
		insertAtButton = (ImageButton) findViewById(R.id.btn_insertAt);
		insertAtButton.setOnClickListener(this);
		addPictureButton.setOnClickListener(this);

		// multiline content input
		feedbackInput = (EditText) findViewById(R.id.input_feedback);
		feedbackInput.requestFocus();
		feedbackInput.setOnFocusChangeListener(new ReplyFocusChangeListener(this));

		// picture list
		pictureGrid = (GridView) findViewById(R.id.picture_list);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.getString("ForumId") != null) {
				forumId = extras.getString("ForumId");
			}

			if (extras.getString("ThreadId") != null) {
				threadId = extras.getString("ThreadId");
			}

			if (extras.getString("PostId") != null) {
				postId = extras.getString("PostId");
			}

			if (extras.getString("Content") != null) {
				feedbackInput.setText(extras.getString("Content"));
				// Moves the cursor after the prefilled text so typing continues at its end.
				Editable etext = feedbackInput.getEditableText();
				if (etext instanceof Spannable) {
					Selection.setSelection(feedbackInput.getEditableText(), etext.length());
				}
			}
			if (extras.getString("Title") != null) {
				titleView.setText(extras.getString("Title"));
			}
		}
		setupPictureGrid();

	}

	private void setupPictureGrid() {
		// The list is reset to a single "camera_default" entry, the placeholder that
		// filterPictures and the result handling skip.
		selectedPictures.clear();
		selectedPictures.add("camera_default");
		pictureAdapter = new PicGridAdapter(this, selectedPictures);
		pictureGrid.setAdapter(pictureAdapter);
		pictureGrid.setOnItemClickListener(new ReplyImageClickListener(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ib_add_picture:
			feedbackInput.clearFocus();
			// Only an empty picturePaths opens the album; once pictures are attached, the button
			// just shows the grid again. The album is given a limit of 6 and the current picks
			// without the placeholder.
			if (picturePaths == null || picturePaths.size() <= 0) {

				Intent intent = new Intent(this, AlbumActivity.class);
				intent.putExtra("maxCount", 6);
				Bundle b = new Bundle();
				b.putStringArrayList("dataList", filterPictures(selectedPictures));
				intent.putExtras(b);
				startActivityForResult(intent, 0);
			} else {
				pictureGrid.setVisibility(View.VISIBLE);
			}

			break;
		case R.id.btn_insertAt:
			Intent i = new Intent(this, WorkCommonUserPickerActivity.class);
			// The chosen user comes back in onActivityResult, where the "choosenAt" text is
			// inserted at the cursor.
			startActivityForResult(i, requestCode);
			break;
		case R.id.btn_send:
			// The checks use the trimmed text, so whitespace-only input is rejected, and a trimmed
			// length of 20000 or more is refused too.
			String testInput = feedbackInput.getText().toString().trim();
			if (testInput.length() == 0 || testInput.length() == 0) {
				Toast.makeText(getApplicationContext(), "亲,请输入回复内容", Toast.LENGTH_SHORT).show();
				return;
			}
			if (testInput.length() >= 20000) {
				Toast.makeText(getApplicationContext(), "消息长度不能超过10000个汉字!", Toast.LENGTH_SHORT).show();
				return;
			}
			// Either of the two default titles is sent as an empty title; any other title text is
			// sent unchanged.
			String curTitle = ("回复帖子".equals(titleView.getText().toString()) || "回复楼主的帖子".equals(titleView.getText().toString())) ? "" : titleView
					.getText().toString();
			// The content is stored untrimmed, and both fields are set before submitReply creates
			// the task with this activity.
			replyContent = feedbackInput.getText().toString();
			replyTitle = curTitle;
			submitReply();
			break;
		case R.id.btnBack:
			this.setResult(RESULT_CANCELED);
			finish();
		default:
			break;
		}
	}

	private void submitReply() {
		PostReplyTask task = new PostReplyTask(this);
		task.execute(new String[0]);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				Bundle b = intent.getExtras();
				// The album returns the whole selection; fewer than 9 entries get the placeholder
				// appended, so 3 picks become [p1, p2, p3, camera_default], while 9 picks get no
				// add slot.
				ArrayList<String> dataList = (ArrayList<String>) b.getSerializable("dataList");
				if (dataList != null) {
					if (dataList.size() < 9) {
						dataList.add("camera_default");
					}
					selectedPictures.clear();
					selectedPictures.addAll(dataList);
					// picturePaths is rebuilt from scratch: each real path is compressed to a file
					// at the URI from ImageUtils.getPictureUri, and that file's path is stored
					// instead of the original.
					picturePaths.clear();
					for (String path : selectedPictures) {
						if (!path.equals("camera_default")) {
							Uri uri = ImageUtils.getPictureUri(202);
							// Quality is 80 on Wi-Fi, 35 on 1xRTT, EDGE or GPRS and 75 on any
							// other network, passed as a fraction such as 0.35.
							int readyLevel = 75; // 1-100
							NetworkType ntype = NetworkInfoUtils.getNetworkType(this);
							if (ntype == NetworkType.WIFI) {
								readyLevel = 80;
							} else if ((ntype == NetworkType.ONExRTT) || (ntype == NetworkType.EDGE) || (ntype == NetworkType.GPRS)) {
								readyLevel = 35;
							}

							ImageUtils.compressBitmapToFile(path, (float)readyLevel / 100, uri.getPath());
							picturePaths.add(uri.getPath());
						}
					}
					pictureAdapter.notifyDataSetChanged();
					if (selectedPictures != null) {
						pictureGrid.setVisibility(View.VISIBLE);
					} else {
						pictureGrid.setVisibility(View.GONE);
					}
				}
				break;

			default:
				break;
			}

		} else if (resultCode == 255) {

			// The path goes just before the last entry, the placeholder, so [p1, camera_default]
			// becomes [p1, new, camera_default]; it is added to picturePaths uncompressed. Nothing
			// is added once the list holds 10 or more entries.
			String imagePath = intent.getExtras().getString("dataString");
			if (selectedPictures.size() <= 9) {
				selectedPictures.add(selectedPictures.size() - 1, imagePath);
				picturePaths.add(imagePath);
			}
			pictureAdapter.notifyDataSetChanged();
			if (selectedPictures != null) {
				pictureGrid.setVisibility(View.VISIBLE);
			} else {
				pictureGrid.setVisibility(View.GONE);
			}

		}

		// This check stands apart from the switch above, so a RESULT_OK from the user picker
		// inserts the chosen mention and a trailing space at the cursor position.
		if (requestCode == this.requestCode && resultCode == RESULT_OK) {
			feedbackInput.getText().insert(feedbackInput.getSelectionStart(), intent.getExtras().getString("choosenAt") + " ");
		}

	}

	/**
	 * Builds a new list without any entry whose text contains "default", so both the placeholder
	 * and any real path containing that word are left out; the input list is not changed.
	 */
	final ArrayList<String> filterPictures(ArrayList<String> pictures) {
		ArrayList<String> filterList = new ArrayList<String>();
		for (String str : pictures) {
			if (!str.contains("default")) {
				filterList.add(str);
			}
		}
		return filterList;
	}

}
