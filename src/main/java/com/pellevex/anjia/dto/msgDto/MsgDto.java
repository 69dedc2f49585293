/*
 * Maps one row of the local msg_table through xUtils annotations. Each annotated field becomes the
 * named column, and the extras are kept as raw text rather than as a structured object.
 */
package com.pellevex.anjia.dto.msgDto;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 本地保存的推送消息
 */
@Table(name = "msg_table")
public class MsgDto implements Serializable {
    @Column(name = "title")
    private String title;
    @Column(name = "content")
    private String content;
    @Column(name = "extras")
    private String extras;
    /**
     * An int, not a boolean, so a new MsgDto starts at 0 until setIsRead changes it.
     */
    @Column(name = "isRead")
    private int isRead;
    /**
     * isId marks this field as the primary key, and autoGen lets the database assign its value on
     * insert. It has no accessor here, so the key is only read back by the database layer.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}
