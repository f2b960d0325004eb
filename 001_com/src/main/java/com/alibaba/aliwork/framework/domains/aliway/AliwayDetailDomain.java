/*
 * Holds a thread's main post together with its replies: the post's own text fields sit beside a
 * list of AliwayData entries, one per reply. Most fields mirror those in AliwayData, so the same
 * author, content and count values appear at both levels. All values are strings except the
 * integer ResultCode, the reply list and the CreditRange object. Nothing is validated or derived;
 * each accessor reads or writes one field directly.
 */
package com.alibaba.aliwork.framework.domains.aliway;

import java.util.List;

public class AliwayDetailDomain {

    /**
     * The only primitive field, so it defaults to 0 rather than null when never set.
     */
    private int ResultCode;

    /**
     * Reply entries; null until setData is called, and the list passed in is kept as is.
     */
    private List<AliwayData> data;

    // 帖子内容
    private String Content;

    /**
     * Publish time kept as raw text, with no parsing or format check.
     */
    private String PubDate;

    private String money;

    /**
     * PostNum and ReplyCount are both text counts; this class never checks them against the size
     * of data.
     */
    private String PostNum;

    /**
     * 楼层数
     */
    private String Lou;

    /**
     * 主帖的昵称
     */
    private String UserName;

    /**
     * 回复者的工号
     */
    private String UserId;

    /**
     * 作者的经营
     */
    private String credit_count;

    /**
     * 设备信息
     */
    private String DeviceMsg;

    /**
     * 标题
     */
    private String Title;

    /**
     * 图片用户
     */
    private String UserImageUrl;

    /**
     * 回复量
     */
    private String ReplyCount;

    /**
     * 分类
     */
    private String fid;

    /**
     * 成就列表
     */
    private String credit_list;

    /**
     * 勋章
     */
    private String Honor;

    /**
     * 热帖回复
     */
    private String TopReplays;

    /**
     * Unlike credit_list, which is plain text, this holds a CreditRange object and is null until
     * set.
     */
    private CreditRange credit_range;

    /**
     * 作者id
     */
    private String auhtorId;

    /**
     * 用户介绍
     */
    private String UserDescription;

    /**
     * Company and tid are plain text, stored and returned unchanged.
     */
    private String Company;

    private String tid;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getReplyCount() {
        return ReplyCount;
    }

    public void setReplyCount(String replyCount) {
        ReplyCount = replyCount;
    }

    public String getLou() {
        return Lou;
    }

    public void setLou(String lou) {
        Lou = lou;
    }

    public String getPubDate() {
        return PubDate;
    }

    public void setPubDate(String pubDate) {
        PubDate = pubDate;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up here.
     */
    public List<AliwayData> getData() {
        return data;
    }

    public void setData(List<AliwayData> data) {
        this.data = data;
    }

    public String getUserDescription() {
        return UserDescription;
    }

    public void setUserDescription(String userDescription) {
        UserDescription = userDescription;
    }

    public String getUserImageUrl() {
        return UserImageUrl;
    }

    public void setUserImageUrl(String userImageUrl) {
        UserImageUrl = userImageUrl;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getCredit_count() {
        return credit_count;
    }

    public void setCredit_count(String credit_count) {
        this.credit_count = credit_count;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getCredit_list() {
        return credit_list;
    }

    public void setCredit_list(String credit_list) {
        this.credit_list = credit_list;
    }

    public String getHonor() {
        return Honor;
    }

    public void setHonor(String honor) {
        Honor = honor;
    }

    public String getTopReplays() {
        return TopReplays;
    }

    public void setTopReplays(String topReplays) {
        TopReplays = topReplays;
    }

    public CreditRange getCredit_range() {
        return credit_range;
    }

    public void setCredit_range(CreditRange credit_range) {
        this.credit_range = credit_range;
    }

    public String getDeviceMsg() {
        return DeviceMsg;
    }

    public void setDeviceMsg(String deviceMsg) {
        DeviceMsg = deviceMsg;
    }

    /**
     * Returns 0 when no value was ever set, which callers cannot tell apart from an explicit 0.
     */
    public int getResultCode() {
        return ResultCode;
    }

    public void setResultCode(int resultCode) {
        ResultCode = resultCode;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getPostNum() {
        return PostNum;
    }

    public void setPostNum(String postNum) {
        PostNum = postNum;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getCompany() {
        return Company;
    }

    public void setCompany(String company) {
        Company = company;
    }

    /**
     * auhtorId keeps that spelling in its accessors, so property names built from them do too.
     */
    public String getAuhtorId() {
        return auhtorId;
    }

    public void setAuhtorId(String auhtorId) {
        this.auhtorId = auhtorId;
    }

}
