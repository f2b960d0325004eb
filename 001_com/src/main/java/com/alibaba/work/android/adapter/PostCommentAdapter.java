/*
 * Renders a post's comments as chat bubbles. A comment by the current user, whose employee id or
 * user id equals XyjApplication.encodedWorkId, uses the right-hand layout, and any other comment
 * uses the left-hand one. getView reuses or inflates a row and fills in the avatar, name, text and
 * time. It hands attachments to bindAttachments and tags the row view with reply data under
 * resource-id keys. Avatar, voice and thumbnail clicks all come back to onClick, which dispatches
 * by view id. setListener must be called before rows bind, because each file item captures the
 * listener when it is bound.
 */
package com.alibaba.work.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.aliwork.framework.domains.post.CommentCommentor;
import com.alibaba.aliwork.framework.domains.post.PostAttachment;
import com.alibaba.aliwork.framework.domains.post.PostCommentEntity;
import com.alibaba.work.android.R;
import com.alibaba.work.android.activity.PersonalInfoActivity;
import com.alibaba.work.android.activity.PictureListShowActivity;
import com.alibaba.work.android.activity.WorkPostDetailsActivity;
import com.alibaba.work.android.activity.XyjApplication;
import com.alibaba.work.android.define.ServerConfig;
import com.alibaba.work.android.media.MediaPlayerHelper;
import com.alibaba.work.android.model.DetailInfo;
import com.alibaba.work.android.utils.ImageUtils;
import com.alibaba.work.android.utils.LinkTextHelper;
import com.alibaba.work.android.utils.UrlBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/**
 * 微讨论文章评论适配器
 */
public class PostCommentAdapter extends BaseListAdapter<PostCommentEntity> implements View.OnClickListener{
    /**
     * Copied into every row's R.id.comment_id tag, or an empty string there when unset.
     */
    private String replyId; // 回复的评论ID
    
    private String emptyId = "0000";
 
    /**
     * Written unchanged into every row's R.id.comment_publisherId tag.
     */
    private String publisherId; // 发布者ID
     
    private TextView titleView;
     
