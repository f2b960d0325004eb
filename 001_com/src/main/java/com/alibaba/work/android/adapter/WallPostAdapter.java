/*
 * Fills recycled wall-post rows for a ListView and handles taps on those rows in one shared click
 * handler. getView binds each PostEntity into a cached ViewHolder. For the audio, image-grid and
 * file-download areas it calls bindAttachments, once for the post and once more for the source
 * post when the post is a forward. While binding, everything onClick needs (post ids, publisher
 * ids, URLs, privacy flags, the like state and image lists) is stored as view tags, so onClick
 * reads only tags and never the item list. A like tap updates the count and icon on screen first,
 * then sends the request through PostApi. createDeleteDialog builds the confirmation dialog whose
 * positive button passes the post id and row position on to DeletePostClickListener.
 */
package com.alibaba.work.android.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.aliwork.api.PostApi;
import com.alibaba.aliwork.framework.domains.post.PostAttachment;
import com.alibaba.aliwork.framework.domains.post.PostEntity;
import com.alibaba.aliwork.framework.domains.post.PostExtension;
import com.alibaba.aliwork.framework.domains.post.PostPublisher;
import com.alibaba.aliwork.framework.domains.post.Commentor;
import com.alibaba.aliwork.framework.domains.report.WorkReportDomain;
import com.alibaba.work.android.R;
import com.alibaba.work.android.activity.PictureListShowActivity;
import com.alibaba.work.android.activity.WorkPublishCommentsActivity;
import com.alibaba.work.android.activity.WorkPublishForwardActivity;
import com.alibaba.work.android.activity.WorkShareGroupDetailActivity;
import com.alibaba.work.android.activity.XyjApplication;
import com.alibaba.work.android.define.ServerConfig;
import com.alibaba.work.android.media.MediaPlayerHelper;
import com.alibaba.work.android.model.FileModel;
import com.alibaba.work.android.utils.ImageUtils;
import com.alibaba.work.android.utils.DateUtils;
import com.alibaba.work.android.utils.LinkTextHelper;
import com.alibaba.work.android.utils.NumericStringUtils;
import com.alibaba.work.android.utils.ToastUtils;
import com.alibaba.work.android.utils.UrlBuilder;
import com.alibaba.work.android.utils.common.StringUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import org.apache.cordova.LOG;

/**
 * The adapter is itself the click listener for most row widgets, so onClick chooses its branch by
 * view id. A new clickable child needs its own case there and must carry its data in tags set by
 * getView.
 */
public class WallPostAdapter extends BaseListAdapter<PostEntity> implements View.OnClickListener {
    final static private String TAG = WallPostAdapter.class.getSimpleName();
    
    static public String ACTION_DELETE_WALL_LIST_ITEM = "com.alibaba.work.android.DELETE_WALL_LIST_ITEM";
    private Context context;
    /**
     * Compared case-insensitively with "group". In that mode the pinned-post marker can show and
     * the per-post group link is hidden.
     */
    private String type;
    
    /**
     * Only passed through to LinkTextHelper. It stays null when the three-argument constructor is
     * used.
     */
    private ListView listView;

    /**
     * The activity is also kept as context, and onClick casts context back to Activity to call
     * startActivityForResult, so it must remain an Activity.
     */
    public WallPostAdapter(Activity activity,List<PostEntity> dataList,String type) {
        super(activity, dataList);
        this.type=type;
        context = activity;
    }

    public WallPostAdapter(Activity activity, List<PostEntity> dataList,
			String type, ListView listView) {
        this(activity, dataList, type);
        this.listView = listView;
    }

