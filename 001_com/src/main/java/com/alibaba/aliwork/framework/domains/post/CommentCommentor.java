/*
 * Carries a commenter's identity as strings: name, id, Chinese nickname, two avatar fields, pinyin
 * and employee id. No field is validated, so any value missing from the source stays null.
 */
package com.alibaba.aliwork.framework.domains.post;

/**
 * Ajax请求返回内容的java模型
 */
public class CommentCommentor{

    private String name;

    /**
     * id and emplId are separate fields that the class never ties together, so callers must choose
     * which identifier to match on.
     */
    private String id;

    private String nickNameCn;

    private String avatar;

    /**
     * avatar and avatarBig are independent, and neither getter falls back to the other when it is
     * null.
     */
    private String avatarBig;

    private String pinyin;

    private String emplId;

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

    public String getNickNameCn() {
        return nickNameCn;
    }

    public void setNickNameCn(String nickNameCn) {
        this.nickNameCn = nickNameCn;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatarBig() {
        return avatarBig;
    }

    public void setAvatarBig(String avatarBig) {
        this.avatarBig = avatarBig;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getEmplId() {
        return emplId;
    }

    public void setEmplId(String emplId) {
        this.emplId = emplId;
    }
}
