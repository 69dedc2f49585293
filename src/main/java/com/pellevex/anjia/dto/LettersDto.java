/*
 * Holds one letter entry: an id, a title and a main title, a snippet and a creation date.
 */
package com.pellevex.anjia.dto;

import java.io.Serializable;

public class LettersDto implements Serializable {
    /**
     * A primitive long, so it reads 0 when unset, whereas createDate is a boxed Long that stays
     * null; unboxing a null createDate into a long throws NullPointerException.
     */
    private long id;
    private String title;
    private String mainTitle;
    private String snippet;
    private Long createDate;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public Long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }
}
