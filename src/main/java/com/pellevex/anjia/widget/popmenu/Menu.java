/*
 * Menu entry holding a display name and a numeric id, both fixed at construction.
 */
package com.pellevex.anjia.widget.popmenu;

/**
 * 弹出菜单的一项：名称和编号。
 */
public class Menu {
    private String itemName;
    private int id;

    public Menu(String itemName, int id) {
        this.itemName = itemName;
        this.id = id;
    }

    public String getItemName() {
        return itemName;
    }

    public int getId() {
        return id;
    }
}
