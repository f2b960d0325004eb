/*
 * Turns a TextView's plain text into clickable rich text. Mentions and POI location tags are
 * wrapped in HTML anchors, emotions are substituted, and Html.fromHtml parses the result with the
 * emotion image getter. replaceSpans then rebuilds the spans: each URLSpan becomes a
 * LinkClickSpan, and emotion images are recreated, with a PoiClickSpan and a line break added to
 * the image just before a POI link. A click on a mention opens the person's profile, and other
 * links go to openLink, which picks a screen from the URL's shape. Each setter stores its context
 * in the static appContext, which PoiClickSpan reads when clicked.
 */
package com.alibaba.work.android.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.aliwork.alipng.PngMainActivity;
import com.alibaba.work.android.R;
import com.alibaba.work.android.activity.AliworkWebViewActivity;
import com.alibaba.work.android.activity.PersonalInfoActivity;
import com.alibaba.work.android.activity.WorkPostDetailsActivity;
import com.alibaba.work.android.activity.WorkShareGroupDetailActivity;
import com.alibaba.work.android.activity.aliway.AliwayDetailActivity;
import com.alibaba.work.android.define.LocationInfo;
import com.alibaba.work.android.utils.common.StringUtils2;
import com.alibaba.work.android.utils.image.EmotionMapper;
import com.alibaba.work.android.widget.LinkClickTextView;
import com.taobao.mteam.blelocater.service.LocationData;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.cordova.LOG;

public class LinkTextHelper {


    private static Pattern mentionPattern =
            Pattern.compile("@[0-9a-zA-Z\u4e00-\u9fa5\\s]+\\([0-9a-zA-Z_]+\\)");
    /**
     * The same name(id) shape without the "@" and without whitespace in the name; linkifyNameIds
     * adds the "@" to the href itself.
     */
    private static Pattern nameIdPattern =
            Pattern.compile("[0-9a-zA-Z\u4e00-\u9fa5]+\\([0-9a-zA-Z_]+\\)");
    /**
     * Holds the context from the latest setter call, shared by all views; PoiClickSpan starts its
     * activity from it.
     */
    static Context appContext;

    /**
     * 渲染超链接
     */
    public static void setLinkText(TextView textView, Context context) {
        appContext = context;
        // Linkify runs before HTML parsing so its anchors become URLSpans; replaceSpans must run
        // after setText because it reads the spans back from the view.
        textView.setText(Html.fromHtml(EmotionMapper.replaceEmotions(linkify(textView.getText()
                                                                                     .toString())),
                                       createImageGetter(context), null));
        // Without this movement method, the rebuilt ClickableSpans would not receive taps.
        textView.setMovementMethod(LinkClickTextView.LinkClickMethod.getInstance());
        replaceSpans(textView);
    }

    /**
     * Renders the same way as setLinkText but leaves the movement method and long-click state as
     * they were.
     */
    public static void setTextWithImages(TextView textView, Context context) {
        appContext = context;
        appContext = context;
        textView.setText(Html.fromHtml(EmotionMapper.replaceEmotions(linkify(textView.getText()
                                                                                     .toString())),
                                       createImageGetter(context), null));
        replaceSpans(textView);
    }

    /**
     * 渲染超链接，这些超链接不能长按
     */
    public static void setNonLongClickableLinkText(TextView textView, Context context) {
        String text = textView.getText()
                              .toString();
        appContext = context;
        textView.setText(
                Html.fromHtml(EmotionMapper.replaceEmotions(linkify(text)),
                              createImageGetter(context), null));
        textView.setMovementMethod(LinkClickTextView.LinkClickMethod.getInstance());
        // Applied after the movement method is set, so the view does not handle long presses on
        // this text.
        textView.setLongClickable(false);
        replaceSpans(textView);
    }

    /**
     * 渲染超链接，这些超链接不能长按；除textView和context外的参数未使用
     */
    public static void setLinkTextForItem(TextView textView, View actionView, ListView listView,
                                          int position, Context context, long id) {

        String text = textView.getText()
                              .toString();
        appContext = context;
        textView.setText(
                Html.fromHtml(EmotionMapper.replaceEmotions(linkify(text)),
                              createImageGetter(context), null));
        textView.setMovementMethod(LinkClickTextView.LinkClickMethod.getInstance());
        textView.setLongClickable(false);
        replaceSpans(textView);
    }