	@Override
    public View getView(final int position, View convertView,ViewGroup parent) {

        // A new holder is made on every call. On the reuse path it is replaced by the holder
        // stored under R.id.view_tag.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.work_share_post_wall_item, null);
            convertView.setFocusable(false);
            holder.avatar = (ImageView) convertView.findViewById(R.id.imgbtn_wall_item_userLogo);
            holder.userName = (TextView) convertView.findViewById(R.id.txt_wall_item_userName);
            holder.bizTypeIcon = (ImageView)convertView.findViewById(R.id.imgPostBizType);
            holder.topTypeIcon =(ImageView)convertView.findViewById(R.id.imgTopType);
            holder.publishDate = (TextView) convertView.findViewById(R.id.txt_wall_item_publishDatetime);
            holder.clientName = (TextView)convertView.findViewById(R.id.txtClientName);
            holder.content = (TextView)convertView.findViewById(R.id.txtContent);
            holder.audioLayout = (RelativeLayout)convertView.findViewById(R.id.voice_play);
            holder.attachLayout = (RelativeLayout)convertView.findViewById(R.id.gridPic);
            holder.downloadlayout = (LinearLayout)convertView.findViewById(R.id.ll_download);
            holder.forwardLayout = (LinearLayout)convertView.findViewById(R.id.event_forward);
            holder.groupLayout = (RelativeLayout)convertView.findViewById(R.id.event_group);
            holder.imgForward = (ImageView)convertView.findViewById(R.id.imgForward);
            holder.forwardCount = (TextView)convertView.findViewById(R.id.txt_forward_num);
            holder.comments = (ImageView)convertView.findViewById(R.id.imgCommentsIcon);
            holder.commentCount = (TextView)convertView.findViewById(R.id.txt_wall_item_comment);
            holder.imgBtnDelete = (ImageView)convertView.findViewById(R.id.btnDelete);
            holder.btnSupport = (ImageButton)convertView.findViewById(R.id.btnSupport);
            holder.txtSupportNum = (TextView)convertView.findViewById(R.id.txtSupportNum);
            // The holder is stored both as the plain tag and under R.id.view_tag. Only the keyed
            // tag is read back when the view is reused.
            convertView.setTag(holder);
            convertView.setTag(R.id.view_tag, holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag(R.id.view_tag);
        }

        // A null entry returns the view untouched, so a recycled view keeps whatever it showed
        // last.
        PostEntity post = items.get(position);
        if (post == null) {
            return convertView;
        }
        else {
            // Any exception while binding is logged and the row is hidden. This includes a null
            // publisher, name, content or attachment list.
            convertView.setVisibility(View.VISIBLE);
            try {
            	PostPublisher publisher = post.getPostPublisher();
            	String publisherId = publisher.getEmplId();
            	String postId = post.getId();
                
                // The avatar address is derived from the publisher's employee id, and that id is
                // also kept as the avatar's tag.
                String publisherIconUrl = publisher.getEmplId();

                holder.avatar.setTag(publisherIconUrl); //顺便存一下UserId或Url
                // The placeholder is set before loading so that a recycled row does not show the
                // previous user's picture while the new one loads.
                holder.avatar.setImageResource(R.drawable.work_user_logo_holder_2x);
                if (null!=publisherIconUrl && publisherIconUrl.length()>0) {
                    // For an id "42" this builds ServerConfig.photoUrl + "/42.50x50.jpg" and then
                    // appends the access-token suffix. Objects.toString turns a null suffix into
                    // "".
                    String photoUrl = ImageUtils.normalizeUrlScheme(new StringBuilder().append(ServerConfig.photoUrl).append("/").append(publisherIconUrl).append(".50x50.jpg").toString());
                    ImageLoader.getInstance().displayImage(
                    		photoUrl + Objects.toString(ImageUtils.getAccessTokenSuffix(photoUrl), ""),
                    		holder.avatar,
                            XyjApplication.userLogoOptions);
                }
                holder.userName.setText(publisher.getName());
                // The display name is cut at its first "(", so "abc(42)" becomes "abc". The cut
                // name is used later in the forward default content.
                String name = publisher.getName();
                String pop = XyjApplication.workId;
                int index=name.indexOf("(");
                if(index!=-1){
                    name= name.substring(0,index);
                }
                // pop is the current user's work id after NumericStringUtils.normalizeInteger. It
                // decides the weekly-report wording and whether the delete button is shown.
                pop=NumericStringUtils.normalizeInteger(pop);

                holder.bizTypeIcon.setVisibility(View.GONE);
                
                //设置图标和备注
                boolean isPrivate = false;
                // A "private" scope shows the private icon and sets isPrivate. isPrivate is stored
                // on the forward button so that onClick can refuse to forward.
                if ("private".equals(post.getScope())) {
                	isPrivate = true;
                	holder.bizTypeIcon.setVisibility(View.VISIBLE);
                	holder.bizTypeIcon.setImageResource(R.drawable.work_snspostprivate);
                } else {
                	holder.bizTypeIcon.setVisibility(View.INVISIBLE);
                }
                
                String postContent = null;
                // For a weekly-report post the content view shows a generated notice instead of
                // the post text. postContent stays null on this path.
                if ("WREPORT".equals(post.getExtra())) {
                	holder.bizTypeIcon.setImageResource(R.drawable.work_snsweeklyreport);
                	WorkReportDomain workreport = post.getWorkReportDomain();
                	String title = workreport.getTitle();
                	String noticeTxt;
                	// When the report sender equals the current user, first-person wording is
                	// used. Otherwise the publisher's name leads the sentence.
                	if(workreport.getSender().equals(pop)){
                   		noticeTxt = "我分享了一份周报 《"+title+"》，快来看看吧~";
                   	}else{
                   		noticeTxt = post.getPublisher().getName()+"分享了一份周报 《"+title+"》，快来看看吧~";
                   	}
                	
                	
                	holder.content.setVisibility(View.VISIBLE);
                	holder.content.setText(noticeTxt);
                	// Three tags on the content view mark the row as a report and carry its post
                	// id and title. The plain-post branch resets the plain tag to "" so a recycled
                	// row does not keep the marker.
                	holder.content.setTag("WREPORT");
                	
                	//laiwangPostId
                	String laiwangPostId = post.getPostId();
                	holder.content.setTag(R.id.view_tag_postid,laiwangPostId);
                	holder.content.setTag(R.id.workreport_title,title);
                } else {
		            postContent = post.getContent();
		            String content = postContent;
		            // Text longer than 150 characters is cut to 150, "..." is appended, and runs
		            // of two or more whitespace characters collapse to one space. A 200-character
		            // text becomes 153 characters before collapsing. Shorter text is shown
		            // unchanged.
		            if(content.length()>150){
		                content=content.substring(0,150);
		                content=content+"...";
		                content=content.replaceAll("\\s{2,}"," ");
		                
		            }
		            holder.content.setVisibility(View.VISIBLE);
		            
		            // Text made only of whitespace hides the content view instead of showing an
		            // empty line.
		            if (null==content || content.replaceAll("\\s+", "").trim().equals("")) {
		                holder.content.setVisibility(View.GONE);
		            } else {
		                holder.content.setText(content);
		                holder.content.setTag(""); //以免复用出现的Bug
		            }
                }
                // createdAt is passed to the Date constructor, so it is read as milliseconds since
                // the epoch.
                holder.publishDate.setText(DateUtils.formatMonthDayTime(new Date(post.getCreatedAt())));
                // A blank client name falls back to the web-version label.
                if(StringUtils2.isNotBlank(post.getClient())){
                	holder.clientName.setText(post.getClient());
                }else{
                	holder.clientName.setText("网页版");
                }
            	
            	// All three attachment areas are hidden before binding, because bindAttachments
            	// only makes visible what this post actually has. Without this reset, a recycled
            	// row would keep the previous post's attachments.
            	holder.audioLayout.setVisibility(View.GONE);
            	holder.attachLayout.setVisibility(View.GONE);
            	holder.downloadlayout.setVisibility(View.GONE);
            	bindAttachments(holder.audioLayout, holder.attachLayout, holder.downloadlayout, post, false);
            	
            	holder.forwardLayout.setVisibility(View.GONE);
            	// The forward target defaults to this post and its publisher. The forward branch
            	// replaces both with the source post's values.
            	String forwardPostId = postId;
            	String forwardPublisherId = publisherId;
            	boolean isForward = false;
            	if ("FORWARD".equals(post.getPostBizType())) {
            		holder.forwardLayout.setVisibility(View.VISIBLE);
            		// The forward block has its own attachment areas with forward-specific ids.
            		// They are reset here for the same recycling reason as the main areas.
            		RelativeLayout forward_audioLayout = (RelativeLayout)holder.forwardLayout.findViewById(R.id.forward_voice_play);
                	RelativeLayout attachLayout = (RelativeLayout)holder.forwardLayout.findViewById(R.id.grid_forward_pic);
                	LinearLayout downloadlayout = (LinearLayout)holder.forwardLayout.findViewById(R.id.ll_forward_download);
                	forward_audioLayout.setVisibility(View.GONE);
                	attachLayout.setVisibility(View.GONE);
                	downloadlayout.setVisibility(View.GONE);
            		if (null!=post.getSourcePost()) {
            			PostEntity srcPost = post.getSourcePost();
                        String title = srcPost.getContent();
                        // The forward target uses the source post's getPostId, while the comment
                        // button keeps this post's getId.
                        forwardPostId = srcPost.getPostId();
                        // Source text over 150 characters is cut to 149 and "..." is appended. A
                        // 200-character source text gives 152 characters before whitespace
                        // collapsing.
                        if(title.length()>150){
                            title=title.substring(0,149);
                            title=title+"...";
                            title=title.replaceAll("\\s{2,}"," ");
                        }
                        Commentor srcPublisher = srcPost.getPublisher();
                        forwardPublisherId = srcPublisher.getId();
                        String userName = srcPublisher.getName();
                        int indexSrc=userName.indexOf('(');
                        if(indexSrc!=-1){
                        	userName= userName.substring(0,indexSrc);
                        }
                        // The quoted author shows as the name cut at "(" followed by the
                        // publisher's getAvatarBig value in parentheses.
                        userName=userName+"("+srcPublisher.getAvatarBig()+")";
                        TextView txtTitle = (TextView)holder.forwardLayout.findViewById(R.id.txt_forward_content);
                        txtTitle.setText("@"+userName+":"+title);
                        
                        // Tapping the quoted block opens the source post through
                        // PostDetailClickListener2.
                        holder.forwardLayout.setOnClickListener(new PostDetailClickListener2(WallPostAdapter.this, forwardPostId));
                        
                        // true selects the forward_ view ids inside bindAttachments.
                        bindAttachments(forward_audioLayout, attachLayout, downloadlayout, srcPost, true);
                        LinkTextHelper.setLinkTextForItem((TextView)holder.forwardLayout.findViewById(R.id.txt_forward_content), convertView, listView, position, context, getItemId(position));
            			isForward = true;
                	} else {
                		 TextView txtTitle = (TextView)holder.forwardLayout.findViewById(R.id.txt_forward_content);
                		 txtTitle.setText("抱歉，此信息已经被删除");
                		 holder.forwardLayout.setOnClickListener(null);
                		 isForward = true;
                	}
            	}
            	
            	holder.groupLayout.setVisibility(View.GONE);
            	PostExtension wrapData = post.getExtension();
            	// The pinned marker can only appear in group mode, and only when the extension
            	// reports a top post.
            	if ("group".equalsIgnoreCase(this.type)) {
            		if (null!=wrapData && wrapData.isTopPost()) {
                		holder.topTypeIcon.setVisibility(View.VISIBLE);
            		} else {
            			holder.topTypeIcon.setVisibility(View.GONE);
            		}
            	}else{
            		holder.topTypeIcon.setVisibility(View.GONE);
            	}
            	
            	String eventId = null;
            	boolean isPrivateGroup = false;
            	// The extension block runs only when the extension has a type. Its event type sets
            	// bizTypeIcon visibility again, after the scope check above, so the order of the
            	// two blocks decides which setting is shown.
            	if (null!=wrapData && null!=wrapData.getType()) {//否都是无效信息
            		
            		 String strExtTagType = wrapData.getEventType();
	                
	                if (TextUtils.isEmpty(strExtTagType)) {
	                        strExtTagType="";
	                }
	                // A "private" event type marks a private group. onClick reads this flag to
	                // block forwarding.
	                if(strExtTagType.equals("private")){
	                	holder.bizTypeIcon.setVisibility(View.VISIBLE);
	                	isPrivateGroup = true;
	                }else{
	                	holder.bizTypeIcon.setVisibility(View.GONE);
	                	isPrivateGroup = false;
	                }

            		if (!"group".equalsIgnoreCase(this.type)) {
            			holder.groupLayout.setVisibility(View.VISIBLE);
            		}else{
            			holder.groupLayout.setVisibility(View.GONE);
            		}
            		String title = wrapData.getTitle();
	                // Group titles longer than 8 characters become their first 8 characters plus
	                // "...", so a 10-character title shows as 11.
	                if(null!=title && title.length()>8){
	                	title=title.substring(0,8);
	                	title=title+"...";
	                }
	                ((TextView)holder.groupLayout.findViewById(R.id.txt_group_name)).setText(title);
	                // The group id is read back from this tag by the event_group case in onClick.
	                holder.groupLayout.setTag(wrapData.getId());
	                eventId = wrapData.getId();
	                holder.groupLayout.setOnClickListener(this);
            	}
            	
                String deletePostId = post.getId();
                // The delete button shows only when pop equals the publisher's getAvatarBig and
                // the post is not a quick task. Its listener receives the post id and the row
                // position.
                if(pop.equals(post.getPublisher().getAvatarBig()) && !("QUICKTASK".equals(post.getExtra()))){//对于快速任务不能进行删除
                    holder.imgBtnDelete.setVisibility(View.VISIBLE);
                    holder.imgBtnDelete.setOnClickListener(new ConfirmDialogClickListener(WallPostAdapter.this, deletePostId, position));

                }else{
                    holder.imgBtnDelete.setVisibility(View.GONE);
                }
                
                holder.forwardCount.setText(String.valueOf(post.getForwardingCount()));
                // Each tag on the forward button is read by the imgForward case in onClick. The
                // boolean tags are unboxed there, so they must always be set.
                holder.imgForward.setTag(R.id.comment_id, forwardPostId);
                holder.imgForward.setTag(R.id.comment_publisherId, forwardPublisherId);
                holder.imgForward.setTag(R.id.comment_src_id,isForward);
            	holder.imgForward.setTag(R.id.is_private, isPrivate);
            	holder.imgForward.setTag(R.id.is_private_group, isPrivateGroup);
                if(StringUtils2.isNotBlank(eventId)){
                	holder.imgForward.setTag(R.id.comment_eventId,eventId);
                }else{
                	// The event id is cleared explicitly so that a recycled button does not carry
                	// a group id from an earlier post.
                	holder.imgForward.setTag(R.id.comment_eventId,null);
                }
                
                // Only set for forwards. onClick reads comment_content only when comment_src_id is
                // true. For name "abc", publisher "42" and text "hi" the tag is "//@abc(42):hi".
                if (isForward) {
                	holder.imgForward.setTag(R.id.comment_content,"//@"+name+"("+publisherId+"):"+postContent);
                }
                holder.imgForward.setOnClickListener(this);
                
                holder.commentCount.setText(String.valueOf(post.getCommentCount()));
                // The comment button always targets this post, never the forward source.
                holder.comments.setTag(R.id.comment_id, postId);
                holder.comments.setTag(R.id.comment_publisherId, publisherId);
                holder.comments.setOnClickListener(this);
                
                //赞
                if (post.isSingByMe()) {
                	holder.btnSupport.setBackgroundResource(R.drawable.icon_praise_hover);
                	holder.btnSupport.setTag(true);
                	holder.txtSupportNum.setTextColor(context.getResources().getColor(R.color.work_search_tab_color));
                } else {
                	holder.btnSupport.setBackgroundResource(R.drawable.icon_praise);
                    holder.btnSupport.setTag(false);
                    holder.txtSupportNum.setTextColor(context.getResources().getColor(R.color.work_item_txt_num));
                }
                holder.txtSupportNum.setText(String.valueOf(post.getSingCount()));
                String laiwangPostId = post.getPostId();
                // The post id used by the like and unlike requests sits on the count view. onClick
                // finds it there through the button's parent layout.
                holder.txtSupportNum.setTag(R.id.view_tag_postid,laiwangPostId); //laiwang的Post的id
                holder.btnSupport.setOnClickListener(this);
                
                LinkTextHelper.setLinkTextForItem(holder.content, convertView, listView, position, context, getItemId(position));
            }catch (Exception e) {
            	// Any failure leaves the row INVISIBLE until a later successful bind of the same
            	// view resets it.
            	LOG.e(TAG,e.getMessage() ,e);
            	convertView.setVisibility(View.INVISIBLE);
			}
        }

        return convertView;
    }

