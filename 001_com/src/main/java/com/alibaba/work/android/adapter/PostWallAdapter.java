/*
 * Binds wall entries to list rows and handles taps inside those rows. getView reads each entry's
 * message model and picks the commentor or the publisher as author. It fills in the avatar, name,
 * time, client, flags and text, then calls bindAttachments for the entry's own attachments. For
 * comments and forwarded posts that still have a source, it calls bindAttachments again, for the
 * source's attachments, inside the nested forward block. bindAttachments puts URLs and picture
 * lists into view tags and registers this adapter as click listener, and onClick reads those tags
 * back to play audio, open the picture viewer, start other screens or flip a like count.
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
import com.alibaba.work.android.model.DetailInfo;
import com.alibaba.work.android.utils.DateUtils;
import com.alibaba.work.android.utils.ImageUtils;
import com.alibaba.work.android.utils.LinkTextHelper;
import com.alibaba.work.android.utils.ToastUtils;
import com.alibaba.work.android.utils.UrlBuilder;
import com.alibaba.work.android.utils.common.StringUtils2;
import com.alibaba.work.android.utils.image.ImageLoader2;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/**
 * Rows come from the inherited items list, one ValuesDomain per position. The adapter is also the
 * click listener that bindAttachments sets on voice and image views, so onClick tells taps apart
 * by the clicked view's id.
 */
public class PostWallAdapter extends BaseListAdapter<ValuesDomain> implements View.OnClickListener {

    /**
     * Always the Activity passed to a constructor; onClick casts it back to Activity for
     * startActivityForResult, so it has to stay an Activity.
     */
    private Context                   context;
    private      ListView listView;
    public static String deleteWallItemAction = "com.alibaba.work.android.DELETE_WALL_LIST_ITEM";

    // 转发时是否带上原文内容作为默认内容
    private boolean              showForwardContent = false;

    public PostWallAdapter(Activity context, List<ValuesDomain> items){
        super(context, items);
        this.context = context;
    }

