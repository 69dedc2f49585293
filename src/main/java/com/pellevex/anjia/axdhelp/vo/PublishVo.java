/*
 * Request parameters for publishing a post: category ID, text, content type, an optional voice
 * recording, location text and community number.
 */
package com.pellevex.anjia.axdhelp.vo;

import com.pellevex.anjia.vo.BaseVo;

import java.io.File;

/**
 * The setters return this, so a caller can build the object step by step, e.g. new
 * PublishVo().setClassifyId(3).setContent("...").
 */
public class PublishVo extends BaseVo {

    /**
     * 助人类别
     */
    private long classifyId;

    /**
     * 内容
     */
    private String content;

    /**
     * 内容类型
     */
    private String contentType;

    /**
     * 录音文件
     */
    private File voiceFile;
    /**
     * 定位信息
     */
    private String positioningInfo;
    /**
     * 社区编号
     */
    private String communityNumber;

    /**
     * Leaves classifyId at 0 and every reference field null until the setters fill them.
     */
    public PublishVo() {
        super();
    }

    /**
     * Sets all six fields at once; voiceFile may be null when there is no recording, since nothing
     * here checks it.
     */
    public PublishVo(long classifyId, String content, String contentType, File voiceFile, String positioningInfo, String communityNumber) {
        this.classifyId = classifyId;
        this.content = content;
        this.contentType = contentType;
        this.voiceFile = voiceFile;
        this.positioningInfo = positioningInfo;
        this.communityNumber = communityNumber;
    }

    public long getClassifyId() {
        return classifyId;
    }

    /**
     * Each setter here returns this so calls can be chained; the getters return the stored value
     * untouched.
     */
    public PublishVo setClassifyId(long classifyId) {
        this.classifyId = classifyId;
        return this;
    }

    public String getContent() {
        return content;
    }

    public PublishVo setContent(String content) {
        this.content = content;
        return this;
    }

    public String getContentType() {
        return contentType;
    }

    public PublishVo setContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    public File getVoiceFile() {
        return voiceFile;
    }

    public PublishVo setVoiceFile(File voiceFile) {
        this.voiceFile = voiceFile;
        return this;
    }

    public String getPositioningInfo() {
        return positioningInfo;
    }

    public PublishVo setPositioningInfo(String positioningInfo) {
        this.positioningInfo = positioningInfo;
        return this;
    }

    public String getCommunityNumber() {
        return communityNumber;
    }

    public PublishVo setCommunityNumber(String communityNumber) {
        this.communityNumber = communityNumber;
        return this;
    }

}