    /**
     * The positive button passes the post id and the row position to DeletePostClickListener. The
     * negative button only dismisses.
     */
    final Dialog createDeleteDialog(String postId,int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("确定删除该消息?");

        builder.setPositiveButton("确定",new DeletePostClickListener(WallPostAdapter.this, postId, position));
        builder.setNegativeButton("取消", new DismissClickListener(WallPostAdapter.this));
        return builder.create();
    }
    
    /**
     * Sorts the attachments by type and fills fixed view slots. Up to 9 images go to the grid, up
     * to 3 other files go to the download list, and only amr or mp3 audio is shown. Other types
     * are ignored. isForword switches every lookup to the forward_ ids.
     */
    private void bindAttachments(RelativeLayout audioLayout,RelativeLayout PicLayout,
    		LinearLayout downloadlayout,PostEntity post,boolean isForword){
    	List<PostAttachment> attachList = post.getAttachments();
    	List<FileModel> downloadDetailList  = null;
    	List<FileModel> imgDetailInfoList  = null;
    	List<String> bigImagUrlList = null;
    	int len = attachList.size();
    	for (int i=0;i<len;i++) {
    		PostAttachment attach = attachList.get(i);
    		String type = attach.getType();
    		// A FileModel is built for every attachment before its type is checked, including
    		// those that are later skipped.
    		FileModel info = new FileModel();
    		info.setDownloadUrl(attach.getDownloadUrl());
            info.setFileName(attach.getFileName());
            info.setExtName(attach.getExtName());
    		if ("IMG".equalsIgnoreCase(type)) {
    			if (null==imgDetailInfoList) {
                	imgDetailInfoList = new LinkedList<FileModel>();
                }
                // The cap of 9 matches the nine grid slots imgChild_0 to imgChild_8. Further
                // images are dropped without notice.
                if (imgDetailInfoList.size()>=9) {
        			continue;
        		}
                info.setType("IMG");
                imgDetailInfoList.add(info);
    		} else if ("OTHER".equalsIgnoreCase(type)) {
    			if (null==downloadDetailList) {
                	downloadDetailList = new LinkedList<FileModel>();
                }
    			
    			// The cap of 3 matches the three title_item slots.
    			if (downloadDetailList.size()>=3) {
        			continue;
        		}
    			info.setType("OTHER");
                downloadDetailList.add(info);
    		} else if ("AUDIO".equalsIgnoreCase(type)) {
    			if (!"amr".equalsIgnoreCase(info.getExtName()) &&
    					!"mp3".equalsIgnoreCase(info.getExtName())) {
    				continue;
    			}
    			
    			// There is one audio area. With several valid audio attachments, the last one's
    			// duration and URL win.
    			audioLayout.setVisibility(View.VISIBLE);
    			//设置专属属性，以便在点击事件中获取相关信息
    			String audioUrl = info.getDownloadUrl();
    			if (null!=audioUrl && audioUrl.length()>0) {
        			// Milliseconds are cut to whole seconds, so 4500 becomes 4 and shows as 4".
        			int duration = attach.getDuration()/1000;
        			String strDuration = String.valueOf(duration)+"\"";
        			if (isForword) {
        				((TextView)audioLayout.findViewById(R.id.forward_voice_times)).setText(strDuration);
        			} else {
            			((TextView)audioLayout.findViewById(R.id.voice_times)).setText(strDuration);
        			}
        			// The tag holds the authorised URL that onClick passes to MediaPlayerHelper.
        			audioLayout.setTag(UrlBuilder.buildAuthUrl(audioUrl));
        			audioLayout.setOnClickListener(this);
        		} else {
        			audioLayout.setVisibility(View.GONE);
        		}
    		} 
    	}
    	if (null!=imgDetailInfoList && !imgDetailInfoList.isEmpty()) {
    		PicLayout.setVisibility(View.VISIBLE);
    		int j;
    		// j is the slot index. An entry with a blank URL is skipped without touching its slot,
    		// but j still advances.
    		for(j=0;j<imgDetailInfoList.size();j++){
    			String item = imgDetailInfoList.get(j).getDownloadUrl();
    			if (null==item || item.length()<=0){
    				continue;
    			}
    			// The 200×200 URL loads into the grid thumbnail. The 600×600 URL goes to the
    			// viewer through the tags.
    			String thumbImgUrl = UrlBuilder.buildImageUrl(item, 200, 200);
                String largeImgUrl =  UrlBuilder.buildImageUrl(item, 600, 600);
                ImageView iv = null;
                if (!isForword) {
                	switch (j) {
                    case 0:
                    {
                    	iv = (ImageView)PicLayout.findViewById(R.id.imgChild_0);
                    }
                    break;
                    case 1:
                    {
                    	iv = (ImageView)PicLayout.findViewById(R.id.imgChild_1);
                    }
                    break;
                    case 2:
                    {
                    	iv = (ImageView)PicLayout.findViewById(R.id.imgChild_2);
                    }
                    break;
                    case 3:
                    {
                    	iv = (ImageView)PicLayout.findViewById(R.id.imgChild_3);
                    }
                    break;
                    case 4:
                    {
                    	iv = (ImageView)PicLayout.findViewById(R.id.imgChild_4);
                    }
                    break;
                    case 5:
                    {
                    	iv = (ImageView)PicLayout.findViewById(R.id.imgChild_5);
                    }
                    break;
                    case 6:
                    {
                    	iv = (ImageView)PicLayout.findViewById(R.id.imgChild_6);
                    }
                    break;
                    case 7:
                    {
                    	iv = (ImageView)PicLayout.findViewById(R.id.imgChild_7);
                    }
                    break;
                    case 8:
                    {
                    	iv = (ImageView)PicLayout.findViewById(R.id.imgChild_8);
                    }
                    break;
                	}
                } else {
                	switch (j) {
                    case 0:
                    {
                    	iv = (ImageView)PicLayout.findViewById(R.id.imgChild_forward_0);
                    }
                    break;
                    case 1:
                    {
                    	iv = (ImageView)PicLayout.findViewById(R.id.imgChild_forward_1);
                    }
                    break;
                    case 2:
                    {
                    	iv = (ImageView)PicLayout.findViewById(R.id.imgChild_forward_2);
                    }
                    break;
                    case 3:
                    {
                    	iv = (ImageView)PicLayout.findViewById(R.id.imgChild_forward_3);
                    }
                    break;
                    case 4:
                    {
                    	iv = (ImageView)PicLayout.findViewById(R.id.imgChild_forward_4);
                    }
                    break;
                    case 5:
                    {
                    	iv = (ImageView)PicLayout.findViewById(R.id.imgChild_forward_5);
                    }
                    break;
                    case 6:
                    {
                    	iv = (ImageView)PicLayout.findViewById(R.id.imgChild_forward_6);
                    }
                    break;
                    case 7:
                    {
                    	iv = (ImageView)PicLayout.findViewById(R.id.imgChild_forward_7);
                    }
                    break;
                    case 8:
                    {
                    	iv = (ImageView)PicLayout.findViewById(R.id.imgChild_forward_8);
                    }
                    break;
                	}
                }
                iv.setVisibility(View.VISIBLE);
                iv.setTag(largeImgUrl); //在点击图片时需要使用
                // One list is shared by every image view in this call and keeps growing as the
                // loop continues. With 3 images, each view ends up tagged with the same 3 large
                // URLs, and onClick finds the tapped one by indexOf.
                if (null==bigImagUrlList) {
    				bigImagUrlList = new ArrayList<String>();
    	        } 
    	        bigImagUrlList.add(largeImgUrl);
    	        iv.setTag(R.id.gridPic, bigImagUrlList);//在点击图片时需要使用
    	        iv.setOnClickListener(this);
    	        // The placeholder is set first so that a recycled slot does not show an old image
    	        // while the thumbnail loads.
    	        iv.setImageResource(R.drawable.work_post_photo_2x);
    	        ImageLoader.getInstance().displayImage(
    	        		thumbImgUrl + Objects.toString(ImageUtils.getAccessTokenSuffix(thumbImgUrl), ""),
    	        		iv,
    	                XyjApplication.albumOptions);
            }
    		
    		// Starts where the filling loop stopped and hides the remaining slots. With 4 images,
    		// slots 4 to 8 are hidden.
    		for(int x=j;x<9;x++){
    			ImageView imgView = null;
    			if (!isForword) {
    				switch (x) {
        			case 0:
        			{
        				imgView = (ImageView)PicLayout.findViewById(R.id.imgChild_0);
        			}
        			break;
        			case 1:
        			{
        				imgView = (ImageView)PicLayout.findViewById(R.id.imgChild_1);
        			}
        			break;
        			case 2:
        			{
        				imgView = (ImageView)PicLayout.findViewById(R.id.imgChild_2);
        			}
        			break;
        			case 3:
        			{
        				imgView = (ImageView)PicLayout.findViewById(R.id.imgChild_3);
        			}
        			break;
        			case 4:
        			{
        				imgView = (ImageView)PicLayout.findViewById(R.id.imgChild_4);
        			}
        			break;
        			case 5:
        			{
        				imgView = (ImageView)PicLayout.findViewById(R.id.imgChild_5);
        			}
        			break;
        			case 6:
        			{
        				imgView = (ImageView)PicLayout.findViewById(R.id.imgChild_6);
        			}
        			break;
        			case 7:
        			{
        				imgView = (ImageView)PicLayout.findViewById(R.id.imgChild_7);
        			}
        			break;
        			case 8:
        			{
        				imgView = (ImageView)PicLayout.findViewById(R.id.imgChild_8);
        			}
        			break;
        			}
    			} else {
    				switch (x) {
        			case 0:
        			{
        				imgView = (ImageView)PicLayout.findViewById(R.id.imgChild_forward_0);
        			}
        			break;
        			case 1:
        			{
        				imgView = (ImageView)PicLayout.findViewById(R.id.imgChild_forward_1);
        			}
        			break;
        			case 2:
        			{
        				imgView = (ImageView)PicLayout.findViewById(R.id.imgChild_forward_2);
        			}
        			break;
        			case 3:
        			{
        				imgView = (ImageView)PicLayout.findViewById(R.id.imgChild_forward_3);
        			}
        			break;
        			case 4:
        			{
        				imgView = (ImageView)PicLayout.findViewById(R.id.imgChild_forward_4);
        			}
        			break;
        			case 5:
        			{
        				imgView = (ImageView)PicLayout.findViewById(R.id.imgChild_forward_5);
        			}
        			break;
        			case 6:
        			{
        				imgView = (ImageView)PicLayout.findViewById(R.id.imgChild_forward_6);
        			}
        			break;
        			case 7:
        			{
        				imgView = (ImageView)PicLayout.findViewById(R.id.imgChild_forward_7);
        			}
        			break;
        			case 8:
        			{
        				imgView = (ImageView)PicLayout.findViewById(R.id.imgChild_forward_8);
        			}
        			break;
        			}
    			}
    			imgView.setVisibility(View.GONE);
    		}
        }
    	if (null!=downloadDetailList && !downloadDetailList.isEmpty()) {
    		downloadlayout.setVisibility(View.VISIBLE);
    		int k;
    		for(k=0;k<downloadDetailList.size();k++){
    			FileModel info = downloadDetailList.get(k);
    			String itemValue = info.getDownloadUrl();
    			if (null==itemValue || itemValue.length()<=0){
    				continue;
    			}
    			// The file URL is built with the same builder as images, using -1 for both sizes.
    			// The result is kept only as the title's tag.
    			String url = UrlBuilder.buildImageUrl(itemValue, -1, -1);
    			//添加url给下载地址，以便在点击时传递
    			TextView txtView = null;
    			if (!isForword) {
    				switch (k) {
	    				case 0:
	    				{
	    					txtView = (TextView)downloadlayout.findViewById(R.id.title_item_0);
	    		            
	    				}
	    				break;
	    				case 1:
	    				{
	    					txtView = (TextView)downloadlayout.findViewById(R.id.title_item_1);
	    					// In the non-forward list, dividers 0 and 1 appear only before items 1
	    					// and 2. The forward list has no dividers.
	    					downloadlayout.findViewById(R.id.title_item_divider_0).setVisibility(View.VISIBLE);
	    				}
	    				break;
	    				case 2:
	    				{
	    					txtView = (TextView)downloadlayout.findViewById(R.id.title_item_2);
	    					downloadlayout.findViewById(R.id.title_item_divider_1).setVisibility(View.VISIBLE);
	    				}
	    				break;
	    			}
    			} else {
    				switch (k) {
	    				case 0:
	    				{
	    					txtView = (TextView)downloadlayout.findViewById(R.id.title_item_forward_0);
	    					
	    				}
	    				break;
	    				case 1:
	    				{
	    					txtView = (TextView)downloadlayout.findViewById(R.id.title_item_forward_1);
	    				}
	    				break;
	    				case 2:
	    				{
	    					txtView = (TextView)downloadlayout.findViewById(R.id.title_item_forward_2);
	    				}
	    				break;
	    			}
    			}
    			txtView.setVisibility(View.VISIBLE);
    			txtView.setText(info.getFileName());
        		txtView.setTag(url);
    		}
    		// Hides unused file slots. With one file, items 1 and 2 and both dividers are hidden.
    		for(int x=k;x<3;x++){
    			if (!isForword) {
    				switch (x) {
	    				case 0:
	    				{
	    					downloadlayout.findViewById(R.id.title_item_0).setVisibility(View.GONE);
	    				}
	    				break;
	    				case 1:
	    				{
	    					downloadlayout.findViewById(R.id.title_item_1).setVisibility(View.GONE);
	    					downloadlayout.findViewById(R.id.title_item_divider_0).setVisibility(View.GONE);
	    				}
	    				break;
	    				case 2:
	    				{
	    					downloadlayout.findViewById(R.id.title_item_2).setVisibility(View.GONE);
	    					downloadlayout.findViewById(R.id.title_item_divider_1).setVisibility(View.GONE);
	    				}
	    				break;
	    			}
    			} else {
    				switch (x) {
	    				case 0:
	    				{
	    					downloadlayout.findViewById(R.id.title_item_forward_0).setVisibility(View.GONE);
	    				}
	    				break;
	    				case 1:
	    				{
	    					downloadlayout.findViewById(R.id.title_item_forward_1).setVisibility(View.GONE);
	    				}
	    				break;
	    				case 2:
	    				{
	    					downloadlayout.findViewById(R.id.title_item_forward_2).setVisibility(View.GONE);
	    				}
	    				break;
	    			}
    			}
    		}
    	}
    }
    
