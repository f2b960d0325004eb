/*
 * Binds chat-style post rows in a ListView. Posts whose publisher id matches the current user's
 * encoded work id use a right-side layout and all others a left one; getItemViewType reports the
 * same split, so recycled rows keep the matching layout. getView fills the avatar, name, trimmed
 * text and time, then bindAttachments shows up to nine image thumbnails, up to three file titles
 * and a voice control. The adapter itself is the click listener for the avatar, voice and
 * thumbnail views. It reads values that getView and bindAttachments stored in view tags to open a
 * profile, play audio or open the picture viewer.
 */
package com.alibaba.work.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.aliwork.framework.domains.post.PostAttachment;
import com.alibaba.aliwork.framework.domains.post.PostEntity;
import com.alibaba.aliwork.framework.domains.post.Commentor;
import com.alibaba.work.android.R;
import com.alibaba.work.android.activity.PersonalInfoActivity;
import com.alibaba.work.android.activity.PictureListShowActivity;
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
 * @Description: 基于listview 的动态adapter
 */

public class PostListAdapter2 extends BaseListAdapter<PostEntity> implements
        View.OnClickListener {

    /**
     * The same Activity given to the base class, kept here for building intents and for the media
     * player.
     */
    private Context context;
    /**
     * Options for image-attachment thumbnails: a failed load shows the default post photo.
     */
    private DisplayImageOptions photoOptions;
    /**
     * Options for publisher avatars: same caching and rounding as the thumbnails, but a failed
     * load shows the hover drawable.
     */
    private DisplayImageOptions hoverImageOptions;
    private String defaultPublisherId = "0000";
    /**
     * Handed to LinkTextHelper for each row; stays null when the two-argument constructor is used.
     */
    private ListView listView;

    public PostListAdapter2(Activity context, List<PostEntity> items) {
        super(context, items);

        this.context = context;

        // Both option sets cache in memory and on disk, decode as RGB_565 to use two bytes per
        // pixel, stretch to the target size and round corners with radius 10.
        photoOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.work_post_photo_2x)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(10)).build();

        hoverImageOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.work_write_post_hover_2x)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(10)).build();

    }
    /**
     * Use this constructor when LinkTextHelper needs the list the rows belong to.
     */
    public PostListAdapter2(Activity context, List<PostEntity> items, ListView listView) {
    	this(context,items);
    	this.listView = listView;
    }

    /**
     * The two types are the values 0 and 1 returned by getSenderType, so ListView only offers a
     * row recycled from the same side.
     */
    @Override
    public int getViewTypeCount() {
        // own post or other's post
        return 2;
    }

    /**
     * Must agree with the layout choice in getView, since both call getSenderType on the same
     * entity.
     */
    @Override
    public int getItemViewType(int position) {
        PostEntity postEntity = this.items.get(position);
        return getSenderType(postEntity);
    }

    /**
     * Inflates a right or left layout by sender type, builds the holder once per new view, then
     * rebinds every child for the current post. Recycled rows therefore must have each view reset
     * here or in bindAttachments.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PostEntity postEntity = this.items.get(position);
        int senderType = getSenderType(postEntity);
        View view = convertView;
        if (null == view) {
            LayoutInflater inflater = activity.getLayoutInflater();
            // A recycled convertView already has the layout for this sender type, because
            // getItemViewType used the same test.
            if (senderType == 1) {
                view = inflater.inflate(
                        R.layout.message_item_with_userinfo_right, null);
            } else {
                view = inflater.inflate(
                        R.layout.message_item_with_userinfo_left, null);
            }
            
            view.setFocusable(false);

            PostViewHolder viewHolder = new PostViewHolder();
            viewHolder.avatarView = (ImageView) view
                    .findViewById(R.id.imgbtn_wall_item_userLogo);
            viewHolder.nameView = (TextView) view
                    .findViewById(R.id.txt_wall_item_userName);
            viewHolder.contentLayout = (LinearLayout) view.findViewById(R.id.mainContent);
            viewHolder.contentView = (TextView) view
                    .findViewById(R.id.txtContent);
            viewHolder.voiceLayout = (RelativeLayout) view
                    .findViewById(R.id.voice_play);
            viewHolder.imageGridLayout = (RelativeLayout) view
            		.findViewById(R.id.gridPic);
            viewHolder.downloadLayout = (LinearLayout) view
                    .findViewById(R.id.ll_download);
            viewHolder.dateView = (TextView) view
                    .findViewById(R.id.txt_wall_item_publishDatetime);
            
            view.setTag(viewHolder);// 加入缓存
        }

        // The holder is read back from the tag for both new and recycled views.
        PostViewHolder viewHolder = (PostViewHolder) view.getTag();
        // Only posts with a publisher are bound; otherwise the view is returned as inflated or
        // recycled.
        if (postEntity != null && postEntity.getPublisher() != null) {
            Commentor publisher = postEntity.getPublisher();

            // The placeholder is set first so a recycled row does not show the previous
            // publisher's picture while the new one loads.
            viewHolder.avatarView.setImageResource(R.drawable.avatar50_50);
            // The avatar key is kept in the tag and is sent as the "workId" extra when the avatar
            // is tapped.
            viewHolder.avatarView.setTag(publisher.getAvatarBig());
            viewHolder.avatarView.setOnClickListener(this);

            String avatarPhotoUrl = publisher.getAvatarBig();
            if (avatarPhotoUrl != null && avatarPhotoUrl.length() > 0) {
                // For example, the key "abc" becomes photoUrl + "/abc.50x50.jpg" before the scheme
                // is normalized.
                avatarPhotoUrl = ImageUtils.normalizeUrlScheme(ServerConfig.photoUrl + "/"
                        + avatarPhotoUrl + ".50x50.jpg");

                // A null access-token suffix becomes an empty string, so the URL is then used
                // unchanged.
                ImageLoader.getInstance().displayImage(avatarPhotoUrl + Objects.toString(ImageUtils.getAccessTokenSuffix(avatarPhotoUrl), ""),
                        viewHolder.avatarView, hoverImageOptions);
            }

            viewHolder.nameView.setText(publisher.getName());

            String content = postEntity.getContent();
            // Everything from the first "[EXTRA__" marker on is cut off. For example,
            // "hello[EXTRA__x]" is shown as "hello".
            if (content != null && content.indexOf("[EXTRA__") != -1) {
                int startIndex = content.indexOf("[EXTRA__");
                content = content.substring(0, startIndex);
            }
            
            viewHolder.contentView.setText(content);
            LinkTextHelper.setLinkTextForItem(viewHolder.contentView, view, listView, position,context,getItemId(position));
            
            // All three attachment areas are hidden first. bindAttachments then only shows what
            // this post has, and a recycled row loses the previous post's attachments.
            viewHolder.voiceLayout.setVisibility(View.GONE);
            viewHolder.imageGridLayout.setVisibility(View.GONE);
            viewHolder.downloadLayout.setVisibility(View.GONE);
            bindAttachments(viewHolder.voiceLayout, viewHolder.imageGridLayout,viewHolder.downloadLayout,
                    postEntity);

            // senderType 1: own post on the right, otherwise on the left
            if (senderType == 1) {
                viewHolder.contentLayout.setBackgroundResource(R.drawable.comment_box_right);
            } else {
                viewHolder.contentLayout.setBackgroundResource(R.drawable.comment_box_left);
            }
            // setMinimumWidth takes pixels, so the bubble is at least 150 px wide.
            viewHolder.contentLayout.setMinimumWidth(150);
            // When the text view, image grid and download area are all gone, only the voice
            // control can remain. The bubble's background, minimum width and padding are removed
            // and the voice margins zeroed, so it stands alone.
            if(viewHolder.contentView.getVisibility() == View.GONE &&
            		viewHolder.imageGridLayout.getVisibility() == View.GONE
            		&& viewHolder.downloadLayout.getVisibility() == View.GONE)
            {
            	viewHolder.contentLayout.setBackgroundResource(0);
            	viewHolder.contentLayout.setMinimumWidth(0);
                viewHolder.contentLayout.setPadding(0, 0, 0, 0);
                
                // This cast needs the voice layout's parent to be a LinearLayout.
                LinearLayout.LayoutParams mParam = (LinearLayout.LayoutParams)viewHolder.voiceLayout.getLayoutParams();
                mParam.setMargins(0, 0 , 0, 0);
                viewHolder.voiceLayout.setLayoutParams(mParam);
            }

            long longValue = postEntity.getCreatedAt();
            // Shows month-day and 24-hour time with no year, in the device's default time zone and
            // locale.
            SimpleDateFormat fmt = new SimpleDateFormat("MM-dd HH:mm");
            String originalMsgDate = fmt.format(new Date((long) longValue));
            viewHolder.dateView.setText(originalMsgDate);
        }

        return view;
    }
    
    /**
     * Sorts a post's attachments by type and shows each kind in its fixed slots. Images are capped
     * at nine slots (imgChild_0 to imgChild_8) and other files at three (title_item_0 to
     * title_item_2). Voice is bound as soon as it is met. Callers must have hidden the three areas
     * first, since this method only turns them visible.
     */
    private void bindAttachments(RelativeLayout voiceLayout,RelativeLayout imageGridLayout,LinearLayout downloadLayout,
            PostEntity entity) {
		// The attachment list must not be null, as its size is read at once.
		List<PostAttachment> attachs = entity.getAttachments();

        List<DetailInfo> imageAttchs = null;
        List<DetailInfo> otherAttachs = null;
        List<String> images = null;
        int length = attachs.size();
        for(int i=0;i<length;i++) {
            PostAttachment postAttachment = attachs.get(i);
            String type = postAttachment.getType();
            // DetailInfo fields are reused for other data. The name holds the download URL, the
            // type holds the file name, the link holds the extension, and the summary holds the
            // category.
            DetailInfo attach = new DetailInfo();
            attach.setName(postAttachment.getDownloadUrl());
            attach.setType(postAttachment.getFileName());
            attach.setLink(postAttachment.getExtName());
            // Type names are matched ignoring case; attachments of any other type are skipped.
            if ("IMG".equalsIgnoreCase(type)) {
                if (imageAttchs == null) {
                    imageAttchs = new LinkedList<DetailInfo>();
                }
                // Images beyond the ninth are dropped because the grid has only nine slots.
                if(imageAttchs.size() < 9)
                {	
	                attach.setSummary("IMG");
	                imageAttchs.add(attach);
                }
            }else if("OTHER".equalsIgnoreCase(type)){
            	if(otherAttachs == null){
            		otherAttachs = new LinkedList<DetailInfo>();
            	}
            	// Files beyond the third are dropped because the download area has only three
            	// title slots.
            	if(otherAttachs.size() < 3)
            	{
            		attach.setSummary("OTHER");
            		otherAttachs.add(attach);
            	}
            }else if ("AUDIO".equalsIgnoreCase(type)) {
                // support amr/mp3 format
                if ("amr".equalsIgnoreCase(attach.getLink())
                        || "mp3".equalsIgnoreCase(attach.getLink())) {
                	voiceLayout.setVisibility(View.VISIBLE);

                    // build audio attachment
                    String audioUrl = attach.getName();
                    // With an empty download URL the voice area is hidden again.
                    if (audioUrl != null && audioUrl.length() > 0) {
                    	voiceLayout.setTag(UrlBuilder.buildAuthUrl(audioUrl));
                        // Integer division drops the fraction. For example, a duration of 15600
                        // becomes 15 followed by a double-quote mark.
                        String audioTimeStr = postAttachment.getDuration() / 1000 + "\"";
                        TextView voiceTimesView = (TextView) voiceLayout
                                .findViewById(R.id.voice_times);
                        voiceTimesView.setText(audioTimeStr);
                        // A later audio attachment overwrites the tag and duration set by an
                        // earlier one.
                        voiceLayout.setOnClickListener(this);
                    }else
                    {
                    	voiceLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
        // The list index doubles as the slot index, so image i goes into imgChild_i.
        if (imageAttchs != null) {
        	imageGridLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < imageAttchs.size(); i++) {
                DetailInfo attach = imageAttchs.get(i);
                String url = attach.getName();
                
                if (url != null && url.length() > 0) {
                    // The 400x400 URL is only for the thumbnail. The -1,-1 URL is stored in the
                    // tags and handed to the picture viewer.
                    String imageViewUrl = UrlBuilder.buildImageUrl(url, 400, 400);
                    String imageUrl = UrlBuilder.buildImageUrl(url, -1, -1);
                    
                    ImageView imgChild = null;
                    switch(i){
                    case 0:
                    	imgChild = (ImageView) imageGridLayout.findViewById(R.id.imgChild_0);
                    	break;
                    case 1:
                    	imgChild = (ImageView) imageGridLayout.findViewById(R.id.imgChild_1);
                    	break;
                    case 2:
                    	imgChild = (ImageView) imageGridLayout.findViewById(R.id.imgChild_2);
                    	break;
                    case 3:
                    	imgChild = (ImageView) imageGridLayout.findViewById(R.id.imgChild_3);
                    	break;
                    case 4:
                    	imgChild = (ImageView) imageGridLayout.findViewById(R.id.imgChild_4);
                    	break;
                    case 5:
                    	imgChild = (ImageView) imageGridLayout.findViewById(R.id.imgChild_5);
                    	break;
                    case 6:
                    	imgChild = (ImageView) imageGridLayout.findViewById(R.id.imgChild_6);
                    	break;
                    case 7:
                    	imgChild = (ImageView) imageGridLayout.findViewById(R.id.imgChild_7);
                    	break;
                    case 8:
                    	imgChild = (ImageView) imageGridLayout.findViewById(R.id.imgChild_8);
                    	break;
                    }
                    imgChild.setVisibility(View.VISIBLE);
                    imgChild.setTag(imageUrl);
                    // The same list object is stored on every thumbnail. It keeps growing during
                    // the loop, so by the end each thumbnail's tag holds all image URLs.
                    if(images == null)
                    	images = new ArrayList<String>();
                    images.add(imageUrl);
                    imgChild.setTag(R.id.gridPic, images);
                    imgChild.setOnClickListener(this);
                    
                    // The placeholder shows while the thumbnail loads and replaces any image left
                    // in a recycled slot.
                    imgChild.setImageResource(R.drawable.work_post_photo_2x);
                    ImageLoader.getInstance().displayImage(imageViewUrl + Objects.toString(ImageUtils.getAccessTokenSuffix(imageViewUrl), ""),
                            imgChild, photoOptions);
                }
            }
            
            // hide the unused image slots
            for(int j=imageAttchs.size();j< 9;j++)
            {
            	switch(j){
                case 0:
                	imageGridLayout.findViewById(R.id.imgChild_0).setVisibility(View.GONE);
                	break;
                case 1:
                	imageGridLayout.findViewById(R.id.imgChild_1).setVisibility(View.GONE);
                	break;
                case 2:
                	imageGridLayout.findViewById(R.id.imgChild_2).setVisibility(View.GONE);
                	break;
                case 3:
                	imageGridLayout.findViewById(R.id.imgChild_3).setVisibility(View.GONE);
                	break;
                case 4:
                	imageGridLayout.findViewById(R.id.imgChild_4).setVisibility(View.GONE);
                	break;
                case 5:
                	imageGridLayout.findViewById(R.id.imgChild_5).setVisibility(View.GONE);
                	break;
                case 6:
                	imageGridLayout.findViewById(R.id.imgChild_6).setVisibility(View.GONE);
                	break;
                case 7:
                	imageGridLayout.findViewById(R.id.imgChild_7).setVisibility(View.GONE);
                	break;
                case 8:
                	imageGridLayout.findViewById(R.id.imgChild_8).setVisibility(View.GONE);
                	break;
                }
            }
        }
        // Each visible title shows the file name (stored as the DetailInfo type), and its tag
        // holds the -1,-1 URL built from the download URL.
        if(otherAttachs != null)
        {
        	downloadLayout.setVisibility(View.VISIBLE);
        	for(int i=0;i< otherAttachs.size();i++)
        	{
        		DetailInfo otherAttach = otherAttachs.get(i);
        		String url = otherAttach.getName();
        		if(url != null && url.length() > 0)
        		{
        			String otherUrl = UrlBuilder.buildImageUrl(url, -1, -1);
        			TextView otherText = null;
        			switch(i)
        			{
        			case 0:
        				otherText = (TextView) downloadLayout.findViewById(R.id.title_item_0);
        				break;
        			case 1:
        				otherText = (TextView) downloadLayout.findViewById(R.id.title_item_1);
        				break;
        			case 2:
        				otherText = (TextView) downloadLayout.findViewById(R.id.title_item_2);
        				break;
        			
        			}
        			otherText.setVisibility(View.VISIBLE);
        			otherText.setText(otherAttach.getType());
                    otherText.setTag(otherUrl);//设置url
        		}
        	}
        	// Title slots from the file count up to index 2 are hidden. For example, one file
        	// hides title_item_1 and title_item_2.
        	for(int j =otherAttachs.size();j < 3;j++)
        	{
        		switch(j)
        		{
        		case 0:
        			downloadLayout.findViewById(R.id.title_item_0).setVisibility(View.GONE);
        			break;
        		case 1:
        			downloadLayout.findViewById(R.id.title_item_1).setVisibility(View.GONE);
        			break;
        		case 2:
        			downloadLayout.findViewById(R.id.title_item_2).setVisibility(View.GONE);
        			break;
        		}
        		
        	}
        }
    }

    /**
     * One handler serves the voice control, avatar and thumbnails, told apart by view id. Each
     * case reads the tag values set during binding.
     */
    @Override
    public void onClick(View view) {
        int idRes = view.getId();
        switch (idRes) {
        case R.id.voice_play:

            RelativeLayout voiceLayout = (RelativeLayout) view;
            ImageView imageView = (ImageView) voiceLayout
                    .findViewById(R.id.imgRecordPlay);
            // The authorized audio URL set by bindAttachments.
            String fileLink = (String) voiceLayout.getTag();

            // would play some sound
            if (imageView != null) {
                MediaPlayerHelper helper = MediaPlayerHelper.getInstance();
                helper.play(context, imageView, fileLink);
            }

            break;
        case R.id.imgbtn_wall_item_userLogo:
            String userId = (String) view.getTag();
            // A null or blank tag, as when the publisher has no avatar key, opens nothing.
            if (userId != null && !userId.trim().equals("")) {
                Intent intent = new Intent(context, PersonalInfoActivity.class);
                intent.putExtra("workId", userId);
                ((Activity) context).startActivity(intent);
            }
            break;
        case R.id.imgChild_0:
        case R.id.imgChild_1:
        case R.id.imgChild_2:
        case R.id.imgChild_3:
        case R.id.imgChild_4:
        case R.id.imgChild_5:
        case R.id.imgChild_6:
        case R.id.imgChild_7:
        case R.id.imgChild_8:
        	ImageView imgChild = (ImageView)view;
        	String targetUrl = (String)imgChild.getTag();
        	// The shared list stored by bindAttachments; the cast matches the ArrayList it was
        	// built as.
        	ArrayList<String> pictureUrls = (ArrayList<String>)imgChild.getTag(R.id.gridPic);
        	
        	// indexOf finds the first equal URL, so with duplicate URLs the viewer opens at the
        	// first copy.
        	int clickIndex = pictureUrls.indexOf(targetUrl);
    		Intent intent = new Intent(context,PictureListShowActivity.class);
    		intent.putExtra("clik_position", clickIndex);
    		intent.putExtra("pic_list", pictureUrls);
    		context.startActivity(intent);
        	
        }
    }

    /**
     * Caches a row's child views so rebinding does not search the layout again.
     */
    static class PostViewHolder {
        ImageView avatarView;
        TextView nameView;
        LinearLayout contentLayout;
        
        TextView contentView;

        RelativeLayout voiceLayout;
        RelativeLayout imageGridLayout;
        //下载区域的layout
        LinearLayout downloadLayout;

        TextView dateView;
    }

    /**
     * Returns 1 when the publisher id equals XyjApplication.encodedWorkId ignoring case, and 0
     * otherwise, including when there is no publisher. encodedWorkId must be set before any row is
     * bound, since equalsIgnoreCase is called on it.
     */
    private int getSenderType(PostEntity postEntity) {
        int senderType = 0;
        Commentor publisher = postEntity.getPublisher();
        if (publisher != null) {
            String publisherId = publisher.getId();
            if (XyjApplication.encodedWorkId
                    .equalsIgnoreCase(publisherId)) {
                senderType = 1;
            }
        }

        return senderType;
    }

}
