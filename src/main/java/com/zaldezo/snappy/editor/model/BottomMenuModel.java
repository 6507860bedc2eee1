/*
 * A bottom-menu entry holding a title, an image int and an item id, all fixed by the constructor
 * and only read afterwards.
 */
package com.zaldezo.snappy.editor.model;

public class BottomMenuModel {

    private String title;
    private int image;
    private int itemId;

    public BottomMenuModel(String title, int image, int itemId) {
        this.title = title;
        this.image = image;
        this.itemId = itemId;
    }

    public String getTitle() {
        return title;
    }

    public int getImage() {
        return image;
    }

    public int getItemId() {
        return itemId;
    }
}
