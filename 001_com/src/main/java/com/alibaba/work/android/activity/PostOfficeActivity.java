/*
 * Shows the packets waiting for the user at a chosen post office, and lets the user switch offices
 * through a drop-down chooser dialog. onCreate restores the last chosen office index from the
 * "login" preferences, converts it to a channel code through the chooser's adapter, and starts
 * loading. startLoading shows a blocking progress dialog, clears the list and asks PostOfficeApi
 * for packets for that code. handleMessage then dismisses the dialog and renders the result or
 * shows an error toast. selectedIndex and selectedChannelCode are changed together in onCreate and
 * onItemClick, and onPause saves the index.
 */
package com.alibaba.work.android.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.aliwork.api.PostOfficeApi;
import com.alibaba.aliwork.framework.domains.postoffice.PacketInfoDomainResult;
import com.alibaba.aliwork.framework.domains.postoffice.PostListDomain;
import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseActivity;
import com.alibaba.work.android.utils.ChannelCatalog;
import com.alibaba.work.android.utils.ChannelCatalog.Channel;
import com.alibaba.work.android.utils.ConnectivityUtils;
import com.alibaba.work.android.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostOfficeActivity extends BaseActivity implements Handler.Callback,
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageButton btnback;
	private ListView packets_listview;
	private ProgressDialog progressDialog;
	/**
	 * Row data for the SimpleAdapter: one map per packet, keyed by the names in fromKeys;
	 * showPackets rebuilds it.
	 */
	private List<Map<String, String>> packets_if = new ArrayList<Map<String, String>>();
	Handler handler;
	private SimpleAdapter packets_SimpleAdapter;

	private PostChooserDialog dialog;
	/**
	 * fromKeys and viewIds pair up by position, so "PostName" fills tv_postName, "SerialNum" the
	 * number view and "ExpressCompany" the express view; both arrays must keep the same order and
	 * length.
	 */
	private String[] fromKeys = new String[] { "PostName", "SerialNum",
			"ExpressCompany" };
	private int[] viewIds = new int[] { R.id.tv_postName, R.id.packet_item_number_tv,
			R.id.packet_item_express_tv };
	/**
	 * Top offset in pixels for the chooser dialog; onCreate replaces the 40 with the title
	 * background bitmap's height before setupPopup reads it.
	 */
	private int yOffset = 40;

	/**
	 * True from onCreate until the next onPause, so the onResume that follows onCreate does not
	 * load a second time.
	 */
	private boolean resumed;
	/**
	 * Position in the chooser adapter of the current office; onPause saves it under
	 * "selectedPost".
	 */
	private int selectedIndex = 0;
	private String selectedChannelCode = "1";

	private TextView postofficeHintText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.postoffice);
		btnback = (ImageButton) findViewById(R.id.left_button);
		packets_listview = (ListView) findViewById(R.id.post_office_packet_list);
		postofficeHintText = (TextView) findViewById(R.id.post_office_hint_tv);
		btnback.setOnClickListener(this);
		findViewById(R.id.post_office_title).setOnClickListener(this);
		Bitmap bitmapOrg = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.search_title_bg);
		// Must run before setupPopup, which copies yOffset into the dialog's window y position;
		// after that call, changing yOffset has no effect.
		yOffset = bitmapOrg.getHeight();
		handler = new Handler(this);
		// Creates the dialog and its adapter, which the lines below read to turn the saved index
		// into a channel code.
		setupPopup();
		SharedPreferences preferences = getSharedPreferences("login",
				Context.MODE_PRIVATE);
		String code = preferences.getString("workPlace", "");
		// With nothing saved under "selectedPost", the default is the channel id that
		// ChannelCatalog derives from the saved "workPlace" code.
		this.selectedIndex = preferences.getInt("selectedPost",
				ChannelCatalog.getChannelId(code));
		// getItem returns null when the index is not below the adapter's count; the getCode call
		// below needs a non-null Channel.
		Channel channel = (Channel) dialog.adapter
				.getItem(this.selectedIndex);
		this.selectedChannelCode = channel.getCode();

		// Set before startLoading so the onResume that Android calls next skips its own load.
		resumed = true;
		startLoading();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saves the index, not the code; onCreate turns it back into a code through the adapter.
		getSharedPreferences("login", Context.MODE_PRIVATE).edit().putInt(
				"selectedPost", this.selectedIndex).commit();
		resumed = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads only after a pause, for example when the user comes back from another screen.
		if (!resumed) {
			startLoading();
		}
	}

	private void startLoading() {
		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
		}
		this.progressDialog = new ProgressDialog(this);
		this.progressDialog.setMessage(getResources().getString(
				R.string.tip_loading));
		this.progressDialog.setCancelable(false);
		this.progressDialog.show();
		// Empties the list and shows the hint text while the request is running, so packets from
		// the previous office are not shown under the new selection.
		showPackets(new ArrayList<PostListDomain>());
		requestPostList();
	}

	private void requestPostList() {
		if (ConnectivityUtils.isAnyNetworkConnected(this)) {
			PostOfficeApi.getPacketInfo(XyjApplication.email,
					this.selectedChannelCode, new PostOfficeRequestCallback(this));
		} else {
			// Without a network no request is made; message 99 dismisses the progress dialog and
			// shows the network failure toast.
			handler.sendEmptyMessage(99);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 99:
			progressDialog.dismiss();
			ToastUtils.showToast(getResources().getString(R.string.network_fail));
			break;
		// Expects msg.obj to be a PacketInfoDomainResult. A null result only dismisses the dialog;
		// a failure, or a null post list, shows the server's error message when it is not empty.
		case 100:
			progressDialog.dismiss();
			PacketInfoDomainResult packetInfo = (PacketInfoDomainResult) msg.obj;
			if (packetInfo != null) {
				if (packetInfo.isSuccess()
						&& packetInfo.getPostList() != null) {
					this.showPackets(packetInfo.getPostList());
				} else {
					if (!TextUtils.isEmpty(packetInfo.getErrormessage())) {
						ToastUtils.showToast(packetInfo.getErrormessage());
					}
				}
			}
			break;
		}
		// Returning false lets the Handler run its own handleMessage after this callback.
		return false;
	}

	private void showPackets(List<PostListDomain> items) {
		// The list is rebuilt from scratch each time, and a new SimpleAdapter is set rather than
		// notifying the old one.
		packets_if.clear();
		for (int i = 0; i < items.size(); i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("PostName", items.get(i).getPostName());
			map.put("SerialNum", items.get(i).getSerialNum());
			map.put("ExpressCompany", items.get(i).getExpressCompany());
			packets_if.add(map);
		}
		packets_SimpleAdapter = new SimpleAdapter(this, packets_if,
				R.layout.postoffice_packet_item, fromKeys, viewIds);
		// An empty list hides the ListView and shows the hint text instead.
		if (packets_if.size() > 0) {
			this.packets_listview.setVisibility(View.VISIBLE);
			postofficeHintText.setVisibility(View.GONE);
		} else {
			this.packets_listview.setVisibility(View.GONE);
			postofficeHintText.setVisibility(View.VISIBLE);
		}
		packets_listview.setAdapter(packets_SimpleAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			this.finish();
			break;
		case R.id.post_office_title:
			this.dialog.show();
			break;
		default:
			break;
		}
	}

	public void setupPopup() {
		// Built once per activity, and its adapter holds the full channel list from
		// ChannelCatalog.
		this.dialog = new PostChooserDialog(this, R.style.dialog);
		Window mWindow = this.dialog.getWindow();
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.gravity = Gravity.TOP;
		lp.x = 0;
		// Anchors the dialog to the top of the window, yOffset pixels down, so it opens just below
		// the title bar.
		lp.y = yOffset;
		mWindow.setAttributes(lp);
		this.dialog.setCanceledOnTouchOutside(true);
	}

	public class PostChooserDialog extends AlertDialog {
		private ListView chooserList;
		private PostChooserAdapter adapter;

		/**
		 * The adapter is filled here in the constructor, not in onCreate, so the activity can read
		 * dialog.adapter before the dialog has ever been shown.
		 */
		public PostChooserDialog(Context context, int theme) {
			super(context, theme);
			initAdapter(context);
		}

		private void initAdapter(Context context) {
			this.adapter = new PostChooserAdapter(context);
			this.adapter.setItems(ChannelCatalog.getChannels());
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.setContentView(R.layout.postoffice_popup_chooser);
			this.chooserList = (ListView) this.findViewById(R.id.post_office_list);
			// Item clicks go to the activity's onItemClick, which updates the selection and closes
			// the dialog.
			this.chooserList.setOnItemClickListener(PostOfficeActivity.this);
			this.chooserList.setAdapter(adapter);
		}
	}

	private class PostChooserAdapter extends BaseAdapter {
		private ArrayList<Channel> items;
		private Context context;

		public PostChooserAdapter(Context context) {
			this.context = context;
		}

		public void setItems(ArrayList<Channel> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return this.items != null ? this.items.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// A position equal to or past the list size returns null instead of throwing.
			return (this.items != null && position < this.items.size()) ? this.items
					.get(position)
					: null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ChooserItemHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.postoffice_chooser_item, null);
				holder = new ChooserItemHolder();
				holder.label = (TextView) convertView
						.findViewById(R.id.post_office_item);
				convertView.setTag(holder);
			} else {
				holder = (ChooserItemHolder) convertView.getTag();
			}
			// Reads items directly, so it relies on getCount having reported a non-zero size from
			// a non-null list.
			holder.label.setText(this.items.get(position).getName());
			return convertView;
		}

		class ChooserItemHolder {
			TextView label;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Choosing the office that is already selected only closes the dialog, with no reload.
		if (position != this.selectedIndex) {
			Channel selected = (Channel) this.dialog.adapter
					.getItem(position);
			this.selectedIndex = position;
			this.selectedChannelCode = selected.getCode();
			startLoading();
		}
		this.dialog.dismiss();
	}

	@Override
	protected void onDestroy() {
		// Drops pending messages 99 and 100 so handleMessage cannot run on a destroyed activity;
		// the handler is then set to null.
		if(handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
	}
}
