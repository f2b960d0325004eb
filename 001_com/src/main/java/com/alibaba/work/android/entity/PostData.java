/*
 * Holds one page of shared-post search results. postList carries the total count, the page index
 * and the item summaries. Each list and nested object starts non-null, so callers can add items
 * without creating them first.
 */
package com.alibaba.work.android.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享搜索的结果：一页动态。PostList 为分页信息与条目，MessageItem 为一条动态的摘要。
 */
public class PostData {

    public PostList postList = new PostList();

    public static class PostList {

        public int totalCount;

        public int pageIndex;

        public List<MessageItem> items = new ArrayList<MessageItem>();

        /**
         * 一条动态的摘要：id 为动态id，sender 为发布人，title/summary 为标题与正文摘要。
         */
        public static class MessageItem {
            public int id;
            public String sender;
            public String senderId;
            public String title;
            public String summary;
            public long createdAt;
            /** 评论数，列表中显示为 "|(3)" */
            public int unreadCount;
            /** 发布人工号，用作头像地址的 key */
            public String subject;

            public MessageItem() {
            }

            /**
             * senderId, createdAt, unreadCount and subject stay at their defaults, null or 0,
             * until they are assigned.
             */
            public MessageItem(int id, String sender, String title, String summary) {
                this.id = id;
                this.sender = sender;
                this.title = title;
                this.summary = summary;
            }
        }
    }
}
