/*
 * Binds each row of a list of wall messages to a recycled row layout and handles taps on the views
 * inside those rows. getView reuses a cached ViewHolder and resets each optional section before
 * filling it. It fills the author avatar, name, trimmed text, type icons, time and client name,
 * then lets bindAttachments lay out images, files and voice clips. For COMMENT and REPLY messages
 * it repeats this for the quoted source inside the forward section. bindAttachments stores the
 * URLs and picture lists in view tags, and onClick reads them back to play audio, open the picture
 * viewer or start follow-up screens.
 */
package com.alibaba.work.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.aliwork.api.PostApi;
import com.alibaba.aliwork.framework.domains.post.Commentor;
import com.alibaba.aliwork.framework.domains.msgnotify.MessageMode;
import com.alibaba.aliwork.framework.domains.msgnotify.SourceDomain;
import com.alibaba.aliwork.framework.domains.msgnotify.ValuesDomain;
import com.alibaba.aliwork.framework.domains.post.PostAttachment;
import com.alibaba.work.android.R;
import com.alibaba.work.android.activity.PictureListShowActivity;
import com.alibaba.work.android.activity.WorkPublishCommentsActivity;
import com.alibaba.work.android.activity.WorkPublishForwardActivity;
import com.alibaba.work.android.activity.WorkShareGroupDetailActivity;
import com.alibaba.work.android.activity.XyjApplication;
import com.alibaba.work.android.define.ServerConfig;
import com.alibaba.work.android.media.MediaPlayerHelper;
import com.alibaba.work.android.model.FileModel;
import com.alibaba.work.android.utils.DateUtils;
import com.alibaba.work.android.utils.ImageUtils;
import com.alibaba.work.android.utils.LinkTextHelper;
import com.alibaba.work.android.utils.ToastUtils;
import com.alibaba.work.android.utils.UrlBuilder;
import com.alibaba.work.android.utils.common.StringUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/**
 * 功能：业务墙列表
 * 
 */
public class WallListAdapter extends BaseListAdapter<ValuesDomain> implements View.OnClickListener {

	/**
	 * The Activity handed to the constructor, kept as a Context for intents, resources and the
	 * media player; onClick casts it back to Activity for startActivityForResult, which holds
	 * because both constructors accept only an Activity.
	 */
	private Context context;

	/**
	 * Set to true by getView whenever a COMMENT or REPLY row is bound; the imgForward branch of
	 * onClick reads it to choose between the tagged comment text and an empty default.
	 */
	private boolean showForwardContent=false;

    //删除动态
    public static String deleteAction = "com.alibaba.work.android.DELETE_WALL_LIST_ITEM";

    /**
     * Only the three-argument constructor sets this, so it stays null with the two-argument one;
     * it is passed through to LinkTextHelper together with the row view and position.
     */
    private ListView listView;

	/**
	 * Both constructors hand the list to the base adapter, whose items and activity fields getView
	 * and onClick read later.
	 */
	public WallListAdapter(Activity context, List<ValuesDomain> list) {
		super(context, list);
		this.context = context;
	}

    /**
     * Chains to the two-argument constructor first, so context is set before listView is stored.
     */
    public WallListAdapter(Activity context,List<ValuesDomain> list,ListView listView) {
        this(context,list);
        this.listView = listView;
    }

	/**
	 * Caches the lookups of the row's child views so that a recycled row skips findViewById;
	 * getView stores it under the R.id.view_tag key and reads it back by that key.
	 */
	static class ViewHolder {
		ImageView avatar;
		TextView userName;
		ImageView bizTypeIcon;
		ImageView weeklyIcon;
		TextView publishTime;
		TextView clientName;
		TextView content;
		RelativeLayout voicePlay;
		RelativeLayout gridPic;
		LinearLayout download;
		LinearLayout forwardLayout;
		RelativeLayout groupLayout;
		RelativeLayout moreOperation;
	}

