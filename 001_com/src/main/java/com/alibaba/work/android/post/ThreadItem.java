/*
 * Holds one post of a forum thread. populate fills it from JSON either as the thread starter (LZ)
 * or as a reply. The fields shared by both roles are read first; the role then decides how content
 * is built and which thread, floor and post ids are kept.
 */
package com.alibaba.work.android.post;

import org.json.JSONObject;

public class ThreadItem {

    public static enum PostRole {
        LZ, REPLY;
    }

    public PostRole role;

    public String threadId;

    public String title;

    public String content;

    public String userId;

    public String userName;

    public String userImageUrl;

    public String pubDate;

    public String creditCount;

    public String deviceMsg;

    public String authorId;

    public String floor;

    public String isTop;

    public String forumId;

    /** FloorIndex floor 楼层 */
    public String floorIndex;

    /** 回帖包含的信息 */
    public String pid;

    /** 回复数 */
    public String replyCount;

    /**
     * 按楼主或回复的方式装载
     *
     * @param jsonItem 帖子数据
     * @param role 楼主或回复
     */
    public void populate(JSONObject jsonItem, PostRole role) {
        this.role = role;
        this.title = jsonItem.optString("Title");
        this.userName = jsonItem.optString("UserName");
        this.userId = jsonItem.optString("UserId");
        this.userImageUrl = jsonItem.optString("UserImageUrl");
        this.pubDate = jsonItem.optString("PubDate");
        this.deviceMsg = jsonItem.optString("DeviceMsg");
        this.creditCount = jsonItem.optString("credit_count");

        // authorId is read from the key "auhtorId" exactly as spelled.
        this.authorId = jsonItem.optString("auhtorId");
        this.forumId = jsonItem.optString("fid");

        // A starter post gets floorIndex "-1" and its thread id, while floor, isTop and pid stay
        // null. A reply leaves threadId and replyCount null.
        if (role == PostRole.LZ) {
            this.content = jsonItem.optString("Content");
            this.replyCount = jsonItem.optString("ReplyCount");
            this.floorIndex = "-1";
            this.threadId = jsonItem.optString("tid");
        } else {
            String sTitle = "";
            // A reply title other than the two default titles goes before the content with an HTML
            // line break, e.g. title "Re" and content "ok" give "Re:<br>ok".
            if (!this.title.isEmpty() && !this.title.equalsIgnoreCase("回复帖子") && !this.title.equalsIgnoreCase("回复分享")) {
                sTitle = this.title + ":<br>";
            }
            this.content = sTitle + jsonItem.optString("Content");
            this.floor = jsonItem.optString("Lou");
            this.isTop = jsonItem.optString("Istop");
            // floor and floorIndex both take the same "Lou" value.
            this.floorIndex = jsonItem.optString("Lou");
            this.pid = jsonItem.optString("pid");
        }
    }
}