    /**
     * Delegates to the two-argument constructor first, so context and the base setup are the same
     * in both constructors.
     */
    public PostWallAdapter(Activity context, List<ValuesDomain> items, ListView listView) {
        this(context, items);
        this.listView = listView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This fresh holder is kept only when a new row is inflated; a recycled row replaces it
        // with the holder stored under R.id.view_tag.
        ViewHolder holder = new ViewHolder();
        View convertViewTmp = convertView;
        if (convertViewTmp == null) {
            convertViewTmp = activity.getLayoutInflater().inflate(R.layout.work_share_post_wall_item, null);
            convertViewTmp.setFocusable(false);
            holder.userLogo = (ImageView) convertViewTmp.findViewById(R.id.imgbtn_wall_item_userLogo);
            holder.userName = (TextView) convertViewTmp.findViewById(R.id.txt_wall_item_userName);
            holder.bizTypeIcon = (ImageView) convertViewTmp.findViewById(R.id.imgPostBizType);
            holder.weeklyTypeIcon = (ImageView) convertViewTmp.findViewById(R.id.imgPostWeeklyType);
            holder.publishTime = (TextView) convertViewTmp.findViewById(R.id.txt_wall_item_publishDatetime);
            holder.clientName = (TextView) convertViewTmp.findViewById(R.id.txtClientName);
            holder.content = (TextView) convertViewTmp.findViewById(R.id.txtContent);
            holder.voicePlay = (RelativeLayout) convertViewTmp.findViewById(R.id.voice_play);
            holder.gridPic = (RelativeLayout) convertViewTmp.findViewById(R.id.gridPic);
            holder.downloadLayout = (LinearLayout) convertViewTmp.findViewById(R.id.ll_download);
            holder.forwardLayout = (LinearLayout) convertViewTmp.findViewById(R.id.event_forward);
            holder.groupLayout = (RelativeLayout) convertViewTmp.findViewById(R.id.event_group);
            holder.moreOperation = (RelativeLayout) convertViewTmp.findViewById(R.id.moreOperation);
            convertViewTmp.setTag(holder);
            // The holder is stored under both the default tag and R.id.view_tag, but the recycle
            // branch reads only the keyed tag, so that key is what ties a reused row to its cached
            // views.
            convertViewTmp.setTag(R.id.view_tag, holder);
        } else {
            holder = (ViewHolder) convertViewTmp.getTag(R.id.view_tag);
        }

        // position must be a valid index into items; the message model is read from the entry
        // before anything is bound.
        final ValuesDomain wallItem = items.get(position);
        MessageMode messageModel = wallItem.getMessageModel();
        // A row with no message is hidden so it cannot show the previous row's content.
        convertViewTmp.setVisibility(messageModel != null ? View.VISIBLE : View.INVISIBLE);
        if (messageModel != null) {
            // update user logo head
            Commentor publisher;
            // A "COMMENTS" entry, matched ignoring case, credits the commentor; every other entry
            // type credits the publisher. Whichever is chosen must be non-null, because getEmplId
            // is called on it right away.
            if("COMMENTS".equalsIgnoreCase(wallItem.getType())){
                publisher = messageModel.getCommentor();
            }else{
                publisher = messageModel.getPublisher();
            }
            String publisherEmplId = publisher.getEmplId();
            // The avatar is tagged with the emplId and reset to the placeholder before any load
            // starts, so a recycled row shows the placeholder rather than the previous author
            // while loading, or for good when the id is empty.
            holder.userLogo.setTag(publisherEmplId);
            String userLogoUrl = publisher.getAvatar();
            holder.userLogo.setImageResource(R.drawable.work_user_logo_holder_2x);
            if (publisherEmplId != null && publisherEmplId.length() > 0) {
                // With emplId "42" the URL is ServerConfig.photoUrl + "/42.50x50.jpg". It is then
                // scheme-normalized and gets the access-token suffix appended; Objects.toString
                // turns a null suffix into "", so nothing is added.
                String userLogo = ServerConfig.photoUrl + "/" + publisherEmplId + ".50x50.jpg";
                userLogo = ImageUtils.normalizeUrlScheme(userLogo);
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(userLogo + Objects.toString(ImageUtils.getAccessTokenSuffix(userLogo), ""), holder.userLogo, XyjApplication.userLogoOptions);
            }
            holder.userName.setText(publisher.getName());
            // createAt goes to Date(long), so it is read as milliseconds since the epoch before
            // being formatted as month, day and time.
            holder.publishTime.setText(DateUtils.formatMonthDayTime(new Date(messageModel.getCreateAt())));
            // A blank or missing client name falls back to a fixed label, so the field never shows
            // a previous row's client.
            if(StringUtils2.isNotBlank(messageModel.getClient())){
                holder.clientName.setText(messageModel.getClient());
            }else{
                holder.clientName.setText("网页版");
            }

            // The scope test is case-sensitive. Both flag icons are set to VISIBLE or GONE on
            // every bind, so a recycled row never keeps a stale flag.
            if("private".equals(messageModel.getScope())){
                holder.bizTypeIcon.setVisibility(View.VISIBLE);
            }else{
                holder.bizTypeIcon.setVisibility(View.GONE);
            }

            if("WREPORT".equals(messageModel.getType())){
                holder.weeklyTypeIcon.setVisibility(View.VISIBLE);
            }else{
                holder.weeklyTypeIcon.setVisibility(View.GONE);
            }
            // 周报显示方式

            if("WREPORT".equals(messageModel.getType()) && "POST".equalsIgnoreCase(wallItem.getType())) {
                // A weekly-report post shows its full content, with no truncation or blank check.
                // Its report id is kept as a string under R.id.view_tag_postid on the content
                // view.
                String summary = messageModel.getContent();
                holder.content.setVisibility(View.VISIBLE);
                holder.content.setText(summary);
                String postId = String.valueOf(messageModel.getReportId());
                holder.content.setTag(R.id.view_tag_postid,postId);
            }else {
                // 发表内容
                String originalContent = messageModel.getContent();
                String content;
                // originalContent must be non-null here because length() is read first. Over 150
                // characters, the first 150 are kept, "..." is added and runs of two or more
                // whitespace characters become one space, so a 400-character text shows at most
                // 153 characters. Shorter text keeps its whitespace as is.
                if (originalContent.length() > 150) {
                    content = originalContent.substring(0, 150) + "...";
                    content = content.replaceAll("\\s{2,}", " ");
                } else {
                    content = originalContent;
                }

                holder.content.setVisibility(View.VISIBLE);
                // Text that is empty once all whitespace is removed hides the view. Otherwise the
                // text is set and the default tag is overwritten with an empty string.
                if (content == null || content.replaceAll("\\s+", "").trim().equals("")) {
                    holder.content.setVisibility(View.GONE);
                } else {
                    holder.content.setText(content);
                    holder.content.setTag("");
                }
            }

            // The three attachment containers start hidden because bindAttachments only switches
            // them on, except for an audio entry with no URL. Without this reset a recycled row
            // would keep showing the previous entry's attachments.
            holder.voicePlay.setVisibility(View.GONE);
            holder.gridPic.setVisibility(View.GONE);
            holder.downloadLayout.setVisibility(View.GONE);
            // Any exception while binding is swallowed: whatever was bound before it stays on
            // screen, and the rest of the row is still filled in.
            try {
                bindAttachments(holder.voicePlay, holder.gridPic, holder.downloadLayout, messageModel.getAttachments(), false);
            } catch (Exception e) {
            }

            // 默认不显示转发内容
            holder.forwardLayout.setVisibility(View.GONE);
            // The forward block's own attachment containers are looked up from forwardLayout and
            // hidden on every bind, for the same recycling reason as the row's own containers.
            RelativeLayout voiceForwardLayout = (RelativeLayout) holder.forwardLayout.findViewById(R.id.forward_voice_play);
            RelativeLayout forwardPicLayout = (RelativeLayout) holder.forwardLayout.findViewById(R.id.grid_forward_pic);
            LinearLayout downloadForwardLayout = (LinearLayout) holder.forwardLayout.findViewById(R.id.ll_forward_download);
            voiceForwardLayout.setVisibility(View.GONE);
            forwardPicLayout.setVisibility(View.GONE);
            downloadForwardLayout.setVisibility(View.GONE);
            // 获取评论 转发
            if("COMMENTS".equalsIgnoreCase(wallItem.getType()) ||
                    ("POST".equalsIgnoreCase(wallItem.getType()) && "FORWARD".equals(messageModel.getType()))) {
                // Shown for every "COMMENTS" entry and for "POST" entries whose message type is
                // exactly "FORWARD"; the entry type is matched ignoring case, the message type is
                // not.
                holder.forwardLayout.setVisibility(View.VISIBLE);

                // 1.如果源集合对象不为空
                SourceDomain sourceDomain = messageModel.getSourceDomain();
                String originalContent;
                Commentor emplDomain;
                int sourcePostId;
                if(sourceDomain != null) {
                    originalContent = sourceDomain.getContent();
                        // For a comment, a "reply" comment type links to the source's postId and
                        // any other comment type to the source's own id. The source commentor is
                        // credited when present, otherwise its publisher. A plain forward always
                        // uses the source id and the source publisher.
                        if ("COMMENTS".equalsIgnoreCase(wallItem.getType())) {
                            // 回复时使用源帖子的id
                            if ("reply".equalsIgnoreCase(messageModel.getCommentType())) {
                                sourcePostId = sourceDomain.getPostId();
                            } else {
                                sourcePostId = sourceDomain.getId();
                            }
                            if (sourceDomain.getCommentor() != null) {
                                emplDomain = sourceDomain.getCommentor();
                            } else {
                                emplDomain = sourceDomain.getPublisher();
                            }
                        } else {
                            sourcePostId = sourceDomain.getId();
                            emplDomain = sourceDomain.getPublisher();
                        }
                        // 2. 原始展示内容过长处理
                        TextView contentTV = (TextView) holder.forwardLayout.findViewById(R.id.txt_forward_content);
                        String content;
                        // Forwarded text over 150 characters keeps 149 characters plus "...", and
                        // then whitespace runs are collapsed; for example, a 151-character text
                        // becomes 152 characters.
                        if (originalContent.length() > 150) {
                            content = originalContent.substring(0, 149) + "...";
                            content = content.replaceAll("\\s{2,}", " ");
                        } else {
                            content = originalContent;
                        }
                        // "name(...)" -> "name(emplId)"

                        String nick = emplDomain.getName();
                        // Everything from the first '(' onward is dropped before the emplId is
                        // appended in parentheses: name "abc(x)" with emplId "42" gives
                        // "@abc(42):" followed by the content. A name without '(' is used whole;
                        // the name itself must be non-null.
                        int nickIndex = nick.indexOf('(');
                        if (nickIndex != - 1) {
                            nick = nick.substring(0, nickIndex);
                        }
                        String user = nick + "("+emplDomain.getEmplId() + ")";
                        contentTV.setText("@" + user + ":" + content);

                        // 3. 转发关注附件字段，要包含转发的附件
                        try {
                            // isForward true makes bindAttachments use the forward-specific view
                            // ids, so the source's media fill the nested block, not the row's own
                            // slots.
                            bindAttachments(voiceForwardLayout, forwardPicLayout, downloadForwardLayout, sourceDomain.getAttachments(), true);
                        } catch (Exception e) {
                        }
                        // 4. 绑定整个转发布局的点击事件
                        String sourcePostIdStr = String.valueOf(sourcePostId);
                        // The listener gets the current message's type, not the source's.
                        // ForwardClickListener therefore chooses between the weekly and the
                        // regular details screen by this message's type, using sourcePostId.
                        String sourceType = messageModel.getType();
                        holder.forwardLayout.setOnClickListener(new ForwardClickListener(this, sourceType,sourcePostIdStr));

                    LinkTextHelper.setNonLongClickableLinkText((TextView) holder.forwardLayout.findViewById(R.id.txt_forward_content), context);
                } else {
                    // 如果源集合对象为空
                    ((TextView) holder.forwardLayout.findViewById(R.id.txt_forward_content)).setText("抱歉，此信息已经被删除");
                    // With no source, a fixed "deleted" message is shown and the click listener is
                    // cleared, so a recycled row cannot open the previous entry's target.
                    holder.forwardLayout.setOnClickListener(null);
                }
            }

            // Both blocks are hidden for every row this adapter binds.
            holder.moreOperation.setVisibility(View.GONE);
            holder.groupLayout.setVisibility(View.GONE);
            LinkTextHelper.setNonLongClickableLinkText(holder.content, context);
        }
        return convertViewTmp;
    }