	/**
	 * The unchecked cast is the ArrayList read back from the R.id.gridPic tag in onClick.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder view;
		if (convertView == null) {
			// Inflated with a null parent, so the row's root layout parameters from the XML are
			// not applied against the ListView.
			convertView = activity.getLayoutInflater().inflate(R.layout.work_share_post_wall_item, null);
			convertView.setFocusable(false);
			view = new ViewHolder();
			view.avatar = (ImageView) convertView.findViewById(R.id.imgbtn_wall_item_userLogo);
			view.userName = (TextView) convertView.findViewById(R.id.txt_wall_item_userName);

			view.bizTypeIcon = (ImageView) convertView.findViewById(R.id.imgPostBizType);
			view.weeklyIcon = (ImageView) convertView.findViewById(R.id.imgPostWeeklyType);
			view.publishTime = (TextView) convertView.findViewById(R.id.txt_wall_item_publishDatetime);
			view.clientName = (TextView) convertView.findViewById(R.id.txtClientName);
			view.content = (TextView) convertView.findViewById(R.id.txtContent);
			view.voicePlay = (RelativeLayout) convertView.findViewById(R.id.voice_play);
			view.gridPic = (RelativeLayout) convertView.findViewById(R.id.gridPic);
			view.download = (LinearLayout) convertView.findViewById(R.id.ll_download);
			view.forwardLayout = (LinearLayout) convertView.findViewById(R.id.event_forward);
			view.groupLayout = (RelativeLayout) convertView.findViewById(R.id.event_group);

			view.moreOperation = (RelativeLayout) convertView.findViewById(R.id.moreOperation);

			convertView.setTag(view);
			// The holder is stored both as the plain tag and under R.id.view_tag; the recycle
			// branch below reads only the keyed tag, so removing this line would break reuse.
			convertView.setTag(R.id.view_tag, view);
		} else {
			view = (ViewHolder) convertView.getTag(R.id.view_tag);
		}
		// Each recycled row is fully rebound from the item's MessageMode, and every optional
		// section is reset below, so nothing from an earlier position leaks into this one.
		MessageMode message = items.get(position).getMessageModel();
		// A row with no message is hidden so it cannot show the previous row's content.
		if (message == null) {
			convertView.setVisibility(View.INVISIBLE);
			return convertView;
		}
		convertView.setVisibility(View.VISIBLE);
		// Any exception while binding is printed, and the row is hidden.
		try {
			// 头像
			String emplId = message.getCommentor().getEmplId();
			// The employee id is kept on the avatar view as its tag.
			view.avatar.setTag(emplId);
			String sysAvatar = message.getCommentor().getAvatar();
			// The placeholder goes in first so a recycled row never flashes the previous author's
			// picture while the new one loads.
			view.avatar.setImageResource(R.drawable.work_user_logo_holder_2x);
			if (emplId != null && emplId.length() > 0) {
				// The avatar URL is the photo server base, a slash, the employee id and
				// ".50x50.jpg"; Objects.toString turns a null access-token suffix into an empty
				// string so the URL is never followed by "null".
				String url = ImageUtils.normalizeUrlScheme(ServerConfig.photoUrl + "/" + emplId + ".50x50.jpg");
				ImageLoader.getInstance().displayImage(url + Objects.toString(ImageUtils.getAccessTokenSuffix(url), ""), view.avatar, XyjApplication.userLogoOptions);
			}
			// 用户名
			view.userName.setText(message.getCommentor().getName());
			view.bizTypeIcon.setVisibility(View.GONE);

			// 内容
			String contentText = message.getContent();
			// The earlier GONE is replaced here by INVISIBLE, so the icon still takes up its
			// space; it is made visible again only for private messages.
			view.bizTypeIcon.setVisibility(View.INVISIBLE);
			// Text over 150 characters is cut to 150 and given "...", then runs of whitespace are
			// collapsed.
			if (contentText != null && contentText.length() > 150) {
				// Example: a 200-character text becomes its first 150 characters plus "...", 153
				// in all before any whitespace runs are squeezed.
				contentText = contentText.substring(0, 150);
				contentText = contentText + "...";
				contentText = contentText.replaceAll("\\s{2,}", " ");
			}
			view.content.setVisibility(View.VISIBLE);
			// Text that is null or holds only whitespace hides the content view; otherwise it is
			// shown, and the visibility was reset to VISIBLE just above because recycled rows may
			// have hidden it.
			if (contentText == null || contentText.replaceAll("\\s+", "").trim().equals("")) {
				view.content.setVisibility(View.GONE);
			} else {
				view.content.setText(contentText);
				view.content.setTag("");
			}

			// 私信
			if ("private".equals(message.getScope())) {
				view.bizTypeIcon.setVisibility(View.VISIBLE);
				view.bizTypeIcon.setImageResource(R.drawable.work_snspostprivate);
			}

			// A "WREPORT" type shows the weekly icon; every other type hides it, which also clears
			// a recycled row.
			if("WREPORT".equals(message.getType())){
				view.weeklyIcon.setVisibility(View.VISIBLE);
			}else{
				view.weeklyIcon.setVisibility(View.GONE);
			}

			// 发布时间
			view.publishTime.setText(DateUtils.formatMonthDayTime(new Date(message.getCreateAt())));

			// 客户端来源
			if (StringUtils2.isNotBlank(message.getClient())) {
				view.clientName.setText(message.getClient());
			} else {
				// A blank client name falls back to a fixed label.
				view.clientName.setText("网页版");
			}

			// 附件绑定
			view.voicePlay.setVisibility(View.GONE);
			// All three attachment sections start hidden because bindAttachments only ever turns
			// sections on; without this reset a recycled row would keep the previous message's
			// pictures or files.
			view.gridPic.setVisibility(View.GONE);
			view.download.setVisibility(View.GONE);
			bindAttachments(view.voicePlay, view.gridPic, view.download, message.getAttachments(), false);

			// Extension
			view.forwardLayout.setVisibility(View.GONE);
			// Only COMMENT and REPLY messages show the quoted source section; for any other
			// comment type it stays hidden after the reset above.
			if ("COMMENT".equalsIgnoreCase(message.getCommentType())
					|| "REPLY".equalsIgnoreCase(message.getCommentType())) {
				showForwardContent=true;
				view.forwardLayout.setVisibility(View.VISIBLE);
				
				RelativeLayout voice=(RelativeLayout)view.forwardLayout.findViewById(R.id.forward_voice_play);
				RelativeLayout grid=(RelativeLayout)view.forwardLayout.findViewById(R.id.grid_forward_pic);
				LinearLayout download=(LinearLayout)view.forwardLayout.findViewById(R.id.ll_forward_download);
				// The forward section has its own voice, grid and download views, reset here for
				// the same recycling reason as the main ones.
				voice.setVisibility(View.GONE);
				grid.setVisibility(View.GONE);
				download.setVisibility(View.GONE);
				
				SourceDomain sourceDomain = message.getSourceDomain();
				if (sourceDomain != null) {
					String forwardContentStr = sourceDomain.getContent();
					// Forwarded text over 150 characters keeps 149 characters plus "...", then
					// runs of whitespace are collapsed.
					if (forwardContentStr.length() > 150) {
						// Unlike the main text this keeps 149 characters, so a 200-character
						// source becomes 149 plus "...", 152 in all.
						forwardContentStr = forwardContentStr.substring(0, 149);
						forwardContentStr = forwardContentStr + "...";
						forwardContentStr = forwardContentStr.replaceAll("\\s{2,}", " ");
					}
					String publisherInfoTip = null;
					if ("COMMENT".equalsIgnoreCase(message.getCommentType())) {

						Commentor publisher = sourceDomain.getPublisher();
						String empId = publisher.getEmplId();
						String empName = publisher.getName();

						// When the source author's id matches the current user's encodedWorkId,
						// ignoring case, the prefix speaks of "my" share; otherwise it names the
						// author with the id in parentheses.
						if (empId.equalsIgnoreCase(XyjApplication.encodedWorkId)) {
							publisherInfoTip = "评论我的分享:";
						} else {
							publisherInfoTip = "评论@" + empName + "(" + empId + ")的分享:";
						}

					} else if ("REPLY".equalsIgnoreCase(message.getCommentType())) {

						Commentor commentor = sourceDomain.getCommentor();
						String empId = commentor.getEmplId();
						String empName = commentor.getName();

						// Same test as for COMMENT, but against the commentor of the source, so a
						// reply prefix names whoever wrote the replied-to comment.
						if (empId.equalsIgnoreCase(XyjApplication.encodedWorkId)) {
							publisherInfoTip = "回复我的评论:";
						} else {
							publisherInfoTip = "回复@" + empName + "(" + empId + ")的评论:";
						}
					}
					// The prefix is put before the trimmed source text, so the label and the quote
					// appear in a single TextView.
					forwardContentStr = publisherInfoTip + forwardContentStr;
					if (forwardContentStr == null
							|| forwardContentStr.replaceAll("\\s+", "").trim().equals("")) {
						((TextView) view.forwardLayout.findViewById(R.id.txt_forward_content)).setVisibility(
								View.GONE);
					} else {
						((TextView) view.forwardLayout.findViewById(R.id.txt_forward_content)).setVisibility(
								View.VISIBLE);
						((TextView) view.forwardLayout.findViewById(R.id.txt_forward_content))
								.setText(forwardContentStr);
					}
					
					// COMMENT rows open through PostDetailClickListener with the source's own id,
					// while REPLY rows use PostDetailNavClickListener with the source's post id;
					// both also receive this adapter and the message type.
					if ("COMMENT".equalsIgnoreCase(message.getCommentType())) {
						
						int publisherId = sourceDomain.getId();
						String detailSceneType = message.getType();
						
						view.forwardLayout.setOnClickListener(new PostDetailClickListener(this,detailSceneType, publisherId));
					}else if ("REPLY".equalsIgnoreCase(message.getCommentType())) {
						
						int publisherId = sourceDomain.getPostId();
						String detailSceneType = message.getType();
						
						view.forwardLayout.setOnClickListener(new PostDetailNavClickListener(this,detailSceneType, publisherId));
					} 

					// Passing true makes bindAttachments look up the forward-specific child ids
					// and the forward voice duration label.
					bindAttachments(voice, grid, download, sourceDomain.getAttachments(), true);

					//为转发内容添加点击事件
                    LinkTextHelper.setLinkTextForItem((TextView) view.forwardLayout.findViewById(R.id.txt_forward_content)
                        ,convertView,listView,position,context,getItemId(position));

				} else {
					((TextView) view.forwardLayout.findViewById(R.id.txt_forward_content)).setText("抱歉，此信息已经被删除");
					// A missing source means the quoted message is gone, so a fixed
					// deleted-message text is shown and the tap goes to
					// DeletedMessageClickListener.
					view.forwardLayout.setOnClickListener(new DeletedMessageClickListener(this));
				}
			}

			// 群组
			view.groupLayout.setVisibility(View.GONE);

			// 更多
			view.moreOperation.setVisibility(View.GONE);

			//为发布内容添加点击事件
            LinkTextHelper.setLinkTextForItem(view.content,convertView,listView,position,context,getItemId(position));
		} catch (Exception e) {
			// Any exception while binding lands here, after part of the row may already be filled;
			// the row is hidden rather than left half-bound.
			e.printStackTrace();
			convertView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	/**
	 * Fills one set of attachment views from a list of attachments; isForwarded picks between the
	 * main and the forward child ids, since both sets of child views sit in the same row.
	 */
	private void bindAttachments(RelativeLayout voice, RelativeLayout grid, LinearLayout download,
			List<PostAttachment> attachments, boolean isForwarded) {
		// With no attachments the method returns before touching any view, leaving the sections
		// hidden by the caller.
		if (attachments == null)
			return;
		List<Object> picList = null;
		List<Object> otherList = null;
		List<Object> pictureData = null;

		// The first pass only sorts attachments: up to 9 images and up to 3 other files are kept
		// in order and extra ones are dropped, while audio is bound at once; types other than IMG,
		// OTHER and AUDIO are ignored.
		for (int i = 0, size = attachments.size(); i < size; i++) {
			PostAttachment attachment = attachments.get(i);
			String type = attachment.getType();
			FileModel fileModel = new FileModel();
			fileModel.setDownloadUrl(attachment.getDownloadUrl());
			fileModel.setFileName(attachment.getFileName());
			fileModel.setExtName(attachment.getExtName());

			if ("IMG".equalsIgnoreCase(type)) {
				if (picList == null)
					picList = new LinkedList<Object>();
				// 最多9个图片位
				if (picList.size() < 9) {
					fileModel.setType("IMG");
					picList.add(fileModel);
				}
			} else if ("OTHER".equalsIgnoreCase(type)) {
				if (otherList == null)
					otherList = new LinkedList<Object>();
				// 最多3个附件位
				if (otherList.size() < 3) {
					fileModel.setType("OTHER");
					otherList.add(fileModel);
				}
			} else if ("AUDIO".equalsIgnoreCase(type)) {
				// Only amr and mp3 clips are shown; when several qualify, each overwrites the
				// duration text and tag, so the last one wins.
				if ("amr".equalsIgnoreCase(fileModel.getExtName()) || "mp3".equalsIgnoreCase(fileModel.getExtName())) {
					voice.setVisibility(View.VISIBLE);
					String url = fileModel.getDownloadUrl();
					if (url != null && url.length() > 0) {
						String s = "0";
						// The duration is treated as milliseconds and shown in whole seconds with
						// a trailing quote mark, so 12500 becomes 12 followed by the quote; a
						// duration of 0 shows a bare "0".
						if (attachment.getDuration() != 0)
							s = String.valueOf(attachment.getDuration() / 1000) + "\"";
						if (isForwarded) {
							((TextView) voice.findViewById(R.id.forward_voice_times)).setText(s);
						} else {
							((TextView) voice.findViewById(R.id.voice_times)).setText(s);
						}
						// onClick reads this tag back as the URL to play, and the same listener
						// serves both voice layouts, told apart by view id.
						voice.setTag(UrlBuilder.buildAuthUrl(url));
						voice.setOnClickListener(this);
					} else {
						voice.setVisibility(View.GONE);
					}

				}
			}
		}

		/**
		 * 图片加载
		 */
		if (picList != null && !picList.isEmpty()) {
			grid.setVisibility(View.VISIBLE);
			// i is declared outside the loop so the second loop can carry on from the first unused
			// slot.
			int i = 0;
			for (i = 0; i < picList.size(); i++) {
				FileModel fileModel = (FileModel) picList.get(i);
				String url = fileModel.getDownloadUrl();
				if (url != null && url.length() > 0) {
					// The grid shows a 400 by 400 version, while the tag and picture list carry
					// the -1, -1 URL for the full-size viewer.
					String ts = UrlBuilder.buildImageUrl(url, 400, 400);
					// 原图url
					String original = UrlBuilder.buildImageUrl(url, -1, -1);
					ImageView childImgView = null;
					if (!isForwarded) {
						// Index i maps straight to one of the 9 fixed image slots; the 9-picture
						// cap in the first pass keeps i within 0 to 8, so a slot is always found.
						switch (i) {
						case 0:
							childImgView = (ImageView) grid.findViewById(R.id.imgChild_0);
							break;
						case 1:
							childImgView = (ImageView) grid.findViewById(R.id.imgChild_1);
							break;
						case 2:
							childImgView = (ImageView) grid.findViewById(R.id.imgChild_2);
							break;
						case 3:
							childImgView = (ImageView) grid.findViewById(R.id.imgChild_3);
							break;
						case 4:
							childImgView = (ImageView) grid.findViewById(R.id.imgChild_4);
							break;
						case 5:
							childImgView = (ImageView) grid.findViewById(R.id.imgChild_5);
							break;
						case 6:
							childImgView = (ImageView) grid.findViewById(R.id.imgChild_6);
							break;
						case 7:
							childImgView = (ImageView) grid.findViewById(R.id.imgChild_7);
							break;
						case 8:
							childImgView = (ImageView) grid.findViewById(R.id.imgChild_8);
							break;
						}
					} else {
						switch (i) {
						case 0:
							childImgView = (ImageView) grid.findViewById(R.id.imgChild_forward_0);
							break;
						case 1:
							childImgView = (ImageView) grid.findViewById(R.id.imgChild_forward_1);
							break;
						case 2:
							childImgView = (ImageView) grid.findViewById(R.id.imgChild_forward_2);
							break;
						case 3:
							childImgView = (ImageView) grid.findViewById(R.id.imgChild_forward_3);
							break;
						case 4:
							childImgView = (ImageView) grid.findViewById(R.id.imgChild_forward_4);
							break;
						case 5:
							childImgView = (ImageView) grid.findViewById(R.id.imgChild_forward_5);
							break;
						case 6:
							childImgView = (ImageView) grid.findViewById(R.id.imgChild_forward_6);
							break;
						case 7:
							childImgView = (ImageView) grid.findViewById(R.id.imgChild_forward_7);
							break;
						case 8:
							childImgView = (ImageView) grid.findViewById(R.id.imgChild_forward_8);
							break;
						}
					}
					childImgView.setVisibility(View.VISIBLE);

					childImgView.setTag(original);
					// One list is created per call and the same instance is tagged on every image
					// of this section, so after the loop each image holds the full ordered list of
					// originals.
					if (pictureData == null)
						pictureData = new ArrayList<Object>();
					pictureData.add(original);
					// onClick finds the tapped picture's place by looking up its own original URL
					// in this shared list.
					childImgView.setTag(R.id.gridPic, pictureData);
					childImgView.setOnClickListener(this);
					childImgView.setImageResource(R.drawable.work_post_photo_2x);
					ImageLoader.getInstance().displayImage(ts + Objects.toString(ImageUtils.getAccessTokenSuffix(ts), ""),
							childImgView, XyjApplication.albumOptions);
				}
			}
			// Slots from the picture count up to 8 are hidden. Example: 4 pictures fill slots 0 to
			// 3 and hide slots 4 to 8.
			for (i = i; i < 9; i++) {
				if (!isForwarded) {
					switch (i) {
					case 0:
						grid.findViewById(R.id.imgChild_0).setVisibility(View.GONE);
						break;
					case 1:
						grid.findViewById(R.id.imgChild_1).setVisibility(View.GONE);
						break;
					case 2:
						grid.findViewById(R.id.imgChild_2).setVisibility(View.GONE);
						break;
					case 3:
						grid.findViewById(R.id.imgChild_3).setVisibility(View.GONE);
						break;
					case 4:
						grid.findViewById(R.id.imgChild_4).setVisibility(View.GONE);
						break;
					case 5:
						grid.findViewById(R.id.imgChild_5).setVisibility(View.GONE);
						break;
					case 6:
						grid.findViewById(R.id.imgChild_6).setVisibility(View.GONE);
						break;
					case 7:
						grid.findViewById(R.id.imgChild_7).setVisibility(View.GONE);
						break;
					case 8:
						grid.findViewById(R.id.imgChild_8).setVisibility(View.GONE);
						break;
					}
				} else {
					switch (i) {
					case 0:
						grid.findViewById(R.id.imgChild_forward_0).setVisibility(View.GONE);
						break;
					case 1:
						grid.findViewById(R.id.imgChild_forward_1).setVisibility(View.GONE);
						break;
					case 2:
						grid.findViewById(R.id.imgChild_forward_2).setVisibility(View.GONE);
						break;
					case 3:
						grid.findViewById(R.id.imgChild_forward_3).setVisibility(View.GONE);
						break;
					case 4:
						grid.findViewById(R.id.imgChild_forward_4).setVisibility(View.GONE);
						break;
					case 5:
						grid.findViewById(R.id.imgChild_forward_5).setVisibility(View.GONE);
						break;
					case 6:
						grid.findViewById(R.id.imgChild_forward_6).setVisibility(View.GONE);
						break;
					case 7:
						grid.findViewById(R.id.imgChild_forward_7).setVisibility(View.GONE);
						break;
					case 8:
						grid.findViewById(R.id.imgChild_forward_8).setVisibility(View.GONE);
						break;
					}
				}
			}
		}
		/**
		 * 非图片加载
		 */
		if (otherList != null && !otherList.isEmpty()) {
			download.setVisibility(View.VISIBLE);
			int i = 0;
			for (i = 0; i < otherList.size(); i++) {
				FileModel fileModel = (FileModel) otherList.get(i);
				String url = fileModel.getDownloadUrl();
				if (url != null && url.length() > 0) {
					// The file slot is tagged with the -1, -1 form of its URL, built by the same
					// image helper.
					String ts = UrlBuilder.buildImageUrl(url, -1, -1);
					TextView childFileView = null;
					if (!isForwarded) {
						switch (i) {
						case 0:
							childFileView = (TextView) download.findViewById(R.id.title_item_0);
							break;
						case 1:
							childFileView = (TextView) download.findViewById(R.id.title_item_1);
							// In the main layout a divider appears before the second and third
							// file titles; the forward layout has no dividers.
							download.findViewById(R.id.title_item_divider_0).setVisibility(View.VISIBLE);
							break;
						case 2:
							childFileView = (TextView) download.findViewById(R.id.title_item_2);
							download.findViewById(R.id.title_item_divider_1).setVisibility(View.VISIBLE);
							break;
						}
					} else {
						switch (i) {
						case 0:
							childFileView = (TextView) download.findViewById(R.id.title_item_forward_0);
							break;
						case 1:
							childFileView = (TextView) download.findViewById(R.id.title_item_forward_1);
							break;
						case 2:
							childFileView = (TextView) download.findViewById(R.id.title_item_forward_2);
							break;
						}
					}
					childFileView.setVisibility(View.VISIBLE);
					childFileView.setText(fileModel.getFileName());
					childFileView.setTag(ts);
				}
			}
			// Unused file slots are hidden from the file count onwards. Example: one file hides
			// titles 1 and 2 and, in the main layout, both dividers.
			for (i = i; i < 3; i++) {
				if (!isForwarded) {
					switch (i) {
					case 0:
						download.findViewById(R.id.title_item_0).setVisibility(View.GONE);
						break;
					case 1:
						download.findViewById(R.id.title_item_1).setVisibility(View.GONE);
						download.findViewById(R.id.title_item_divider_0).setVisibility(View.GONE);
						break;
					case 2:
						download.findViewById(R.id.title_item_2).setVisibility(View.GONE);
						download.findViewById(R.id.title_item_divider_1).setVisibility(View.GONE);
						break;
					}
				} else {
					switch (i) {
					case 0:
						download.findViewById(R.id.title_item_forward_0).setVisibility(View.GONE);
						break;
					case 1:
						download.findViewById(R.id.title_item_forward_1).setVisibility(View.GONE);
						break;
					case 2:
						download.findViewById(R.id.title_item_forward_2).setVisibility(View.GONE);
						break;
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the id of the tapped view, so one listener instance serves every row; each
		// branch reads back the tags that were stored on that view.
		switch (v.getId()) {
		// 播放语音
		case R.id.voice_play:
            RelativeLayout voiceLayout = (RelativeLayout) v;
			ImageView image = (ImageView) voiceLayout.findViewById(R.id.imgRecordPlay);
            String url = (String) voiceLayout.getTag();
			// Playback needs the play icon found inside the tapped layout; without it the tap does
			// nothing.
			if (image != null) {
				MediaPlayerHelper.getInstance().play(context, image, url);
			}
			break;
		// 查看大图
		case R.id.imgChild_0:
		case R.id.imgChild_1:
		case R.id.imgChild_2:
		case R.id.imgChild_3:
		case R.id.imgChild_4:
		case R.id.imgChild_5:
		case R.id.imgChild_6:
		case R.id.imgChild_7:
		case R.id.imgChild_8:
		case R.id.imgChild_forward_0:
		case R.id.imgChild_forward_1:
		case R.id.imgChild_forward_2:
		case R.id.imgChild_forward_3:
		case R.id.imgChild_forward_4:
		case R.id.imgChild_forward_5:
		case R.id.imgChild_forward_6:
		case R.id.imgChild_forward_7:
		case R.id.imgChild_forward_8:
			ImageView imgv = (ImageView) v;
			String imgUrl = (String) imgv.getTag();
			
			// The tagged list is the one shared by all images of the same section, so the viewer
			// receives every picture of that message, not just the tapped one.
			ArrayList<Object> pictureDatas = (ArrayList<Object>)imgv.getTag(R.id.gridPic);
			
			// Example: with three pictures, tapping the second finds its URL at index 1, sent as
			// the starting position; indexOf gives -1 if the URL is not in the list.
			int position = pictureDatas.indexOf(imgUrl);
			
			Intent imgIntent = new Intent(context, PictureListShowActivity.class);
			
			imgIntent.putExtra("clik_position", position);
			imgIntent.putExtra("pic_list", pictureDatas);
			context.startActivity(imgIntent);
			break;

		// （转发内容）播放语音
		case R.id.forward_voice_play:
            // Same flow as the main voice clip, but using the forward play icon and the URL tagged
            // on the forward layout.
            RelativeLayout forwardVoice = (RelativeLayout) v;
			ImageView voiceImg = (ImageView) forwardVoice.findViewById(R.id.forward_imgRecordPlay);
            String forwardVoiceUrl = (String) forwardVoice.getTag();
			if (voiceImg != null) {
				MediaPlayerHelper.getInstance().play(context, voiceImg, forwardVoiceUrl);
			}
			break;
		// 查看群组详情
		case R.id.event_group:
			Intent toGroupDetail = new Intent(activity, WorkShareGroupDetailActivity.class);
			String groupId = (String) v.getTag();
			// A blank group id shows a toast and returns before any activity starts.
			if(StringUtils2.isBlank(groupId)){

                ToastUtils.showToast("群ID为空");

				return;
			}
			toGroupDetail.putExtra("groupId", groupId);
			getActivity().startActivity(toGroupDetail);
			break;
		case R.id.imgForward: {
			Intent intent = new Intent(context, WorkPublishForwardActivity.class);
			// Post id, publisher id, the forwarded flag and the event id all come from keyed tags
			// on the tapped view; the event id is passed on only when it is not blank.
			String postId = (String) v.getTag(R.id.comment_id);
			intent.putExtra("laiwangPostId", postId);
			String publisherId = (String) v.getTag(R.id.comment_publisherId);
			intent.putExtra("publisherId", publisherId);
			Boolean isForwardedFlag = (Boolean) v.getTag(R.id.comment_src_id);
			intent.putExtra("isForwarded", isForwardedFlag);

			String eventId = (String) v.getTag(R.id.comment_eventId);

			if (StringUtils2.isNotBlank(eventId)) {
				intent.putExtra("eventId", eventId);
			}

			//默认显示转发的内容
			if(showForwardContent)
			{
				intent.putExtra("defaultContent", (String) v.getTag(R.id.comment_content));
			}
			else
			{
				intent.putExtra("defaultContent", "");
			}
			
			((Activity) context).startActivityForResult(intent, 3000);
			break;
		}
		case R.id.imgCommentsIcon: {
			Intent intent = new Intent(context, WorkPublishCommentsActivity.class);
			String postId = (String) v.getTag(R.id.comment_id);
			intent.putExtra("postId", postId);
			// The same post id is sent under two extra keys.
			intent.putExtra("laiwangPostId", postId);
			String publisherId = (String) v.getTag(R.id.comment_publisherId);
			intent.putExtra("publisherId", publisherId);
			((Activity) context).startActivityForResult(intent, 3000);
			break;
		}
		case R.id.btnSupport: {
			ImageButton btnSupport = (ImageButton) v;
			// A tag of true means the post is currently praised, so a tap removes the praise;
			// false or the opposite state adds it.
			Boolean support = (Boolean) btnSupport.getTag();
			RelativeLayout layout = (RelativeLayout) btnSupport.getParent();
			TextView txtSupport = (TextView) layout.findViewById(R.id.txtSupportNum);
			// The post id sits on the count TextView, which is found through the button's parent
			// layout.
			String postId = (String) txtSupport.getTag(R.id.view_tag_postid);
			if (support) {
				// The count is parsed from the displayed text, so that text must be a plain
				// integer. Example: "5" with the tag true becomes "4", the grey colour and normal
				// icon return, and unsingPost is sent.
				txtSupport.setText(String.valueOf(Integer.valueOf((String) txtSupport.getText()) - 1));
				txtSupport.setTextColor(context.getResources().getColor(R.color.work_item_txt_num));
				btnSupport.setBackgroundResource(R.drawable.icon_praise);
				btnSupport.setTag(false);
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("postId", postId);
				PostApi.unsingPost(param);
			} else {
				// Example: "5" with the tag false becomes "6", with the highlight colour and hover
				// icon, and singPost is sent with the post id.
				txtSupport.setText(String.valueOf(Integer.valueOf((String) txtSupport.getText()) + 1));
				txtSupport.setTextColor(context.getResources().getColor(R.color.work_search_tab_color));
				btnSupport.setBackgroundResource(R.drawable.icon_praise_hover);
				btnSupport.setTag(true);
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("postId", postId);
				PostApi.singPost(param);
			}

			break;
		}
		default:
			break;
		}
	}
}
