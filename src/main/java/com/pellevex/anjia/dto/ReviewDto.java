/*
 * Holds one review: the reviewer's identity, a score, the text, attached images and when it was
 * created. The class only stores values, so it enforces no score range and no image format.
 */
package com.pellevex.anjia.dto;

import java.io.Serializable;
import java.util.Date;

public class ReviewDto implements Serializable {
    private String username;
    private String nickname;
    private String photo;
    /**
     * An int, so a review with no score reads as 0, not as absent.
     */
    private int score;
    private String content;
    /**
     * All images share this one String, and splitting it into separate items is left to the
     * caller.
     */
    private String images;
    private Date createDate;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    /**
     * Returns the stored Date itself, not a copy. Calling setTime on the result therefore changes
     * this review.
     */
    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