    public void setEmptyId(String emptyId) {
        this.emptyId = emptyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    /**
     * Rows already bound keep the listener they were built with; only rows bound after this call
     * use the new one.
     */
    public void setListener(WorkPostDetailsActivity.DownloadInfo listener) {
        this.listener = listener;
    }
    /**
     * Options for the comment image thumbnails. A failed load shows a gray color, and images are
     * cached in memory and on disk. RGB_565 stores 2 bytes per pixel instead of 4, and corners are
     * rounded with radius 10.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
    .showImageOnFail(R.color.gray_background)
    .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
    .bitmapConfig(Bitmap.Config.RGB_565)
    .displayer(new RoundedBitmapDisplayer(10))
    .build();
    
	/**
	 * The creating activity. It starts the picture and profile screens and is cast back to
	 * Activity in onClick.
	 */
	private Context context;
	 
	/** 下载相关的监听器 */
	private WorkPostDetailsActivity.DownloadInfo listener;
	
	/**
	 * Set only by the three-argument constructor, so it stays null with the two-argument one. It
	 * is passed to LinkTextHelper for each text row.
	 */
	private ListView listView;

	public PostCommentAdapter(Activity activity, List<PostCommentEntity> data) {
		super(activity, data);
		this.context = activity;
	}

	public PostCommentAdapter(Activity activity, List<PostCommentEntity> data,ListView listView) {
		this(activity, data);
		this.listView = listView;
	}

	/**
	 * Must match the 0 and 1 returned by getItemViewType, so the ListView only hands a recycled
	 * row back to a comment of the same side.
	 */
	@Override
	public int getViewTypeCount() {
		// 左右两种布局
		return 2;
	}

	/**
	 * Returns 1 when the current user wrote the comment, giving the right layout, and 0 otherwise.
	 */
	@Override
	public int getItemViewType(int position) {
		// 判断左右布局版面
		return getOwnerType(items.get(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PostCommentEntity entity = items.get(position);
		int ownerType = getOwnerType(entity);
		ViewHolder holder;
		// Because of the view types, a recycled convertView always has the layout ownerType needs,
		// so the layout is chosen only on inflation.
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = activity.getLayoutInflater();

			// 判断左右布局版面，预加载
			if (ownerType == 1) {
				convertView = inflater.inflate(R.layout.message_item_with_userinfo_right, null);
			} else {
				convertView = inflater.inflate(R.layout.message_item_with_userinfo_left, null);
			}
			// 不获取焦点
			convertView.setFocusable(false);

			holder.avatar = (ImageView) convertView
					.findViewById(R.id.imgbtn_wall_item_userLogo);
			holder.userName = (TextView) convertView.findViewById(R.id.txt_wall_item_userName);
			holder.mainContent = (LinearLayout) convertView.findViewById(R.id.mainContent);
			holder.contentText = (TextView) convertView.findViewById(R.id.txtContent);
			holder.voicePlay = (RelativeLayout) convertView.findViewById(R.id.voice_play);
			holder.gridPic = (RelativeLayout) convertView.findViewById(R.id.gridPic);
			holder.downloadLayout = (LinearLayout) convertView.findViewById(R.id.ll_download);
			holder.publishTime = (TextView) convertView.findViewById(R.id.txt_wall_item_publishDatetime);
			// Saves the layout's original padding and voice margins. Empty rows zero them below,
			// and a recycled row restores these values instead of keeping the zeros.
			holder.contentPadding = new int[] { holder.mainContent.getPaddingLeft(), holder.mainContent.getPaddingTop(),
					holder.mainContent.getPaddingRight(), holder.mainContent.getPaddingBottom() };
			LinearLayout.LayoutParams voiceLp = (LinearLayout.LayoutParams) holder.voicePlay.getLayoutParams();
			holder.voiceMargins = new int[] { voiceLp.leftMargin, voiceLp.topMargin, voiceLp.rightMargin, voiceLp.bottomMargin };
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Marks the row as a comment row, separate from the reply tags set at the end.
		convertView.setTag(R.id.type_comment, "comment");
		if (entity != null) {
			try {
				CommentCommentor commentor = entity.getCommentor();
				// 填充评论数据
				if (commentor != null) {
					// 评论人头像
					holder.avatar.setImageResource(R.drawable.avatar50_50);
					// onClick reads this tag back and sends it to PersonalInfoActivity as
					// "workId".
					holder.avatar.setTag(commentor.getAvatarBig());
					holder.avatar.setOnClickListener(this);
					
					String avatar = commentor.getAvatarBig();
					if (avatar != null && avatar.length() > 0) {
						// 50x50 图片
						String imagePath = avatar + ".50x50.jpg";
						String imgUrl = ServerConfig.photoUrl + "/" + imagePath;
						imgUrl = ImageUtils.normalizeUrlScheme(imgUrl);
						ImageLoader.getInstance().displayImage(imgUrl + Objects.toString(ImageUtils.getAccessTokenSuffix(imgUrl), ""),
								holder.avatar, XyjApplication.userLogoOptions);
					}
					if (holder.userName != null) {
						String userName = commentor.getName();
						holder.userName.setText(userName);
					}
					String content = entity.getContent();
					// 去掉EXTRA及其后面的内容
					if (content != null
							&& content.indexOf("[EXTRA__") != -1) {
						content = content.substring(0, content.indexOf("[EXTRA__"));
					}
					// 评论
					if (content != null && !content.equals("")) {
						holder.contentText.setVisibility(View.VISIBLE);
						holder.contentText.setText(content);
						LinkTextHelper.setLinkTextForItem(holder.contentText, convertView, listView, position, context, getItemId(position));
					} else {
						holder.contentText.setVisibility(View.GONE);
					}
					 
					// 可能有附件
					holder.voicePlay.setVisibility(View.GONE);
					holder.gridPic.setVisibility(View.GONE);
					holder.downloadLayout.setVisibility(View.GONE);
					
					bindAttachments(holder.voicePlay, holder.gridPic,
							holder.downloadLayout, entity);

					if (ownerType == 1) {
						holder.mainContent.setBackgroundResource(R.drawable.comment_box_right);
					} else {
						holder.mainContent.setBackgroundResource(R.drawable.comment_box_left);
					}
				
					// 设置背景框宽度
					holder.mainContent.setMinimumWidth(150);
					// Restores the saved padding and margins, undoing any zeroing left by an
					// earlier empty row in this view.
					holder.mainContent.setPadding(holder.contentPadding[0], holder.contentPadding[1],
							holder.contentPadding[2], holder.contentPadding[3]);
					LinearLayout.LayoutParams voiceParam = (LinearLayout.LayoutParams) holder.voicePlay.getLayoutParams();
					voiceParam.setMargins(holder.voiceMargins[0], holder.voiceMargins[1],
							holder.voiceMargins[2], holder.voiceMargins[3]);
					holder.voicePlay.setLayoutParams(voiceParam);
					
					// 正文、图片、文件都不显示的话，背景也除掉
					if(holder.contentText.getVisibility() == View.GONE 
							&& holder.gridPic.getVisibility() == View.GONE
							&& holder.downloadLayout.getVisibility() == View.GONE) {
						// 内容都无，就背景也不用了
						holder.mainContent.setBackgroundResource(0);
						holder.mainContent.setMinimumWidth(0);
						
						holder.mainContent.setPadding(0, 0, 0, 0);
								
						LinearLayout.LayoutParams param = (android.widget.LinearLayout.LayoutParams) holder.voicePlay.getLayoutParams();
						param.setMargins(0,0, 0, 0);
						holder.voicePlay.setLayoutParams(param);
					}
					
					long createdAt = entity.getCreatedAt();
					// Uses the device's default time zone and no year, so 1700000000000 ms shows
					// as a month-day and hour:minute only.
					SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
					String publishTime = format.format(new Date(createdAt));
					holder.publishTime.setText(publishTime);
					
					String replyId = TextUtils.isEmpty(this.replyId)? "" : this.replyId;
					String commentId = entity.getId();
					// Prefers the employee id and falls back to the user id, the same rule
					// getOwnerType uses.
					String workId = !TextUtils.isEmpty(commentor.getEmplId()) ? commentor.getEmplId() : commentor.getId();
							
					// Builds the reply prefix from a string resource, "@", the name up to its
					// first "(", and the avatar value in parentheses. For name "Li(dev)" and
					// avatar "a1" this gives common + "@Li(a1):". A null name throws here, and the
					// catch leaves these tags unset.
					String add = activity.getResources().getString(R.string.common);
					StringBuilder builder = new StringBuilder(add + "@");

					String userName = commentor.getName();
					String avatarBig = commentor.getAvatarBig();
					if (userName.indexOf("(") != -1 && userName.indexOf(")") != -1) {
						builder.append(userName.subSequence(0,userName.indexOf("(")));
					} else {
						builder.append(userName);
					}
					builder.append("(").append(avatarBig).append("):");
					String content_add = builder.toString();
					
					// Stores the reply data on the row view, so code that holds only the view can
					// read it without the entity.
					convertView.setTag(R.id.comment_id, replyId);			
					convertView.setTag(R.id.comment_src_id, commentId);
					convertView.setTag(R.id.comment_publisherId, publisherId);
					convertView.setTag(R.id.comment_content, content_add);
					convertView.setTag(R.id.comment_author_id, workId);

				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return convertView;
	}
	
	/**
	 * 绑定附件内容
	 * @param voiceView 语音附件布局
	 * @param gridView 图片附件布局
	 * @param downloadView 下载附件布局
	 * @param entity 对应的数据项
	 */
	private void bindAttachments(RelativeLayout voiceView,RelativeLayout gridView,LinearLayout downloadView, PostCommentEntity entity) {
		// 取得附件
	 	List<com.alibaba.aliwork.framework.domains.post.PostAttachment> as = entity.getAttachments();
	 	// 分类列表
		List<DetailInfo> gridImgs = null;
		
		// DetailInfo fields are reused: name holds the download URL, type the file name, link the
		// extension, and count the size. The code below reads them with those meanings.
		List<DetailInfo> downloaders = null;
		List<String> imgUrls = null;
		// A null attachment list throws here, and getView's catch absorbs it.
		int attNum = as.size();
		for(int aIndex=0; aIndex < attNum;aIndex++) {
			PostAttachment att = as.get(aIndex);
			// 附件类型
			String attType = att.getType();
			DetailInfo aInfo =  new DetailInfo();
	 	 	// 下载路径
	 	 	aInfo.setName(att.getDownloadUrl());
	 	 	// 附件名
	 	 	aInfo.setType(att.getFileName());
	 	 	// 附件扩展名
	 	 	aInfo.setLink(att.getExtName());
	 	 	// 附件大小
	 	 	aInfo.setCount(att.getSize());
			// 图片
			if("IMG".equalsIgnoreCase(attType)) {
				if (gridImgs == null) {
					gridImgs = new LinkedList<DetailInfo>();
				}
				// At most 9 images are kept, one per imgChild_0..8 slot, and any more are dropped
				// without notice.
				if(gridImgs.size() < 9) {
					aInfo.setSummary("IMG");
					gridImgs.add(aInfo);
				}
			} else if ("OTHER".equalsIgnoreCase(attType)) {
				if (downloaders == null) {
					downloaders = new LinkedList<DetailInfo>();
				}
				// At most 3 files are kept, matching title_item_0..2.
				if (downloaders.size() < 3) {
					aInfo.setSummary("OTHER");
					downloaders.add(aInfo);
				}
			} else if ("AUDIO".equalsIgnoreCase(attType)) {
				// 过滤
				String type = aInfo.getLink();
				// Only amr and mp3 audio is shown. Each qualifying audio attachment overwrites the
				// voice view's tag and duration, so the last one wins.
				if ("amr".equalsIgnoreCase(type) || "mp3".equalsIgnoreCase(type)) {
	 	 			voiceView.setVisibility(View.VISIBLE);
	 	 			String downloadUrl = aInfo.getName();
					if (downloadUrl != null && downloadUrl.length() > 0) {
						
						voiceView.setTag(UrlBuilder.buildAuthUrl(downloadUrl));
						// 显示时间
						String times = String.valueOf(att.getDuration() / 1000) + "\"";
						TextView voiceTimesView = (TextView) voiceView.findViewById(R.id.voice_times);
						voiceTimesView.setText(times);
						voiceView.setOnClickListener(this);
					} else {
						voiceView.setVisibility(View.GONE);
					}
				}
			}
		}

		// fill in the grid data
		if(gridImgs != null) {
			gridView.setVisibility(View.VISIBLE);
			for(int imgIndex=0; imgIndex < gridImgs.size(); imgIndex ++) {
				DetailInfo aDetail = gridImgs.get(imgIndex);
				// 下载
				String downloadUrl = aDetail.getName();
				if(downloadUrl == null || downloadUrl.length() <= 0) {
					continue;
				}
				// The thumbnail is requested at 400x400, while the tag and the viewer list get the
				// URL built with -1 sizes.
				String imageUrlLocal = UrlBuilder.buildImageUrl(downloadUrl, 400, 400);
				String imageUrlWeb = UrlBuilder.buildImageUrl(downloadUrl, -1, -1);
				
				ImageView imgChild = null;
				switch(imgIndex) {
					case 0: {
						imgChild = (ImageView)gridView.findViewById(R.id.imgChild_0);
						break;
					}case 1: {
						imgChild = (ImageView)gridView.findViewById(R.id.imgChild_1);
						break;
					}case 2: {
						imgChild = (ImageView)gridView.findViewById(R.id.imgChild_2);
						break;
					}case 3: {
						imgChild = (ImageView)gridView.findViewById(R.id.imgChild_3);
						break;
					}case 4: {
						imgChild = (ImageView)gridView.findViewById(R.id.imgChild_4);
						break;
					}case 5: {
						imgChild = (ImageView)gridView.findViewById(R.id.imgChild_5);
						break;
					}case 6: {
						imgChild = (ImageView)gridView.findViewById(R.id.imgChild_6);
						break;
					}case 7: {
						imgChild = (ImageView)gridView.findViewById(R.id.imgChild_7);
						break;
					}case 8: {
						imgChild = (ImageView)gridView.findViewById(R.id.imgChild_8);
						break;
					}
				}
				// imgChild is never null here, because the 9-image cap keeps imgIndex within the
				// cases 0 to 8.
				imgChild.setVisibility(View.VISIBLE);
			 	imgChild.setTag(imageUrlWeb);
				// Every thumbnail shares this one list object, so slots bound earlier still see
				// URLs added later, and any click gets the full set.
				if(imgUrls == null){
					imgUrls = new ArrayList<String>();
				}
				imgUrls.add(imageUrlWeb);
				imgChild.setTag(R.id.gridPic, imgUrls);
				imgChild.setOnClickListener(this);
				imgChild.setImageResource(R.drawable.work_post_photo_2x);
				ImageLoader.getInstance().displayImage(imageUrlLocal + Objects.toString(ImageUtils.getAccessTokenSuffix(imageUrlLocal), ""), imgChild, displayOptions);
			}
			
			// 去除View
			int mImgFileNum = gridImgs.size();
			// Hides slots past the image count that a recycled row may have left visible. For
			// example, with 4 images, slots 4 to 8 are hidden.
			for(int removeIndex = 0; removeIndex < 9; removeIndex ++) {
				if(removeIndex >= mImgFileNum) {
					View toGone = null;
					switch(removeIndex) {
						case 0: {
							toGone= gridView.findViewById(R.id.imgChild_0);
							break;
						}case 1: {
							toGone= gridView.findViewById(R.id.imgChild_1);
							break;
						}case 2: {
							toGone= gridView.findViewById(R.id.imgChild_2);
							break;
						}case 3: {
							toGone= gridView.findViewById(R.id.imgChild_3);
							break;
						}case 4: {
							toGone= gridView.findViewById(R.id.imgChild_4);
							break;
						}case 5: {
							toGone= gridView.findViewById(R.id.imgChild_5);
							break;
						}case 6: {
							toGone= gridView.findViewById(R.id.imgChild_6);
							break;
						}case 7: {
							toGone= gridView.findViewById(R.id.imgChild_7);
							break;
						}case 8: {
							toGone= gridView.findViewById(R.id.imgChild_8);
							break;
						}
					}
					toGone.setVisibility(View.GONE);
				}
			}
		}
		
		// 文件显示
		if (downloaders != null) {
			downloadView.setVisibility(View.VISIBLE);
			for (int i = 0; i < downloaders.size(); i++) {
				DetailInfo currDownloader = downloaders.get(i);
				String downloadUrl = currDownloader.getName();
				if (downloadUrl == null || downloadUrl.length() <= 0) {
					continue;
				}
				
				// Built with -1 sizes, like the full image URL.
				String downloadUrlLocal = UrlBuilder.buildImageUrl(downloadUrl, -1, -1);

				TextView downloadItem = null;
				switch (i) {
				case 0:
					downloadItem = (TextView) downloadView.findViewById(R.id.title_item_0);
					break;
				case 1:
					downloadItem = (TextView) downloadView.findViewById(R.id.title_item_1);
					break;
				case 2:
					downloadItem = (TextView) downloadView.findViewById(R.id.title_item_2);
					break;
				}

				downloadItem.setVisibility(View.VISIBLE);
				// 文件名
				downloadItem.setText(currDownloader.getType());
				// 把下载地址写到tag中
				downloadItem.setTag(downloadUrlLocal + "___" + currDownloader.getCount());
				downloadItem.setOnClickListener(new WorkPostDetailsActivity.AttachmentClickListener(listener, context));
			}

			// 去除View
			int downloadFileNum = downloaders.size();
			// Divider 0 sits before item 1 and divider 1 before item 2, so each is hidden together
			// with the item that follows it.
			for (int removeIndex = 0; removeIndex < 3; removeIndex++) {
				if (removeIndex >= downloadFileNum) {
					View toGone = null;
					View divider = null;
					switch (removeIndex) {
					case 0:
						toGone = downloadView.findViewById(R.id.title_item_0);
						break;
					case 1:
						toGone = downloadView.findViewById(R.id.title_item_1);
						divider = downloadView.findViewById(R.id.title_item_divider_0);
						break;
					case 2:
						toGone = downloadView.findViewById(R.id.title_item_2);
						divider = downloadView.findViewById(R.id.title_item_divider_1);
						break;
					}
					toGone.setVisibility(View.GONE);
					// 去除分割线
					if (divider != null) {
						divider.setVisibility(View.GONE);
					}
				}
			} 
		}
	}
	
	@Override
	public void onClick(View v) {
		
		switch(v.getId()) {
			case R.id.voice_play: {
				// 语音播放的处理
				RelativeLayout voiceView = (RelativeLayout)v;
				ImageView voiceIconView = (ImageView)voiceView.findViewById(R.id.imgRecordPlay);
				// Holds the authorized URL set in bindAttachments; the play icon is passed along
				// so the helper can update it.
				String recordPath = (String)voiceView.getTag();
				
				if(voiceIconView != null) {
					MediaPlayerHelper.getInstance().play(context, voiceIconView, recordPath);
				}
				break;
			} case R.id.imgChild_0:
			  case R.id.imgChild_1:
			  case R.id.imgChild_2:
			  case R.id.imgChild_3:
			  case R.id.imgChild_4:
			  case R.id.imgChild_5:
			  case R.id.imgChild_6:
			  case R.id.imgChild_7:
			  case R.id.imgChild_8:
			  {
				// 图片浏览的处理
				ImageView currImgView = (ImageView)v;
				// The clicked image's position is the index of its URL in the shared list. If the
				// same URL appears twice, the first match is used.
				String currImgUrl = (String)currImgView.getTag();
				ArrayList<String> imgUrls = (ArrayList<String>)currImgView.getTag(R.id.gridPic);
				int clickPosition = imgUrls.indexOf(currImgUrl);
				
				Intent intent = new Intent(context, PictureListShowActivity.class);
	            // The extra keys are literal strings, and the receiving screen must read them
	            // spelled exactly like this.
	            intent.putExtra("clik_position", clickPosition);
	            intent.putExtra("pic_list", imgUrls);
	            context.startActivity(intent);
				break;
			} case R.id.imgbtn_wall_item_userLogo: {
				String workId = (String)v.getTag();
				// A blank or missing tag opens nothing.
				if (workId != null && !workId.trim().equals("")) {
					Intent intent = new Intent(context, PersonalInfoActivity.class);
					intent.putExtra("workId", workId);
					((Activity) context).startActivity(intent);
				}
				break;
			}
		}
		 
	}

	/**
	 * Throws on a null commentor; the comparison ignores case.
	 */
	private int getOwnerType(PostCommentEntity entity) {
		CommentCommentor commentor = entity.getCommentor();
		// 判断是否本人发言
		String emplId = commentor.getEmplId();
		String commentorId = TextUtils.isEmpty(emplId) ? commentor.getId() : emplId;
		return XyjApplication.encodedWorkId.equalsIgnoreCase(commentorId) ? 1 : 0;
	}
	
	/**
	 * Caches the row's child views and original spacing, so recycled rows skip findViewById and
	 * can restore spacing that was zeroed.
	 */
	static class ViewHolder {
		ImageView avatar;// 头像
        TextView userName;// 用户名
        TextView publishTime;//发布时间
        LinearLayout mainContent;//主要内容框        
        TextView contentText; //文章正文
        RelativeLayout voicePlay; // 语音附件
        RelativeLayout gridPic;
        LinearLayout downloadLayout;
        int[] contentPadding; // 内容框原始内边距
        int[] voiceMargins; // 语音附件原始外边距
	}
}
