/*
 * Holds the settings for one menu button; SwipeMenuLayout reads these values only while building a
 * row, so later changes do not reach a row that already exists.
 */
package com.pellevex.anjia.widget.swipelistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单的一项：背景、图标、文字、宽高和上下边距。
 */
public class SwipeMenuItem {
    /**
     * Used only by setIcon, to resolve drawable resources.
     */
    private Context context;
    private Drawable background;
    private Drawable icon;
    private String title;
    /**
     * Passed to TextView.setTextSize, so it is in scaled pixels; zero or less keeps the TextView's
     * default size.
     */
    private int titleSize;
    private int titleColor;
    /**
     * Pixel width used exactly as given, so the default of zero gives the button no width.
     */
    private int width;
    /**
     * Pixel height; zero or less makes the button fill the row's height.
     */
    private int height;
    private int marginTop;
    private int marginBottom;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(int resId) {
        // Resolved at once through the context's Resources, so an id that is not a drawable fails
        // here rather than when the row is built.
        this.icon = context.getResources().getDrawable(resId);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }
}
