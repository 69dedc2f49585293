// Stand-in for the Umeng share and sign-in SDK (com.umeng.socialize), a sign-in service that can't be had:
// a web page to share.
package com.umeng.socialize.media;

public class UMWeb {
    public final String url;
    private String title;
    private String description;
    private UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
