/*
 * Holds one row's swipe menu: SwipeMenuListView creates it, sets the row's adapter view type, and
 * hands it to the menu creator, whose added items SwipeMenuLayout then lays out left to right in
 * adding order.
 */
package com.pellevex.anjia.widget.swipelistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单：菜单项按添加顺序排列，viewType 是该行在适配器里的类型。
 */
public class SwipeMenu {
    private Context context;
    private List<SwipeMenuItem> menuItems = new ArrayList<>();
    private int viewType;

    public SwipeMenu(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    /**
     * Returns the live list, so items added through it also appear in the menu.
     */
    public List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