    /**
     * 实现表情转义
     */
    private static Html.ImageGetter createImageGetter(final Context context) {
        // Each call creates a new getter bound to the given context; img sources must be integer
        // emotion ids.
        return new DrawableImageGetter(context);

    }

    /**
     * 将链接标签转换成ClickSpan对象
     */
    public static void replaceSpans(TextView textView) {
        CharSequence text = textView.getText();
        // If the view's current text is not Spannable, the view is left exactly as it was set.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) textView.getText();
            URLSpan[] spans = sp.getSpans(0, end, URLSpan.class);
            ImageSpan[] imageSpans = sp.getSpans(0, end, ImageSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // The copy starts with no spans, so each link and image is replaced rather than
            // duplicated; positions are still read from the untouched original sp.
            style.clearSpans();// clear old spans
            LocationInfo poi = null;
            boolean hasPoi = false;
            int poiStart = -1;
            for (URLSpan urlspan : spans) {
                // Each link keeps its exact range but gets a LinkClickSpan, which supplies the
                // link colour and the click routing.
                style.setSpan(new LinkClickSpan(urlspan.getURL(), textView), sp.getSpanStart(urlspan),
                              sp.getSpanEnd(urlspan), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);


                String url = urlspan.getURL();
                if (!TextUtils.isEmpty(url)) {
                    // If several links carry POI tags, only the last one's poi and start are kept,
                    // because later matches overwrite them.
                    String poiString = extractPoiTag(url);
                    if (!TextUtils.isEmpty(poiString)) {
                        hasPoi = true;
                        poi = parsePoi(poiString);
                        poiStart = sp.getSpanStart(urlspan);
                    }

                }

            }
            int insertAt = -1;
            // The image spans were cleared above, so each emotion is reloaded from its integer
            // source id.
            for (ImageSpan span : imageSpans) {
                //重新加载图片
                Drawable d = EmotionMapper.loadDrawable(textView.getContext(),
                                                        Integer.parseInt(span.getSource()));
                int spanStart = sp.getSpanStart(span);
                int spanEnd = sp.getSpanEnd(span);
                // Original positions at or after the inserted line break sit one character later
                // in style; e.g. after a newline is inserted at 18, an image at 30 to 31 moves to
                // 31 to 32.
                if (insertAt != -1 && spanStart >= insertAt) {
                    spanStart++;
                    spanEnd++;
                }
                style.setSpan(new ImageSpan(d), spanStart, spanEnd,
                              Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                // An image whose original end equals the POI link's start is treated as the POI
                // marker: it becomes clickable, and a line break separates it from the link text.
                if (hasPoi && sp.getSpanEnd(span) == poiStart) {
                    style.setSpan(new PoiClickSpan(poi), spanStart, spanEnd,
                                  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The break is inserted after the spans are set, and style shifts its existing
                    // spans around the added character.
                    style.insert(spanEnd, "\n");
                    // This is stored in original coordinates because the comparison above uses
                    // positions from sp.
                    insertAt = sp.getSpanEnd(span);
                }

            }
            textView.setText(style);
        }
    }

    public static String linkify(String content) {

        List<String> added = new LinkedList<String>();

        Matcher mentionMatcher = mentionPattern.matcher(content);
        // The matcher scans the original string while replacements go into content, so the edits
        // never disturb the search positions.
        while (mentionMatcher != null && mentionMatcher.find()) {
            // String.replace already wrapped every occurrence, so repeating it for a duplicate
            // mention would nest anchors inside anchors.
            if (!added.contains(mentionMatcher.group())) {
                String newHrefTag = "<a href=\"" + mentionMatcher.group() + "\">" +
                                    mentionMatcher.group() + "</a>";

                content = content.replace(mentionMatcher.group(), newHrefTag);
            }
            added.add(mentionMatcher.group());
        }

        //解析Poi信息，并替换
        String poiString = extractPoiTag(content);

        // Only the first POI tag is handled; e.g. "[#POI(120.1,30.2,3,Gate)#]" becomes
        // "[POILOCATION]<a href="[#POI(120.1,30.2,3,Gate)#]">Gate</a>".
        if (!TextUtils.isEmpty(poiString)) {
            LocationInfo poi = parsePoi(poiString);

            // A tag that fails parsePoi's four-field check leaves the name null, and the text is
            // kept unchanged.
            if (!TextUtils.isEmpty(poi.name)) {
                String poiLinkTag = "<a href=\"" + poiString + "\">" + poi.name + "</a>";

                // The marker sits directly before the link, which replaceSpans relies on when it
                // looks for an image ending where the POI link starts.
                String converted = "[POILOCATION]" + poiLinkTag;

                content = content.replace(poiString, converted);

            }

        }


        return content;
    }

    /**
     * 提取[#POI(...)#]格式的位置标签，没有时返回空串
     */
    public static String extractPoiTag(String tag) {
        // Accepts "[#POI(lon,lat,layer,name)#]" with numbers made of digits and dots, an integer
        // layer and a name without whitespace; the pattern is compiled on each call.
        Matcher matcher = Pattern.compile("\\[#POI\\(\\d+\\.*\\d*,\\d+\\.*\\d*,\\d+,\\S+\\)#\\]")
                                 .matcher(tag);

        // Returns the first tag found, or an empty string, so callers can test the result with
        // TextUtils.isEmpty.
        return matcher != null && matcher.find() ? matcher.group() : "";
    }

    /**
     * Splits the text between the first "(" and the last ")" on commas; callers pass strings that
     * already matched extractPoiTag, so both parentheses are present.
     */
    public static LocationInfo parsePoi(String tag) {
        LocationInfo poi = new LocationInfo();
        LocationData data = new LocationData();

        int start = tag.indexOf("(") + 1;
        int end = tag.lastIndexOf(")");
        String dataString = tag.substring(start, end);

        if (!TextUtils.isEmpty(dataString)) {
            String[] dataParams = dataString.split(",");
            // A name that contains a comma yields more than four fields, so the whole tag is
            // ignored and name and location stay unset.
            if (dataParams != null && dataParams.length == 4) {
                try {
                    data.lon = Double.valueOf(dataParams[0]);
                    data.lat = Double.valueOf(dataParams[1]);
                    data.layer = Integer.valueOf(dataParams[2]);
                } catch (NumberFormatException ex) {
                    // A number like "1..5" passes the tag pattern but fails here; fields parsed
                    // before the failure keep their values, and location and name are still set
                    // below.
                    LOG.e("getDataFromPOIStr", ex.getMessage(), ex);
                }
                poi.location = data;
                poi.name = dataParams[3];
            }
        }

        return poi;
    }

    public static String linkifyNameIds(String content) {
        List<String> added = new LinkedList<String>();

        Matcher mentionMatcher = nameIdPattern.matcher(content);
        while (mentionMatcher != null && mentionMatcher.find()) {
            if (!added.contains(mentionMatcher.group())) {
                String newHrefTag = "<a href=\"@" + mentionMatcher.group() + "\">" +
                                    mentionMatcher.group() + "</a>";

                content = content.replace(mentionMatcher.group(), newHrefTag);
            }
            added.add(mentionMatcher.group());
        }
        return content;
    }

    public static boolean openLink(String url, Context context) {
        if (!TextUtils.isEmpty(url)) {
            if (!TextUtils.isEmpty(extractPoiTag(url))) {
                LocationInfo poi = parsePoi(url);


                Intent siand5Intent = new Intent(context, PngMainActivity.class);
                siand5Intent.putExtra("key_title", poi.name);
                siand5Intent.putExtra("key_loaction", poi.location);

                context.startActivity(siand5Intent);
                return false;

            } else if (url.contains("www.aliway.com")) {

                int startIndex = url.indexOf("fid=");
                boolean hasFid = startIndex != -1 ? true : false;

                int endIndex = url.indexOf("tid=");
                boolean hasTid = endIndex != -1 ? true : false;

                // The detail screen needs tid, and fid is optional; e.g. "?fid=12&tid=345" passes
                // ForumId "12" and ThreadId "345".
                if (hasTid) {
                    Map<String, String> paramsMap = parseQuery(url);
                    if (paramsMap != null) {
                        String tid = paramsMap.get("tid");
                        Intent intent = new Intent(context, AliwayDetailActivity.class);
                        if (hasFid) {
                            String fid = paramsMap.get("fid");
                            intent.putExtra("ForumId", fid);
                        }
                        intent.putExtra("ThreadId", tid);
                        context.startActivity(intent);
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }

            } else if (url.matches(
                    "^http.?://\\w+\\.alibaba\\-inc\\.com/work/sns/postDetail\\.htm\\?.*?postId=.*")) {

                // Takes the digits after postId=, e.g. "postId=8812" gives "8812"; a non-numeric
                // id makes find fail, so the method returns false.
                Pattern p = Pattern.compile("postId=(\\d+)");
                Matcher m = p.matcher(url);
                if (m.find()) {
                    String postId = m.group(1);
                    Intent intent = new Intent(context, WorkPostDetailsActivity.class);
                    intent.putExtra("postId", postId);
                    context.startActivity(intent);
                } else {
                    return false;
                }
            } else if (url.matches(
                    "^http.?://\\w+\\.alibaba-inc\\.com/work/group/groupDetail\\.?h?t?m?\\?groupId=\\w+")) {
                //处理群分享内容
                Pattern p = Pattern.compile("groupId=(\\d+)");
                // The URL check accepts any word characters, but only a numeric groupId is
                // extracted, so "groupId=abc" returns false.
                Matcher m = p.matcher(url);
                if (m.find()) {
                    String groupId = m.group(1);
                    if (StringUtils2.isBlank(groupId)) {
                        ToastUtils.showToast("群ID为空");
                    } else {
                        Intent intent = new Intent(context, WorkShareGroupDetailActivity.class);
                        intent.putExtra("groupId", groupId);
                        context.startActivity(intent);
                    }
                } else {
                    return false;
                }
            } else if (ConnectivityUtils.isAllowedUrl(url)) {
                // Allowed URLs open in the web view as they are; any other URL also gets
                // isDirectUrl set.
                Intent intent = new Intent(context, AliworkWebViewActivity.class);
                intent.putExtra("key", url);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, AliworkWebViewActivity.class);
                intent.putExtra("key", url);
                intent.putExtra("isDirectUrl", true);
                context.startActivity(intent);                
            }
            return true;
        }
        return true;
    }

    /**
     * Keeps only fid and tid pairs that have a value, and a later duplicate overwrites an earlier
     * one. Without "?", indexOf gives -1, so the whole url is split.
     */
    private static Map<String, String> parseQuery(String url) {
        Map<String, String> map = new HashMap<String, String>();
        if (url == null || "".equals(url)) {
            return map;
        }

        int pos = url.indexOf('?');
        String queryStr = url.substring(pos + 1);
        String[] qs = queryStr.split("&");
        String[] param;

        for (String t : qs) {
            // A pair like "a=b=c" splits into three parts and keeps "b" as the value.
            param = t.split("=");
            if (param.length > 1 && (param[0].equals("fid") || param[0].equals("tid"))) {
                map.put(param[0], param[1]);
            }
        }

        return map;
    }

    /**
     * 自定义ClickableSpan，覆写onClick方法
     */
    public static class LinkClickSpan extends ClickableSpan {

        private String url;
        private TextView textView;

        public LinkClickSpan(String url, TextView textView) {

            this.url = url;
            this.textView = textView;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The colour comes from the text view's own resources, and underlines are turned off
            // for every link.
            ds.setColor(textView.getContext()
                                .getResources()
                                .getColor(R.color.work_link_color));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            // Mention hrefs from linkify and linkifyNameIds start with "@"; the id between the
            // first "(" and the first ")" is passed on, e.g. "@Demo(d01)" gives workId "d01".
            if (url.startsWith("@")) {
                int startIndex = url.indexOf("(");
                int endIndex = url.indexOf(")");

                // A mention with missing or reversed parentheses is ignored.
                if (startIndex != -1 && endIndex != -1 && endIndex > startIndex) {
                    String workId = url.substring(startIndex + 1, endIndex);
                    Intent intent = new Intent(textView.getContext(), PersonalInfoActivity.class);
                    intent.putExtra("workId", workId);
                    textView.getContext()
                            .startActivity(intent);
                }

            } else {
                // The return value is not used, so a false from openLink has no effect here.
                LinkTextHelper.openLink(url, widget.getContext());
            }

        }
    }


}
