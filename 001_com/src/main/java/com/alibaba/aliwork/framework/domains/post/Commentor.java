/*
 * Carries a fuller person record than CommentCommentor: identity, department, contact numbers,
 * email, HR status, sort and pinyin keys, and team figures. Most values are unchecked strings.
 * havanaId is a long, jobTeamCount and jobSubCount are ints, and hasTeam and leader are booleans.
 * The primitives default to 0 or false when never set, so a missing count cannot be told apart
 * from a real zero. Getters and setters pass values straight through, with no rules between
 * fields.
 */
package com.alibaba.aliwork.framework.domains.post;

/**
 * Ajax请求返回内容的java模型
 */
public class Commentor {

    private String id;

    private String name;

    private String avatarBig;

    private String pinyin;

    private String avatar;

    /**
     * deptId, deptDesc and deptEnName are stored separately and never kept in step; setting one
     * leaves the others unchanged.
     */
    private String deptId;

    private String extensionPhone;

    private String hrStatus;

    private String officePhone;

    private String email;

    private String mobilePhone;

    private String jobDesc;

    private String deptDesc;

    private String deptEnName;

    /**
     * pinyinNick, pinyin and pinyin2 are three independent strings; none is derived here from name
     * or nickNameCn.
     */
    private String pinyinNick;

    private String pinyin2;

    /**
     * orderNum is a string, so ordering by it compares characters: "10" sorts before "9".
     */
    private String orderNum;

    private String nickNameCn;

    private String emplId;

    /**
     * havanaId is a long, unlike the string ids, so values above 2147483647 fit; an unset value
     * reads as 0L.
     */
    private long havanaId;

    /**
     * jobTeamCount and hasTeam are independent: nothing here sets hasTeam from a nonzero count, so
     * the two can disagree.
     */
    private int jobTeamCount;

    private boolean hasTeam;

    private boolean leader;

    /**
     * jobSubCount is kept apart from jobTeamCount and, like it, reads 0 when never set.
     */
    private int jobSubCount;

    /**
     * isLeader and isHasTeam use the JavaBeans is-prefix form for booleans, which bean-style tools
     * pair with setLeader and setHasTeam.
     */
    public boolean isLeader() {
        return leader;
    }

    public void setLeader(boolean leader) {
        this.leader = leader;
    }

    public boolean isHasTeam() {
        return hasTeam;
    }

    public void setHasTeam(boolean hasTeam) {
        this.hasTeam = hasTeam;
    }

    public int getJobTeamCount() {
        return jobTeamCount;
    }

    public void setJobTeamCount(int jobTeamCount) {
        this.jobTeamCount = jobTeamCount;
    }

    public long getHavanaId() {
        return havanaId;
    }

    public void setHavanaId(long havanaId) {
        this.havanaId = havanaId;
    }

    public String getEmplId() {
        return emplId;
    }

    public void setEmplId(String emplId) {
        this.emplId = emplId;
    }

    public String getNickNameCn() {
        return nickNameCn;
    }

    public void setNickNameCn(String nickNameCn) {
        this.nickNameCn = nickNameCn;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getPinyin2() {
        return pinyin2;
    }

    public void setPinyin2(String pinyin2) {
        this.pinyin2 = pinyin2;
    }

    public String getPinyinNick() {
        return pinyinNick;
    }

    public void setPinyinNick(String pinyinNick) {
        this.pinyinNick = pinyinNick;
    }

    public String getDeptEnName() {
        return deptEnName;
    }

    public void setDeptEnName(String deptEnName) {
        this.deptEnName = deptEnName;
    }

    public String getDeptDesc() {
        return deptDesc;
    }

    public void setDeptDesc(String deptDesc) {
        this.deptDesc = deptDesc;
    }

    public String getJobDesc() {
        return jobDesc;
    }

    public void setJobDesc(String jobDesc) {
        this.jobDesc = jobDesc;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public int getJobSubCount() {
        return jobSubCount;
    }

    public void setJobSubCount(int jobSubCount) {
        this.jobSubCount = jobSubCount;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getOfficePhone() {
        return officePhone;
    }

    public void setOfficePhone(String officePhone) {
        this.officePhone = officePhone;
    }

    public String getHrStatus() {
        return hrStatus;
    }

    public void setHrStatus(String hrStatus) {
        this.hrStatus = hrStatus;
    }

    public String getExtensionPhone() {
        return extensionPhone;
    }

    public void setExtensionPhone(String extensionPhone) {
        this.extensionPhone = extensionPhone;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getAvatarBig() {
        return avatarBig;
    }

    public void setAvatarBig(String avatarBig) {
        this.avatarBig = avatarBig;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
