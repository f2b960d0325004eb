/*
 * Renders the posts of a thread as list rows. The first post, whose role is LZ, uses its own
 * layout with a title and a reply count, and every other post uses a layout with a floor number
 * and a top marker. getView picks one of two view types through resolveViewType, fills the shared
 * user, date, source and credit views, and then hands the post's HTML to setRichContent.
 * setRichContent sends a post that contains a table to a WebView through loadHtmlContent, and
 * sends any other post to a TextView through setHtmlText. setHtmlText turns links and images in
 * the text into click spans, and an image click opens PictureListShowActivity at the image's
 * position in the collected image list. The reply map supplies the credit entries for each row,
 * keyed by "tpc" for the first post and by pid for the others.
 */
package com.alibaba.work.android.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import com.alibaba.work.android.R;
import com.alibaba.work.android.activity.PictureListShowActivity;
import com.alibaba.work.android.activity.XyjApplication;
import com.alibaba.work.android.activity.aliway.AliwayBaseAdapter;
import com.alibaba.work.android.activity.aliway.AliwayWebViewClient;
import com.alibaba.work.android.define.ServerConfig;
import com.alibaba.work.android.post.PingRecord;
import com.alibaba.work.android.post.ThreadItem;
import com.alibaba.work.android.utils.BitmapTextUtils;
import com.alibaba.work.android.utils.HtmlImageGetter;
import com.alibaba.work.android.utils.ImageUtils;
import com.alibaba.work.android.utils.LinkTextHelper;
import com.alibaba.work.android.utils.common.StringUtils2;
import com.alibaba.work.android.utils.image.EmotionMapper;
import com.alibaba.work.android.widget.ZhimaCreditView;
import com.alibaba.work.android.widget.ZoomableWebView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.Objects;

public class PostListAdapter extends BaseAdapter    
{
    /**
     * The context is cast to Activity in getView to get an inflater, so it must be an Activity.
     */
    Context context;  
    private List<ThreadItem> items;
    /**
     * Maps each post to its credit records. The first post is stored under the key "tpc", and
     * every other post is stored under its pid.
     */
    private Map<String, List<PingRecord>> replyMap; 
    
    /**
     * Rendered once in the constructor from the current user's workId. It is then tiled as the
     * background of every row.
     */
    private Bitmap defaultBitmap;
    private ZhimaCreditView.CreditActionListener replyListener;
    /**
     * Shown only on the first post's row, as "<n>回复".
     */
    private int replyCount;
    
    private static Pattern mentionPattern = Pattern.compile("@[0-9a-zA-Z\u4e00-\u9fa5\\s]+\\([0-9a-zA-Z_]+\\)");