    @Override
    public void onClick(View v) {
    	 // The branch is chosen by the id of the tapped view. All data comes from tags set in
    	 // getView or bindAttachments.
    	 switch(v.getId()){
	    	 case R.id.voice_play:
	    	 {
	    		 //播放语音
	    		 RelativeLayout voiceLayout = (RelativeLayout) v;
	             ImageView imgView = (ImageView) voiceLayout.findViewById(R.id.imgRecordPlay);
	             // The URL is the authorised address stored by bindAttachments. Playback starts
	             // only if the play icon exists in this layout.
	             String url = (String) voiceLayout.getTag();
	             if(null!=imgView){
	                 MediaPlayerHelper.getInstance().play(context, imgView, url);
	             }
	    	 }
	    	 break;
	    	 case R.id.forward_voice_play:
	    	 {
	    		 RelativeLayout voiceLayout = (RelativeLayout) v;
	             ImageView imgView = (ImageView) voiceLayout.findViewById(R.id.forward_imgRecordPlay);
	             String url = (String) voiceLayout.getTag();
	             if(null!=imgView){
	                 MediaPlayerHelper.getInstance().play(context, imgView, url);
	             }
	    	 }
	    	 break;
    	 	case R.id.event_group:
    	 	{
    	 		Intent intent = new Intent(activity, WorkShareGroupDetailActivity.class);
 	            String groupId = (String)v.getTag();
 	            // A blank group id shows a toast and opens nothing.
 	            if (StringUtils2.isBlank(groupId)) {
 					ToastUtils.showToast("群ID为空");
 					return;
 				}
 	            intent.putExtra("groupId",groupId);
 	            getActivity().startActivity(intent);	
    	 	}
    	 	break;
    	 	case R.id.imgChild_0: case R.id.imgChild_1: case R.id.imgChild_2:
			case R.id.imgChild_3: case R.id.imgChild_4: case R.id.imgChild_5:
			case R.id.imgChild_6: case R.id.imgChild_7: case R.id.imgChild_8:
			case R.id.imgChild_forward_0: case R.id.imgChild_forward_1: case R.id.imgChild_forward_2:
			case R.id.imgChild_forward_3: case R.id.imgChild_forward_4: case R.id.imgChild_forward_5:
			case R.id.imgChild_forward_6: case R.id.imgChild_forward_7: case R.id.imgChild_forward_8:
			{
    	    	// The tapped view's large URL is looked up in the shared list, so its index is the
    	    	// starting position for PictureListShowActivity. The extra keys are spelled as
    	    	// that activity reads them.
    	    	String url = (String) v.getTag();
    	        ImageView imgView = (ImageView)v;
    	        ArrayList urls = (ArrayList) imgView.getTag(R.id.gridPic);
    	        int index = urls.indexOf(url);
    	        Intent picIntent = new Intent(context,PictureListShowActivity.class);
    	        picIntent.putExtra("clik_position", index);
    	        picIntent.putExtra("pic_list", urls);
    	        context.startActivity(picIntent);
    	 	}
			break;
    	 	case R.id.imgForward:
			{
    	 		// Both casts unbox tags set in getView. A private post or a private-group post
    	 		// stops here with a toast and is not forwarded.
    	 		boolean isPrivatePost = (Boolean)v.getTag(R.id.is_private);
    	 		if (isPrivatePost) {
    	 			Toast.makeText(context, context.getResources().getString(R.string.private_nosent), Toast.LENGTH_SHORT).show();
    	 			return;
    	 		}
    	 		
    	 		boolean isPrivateGroup = (Boolean)v.getTag(R.id.is_private_group);
    	 		if (isPrivateGroup) {
    	 			Toast.makeText(context, context.getResources().getString(R.string.private_group_nosent), Toast.LENGTH_SHORT).show();
    	 			return;
    	 		}
    	 		
    	 		Intent intent = new Intent(context,WorkPublishForwardActivity.class);
    	 		// The id and publisher are the forward target chosen in getView: the source post
    	 		// for forwards, otherwise this post.
    	 		String postId = (String) v.getTag(R.id.comment_id);
    	 		intent.putExtra("laiwangPostId",postId);
    	 		String publisherId = (String) v.getTag(R.id.comment_publisherId);
           	 	intent.putExtra("publisherId",publisherId);
           	 	boolean isForward = (Boolean)v.getTag(R.id.comment_src_id);
           	 	intent.putExtra("isForwarded", isForward);
           	 	// The event id extra is added only when the tag is non-blank, which matches the
           	 	// null that getView stores otherwise.
           	 	if(StringUtils2.isNotBlank((String)v.getTag(R.id.comment_eventId))){
           	 		String eventId = (String)v.getTag(R.id.comment_eventId);
           	 		intent.putExtra("eventId",eventId);
           	 	}
           	 	// A forward pre-fills the editor with the chained "//@name(id):text" string. A
           	 	// plain post starts with "".
           	 	if (isForward) {
           	 		String defaultContent = (String) v.getTag(R.id.comment_content);
           	 		intent.putExtra("defaultContent",defaultContent);
           	 	} else {
           	 		intent.putExtra("defaultContent","");
           	 	}
           	 	((Activity)context).startActivityForResult(intent,3000);
    	 	}
			break;
    	 	case R.id.imgCommentsIcon:
			{
    	 		// The same id is sent under both keys the comments screen accepts.
    	 		Intent intent = new Intent(context,WorkPublishCommentsActivity.class);
				String postId = (String) v.getTag(R.id.comment_id);
    	 		intent.putExtra("postId",postId);
    	 		intent.putExtra("laiwangPostId",postId);
           	 	String publisherId = (String) v.getTag(R.id.comment_publisherId);
           	 	intent.putExtra("publisherId",publisherId);
           	 	((Activity)context).startActivityForResult(intent,3000);
    	 	}
			break;
    	 	case R.id.btnSupport:
			{
    	 		// The layout must have the count view inside the like button's parent
    	 		// RelativeLayout, because the count and the post id are found there.
    	 		ImageButton btnSupport = (ImageButton)v;
    	 		Boolean singedByMe = (Boolean) btnSupport.getTag();
    	 		RelativeLayout layout = (RelativeLayout) btnSupport.getParent();
    	 		TextView txtSupport = (TextView) layout.findViewById(R.id.txtSupportNum);
    	 		String laiwangPostId = (String) txtSupport.getTag(R.id.view_tag_postid);
    	 		// The displayed count is parsed and changed by one, so "5" becomes "4" on unlike
    	 		// and "6" on like. The screen is updated before the request is sent.
    	 		if (singedByMe) { //取消赞
    	 			String support = (String) txtSupport.getText();
    				int support_num = Integer.valueOf(support)-1;
    				txtSupport.setText(String.valueOf(support_num));
    				txtSupport.setTextColor(context.getResources().getColor(R.color.work_item_txt_num));
    				btnSupport.setBackgroundResource(R.drawable.icon_praise);
    				btnSupport.setTag(false);
    				
    				HashMap<String, String> httpParams = new HashMap<String, String>();
    				httpParams.put("postId", laiwangPostId);
					PostApi.unsingPost(httpParams);
    	 		} else {
    	 			String support = (String) txtSupport.getText();
    				int support_num = Integer.valueOf(support)+1;
    				txtSupport.setText(String.valueOf(support_num));
    				txtSupport.setTextColor(context.getResources().getColor(R.color.work_search_tab_color));
    				btnSupport.setBackgroundResource(R.drawable.icon_praise_hover);
    				btnSupport.setTag(true);
    				
    				HashMap<String, String> httpParams = new HashMap<String, String>();
    				httpParams.put("postId", laiwangPostId);
					PostApi.singPost(httpParams);
    	 		}
			}
	    	 break;
    	 }
    }

    /**
     * Caches child lookups for one inflated row. One holder exists per row view, stored under
     * R.id.view_tag.
     */
    static class ViewHolder {
        ImageView avatar;
        TextView userName;
        ImageView bizTypeIcon;
        ImageView topTypeIcon;
        TextView publishDate;
        TextView content;
        TextView clientName;
        RelativeLayout audioLayout;
        RelativeLayout attachLayout;
        LinearLayout downloadlayout;
        RelativeLayout groupLayout;
        LinearLayout forwardLayout;
        ImageView imgForward;
        TextView forwardCount;
        ImageView comments;
        TextView commentCount;
        ImageView imgBtnDelete;
        ImageButton btnSupport;
        TextView txtSupportNum;
    }
}
