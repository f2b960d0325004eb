/*
 * Carries social counts and relation flags for one user profile as a fastjson-mapped bean: friend,
 * common friend, follower, following, event, favour, post and tag counts, a connection type
 * string, and blocked and contactor flags.
 */
package com.alibaba.aliwork.framework.domains.person;

import com.alibaba.fastjson.annotation.JSONField;

public class UserProfileDomain{


    /**
     * 共同好友个数
     */
    private int commonFriendCount;

    /**
     * 连接类型
     */
    private String connectionType;

    /**
     * 共同事件个数
     */
    private int eventCount;

    /**
     * 共同收藏个数
     */
    private int favourCount;



    /**
     * 关注此用户的人数
     */
    private int followerCount;

    /**
     * 此用户关注的人数
     */
    private int followingCount;

    /**
     * 此用户好友个数
     */
    private int friendCount;

    /**
     * 是否在黑名单中
     */
    @JSONField(name = "isBlocked")
    private boolean isBlocked;


    /**
     * 是否联系人
     */
    @JSONField(name = "isContactor")
    private boolean isContactor;

    /**
     * 文章个数
     */
    private int postCount;

    /**
     * 标签个数
     */
    private int tagCount;

    /**
     * The field's JSONField name keeps the key isContactor; without it, the
     * isContactor()/setContactor() pair would map to a property named contactor.
     */
    public boolean isContactor() {
        return isContactor;
    }

    /**
     * Assigns without this, because the parameter is named contactor and so does not shadow the
     * field.
     */
    public void setContactor(boolean contactor) {
        isContactor = contactor;
    }

    /**
     * Counts are primitive ints, so any count missing from the source reads 0 rather than null,
     * which makes absent and zero look the same.
     */
    public int getFollowingCount() {
        return followingCount;
    }

    public void setFollowingCount(int followingCount) {
        this.followingCount = followingCount;
    }

    public int getCommonFriendCount() {
        return commonFriendCount;
    }

    public void setCommonFriendCount(int commonFriendCount) {
        this.commonFriendCount = commonFriendCount;
    }

    public int getEventCount() {
        return eventCount;
    }

    public void setEventCount(int eventCount) {
        this.eventCount = eventCount;
    }

    public int getFavourCount() {
        return favourCount;
    }

    public void setFavourCount(int favourCount) {
        this.favourCount = favourCount;
    }

    /**
     * connectionType is the only String here and stays null when absent, unlike the counts, which
     * read 0.
     */
    public String getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(String connectionType) {
        this.connectionType = connectionType;
    }

    public int getFriendCount() {
        return friendCount;
    }

    public void setFriendCount(int friendCount) {
        this.friendCount = friendCount;
    }

    public int getPostCount() {
        return postCount;
    }

    public void setPostCount(int postCount) {
        this.postCount = postCount;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
    }

    /**
     * As with isContactor, the annotation keeps the JSON key isBlocked instead of the bean-derived
     * name blocked.
     */
    public boolean isBlocked() {
        return isBlocked;
    }

    public void setBlocked(boolean blocked) {
        isBlocked = blocked;
    }

    public int getTagCount() {
        return tagCount;
    }

    public void setTagCount(int tagCount) {
        this.tagCount = tagCount;
    }
}
