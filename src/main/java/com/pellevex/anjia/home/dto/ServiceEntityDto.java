/*
 * Plain holder for one service icon: an id, two int codes (customType and iconMark), a display
 * name, a small icon image reference and a web page link.
 */
package com.pellevex.anjia.home.dto;

/**
 * 首页服务图标。
 */
public class ServiceEntityDto {
    /**
     * The id is a boxed Long and may be null, while customType and iconMark are primitive ints
     * that read as 0 when unset.
     */
    private Long id;
    private int customType;
    private int iconMark;
    private String iconName;
    private String smallIcon;
    /**
     * The link is only stored; nothing here checks or opens it.
     */
    private String webviewUrl;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getCustomType() {
        return customType;
    }

    public void setCustomType(int customType) {
        this.customType = customType;
    }

    public int getIconMark() {
        return iconMark;
    }

    public void setIconMark(int iconMark) {
        this.iconMark = iconMark;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getSmallIcon() {
        return smallIcon;
    }

    public void setSmallIcon(String smallIcon) {
        this.smallIcon = smallIcon;
    }

    public String getWebviewUrl() {
        return webviewUrl;
    }

    public void setWebviewUrl(String webviewUrl) {
        this.webviewUrl = webviewUrl;
    }
}
