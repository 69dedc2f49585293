/*
 * Plain serializable holder for one community help post or one comment, which share the same
 * fields. These cover the author's names and avatar, the text, date, category, community and
 * location, the counts, and the viewer's praise and collection flags. Comments nest through
 * commentsListsInside, a list of this same type, so a thread forms a tree of any depth. Every
 * element is this same Serializable class, so a post travels whole in an Intent together with its
 * nested comments.
 */
package com.pellevex.anjia.home.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 安心帮帖子或评论（评论可嵌套）。
 */
public class ContentListsBean implements Serializable {
    /**
     * The id is a boxed Long, so an unset id stays null rather than 0, and unboxing it without a
     * check throws.
     */
    private Long id;
    private String userName;
    private String nickName;
    private String avatar;
    /**
     * content and comment are separate fields; nothing here fills one from the other.
     */
    private String content;
    private String comment;
    /**
     * The creation date is kept as text and not parsed, so any date format passes through
     * unchanged.
     */
    private String createDate;
    private String classifyName;
    private String communityName;
    private String communityNumber;
    private String positioningInfo;
    private String gradeName;
    private String assistImage;
    /**
     * commentsLists is a String, unlike commentsListsInside below, which holds nested comment
     * objects; commentsNumber is likewise a String.
     */
    private String commentsLists;
    private String commentsNumber;
    /**
     * The counts are boxed Integers and stay null when unset, unlike the primitive boolean flags
     * below, which default to false.
     */
    private Integer praiseNumber;
    private Integer collectionNumber;
    /**
     * The getters are named isIsPraise and isIsCollection, so bean-property mapping sees the
     * properties isPraise and isCollection, matching the field names.
     */
    private boolean isPraise;
    private boolean isCollection;
    /**
     * Stays null when no nested comments were set; each element can carry its own nested list.
     */
    private List<ContentListsBean> commentsListsInside;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getCommunityNumber() {
        return communityNumber;
    }

    public void setCommunityNumber(String communityNumber) {
        this.communityNumber = communityNumber;
    }

    public String getPositioningInfo() {
        return positioningInfo;
    }

    public void setPositioningInfo(String positioningInfo) {
        this.positioningInfo = positioningInfo;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getAssistImage() {
        return assistImage;
    }

    public void setAssistImage(String assistImage) {
        this.assistImage = assistImage;
    }

    public String getCommentsLists() {
        return commentsLists;
    }

    public void setCommentsLists(String commentsLists) {
        this.commentsLists = commentsLists;
    }

    public String getCommentsNumber() {
        return commentsNumber;
    }

    public void setCommentsNumber(String commentsNumber) {
        this.commentsNumber = commentsNumber;
    }

    public Integer getPraiseNumber() {
        return praiseNumber;
    }

    public void setPraiseNumber(Integer praiseNumber) {
        this.praiseNumber = praiseNumber;
    }

    public Integer getCollectionNumber() {
        return collectionNumber;
    }

    public void setCollectionNumber(Integer collectionNumber) {
        this.collectionNumber = collectionNumber;
    }

    public boolean isIsPraise() {
        return isPraise;
    }

    public void setIsPraise(boolean isPraise) {
        this.isPraise = isPraise;
    }

    public boolean isIsCollection() {
        return isCollection;
    }

    public void setIsCollection(boolean isCollection) {
        this.isCollection = isCollection;
    }

    public List<ContentListsBean> getCommentsListsInside() {
        return commentsListsInside;
    }

    public void setCommentsListsInside(List<ContentListsBean> commentsListsInside) {
        this.commentsListsInside = commentsListsInside;
    }
}