    // 将记录中的attachments和布局绑定，展示附件
    private void bindAttachments(RelativeLayout voicePlayLayout, RelativeLayout gridPicLayout, LinearLayout downloadLayout, List<PostAttachment> attachments, boolean isForward){
        if (attachments != null) {
            List<DetailInfo> imgList = null;
            List<DetailInfo> downloadList = null;
            List<String> tags = null;
            for (int i = 0, size = attachments.size(); i < size; ++i) {
                PostAttachment attachment = attachments.get(i);
                String type = attachment.getType();
                DetailInfo info = new DetailInfo();
                info.setName(attachment.getDownloadUrl());
                info.setType(attachment.getFileName());
                info.setLink(attachment.getExtName());
                if ("IMG".equalsIgnoreCase(type)) {
                    // 最多展示9张图片
                    if (imgList == null) {
                        imgList = new LinkedList<DetailInfo>();
                    }
                    // Images after the ninth are dropped to match the nine fixed slots; 12 images
                    // show the first 9 in list order.
                    if (imgList.size() < 9) {
                        info.setSummary("IMG");
                        imgList.add(info);
                    }

                } else if("OTHER".equalsIgnoreCase(type)) {
                    // 未知类型
                    if (downloadList == null) {
                        downloadList = new LinkedList<DetailInfo>();
                    }
                    // Downloads after the third are dropped to match the three title slots.
                    if (downloadList.size() < 3) {
                        info.setSummary("OTHER");
                        downloadList.add(info);
                    }
                }
                else if("AUDIO".equalsIgnoreCase(type)) {
                    // 可以播放语音
                    if ("amr".equalsIgnoreCase(info.getLink()) || "mp3".equalsIgnoreCase(info.getLink())) {
                        voicePlayLayout.setVisibility(View.VISIBLE);
                        String voiceName = info.getName();
                        if (voiceName != null && voiceName.length() > 0) {
                            String duration ="0";
                            // A non-zero duration is shown divided by 1000 and followed by a
                            // double-quote mark, so 65000 shows as 65 with that mark; a zero
                            // duration shows a plain "0".
                            if(attachment.getDuration() != 0){
                                duration = String.valueOf(attachment.getDuration()/1000) + "\"";
                            }
                            if (isForward) {
                                ((TextView) voicePlayLayout.findViewById(R.id.forward_voice_times)).setText(duration);
                            } else {
                                ((TextView) voicePlayLayout.findViewById(R.id.voice_times)).setText(duration);
                            }
                            // The authorized URL is stored as the layout's tag, and onClick reads
                            // it back as the playback path.
                            voiceName = UrlBuilder.buildAuthUrl(voiceName);
                            voicePlayLayout.setTag(voiceName);
                            voicePlayLayout.setOnClickListener(this);
                        } else {
                            voicePlayLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // 首先展示图片类型
            if (imgList != null && !imgList.isEmpty()) {
                gridPicLayout.setVisibility(View.VISIBLE);
                int k = 0;
                // k is declared outside the loop so that it ends equal to imgList.size(); the
                // clearing loop below starts there, so 4 images fill slots 0 to 3 and slots 4 to 8
                // are hidden.
                for (k = 0; k < imgList.size(); ++k) {
                    String pic = imgList.get(k).getName();
                    if (pic != null && pic.length() > 0) {
                        String picUrl = UrlBuilder.buildImageUrl(pic, 400, 400);
                        // Two URLs per image: the 400 by 400 one is loaded into the slot, and the
                        // -1, -1 one is kept in tags for the full-screen viewer.
                        String picOriginUrl = UrlBuilder.buildImageUrl(pic, -1, -1);
                        ImageView imgView = null;
                        if (!isForward) {
                            switch (k) {
                                case 0:
                                    imgView = (ImageView) gridPicLayout.findViewById(R.id.imgChild_0);
                                    break;
                                case 1:
                                    imgView = (ImageView) gridPicLayout.findViewById(R.id.imgChild_1);
                                    break;
                                case 2:
                                    imgView = (ImageView) gridPicLayout.findViewById(R.id.imgChild_2);
                                    break;
                                case 3:
                                    imgView = (ImageView) gridPicLayout.findViewById(R.id.imgChild_3);
                                    break;
                                case 4:
                                    imgView = (ImageView) gridPicLayout.findViewById(R.id.imgChild_4);
                                    break;
                                case 5:
                                    imgView = (ImageView) gridPicLayout.findViewById(R.id.imgChild_5);
                                    break;
                                case 6:
                                    imgView = (ImageView) gridPicLayout.findViewById(R.id.imgChild_6);
                                    break;
                                case 7:
                                    imgView = (ImageView) gridPicLayout.findViewById(R.id.imgChild_7);
                                    break;
                                case 8:
                                    imgView = (ImageView) gridPicLayout.findViewById(R.id.imgChild_8);
                                    break;
                            }
                        } else {
                            switch (k) {
                                case 0:
                                    imgView = (ImageView) gridPicLayout.findViewById(R.id.imgChild_forward_0);
                                    break;
                                case 1:
                                    imgView = (ImageView) gridPicLayout.findViewById(R.id.imgChild_forward_1);
                                    break;
                                case 2:
                                    imgView = (ImageView) gridPicLayout.findViewById(R.id.imgChild_forward_2);
                                    break;
                                case 3:
                                    imgView = (ImageView) gridPicLayout.findViewById(R.id.imgChild_forward_3);
                                    break;
                                case 4:
                                    imgView = (ImageView) gridPicLayout.findViewById(R.id.imgChild_forward_4);
                                    break;
                                case 5:
                                    imgView = (ImageView) gridPicLayout.findViewById(R.id.imgChild_forward_5);
                                    break;
                                case 6:
                                    imgView = (ImageView) gridPicLayout.findViewById(R.id.imgChild_forward_6);
                                    break;
                                case 7:
                                    imgView = (ImageView) gridPicLayout.findViewById(R.id.imgChild_forward_7);
                                    break;
                                case 8:
                                    imgView = (ImageView) gridPicLayout.findViewById(R.id.imgChild_forward_8);
                                    break;
                            }
                        }

                        // imgView is non-null here because k never passes 8, given the cap of nine
                        // enforced above.
                        imgView.setVisibility(View.VISIBLE);
                        imgView.setTag(picOriginUrl);
                        // 点击图片的时候，要返回整个图片列表
                        if (tags == null) {
                            tags = new ArrayList<String>();
                        }
                        tags.add(picOriginUrl);
                        imgView.setTag(R.id.gridPic, tags);
                        imgView.setOnClickListener(this);
                        // The placeholder is set before the asynchronous load, so a recycled slot
                        // does not show an earlier picture while the new one arrives.
                        imgView.setImageResource(R.drawable.work_post_photo_2x);
                        ImageLoader2.getInstance(activity).display(picUrl, imgView, 120, 120, R.color.gray_background);
                    }
                }
                // 如果该块没有被用到
                for (int i = k; i < 9; ++i) {
                    if (!isForward) {
                        switch (i) {
                            case 0:
                                gridPicLayout.findViewById(R.id.imgChild_0).setVisibility(View.GONE);
                                break;
                            case 1:
                                gridPicLayout.findViewById(R.id.imgChild_1).setVisibility(View.GONE);
                                break;
                            case 2:
                                gridPicLayout.findViewById(R.id.imgChild_2).setVisibility(View.GONE);
                                break;
                            case 3:
                                gridPicLayout.findViewById(R.id.imgChild_3).setVisibility(View.GONE);
                                break;
                            case 4:
                                gridPicLayout.findViewById(R.id.imgChild_4).setVisibility(View.GONE);
                                break;
                            case 5:
                                gridPicLayout.findViewById(R.id.imgChild_5).setVisibility(View.GONE);
                                break;
                            case 6:
                                gridPicLayout.findViewById(R.id.imgChild_6).setVisibility(View.GONE);
                                break;
                            case 7:
                                gridPicLayout.findViewById(R.id.imgChild_7).setVisibility(View.GONE);
                                break;
                            case 8:
                                gridPicLayout.findViewById(R.id.imgChild_8).setVisibility(View.GONE);
                                break;
                        }

                    } else {
                        switch (i) {
                            case 0:
                                gridPicLayout.findViewById(R.id.imgChild_forward_0).setVisibility(View.GONE);
                                break;
                            case 1:
                                gridPicLayout.findViewById(R.id.imgChild_forward_1).setVisibility(View.GONE);
                                break;
                            case 2:
                                gridPicLayout.findViewById(R.id.imgChild_forward_2).setVisibility(View.GONE);
                                break;
                            case 3:
                                gridPicLayout.findViewById(R.id.imgChild_forward_3).setVisibility(View.GONE);
                                break;
                            case 4:
                                gridPicLayout.findViewById(R.id.imgChild_forward_4).setVisibility(View.GONE);
                                break;
                            case 5:
                                gridPicLayout.findViewById(R.id.imgChild_forward_5).setVisibility(View.GONE);
                                break;
                            case 6:
                                gridPicLayout.findViewById(R.id.imgChild_forward_6).setVisibility(View.GONE);
                                break;
                            case 7:
                                gridPicLayout.findViewById(R.id.imgChild_forward_7).setVisibility(View.GONE);
                                break;
                            case 8:
                                gridPicLayout.findViewById(R.id.imgChild_forward_8).setVisibility(View.GONE);
                                break;
                        }
                    }
                }
            }

            // 其它类型
            if (downloadList != null && !downloadList.isEmpty()) {
                downloadLayout.setVisibility(View.VISIBLE);
                int k = 0;
                for (k = 0; k < downloadList.size(); ++k) {
                    DetailInfo info = downloadList.get(k);
                    String link = info.getName();
                    if (link != null && link.length() > 0) {
                        // The link is rewritten through buildImageUrl with -1, -1 and stored as
                        // the title's tag, while the visible text is the file name kept in
                        // DetailInfo.type.
                        link = UrlBuilder.buildImageUrl(link, -1, -1);
                        TextView titleItem = null;
                        if (!isForward) {
                            // Only the non-forward layout has dividers: filling slot 1 shows the
                            // first divider and filling slot 2 the second, so dividers appear only
                            // between titles that are filled.
                            switch (k) {
                                case 0:
                                    titleItem = (TextView) downloadLayout.findViewById(R.id.title_item_0);
                                    break;
                                case 1:
                                    titleItem = (TextView) downloadLayout.findViewById(R.id.title_item_1);
                                    downloadLayout.findViewById(R.id.title_item_divider_0).setVisibility(View.VISIBLE);
                                    break;
                                case 2:
                                    titleItem = (TextView) downloadLayout.findViewById(R.id.title_item_2);
                                    downloadLayout.findViewById(R.id.title_item_divider_1).setVisibility(View.VISIBLE);
                                    break;
                            }
                        } else {
                            switch (k) {
                                case 0:
                                    titleItem = (TextView) downloadLayout.findViewById(R.id.title_item_forward_0);
                                    break;
                                case 1:
                                    titleItem = (TextView) downloadLayout.findViewById(R.id.title_item_forward_1);
                                    break;
                                case 2:
                                    titleItem = (TextView) downloadLayout.findViewById(R.id.title_item_forward_2);
                                    break;
                            }
                        }
                        titleItem.setVisibility(View.VISIBLE);
                        titleItem.setText(info.getType());
                        titleItem.setTag(link);
                    }
                }
                // Starts at the first unfilled slot; in the non-forward layout, hiding slot 1 or 2
                // also hides the divider before it, so one download shows no divider at all.
                for (int i = k; i < 3; ++i) {
                    if (!isForward) {
                        switch (i) {
                            case 0:
                                downloadLayout.findViewById(R.id.title_item_0).setVisibility(View.GONE);
                                break;
                            case 1:
                                downloadLayout.findViewById(R.id.title_item_1).setVisibility(View.GONE);
                                downloadLayout.findViewById(R.id.title_item_divider_0).setVisibility(View.GONE);
                                break;
                            case 2:
                                downloadLayout.findViewById(R.id.title_item_2).setVisibility(View.GONE);
                                downloadLayout.findViewById(R.id.title_item_divider_1).setVisibility(View.GONE);
                                break;
                        }
                    } else {
                        switch (i) {
                            case 0:
                                downloadLayout.findViewById(R.id.title_item_forward_0).setVisibility(View.GONE);
                                break;
                            case 1:
                                downloadLayout.findViewById(R.id.title_item_forward_1).setVisibility(View.GONE);
                                break;
                            case 2:
                                downloadLayout.findViewById(R.id.title_item_forward_2).setVisibility(View.GONE);
                                break;
                        }
                    }
                }
            }

        }
    }

    /**
     * Row views looked up once when the row is inflated; getView reads the holder back from
     * R.id.view_tag when a row is recycled.
     */
    static class ViewHolder {
        ImageView userLogo;
        TextView userName;
        ImageView bizTypeIcon; // 私密标识
        ImageView weeklyTypeIcon; // 周报标识
        TextView publishTime; // 发表时间
        TextView clientName; // 客户端
        TextView content; // 发表内容

        RelativeLayout voicePlay; // 语音收听
        RelativeLayout gridPic; // 9宫格
        LinearLayout downloadLayout; // 下载文档
        // 转发内容
        LinearLayout forwardLayout;
        RelativeLayout groupLayout;

        // 更多
        RelativeLayout moreOperation;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id, so each case depends on the ids and tags that
        // getView or bindAttachments gave that view.
        switch (v.getId()) {
            case R.id.voice_play: {
                RelativeLayout rl = (RelativeLayout)v;
                ImageView imgRecordPlay = (ImageView)rl.findViewById(R.id.imgRecordPlay);
                // The tag is the authorized audio URL that bindAttachments stored. Playback starts
                // only when the play icon is found inside the tapped layout.
                String path = (String)rl.getTag();
                if (imgRecordPlay != null) {
                    MediaPlayerHelper.getInstance().play(context, imgRecordPlay, path);
                }
                break;
            }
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
            case R.id.imgChild_forward_8: {
                ImageView originPic = (ImageView)v;
                // The tapped view's own tag is its original-size URL, and the shared list sits
                // under R.id.gridPic. indexOf gives its position, so tapping the third image
                // passes 2 as "clik_position" along with the whole list as "pic_list". Duplicate
                // URLs resolve to the first match.
                String currentImage = (String)originPic.getTag();
                ArrayList<String> picList = (ArrayList<String>)originPic.getTag(R.id.gridPic);
                int position = picList.indexOf(currentImage);
                Intent imgShowIntent = new Intent(context, PictureListShowActivity.class);
                imgShowIntent.putExtra("clik_position", position);
                imgShowIntent.putExtra("pic_list", picList);
                context.startActivity(imgShowIntent);
                break;
            }
            case R.id.forward_voice_play: {
                RelativeLayout rl = (RelativeLayout)v;
                ImageView imgRecordPlay = (ImageView)rl.findViewById(R.id.forward_imgRecordPlay);
                String path = (String)rl.getTag();
                if (imgRecordPlay != null) {
                    MediaPlayerHelper.getInstance().play(context, imgRecordPlay, path);
                }
                break;
            }
            case R.id.event_group: {
                Intent intent = new Intent(activity, WorkShareGroupDetailActivity.class);
                String groupId = (String) v.getTag();
                // A blank group id shows a toast and returns without starting any screen.
                if(StringUtils2.isBlank(groupId)){
                    ToastUtils.showToast("群ID为空");
                    return;
                }
                intent.putExtra("groupId", groupId);
                this.getActivity().startActivity(intent);
                break;
            }
            case R.id.imgForward: {
                Intent itent = new Intent(context, WorkPublishForwardActivity.class);
                // Every value comes from tags on the tapped view; "isForwarded" is read as a
                // Boolean from R.id.comment_src_id. The event id is added only when it is
                // non-blank.
                itent.putExtra("laiwangPostId", (String) v.getTag(R.id.comment_id));
                itent.putExtra("publisherId", (String) v.getTag(R.id.comment_publisherId));
                itent.putExtra("isForwarded", (Boolean) v.getTag(R.id.comment_src_id));
                if (StringUtils2.isNotBlank((String) v.getTag(R.id.comment_eventId))) {
                    itent.putExtra("eventId", (String) v.getTag(R.id.comment_eventId));
                }
                // The default text is the tagged content only when showForwardContent is set;
                // otherwise it is an empty string. The screen is started for result with request
                // code 3000 on the context cast to Activity.
                if (showForwardContent) {
                    itent.putExtra("defaultContent", (String) v.getTag(R.id.comment_content));
                }else{
                    itent.putExtra("defaultContent", "");
                }
                ((Activity) context).startActivityForResult(itent, 3000);

                break;
            }

            case R.id.imgCommentsIcon: {
                Intent itent = new Intent(context, WorkPublishCommentsActivity.class);
                // The same comment_id tag is sent as both "postId" and "laiwangPostId".
                itent.putExtra("postId", (String) v.getTag(R.id.comment_id));
                itent.putExtra("laiwangPostId", (String) v.getTag(R.id.comment_id));
                itent.putExtra("publisherId", (String) v.getTag(R.id.comment_publisherId));
                ((Activity) context).startActivityForResult(itent, 3000);
                break;

            }

            case R.id.btnSupport: {
                ImageButton btnSupport = (ImageButton) v;
                // The Boolean tag records whether the post is currently liked and must be set,
                // because it is unboxed below. The post id comes from the count view's
                // R.id.view_tag_postid tag.
                Boolean isSupport = (Boolean) btnSupport.getTag();

                // 对应加减
                RelativeLayout layout = (RelativeLayout) btnSupport.getParent();
                TextView textSupport = (TextView) layout.findViewById(R.id.txtSupportNum);
                String postId = (String) textSupport.getTag(R.id.view_tag_postid);

                if (isSupport) {
                    int newSupportNum;
                    // The count text must be a plain integer string. Liked "5" becomes "4": color,
                    // icon and tag flip to unliked before unsingPost is sent, so the display
                    // changes without waiting for a response.
                    newSupportNum = Integer.valueOf((String) textSupport.getText()) - 1;

                    textSupport.setText(String.valueOf(newSupportNum));
                    textSupport.setTextColor(context.getResources().getColor(R.color.work_item_txt_num));
                    btnSupport.setBackgroundResource(R.drawable.icon_praise);
                    btnSupport.setTag(false);

                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("postId", postId);
                    PostApi.unsingPost(params);

                } else {
                    int newSupportNum;
                    // Unliked "5" becomes "6": the highlight color, icon and true tag are set
                    // first, and then singPost is sent with the same postId.
                    newSupportNum = Integer.valueOf((String) textSupport.getText()) + 1;

                    textSupport.setText(String.valueOf(newSupportNum));
                    textSupport.setTextColor(context.getResources().getColor(R.color.work_search_tab_color));
                    btnSupport.setBackgroundResource(R.drawable.icon_praise_hover);
                    btnSupport.setTag(true);

                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("postId", postId);
                    PostApi.singPost(params);

                }

                break;

            }
        }

    }
}