    public PostListAdapter(Context context, List<ThreadItem> items, 
    		Map<String, List<PingRecord>> replyMap, int replyCount, ZhimaCreditView.CreditActionListener replyListener)
    {
        this.context = context;  
        this.items = items;   
        this.replyMap = replyMap;
        this.replyCount = replyCount;
        this.replyListener = replyListener;
        // Built once here so that getView does not have to redraw the text bitmap for each row.
        this.defaultBitmap = BitmapTextUtils.textToBitmap(XyjApplication.workId, context.getResources());
    }
    
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
    @Override  
    public View getView(int position, View convertView, ViewGroup parent)  
    {   
    	ViewHolder holder = null;      
    	ThreadItem item = items.get(position);
    	int postCreditNumber = 0;
    	List<PingRecord> replies;
    	ZhimaCreditView creditView = null;
    	int itemType = getItemViewType(position);
        
    	// A new row gets a new ZhimaCreditView, which is attached to the zhima layout and also
    	// stored as its tag. Recycled rows then get the same credit view back from that tag
    	// instead of creating another one.
    	if (convertView == null)  
        {  
    		holder = new ViewHolder(); 
        	creditView = new ZhimaCreditView(context);
        	creditView.setListener(replyListener);
        	
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();  
            // Type 0 fills titleView and replyCountView, and type 1 fills stateView and
            // positionView. The other pair stays null in each holder, so every later use of those
            // fields is guarded by the item type.
            if (itemType == 0) //lz
            {
                convertView = inflater.inflate(R.layout.aliway_detail_item_lz, null);     
                holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.detail_item_lz_RelativeLayout1);
                holder.userInfoLayout = (RelativeLayout) convertView.findViewById(R.id.rlUserInfo);
                holder.avatarView = (ImageView) convertView.findViewById(R.id.ivUserHead);
                holder.userNameView = (TextView) convertView.findViewById(R.id.tvUserName);
                holder.dateView = (TextView) convertView.findViewById(R.id.tvPubDate);
                holder.replyCountView = (TextView) convertView.findViewById(R.id.tvReplyCount);
                holder.titleView = (TextView) convertView.findViewById(R.id.tvThreadTitle);
                holder.contentContainer = (RelativeLayout) convertView.findViewById(R.id.tvThreadContent);
                holder.sourceView = (TextView) convertView.findViewById(R.id.tvSourceClient);
                holder.zhimaLayout = (RelativeLayout) convertView.findViewById(R.id.rlZhima);
                holder.zhimaLayout.addView(creditView);
                holder.zhimaLayout.setTag(creditView);
            }
            else if (itemType == 1) //other
            {
                convertView = inflater.inflate(R.layout.aliway_detail_item, null);  
                holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.relContent);
                holder.userInfoLayout = (RelativeLayout) convertView.findViewById(R.id.rlUserInfo);
                holder.avatarView = (ImageView) convertView.findViewById(R.id.ivUserHead);
                holder.contentContainer = (RelativeLayout) convertView.findViewById(R.id.tvContent);
                holder.userNameView = (TextView) convertView.findViewById(R.id.tvUserName);
                holder.dateView = (TextView) convertView.findViewById(R.id.tvPubDate);
                holder.stateView = (ImageView) convertView.findViewById(R.id.imgState);
                holder.positionView = (TextView) convertView.findViewById(R.id.tvPosition);
                holder.sourceView = (TextView) convertView.findViewById(R.id.tvSourceClient);
                holder.zhimaLayout = (RelativeLayout) convertView.findViewById(R.id.rlZhima);
                
                holder.zhimaLayout.addView(creditView);
                holder.zhimaLayout.setTag(creditView);
            }
            // getViewTypeCount returns 2, so a recycled convertView always comes from the same
            // item type. Its holder therefore has the fields that this branch expects.
            convertView.setTag(holder);
        }  
        else 
        {  
        	holder = (ViewHolder) convertView.getTag();
        	creditView = (ZhimaCreditView) holder.zhimaLayout.getTag();
        }   
    	
    	// The background is set on every bind, including recycled rows, with a new repeating
    	// drawable built from the shared bitmap.
    	holder.contentLayout.setBackgroundDrawable(BitmapTextUtils.createRepeatingDrawable(context.getResources(), defaultBitmap));
        
        String htmlContent = item.content;
    	if(itemType == 1)
    	{
    		// Only posts other than the first one get a trailing line break added to their HTML
    		// before it is rendered.
    		htmlContent += "<br>";
    	}
    	
        // 用户名
        holder.userNameView.setText(item.userName);
        
        // 用户详情点击事件
        String workId = item.userId;
        // With a workId, the avatar URL is photoUrl + "/" + workId + ".50x50.jpg". For example, id
        // "123" gives ".../123.50x50.jpg", which then gets its scheme normalized and the token
        // suffix added.
        if (workId != null && workId.length() > 0) 
        {
            holder.userInfoLayout.setTag(workId);
            holder.userInfoLayout.setOnClickListener(new WorkClickListener(this));
            String placURL = ServerConfig.photoUrl + "/" + workId + ".50x50.jpg";
			placURL = ImageUtils.normalizeUrlScheme(placURL);
            ImageLoader.getInstance().displayImage(placURL + Objects.toString(ImageUtils.getAccessTokenSuffix(placURL), ""), holder.avatarView, XyjApplication.userLogoOptions);
        }
        else
        {
            // Without an id, the pending load is cancelled and the image is cleared. Otherwise a
            // recycled row could keep, or later receive, the previous user's avatar, and could
            // still respond to that user's click.
            holder.userInfoLayout.setTag(null);
            holder.userInfoLayout.setOnClickListener(null);
            ImageLoader.getInstance().cancelDisplayTask(holder.avatarView);
            holder.avatarView.setImageDrawable(null);
        }
        
        // 回复时间
        holder.dateView.setText(item.pubDate);
        
        if (itemType == 1) 
        {
            holder.positionView.setText(item.floor);
            
            // Any non-blank isTop value shows the top marker, whatever its content.
            if (StringUtils2.isNotBlank(item.isTop)) 
            {
                holder.stateView.setVisibility(View.VISIBLE);
            } 
            else 
            {
                holder.stateView.setVisibility(View.GONE);
            }
        } 
        else 
        {
            holder.titleView.setText(item.title);
            holder.replyCountView.setText(replyCount + "回复");
        }
        
        String deviceMsg = item.deviceMsg;
        // A non-empty device message is shown with a "--" prefix. For example, "Android" is shown
        // as "--Android".
        if(!deviceMsg.isEmpty())
        {
            holder.sourceView.setVisibility(View.VISIBLE);
        	deviceMsg = "--" + deviceMsg;
        	holder.sourceView.setText(deviceMsg);
        }
        else
        {
        	holder.sourceView.setVisibility(View.GONE);
        }
        
        // The position is refreshed on every bind because the credit view moves between rows when
        // views are recycled.
        creditView.setPosition(position);
        
        try
        {
        	// A missing or non-numeric creditCount makes parseInt throw, and the count then falls
        	// back to 0, which hides the credit view.
        	postCreditNumber = Integer.parseInt(item.creditCount);
        } 
        catch(Exception e)
        {
        	postCreditNumber = 0;
        }
        
        // The credit view is shown only when the count is non-zero and the reply map has an entry
        // under this row's key. In every other case it is hidden.
        if(postCreditNumber != 0)
        {
        	if(itemType == 0)
        	{
        		if(replyMap.containsKey("tpc"))
        		{
	            	creditView.setRating(postCreditNumber);
	        		creditView.setItems(replyMap.get("tpc"));
        		}
        		else
        		{
        			creditView.hideCredit();
        		}
        	} 
        	else 
        	{
        		String pid = item.pid;
        		if(replyMap.containsKey(pid))
        		{
	            	creditView.setRating(postCreditNumber);
	            	replies = replyMap.get(pid);
	        		creditView.setItems(replies);
        		}
        		else
        		{
        			creditView.hideCredit();
        		}
        	}
        }
        else
        {
        	creditView.hideCredit();
        }
        
        // Runs last, after every other view in the row has been bound, and may swap the content
        // container's child between a WebView and a TextView.
        setRichContent(context, holder.contentContainer, htmlContent);
        return convertView;  
    }  
    
	@Override
	public int getItemViewType(int position) 
	{
		return resolveViewType(position);
	}
	
	@Override
	public int getViewTypeCount() 
	{
		return 2;
	}
	
    /**
     * Returns 0 only for a post whose role is LZ, and 1 for everything else, including a null
     * role. The initial value of 1 is always overwritten.
     */
    private int resolveViewType(int i)
    {
        ThreadItem threadBean = items.get(i);
        int viewType = 1;
        if(ThreadItem.PostRole.LZ == threadBean.role)
        {
            viewType = 0; //lz
        } 
        else
        {
            viewType = 1; //other
        }
        return viewType;
    }

    static class ViewHolder  
    {   
    	public RelativeLayout contentLayout;
    	public RelativeLayout contentContainer;
        public RelativeLayout userInfoLayout;
        public RelativeLayout zhimaLayout;
    	public ImageView avatarView;
        public ImageView stateView;
        public TextView userNameView;
        public TextView dateView;
        public TextView replyCountView;
        public TextView titleView;
        public TextView positionView;
        public TextView sourceView;
    }
    
    @SuppressLint("JavascriptInterface")
    public static void loadHtmlContent(WebView webview, String htmlString) {
        // The HTML is parsed only so that the tag handler receives this list. The returned Spanned
        // is discarded, and the list is given to the "aliway" JavaScript interface.
        final ArrayList<String> images = new ArrayList<String>();
        Html.fromHtml(htmlString, null, new ImageSourceTagHandler(images));
        
        webview.setScrollbarFadingEnabled(false);
        // The content is written by users, so its scripts must not run with the server's origin
        // and the bridge below.
        webview.getSettings().setJavaScriptEnabled(false);
        //设置缩放
        webview.getSettings().setSupportZoom(true);
        //设置窗口大小
        webview.getSettings().setUseWideViewPort(true);
        //显示缩放控件
        webview.getSettings().setBuiltInZoomControls(true);
        // Called after built-in zoom is enabled, so that pinch zoom keeps working while the
        // on-screen zoom buttons stay hidden.
        hideZoomControls(webview);
        
        // 加载HTML字符串
        webview.loadDataWithBaseURL(ServerConfig.baseUrl, htmlString, "text/html", "utf-8", null);
        // The interface is registered after loadDataWithBaseURL, and ServerConfig.baseUrl resolves
        // the relative URLs in the post.
        webview.addJavascriptInterface(new AliwayBaseAdapter(webview.getContext(), images), "aliway");
        
        webview.setWebViewClient(new AliwayWebViewClient());
    }
    
    /**
     * Uses reflection to replace WebView's private mZoomButtonsController with a controller whose
     * zoom controls are GONE. If the field is missing or cannot be set, the exception is only
     * printed and the WebView keeps its default controls. Passing a view that is not a WebView
     * makes field.set fail with an exception that is caught here.
     */
    public static void hideZoomControls(View view) 
    {
        Field field = null;
        try
        {
             field = WebView.class.getDeclaredField("mZoomButtonsController");
             field.setAccessible(true);
             ZoomButtonsController mZoomButtonsContro = new ZoomButtonsController(view);
             mZoomButtonsContro.getZoomControls().setVisibility(View.GONE);
             
             try
             {
                  field.set(view, mZoomButtonsContro);
             }
             catch (IllegalArgumentException e) 
             {
                 e.printStackTrace();
             }
             catch (IllegalAccessException e) 
             {
                 e.printStackTrace();
            }
        }
        catch (SecurityException e) 
        {
             e.printStackTrace();
        }
        catch (NoSuchFieldException e) 
        {
            e.printStackTrace();
       }
   }
   
	public static void setRichContent(Context context, RelativeLayout rlContent, String content) 
	{
		// A null container or empty content leaves the container's current child untouched, so a
		// recycled row keeps its previous content.
		if (rlContent != null && !TextUtils.isEmpty(content)) 
	    {
        	// Content containing both "<table" and "</table>" goes to a WebView, because
        	// TextView's HTML support does not render tables.
        	if (content.contains("<table") && content.contains("</table>")) // 如果存在表格
            {
            	ZoomableWebView webView;
            	// The existing child is reused when it is already a WebView, which avoids
            	// rebuilding it on every bind. The cast assumes any WebView found here is a
            	// ZoomableWebView, since this method is the only code shown adding one.
            	if (rlContent.getChildAt(0) instanceof WebView) 
                {
            		webView = (ZoomableWebView) rlContent.getChildAt(0);
                } 
                else 
                {
                	// The child is swapped only when its kind changes, for example when a recycled
                	// row that showed text now shows a table.
                	rlContent.removeAllViews();
                	webView = new ZoomableWebView(context);
                	rlContent.addView(webView);
                }
            	
            	// The table path adds access tokens to the images, while the text path below only
            	// rewrites image hosts.
            	String urlCont = ImageUtils.addAccessTokenToImages(content);
                loadHtmlContent(webView, urlCont);
            } 
            else // 普通文字
            {
                TextView textView;
                if (rlContent.getChildAt(0) instanceof TextView) 
                {
                    textView = (TextView) rlContent.getChildAt(0);
                } 
                else 
                {
                    // A new TextView is styled once, at creation. Later binds reuse it, so they
                    // keep 16sp text, the body text color and 3.4px of extra line spacing.
                    rlContent.removeAllViews();
                    textView = new TextView(context);
                    textView.setTextColor(context.getResources().getColor(R.color.work_body_text_color));
                    textView.setTextSize(16);
                    textView.setLineSpacing(3.4f, 1); // 行间距
                    rlContent.addView(textView);
                }
                
            	String urlCont = ImageUtils.rewriteWorkImageHosts(content);
                setHtmlText(context, textView, urlCont);
            }
	    }
	}
	
    public static void setHtmlText(Context context, TextView textView, String content) 
    {
        if (textView != null) 
        {
            // Sets the raw text first, so that empty content returns here with the TextView
            // already cleared.
            textView.setText(content);
            if (content.length() < 1) {
                return;
            }

            // 处理链接字符
            content = LinkTextHelper.linkify(content);
            
            // 表情替换
            content = EmotionMapper.replaceEmotions(content);

            // Quote markup is rewritten only for content longer than 15 characters that contains
            // both "[quote]" and "[/quote]". The first "[quote]" becomes a grey font tag, and a
            // "[/quote]" found from eIdx onward becomes its closing tag.
            if (content.length() > 15) {
                int sIdx = content.indexOf("[quote]");
                int eIdx = content.lastIndexOf("[/quote]");
                if (sIdx != -1 && eIdx != -1) {
                    content = content.replaceFirst("\\[quote\\]",
                            "<font color=\"#939699\">");
                    content = content.substring(0, eIdx)
                            + content.substring(eIdx).replaceFirst(
                            "\\[/quote\\]", "</font>");

                    // 以防有嵌套的情况
                    if (content.contains("[quote]")) {
                        // If a "[quote]" remains after the first pair, every remaining opening and
                        // closing quote marker becomes a space, so nested quotes are not styled.
                        content = content.replaceAll("\\[/?quote\\]", " ");
                    }
                }
            }

            HtmlImageGetter imgGetter = new HtmlImageGetter(textView, context);
            // 帖子详情中的图片, 点击后可放大显示.
            ArrayList<String> images = new ArrayList<String>();
            // The tag handler is given the images list, which ImageClickSpan later passes to the
            // picture viewer.
            Spanned html = Html.fromHtml(content, imgGetter, new ImageTagHandler(images));

            // Extract out the URLSpans // 处理 URL 点击链接
            URLSpan[] urlSpans = html.getSpans(0, html.length(), URLSpan.class);
            SpannableStringBuilder builder = new SpannableStringBuilder(html);
            // Each URLSpan is swapped for a LinkClickSpan over the same range, so link clicks go
            // through LinkTextHelper rather than the default URL handling.
            for (URLSpan urlSpan : urlSpans) {
                builder.removeSpan(urlSpan);
                LinkTextHelper.LinkClickSpan linkClickSpan = new LinkTextHelper.LinkClickSpan(
                        urlSpan.getURL(), textView);
                builder.setSpan(linkClickSpan, html.getSpanStart(urlSpan),
                        html.getSpanEnd(urlSpan), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }

            // 处理 ImageSpan 点击链接
            ImageSpan[] imgSpans = html.getSpans(0, html.length(),
                    ImageSpan.class);
            // i walks every image span, while j counts only the images that get a click span. The
            // index passed to the viewer therefore skips any span whose source parses as a
            // non-zero integer.
            for (int i = 0, j = 0; i < imgSpans.length; i++) {
                ImageSpan imageSpan = imgSpans[i];
                if (!isNonZero(imageSpan.getSource())) {
                    builder.setSpan(new ImageClickSpan(context, j, images),
                            html.getSpanStart(imageSpan),
                            html.getSpanEnd(imageSpan),
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    j++;
                }
            }

            textView.setText(builder);
            // LinkMovementMethod is required for the click spans to receive touches.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
    
    /**
     * Returns true only when the string parses as an integer other than 0. For example, "5" gives
     * true, while "0", null and "a.jpg" give false.
     */
    public static boolean isNonZero(String s) {
        try {
            return Integer.parseInt(s) != 0;
        } catch (NumberFormatException e) {
        }
        return false;
    }
    
    /**
     * 帖子详情中，每层楼中的图片的点击事件监听器。点击后，查看大图，可在多图之间切换
     */
    public static class ImageClickSpan extends ClickableSpan {
        /**
         * Starts the activity directly from this context, so it must be able to start activities.
         */
        private Context context;

        private int position;
        private ArrayList<String> imgList;

        public ImageClickSpan(Context context, int position,
                ArrayList<String> imgList) {
            super();
            this.context = context;
            this.position = position;
            this.imgList = imgList;
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(context, PictureListShowActivity.class);
            // Passes the index among the clickable images under "clik_position", together with the
            // image list under "pic_list", so the viewer opens at the tapped picture and can page
            // through the others.
            intent.putExtra("clik_position", position);
            intent.putExtra("pic_list", imgList);
            context.startActivity(intent);
        }
    }
}
