/*
 * Plain holder of a title's outer bounds and its text content bounds, as public int fields read
 * and written directly.
 */
package com.pellevex.anjia.widget.magicindicator.model;

/**
 * 一个标题在导航条里的位置：整个标题和其中文字内容的左上右下坐标。
 */
public class PositionData {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
    public int mContentLeft;
    public int mContentTop;
    public int mContentRight;
    public int mContentBottom;
}
